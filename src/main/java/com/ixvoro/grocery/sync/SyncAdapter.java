/*
 * Synchronizes the app's local grocery data with a server for the current user, in both
 * directions. Submit methods ask each service for its dirty records and upload them through
 * SyncHelper, sending recipe, coupon, card and product images in groups of at most five. Pull
 * methods download records changed since a per-type timestamp kept by SyncHelper, then create,
 * update or delete local rows by id and store the newest timestamp seen. executeSync runs every
 * submit before every pull and fills the counters read by getCountItemSync. Product images are
 * pulled last, page by page, and can update a progress dialog on the UI thread when the activity
 * constructor was used.
 */
package com.ixvoro.grocery.sync;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.converter.ProductImageConverter;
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
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.service.ProductImageService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.UserUtils;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncAdapter implements SyncUtils {
    public static final String TAG = "SyncAdapter";

    /**
     * Carries every upload and download request and stores the per-type last-updated timestamps
     * that retrieveRecords reads and the pull methods write back.
     */
    public SyncHelper mSyncHelper;

    /**
     * Set only by the activity constructor; pullProductImage shows image progress in it only when
     * both it and mActivity are non-null.
     */
    public ProgressDialog mProgressDialog;
    public Activity mActivity;
    /**
     * Assigned only in the activity constructor; the context-only constructor leaves it null, and
     * it is read only inside the guard that needs mActivity and mProgressDialog, which that
     * constructor also leaves null.
     */
    public Context mContext;
    /**
     * Email of the user who was signed in when the adapter was built, passed with every upload and
     * download; it is not read again later.
     */
    public String mUserID;

    /**
     * One service per record type, each built from the same context; submit methods read dirty
     * records from them and pull methods write downloaded rows back through them.
     */
    public CategoryService mCategoryService;
    public CouponService mCouponService;
    public HistoryService mHistoryService;
    public MemberCardService mMemberCardService;
    public PantryListService mPantryListService;
    public ProductService mProductService;
    public ProductImageService mProductImageService;
    public RecipeBookService mRecipeBookService;
    public ShoppingListService mShoppingListService;

    /**
     * Running totals for one sync: countItemPull adds downloaded rows, countItemSend adds dirty
     * records handed to uploads. Only executeSync resets them, so calling the other entry points
     * directly keeps adding to earlier totals.
     */
    public int countItemPull;
    public int countItemSend;
    public int countItemSync;

    /**
     * Returns the figure computed at the end of executeSync; it stays 0 until that runs with a
     * logged-in user.
     */
    public int getCountItemSync() {
        return countItemSync;
    }

    /**
     * Builds an adapter with no UI: mActivity, mContext and mProgressDialog stay null, so image
     * pulls report no progress.
     */
    public SyncAdapter(Context context) {
        this.mSyncHelper = new SyncHelper(context);
        this.mUserID = UserUtils.getCurrentUserEmail();

        this.mCategoryService = new CategoryService(context);
        this.mCouponService = new CouponService(context);
        this.mHistoryService = new HistoryService(context);
        this.mMemberCardService = new MemberCardService(context);
        this.mPantryListService = new PantryListService(context);
        this.mProductService = new ProductService(context);
        this.mProductImageService = new ProductImageService(context);
        this.mRecipeBookService = new RecipeBookService(context);
        this.mShoppingListService = new ShoppingListService(context);
    }

    /**
     * Builds an adapter that can report product-image download progress through the given dialog
     * on the activity's UI thread.
     */
    public SyncAdapter(Activity activity, Context context, ProgressDialog progressDialog) {
        this.mSyncHelper = new SyncHelper(context);
        this.mUserID = UserUtils.getCurrentUserEmail();
        this.mContext = context;
        this.mActivity = activity;
        this.mProgressDialog = progressDialog;

        this.mCategoryService = new CategoryService(context);
        this.mCouponService = new CouponService(context);
        this.mHistoryService = new HistoryService(context);
        this.mMemberCardService = new MemberCardService(context);
        this.mPantryListService = new PantryListService(context);
        this.mProductService = new ProductService(context);
        this.mProductImageService = new ProductImageService(context);
        this.mRecipeBookService = new RecipeBookService(context);
        this.mShoppingListService = new ShoppingListService(context);
    }

    /**
     * Full download: writes 0 through SyncHelper's one-argument writeLastUpdated, then
     * retrieveRecords reads each per-type timestamp and pulls with it.
     */
    public void getAllRecordFromServer() {
        mSyncHelper.writeLastUpdated(0L);
        retrieveRecords();
    }

    /**
     * Uploads dirty records only; nothing is downloaded and the counters are not reset first.
     */
    public void uploadAllRecordToServer() {
        submitDirtyRecord();
    }

    public void executeSync() {
        // Does nothing unless a user is logged in. Submits run before pulls, so local dirty
        // records go up before server rows are written over local rows with the same id.
        if (UserUtils.isLogined()) {
            // Resetting here keeps totals from an earlier run out of this sync's count.
            countItemSync = countItemSend = countItemPull = 0;
            submitDirtyRecord();
            retrieveRecords();

            // Worked example: 3 sent and 7 pulled gives 3 + (7 - 3) = 7; the send count cancels
            // out, so the result always equals countItemPull.
            countItemSync = countItemSend + (countItemPull - countItemSend);
        }
    }

    /**
     * Pulls each record type with its own stored timestamp, so progress on one type never moves
     * another's; lists, pantry, categories and category order come first, then products, history,
     * recipes, coupons and cards.
     */
    public final void retrieveRecords() {
        pullShoppingList(mSyncHelper.getLastUpdated("SYNC_LIST_LAST_UPDATED"));
        pullPantryList(mSyncHelper.getLastUpdated("SYNC_INVENTORY_LAST_UPDATED"));
        pullCategory(mSyncHelper.getLastUpdated("SYNC_CATEGORY_LAST_UPDATED"));
        pullOrderCategory(mSyncHelper.getLastUpdated("SYNC_CATEGORY_ORDER_LAST_UPDATED"));

        pullProduct(mSyncHelper.getLastUpdated("SYNC_PRODUCT_LAST_UPDATED"));
        pullProductHistory(mSyncHelper.getLastUpdated("SYNC_PRODUCT_HISTORY_LAST_UPDATED"));
        pullRecipe(mSyncHelper.getLastUpdated("SYNC_RECIPE_LAST_UPDATED"));
        pullCoupon(mSyncHelper.getLastUpdated("SYNC_COUPON_LAST_UPDATED"));
        pullCard(mSyncHelper.getLastUpdated("SYNC_CARD_LAST_UPDATED"));

        // Pull image last
        pullProductImage(mSyncHelper.getLastUpdated("SYNC_PRODUCT_IMAGE_LAST_UPDATED"), 1);
    }

    /**
     * Uploads every record type in a fixed order; each submit method catches its own exceptions,
     * so a failure in one type does not stop the types after it.
     */
    public final void submitDirtyRecord() {
        submitShoppingList();
        submitPantryList();
        submitCategory();
        submitOrderCategory();

        submitProduct();
        submitProductHistory();
        submitProductImage();
        submitRecipe();
        submitCoupon();
        submitCard();
    }

    public final void submitShoppingList() {
        try {
            HttpURLConnection response;
            // Nothing is sent when the service has no dirty shopping lists.
            ArrayList<ShoppingList> items = mShoppingListService.getRecordDirty();
            if (items.size() > 0) {
                response = mSyncHelper.uploadShoppingList(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[ShoppingList]API-Error: %s", response.getResponseCode());
                    Log.e(TAG, message);
                } else {
                    // Counted only after an HTTP 200 answer, whereas the other counting submit
                    // methods add to countItemSend before uploading.
                    countItemSend += items.size();
                }
            }
        } catch (Exception ex) {
            // Exceptions from the service or the connection are printed and swallowed; executeSync
            // carries on with the next type.
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitPantryList() {
        try {
            HttpURLConnection response;
            ArrayList<PantryList> byDirty = mPantryListService.getRecordDirty();
            if (byDirty.size() > 0) {
                // Counted before the upload, so these records are included in countItemSend even
                // when the server answers with an error or the request throws.
                countItemSend += byDirty.size();

                response = mSyncHelper.uploadPantryList(mUserID, byDirty);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[PantryList]API-Error: %s", response.getResponseCode());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitCategory() {
        try {
            HttpURLConnection response;
            // Same flow as the pantry upload: count the dirty categories first, then send them in
            // one request.
            ArrayList<Category> items = mCategoryService.getRecordDirty();
            if (items.size() > 0) {
                countItemSend += items.size();

                response = mSyncHelper.uploadCategory(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[Category]API-Error: %s", response.getResponseCode());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitOrderCategory() {
        try {
            HttpURLConnection response;
            // Category order changes come from the category service, not from a service of their
            // own.
            ArrayList<OrderCategory> items = mCategoryService.getRecordOrderDirty();
            if (items.size() > 0) {
                countItemSend += items.size();

                response = mSyncHelper.uploadCategoryOrder(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[CategoryOrder]API-Error: %s", response.getResponseCode());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitProduct() {
        try {
            HttpURLConnection response;
            // Dirty products go up in a single request with no size limit; only product images are
            // split into groups.
            ArrayList<Product> items = mProductService.getRecordDirty();
            if (items.size() > 0) {
                countItemSend += items.size();

                response = mSyncHelper.uploadProduct(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[Product]API-Error: %s", response.getResponseCode());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitProductHistory() {
        try {
            HttpURLConnection response;
            // Dirty history records are uploaded but never added to countItemSend.
            ArrayList<ItemHistory> items = mHistoryService.getRecordDirty();
            if (items.size() > 0) {
                response = mSyncHelper.uploadProductHistory(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[History]API-Error: %s", response.getResponseCode());
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitRecipe() {
        try {
            HttpURLConnection response;
            // Recipes are uploaded first, then the images for the same dirty recipes.
            ArrayList<RecipeBook> items = mRecipeBookService.getRecordDirty();
            if (items.size() > 0) {
                countItemSend += items.size();

                response = mSyncHelper.uploadRecipe(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[Recipe]API-Error: %s", response.getResponseCode());
                }

                // Built from the dirty recipes whatever the recipe upload answered, so images are
                // sent even after a non-200 response.
                JSONArray recipeImageList = mSyncHelper.getImageRecipe(items);
                // More than five images are split into groups of at most five, one request each;
                // five or fewer, including an empty array, go in a single request.
                if (recipeImageList.length() > 5) {
                    JSONArray tempList;
                    int currentIndex = 0;
                    int rangeSize = 5;

                    // Upload images in chunks of rangeSize
                    while (currentIndex < recipeImageList.length()) {
                        // endIndex is inclusive and clamped to the last index: 12 images give
                        // groups 0–4, 5–9 and 10–11.
                        int endIndex = Math.min(currentIndex + rangeSize - 1, recipeImageList.length() - 1);

                        tempList = new JSONArray();
                        for (int j = currentIndex; j <= endIndex; j++) {
                            tempList.put(recipeImageList.get(j));
                        }

                        response = mSyncHelper.uploadImages(mUserID, tempList);
                        if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            String message = String.format("[RecipeImage]API-Error: %s", response.getResponseCode());
                        }

                        // Stepping by rangeSize matches endIndex + 1 because every group except
                        // the last is full.
                        currentIndex += rangeSize;
                    }
                } else {
                    response = mSyncHelper.uploadImages(mUserID, recipeImageList);
                    if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        String message = String.format("[RecipeImage]API-Error: %s", response.getResponseCode());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitCoupon() {
        try {
            HttpURLConnection response;
            ArrayList<Coupon> items = mCouponService.getRecordDirty();
            if (items.size() > 0) {
                countItemSend += items.size();

                response = mSyncHelper.uploadCoupon(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[Coupon]API-Error: %s", response.getResponseCode());
                }

                // Coupon images follow the same grouping as recipe images, built from the dirty
                // coupons after the coupon upload.
                JSONArray couponImageList = mSyncHelper.getImagesCoupon(items);
                if (couponImageList.length() > 5) {
                    JSONArray tempList;
                    int currentIndex = 0;
                    int rangeSize = 5;

                    // Upload images in chunks of rangeSize
                    while (currentIndex < couponImageList.length()) {
                        // Inclusive end clamped to the last index; 7 images give groups 0–4 and
                        // 5–6.
                        int endIndex = Math.min(currentIndex + rangeSize - 1, couponImageList.length() - 1);

                        tempList = new JSONArray();
                        for (int j = currentIndex; j <= endIndex; j++) {
                            tempList.put(couponImageList.get(j));
                        }

                        response = mSyncHelper.uploadImages(mUserID, tempList);
                        if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            String message = String.format("[CouponImage]API-Error: %s", response.getResponseCode());
                        }

                        currentIndex += rangeSize;
                    }
                } else {
                    response = mSyncHelper.uploadImages(mUserID, couponImageList);
                    if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        String message = String.format("[CouponImage]API-Error: %s", response.getResponseCode());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    public final void submitCard() {
        try {
            HttpURLConnection response;
            ArrayList<MemberCard> items = mMemberCardService.getRecordDirty();
            if (items.size() > 0) {
                countItemSend += items.size();

                response = mSyncHelper.uploadCard(mUserID, items);
                if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    String message = String.format("[Card]API-Error: %s", response.getResponseCode());
                }

                // Card images follow the same grouping, built from the dirty cards after the card
                // upload.
                JSONArray cardImageList = mSyncHelper.getImagesCard(items);
                if (cardImageList.length() > 5) {
                    JSONArray tempList;
                    int currentIndex = 0;
                    int rangeSize = 5;

                    // Upload images in chunks of rangeSize
                    while (currentIndex < cardImageList.length()) {
                        // Inclusive end clamped to the last index; exactly 5 images never reach
                        // this loop and go as one request.
                        int endIndex = Math.min(currentIndex + rangeSize - 1, cardImageList.length() - 1);

                        tempList = new JSONArray();
                        for (int j = currentIndex; j <= endIndex; j++) {
                            tempList.put(cardImageList.get(j));
                        }

                        response = mSyncHelper.uploadImages(mUserID, tempList);
                        if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            String message = String.format("[CardImage]API-Error: %s", response.getResponseCode());
                        }

                        currentIndex += rangeSize;
                    }
                } else {
                    response = mSyncHelper.uploadImages(mUserID, cardImageList);
                    if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        String message = String.format("[CardImage]API-Error: %s", response.getResponseCode());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    /**
     * Product images are uploaded as record lists rather than JSON arrays, in groups of five, and
     * are not added to countItemSend.
     */
    public final void submitProductImage() {
        try {
            HttpURLConnection response;
            ArrayList<ProductImage> items = mProductImageService.getRecordDirty();
            if (items.size() > 0) {
                int rangeSize = 5;
                if (items.size() > rangeSize) {
                    int currentIndex = 0;
                    while (currentIndex < items.size()) {
                        // endIndex is exclusive here, matching subList: 12 images give [0,5),
                        // [5,10) and [10,12).
                        int endIndex = Math.min(currentIndex + rangeSize, items.size());
                        List<ProductImage> tempList = items.subList(currentIndex, endIndex);
                        // subList returns a view backed by items; copying it into a new ArrayList
                        // gives each request its own list for that group.
                        response = mSyncHelper.uploadProductImage(mUserID, new ArrayList<>(tempList));
                        if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                            String message = String.format("[ProductImage]API-Error: %s", response.getResponseCode());
                        }

                        // Continuing from endIndex makes the loop stop once endIndex reaches
                        // items.size().
                        currentIndex = endIndex;
                    }
                } else {
                    response = mSyncHelper.uploadProductImage(mUserID, items);
                    if (response.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        String message = String.format("[ProductImage]API-Error: %s", response.getResponseCode());
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            String message = String.format("%s: %s", ex.getClass().getSimpleName(), ex.getMessage());
        }
    }

    /**
     * Downloads shopping lists changed after lastUpdated and merges them by id: an existing row is
     * deleted when the download flags it deleted, otherwise updated; an unknown id is created,
     * even when flagged deleted.
     */
    public final void pullShoppingList(long lastUpdated) {
        long updated = lastUpdated;
        // newest starts at the stored value and only grows, so the stored timestamp can never move
        // backwards.
        long newest = lastUpdated;

        ArrayList<ShoppingList> items = mSyncHelper.downloadShoppingList(mUserID, lastUpdated);
        countItemPull += items.size();

        for (ShoppingList item : items) {
            if (mShoppingListService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mShoppingListService.delete(item);
                } else {
                    mShoppingListService.update(item, true);
                }
            } else {
                mShoppingListService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        if (newest > lastUpdated) {
            // Written only when a newer timestamp was seen: stored 1000 with rows updated at 1200
            // and 1100 stores 1200, while an empty download leaves 1000.
            mSyncHelper.writeLastUpdated("SYNC_LIST_LAST_UPDATED", newest);
        }
    }

    /**
     * Same merge and timestamp rules as pullShoppingList, for pantry records.
     */
    public final void pullPantryList(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;
        ArrayList<PantryList> items = mSyncHelper.downloadPantryList(mUserID, lastUpdated);
        countItemPull += items.size();

        for (PantryList item : items) {
            if (mPantryListService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mPantryListService.delete(item);
                } else {
                    mPantryListService.update(item, true);
                }
            } else {
                mPantryListService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }
        if (newest > lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_INVENTORY_LAST_UPDATED", newest);
        }
    }

    /**
     * Same merge rules as pullShoppingList, for categories.
     */
    public final void pullCategory(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;

        ArrayList<Category> items = mSyncHelper.downloadCategory(mUserID, lastUpdated);
        countItemPull += items.size();

        for (Category item : items) {
            if (mCategoryService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mCategoryService.delete(item);
                } else {
                    mCategoryService.update(item, true);
                }
            } else {
                mCategoryService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        // Because newest is never below lastUpdated, this != test acts like the > test in the list
        // and pantry pulls.
        if (newest != lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_CATEGORY_LAST_UPDATED", newest);
        }
    }

    /**
     * Merges category order rows through the order-specific methods of the category service.
     */
    public final void pullOrderCategory(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;

        ArrayList<OrderCategory> items = mSyncHelper.downloadCategoryOrder(mUserID, lastUpdated);
        countItemPull += items.size();

        for (OrderCategory item : items) {
            if (mCategoryService.countOrderById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mCategoryService.deleteOrder(item);
                } else {
                    mCategoryService.updateOrder(item, true);
                }
            } else {
                mCategoryService.createOrder(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        if (newest != lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_CATEGORY_ORDER_LAST_UPDATED", newest);
        }
    }

    /**
     * Same merge and timestamp rules, for products.
     */
    public final void pullProduct(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;

        ArrayList<Product> items = mSyncHelper.downloadProduct(mUserID, lastUpdated);
        countItemPull += items.size();

        for (Product item : items) {
            if (mProductService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mProductService.delete(item);
                } else {
                    mProductService.update(item, true);
                }
            } else {
                mProductService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        if (newest != lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_PRODUCT_LAST_UPDATED", newest);
        }
    }

    public final void pullProductHistory(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;

        // Downloaded history rows are merged but not added to countItemPull.
        ArrayList<ItemHistory> items = mSyncHelper.downloadProductHistory(mUserID, lastUpdated);
        for (ItemHistory item : items) {
            if (mHistoryService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mHistoryService.delete(item);
                } else {
                    mHistoryService.update(item, true);
                }
            } else {
                mHistoryService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        if (newest != lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_PRODUCT_HISTORY_LAST_UPDATED", newest);
        }
    }

    /**
     * Same merge and timestamp rules, for recipes.
     */
    public final void pullRecipe(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;

        ArrayList<RecipeBook> items = mSyncHelper.downloadRecipe(mUserID, lastUpdated);
        countItemPull += items.size();

        for (RecipeBook item : items) {
            if (mRecipeBookService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mRecipeBookService.delete(item);
                } else {
                    mRecipeBookService.update(item, true);
                }
            } else {
                mRecipeBookService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        if (newest != lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_RECIPE_LAST_UPDATED", newest);
        }
    }

    /**
     * Same merge and timestamp rules, for coupons.
     */
    public final void pullCoupon(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;

        ArrayList<Coupon> items = mSyncHelper.downloadCoupon(mUserID, lastUpdated);
        countItemPull += items.size();

        for (Coupon item : items) {
            if (mCouponService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mCouponService.delete(item);
                } else {
                    mCouponService.update(item, true);
                }
            } else {
                mCouponService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        if (newest != lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_COUPON_LAST_UPDATED", newest);
        }
    }

    /**
     * Same merge and timestamp rules, for member cards.
     */
    public final void pullCard(long lastUpdated) {
        long updated = lastUpdated;
        long newest = lastUpdated;

        ArrayList<MemberCard> items = mSyncHelper.downloadCard(mUserID, lastUpdated);
        countItemPull += items.size();

        for (MemberCard item : items) {
            if (mMemberCardService.countById(item.getId()) > 0) {
                if (item.isDeleted()) {
                    mMemberCardService.delete(item);
                } else {
                    mMemberCardService.update(item, true);
                }
            } else {
                mMemberCardService.create(item, true);
            }
            // Get last updated
            updated = item.getUpdated();
            if (updated > newest) {
                newest = updated;
            }
        }

        if (newest != lastUpdated) {
            mSyncHelper.writeLastUpdated("SYNC_CARD_LAST_UPDATED", newest);
        }
    }

    /**
     * Downloads one page of product images and recurses for the next page; every page is requested
     * with the same lastUpdated, so the server query stays fixed while only the page number
     * advances.
     */
    public final void pullProductImage(long lastUpdated, int page) {
        try {
            JSONObject jsonResult = mSyncHelper.downloadImageProduct(mUserID, lastUpdated, page);

            // The response must hold total, pageSize, current and rows; a missing key throws,
            // which is logged and ends the paging.
            int total = jsonResult.getInt("total");
            int pageSize = jsonResult.getInt("pageSize");
            int current = jsonResult.getInt("current");
            JSONArray items = jsonResult.getJSONArray("rows");

            long updated = lastUpdated;
            long newest = lastUpdated;
            ArrayList<ProductImage> productList = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                ProductImage item = ProductImageConverter.jsonToObject(items.getJSONObject(i));
                // Rows the converter returns as null are skipped: they are neither counted nor
                // allowed to move the timestamp.
                if (item != null) {
                    productList.add(item);
                    // Get last updated
                    updated = item.getUpdated();
                    if (updated > newest) {
                        newest = updated;
                    }
                }
            }
            countItemPull += productList.size();
            // The whole page is written through a single transaction call in the image service
            // rather than by per-row id checks.
            mProductImageService.updateSqlTransaction(productList);

            // Written after every page, even an empty one, in which case newest equals lastUpdated
            // and the same value is stored again.
            mSyncHelper.writeLastUpdated("SYNC_PRODUCT_IMAGE_LAST_UPDATED", newest);

            // Only the activity constructor sets both, and the dialog is changed inside
            // runOnUiThread because it belongs to the UI thread.
            if (mActivity != null && mProgressDialog != null) {
                mActivity.runOnUiThread(() -> {
                    // Clamped to total for a partial last page: pageSize 10, current 3 and total
                    // 23 give min(30, 23) = 23.
                    int downloaded = Math.min(pageSize * current, total);
                    mProgressDialog.setMessage(mContext.getString(R.string.dialog_msg_syncing_image_product, downloaded, total));
                });
            }

            // Fetch the next page while more images remain
            if (pageSize * current < total) {
                // With pageSize 10 and total 23, pages 1 and 2 recurse because 10 and 20 are below
                // 23, and page 3 stops at 30; call depth grows by one per page.
                pullProductImage(lastUpdated, current + 1);
            }
        } catch (Exception ex) {
            // An error on any page stops the later pages, while timestamps already written for
            // earlier pages stay stored.
            String message = String.format("[%s]: %s", "PullProductImage", ex.getMessage());
            Log.e(TAG, message, ex);
        }
    }
}
