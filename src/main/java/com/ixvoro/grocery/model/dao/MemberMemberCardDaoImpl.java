/*
 * Keeps member cards in the SQLite table member_card, using DBManager's inherited query and write
 * helpers and mapping rows with MemberCardConverter. create and update write the converted card
 * into initialValues and then pass it to the inherited write. Constraint violations come back as
 * false instead of exceptions. fetchAll and findByID hide rows flagged is_deleted, while delete
 * removes the row and findRecordDirty includes deleted rows. findByID returns a blank MemberCard
 * when nothing matches.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.MemberCardConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.MemberCard;

import java.util.ArrayList;
import java.util.Collections;

public class MemberMemberCardDaoImpl extends DBManager implements MemberCardDao, DefinitionSchema {
    public static final String TAG = "MemberMemberCardDaoImpl";
    public String TABLE_NAME = "member_card";
    public String[] COLUMNS = MEMBER_CARD_COLUMNS;

    /**
     * Overwritten by each create or update with the converted card just before the write reads it.
     */
    public ContentValues initialValues;

    public MemberMemberCardDaoImpl(SQLiteDatabase database) {
        super(database);
    }

    @Override
    public MemberCard cursorToEntity(Cursor cursor) {
        return MemberCardConverter.cursorToEntity(cursor);
    }

    /**************************** helper **********************************/
    private void setContentValue(MemberCard item) {
        initialValues = MemberCardConverter.toContentValues(item);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }
    /*********************************** Interface **************************************/

    @Override
    public boolean create(MemberCard item) {
        setContentValue(item);
        try {
            // Succeeds only when the inherited insert returns a value above zero; a constraint
            // violation returns false.
            return super.insert(TABLE_NAME, getContentValue()) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public boolean update(MemberCard item) {
        String[] args = {String.valueOf(item.getId())};
        setContentValue(item);
        try {
            // Matches the row by the card's id bound as text; zero affected rows gives false.
            return super.update(TABLE_NAME, getContentValue(), "id = ?", args) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public boolean delete(MemberCard item) {
        String[] args = {String.valueOf(item.getId())};
        try {
            // A physical delete, not the is_deleted flag that findByID and fetchAll filter on.
            return super.delete(TABLE_NAME, "id = ?", args) > 0;
        } catch (SQLiteConstraintException e) {
            return false;
        }
    }

    @Override
    public int countByID(String ID) {
        String[] arg = {String.valueOf(ID)};
        Cursor cursor;
        int value = 0;

        // Counts rows with the id whether deleted or not; count(*) always yields exactly one row
        // to read.
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?";

        cursor = super.rawQuery(sql, arg);
        if (cursor != null) {
            cursor.moveToFirst();
            value = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }
        return value;
    }

    @Override
    public MemberCard findByID(String ID) {
        MemberCard entity = new MemberCard();

        String[] arg = {String.valueOf(ID)};
        String where = "id = ? AND is_deleted = 0";
        // Stays as the empty MemberCard above when the id is unknown or deleted; with duplicate
        // ids, the last row in id order wins.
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
    public ArrayList<MemberCard> fetchAll() {
        ArrayList<MemberCard> items = new ArrayList<>();
        String where = "is_deleted = 0";

        // Reads MEMBER_CARD_COLUMNS directly rather than the COLUMNS field, so reassigning COLUMNS
        // does not affect this query.
        Cursor cursor = super.query(TABLE_NAME, MEMBER_CARD_COLUMNS, where, null, "created");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                items.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }

        // The SQL sorts by created ascending, so reversing here puts the newest card first:
        // created 1, 2, 3 are returned as 3, 2, 1.
        Collections.reverse(items);
        return items;
    }

    @Override
    public ArrayList<MemberCard> findByQuery(String query) {
        ArrayList<MemberCard> items = new ArrayList<>();
        // Executes the caller's SQL as written with no arguments; rows are mapped by
        // MemberCardConverter.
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
    public ArrayList<MemberCard> findRecordDirty() {
        ArrayList<MemberCard> items = new ArrayList<>();
        String where = "is_dirty = 1";

        // Has no is_deleted filter, so dirty rows are returned even when deleted.
        Cursor cursor = super.query(TABLE_NAME, MEMBER_CARD_COLUMNS, where, null, null);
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
