/*
 * Converts ProductImage records, an id with raw image bytes, between a database row, a Cursor row
 * and a JSONObject. In JSON the bytes travel as a string made by AppUtils.convertBytesToString and
 * are turned back by AppUtils.convertStringToBytes. An absent image is null in memory and "" in
 * JSON, and an empty blob read from the database also becomes null, so "no data" has one in-memory
 * form. jsonToObject returns null on any failure, where the other converters throw.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class ProductImageConverter implements DefinitionSchema {
    public static final String TAG = "ProductImageConverter";

    public static ContentValues toContentValues(ProductImage productImage) {
        ContentValues values = new ContentValues();
        values.put("id", productImage.getId());
        values.put("data", productImage.getData());
        values.put("updated", productImage.getUpdated());
        values.put("is_deleted", productImage.isDeleted());
        values.put("is_dirty", productImage.isDirty());
        return values;
    }

    public static ProductImage cursorToEntity(Cursor cursor) {
        ProductImage productImage = new ProductImage();
        if (cursor != null) {
            productImage.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            productImage.setData(cursor.getBlob(cursor.getColumnIndexOrThrow("data")));
            // A zero-length blob becomes null, so callers need only one test for "no image".
            if (productImage.getData() != null && productImage.getData().length==0)
                productImage.setData(null);
            productImage.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            productImage.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            productImage.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return productImage;
    }

    public static JSONObject objectToJson(ProductImage productImage) {
        JSONObject json = new JSONObject();
        try{
            json.put("id", productImage.getId());
            json.put("user_id",UserUtils.getCurrentUserEmail());
            json.put("updated", new Date().getTime());
            json.put("is_deleted", productImage.isDeleted());
            // Null data is sent as "", and jsonToObject maps "" back to null.
            if(productImage.getData()!=null)
                json.put("data", AppUtils.convertBytesToString(productImage.getData()));
            else
                json.put("data","");
        }catch (Exception e){
        }
        return json;
    }

    /**
     * A missing key or data that cannot be decoded makes this return null instead of throwing, so
     * callers must check the result.
     */
    public static ProductImage jsonToObject(JSONObject json) {
        ProductImage productImage = null;
        try{
            productImage = new ProductImage();
            productImage.setDirty(false);
            productImage.setId(json.getString("id"));
            String tmp = json.getString("data");
            if(StringUtils.isNotEmpty(tmp))
                productImage.setData(AppUtils.convertStringToBytes(tmp));
            else
                productImage.setData(null);
            productImage.setUpdated(json.getLong("updated"));
            Object deleted = json.get("is_deleted");
            // is_deleted may arrive as a boolean or as a number, and a number above 0 means true.
            productImage.setDeleted(deleted instanceof Boolean ? (Boolean) deleted : json.getInt("is_deleted") > 0);
        }catch (Exception e){
            return null;
        }
        return productImage;
    }
}
