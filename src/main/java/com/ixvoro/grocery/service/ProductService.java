package com.ixvoro.grocery.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.ixvoro.grocery.AppConfig;
import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.converter.ProductConverter;
import com.ixvoro.grocery.model.dao.ProductDao;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Service for products: list, pantry and recipe items. Saves follow the isSync rule of the other
 * services. Also builds the display texts, shares and imports lists, and posts expiry reminders.
 */
public class ProductService extends GenericService {

    public static final String TAG = "ProductService";
    private static final long DAY_MILLIS = 86400000L;
    /**
     * A shared text line "name (qty unit)", as getProductContent writes it.
     */
    private static final Pattern QTY_UNIT = Pattern.compile("^(.+?)\\s*\\((\\d+(?:[.,]\\d+)?)\\s*([^()]*)\\)$");
    private static final Pattern BULLET = Pattern.compile("^(?:[-*\u2022\u2610\u2611\u2713\u2714]|\\[[ xX]?\\])\\s*");
    public final ProductDao mProductDao;

    public ProductService(Context context) {
        super(context);
        mProductDao = new ProductDao(context);
    }

    /**
     * With no extra argument the product is marked dirty and stamped now; with any argument it is
     * stored as given (sync).
     */
    public void create(Product product, boolean... isSync) {
        if (isSync.length == 0) {
            product.setDirty(true);
            product.setUpdated(new Date().getTime());
        }
        mProductDao.create(product);
    }

    public void update(Product product, boolean... isSync) {
        if (isSync.length == 0) {
            product.setDirty(true);
            product.setUpdated(new Date().getTime());
        }
        mProductDao.update(product);
    }

    public void delete(Product product) {
        mProductDao.delete(product);
    }

    /**
     * Saves a user's edit: the product, then the history entry of its name with the same values
     * (so the item comes back that way next time), then the widgets.
     */
    public void updateProduct(Product product) {
        update(product);
        if (StringUtils.isNotEmpty(product.getName())) {
            HistoryService historyService = new HistoryService(mContext);
            ItemHistory history = historyService.getByName(product.getName());
            history.setQuantity(product.getQuantity());
            history.setUnit(product.getUnit());
            history.setUnitPrice(product.getUnitPrice());
            history.setNote(product.getNote());
            history.setCategory(product.getCategory());
            if (product.getProductImage() != null) history.setProductImage(product.getProductImage());
            if (StringUtils.isEmpty(history.getId())) {
                history.setId(UUID.randomUUID().toString());
                history.setName(product.getName());
                historyService.create(history);
            } else {
                historyService.update(history);
            }
        }
        AppUtils.refreshCheckListWidget(mContext);
    }

    public int countById(String id) {
        return mProductDao.countByID(id);
    }

    public int countByPicture(String pictureId) {
        return mProductDao.countByPictureID(pictureId);
    }

    public ArrayList<Product> getRecordDirty() {
        return mProductDao.findRecordDirty();
    }

    /**
     * Never null: an unknown id gives an empty Product.
     */
    public Product findProductById(String id) {
        return mProductDao.findById(id);
    }

    /**
     * Null when the list holds no live product of that name.
     */
    public Product getByNameAndShoppingList(String name, String shoppingListId) {
        return mProductDao.findByNameAndShoppingList(name, shoppingListId);
    }

    public ArrayList<Product> getByQuery(String sql) {
        return mProductDao.findByQuery(sql);
    }

    public ArrayList<Product> getByRecipeID(String recipeId) {
        return mProductDao.findByRecipeID(recipeId);
    }

    public ArrayList<Product> getByShoppingList(String shoppingListId) {
        return mProductDao.findByShoppingID(shoppingListId);
    }

    /**
     * Every pantry product, grouped by pantry list name, each with its list's name.
     */
    public ArrayList<Product> getItemsPantry() {
        return mProductDao.findAllItemsPantry();
    }

    /**
     * The product's stored category, or the default one.
     */
    public Category getCategoryOfProduct(Product product) {
        CategoryService categoryService = new CategoryService(mContext);
        Category category = product.getCategory() == null ? null
                : categoryService.getCategoryByID(product.getCategory().getId());
        return category == null || StringUtils.isEmpty(category.getId())
                ? categoryService.initCategoryDefault() : category;
    }

