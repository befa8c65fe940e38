/*
 * Hosts a WebView that shows either the help pages or a what's-new page, with a toolbar for going
 * back and for opening the page in a browser. onCreate records a version value in preferences.
 * onCreateView then inflates the layout, and initViews picks the title from isPageWhatNew and
 * loads mUrl, so setPageWhatNew and setmUrl only take effect if called before the view is created.
 * MyWebViewClient routes link clicks three ways. Feedback addresses open an email chooser through
 * sendFeedback, and site pages load in place and update mUrl. All other links go to
 * ReceiveProductsActivity, and the current activity is finished. backToHome reads the last active
 * screen from preferences and replaces this fragment with it.
 */
package com.ixvoro.grocery.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.ReceiveProductsActivity;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardFragment;
import com.ixvoro.grocery.ui.fragment.coupons.CouponFragment;
import com.ixvoro.grocery.ui.fragment.inventories.InventoryListFragment;
import com.ixvoro.grocery.ui.fragment.recipes.RecipeBookFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingModeFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.apache.commons.lang3.StringUtils;

public class HelpWebView extends Fragment {

    public static final String TAG = HelpWebView.class.getSimpleName();

    public PrefManager prefManager;

    public View mRootView;
    public ProgressBar mProgressBar;
    public WebView mWebView;
    public Toolbar mToolbar;
    public String mUrl;
    public boolean isPageWhatNew = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefManager = new PrefManager(requireContext());
        // Writes the fixed number 172 under "app_last_version_code" each time this fragment is
        // created.
        prefManager.putInt("app_last_version_code", 172);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.webview_help_layout, container, false);
        initViews();
        setOnListener();
        return mRootView;
    }

    private void initViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
        // The flag is read only here, during view creation, so setting it afterwards does not
        // change the title.
        if (isPageWhatNew) {
            mToolbar.setTitle(getString(R.string.til_toolbar_what_new));
        } else {
            mToolbar.setTitle(getString(R.string.drawer_help));
        }

        mWebView = mRootView.findViewById(R.id.webview_content);
        mProgressBar = mRootView.findViewById(R.id.progressBar);
        // A range of 0 to 100 matches the newProgress values that MyWebChromeClient forwards
        // through setValue.
        mProgressBar.setMax(100);
        mProgressBar.setProgress(0);
        loadWebView();
    }

    public final void loadWebView() {

        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        // StringUtils.isEmpty is true for both null and "", so either one falls back to the
        // default help page.
        if (StringUtils.isEmpty(mUrl)) {
            mUrl = "https://help.grocerylist.example";
        }
        // The query parameters from AppUtils are appended to whatever mUrl holds, including a URL
        // set through setmUrl or one recorded by MyWebViewClient.
        mWebView.loadUrl(mUrl + AppUtils.getParamsWebview(requireContext()));
        // Only key-down events are checked. Back steps through the WebView history while it can go
        // back; otherwise false lets the key reach the activity.
        mWebView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                WebView webView = (WebView) v;
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    webView.goBack();
                    return true;
                }
            }
            return false;
        });
    }

    private void setOnListener() {
        mToolbar.setNavigationOnClickListener(v -> backToHome());

        // Only the open-in-browser item is acted on, and the listener returns false for every
        // item.
        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_open_in_browser) {
                openToBrowser();
            }
            return false;
        });
    }

    /**
     * Waits 350 ms, then picks the screen from "LAST_FRAGMENT_ACTIVE", which defaults to
     * "SHOPPING_ACTIVE". A shopping value opens ShoppingEditFragment or ShoppingModeFragment
     * depending on "LAST_MODE_SHOPPING_ACTIVE". The recipe, pantry and member-card values open
     * their fragments, and any other value falls through to CouponFragment. For example, with
     * neither key stored, both defaults apply and ShoppingEditFragment is shown.
     */
    public final void backToHome() {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> {
            String mLastFragmentActive = prefManager.getString("LAST_FRAGMENT_ACTIVE", "SHOPPING_ACTIVE");
            activeFragment(
                    TextUtils.equals(mLastFragmentActive, "SHOPPING_ACTIVE") ?
                            (TextUtils.equals(prefManager.getString("LAST_MODE_SHOPPING_ACTIVE", "SHOPPING_EDIT_ACTIVE"), "SHOPPING_EDIT_ACTIVE") ?
                                    new ShoppingEditFragment() : new ShoppingModeFragment()) :
                            (TextUtils.equals(mLastFragmentActive, "RECIPE_BOOK_ACITVE") ?
                                    new RecipeBookFragment() :
                                    (TextUtils.equals(mLastFragmentActive, "PANTRY_LIST_ACTIVE") ? new InventoryListFragment() :
                                            (TextUtils.equals(mLastFragmentActive, "MEMBER_CARD_ACTIVE") ? new MemberCardFragment() :
                                                    new CouponFragment()))));
        }, 350);
    }

    public final void openToBrowser() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Uses the WebView's current URL, which can differ from mUrl after history navigation.
        intent.setData(Uri.parse(mWebView.getUrl()));
        startActivity(intent);
    }

    public void setPageWhatNew(boolean pageWhatNew) {
        isPageWhatNew = pageWhatNew;
    }

    /**
     * Replaces whatever fills R.id.container and adds the change to the back stack, so system Back
     * can return to this fragment.
     */
    private void activeFragment(Fragment fragment) {
        FragmentManager manager = requireActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Builds a block of device and app details and offers it as the body of a feedback email. The
     * user's email is included under "User ID" only when UserUtils.isLogined is true. Any
     * exception along the way, such as a failed package lookup, shows an error toast instead.
     */
    public final void sendFeedback() {
        try {
            String deviceID = UserUtils.getDeviceID(getContext());
            String email = UserUtils.getCurrentUserEmail();
            String appVersion = getActivity().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            String androidVersion = android.os.Build.VERSION.RELEASE;
            String deviceManufacturer = Build.BRAND;
            String deviceModel = Build.MODEL;

            String infoFormat = "\n\n\n\n\n************\nSystem information:\nDevice ID: %s \nVersion: %s \nAndroid build: %s \nManufacturer: %s \nModel: %s \n************\n";
            String infoFormatWithMail = "\n\n\n\n\n************\nSystem information:\nDevice ID: %s \nUser ID: %s \nVersion: %s \nAndroid build: %s \nManufacturer: %s \nModel: %s \n************\n";
            String systemInfoWithoutMail = String.format(infoFormat, deviceID, appVersion, androidVersion, deviceManufacturer, deviceModel);
            // When the user is not logged in, this holds the same text as systemInfoWithoutMail.
            String systemInfoWithMail = UserUtils.isLogined() ? String.format(infoFormatWithMail, deviceID, email, appVersion, androidVersion, deviceManufacturer, deviceModel) : systemInfoWithoutMail;

            Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
            emailIntent.setType("text/plain");

            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for BigBag!");
            emailIntent.putExtra(Intent.EXTRA_TEXT, systemInfoWithMail);
            emailIntent.setData(Uri.parse("mailto:help@grocerylist.example"));
            emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(Intent.createChooser(emailIntent, "Email"));

        } catch (Exception e) {
            Toast.makeText(getContext(), getString(R.string.dialog_msg_error), Toast.LENGTH_LONG).show();
        }
    }

    public class MyWebViewClient extends WebViewClient {

        private MyWebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Feedback addresses start the email flow and return true, so the WebView does not
            // load them. Links on the help site, except share-list paths, are recorded in mUrl and
            // left to the default client, which lets the WebView load them. Every other link,
            // share-list paths included, goes to ReceiveProductsActivity as its data URI, and the
            // host activity is finished.
            if (url.contains("dev@devstudio.example") || url.contains("help@grocerylist.example")) {
                sendFeedback();
            } else if (url.contains("grocerylist.example") && !url.contains("/share/list")) {
                // Keeps the last in-site page, so that recreating the view reloads that page
                // rather than the starting one.
                mUrl = url;
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                Intent deepLinkIntent = new Intent(requireActivity(), ReceiveProductsActivity.class);
                deepLinkIntent.setData(Uri.parse(url));
                startActivity(deepLinkIntent);
                requireActivity().finish();
            }
            return true;
        }
    }

    public class MyWebChromeClient extends WebChromeClient {

        private MyWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwards the 0 to 100 load progress to the progress bar through setValue.
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

    public void setValue(int progress) {
        mProgressBar.setProgress(progress);
    }

    public void setmUrl(String url) {
        this.mUrl = url;
    }

}
