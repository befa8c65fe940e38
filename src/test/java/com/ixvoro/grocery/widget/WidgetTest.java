/*
 * Exercises the light and dark home-screen widgets against a fresh database that holds two lists:
 * Party, with Milk (quantity 2) and Bread (quantity 1), and an empty Week. runJobs drives one
 * provider by sending it broadcasts through send. It checks the widget's title through the shadow
 * widget manager and its rows through rows, which builds the matching RemoteViewsService and
 * renders each factory row. Both tests share one scenario and differ only in provider, service,
 * layout and the extra key that carries the widget id. The steps run in order, and each relies on
 * the list position and checked state left by the one before.
 */
package com.ixvoro.grocery.widget;

import static com.ixvoro.grocery.AppTestSupport.freshDatabase;
import static com.ixvoro.grocery.AppTestSupport.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.common.PrefManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

/** Jobs 8-9: the light and dark home-screen widgets, driven through their broadcasts and services. */
@RunWith(RobolectricTestRunner.class)
public class WidgetTest {
    private Application app;
    private ShoppingListService lists;
    private ProductService products;
    private ShadowAppWidgetManager widgets;
    /**
     * Kept so that clicks can name Milk's id and the test can reload Milk to read its checked
     * state.
     */
    private Product milk;

    @Before
    public void setUp() {
        app = freshDatabase();
        lists = new ShoppingListService(app);
        products = new ProductService(app);
        // Party is created before Week, and only Party gets products, so Week shows no rows.
        ShoppingList party = lists.createShoppingList("Party");
        lists.createShoppingList("Week");
        milk = product("Milk", 2, party);
        product("Bread", 1, party);
        // The shadow manager creates widgets and returns the views each was last given.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    /**
     * Builds and stores a product with a random id; the first row checks expect it unchecked.
     */
    private Product product(String name, double quantity, ShoppingList list) {
        Product product = new Product();
        product.setId(UUID.randomUUID().toString());
        product.setName(name);
        product.setQuantity(quantity);
        product.setShoppingList(list);
        products.create(product);
        return product;
    }

    /**
     * A null idExtra sends no widget id, as the reset and update actions do; productId travels
     * under the PRODUCT key.
     */
    private void send(Class<? extends AppWidgetProvider> provider, String action, String idExtra, int id, String productId) {
        Intent intent = new Intent(action).setComponent(new ComponentName(app, provider));
        if (idExtra != null) intent.putExtra(idExtra, id);
        if (productId != null) intent.putExtra("PRODUCT", productId);
        app.sendBroadcast(intent);
        idle();
    }

    private String title(int id) {
        // Reads the list name from the views the provider last pushed for this widget id.
        return ((TextView) widgets.getViewFor(id).findViewById(R.id.widget_list_name)).getText().toString();
    }

    /** The rows the widget's service gives for it, as they read, a struck-through one in ~. */
    private ArrayList<String> rows(Class<? extends RemoteViewsService> service, String idExtra, int id) {
        Intent intent = new Intent(app, service).putExtra(idExtra, id);
        // Fails unless the manifest guards the service with the permission that widget hosts need
        // to bind it.
        assertEquals("android.permission.BIND_REMOTEVIEWS", app.getPackageManager().resolveService(intent, 0).serviceInfo.permission);
        RemoteViewsService.RemoteViewsFactory factory = Robolectric.buildService(service, intent).create().get().onGetViewFactory(intent);
        // The factory reloads before getCount, so the rows reflect the latest toggle.
        factory.onDataSetChanged();
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < factory.getCount(); i++) {
            // Each row's RemoteViews is inflated into real views under a throwaway parent so that
            // its text and paint flags can be read.
            TextView text = factory.getViewAt(i).apply(app, new FrameLayout(app)).findViewById(R.id.text_content);
            boolean struck = (text.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0;
            out.add((struck ? "~" : "") + text.getText());
        }
        // Sorting makes the comparison independent of the factory's row order; a quantity of 2
        // reads "Milk (2.0)", while Bread shows no quantity.
        Collections.sort(out);
        return out;
    }

    private void runJobs(Class<? extends AppWidgetProvider> provider, Class<? extends RemoteViewsService> service,
                         int layout, String idExtra) {
        int id = widgets.createWidget(provider, layout);
        send(provider, "com.ixvoro.grocery.list.intent.action.WIDGET_RESET", null, 0, null);
        assertEquals("Party", title(id));
        assertEquals("[Bread, Milk (2.0)]", rows(service, idExtra, id).toString());

        // The first click checks Milk and drops it from the rows; the second click unchecks it and
        // it returns.
        send(provider, "WIDGET_CLICK_ITEM", idExtra, id, milk.getId());
        assertTrue(products.findProductById(milk.getId()).isChecked());
        assertEquals("[Bread]", rows(service, idExtra, id).toString());
        send(provider, "WIDGET_CLICK_ITEM", idExtra, id, milk.getId());
        assertFalse(products.findProductById(milk.getId()).isChecked());
        assertEquals("[Bread, Milk (2.0)]", rows(service, idExtra, id).toString());

        // From Party, two steps forward land on Week and one step back returns to Party; the final
        // step leaves Week showing for the open-app check.
        send(provider, "WIDGET_NEXT_LIST", idExtra, id, null);
        send(provider, "WIDGET_NEXT_LIST", idExtra, id, null);
        assertEquals("Week", title(id));
        assertEquals("[]", rows(service, idExtra, id).toString());
        send(provider, "WIDGET_PREV_LIST", idExtra, id, null);
        assertEquals("Party", title(id));
        send(provider, "WIDGET_NEXT_LIST", idExtra, id, null);

        // Opening the app makes the widget's list, Week, the active one, records the shopping
        // screen as the last fragment and starts the package's launch activity.
        send(provider, "WIDGET_OPEN_APP", idExtra, id, null);
        assertEquals("Week", lists.getListActive().getName());
        assertEquals("SHOPPING_ACTIVE", new PrefManager(app).getString("LAST_FRAGMENT_ACTIVE", ""));
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(), launch.getComponent());

        // The reset brings the widget back to Party even though Week was showing.
        send(provider, "com.ixvoro.grocery.list.intent.action.WIDGET_RESET", null, 0, null);
        assertEquals("Party", title(id));
        assertEquals("[Bread, Milk (2.0)]", rows(service, idExtra, id).toString());

        // Renaming the list in the database and then sending the update action shows the new name
        // without a reset.
        ShoppingList party = lists.getListByName("Party");
        party.setName("Picnic");
        lists.updateList(party);
        send(provider, "com.ixvoro.grocery.list.intent.action.WIDGET_UPDATE", null, 0, null);
        assertEquals("Picnic", title(id));
    }

    @Test
    public void lightWidgetShowsTogglesAndSwitchesLists() {
        // The light widget passes its id under the platform's standard widget id extra.
        runJobs(com.ixvoro.grocery.ui.widget.light.WidgetProvider.class, com.ixvoro.grocery.ui.widget.light.WidgetService.class,
                R.layout.widget, AppWidgetManager.EXTRA_APPWIDGET_ID);
    }

    @Test
    public void darkWidgetShowsTogglesAndSwitchesLists() {
        // The dark widget passes its id under its own extra key.
        runJobs(com.ixvoro.grocery.ui.widget.dark.WidgetProvider.class, com.ixvoro.grocery.ui.widget.dark.WidgetService.class,
                R.layout.widget_dark, "appWidgetDarkId");
    }
}
