package com.ixvoro.grocery.model.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.HistoryConverter;

/**
 * Base of the DAOs: thin calls on the shared database of SQLiteHelper. Names are stored with
 * apostrophes as &#39; (escape), and read back with unescape.
 */
public abstract class DBContentProvider {

    public final Context mContext;

    public DBContentProvider(Context context) {
        this.mContext = context;
    }

    /**
     * Builds the DAO's entity from the cursor's current row.
     */
    public abstract Object cursorToEntity(Cursor cursor);

    private SQLiteDatabase db() {
        return SQLiteHelper.getInstance(mContext).getSqiteDB();
    }

    /**
     * Returns the new row id, or -1 when the row was not inserted.
     */
    public long insert(String tableName, ContentValues values) {
        return db().insert(tableName, null, values);
    }

    public int update(String tableName, ContentValues values, String selection, String[] selectionArgs) {
        return db().update(tableName, values, selection, selectionArgs);
    }

    public int delete(String tableName, String selection, String[] selectionArgs) {
        return db().delete(tableName, selection, selectionArgs);
    }

    public Cursor query(String tableName, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
        return db().query(tableName, columns, selection, selectionArgs, null, null, sortOrder);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs) {
        return db().rawQuery(sql, selectionArgs);
    }

    /**
     * "it's " becomes "it&#39;s"; null stays null.
     */
    public String escape(String value) {
        return HistoryConverter.escape(value);
    }

    /**
     * The inverse of escape: "it&#39;s" becomes "it's"; null stays null.
     */
    public String unescape(String value) {
        return value == null ? null : value.replace("&#39;", "'").trim();
    }
}
