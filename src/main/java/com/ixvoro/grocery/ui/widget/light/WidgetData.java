/*
 * Bridges the widget classes to the app's list and product services. init checks the database and
 * builds both services, and every other method goes through the fields it sets, so it must run
 * first. List ids come from WidgetOptions.
 */
package com.ixvoro.grocery.ui.widget.light;

import android.content.Context;

import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.util.ArrayList;

public class WidgetData {
    public ShoppingListService mShoppingListService;
    public ProductService mProductService;
    public Context mContext;

    public void init(Context context) {
        SQLiteHelper.checkAndInitDB(context);
        mContext = context;
        mShoppingListService = new ShoppingListService(context);
        mProductService = new ProductService(context);
    }

    /**
     * Reads the list id stored for this widget, hands that list to activeShopping, and stores
     * SHOPPING_ACTIVE under LAST_FRAGMENT_ACTIVE before the caller launches the app.
     */
    public void saveBeforeOpenApp(int widgetId) {
        String idx = WidgetOptions.getListIdx(mContext, widgetId);
        ShoppingList shoppingList = mShoppingListService.getByID(idx);
        mShoppingListService.activeShopping(shoppingList);

        PrefManager pref = new PrefManager(mContext);
        pref.putString("LAST_FRAGMENT_ACTIVE", "SHOPPING_ACTIVE");
    }

    public void changeProduct(String productId) {
        Product product = mProductService.findProductById(productId);
        // Flips the flag, so a checked product becomes unchecked and the reverse, then saves it
        // and refreshes the check-list widget.
        product.setChecked(!product.isChecked());
        mProductService.updateProduct(product);
        AppUtils.refreshCheckListWidget(mContext);
    }

    public ArrayList<Product> getAllProducts(String listId) {
        ShoppingList shoppingList = mShoppingListService.getByID(listId);
        return mShoppingListService.getDataWidget(shoppingList);
    }

    public ArrayList<ShoppingList> getLists() {
        return mShoppingListService.getAllList();
    }
}
