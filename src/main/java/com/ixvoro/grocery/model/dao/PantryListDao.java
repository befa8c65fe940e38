/*
 * Persists pantry lists in the pantry_list table through the inherited DBContentProvider insert,
 * update, delete, query and rawQuery, with PantryListConvert mapping between PantryList objects
 * and rows. create and update first load the shared initialValues field from the entity and then
 * write it. The single-result finders findById, findByName and fetchListActive return a blank
 * PantryList rather than null when nothing matches and keep the last row when several do. Reads
 * other than countByID and findRecordDirty consider only rows with is_deleted = 0.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.PantryListConvert;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.PantryList;

import java.util.ArrayList;

public class PantryListDao extends DBContentProvider implements DefinitionSchema {

    public final String TAG = "PantryListDao";
    //database
    public String TABLE_NAME = "pantry_list";
    /**
     * Projection passed to every query call in this class; the two count methods use raw SQL and
     * do not read it.
     */
    public String[] COLUMNS = DefinitionSchema.PANTRY_LIST_COLUMNS;
    //other variables
    public ContentValues initialValues;


    public PantryListDao(final Context context) {
        super(context);
    }

    /**
     * Rebuilds initialValues from the list; create and update call this right before writing, so a
     * value set earlier by a caller is replaced.
     */
    public final void setContentValue(final PantryList list) {
        initialValues = PantryListConvert.toContentValues(list);
    }

    @Override
    public PantryList cursorToEntity(final Cursor cursor) {
        // Every finder in this class turns the current cursor row into a PantryList through this
        // method.
        return PantryListConvert.cursorToEntity(cursor);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * Inserts the list as a new row; a returned id of zero or below, or a
     * SQLiteConstraintException, yields false and the exception goes no further.
     */
    public boolean create(PantryList pantryList) {
        boolean result = true;
        setContentValue(pantryList);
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
     * Overwrites every converted column of the row whose id equals pantryList.getId(); false when
     * no row matched or a constraint failed.
     */
    public boolean update(PantryList pantryList) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(pantryList.getId())};
        setContentValue(pantryList);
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
     * Deletes by id only and sets no columns, so is_deleted is not changed here; zero rows
     * affected or a constraint exception returns false.
     */
    public boolean delete(PantryList pantryList) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(pantryList.getId())};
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
     * Counts live lists: is_deleted is bound as the string 0 rather than written into the SQL, so
     * with three rows at 0 and one at 1 the result is 3; a null cursor leaves count at 0.
     */
    public int count() {
        String CALCULATED_COLUMN = "count";
        String SQL = "SELECT count(*) as " + CALCULATED_COLUMN + " FROM " +
                TABLE_NAME +
                " WHERE is_deleted " + " = ?";
        String[] parameters = { String.valueOf(0) };
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = super.rawQuery(SQL, parameters);
            if (null != cursor) {
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndexOrThrow(CALCULATED_COLUMN));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Counts rows with this id whether deleted or not; String.valueOf on a null id binds the text
     * null, so countByID(null) counts rows whose id is that literal text.
     */
    public int countByID(String id) {
        String CALCULATED_COLUMN = "count";
        String SQL = "SELECT count(*) as " + CALCULATED_COLUMN + " FROM " + TABLE_NAME + " WHERE id = ?";
        String[] parameters = { String.valueOf(id) };
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(SQL, parameters);
            if (null != cursor) {
                // count(*) always gives exactly one row, so reading the first row is enough.
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndexOrThrow(CALCULATED_COLUMN));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Blank new PantryList when no live row has this id; if several do, the last one read is kept.
     */
    public PantryList findById(String id) {
        String selection = "id = ? AND is_deleted = 0";
        String[] selectionArgs = {String.valueOf(id)};
        PantryList pantryList = new PantryList();
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pantryList = cursorToEntity(cursor);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pantryList;
    }

    public PantryList findByName(String name) {
        String selection = "name = ? AND is_deleted = 0";
        // Matching is exact equality on the stored name, so a name that differs even in spacing
        // finds nothing and the blank PantryList is returned.
        String[] selectionArgs = {String.valueOf(name)};
        PantryList pantryList = new PantryList();
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pantryList = cursorToEntity(cursor);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pantryList;
    }

    public ArrayList<PantryList> fetchAll() {
        ArrayList<PantryList> result = new ArrayList<>();
        String selection = "is_deleted = 0";
        // Sorted by name, so live lists named Fruit, Bakery and Dairy come back as Bakery, Dairy,
        // Fruit.
        String orderBy = "name";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, null, orderBy);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PantryList pantryList = cursorToEntity(cursor);
                    result.add(pantryList);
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

    public PantryList fetchListActive() {
        String selection = "is_active = ? AND is_deleted = 0";
        // The active flag is bound as the string 1 and no orderBy is given; since the loop keeps
        // the last row, which list is returned when more than one live list is active depends on
        // the order the database yields, and none active gives a blank PantryList.
        String[] selectionArgs = {String.valueOf(1)};
        PantryList pantryList = new PantryList();
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    pantryList = cursorToEntity(cursor);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return pantryList;
    }

    /**
     * Returns every row with is_dirty = 1, including rows whose is_deleted is set.
     */
    public ArrayList<PantryList> findRecordDirty() {
        ArrayList<PantryList> result = new ArrayList<>();
        String selection = "is_dirty = 1";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, null, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    PantryList pantryList = cursorToEntity(cursor);
                    result.add(pantryList);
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
