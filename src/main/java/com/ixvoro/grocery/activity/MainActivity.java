package com.ixvoro.grocery.activity;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.auth.FirebaseUser;
import com.ixvoro.grocery.AppConfig;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.notification.MyReceiver;
import com.ixvoro.grocery.sync.SyncBackground;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardFragment;
import com.ixvoro.grocery.ui.fragment.coupons.CouponFragment;
import com.ixvoro.grocery.ui.fragment.inventories.InventoryListFragment;
import com.ixvoro.grocery.ui.fragment.recipes.RecipeBookFragment;
import com.ixvoro.grocery.ui.fragment.settings.SettingsFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingModeFragment;
import com.ixvoro.grocery.ui.webview.HelpWebView;
import com.ixvoro.grocery.ui.webview.WelcomeHelpView;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;
import com.ixvoro.grocery.utils.common.MyCallback;
import com.ixvoro.grocery.utils.common.PrefManager;

/**
 * Hosts every main screen in R.id.container, with the drawer that switches between them. It opens
 * on the intro page at the first launch, on what's new after an update, and otherwise on the
 * screen used last.
 */
public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /** The version code that HelpWebView stores once the user has seen what's new. */
    public static final int APP_VERSION_CODE = 172;

    public static DrawerLayout mDrawerLayout;
    public static NavigationView mNavigationView;

    public PrefManager mPrefManager;
    public final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Language and font size apply to every view inflated from here on; Settings restarts the
        // activity so that changes take effect.
        AppUtils.setAppLanguage(this, this);
        AppUtils.setFontScale(this, this);
        AppUtils.setCrashReporting();
        SQLiteHelper.checkAndInitDB(this);
        mPrefManager = new PrefManager(this);
        // Expiry reminders: MyReceiver checks the pantry now and then about once a day.
        ((AlarmManager) getSystemService(ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis(), AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, MyReceiver.class), PendingIntent.FLAG_IMMUTABLE));
        if (UserUtils.isLogined()) {
            // Stores the signed-in user's ID token, which every server call sends.
            UserUtils.refeshTokenFirebase(this, new MyCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onError(String message) {
                }
            });
        }

        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mNavigationView = findViewById(R.id.nav_view);
        mNavigationView.setNavigationItemSelectedListener(this);
        initNavHeader();

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, getStartScreen()).commit();
        }
    }

    /** The intro once, what's new when an older version code is stored, else the last screen. */
    public final Fragment getStartScreen() {
        if (mPrefManager.getBoolean(AppUtils.SHARE_PREFERENCES_IS_FIRST_TIME_LAUNCH, true)) {
            mPrefManager.putBoolean(AppUtils.SHARE_PREFERENCES_IS_FIRST_TIME_LAUNCH, false);
            return new WelcomeHelpView();
        }
        if (mPrefManager.getInt(AppUtils.SHARE_PRE_APP_LAST_VERSION_CODE, APP_VERSION_CODE) < APP_VERSION_CODE) {
            HelpWebView whatNew = new HelpWebView();
            whatNew.setPageWhatNew(true);
            whatNew.setmUrl("https://help.grocerylist.example/release-notes");
            return whatNew;
        }
        return getLastScreen();
    }

    /** The screen named by LAST_FRAGMENT_ACTIVE, mapped as HelpWebView.backToHome maps it. */
    public final Fragment getLastScreen() {
        String lastFragmentActive = mPrefManager.getString(AppUtils.SHARE_PREF_LAST_FRAGMENT_ACTIVE, AppUtils.FRAGMENT_SHOPPING_ACTIVE);
        if (TextUtils.equals(lastFragmentActive, AppUtils.FRAGMENT_SHOPPING_ACTIVE)) {
            return getShoppingScreen();
        } else if (TextUtils.equals(lastFragmentActive, AppUtils.FRAGMENT_RECIPE_BOOK_ACITVE)) {
            return new RecipeBookFragment();
        } else if (TextUtils.equals(lastFragmentActive, AppUtils.FRAGMENT_PANTRY_LIST_ACTIVE)) {
            return new InventoryListFragment();
        } else if (TextUtils.equals(lastFragmentActive, AppUtils.FRAGMENT_MEMBER_CARD_ACTIVE)) {
            return new MemberCardFragment();
        }
        return new CouponFragment();
    }

    /** Edit mode or shopping mode, whichever was used last. */
    public final Fragment getShoppingScreen() {
        String lastMode = mPrefManager.getString(AppUtils.SHARE_PREF_LAST_MODE_SHOPPING_ACTIVE, AppUtils.FRAGMENT_SHOPPING_EDIT_ACTIVE);
        return TextUtils.equals(lastMode, AppUtils.FRAGMENT_SHOPPING_EDIT_ACTIVE) ? new ShoppingEditFragment() : new ShoppingModeFragment();
    }

    /**
     * Signed in: the user's name and email, and the sync button. Signed out: the entry that opens
     * the sign-in screen.
     */
    public final void initNavHeader() {
        View header = mNavigationView.getHeaderView(0);
        View layoutUserInfo = header.findViewById(R.id.layout_user_info);
        View imageSync = header.findViewById(R.id.image_sync);
        View textSignIn = header.findViewById(R.id.text_sign_in);
        FirebaseUser user = UserUtils.isLogined() ? UserUtils.getCurrentUser() : null;
        if (user != null) {
            ((TextView) header.findViewById(R.id.text_user_name)).setText(user.getDisplayName());
            ((TextView) header.findViewById(R.id.text_email)).setText(user.getEmail());
            imageSync.setOnClickListener(v -> SyncBackground.performSync());
        } else {
            textSignIn.setOnClickListener(v -> {
                startActivity(new Intent(this, SignInActivity.class));
                finish();
            });
        }
        layoutUserInfo.setVisibility(user != null ? View.VISIBLE : View.GONE);
        imageSync.setVisibility(user != null ? View.VISIBLE : View.GONE);
        textSignIn.setVisibility(user != null ? View.GONE : View.VISIBLE);
    }

    /**
     * Drawer items by position: shopping list, pantry, recipe book, member cards, coupons,
     * settings, help. The screen opens once the drawer has had time to close.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        mDrawerLayout.closeDrawer(GravityCompat.START);
        Menu menu = mNavigationView.getMenu();
        int position = 0;
        while (menu.getItem(position) != item) {
            position++;
        }
        final Fragment fragment;
        switch (position) {
            case 0:
                fragment = getShoppingScreen();
                break;
            case 1:
                fragment = new InventoryListFragment();
                break;
            case 2:
                fragment = new RecipeBookFragment();
                break;
            case 3:
                fragment = new MemberCardFragment();
                break;
            case 4:
                fragment = new CouponFragment();
                break;
            case 5:
                fragment = new SettingsFragment();
                break;
            default:
                fragment = new HelpWebView();
                break;
        }
        mHandler.postDelayed(() -> {
            if (!getSupportFragmentManager().isStateSaved()) AppUtils.activeFragment(fragment, this);
        }, AppConfig.DELAY_EFFECT);
        return true;
    }

    /**
     * Permission requests made on the activity's behalf (storage 2001 from Settings, camera 2002)
     * are handed on to the fragments shown.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 2001 || requestCode == 2002) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
