/*
 * Checks the app's SQLite store under Robolectric in three areas. First, the bundled database file
 * is put in place with the expected version and exactly the schema's tables. Second, every entity
 * service follows the same rules for create, sync update, soft delete and hard delete. Third, a
 * product row keeps its escaped name, its reused field_1 and field_2 columns and its JSON form.
 * checkStore runs the four store steps in a fixed order and reads the flags back through row, so
 * each step is checked against the state the one before it left.
 */
package com.ixvoro.grocery.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.ProductConverter;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.service.ProductImageService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.service.ShoppingListService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

/** The bundled database and the services' store rules, on the real SQLite database. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static singleton makes getInstance build a new helper for this test's
        // application; without it the helper from a previous test would be reused.
        SQLiteHelper.instance = null;
        // checkAndInitDB runs before getInstance; the first test then expects a non-empty database
        // file under DB_NAME and the bundled version.
        SQLiteHelper.checkAndInitDB(app);
        db = SQLiteHelper.getInstance(app).getSqiteDB();
    }

    @Test
    public void bundledDatabaseIsCopiedWithEveryTableAndSortsWithUnicodeCollation() {
        // File.length returns 0 for a missing file, so a length above zero shows the file exists
        // and has content.
        assertTrue(app.getDatabasePath(SQLiteHelper.DB_NAME).length() > 0);
        assertEquals(SQLiteHelper.DB_VERSION, db.getVersion());
        ArrayList<String> tables = new ArrayList<>();
        // android_metadata and sqlite_sequence are created by Android and SQLite themselves, so
        // they are left out before comparing with the schema list.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT IN ('android_metadata', 'sqlite_sequence')", null)) {
            while (c.moveToNext()) tables.add(c.getString(0));
        }
        // Containment both ways makes the two sets of names equal regardless of order, so an extra
        // table fails as surely as a missing one.
        assertTrue(tables.containsAll(DefinitionSchema.TABLES) && DefinitionSchema.TABLES.containsAll(tables));
        // SQLite rejects a query naming a column that does not exist, so querying every table with
        // its declared columns also checks the columns, not just the table names.
        for (String table : DefinitionSchema.TABLES) db.query(table, columns(table), null, null, null, null, null).close();

        HistoryService history = new HistoryService(app);
        // Inserted as cherry, Banana, apple; a plain binary sort would give [Banana, apple,
        // cherry] because uppercase letters sort first, so the expected order needs a collation
        // that ignores case.
        for (String name : new String[]{"cherry", "Banana", "apple"}) history.addHistory(name);
        assertEquals("[apple, Banana, cherry]", history.getAutoComplete().toString());
    }

    /**
     * Maps a table name to its column array; any name without a case falls to the member card
     * columns, so a table added to DefinitionSchema.TABLES needs its own case here.
     */
    private static String[] columns(String table) {
        switch (table) {
            case "category": return DefinitionSchema.CATEGORY_COLUMNS;
            case "order_category": return DefinitionSchema.ORDER_CATEGORY_COLUMNS;
            case "shopping_list": return DefinitionSchema.SHOPPING_LIST_COLUMNS;
            case "pantry_list": return DefinitionSchema.PANTRY_LIST_COLUMNS;
            case "product_user": return DefinitionSchema.PRODUCT_COLUMNS;
            case "product_history": return DefinitionSchema.PRODUCT_HISTORY_COLUMNS;
            case "picture": return DefinitionSchema.PRODUCT_IMAGE_COLUMNS;
            case "recipe_book": return DefinitionSchema.RECIPE_BOOK_COLUMNS;
            case "coupon": return DefinitionSchema.COUPON_COLUMNS;
            default: return DefinitionSchema.MEMBER_CARD_COLUMNS;
        }
    }

    /**
     * A local save marks the row dirty and stamps it; a sync save stores it as given; a soft
     * delete keeps the row, flagged deleted and dirty; a hard delete removes it.
     */
    private <T> void checkStore(String table, String id, T entity, Consumer<T> create,
                                BiConsumer<T, Boolean> update, Consumer<T> softDelete, Consumer<T> delete) {
        // The time is taken before create, so updated >= before proves the stamp was set during
        // the call; for example, before = 1000 needs a stored updated of at least 1000.
        long before = new Date().getTime();
        create.accept(entity);
        // row returns {is_dirty, updated, is_deleted}, so index 0 is the dirty flag.
        assertEquals(table, 1, row(table, id)[0]);
        assertTrue(table, row(table, id)[1] >= before);
        set(entity, "setDirty", boolean.class, false);
        set(entity, "setUpdated", long.class, 1234L);
        // The entity was set clean with updated 1234 just before, so reading back 0 and 1234 shows
        // that update with true stored the values as given instead of marking and stamping the row
        // again.
        update.accept(entity, true);
        assertEquals(table, 0, row(table, id)[0]);
        assertEquals(table, 1234, row(table, id)[1]);
        // Each caller passes its own soft delete. It is markDeleted, setDeleted(true) followed by
        // a local update, or deleteProductFromList for products. Either way the row must end
        // flagged deleted and dirty again, even though the step before cleared dirty.
        softDelete.accept(entity);
        assertEquals(table, 1, row(table, id)[2]);
        assertEquals(table, 1, row(table, id)[0]);
        // The hard delete must remove the row completely, so row finds nothing and returns null.
        delete.accept(entity);
        assertNull(table, row(table, id));
    }

    /**
     * T has no bound, so the setters are reached by name; getMethod needs the exact parameter
     * type, which is why callers pass boolean.class or long.class and not the wrapper classes.
     */
    private static void set(Object entity, String setter, Class<?> type, Object value) {
        try {
            entity.getClass().getMethod(setter, type).invoke(entity, value);
        } catch (ReflectiveOperationException e) {
            // A missing setter or a failing call becomes an assertion failure, so it fails the
            // test rather than being skipped.
            throw new AssertionError(e);
        }
    }

    /** is_dirty, updated and is_deleted of a row, or null when there is none. */
    private long[] row(String table, String id) {
        // A table name cannot be bound as an SQL argument, so it is concatenated, while id is
        // bound.
        try (Cursor c = db.rawQuery("SELECT is_dirty, updated, is_deleted FROM " + table + " WHERE id = ?", new String[]{id})) {
            // moveToFirst returns false when no row matches, which gives null, the result the
            // hard-delete check expects.
            return c.moveToFirst() ? new long[]{c.getLong(0), c.getLong(1), c.getLong(2)} : null;
        }
    }

    @Test
    public void everyKindIsCreatedUpdatedSoftAndHardDeletedUnderTheSyncRule() {
        ShoppingListService lists = new ShoppingListService(app);
        ShoppingList list = new ShoppingList();
        list.setId("L");
        checkStore("shopping_list", "L", list, lists::create, lists::update, lists::markDeleted, lists::delete);

        PantryListService pantries = new PantryListService(app);
        PantryList pantry = new PantryList();
        pantry.setId("P");
        // Pantry lists are soft-deleted by setting the flag and calling the one-argument update,
        // which is a local save and so must mark the row dirty again by itself.
        checkStore("pantry_list", "P", pantry, pantries::create, pantries::update,
                e -> { e.setDeleted(true); pantries.update(e); }, pantries::delete);

        CategoryService categories = new CategoryService(app);
        Category category = new Category();
        category.setId("C");
        checkStore("category", "C", category, categories::create, categories::update,
                categories::markDeleted, categories::delete);
        OrderCategory order = new OrderCategory();
        order.setId("L-C");
        // Order rows go through CategoryService's order methods, with the same
        // flag-and-local-update soft delete as pantry lists.
        checkStore("order_category", "L-C", order, categories::createOrder, categories::updateOrder,
                e -> { e.setDeleted(true); categories.updateOrder(e); }, categories::deleteOrder);

        ProductService products = new ProductService(app);
        Product product = new Product();
        product.setId("I");
        // Products are soft-deleted through deleteProductFromList; the next test checks what reads
        // return after that call.
        checkStore("product_user", "I", product, products::create, products::update,
                products::deleteProductFromList, products::delete);

        HistoryService histories = new HistoryService(app);
        ItemHistory history = new ItemHistory();
        history.setId("H");
        checkStore("product_history", "H", history, histories::create, histories::update,
                histories::markDeleted, histories::delete);

        ProductImageService images = new ProductImageService(app);
        ProductImage image = new ProductImage();
        image.setId("G");
        checkStore("picture", "G", image, images::create, images::update,
                images::markDeleted, images::delete);

        RecipeBookService recipes = new RecipeBookService(app);
        RecipeBook recipe = new RecipeBook();
        recipe.setId("R");
        checkStore("recipe_book", "R", recipe, recipes::create, recipes::update,
                recipes::markDeleted, recipes::delete);

        CouponService coupons = new CouponService(app);
        Coupon coupon = new Coupon();
        coupon.setId("K");
        checkStore("coupon", "K", coupon, coupons::create, coupons::update,
                coupons::markDeleted, coupons::delete);

        MemberCardService cards = new MemberCardService(app);
        MemberCard card = new MemberCard();
        card.setId("M");
        checkStore("member_card", "M", card, cards::create, cards::update,
                cards::markDeleted, cards::delete);
    }

    @Test
    public void softDeletedRowsLeaveTheReadsButStayCountedForSync() {
        ProductService products = new ProductService(app);
        Product product = new Product();
        product.setId("I");
        product.setName("Tea");
        products.create(product);
        assertEquals("Tea", products.findProductById("I").getName());
        products.deleteProductFromList(product);
        // After the soft delete the lookup returns a product with an empty id rather than null; a
        // null result would throw here on getId.
        assertEquals("", products.findProductById("I").getId());
        // countById and getRecordDirty both still see the flagged row, so the deletion is counted
        // and included among the dirty records sent to sync.
        assertEquals(1, products.countById("I"));
        assertEquals(1, products.getRecordDirty().size());
    }

    @Test
    public void productRowsRoundTripToSyncJsonWithEscapedNamesAndOverloadedFields() throws Exception {
        ShoppingListService lists = new ShoppingListService(app);
        ShoppingList list = lists.createShoppingList("Week");
        ProductService products = new ProductService(app);

        Product onList = new Product();
        onList.setId("a");
        // The name has padding spaces and an apostrophe, so both the trimming and the escaping
        // show up in the stored column.
        onList.setName(" cook's oil ");
        onList.setShoppingList(list);
        onList.setSnoozeDate(new Date(5000));
        products.create(onList);
        try (Cursor c = db.rawQuery("SELECT name, field_1, field_2 FROM product_user WHERE id = 'a'", null)) {
            c.moveToFirst();
            // Stored trimmed and with the apostrophe as the HTML entity &#39;.
            assertEquals("cook&#39;s oil", c.getString(0));
            // On a shopping list field_1 holds the snooze date in milliseconds; field_2 stays null
            // because this product has no recipe.
            assertEquals(5000, c.getLong(1));
            assertTrue(c.isNull(2));
        }
        // The lookup uses the unescaped name and still finds the row, and the read gives the name
        // back unescaped.
        Product read = products.getByNameAndShoppingList("cook's oil", list.getId());
        assertEquals("cook's oil", read.getName());
        assertEquals(5000, read.getSnoozeDate().getTime());
        // An unset expiry comes back as a Date at 0, not null.
        assertEquals(0, read.getExpired().getTime());
        JSONObject json = ProductConverter.objectToJson(read);
        assertEquals("cook's oil", json.getString("name"));
        assertEquals(5000, json.getLong("snooze"));
        // The JSON carries the readable name, the snooze time and an empty string, not a missing
        // key, for a product without a recipe.
        assertEquals("", json.getString("recipe_book_id"));

        // On a pantry list field_1 is the expiry date, and it wins over a snooze date.
        PantryList pantry = new PantryListService(app).createPantryList("Home");
        read.setPantryList(pantry);
        read.setExpired(new Date(9000));
        products.update(read);
        Product inPantry = products.findProductById("a");
        assertEquals(9000, inPantry.getExpired().getTime());
        // field_1 holds one value, so once the product is on a pantry list the same column reads
        // as the expiry 9000, and the earlier snooze 5000 reads back as 0.
        assertEquals(0, inPantry.getSnoozeDate().getTime());
        assertEquals(9000, ProductConverter.objectToJson(inPantry).getLong("expired"));

        // field_2 is the recipe id; only ingredients have one.
        RecipeBook recipe = new RecipeBook();
        recipe.setId("r1");
        new RecipeBookService(app).create(recipe);
        // addProductIngredients returns the new product, whose recipe id is stored in field_2.
        Product ingredient = new RecipeBookService(app).addProductIngredients("Flour", recipe);
        assertEquals("r1", ProductConverter.objectToJson(products.findProductById(ingredient.getId())).getString("recipe_book_id"));
        // The ingredient autocomplete now lists the one ingredient added.
        assertEquals("[Flour]", new RecipeBookService(app).getAutoCompleteIngredients().toString());

        // A pulled row (flags come back from the server as 0/1) is stored as it came: not dirty.
        json = ProductConverter.objectToJson(products.findProductById(ingredient.getId()));
        // put returns the same JSONObject, so the two flags are set in one chained call.
        json.put("is_deleted", 0).put("is_checked", 0);
        Product pulled = ProductConverter.jsonToObject(json);
        // A new id keeps the pulled row apart from the ingredient row it was copied from.
        pulled.setId("b");
        // The true argument makes this a sync save, so the row is stored clean, unlike a local
        // create.
        products.create(pulled, true);
        assertFalse(products.findProductById("b").isDirty());
        // The recipe id survives the JSON round trip and comes back as a RecipeBook through
        // field_2.
        assertEquals("r1", products.findProductById("b").getRecipeBook().getId());

        // Rows from before quantity_double keep their quantity in "quanity".
        db.execSQL("UPDATE product_user SET quantity_double = 0, quanity = 3 WHERE id = 'b'");
        // With quantity_double at 0 the read falls back to quanity, so 3 comes back as 3.0.
        assertEquals(3.0, products.findProductById("b").getQuantity(), 0);
    }
}
