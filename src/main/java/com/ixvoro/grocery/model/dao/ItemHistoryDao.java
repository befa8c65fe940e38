/*
 * Stores and queries item history in the product_history table through DBContentProvider,
 * converting rows with HistoryConverter. Writes go through initialValues, which setContentValue
 * refills before each insert or update. Unlike in the other DAOs here, create, update and delete
 * return nothing and catch constraint failures, so a failed write is not reported to the caller.
 * findByName returns the most recently updated match, and findItemBought lists entries with a
 * nonzero bought_count in name order. Lookups with no match return an empty ItemHistory or an
 * empty list.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.HistoryConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.ItemHistory;

import java.util.ArrayList;
import java.util.Objects;

public class ItemHistoryDao extends DBContentProvider implements DefinitionSchema {
    public static final String TAG = "ItemHistoryDao";
    public String TABLE_NAME = "product_history";
    public String[] COLUMNS = PRODUCT_HISTORY_COLUMNS;
    /**
     * Filled by setContentValue just before create or update passes it to the base class.
     */
    public ContentValues initialValues;

    public ItemHistoryDao(Context context) {
        super(context);
    }

    @Override
    public ItemHistory cursorToEntity(Cursor cursor) {
        return HistoryConverter.cursorToEntity(cursor);
    }

    public final void setContentValue(ItemHistory productHistory) {
        initialValues = HistoryConverter.toContentValues(productHistory);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * A constraint violation is caught and dropped, so a clashing insert leaves the table
     * unchanged and gives no signal.
     */
    public void create(ItemHistory productHistory) {
        setContentValue(productHistory);
        try {
            super.insert(TABLE_NAME, getContentValue());
        } catch (SQLiteConstraintException ex) {
        }
    }

    public void update(ItemHistory productHistory) {
        String swhere = "id = ?";
        String[] swhereArgs = new String[]{String.valueOf(productHistory.getId())};
        setContentValue(productHistory);
        try {
            super.update(TABLE_NAME, getContentValue(), swhere, swhereArgs);
        } catch (SQLiteConstraintException ex) {
        }
    }

    /**
     * Removes the row outright instead of setting is_deleted.
     */
    public void delete(ItemHistory productHistory) {
        String swhere = "id = ?";
        String[] swhereArgs = new String[]{String.valueOf(productHistory.getId())};
        try {
            super.delete(TABLE_NAME, swhere, swhereArgs);
        } catch (SQLiteConstraintException ex) {
            Objects.requireNonNull(ex.getMessage());
        }
    }

    /**
     * The single count(*) row is read after moveToFirst. A null productID binds as the text
     * "null".
     */
    public int countByID(String productID) {
        int count = 0;
        String swhere = "id = ?";
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE " + swhere;
        String[] swhereArgs = new String[]{String.valueOf(productID)};
        Cursor cursor = super.rawQuery(sql, swhereArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }
        return count;
    }

    public ArrayList<ItemHistory> fetchAll() {
        ArrayList<ItemHistory> productHistoryList = new ArrayList<>();
        String swhere = "is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, null, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ItemHistory productHistory = cursorToEntity(cursor);
                productHistoryList.add(productHistory);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return productHistoryList;
    }

    /**
     * Unlike findByName, this does not filter on is_deleted, so a deleted entry is still found.
     * With no match a new empty ItemHistory is returned.
     */
    public ItemHistory findById(String productHistoryID) {
        ItemHistory productHistory = new ItemHistory();
        String[] swhereArgs = new String[]{String.valueOf(productHistoryID)};
        String swhere = "id = ?";
        String sort = "id";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, swhereArgs, sort);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                productHistory = cursorToEntity(cursor);
                cursor.moveToNext();
            }
        }
        return productHistory;
    }

    /**
     * The name goes through escape before it is bound. Rows are sorted by updated descending and
     * only the first is read. So if two live entries are named "milk" with updated 100 and 200,
     * the one with 200 comes back.
     */
    public ItemHistory findByName(String name) {
        ItemHistory itemHistory = new ItemHistory();
        String[] swhereArgs = new String[]{String.valueOf(escape(name))};
        String swhere = "name = ? AND is_deleted = 0";
        String sort = "updated DESC";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, swhereArgs, sort);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            itemHistory = cursorToEntity(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return itemHistory;
    }

    /**
     * Runs the caller's SQL as is with no bound arguments, converting each row with
     * cursorToEntity.
     */
    public ArrayList<ItemHistory> findByQuery(String sql) {
        ArrayList<ItemHistory> itemHistories = new ArrayList<>();
        Cursor cursor = super.rawQuery(sql, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ItemHistory itemHistory = cursorToEntity(cursor);
                itemHistories.add(itemHistory);
                cursor.moveToNext();
            }
        }
        return itemHistories;
    }

    /**
     * Counts live rows whose id_picture equals the argument. The argument is bound directly,
     * without String.valueOf.
     */
    public int countByPictureID(String productID) {
        int count = 0;
        String swhere = "id_picture = ? AND is_deleted = 0";
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE " + swhere;
        String[] swhereArgs = new String[]{productID};
        Cursor cursor = super.rawQuery(sql, swhereArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
        }
        return count;
    }

    /**
     * Returns every row with is_dirty = 1, deleted rows included.
     */
    public ArrayList<ItemHistory> findRecordDirty() {
        ArrayList<ItemHistory> productHistories = new ArrayList<>();
        String swhere = "is_dirty = 1";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ItemHistory product = cursorToEntity(cursor);
                productHistories.add(product);
                cursor.moveToNext();
            }
        }
        return productHistories;
    }

    /**
     * Returns entries with a nonzero bought_count that are not deleted. They are ordered by name
     * under the UNICODE collation and, for equal names, by newest update first.
     */
    public ArrayList<ItemHistory> findItemBought() {
        ArrayList<ItemHistory> productHistories = new ArrayList<>();
        String sort = "name COLLATE UNICODE, updated DESC";
        String swhere = "bought_count <> 0 AND is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, null, sort);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ItemHistory productHistory = cursorToEntity(cursor);
                productHistories.add(productHistory);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return productHistories;
    }
}
