/*
 * Shows an intro page in a WebView, with a back image and a popup menu. onActivityCreated finds
 * the views and starts loading the page, then wires both images to onClick, which dispatches by
 * view id. The back image returns to ShoppingEditFragment after a short delay, and the menu can
 * open the current page in an external app. MyWebViewClient routes link clicks three ways:
 * feedback addresses open an email chooser, site links load in place, and all others go to an
 * external viewer while this screen stays.
 */
package com.ixvoro.grocery.ui.webview;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;

public class WelcomeHelpView extends Fragment implements View.OnClickListener {

    public static final String TAG = HelpWebView.class.getSimpleName();

    public ProgressBar mProgressBar;
    public ImageView mBack, mImageMenu;
    public WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.webview_welcome_layout, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setOnListener();
    }

    private void initViews() {
        mBack = getView().findViewById(R.id.image_back_screen);
        mImageMenu = getView().findViewById(R.id.image_menu);
        mWebView = getView().findViewById(R.id.webview_content);
        mProgressBar = getView().findViewById(R.id.progressBar);
        // A range of 0 to 100 matches the newProgress values that MyWebChromeClient forwards.
        mProgressBar.setMax(100);
        loadWebView();
    }

    private void loadWebView() {
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Always loads the fixed intro page plus the AppUtils query parameters; progress is reset
        // once the load has started.
        mWebView.loadUrl("https://help.grocerylist.example/intro" + AppUtils.getParamsWebview(requireContext()));
        mProgressBar.setProgress(0);

        // Only key-down events are checked. Back moves through the WebView history when possible;
        // otherwise false lets the key reach the activity.
        mWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    WebView webView = (WebView) v;

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            if (webView.canGoBack()) {
                                webView.goBack();
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
    }

    private void setOnListener() {
        mBack.setOnClickListener(this);
        // Both images use this fragment as their click handler, and onClick tells them apart by
        // id.
        getView().findViewById(R.id.image_menu).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_back_screen:
                // The 350 ms delay runs before the switch. The isAdded and isStateSaved check
                // skips the transaction if the fragment is detached or its state has been saved by
                // then.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isStateSaved()) activeFragment(new ShoppingEditFragment());
                    }
                }, 350);
                break;

            case R.id.image_menu:
                // The popup is anchored to the menu image and inflated from menu_webview_help each
                // time it is opened.
                PopupMenu popupMenu = new PopupMenu(view.getContext(), mImageMenu);
                popupMenu.getMenuInflater().inflate(R.menu.menu_webview_help, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            // Opens the WebView's current URL with ACTION_VIEW and returns true to
                            // mark it handled; any other item returns false.
                            case R.id.action_open_in_browser:
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(mWebView.getUrl()));
                                startActivity(intent);
                                return true;

                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
                break;

            default:
                break;
        }
    }

    /**
     * Replaces the contents of R.id.container and adds the change to the back stack, so Back can
     * return to this screen.
     */
    private void activeFragment(Fragment fragment) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Builds a device and app details block and offers it as the body of a feedback email through
     * a chooser. The user's email appears under "User ID" only when logged in. Any exception shows
     * an error toast instead.
     */
    private void sendFeedback() {
        try {
            String deviceID = UserUtils.getDeviceID(getContext());
            String email = UserUtils.getCurrentUserEmail();
            String appVersion = getActivity().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            String androidVersion = Build.VERSION.RELEASE;
            String deviceManufacturer = Build.BRAND;
            String deviceModel = Build.MODEL;

            String infoFormat = "\n\n\n\n\n************\nSystem information:\nDevice ID: %s \nVersion: %s \nAndroid build: %s \nManufacturer: %s \nModel: %s \n************\n";
            String infoFormatWithMail = "\n\n\n\n\n************\nSystem information:\nDevice ID: %s \nUser ID: %s \nVersion: %s \nAndroid build: %s \nManufacturer: %s \nModel: %s \n************\n";
            String systemInfoWithoutMail = String.format(infoFormat, deviceID, appVersion, androidVersion, deviceManufacturer, deviceModel);
            // When the user is not logged in, the plain block without a user line is sent.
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
            // Feedback addresses start the email flow and return true, so nothing loads. Site
            // links are left to the default client, which loads them in the WebView. Any other
            // link is opened by an external app through ACTION_VIEW, without finishing the
            // activity.
            if (url.contains("dev@devstudio.example") || url.contains("help@grocerylist.example")) {
                sendFeedback();
            } else if (url.contains("grocerylist.example")) {
                return super.shouldOverrideUrlLoading(view, url);
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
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

}
