/*
 * Gathers app-wide constants and stateless static helpers: preference, fragment, bundle and widget
 * keys, number, date and currency formatting, Base64 and gzip encoding, locale and font-scale
 * setup, and dialogs for images, barcodes and long notes. The locale and font helpers rewrite the
 * activity's resource Configuration in place, so only resources loaded afterwards see the change.
 * compress and decompress form a pair built on convertBytesToString and convertStringToBytes.
 * customEllipsizeNote trims a TextView after layout and passes the trimmed text to addActionSpan,
 * which attaches the read-more and content click spans.
 */
package com.ixvoro.grocery.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Insets;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.WindowMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.ui.widget.light.WidgetProvider;
import com.ixvoro.grocery.utils.common.ClickHandler;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.dialog.DialogUtils;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.lang3.StringUtils;

/**
 * Holds only static members; the non-final static String fields below are shared process-wide and
 * any caller can reassign them.
 */
public class AppUtils {
    /**
     * Connection status codes; callers compare against these three distinct values rather than the
     * literals.
     */
    public static final int SERVER_DISCONNECT = 0;
    public static final int SERVER_CONNECTED = 1;
    public static final int SERVER_NEED_UPDATED = 2;

    /**
     * Section types
     */
    public static final int SECTION_CATEGORY_TYPE = 0;
    /**
     * Section type codes are compared as plain ints, so values must stay distinct from
     * SECTION_CATEGORY_TYPE.
     */
    public static final int SECTION_SNOOZED_TYPE = 2;
    public static final int SECTION_BOUGHT_TYPE = 3;


    /**
     * Android identifies a notification channel by its id, so changing this string makes a new
     * channel rather than renaming the existing one.
     */
    public static final String NOTIFICATION_DEFAULT_CHANNEL_ID = "ID_CHANNEL_2";
    public static final CharSequence NOTIFICATION_DEFAULT_CHANNEL_NAME = "BIGBAG_CHANNEL_2";


    /**
     * KEY VALUE SHAREPREFERENCES
     */
    public static final String SHARE_PRE_APP_LAST_VERSION_NAME = "app_last_version";
    /**
     * Each key names one entry in the preference store; renaming a key strands the value saved
     * under the old name.
     */
    public static final String SHARE_PRE_APP_LAST_VERSION_CODE = "app_last_version_code";
    public static final String SHARE_PREF_USER_SEND = "user_send";
    public static final String SHARE_PREFERENCES_KEY_APP_TIME_INSTALL = "first_install";
    public static final String SHARE_PREFERENCES_LAST_BACKUP = "app_last_backup";
    public static final String SHARE_PREFERENCES_LAST_AUTO_BACKUP = "app_last_auto_backup";
    public static final String SHARE_PREFERENCES_IS_AUTO_BACKUP = "app_auto_backup";
    public static final String SHARE_PREFERENCES_LANGUAGE_CODE = "app_language_code";
    public static final String SHARE_PREF_APP_CURRENCY = "app_currency";
    public static final String SHARE_PREF_APP_CURRENT_THEME = "app_current_theme";
    public static final String SHARE_PREF_FIREBASE_USER_TOKEN = "FIREBASE_USER_TOKEN";
    public static final String SHARE_PREF_SHARE_IS_LOAD_DATA = "share_check_load_data";
    public static final String SHARE_PREF_NEED_MIGRATE_DATABASE = "SHARE_PREF_NEED_MIGRATE_DATABASE";
    public static final String SHARE_PREF_FONT_SIZE = "app_font_size";
    public static final String SHARE_PREF_IS_HAVE_LINK_IMPORT = "is_have_link_import";
    public static final String SHARE_PREF_COUPON_SORT_BY = "coupon_sort_by";
    public static final String SHARE_PREF_COUPON_CLICKED = "coupon_click";
    public static final String SHARE_PREF_HISTORY_SORT_ITEM_BY = "history_sort_item_by";
    public static final String SHARE_PREF_LAST_FRAGMENT_ACTIVE = "LAST_FRAGMENT_ACTIVE";
    public static final String SHARE_PREF_MEMBER_CARD_SORT_BY = "member_card_sort_by";
    public static final String SHARE_PREF_MEMBER_CARD_CLICKED = "member_card_click";
    public static final String SHARE_PREF_LAST_MODE_SHOPPING_ACTIVE = "LAST_MODE_SHOPPING_ACTIVE";
    /**
     * These four keys share one prefix and together hold launch count, install date, ask-later
     * date and opt-out state.
     */
    public static final String SHARE_PREFERENCES_KEY_LAUNCH_TIMES = "rta_launch_times";
    public static final String SHARE_PREFERENCES_KEY_INSTALL_DATE = "rta_install_date";
    public static final String SHARE_PREFERENCES_KEY_ASK_LATER_DATE = "rta_ask_later_date";
    public static final String SHARE_PREFERENCES_KEY_OPT_OUT = "rta_opt_out";
    public static final String SHARE_PREFERENCES_IS_FIRST_TIME_LAUNCH = "is_first_time_launch";
    /**
     * SHARE_PREFERENCES_UNIT_PRODUCT holds the unit set and the flag below marks that the default
     * units were merged into it once; see getUserUnit.
     */
    public static final String SHARE_PREFERENCES_UNIT_PRODUCT = "product_unit";
    public static final String SHARE_PREFERENCES_UNIT_PRODUCT_SAVE_DB = "product_unit_save_db";

