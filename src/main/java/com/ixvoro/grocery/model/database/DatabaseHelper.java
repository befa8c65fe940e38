/*
 * Opens and migrates the app's SQLite database "data.db" and hands out the data access objects
 * that work on it. getInstance keeps one helper built on the application context. openDataBase
 * opens a writable connection, which lets SQLiteOpenHelper run onUpgrade when the stored version
 * is below DB_VERSION, and then builds every DAO on that one connection in static fields.
 * onUpgrade first replays per-version SQL scripts from the assets and then runs Java conversions
 * that rewrite existing rows: picture links, per-list category order and bought counts.
 * copyDatabase, clearAllData and resetDirtyToSync are standalone maintenance operations on the
 * file or on the same ten data tables.
 */
package com.ixvoro.grocery.model.database;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.ixvoro.grocery.model.converter.CategoryConverter;
import com.ixvoro.grocery.model.converter.HistoryConverter;
import com.ixvoro.grocery.model.converter.OrderCategoryConverter;
import com.ixvoro.grocery.model.converter.ProductConverter;
import com.ixvoro.grocery.model.converter.ProductImageConverter;
import com.ixvoro.grocery.model.converter.ShoppingListConverter;
import com.ixvoro.grocery.model.dao.CategoryDao;
import com.ixvoro.grocery.model.dao.CategoryDaoImpl;
import com.ixvoro.grocery.model.dao.CouponDao;
import com.ixvoro.grocery.model.dao.CouponDaoImpl;
import com.ixvoro.grocery.model.dao.ItemHistoryDao;
import com.ixvoro.grocery.model.dao.ItemHistoryDaoImpl;
import com.ixvoro.grocery.model.dao.MemberCardDao;
import com.ixvoro.grocery.model.dao.MemberMemberCardDaoImpl;
import com.ixvoro.grocery.model.dao.OrderCategoryDao;
import com.ixvoro.grocery.model.dao.OrderCategoryDaoImpl;
import com.ixvoro.grocery.model.dao.PantryListDao;
import com.ixvoro.grocery.model.dao.PantryListDaoImpl;
import com.ixvoro.grocery.model.dao.ProductDao;
import com.ixvoro.grocery.model.dao.ProductDaoImpl;
import com.ixvoro.grocery.model.dao.ProductImageDao;
import com.ixvoro.grocery.model.dao.ProductImageDaoImpl;
import com.ixvoro.grocery.model.dao.RecipeBookDao;
import com.ixvoro.grocery.model.dao.RecipeBookDaoImpl;
import com.ixvoro.grocery.model.dao.ShoppingListDao;
import com.ixvoro.grocery.model.dao.ShoppingListDaoImpl;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.ShoppingList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Used both as the asset name in copyDatabase and as the file name given to SQLiteOpenHelper,
     * so the bundled asset and the on-device file share one name.
     */
    public static final String DB_NAME = "data.db";
    public static final String TAG = "SQLite";

    // Explicitly identify the requirement that a new migration should be set once there is a new database change.
    // If modified, please check upgrade and convert methods.
    public static final int DB_VERSION = 23;

    // Singleton implementation
    public static DatabaseHelper instance;

    // Database Access Objects
    public static ProductDao productDao;
    /**
     * Like productDao above, these static DAOs stay null until openDataBase runs and are replaced
     * together each time it opens a fresh connection, so callers must open the database before
     * using any of them.
     */
    public static ShoppingListDao shoppingListDao;
    public static CategoryDao categoryDao;
    public static PantryListDao pantryListDao;
    public static ItemHistoryDao historyDao;
    public static RecipeBookDao recipeBookDao;
    public static ProductImageDao productImageDao;
    public static MemberCardDao memberCardDao;
    public static CouponDao couponDao;
    public static OrderCategoryDao orderCategoryDao;

    /**
     * Holds the context given to the constructor, which is the application context when built
     * through getInstance; onUpgrade uses it to open the migration scripts in the assets.
     */
    public final Context mContext;

    /**
     * Creates the helper only on the first call, using the application context so the singleton
     * does not hold on to an activity; later calls ignore their argument and return the same
     * instance.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null)   {
            instance = new DatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Passes DB_VERSION to SQLiteOpenHelper, which compares it with the version stored in the file
     * when a connection is first opened and calls onUpgrade if the file is older.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    /**
     * Creates no tables, so a file that SQLiteOpenHelper creates from scratch gets no schema here;
     * the tables must already exist in the file, such as the bundled copy written by copyDatabase.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // do nothing here
    }

    /**
     * Set only by openDataBase; all DAOs and resetDirtyToSync work through this one connection,
     * and it is null until the database has been opened.
     */
    public SQLiteDatabase myDatabase;


    /**
     * Synchronized and guarded by isOpen, so repeated calls reuse the existing connection and
     * DAOs; only when no connection is open does it open one, which may run onUpgrade, and rebuild
     * all ten DAOs on it.
     */
    public synchronized void openDataBase() throws SQLException{
        if (!isOpen()) {
            myDatabase = this.getWritableDatabase();

            // Instantiates database access objects
            productDao = new ProductDaoImpl(myDatabase);
            shoppingListDao = new ShoppingListDaoImpl(myDatabase);
            categoryDao = new CategoryDaoImpl(myDatabase);
            pantryListDao = new PantryListDaoImpl(myDatabase);
            historyDao = new ItemHistoryDaoImpl(myDatabase);
            recipeBookDao = new RecipeBookDaoImpl(myDatabase);
            productImageDao = new ProductImageDaoImpl(myDatabase);
            memberCardDao = new MemberMemberCardDaoImpl(myDatabase);
            couponDao = new CouponDaoImpl(myDatabase);
            orderCategoryDao = new OrderCategoryDaoImpl(myDatabase);
        }
    }

    /**
     * False before the first openDataBase and after the connection has been closed, which is what
     * makes openDataBase open a new one.
     */
    public boolean isOpen(){
        if (myDatabase != null) {
            return myDatabase.isOpen();
        }
        return false;
    }

    /**
     * Copies the bundled database from the assets into the app's databases directory
     */
    public boolean copyDatabase(Context context)     {
        InputStream mInput = null;
        OutputStream mOutput = null;
        try {

            // The target path is built from the package name and the databases folder, ending in
            // DB_NAME, the same name as the asset.
            mInput      = context.getAssets().open(DB_NAME);
            String      outFileName = "data" + File.separator + "data" + File.separator + context.getPackageName() + File.separator + "databases" + File.separator + DB_NAME;
            mOutput = new FileOutputStream(outFileName);
            // Copies in 1024-byte chunks; read returns -1 at the end of the stream, which ends the
            // loop.
            byte[]       mBuffer = new byte[1024];
            int          mLength;
            while ((mLength = mInput.read(mBuffer)) > 0) {
                mOutput.write(mBuffer, 0, mLength);
            }
            mOutput.flush();
            mOutput.close();
            mInput.close();
            return true;
        } catch (Exception e) {
            // Any failure, such as a missing asset or a target that cannot be written, is reported
            // only as false.
            return false;
        } finally {
            // The streams are closed again here so they are released even when the copy fails part
            // way; closing an already closed stream has no effect.
            try {
                if (mOutput != null) {
                    mOutput.close();
                }
            } catch (IOException e) {
            }
            try {
                if (mInput != null) {
                    mInput.close();
                }
            } catch (IOException e) {
            }
        }
    }

    /**
     * Returns null until openDataBase has run.
     */
    public SQLiteDatabase getMyDatabase() {
        return myDatabase;
    }

    /**
     * Runs every script step from oldVersion up to newVersion before any Java conversion, so the
     * conversions see the final schema. For example, upgrading from 16 to 23 runs
     * from_16_to_17.sql through from_22_to_23.sql, then convertTablePicture,
     * convertOrderCategoryList and migrateBoughtItems; from 19 only the last two conversions run.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            for (int i = oldVersion; i < newVersion; i++) {
                // Each step's file is named after its two versions, so every raise of DB_VERSION
                // needs a matching script in the assets.
                String fileName = String.format("from_%s_to_%s.sql", i, i+1);
                readAndExecuteSQLScript(db, mContext, fileName);
            }
            if (oldVersion < 18) {
                convertTablePicture(db);
            }
            if (oldVersion < 20) {
                convertOrderCategoryList(db);
            }

            if (oldVersion < 23) {
                migrateBoughtItems(db);
            }

        } catch (Exception e) {
            // A failed step aborts the upgrade, so the version is not raised.
            throw new RuntimeException(e);
        }
    }

    /**
     * Adds one purchase to the history for each product row that is on a shopping list and was
     * checked at a time other than its creation. Rows are read in name order and passed one by one
     * to updateBoughtCountTohistory, so two such rows with the same name add two purchases to that
     * name's history. Any exception ends the pass and the upgrade continues.
     */
    private void migrateBoughtItems(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            // Get names of the products that have been checked off
            cursor = db.rawQuery("SELECT name FROM product_user " +
                    "WHERE (id_shopping_list <> '' AND created <> last_checked)" +
                    "ORDER BY name COLLATE UNICODE, last_checked DESC", null);
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    updateBoughtCountTohistory(db, cursor.getString(cursor.getColumnIndexOrThrow("name")));
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Takes the newest non-deleted history row with the given name (sorted by updated descending,
     * first row used), adds one to its bought count and sets last bought to now. When no row
     * matches, nothing is written. Both branches raise the count by one: 0 becomes 1, 3 becomes 4.
     */
    private void updateBoughtCountTohistory(SQLiteDatabase database, String name) {
        Cursor cursor = null;
        try {
            String[] selectionArgs = new String[]{HistoryConverter.escape(name)};
            String selection = "name = ? AND is_deleted = 0";
            cursor = database.query("product_history", DefinitionSchema.PRODUCT_HISTORY_COLUMNS, selection, selectionArgs, null, null, "updated desc");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ItemHistory item = HistoryConverter.cursorToEntity(cursor);
                if (item.getBoughtCount() == 0) {
                    item.setBoughtCount(1);
                } else {
                    item.setBoughtCount(item.getBoughtCount() + 1);
                }
                item.setLastBought(new Date());
                selection = "id = ?";
                selectionArgs = new String[]{item.getId()};
                // The update matches on the id alone, so only the chosen newest row changes even
                // when older rows share the name.
                database.update("product_history", HistoryConverter.toContentValues(item), selection, selectionArgs);

            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * For each non-deleted picture linked to a product or a history entry, loads the linked row,
     * attaches the picture entity to it, marks it dirty and writes it back, so the link is stored
     * on the product and history rows. A failure on one picture is caught inside the loop and the
     * next picture is still processed.
     */
    private void convertTablePicture(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            String query = "SELECT * FROM picture WHERE (id_product != '' OR id_history != '') AND is_deleted = 0";
            cursor = db.rawQuery(query, null);
            // With no linked pictures there is nothing to convert; the finally block still closes
            // the cursor.
            if (cursor == null || cursor.getCount() <= 0) {
                return;
            }

            //Move to first row
            if (cursor.moveToFirst()) {
                while (true) {
                    try {
                        ProductImage image = ProductImageConverter.cursorToEntity(cursor);

                        // Convert product histories
                        if (StringUtils.isNotEmpty(image.getItemHistory().getId())) {
                            String selection = "id = ? AND is_deleted = 0";
                            String[] selectionArgs = new String[]{image.getItemHistory().getId()};
                            // Only a non-deleted history row with that id is updated; if none is
                            // found, this side of the picture is left as it was.
                            Cursor c = db.query("product_history", DefinitionSchema.PRODUCT_HISTORY_COLUMNS, selection, selectionArgs, null, null, null);
                            try {
                                if (c != null && c.getCount() > 0) {
                                    c.moveToFirst();
                                    ItemHistory item = HistoryConverter.cursorToEntity(c);

                                    item.setProductImage(image);
                                    item.setDirty(true);
                                    selection = "id = ?";
                                    selectionArgs = new String[]{String.valueOf(item.getId())};
                                    db.update("product_history", HistoryConverter.toContentValues(item), selection, selectionArgs);
                                }
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }
                        }

                        // Convert product image
                        if (StringUtils.isNotEmpty(image.getProduct().getId())) {
                            String selection = "id = ? AND is_deleted = 0";
                            String[] selectionArgs = new String[]{image.getProduct().getId()};
                            // Same lookup as for history, against product_user; a missing or
                            // deleted product leaves the product side unchanged.
                            Cursor c = db.query("product_user", DefinitionSchema.PRODUCT_COLUMNS, selection, selectionArgs, null, null, null);
                            try {
                                if (c != null && c.getCount() > 0) {
                                    c.moveToFirst();
                                    Product product = ProductConverter.cursorToEntity(c);

                                    product.setDirty(true);
                                    product.setProductImage(image);
                                    selection = "id = ?";
                                    selectionArgs = new String[]{String.valueOf(product.getId())};

                                    db.update("product_user", ProductConverter.toContentValues(product), selection, selectionArgs);
                                }
                            } finally {
                                if (c != null) {
                                    c.close();
                                }
                            }

                            // Reset product image history id
                            image.setItemHistory(new ItemHistory());
                        }
                    } catch (Exception e) {
                        // Skip this picture and continue with the next one
                    }

                    // moveToNext returns false at the last row, which ends the loop.
                    if (!cursor.moveToNext()) {
                         break;
                    }
                }
            }

            while (cursor.moveToNext()) {

            }

        } catch (Exception e) {

        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Creates one order_category row for every pair of non-deleted shopping list and non-deleted
     * category, giving each category its position in the order_view ordering. For example, with
     * categories A, B, C sorted by order_view and lists L1 and L2, it inserts L1-A, L1-B, L1-C
     * with orders 0, 1, 2, and the same three orders for L2.
     */
    private void convertOrderCategoryList(SQLiteDatabase db) {
        Cursor cursor = null;
        try {
            ArrayList<Category> categories = new ArrayList<>();
            // Categories are read once and reused for every list, so each list starts with the
            // same category order.
            Cursor c = db.rawQuery("SELECT * FROM category WHERE is_deleted = 0 ORDER BY order_view", null);
            if (c != null) {
                //Move to first row
                c.moveToFirst();
                while (true) {
                    if (c.isAfterLast()) {
                        break;
                    }
                    Category category = CategoryConverter.cursorToEntity(c);
                    categories.add(category);

                    //Move to next row
                    c.moveToNext();
                }
                c.close();
            }

            // Without categories there are no rows to create, so the shopping lists are not even
            // read.
            if (categories.size() <= 0) {
                return;
            }

            String query = "SELECT * FROM shopping_list WHERE is_deleted = 0";
            cursor = db.rawQuery(query, null);
            if (cursor != null && cursor.getCount() > 0) {
                //Move to first row
                if (cursor.moveToFirst()) {
                    while (true) {
                        try {
                            ShoppingList shoppingList = ShoppingListConverter.cursorToEntity(cursor);
                            for (Category category : categories) {
                                try {
                                    // Add new list order
                                    int order = categories.indexOf(category);
                                    // The id is the list id, a hyphen and the category id, one per
                                    // pair; SQLiteDatabase.insert returns -1 instead of throwing
                                    // when a row cannot be inserted, such as on a constraint
                                    // conflict, so such a pair is passed over.
                                    db.insert("order_category", null, OrderCategoryConverter.toContentValues(new OrderCategory(shoppingList.getId() + "-" + category.getId(), order, category, shoppingList, false, new Date().getTime(), true)));
                                } catch (Exception e) {
                                    // Skip this category and continue with the next one
                                }
                            }
                        } catch (Exception e) {
                            // Skip this shopping list and continue with the next one
                        }

                        if (!cursor.moveToNext()) {
                            break;
                        }
                    }
                }

                while (cursor.moveToNext()) {

                }
            }
        } catch (Exception e) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Execute the sql script to upgrade to the next version
     */
    private void readAndExecuteSQLScript(SQLiteDatabase db, Context context, String script) {
        // An empty name means there is no script, so nothing is read.
        if (TextUtils.isEmpty(script)) {
            return;
        }
        AssetManager assetManager = context.getAssets();
        BufferedReader reader = null;

        try {
            // A missing asset raises IOException, which is caught so that step runs no SQL; an SQL
            // error from a statement is not an IOException and passes up to onUpgrade.
            InputStream inputStream = assetManager.open(script);
            InputStreamReader isr = new InputStreamReader(inputStream);
            reader = new BufferedReader(isr);
            executeSQLScript(db, reader);
        } catch (IOException e) {
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {

                }
            }
        }
    }

    /**
     * Read data from script file and execute it.
     *
     * @throws IOException
     */
    private void executeSQLScript(SQLiteDatabase db, BufferedReader reader) throws IOException {
        // Builds statements by joining lines with newlines until a line ends with a semicolon,
        // then runs the collected text with one execSQL. A statement such as "CREATE TABLE t (",
        // "a TEXT", ");" spans three lines and runs when the third arrives. A semicolon followed
        // by trailing spaces does not end a statement, and text after the last terminated line
        // never runs.
        StringBuilder statement = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            statement.append(line);
            statement.append("\n");
            if (line.endsWith(";")) {
                db.execSQL(statement.toString());

                statement = new StringBuilder();
            }
        }
    }


    /**
     * Deletes every row of the ten data tables while keeping the tables; a null where clause makes
     * delete match all rows. It is static and takes the connection as an argument, so it needs no
     * helper instance.
     */
    public static void clearAllData(SQLiteDatabase database) {
        database.delete("category", null, null);
        database.delete("coupon", null, null);
        database.delete("member_card", null, null);
        database.delete("pantry_list", null, null);
        database.delete("picture", null, null);
        database.delete("product_history", null, null);
        database.delete("product_user", null, null);
        database.delete("recipe_book", null, null);
        database.delete("shopping_list", null, null);
        database.delete("order_category", null, null);
    }

    /**
     * Sets is_dirty to 1 on every row of the same ten tables; it uses myDatabase, so openDataBase
     * must have run first.
     */
    public void resetDirtyToSync() {
        myDatabase.execSQL("UPDATE category SET is_dirty = 1");
        myDatabase.execSQL("UPDATE coupon SET is_dirty = 1");
        myDatabase.execSQL("UPDATE member_card SET is_dirty = 1");
        myDatabase.execSQL("UPDATE pantry_list SET is_dirty = 1");
        myDatabase.execSQL("UPDATE picture SET is_dirty = 1");
        myDatabase.execSQL("UPDATE product_history SET is_dirty = 1");
        myDatabase.execSQL("UPDATE product_user SET is_dirty = 1");
        myDatabase.execSQL("UPDATE recipe_book SET is_dirty = 1");
        myDatabase.execSQL("UPDATE shopping_list SET is_dirty = 1");
        myDatabase.execSQL("UPDATE order_category SET is_dirty = 1");
    }

}
