/*
 * Reads and writes rows of the coupon table through DBContentProvider, converting them with
 * CouponConverter. create and update first load the converted coupon into initialValues, then hand
 * it to the base class, and a constraint failure comes back as false. fetchAll and findByID skip
 * rows with is_deleted set. findRecordDirty and findByQuery add no such filter.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.CouponConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Coupon;

import java.util.ArrayList;
import java.util.Collections;

public class CouponDao extends DBContentProvider implements DefinitionSchema {
    public static final String TAG = "CouponDao";
    public String TABLE_NAME = "coupon";
    public String[] COLUMNS = COUPON_COLUMNS;
    /**
     * Holds the last converted coupon. create and update set it immediately before the write that
     * reads it.
     */
    public ContentValues initialValues;

    public CouponDao(Context context) {
        super(context);
    }

    @Override
    public Coupon cursorToEntity(Cursor cursor) {
        return CouponConverter.cursorToEntity(cursor);
    }

    public final void setContentValue(Coupon coupon) {
        initialValues = CouponConverter.toContentValues(coupon);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * True only when the base insert returns a value above zero. A SQLiteConstraintException
     * yields false.
     */
    public boolean create(Coupon coupon) {
        setContentValue(coupon);
        try {
            return super.insert(TABLE_NAME, getContentValue()) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    public boolean update(Coupon coupon) {
        String swhere = "id = ?";
        String[] swhereArgs = new String[]{String.valueOf(coupon.getId())};
        setContentValue(coupon);
        try {
            return super.update(TABLE_NAME, getContentValue(), swhere, swhereArgs) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    /**
     * Deletes the row outright, and is_deleted plays no part.
     */
    public boolean delete(Coupon coupon) {
        String swhere = "id = ?";
        String[] swhereArgs = new String[]{String.valueOf(coupon.getId())};
        try {
            return super.delete(TABLE_NAME, swhere, swhereArgs) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    /**
     * The count query always returns one row, so the cursor can be read right after moveToFirst.
     * With no match the count is 0.
     */
    public int countByID(String id) {
        int count = 0;
        String swhere = "id = ?";
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE " + swhere;
        String[] swhereArgs = new String[]{String.valueOf(id)};
        Cursor cursor = super.rawQuery(sql, swhereArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }
        return count;
    }

    public ArrayList<Coupon> fetchAll() {
        ArrayList<Coupon> coupons = new ArrayList<>();
        // Sorted ascending by coupon_expired here and reversed after the loop. For expiries 1, 5
        // and 3, the cursor yields 1, 3, 5 and the list ends as 5, 3, 1.
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, "is_deleted = 0", null, "coupon_expired");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Coupon obj = cursorToEntity(cursor);
                coupons.add(obj);
                cursor.moveToNext();
            }
            cursor.close();
        }

        // Latest expiry first
        Collections.reverse(coupons);

        return coupons;
    }

    /**
     * Gives a new empty Coupon when no live row has this id.
     */
    public Coupon findByID(String id) {
        Coupon coupon = new Coupon();
        String swhere = "id = ? AND is_deleted = 0";
        String[] swhereArgs = new String[]{String.valueOf(id)};
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, swhereArgs, "id");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                coupon = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return coupon;
    }

    /**
     * The SQL runs as given with no arguments, and every row goes through cursorToEntity.
     */
    public ArrayList<Coupon> findByQuery(String sql) {
        ArrayList<Coupon> coupons = new ArrayList<>();
        Cursor cursor = super.rawQuery(sql, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Coupon coupon = cursorToEntity(cursor);
                coupons.add(coupon);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return coupons;
    }

    /**
     * Includes rows marked deleted, so dirty deletions are returned too.
     */
    public ArrayList<Coupon> findRecordDirty() {
        ArrayList<Coupon> coupons = new ArrayList<>();
        String swhere = "is_dirty = 1";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Coupon coupon = cursorToEntity(cursor);
                coupons.add(coupon);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return coupons;
    }
}