    /**
     * KEY NAME FRAGMENT HOLDER
     */
    public static final String FRAGMENT_SHOPPING_ACTIVE = "SHOPPING_ACTIVE";
    /**
     * Fragment identifiers are kept exactly as spelled, so any stored value must match byte for
     * byte.
     */
    public static final String FRAGMENT_RECIPE_BOOK_ACITVE = "RECIPE_BOOK_ACITVE";
    public static final String FRAGMENT_PANTRY_LIST_ACTIVE = "PANTRY_LIST_ACTIVE";
    public static final String FRAGMENT_COUPONS_ACTIVE = "COUPONS_ACTIVE";
    public static final String FRAGMENT_MEMBER_CARD_ACTIVE = "MEMBER_CARD_ACTIVE";
    public static final String FRAGMENT_SHOPPING_MODE_ACTIVE = "SHOPPING_MODE_ACTIVE";
    public static final String FRAGMENT_SHOPPING_EDIT_ACTIVE = "SHOPPING_EDIT_ACTIVE";


    /**
     * BUNDLE KEY
     */
    public static final String PRODUCT = "PRODUCT";
    /**
     * PRODUCT and BUNDLE_KEY_PRODUCT have the same value, so either constant reads and writes the
     * same bundle entry.
     */
    public static final String BUNDLE_KEY_PRODUCT = "PRODUCT";
    public static final String BUNDLE_KEY_POSTION_LIST_SCROLL="POSTION_LIST_SCROLL";
    public static final String BUNDLE_KEY_PANTRY_LIST="PANTRY_LIST";
    public static final String BUNDLE_KEY_SHOPPING_LIST="SHOPPING_LIST";
    public static final String BUNDLE_KEY_QUERY_SEARCH = "QUERY_SEARCH";
    /**
     * Same string as SHARE_PREF_LAST_FRAGMENT_ACTIVE, but one is used in bundles and the other in
     * preferences, so they never collide.
     */
    public static final String BUNDLE_KEY_LAST_FRAGMENT_ACTIVE = "LAST_FRAGMENT_ACTIVE";

    /**
     * Style Font name
     */
    public static final String FONT_NORMAL="FONT_NORMAL";
    /**
     * setFontScale compares the stored SHARE_PREF_FONT_SIZE value against these three names.
     */
    public static final String FONT_SMALL="FONT_SMALL";
    public static final String FONT_LARGE="FONT_LARGE";
    /** KEY SEND DATA WIDGET  */
    public static final String WIDGET_ID = "appWidgetId";
    /**
     * Extra keys for passing light and dark widget ids.
     */
    public static final String WIDGET_DARK_ID = "appWidgetDarkId";

    /** KEY SEND DATA PRIVACY TERMS  */
    public static final String EXTRA_URL_PRIVACY_TERMS="PRIVACY_TERMS";

    public static String DEFAULT_CATEGORY_ID = "default_category";
    public static String DEFAULT_CATEGORY_NAME = "";
    public static String DEFAULT_COUPON_UNIT = "%";

    /**
     * Share preferences
     */
    public static String SHARE_PREFERENCES_PREF_NAME = "com.ixvoro.grocery.list.key_value_data";

    /**
     * String values describing a product's stock level.
     */
    public static String PRODUCT_LOW = "low";
    public static String PRODUCT_FULL = "full";

