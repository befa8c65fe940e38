/*
 * Robolectric tests of the pantry screens, opened from drawer index 1 of MainActivity, each test
 * running on a fresh database. setUp creates the services and a "Home" pantry list, and item
 * stores products in it before openPantry starts the activity. The helpers texts and row read the
 * visible view tree, while click and menu act and then idle the main looper so the screens' posted
 * work has run before the asserts. Each test then compares what the screen shows with what the
 * services read back from the database.
 */
package com.ixvoro.grocery.inventories;

import static com.ixvoro.grocery.AppTestSupport.idle;
import static com.ixvoro.grocery.AppTestSupport.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.appcompat.widget.Toolbar;

import com.canhub.cropper.CropImageActivity;
import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.inventories.InventoryListFragment;
import com.ixvoro.grocery.ui.fragment.inventories.ManagePantryList;
import com.ixvoro.grocery.ui.fragment.inventories.OrderCategoryInventoryFragment;
import com.ixvoro.grocery.ui.fragment.share.SendListPantryFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

/** The pantry jobs, driven from MainActivity's drawer (item 1) through the real screens. */
@RunWith(RobolectricTestRunner.class)
public class PantryJobsTest {
    /**
     * The application from the fresh database; services, preferences, the cache directory and the
     * system services are all taken from it.
     */
    private Application app;
    private PantryListService pantries;
    private ProductService products;
    private CategoryService categories;
    /**
     * Created in setUp; tests expect the pantry screen to show it by name unless they delete it
     * first.
     */
    private PantryList home;
    /**
     * Set by openPantry or startMain; screen(activity) reads it, so a test must open the activity
     * first.
     */
    private MainActivity activity;

    @Before
    public void setUp() {
        app = AppTestSupport.freshDatabase();
        pantries = new PantryListService(app);
        products = new ProductService(app);
        categories = new CategoryService(app);
        home = pantries.createPantryList("Home");
    }

    /**
     * Gives each product a random id so stored() can read it back later. A null category leaves
     * the product with none, so it is listed without a header, as Salt is in the header test.
     */
    private Product item(String name, Category category) {
        Product product = new Product();
        product.setId(UUID.randomUUID().toString());
        product.setName(name);
        product.setPantryList(home);
        if (category != null) product.setCategory(category);
        products.create(product);
        return product;
    }

    /**
     * The cast fails if drawer index 1 opens any screen other than the pantry list.
     */
    private InventoryListFragment openPantry() {
        activity = AppTestSupport.startMain();
        return (InventoryListFragment) AppTestSupport.openDrawerItem(activity, 1);
    }

