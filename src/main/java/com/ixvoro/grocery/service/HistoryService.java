/*
 * Keeps the shopping-item history: each history record holds a name, quantity, unit, price, note,
 * category and optional image, read and written through ItemHistoryDao. Writes go through create
 * and update, which stamp the dirty flag and update time unless an extra argument is passed. Reads
 * return non-deleted rows sorted by name or grouped by category. The grouped list has header rows
 * inserted for the user's sort preference. Helper methods build the display strings for one item's
 * quantity, content and description, and shared products are merged into history by name.
 */
package com.ixvoro.grocery.service;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.grocery.model.dao.ItemHistoryDao;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

public class HistoryService extends GenericService {
    public final String TAG = HistoryService.class.getSimpleName();
    public Context mContext;
    public ItemHistoryDao mHistoryDao;

    public HistoryService(Context context) {
        super(context);
        this.mContext = context;
        mHistoryDao = new ItemHistoryDao(context);
    }

    /**
     * With no extra argument the record is marked dirty and stamped with the current time in
     * milliseconds. Passing any boolean, even false, skips both and stores the record as given.
     */
    public void create(ItemHistory itemHistory, boolean... args) {
        if (args.length == 0) {
            itemHistory.setDirty(true);
            itemHistory.setUpdated(new Date().getTime());
        }
        mHistoryDao.create(itemHistory);
    }

    public void update(ItemHistory itemHistory, boolean... args) {
        if (args.length == 0) {
            itemHistory.setDirty(true);
            itemHistory.setUpdated(new Date().getTime());
        }
        mHistoryDao.update(itemHistory);
    }

    public void delete(ItemHistory itemHistory) {
        mHistoryDao.delete(itemHistory);
    }

    /**
     * Soft delete: the row stays in the table with is_deleted set and goes through update, so it
     * is also marked dirty. The list queries below filter it out by is_deleted = 0.
     */
    public void markDeleted(ItemHistory itemHistory){
        itemHistory.setDeleted(true);
        update(itemHistory);
    }

    public int countById(String itemId) {
        return mHistoryDao.countByID(itemId);
    }

    public void addHistory(String itemName) {
        ItemHistory itemHistory = new ItemHistory();
        itemHistory.setName(itemName);
        itemHistory.setId(UUID.randomUUID().toString());
        create(itemHistory);
    }

    public ItemHistory getById(String idItem) {
        return mHistoryDao.findById(idItem);
    }

    public ItemHistory getByName(String itemName) {
        return mHistoryDao.findByName(itemName);
    }

    /**
     * Returns the non-deleted names in ascending order for suggestions, leaving out null or empty
     * names.
     */
    public ArrayList<String> getAutoComplete() {
        ArrayList<String> nameList = new ArrayList<>();
        ArrayList<ItemHistory> itemHist = getItemsSortByAlphabet();
        for (ItemHistory item : itemHist) {
            if (StringUtils.isNotEmpty(item.getName()))
                nameList.add(item.getName());
        }
        return nameList;
    }

