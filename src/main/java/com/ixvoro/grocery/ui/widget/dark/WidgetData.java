/*
 * Wraps the shopping-list and product services for the dark widget. init opens the database and
 * builds both services. After that, the other methods look up lists, load a list's widget rows,
 * flip a product's checked flag, or mark a list active before the app is opened.
 */
package com.ixvoro.grocery.ui.widget.dark;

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
    public Context mContext;
    public ShoppingListService mShoppingListService;
    public ProductService mProductService;

    /**
     * Must run before any other method here, because every one of them uses the services or
     * context set in it. The database check comes first so the services are built on an
     * initialised database.
     */
    public void init(Context context) {
        SQLiteHelper.checkAndInitDB(context);
        mShoppingListService = new ShoppingListService(context);
        mProductService = new ProductService(context);
        this.mContext = context;
    }

    public void saveBeforeOpenApp(int appWidgetId) {
        // The list id comes from this widget's stored option, so the list marked active is the one
        // the widget is showing.
        String listIdx = WidgetOptions.getListIdx(mContext, appWidgetId);
        ShoppingList list = mShoppingListService.getByID(listIdx);
        mShoppingListService.activeShopping(list);
        PrefManager pre = new PrefManager(mContext);
        pre.putString("LAST_FRAGMENT_ACTIVE", "SHOPPING_ACTIVE");
    }

    public void changeProduct(String productIdx) {
        Product product = mProductService.findProductById(productIdx);
        // Flips the checked state and saves it, then asks the check-list widget to redraw so the
        // row's strike-through matches.
        product.setChecked(!product.isChecked());
        mProductService.updateProduct(product);
        AppUtils.refreshCheckListWidget(mContext);
    }

    public ArrayList<Product> getAllProducts(String listIdx) {
        ShoppingList list = mShoppingListService.getByID(listIdx);
        return mShoppingListService.getDataWidget(list);
    }

    public ArrayList<ShoppingList> getLists() {
        return mShoppingListService.getAllList();
    }

}
