/*
 * Converts a Coupon between a database cursor row, ContentValues for writing, and JSON for
 * syncing. Cursor and ContentValues use matching columns, with dates stored as millisecond longs
 * and images as blobs; only the category id is carried, not the whole category. Outgoing JSON
 * replaces each image with an id from AppUtils.getIdTableImageSync, while incoming JSON is
 * expected to hold the image content as strings that AppUtils.convertStringToBytes turns back into
 * bytes. Several keys are named differently from the columns, such as barcode_value for barcode.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class CouponConverter implements DefinitionSchema {
    public static final String TAG = "CouponConverter";

    //Cursor to Object
    public static Coupon cursorToEntity(Cursor cursor) {
        Coupon coupon = new Coupon();
        // A null cursor gives an empty Coupon; otherwise the cursor must be on a row with every
        // column named here.
        if (cursor != null) {
            coupon.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            // Timestamps are millisecond longs wrapped into Date objects.
            coupon.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))));
            coupon.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            coupon.setCouponAmount(cursor.getDouble(cursor.getColumnIndexOrThrow("coupon_amount")));
            coupon.setMinPurchase(cursor.getDouble(cursor.getColumnIndexOrThrow("min_purchase")));
            coupon.setMaxValue(cursor.getDouble(cursor.getColumnIndexOrThrow("max_value")));
            coupon.setCouponUnit(cursor.getString(cursor.getColumnIndexOrThrow("coupon_unit")));
            coupon.setCouponExpired(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("coupon_expired"))));
            coupon.setVaildFrom(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("valid_from"))));
            coupon.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            coupon.setImage(cursor.getBlob(cursor.getColumnIndexOrThrow("image")));
            // An empty blob is turned into null, so later code tests for an image by null alone,
            // as objectToJson does.
            if (coupon.getImage() != null) {
                if (coupon.getImage().length == 0) {
                    coupon.setImage(null);
                }
            }
            // The barcode image gets the same empty-to-null treatment as image.
            coupon.setImageBarcode(cursor.getBlob(cursor.getColumnIndexOrThrow("image_barcode")));
            if (coupon.getImageBarcode() != null) {
                if (coupon.getImageBarcode().length == 0) {
                    coupon.setImageBarcode(null);
                }
            }
            coupon.setBarcode(cursor.getString(cursor.getColumnIndexOrThrow("barcode")));
            coupon.setSortBy(cursor.getString(cursor.getColumnIndexOrThrow("sort_by_field")));
            // Only the category id is read; the other Category fields keep their defaults.
            Category category = new Category();
            category.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_category")));
            coupon.setCategory(category);
            coupon.setNeedPaper(cursor.getInt(cursor.getColumnIndexOrThrow("is_need_paper")) > 0);
            coupon.setFormatBarcode(cursor.getString(cursor.getColumnIndexOrThrow("format_barcode")));
            coupon.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            coupon.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            coupon.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return coupon;
    }

    //Object to ContentValues
    public static ContentValues toContentValues(Coupon coupon) {
        ContentValues values = new ContentValues();
        values.put("id", coupon.getId());
        values.put("name", coupon.getName());
        // created, coupon_expired and valid_from must be non-null here, or getTime throws
        // NullPointerException.
        values.put("created", coupon.getCreated().getTime());
        values.put("coupon_amount", coupon.getCouponAmount());
        values.put("coupon_unit", coupon.getCouponUnit());
        values.put("coupon_expired", coupon.getCouponExpired().getTime());
        values.put("valid_from", coupon.getVaildFrom().getTime());
        values.put("is_need_paper", coupon.isNeedPaper());
        values.put("image", coupon.getImage());
        values.put("note", coupon.getNote());
        values.put("barcode", coupon.getBarcode());
        values.put("image_barcode", coupon.getImageBarcode());
        values.put("sort_by_field", coupon.getSortBy());
        values.put("min_purchase", coupon.getMinPurchase());
        values.put("max_value", coupon.getMaxValue());
        // Without a category the id_category key is left out, so an update through these values
        // does not touch that column.
        if (coupon.getCategory() != null) {
            values.put("id_category", coupon.getCategory().getId());
        }
        values.put("format_barcode", coupon.getFormatBarcode());
        values.put("updated", coupon.getUpdated());
        values.put("is_deleted", coupon.isDeleted());
        values.put("is_dirty", coupon.isDirty());
        return values;
    }

    //Object to JSONObject
    public static JSONObject objectToJson(Coupon coupon) {
        // Builds the payload from the entity plus the signed-in user's email from UserUtils.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", coupon.getId());
            jsonObject.put("user_id", UserUtils.getCurrentUserEmail());
            jsonObject.put("name", coupon.getName());
            jsonObject.put("note", coupon.getNote());
            jsonObject.put("created", coupon.getCreated().getTime());
            jsonObject.put("updated", new Date().getTime());
            jsonObject.put("is_deleted", coupon.isDeleted());
            jsonObject.put("coupon_amount", coupon.getCouponAmount());
            jsonObject.put("coupon_unit", coupon.getCouponUnit());
            jsonObject.put("coupon_expired", coupon.getCouponExpired().getTime());
            // This call needs a category; if it is null the exception is swallowed below and the
            // keys from here on are missing from the result.
            jsonObject.put("category_id", coupon.getCategory().getId());
            jsonObject.put("sort_by", coupon.getSortBy());
            jsonObject.put("barcode_value", coupon.getBarcode());
            jsonObject.put("barcode_format", coupon.getFormatBarcode());
            // Images are not embedded: a present image is sent as the id looked up for this table,
            // column and coupon id, and an absent one as an empty string.
            if (coupon.getImageBarcode() != null) {
                jsonObject.put("barcode_image_id", AppUtils.getIdTableImageSync("coupon", "image_barcode", coupon.getId()));
            } else {
                jsonObject.put("barcode_image_id", "");
            }
            if (coupon.getImage() != null) {
                jsonObject.put("image_id", AppUtils.getIdTableImageSync("coupon", "image", coupon.getId()));
            } else {
                jsonObject.put("image_id", "");
            }
            jsonObject.put("max_value", coupon.getMaxValue());
            jsonObject.put("min_purchase", coupon.getMinPurchase());
            // The key is spelled vaild_from, the same spelling jsonToObject reads, so both sides
            // must change together.
            jsonObject.put("vaild_from", coupon.getVaildFrom().getTime());
            jsonObject.put("need_paper", coupon.isNeedPaper());
        } catch (Exception ex) {
        }
        // Failures are swallowed, so a partly filled object can be returned.
        return jsonObject;
    }

    //JSONObject to Object
    public static Coupon jsonToObject(JSONObject jsonObject) {
        Coupon coupon = new Coupon();
        coupon.setDirty(false);
        // Every key read here is required; a missing or mistyped one throws and ends the
        // conversion through the catch below.
        try {
            coupon.setId(jsonObject.getString("id"));
            coupon.setName(jsonObject.getString("name"));
            coupon.setNote(jsonObject.getString("note"));
            coupon.setCreated(new Date(jsonObject.getLong("created")));
            coupon.setUpdated(jsonObject.getLong("updated"));
            // is_deleted and need_paper are read as integers, with any value above zero meaning
            // true.
            coupon.setDeleted(jsonObject.getInt("is_deleted") > 0);
            coupon.setCouponUnit(jsonObject.getString("coupon_unit"));
            coupon.setCouponAmount(jsonObject.getDouble("coupon_amount"));
            coupon.setCouponExpired(new Date(jsonObject.getLong("coupon_expired")));
            Category category = new Category();
            category.setId(jsonObject.getString("category_id"));
            coupon.setCategory(category);
            coupon.setSortBy(jsonObject.getString("sort_by"));
            coupon.setBarcode(jsonObject.getString("barcode_value"));
            coupon.setFormatBarcode(jsonObject.getString("barcode_format"));
            // Image content arrives under barcode_image and image, not the *_id keys that
            // objectToJson sends; each non-empty string is converted to bytes.
            String imageBarcodeString = jsonObject.getString("barcode_image");
            coupon.setMinPurchase(jsonObject.getDouble("min_purchase"));
            coupon.setMaxValue(jsonObject.getDouble("max_value"));
            coupon.setVaildFrom(new Date(jsonObject.getLong("vaild_from")));
            coupon.setNeedPaper(jsonObject.getInt("need_paper") > 0);
            if (StringUtils.isNotEmpty(imageBarcodeString)) {
                coupon.setImageBarcode(AppUtils.convertStringToBytes(imageBarcodeString));
            } else {
                coupon.setImage(null);
            }
            String imageString = jsonObject.getString("image");
            if (StringUtils.isNotEmpty(imageString)) {
                coupon.setImage(AppUtils.convertStringToBytes(imageString));
            } else {
                coupon.setImage(null);
            }
        } catch (Exception ex) {
            // The JSON error is rethrown as IllegalArgumentException with [jsonToObject] prefixed
            // to its message and the original as cause.
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", ex.getMessage()), ex);
        }
        return coupon;
    }
}
