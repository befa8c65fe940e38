/*
 * Stores and reads products in the product_user table through the base DBManager. Writes convert a
 * Product through ProductConverter into the shared initialValues field and report a failed or
 * constraint-violating statement as false. Most finders hide rows with is_deleted = 1 and map each
 * row back through ProductConverter, differing only in the column they filter on and their
 * ordering. findAllItemsPantry is the exception: it joins pantry_list and builds partial Product
 * objects by hand from the joined columns.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixvoro.grocery.model.converter.ProductConverter;
import com.ixvoro.grocery.model.database.DBManager;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;

import java.util.ArrayList;
import java.util.Collections;

public class ProductDaoImpl extends DBManager implements ProductDao, DefinitionSchema {

    public final String TAG = "ProductDao";
    public String TABLE_NAME = "product_user";
    public String[] COLUMNS = PRODUCT_COLUMNS;
    /**
     * Overwritten by every create and update and read back right away, so each write on this
     * instance goes through this one field.
     */
    public ContentValues initialValues;

    public ProductDaoImpl(SQLiteDatabase mDatabase) {
        super( mDatabase);
    }

    @Override
    public Product cursorToEntity(Cursor cursor) {
        return ProductConverter.cursorToEntity(cursor);
    }

    /**
     * Must be called before getContentValue, which only returns what this stored.
     */
    private void setContentValue(Product product) {
        initialValues = ProductConverter.toContentValues(product);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    @Override
    public boolean create(Product product) {
        this.setContentValue(product);
        try {
            long id = this.insert(TABLE_NAME, this.getContentValue());
            // An insert result of zero or less is treated as failure; constraint violations are
            // swallowed and also return false, while other exceptions propagate.
            if (id <= 0) {
                return false;
            }
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean update(Product product) {
        // The id is taken from the product itself; a product whose id matches no row gives an
        // update result of 0 and a false return.
        String[] whereArgs = {String.valueOf(product.getId())};
        this.setContentValue(product);
        try {
            int id = this.update(TABLE_NAME, this.getContentValue(), "id = ?", whereArgs);
            if (id <= 0) {
                return false;
            }
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public boolean delete(Product product) {
        String[] whereArgs = {String.valueOf(product.getId())};
        try {
            // No is_deleted condition, so rows already flagged as deleted are still matched by
            // their id.
            int id = this.delete(TABLE_NAME, "id = ?", whereArgs);
            if (id <= 0) {
                return false;
            }
        } catch (android.database.sqlite.SQLiteConstraintException e) {
            return false;
        }
        return true;
    }

    @Override
    public int countByID(String id) {
        int result = 0;
        String[] where = {String.valueOf(id)};
        // count(*) always returns one row, so moveToFirst succeeds; unlike countByPictureID, rows
        // flagged is_deleted are counted here.
        Cursor cursor = super.rawQuery("SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id = ?", where);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow("count");
            result = cursor.getInt(idx);
            cursor.close();
        }

        return result;
    }

    @Override
    public ArrayList<Product> fetchAll() {
        Product product;
        ArrayList<Product> products = new ArrayList<>();
        String where = "is_deleted = 0";
        // Only rows with is_deleted = 0, with no ORDER BY, so the list order is whatever SQLite
        // returns.
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }

    @Override
    public ArrayList<Product> findByName(String name) {
        // The lookup matches the escaped form of the name, the same transform
        // findByNameAndShoppingList applies to its name argument.
        String[] whereArgs = {String.valueOf(escape(name))};
        Product product;
        ArrayList<Product> products = new ArrayList<>();
        String where = "name = ? AND is_deleted = 0";
        String order = "modified";
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, whereArgs, order);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }
        // The query sorts by modified ascending, so reversing puts the highest modified value
        // first; for values 10, 30, 20 the list ends as 30, 20, 10.
        Collections.reverse(products);
        return products;
    }

    @Override
    public Product findById(String id) {
        String[] whereArgs = {String.valueOf(id)};
        // Returned unchanged when no row matches, so a missing id yields an empty Product rather
        // than null; with several matches the last row read wins.
        Product product = new Product();
        String where = "id = ? AND is_deleted = 0";
        String order = null;
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, whereArgs, order);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return product;
    }

    @Override
    public ArrayList<Product> findByShoppingID(String id) {
        // The id is bound directly, and the result has no ORDER BY.
        String[] whereArgs = {id};
        Product product;
        ArrayList<Product> products = new ArrayList<>();
        String where = "id_shopping_list = ? AND is_deleted = 0";

        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, whereArgs, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }

        return products;
    }

    @Override
    public ArrayList<Product> findByPantryID(String id) {
        String[] whereArgs = {id};
        Product product;
        ArrayList<Product> products = new ArrayList<>();
        String where = "id_pantry_list = ? AND is_deleted = 0";
        // Sorted by order_in_group ascending, so products come back in their position within the
        // pantry group.
        String order = "order_in_group";
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, whereArgs, order);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }

    @Override
    public ArrayList<Product> findByRecipeID(String id) {
        String[] whereArgs = {id};
        Product product;
        ArrayList<Product> products = new ArrayList<>();
        // The recipe id is matched against field_2, and rows are sorted by created descending,
        // newest first.
        String where = "field_2 = ? AND is_deleted = 0";
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, whereArgs, "created desc");
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }

    @Override
    public int countByPictureID(String id) {
        int result = 0;
        String[] where = {id};
        // Unlike countByID, this excludes rows flagged is_deleted, so it counts only live products
        // that use the picture id.
        Cursor cursor = super.rawQuery("SELECT count(*) as count FROM " + TABLE_NAME + " WHERE id_picture = ? AND is_deleted = 0", where);
        if (cursor != null) {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndexOrThrow("count");
            result = cursor.getInt(idx);
            cursor.close();
        }

        return result;
    }

    @Override
    public ArrayList<Product> findByQuery(String sql) {
        Product product;
        ArrayList<Product> products = new ArrayList<>();
        // The caller's SQL runs unchanged with no bind arguments; each row goes through
        // ProductConverter, so the select must supply the columns it reads.
        Cursor cursor = this.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }

    @Override
    public ArrayList<Product> findRecordDirty() {
        ArrayList<Product> products = new ArrayList<>();
        Product product;
        // No is_deleted filter, so dirty rows that are also flagged as deleted are included.
        String where = "is_dirty = 1";
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                product = cursorToEntity(cursor);
                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }

    @Override
    public Product findByNameAndShoppingList(String productName, String listID) {
        String[] whereArgs = {escape(productName), listID};
        // Stays null when nothing matches, unlike findById, which returns an empty Product.
        Product product = null;
        String where = "name = ? AND id_shopping_list = ? AND is_deleted = 0";
        String order = "updated DESC";
        Cursor cursor = this.query(TABLE_NAME, this.COLUMNS, where, whereArgs, order);
        // Sorting by updated DESC and taking only the first row means that if several live
        // products share the name in this list, the one with the highest updated value is
        // returned.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToFirst();
            product = cursorToEntity(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return product;
    }

    @Override
    public ArrayList<Product> findAllItemsPantry() {
        ArrayList<Product> products = new ArrayList<>();

        // The inner join drops products whose id_pantry_list points to no pantry_list row, and the
        // <> '' test excludes products with an empty-string list id. Rows are grouped by list
        // name, then newer lists first when names tie, then product name, with names compared
        // using the UNICODE collation. Only pantry_list.id is renamed to list_id, so the plain id
        // column in the result is the product's id.
        String sql = "SELECT "
                + "product_user.id, product_user.id_category, product_user.name, product_user.note, product_user.unit, product_user.unit_price, product_user.quantity_double, product_user.id_picture, product_user.updated, product_user.state as state,"
                + "pantry_list.id as list_id, pantry_list.name as list_name, pantry_list.field_1 as list_use_qty_number"
                + " FROM product_user"
                + " JOIN pantry_list ON pantry_list.id = product_user.id_pantry_list"
                + " WHERE product_user.id_pantry_list <> ''"
                + " AND product_user.is_deleted = 0"
                + " ORDER BY pantry_list.name COLLATE UNICODE, pantry_list.updated DESC, product_user.name COLLATE UNICODE";

        Cursor cursor = this.rawQuery(sql, null);
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                // Built by hand instead of through ProductConverter because the result holds only
                // a subset of product columns plus the aliased list columns.
                Product product = new Product();
                product.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                // Only the name is unescaped; the note is copied exactly as stored.
                product.setName(unescape(cursor.getString(cursor.getColumnIndexOrThrow("name"))));
                product.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                product.setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity_double")));
                product.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
                product.setUnitPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("unit_price")));

                // The image and category carry only their ids; no other fields are loaded for
                // them.
                ProductImage productImage = new ProductImage();
                productImage.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_picture")));
                product.setProductImage(productImage);

                product.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
                product.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));

                Category category = new Category();
                category.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_category")));
                product.setCategory(category);

                PantryList pantryList = new PantryList();
                pantryList.setId(cursor.getString(cursor.getColumnIndexOrThrow("list_id")));
                pantryList.setName(cursor.getString(cursor.getColumnIndexOrThrow("list_name")));
                // Any positive stored value means true; for example 1 gives true and 0 gives
                // false.
                pantryList.setUsingQuantityNumber(cursor.getInt(cursor.getColumnIndexOrThrow("list_use_qty_number")) > 0);

                product.setPantryList(pantryList);

                products.add(product);
                cursor.moveToNext();
            }
            cursor.close();
        }
        return products;
    }
}
