/*
 * Robolectric tests that carry sign-in, sync and sign-out through the app's own screens against a
 * SyncServer run inside the test on a free port, whose base URL is handed to HttpConnectionClient
 * through a system property. signInOnPicker drives SignInActivity and the email picker and passes
 * the picker's result back. runRequestedSync plays the sync framework by running
 * SyncBackground.onPerformSync on a new thread. settle runs the main looper until the worker
 * threads the app started have ended. The server records each request, its authorization and the
 * rows of each user; the asserts read these and compare them with the local database. Each test
 * gets a fresh database and a new server, and tearDown waits for the app's work before stopping
 * the server.
 */
package com.ixvoro.grocery.sync;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SyncResult;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.firebase.ui.auth.AuthMethodPickerActivity;
import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.SyncConfig;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.activity.SignInActivity;
import com.ixvoro.grocery.auth.AccountGeneral;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.server.SyncServer;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.service.ProductImageService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.network.HttpConnectionClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Sign-in, sync and sign-out from the app's start against the local sync server (stubs/), started
 * on a free port and named by the sync host setting.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncJobsTest {
    /**
     * Taken when the test instance is built, before setUp; settle waits only for threads missing
     * from this set.
     */
    private final Set<Thread> mThreadsBefore = new HashSet<>(Thread.getAllStackTraces().keySet());
    private Application app;
    private SyncServer mServer;

    @Before
    public void setUp() throws IOException {
        // freshDatabase empties the database and returns the Application the services are built
        // with.
        app = AppTestSupport.freshDatabase();
        // No minimum version is passed here; the server-check test passes "15.0" and "14.4" to get
        // the other outcomes.
        mServer = startServer(null);
    }

    @After
    public void tearDown() throws InterruptedException {
        // Waiting first lets background work from the test end against a running server instead of
        // going on into the next test.
        settle();
        mServer.stop();
        // Cleared so a later test does not reach this server's port.
        System.clearProperty(HttpConnectionClient.PROPERTY_SYNC_URL);
    }

    @Test
    public void newEmailKeepsLocalDataWhichTheHeaderSyncIconUploads() throws Exception {
        ShoppingListService lists = new ShoppingListService(app);
        // Local data made before any sign-in, so the new-email dialog has something to keep.
        lists.addProductInputToShopping("Milk", lists.createShoppingList("Weekly"));

        SignInActivity signIn = signInOnPicker("new@example.com");
        AlertDialog keep = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_msg_confirm_keep_data), message(keep));
        // The positive button keeps the local data; SignInActivity then starts MainActivity and
        // finishes.
        click(keep, DialogInterface.BUTTON_POSITIVE);
        assertStarted(signIn, MainActivity.class);
        assertEquals(1, lists.getAllList().size());
        // Signing in creates the sync account with automatic sync turned on.
        assertTrue(ContentResolver.getSyncAutomatically(account(), SyncConfig.AUTHORITY));

        MainActivity main = AppTestSupport.startMain();
        View header = MainActivity.mNavigationView.getHeaderView(0);
        assertEquals("new@example.com", ((TextView) header.findViewById(R.id.text_email)).getText().toString());
        // The header's sync icon makes one sync request, which ShadowContentResolver records with
        // its extras instead of running it.
        header.findViewById(R.id.image_sync).performClick();
        ShadowContentResolver.Status request = ShadowContentResolver.getStatus(account(), SyncConfig.AUTHORITY);
        assertEquals(1, request.syncRequests);
        assertTrue(request.syncExtras.getBoolean(ContentResolver.SYNC_EXTRAS_MANUAL));
        // The recorded request's extras, with the manual flag set, go to the adapter as the
        // framework would pass them.
        runRequestedSync(request);

        // The server stores rows per user and table; the names come from each row's "name" field.
        assertEquals("Weekly", rowNames("new@example.com", "shopping_list").get(0));
        assertEquals(Collections.singletonList("Milk"), rowNames("new@example.com", "product"));
        // The uploaded rows came back in the pull, which clears their dirty flags.
        assertTrue(lists.getRecordDirty().isEmpty());
        assertTrue(new ProductService(app).getRecordDirty().isEmpty());
        assertOnlyTokenSent();
        assertFalse(main.isFinishing());
    }

    @Test
    public void newEmailCanClearLocalData() throws Exception {
        new ShoppingListService(app).createShoppingList("Weekly");

        SignInActivity signIn = signInOnPicker("fresh@example.com");
        // The negative button clears the local data but still creates exactly one account of the
        // app's type.
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);

        assertStarted(signIn, MainActivity.class);
        assertTrue(new ShoppingListService(app).getAllList().isEmpty());
        assertEquals(1, AccountManager.get(app).getAccountsByType(SyncConfig.ACCOUNT_TYPE).length);
        assertOnlyTokenSent();
    }

    /**
     * One install syncs in the background; another (its own local data only, signed in again with
     * the same email) has it replaced by a full pull of everything, product images in pages of ten.
     */
    @Test
    public void backgroundSyncUploadsAndAKnownEmailGetsItAllBackAtSignIn() throws Exception {
        String email = "cook@example.com";
        // Marks the email as already registered an hour earlier, so its later sign-in counts as a
        // known user.
        signedInBefore(email);
        AppTestSupport.signIn(email);
        AccountGeneral.createSyncAccount(app, email);
        ShoppingListService lists = new ShoppingListService(app);
        ShoppingList list = lists.createShoppingList("Weekly");
        // 12 pictures are more than one page of ten, so the later pull needs two pages.
        for (int i = 0; i < 12; i++) {
            ProductImage picture = new ProductImage();
            picture.setData(new byte[]{(byte) i, 42});
            lists.addProductPhotoToShopping("Item " + i, list, picture);
        }
        RecipeBook recipe = new RecipeBook();
        recipe.setId("recipe-1");
        recipe.setName("Soup");
        recipe.setImage(new byte[]{7, 7, 7});
        new RecipeBookService(app).create(recipe);
        Coupon coupon = new Coupon();
        coupon.setId("coupon-1");
        coupon.setName("Ten off");
        coupon.setImage(new byte[]{5, 5});
        coupon.setImageBarcode(new byte[]{6});
        new CouponService(app).create(coupon);
        MemberCard card = new MemberCard();
        card.setId("card-1");
        card.setName("Club");
        card.setPictureFont(new byte[]{3});
        card.setPictureBack(new byte[]{4});
        new MemberCardService(app).create(card);

        // The framework's daily sync of the account runs the app's sync adapter.
        assertEquals(86400, ContentResolver.getPeriodicSyncs(account(), SyncConfig.AUTHORITY).get(0).period);
        // A null request gives null extras, as for a periodic run rather than a manual one.
        runRequestedSync(null);
        // All 12 pictures reached the server, and the local picture rows are no longer dirty.
        assertEquals(12, mServer.getRows(email, "picture_product").size());
        assertEquals(1, rowNames(email, "recipe_book").size());
        assertTrue(new ProductImageService(app).getRecordDirty().isEmpty());
        assertOnlyTokenSent();

        // Another install: only its own local data, and the same email signs in again.
        SQLiteHelper db = SQLiteHelper.getInstance(app);
        // Wiping every local table and adding a list of its own plays a second install on the same
        // device.
        db.clearAllData(db.getSqiteDB());
        lists.createShoppingList("Only here");
        AuthUI.getInstance().signOut(app);
        // Signing out and removing the account makes the next sign-in start from the picker again.
        AccountGeneral.removeAccount(app);
        // Index of the first request of this sign-in, so the asserts below see only the pull.
        int requestsBefore = mServer.getRequests().size();
        SignInActivity signIn = signInOnPicker(email);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // A known email is asked to confirm the sign-in instead of being asked about keeping local
        // data.
        assertEquals(app.getString(R.string.dialog_msg_confirm_sign_in), message(confirm));
        click(confirm, DialogInterface.BUTTON_POSITIVE);

        assertStarted(signIn, MainActivity.class);
        List<String> pull = mServer.getRequests().subList(requestsBefore, mServer.getRequests().size());
        // 12 pictures at ten per page take page 1 with 10 and page 2 with 2.
        assertTrue(pull.toString(), pull.containsAll(List.of("GET picture_product 1", "GET picture_product 2")));
        assertEquals(12, countRows("product_user"));
        assertEquals(12, countRows("picture"));
        assertTrue(new ProductService(app).getRecordDirty().isEmpty());
        assertArrayEquals(new byte[]{7, 7, 7}, new RecipeBookService(app).getByRecipeID("recipe-1").getImage());
        Coupon couponBack = new CouponService(app).getCouponForList().get(0);
        assertArrayEquals(new byte[]{5, 5}, couponBack.getImage());
        assertArrayEquals(new byte[]{6}, couponBack.getImageBarcode());
        MemberCard cardBack = new MemberCardService(app).getCardById("card-1");
        assertArrayEquals(new byte[]{3}, cardBack.getPictureFont());
        assertArrayEquals(new byte[]{4}, cardBack.getPictureBack());
        // The full pull replaced the local "Only here" list, leaving only Weekly.
        assertEquals(1, lists.getAllList().size());
        assertEquals("Weekly", lists.getAllList().get(0).getName());
        // Only the requests of this sign-in are checked, all with the current user's token.
        assertOnlyTokenSent(token(), requestsBefore);
    }

    @Test
    public void aRowTheAppCannotReadIsNotStoredAndComesAgainOnceItCanBe() throws Exception {
        String email = "cook@example.com";
        AppTestSupport.signIn(email);
        AccountGeneral.createSyncAccount(app, email);
        ShoppingListService lists = new ShoppingListService(app);
        ShoppingList list = lists.createShoppingList("Weekly");
        lists.addProductInputToShopping("Milk", list);
        lists.addProductInputToShopping("Bread", list);
        runRequestedSync(null);
        JsonObject milk = mServer.getRows(email, "product").stream()
                .filter(row -> row.get("name").getAsString().equals("Milk")).findFirst().get();
        // The test edits the server's stored row through this object; a text value stands where a
        // number is read.
        milk.addProperty("quantity", "lots");

        SQLiteHelper db = SQLiteHelper.getInstance(app);
        db.clearAllData(db.getSqiteDB());
        // Setting the last-updated time to 0 makes the next sync pull every row again.
        new SyncHelper(app).writeLastUpdated(0L);
        runRequestedSync(null);
        // Neither Milk nor Bread is stored, and the product sync time stays at 0, so the next sync
        // asks for the same rows again.
        assertEquals(0, countRows("product_user"));
        assertEquals(0L, new SyncHelper(app).getLastUpdated("SYNC_PRODUCT_LAST_UPDATED"));

        milk.addProperty("quantity", 1);
        runRequestedSync(null);
        // Once the value is a number again, both rows arrive.
        assertEquals(2, countRows("product_user"));
    }

    @Test
    public void signOutUploadsClearsAndReturnsToSignIn() throws Exception {
        String email = "leaving@example.com";
        AppTestSupport.signIn(email);
        AccountGeneral.createSyncAccount(app, email);
        new ShoppingListService(app).createShoppingList("Party");
        // Taken while signed in; after sign-out the current user is null and token() would throw.
        String token = token();
        MainActivity main = AppTestSupport.startMain();

        // Drawer item 5 opens the screen holding the sign-out button.
        AppTestSupport.openDrawerItem(main, 5).requireView().findViewById(R.id.layout_sign_out).performClick();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);

        // The local list was uploaded before the local data was cleared.
        assertEquals(Collections.singletonList("Party"), rowNames(email, "shopping_list"));
        assertTrue(new ShoppingListService(app).getAllList().isEmpty());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals(0, AccountManager.get(app).getAccountsByType(SyncConfig.ACCOUNT_TYPE).length);
        assertStarted(main, SignInActivity.class);
        // Index 0: every request of the test, sign-out upload included, carried the token taken
        // before sign-out.
        assertOnlyTokenSent(token, 0);
    }

    @Test
    public void serverCheckOutcomesShowTheAppsOwnDialogs() throws Exception {
        mServer.stop();
        // A server demanding at least "15.0" makes the sign-in check ask for an app update.
        mServer = startServer("15.0");
        SignInActivity signIn = signInOnPicker("old@example.com");
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_msg_need_update_app), message(update));
        assertOnlyTokenSent();
        // The neutral button signs the user out and starts SignInActivity again.
        click(update, DialogInterface.BUTTON_NEUTRAL);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertStarted(signIn, SignInActivity.class);

        mServer.stop();
        // With the server stopped, the check cannot connect and the app shows its connection
        // warning.
        signInOnPicker("offline@example.com");
        AlertDialog unreachable = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.dialog_msg_connect_server_warning), message(unreachable));
        click(unreachable, DialogInterface.BUTTON_NEUTRAL);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());

        // With "14.4" as the minimum, the check passes and a new email reaches the keep-data
        // dialog.
        mServer = startServer("14.4");
        signInOnPicker("current@example.com");
        assertEquals(app.getString(R.string.dialog_msg_confirm_keep_data), message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    private SyncServer startServer(String minVersion) throws IOException {
        // Port 0 lets the system pick a free port; the URL must be set before the app makes its
        // first request.
        SyncServer server = new SyncServer(0, minVersion).start();
        System.setProperty(HttpConnectionClient.PROPERTY_SYNC_URL, server.getBaseUrl());
        return server;
    }

    /** Starts the app at its launcher, signs email in on the picker and waits for the server check. */
    private SignInActivity signInOnPicker(String email) throws InterruptedException {
        // Drops earlier started-activity records on the application before a new sign-in.
        shadowOf(app).clearNextStartedActivities();
        SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // SignInActivity opens the picker for a result; that intent builds the picker activity,
        // and the same intent later receives its result.
        Intent pickerIntent = shadowOf(signIn).getNextStartedActivityForResult().intent;
        AuthMethodPickerActivity picker = Robolectric.buildActivity(AuthMethodPickerActivity.class, pickerIntent).setup().get();
        picker.findViewById(R.id.button_login_email).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(ask).getView()).setText(email);
        click(ask, DialogInterface.BUTTON_POSITIVE);
        // The picker's result code and intent are handed back as SignInActivity's activity result.
        shadowOf(signIn).receiveResult(pickerIntent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Lets the server check and any dialog it leads to finish before the test reads them.
        settle();
        return signIn;
    }

    /** Marks email as signed in once before, an hour ago, in the sign-in stand-in. */
    private void signedInBefore(String email) {
        // commit writes synchronously, so the value is there before the sign-in reads it.
        app.getSharedPreferences("firebase_auth_stand_in", Context.MODE_PRIVATE).edit()
                .putLong("created_" + email, System.currentTimeMillis() - 3600_000).commit();
    }

    /** Plays the sync framework: runs the app's sync adapter for the account on a worker thread, as SyncService hands it over. */
    private void runRequestedSync(ShadowContentResolver.Status request) throws InterruptedException {
        // A thread made this way gets a default name starting with "Thread-", which settle waits
        // on.
        new Thread(() -> new SyncBackground(app, true).onPerformSync(account(), request == null ? null : request.syncExtras,
                SyncConfig.AUTHORITY, null, new SyncResult())).start();
        settle();
    }

    /** Runs the main looper and waits until the worker threads the app started have ended. */
    private void settle() throws InterruptedException {
        // A 60-second limit fails the test instead of letting it hang.
        long end = System.currentTimeMillis() + 60_000;
        // Needs three quiet passes in a row, 20 ms apart, since one pass can fall between one
        // thread ending and the next one starting.
        for (int quiet = 0; quiet < 3; ) {
            assertTrue("the app's work did not finish", System.currentTimeMillis() < end);
            AppTestSupport.idle();
            boolean busy = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                // Only new, still-running threads with default names count as the app's work.
                busy |= !mThreadsBefore.contains(thread) && thread.getName().startsWith("Thread-") && thread.isAlive();
            }
            // Any busy pass starts the count of quiet passes again from 0.
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
    }

    /** Taps a dialog button and lets what it starts run to the end. */
    private void click(AlertDialog dialog, int button) throws InterruptedException {
        dialog.getButton(button).performClick();
        settle();
    }

    private static Account account() {
        return AccountGeneral.getAccount();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    /** The activity started last is of class activity, and from is finishing. */
    private static void assertStarted(android.app.Activity from, Class<?> activity) {
        // Takes the next intent started from that activity and compares its class name.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), started.getComponent().getClassName());
        assertTrue(from.isFinishing());
    }

    /** Every request the server received carried the signed-in user's ID token. */
    private void assertOnlyTokenSent() {
        assertOnlyTokenSent(token(), 0);
    }

    /** The requests from the index on carried token. */
    private void assertOnlyTokenSent(String token, int from) {
        List<String> authorizations = mServer.getAuthorizations();
        // The distinct values from the index on must be exactly this one token, so a request
        // without it or with another one fails.
        assertEquals(Collections.singleton(token), new HashSet<>(authorizations.subList(from, authorizations.size())));
    }

    private static String token() {
        return FirebaseAuth.getInstance().getCurrentUser().getIdToken(false).getResult().getToken();
    }

    private List<String> rowNames(String user, String table) {
        List<String> names = new ArrayList<>();
        for (JsonObject row : mServer.getRows(user, table)) {
            // Each row is expected to have a "name" field.
            names.add(row.get("name").getAsString());
        }
        return names;
    }

    private int countRows(String table) {
        SQLiteHelper db = SQLiteHelper.getInstance(app);
        // Try-with-resources closes the cursor; COUNT(*) always returns one row, read at column 0.
        try (android.database.Cursor cursor = db.getSqiteDB().rawQuery("SELECT COUNT(*) FROM " + table, null)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
