/*
 * Gives CRUD access to ten SQLite tables through the ContentProvider interface. A static
 * UriMatcher turns each incoming URI into an integer code, and query, insert, update and delete
 * switch on that code to pick the table name. Single-row codes add an id = '<last segment>' clause
 * built with DatabaseUtils.sqlEscapeString. All four methods reach the database through the
 * SQLiteHelper singleton stored by onCreate, which the framework runs before them. Successful
 * writes call notifyAllListeners, and each cursor returned by query is registered on its URI, so
 * observers of a table refresh after a change.
 */
package com.ixvoro.grocery.model.provider;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvoro.grocery.model.database.SQLiteHelper;

import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

/**
 * ContentProvider over the app's SQLite tables under the authority "com.ixvoro.grocery". Each table
 * has a collection URI and a single-row URI whose last path segment is the row id.
 */
public class AppProvider extends ContentProvider {
    public final String TAG = AppProvider.class.getSimpleName();

    /**
     * Set once in onCreate; each call asks it for a readable or writable database instead of an
     * SQLiteDatabase being cached here.
     */
    public SQLiteHelper mSQLiteHelper;

    // index for category table begin with 1
    public static final int ALL_CATEGORY_TYPE = 1;
    /**
     * Codes come in pairs per table: the odd value matches the table's collection URI and the next
     * even value matches one row. The switch statements below depend on all twenty values being
     * distinct.
     */
    public static final int ONE_CATEGORY_TYPE = 2;

    // index for coupon table begin with 3
    public static final int ALL_COUPON_TYPE = 3;
    public static final int ONE_COUPON_TYPE = 4;

    // index for member_card table begin with 5
    public static final int ALL_MEMBERCARD_TYPE = 5;
    public static final int ONE_MEMBERCARD_TYPE = 6;

    // index for pantry_list table begin with 7
    public static final int ALL_PANTRY_LIST_TYPE = 7;
    public static final int ONE_PANTRY_LIST_TYPE = 8;

    // index for product_history table begin with 9
    public static final int ALL_PRODUCT_HISTORY_TYPE = 9;
    public static final int ONE_PRODUCT_HISTORY_TYPE = 10;

    // index for product_user table begin with 11
    public static final int ALL_PRODUCT_USER_TYPE = 11;
    public static final int ONE_PRODUCT_USER_TYPE = 12;

    // index for recipe_book table begin with 13
    public static final int ALL_RECIPE_BOOK_TYPE = 13;
    public static final int ONE_RECIPE_BOOK_TYPE = 14;

    // index for shopping_list table begin with 15
    public static final int ALL_SHOPPING_LIST_TYPE = 15;
    public static final int ONE_SHOPPING_LIST_TYPE = 16;

    // index for picture table begin with 17
    public static final int ALL_PICTURE_PRODUCT_TYPE = 17;
    public static final int ONE_PICTURE_PRODUCT_TYPE = 18;

    // index for order_category table begin with 19
    public static final int ALL_ORDER_CATEGORY_TYPE = 19;
    public static final int ONE_ORDER_CATEGORY_TYPE = 20;

    public static final UriMatcher uriMatcher;

    static {
        // NO_MATCH is what match returns for any path not registered below. query then throws,
        // while insert, delete and update fall to their default branches and report that nothing
        // changed.
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
        uriMatcher.addURI("com.ixvoro.grocery", "category", ALL_CATEGORY_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "category/*", ONE_CATEGORY_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "coupon", ALL_COUPON_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "coupon/*", ONE_COUPON_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "member_card", ALL_MEMBERCARD_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "member_card/*", ONE_MEMBERCARD_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "pantry_list", ALL_PANTRY_LIST_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "pantry_list/*", ONE_PANTRY_LIST_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "product_history", ALL_PRODUCT_HISTORY_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "product_history/*", ONE_PRODUCT_HISTORY_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "product_user", ALL_PRODUCT_USER_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "product_user/*", ONE_PRODUCT_USER_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "recipe_book", ALL_RECIPE_BOOK_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "recipe_book/*", ONE_RECIPE_BOOK_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "shopping_list", ALL_SHOPPING_LIST_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "shopping_list/*", ONE_SHOPPING_LIST_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "picture", ALL_PICTURE_PRODUCT_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "picture/*", ONE_PICTURE_PRODUCT_TYPE);

        uriMatcher.addURI("com.ixvoro.grocery", "order_category", ALL_ORDER_CATEGORY_TYPE);
        uriMatcher.addURI("com.ixvoro.grocery", "order_category/*", ONE_ORDER_CATEGORY_TYPE);

    }

