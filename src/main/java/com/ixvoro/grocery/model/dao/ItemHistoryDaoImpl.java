/*
 * Keeps product history entries in the SQLite table product_history through DBManager's inherited
 * helpers, with HistoryConverter mapping rows to ItemHistory objects. Writes convert the entity
 * into initialValues and then hand that field to the inherited insert or update. Unlike the other
 * DAOs, the writes return nothing. Reads answer lookups by name, by picture id and for bought
 * items, mostly skipping rows flagged is_deleted. Lookups return an empty ItemHistory rather than
 * null on a miss.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.HistoryConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.ItemHistory;

import java.util.ArrayList;
import java.util.Objects;

public class ItemHistoryDaoImpl extends DBManager implements ItemHistoryDao, DefinitionSchema {
    public static final String TAG = ItemHistoryDao.class.getSimpleName();
    public String TABLE_NAME = "product_history";
    public String[] COLUMNS = PRODUCT_HISTORY_COLUMNS;

    /**
     * Replaced by each create or update with the converted history entry right before the write
     * uses it.
     */
    public ContentValues initialValues;

    public ItemHistoryDaoImpl(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public ItemHistory cursorToEntity(Cursor cursor) {
        return HistoryConverter.cursorToEntity(cursor);
    }

    private void setContentValue(ItemHistory history) {
        initialValues = HistoryConverter.toContentValues(history);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    @Override
    public void create(ItemHistory history) {
        setContentValue(history);
        try {
            // The insert result is discarded and a constraint violation is caught and dropped, so
            // the caller cannot tell whether a row was written.
            super.insert(TABLE_NAME, getContentValue());
        } catch (SQLiteConstraintException e) {
        }
    }

    @Override
    public void update(ItemHistory history) {
        String[] args = {String.valueOf(history.getId())};
        setContentValue(history);
        try {
            // Returns nothing, so an unknown id and a constraint failure both pass silently.
            super.update(TABLE_NAME, getContentValue(), "id = ?", args);
        } catch (SQLiteConstraintException e) {
        }
    }

    @Override
    public void delete(ItemHistory history) {
        String[] args = {String.valueOf(history.getId())};
        try {
            // Removes the row physically, whereas the reads below filter on is_deleted.
            super.delete(TABLE_NAME, "id = ?", args);
        } catch (SQLiteConstraintException e) {
            String message = Objects.requireNonNull(e.getMessage());
        }
    }

    @Override
    public int countByID(String IDequals) {
        String[] arg = {String.valueOf(IDequals)};
        Cursor cursor;
        int retval = 0;

        // Counts all rows with the id, deleted ones included; count(*) always gives one row for
        // moveToFirst to land on.
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?";

        cursor = super.rawQuery(sql, arg);
        if (cursor != null) {
            cursor.moveToFirst();
            retval = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }
        return retval;
    }

    @Override
    public ArrayList<ItemHistory> fetchAll() {
        ArrayList<ItemHistory> items = new ArrayList<>();
        String where = "is_deleted = 0";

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

    @Override
    public ItemHistory findById(String id) {
        ItemHistory entity = new ItemHistory();

        String[] arg = {String.valueOf(id)};
        // Unlike findByName and fetchAll, this lookup has no is_deleted filter, so a deleted entry
        // is still found by id.
        String where = "id = ?";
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
    public ItemHistory findByName(String name) {
        ItemHistory entity = new ItemHistory();

        // The name goes through the inherited escape before binding, so a row matches only if its
        // stored name equals the escaped value.
        String[] arg = {String.valueOf(escape(name))};
        String where = "name = ? AND is_deleted = 0";
        // Newest updated first, so the single row read below is the most recently updated entry
        // with that name.
        String orderBy = "updated DESC";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, arg, orderBy);
        // getCount guards the read; with no match, the empty ItemHistory created above is
        // returned.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            entity = cursorToEntity(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return entity;
    }

    @Override
    public ArrayList<ItemHistory> findByQuery(String query) {
        ArrayList<ItemHistory> items = new ArrayList<>();
        // Runs the caller's SQL unchanged with no bound arguments; each row is mapped by
        // HistoryConverter.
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
    public int countByPictureID(String ID) {
        String[] arg = {ID};
        // Counts only rows that use this picture id and are not flagged is_deleted. A null cursor
        // yields 0.
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id_picture = ? AND is_deleted = 0";

        Cursor cursor = super.rawQuery(sql, arg);
        if (cursor != null) {
            cursor.moveToFirst();
            int count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
            return count;
        }
        return 0;
    }

    @Override
    public ArrayList<ItemHistory> findRecordDirty() {
        ArrayList<ItemHistory> items = new ArrayList<>();
        String where = "is_dirty = 1";

        // No is_deleted filter, so deleted entries still marked dirty are returned.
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

    @Override
    public ArrayList<ItemHistory> findItemBought() {
        ArrayList<ItemHistory> items = new ArrayList<>();
        // Keeps rows whose bought_count is anything but zero and that are not deleted.
        String where = "bought_count <> 0 AND is_deleted = 0";
        // Names sort with Android's UNICODE collation, and entries sharing a name are listed
        // newest first by updated.
        String orderBy = "name COLLATE UNICODE, updated DESC";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, orderBy);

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