    /** Texts of the shown views with this id, in layout order. */
    private static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        // A view that is not VISIBLE cuts off its whole subtree. This is how a hidden btn_full
        // gives an empty list once the item is low.
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }

    /** The list row whose name starts with this text. */
    private static View row(Fragment fragment, String name) {
        ViewGroup list = fragment.requireView().findViewById(R.id.recycler_view_pantry_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView text = child.findViewById(R.id.txt_name);
            if (text != null && text.getText().toString().startsWith(name)) return child;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Idles after the click so that posted work and fragment transactions finish before the caller
     * checks anything.
     */
    private static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /**
     * Calls the listener of the latest popup directly, without showing it, so a click that opened
     * that popup must come first.
     */
    private void menu(int itemId) {
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        idle();
    }

    /**
     * Reads from the database instead of returning the object it was given, so changes made by the
     * screens are seen.
     */
    private Product stored(Product product) {
        return products.findProductById(product.getId());
    }

    @Test
    public void pantryShowsItemsUnderCategoryHeadersAndTogglesLowFull() {
        Category dairy = categories.createCategory("Dairy");
        Product milk = item("Milk", dairy);
        item("Salt", null);
        InventoryListFragment pantry = openPantry();

        View view = pantry.requireView();
        assertEquals("Home", ((TextView) view.findViewById(R.id.txt_list_name)).getText().toString());
        assertEquals(List.of("Salt", "Milk"), texts(view, R.id.txt_name));
        assertEquals(List.of("Dairy"), texts(view, R.id.text_name));
        assertEquals("PANTRY_LIST_ACTIVE", new PrefManager(app).getString("LAST_FRAGMENT_ACTIVE", ""));
        assertTrue(MainActivity.mNavigationView.getMenu().getItem(1).isChecked());

        click(row(pantry, "Milk"), R.id.btn_full);
        assertEquals("low", stored(milk).getState());
        assertEquals(List.of("Low"), texts(row(pantry, "Milk"), R.id.btn_low));
        assertEquals(List.of(), texts(row(pantry, "Milk"), R.id.btn_full));
        click(row(pantry, "Milk"), R.id.btn_low);
        assertEquals("full", stored(milk).getState());

        // The app starts again on the pantry.
        assertTrue(screen(AppTestSupport.startMain()) instanceof InventoryListFragment);
    }

    @Test
    public void withoutAnyPantryListAnActiveOneIsMade() {
        pantries.delete(home);
        InventoryListFragment pantry = openPantry();
        assertEquals("Pantry", ((TextView) pantry.requireView().findViewById(R.id.txt_list_name)).getText().toString());
        assertEquals(1, pantries.getAllList().size());
        assertTrue(pantries.getAllList().get(0).isActive());
    }

    @Test
    public void swipeDeletesAfterTheUndoWindow() {
        item("Milk", null);
        InventoryListFragment pantry = openPantry();

        pantry.mAdapter.onViewSwiped(0);
        idle();
        click(row(pantry, "Milk"), R.id.text_undo_deleted);
        assertEquals(1, pantries.getAllProduct(home).size());
        assertEquals(View.VISIBLE, row(pantry, "Milk").findViewById(R.id.layout_item).getVisibility());

        pantry.mAdapter.onViewSwiped(0);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        idle();
        assertTrue(pantries.getAllProduct(home).isEmpty());
        assertEquals(View.VISIBLE, pantry.requireView().findViewById(R.id.img_decor).getVisibility());
    }

    @Test
    public void addsItemsFromHistory() {
        new HistoryService(app).addHistory("Bread");
        new HistoryService(app).addHistory("Butter");
        InventoryListFragment pantry = openPantry();

        ((TextView) pantry.requireView().findViewById(R.id.txt_input)).setText("Bre");
        click(pantry.requireView(), R.id.img_history);
        Fragment history = screen(activity);
        assertEquals(List.of("Bread"), texts(history.requireView(), R.id.txt_name));
        click(history.requireView(), R.id.layout_item);
        click(history.requireView(), R.id.button_action_add);
        assertEquals("Bread", pantries.getAllProduct(home).get(0).getName());

        click(history.requireView(), R.id.image_back_screen);
        assertEquals(List.of("Bread"), texts(screen(activity).requireView(), R.id.txt_name));
    }

    @Test
    public void editsAnItemAndRemindsOfItsExpiry() throws Exception {
        categories.createCategory("Dairy");
        Product milk = item("Milk", null);
        InventoryListFragment pantry = openPantry();
        click(row(pantry, "Milk"), R.id.layout_item);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ProductDetailDialog");
        View view = dialog.requireView();

        // The stepper leaves text that is no number as it is.
        ((EditText) view.findViewById(R.id.edit_number_amount)).setText(".");
        click(view, R.id.image_increase);
        assertEquals(".", ((EditText) view.findViewById(R.id.edit_number_amount)).getText().toString());
        ((EditText) view.findViewById(R.id.edit_number_amount)).setText("2");
        ((EditText) view.findViewById(R.id.text_auto_complete)).setText("l");
        click(view, R.id.radio_button_low);
        ((Spinner) view.findViewById(R.id.spinner_category)).setSelection(0);
        ((EditText) view.findViewById(R.id.product_detail_unit_price)).setText("1.5");
        ((EditText) view.findViewById(R.id.edit_product_note)).setText("fresh");

        click(view, R.id.button_add_expires);
        click(view, R.id.edit_expiration_date);
        Calendar expiry = Calendar.getInstance();
        expiry.add(Calendar.DAY_OF_MONTH, 2);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(expiry.get(Calendar.YEAR), expiry.get(Calendar.MONTH), expiry.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ((EditText) view.findViewById(R.id.text_reminder_before)).setText("3");

        // Picture: the chooser returns a file, the crop step scales it.
        File file = new File(app.getCacheDir(), "milk.png");
        // Writes a small 40 by 30 PNG to the cache, which the chooser result then points to.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        click(view, R.id.image_picture_product);
        ShadowActivity shadow = shadowOf(activity);
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        // Hands the file URI back as the chooser's result; the screen then starts a crop step with
        // the next intent.
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        idle();
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        // The crop activity is built from the intent the app started, and its own result code and
        // data are fed back as if it had returned.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        shadow.receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        idle();

        click(view, R.id.image_done);
        Product saved = stored(milk);
        assertEquals(2.0, saved.getQuantity(), 0);
        assertEquals("l", saved.getUnit());
        assertEquals("low", saved.getState());
        assertEquals("Dairy", categories.getCategoryByID(saved.getCategory().getId()).getName());
        assertEquals(1.5, saved.getUnitPrice(), 0);
        assertEquals("fresh", saved.getNote());
        assertEquals(2, products.calculateExpiredDays(saved.getExpired()));
        assertEquals(3, saved.getExpiredRemindBefore());
        assertTrue(products.getPictureForProduct(saved).getData().length > 0);
        assertEquals(List.of("Milk (2 l)"), texts(pantry.requireView(), R.id.txt_name));

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals("Milk", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void managesPantryListsWithinTheFreeLimit() {
        InventoryListFragment pantry = openPantry();
        click(pantry.requireView(), R.id.txt_list_name);
        Fragment manage = screen(activity);
        assertTrue(manage instanceof ManagePantryList);
        assertEquals(List.of("Home"), texts(manage.requireView(), R.id.text_name));

        click(manage.requireView(), R.id.image_add_new_list);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.msg_upgrade_pro_create_pantry_warning), shadowOf(prompt).getMessage().toString());
        prompt.dismiss();
        assertEquals(1, pantries.getAllList().size());

        click(manage.requireView(), R.id.layout_item);
        assertTrue(screen(activity) instanceof InventoryListFragment);
        assertEquals("Home", pantries.getListActive().getName());
    }

    @Test
    public void ordersCategories() {
        item("Milk", categories.createCategory("Dairy"));
        item("Bread", categories.createCategory("Bakery"));
        InventoryListFragment pantry = openPantry();
        assertEquals(List.of("Dairy", "Bakery"), texts(pantry.requireView(), R.id.text_name));

        click(pantry.requireView(), R.id.img_menu);
        menu(R.id.action_order_category);
        OrderCategoryInventoryFragment order = (OrderCategoryInventoryFragment) screen(activity);
        order.mAdapter.onViewMoved(0, 1);
        click(order.requireView(), R.id.image_save);
        assertEquals(List.of("Bakery", "Dairy"), texts(screen(activity).requireView(), R.id.text_name));
        assertEquals(0, categories.getCategoryByName("Bakery").getOrderView());
    }

    @Test
    public void sharesPantryItems() {
        item("Milk", null);
        InventoryListFragment pantry = openPantry();
        click(pantry.requireView(), R.id.img_menu);
        menu(R.id.action_send_list);
        SendListPantryFragment send = (SendListPantryFragment) screen(activity);
        click(send.requireView(), R.id.button_send_text);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Milk"));
    }

    @Test
    public void movesCartItemsToThePantry() {
        ShoppingList list = new ShoppingListService(app).getListActive();
        Product eggs = new Product();
        eggs.setId(UUID.randomUUID().toString());
        eggs.setName("Eggs");
        eggs.setShoppingList(list);
        products.create(eggs);
        products.addToBoughtItem(eggs);
        activity = AppTestSupport.startMain();
        Fragment edit = AppTestSupport.openDrawerItem(activity, 0);
        click(edit.requireView(), R.id.img_change_mode);
        click(screen(activity).requireView(), R.id.txt_title);
        Fragment cart = activity.getSupportFragmentManager().findFragmentByTag("ListItemCartDialog");
        click(cart.requireView(), R.id.img_show_menu);
        menu(R.id.action_move_item_to_pantry);
        DialogFragment move = (DialogFragment) cart.getParentFragmentManager().findFragmentByTag("MoveItemToPantryDialog");
        ((Toolbar) move.requireView().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_move_item_to_pantry, 0);
        idle();

        assertTrue(products.getByShoppingList(list.getId()).isEmpty());
        InventoryListFragment pantry = (InventoryListFragment) AppTestSupport.openDrawerItem(activity, 1);
        assertEquals(List.of("Eggs"), texts(pantry.requireView(), R.id.txt_name));
    }

    @Test
    public void dailyAlarmPostsDueExpiryReminders() throws Exception {
        // Expiry dates are days at midnight, as the date picker gives them.
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Product jam = item("Jam", null);
        jam.setExpired(today.getTime());
        jam.setExpiredRemindBefore(1);
        products.update(jam);
        Product salt = item("Salt", null);
        salt.setExpired(new Date(today.getTimeInMillis() - 86400000L));
        salt.setExpiredRemindBefore(3);
        products.update(salt);
        activity = AppTestSupport.startMain();

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Starting MainActivity schedules a repeating daily alarm. Sending its PendingIntent runs
        // the expiry check as the alarm would when it fires.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
        alarm.operation.send();
        idle();
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Jam", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(AppUtils.NOTIFICATION_DEFAULT_CHANNEL_ID, posted.get(0).getChannelId());
    }
}
