/*
 * Persists recipe books in the recipe_book table, converting RecipeBook entities to ContentValues
 * and rows back to entities through RecipeBookConverter and the inherited DBManager helpers.
 * Writes report false when no row was affected or a constraint failed. fetchAll hides soft-deleted
 * rows and sorts by name, while findById and findRecordDirty read rows whatever their is_deleted
 * flag.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.RecipeBookConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.RecipeBook;

import java.util.ArrayList;

public class RecipeBookDaoImpl extends DBManager implements RecipeBookDao, DefinitionSchema {

    /**
     * Set by setContentValue and read by getContentValue within the same write, so each write must
     * convert its own entity first.
     */
    public ContentValues initialValues;

    public final String TAG = "RecipeBookDao";
    public String TABLE_NAME = "recipe_book";
    public String[] COLUMNS = RECIPE_BOOK_COLUMNS;

    public RecipeBookDaoImpl(SQLiteDatabase db) {
        super(db);
    }

    @Override
    public RecipeBook cursorToEntity(Cursor cursor) {
        return RecipeBookConverter.cursorToEntity(cursor);
    }

    private void setContentValue(RecipeBook recipeBook) {
        this.initialValues = RecipeBookConverter.toContentValues(recipeBook);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    @Override
    public boolean create(RecipeBook recipeBook) {
        setContentValue(recipeBook);

        try {
            // A non-positive row id or a constraint violation such as a duplicate id yields false;
            // other exceptions reach the caller.
            long id = super.insert(TABLE_NAME, getContentValue());
            if (id <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean update(RecipeBook recipeBook) {
        String where = "id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(recipeBook.getId())
        };
        setContentValue(recipeBook);

        try {
            // Matches the stored row by id, so an unknown id affects zero rows and yields false.
            int i = super.update(TABLE_NAME, getContentValue(), where, whereArgs);
            if (i <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean delete(RecipeBook recipeBook) {
        String where = "id = ?";
        String[] whereArgs = new String[]{
                recipeBook.getId()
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
    public int countByID(String recipeBook) {

        String where = "id = ?";
        String[] wherArgs = new String[]{
                recipeBook
        };

        // count(*) returns one row even with no match, so the result is 1 for a stored id and 0
        // otherwise, soft-deleted rows included.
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
    public ArrayList<RecipeBook> fetchAll() {
        ArrayList<RecipeBook> recipeBooks = new ArrayList<>();
        String where = "is_deleted = 0";
        // Books come back sorted by name in ascending order, with soft-deleted ones left out.
        String order = "name asc";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, order);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                recipeBooks.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        return recipeBooks;
    }

    @Override
    public RecipeBook findById(String id) {
        String[] whereArg = new String[]{
                String.valueOf(id)
        };

        RecipeBook recipeBook = new RecipeBook();
        // Unlike fetchAll, this lookup does not test is_deleted, so a soft-deleted book is still
        // found; with no match the empty RecipeBook created above is returned.
        String where = "id = ?";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, whereArg, null);

        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                recipeBook = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return recipeBook;
    }

    @Override
    public ArrayList<RecipeBook> findRecordDirty() {

        ArrayList<RecipeBook> recipeBooks = new ArrayList<>();
        // Returns every row flagged dirty, whether or not it is soft-deleted.
        String where = "is_dirty = 1";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                recipeBooks.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return recipeBooks;
    }
}
