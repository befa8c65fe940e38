/*
 * Tests backup, listing and restore of the app database through BackupUtils under Robolectric.
 * Environment's data directory is shadowed to a folder beside the test app's data directory, and
 * setUp links the device-style app path there to the real data directory, so BackupUtils reaches
 * the live database. setUp then seeds a "Week" list with two products. A listener records the
 * success path in result[0] and the error message in result[1], and tests assert on them right
 * after each call.
 */
package com.ixvoro.grocery.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.model.entity.FileObject;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.BackupUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/** BackupUtils on its own (the app keeps it behind the upgrade prompt): backup, listing and restore of data.db. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BackupUtilsTest.ShadowDataDirectory.class)
public class BackupUtilsTest {
    /** The device's data partition, inside the test's temporary folder instead of the host's /data. */
    @Implements(Environment.class)
    public static class ShadowDataDirectory extends ShadowEnvironment {
        /**
         * Places the device data partition beside the app's data directory, inside Robolectric's
         * temporary folder.
         */
        @Implementation
        protected static File getDataDirectory() {
            return new File(RuntimeEnvironment.getApplication().getDataDir().getParentFile(), "device-data");
        }
    }

    private Application app;
    private ProductService products;
    private ShoppingList week;
    /**
     * Slot 0 holds the path reported on success and slot 1 the error message; both stay null until
     * the listener fires.
     */
    private final String[] result = new String[2];
    private final BackupUtils.BackupListener listener = new BackupUtils.BackupListener() {
        @Override
        public void onSuucess(String pathSave) {
            result[0] = pathSave;
        }

        @Override
        public void onError(String msg) {
            result[1] = msg;
        }
    };

    @Before
    public void setUp() throws Exception {
        app = AppTestSupport.freshDatabase();
        // On a device the app's data directory is <data>/data/<package>, the path BackupUtils reads.
        Path device = new File(Environment.getDataDirectory(), "data/" + app.getPackageName()).toPath();
        // Ensures the link is made inside the temporary folder and not on the host.
        assertTrue(device.startsWith(app.getDataDir().getParentFile().toPath()));
        Files.createDirectories(device.getParent());
        // Removes a link left by an earlier test, because createSymbolicLink fails when the path
        // already exists.
        Files.deleteIfExists(device);
        Files.createSymbolicLink(device, app.getDataDir().toPath());

        products = new ProductService(app);
        ShoppingListService lists = new ShoppingListService(app);
        week = lists.createShoppingList("Week");
        // Imports two products, Milk and Bread, into the Week list.
        lists.addProductShared("Week", products.readDataReceiveShared("Milk\nBread"));
    }

    private File folder() {
        // The backup folder under the external files dir; mkdirs lets tests write files into it
        // before any backup has run.
        File folder = new File(BackupUtils.getExternalFileDir(app), "data/Bigbag/database");
        folder.mkdirs();
        return folder;
    }

    @Test
    public void backupIsListedAndRestoresTheItems() {
        assertEquals(2, products.getByShoppingList(week.getId()).size());
        BackupUtils.backupData(app, listener);
        // The backup file is getFileName plus ".db", so this call must give the same name that
        // backupData used.
        String name = BackupUtils.getFileName() + ".db";
        assertEquals(new File(folder(), name).getAbsolutePath(), result[0]);
        ArrayList<FileObject> files = BackupUtils.getAllFileBackup(app);
        assertEquals(1, files.size());
        assertEquals(name, files.get(0).getName());

        for (Product product : products.getByShoppingList(week.getId())) {
            products.deleteProductFromList(product);
        }
        assertEquals(0, products.getByShoppingList(week.getId()).size());

        // Cleared so the assertion below proves that the restore itself reported success.
        result[0] = null;
        BackupUtils.restoreDB(app, name, listener);
        assertEquals(null, result[1]);
        assertEquals(new File(folder(), name).getAbsolutePath(), result[0]);
        // The cached helper still holds the connection opened before the restore, so it is closed
        // and cleared before the restored file is read.
        SQLiteHelper.getInstance(app).close();
        SQLiteHelper.instance = null;
        assertEquals(2, new ProductService(app).getByShoppingList(week.getId()).size());
    }

    @Test
    public void restoreRefusesADatabaseWithForeignTables() {
        // A database whose only table is not one of the app's.
        SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(new File(folder(), "other.db"), null);
        other.execSQL("CREATE TABLE notes (text TEXT)");
        other.close();
        BackupUtils.restoreDB(app, "other.db", listener);
        // The refusal reports the warning string, reports no success path, and the live data keeps
        // its two products.
        assertEquals(app.getString(R.string.restore_msg_file_warning), result[1]);
        assertEquals(null, result[0]);
        assertEquals(2, products.getByShoppingList(week.getId()).size());
    }

    @Test
    public void listingKeepsTheSevenNewestAutoBackupsAndEveryManualOne() throws Exception {
        // A name without the Auto-backup prefix is a manual backup, which the listing never trims.
        File manual = new File(folder(), "2024-01-01.db");
        Files.write(manual.toPath(), new byte[1]);
        manual.setLastModified(1_000L);
        for (int day = 1; day <= 9; day++) {
            File auto = new File(folder(), "Auto-backup_2024-01-0" + day + ".db");
            Files.write(auto.toPath(), new byte[1]);
            // Modification times rise with the day, so day 9 is the newest.
            auto.setLastModified(day * 100_000L);
        }
        ArrayList<FileObject> files = BackupUtils.getAllFileBackup(app);
        // Worked: of the 9 auto backups the newest 7 (days 3 to 9) are kept, plus the 1 manual
        // file, giving 8 sorted newest first; the manual file is the oldest, so it comes last.
        assertEquals(8, files.size());
        assertEquals("Auto-backup_2024-01-09.db", files.get(0).getName());
        assertEquals("2024-01-01.db", files.get(7).getName());
        // Trimmed backups are deleted from disk: days 1 and 2 are gone, day 3 stays.
        assertFalse(new File(folder(), "Auto-backup_2024-01-02.db").exists());
        assertTrue(new File(folder(), "Auto-backup_2024-01-03.db").exists());
    }
}
