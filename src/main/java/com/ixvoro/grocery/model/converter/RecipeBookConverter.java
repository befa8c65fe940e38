/*
 * Converts a RecipeBook between three forms: a database cursor row, ContentValues for writing that
 * row, and a JSON object for exchange. cursorToEntity and toContentValues use the same column
 * names, so a book written with one reads back with the other. objectToJson adds the current
 * user's email and a fresh updated time, and sends an image id instead of the image bytes.
 * jsonToObject reads the image as an encoded string and returns a book marked not dirty. All
 * methods are static and keep no state.
 */
package com.ixvoro.grocery.model.converter;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.UserUtils;

import java.util.Date;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONObject;

public class RecipeBookConverter implements DefinitionSchema {
    public static final String TAG = "RecipeBookConverter";

    /**
     * Reads the row the cursor is already positioned on, so the caller must move the cursor first.
     * A null cursor gives an empty book, and a missing column makes getColumnIndexOrThrow throw.
     * Flags are stored as integers, and any value above zero reads as true.
     */
    public static RecipeBook cursorToEntity(Cursor cursor) {
        RecipeBook bookResponse = new RecipeBook();
        if (cursor != null) {
            bookResponse.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
            bookResponse.setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("created"))));
            bookResponse.setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
            bookResponse.setImage(cursor.getBlob(cursor.getColumnIndexOrThrow("image")));

            // An empty blob means no image
            if (bookResponse.getImage() != null && bookResponse.getImage().length == 0) {
                bookResponse.setImage(null);
            }
            bookResponse.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
            bookResponse.setSrcurl(cursor.getString(cursor.getColumnIndexOrThrow("src_url")));
            bookResponse.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
            bookResponse.setDeleted(cursor.getInt(cursor.getColumnIndexOrThrow("is_deleted")) > 0);
            bookResponse.setDirty(cursor.getInt(cursor.getColumnIndexOrThrow("is_dirty")) > 0);
        }
        return bookResponse;
    }

    /**
     * Builds the values for an insert or update of a book. When created is null the key is left
     * out, so an insert leaves that column to its default and an update keeps the stored value.
     * Booleans go in as Boolean, which SQLite keeps as 1 or 0, and that matches the > 0 test in
     * cursorToEntity.
     */
    public static ContentValues toContentValues(RecipeBook object) {
        ContentValues initialValues = new ContentValues();
        initialValues.put("id", object.getId());
        if (object.getCreated() != null)
            initialValues.put("created", object.getCreated().getTime());
        initialValues.put("name", object.getName());
        initialValues.put("image", object.getImage());
        initialValues.put("note", object.getNote());
        initialValues.put("src_url", object.getSrcurl());
        initialValues.put("updated", object.getUpdated());
        initialValues.put("is_deleted", object.isDeleted());
        initialValues.put("is_dirty", object.isDirty());
        return initialValues;
    }

    /**
     * Builds the outgoing JSON for a book. If any put throws, the empty catch returns the object
     * filled so far.
     */
    public static JSONObject objectToJson(RecipeBook object) {
        JSONObject json = new JSONObject();

        try {
            json.put("user_id", UserUtils.getCurrentUserEmail());
            json.put("id", object.getId());
            json.put("name", object.getName());
            json.put("note", object.getNote());
            // With no created date the key is left out, as in toContentValues.
            if (object.getCreated() != null)
                json.put("created", object.getCreated().getTime());
            // The updated key carries the time of this call, not the book's own updated value.
            json.put("updated", new Date().getTime());
            json.put("is_deleted", object.isDeleted());
            json.put("srcurl", object.getSrcurl());
            // Only an image id is sent, looked up by getIdTableImageSync from the table, column
            // and book id. A book with no image sends an empty string.
            if (object.getImage() != null) {
                json.put("image_id", AppUtils.getIdTableImageSync("recipe_book",
                        "image", object.getId()));
            } else {
                json.put("image_id", "");
            }
        } catch (Exception e) {
        }
        return json;
    }

    /**
     * Marks the book not dirty before any key is read. Any failure is rethrown as
     * IllegalArgumentException, with the method name in brackets ahead of the cause's message.
     */
    public static RecipeBook jsonToObject(JSONObject json) {
        RecipeBook bookObject = new RecipeBook();
        bookObject.setDirty(false);
        try {
            // Every key is optional, and a missing key leaves that field at its default. A key
            // with the wrong type throws. The deleted flag may be a boolean, as objectToJson writes it.
            if (json.has("updated"))
                bookObject.setUpdated(json.getLong("updated"));
            if (json.has("is_deleted")) {
                Object deleted = json.get("is_deleted");
                bookObject.setDeleted(deleted instanceof Boolean ? (Boolean) deleted
                        : json.getInt("is_deleted") > 0);
            }
            if (json.has("id"))
                bookObject.setId(json.getString("id"));
            if (json.has("name"))
                bookObject.setName(json.getString("name"));
            if (json.has("created"))
                bookObject.setCreated(new Date(json.getLong("created")));
            if (json.has("note"))
                bookObject.setNote(json.getString("note"));
            if (json.has("srcurl"))
                bookObject.setSrcurl(json.getString("srcurl"));
            // An empty image string clears the image, and a non-empty one is turned into bytes by
            // convertStringToBytes.
            if (json.has("image")) {
                String image = json.getString("image");
                if (StringUtils.isNotEmpty(image)) {
                    byte[] data = AppUtils.convertStringToBytes(image);
                    bookObject.setImage(data);
                } else {
                    bookObject.setImage(null);
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    String.format("[%s]: %s", "jsonToObject", e.getMessage()), e);
        }
        return bookObject;
    }
}
