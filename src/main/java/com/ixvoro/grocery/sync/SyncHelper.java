/*
 * Moves each local table of the grocery data to and from one sync endpoint, and keeps a
 * last-updated time for each table in preferences. Upload methods turn a list of entities into a
 * JSON array with the matching converter and POST it, with the table name and user as query
 * parameters and auth headers attached. Download methods GET the rows changed after a given time
 * and turn each row back into an entity with the same converter family. getLastUpdated and
 * writeLastUpdated hold those times between runs, and checkConnectServer is a static probe whose
 * result decides in SyncBackground whether a sync runs at all. The getImage helpers gather image
 * bytes from recipes, coupons and cards into the array that uploadImages sends.
 */
package com.ixvoro.grocery.sync;

import android.content.Context;
import android.os.Build;

import com.ixvoro.grocery.model.converter.CategoryConverter;
import com.ixvoro.grocery.model.converter.CouponConverter;
import com.ixvoro.grocery.model.converter.HistoryConverter;
import com.ixvoro.grocery.model.converter.MemberCardConverter;
import com.ixvoro.grocery.model.converter.OrderCategoryConverter;
import com.ixvoro.grocery.model.converter.PantryListConvert;
import com.ixvoro.grocery.model.converter.ProductConverter;
import com.ixvoro.grocery.model.converter.ProductImageConverter;
import com.ixvoro.grocery.model.converter.RecipeBookConverter;
import com.ixvoro.grocery.model.converter.ShoppingListConverter;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.utils.network.HttpConnectionClient;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Helper class to sync server.
 */
public class SyncHelper implements SyncUtils {
    public static final String TAG = "SyncHelper";

    /**
     * Kept for the object's life and used to build auth headers on every request and the
     * preference store in the constructor.
     */
    public Context mContext;
    /**
     * Every upload and download in this class goes to this one URL; only the tableName query
     * parameter tells the server which table a request is about.
     */
    public String mUrlSync;
    /**
     * Holds the per-table last-updated times that getLastUpdated reads and the two
     * writeLastUpdated methods write.
     */
    public PrefManager mPrefManager;

    /**
     * Only sets the endpoint and builds the preference store; no network call happens until an
     * upload or download method runs.
     */
    public SyncHelper(Context mContext) {
        this.mContext = mContext;
        this.mUrlSync = "https://sync-server.example/api/v1/sync";
        this.mPrefManager = new PrefManager(mContext);
    }

