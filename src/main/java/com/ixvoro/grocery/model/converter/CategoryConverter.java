/*
 * Converts a Category between a database cursor row, ContentValues for writing that row, and JSON
 * for sending and receiving. The cursor and ContentValues sides share column names, so a row
 * written by toContentValues reads back through cursorToEntity. The JSON side renames order_view
 * to ordinal_number, adds the current user's email as user_id, and carries no dirty flag.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.json.JSONObject;

public class CategoryConverter implements DefinitionSchema {
    public static final String TAG = "CategoryConverter";

    //Cursor to Object
    public static Category cursorToEntity(Cursor cursor) {
        Category category = new Category();
        // A null cursor gives an empty Category instead of an exception; otherwise the cursor must
        // sit on a row, and a missing column throws from getColumnIndexOrThrow.
        if (cursor != null) {
            category.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            category.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            category.setOrderView(cursor.getInt(cursor.getColumnIndexOrThrow("order_view")));
            category.setOrderViewSM(cursor.getInt(cursor.getColumnIndexOrThrow("ordinal_number_sm")));
            category.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            // Flags are integers in the row; anything above zero is true, so 1 reads as true and 0
            // as false.
            category.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            category.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return category;
    }

    //Object to ContentValues
    public static ContentValues toContentValues(Category category) {
        ContentValues values = new ContentValues();
        values.put("id", category.getId());
        values.put("name", category.getName());
        values.put("order_view", category.getOrderView());
        values.put("ordinal_number_sm", category.getOrderViewSM());
        values.put("updated", category.getUpdated());
        values.put("is_deleted", category.isDeleted());
        values.put("is_dirty", category.isDirty());
        return values;
    }

    //Object to JSONObject
    public static JSONObject objectToJson(Category category) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", category.getId());
            jsonObject.put("user_id", UserUtils.getCurrentUserEmail());
            jsonObject.put("ordinal_number", category.getOrderView());
            jsonObject.put("ordinal_number_sm", category.getOrderViewSM());
            jsonObject.put("name", category.getName());
            // updated is stamped with the time this method runs, not copied from the entity.
            jsonObject.put("updated", new Date().getTime());
            jsonObject.put("is_deleted", category.isDeleted());
        } catch (Exception ex) {
        }
        // Any failure inside the try is swallowed, so the object may hold only the keys put before
        // it.
        return jsonObject;
    }

    //JSONObject to Object
    public static Category jsonToObject(JSONObject jsonObject) {
        Category category = new Category();
        // Received categories are marked not dirty whatever the JSON says.
        category.setDirty(false);
        // A key that is present but mistyped ends the fill and throws.
        try {
            // Every key is optional; an absent one leaves that field at the Category default.
            if (jsonObject.has("id")) {
                category.setId(jsonObject.getString("id"));
            }
            if (jsonObject.has("name")) {
                category.setName(jsonObject.getString("name"));
            }
            if (jsonObject.has("ordinal_number")) {
                category.setOrderView(jsonObject.getInt("ordinal_number"));
            }
            if (jsonObject.has("ordinal_number_sm")) {
                category.setOrderViewSM(jsonObject.getInt("ordinal_number_sm"));
            }
            if (jsonObject.has("updated")) {
                category.setUpdated(jsonObject.getLong("updated"));
            }
            if (jsonObject.has("is_deleted")) {
                category.setDeleted(jsonObject.getInt("is_deleted") > 0);
            }
        } catch (Exception ex) {
            // The rethrow prefixes the method name, giving a message like [jsonToObject]: followed
            // by the JSON error, and keeps the cause.
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", ex.getMessage()), ex);
        }
        return category;
    }
}
