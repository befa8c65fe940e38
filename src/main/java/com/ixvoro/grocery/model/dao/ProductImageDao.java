/*
 * Reads and writes product image rows in the picture table, converting between ProductImage
 * objects and rows through ProductImageConverter. Single-row create and update first store the
 * converted values in the shared initialValues field and then pass them to the inherited insert or
 * update helper, so those two steps must stay in that order. Batch insert and update skip the
 * converter and bind each column by position to one compiled statement inside a single
 * transaction. fetchAll and findById skip rows marked is_deleted, findRecordDirty returns dirty
 * rows whether deleted or not, and findByQuery returns whatever the caller's SQL selects.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvoro.grocery.model.converter.ProductImageConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.model.entity.ProductImage;

import java.util.ArrayList;

public class ProductImageDao extends DBContentProvider implements DefinitionSchema {

    public final String TAG = "ProductImageDao";
    public String TABLE_NAME = "picture";
    public String[] COLUMNS = PRODUCT_IMAGE_COLUMNS;
    public ContentValues initialValues;
    /**
     * Kept so the batch methods can get the database from SQLiteHelper directly, outside the
     * inherited helpers.
     */
    public Context mContext;

    public ProductImageDao(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public ProductImage cursorToEntity(Cursor cursor) {
        return ProductImageConverter.cursorToEntity(cursor);
    }

    /**
     * Overwrites initialValues on every call; create and update read it straight back through
     * getContentValue, so nothing from an earlier call is kept.
     */
    public final void setContentValue(ProductImage productImage) {
        initialValues = ProductImageConverter.toContentValues(productImage);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * A constraint violation and a non-positive returned row id both make create return false
     * instead of throwing.
     */
    public boolean create(ProductImage productImage) {
        setContentValue(productImage);

        try {
            long id = this.insert(TABLE_NAME, getContentValue());
            if (id <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    /**
     * Matches on id alone, so soft-deleted rows are updated too; zero affected rows, for example
     * an id not yet stored, gives false.
     */
    public boolean update(ProductImage productImage) {
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(productImage.getId())};
        setContentValue(productImage);

        try {
            int numRow = this.update(TABLE_NAME, getContentValue(), whereClause, whereArgs);
            if (numRow <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    /**
     * Removes the row itself instead of setting is_deleted; returns false when no row had that id
     * or a constraint fails.
     */
    public boolean delete(ProductImage productImage) {
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(productImage.getId())};

        try {
            int numRow = this.delete(TABLE_NAME, whereClause, whereArgs);
            if (numRow <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }

        return true;
    }

    public int countByID(String id) {
        int count = 0;
        String sql = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?";
        String[] args = {String.valueOf(id)};
        Cursor cursor = this.rawQuery(sql, args);
        if (cursor != null) {
            // count(*) always yields exactly one row, 0 when nothing matches, so moving to the
            // first row without checking the result is enough.
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }

        return count;
    }

    /**
     * Compiles the INSERT once and reuses it for each element inside one transaction, so the whole
     * batch is committed together.
     */
    public void insertWithTransaction(ArrayList<ProductImage> productImages) {
        SQLiteDatabase db = SQLiteHelper.getInstance(mContext).getSqiteDB();
        SQLiteStatement statement = db.compileStatement("INSERT INTO picture (id, id_product, id_history, data, updated, is_deleted, is_dirty) values (?, ?, ?, ?, ?, ?, ?);");
        db.beginTransaction();
        try {
        for (ProductImage productImage : productImages) {
            // An exception on one element is swallowed, so that element is skipped and the
            // remaining elements are still inserted and committed.
            try {
                // Placeholders are bound by position, so these indexes must follow the column list
                // in the compiled SQL, from id at 1 to is_dirty at 7.
                statement.bindString(1, productImage.getId());

                // A missing product, history or image data is bound as SQL NULL because there is
                // no id or blob to read from it.
                if (productImage.getProduct() == null)
                    statement.bindNull(2);
                else
                    statement.bindString(2, productImage.getProduct().getId());

                if (productImage.getItemHistory() == null)
                    statement.bindNull(3);
                else
                    statement.bindString(3, productImage.getItemHistory().getId());

                if (productImage.getData() == null)
                    statement.bindNull(4);
                else
                    statement.bindBlob(4, productImage.getData());

                statement.bindLong(5, productImage.getUpdated());
                // Booleans are stored as 1 or 0, matching the is_deleted = 0 and is_dirty = 1
                // filters the read methods use.
                statement.bindLong(6, productImage.isDeleted() ? 1 : 0);
                statement.bindLong(7, productImage.isDirty() ? 1 : 0);
                statement.executeInsert();
                statement.clearBindings();
            } catch (Exception e) {
            }

        }

        // Reached only after the loop, so the commit is marked even if some elements failed; if
        // anything outside the per-element catch throws, endTransaction in finally runs without it
        // and the batch is rolled back.
        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            // The statement is closed on every path, after the transaction has ended.
            statement.close();
        }
    }

    /**
     * Same scheme as insertWithTransaction, with id bound last at position 7 because it sits in
     * the WHERE clause; an element whose id matches no row changes nothing and is not reported.
     */
    public void updateWithTransaction(ArrayList<ProductImage> productImages) {
        SQLiteDatabase db = SQLiteHelper.getInstance(mContext).getSqiteDB();
        SQLiteStatement statement = db.compileStatement("UPDATE picture SET id_product = ?, id_history = ?, data = ?, updated = ?, is_deleted = ?, is_dirty = ? WHERE id = ? ;");
        db.beginTransaction();
        try {
        for (ProductImage productImage : productImages) {
            try {
                if (productImage.getProduct() == null)
                    statement.bindNull(1);
                else
                    statement.bindString(1, productImage.getProduct().getId());

                if (productImage.getItemHistory() == null)
                    statement.bindNull(2);
                else
                    statement.bindString(2, productImage.getItemHistory().getId());

                if (productImage.getData() == null)
                    statement.bindNull(3);
                else
                    statement.bindBlob(3, productImage.getData());

                statement.bindLong(4, productImage.getUpdated());
                statement.bindLong(5, productImage.isDeleted() ? 1 : 0);
                statement.bindLong(6, productImage.isDirty() ? 1 : 0);
                statement.bindString(7, productImage.getId());
                statement.executeUpdateDelete();
                statement.clearBindings();
            } catch (Exception e) {
            }
        }

        db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            statement.close();
        }
    }

    public ArrayList<ProductImage> fetchAll() {
        ArrayList<ProductImage> productImages = new ArrayList<>();
        // On an empty result moveToFirst leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "is_deleted = 0", null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductImage productImage = cursorToEntity(cursor);
                productImages.add(productImage);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return productImages;
    }

    /**
     * Returns a new empty ProductImage rather than null when no live row has this id; if several
     * rows match, the last one in id order is returned.
     */
    public ProductImage findById(String pictureId) {
        String whereClause = "id = ? AND is_deleted = 0";
        String[] whereArgs = {String.valueOf(pictureId)};
        ProductImage productImage = new ProductImage();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, whereClause, whereArgs, "id");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                productImage = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return productImage;
    }

    /**
     * Runs the given SQL as is, with no bound arguments, and converts each returned row with
     * cursorToEntity.
     */
    public ArrayList<ProductImage> findByQuery(String query) {
        ArrayList<ProductImage> productImages = new ArrayList<>();
        Cursor cursor = this.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductImage productImage = cursorToEntity(cursor);
                productImages.add(productImage);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return productImages;
    }

    /**
     * Filters only on is_dirty = 1 with no is_deleted check, so soft-deleted rows with pending
     * changes are included.
     */
    public ArrayList<ProductImage> findRecordDirty() {
        ArrayList<ProductImage> productImages = new ArrayList<>();
        Cursor cursor = this.query(TABLE_NAME, COLUMNS, "is_dirty = 1", null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ProductImage productImage = cursorToEntity(cursor);
                productImages.add(productImage);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return productImages;
    }
}
