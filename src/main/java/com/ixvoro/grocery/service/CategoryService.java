package com.ixvoro.grocery.service;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.grocery.model.dao.CategoryDao;
import com.ixvoro.grocery.model.dao.OrderCategoryDao;
import com.ixvoro.grocery.model.dao.ShoppingListDao;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Categories and their order on each shopping list (order_category rows, id
 * "<listId>-<categoryId>"). The default category (AppUtils.DEFAULT_CATEGORY_ID, empty name) is
 * not stored: lookups of its id or name give it, and getAllCategory leaves it out.
 */
public class CategoryService extends GenericService {

    public static final String TAG = "CategoryService";
    public final CategoryDao mCategoryDao;
    public final OrderCategoryDao mOrderCategoryDao;

    public CategoryService(Context context) {
        super(context);
        mCategoryDao = new CategoryDao(context);
        mOrderCategoryDao = new OrderCategoryDao(context);
    }

    /**
     * With no extra argument the category is marked dirty and stamped now; with any argument it
     * is stored as given (sync).
     */
    public void create(Category category, boolean... isSync) {
        if (isSync.length == 0) {
            category.setDirty(true);
            category.setUpdated(new Date().getTime());
        }
        mCategoryDao.create(category);
    }

    public void update(Category category, boolean... isSync) {
        if (isSync.length == 0) {
            category.setDirty(true);
            category.setUpdated(new Date().getTime());
        }
        mCategoryDao.update(category);
    }

    public void delete(Category category) {
        mCategoryDao.delete(category);
    }

    /**
     * Soft delete of the category and of its order rows, so its products fall back to the
     * default category on the lists.
     */
    public void markDeleted(Category category) {
        category.setDeleted(true);
        update(category);
        for (OrderCategory orderCategory : mOrderCategoryDao.fetchAll()) {
            if (TextUtils.equals(orderCategory.getCategory().getId(), category.getId())) {
                orderCategory.setDeleted(true);
                updateOrder(orderCategory);
            }
        }
    }

    public int countById(String id) {
        return mCategoryDao.countByID(id);
    }

    public ArrayList<Category> getRecordDirty() {
        return mCategoryDao.findRecordDirty();
    }

    public Category initCategoryDefault() {
        Category category = new Category();
        category.setId(AppUtils.DEFAULT_CATEGORY_ID);
        category.setName(AppUtils.DEFAULT_CATEGORY_NAME);
        return category;
    }

    /**
     * Returns the live category of that name, creating it when there is none. A new category goes
     * last in the order, and last on every shopping list.
     */
    public Category createCategory(String name) {
        Category category = getCategoryByName(name);
        if (StringUtils.isNotEmpty(category.getId())) {
            return category;
        }
        category = new Category();
        category.setId(UUID.randomUUID().toString());
        category.setName(name);
        category.setOrderView(getDataDisplayInventory().size());
        create(category);
        for (ShoppingList shoppingList : new ShoppingListDao(mContext).fetchAll()) {
            createOrder(newOrder(shoppingList, category, category.getOrderView()));
        }
        return category;
    }

    /**
     * True when no live category, the default one included, has this name.
     */
    public boolean isNotExist(String name) {
        return StringUtils.isEmpty(getCategoryByName(name).getId());
    }

    /**
     * The stored categories by name, without the default one.
     */
    public ArrayList<Category> getAllCategory() {
        return mCategoryDao.fetchAll();
    }

    /**
     * Never null: an unknown name gives an empty Category.
     */
    public Category getCategoryByName(String name) {
        if (TextUtils.equals(name, AppUtils.DEFAULT_CATEGORY_NAME)) {
            return initCategoryDefault();
        }
        return mCategoryDao.findByName(name);
    }

    /**
     * Never null: an unknown id gives an empty Category.
     */
    public Category getCategoryByID(String id) {
        if (TextUtils.equals(id, AppUtils.DEFAULT_CATEGORY_ID)) {
            return initCategoryDefault();
        }
        return mCategoryDao.findById(id);
    }

    /**
     * The stored categories in their order (order_view).
     */
    public ArrayList<Category> getDataDisplayInventory() {
        return mCategoryDao.findByQuery("SELECT * FROM category WHERE is_deleted = 0 ORDER BY order_view, name COLLATE UNICODE");
    }

    public int countOrderById(String id) {
        return mOrderCategoryDao.countByID(id);
    }

    public void createOrder(OrderCategory orderCategory, boolean... isSync) {
        if (isSync.length == 0) {
            orderCategory.setDirty(true);
            orderCategory.setUpdated(new Date().getTime());
        }
        mOrderCategoryDao.create(orderCategory);
    }

    public void updateOrder(OrderCategory orderCategory, boolean... isSync) {
        if (isSync.length == 0) {
            orderCategory.setDirty(true);
            orderCategory.setUpdated(new Date().getTime());
        }
        mOrderCategoryDao.update(orderCategory);
    }

    public void deleteOrder(OrderCategory orderCategory) {
        mOrderCategoryDao.delete(orderCategory);
    }

    public ArrayList<OrderCategory> getRecordOrderDirty() {
        return mOrderCategoryDao.findRecordDirty();
    }

    /**
     * Gives a new list one order row per stored category, in the categories' order.
     */
    public void createOrderAfterCreatedShopping(ShoppingList shoppingList) {
        ArrayList<Category> categories = getDataDisplayInventory();
        for (int i = 0; i < categories.size(); i++) {
            createOrder(newOrder(shoppingList, categories.get(i), i));
        }
    }

    /**
     * Soft-deletes the order rows of a deleted list.
     */
    public void deleteOrderAfterDeletedShopping(ShoppingList shoppingList) {
        for (OrderCategory orderCategory : mOrderCategoryDao.fetchAll()) {
            if (TextUtils.equals(orderCategory.getShoppingList().getId(), shoppingList.getId())) {
                orderCategory.setDeleted(true);
                updateOrder(orderCategory);
            }
        }
    }

    /**
     * The live order rows of a shopping list in their order, each holding its full category.
     * Rows whose category is gone are left out.
     */
    public ArrayList<OrderCategory> getOrderOfList(ShoppingList shoppingList) {
        ArrayList<OrderCategory> result = new ArrayList<>();
        for (OrderCategory orderCategory : mOrderCategoryDao.fetchAll()) {
            Category category = getCategoryByID(orderCategory.getCategory().getId());
            if (TextUtils.equals(orderCategory.getShoppingList().getId(), shoppingList.getId())
                    && StringUtils.isNotEmpty(category.getId())) {
                orderCategory.setCategory(category);
                result.add(orderCategory);
            }
        }
        result.sort((a, b) -> Integer.compare(a.getOrderView(), b.getOrderView()));
        return result;
    }

    private static OrderCategory newOrder(ShoppingList shoppingList, Category category, int order) {
        return new OrderCategory(shoppingList.getId() + "-" + category.getId(), order, category,
                shoppingList, false, new Date().getTime(), true);
    }
}
