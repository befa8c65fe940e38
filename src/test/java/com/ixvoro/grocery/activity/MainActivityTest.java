/*
 * Tests the launcher path through SignInActivity into MainActivity, the drawer destinations, and
 * how the start screen and configuration are chosen from stored preferences. Before each test,
 * setUp resets the database and opens a PrefManager on the same Application. Tests then write
 * preference keys before building an activity, because MainActivity reads them when it is created.
 * The tests build activities directly with Robolectric or through AppTestSupport helpers, and read
 * the screen shown through AppTestSupport.screen. They follow started intents through Robolectric
 * shadows.
 */
package com.ixvoro.grocery.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.firebase.ui.auth.AuthMethodPickerActivity;
import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardFragment;
import com.ixvoro.grocery.ui.fragment.coupons.CouponFragment;
import com.ixvoro.grocery.ui.fragment.inventories.InventoryListFragment;
import com.ixvoro.grocery.ui.fragment.recipes.RecipeBookFragment;
import com.ixvoro.grocery.ui.fragment.settings.SettingsFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingModeFragment;
import com.ixvoro.grocery.ui.webview.HelpWebView;
import com.ixvoro.grocery.ui.webview.WelcomeHelpView;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

/** The app's start from its launcher, the drawer, and the screen chosen at start. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private Application app;
    /**
     * Writes the keys that MainActivity reads at creation, so every put must come before the
     * matching buildActivity.
     */
    private PrefManager prefs;

    @Before
    public void setUp() {
        // Fresh per test, so sign-in state and stored preferences from another test do not carry
        // over.
        app = AppTestSupport.freshDatabase();
        prefs = new PrefManager(app);
    }

    @Test
    public void signedInLaunchLandsOnTheShoppingList() {
        AppTestSupport.signIn("ann@example.com");
        // Without this flag, a start opens the intro screen; the last test shows this on fresh
        // preferences.
        prefs.putBoolean("is_first_time_launch", false);
        SignInActivity launcher = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // When signed in, SignInActivity forwards to MainActivity and finishes instead of showing
        // a picker.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // MainActivity is built with the forwarded intent, so it sees whatever the launcher put in
        // it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(AppTestSupport.screen(main) instanceof ShoppingEditFragment);
        // mNavigationView is a static field on MainActivity, set during setup(), and read from the
        // class.
        View header = MainActivity.mNavigationView.getHeaderView(0);
        assertEquals(View.VISIBLE, header.findViewById(R.id.layout_user_info).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.text_sign_in).getVisibility());
    }

    @Test
    public void signedOutLaunchShowsThePickerAndBackOpensTheAppSignedOut() {
        SignInActivity launcher = Robolectric.buildActivity(SignInActivity.class).setup().get();
        // When signed out, the launcher starts the FirebaseUI picker for a result instead of
        // forwarding.
        ShadowActivity.IntentForResult picker = shadowOf(launcher).getNextStartedActivityForResult();
        assertEquals(AuthMethodPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // Answering with RESULT_CANCELED, as back does, still makes the launcher open
        // MainActivity, signed out.
        shadowOf(launcher).receiveResult(picker.intent, Activity.RESULT_CANCELED, null);
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());

        MainActivity main = AppTestSupport.startMain();
        View signIn = MainActivity.mNavigationView.getHeaderView(0).findViewById(R.id.text_sign_in);
        assertEquals(View.VISIBLE, signIn.getVisibility());
        // The header's sign-in text sends the user back to SignInActivity.
        signIn.performClick();
        assertEquals(SignInActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void eachDrawerItemOpensItsScreen() {
        MainActivity main = AppTestSupport.startMain();
        // Index i here is drawer position i, in the same order as the drawer titles that
        // ResourcesTest checks.
        List<Class<?>> screens = Arrays.asList(ShoppingEditFragment.class, InventoryListFragment.class,
                RecipeBookFragment.class, MemberCardFragment.class, CouponFragment.class, SettingsFragment.class,
                HelpWebView.class);
        for (int i = 0; i < screens.size(); i++) {
            Fragment screen = AppTestSupport.openDrawerItem(main, i);
            assertEquals("drawer item " + i, screens.get(i), screen.getClass());
        }
    }

    @Test
    public void startOpensIntroOnceThenWhatsNewThenTheLastScreen() {
        // On fresh preferences, the first start shows the intro screen.
        MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(AppTestSupport.screen(first) instanceof WelcomeHelpView);

        // A stored version code older than the running one opens the what's-new page. The start
        // then stores the current code: 150 becomes 172 here.
        prefs.putInt("app_last_version_code", 150);
        MainActivity updated = Robolectric.buildActivity(MainActivity.class).setup().get();
        HelpWebView whatNew = (HelpWebView) AppTestSupport.screen(updated);
        assertTrue(whatNew.isPageWhatNew);
        assertEquals(172, prefs.getInt("app_last_version_code", 0));

        // Each pair gives the last-screen key and the shopping-mode key. Only the shopping entry
        // sets a mode, which makes it open ShoppingModeFragment rather than ShoppingEditFragment.
        String[][] lastScreens = {{"RECIPE_BOOK_ACITVE", ""}, {"PANTRY_LIST_ACTIVE", ""}, {"MEMBER_CARD_ACTIVE", ""},
                {"COUPONS_ACTIVE", ""}, {"SHOPPING_ACTIVE", "SHOPPING_MODE_ACTIVE"}};
        List<Class<?>> expected = Arrays.asList(RecipeBookFragment.class, InventoryListFragment.class,
                MemberCardFragment.class, CouponFragment.class, ShoppingModeFragment.class);
        // The version code stored above now matches, so none of these starts shows what's new.
        // Each pass overwrites both keys left by the previous one.
        for (int i = 0; i < lastScreens.length; i++) {
            prefs.putString("LAST_FRAGMENT_ACTIVE", lastScreens[i][0]);
            prefs.putString("LAST_MODE_SHOPPING_ACTIVE", lastScreens[i][1]);
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            // The assertion message is the stored key, so a failure names the entry that opened
            // the wrong screen.
            assertEquals(lastScreens[i][0], expected.get(i), AppTestSupport.screen(main).getClass());
        }
    }

    @Test
    public void fontSizeAndLanguageApplyAtTheRestart() {
        // Both values are stored before the start, so they take effect when the activity is
        // created.
        prefs.putString("app_font_size", "FONT_LARGE");
        prefs.putString("app_language_code", "de");
        MainActivity main = AppTestSupport.startMain();
        // FONT_LARGE maps to a fontScale of 1.2, and the tolerance absorbs float rounding.
        assertEquals(1.2f, main.getResources().getConfiguration().fontScale, 0.001f);
        assertEquals("de", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
