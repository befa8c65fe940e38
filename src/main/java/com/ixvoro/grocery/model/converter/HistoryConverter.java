/*
 * Converts an ItemHistory between a database cursor row, ContentValues for writing, and JSON for
 * syncing. Names are escaped with escape on the way into the database and unescaped on the way
 * out, while the JSON side sends and receives names as they are. The row keeps quantity in a
 * double column with an integer column as fallback, and category and product image are carried
 * only by id.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class HistoryConverter implements DefinitionSchema {
    public static final String TAG = "HistoryConverter";

    //Cursor to Object
    public static ItemHistory cursorToEntity(Cursor cursor) {
        ItemHistory itemHistory = new ItemHistory();
        if (cursor != null) {
            itemHistory.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            // unescape reverses what toContentValues did to the name; a null name stays null.
            itemHistory.setName(unescape(cursor.getString(cursor.getColumnIndexOrThrow("name"))));
            itemHistory.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))));
            itemHistory.setModified(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("modified"))));
            itemHistory.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            // A double of 0 counts as unset: 2.5 is used as is, but 0 falls back to the integer
            // quanity column, so a true zero reads as whatever that column holds.
            double quantity = cursor.getDouble(cursor.getColumnIndexOrThrow("quantity_double"));
            // Older rows only have the integer quantity column filled
            if (quantity != 0)
                itemHistory.setQuantity(quantity);
            else
                itemHistory.setQuantity(cursor.getInt(cursor.getColumnIndexOrThrow("quanity")));
            itemHistory.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
            itemHistory.setUnitPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("unit_price")));
            // Category and image are rebuilt with only their ids; all other fields keep defaults.
            Category category = new Category();
            category.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_category")));
            itemHistory.setCategory(category);
            ProductImage image = new ProductImage();
            image.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_picture")));
            itemHistory.setProductImage(image);
            itemHistory.setBoughtCount(cursor.getInt(cursor.getColumnIndexOrThrow("bought_count")));
            itemHistory.setLastBought(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("last_bought"))));
            itemHistory.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            itemHistory.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            itemHistory.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return itemHistory;
    }

    //Object to ContentValues
    public static ContentValues toContentValues(ItemHistory itemHistory) {
        ContentValues values = new ContentValues();
        values.put("id", itemHistory.getId());
        // A category is required here, and getCreated, getModified and getLastBought must be
        // non-null, or a NullPointerException is thrown.
        values.put("id_category", itemHistory.getCategory().getId());
        // Names are escaped on write, so Joe's is stored as Joe&#39;s.
        values.put("name", escape(itemHistory.getName()));
        values.put("created", itemHistory.getCreated().getTime());
        values.put("modified", itemHistory.getModified().getTime());
        values.put("note", itemHistory.getNote());
        // Only quantity_double is written, so a row saved here with a non-zero quantity always
        // takes the first branch of cursorToEntity.
        values.put("quantity_double", itemHistory.getQuantity());
        values.put("unit", itemHistory.getUnit());
        values.put("unit_price", itemHistory.getUnitPrice());
        // id_picture is omitted when there is no image, so an update leaves the stored picture id
        // alone.
        if (itemHistory.getProductImage() != null)
            values.put("id_picture", itemHistory.getProductImage().getId());
        values.put("bought_count", itemHistory.getBoughtCount());
        values.put("last_bought", itemHistory.getLastBought().getTime());
        values.put("updated", itemHistory.getUpdated());
        values.put("is_deleted", itemHistory.isDeleted());
        values.put("is_dirty", itemHistory.isDirty());
        return values;
    }

    //Object to JSONObject
    public static JSONObject objectToJson(ItemHistory itemHistory) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", itemHistory.getId());
            jsonObject.put("user_id", UserUtils.getCurrentUserEmail());
            // The name is sent unescaped, as held in memory.
            jsonObject.put("name", itemHistory.getName());
            jsonObject.put("note", itemHistory.getNote());
            jsonObject.put("quantity", itemHistory.getQuantity());
            jsonObject.put("unit", itemHistory.getUnit());
            jsonObject.put("unit_price", itemHistory.getUnitPrice());
            jsonObject.put("created", itemHistory.getCreated().getTime());
            // updated is the time of serialisation, not the entity's stored value.
            jsonObject.put("updated", new Date().getTime());
            jsonObject.put("modified", itemHistory.getModified().getTime());
            jsonObject.put("is_deleted", itemHistory.isDeleted());
            jsonObject.put("category_id", itemHistory.getCategory().getId());
            // A missing image or an empty image id is sent as an empty string.
            if (itemHistory.getProductImage() != null && StringUtils.isNotEmpty(itemHistory.getProductImage().getId())) {
                jsonObject.put("image_id", itemHistory.getProductImage().getId());
            } else {
                jsonObject.put("image_id", "");
            }
            jsonObject.put("bought_count", itemHistory.getBoughtCount());
            jsonObject.put("last_bought", itemHistory.getLastBought().getTime());
        } catch (Exception ex) {
        }
        // Any exception, such as a null category or date, is swallowed and the keys put so far are
        // returned.
        return jsonObject;
    }

    //JSONObject to Object
    public static ItemHistory jsonToObject(JSONObject jsonObject) {
        ItemHistory itemHistory = new ItemHistory();
        // Received items are marked not dirty whatever the JSON holds.
        itemHistory.setDirty(false);
        try {
            itemHistory.setId(jsonObject.getString("id"));
            // name, note, unit, category_id and image_id may be JSON null and become null; id and
            // the numeric and date keys must be present or the conversion throws.
            itemHistory.setName(jsonObject.isNull("name") ? null : jsonObject.getString("name"));
            itemHistory.setNote(jsonObject.isNull("note") ? null : jsonObject.getString("note"));
            itemHistory.setQuantity(jsonObject.getDouble("quantity"));
            itemHistory.setUnit(jsonObject.isNull("unit") ? null : jsonObject.getString("unit"));
            itemHistory.setUnitPrice(jsonObject.getDouble("unit_price"));
            itemHistory.setCreated(new Date(jsonObject.getLong("created")));
            itemHistory.setModified(new Date(jsonObject.getLong("modified")));
            itemHistory.setUpdated(jsonObject.getLong("updated"));
            itemHistory.setDeleted(jsonObject.getInt("is_deleted") > 0);
            Category category = new Category();
            category.setId(jsonObject.isNull("category_id") ? null : jsonObject.getString("category_id"));
            itemHistory.setCategory(category);
            ProductImage image = new ProductImage();
            // An empty image_id, as objectToJson sends when there is no image, comes back as an
            // empty-string id, not null.
            image.setId(jsonObject.isNull("image_id") ? null : jsonObject.getString("image_id"));
            itemHistory.setProductImage(image);
            itemHistory.setBoughtCount(jsonObject.getInt("bought_count"));
            itemHistory.setLastBought(new Date(jsonObject.getLong("last_bought")));
        } catch (Exception ex) {
            // Wraps the failure as IllegalArgumentException with [jsonToObject] before the message
            // and the original as cause.
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", ex.getMessage()), ex);
        }
        return itemHistory;
    }

    /**
     * Replaces each apostrophe with &#39; and trims, so " it's " becomes "it&#39;s". A null value
     * comes back as null because the exception is ignored.
     */
    public static String escape(String value) {
        try {
            value = value.replace("'", "&#39;").trim();
        } catch (Exception ignored) {
        }
        return value;
    }

    /**
     * Reverses escape and trims; null comes back as null. A name that literally contains &#39;
     * also reads back with an apostrophe.
     */
    private static String unescape(String value) {
        try {
            value = value.replace("&#39;", "'").trim();
        } catch (Exception ignored) {
        }
        return value;
    }
}