    /**
     * Upload list to Server.
     *
     * @param email    Account user name.
     * @param listData List data to sync.
     */
    public HttpURLConnection uploadShoppingList(String email, ArrayList<ShoppingList> listData) {
        // Items are converted in list order, so the body keeps the list's order; an empty list
        // still produces a request, with the body [].
        JSONArray array = new JSONArray();
        for (ShoppingList item : listData) {
            array.put(ShoppingListConverter.objectToJson(item));
        }

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        // Params.
        Map<String, String> params = new HashMap<>();
        // Table and user travel as parameters while the rows travel in the body; the email
        // argument is sent under userId, the same key the download methods use.
        params.put("tableName", "shopping_list");
        params.put("userId", email);

        // The connection is returned without its response being read, so the caller decides
        // success from the status code; nothing here catches an exception, so one from a converter
        // or the client reaches the caller.
        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadPantryList(String email, ArrayList<PantryList> listData) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (PantryList item : listData) {
            // Same flow as uploadShoppingList, using the pantry converter and the table name
            // pantry_list.
            array.put(PantryListConvert.objectToJson(item));
        }

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        // Params.
        Map<String, String> params = new HashMap<>();
        params.put("tableName", "pantry_list");
        params.put("userId", email);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadCategory(String email, ArrayList<Category> listData) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (Category item : listData) {
            array.put(CategoryConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        // Parameters are built before the headers here, unlike the two methods above; the order
        // has no effect, since both maps are only read by the post call.
        params.put("tableName", "category");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadCategoryOrder(String email, ArrayList<OrderCategory> listData) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (OrderCategory item : listData) {
            array.put(OrderCategoryConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        // OrderCategory rows go under order_category, the same name downloadCategoryOrder asks
        // for, so an upload and a later download address one server table.
        params.put("tableName", "order_category");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadProduct(String email, ArrayList<Product> listData) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (Product item : listData) {
            array.put(ProductConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        // Products go under the table name product; the body holds whatever
        // ProductConverter.objectToJson yields for each item.
        params.put("tableName", "product");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadProductHistory(String email, ArrayList<ItemHistory> listData) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (ItemHistory item : listData) {
            array.put(HistoryConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        // ItemHistory rows are sent under the table name history, which is also what
        // downloadProductHistory requests.
        params.put("tableName", "history");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadCoupon(String email, ArrayList<Coupon> listData) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (Coupon item : listData) {
            array.put(CouponConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        // Coupon fields go here; coupon images can also be gathered by getImagesCoupon and sent
        // through uploadImages under the separate table name image.
        params.put("tableName", "coupon");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadCard(String email, ArrayList<MemberCard> listData) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (MemberCard item : listData) {
            array.put(MemberCardConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        // Member cards go under member_card; their pictures can be gathered separately by
        // getImagesCard for uploadImages.
        params.put("tableName", "member_card");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    /**
     * Upload recipes to server.
     *
     * @param email      User email address.
     * @param listRecipe List recipes.
     */
    public HttpURLConnection uploadRecipe(String email, ArrayList<RecipeBook> listRecipe) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (RecipeBook item : listRecipe) {
            // Each recipe is converted on its own, so one converter failure stops the loop and,
            // with no catch here, the whole upload.
            array.put(RecipeBookConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        params.put("tableName", "recipe_book");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    public HttpURLConnection uploadProductImage(String email, ArrayList<ProductImage> listImage) {
        // Convert to json format and send to server
        JSONArray array = new JSONArray();
        for (ProductImage item : listImage) {
            array.put(ProductImageConverter.objectToJson(item));
        }

        // Params.
        Map<String, String> params = new HashMap<>();
        // ProductImage rows use the table name picture_product, the same name downloadImageProduct
        // asks for.
        params.put("tableName", "picture_product");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, array.toString(), headers);
    }

    /**
     * Upload other images to server.
     *
     * @param email     User email address.
     * @param listImage List images.
     */
    public HttpURLConnection uploadImages(String email, JSONArray listImage) {
        // Params.
        Map<String, String> params = new HashMap<>();
        // Unlike the other uploads, no conversion happens: the array is sent as given, such as one
        // built by getImageRecipe, getImagesCoupon or getImagesCard, under the table name image.
        params.put("tableName", "image");
        params.put("userId", email);

        // Header.
        Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

        return HttpConnectionClient.post(mUrlSync, params, listImage.toString(), headers);
    }

    /**
     * Download shopping lists modified after the given time from server.
     *
     * @param lastUpdate Time last update.
     */
    public ArrayList<ShoppingList> downloadShoppingList(String userId, long lastUpdate) {
        // An empty list comes back both when no rows changed and when the request fails, since
        // every failure path here ends with an empty list.
        ArrayList<ShoppingList> listData = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            // The time is sent as a decimal string, e.g. 12345 becomes "12345"; 0 is what
            // getLastUpdated returns for a table whose key was never written.
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "shopping_list");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            // A null connection or any status other than 200 skips parsing and returns the empty
            // list without throwing, so, for example, a 401 looks the same to the caller as no
            // changes.
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                // The body must be a JSON object with a rows array; a missing rows key makes
                // getJSONArray throw JSONException, which the catch below turns into an empty
                // list.
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray array = jo.getJSONArray("rows");

                // If a converter throws partway through, the rows already parsed are dropped in
                // the catch below, so the caller keeps its watermark and gets them all next time.
                for (int i = 0; i < array.length(); i++) {
                    listData.add(ShoppingListConverter.jsonToObject(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listData.clear();
        }

        return listData;
    }

    /**
     * Same flow as downloadShoppingList for pantry_list rows, with the same all-or-nothing result.
     */
    public ArrayList<PantryList> downloadPantryList(String userId, long lastUpdate) {
        // Return data.
        ArrayList<PantryList> listData = new ArrayList<>();

        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "pantry_list");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray array = jo.getJSONArray("rows");

                for (int i = 0; i < array.length(); i++) {
                    // A row that PantryListConvert cannot turn into an object ends the loop
                    // through the catch, and the rows already added are cleared.
                    listData.add(PantryListConvert.jsonToObject(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listData.clear();
        }

        return listData;
    }

    public ArrayList<Category> downloadCategory(String userId, long lastUpdate) {
        // Category rows changed after lastUpdate; an empty result again covers both no changes and
        // a failed request.
        ArrayList<Category> listData = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "category");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray array = jo.getJSONArray("rows");

                for (int i = 0; i < array.length(); i++) {
                    listData.add(CategoryConverter.jsonToObject(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listData.clear();
        }

        return listData;
    }

    public ArrayList<OrderCategory> downloadCategoryOrder(String userId, long lastUpdate) {
        // Rows for order_category, parsed with OrderCategoryConverter; same status and error
        // handling as the other downloads.
        ArrayList<OrderCategory> listData = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "order_category");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray array = jo.getJSONArray("rows");

                for (int i = 0; i < array.length(); i++) {
                    listData.add(OrderCategoryConverter.jsonToObject(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listData.clear();
        }

        return listData;
    }

    public ArrayList<Product> downloadProduct(String userId, long lastUpdate) {
        // Product rows changed after lastUpdate, returned as a new list on every call.
        ArrayList<Product> listData = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "product");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray array = jo.getJSONArray("rows");

                for (int i = 0; i < array.length(); i++) {
                    listData.add(ProductConverter.jsonToObject(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listData.clear();
        }

        return listData;
    }

    public ArrayList<ItemHistory> downloadProductHistory(String userId, long lastUpdate) {
        // History rows for the table name history, converted back with HistoryConverter.
        ArrayList<ItemHistory> listData = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "history");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray array = jo.getJSONArray("rows");

                for (int i = 0; i < array.length(); i++) {
                    listData.add(HistoryConverter.jsonToObject(array.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listData.clear();
        }

        return listData;
    }

    public ArrayList<RecipeBook> downloadRecipe(String userId, long lastUpdate) {
        // Recipe rows from recipe_book; the local name recipes holds the rows array but the
        // parsing matches the other downloads.
        ArrayList<RecipeBook> listRecipe = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "recipe_book");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray recipes = jo.getJSONArray("rows");

                for (int i = 0; i < recipes.length(); i++) {
                    listRecipe.add(RecipeBookConverter.jsonToObject(recipes.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listRecipe.clear();
        }

        return listRecipe;
    }

    public ArrayList<Coupon> downloadCoupon(String userId, long lastUpdate) {
        // Coupon rows; the result is empty on a null connection, a non-200 status or any
        // exception.
        ArrayList<Coupon> listCoupon = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "coupon");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray jsonCoupons = jo.getJSONArray("rows");

                for (int i = 0; i < jsonCoupons.length(); i++) {
                    listCoupon.add(CouponConverter.jsonToObject(jsonCoupons.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listCoupon.clear();
        }

        return listCoupon;
    }

    public ArrayList<MemberCard> downloadCard(String userId, long lastUpdate) {
        // Member card rows; as in the other downloads, a failure partway through yields an empty
        // list, not a partial one.
        ArrayList<MemberCard> listCard = new ArrayList<>();
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "member_card");
            params.put("userId", userId);

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                JSONArray jsonCards = jo.getJSONArray("rows");

                for (int i = 0; i < jsonCards.length(); i++) {
                    listCard.add(MemberCardConverter.jsonToObject(jsonCards.getJSONObject(i)));
                }
            }
        } catch (Exception e) {
            listCard.clear();
        }

        return listCard;
    }

    /**
     * Unlike the other downloads, this returns the whole parsed response object without converting
     * rows, and returns null on a null connection, a non-200 status or any exception, so callers
     * must check for null before reading it.
     */
    public JSONObject downloadImageProduct(String userId, long lastUpdate, int version) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("updated", String.valueOf(lastUpdate));
            params.put("tableName", "picture_product");
            params.put("userId", userId);
            // Adds two parameters no other download sends: current, set from the version argument,
            // and rowCount, fixed at 10.
            params.put("current", String.valueOf(version));
            params.put("rowCount", String.valueOf(10));

            // Header.
            Map<String, String> headers = UserUtils.getHeadersAuth(mContext);

            HttpURLConnection con = HttpConnectionClient.get(mUrlSync, params, headers);
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                JSONObject jo = new JSONObject(HttpConnectionClient.getResponse(con));
                return jo;
            }
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Get last time update.
     *
     * @return last time update.
     */
    public long getLastUpdated(String key) {
        // A key that was never written gives 0, so the first download for a table sends updated=0.
        return mPrefManager.getLong(key, 0);
    }

    /**
     * Save last time update.
     *
     * @param timeUpdated Time update.
     */
    public void writeLastUpdated(String key, long timeUpdated) {
        // Sets one key only; the overload below sets every table key at once.
        mPrefManager.putLong(key, timeUpdated);
    }

    /**
     * Sets all eleven table keys to the same time, e.g. writeLastUpdated(500) makes
     * getLastUpdated("SYNC_COUPON_LAST_UPDATED") return 500 until that key is written again.
     */
    public void writeLastUpdated(long timeUpdated) {
        // These key names must match the ones passed to getLastUpdated; a table whose key is left
        // out here keeps its older time.
        mPrefManager.putLong("SYNC_LIST_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_INVENTORY_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_CATEGORY_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_CATEGORY_ORDER_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_PRODUCT_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_PRODUCT_HISTORY_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_RECIPE_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_COUPON_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_CARD_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_PRODUCT_IMAGE_LAST_UPDATED", timeUpdated);
        mPrefManager.putLong("SYNC_IMAGE_LAST_UPDATED", timeUpdated);
    }

    /**
     * Check connect to server first.
     *
     * @return 1 - OK, 2 - need update new version, 0 - FAIL
     */
    public static int checkConnectServer(Context context) {
        // The check uses its own URL beside the sync endpoint and sends no table name.
        String urlCheckConnect = "https://sync-server.example/api/v1/sync/check";

        // Headers come from the context argument because this method is static and cannot reach
        // mContext.
        Map<String, String> headers = UserUtils.getHeadersAuth(context);

        Map<String, String> params = new HashMap<>();
        // Identifies the user, device, OS release and app version to the server; a 400 from this
        // call is read as a need to update the app.
        params.put("user_email", UserUtils.getCurrentUserEmail());
        params.put("device_id", AppUtils.getDeviceID(context));
        params.put("os_id", "Android_" + Build.VERSION.RELEASE);
        params.put("app_version", "14.4");

        // The request is made before the try, so an exception thrown by the get call itself is not
        // caught here and reaches the caller, which in SyncBackground counts it in syncResult.
        HttpURLConnection con = HttpConnectionClient.get(urlCheckConnect, params, headers);
        try {
            // 200 gives 1 and 400 gives 2; anything else, including a null connection or an
            // IOException while reading the status, falls through to 0, e.g. a 500 returns 0.
            if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                return 1;
            } else if (con != null && con.getResponseCode() == HttpURLConnection.HTTP_BAD_REQUEST) {
                return 2;
            }
        } catch (IOException e) {
        } finally {
            // The finally block runs on every path, including both returns above, so the
            // connection is disconnected once the status has been read.
            if (con != null) {
                con.disconnect();
            }
        }

        return 0;
    }

    /*------------------------ Helper to sync images ------------------------*/

    /**
     * Get images of the given recipes.
     *
     * @param listRecipe List recipe.
     * @return List json images.
     */
    public JSONArray getImageRecipe(ArrayList<RecipeBook> listRecipe) {
        // Recipes without an image add nothing, so the array can be shorter than the list, or
        // empty.
        JSONArray listImage = new JSONArray();

        for (RecipeBook item : listRecipe) {
            // The try is per recipe, so an exception while building one entry skips only that
            // recipe and the loop goes on to the next.
            try {
                if (item.getImage() != null) {
                    JSONObject jo = new JSONObject();
                    // The id is built by getIdTableImageSync from the table name, the column name
                    // and the recipe id, so the recipe image column has its own id per recipe.
                    jo.put("id", AppUtils.getIdTableImageSync("recipe_book", "image", item.getId()));
                    jo.put("user_id", UserUtils.getCurrentUserEmail());
                    // The bytes go through convertBytesToString so the image can sit in a JSON
                    // string value; user_id is the current user's email rather than a method
                    // argument.
                    jo.put("data", AppUtils.convertBytesToString(item.getImage()));
                    listImage.put(jo);
                }
            } catch (Exception e) {
            }
        }

        return listImage;
    }

    /**
     * Get images from coupon.
     *
     * @param listCoupon List coupon.
     * @return List json images.
     */
    public JSONArray getImagesCoupon(ArrayList<Coupon> listCoupon) {
        // Each coupon adds zero, one or two entries, one for image and one for image_barcode, each
        // with its own column name in the id.
        JSONArray listImage = new JSONArray();

        for (Coupon item : listCoupon) {
            // Both images share one try, so if the first entry is added and building the barcode
            // entry throws, the first stays and only the barcode is skipped.
            try {
                if (item.getImage() != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", AppUtils.getIdTableImageSync("coupon", "image", item.getId()));
                    jo.put("user_id", UserUtils.getCurrentUserEmail());
                    jo.put("data", AppUtils.convertBytesToString(item.getImage()));
                    listImage.put(jo);
                }

                if (item.getImageBarcode() != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", AppUtils.getIdTableImageSync("coupon", "image_barcode", item.getId()));
                    jo.put("user_id", UserUtils.getCurrentUserEmail());
                    jo.put("data", AppUtils.convertBytesToString(item.getImageBarcode()));
                    listImage.put(jo);
                }
            } catch (Exception e) {
            }
        }

        return listImage;
    }

    /**
     * Get images from member card.
     *
     * @param listCard List member card.
     * @return List json images.
     */
    public JSONArray getImagesCard(ArrayList<MemberCard> listCard) {
        // Each card adds up to three entries, in the order front, back, barcode, each with its own
        // column name in the id.
        JSONArray listImage = new JSONArray();

        for (MemberCard item : listCard) {
            try {
                // The value from getPictureFont is filed under the column name picture_front.
                if (item.getPictureFont() != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", AppUtils.getIdTableImageSync("member_card", "picture_front", item.getId()));
                    jo.put("user_id", UserUtils.getCurrentUserEmail());
                    jo.put("data", AppUtils.convertBytesToString(item.getPictureFont()));
                    listImage.put(jo);
                }

                if (item.getPictureBack() != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", AppUtils.getIdTableImageSync("member_card", "picture_back", item.getId()));
                    jo.put("user_id", UserUtils.getCurrentUserEmail());
                    jo.put("data", AppUtils.convertBytesToString(item.getPictureBack()));
                    listImage.put(jo);
                }

                // As with coupons, an exception here keeps any picture entries already added for
                // this card and moves on to the next card.
                if (item.getBarcode() != null) {
                    JSONObject jo = new JSONObject();
                    jo.put("id", AppUtils.getIdTableImageSync("member_card", "barcode", item.getId()));
                    jo.put("user_id", UserUtils.getCurrentUserEmail());
                    jo.put("data", AppUtils.convertBytesToString(item.getBarcode()));
                    listImage.put(jo);
                }
            } catch (Exception e) {
            }
        }

        return listImage;
    }
}
