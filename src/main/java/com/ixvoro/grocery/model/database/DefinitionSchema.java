/*
 * Column lists in the form DBContentProvider.query takes as its projection, plus the list of every
 * table. As interface members, each is public, static and final. Every entity list ends with
 * updated, is_deleted and is_dirty, the sync state each entity keeps as updated, isDeleted and
 * isDirty.
 */
package com.ixvoro.grocery.model.database;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Table names and the column projections of the bundled database (assets/data.sql). Each
 * projection holds every column its converter reads, the legacy integer "quanity" included.
 */
public interface DefinitionSchema {

    String[] CATEGORY_COLUMNS = {"id", "name", "order_view", "ordinal_number_sm",
            "updated", "is_deleted", "is_dirty"};

    /**
     * One row per pairing of a shopping list and a category, with an order_view of its own for
     * that pairing.
     */
    String[] ORDER_CATEGORY_COLUMNS = {"id", "id_shopping_list", "id_category", "order_view",
            "updated", "is_deleted", "is_dirty"};

    /**
     * Same column layout as PANTRY_LIST_COLUMNS below, field_1 and field_2 included.
     */
    String[] SHOPPING_LIST_COLUMNS = {"id", "name", "is_active", "field_1", "field_2",
            "updated", "is_deleted", "is_dirty"};

    String[] PANTRY_LIST_COLUMNS = {"id", "name", "is_active", "field_1", "field_2",
            "updated", "is_deleted", "is_dirty"};

    /**
     * Holds quantity_double next to the legacy quanity, so a converter can read either one.
     */
    String[] PRODUCT_COLUMNS = {"id", "name", "created", "modified", "note", "src_url",
            "quantity_double", "quanity", "unit", "unit_price", "is_checked", "id_category",
            "id_shopping_list", "id_pantry_list", "field_1", "field_2", "last_checked",
            "order_in_group", "state", "owner", "id_picture", "expired_remind_before",
            "updated", "is_deleted", "is_dirty"};

    /**
     * Shares most product columns but adds bought_count and last_bought, and has no list, state or
     * owner columns.
     */
    String[] PRODUCT_HISTORY_COLUMNS = {"id", "name", "created", "modified", "note",
            "quantity_double", "quanity", "unit", "unit_price", "id_category", "id_picture",
            "bought_count", "last_bought", "updated", "is_deleted", "is_dirty"};

    /**
     * A picture row has both id_product and id_history, and data for the image.
     */
    String[] PRODUCT_IMAGE_COLUMNS = {"id", "id_product", "id_history", "data",
            "updated", "is_deleted", "is_dirty"};

    String[] RECIPE_BOOK_COLUMNS = {"id", "created", "name", "image", "note", "src_url",
            "updated", "is_deleted", "is_dirty"};

    /**
     * The coupon's category is stored as id_category here, though Coupon holds a whole Category
     * object.
     */
    String[] COUPON_COLUMNS = {"id", "created", "name", "coupon_amount", "min_purchase",
            "max_value", "coupon_unit", "coupon_expired", "valid_from", "note", "image",
            "image_barcode", "barcode", "sort_by_field", "id_category", "is_need_paper",
            "format_barcode", "updated", "is_deleted", "is_dirty"};

    String[] MEMBER_CARD_COLUMNS = {"id", "code", "created", "name", "owner_first_name",
            "owner_last_name", "note", "picture_front", "picture_back", "barcode",
            "format_barcode", "updated", "is_deleted", "is_dirty"};

    /**
     * Every table of the database; a restored file holding any other table is refused.
     */
    ArrayList<String> TABLES = new ArrayList<>(Arrays.asList("category", "order_category",
            "shopping_list", "pantry_list", "product_user", "product_history", "picture",
            "recipe_book", "coupon", "member_card"));
}
