/*
 * Central table of compile-time constants for the app: database name and version, UI delays, list
 * and image limits, server endpoints, date patterns, and backup and sync settings. All are static
 * final primitives or strings, so the compiler inlines them into each class that reads them, and a
 * changed value only takes effect in classes recompiled against it.
 */
package com.ixvoro.grocery;

public class AppConfig {
    public final static int DATABASE_VERSION = 23;
    public final static String DATABASE_NAME = "data.db";
    public final static int DELAY_CHECK_ITEM = 750;
    public final static int DELAY_EFFECT = 350;
    public final static int DELAY_TEXT_CHANED = 500;
    public final static int ITEM_MAX_LIST_SHOW_DELAY = 20;
    public final static int ITEM_CACHE_LIST = 40;
    public final static int MAX_SHOPPING_LIST = 2;
    public final static int MAX_PANTRY_LIST = 1;
    public final static int MAX_CARD = 2;
    public final static int MAX_RECIPES = 5;
    public final static int MAX_ITEM_AUTOCOMPLETE = 6;
    public final static int PENDING_TIMEOUT_DELETE = 3000;
    public final static int PENDING_TIMEOUT_SNOOZE = 4000;
    public final static int IMAGE_MAX_LENGTH_MEMBER_CARD = 700;
    public final static int IMAGE_MAX_LENGTH = 600;
    public final static int ID_MAX_LENGTH = 125;
    public final static String MAIL_FEEDBACK = "help@shopapp.example";
    public final static String VERSION_API = "/api/v1";
    public final static String URL_HOST = "https://shopapp.example";
    /**
     * Both sync endpoints are full literals that repeat URL_HOST and VERSION_API instead of
     * concatenating them, so editing either of those constants leaves these two unchanged.
     */
    public final static String URL_API_SYNC_CHECK_CONNECT = "https://shopapp.example/api/v1/sync/check";
    public final static String URL_API_SYNC = "https://shopapp.example/api/v1/sync";
    public final static String URL_WEBSITE_HELP = "https://help.shopapp.example";
    /**
     * Ends with a query key and no value, so callers must append the shared data to the string.
     */
    public final static String URL_MAGIC_LINK = "https://shopapp.example/share/list?data=";
    public final static String URL_WEBSITE_HELP_INTRODUCE = "https://help.shopapp.example/intro";
    public final static String URL_WEBSITE_HELP_RELEASE_NOTE = "https://help.shopapp.example/release-notes";
    /**
     * Likewise ends in an open id parameter, to which a caller appends the identifier.
     */
    public final static String URL_STORE = "https://play.google.com/store/apps/details?id=";
    public final static String URL_TERMS = "https://help.shopapp.example/terms";
    public final static String URL_PRIVACY = "https://help.shopapp.example/privacy";
    /**
     * Both patterns use the letter syntax of SimpleDateFormat. The full form adds a 24-hour
     * HH:mm:ss time after a space.
     */
    public final static String DATE_SERVER_PATTERN = "yyyy-MM-dd";
    public final static String DATE_FULL_SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public final static int HTTP_REQUEST_TIMEOUT = 15000;
    public final static int HTTP_REQUEST_GET_TIMEOUT = 8000;
    public final static int HTTP_REQUEST_POST_TIMEOUT = 15000;
    public final static int AUTO_BACKUP_FREQUENCY = 1;
    public final static int AUTO_BACKUP_MAX_FILE = 7;
    public final static String AUTO_BACKUP_PRE_FILENAME = "Auto-backup_";
    public final static String LIST_ITEM_EXPAND_TEXT = " […]";
    public final static int LIST_ITEM_EXPAND_TEXT_SIZE = 19;
    public final static int LIST_ITEM_TEXTVIEW_MAXLINE = 1;
    public final static String RECIPE_BOOK_FOLDER_NAME = "recipe_book";
    public final static String PATH_FOLDER_BACKUP = "/data/Bigbag/database";
    public final static int RATE_APP_INSTALL_DAY = 7;
    public final static int RATE_APP_LAUNCH_TIME = 20;
    /**
     * The product 60 * 60 * 24 is 86400, the number of seconds in a day.
     */
    public final static int SYNC_FREQUENCY = 60 * 60 * 24; //1 day
    public final static int SYNC_MAX_PULL_IMAGE = 10;
    public final static int SYNC_MAX_IMAGE_UPLOAD = 5;

    //Request Code
    public static final int REQ_CODE_SPEECH_INPUT = 100;
}
