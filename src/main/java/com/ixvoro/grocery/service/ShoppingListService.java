/*
 * Keeps shopping lists and the products on them in local storage, and builds the ordered rows that
 * the list screens and the check-list widget show. Writes go through create and update, which set
 * the dirty flag and a fresh updated time unless a sync flag is passed; getRecordDirty later
 * returns the rows marked this way. Reads run raw SQL through ProductService.getByQuery, with
 * every list id quoted by sqlLiteral or sqlInList. Each query result is a bucket: uncategorised,
 * categorised, then checked. The display builders join these buckets and split them into active,
 * snoozed and checked groups with header rows. Most methods that change data end by refreshing the
 * check-list widget.
 */
package com.ixvoro.grocery.service;

import android.content.Context;
import android.database.DatabaseUtils;
import android.text.TextUtils;
import android.util.Log;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.HeaderSection;
import com.ixvoro.grocery.model.dao.ShoppingListDao;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.ColorUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Service over ShoppingListDao that also creates ProductService, HistoryService and
 * CategoryService objects inside each method that needs them. It works only through the mContext
 * it stores.
 */
public class ShoppingListService extends GenericService {

    public static final String TAG = "ShoppingListService";
    /**
     * Context passed to every helper service this class creates, and used to read string resources
     * for default names and headers.
     */
    public final Context mContext;
    /**
     * DAO that does all direct shopping_list reads and writes. It is built once in the constructor
     * from the same context.
     */
    public final ShoppingListDao mShoppingListDao;

    public ShoppingListService(Context context) {
        super(context);
        this.mContext = context;
        mShoppingListDao = new ShoppingListDao(context);
    }

    /**
     * Only the number of varargs is checked, so any extra argument counts as a sync write, even
     * false. In that case the incoming dirty flag and updated time are stored unchanged.
     */
    public void create(ShoppingList shoppingList, boolean... isSync) {
        if (isSync.length == 0) {
            shoppingList.setDirty(true);
            shoppingList.setUpdated(new Date().getTime());
        }
        mShoppingListDao.create(shoppingList);
    }

    /**
     * Same rule as create: any extra argument, true or false, skips the dirty and updated stamps.
     */
    public void update(ShoppingList shoppingList, boolean... isSync) {
        if (isSync.length == 0) {
            shoppingList.setDirty(true);
            shoppingList.setUpdated(new Date().getTime());
        }
        mShoppingListDao.update(shoppingList);
    }

    /**
     * Removes the row through the DAO. By contrast, markDeleted keeps the row and only flags it.
     */
    public void delete(ShoppingList shoppingList) {
        mShoppingListDao.delete(shoppingList);
    }

    /**
     * Soft delete: the deleted flag goes through update with no sync flag, so the row is also
     * marked dirty and gets a new updated time.
     */
    public void markDeleted(ShoppingList shoppingList) {
        shoppingList.setDeleted(true);
        update(shoppingList);
    }

    public int countById(String idShoppingList) {
        return mShoppingListDao.countByID(idShoppingList);
    }

    public ArrayList<ShoppingList> getRecordDirty() {
        return mShoppingListDao.findRecordDirty();
    }

