package com.ixvoro.grocery.service;

import android.content.Context;
import android.text.TextUtils;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.dao.PantryListDao;
import com.ixvoro.grocery.model.dao.ProductDao;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

import org.apache.commons.lang3.StringUtils;

/**
 * Service for pantry lists and the products in them, on the model of ShoppingListService.
 */
public class PantryListService extends GenericService {

    public static final String TAG = "PantryListService";
    public final PantryListDao mPantryListDao;

    public PantryListService(Context context) {
        super(context);
        mPantryListDao = new PantryListDao(context);
    }

    /**
     * With no extra argument the list is marked dirty and stamped now; with any argument it is
     * stored as given (sync).
     */
    public void create(PantryList pantryList, boolean... isSync) {
        if (isSync.length == 0) {
            pantryList.setDirty(true);
            pantryList.setUpdated(new Date().getTime());
        }
        mPantryListDao.create(pantryList);
    }

    public void update(PantryList pantryList, boolean... isSync) {
        if (isSync.length == 0) {
            pantryList.setDirty(true);
            pantryList.setUpdated(new Date().getTime());
        }
        mPantryListDao.update(pantryList);
    }

    public void delete(PantryList pantryList) {
        mPantryListDao.delete(pantryList);
    }

    public int countById(String id) {
        return mPantryListDao.countByID(id);
    }

    public ArrayList<PantryList> getRecordDirty() {
        return mPantryListDao.findRecordDirty();
    }

    public ArrayList<PantryList> getAllList() {
        return mPantryListDao.fetchAll();
    }

    /**
     * The active list; else the first list, made active; else a new list named after the pantry
     * screen, as ShoppingListService.getListActive does for shopping lists.
     */
    public PantryList getListActive() {
        ArrayList<PantryList> allLists = getAllList();
        for (PantryList pantryList : allLists) {
            if (pantryList.isActive()) return pantryList;
        }
        if (allLists.size() != 0) {
            allLists.get(0).setActive(true);
            update(allLists.get(0));
            return allLists.get(0);
        }
        return createPantryList(mContext.getString(R.string.drawer_pantry));
    }

    /**
     * Makes the list of that name the only active one.
     */
    public void activeList(String name) {
        for (PantryList pantryList : getAllList()) {
            pantryList.setActive(TextUtils.equals(pantryList.getName(), name));
            update(pantryList);
        }
    }

    /**
     * New lists start active.
     */
    public PantryList createPantryList(String name) {
        PantryList pantryList = new PantryList();
        pantryList.setId(UUID.randomUUID().toString());
        pantryList.setName(name);
        pantryList.setActive(true);
        create(pantryList);
        return pantryList;
    }

    /**
     * True when the name is not empty and no live list has it yet.
     */
    public boolean checkBeforeUpdateList(String name) {
        return !StringUtils.isEmpty(name) && StringUtils.isEmpty(mPantryListDao.findByName(name).getId());
    }

    public ArrayList<Product> getAllProduct(PantryList pantryList) {
        return new ProductDao(mContext).findByPantryID(pantryList.getId());
    }

    /**
     * Puts a history item into the pantry list, taking its quantity, unit, price, note, category
     * and image. A product of the same name already in that list is updated instead.
     */
    public void historyToPantry(ItemHistory history, PantryList pantryList) {
        Product product = new Product();
        product.setName(history.getName());
        product.setQuantity(history.getQuantity());
        product.setUnit(history.getUnit());
        product.setUnitPrice(history.getUnitPrice());
        product.setNote(history.getNote());
        product.setCategory(history.getCategory());
        if (StringUtils.isNotEmpty(history.getProductImage().getId())) {
            product.setProductImage(history.getProductImage());
        }
        putInPantry(product, pantryList);
    }

    /**
     * Moves bought products from the cart into the pantry list. Each one is stored there as a
     * pantry product, and the list item is deleted.
     */
    public void cartToPantry(PantryList pantryList, ArrayList<Product> products) {
        ProductService productService = new ProductService(mContext);
        for (Product item : products) {
            if (StringUtils.isEmpty(item.getName())) continue;
            Product product = new Product();
            product.setName(item.getName());
            product.setQuantity(item.getQuantity());
            product.setUnit(item.getUnit());
            product.setUnitPrice(item.getUnitPrice());
            product.setNote(item.getNote());
            product.setCategory(item.getCategory());
            product.setProductImage(item.getProductImage());
            putInPantry(product, pantryList);
            productService.deleteProductFromList(item);
        }
    }

    private void putInPantry(Product values, PantryList pantryList) {
        ProductService productService = new ProductService(mContext);
        for (Product product : getAllProduct(pantryList)) {
            if (TextUtils.equals(product.getName(), values.getName())) {
                product.setQuantity(values.getQuantity());
                product.setUnit(values.getUnit());
                product.setUnitPrice(values.getUnitPrice());
                product.setNote(values.getNote());
                product.setCategory(values.getCategory());
                if (values.getProductImage() != null) product.setProductImage(values.getProductImage());
                productService.update(product);
                return;
            }
        }
        values.setId(UUID.randomUUID().toString());
        values.setPantryList(pantryList);
        values.setShoppingList(new ShoppingList());
        productService.create(values);
    }
}