    /**
     * Text signatures of other list apps
     */
    public static String SIGNRATURE_BUYMEAPIE = "https://bnc.lt/iljk/QtVupOqITQ";
    /**
     * Marker strings matched against text to recognise which other list app it came from.
     */
    public static String SIGNRATURE_APP_COOKBOOK = "MyCookBook";
    public static String SIGNRAURE_OURGROCETIES = "www.ourgroceries.com";
    public static String SIGNRATURE_OUTOFMILK = "outofmilk.com";

    public static String TEXT_SIGNATURE_BLIST = "Sent by shoplist.example";
    public static String TEXT_SEPARATOR = "============";


    /**
     * Handle string format
     *
     */
    @SuppressLint("DefaultLocale")
    public static String doubleToStringFormat(double number) {
        // Keeps String.valueOf's form as the result until the localized format succeeds.
        String result = String.valueOf(number);
        try {
            // Uses the default locale, so 1234.5 prints as "1,234.50" in English and "1.234,50" in
            // German; equal min and max fraction digits force exactly two decimals.
            NumberFormat df = NumberFormat.getInstance();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            // HALF_UP rounds exact halves away from zero: 0.125 gives "0.13", where the default
            // half-even mode would give "0.12".
            df.setRoundingMode(RoundingMode.HALF_UP);
            result = df.format(number);
        } catch (Exception e) {
            // falls back to the plain value
        }
        return result;
    }



    /**
     * Format string to double
     *
     */
    @SuppressLint("DefaultLocale")
    public static Double doubleToStringFormat(String numberStr) {
        // Starts at 0.0, so a 0.0 result can also mean the text was null or unparseable.
        Double result = 0.0;
        try {
            NumberFormat df = NumberFormat.getInstance();
            df.setMaximumFractionDigits(2);
            df.setMinimumFractionDigits(2);
            df.setRoundingMode(RoundingMode.HALF_UP);
            // Parses with the default locale, reversing the overload above: "1,234.50" becomes
            // 1234.5 in English. Parsing stops at the first invalid character, so "12abc" yields
            // 12.0; the fraction and rounding settings only affect formatting.
            result = df.parse(numberStr).doubleValue();
        } catch (Exception e) {
            // falls back to 0
        }
        return result;
    }




    /**
     * Convert byte to string
     *
     */
    public static String convertBytesToString(byte[] imgBytes) {
        String result = null;
        try {
            // Base64.DEFAULT wraps lines and adds a trailing newline; convertStringToBytes decodes
            // with the same flag, which accepts them. Any exception yields null.
            result = Base64.encodeToString(imgBytes, Base64.DEFAULT);
        } catch (Exception e) {
            // returns null
        }
        return result;
    }



    /**
     * Convert string to bytes
     *
     */
    public static byte[] convertStringToBytes(String imgStringFormat) {
        byte[] result = null;
        try {
            // Base64 text is ASCII, so the platform charset in getBytes does not change the bytes;
            // null or malformed input throws and leaves the result null.
            result = Base64.decode(imgStringFormat.getBytes(), Base64.DEFAULT);
        } catch (Exception e) {
            // returns null
        }
        return result;
    }



    /**
     * Set app language
     *
     */
    public static void setAppLanguage(FragmentActivity activity, Context context) {
        // Only the language code is read from preferences; context is used for nothing else.
        PrefManager prefManager = new PrefManager(context);
        String currenLanguage = prefManager.getString(SHARE_PREFERENCES_LANGUAGE_CODE, "");
        // An empty or missing saved code reuses the current default locale's language, so the
        // locale is reapplied unchanged.
        if (TextUtils.isEmpty(currenLanguage)) {
            currenLanguage =  Locale.getDefault().getLanguage();
        }
        // The locale is built from a language alone, so any region the device locale had is
        // dropped.
        Locale locale = new Locale(currenLanguage);
        // Changing the JVM default also changes every Locale.getDefault reader, such as
        // doubleToStringFormat, formatDateSystem and getCurrencySymbolPhone.
        Locale.setDefault(locale);
        Resources resources = activity.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        // Updates the activity's resources in place; strings already shown keep their old language
        // until reloaded.
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }



