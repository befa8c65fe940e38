/*
 * Stores and queries products in the product_user table through the inherited DBContentProvider
 * helpers, with ProductConverter translating between Product objects and rows. create and update
 * fill the shared initialValues field from the entity and hand it to the inherited insert or
 * update, turning non-positive results and constraint exceptions into false. The finder methods
 * open a cursor, map its rows with cursorToEntity and close it in a finally block, while
 * findAllItemsPantry joins pantry_list and builds partial Product, Category, ProductImage and
 * PantryList objects by hand. Names pass through the inherited escape before lookups and through
 * unescape when read back in that join.
 */
package com.ixvoro.grocery.model.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.ixvoro.grocery.model.converter.ProductConverter;
import com.ixvoro.grocery.model.database.DBContentProvider;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;

import java.util.ArrayList;
import java.util.Collections;

public class ProductDao extends DBContentProvider implements DefinitionSchema {

    public final String TAG = "ProductDao";
    //database
    public String TABLE_NAME = "product_user";
    /**
     * Projection used by every query call here; countByID, countByPictureID, findByQuery and
     * findAllItemsPantry run raw SQL instead.
     */
    public String[] COLUMNS = DefinitionSchema.PRODUCT_COLUMNS;
    //other variables
    public ContentValues initialValues;

    public ProductDao(final Context context) {
        super(context);
    }

    @Override
    public Product cursorToEntity(final Cursor cursor) {
        // Single mapping point for full product rows; findAllItemsPantry does not use it and reads
        // its joined, aliased columns by hand.
        return ProductConverter.cursorToEntity(cursor);
    }

    public final void setContentValue(final Product product) {
        // Refreshes the shared initialValues from the product; create and update call it
        // immediately before writing, so after either call the field holds the last product they
        // wrote.
        initialValues = ProductConverter.toContentValues(product);
    }

    private ContentValues getContentValue() {
        return initialValues;
    }

    /**
     * Inserts the product as a new row; a row id of zero or below, or a SQLiteConstraintException
     * from the insert, yields false, and the exception is not passed on.
     */
    public boolean create(Product product) {
        boolean result = true;
        setContentValue(product);
        try {
            long id = super.insert(TABLE_NAME, getContentValue());
            if (id <= 0) {
                result = false;
            }
        } catch (SQLiteConstraintException ex) {
            result = false;
            return result;
        }
        return result;
    }

