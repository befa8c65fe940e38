/*
 * Copies the app's SQLite database file to and from a backup folder under the directory that
 * getExternalFileDir returns, and also to and from content Uris. backupData and restoreDB copy
 * whole files with FileChannel transfers and report through a BackupListener. restoreDB first runs
 * checkDatabase on the candidate file. getAllFileBackup lists the .db files in that folder newest
 * first and prunes older automatic backups, while isVerifyAutoBackup, isAllowAutoBackup and
 * checkPermissonStorage decide whether an automatic backup should run. The folder path and the
 * database file name are repeated in several methods, so they must be changed together.
 */
package com.ixvoro.grocery.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.FileObject;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;

public class BackupUtils {
    public static final String TAG = "BackupUtils";

    /**
     * On API 30 (R) and later this returns true without checking anything. Below that, both
     * storage permissions must be granted, so one denied permission gives false.
     */
    public static boolean checkPermissonStorage(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            return true;

        int permissionRead = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int permissionWrite = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return permissionRead == PackageManager.PERMISSION_GRANTED && permissionWrite == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Storage access gates the preference: without it, auto backup is off whatever the setting
     * says. With it, an unset app_auto_backup preference counts as enabled.
     */
    public static boolean isAllowAutoBackup(Context context) {
        if (checkPermissonStorage(context)) {
            PrefManager prefHelper = new PrefManager(context);
            return prefHelper.getBoolean("app_auto_backup", true);
        } else {
            return false;
        }
    }

    /**
     * A backup is needed when no time is stored yet (app_last_auto_backup reads 0) or when the
     * day-of-month field of the current time differs from that of the stored time. Only
     * Calendar.DATE is compared.
     */
    public static boolean isVerifyAutoBackup(Context context) {
        boolean needSave = false;
        if (isAllowAutoBackup(context)) {
            PrefManager prefHelper = new PrefManager(context);
            long timeLong = prefHelper.getLong("app_last_auto_backup", 0);


            Calendar currentCal = Calendar.getInstance();
            currentCal.setTimeInMillis(new Date().getTime());
            Calendar saveCal = Calendar.getInstance();
            saveCal.setTimeInMillis(timeLong);

            if (currentCal.get(Calendar.DATE) != saveCal.get(Calendar.DATE) || timeLong == 0) { //backup new date
                needSave = true;
            }
        }
        return needSave;
    }

    /**
     * The varargs act as a flag by count alone: any argument, even false, adds the Auto-backup_
     * prefix, and no argument gives just the date in yyyy-MM-dd form. Because the name has day
     * precision, a second backup of the same kind on the same day gets the same name.
     */
    public static String getFileName(boolean... paramsVararg) {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        if(paramsVararg.length > 0){
            return "Auto-backup_" + dateFormat.format(new Date());
        }else {
            return dateFormat.format(new Date());
        }
    }

    /**
     * On API 29 (Q) and later this is the app-specific external files directory; earlier versions
     * use Environment.getExternalStoragePublicDirectory.
     */
    public static File getExternalFileDir(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return context.getExternalFilesDir(null);
        } else {
            return Environment.getExternalStoragePublicDirectory("");
        }
    }