    /**
     * Adds a typed product name to a list. If a product with that name is already in the list, its
     * row is reused. A known history entry supplies the quantity, unit, category, price and note.
     * An unknown name is first recorded in history, and the product keeps its own values.
     */
    public void addProductInputToShopping(String productName, ShoppingList shoppingList) {
        ProductService productService = new ProductService(mContext);
        HistoryService historyService = new HistoryService(mContext);
        Product product = productService.getByNameAndShoppingList(productName, shoppingList.getId());
        boolean isCreate = false;
        if (product == null) {
            product = new Product();
            isCreate = true;
        }

        ItemHistory itemHistory = historyService.getByName(productName);
        // An empty name on the history object returned for this product name is treated as "no
        // history yet".
        if (StringUtils.isEmpty(itemHistory.getName())) {
            historyService.addHistory(productName);

        } else {
            product.setQuantity(itemHistory.getQuantity());
            product.setUnit(itemHistory.getUnit());
            product.setCategory(itemHistory.getCategory());
            product.setUnitPrice(itemHistory.getUnitPrice());
            product.setNote(itemHistory.getNote());
            // The image is copied only when the history entry has an image id, so a product that
            // already has an image keeps it when history has none.
            if (StringUtils.isNotEmpty(itemHistory.getProductImage().getId())) {
                product.setProductImage(itemHistory.getProductImage());
            }
        }

        // A new product gets a random UUID, order 0 and the target list. An existing one is
        // unchecked and given a fresh updated time, so it shows again as something to buy.
        if (isCreate) {
            product.setId(UUID.randomUUID().toString());
            product.setName(productName);
            product.setOrderInGroup(0);
            product.setShoppingList(shoppingList);
            productService.create(product);

        } else {
            product.setChecked(false);
            product.setUpdated(new Date().getTime());
            productService.update(product);
        }

        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Puts a history entry back on a list and returns the stored product. Unlike
     * addProductInputToShopping, the history values overwrite the product's fields on both paths.
     * The product is always unchecked and its updated time refreshed.
     */
    public Product reAddItemHistoryToShopping(ItemHistory history, ShoppingList shoppingList) {
        ProductService productService = new ProductService(mContext);
        Product item = productService.getByNameAndShoppingList(history.getName(), shoppingList.getId());
        boolean isCreate = false;
        if (item == null) {
            item = new Product();
            isCreate = true;
        }

        item.setCategory(history.getCategory());
        item.setNote(history.getNote());
        item.setQuantity(history.getQuantity());
        item.setUnit(history.getUnit());
        item.setUnitPrice(history.getUnitPrice());
        // The history image replaces the product image only when it has an id. Otherwise the
        // product's current image stays.
        if (StringUtils.isNotEmpty(history.getProductImage().getId())) {
            item.setProductImage(history.getProductImage());
        }

        item.setName(history.getName());
        item.setShoppingList(shoppingList);
        item.setUpdated(new Date().getTime());
        item.setChecked(false);

        if (isCreate) {
            item.setId(UUID.randomUUID().toString());
            item.setOrderInGroup(0);
            productService.create(item);

        } else {
            productService.update(item);
        }

        AppUtils.refreshCheckListWidget(mContext);
        return item;
    }

    /**
     * Copies the selected products into toShopping, first making that list the active one. Each
     * name is matched against the target list, then updated or created with the source values,
     * unchecked and with no pantry link. A second pass writes the same values back into history.
     * The returned products follow the order of selectedItems.
     */
    public ArrayList<Product> reAddItems(ArrayList<Product> selectedItems, ShoppingList toShopping) {
        ArrayList<Product> listItems = new ArrayList<Product>();
        ProductService productService = new ProductService(mContext);
        activeShopping(toShopping);
        for (Product item : selectedItems) {
            Product product = productService.getByNameAndShoppingList(item.getName(), toShopping.getId());
            boolean isCreate = false;
            if (product == null) {
                product = new Product();
                isCreate = true;
            }

            product.setName(item.getName());
            product.setCategory(item.getCategory());
            product.setNote(item.getNote());
            product.setQuantity(item.getQuantity());
            product.setUnit(item.getUnit());
            product.setUnitPrice(item.getUnitPrice());
            // A null image or an image without an id leaves the target product's current image
            // untouched.
            if (item.getProductImage() != null && StringUtils.isNotEmpty(item.getProductImage().getId())) {
                product.setProductImage(item.getProductImage());
            }

            // Any pantry link is replaced by an empty PantryList object, so a product re-added
            // from the pantry belongs only to the shopping list.
            product.setPantryList(new PantryList());
            product.setShoppingList(toShopping);
            product.setUpdated(new Date().getTime());
            product.setChecked(false);

            if (isCreate) {
                product.setId(UUID.randomUUID().toString());
                product.setOrderInGroup(0);
                productService.create(product);

            } else {
                // update
                productService.update(product);
            }
            listItems.add(product);
        }

        // History is updated only after every product is written, using the selected items' values
        // rather than the stored product rows.
        HistoryService historyService = new HistoryService(mContext);
        for (Product item : selectedItems) {
            ItemHistory history = historyService.getByName(item.getName());
            history.setQuantity(item.getQuantity());
            history.setUnit(item.getUnit());
            history.setCategory(item.getCategory());
            history.setUnitPrice(item.getUnitPrice());
            history.setNote(item.getNote());
            // The history image is set only when the source item has one.
            if (item.getProductImage() != null && StringUtils.isNotEmpty(item.getProductImage().getId())) {
                history.setProductImage(item.getProductImage());
            }
            // A history object with an empty id was not found by name. It is given the item's name
            // and a new UUID and then created, instead of updated.
            if (StringUtils.isNotEmpty(history.getId())) {
                historyService.update(history);

            } else {
                history.setName(item.getName());
                history.setId(UUID.randomUUID().toString());
                historyService.create(history);
            }
        }

        AppUtils.refreshCheckListWidget(mContext);
        return listItems;
    }

    /**
     * Imports shared products into the list with the given name and makes that list active. Each
     * item with a name gets a resolved category, a new UUID, the target list, current timestamps
     * and order 0, and is then created. Items without a name are skipped.
     */
    public void addProductShared(String nameShoppingTil, ArrayList<Product> listItems) {
        ProductService productService = new ProductService(mContext);
        CategoryService categoryService = new CategoryService(mContext);
        HistoryService historyService = new HistoryService(mContext);
        Category itemCategory;
        // The default category name. An incoming category with this name is not passed to
        // createCategory.
        String catUncatTitle = AppUtils.DEFAULT_CATEGORY_NAME;

        ShoppingList shoppingList = getListByName(nameShoppingTil);
        activeShopping(shoppingList);
        for (Product item : listItems) {
            try {
                if (StringUtils.isNotEmpty(item.getName())) {
                    String nameCategory = item.getCategory().getName();
                    itemCategory = categoryService.getCategoryByName(nameCategory);
                    // For a non-empty category name other than the default name, the category
                    // returned by createCategory is used. Otherwise the result of the lookup by
                    // name is kept.
                    if (StringUtils.isNotEmpty(nameCategory) && !TextUtils.equals(nameCategory, catUncatTitle)) {
                        itemCategory = categoryService.createCategory(nameCategory);
                    }

                    item.setCategory(itemCategory);
                    item.setId(UUID.randomUUID().toString());
                    item.setShoppingList(shoppingList);
                    item.setCreated(new Date());
                    item.setModified(new Date());
                    item.setLastChecked(new Date());
                    item.setOrderInGroup(0);
                    productService.create(item);
                }

            } catch (Exception e) {
                // A failure on one item is logged and the loop goes on, so one bad entry does not
                // stop the rest of the import.
                Log.e(TAG, String.format("[%s]: %s", "import item", e.getMessage()), e);
            }
        }

        // add history
        historyService.addDataSharedToHistory(listItems);
        // After the loop the whole input list is passed to history, with items that were skipped
        // or failed still in it.
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Creates a product with a new UUID and the given name in shoppingTil, then attaches the image
     * bytes to it through ProductService.
     */
    public void addProductPhotoToShopping(String name, ShoppingList shoppingTil, ProductImage productImage) {
        ProductService productService = new ProductService(mContext);
        Product item = new Product();
        item.setId(UUID.randomUUID().toString());
        item.setName(name);
        item.setShoppingList(shoppingTil);
        productService.create(item);
        item.setOrderInGroup(0);
        productService.addImageForProduct(item, productImage.getData());
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Builds a new list that is marked active, sorted manually and given a random colour, and
     * saves it through create, so it is dirty. Other lists are not deactivated here.
     */
    public ShoppingList createShoppingList(String strName) {
        ShoppingList shoppingList = new ShoppingList();
        shoppingList.setActive(true);
        shoppingList.setId(UUID.randomUUID().toString());
        shoppingList.setName(strName);
        shoppingList.setSortBy("sort_by_manual");
        shoppingList.setColor(ColorUtils.randomColor(mContext));
        create(shoppingList);
        AppUtils.refreshCheckListWidget(mContext);

        // add category sort by when create new list shopping
        CategoryService categoryService = new CategoryService(mContext);
        // Category ordering for the new list is set up only after the list has been saved, and it
        // receives the saved list object.
        categoryService.createOrderAfterCreatedShopping(shoppingList);
        return shoppingList;
    }

    /**
     * Rows without a name are skipped. The edit-mode builders add header and snooze-line rows as
     * Product objects whose name is never set, so those rows are not passed to
     * deleteProductFromList.
     */
    public void deleteItems(ArrayList<Product> selectedItems) {
        ProductService productService = new ProductService(mContext);
        for (Product item : selectedItems) {
            if (StringUtils.isNotEmpty(item.getName())) {
                productService.deleteProductFromList(item);
            }
        }
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Returns the list the DAO reports as active. An empty name on that result means there is no
     * active list. In that case the first list from getAllList is marked active and saved. If
     * there are no lists at all, a default list named from resources is created and returned.
     */
    public ShoppingList getListActive() {
        ShoppingList currentList = mShoppingListDao.fetchListActive();
        if (StringUtils.isEmpty(currentList.getName())) {
            ArrayList<ShoppingList> allLists = getAllList();
            if (allLists.size() != 0) {
                allLists.get(0).setActive(true);
                update(allLists.get(0));
                currentList = allLists.get(0);

            } else {
                String nameDefault = mContext.getResources().getString(R.string.drawer_shopping_list);
                currentList = createShoppingList(nameDefault);
            }
        }
        return currentList;
    }

    /**
     * Uses the edit-mode rows for the list's sort mode and keeps only rows with both a name and an
     * id. This drops the header and snooze-line rows, which have neither set.
     */
    public ArrayList<Product> getDataWidget(ShoppingList mCurrentList) {
        ArrayList<Product> listItems = new ArrayList<Product>();
        for (Product item : getDataListModeEdit(mCurrentList)) {
            if (StringUtils.isNotEmpty(item.getName()) && StringUtils.isNotEmpty(item.getId())) {
                listItems.add(item);
            }
        }
        return listItems;
    }

    /**
     * Builds the edit-mode product order for "abc within categories" from four queries on the
     * list's live products. Unchecked uncategorised products come first, by name. Unchecked
     * products whose category has a live order_category row for this list follow, by category
     * order, then name. Checked products come last, by name. Products in none of those results are
     * put in front, after being moved to the default category.
     */
    public final ArrayList<Product> getProductsSortByAbcWithinCategories(ShoppingList mCurrentList) {
        ProductService productService = new ProductService(mContext);
        String idShopping = mCurrentList.getId();
        ArrayList<String> idItems = new ArrayList<String>();
        String strQueryLotAb = "";

        // Not checked ab
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.is_checked = 0 AND product_user.id_shopping_list = " + sqlLiteral(idShopping) + " " +
                " AND product_user.id_category = '" + AppUtils.DEFAULT_CATEGORY_ID + "'" +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        // Each query's ids are collected so the final pass can find products that no earlier query
        // returned.
        ArrayList<Product> lotAb = productService.getByQuery(strQueryLotAb);
        for (Product item : lotAb) {
            idItems.add(item.getId());
        }

        // Not checked abcd
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN order_category ON order_category.id_category = product_user.id_category" +
                " AND order_category.id_shopping_list = product_user.id_shopping_list AND order_category.is_deleted = 0" +
                " WHERE product_user.id_shopping_list = " + sqlLiteral(idShopping) + " " +
                " AND product_user.is_checked = 0 AND product_user.is_deleted = 0" +
                " ORDER BY order_category.order_view asc, product_user.name COLLATE UNICODE";
        // The inner join returns only products whose category has a live order_category row for
        // this same list. Products in other categories do not appear in this result.
        ArrayList<Product> lotOrderAndAb = productService.getByQuery(strQueryLotAb);
        for (Product item : lotOrderAndAb) {
            idItems.add(item.getId());
        }

        // Checked all : ab
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.is_checked = 1 AND product_user.id_shopping_list = " + sqlLiteral(idShopping) +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        ArrayList<Product> lotCheckedAb = productService.getByQuery(strQueryLotAb);
        for (Product item : lotCheckedAb) {
            idItems.add(item.getId());
        }

        // not include in shopping til
        ArrayList<Product> lotNotInList = new ArrayList<Product>();
        // Every live product of the list, used only to find the products that the three earlier
        // queries missed.
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.id_shopping_list = " + sqlLiteral(idShopping) +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        ArrayList<Product> lotNotIn = productService.getByQuery(strQueryLotAb);
        // The counts are compared first, so the id scan runs only when something is missing.
        // Example: 10 live products against 3 + 5 + 1 = 9 found means one product is moved to the
        // default category, saved and placed first.
        if (lotNotIn.size() > (lotOrderAndAb.size() + lotAb.size() + lotCheckedAb.size())) {
            // có items bị trôi nổi trong shopping til này
            for (Product item : lotNotIn) {
                if (!idItems.contains(item.getId())) {
                    Category category = new Category();
                    category.setId(AppUtils.DEFAULT_CATEGORY_ID);
                    item.setCategory(category);
                    lotNotInList.add(item);
                    // The category change is saved, so the next call finds this product in the
                    // uncategorised query.
                    productService.update(item);
                }
            }
        }

        // tạo danh sách sắp xếp đúng
        ArrayList<Product> lotItemsSort = new ArrayList<Product>();
        // Final order: recovered products, uncategorised, categorised, checked.
        lotItemsSort.addAll(lotNotInList);
        lotItemsSort.addAll(lotAb);
        lotItemsSort.addAll(lotOrderAndAb);
        lotItemsSort.addAll(lotCheckedAb);
        return lotItemsSort;
    }

    /**
     * Same four-query structure as getProductsSortByAbcWithinCategories, with manual ordering.
     * Unchecked products are sorted by order_in_group, then newest created. Checked products are
     * sorted by most recently checked. Recovered products are sorted newest created first.
     */
    public final ArrayList<Product> getProductsSortByManual(ShoppingList mCurrentList) {
        ProductService productService = new ProductService(mContext);
        String idShopping = mCurrentList.getId();
        ArrayList<String> idItems = new ArrayList<String>();
        String strQueryLotAb = "";

        // Not checked ab
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.is_checked = 0 AND product_user.id_shopping_list = " + sqlLiteral(idShopping) +
                " AND product_user.id_category = '" + AppUtils.DEFAULT_CATEGORY_ID + "'" +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.order_in_group asc,product_user.created desc";
        ArrayList<Product> lotAb = productService.getByQuery(strQueryLotAb);
        for (Product item : lotAb) {
            idItems.add(item.getId());
        }

        // Not checked abcd
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN order_category ON order_category.id_category = product_user.id_category" +
                " AND order_category.id_shopping_list = product_user.id_shopping_list AND order_category.is_deleted = 0" +
                " WHERE product_user.id_shopping_list = " + sqlLiteral(idShopping) + " " +
                " AND product_user.is_checked = 0 AND product_user.is_deleted = 0" +
                " ORDER BY order_category.order_view asc,product_user.order_in_group asc";
        ArrayList<Product> lotOrderAndAb = productService.getByQuery(strQueryLotAb);
        for (Product item : lotOrderAndAb) {
            idItems.add(item.getId());
        }

        // Checked all : ab
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.is_checked = 1 AND product_user.id_shopping_list = " + sqlLiteral(idShopping) +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.last_checked desc";
        ArrayList<Product> lotCheckedAb = productService.getByQuery(strQueryLotAb);
        for (Product item : lotCheckedAb) {
            idItems.add(item.getId());
        }

        // not include in shopping til
        ArrayList<Product> lotNotInList = new ArrayList<Product>();
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.id_shopping_list = " + sqlLiteral(idShopping) +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.created desc";
        ArrayList<Product> lotNotIn = productService.getByQuery(strQueryLotAb);
        // A product the first three queries miss is moved to the default category, saved and
        // placed at the front.
        if (lotNotIn.size() > (lotOrderAndAb.size() + lotAb.size() + lotCheckedAb.size())) {
            // có items bị trôi nổi trong shopping til này
            for (Product item : lotNotIn) {
                if (!idItems.contains(item.getId())) {
                    Category category = new Category();
                    category.setId(AppUtils.DEFAULT_CATEGORY_ID);
                    item.setCategory(category);
                    lotNotInList.add(item);
                    productService.update(item);
                }
            }
        }

        // tạo danh sách sắp xếp đúng
        ArrayList<Product> lotItemsSort = new ArrayList<Product>();
        lotItemsSort.addAll(lotNotInList);
        lotItemsSort.addAll(lotAb);
        lotItemsSort.addAll(lotOrderAndAb);
        lotItemsSort.addAll(lotCheckedAb);
        return lotItemsSort;
    }

    /**
     * Returns unchecked products by name, then checked products by name, using Unicode collation.
     * There is no category grouping and no recovery of missing products.
     */
    public final ArrayList<Product> getProductstSortByName(ShoppingList mCurrentList) {
        ProductService productService = new ProductService(mContext);
        String idShopping = mCurrentList.getId();
        ArrayList<Product> allItems = new ArrayList<Product>();
        String strQuery;

        // not checked
        strQuery = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.is_checked = 0 AND product_user.id_shopping_list = " + sqlLiteral(idShopping) +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        ArrayList<Product> lotNotCheck = productService.getByQuery(strQuery);

        // checked
        strQuery = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.is_checked = 1 AND product_user.id_shopping_list = " + sqlLiteral(idShopping) +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        ArrayList<Product> lotChecked = productService.getByQuery(strQuery);

        // tạo danh sách sắp xếp đúng
        allItems.addAll(lotNotCheck);
        allItems.addAll(lotChecked);
        return allItems;
    }

    /**
     * Returns every list from the DAO in DAO order. A list whose colour is 0 gets a random colour,
     * which is saved through update and so marks that list dirty.
     */
    public ArrayList<ShoppingList> getAllList() {
        ArrayList<ShoppingList> mList = new ArrayList<ShoppingList>();
        for (ShoppingList shoppingTil : mShoppingListDao.fetchAll()) {
            if (shoppingTil.getColor() == 0) {
                int color = ColorUtils.randomColor(mContext);
                shoppingTil.setColor(color);
                update(shoppingTil);
            }
            mList.add(shoppingTil);
        }
        return mList;
    }

    /**
     * Saves through update, so the list is marked dirty, and then refreshes the widget so it shows
     * the change.
     */
    public void updateList(ShoppingList shoppingList) {
        update(shoppingList);
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Writes every list, setting active only on the one whose id equals the given list's id. Each
     * list is saved and marked dirty, even when its flag did not change. If no id matches, all
     * lists end up inactive.
     */
    public void activeShopping(ShoppingList shoppingTilActive) {
        for (ShoppingList shoppingTil : getAllList()) {
            if (TextUtils.equals(shoppingTil.getId(), shoppingTilActive.getId())) {
                shoppingTil.setActive(true);

            } else {
                shoppingTil.setActive(false);
            }
            update(shoppingTil);
        }
    }

    /**
     * Soft-deletes the list. If the list object passed in is active, the first list returned by
     * getAllList is made active. Then every product returned for the list is flagged deleted and
     * saved, and the list's category ordering is removed.
     */
    public void deleteList(ShoppingList shoppingList) {
        ProductService productService = new ProductService(mContext);
        markDeleted(shoppingList);
        // active list khác nếu list bị xóa đang ở active
        if (shoppingList.isActive()) {
            ArrayList<ShoppingList> allLists = getAllList();
            if (allLists.size() != 0) {
                ShoppingList shoppingList1 = allLists.get(0);
                shoppingList1.setActive(true);
                update(shoppingList1);
            }
        }

        // delete items in list shopping
        ArrayList<Product> products = productService.getByShoppingList(shoppingList.getId());
        for (Product product : products) {
            product.setDeleted(true);
            productService.update(product);
        }

        CategoryService categoryService = new CategoryService(mContext);
        categoryService.deleteOrderAfterDeletedShopping(shoppingList);
        AppUtils.refreshCheckListWidget(mContext);
    }

    public ShoppingList getListByName(String name) {
        return mShoppingListDao.findByName(name);
    }

    /**
     * True when the name is not empty and no live list has it yet.
     */
    public boolean checkBeforeUpdateList(String name) {
        return !StringUtils.isEmpty(name) && StringUtils.isEmpty(mShoppingListDao.findByName(name).getId());
    }

    /**
     * Moves products to shoppingTil by changing their list reference in place. Ids stay the same,
     * so the existing rows are updated rather than copied. Each product gets order 0 and an empty
     * owner, and the target list becomes active.
     */
    public void moveItems(ShoppingList shoppingTil, ArrayList<Product> lotItem) {
        ProductService productService = new ProductService(mContext);
        activeShopping(shoppingTil);
        for (Product product : lotItem) {
            product.setShoppingList(shoppingTil);
            product.setOrderInGroup(0);
            product.setOwner("");
            productService.update(product);
        }
        AppUtils.refreshCheckListWidget(mContext);
    }

    /**
     * Copies products into shoppingTil by giving each input object a new UUID and creating it. The
     * source rows stay where they are, but the caller's objects now carry the new ids and the new
     * list. The target list is made active first.
     */
    public void copyItems(ShoppingList shoppingTil, ArrayList<Product> lotItem) {
        ProductService productService = new ProductService(mContext);
        activeShopping(shoppingTil);
        for (Product item : lotItem) {
            // A null image is replaced with an empty ProductImage before create, so the saved copy
            // always has an image object.
            if (item.getProductImage() == null) item.setProductImage(new ProductImage());
            item.setId(UUID.randomUUID().toString());
            item.setShoppingList(shoppingTil);
            item.setCreated(new Date());
            item.setModified(new Date());
            item.setLastChecked(new Date());
            item.setOrderInGroup(0);
            item.setOwner("");
            productService.create(item);
        }
        AppUtils.refreshCheckListWidget(mContext);
    }

    public ShoppingList getByID(String idShoppingList) {
        return mShoppingListDao.findByID(idShoppingList);
    }

    public int countList() {
        return mShoppingListDao.count();
    }

    /**
     * Picks the shopping-mode builder from the list's sort key. Any key other than the two abc
     * keys, including null and "sort_by_manual", gets category order with manual order inside.
     */
    public ArrayList<Object> getDataListModeShopping(ShoppingList currentList, ArrayList<ShoppingList> lotOpenList) {
        String sortBy = currentList.getSortBy();
        if (TextUtils.equals(sortBy, "sort_by_abc")) {
            // data shopping a to z
            return getDataShoppingModeSortByABC(currentList, lotOpenList);

        } else if (TextUtils.equals(sortBy, "sort_by_abc_within_categories")) {
            // data shopping category and ab
            return getDataShoppingModeSortCategory(currentList, lotOpenList, false);

        } else {
            // data shopping category and order
            return getDataShoppingModeSortCategory(currentList, lotOpenList, true);
        }
    }

    /**
     * Edit-mode counterpart of getDataListModeShopping, with the same key rules and the same
     * fallback to manual order.
     */
    public ArrayList<Product> getDataListModeEdit(ShoppingList currentList) {
        String sortBy = currentList.getSortBy();
        if (TextUtils.equals(sortBy, "sort_by_abc")) {
            return getDataShoppingEditSortByName(currentList);

        } else if (TextUtils.equals(sortBy, "sort_by_abc_within_categories")) {
            return getDataShoppingEditSortCategoryAndABC(currentList);

        } else {
            return getDataShoppingEditSortByManual(currentList);
        }
    }

    public ArrayList<ShoppingList> getListsWithSummary() {
        return mShoppingListDao.getListsWithSummary();
    }

    /**
     * Keeps unchecked products whose snooze date is before five seconds from now, so a snooze
     * ending within that margin counts as already over. Checked products are dropped. A blank
     * snooze-line Product with a null category is appended when any product is kept.
     */
    public final ArrayList<Product> getDataShoppingEditSortByName(ShoppingList currentList) {
        ArrayList<Product> listByName = new ArrayList<Product>();
        ArrayList<Product> allAB = getProductstSortByName(currentList);
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis((new Date()).getTime() + 5 * 1000);  //delta 5 seconds
        for (Product item : allAB) {
            if (item.getSnoozeDate().before(calendarDate.getTime())) {
                if (!item.isChecked()) listByName.add(item);
            }
        }
        if (listByName.size() > 0) {
            Product snoozeLine = new Product();
            snoozeLine.setChecked(false);
            snoozeLine.setCategory(null);
            // Adding at index size() is the same as appending, so the snooze line is always the
            // last row.
            listByName.add(listByName.size(), snoozeLine);
        }

        return listByName;
    }

    /**
     * Adds header rows to the edit-mode "abc within categories" products. After the same snooze
     * filter, a header Product holding the category loaded by id is inserted each time the
     * category id differs from the previous row's id. The comparison starts from the default id,
     * so leading uncategorised products get no header. Example: default, default, A, B becomes
     * item, item, header A, item, header B, item, then the snooze line.
     */
    public final ArrayList<Product> getDataShoppingEditSortCategoryAndABC(ShoppingList currentList) {
        CategoryService categoryService = new CategoryService(mContext);
        ArrayList<Product> listItems = new ArrayList<Product>();
        ArrayList<Product> allCatAB = getProductsSortByAbcWithinCategories(currentList);
        // remove items is snoozed from list
        ArrayList<Product> sortList = new ArrayList<Product>();
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis((new Date()).getTime() + 5 * 1000);  //delta 5 seconds
        for (Product item : allCatAB) {
            if (item.getSnoozeDate().before(calendarDate.getTime())) {
                if(!item.isChecked()) sortList.add(item);
            }
        }

        String categoryName = AppUtils.DEFAULT_CATEGORY_ID;
        String categoryId;
        for (Product item : sortList) {
            // A default-category product that comes after another category still gets a header,
            // because it only checks against the previous row.
            if (!TextUtils.equals(item.getCategory().getId(), categoryName)) {
                Product header = new Product();
                Category category = categoryService.getCategoryByID(item.getCategory().getId());
                header.setCategory(category);
                listItems.add(header);
                categoryId = item.getCategory().getId();
                categoryName = categoryId;
            }
            // add item
            listItems.add(item);
        }
        if (listItems.size() > 0) {
            Product snoozeLine = new Product();
            snoozeLine.setChecked(false);
            snoozeLine.setCategory(null);
            listItems.add(listItems.size(), snoozeLine);
        }

        return listItems;
    }

    /**
     * Same as getDataShoppingEditSortCategoryAndABC, but built from the manual-order product list.
     */
    public final ArrayList<Product> getDataShoppingEditSortByManual(ShoppingList currentList) {
        CategoryService categoryService = new CategoryService(mContext);
        ArrayList<Product> listItems = new ArrayList<Product>();
        ArrayList<Product> allCatAB = getProductsSortByManual(currentList);
        // remove items is snoozed from list
        ArrayList<Product> sortList = new ArrayList<Product>();
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTimeInMillis((new Date()).getTime() + 5 * 1000);  //delta 5 seconds
        for (Product item : allCatAB) {
            if (item.getSnoozeDate().before(calendarDate.getTime())) {
                if(!item.isChecked()) sortList.add(item);
            }
        }

        String categoryName = AppUtils.DEFAULT_CATEGORY_ID;
        String categoryId;
        for (Product item : sortList) {
            if (!TextUtils.equals(item.getCategory().getId(), categoryName)) {
                Product header = new Product();
                Category category = categoryService.getCategoryByID(item.getCategory().getId());
                header.setCategory(category);
                listItems.add(header);
                categoryId = item.getCategory().getId();
                categoryName = categoryId;
            }
            // add item
            listItems.add(item);
        }

        if (listItems.size() > 0) {
            Product snoozeLine = new Product();
            snoozeLine.setChecked(false);
            snoozeLine.setCategory(null);
            listItems.add(listItems.size(), snoozeLine);
        }

        return listItems;
    }

    /**
     * Shopping-mode manual order for the current list together with the open lists, all passed to
     * one IN clause. Uncategorised products come first: the active list's products first, then by
     * list name, then manual order. Categorised products are ordered by the current list's
     * category order and then by list. Checked products come last, by name.
     */
    public final ArrayList<Product> getProductsSortByCategoryAndManual(ShoppingList currentList, ArrayList<ShoppingList> lotOpenList) {
        ProductService productService = new ProductService(mContext);
        ArrayList<String> itemsId = new ArrayList<String>();
        itemsId.add(currentList.getId());
        for (ShoppingList til : lotOpenList) {
            itemsId.add(til.getId());
        }
        // The current list id is always added first, so the IN clause is never empty.
        String queryItemsIn = sqlInList(itemsId);
        String strQueryLotAb = "";

        // Uncategory
        ArrayList<Product> allItems = new ArrayList<Product>();
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN shopping_list ON shopping_list.id = product_user.id_shopping_list" +
                " WHERE product_user.is_checked = 0 AND product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.id_category = '" + AppUtils.DEFAULT_CATEGORY_ID + "'" +
                " AND product_user.is_deleted = 0" +
                " ORDER BY shopping_list.is_active desc, shopping_list.name COLLATE UNICODE," +
                " product_user.order_in_group asc,product_user.created desc";
        ArrayList<Product> lotCategory = productService.getByQuery(strQueryLotAb);
        allItems.addAll(lotCategory);

        // The order_category join uses only the current list's rows. Products from open lists are
        // placed by the current list's category order, and products whose category has no row
        // there are not returned.
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN shopping_list ON shopping_list.id = product_user.id_shopping_list" +
                " INNER JOIN order_category ON order_category.id_category = product_user.id_category" +
                " AND order_category.id_shopping_list = " + sqlLiteral(currentList.getId()) +
                " AND order_category.is_deleted = 0" +
                " WHERE product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.is_checked = 0 AND product_user.is_deleted = 0" +
                " ORDER BY order_category.order_view asc, shopping_list.is_active desc," +
                " shopping_list.name COLLATE UNICODE,product_user.order_in_group asc";
        ArrayList<Product> lotOrderAndAb = productService.getByQuery(strQueryLotAb);
        allItems.addAll(lotOrderAndAb);

        // Checked
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN shopping_list ON shopping_list.id = product_user.id_shopping_list" +
                " WHERE product_user.is_checked = 1 AND product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        ArrayList<Product> lotCheckedAb = productService.getByQuery(strQueryLotAb);
        allItems.addAll(lotCheckedAb);
        return allItems;
    }

    /**
     * Same as getProductsSortByCategoryAndManual, but product name replaces manual order as the
     * last sort key in both unchecked queries.
     */
    public final ArrayList<Product> getProductsSortByCategoryAndABC(ShoppingList currentList, ArrayList<ShoppingList> lotOpenList) {
        ProductService productService = new ProductService(mContext);
        ArrayList<String> itemsId = new ArrayList<String>();
        itemsId.add(currentList.getId());
        for (ShoppingList til : lotOpenList) {
            itemsId.add(til.getId());
        }
        String queryItemsIn = sqlInList(itemsId);
        String strQueryLotAb = "";

        // Uncategory
        ArrayList<Product> allItems = new ArrayList<Product>();
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN shopping_list ON shopping_list.id = product_user.id_shopping_list" +
                " WHERE product_user.is_checked = 0 AND product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.id_category = '" + AppUtils.DEFAULT_CATEGORY_ID + "'" +
                " AND product_user.is_deleted = 0" +
                " ORDER BY shopping_list.is_active desc, shopping_list.name COLLATE UNICODE, product_user.name COLLATE UNICODE";
        ArrayList<Product> lotCategory = productService.getByQuery(strQueryLotAb);
        allItems.addAll(lotCategory);

        // Not checked abcd
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN shopping_list ON shopping_list.id = product_user.id_shopping_list" +
                " INNER JOIN order_category ON order_category.id_category = product_user.id_category" +
                " AND order_category.id_shopping_list = " + sqlLiteral(currentList.getId()) +
                " AND order_category.is_deleted = 0" +
                " WHERE product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.is_checked = 0 AND product_user.is_deleted = 0" +
                " ORDER BY order_category.order_view asc, shopping_list.is_active desc," +
                " shopping_list.name COLLATE UNICODE, product_user.name COLLATE UNICODE";
        ArrayList<Product> lotOrderAndAb = productService.getByQuery(strQueryLotAb);
        allItems.addAll(lotOrderAndAb);

        // Checked
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN shopping_list ON shopping_list.id = product_user.id_shopping_list" +
                " WHERE product_user.is_checked = 1 AND product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        ArrayList<Product> lotCheckedAb = productService.getByQuery(strQueryLotAb);
        allItems.addAll(lotCheckedAb);
        return allItems;
    }

    /**
     * Unchecked products from the current and open lists: the active list's products first, then
     * by list name, then product name. Checked products follow, by name only.
     */
    public final ArrayList<Product> getProductsSortByABC(ShoppingList currentList, ArrayList<ShoppingList> lotOpenList) {
        ProductService productService = new ProductService(mContext);
        ArrayList<String> itemsId = new ArrayList<String>();
        itemsId.add(currentList.getId());
        for (ShoppingList til : lotOpenList) {
            itemsId.add(til.getId());
        }
        String queryItemsIn = sqlInList(itemsId);
        String strQueryLotAb = "";

        // not checked
        ArrayList<Product> allItems = new ArrayList<Product>();
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " INNER JOIN shopping_list ON product_user.id_shopping_list = shopping_list.id" +
                " WHERE product_user.is_checked = 0 AND product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.is_deleted = 0" +
                " ORDER BY shopping_list.is_active desc, shopping_list.name COLLATE UNICODE, product_user.name COLLATE UNICODE";
        ArrayList<Product> lotCategory = productService.getByQuery(strQueryLotAb);
        allItems.addAll(lotCategory);

        // checked
        strQueryLotAb = "SELECT product_user.* FROM product_user" +
                " WHERE product_user.is_checked = 1 AND product_user.id_shopping_list IN " + queryItemsIn +
                " AND product_user.is_deleted = 0" +
                " ORDER BY product_user.name COLLATE UNICODE";
        ArrayList<Product> lotCheckedAb = productService.getByQuery(strQueryLotAb);

        // tạo danh sách sắp xếp đúng
        allItems.addAll(lotCheckedAb);
        return allItems;
    }

    /**
     * Builds the shopping-mode rows for the abc sort. Products with a name are split into checked,
     * snoozed (snooze date after now, with no margin) and active. Active rows come first without
     * headers. A snoozed header and its rows follow only when something is snoozed. The cart
     * header is always added, even for an empty cart.
     */
    public final ArrayList<Object> getDataShoppingModeSortByABC(ShoppingList currentList, ArrayList<ShoppingList> lotOpenList) {
        ArrayList<Product> listByName = getProductsSortByABC(currentList, lotOpenList);
        ArrayList<Product> listAddedCat = new ArrayList<Product>();
        ArrayList<Product> listChecked = new ArrayList<Product>();
        ArrayList<Product> listSnoozed = new ArrayList<Product>();
        for (Product item : listByName) {
            if (StringUtils.isNotEmpty(item.getName())) {
                if (item.isChecked()) {
                    listChecked.add(item);
                } else {
                    if (item.getSnoozeDate().after(new Date())) {
                        listSnoozed.add(item);
                    } else {
                        listAddedCat.add(item);
                    }
                }
            }
        }

        // The new list is a copy of the active products, so the headers added below do not change
        // listAddedCat.
        ArrayList<Object> listItems = new ArrayList<Object>(listAddedCat);
        if (listSnoozed.size() > 0) {
            Double subTotal = calculatePrice(listSnoozed);
            String headerSnooze;
            // A zero subtotal leaves out the price part. Otherwise the snoozed title is followed
            // by the currency symbol and the formatted subtotal.
            if(subTotal == 0) {
                headerSnooze = mContext.getString(R.string.shopping_til_header_snoozed, listSnoozed.size());
            }else {
                headerSnooze = String.format(
                        "%s: %s%s",
                        mContext.getString(R.string.shopping_til_header_snoozed, listSnoozed.size()),
                        AppUtils.getCurrencySymbol(mContext),
                        AppUtils.doubleToStringFormat(subTotal)
                );
            }
            // header type 2: snoozed items
            listItems.add(new HeaderSection(headerSnooze, 2));
            listItems.addAll(listSnoozed);
        }

        Double subTotal = calculatePrice(listChecked);
        String nameOfTil;
        // Example: two checked products with subtotal 0 give the cart title followed by " (2)". A
        // nonzero subtotal adds ": ", the currency symbol and the formatted amount.
        if(subTotal == 0) {
            nameOfTil = String.format("%s (%s)", mContext.getString(R.string.abc_cart), listChecked.size());
        }else {
            nameOfTil = String.format(
                    "%s (%s): %s%s",
                    mContext.getString(R.string.abc_cart), listChecked.size(),
                    AppUtils.getCurrencySymbol(mContext),
                    AppUtils.doubleToStringFormat(subTotal)
            );
        }
        // header type 3: checked items
        listItems.add(new HeaderSection(nameOfTil, 3));
        listItems.addAll(listChecked);
        return listItems;
    }

    /**
     * Builds the shopping-mode rows with category headers. isSortOrder picks manual or abc order
     * inside categories. Rows are split as in getDataShoppingModeSortByABC. Active products get a
     * type 0 header with the category name whenever the category id changes, starting from the
     * default id, so leading uncategorised products have no header. Snoozed and cart sections
     * follow in the same way.
     */
    public final ArrayList<Object> getDataShoppingModeSortCategory(ShoppingList currentList, ArrayList<ShoppingList> lotOpenList, boolean isSortOrder) {
        ArrayList<Object> listItems = new ArrayList<Object>();
        ArrayList<Product> allCatAB = new ArrayList<Product>();

        if(isSortOrder) {
            // sort by category
            allCatAB = getProductsSortByCategoryAndManual(currentList, lotOpenList);
        }else {
            // sort by catetogry and ab
            allCatAB = getProductsSortByCategoryAndABC(currentList, lotOpenList);
        }

        // active
        ArrayList<Product> listChecked = new ArrayList<Product>();
        ArrayList<Product> listActive = new ArrayList<Product>();
        ArrayList<Product> listSnoozed = new ArrayList<Product>();
        for (Product item : allCatAB) {
            if (StringUtils.isNotEmpty(item.getName())) {
                if (item.isChecked()) {
                    listChecked.add(item);
                } else {
                    if (item.getSnoozeDate().after(new Date())){
                        listSnoozed.add(item);
                    }else {
                        listActive.add(item);
                    }
                }
            }
        }

        if (listActive.size() > 0) {
            CategoryService categoryService = new CategoryService(mContext);
            String categoryName = AppUtils.DEFAULT_CATEGORY_ID;
            String categoryId = "";
            for (Product item : listActive) {
                // A header is added only when the id differs from the previous product's id. A
                // category that appears twice apart gets two headers.
                if (!TextUtils.equals(item.getCategory().getId(), categoryName)) {
                    Category category = categoryService.getCategoryByID(item.getCategory().getId());
                    // header type 0: category
                    listItems.add(new HeaderSection(category.getName(), 0));
                    categoryId = item.getCategory().getId();
                    categoryName = categoryId;
                }

                // add item
                listItems.add(item);
            }
        }

        // The snoozed section is added only when something is snoozed. Its title gains the
        // currency and subtotal only when the subtotal is not zero.
        if (listSnoozed.size() > 0) {
            Double subTotal = calculatePrice(listSnoozed);
            String headerSnooze;
            if(subTotal == 0) {
                headerSnooze = mContext.getString(R.string.shopping_til_header_snoozed, listSnoozed.size());
            }else {
                headerSnooze = String.format(
                        "%s: %s%s",
                        mContext.getString(R.string.shopping_til_header_snoozed, listSnoozed.size()),
                        AppUtils.getCurrencySymbol(mContext),
                        AppUtils.doubleToStringFormat(subTotal)
                );
            }
            listItems.add(new HeaderSection(headerSnooze, 2));
            listItems.addAll(listSnoozed);
        }

        // checked
        Double subTotal = calculatePrice(listChecked);
        String nameOfTil;
        if(subTotal == 0) {
            nameOfTil = String.format("%s (%s)", mContext.getString(R.string.abc_cart), listChecked.size());
        }else {
            nameOfTil = String.format(
                    "%s (%s): %s%s",
                    mContext.getString(R.string.abc_cart), listChecked.size(),
                    AppUtils.getCurrencySymbol(mContext),
                    AppUtils.doubleToStringFormat(subTotal)
            );
        }
        listItems.add(new HeaderSection(nameOfTil, 3));
        listItems.addAll(listChecked);
        return listItems;
    }

    public ArrayList<Product> getPantryListItems() {
        ProductService productService = new ProductService(mContext);
        return productService.getItemsPantry();
    }

    public ArrayList<ItemHistory> getBoughtItems() {
        HistoryService historyService = new HistoryService(mContext);
        return historyService.getItemsBought();
    }

    /**
     * String.valueOf turns null into the text "null" before quoting. sqlEscapeString wraps the
     * value in single quotes and doubles any quote inside it, so a value O'Brien becomes
     * 'O''Brien'.
     */
    private static String sqlLiteral(String value) {
        return DatabaseUtils.sqlEscapeString(String.valueOf(value));
    }

    /**
     * Joins the quoted values with commas inside parentheses. For example, ids a and b give
     * ('a','b'), and an empty list would give ().
     */
    private static String sqlInList(ArrayList<String> values) {
        StringBuilder builder = new StringBuilder("(");
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) builder.append(",");
            builder.append(sqlLiteral(values.get(i)));
        }
        return builder.append(")").toString();
    }
}
