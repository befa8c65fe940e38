/*
 * Reads and writes rows of the category table through the DBContentProvider base class, turning
 * rows into Category objects with CategoryConverter. Each write first stores the converted entity
 * in the shared initialValues field, then passes it to the base insert or update. fetchAll and the
 * find-by lookups skip rows with is_deleted set, while findRecordDirty returns every row with
 * is_dirty = 1, deleted or not. Lookups that find nothing return an empty Category or an empty
 * list rather than null.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.CategoryConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;

import java.util.ArrayList;

public class CategoryDao extends DBContentProvider implements DefinitionSchema {
    public final String TAG = "CategoryDao";
    public String TABLE_NAME = "category";
    public String[] COLUMNS = CATEGORY_COLUMNS;
    /**
     * Holds the values from the last setContentValue call. create and update refill it right
     * before they write.
     */
    public ContentValues initialValues;

    public CategoryDao(Context context) {
        super(context);
    }

    @Override
    public Category cursorToEntity(Cursor cursor) {
        return CategoryConverter.cursorToEntity(cursor);
    }

    public final void setContentValue(Category category) {
        initialValues = CategoryConverter.toContentValues(category);
    }

    public final ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * Returns true when the base insert gives a result above zero. A constraint violation, such as
     * a duplicate unique value, is caught and reported as false instead of thrown.
     */
    public boolean create(Category category) {
        setContentValue(category);
        try {
            return super.insert(TABLE_NAME, getContentValue()) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    /**
     * Matches the row by id. False means either no row changed or a constraint failed.
     */
    public boolean update(Category category) {
        String swhere = "id = ?";
        String[] swhereArgs = new String[]{String.valueOf(category.getId())};
        setContentValue(category);
        try {
            return super.update(TABLE_NAME, getContentValue(), swhere, swhereArgs) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    /**
     * Removes the row itself rather than setting is_deleted.
     */
    public boolean delete(Category category) {
        String swhere = "id = ?";
        String[] swhereArgs = new String[]{String.valueOf(category.getId())};
        try {
            return super.delete(TABLE_NAME, swhere, swhereArgs) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    /**
     * count(*) always yields one row, so moveToFirst lands on it even when nothing matches.
     * String.valueOf turns a null id into the text "null", so countByID(null) counts rows whose id
     * is that text.
     */
    public int countByID(String id) {
        int count = 0;
        String swhere = "id = ?";
        String sql = String.format("SELECT count(*) as count FROM %s WHERE %s", TABLE_NAME, swhere);
        String[] swhereArgs = new String[]{String.valueOf(id)};
        Cursor cursor = super.rawQuery(sql, swhereArgs);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }
        return count;
    }

    public ArrayList<Category> fetchAll() {
        ArrayList<Category> categories = new ArrayList<>();
        String swhere = "is_deleted = 0";
        String sort = "name";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, null, sort);
        if (cursor != null) {
            // On an empty result moveToFirst leaves the cursor after the last row, so the loop is
            // skipped and an empty list comes back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Category obj = cursorToEntity(cursor);
                categories.add(obj);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return categories;
    }

    /**
     * Returns the non-deleted category with this id, or a new empty Category when none matches. If
     * several rows matched, the last one read would win.
     */
    public Category findById(String id) {
        Category category = new Category();
        String swhere = "id = ? AND is_deleted = 0";
        String sort = "id";
        String[] swhereArgs = new String[]{String.valueOf(id)};
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, swhereArgs, sort);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                category = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return category;
    }

    /**
     * There is no sort order, so when several live rows share a name, the one returned is
     * whichever the query yields last.
     */
    public Category findByName(String name) {
        Category category = new Category();
        String swhere = "name = ? AND is_deleted = 0";
        String[] swhereArgs = new String[]{String.valueOf(name)};
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, swhereArgs, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                category = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return category;
    }

    /**
     * Runs the caller's SQL unchanged with no bound arguments. Each row goes through
     * cursorToEntity, so the select list must include the columns it reads.
     */
    public ArrayList<Category> findByQuery(String sql) {
        ArrayList<Category> categories = new ArrayList<>();
        Cursor cursor = super.rawQuery(sql, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Category category = cursorToEntity(cursor);
                categories.add(category);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return categories;
    }

    public ArrayList<Category> findRecordDirty() {
        ArrayList<Category> categories = new ArrayList<>();
        String swhere = "is_dirty = 1";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, swhere, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                Category category = cursorToEntity(cursor);
                categories.add(category);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return categories;
    }
}
