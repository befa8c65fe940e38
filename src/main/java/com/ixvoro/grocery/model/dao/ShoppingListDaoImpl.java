/*
 * Persists shopping lists in the shopping_list table through ShoppingListConverter and the
 * inherited DBManager helpers, returning booleans for writes and entities or lists for reads. The
 * lookups by id, name and active flag skip soft-deleted rows and return the last matching row, or
 * an empty ShoppingList when none match. getListsWithSummary adds a correlated subquery over
 * product_user so each list carries its count of unchecked items.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.ShoppingListConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.ShoppingList;

import java.util.ArrayList;

public class ShoppingListDaoImpl extends DBManager implements ShoppingListDao, DefinitionSchema {

    /**
     * Filled by setContentValue and read by getContentValue in create and update, so conversion
     * must come first in each call.
     */
    public ContentValues initialValues;

    public final String TAG = "ShoppingListDao";
    public String TABLE_NAME = "shopping_list";
    public String[] COLUMNS = SHOPPING_LIST_COLUMNS;

    public ShoppingListDaoImpl(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public ShoppingList cursorToEntity(Cursor cursor) {
        return ShoppingListConverter.cursorToEntity(cursor);
    }

    private void setContentValue(ShoppingList shoppingList) {
        this.initialValues = ShoppingListConverter.toContentValues(shoppingList);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    @Override
    public boolean create(ShoppingList shoppingList) {
        setContentValue(shoppingList);
        try {
            // create and update catch every Exception, so any failure during the write becomes
            // false, while delete catches only constraint violations.
            long i = super.insert(TABLE_NAME, getContentValue());
            if (i <= 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }

        return true;
    }

    @Override
    public boolean update(ShoppingList shoppingList) {
        String where = "id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(shoppingList.getId())
        };
        setContentValue(shoppingList);
        try {
            int i = super.update(TABLE_NAME, getContentValue(), where, whereArgs);
            if (i <= 0) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean delete(ShoppingList shoppingList) {
        String where = "id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(shoppingList.getId())
        };

        try {
            int i = super.delete(TABLE_NAME, where, whereArgs);
            if (i <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public int count() {
        // The single bound argument is "0", so only lists not soft-deleted are counted: three
        // stored lists with one soft-deleted give 2.
        String where = "is_deleted = ?";
        String[] wherArgs = new String[]{
                String.valueOf(0)
        };

        String query = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE " + where;
        Cursor cursor = super.rawQuery(query, wherArgs);

        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }

        return count;
    }

    @Override
    public int countByID(String shoppingList) {
        // This count ignores is_deleted, so a soft-deleted list still counts as 1.
        String where = "id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(shoppingList)
        };

        String query = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE " + where;
        Cursor cursor = super.rawQuery(query, whereArgs);

        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }

        return count;
    }

    @Override
    public ShoppingList findByID(String shoppingListID) {
        String[] whereArg = new String[]{
                String.valueOf(shoppingListID)
        };

        ShoppingList shoppingList = new ShoppingList();

        // Soft-deleted lists are not found; a miss returns the empty ShoppingList created above.
        String where = "id = ? AND is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, whereArg, null);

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

    @Override
    public ShoppingList findByName(String shoppingListName) {
        String[] whereArg = new String[]{
                String.valueOf(shoppingListName)
        };
        ShoppingList shoppingList = new ShoppingList();

        // If two non-deleted lists share a name, the loop keeps the one read last.
        String where = "name = ? AND is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, whereArg, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                shoppingList = cursorToEntity(cursor);
                cursor.moveToNext();
            }
        }

        return shoppingList;
    }

    @Override
    public ArrayList<ShoppingList> fetchAll() {
        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();

        String where = "is_deleted = 0";
        String order = "name";

        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, order);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                shoppingLists.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return shoppingLists;
    }

    @Override
    public ShoppingList fetchListActive() {
        String[] whereArg = new String[]{
                String.valueOf(1)
        };
        ShoppingList shoppingList = new ShoppingList();

        // Looks for a list whose is_active is 1; if several are active, the last row read wins,
        // and with none the empty ShoppingList comes back.
        String where = "is_active = ? AND is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, whereArg, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                shoppingList = cursorToEntity(cursor);
                cursor.moveToNext();
            }
        }

        return shoppingList;
    }

    @Override
    public ArrayList<ShoppingList> findRecordDirty() {
        // No is_deleted test, so soft-deleted lists still flagged dirty are returned too.
        String where = "is_dirty = 1";

        ArrayList<ShoppingList> shoppingLists = new ArrayList<>();
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                shoppingLists.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
        }
        return shoppingLists;
    }

    @Override
    public ArrayList<ShoppingList> getListsWithSummary() {

        ArrayList<ShoppingList> shoppingLists = new ArrayList<ShoppingList>();
        // Each list with the number of its unchecked, non-deleted products
        String query =
                "SELECT *, IFNULL((SELECT COUNT(1) FROM product_user where " +
                        "product_user.id_shopping_list = shopping_list.id AND  " +
                        "product_user.is_deleted = 0 AND product_user.is_checked = 0),0) as uncheckCount\n" +
                        "FROM shopping_list WHERE is_deleted = 0 ORDER BY name COLLATE UNICODE";

        // For a list with five products, two checked and one other deleted, the subquery gives 2;
        // IFNULL turns a NULL result into 0. COLLATE UNICODE sorts names with Android's Unicode
        // collator instead of by raw bytes.
        Cursor cursor = super.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ShoppingList list = cursorToEntity(cursor);
                // SELECT * supplies the shopping_list columns the converter reads, and the aliased
                // uncheckCount column is read here separately and set on the entity.
                list.setUncheckCount(cursor.getInt(cursor.getColumnIndex("uncheckCount")));
                shoppingLists.add(list);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return shoppingLists;
    }
}
