/*
 * Keeps categories in the SQLite table category, using the query and write helpers inherited from
 * DBManager and converting between Category objects and rows with CategoryConverter. Each write
 * first calls setContentValue, which stores the converted row in initialValues, and then reads it
 * back through getContentValue, so those two steps must stay in that order. fetchAll, findById and
 * findByName skip rows flagged is_deleted. delete removes the row itself, and findRecordDirty
 * returns flagged rows whether deleted or not. Single lookups return an empty Category rather than
 * null when nothing matches.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.CategoryConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;

import java.util.ArrayList;

public class CategoryDaoImpl extends DBManager implements DefinitionSchema, CategoryDao {
    public final String TAG = "CategoryDao";
    public String TABLE_NAME = "category";
    public String[] COLUMNS = CATEGORY_COLUMNS;

    /**
     * Holds the values built from the category passed to the latest create or update; each of
     * those calls overwrites it just before the write reads it.
     */
    public ContentValues initialValues;

    public CategoryDaoImpl(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public Category cursorToEntity(Cursor cursor) {
        return CategoryConverter.cursorToEntity(cursor);
    }

    private void setContentValue(Category category) {
        initialValues = CategoryConverter.toContentValues(category);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    @Override
    public boolean create(Category category) {
        setContentValue(category);
        try {
            // True only when the inherited insert returns a value above zero; a constraint
            // violation is caught and reported as false instead of being thrown.
            return super.insert(TABLE_NAME, getContentValue()) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public boolean update(Category category) {
        String[] args = {String.valueOf(category.getId())};
        setContentValue(category);

        try {
            // The id is bound as text; true means at least one row matched, so an unknown id gives
            // false.
            return super.update(TABLE_NAME, getContentValue(), "id = ?", args) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public boolean delete(Category category) {
        String[] args = {String.valueOf(category.getId())};

        try {
            // Deletes the row outright rather than setting is_deleted, the flag the read methods
            // filter on.
            return super.delete(TABLE_NAME, "id = ?", args) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public int countByID(String ID) {
        String[] arg = {String.valueOf(ID)};
        Cursor cursor = null;
        int count = 0;

        // Counts every row with this id, including rows flagged is_deleted. count(*) always yields
        // exactly one row, so moveToFirst lands on it even when the count is 0.
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?";

        cursor = super.rawQuery(sql, arg);

        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }

        return count;
    }

    @Override
    public ArrayList<Category> fetchAll() {
        ArrayList<Category> items = new ArrayList<>();
        String where = "is_deleted = 0";

        // The last argument is the sort order, so categories come back sorted by name. An empty
        // result leaves the list empty, because isAfterLast is true on an empty cursor.
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, "name");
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
    public Category findById(String id) {
        // A missing or deleted id returns this blank Category, never null.
        Category entity = new Category();

        String[] args = {String.valueOf(id)};
        String where = "id = ? AND is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, args, "id");
        if (cursor != null) {
            cursor.moveToFirst();
            // If several rows share the id, the loop keeps the last one in id order.
            while (!cursor.isAfterLast()) {
                entity = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return entity;
    }

    @Override
    public Category findByName(String name) {
        Category entity = new Category();

        String[] arg = {String.valueOf(name)};
        String where = "name = ? AND is_deleted = 0";
        // No sort order is given, so with duplicate names the row kept is whichever SQLite returns
        // last.
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, arg, null);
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
    public ArrayList<Category> findByQuery(String query) {
        ArrayList<Category> items = new ArrayList<>();
        // Runs the caller's SQL unchanged with no bound arguments; each row goes through the same
        // converter as fetchAll, so the query should select category columns.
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
    public ArrayList<Category> findRecordDirty() {
        ArrayList<Category> items = new ArrayList<>();
        // Has no is_deleted filter, so rows that are both deleted and dirty are returned too.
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
