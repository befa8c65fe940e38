/*
 * Converts Product items between a database row (ContentValues out, Cursor in), a sync JSONObject,
 * and a reduced JSONObject for sharing. A product can belong to a shopping list or a pantry list,
 * and the single column field_1 holds a date whose meaning depends on which: the snooze date for
 * shopping list items and the expiry date for pantry items. toContentValues and cursorToEntity
 * must keep that rule in step. Names pass through escape on the way into the database and unescape
 * on the way out. The sync JSON writes every related id, using "" when absent, and jsonToObject
 * requires every key back, while objectToJsonShare drops default values and turns the category id
 * into its name through CategoryService.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.utils.UserUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ProductConverter implements DefinitionSchema {
    public static final String TAG = "ProductConverter";

    /**
     * Any exception while filling the values, for example from a null Date or related object, is
     * caught, and the values collected up to that point are returned as they are.
     */
    public static ContentValues toContentValues(Product product) {
        ContentValues values = new ContentValues();
        try {
            values.put("id", product.getId());
            // A null or empty name leaves the "name" key out. Otherwise apostrophes are stored as
            // &#39; and the text is trimmed: "cook's oil " becomes "cook&#39;s oil".
            if(product.getName() != null && !TextUtils.isEmpty(product.getName()))
                values.put("name", escape(product.getName()));
            // Dates are stored as epoch milliseconds from getTime().
            values.put("created", product.getCreated().getTime());
            values.put("modified", product.getModified().getTime());
            values.put("note", product.getNote());
            values.put("src_url", product.getUrl());
            values.put("quantity_double", product.getQuantity());
            values.put("unit", product.getUnit());
            values.put("unit_price", product.getUnitPrice());
            values.put("is_checked", product.isChecked());
            values.put("id_category", product.getCategory().getId());
            // Only a non-empty shopping list id is written, together with the snooze date in
            // field_1.
            if(StringUtils.isNotEmpty(product.getShoppingList().getId())) {
                values.put("id_shopping_list", product.getShoppingList().getId());
                // field_1 holds the snooze date for shopping list items
                values.put("field_1",product.getSnoozeDate().getTime());
            }
            values.put("last_checked", product.getLastChecked().getTime());
            values.put("order_in_group", product.getOrderInGroup());
            values.put("state", product.getState());
            // If both list ids are set, both blocks run and the expiry date written here replaces
            // the snooze date. Example: snooze 1000 and expiry 2000 leave field_1 at 2000.
            if(StringUtils.isNotEmpty(product.getPantryList().getId())) {
                values.put("id_pantry_list", product.getPantryList().getId());
                // field_1 holds the expiry date for pantry items
                values.put("field_1", product.getExpired().getTime());
            }
            // field_2 holds the recipe book id, and cursorToEntity reads it back from the same
            // column.
            if(product.getRecipeBook()!=null)
                values.put("field_2", product.getRecipeBook().getId());
            values.put("owner", product.getOwner());

            // The image id column is written only when an image object is attached.
            if (product.getProductImage() != null)
                values.put("id_picture", product.getProductImage().getId());

            values.put("expired_remind_before", product.getExpiredRemindBefore());
            values.put("updated", product.getUpdated());
            values.put("is_deleted", product.isDeleted());
            values.put("is_dirty", product.isDirty());
        }catch (Exception e){
        }

        return values;
    }

    /**
     * A null cursor yields a default Product. Otherwise the cursor must sit on a row that has
     * every column read below, including quanity, or getColumnIndexOrThrow throws.
     */
    public static Product cursorToEntity(Cursor cursor) {
        Product product = new Product();
        if (cursor != null) {
            product.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            // unescape turns &#39; back into an apostrophe and trims.
            product.setName(unescape(cursor.getString(cursor.getColumnIndexOrThrow("name"))));
            product.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))));
            product.setModified(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("modified"))));
            product.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            // A quantity_double of 0 falls back to the integer column quanity. For example,
            // quantity_double 0 with quanity 3 reads as 3.0, and the quantity stays 0 only when
            // both columns are 0.
            double qty =cursor.getDouble(cursor.getColumnIndexOrThrow("quantity_double"));
            if (qty!=0){
                product.setQuantity(qty);
            }else {
                product.setQuantity(cursor.getInt(cursor.getColumnIndexOrThrow("quanity")));
            }
            product.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
            product.setUnitPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("unit_price")));
            product.setChecked(cursor.getInt(cursor.getColumnIndexOrThrow("is_checked")) > 0);
            Category category = new Category();
            category.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_category")));
            product.setCategory(category);
            ShoppingList shoppingList = new ShoppingList();
            shoppingList.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_shopping_list")));
            product.setShoppingList(shoppingList);
            product.setLastChecked(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_checked"))));
            product.setOrderInGroup(cursor.getInt(cursor.getColumnIndexOrThrow("order_in_group")));
            product.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));
            PantryList pantryList = new PantryList();
            pantryList.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_pantry_list")));
            product.setPantryList(pantryList);
            product.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("src_url")));
            // field_1 is read once and decoded only after the pantry list id is known.
            long dateFriend = cursor.getLong(cursor.getColumnIndexOrThrow("field_1"));
            // Both dates start at the epoch (0), so each holds a Date even when field_1 is empty.
            product.setExpired(new Date(0));
            product.setSnoozeDate(new Date(0));
            // field_1 is the expiry date for pantry items, otherwise the snooze date
            if(dateFriend!=0){
                if(StringUtils.isNotEmpty(product.getPantryList().getId())){
                    product.setExpired(new Date(dateFriend));
                    product.setSnoozeDate(new Date(0));
                }else{
                    product.setExpired(new Date(0));
                    product.setSnoozeDate(new Date(dateFriend));
                }
            }

            // The RecipeBook and ProductImage objects are attached on every read, even when their
            // id column is null.
            RecipeBook recipeBook = new RecipeBook();
            recipeBook.setId(cursor.getString(cursor.getColumnIndexOrThrow("field_2")));
            product.setRecipeBook(recipeBook);
            product.setOwner(cursor.getString(cursor.getColumnIndexOrThrow("owner")));

            ProductImage productImage = new ProductImage();
            productImage.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_picture")));
            product.setProductImage(productImage);

            product.setExpiredRemindBefore(cursor.getInt(cursor.getColumnIndexOrThrow("expired_remind_before")));
            product.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            product.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            product.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return product;
    }

    /**
     * Strings go through defaultString, so null becomes "", and each related id is written as ""
     * when empty, which gives the fixed set of keys that jsonToObject requires. An exception, such
     * as one from a null date, is caught and the object filled so far is returned.
     */
    public static JSONObject objectToJson(Product product) {
        JSONObject json = new JSONObject();
        try{
            json.put("id", product.getId());
            json.put("user_id", UserUtils.getCurrentUserEmail());
            json.put("name", StringUtils.defaultString(product.getName()));
            json.put("note", StringUtils.defaultString(product.getNote()));
            json.put("created", product.getCreated().getTime());
            json.put("modified", product.getModified().getTime());
            // The time of sending replaces the stored getUpdated() value.
            json.put("updated", new Date().getTime());
            json.put("is_deleted", product.isDeleted());
            // Key names differ from the table: quantity, not quantity_double; expired_remind, not
            // expired_remind_before; and separate expired and snooze keys instead of the shared
            // field_1.
            json.put("quantity", product.getQuantity());
            json.put("unit", StringUtils.defaultString(product.getUnit()));
            json.put("unit_price", product.getUnitPrice());
            json.put("expired", product.getExpired().getTime());
            json.put("expired_remind", product.getExpiredRemindBefore());
            if(StringUtils.isNotEmpty(product.getCategory().getId()))
                json.put("category_id", product.getCategory().getId());
            else
                json.put("category_id", "");

            if(StringUtils.isNotEmpty(product.getPantryList().getId()))
                json.put("pantry_list_id", product.getPantryList().getId());
            else
                json.put("pantry_list_id", "");

            if(StringUtils.isNotEmpty(product.getShoppingList().getId()))
                json.put("shopping_list_id", product.getShoppingList().getId());
            else
                json.put("shopping_list_id", "");
            if(StringUtils.isNotEmpty(product.getRecipeBook().getId()))
                json.put("recipe_book_id", product.getRecipeBook().getId());
            else
                json.put("recipe_book_id", "");

            // The image is the only relation checked for null before its id is read.
            if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId()))
                json.put("image_id", product.getProductImage().getId());
            else
                json.put("image_id", "");

            json.put("is_checked", product.isChecked());
            json.put("last_checked", product.getLastChecked().getTime());
            json.put("ordinal_number",product.getOrderInGroup());
            json.put("owner",StringUtils.defaultString(product.getOwner()));
            json.put("snooze",product.getSnoozeDate().getTime());
            json.put("state",StringUtils.defaultString(product.getState()));
            json.put("url",StringUtils.defaultString(product.getUrl()));

        }catch (Exception e){
        }
        return json;
    }

    /**
     * The result is not dirty. Every key is required. The first missing or mistyped one stops
     * parsing and throws IllegalArgumentException.
     */
    public static Product jsonToObject(JSONObject json) {
        Product product = new Product();
        product.setDirty(false);
        try{
            product.setId(json.getString("id"));
            product.setName(json.getString("name"));
            product.setNote(json.getString("note"));
            product.setCreated(new Date(json.getLong("created")));
            product.setUpdated(json.getLong("updated"));
            product.setModified(new Date(json.getLong("modified")));
            // readFlag reads both true and 1 as true, so this side accepts the booleans that
            // objectToJson writes.
            product.setDeleted(readFlag(json, "is_deleted"));
            product.setQuantity(json.getDouble("quantity"));
            product.setUnit(json.getString("unit"));
            product.setUnitPrice(json.getDouble("unit_price"));
            // Expiry and snooze arrive as separate keys and are kept separately, with no
            // dependence on which list id is set.
            product.setExpired(new Date(json.getLong("expired")));
            product.setExpiredRemindBefore(json.getInt("expired_remind"));

            Category category = new Category();
            category.setId(json.getString("category_id"));
            product.setCategory(category);

            ShoppingList shoppingList = new ShoppingList();
            shoppingList.setId(json.getString("shopping_list_id"));
            product.setShoppingList(shoppingList);

            PantryList pantryList = new PantryList();
            pantryList.setId(json.getString("pantry_list_id"));
            product.setPantryList(pantryList);

            RecipeBook recipeBook = new RecipeBook();
            recipeBook.setId(json.getString("recipe_book_id"));
            product.setRecipeBook(recipeBook);

            // An empty image_id still produces an attached ProductImage whose id is "".
            ProductImage image = new ProductImage();
            image.setId(json.getString("image_id"));
            product.setProductImage(image);

            product.setChecked(readFlag(json, "is_checked"));
            product.setLastChecked(new Date(json.getLong("last_checked")));
            product.setOrderInGroup(json.getInt("ordinal_number"));
            product.setOwner(json.getString("owner"));
            product.setSnoozeDate(new Date(json.getLong("snooze")));
            product.setState(json.getString("state"));
            product.setUrl(json.getString("url"));
        }catch (Exception e){
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", e.getMessage()), e);
        }
        return product;
    }

    /**
     * Builds a compact description holding only the fields a person reads. Any exception,
     * including one from the category lookup, makes it return null instead of a partial object.
     */
    public static JSONObject objectToJsonShare(Product product, Context context) {
        // A new CategoryService is built from the given context on each call, only to turn the
        // category id into a name.
        CategoryService categoryService = new CategoryService(context);
        try {
            JSONObject json = new JSONObject();
            json.put("name", product.getName());
            // The pattern "0.#" keeps at most one decimal: 2.5 gives "2.5", 2.0 gives "2", and
            // 1.04 rounds to "1", which is left out like "0".
            NumberFormat formatter = new DecimalFormat("0.#");
            String quantityStr = formatter.format(product.getQuantity());
            if (TextUtils.equals(quantityStr, "0") || TextUtils.equals(quantityStr, "1")) {
                    /* do nothing */
            } else {
                json.put("quantity", quantityStr);
            }
            if (!TextUtils.isEmpty(product.getUnit()))
                json.put("unit", product.getUnit());
            // The pattern "0.##" keeps two decimals: 3.456 gives "3.46", while 0.004 formats as
            // "0" and is omitted.
            NumberFormat priceFormatter = new DecimalFormat("0.##");
            String quantityPrice = priceFormatter.format(product.getUnitPrice());
            // Prices that format as "0" are left out as well.
            if (TextUtils.equals(quantityPrice, "0")) {
                    /* do nothing */
            } else {
                json.put("price", quantityPrice);
            }
            if (!TextUtils.isEmpty(product.getNote()))
                json.put("note", product.getNote());
            // An unchecked product is shown only by the absence of the is_checked key.
            if (product.isChecked()) {
                json.put("is_checked", true);
            }
            json.put("category", categoryService.getCategoryByID(product.getCategory().getId()).getName());
            return json;
        } catch (Exception e) {
            return null;
        }
    }
    /**
     * Stores apostrophes as &#39; and trims. If the replace throws, for example on null, the input
     * is returned unchanged.
     */
    private static String escape(String value) {
        try {
            String escapedValue = value;
            escapedValue = escapedValue.replace("'", "&#39;").trim();
            return escapedValue;
        }catch (Exception e){
            return value;
        }
    }
    /**
     * Reads a flag written either as a boolean or as a number greater than 0.
     */
    private static boolean readFlag(JSONObject json, String key) throws JSONException {
        // json.get throws JSONException for a missing key, and jsonToObject wraps that in
        // IllegalArgumentException.
        Object value = json.get(key);
        if (value instanceof Boolean)
            return (Boolean) value;
        // Any value that is not a boolean goes through getInt, so 2 reads as true and 0 as false.
        return json.getInt(key) > 0;
    }
    /**
     * Inverse of escape. A literal "&#39;" typed into a name also reads back as an apostrophe.
     */
    private static String unescape(String value) {
        try {
            String string_value = value;
            string_value = string_value.replace("&#39;","'").trim();
            return string_value;
        }catch (Exception e){
            return value;
        }
    }
}