    /**
     * Merges each named product into history by matching on name. When a matching record exists it
     * is overwritten and updated. Otherwise it gets a new UUID and is created.
     */
    public void addDataSharedToHistory(ArrayList<Product> arrProduct) {
        CategoryService categoryService = new CategoryService(mContext);
        String defaultPresetsCategoryName = AppUtils.DEFAULT_CATEGORY_NAME;
        for (Product product : arrProduct) {
            try {
                if (StringUtils.isNotEmpty(product.getName())) {
                    // If any step throws for a product, such as a null category or a null lookup
                    // result, the catch skips that product and goes on to the next one.
                    String categoryName = product.getCategory().getName();
                    Category category =  categoryService.getCategoryByName(categoryName);
                    // Any category other than the default name is passed to createCategory, and
                    // its result replaces the category found by name.
                    if(!categoryName.equals(defaultPresetsCategoryName)){
                        category = categoryService.createCategory(categoryName);
                    }

                    ItemHistory itemHistory = getByName(product.getName());
                    itemHistory.setName(product.getName());
                    itemHistory.setQuantity(product.getQuantity());
                    itemHistory.setUnit(product.getUnit());
                    itemHistory.setUnitPrice(product.getUnitPrice());
                    itemHistory.setNote(product.getNote());
                    itemHistory.setCategory(category);

                    if (StringUtils.isEmpty(itemHistory.getId())) {
                        itemHistory.setId(UUID.randomUUID().toString());
                        create(itemHistory);
                    } else
                        update(itemHistory);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Reads the sort preference. A missing or empty value and "sort_by_category" give the grouped
     * list, "sort_a_to_z" gives ascending names, and any other value gives descending names.
     */
    public ArrayList<ItemHistory> getDataHistory() {
        PrefManager prefManager = new PrefManager(mContext);
        String itemHistoryOption = prefManager.getString("history_sort_item_by", "");
        ArrayList<ItemHistory> itemHistories;
        if (TextUtils.isEmpty(itemHistoryOption) || itemHistoryOption.equals("sort_by_category")) {
            itemHistories = dataSortByCategories();
        } else if (itemHistoryOption.equals("sort_a_to_z")) {
            itemHistories = dataSortByAlphabetically("asc");
        } else
            itemHistories = dataSortByAlphabetically("desc");

        return itemHistories;
    }


    public ArrayList<ItemHistory> getItemsSortByAlphabet() {
        return dataSortByAlphabetically("asc");
    }

    /**
     * Returns null when the record has no image id, when no stored image is found, when its data
     * is empty, or when any exception is thrown, such as the image reference itself being null.
     */
    public ProductImage getPictureForItemHistory(ItemHistory itemHistory) {
        ProductImageService productImageService = new ProductImageService(mContext);
        try {
            String idPicture = itemHistory.getProductImage().getId();
            if (StringUtils.isNotEmpty(idPicture)) {
                ProductImage productImage = productImageService.getPictureByID(idPicture);
                if (productImage == null || productImage.getData().length == 0)
                    return null;
                return productImage;
            }

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Builds a suffix with a leading space, formatting the quantity to at most one decimal. With a
     * unit, a quantity shown as "0" or "1" is written as 1: for example, 2.5 with "kg" gives "
     * (2.5 kg)" and 0 with "kg" gives " (1 kg)". Without a unit, 0 or 1 returns null and 3 gives "
     * (3)". Any exception also returns null.
     */
    public String getTxtQtyUnit(ItemHistory itemHist) {
        String curAction = " (";
        try {
            DecimalFormat decimalFormat = new DecimalFormat("0.#");
            String strQty = decimalFormat.format(itemHist.getQuantity());
            if (!TextUtils.isEmpty(itemHist.getUnit())) {
                if (TextUtils.equals(strQty, "0") || TextUtils.equals(strQty, "1"))
                    curAction += 1 + " " + itemHist.getUnit() + ")";
                else
                    curAction += strQty + " " + itemHist.getUnit() + ")";

            } else {
                if (TextUtils.equals(strQty, "0") || TextUtils.equals(strQty, "1"))
                    return null;
                else
                    curAction += strQty + ")";
            }
            return curAction;

        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Unlike getTxtQtyUnit, this keeps up to two decimals and always starts with the name. For
     * example, "Milk" with 2 and "L" gives "Milk (2 L)", while "Milk" with 1 and no unit gives
     * just "Milk". The name is trimmed and newlines become spaces. A null name throws here, before
     * the try block.
     */
    public String getContentforItem(ItemHistory itemHist) {
        String name = itemHist.getName().trim();
        name = name.replace("\n", " ");

        try {
            String content = name;
            DecimalFormat decimalFormat = new DecimalFormat("0.##");
            String strQty = decimalFormat.format(itemHist.getQuantity());

            if (TextUtils.isEmpty(itemHist.getUnit())) {
                if (TextUtils.equals(strQty, "0") || TextUtils.equals(strQty, "1"))
                    content = name;
                else
                    content = name + " (" + strQty + ")";

            } else {
                if (TextUtils.equals(strQty, "0") || TextUtils.equals(strQty, "1"))
                    content = name + " (" + 1 + " " + itemHist.getUnit() + ")";
                else
                    content = name + " (" + strQty + " " + itemHist.getUnit() + ")";
            }
            return content;

        } catch (Exception e) {
        }
        return name;
    }


    /**
     * Joins the currency-prefixed price, only when the price is non-zero, with the note, using " -
     * " between them. If only one of the two is present, that part is returned alone. With
     * neither, or on any exception, the result is empty.
     */
    public String getDescriptionForItem(ItemHistory itemHist) {
        String description = "";
        try {
            if (itemHist.getPrice() != 0) {
                String price = AppUtils.getCurrencySymbol(mContext) + AppUtils.doubleToStringFormat(itemHist.getPrice());
                description = price;
            }

            if (StringUtils.isNotEmpty(itemHist.getNote())) {
                if (description.equals(""))
                    description = itemHist.getNote();
                else
                    description += " - " + itemHist.getNote();
            }

        } catch (Exception e) {
            String warningStr = String.format("[%s]: %s", "getDescriptionForItem", e.getMessage());
            return "";
        }
        return description;
    }

    /**
     * The type string is appended directly after COLLATE UNICODE, so callers pass "asc" or "desc".
     */
    public ArrayList<ItemHistory> dataSortByAlphabetically(String type) {
        String sqlQuery = "SELECT * FROM product_history WHERE is_deleted = 0 ORDER BY name COLLATE UNICODE " + type;
        return mHistoryDao.findByQuery(sqlQuery);
    }

    /**
     * Returns items without a live category first, each given a default Category, followed by the
     * categorised items. The categorised items are ordered by category name and then by item name,
     * with a header row before each category.
     */
    public final ArrayList<ItemHistory> dataSortByCategories() {
        CategoryService categoryService = new CategoryService(mContext);
        ArrayList<ItemHistory> sortedList = new ArrayList<>();
        // The inner join drops items whose category is missing or soft-deleted. Those items are
        // picked up later by comparing ids against itemIdArr.
        ArrayList<ItemHistory> arrHavingCat = mHistoryDao.findByQuery("SELECT product_history.* FROM product_history INNER JOIN category ON id_category = category.id AND category.is_deleted = 0 WHERE product_history.is_deleted = 0 ORDER BY category.name asc,product_history.name COLLATE UNICODE");
        ArrayList<String> itemIdArr = new ArrayList<>();
        for (ItemHistory itemHistory : arrHavingCat) {
            itemIdArr.add(itemHistory.getId());
        }

        if (arrHavingCat.size() != 0) {
            // A header row is an ItemHistory holding only a category, with no id or name.
            ItemHistory ipCategory = new ItemHistory();
            Category category = categoryService.getCategoryByID(arrHavingCat.get(0).getCategory().getId());
            ipCategory.setCategory(category);
            arrHavingCat.add(0, ipCategory);

            int size = arrHavingCat.size();
            // For example, A(X), B(X), C(Y) starts as [hX, A, B, C]. At i=3, C's category Y
            // differs from B's X, so hY is inserted, giving [hX, A, B, hY, C]. The size grows by
            // one, so the loop still reaches C at i=4.
            for (int i = 1; i < size; i++) {
                String preCategoryId = arrHavingCat.get(i - 1).getCategory().getId();

                // insert a header item wherever the category changes
                if (!arrHavingCat.get(i).getCategory().getId().equals(preCategoryId)) {
                    ItemHistory ip = new ItemHistory();
                    category =  categoryService.getCategoryByID(arrHavingCat.get(i).getCategory().getId());
                    ip.setCategory(category);
                    arrHavingCat.add(i, ip);
                    size++;
                }

                // Replaces each row's category with the full Category object loaded for the
                // current group. After an insert, this targets the new header itself.
                arrHavingCat.get(i).setCategory(category);
            }
        }

        ArrayList<ItemHistory> arrNonCat = mHistoryDao.findByQuery("SELECT * FROM product_history WHERE is_deleted = 0 ORDER BY name COLLATE UNICODE");
        ArrayList<ItemHistory> listOfNoCategory = new ArrayList<>();
        for (ItemHistory itemHistory : arrNonCat) {
            if (!itemIdArr.contains(itemHistory.getId())) {
                listOfNoCategory.add(itemHistory);
            }
        }

        Category defaultItemCategory = new Category();
        defaultItemCategory.setId(AppUtils.DEFAULT_CATEGORY_ID);
        defaultItemCategory.setName(AppUtils.DEFAULT_CATEGORY_NAME);

        for (ItemHistory itemHistory : listOfNoCategory) {
            itemHistory.setCategory(defaultItemCategory);
            sortedList.add(itemHistory);
        }

        sortedList.addAll(arrHavingCat);
        return sortedList;
    }


    /**
     * Returns every dirty record. Any id longer than 125 characters is first replaced with a new
     * UUID and saved through update, which marks it dirty again.
     */
    public ArrayList<ItemHistory> getRecordDirty(){
        ArrayList<ItemHistory> result = new ArrayList<>();
        ArrayList<ItemHistory> examples = mHistoryDao.findRecordDirty();
        for (ItemHistory itemHistory : examples){
            if(itemHistory.getId().length() > 125) {
                itemHistory.setId(UUID.randomUUID().toString());
                update(itemHistory);
            }
            result.add(itemHistory);
        }
        return result;
    }

    public ArrayList<ItemHistory> getItemsBought(){
        return mHistoryDao.findItemBought();
    }

    public int countByPicture(String pictureId){
        return mHistoryDao.countByPictureID(pictureId);
    }
}
