/*
 * Converts a ShoppingList between a cursor row, ContentValues for the same columns, and JSON. In
 * the table, color is kept in field_1 and the sort order in field_2, while the JSON uses the keys
 * color and sort_by. objectToJson stamps the current user's email and the current time.
 * jsonToObject returns a list marked not dirty.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.json.JSONObject;

public class ShoppingListConverter implements DefinitionSchema {
    public static final String TAG = "ShoppingListConverter";

    /**
     * Reads the current cursor row, and a null cursor returns an empty list object. is_active,
     * is_deleted and is_dirty read as true for any value above zero.
     */
    public static ShoppingList cursorToEntity(final Cursor cursor) {
        ShoppingList object = new ShoppingList();
        if (cursor != null) {
            object.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            object.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            object.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) > 0);
            object.setColor(cursor.getInt(cursor.getColumnIndexOrThrow("field_1")));
            object.setSortBy(cursor.getString(cursor.getColumnIndexOrThrow("field_2")));
            object.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            object.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            object.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return object;
    }

    /**
     * Every field is written, id included, so the same values serve both an insert and an update.
     */
    public static ContentValues toContentValues(ShoppingList object) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", object.getId());
        initialValues.put("name", object.getName());
        initialValues.put("is_active", object.isActive());
        initialValues.put("field_1", object.getColor());
        initialValues.put("field_2", object.getSortBy());
        initialValues.put("updated", object.getUpdated());
        initialValues.put("is_deleted", object.isDeleted());
        initialValues.put("is_dirty", object.isDirty());
        return initialValues;
    }

    /**
     * The updated key is the time of this call, not getUpdated(). An exception from put ends
     * filling early, and the partial object is returned.
     */
    public static JSONObject objectToJson(ShoppingList object) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", object.getId());
            json.put("user_id", UserUtils.getCurrentUserEmail());
            json.put("updated", new Date().getTime());
            json.put("is_deleted", object.isDeleted());
            json.put("name", object.getName());
            json.put("sort_by", object.getSortBy());
            json.put("color", object.getColor());
            json.put("is_active", object.isActive());
        } catch (Exception e) {
        }
        return json;
    }

    public static ShoppingList jsonToObject(JSONObject json) {
        ShoppingList shop = new ShoppingList();
        shop.setDirty(false);
        try {
            // Every key is required here, unlike in RecipeBookConverter. The first missing or
            // mistyped key stops decoding, and the catch throws IllegalArgumentException.
            shop.setId(json.getString("id"));
            shop.setName(json.getString("name"));
            shop.setSortBy(json.getString("sort_by"));
            // is_active and is_deleted are read as integers, with any value above zero meaning
            // true. For example, is_active 2 gives an active list.
            shop.setActive(json.getInt("is_active") > 0);
            shop.setUpdated(json.getLong("updated"));
            shop.setDeleted(json.getInt("is_deleted") > 0);
            shop.setColor(json.getInt("color"));
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", e.getMessage()), e);
        }
        return shop;
    }
}
