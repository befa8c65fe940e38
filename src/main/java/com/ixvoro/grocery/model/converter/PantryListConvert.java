/*
 * Converts PantryList records between a ContentValues row, a Cursor row and a JSONObject for the
 * server. The table keeps the quantity-number flag in the column field_1 and the sort setting in
 * field_2, while the JSON uses the keys using_qty_number and sort_by. Outgoing JSON adds the
 * current user's email and uses the current time as updated. Incoming JSON always yields a
 * non-dirty list, and any missing key makes it throw.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.json.JSONObject;

public class PantryListConvert implements DefinitionSchema {
    public static final String TAG= "PantryListConvert";
    public static ContentValues toContentValues(PantryList pantryList) {
        ContentValues values = new ContentValues();
        values.put("id", pantryList.getId());
        values.put("name", pantryList.getName());
        values.put("is_active", pantryList.isActive());
        // field_2 and field_1 are generic columns, so cursorToEntity must read them with the same
        // mapping: field_1 as an integer flag and field_2 as a string.
        values.put("field_2", pantryList.getSortBy());
        values.put("field_1", pantryList.isUsingQuantityNumber());
        values.put("updated", pantryList.getUpdated());
        values.put("is_deleted", pantryList.isDeleted());
        values.put("is_dirty", pantryList.isDirty());
        return values;
    }

    public static PantryList cursorToEntity(Cursor cursor) {
        PantryList pantryList = new PantryList();
        // With a null cursor the default PantryList comes back unchanged.
        if (cursor != null) {
            pantryList.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            pantryList.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            pantryList.setActive(cursor.getInt(cursor.getColumnIndexOrThrow("is_active")) > 0);
            pantryList.setUsingQuantityNumber(cursor.getInt(cursor.getColumnIndexOrThrow("field_1")) > 0);
            pantryList.setSortBy(cursor.getString(cursor.getColumnIndexOrThrow("field_2")));
            pantryList.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            pantryList.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            pantryList.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return pantryList;
    }


    public static JSONObject objectToJson(PantryList pantryList) {
        JSONObject json = new JSONObject();
        // If a put fails, the exception is caught and the keys after it are left out of the
        // returned object.
        try{
            json.put("user_id", UserUtils.getCurrentUserEmail());
            json.put("id", pantryList.getId());
            json.put("name", pantryList.getName());
            // The stored updated value is not sent; the time of sending replaces it.
            json.put("updated", new Date().getTime());
            json.put("is_deleted", pantryList.isDeleted());
            json.put("is_active", pantryList.isActive());
            json.put("sort_by", pantryList.getSortBy());
            json.put("using_qty_number", pantryList.isUsingQuantityNumber());
        }catch (Exception e){
        }
        return json;
    }

    /**
     * The result is not dirty. A missing or mistyped key throws IllegalArgumentException.
     */
    public static PantryList jsonToObject(JSONObject json) {
        PantryList pantryList = new PantryList();
        pantryList.setDirty(false);
        try{
            pantryList.setId(json.getString("id"));
            pantryList.setName(json.getString("name"));
            pantryList.setUpdated(json.getLong("updated"));
            pantryList.setDeleted(json.getInt("is_deleted") > 0);
            // Flags are read as integers here, so a value above 0 means true.
            pantryList.setActive(json.getInt("is_active") > 0);
            pantryList.setSortBy(json.getString("sort_by"));
            pantryList.setUsingQuantityNumber(json.getInt("using_qty_number") > 0);

        }catch (Exception e){
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", e.getMessage()), e);
        }
        return pantryList;
    }
}
