/*
 * Opens the settings screen from the drawer of a freshly started MainActivity and drives each
 * setting through its view, checking the value PrefManager stores and what the screen or the
 * restarted activity then shows. Helpers let the main looper run, fetch the latest AlertDialog,
 * type into its edit field and press the positive button. restarted follows the intent that the
 * finishing activity starts and builds the new MainActivity from it. The default Locale is saved
 * when the test instance is made and put back after each test, so a test that changes it does not
 * affect the next.
 */
package com.ixvoro.grocery.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.settings.InformationSystemFragment;
import com.ixvoro.grocery.ui.fragment.settings.ManageCategoryFragment;
import com.ixvoro.grocery.ui.fragment.settings.SettingsFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.utils.BackupUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Locale;

/** Each settings job from the drawer's Settings entry: the stored preference and what the screen then shows. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private Application app;
    private PrefManager prefs;
    private MainActivity activity;
    private SettingsFragment settings;
    /**
     * Captured when the test instance is created, before the test runs.
     */
    private final Locale defaultLocale = Locale.getDefault();

    @Before
    public void setUp() {
        app = AppTestSupport.freshDatabase();
        prefs = new PrefManager(app);
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
    }

    private void openSettings() {
        activity = AppTestSupport.startMain();
        // Drawer position 5 is the Settings entry.
        settings = (SettingsFragment) AppTestSupport.openDrawerItem(activity, 5);
    }

    private static AlertDialog dialog() {
        // Runs pending main-looper work so the dialog is showing before it is read.
        AppTestSupport.idle();
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** Types into the open DialogEditText and presses its positive button. */
    private static void enter(String text) {
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.dialog_create_content)).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
    }

    /** The MainActivity that the settings screen restarted to. */
    private MainActivity restarted() {
        // Language and font changes finish the activity and start a new MainActivity; that intent
        // is replayed here so the new setting takes effect.
        assertTrue(activity.isFinishing());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity again = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        AppTestSupport.idle();
        return again;
    }

    @Test
    public void currencyIsStoredAndShown() {
        openSettings();
        settings.mRootView.findViewById(R.id.layout_currency).performClick();
        // EUR is stored under app_currency and shown in the currency row.
        enter("EUR");
        assertEquals("EUR", prefs.getString("app_currency", ""));
        assertEquals("EUR", ((TextView) settings.mRootView.findViewById(R.id.txt_currency)).getText().toString());
    }

    @Test
    public void linkInSharedTextSwitchIsStored() {
        openSettings();
        SwitchCompat link = settings.mRootView.findViewById(R.id.switch_add_link_import);
        // The switch starts on, matching the default of true read below.
        assertTrue(link.isChecked());
        link.performClick();
        assertFalse(link.isChecked());
        assertFalse(prefs.getBoolean("is_have_link_import", true));
    }

    /** Picks the language at this position in the dialog and follows the restart. */
    private void pickLanguage(int position) {
        settings.mRootView.findViewById(R.id.layout_language).performClick();
        shadowOf(dialog()).clickOnItem(position);
        activity = restarted();
    }

    @Test
    public void germanIsPickedAndShownAfterTheRestartThenEnglishAgain() {
        // Milk at 2.50 in the active list gives the total line that is checked after switching to
        // German.
        Product milk = new Product();
        milk.setId("milk");
        milk.setName("Milk");
        milk.setQuantity(1);
        milk.setUnitPrice(2.5);
        milk.setShoppingList(new ShoppingListService(app).getListActive());
        new ProductService(app).create(milk);
        openSettings();
        pickLanguage(1);
        assertEquals("de", prefs.getString("app_language_code", ""));
        // The Settings entry of the drawer now carries its German title.
        assertEquals("Einstellungen", MainActivity.mNavigationView.getMenu().getItem(5).getTitle().toString());
        ShoppingEditFragment edit = (ShoppingEditFragment) AppTestSupport.openDrawerItem(activity, 0);
        RecyclerView rows = edit.requireView().findViewById(R.id.recycler_view);
        TextView total = null;
        // Looks through the visible rows for the first one holding a text_info view, which shows
        // the total.
        for (int i = 0; i < rows.getChildCount() && total == null; i++) {
            total = rows.getChildAt(i).findViewById(R.id.text_info);
        }
        assertNotNull(total);
        // German formatting uses a comma decimal: 2,50 for one item, with any currency symbol
        // before the amount.
        assertTrue(total.getText().toString(), total.getText().toString().matches("Gesamt: \\D*2,50 \\(1\\) "));

        settings = (SettingsFragment) AppTestSupport.openDrawerItem(activity, 5);
        pickLanguage(0);
        assertEquals("en", prefs.getString("app_language_code", ""));
        assertEquals("Settings", MainActivity.mNavigationView.getMenu().getItem(5).getTitle().toString());
    }

    @Test
    public void fontSizeIsStoredAndTheRestartAppliesIt() {
        openSettings();
        // The font scale starts at 1; picking large stores FONT_LARGE, and the restart applies a
        // scale of 1.2.
        assertEquals(1f, activity.getResources().getConfiguration().fontScale, 0.001f);
        settings.mRootView.findViewById(R.id.layout_font_size).performClick();
        dialog().findViewById(R.id.text_label_large).performClick();
        assertEquals("FONT_LARGE", prefs.getString("app_font_size", ""));
        assertEquals(1.2f, restarted().getResources().getConfiguration().fontScale, 0.001f);
    }

    @Test
    public void categoriesAreAddedRenamedAndDeleted() {
        CategoryService service = new CategoryService(app);
        openSettings();
        settings.mRootView.findViewById(R.id.layout_category).performClick();
        ManageCategoryFragment screen = (ManageCategoryFragment) AppTestSupport.screen(activity);
        RecyclerView rows = screen.mRootView.findViewById(R.id.category_manage_recycler_view);
        // Counted first, so the checks hold whatever categories already exist.
        int before = service.getAllCategory().size();

        screen.mRootView.findViewById(R.id.category_manage_add).performClick();
        enter("Bakery");
        assertEquals(before + 1, service.getAllCategory().size());
        assertEquals(before + 1, rows.getAdapter().getItemCount());

        // A taken name only shows the toast.
        screen.mRootView.findViewById(R.id.category_manage_add).performClick();
        enter("Bakery");
        // The duplicate name shows the toast and adds nothing.
        assertEquals(app.getString(R.string.toast_duplicate_name), ShadowToast.getTextOfLatestToast());
        assertEquals(before + 1, service.getAllCategory().size());

        // Measured and laid out at a fixed size so the rows exist as children for rowOf to find.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        View row = rowOf(rows, "Bakery");
        row.findViewById(R.id.image_edit).performClick();
        enter("Bread");
        assertTrue(service.isNotExist("Bakery"));
        assertFalse(service.isNotExist("Bread"));

        // Laid out again after the rename so the row shows the new name.
        rows.layout(0, 0, 1080, 1920);
        rowOf(rows, "Bread").findViewById(R.id.image_delete).performClick();
        // Deleting asks for confirmation, and the positive button carries it out.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();
        assertTrue(service.isNotExist("Bread"));
        assertEquals(before, service.getAllCategory().size());
        assertEquals(before, rows.getAdapter().getItemCount());
    }

    /**
     * Returns the visible row whose name text equals the given name, failing the test otherwise.
     */
    private static View rowOf(RecyclerView rows, String name) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.text_name)).getText().toString())) return row;
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void systemInformationShowsTheDeviceValues() {
        // Sets ANDROID_ID so the device ID line has a known value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "device-42");
        openSettings();
        settings.mRootView.findViewById(R.id.layout_infomation_system).performClick();
        View info = ((InformationSystemFragment) AppTestSupport.screen(activity)).mRootView;
        assertEquals("Version: 14.4", text(info, R.id.text_version_app));
        assertEquals("Android build: " + Build.VERSION.RELEASE, text(info, R.id.text_android_build));
        assertEquals("Manufacturer: " + Build.BRAND, text(info, R.id.text_manufacturer));
        assertEquals("Model: " + Build.MODEL, text(info, R.id.text_model));
        assertEquals("Device ID: device-42", text(info, R.id.text_device_id));
        // The back icon returns to the settings screen.
        info.findViewById(R.id.image_back_screen).performClick();
        assertTrue(AppTestSupport.screen(activity) instanceof SettingsFragment);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void backupRestoreAndAutoBackupOnlyLeadToTheUpgradePrompt() {
        openSettings();
        String upgrade = app.getString(R.string.dialog_msg_require_upgrade_app);
        // Backup, restore and the auto-backup switch each show the upgrade prompt, whose positive
        // button opens the store page of the paid package.
        for (int id : new int[]{R.id.layout_backup, R.id.layout_restore, R.id.switch_auto_backup}) {
            settings.mRootView.findViewById(id).performClick();
            AlertDialog dialog = dialog();
            assertEquals(upgrade, message(dialog));
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            AppTestSupport.idle();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=com.ixvoro.grocery.list.pro", store.getDataString());
        }
        // The auto-backup switch stays off after its prompt.
        assertFalse(((SwitchCompat) settings.mRootView.findViewById(R.id.switch_auto_backup)).isChecked());
        // Nothing was backed up behind the prompt.
        assertEquals(new ArrayList<>(), BackupUtils.getAllFileBackup(app));
    }

    @Test
    public void signOutRowShowsOnlyWhenSignedInAndAsksForConfirmation() {
        openSettings();
        // Signed out, the sign-out row is hidden.
        assertEquals(View.GONE, settings.mRootView.findViewById(R.id.layout_sign_out).getVisibility());

        AppTestSupport.signIn("ann@example.com");
        // Settings is opened again after signing in, so the screen reflects the signed-in state.
        openSettings();
        View signOut = settings.mRootView.findViewById(R.id.layout_sign_out);
        assertEquals(View.VISIBLE, signOut.getVisibility());
        signOut.performClick();
        assertEquals(app.getString(R.string.dialog_msg_confirm_sign_out), message(dialog()));
        // Only checks that the confirm button exists; it is not pressed.
        assertNotNull(dialog().getButton(AlertDialog.BUTTON_POSITIVE));
    }
}
