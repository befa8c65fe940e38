/*
 * Keeps one shared SQLite helper for the app's data.db. When no file exists yet at the app's
 * database path, it copies a database bundled in the assets there, and it opens the database
 * writable on demand. Version upgrades run asset scripts named from_N_to_N+1.sql one step at a
 * time, executing each statement once a line ends with a semicolon. Two bulk helpers empty a fixed
 * set of ten tables or set is_dirty to 1 on every row of them.
 */
package com.ixvoro.grocery.model.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class SQLiteHelper extends SQLiteOpenHelper {

    public static final String TAG = "SQLite";
    public final Context mContext;

    public static final String DB_NAME = "data.db";
    /**
     * Cached handle, filled and refreshed by getSqiteDB; null until the first call there.
     */
    public SQLiteDatabase mSqiteDB;
    public static final int DB_VERSION = 23;

    public static SQLiteHelper instance;

    /**
     * Builds the single instance lazily from the application context, so a passed activity is not
     * held; synchronized so concurrent first calls create only one.
     */
    public static synchronized SQLiteHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SQLiteHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * The bundled copy is made here, before the framework ever opens the file, so the first open
     * finds the shipped database rather than creating an empty one.
     */
    public SQLiteHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        this.mContext = context;
        checkAndInitDB(context);
    }

    public boolean isCloseed() {
        if (mSqiteDB == null) {
            return true;
        }
        return !mSqiteDB.isOpen();
    }

    /**
     * Reopens through getWritableDatabase whenever the cached handle is null or closed; it goes
     * through the static instance, so it relies on getInstance having run.
     */
    public SQLiteDatabase getSqiteDB() {
        if (instance.isCloseed()) {
            mSqiteDB = instance.getWritableDatabase();
        }
        return mSqiteDB;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // By the time onCreate runs the file already exists, so this call finds it and copies
        // nothing.
        checkAndInitDB(mContext);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Apply each migration script in turn, stopping at the first failing statement
        while (oldVersion < newVersion) {
            try {
                // oldVersion++ is evaluated before the second argument, so going from 21 to 23
                // runs from_21_to_22.sql and then from_22_to_23.sql.
                String sqlFile = String.format("from_%s_to_%s.sql", oldVersion++, oldVersion);
                readAndExecuteSQLScript(db, mContext, sqlFile);
            } catch (Exception exception) {
                throw new RuntimeException(exception);
            }
        }
    }

    public static void checkAndInitDB(Context context) {
        try {
            boolean dbexist = false;
            File database = context.getApplicationContext().getDatabasePath(DB_NAME);
            if (database.exists()) {
                dbexist = true;
            }
            // Only a missing file triggers the copy; an existing file is kept as it is.
            if (!dbexist) {
                // Copy the bundled database from the assets
                InputStream is = context.getAssets().open(DB_NAME);

                // Written where the helper opens it; the databases folder may not exist yet.
                database.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(database);
                byte[] buffer = new byte[1024];
                int length;
                // Copies in 1024-byte chunks until read returns -1 at the end of the asset stream.
                while ((length = is.read(buffer)) > 0) {
                    os.write(buffer, 0, length);
                }
                os.flush();
                os.close();
                is.close();
                return;
            }
        } catch (Exception e) {
            // Remove a partly written copy so the next start copies it again
            context.getApplicationContext().getDatabasePath(DB_NAME).delete();
            throw new RuntimeException("Could not copy the bundled database", e);
        }
    }


    public final void readAndExecuteSQLScript(SQLiteDatabase db, Context ctx, String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        BufferedReader reader = null;
        try {
            AssetManager manager = ctx.getAssets();
            InputStream inputStream = manager.open(filePath);
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);

            executeSQLScript(db, reader);
        } catch (IOException e) {
            // A missing or unreadable script returns quietly, so that upgrade step applies nothing
            // and the loop moves on.
            return;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    // ignored
                }
            }
        }
    }

    public final void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
        StringBuilder statement = new StringBuilder();
        // Lines are joined with newlines until one ends with ";", e.g. "CREATE TABLE t (" then "a
        // INT);" run as one statement; text after the last semicolon line is never executed.
        for (String line; (line = reader.readLine()) != null; ) {
            statement.append(line);
            statement.append("\n");
            // If statement ends with ; it should be sent to the SQLite
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());
                statement = new StringBuilder();
            }
        }
    }

    /**
     * A null where clause removes every row; the tables match those in resetDirtyToSync.
     */
    public void clearAllData(SQLiteDatabase db) {
        db.delete("category", null, null);
        db.delete("coupon", null, null);
        db.delete("member_card", null, null);
        db.delete("pantry_list", null, null);
        db.delete("picture", null, null);
        db.delete("product_history", null, null);
        db.delete("product_user", null, null);
        db.delete("recipe_book", null, null);
        db.delete("shopping_list", null, null);
        db.delete("order_category", null, null);
    }

    /**
     * Each UPDATE runs on its own, so the ten tables change together only if the caller wraps this
     * call in a transaction.
     */
    public void resetDirtyToSync(SQLiteDatabase db) {
        db.execSQL("UPDATE category SET is_dirty = 1");
        db.execSQL("UPDATE coupon SET is_dirty = 1");
        db.execSQL("UPDATE member_card SET is_dirty = 1");
        db.execSQL("UPDATE pantry_list SET is_dirty = 1");
        db.execSQL("UPDATE picture SET is_dirty = 1");
        db.execSQL("UPDATE product_history SET is_dirty = 1");
        db.execSQL("UPDATE product_user SET is_dirty = 1");
        db.execSQL("UPDATE recipe_book SET is_dirty = 1");
        db.execSQL("UPDATE shopping_list SET is_dirty = 1");
        db.execSQL("UPDATE order_category SET is_dirty = 1");
    }
}
