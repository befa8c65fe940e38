/*
 * Defines the content URIs, path patterns, table names and default projections for the app's
 * content provider, with one nested class per stored entity. Every nested class has the same
 * shape: a directory path appended to the shared authority URI, an item pattern with one wildcard
 * segment, a table name equal to the directory path, and two uriBuilder overloads that append an
 * id to the directory URI. The same constants can serve both for building URIs and for matching
 * them. Building and matching only stay consistent if these strings are changed in one place.
 */
package com.ixvoro.grocery.model.provider;

import android.net.Uri;
import android.provider.BaseColumns;

import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;

/**
 * Holds only static constants and nested classes, so every member is reached statically, for
 * example ContentContract.CATEGORY.CONTENT_URI.
 */
public class ContentContract {
    public static final Uri URI = Uri.parse("content://com.ixvoro.grocery");
    /**
     * Names the row identifier column as "id", which differs from the "_id" of BaseColumns._ID
     * that each nested class inherits. Selections by id should use this constant.
     */
    public static final String COLUMN_ID = "id";

    /**
     * Category rows. This is the first of ten nested classes with an identical layout, so a change
     * to the pattern here usually has to be repeated in all of them.
     */
    public static final class CATEGORY implements BaseColumns {
        /**
         * The default column list comes from the schema definition, so the projection follows the
         * table layout declared there rather than a separately kept list.
         */
        public static final String[] PROJECTION_ALL = DefinitionSchema.CATEGORY_COLUMNS;
        public static final String DIR_BASEPATH = "category";
        /**
         * In UriMatcher syntax the * matches any text within one segment. So category/42 and
         * category/abc both match, but category/42/x does not.
         */
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        /**
         * The table shares the path string, so renaming the path also renames the table name
         * callers get from here.
         */
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        /**
         * Works like the String overload but reads the id from the entity, so a null item throws
         * NullPointerException.
         */
        public static Uri uriBuilder(Category item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class ORDER_CATEGORY implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.ORDER_CATEGORY_COLUMNS;
        public static final String DIR_BASEPATH = "order_category";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(OrderCategory item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class RECIPE_BOOK implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.RECIPE_BOOK_COLUMNS;
        public static final String DIR_BASEPATH = "recipe_book";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(RecipeBook item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class PRODUCT_USER implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.PRODUCT_COLUMNS;
        public static final String DIR_BASEPATH = "product_user";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(Product item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class PRODUCT_HISTORY implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.PRODUCT_HISTORY_COLUMNS;
        public static final String DIR_BASEPATH = "product_history";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        /**
         * The id comes from the ItemHistory entity itself, so the resulting URI addresses one
         * history row rather than the product it belongs to.
         */
        public static Uri uriBuilder(ItemHistory item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class PICTURE_PRODUCT implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.PRODUCT_IMAGE_COLUMNS;
        public static final String DIR_BASEPATH = "picture";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(ProductImage item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class SHOPPING_LIST implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.SHOPPING_LIST_COLUMNS;
        public static final String DIR_BASEPATH = "shopping_list";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(ShoppingList item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class PANTRY_LIST implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.PANTRY_LIST_COLUMNS;
        public static final String DIR_BASEPATH = "pantry_list";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(PantryList item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class COUPON implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.COUPON_COLUMNS;
        public static final String DIR_BASEPATH = "coupon";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(Coupon item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }

    public static final class MEMBERCARD implements BaseColumns {
        public static final String[] PROJECTION_ALL = DefinitionSchema.MEMBER_CARD_COLUMNS;
        /**
         * The path and table use member_card with an underscore, unlike the class name MEMBERCARD.
         * URIs must therefore be built from these constants, not derived from the class name.
         */
        public static final String DIR_BASEPATH = "member_card";
        public static final String ITEM_BASEPATH = DIR_BASEPATH + "/*";
        public static final String TABLE_NAME = DIR_BASEPATH;
        public static final Uri CONTENT_URI = Uri.withAppendedPath(ContentContract.URI, DIR_BASEPATH);

        public static Uri uriBuilder(String id) {
            return Uri.withAppendedPath(CONTENT_URI, id);
        }

        public static Uri uriBuilder(MemberCard item) {
            return Uri.withAppendedPath(CONTENT_URI, item.getId());
        }
    }
}
