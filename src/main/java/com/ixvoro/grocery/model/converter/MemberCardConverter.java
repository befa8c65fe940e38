/*
 * Converts a MemberCard between a database cursor row, ContentValues for writing, and JSON for
 * syncing. Pictures and the barcode are blobs in the row; outgoing JSON replaces each with an id
 * from AppUtils.getIdTableImageSync, and incoming JSON is expected to carry their content as
 * strings that AppUtils.convertStringToBytes turns back into bytes. created is optional when
 * writing but required when reading JSON.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class MemberCardConverter implements DefinitionSchema {
    public static final String TAG = "MemberCardConverter";

    //Cursor to Object
    public static MemberCard cursorToEntity(Cursor cursor) {
        MemberCard memberCard = new MemberCard();
        // A null cursor gives an empty MemberCard; otherwise the cursor must be on a row with all
        // these columns.
        if (cursor != null) {
            memberCard.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            memberCard.setCode(cursor.getString(cursor.getColumnIndexOrThrow("code")));
            memberCard.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))));
            memberCard.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            memberCard.setOwnerFirstName(cursor.getString(cursor.getColumnIndexOrThrow("owner_first_name")));
            memberCard.setOwnerLastName(cursor.getString(cursor.getColumnIndexOrThrow("owner_last_name")));
            memberCard.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            // The picture_front column feeds the PictureFont accessor; each of the three blobs
            // turns an empty array into null so presence is tested by null alone.
            memberCard.setPictureFont(cursor.getBlob(cursor.getColumnIndexOrThrow("picture_front")));
            if (memberCard.getPictureFont() != null) {
                if (memberCard.getPictureFont().length == 0) {
                    memberCard.setPictureFont(null);
                }
            }
            memberCard.setPictureBack(cursor.getBlob(cursor.getColumnIndexOrThrow("picture_back")));
            if (memberCard.getPictureBack() != null) {
                if (memberCard.getPictureBack().length == 0) {
                    memberCard.setPictureBack(null);
                }
            }
            // The barcode is stored as a blob, with its format kept as text in format_barcode.
            memberCard.setBarcode(cursor.getBlob(cursor.getColumnIndexOrThrow("barcode")));
            if (memberCard.getBarcode() != null) {
                if (memberCard.getBarcode().length == 0) {
                    memberCard.setBarcode(null);
                }
            }
            memberCard.setFormatBarcode(cursor.getString(cursor.getColumnIndexOrThrow("format_barcode")));
            memberCard.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            memberCard.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            memberCard.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return memberCard;
    }

    //Object to ContentValues
    public static ContentValues toContentValues(MemberCard memberCard) {
        ContentValues values = new ContentValues();
        values.put("id", memberCard.getId());
        values.put("code", memberCard.getCode());
        // A null created date leaves the key out, so an update through these values keeps the
        // stored date.
        if (memberCard.getCreated() != null)
            values.put("created", memberCard.getCreated().getTime());
        values.put("name", memberCard.getName());
        values.put("note", memberCard.getNote());
        values.put("owner_first_name", memberCard.getOwnerFirstName());
        values.put("owner_last_name", memberCard.getOwnerLastName());
        // Null blobs are put as null, clearing the column on update.
        values.put("picture_front", memberCard.getPictureFont());
        values.put("picture_back", memberCard.getPictureBack());
        values.put("barcode", memberCard.getBarcode());
        values.put("format_barcode", memberCard.getFormatBarcode());
        values.put("updated", memberCard.getUpdated());
        values.put("is_deleted", memberCard.isDeleted());
        values.put("is_dirty", memberCard.isDirty());
        return values;
    }

    //Object to JSONObject
    public static JSONObject objectToJson(MemberCard memberCard) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", memberCard.getId());
            // user_id is the current user's email from UserUtils.
            jsonObject.put("user_id", UserUtils.getCurrentUserEmail());
            jsonObject.put("name", memberCard.getName());
            jsonObject.put("note", memberCard.getNote());
            // Without a created date the key is omitted from the payload.
            if (memberCard.getCreated() != null)
                jsonObject.put("created", memberCard.getCreated().getTime());
            // updated is the time this method runs, not the stored value.
            jsonObject.put("updated", new Date().getTime());
            jsonObject.put("is_deleted", memberCard.isDeleted());
            jsonObject.put("code", memberCard.getCode());
            jsonObject.put("barcode_format", memberCard.getFormatBarcode());
            jsonObject.put("owner_first_name", memberCard.getOwnerFirstName());
            jsonObject.put("owner_last_name", memberCard.getOwnerLastName());
            // The barcode image is sent as the id found for this table, column and card, or as an
            // empty string when there is none.
            if (memberCard.getBarcode() != null) {
                jsonObject.put("barcode", AppUtils.getIdTableImageSync("member_card", "barcode", memberCard.getId()));
            } else {
                jsonObject.put("barcode", "");
            }
            // Both picture ids come from AppUtils.getIdTableImageSync keyed by table, column and
            // card id.
            if (memberCard.getPictureBack() != null) {
                jsonObject.put("picture_back_id", AppUtils.getIdTableImageSync("member_card", "picture_back", memberCard.getId()));
            } else {
                jsonObject.put("picture_back_id", AppUtils.getIdTableImageSync("member_card", "picture_back", memberCard.getId()));
            }
            if (memberCard.getPictureFont() != null) {
                jsonObject.put("picture_front_id", AppUtils.getIdTableImageSync("member_card", "picture_front", memberCard.getId()));
            } else {
                jsonObject.put("picture_front_id", AppUtils.getIdTableImageSync("member_card", "picture_front", memberCard.getId()));
            }
        } catch (Exception ex) {
        }
        // Exceptions are swallowed, so a partly filled object can be returned.
        return jsonObject;
    }

    //JSONObject to Object
    public static MemberCard jsonToObject(JSONObject jsonObject) {
        MemberCard memberCard = new MemberCard();
        // Received cards are marked not dirty.
        memberCard.setDirty(false);
        // Each key read here must be present, created included, or the conversion throws through
        // the catch below.
        try {
            memberCard.setId(jsonObject.getString("id"));
            memberCard.setName(jsonObject.getString("name"));
            memberCard.setNote(jsonObject.getString("note"));
            memberCard.setCreated(new Date(jsonObject.getLong("created")));
            memberCard.setUpdated(jsonObject.getLong("updated"));
            memberCard.setDeleted(jsonObject.getInt("is_deleted") > 0);
            memberCard.setCode(jsonObject.getString("code"));
            // Here barcode holds the image content rather than an id; a non-empty string becomes
            // bytes, an empty one null.
            String barcodeString = jsonObject.getString("barcode");
            if (StringUtils.isNotEmpty(barcodeString)) {
                memberCard.setBarcode(AppUtils.convertStringToBytes(barcodeString));
            } else {
                memberCard.setBarcode(null);
            }
            memberCard.setFormatBarcode(jsonObject.getString("barcode_format"));
            memberCard.setOwnerFirstName(jsonObject.getString("owner_first_name"));
            memberCard.setOwnerLastName(jsonObject.getString("owner_last_name"));
            // The pictures follow the same rule under picture_back and picture_front, not the *_id
            // keys sent out.
            String pictureBackString = jsonObject.getString("picture_back");
            if (StringUtils.isNotEmpty(pictureBackString)) {
                memberCard.setPictureBack(AppUtils.convertStringToBytes(pictureBackString));
            } else {
                memberCard.setPictureBack(null);
            }
            String pictureFrontString = jsonObject.getString("picture_front");
            if (StringUtils.isNotEmpty(pictureFrontString)) {
                memberCard.setPictureFont(AppUtils.convertStringToBytes(pictureFrontString));
            } else {
                memberCard.setPictureFont(null);
            }
        } catch (Exception ex) {
            // Rethrows as IllegalArgumentException with [jsonToObject] prefixed and the original
            // exception as cause.
            throw new IllegalArgumentException(String.format("[%s]: %s", "jsonToObject", ex.getMessage()), ex);
        }
        return memberCard;
    }
}
