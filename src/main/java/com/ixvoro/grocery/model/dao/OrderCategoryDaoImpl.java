/*
 * Stores and reads order categories in the order_category table on the database handed to the base
 * DBManager. Writes convert the entity through OrderCategoryConverter into the shared
 * initialValues field and pass it to the base insert or update, and any constraint violation is
 * turned into a false result. Reads turn each cursor row back into an entity through the same
 * converter. Most finders hide rows flagged is_deleted = 1, but countByID, findRecordDirty and
 * findByQuery do not.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.OrderCategoryConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.OrderCategory;

import java.util.ArrayList;

public class OrderCategoryDaoImpl extends DBManager implements OrderCategoryDao, DefinitionSchema {

    public final String TAG = "CategoryDao";
    public String TABLE_NAME = "order_category";
    public String[] COLUMNS = ORDER_CATEGORY_COLUMNS;
    /**
     * Holds the values from the most recent setContentValue call; create and update overwrite it
     * and read it back right away, so every write on this instance reuses this one field.
     */
    public ContentValues initialValues;

    public OrderCategoryDaoImpl(SQLiteDatabase sqLiteDatabase) {
        super( sqLiteDatabase);
    }

    @Override
    public OrderCategory cursorToEntity(Cursor cursor) {
        return OrderCategoryConverter.cursorToEntity(cursor);
    }

    /**
     * Must run before getContentValue, which only returns what was stored here.
     */
    private void setContentValue(OrderCategory OrderCategory) {
        initialValues = OrderCategoryConverter.toContentValues(OrderCategory);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    @Override
    public boolean create(OrderCategory OrderCategory) {
        this.setContentValue(OrderCategory);
        try {
            long id = this.insert(TABLE_NAME, this.getContentValue());
            // An insert result of zero or less counts as failure; a unique or other constraint
            // violation is also reported as false rather than thrown, while any other exception
            // still propagates.
            if (id <= 0) {
                return false;
            }
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean update(OrderCategory OrderCategory) {
        // The id is read before conversion and bound to the WHERE clause; if no row has that id,
        // the update result is 0 and the method returns false.
        String[] whereArgs = {String.valueOf(OrderCategory.getId())};
        this.setContentValue(OrderCategory);
        try {
            int id = this.update(TABLE_NAME, this.getContentValue(), "id = ?", whereArgs);
            if (id <= 0) {
                return false;
            }
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean delete(OrderCategory OrderCategory) {
        String[] whereArgs = {String.valueOf(OrderCategory.getId())};
        try {
            // No is_deleted condition here, so a row already flagged as deleted is still matched
            // by its id.
            int id = this.delete(TABLE_NAME, "id = ?", whereArgs);
            if (id <= 0) {
                return false;
            }
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    @Override
    public int countByID(String id) {
        int result = 0;
        String[] where = {String.valueOf(id)};
        // count(*) always yields exactly one row, so moveToFirst lands on it and the count alias
        // is read; rows flagged is_deleted are included in the count.
        Cursor cursor = super.rawQuery("SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?", where);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow("count");
            result = cursor.getInt(idx);
            cursor.close();
        }

        return result;
    }

    @Override
    public ArrayList<OrderCategory> fetchAll() {
        OrderCategory order;
        ArrayList<OrderCategory> OrderCategories = new ArrayList<>();
        String where = "is_deleted = 0";
        // No ORDER BY, so rows come back in whatever order SQLite returns. On an empty result
        // moveToFirst fails and isAfterLast is already true, so the loop is skipped and an empty
        // list is returned.
        Cursor cursor = this.query("order_category", ORDER_CATEGORY_COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                order = cursorToEntity(cursor);
                OrderCategories.add(order);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return OrderCategories;
    }

    @Override
    public OrderCategory findById(String id) {
        // Returned as is when nothing matches, so callers get an empty OrderCategory rather than
        // null. If several rows matched, the loop would keep the last one in id order.
        OrderCategory entity = new OrderCategory();
        String[] whereArgs = {String.valueOf(id)};
        String where = "id = ? AND is_deleted = 0";
        String order = "id";
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, whereArgs, order);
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
    public ArrayList<OrderCategory> findByQuery(String sql) {
        OrderCategory order;
        ArrayList<OrderCategory> orders = new ArrayList<>();
        // The caller's SQL runs unchanged with no bind arguments; every row is passed to
        // OrderCategoryConverter, so the select must return the columns it reads.
        Cursor cursor = this.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                order = cursorToEntity(cursor);
                orders.add(order);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return orders;
    }
    @Override
    public ArrayList<OrderCategory> findRecordDirty() {
        ArrayList<OrderCategory> orders = new ArrayList<>();
        OrderCategory order;
        // Unlike fetchAll, this does not filter on is_deleted, so a dirty row that is also flagged
        // as deleted is returned too.
        String where = "is_dirty = 1";
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                order = cursorToEntity(cursor);
                orders.add(order);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return orders;
    }
}
