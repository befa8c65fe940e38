/*
 * Reads and writes product image rows in the picture table, turning entities into ContentValues
 * and cursor rows back into entities through ProductImageConverter. Single-row create, update and
 * delete go through the inherited DBManager helpers and report success as a boolean. The two batch
 * methods instead compile one SQLiteStatement on the database handle kept by the constructor and
 * run the whole list inside a single transaction. fetchAll and findById hide rows flagged
 * is_deleted, findRecordDirty filters on is_dirty alone, and findByQuery runs whatever SQL it is
 * handed.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixvoro.grocery.model.converter.ProductImageConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.ProductImage;

import java.util.ArrayList;

public class ProductImageDaoImpl extends DBManager implements ProductImageDao, DefinitionSchema {

    /**
     * Holds the values converted from the entity currently being written; setContentValue must run
     * before getContentValue in each write, because the field outlives the call and would
     * otherwise still carry the previous entity's values.
     */
    public ContentValues initialValues;
    /**
     * Kept alongside the handle given to super so the batch methods can open transactions and
     * compile statements on it directly.
     */
    public SQLiteDatabase sqLiteDatabase;

    public final String TAG = "ProductImageDao";
    public String TABLE_NAME = "picture";
    public String[] COLUMNS = PRODUCT_IMAGE_COLUMNS;

    public ProductImageDaoImpl(SQLiteDatabase db) {
        super(db);
        sqLiteDatabase = db;
    }

    @Override
    public ProductImage cursorToEntity(Cursor cursor) {
        return ProductImageConverter.cursorToEntity(cursor);
    }

    private void setContentValue(ProductImage productImage) {
        this.initialValues = ProductImageConverter.toContentValues(productImage);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    @Override
    public boolean create(ProductImage productImage) {
        setContentValue(productImage);

        try {
            // A non-positive row id counts as failure, and so does a constraint violation such as
            // a duplicate id; other exceptions are not caught here and reach the caller.
            long id = super.insert(TABLE_NAME, getContentValue());
            if (id <= 0) {
                return false;
            }

        } catch (SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean update(ProductImage productImage) {
        // The row is matched on the entity's id, so an id with no stored row updates nothing and
        // the method returns false.
        String where = "id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(productImage.getId())
        };
        setContentValue(productImage);

        try {
            int i = super.update(TABLE_NAME, getContentValue(), where, whereArgs);
            if (i <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean delete(ProductImage productImage) {
        String where = "id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(productImage.getId())
        };

        try {
            // Returns false when no row carried this id, so deleting the same image twice gives
            // true and then false.
            int i = super.delete(TABLE_NAME, where, whereArgs);
            if (i <= 0) {
                return false;
            }
        } catch (SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public int countByID(String productImage) {
        String where = "id = ?";
        String[] whereArgs = new String[]{
                String.valueOf(productImage)
        };

        // count(*) always yields exactly one row, so moveToFirst lands on it; an id stored once
        // gives 1 and an unknown id gives 0. The parameter holds the id string itself.
        String query = "SELECT count(*) as count FROM " + TABLE_NAME + " WHERE " + where;
        Cursor cursor = super.rawQuery(query, whereArgs);

        int count = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            count = cursor.getInt(cursor.getColumnIndexOrThrow("count"));
            cursor.close();
        }

        return count;
    }

    @Override
    public void insertWithTransaction(ArrayList<ProductImage> productImages) {
        // One transaction covers every insert, so the batch is committed together at the end, and
        // the statement is compiled once and rebound for each item.
        sqLiteDatabase.beginTransaction();

        // Placeholders 1 to 7 follow this column list, which the bind calls below must match
        // position by position.
        String sql = "INSERT INTO picture (id, id_product, id_history, data, updated, is_deleted, is_dirty) values (?, ?, ?, ?, ?, ?, ?);";
        SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);

        for (ProductImage productImage : productImages) {
            try {
                statement.bindString(1, productImage.getId());
                // A missing product or history link is stored as NULL rather than failing the
                // bind.
                if (productImage.getProduct() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, productImage.getProduct().getId());
                }

                if (productImage.getItemHistory() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, productImage.getItemHistory().getId());
                }

                if (productImage.getData() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindBlob(4, productImage.getData());
                }

                // Booleans are stored as 1 or 0, the same values the is_deleted = 0 and is_dirty =
                // 1 filters in the read methods test for.
                statement.bindLong(5, productImage.getUpdated());
                statement.bindLong(6, productImage.isDeleted() ? 1 : 0);
                statement.bindLong(7, productImage.isDirty() ? 1 : 0);

                // An item that fails to bind or insert, for example with a duplicate id, is
                // skipped by the empty catch and the loop carries on with the next one.
                statement.executeInsert();

                // Cleared so the next item starts with no values left from this one.
                statement.clearBindings();
            } catch (Exception e) {
            }
        }
        statement.close();
        // Marking the transaction successful before ending it is what commits the rows; ending
        // without it rolls back every insert in the batch.
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    @Override
    public void updateWithTransaction(ArrayList<ProductImage> productImages) {
        sqLiteDatabase.beginTransaction();

        // The id moves to the last placeholder as the WHERE argument, so every other column sits
        // one position lower than in the insert statement.
        String sql = "UPDATE picture SET " +
                "id_product = ?, " +
                "id_history = ?, " +
                "data = ?, " +
                "updated = ?, " +
                "is_deleted = ?, " +
                "is_dirty = ? " +
                "WHERE id = ? ;";

        SQLiteStatement statement = sqLiteDatabase.compileStatement(sql);

        for (ProductImage productImage : productImages) {
            try {
                if (productImage.getProduct() == null) {
                    statement.bindNull(1);
                } else {
                    statement.bindString(1, productImage.getProduct().getId());
                }

                if (productImage.getItemHistory() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, productImage.getItemHistory().getId());
                }

                if (productImage.getData() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindBlob(3, productImage.getData());
                }

                statement.bindLong(4, productImage.getUpdated());
                statement.bindLong(5, productImage.isDeleted() ? 1 : 0);
                statement.bindLong(6, productImage.isDirty() ? 1 : 0);
                statement.bindString(7, productImage.getId());

                // An id with no stored row changes nothing and raises nothing, so such items pass
                // silently.
                statement.executeUpdateDelete();

                statement.clearBindings();
            } catch (Exception e) {
            }
        }
        statement.close();
        sqLiteDatabase.setTransactionSuccessful();
        sqLiteDatabase.endTransaction();
    }

    @Override
    public ArrayList<ProductImage> fetchAll() {
        ArrayList<ProductImage> productImages = new ArrayList<>();
        // Rows with is_deleted set to 1 are kept in the table but left out of this list.
        String where = "is_deleted = 0";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                productImages.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return productImages;
    }

    @Override
    public ProductImage findById(String id) {
        // When no row matches, this fresh ProductImage is returned instead of null, so callers
        // must check its fields to tell a miss from a hit.
        ProductImage productImage = new ProductImage();
        String where = "id = ? AND is_deleted = 0";
        String[] whereArg = new String[]{
                String.valueOf(id)
        };
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, whereArg, "id");

        if (cursor != null) {
            cursor.moveToFirst();
            // If several rows matched, each overwrites the previous one and the last row read is
            // returned.
            while (!cursor.isAfterLast()) {
                productImage = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return productImage;
    }

    @Override
    public ArrayList<ProductImage> findByQuery(String query) {
        ArrayList<ProductImage> productImages = new ArrayList<>();
        // The SQL runs as given with no bound arguments, so it must yield the columns
        // ProductImageConverter.cursorToEntity reads.
        Cursor cursor = super.rawQuery(query, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                productImages.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return productImages;
    }

    @Override
    public ArrayList<ProductImage> findRecordDirty() {
        ArrayList<ProductImage> productImages = new ArrayList<>();
        // There is no is_deleted filter here, so soft-deleted rows still marked dirty are returned
        // as well.
        String where = "is_dirty = 1";
        Cursor cursor = super.query(TABLE_NAME, COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                productImages.add(cursorToEntity(cursor));
                cursor.moveToNext();
            }
            cursor.close();
        }
        return productImages;
    }
}
