/*
 * Maps RecipeBook objects to and from rows of the recipe_book table through RecipeBookConverter.
 * Writes first convert the book into the shared initialValues field and then hand it to the
 * inherited insert or update helper; delete matches on id alone. All three report success as a
 * boolean instead of throwing on constraint errors. Reads turn each cursor row into a RecipeBook,
 * and fetchAll returns the non-deleted books sorted by name.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.RecipeBookConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.RecipeBook;

import java.util.ArrayList;

public class RecipeBookDao extends DBContentProvider implements DefinitionSchema {

    public final String TAG = "RecipeBookDao";
    public String TABLE_NAME = "recipe_book";
    public String[] COLUMNS = RECIPE_BOOK_COLUMNS;
    public ContentValues initialValues;

    public RecipeBookDao(Context context) {
        super(context);
    }

    @Override
    public RecipeBook cursorToEntity(Cursor cursor) {
        return RecipeBookConverter.cursorToEntity(cursor);
    }

    public final void setContentValue(RecipeBook recipeBook) {
        initialValues = RecipeBookConverter.toContentValues(recipeBook);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * A constraint violation and a non-positive returned row id both give false.
     */
    public boolean create(RecipeBook book) {
        setContentValue(book);
        try {
            long id = this.insert(TABLE_NAME, getContentValue());
            if (id <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    /**
     * Filters on id alone, so a soft-deleted book can still be updated; when no row matches, it
     * returns false.
     */
    public boolean update(RecipeBook book) {
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(book.getId())};
        setContentValue(book);
        try {
            int numRow = this.update(TABLE_NAME, getContentValue(), whereClause, whereArgs);
            if (numRow <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    /**
     * Removes the row itself; returns true only when at least one row was deleted, and false for
     * an unknown id or a constraint error.
     */
    public boolean delete(RecipeBook book){

        String whereClause = "id = ?";
        String[] whereArgs = {book.getId()};
        try {
            int numRow = this.delete(TABLE_NAME, whereClause, whereArgs);
            if (numRow > 0) {
                return true;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }

        return false;
    }

    /**
     * count(*) returns one row even when nothing matches, so the first row always holds the count.
     */
    public int countByID(String id) {
        int count = 0;
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?";
        String[] args = {id};
        Cursor cursor = this.rawQuery(sql, args);
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }

        return count;
    }

    public ArrayList<RecipeBook> fetchAll() {
        ArrayList<RecipeBook> recipeBooks = new ArrayList<>();
        // The database sorts the rows ascending by name, so the list comes back in that order and
        // excludes soft-deleted books.
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "is_deleted = 0", null, "name asc");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecipeBook recipeBook = cursorToEntity(cursor);
                recipeBooks.add(recipeBook);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return recipeBooks;
    }

    /**
     * Unlike fetchAll, this lookup does not filter on is_deleted, so soft-deleted books are
     * returned too; a missing id yields a new empty RecipeBook rather than null, and with several
     * matches the last row read wins.
     */
    public RecipeBook findById(String id) {
        String[] args = {String.valueOf(id)};
        RecipeBook recipeBook = new RecipeBook();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "id = ?", args, null);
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

    /**
     * Returns every row flagged is_dirty = 1, whether deleted or not.
     */
    public ArrayList<RecipeBook> findRecordDirty() {
        ArrayList<RecipeBook> recipeBooks = new ArrayList<>();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "is_dirty = 1", null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                RecipeBook recipeBook = cursorToEntity(cursor);
                recipeBooks.add(recipeBook);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return recipeBooks;
    }
}