    /**
     * The product's picture, or null when it has none or the picture holds no data.
     */
    public ProductImage getPictureForProduct(Product product) {
        if (product.getProductImage() == null || StringUtils.isEmpty(product.getProductImage().getId())) {
            return null;
        }
        ProductImage productImage = new ProductImageService(mContext).getPictureByID(product.getProductImage().getId());
        if (productImage == null || productImage.getData() == null || productImage.getData().length == 0) {
            return null;
        }
        return productImage;
    }

    /**
     * Stores the picture and attaches it to the product and to the history entry of its name. A
     * picture the product had before is deleted once nothing uses it.
     */
    public ProductImage addImageForProduct(Product product, byte[] data) {
        ProductImageService productImageService = new ProductImageService(mContext);
        ProductImage productImage = productImageService.createImageByData(data);
        String oldPictureId = product.getProductImage() == null ? "" : product.getProductImage().getId();
        product.setProductImage(productImage);
        update(product);
        HistoryService historyService = new HistoryService(mContext);
        ItemHistory history = historyService.getByName(product.getName());
        if (StringUtils.isNotEmpty(history.getId())) {
            history.setProductImage(productImage);
            historyService.update(history);
        }
        if (StringUtils.isNotEmpty(oldPictureId)) {
            productImageService.checkToDeletePicture(oldPictureId);
        }
        return productImage;
    }

    /**
     * Detaches the picture from the product; the picture is deleted once nothing uses it.
     */
    public void deleteImageProduct(Product product) {
        if (product.getProductImage() == null) return;
        String pictureId = product.getProductImage().getId();
        product.setProductImage(new ProductImage());
        update(product);
        if (StringUtils.isNotEmpty(pictureId)) {
            new ProductImageService(mContext).checkToDeletePicture(pictureId);
        }
    }

