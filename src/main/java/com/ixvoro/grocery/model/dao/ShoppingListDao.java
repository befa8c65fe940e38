/*
 * Stores and queries shopping lists in the shopping_list table, converting rows with
 * ShoppingListConverter. As in the other DAOs, create and update first convert the list into the
 * shared initialValues field and then pass it to the inherited write helpers. Lookups by id, name
 * or active flag return a single list and fall back to a new empty ShoppingList when nothing
 * matches. getListsWithSummary adds to each list a count of its unchecked products taken from
 * product_user.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.ShoppingListConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.ShoppingList;

import java.util.ArrayList;

public class ShoppingListDao extends DBContentProvider implements DefinitionSchema {

    public final String TAG = "ShoppingListDao";
    public String TABLE_NAME = "shopping_list";
    public String[] COLUMNS = SHOPPING_LIST_COLUMNS;
    public ContentValues initialValues;

    public ShoppingListDao(Context context) {
        super(context);
    }

    /**
     * This method is a wrap for converter on shopping list
     *
     * @param cursor Cursor that is got from SQLite database
     * @return ShoppingList object that is converted by ShoppingListConverter
     */
    @Override
    public ShoppingList cursorToEntity(Cursor cursor) {
        return ShoppingListConverter.cursorToEntity(cursor);
    }

    /**
     * This method is used to set values that will be written into SQLite in the future
     *
     * @param shoppingList whose values are converted
     */
    public final void setContentValue(ShoppingList shoppingList) {
        initialValues = ShoppingListConverter.toContentValues(shoppingList);
    }

    /**
     * This method is used to get values as a ContentValues type in order to create or update
     *
     * @return content values of shopping list
     */
    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * @param shoppingList that needs to be saved into SQLite
     * @return true if insert successfully, vice versa
     */
    public boolean create(ShoppingList shoppingList) {
        setContentValue(shoppingList);
        // Unlike delete, create and update catch every Exception, so any failure in the write is
        // reported as false, not only a constraint violation.
        try {

            long id = this.insert(TABLE_NAME, getContentValue());
            if (id <= 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * @param shoppingList that needs to be updated into SQLite
     * @return true if update successfully ,vice versa
     */
    public boolean update(ShoppingList shoppingList) {
        // Matches by id only, so soft-deleted lists are updated as well; zero affected rows
        // returns false.
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(shoppingList.getId())};

        setContentValue(shoppingList);
        try {
            int numRow = this.update(TABLE_NAME, getContentValue(), whereClause, whereArgs);
            if (numRow <= 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    /**
     * Removes the row itself instead of setting is_deleted, and only constraint errors are caught
     * here.
     */
    public boolean delete(ShoppingList shoppingList) {
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(shoppingList.getId())};

        try {
            int numRow = this.delete(TABLE_NAME, whereClause, whereArgs);
            if (numRow <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    /**
     * Counts only lists with is_deleted = 0; count(*) always returns one row, so the first row
     * always holds the count.
     */
    public int count() {
        int count = 0;
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE is_deleted = ?";
        String[] args = {String.valueOf(0)};
        Cursor cursor = this.rawQuery(sql, args);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }

        return count;
    }

    /**
     * Counts rows with this id including soft-deleted ones, so a non-zero result means the id is
     * in the table even when the list is hidden from the other lookups.
     */
    public int countByID(String id) {
        int count = 0;
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?";
        String[] args = {String.valueOf(id)};
        Cursor cursor = this.rawQuery(sql, args);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
            return count;
        }

        return count;
    }

    /**
     * Returns a new empty ShoppingList when no live list has this id; if several rows match, the
     * last one read is returned.
     */
    public ShoppingList findByID(String id) {
        String[] args = {String.valueOf(id)};
        ShoppingList shoppingList = new ShoppingList();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "id = ? AND is_deleted = 0", args, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                shoppingList = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return shoppingList;
    }

    /**
     * Exact name match among non-deleted lists; with duplicate names the last row read wins, and
     * no match gives a new empty ShoppingList.
     */
    public ShoppingList findByName(String name) {
        String[] args = {String.valueOf(name)};
        ShoppingList shoppingList = new ShoppingList();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "name = ? AND is_deleted = 0", args, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                shoppingList = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return shoppingList;
    }

    public ArrayList<ShoppingList> fetchAll() {
        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();
        // Sorted by name with SQLite's default binary collation, unlike getListsWithSummary which
        // uses COLLATE UNICODE, so the two can order mixed-case or accented names differently.
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "is_deleted = 0", null, "name");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShoppingList shoppingList = cursorToEntity(cursor);
                shoppingLists.add(shoppingList);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return shoppingLists;
    }

    /**
     * Reads the list flagged is_active = 1 among non-deleted lists; if more than one is flagged
     * the last row read is returned, and if none is, a new empty ShoppingList.
     */
    public ShoppingList fetchListActive() {
        String[] args = {String.valueOf(1)};
        ShoppingList shoppingList = new ShoppingList();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "is_active = ? AND is_deleted = 0", args, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                shoppingList = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return shoppingList;
    }

    /**
     * Includes soft-deleted lists, since only is_dirty is filtered.
     */
    public ArrayList<ShoppingList> findRecordDirty() {
        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "is_dirty = 1", null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShoppingList shoppingList = cursorToEntity(cursor);
                shoppingLists.add(shoppingList);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return shoppingLists;
    }

    public ArrayList<ShoppingList> getListsWithSummary() {
        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();
        // The correlated subquery counts, for each list, the product_user rows that belong to it
        // and are neither deleted nor checked; for example 5 products with 2 checked and 1 deleted
        // gives uncheckCount 2. COLLATE UNICODE is Android's locale-aware name ordering.
        String sql = "SELECT *, IFNULL((SELECT COUNT(1) FROM product_user where product_user.id_shopping_list = shopping_list.id AND " +
                " product_user.is_deleted = 0 AND product_user.is_checked = 0),0) as uncheckCount\n" +
                "FROM shopping_list WHERE is_deleted = 0 ORDER BY name COLLATE UNICODE";

        Cursor cursor = this.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShoppingList shoppingList = cursorToEntity(cursor);
                // uncheckCount is not a table column, so it is read from the extra result column
                // and attached after cursorToEntity has built the list.
                int unCheckCount = cursor.getInt(cursor.getColumnIndexOrThrow("uncheckCount"));

                shoppingList.setUncheckCount(unCheckCount);

                shoppingLists.add(shoppingList);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return shoppingLists;
    }
}
