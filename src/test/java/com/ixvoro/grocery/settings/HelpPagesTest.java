/*
 * Drives MainActivity under Robolectric to check the web pages it shows: the help page opened from
 * the drawer, the intro page shown at launch and the what's-new page. Each test starts from a
 * fresh database and sets preferences through PrefManager before starting the activity, since
 * those values decide which screen opens first. The assertions read the WebView's last loaded URL,
 * the intents the activity starts and the fragment left on screen.
 */
package com.ixvoro.grocery.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;

import com.ixvoro.grocery.AppTestSupport;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.ui.webview.HelpWebView;
import com.ixvoro.grocery.ui.webview.WelcomeHelpView;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The help page from the drawer, the what's-new page and the intro page that the app's start opens. */
@RunWith(RobolectricTestRunner.class)
public class HelpPagesTest {
    /**
     * Query string appended to every page URL: view, language, dark mode, app version and paid
     * flag, with the values this test app runs with.
     */
    private static final String PARAMS = "?view=bigbag&lang=en&dark_mode=false&version_app=14.4&paid_version=false";
    private PrefManager prefs;

    @Before
    public void setUp() {
        prefs = new PrefManager(AppTestSupport.freshDatabase());
    }

    @Test
    public void helpLoadsItsUrlOpensTheBrowserSendsFeedbackAndGoesBack() {
        // Remembering the member-card screen as the last one active makes it the screen that the
        // help page's back button returns to.
        prefs.putString("LAST_FRAGMENT_ACTIVE", "MEMBER_CARD_ACTIVE");
        MainActivity activity = AppTestSupport.startMain();
        // Drawer position 6 is the help entry.
        HelpWebView help = (HelpWebView) AppTestSupport.openDrawerItem(activity, 6);
        assertEquals(activity.getString(R.string.drawer_help), help.mToolbar.getTitle().toString());
        assertEquals("https://help.grocerylist.example" + PARAMS, shadowOf(help.mWebView).getLastLoadedUrl());

        // The open-in-browser menu action starts ACTION_VIEW with the same URL, query included.
        help.mToolbar.getMenu().performIdentifierAction(R.id.action_open_in_browser, 0);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://help.grocerylist.example" + PARAMS, browser.getDataString());

        // A mailto link is not loaded in the page; it starts a chooser wrapping an ACTION_SENDTO
        // intent whose body includes the app version.
        shadowOf(help.mWebView).getWebViewClient().shouldOverrideUrlLoading(help.mWebView, "mailto:help@grocerylist.example");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@grocerylist.example", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Version: 14.4"));

        navigationButton(help.mToolbar).performClick();
        assertTrue(AppTestSupport.screen(activity) instanceof MemberCardFragment);
    }

    /**
     * Returns the toolbar's navigation icon, taken as its first ImageButton child, and fails the
     * test if there is none.
     */
    private static View navigationButton(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
        }
        throw new AssertionError("no navigation button");
    }

    @Test
    public void startPagesLoadTheIntroAndWhatsNewUrls() {
        // With no preferences set, the activity opens on the intro page.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WelcomeHelpView intro = (WelcomeHelpView) AppTestSupport.screen(activity);
        assertEquals("https://help.grocerylist.example/intro" + PARAMS, shadowOf(intro.mWebView).getLastLoadedUrl());
        // The intro's back icon leaves for the shopping edit screen.
        intro.getView().findViewById(R.id.image_back_screen).performClick();
        assertTrue(AppTestSupport.screen(activity) instanceof ShoppingEditFragment);

        // The app closed within the 350 ms after the back icon keeps the intro.
        prefs.putBoolean("is_first_time_launch", true);
        // Pausing and stopping straight after the click, then idling, must still leave the intro
        // on screen.
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        closed.get().getSupportFragmentManager().findFragmentById(R.id.container).requireView().findViewById(R.id.image_back_screen).performClick();
        closed.pause().stop();
        AppTestSupport.idle();
        assertTrue(closed.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof WelcomeHelpView);

        // With a last version code of 171 stored, the next launch opens the what's-new page,
        // titled from its string resource.
        prefs.putInt("app_last_version_code", 171);
        HelpWebView page = (HelpWebView) AppTestSupport.screen(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(activity.getString(R.string.til_toolbar_what_new), page.mToolbar.getTitle().toString());
        assertEquals("https://help.grocerylist.example/release-notes" + PARAMS, shadowOf(page.mWebView).getLastLoadedUrl());
    }
}
