/*
 * Converts OrderCategory records, which pair a shopping list id and a category id with an ordering
 * number, between three forms: ContentValues for writing a database row, a Cursor row for reading
 * one back, and a JSONObject for exchange with a server. The database pair carries the stored
 * updated value and the dirty flag. The JSON pair adds the current user's email, stamps updated
 * with the current time on output, and always yields a non-dirty object on input. Only the ids of
 * the linked list and category are carried, so cursorToEntity and jsonToObject attach ShoppingList
 * and Category objects holding just those ids.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.json.JSONObject;

public class OrderCategoryConverter implements DefinitionSchema {
    public static final String TAG = "OrderCategoryConverter";

    /**
     * The shopping list and the category must both be set, since their ids are read with no null
     * check and there is no catch here.
     */
    public static ContentValues toContentValues(OrderCategory orderCategory) {
        ContentValues values = new ContentValues();
        values.put("id", orderCategory.getId());
        values.put("id_shopping_list", orderCategory.getShoppingList().getId());
        values.put("id_category", orderCategory.getCategory().getId());
        values.put("order_view", orderCategory.getOrderView());
        values.put("updated", orderCategory.getUpdated());
        // Flags are put as booleans, and cursorToEntity reads these columns back as integers,
        // treating any value above 0 as true.
        values.put("is_deleted", orderCategory.isDeleted());
        values.put("is_dirty", orderCategory.isDirty());
        return values;
    }

    public static OrderCategory cursorToEntity(Cursor cursor) {
        OrderCategory orderCategory = new OrderCategory();
        // A null cursor yields a default OrderCategory instead of an exception; otherwise the
        // cursor must already sit on a row and hold every column named below, or
        // getColumnIndexOrThrow throws.
        if (cursor != null) {
            orderCategory.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            ShoppingList list = new ShoppingList();
            list.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_shopping_list")));
            orderCategory.setShoppingList(list);
            Category category = new Category();
            category.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_category")));
            orderCategory.setCategory(category);
            orderCategory.setOrderView(cursor.getInt(cursor.getColumnIndexOrThrow("order_view")));
            orderCategory.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            orderCategory.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            orderCategory.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return orderCategory;
    }

    public static JSONObject objectToJson(OrderCategory category) {
        JSONObject json = new JSONObject();
        // An exception from any step, such as a missing shopping list or category, is caught, and
        // the keys put up to that point are returned.
        try {
            json.put("user_id", UserUtils.getCurrentUserEmail());
            json.put("id", category.getId());
            json.put("category_id", category.getCategory().getId());
            json.put("shopping_list_id", category.getShoppingList().getId());
            // The order value travels under the key ordinal_number, which jsonToObject reads back
            // into orderView.
            json.put("ordinal_number", category.getOrderView());
            // The send time replaces the stored getUpdated() value.
            json.put("updated", new Date().getTime());
            json.put("is_deleted", category.isDeleted());
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * The result is marked not dirty. A missing or mistyped key throws
     * IllegalArgumentException.
     */
    public static OrderCategory jsonToObject(JSONObject json) {
        OrderCategory category = new OrderCategory();
        category.setDirty(false);
        try {
            category.setId(json.getString("id"));
            Category cat = new Category();
            cat.setId(json.getString("category_id"));
            category.setCategory(cat);
            ShoppingList shoppingList = new ShoppingList();
            shoppingList.setId(json.getString("shopping_list_id"));
            category.setShoppingList(shoppingList);
            category.setOrderView(json.getInt("ordinal_number"));
            category.setUpdated(json.getLong("updated"));
            // is_deleted is read as an integer, so 1 gives true and 0 gives false.
            category.setDeleted(json.getInt("is_deleted") > 0);
        } catch (Exception e) {
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", e.getMessage()), e);
        }
        return category;
    }
}
