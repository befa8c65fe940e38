/*
 * Exercises product, category, history, pantry and expiry behaviour of the service layer under
 * Robolectric against a freshly initialised database. setUp resets the SQLiteHelper singleton so
 * each test reopens the database, then builds a ProductService and a "Week" shopping list that
 * most tests attach products to. Helpers build unsaved Product values and flatten product lists
 * into one string, so a round-trip through share text, links or CSV is checked with a single
 * equality. Several services run side by side on the same database, so what one service writes is
 * read back through another.
 */
package com.ixvoro.grocery.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixvoro.grocery.AppConfig;
import com.ixvoro.grocery.model.HeaderSection;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** The product, category and pantry jobs through the services, on the bundled database. */
@RunWith(RobolectricTestRunner.class)
public class ProductServiceTest {
    /**
     * Milliseconds in a day, used to place expiry and coupon dates whole days from now.
     */
    private static final long DAY = 86400000L;
    private Application app;
    private ProductService products;
    /**
     * Shopping list created in setUp; products given it through setShoppingList belong to it, and
     * the shared import below targets it by the name "Week".
     */
    private ShoppingList list;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes checkAndInitDB build a new helper for this test's
        // application instead of reusing the previous test's connection.
        SQLiteHelper.instance = null;
        SQLiteHelper.checkAndInitDB(app);
        products = new ProductService(app);
        list = new ShoppingListService(app).createShoppingList("Week");
    }

    /**
     * Builds a product that is not saved; the category is set only when one is given, so null
     * leaves the Product's own category untouched.
     */
    private Product product(String name, double qty, String unit, double price, String note, Category category) {
        Product product = new Product();
        product.setName(name);
        product.setQuantity(qty);
        product.setUnit(unit);
        product.setUnitPrice(price);
        product.setNote(note);
        if (category != null) product.setCategory(category);
        return product;
    }

    /**
     * Flattens each product to name|quantity|unit|price|note|category name|checked followed by
     * ';', so one assertEquals compares a whole list in order. It calls getCategory() on every
     * item, so each product passed in must carry a category.
     */
    private static String describe(List<Product> items) {
        StringBuilder out = new StringBuilder();
        for (Product p : items) {
            out.append(p.getName()).append('|').append(p.getQuantity()).append('|').append(p.getUnit()).append('|')
                    .append(p.getUnitPrice()).append('|').append(p.getNote()).append('|').append(p.getCategory().getName())
                    .append('|').append(p.isChecked()).append(';');
        }
        return out.toString();
    }

    /**
     * Shares a header row, a full product and a bare checked product, reads the text back both as
     * received text and as an opened link, imports it, then checks the preference that drops the
     * link.
     */
    @Test
    public void shareLinkWrittenByTheAppReadsBackTheSameProducts() {
        Category dairy = new CategoryService(app).createCategory("Dairy");
        Product milk = product("Milk", 2, "l", 1.5, "low fat", dairy);
        Product bread = product("Bread", 0, "", 0, "", null);
        bread.setChecked(true);
        Product header = new Product();
        // The empty first Product never appears in the text, and a list holding only it gives null
        // below.
        ArrayList<Product> shared = new ArrayList<>(Arrays.asList(header, milk, bread));

        String text = products.getDataShareVia(shared);
        // Quantity and unit are shown in parentheses only when set: Bread with quantity 0 shows
        // just its name, and a blank line separates the readable lines from the link.
        assertTrue(text, text.startsWith("Milk (2 l)\nBread\n\n" + AppConfig.URL_MAGIC_LINK));
        // Worked: Bread went in with quantity 0 and comes back as 1.0. Its checked flag, and
        // Milk's price and note, come back although the readable lines carry none of them, so
        // those values travel in the link part.
        String expected = "Milk|2.0|l|1.5|low fat|Dairy|false;Bread|1.0||0.0|||true;";
        assertEquals(expected, describe(products.readDataReceiveShared(text)));
        // Cutting the text at the link prefix leaves the URI alone; opened as an ACTION_VIEW
        // intent it must decode to the same products.
        String link = text.substring(text.indexOf(AppConfig.URL_MAGIC_LINK));
        assertEquals(expected, describe(products.readDataOpenLink(new Intent(Intent.ACTION_VIEW, Uri.parse(link)))));

        // Imported into a list, the category comes back by name.
        new ShoppingListService(app).addProductShared("Week", products.readDataOpenLink(new Intent(Intent.ACTION_VIEW, Uri.parse(link))));
        // The import matched the category by name to the existing Dairy row rather than creating
        // another, so the ids are equal.
        assertEquals(dairy.getId(), products.getByNameAndShoppingList("Milk", list.getId()).getCategory().getId());

        assertNull(products.getDataShareVia(new ArrayList<>(Arrays.asList(header))));
        // With the link preference off, the blank line and the link are dropped, leaving only the
        // readable lines.
        new PrefManager(app).putBoolean("is_have_link_import", false);
        assertEquals("Milk (2 l)\nBread", products.getDataShareVia(shared));

        // A price of 1 and a price with cents travel whole.
        new PrefManager(app).putBoolean("is_have_link_import", true);
        String prices = products.getDataShareVia(new ArrayList<>(Arrays.asList(product("Tea", 1, "", 1, "", null), product("Jam", 1, "", 2.49, "", null))));
        // Tea's price of 1 and Jam's 2.49 both come back exactly, so whole and fractional prices
        // survive the link.
        assertEquals("Tea|1.0||1.0|||false;Jam|1.0||2.49|||false;", describe(products.readDataReceiveShared(prices)));
    }

    /**
     * Plain text from another app, with list bullets, a checkbox marker and a trailing signature,
     * and a CSV file sent as a stream both become products.
     */
    @Test
    public void sharedTextAndCsvFilesBecomeProducts() throws Exception {
        // The "- " and "[ ] " prefixes are stripped, the bracketed part gives quantity and unit,
        // and everything from the separator line onward is ignored, so only three products come
        // back.
        String text = "- Eggs (12)\n[ ] Flour (1.5 kg)\nButter\n" + AppUtils.TEXT_SEPARATOR + "\n" + AppUtils.TEXT_SIGNATURE_BLIST;
        assertEquals("Eggs|12.0||0.0|||false;Flour|1.5|kg|0.0|||false;Butter|1.0||0.0|||false;",
                describe(products.readDataReceiveShared(text)));

        File file = new File(app.getCacheDir(), "list.csv");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The header row is skipped. The price "2,5" is quoted with a comma decimal and reads
            // back as 2.5, the quoted note keeps its comma, and a row holding only a name gets
            // quantity 1, no unit and price 0.
            out.write("name,quantity,unit,price,note,category\nApples,3,kg,\"2,5\",\"red, sweet\",Fruit\nSalt\n".getBytes(StandardCharsets.UTF_8));
        }
        // The file is handed over as the EXTRA_STREAM of an ACTION_SEND intent, the form
        // readFileCSV reads.
        Intent intent = new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        assertEquals("Apples|3.0|kg|2.5|red, sweet|Fruit|false;Salt|1.0||0.0|||false;",
                describe(products.readFileCSV(intent, app)));
    }

    /**
     * A category created after the list shows as a section header in shopping mode; marking it
     * deleted moves its products to the default category.
     */
    @Test
    public void aCategoryMadeAfterTheListGroupsItsProductsInShoppingMode() {
        CategoryService categories = new CategoryService(app);
        Category fruit = categories.createCategory("Fruit");
        // Creating a name that already exists returns the same row, so no duplicate is made.
        assertEquals(fruit.getId(), categories.createCategory("Fruit").getId());
        assertFalse(categories.isNotExist("Fruit"));
        // The default category name counts as existing, and an empty name resolves to the default
        // category id.
        assertFalse(categories.isNotExist(AppUtils.DEFAULT_CATEGORY_NAME));
        assertEquals(AppUtils.DEFAULT_CATEGORY_ID, categories.getCategoryByName("").getId());

        Product apple = product("Apple", 1, "", 0, "", fruit);
        // The fixed id "a" lets the product be fetched again with findProductById after its
        // category changes.
        apple.setId("a");
        apple.setShoppingList(list);
        products.create(apple);
        // Rows are HeaderSection and Product objects in order: the Fruit header first, then Apple
        // under it.
        ArrayList<Object> rows = new ShoppingListService(app).getDataListModeShopping(list, new ArrayList<>());
        assertEquals("Fruit", ((HeaderSection) rows.get(0)).getTitle());
        assertEquals("Apple", ((Product) rows.get(1)).getName());

        // Deleting the category sends its products back to the default category.
        categories.markDeleted(fruit);
        assertTrue(categories.isNotExist("Fruit"));
        // Zero after deleting Fruit shows that getAllCategory does not count the default category,
        // even though isNotExist reports it as existing.
        assertEquals(0, categories.getAllCategory().size());
        // Apple's category is checked only after the list has been loaded in edit mode.
        new ShoppingListService(app).getDataListModeEdit(list);
        assertEquals(AppUtils.DEFAULT_CATEGORY_ID, products.findProductById("a").getCategory().getId());
    }

    /**
     * Items typed into a list are recorded in history, edits update that history entry, and
     * checking an item off counts one purchase each time.
     */
    @Test
    public void boughtItemsAreCountedAndEditsAreRemembered() {
        ShoppingListService lists = new ShoppingListService(app);
        lists.addProductInputToShopping("Coffee", list);
        // The added product is fetched back by its name within the list.
        Product coffee = products.getByNameAndShoppingList("Coffee", list.getId());
        coffee.setQuantity(2);
        coffee.setUnit("bag");
        products.updateProduct(coffee);
        HistoryService history = new HistoryService(app);
        // The unit set on the product was carried over to the history entry for Coffee.
        assertEquals("bag", history.getByName("Coffee").getUnit());

        products.addToBoughtItem(coffee);
        assertTrue(products.findProductById(coffee.getId()).isChecked());
        // Unchecking and checking again counts a second purchase on the same history entry: one
        // bought item with a count of 2.
        products.unCheckProduct(coffee);
        products.addToBoughtItem(coffee);
        ArrayList<ItemHistory> bought = lists.getBoughtItems();
        assertEquals(1, bought.size());
        assertEquals(2, bought.get(0).getBoughtCount());

        // The picture follows the product, and goes once nothing uses it.
        Product tea = product("Tea", 1, "", 0, "", null);
        tea.setId("t");
        tea.setShoppingList(list);
        products.create(tea);
        // Stores three bytes as the product's picture; the id is kept so the picture can be looked
        // up after deletion.
        String pictureId = products.addImageForProduct(tea, new byte[]{1, 2, 3}).getId();
        assertEquals(3, products.getPictureForProduct(products.findProductById("t")).getData().length);
        products.deleteImageProduct(tea);
        assertNull(products.getPictureForProduct(products.findProductById("t")));
        // Looking up the old id gives an object with an empty id rather than null.
        assertTrue(new ProductImageService(app).getPictureByID(pictureId).getId().isEmpty());
    }

    /**
     * Pantry lists: only one is active at a time, a history item is added once, and checked cart
     * items are moved out of the shopping list.
     */
    @Test
    public void pantryListsTakeHistoryAndCartItemsOnce() {
        PantryListService pantries = new PantryListService(app);
        PantryList home = pantries.createPantryList("Home");
        // checkBeforeUpdateList returns false for a name that is already taken.
        assertFalse(pantries.checkBeforeUpdateList("Home"));
        pantries.createPantryList("Office");
        pantries.activeList("Home");
        // After activeList("Home"), Home is active and every other list is not.
        for (PantryList pantry : pantries.getAllList()) assertEquals(pantry.getName(), "Home".equals(pantry.getName()), pantry.isActive());

        HistoryService history = new HistoryService(app);
        history.addHistory("Rice");
        pantries.historyToPantry(history.getByName("Rice"), home);
        // Adding the same history item twice still leaves a single pantry product.
        pantries.historyToPantry(history.getByName("Rice"), home);
        assertEquals(1, pantries.getAllProduct(home).size());

        Product beans = product("Beans", 3, "can", 0, "", null);
        beans.setId("b");
        beans.setShoppingList(list);
        beans.setChecked(true);
        products.create(beans);
        // The checked Beans are moved to Home, so the shopping list ends up empty.
        pantries.cartToPantry(home, new ArrayList<>(Arrays.asList(beans)));
        assertTrue(products.getByShoppingList(list.getId()).isEmpty());
        ArrayList<Product> pantryItems = products.getItemsPantry();
        // Beans, added after Rice, comes first, and each pantry item keeps the pantry list it
        // belongs to.
        assertEquals("Beans|Rice", pantryItems.get(0).getName() + "|" + pantryItems.get(1).getName());
        assertEquals("Home", pantryItems.get(0).getPantryList().getName());
    }

    /**
     * A product 3 days from expiry with a 5-day reminder window is notified; one 30 days away with
     * a 2-day window is not.
     */
    @Test
    public void expiryRemindersAndPricesFollowTheDayWindow() {
        PantryList home = new PantryListService(app).createPantryList("Home");
        Product milk = product("Milk", 2, "", 1.5, "", null);
        milk.setId("m");
        milk.setPantryList(home);
        // Worked: 3 days left is inside Milk's 5-day window, while Jam's 30 days is outside its 2
        // days, so exactly one notification is posted.
        milk.setExpired(new Date(new Date().getTime() + 3 * DAY));
        milk.setExpiredRemindBefore(5);
        products.create(milk);
        Product jam = product("Jam", 1, "", 0, "", null);
        jam.setId("j");
        jam.setPantryList(home);
        jam.setExpired(new Date(new Date().getTime() + 30 * DAY));
        jam.setExpiredRemindBefore(2);
        products.create(jam);

        products.checkShowNotificationExpire();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posted notifications are read through Robolectric's shadow of the NotificationManager.
        List<Notification> posted = Shadows.shadowOf(manager).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Milk", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Expires in 3 days", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Posting also created the default notification channel.
        assertNotNull(manager.getNotificationChannel(AppUtils.NOTIFICATION_DEFAULT_CHANNEL_ID));

        assertTrue(products.getProductDescriptionPantry(products.findProductById("m")).startsWith("Expires in 3 days - "));
        // Worked: Milk gives 2 × 1.5 = 3, and Tea with quantity 0 and price 2 adds 2, so a
        // quantity of 0 counts as one unit and the total is 5.
        assertEquals(3.0 + 2.0, products.calculatePrice(new ArrayList<>(Arrays.asList(milk, product("Tea", 0, "", 2, "", null)))), 0);

        CouponService coupons = new CouponService(app);
        Coupon coupon = new Coupon();
        // A coupon expiring now counts as expired; one a day ahead does not.
        coupon.setCouponExpired(new Date());
        assertTrue(coupons.isExpired(coupon));
        coupon.setCouponExpired(new Date(new Date().getTime() + DAY));
        assertFalse(coupons.isExpired(coupon));
    }
}
