/*
 * Reads and writes member cards in the member_card table through the inherited DBContentProvider
 * helpers, with MemberCardConverter translating between MemberCard objects and rows. Writes go
 * through the shared initialValues field: create and update first fill it from the entity, then
 * hand it to the inherited insert or update. Reads open a cursor, map each row with cursorToEntity
 * and close the cursor in a finally block. findByID and fetchAll skip rows whose is_deleted flag
 * is set, countByID and findRecordDirty look at every row, and findByQuery runs whatever statement
 * the caller passes.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.MemberCardConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.MemberCard;

import java.util.ArrayList;
import java.util.Collections;

public class MemberCardDao extends DBContentProvider implements DefinitionSchema {

    public static final String TAG = "MemberMemberCardDaoImpl";
    //other variables
    public ContentValues initialValues;
    //database
    public String TABLE_NAME = "member_card";
    /**
     * Projection passed to query in findByID; fetchAll and findRecordDirty read the same
     * DefinitionSchema array directly instead of this field.
     */
    public String[] COLUMNS = DefinitionSchema.MEMBER_CARD_COLUMNS;

    public MemberCardDao(final Context context) {
        super(context);
    }

    // Helper methods
    @Override
    public MemberCard cursorToEntity(final Cursor cursor) {
        // Row mapping is delegated to MemberCardConverter, and every finder below, findByQuery
        // included, builds its MemberCard objects through this one method.
        return MemberCardConverter.cursorToEntity(cursor);
    }

    /**
     * Replaces initialValues with a fresh conversion of the given card; create and update call
     * this right before writing, so a value a caller stored earlier through this method is
     * overwritten on the next write.
     */
    public final void setContentValue(final MemberCard memberCard) {
        initialValues = MemberCardConverter.toContentValues(memberCard);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * Inserts the card as a new row and returns false when the returned row id is zero or
     * negative, or when a SQLiteConstraintException is thrown; the exception is swallowed, so
     * callers only ever see the boolean.
     */
    public boolean create(MemberCard memberCard) {
        boolean result = true;
        setContentValue(memberCard);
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
     * Overwrites every converted column on the row whose id equals the card's id; false means zero
     * rows changed, for example an id that was never inserted, or a constraint exception.
     */
    public boolean update(MemberCard memberCard) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(memberCard.getId())};
        setContentValue(memberCard);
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
     * Matches by id only and passes no values, so nothing here sets is_deleted; a zero or negative
     * row count or a constraint exception yields false.
     */
    public boolean delete(MemberCard memberCard) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(memberCard.getId())};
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
     * Counts rows with this id without checking is_deleted, so a card with is_deleted = 1 still
     * counts here even though findByID skips it.
     */
    public int countByID(String id) {
        String CALCULATED_COLUMN = "count";
        String SQL = "SELECT count(*) as " + CALCULATED_COLUMN + " FROM " + TABLE_NAME + " WHERE id = ?";
        String[] parameters = { String.valueOf(id) };
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(SQL, parameters);
            // count(*) without GROUP BY always yields exactly one row, so moving to the first row
            // is enough; the 0 at the end is reached only when the cursor is null.
            if (null != cursor) {
                cursor.moveToFirst();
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

    /**
     * Returns a blank new MemberCard rather than null when no live card has this id, so callers
     * must test a field, not null; if several rows match, the loop keeps the last one read.
     */
    public MemberCard findByID(String id){
        MemberCard result = new MemberCard();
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

    public ArrayList<MemberCard> fetchAll() {
        ArrayList<MemberCard> result = new ArrayList<>();
        String selection = "is_deleted = 0";
        // Rows are read in ascending created order and reversed afterwards: created values 100,
        // 200 and 300 are read in that order and returned as 300, 200, 100.
        String orderBy = "created";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, DefinitionSchema.MEMBER_CARD_COLUMNS, selection, null, orderBy);

            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MemberCard memberCard = cursorToEntity(cursor);
                    result.add(memberCard);
                    cursor.moveToNext();
                }
                cursor.close();
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // newest first
        Collections.reverse(result);
        return result;
    }

    /**
     * Runs the caller's complete SQL with no bound arguments and maps every resulting row through
     * cursorToEntity, so the statement must select the columns that mapping reads; an empty result
     * gives an empty list, not null.
     */
    public ArrayList<MemberCard> findByQuery(String sqlQuery){
        ArrayList<MemberCard> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(sqlQuery, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MemberCard memberHistory = cursorToEntity(cursor);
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
     * Collects every row with is_dirty = 1, whether or not is_deleted is set, so rows that also
     * carry the deleted flag are included.
     */
    public ArrayList<MemberCard> findRecordDirty() {
        ArrayList<MemberCard> result = new ArrayList<>();
        String selection = "is_dirty = 1";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, DefinitionSchema.MEMBER_CARD_COLUMNS, selection, null, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    MemberCard memberCard = cursorToEntity(cursor);
                    result.add(memberCard);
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