    public static ArrayList<FileObject> getAllFileBackup(Context context) {
        ArrayList<FileObject> fileList = new ArrayList<>();

        File myFolder = new File(getExternalFileDir(context), "/data/Bigbag/database");

        if (myFolder.exists()) {
            File[] filesAll = myFolder.listFiles();
            if (filesAll != null) {
                for (File file : filesAll) {
                    // This matches ".db" anywhere in the file name, not only as the extension.
                    if (file.getName().contains(".db")) {
                        fileList.add(new FileObject(file.getPath(), file.getName(), file.lastModified()));
                    }
                }
            }
        }

        // Sorts by lastModified in descending order, so the newest backup comes first; the pruning
        // loop below relies on this order to keep the newest auto backups.
        if (fileList.size() > 0)
            Collections.sort(fileList, (fileObject, t1) -> Long.compare(t1.getCreated(), fileObject.getCreated()));

        ArrayList<FileObject> listResult = new ArrayList<>();

        int numAutoSave = 0;
        for (FileObject fileObject : fileList) {
            if(fileObject.getName().contains("Auto-backup_")) {
                // keep only the newest 7 auto backups
                if(numAutoSave >= 7) {
                    // Auto backups past the seventh are deleted from disk as well as dropped from
                    // the result, so listing backups has a side effect. For example, with ten auto
                    // backups the three oldest are removed. Files without the Auto-backup_ prefix
                    // are never counted or deleted.
                    try{
                        new File(fileObject.getPath()).delete();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    continue;
                } else {
                    numAutoSave++;
                }
            }

            listResult.add(fileObject);
        }

        return listResult;
    }

    /**
     * Creates the backup folder if needed, then copies the whole database file data.db into it as
     * getFileName(isBackupAuto) plus .db, overwriting any file with the same name. On success the
     * listener gets the backup's absolute path. A folder that cannot be created goes to onError,
     * and so does any exception, passed as its toString.
     */
    public static void backupData(Context context, BackupListener backupListener, boolean... isBackupAuto) {
        try {
            File myFolder = new File(getExternalFileDir(context), "/data/Bigbag/database");

            if (myFolder.exists() || myFolder.mkdirs()) {
                File sd = Environment.getDataDirectory();
                // The source path is built from the data directory and the package name, which
                // ties it to a database named data.db in the default databases folder.
                File data = new File(sd, "data/" + context.getPackageName() + "/databases/data.db");
                File backupDB = new File(getExternalFileDir(context), "/data/Bigbag/database/" + getFileName(isBackupAuto) + ".db");
                // try-with-resources closes both channels before the listener runs, so the backup
                // file is complete when onSuucess receives its path.
                try (FileChannel src = new FileInputStream(data).getChannel();
                     FileChannel dst = new FileOutputStream(backupDB).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }

                backupListener.onSuucess(backupDB.getAbsolutePath());
            } else {
                backupListener.onError("Unable to create directory. Retry");
            }
        } catch (Exception e) {
            backupListener.onError(e.toString());
        }
    }

    /**
     * pathFile is a file name relative to the backup folder. The file must pass checkDatabase
     * before it overwrites data.db. A rejected file reports the restore_msg_file_warning string,
     * and an exception reports its message.
     */
    public static void restoreDB(Context context, String pathFile, BackupListener backupListener) {
        try {
            File restore = new File(getExternalFileDir(context), "/data/Bigbag/database/" + pathFile);
            if (checkDatabase(restore)) {
                File sd = Environment.getDataDirectory();

                File data = new File(sd, "data/" + context.getPackageName() + "/databases/data.db");
                // Overwrites the database file in place; both channels are closed before the
                // success callback runs.
                try (FileChannel src = new FileInputStream(restore).getChannel();
                     FileChannel dst = new FileOutputStream(data).getChannel()) {
                    dst.transferFrom(src, 0, src.size());
                }

                backupListener.onSuucess(restore.getAbsolutePath());
            } else {
                backupListener.onError(context.getString(R.string.restore_msg_file_warning));
            }
        } catch (Exception e) {
            backupListener.onError(e.getMessage());
        }
    }

    /**
     * Opens the candidate read-write and lists its tables from sqlite_master, returning false as
     * soon as one table name is not in DefinitionSchema.TABLES or android_metadata. A file with no
     * tables passes, and the check does not require every expected table to be present. Errors
     * from opening or querying propagate to the caller; restoreDB catches them.
     */
    public static boolean checkDatabase(File restore) {
        // get all table name
        ArrayList<String> tables = DefinitionSchema.TABLES;
        tables.add("android_metadata"); // Android adds this table to every database on its own

        //read db
        SQLiteDatabase db = SQLiteDatabase.openDatabase(restore.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table'", null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                int column_index = cursor.getColumnIndexOrThrow("name");
                String tableName = cursor.getString(column_index);
                if (!tables.contains(tableName)) {
                    cursor.close();
                    db.close();
                    return false;
                }
                cursor.moveToNext();
            }
            cursor.close();
        }
        db.close();

        return true;
    }

    /**
     * Callback for backupData and restoreDB: onSuucess receives the absolute path of the backup or
     * restore file, and onError receives a message text.
     */
    public interface BackupListener {
        void onSuucess(String pathSave);

        void onError(String msg);
    }

    /**
     * Export database to Uri
     */
    public static void exportDB(Activity activity, Context context, String pathDBSave, Uri uri) throws IOException {
        // Streams the file at pathDBSave into the Uri through the activity's content resolver in
        // 1024-byte chunks; IOExceptions go to the caller.
        OutputStream out = null;
        InputStream in = null;
        try {
            out = activity.getContentResolver().openOutputStream(uri);
            in = new FileInputStream(pathDBSave);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Write the output file (You have now copied the file)
            out.flush();
        } finally {
            // The nested finally closes the output stream even when closing the input stream
            // throws.
            try {
                if (in != null) in.close();
            } finally {
                if (out != null) out.close();
            }
        }
    }


    /**
     * Import database from Uri
     */
    public static void importDB(Activity activity, Context context, Uri uri) throws IOException {
        // The target name is the last segment of the Uri path, with .db appended if it is missing.
        // For example, a path ending in /backup becomes backup.db in the backup folder. An
        // existing file with that name is overwritten.
        String path = uri.getPath();
        String dbNameFile = path.substring(path.lastIndexOf("/") + 1);
        if (!dbNameFile.endsWith(".db")) dbNameFile += ".db";
        String newPathDb = getExternalFileDir(context) + "/data/Bigbag/database/" + dbNameFile;

        OutputStream out = null;
        InputStream in = null;

        try {
            out = new FileOutputStream(newPathDb);
            in = activity.getContentResolver().openInputStream(uri);

            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            // Write the output file (You have now copied the file)
            out.flush();
        } finally {
            try {
                if (in != null) in.close();
            } finally {
                if (out != null) out.close();
            }
        }
    }
}