    public static void setCrashReporting() {
        // Collection is enabled on every call; the flag is fixed to true.
        Boolean enable = true;
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enable);
    }


    /**
     * Set font scale
     *
     */
    public static void setFontScale(FragmentActivity activity, Context context) {

        PrefManager prefManager = new PrefManager(context);
        // An unknown stored name matches no branch and keeps the scale at 1, same as FONT_NORMAL.
        String scale = prefManager.getString(SHARE_PREF_FONT_SIZE, FONT_NORMAL);

        double fontScale = 1;
        // With FONT_LARGE, 14sp text renders as 16.8sp; FONT_SMALL makes it 11.9sp.
        if (scale.equals(AppUtils.FONT_LARGE)) {
            fontScale = 1.2;
        } else if (scale.equals(AppUtils.FONT_SMALL)) {
            fontScale = 0.85;
        } else if (scale.equals(AppUtils.FONT_NORMAL)) {
            fontScale = 1;
        }
        Configuration configuration = activity.getResources().getConfiguration();
        configuration.fontScale = (float) fontScale;
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        // Refreshes metrics from the display before scaledDensity is recomputed as fontScale times
        // density, e.g. density 2 and scale 1.2 give 2.4 pixels per sp.
        wm.getDefaultDisplay().getMetrics(metrics);
        metrics.scaledDensity = configuration.fontScale * metrics.density;
        // Pushes both the new configuration and the adjusted metrics into the activity's
        // resources, so later sp conversions use them.
        activity.getResources().updateConfiguration(configuration, metrics);

    }


    public static  String getCurrencySymbol(Context context){

        String result = "$";
        try {
            PrefManager prefManager = new PrefManager(context);
            // A saved currency wins; the phone's symbol is only the default when none is saved.
            // That default is computed on every call, even when a saved value exists.
            result = prefManager.getString(SHARE_PREF_APP_CURRENCY,AppUtils.getCurrencySymbolPhone(context));
        } catch (Exception ex){
            // falls back to "$"
        }
        return result;
    }
    /**
     * Get currency phone
     *
     */
    public static String getCurrencySymbolPhone(Context context) {
        String symbol = null;
        Currency currency = null;
        try {
            // Currency.getInstance throws IllegalArgumentException for a locale without a valid
            // country, such as the language-only locale setAppLanguage installs, and getSymbol
            // throws NullPointerException when the country has no currency.
            currency = Currency.getInstance(Locale.getDefault());
            symbol = currency.getSymbol();
        } catch (NullPointerException | IllegalArgumentException e) {
            // Falls back to US dollars; getSymbol still renders the symbol for the default locale,
            // so it may read "US$" rather than "$".
            Locale locale = new Locale("en", "US");
            currency = Currency.getInstance(locale);
            symbol = currency.getSymbol();
        }
        return symbol;
    }


    public static void hideSoftKeyBoard(FragmentActivity activity) {
        // The keyboard is hidden through the focused view's window token; with nothing focused it
        // is left as is.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Init Fragment
     *
     */
    public static void activeFragment(Fragment fragment, FragmentActivity activity) {
        // Replaces whatever fills R.id.container and records the step on the back stack, so Back
        // restores the previous fragment.
        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        // commit runs asynchronously and throws IllegalStateException if called after the activity
        // has saved its state.
        fragmentTransaction.commit();
    }



    /**
     * Check permission
     *
     */
    public static boolean checkPermission(Context context, String permission) {
        // Runtime permissions only exist from API 23, so older devices always get true; otherwise
        // the current grant is reported without prompting.
        return !isMarshmallow() || ContextCompat.checkSelfPermission(context,
                permission) == PackageManager.PERMISSION_GRANTED;
    }



    public static boolean isMarshmallow() {
        // LOLLIPOP_MR1 is API 22, so this is true from API 23 onward.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1;
    }



    /**
     * Show dialog display exception warning
     *
     */
    public static void showDialogDisplayFragmentWarning(FragmentActivity activity, Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.fui_error_unknown));
        // OK restarts the activity by finishing it and starting its own launch intent again, so
        // that intent's extras are reused.
        builder.setNeutralButton("OK", (dialog, which) -> {
            Intent intent = activity.getIntent();
            activity.finish();
            activity.startActivity(intent);
        });
        builder.show();
    }



    /**
     * Refresh widget
     */
    public static void refreshCheckListWidget(Context context) {
        try {
            // A null context skips everything; any exception below is swallowed so callers can
            // refresh without guarding.
            if (context != null) {
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                // Light and dark widgets use different provider classes, so each is queried and
                // notified separately.
                int[] ids = appWidgetManager.getAppWidgetIds(new ComponentName(context, WidgetProvider.class));
                if (ids.length > 0) {
                    // Notifying R.id.widget_list makes each placed widget reload its list data;
                    // with no placed widgets the call is skipped.
                    appWidgetManager.notifyAppWidgetViewDataChanged(ids, R.id.widget_list);
                }
                int[] idsDark = appWidgetManager.getAppWidgetIds(new ComponentName(context, com.ixvoro.grocery.ui.widget.dark.WidgetProvider.class));
                if (idsDark.length > 0) {
                    appWidgetManager.notifyAppWidgetViewDataChanged(idsDark, R.id.widget_list);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * GET device ID
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceID(Context context) {
        try {
            // ANDROID_ID is scoped per device, and from API 26 also per app signing key and user.
            return Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            String message = e.getMessage();
        }
        // Reached only when reading the id throws; a random UUID differs on every call, so it
        // cannot identify the device across calls.
        return UUID.randomUUID().toString();
    }



    /**
     *Function convert date to string type by System
     *
     */
    public static String formatDateSystem(Date date) {
        String result = "";
        try {
            // Uses the default locale's medium date style, so the text follows the device language
            // set through setAppLanguage.
            DateFormat dateFormat = DateFormat.getDateInstance();
            result = dateFormat.format(date);
        } catch (Exception ex) {
            // Only a formatting exception switches to the fixed app pattern.
            result = formatDateApp(date);
        }
        return result;
    }



    /**
     * Function convert date to string type by app
     *
     */
    public static String formatDateApp(Date date) {
        // Builds a new SimpleDateFormat per call, since that class is not thread-safe and no
        // instance is shared; yyyy-MM-dd gives zero-padded year, month and day.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return dateFormat.format(date);
    }



    /**
     * Dialog show notification login failed
     *
     */
    public static void showDialogLoginFailed(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(context.getResources().getString(R.string.dialog_msg_error));
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The only button just dismisses; no retry or other action follows.
                dialogInterface.dismiss();
            }
        });
        builder.show();
    }




    /**
     * Format table image
     *
     */
    public static String getIdTableImageSync(String selectTable, String typeImage, String image_id) {
        // Joins the three parts with hyphens, e.g. ("product", "thumb", "42") gives
        // "product-thumb-42"; a part that itself contains a hyphen makes the id impossible to
        // split back reliably.
        return selectTable + "-" + typeImage + "-" + image_id;
    }



    /**
     *  Preview product image
     *
     */
    public static void showPreviewImage(ProductImage productImage, Context context, Activity activity) {

        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.layout_preview_image, null);

            PhotoView photoView = (PhotoView) v.findViewById(R.id.imageView);

            byte[] bytes = productImage.getData();

            // decodeStream returns null for bytes that are not an image; the getWidth call below
            // then throws and the error toast is shown.
            Bitmap original = BitmapFactory.decodeStream(new ByteArrayInputStream(bytes));

            Bitmap dstBmp = null;

            Matrix matrix = new Matrix();
            // An identity matrix over the full bounds keeps the bitmap's size and orientation.
            dstBmp = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(), matrix, true);

            photoView.setImageBitmap(dstBmp);

            builder.setView(v);

            AlertDialog dialog = builder.create();

            dialog.show();
        } catch (Exception ex) {
            // Any failure shows a long toast with the error message instead of the dialog.
            Toast.makeText(context, context.getString(R.string.dialog_msg_error) + ": " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }



    /**
     * PREVIEW PRODUCT BARCODE
     *
     */
    public static void showPreviewBarcode(byte[] bytes, FragmentActivity activity, Context context) {
        try {
            // Keeps the screen on while the code is shown; the dismiss listener clears the flag,
            // so every way of closing must go through dismiss.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            LayoutInflater inflater = activity.getLayoutInflater();
            View v = inflater.inflate(R.layout.dialog_preview_barcode, null);

            ImageView imageBarCode = v.findViewById(R.id.image_barcode);
            ImageView imageBarCodeQR = v.findViewById(R.id.image_barcode_QR);
            ImageView imgClose = v.findViewById(R.id.image_close);

            // Both images start hidden, so null or empty bytes show a dialog with no image.
            imageBarCode.setVisibility(View.GONE);
            imageBarCodeQR.setVisibility(View.GONE);


            if (bytes != null && bytes.length != 0) {
                // Undecodable bytes give a null bitmap, and the dimension check then throws into
                // the error toast.
                Bitmap original = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                // square images are shown as QR codes
                if (original.getWidth() == original.getHeight()) {
                    // A 300x300 bitmap takes this branch; a 400x150 one takes the else branch.
                    imageBarCode.setVisibility(View.GONE);
                    imageBarCodeQR.setVisibility(View.VISIBLE);
                    imageBarCodeQR.setImageBitmap(original);
                } else {
                    imageBarCodeQR.setVisibility(View.GONE);
                    imageBarCode.setVisibility(View.VISIBLE);
                    imageBarCode.setImageBitmap(original);
                }
            }

            builder.setView(v);
            // Touching outside does not close it; the key listener consumes every key and
            // dismisses only on Back, so Back and the close icon are the two ways out.
            builder.setCancelable(false);
            builder.setOnKeyListener((dialogInterface, keyCode, keyEvent) -> {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialogInterface.dismiss();
                }
                return true;
            });
            builder.setOnDismissListener(dialogInterface -> activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON));

            AlertDialog dialog = builder.create();

            dialog.show();


            // The close listener is attached after show, which works because dialog is already
            // built and the icon belongs to the inflated view.
            imgClose.setOnClickListener(view -> {
                dialog.dismiss();
            });
        } catch (Exception ex) {
            Toast.makeText(context, context.getString(R.string.dialog_msg_error) + ": " + ex.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Custom ellipsize for name
     *
     */
    public static void customEllipsizeName(TextView tv, String endLine) {
        // Runs after layout via post; before layout getLayout is null, and that exception is only
        // printed.
        tv.post(() -> {
            try {
                // Counts characters hidden on the first line only; zero means the text fits and
                // nothing changes.
                int lineCount = tv.getLayout().getEllipsisCount(0);

                if (lineCount == 0) {
                    return;
                }
                String textDisplays = tv.getText().toString();
                // "Chocolate chip cookies" (22 chars) with 8 hidden keeps "Chocolate chip";
                // removing endLine "..." (3) leaves "Chocolate c", so the view shows "Chocolate
                // c...". An endLine longer than the visible text throws and is printed.
                String test = textDisplays.substring(0, textDisplays.length() - lineCount);
                tv.setText(test.substring(0, test.length() - endLine.length()).trim() + endLine);

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }


    /**
     * A ClickHandler whose callback is named onSuccess, for callers of customEllipsizeNote that
     * implement it as an anonymous class.
     */
    public interface CallBackCustomEllipsizeNote extends ClickHandler {
        void onSuccess();

        /**
         * The default onClick forwards to onSuccess, so an implementation can be passed wherever a
         * ClickHandler is expected, such as customEllipsizeNote.
         */
        @Override
        default void onClick() {
            onSuccess();
        }
    }

    /**
     * Custom ellipsize for note
     *
     */
    public static void customEllipsizeNote(Context context, TextView tv, String textContent, ClickHandler clickHandler) {
        // textContent is the full note, while the view's current text may already be a trimmed
        // copy from an earlier pass.
        tv.post(() -> {
            try {
                String textDisplays = tv.getText().toString();
                // endLine is four characters: space, bracket, ellipsis, bracket. It becomes the
                // read-more link.
                final String endLine = " [\u2026]";
                int lineCount = 0;
                // Without a layout yet, the count stays 0 and the unellipsized branch runs.
                if (tv.getLayout() != null) {
                    lineCount = tv.getLayout().getEllipsisCount(0);
                }

                // LINE ELLIPSIS COUNT = 0;
                if (lineCount == 0) {
                    // Text that matches the full note and is not ellipsized needs no link.
                    if (TextUtils.equals(textContent, textDisplays)) {
                        return;
                    }

                    // Here the shown text differs from the note, e.g. a trimmed text ending in
                    // endLine from a previous pass. If endLine is absent, lastIndex is -1, setSpan
                    // throws and the exception is printed.
                    int lastIndex = textDisplays.indexOf(endLine);
                    SpannableStringBuilder spannableStr = new SpannableStringBuilder(textDisplays);

                    addActionSpan(context, tv, spannableStr, textContent, endLine, lastIndex, clickHandler);

                    // LINE ELLIPSIS COUNT > 0;
                } else {
                    String test = textDisplays.substring(0, textDisplays.length() - lineCount);
                    // A 120-char text with 30 hidden keeps 90; dropping endLine's 4 plus 4 more
                    // leaves 82 characters before trimming, then endLine is appended, giving 86.
                    String subString = test.substring(0, test.length() - endLine.length() - 4).trim() + endLine;
                    // lastIndex is where endLine starts: 82 in that example, or less if trim
                    // removed trailing spaces.
                    int lastIndex = subString.indexOf(endLine);
                    SpannableStringBuilder spannableStr = new SpannableStringBuilder(subString);

                    addActionSpan(context, tv, spannableStr, textContent, endLine, lastIndex, clickHandler);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Add action span for note
     *
     */
    public static void addActionSpan(Context context, TextView tv, SpannableStringBuilder spannableStr, String textContent, String endLine, int lastIndex, ClickHandler clickHandler) {
        // The marker span opens a dialog with the full textContent.
        ClickableSpan clickableSpanAction = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Handle action read-more here
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setMessage(textContent);
                builder.setPositiveButton(" OK ", (dialogInterface, i) -> dialogInterface.dismiss());
                builder.show();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                // Overriding the draw state drops the underline but keeps the default link colour
                // for the marker.
                ds.setUnderlineText(false);
            }
        };

        // Covers only the marker; in the 86-char example that is characters 82 to 86.
        spannableStr.setSpan(clickableSpanAction, lastIndex, lastIndex + endLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Sets the marker to 19 dp whatever the view's own text size.
        CharacterStyle charSpan = new AbsoluteSizeSpan(19, true);

        spannableStr.setSpan(charSpan, lastIndex, lastIndex + endLine.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The text before the marker forwards taps to clickHandler.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // Handle click on note content here
                clickHandler.onClick();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                // Uses the view's own text colour and no underline, so the note body does not look
                // like a link.
                ds.setColor(tv.getCurrentTextColor());
            }
        };

        // Covers 0 to lastIndex, i.e. everything before the marker.
        spannableStr.setSpan(clickableSpan, 0, lastIndex, Spanned.SPAN_COMPOSING);
        tv.setText(spannableStr);
        // LinkMovementMethod makes ClickableSpans receive taps; without it they render but never
        // fire.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }


    public static ArrayList<String> getUserUnit(Context context) {
        ArrayList<String> units = new ArrayList<>();
        PrefManager prefManager = new PrefManager(context);
        // Starts from the units saved in preferences; an absent entry gives an empty set.
        Set<String> userUnit = prefManager.getStringSet(AppUtils.SHARE_PREFERENCES_UNIT_PRODUCT, new HashSet<>());
        units.addAll(userUnit);
        // Only on the first call are the resource defaults appended and saved and the flag set. On
        // that call a unit both saved and default appears twice in the list; later calls read the
        // set alone, so there are no duplicates and the order is that of the set.
        boolean saveOnce = prefManager.getBoolean(SHARE_PREFERENCES_UNIT_PRODUCT_SAVE_DB, false);
        if(!saveOnce){
            // add default unit
            units.addAll(Arrays.asList(context.getResources().getStringArray(R.array.ingredient_unit)));
            // save to prefcontent
            userUnit.addAll(units);
            prefManager.putStringSet(SHARE_PREFERENCES_UNIT_PRODUCT, userUnit);
            prefManager.putBoolean(SHARE_PREFERENCES_UNIT_PRODUCT_SAVE_DB, true);
        }
        return units;
    }

    /**
     * Gzips the string and returns it as Base64, prefixed by a 4-byte little-endian length
     */
    public static String compress(String str) {
        try {
            // getBytes uses the platform default charset, UTF-8 on Android, which matches the
            // UTF-8 decoding in decompress.
            byte[] uncompression = str.getBytes();
            // Writes str.length(), the character count, as a 4-byte little-endian int: 300 gives
            // bytes 2C 01 00 00.
            byte[] bLen = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(str.length()).array();
            ByteArrayOutputStream os = new ByteArrayOutputStream(str.length());
            GZIPOutputStream gz = new GZIPOutputStream(os);
            gz.write(uncompression);
            // gz must be closed before os is read, because close writes the final block and the
            // gzip trailer.
            gz.close();
            os.close();
            // Layout is the 4-byte length followed by the gzip bytes, then Base64-encoded as one
            // string.
            byte[] compressed = new byte[4 + os.toByteArray().length];
            System.arraycopy(bLen, 0, compressed, 0, 4);
            System.arraycopy(os.toByteArray(), 0, compressed, 4, os.toByteArray().length);
            return AppUtils.convertBytesToString(compressed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure, such as a null str, gives null.
        return null;
    }

    public static String decompress(String str) {
        try{
            // A null from convertStringToBytes throws on length below, and the catch returns null.
            byte[] compress = convertStringToBytes(str);
            // Four bytes or fewer leaves no gzip data after the prefix, so "" is returned; the
            // stored length is skipped and never checked.
            if (compress.length > 4) {
                // skip the 4-byte length prefix
                GZIPInputStream gz = new GZIPInputStream(new ByteArrayInputStream(compress, 4, compress.length - 4));
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                int b;
                do {
                    // Reads one byte at a time until -1 marks the end of the gzip stream.
                    b = gz.read();
                    if (b != -1) {
                        os.write(b);
                    }
                }
                while (b != -1);
                gz.close();
                os.close();
                String result = new String(os.toByteArray(), "UTF-8");
                return result;
            }
            return "";
        }catch (Exception e){
            return null;
        }
    }

    public static String getParamsWebview(Context context) {
        // If anything throws, the empty string is returned.
        String fillParam = "";
        try {
            PrefManager prefManager = new PrefManager(context);
            String currenLanguage = prefManager.getString(SHARE_PREFERENCES_LANGUAGE_CODE, "");
            // Same rule as setAppLanguage: the saved code, else the default locale's language.
            if (TextUtils.isEmpty(currenLanguage)) {
                currenLanguage = Locale.getDefault().getLanguage();
            }

            int uiMode = context.getResources().getConfiguration().uiMode;
            // Masking with UI_MODE_NIGHT_MASK isolates the night bits, so other uiMode bits cannot
            // affect the result.
            boolean isDark = (uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

            // dark mode

            if(isDark) {
                // The two query strings differ only in the dark_mode value.
                fillParam = "?view=bigbag&lang="+ currenLanguage +"&dark_mode=true&version_app=14.4&paid_version=false";
            } else {
                fillParam = "?view=bigbag&lang="+ currenLanguage +"&dark_mode=false&version_app=14.4&paid_version=false";
            }

        } catch (Exception e) {

        }
        return fillParam;
    }

    public static boolean isVersionBigUpdate(String currentVersion, String newVersion) {
        try {

            // Only the part before the first dot is compared.
            String[] sCurrent = StringUtils.split(currentVersion, ".");
            float currenF = Float.parseFloat(sCurrent[0]);

            String[] sNew = StringUtils.split(newVersion, ".");
            float newF = Float.parseFloat(sNew[0]);

            float ret = newF - currenF;

            // "2.9" to "3.0" gives 1 and true; "3.1" to "3.9" gives 0 and false. A downgrade is
            // negative and also false, as are null or unparseable versions, which throw into the
            // catch.
            if (ret >= 1) {
                return true;
            }

        } catch (Exception e) {
            // not a big update
        }
        return false;
    }

    public static int getScreenWidth(@NonNull Activity activity) {
        // From API 30, subtracts left and right system-bar insets regardless of bar visibility, so
        // bars count even when hidden: bounds of 2400 with a 126 px bar on the right give 2274.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            Insets insets = windowMetrics.getWindowInsets()
                    .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars());
            return windowMetrics.getBounds().width()
                    - insets.left - insets.right;
        } else {
            DisplayMetrics displayMetrics = new DisplayMetrics();

            // Before API 30 the width is read from the default display's metrics.
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = displayMetrics.widthPixels;
            return width;
        }

    }

    public static void showDialogNeedUpgradePro(Activity activity, Context context, String msg) {
        // The listener passed here calls redirectStoreBigBagPro with the given activity.
        DialogUtils.showDialog(context, msg, context.getString(R.string.abc_upgrade), context.getString(R.string.abc_cancel), (dialogInterface, i) ->  {
            redirectStoreBigBagPro(activity);
        });


    }

    public static void redirectStoreBigBagPro(Activity activity) {
        // Opens the listing with ACTION_VIEW; startActivity throws ActivityNotFoundException if
        // nothing can handle the link.
        Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixvoro.grocery.list.pro"));
        activity.startActivity(browse);
    }
}
