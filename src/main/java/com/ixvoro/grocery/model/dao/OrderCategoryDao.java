/*
 * Persists order categories in the order_category table through the inherited DBContentProvider
 * helpers, using OrderCategoryConverter in both directions. create and update first load the
 * shared initialValues field from the entity, then write it, turning a non-positive result or a
 * SQLiteConstraintException into false. The finders open a cursor, map rows with cursorToEntity
 * and close the cursor in finally. fetchAll and findById consider only rows with is_deleted = 0,
 * while countByID and findRecordDirty see all rows.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.OrderCategoryConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.OrderCategory;

import java.util.ArrayList;

public class OrderCategoryDao extends DBContentProvider implements DefinitionSchema {

    public final String TAG = "CategoryDao";
    //other variables
    public ContentValues initialValues;
    //database
    public String TABLE_NAME = "order_category";
    /**
     * Projection used by findById and findRecordDirty; fetchAll passes the same DefinitionSchema
     * array directly.
     */
    public String[] COLUMNS = DefinitionSchema.ORDER_CATEGORY_COLUMNS;

    public OrderCategoryDao(final Context context) {
        super(context);
    }

    @Override
    public OrderCategory cursorToEntity(final Cursor cursor) {
        // Every finder below turns the current cursor row into an OrderCategory through this
        // delegate to OrderCategoryConverter.
        return OrderCategoryConverter.cursorToEntity(cursor);
    }

    public final void setContentValue(final OrderCategory orderCategory) {
        // Rebuilds initialValues from the category; create and update call it immediately before
        // the write, so the field holds whatever they last wrote.
        initialValues = OrderCategoryConverter.toContentValues(orderCategory);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * Inserts a new row; a row id of zero or below, or a swallowed constraint exception, yields
     * false.
     */
    public boolean create(OrderCategory orderCategory) {
        boolean result = true;
        setContentValue(orderCategory);
        try {
            long id = super.insert(TABLE_NAME, getContentValue());
            if (id <= 0) {
                result = false;
            }
        } catch (SQLiteConstraintException ex) {
            result = false;
            return result;
        }
        return result;
    }

    /**
     * Rewrites all converted columns of the row matched by getId(); returns false when no row had
     * that id or a constraint was violated.
     */
    public boolean update(OrderCategory orderCategory) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = { String.valueOf(orderCategory.getId()) };
        setContentValue(orderCategory);
        try {
            int rows = super.update(TABLE_NAME, getContentValue(), whereClause, whereArgs);
            if (rows <= 0) {
                result = false;
            }

        } catch (SQLiteConstraintException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Deletes by id alone with no values, so is_deleted is not touched here; zero affected rows or
     * a constraint exception gives false.
     */
    public boolean delete(OrderCategory orderCategory) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = { String.valueOf(orderCategory.getId()) };
        try {
            int rows = super.delete(TABLE_NAME, whereClause, whereArgs);
            if (rows <= 0) {
                result = false;
            }
        } catch (SQLiteConstraintException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Counts rows with this id including those with is_deleted set, so a nonzero result does not
     * guarantee findById will find the category.
     */
    public int countByID(String id) {
        String CALCULATED_COLUMN = "count";
        String SQL = "SELECT count(*) as " + CALCULATED_COLUMN + " FROM " + TABLE_NAME + " WHERE id = ?";
        String[] parameters = { String.valueOf(id) };
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(SQL, parameters);
            if (null != cursor) {
                cursor.moveToFirst();
                // count(*) always returns one row, so the first row holds the count; 0 below is
                // returned only for a null cursor.
                return cursor.getInt(cursor
                        .getColumnIndexOrThrow(CALCULATED_COLUMN));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return 0;
    }

    public ArrayList<OrderCategory> fetchAll() {
        ArrayList<OrderCategory> result = new ArrayList<>();
        Cursor cursor = null;
        String selection = "is_deleted = 0";
        try {
            // The table name is written out here rather than read from TABLE_NAME, and no orderBy
            // is given, so the list's order is whatever the database yields; no live rows give an
            // empty list.
            cursor = super.query("order_category", DefinitionSchema.ORDER_CATEGORY_COLUMNS, selection, null, null);

            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OrderCategory orderCategory = cursorToEntity(cursor);
                    result.add(orderCategory);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns a blank new OrderCategory instead of null when no live row matches; with duplicate
     * ids the last row read is kept.
     */
    public OrderCategory findById(String id){
        OrderCategory result = new OrderCategory();
        String selection = "id = ? AND is_deleted = 0";
        String[] selectionArgs = {String.valueOf(id)};
        String orderBy = "id";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, orderBy);

            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    result = cursorToEntity(cursor);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Executes the caller's full SQL without bound arguments and maps each row with
     * cursorToEntity, so the statement must return the columns that mapping reads.
     */
    public ArrayList<OrderCategory> findByQuery(String sqlQuery){
        ArrayList<OrderCategory> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(sqlQuery, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OrderCategory memberHistory = cursorToEntity(cursor);
                    result.add(memberHistory);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns every row flagged is_dirty = 1, including rows whose is_deleted is set.
     */
    public ArrayList<OrderCategory> findRecordDirty() {
        ArrayList<OrderCategory> result = new ArrayList<>();
        String selection = "is_dirty = 1";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, null, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    OrderCategory orderCategory = cursorToEntity(cursor);
                    result.add(orderCategory);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

}