    @Override
    public boolean onCreate() {
        // getInstance receives the provider's Context. Returning true reports a successful start;
        // no database is opened until the first call asks for one.
        mSQLiteHelper = SQLiteHelper.getInstance(getContext());
        return true;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        int uriType = uriMatcher.match(uri);

        SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        // A readable database is enough, because this method only runs a SELECT.
        SQLiteDatabase db = mSQLiteHelper.getReadableDatabase();
        String id;

        // The cases differ only in table name; each ONE_ case also attaches the row filter.
        switch (uriType) {
            case ALL_CATEGORY_TYPE:
                queryBuilder.setTables("category");
                break;
            case ONE_CATEGORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("category");
                // SQLiteQueryBuilder ANDs this clause with the caller's selection, so a selection
                // can narrow the single-row match but not widen it.
                queryBuilder.appendWhere(id);
                break;
            case ALL_COUPON_TYPE:
                queryBuilder.setTables("coupon");
                break;
            case ONE_COUPON_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("coupon");
                queryBuilder.appendWhere(id);
                break;
            case ALL_MEMBERCARD_TYPE:
                queryBuilder.setTables("member_card");
                break;
            case ONE_MEMBERCARD_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("member_card");
                queryBuilder.appendWhere(id);
                break;
            case ALL_PANTRY_LIST_TYPE:
                queryBuilder.setTables("pantry_list");
                break;
            case ONE_PANTRY_LIST_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("pantry_list");
                queryBuilder.appendWhere(id);
                break;
            case ALL_PRODUCT_HISTORY_TYPE:
                queryBuilder.setTables("product_history");
                break;
            case ONE_PRODUCT_HISTORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("product_history");
                queryBuilder.appendWhere(id);
                break;
            case ALL_PRODUCT_USER_TYPE:
                queryBuilder.setTables("product_user");
                break;
            case ONE_PRODUCT_USER_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("product_user");
                queryBuilder.appendWhere(id);
                break;
            case ALL_RECIPE_BOOK_TYPE:
                queryBuilder.setTables("recipe_book");
                break;
            case ONE_RECIPE_BOOK_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("recipe_book");
                queryBuilder.appendWhere(id);
                break;
            case ALL_SHOPPING_LIST_TYPE:
                queryBuilder.setTables("shopping_list");
                break;
            case ONE_SHOPPING_LIST_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("shopping_list");
                queryBuilder.appendWhere(id);
                break;

            // order_category and picture follow the same collection and single-row pattern as the
            // tables above.
            case ALL_ORDER_CATEGORY_TYPE:
                queryBuilder.setTables("order_category");
                break;
            case ONE_ORDER_CATEGORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("order_category");
                queryBuilder.appendWhere(id);
                break;

            case ALL_PICTURE_PRODUCT_TYPE:
                queryBuilder.setTables("picture");
                break;
            case ONE_PICTURE_PRODUCT_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                queryBuilder.setTables("picture");
                queryBuilder.appendWhere(id);
                break;

            default:
                // Only query rejects an unmatched URI with an exception; the write methods return
                // null or 0 instead.
                throw new IllegalArgumentException("Unsupported URI: " + uri);
        }

        // No GROUP BY or HAVING is passed. selectionArgs fill only the ? placeholders of the
        // caller's selection, because the id clause is already a literal.
        Cursor cursor = queryBuilder.query(db, projection, selection, selectionArgs, null, null, sortOrder);

        // Registering the cursor on this URI means a notifyChange on it, or on any URI below it
        // such as a row URI under a collection, marks the cursor as changed.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);

        // The caller owns the returned cursor and has to close it.
        return cursor;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        // Only collection URIs are handled here; a single-row URI such as category/42 reaches the
        // default branch and yields null.
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
        long id;

        switch (uriType) {
            case ALL_CATEGORY_TYPE:
                // SQLiteDatabase.insert returns the new rowid, or -1 when the insert fails, for
                // example on a constraint violation, so only a positive rowid counts as success.
                id = db.insert("category", null, values);
                if (id > 0) {
                    // The returned URI is built by ContentContract from the "id" entry in values,
                    // not from the SQLite rowid, so callers must put that column into values
                    // themselves.
                    Uri _uri = ContentContract.CATEGORY.uriBuilder(values.getAsString("id"));
                    // Notifying the new row's URI also reaches cursors registered on the table's
                    // collection URI, because those observe descendant URIs.
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;
            case ALL_COUPON_TYPE:
                id = db.insert("coupon", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.COUPON.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;
            case ALL_MEMBERCARD_TYPE:
                id = db.insert("member_card", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.MEMBERCARD.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;
            case ALL_PANTRY_LIST_TYPE:
                id = db.insert("pantry_list", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.PANTRY_LIST.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;
            case ALL_PRODUCT_HISTORY_TYPE:
                id = db.insert("product_history", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.PRODUCT_HISTORY.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;
            case ALL_PRODUCT_USER_TYPE:
                id = db.insert("product_user", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.PRODUCT_USER.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;
            case ALL_RECIPE_BOOK_TYPE:
                id = db.insert("recipe_book", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.RECIPE_BOOK.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;
            case ALL_SHOPPING_LIST_TYPE:
                id = db.insert("shopping_list", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.SHOPPING_LIST.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;

            case ALL_ORDER_CATEGORY_TYPE:
                id = db.insert("order_category", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.ORDER_CATEGORY.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;

            case ALL_PICTURE_PRODUCT_TYPE:
                id = db.insert("picture", null, values);
                if (id > 0) {
                    Uri _uri = ContentContract.PICTURE_PRODUCT.uriBuilder(values.getAsString("id"));
                    notifyAllListeners(_uri);
                    return _uri;
                }
                break;

            default:
                String.format("[%s]: Unsupported URI %s", "update", uri);
                break;
        }

        // Reached when the URI is not a collection URI or the insert failed; null tells the caller
        // that nothing was inserted.
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String s, @Nullable String[] strings) {
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();
        String id;
        int numRows = 0;
        switch (uriType) {
            case ONE_CATEGORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                // StringUtils.isNotEmpty treats both null and "" as empty. With URI category/7 and
                // s = "isDeleted = ?", the WHERE becomes id = '7' AND (isDeleted = ?); with no s
                // it is just id = '7'. The parentheses keep an OR inside s from escaping the id
                // match.
                numRows = db.delete("category", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_COUPON_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("coupon", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_MEMBERCARD_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("member_card", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_PANTRY_LIST_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("pantry_list", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_PRODUCT_HISTORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("product_history", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_PRODUCT_USER_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("product_user", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_RECIPE_BOOK_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("recipe_book", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_SHOPPING_LIST_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("shopping_list", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_ORDER_CATEGORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("order_category", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            case ONE_PICTURE_PRODUCT_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.delete("picture", StringUtils.isNotEmpty(s) ? id + " AND (" + s + ")" : id, strings);
                break;
            default:
                String.format("[%s]: Unsupported URI %s", "delete", uri);
                break;
        }

        // Listeners are told only when at least one row was removed, so a miss sends no change
        // notification.
        if (numRows > 0) {
            notifyAllListeners(uri);
        }

        return numRows;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues contentValues, @Nullable String s, @Nullable String[] strings) {
        // The same single-row-only rule as delete applies: a collection URI updates nothing and
        // returns 0.
        int uriType = uriMatcher.match(uri);
        SQLiteDatabase db = mSQLiteHelper.getWritableDatabase();

        String id;
        int numRows = 0;
        switch (uriType) {
            case ONE_CATEGORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                // TextUtils.isEmpty mirrors the isNotEmpty test in delete. A null or "" selection
                // keeps only the id clause; otherwise the selection is wrapped in parentheses and
                // ANDed with it.
                numRows = db.update("category", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_COUPON_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("coupon", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_MEMBERCARD_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("member_card", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_PANTRY_LIST_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("pantry_list", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_PRODUCT_HISTORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("product_history", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_PRODUCT_USER_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("product_user", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_RECIPE_BOOK_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("recipe_book", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_SHOPPING_LIST_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("shopping_list", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_ORDER_CATEGORY_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("order_category", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            case ONE_PICTURE_PRODUCT_TYPE:
                id = String.format("%s = %s", "id", DatabaseUtils.sqlEscapeString(uri.getLastPathSegment()));
                numRows = db.update("picture", contentValues, TextUtils.isEmpty(s) ? id : id + " AND (" + s + ")", strings);
                break;
            default:
                String.format("[%s]: Unsupported URI %s", "update", uri);
                break;
        }

        // The notification goes to the row URI, which also reaches cursors registered on the
        // table's collection URI.
        if (numRows > 0) {
            notifyAllListeners(uri);
        }

        return numRows;
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    /**
     * Passing a null observer to notifyChange excludes no observer. Every observer registered on
     * uri, or on a parent URI that watches descendants, is told of the change.
     */
    public final void notifyAllListeners(Uri uri) {
        ContentResolver contentResolver = getContext().getContentResolver();
        if (contentResolver != null)
            contentResolver.notifyChange(uri, null);
    }
}
