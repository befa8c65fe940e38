/*
 * Keeps coupons in the SQLite table coupon, reading and writing through the helpers inherited from
 * DBManager and converting rows with CouponConverter. create and update first store the converted
 * coupon in initialValues, then pass that field to the inherited write. Each write reports success
 * as a positive result and turns a constraint violation into false. fetchAll and findByID hide
 * rows flagged is_deleted, while delete removes rows outright. findByID returns a blank Coupon
 * when nothing matches.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.CouponConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Coupon;

import java.util.ArrayList;
import java.util.Collections;

public class CouponDaoImpl extends DBManager implements CouponDao, DefinitionSchema {
    public static final String TAG = "CouponDaoImpl";
    public String TABLE_NAME = "coupon";
    public String[] COLUMNS = COUPON_COLUMNS;

    /**
     * Overwritten by each create or update with the converted coupon just before that write reads
     * it.
     */
    public ContentValues initialValues;

    public CouponDaoImpl(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public Coupon cursorToEntity(Cursor cursor) {
        return CouponConverter.cursorToEntity(cursor);
    }

    /**************************** helper **********************************/
    private void setContentValue(Coupon coupon) {
        initialValues = CouponConverter.toContentValues(coupon);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /*********************************** Interface **************************************/

    @Override
    public boolean create(Coupon item) {
        setContentValue(item);
        try {
            // Succeeds only when the inherited insert returns a value above zero; a constraint
            // violation yields false rather than an exception.
            return super.insert(TABLE_NAME, getContentValue()) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public boolean update(Coupon item) {
        String[] args = {String.valueOf(item.getId())};
        setContentValue(item);
        try {
            // The row is chosen by the coupon's id bound as text; no matching row gives 0 and
            // therefore false.
            return super.update(TABLE_NAME, getContentValue(), "id = ?", args) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public boolean delete(Coupon item) {
        String[] args = {String.valueOf(item.getId())};
        try {
            // Deletes the row physically, unlike the is_deleted flag the read methods check.
            return super.delete(TABLE_NAME, "id = ?", args) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public int countByID(String ID) {
        String[] arg = {String.valueOf(ID)};
        Cursor cursor;
        int value = 0;

        // Counts deleted rows as well; count(*) always returns one row, so moveToFirst always has
        // a row to read.
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?";

        cursor = super.rawQuery(sql, arg);
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }
        return value;
    }

    @Override
    public ArrayList<Coupon> fetchAll() {
        ArrayList<Coupon> items = new ArrayList<>();
        String where = "is_deleted = 0";

        // Sorted ascending by coupon_expired in SQL and reversed below, so the latest expiry comes
        // first. For example, expiries 1, 3 and 2 read as 1, 2, 3 and are returned as 3, 2, 1.
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, "coupon_expired");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        Collections.reverse(items);
        return items;
    }

    @Override
    public Coupon findByID(String ID) {
        // Returned unchanged when the id is unknown or the row is flagged is_deleted, so callers
        // get an empty Coupon instead of null.
        Coupon entity = new Coupon();

        String[] arg = {String.valueOf(ID)};
        String where = "id = ? AND is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, arg, "id");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                entity = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entity;
    }

    @Override
    public ArrayList<Coupon> findByQuery(String query) {
        ArrayList<Coupon> items = new ArrayList<>();
        // Executes the caller's SQL as written with no arguments; rows are mapped by
        // CouponConverter, so the query should return coupon columns.
        Cursor cursor = super.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }

    @Override
    public ArrayList<Coupon> findRecordDirty() {
        ArrayList<Coupon> items = new ArrayList<>();
        // Ignores is_deleted, so deleted rows that are still dirty are included.
        String where = "is_dirty = 1";

        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return items;
    }
}