    /**
     * Soft delete; its picture goes too once nothing else uses it.
     */
    public void deleteProductFromList(Product product) {
        product.setDeleted(true);
        update(product);
        if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId())) {
            new ProductImageService(mContext).checkToDeletePicture(product.getProductImage().getId());
        }
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Checks the product off (into the cart) and counts one purchase on the history entry of its
     * name, which is created when missing.
     */
    public void addToBoughtItem(Product product) {
        product.setChecked(true);
        product.setLastChecked(new Date());
        update(product);

        HistoryService historyService = new HistoryService(mContext);
        ItemHistory history = historyService.getByName(product.getName());
        history.setBoughtCount(history.getBoughtCount() + 1);
        history.setLastBought(new Date());
        if (StringUtils.isEmpty(history.getId())) {
            history.setId(UUID.randomUUID().toString());
            history.setName(product.getName());
            history.setQuantity(product.getQuantity());
            history.setUnit(product.getUnit());
            history.setUnitPrice(product.getUnitPrice());
            history.setNote(product.getNote());
            history.setCategory(product.getCategory());
            historyService.create(history);
        } else {
            historyService.update(history);
        }
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Puts the product back on the list.
     */
    public void unCheckProduct(Product product) {
        product.setChecked(false);
        update(product);
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * " (qty unit)" with at most one decimal, as HistoryService.getTxtQtyUnit: a quantity of 0 or
     * 1 shows as 1 with a unit, and gives null without one.
     */
    public String getTxtQtyUnit(Product product) {
        try {
            String strQty = new DecimalFormat("0.#").format(product.getQuantity());
            boolean one = TextUtils.equals(strQty, "0") || TextUtils.equals(strQty, "1");
            if (!TextUtils.isEmpty(product.getUnit())) {
                return " (" + (one ? "1" : strQty) + " " + product.getUnit() + ")";
            }
            return one ? null : " (" + strQty + ")";
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name on one line with its quantity and unit, e.g. "Milk (2 l)", as
     * HistoryService.getContentforItem.
     */
    public String getProductContent(Product product) {
        String name = product.getName() == null ? "" : product.getName().trim().replace("\n", " ");
        String strQty = new DecimalFormat("0.##").format(product.getQuantity());
        boolean one = TextUtils.equals(strQty, "0") || TextUtils.equals(strQty, "1");
        if (TextUtils.isEmpty(product.getUnit())) {
            return one ? name : name + " (" + strQty + ")";
        }
        return name + " (" + (one ? "1" : strQty) + " " + product.getUnit() + ")";
    }

    /**
     * "<currency><unit price> - <note>", either part left out when empty.
     */
    public String getProductDescription(Product product) {
        ArrayList<String> parts = new ArrayList<>();
        addPrice(parts, product);
        if (StringUtils.isNotEmpty(product.getNote())) parts.add(product.getNote());
        return TextUtils.join(" - ", parts);
    }

    /**
     * As getProductDescription, led by the days left before expiry or "Expired".
     */
    public String getProductDescriptionPantry(Product product) {
        ArrayList<String> parts = new ArrayList<>();
        if (product.getExpired() != null && product.getExpired().getTime() != 0) {
            long days = calculateExpiredDays(product.getExpired());
            parts.add(days > 0 ? mContext.getString(R.string.product_lbl_day_expired, days)
                    : mContext.getString(R.string.abc_expired));
        }
        addPrice(parts, product);
        if (StringUtils.isNotEmpty(product.getNote())) parts.add(product.getNote());
        return TextUtils.join(" - ", parts);
    }

    private void addPrice(ArrayList<String> parts, Product product) {
        if (product.getUnitPrice() != 0) {
            parts.add(AppUtils.getCurrencySymbol(mContext) + AppUtils.doubleToStringFormat(product.getUnitPrice()));
        }
    }

    /**
     * The text to share: one line per product ("name (qty unit)"), then, unless the setting
     * "is_have_link_import" is off, a link that carries the products in full
     * (AppConfig.URL_MAGIC_LINK + the encoded, compressed JSON array of objectToJsonShare).
     * Null when no product has a name.
     */
    public String getDataShareVia(ArrayList<Product> products) {
        StringBuilder text = new StringBuilder();
        JSONArray items = new JSONArray();
        for (Product product : products) {
            if (StringUtils.isEmpty(product.getName())) continue;
            text.append(getProductContent(product)).append("\n");
            JSONObject item = ProductConverter.objectToJsonShare(product, mContext);
            if (item != null) items.put(item);
        }
        if (text.length() == 0) return null;
        if (new PrefManager(mContext).getBoolean(AppUtils.SHARE_PREF_IS_HAVE_LINK_IMPORT, true)) {
            text.append("\n").append(AppConfig.URL_MAGIC_LINK).append(Uri.encode(AppUtils.compress(items.toString())));
        }
        return text.toString().trim();
    }

    /**
     * The products of a share link opened in the app (the intent's data).
     */
    public ArrayList<Product> readDataOpenLink(Intent intent) {
        Uri uri = intent.getData();
        return uri == null ? new ArrayList<>() : readLink(uri);
    }

    /**
     * The products of shared text. A share link in it is read in full. Otherwise each line is a
     * product, "name (qty unit)" or a bare name; list marks, links, separators and other apps'
     * signatures are skipped.
     */
    public ArrayList<Product> readDataReceiveShared(String text) {
        ArrayList<Product> products = new ArrayList<>();
        if (text == null) return products;
        int link = text.indexOf(AppConfig.URL_MAGIC_LINK);
        if (link >= 0) {
            return readLink(Uri.parse(text.substring(link).split("\\s")[0]));
        }
        for (String line : text.split("\\r?\\n")) {
            line = BULLET.matcher(line.trim()).replaceFirst("").trim();
            if (line.isEmpty() || line.startsWith("http") || isSignature(line)) continue;
            Product product = new Product();
            product.setQuantity(1);
            Matcher matcher = QTY_UNIT.matcher(line);
            if (matcher.matches()) {
                line = matcher.group(1);
                product.setQuantity(parseNumber(matcher.group(2), 1));
                product.setUnit(matcher.group(3).trim());
            }
            product.setName(line);
            products.add(product);
        }
        return products;
    }

    /**
     * The products of a CSV file sent to the app (Intent.EXTRA_STREAM). Columns: name, quantity,
     * unit, price, note, category; a first row whose first cell is "name" is a header. Empty or
     * unreadable files give an empty list.
     */
    public ArrayList<Product> readFileCSV(Intent intent, Context context) {
        ArrayList<Product> products = new ArrayList<>();
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (uri == null) return products;
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            boolean first = true;
            for (String line; (line = reader.readLine()) != null; ) {
                ArrayList<String> cells = splitCsv(line);
                String name = cell(cells, 0);
                if (first && name.equalsIgnoreCase("name")) {
                    first = false;
                    continue;
                }
                first = false;
                if (name.isEmpty()) continue;
                Product product = new Product();
                product.setName(name);
                product.setQuantity(parseNumber(cell(cells, 1), 1));
                product.setUnit(cell(cells, 2));
                product.setUnitPrice(parseNumber(cell(cells, 3), 0));
                product.setNote(cell(cells, 4));
                product.getCategory().setName(cell(cells, 5));
                products.add(product);
            }
        } catch (Exception e) {
        }
        return products;
    }

    /**
     * The inverse of getDataShareVia's link: the "data" parameter, decompressed, is the JSON array
     * of objectToJsonShare. A missing quantity is 1, a missing price 0; the category comes back
     * by name.
     */
    private ArrayList<Product> readLink(Uri uri) {
        ArrayList<Product> products = new ArrayList<>();
        try {
            JSONArray items = new JSONArray(AppUtils.decompress(uri.getQueryParameter("data")));
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Product product = new Product();
                product.setName(item.optString("name"));
                product.setQuantity(parseNumber(item.optString("quantity"), 1));
                product.setUnit(item.optString("unit"));
                product.setUnitPrice(parseNumber(item.optString("price"), 0));
                product.setNote(item.optString("note"));
                product.setChecked(item.optBoolean("is_checked", false));
                product.getCategory().setName(item.optString("category"));
                products.add(product);
            }
        } catch (Exception e) {
        }
        return products;
    }

    private static boolean isSignature(String line) {
        if (line.startsWith(AppUtils.TEXT_SEPARATOR)) return true;
        for (String signature : new String[]{AppUtils.SIGNRATURE_BUYMEAPIE, AppUtils.SIGNRATURE_APP_COOKBOOK,
                AppUtils.SIGNRAURE_OURGROCETIES, AppUtils.SIGNRATURE_OUTOFMILK, AppUtils.TEXT_SIGNATURE_BLIST}) {
            if (line.contains(signature)) return true;
        }
        return false;
    }

    /**
     * "1,5" and "1.5" both give 1.5; an empty or unreadable text gives the default.
     */
    private static double parseNumber(String text, double defaultValue) {
        try {
            return StringUtils.isBlank(text) ? defaultValue : Double.parseDouble(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    private static String cell(ArrayList<String> cells, int index) {
        return index < cells.size() ? cells.get(index).trim() : "";
    }

    /**
     * Splits one CSV row on commas; a cell in double quotes may hold commas and "" for a quote.
     */
    private static ArrayList<String> splitCsv(String line) {
        ArrayList<String> cells = new ArrayList<>();
        StringBuilder cell = new StringBuilder();
        boolean quoted = false;
        for (int i = 0; i < line.length(); i++) {
            char c = line.charAt(i);
            if (quoted && c == '"' && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                cell.append('"');
                i++;
            } else if (c == '"') {
                quoted = !quoted;
            } else if (c == ',' && !quoted) {
                cells.add(cell.toString());
                cell.setLength(0);
            } else {
                cell.append(c);
            }
        }
        cells.add(cell.toString());
        return cells;
    }

    /**
     * Posts a reminder for every pantry product whose reminder window has opened: it expires after
     * today, and no more than its remind-before days from now.
     */
    public void checkShowNotificationExpire() {
        for (Product product : getByQuery("SELECT * FROM product_user WHERE is_deleted = 0 AND id_pantry_list <> ''")) {
            if (isRemindWindowOpen(product)) {
                showNotificationExpired(product);
            }
        }
    }

    /**
     * True when the product's reminder window, from its remind-before days ahead of the expiry day
     * up to that day itself, covers today; no remind-before days means no reminder.
     */
    private static boolean isRemindWindowOpen(Product product) {
        Calendar start = Calendar.getInstance();
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        long startOfToday = start.getTimeInMillis();
        long expired = product.getExpired().getTime();
        return expired != 0 && product.getExpiredRemindBefore() != 0 && expired >= startOfToday
                && expired - product.getExpiredRemindBefore() * DAY_MILLIS < startOfToday + DAY_MILLIS;
    }

    /**
     * Posts the expiry reminder of one product ("Expires in N days") on the default channel. A tap
     * opens the app.
     */
    public void showNotificationExpired(Product product) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(AppUtils.NOTIFICATION_DEFAULT_CHANNEL_ID,
                    AppUtils.NOTIFICATION_DEFAULT_CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT));
        }
        long days = calculateExpiredDays(product.getExpired());
        String text = days > 0 ? mContext.getString(R.string.product_lbl_day_expired, days)
                : mContext.getString(R.string.abc_expired);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, AppUtils.NOTIFICATION_DEFAULT_CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_dialog_info)
                .setContentTitle(product.getName())
                .setContentText(text)
                .setAutoCancel(true);
        Intent launch = mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(mContext, 0, launch,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        }
        manager.notify(product.getId().hashCode(), builder.build());
    }
}