    /**
     * Rewrites every converted column of the row whose id equals product.getId(); updating an id
     * that was never inserted changes zero rows and returns false, as does a constraint exception.
     */
    public boolean update(Product product) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = { String.valueOf(product.getId()) };
        setContentValue(product);
        try {
            int rows = super.update(TABLE_NAME, getContentValue(), whereClause, whereArgs);
            if (rows <= 0) {
                result = false;
            }

        } catch (SQLiteConstraintException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Matches by id alone and supplies no values, so is_deleted is not set here; zero affected
     * rows or a constraint exception gives false.
     */
    public boolean delete(Product product) {
        boolean result = true;
        String whereClause = "id = ?";
        String[] whereArgs = {String.valueOf(product.getId())};
        try {
            int rows = super.delete(TABLE_NAME, whereClause, whereArgs);
            if (rows <= 0) {
                result = false;
            }
        } catch (SQLiteConstraintException ex) {
            result = false;
        }
        return result;
    }

    /**
     * Counts rows with this id regardless of is_deleted, so it can report a nonzero count for a
     * product that findById, which requires is_deleted = 0, returns blank.
     */
    public int countByID(String id) {
        String CALCULATED_COLUMN = "count";
        String SQL = "SELECT count(*) as " + CALCULATED_COLUMN + " FROM " +
                TABLE_NAME +
                " WHERE id = ?";
        String[] parameters = { String.valueOf(id) };
        Cursor cursor = null;
        int count = 0;
        try {
            cursor = super.rawQuery(SQL, parameters);
            if (null != cursor) {
                // count(*) always yields one row, so the first row holds the total; count stays 0
                // only when the cursor is null.
                cursor.moveToFirst();
                count = cursor.getInt(cursor.getColumnIndexOrThrow(CALCULATED_COLUMN));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return count;
    }

    public ArrayList<Product> fetchAll(){
        ArrayList<Product> result = new ArrayList<>();
        String whereClause = "is_deleted = 0";
        Cursor cursor = null;
        try {
            // No orderBy is given, so live products come back in whatever order the database
            // yields; an empty table gives an empty list, not null.
            cursor = super.query(TABLE_NAME, COLUMNS, whereClause, null, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product product = cursorToEntity(cursor);
                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    public ArrayList<Product> findByName(String name) {
        String selection = "name = ? AND is_deleted = 0";
        // The bound value is the escaped form of the name, so this only matches rows whose name
        // column holds that same escaped form.
        String[] selectionArgs = {String.valueOf(escape(name))};
        ArrayList<Product> result = new ArrayList<>();
        // Read ascending by modified and then reversed, so modified values 10, 30 and 20 are read
        // as 10, 20, 30 and returned as 30, 20, 10.
        String orderBy = "modified";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, orderBy);

            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product product = cursorToEntity(cursor);
                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        // most recently modified first
        Collections.reverse(result);
        return result;
    }

    /**
     * Returns a blank new Product instead of null when no live row has this id; with several
     * matches the last row read wins.
     */
    public Product findById(String id) {
        String selection = "id = ? AND is_deleted = 0";
        String[] selectionArgs = {String.valueOf(id)};
        Product product = new Product();
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    product = cursorToEntity(cursor);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return product;
    }

    public ArrayList<Product> findByShoppingID(String shoppingID) {
        String selection = "id_shopping_list = ? AND is_deleted = 0";
        // The shopping list id is bound as given, without String.valueOf; live products on that
        // list come back in database order, and no match gives an empty list.
        String[] selectionArgs = {shoppingID};
        ArrayList<Product> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product product = cursorToEntity(cursor);
                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    public ArrayList<Product> findByPantryID(String pantryID) {
        String selection = "id_pantry_list = ? AND is_deleted = 0";
        String[] selectionArgs = {pantryID};
        ArrayList<Product> result = new ArrayList<>();
        // Products of one pantry list come back sorted by order_in_group ascending, so values 2, 0
        // and 1 are returned in the order 0, 1, 2.
        String orderBy = "order_in_group";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, orderBy);

            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product product = cursorToEntity(cursor);
                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    public ArrayList<Product> findByRecipeID(String pantryID) {
        // Matches the field_2 column against the argument named pantryID and returns live matches
        // with the newest created first through the created desc clause.
        String selection = "field_2 = ? AND is_deleted = 0";
        String[] selectionArgs = {pantryID};
        ArrayList<Product> result = new ArrayList<>();
        String orderBy = "created desc";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, orderBy);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product product = cursorToEntity(cursor);
                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Counts live products whose id_picture equals the given id, so 0 means no live product refers
     * to it; count(*) always gives one row, so the trailing 0 is reached only for a null cursor.
     */
    public int countByPictureID(String id) {
        String CALCULATED_COLUMN = "count";
        String SQL = "SELECT count(*) as " + CALCULATED_COLUMN
                + " FROM " + TABLE_NAME
                + " WHERE id_picture = ? AND is_deleted = 0";
        String[] parameters = { id };
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(SQL, parameters);
            if (null != cursor) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndexOrThrow(CALCULATED_COLUMN));
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Executes the caller's full SQL with no bound arguments and maps each row with
     * cursorToEntity, so the statement must return the columns that mapping reads; no rows give an
     * empty list.
     */
    public ArrayList<Product> findByQuery(String sqlQuery){
        ArrayList<Product> result = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(sqlQuery, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product product = cursorToEntity(cursor);
                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Returns every row with is_dirty = 1, including rows whose is_deleted is also set.
     */
    public ArrayList<Product> findRecordDirty() {
        ArrayList<Product> result = new ArrayList<>();
        String whereClause = "is_dirty = 1";
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, whereClause, null, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    Product product = cursorToEntity(cursor);
                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Unlike findById this returns null, not a blank Product, when nothing matches; the escaped
     * name and the list id must both match a row with is_deleted = 0.
     */
    public Product findByNameAndShoppingList(String name, String shoppingListID) {
        String selection = "name = ? AND id_shopping_list = ? AND is_deleted = 0";
        String[] selectionArgs = {escape(name), shoppingListID};
        // Only the first row is mapped, and updated DESC makes that the most recently updated
        // match: with updated values 5 and 9, the row with 9 is returned.
        String orderBy = "updated DESC";
        Product product = null;
        Cursor cursor = null;
        try {
            cursor = super.query(TABLE_NAME, COLUMNS, selection, selectionArgs, orderBy);
            // The getCount() check keeps an empty result from reaching cursorToEntity, leaving
            // product null.
            if (null != cursor && cursor.getCount() > 0) {
                cursor.moveToFirst();
                product = cursorToEntity(cursor);
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return product;
    }

    public ArrayList<Product> findAllItemsPantry() {
        ArrayList<Product> result = new ArrayList<>();
        // The inner JOIN drops products whose id_pantry_list has no pantry_list row, and the <> ''
        // test also excludes empty or NULL list ids; only product_user.is_deleted is filtered, not
        // the list's own flag. Rows are ordered by list name with Android's UNICODE collation,
        // then newer lists first among equal names, then product name, so every item of a list
        // named Bakery precedes those of Dairy.
        String SQL = "SELECT "
                + "product_user.id, product_user.id_category, product_user.name, product_user.note, product_user.unit, product_user.unit_price, "
                + "product_user.quantity_double, product_user.id_picture, product_user.updated, product_user.state as state,"
                + "pantry_list.id as list_id, pantry_list.name as list_name, pantry_list.field_1 as list_use_qty_number"

                + " FROM product_user JOIN pantry_list ON pantry_list.id = product_user.id_pantry_list"
                + " WHERE product_user.id_pantry_list <> '' AND product_user.is_deleted = 0"

                + " ORDER BY pantry_list.name COLLATE UNICODE, pantry_list.updated DESC, product_user.name COLLATE UNICODE";
        Cursor cursor = null;
        try {
            cursor = super.rawQuery(SQL, null);
            if (null != cursor) {
                // loop through cursor
                cursor.moveToFirst();
                // Each row is mapped by column name rather than through cursorToEntity, because
                // the joined result uses aliases such as list_id, list_name and
                // list_use_qty_number.
                while (!cursor.isAfterLast()) {
                    Product product = new Product();
                    product.setId(cursor.getString(cursor.getColumnIndexOrThrow("id")));
                    // Only the name goes through the inherited unescape; note and unit are taken
                    // as stored.
                    product.setName(unescape(cursor.getString(cursor.getColumnIndexOrThrow("name"))));
                    product.setNote(cursor.getString(cursor.getColumnIndexOrThrow("note")));
                    product.setQuantity(cursor.getDouble(cursor.getColumnIndexOrThrow("quantity_double")));
                    product.setUnit(cursor.getString(cursor.getColumnIndexOrThrow("unit")));
                    product.setUnitPrice(cursor.getDouble(cursor.getColumnIndexOrThrow("unit_price")));

                    // The image, category and pantry list attached here are partial objects
                    // holding only the columns selected in the join, the image and category
                    // carrying just their id.
                    ProductImage productImage = new ProductImage();
                    productImage.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_picture")));
                    product.setProductImage(productImage);
                    product.setUpdated(cursor.getLong(cursor.getColumnIndexOrThrow("updated")));
                    product.setState(cursor.getString(cursor.getColumnIndexOrThrow("state")));

                    Category category = new Category();
                    category.setId(cursor.getString(cursor.getColumnIndexOrThrow("id_category")));
                    product.setCategory(category);

                    PantryList list = new PantryList();
                    list.setId(cursor.getString(cursor.getColumnIndexOrThrow("list_id")));
                    list.setName(cursor.getString(cursor.getColumnIndexOrThrow("list_name")));
                    // The list's field_1 column, aliased list_use_qty_number, becomes a boolean: 1
                    // or 2 give true, while 0 or a negative value give false.
                    list.setUsingQuantityNumber(cursor.getInt(cursor.getColumnIndexOrThrow("list_use_qty_number")) > 0);
                    product.setPantryList(list);

                    result.add(product);
                    cursor.moveToNext();
                }
            }
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return result;
    }


}
