/*
 * Supplies the rows of one widget's collection view. The widget id comes from the intent, and
 * onDataSetChanged reloads, through WidgetData, the products of the list id stored for that
 * widget. getCount and getViewAt then render from that cached list. Each row shows the name with
 * its quantity, a checkbox image, strike-through when checked, and a fill-in intent whose extras
 * complete WidgetProvider's item-click template.
 */
package com.ixvoro.grocery.ui.widget.light;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.widget.AdapterView;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;

import java.util.ArrayList;

public class WidgetFactory implements RemoteViewsService.RemoteViewsFactory {
    public static final String TAG = "WidgetFactory";

    public final Context context;

    public ArrayList<Product> itemLists;
    public final int widgetId;

    public WidgetFactory(Context context, Intent intent) {
        this.context = context;
        // Falls back to INVALID_APPWIDGET_ID when the intent carries no id; the list id read later
        // for it then defaults to the empty string.
        widgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
        // A new WidgetData is built on each reload. itemLists stays null until this has run, and
        // getCount depends on it.
        WidgetData data = new WidgetData();
        data.init(context);
        itemLists = data.getAllProducts(WidgetOptions.getListIdx(context, widgetId));
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        return itemLists.size();
    }

    @Override
    public RemoteViews getViewAt(int position) {
        if (position == AdapterView.INVALID_POSITION || position >= itemLists.size()) {
            return null;
        }

        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_item);
        try {
            final Product item = itemLists.get(position);
            // A quantity of 0 or 1 shows the bare name; any other value is appended, so a quantity
            // of 2.5 gives "Milk (2.5)".
            if (item.getQuantity() != 0.0 && item.getQuantity() != 1.0) {
                rv.setTextViewText(R.id.text_content, item.getName() + " (" + item.getQuantity() + ")");
            } else {
                rv.setTextViewText(R.id.text_content, item.getName());

            }
            if (item.isChecked()) {
                rv.setInt(R.id.text_content, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                rv.setImageViewResource(R.id.item_checked, R.drawable.img_checkbox_mark);
            } else {
                rv.setInt(R.id.text_content, "setPaintFlags", 0);
                rv.setImageViewResource(R.id.item_checked, R.drawable.img_checkbox);
            }

            final Intent fillInIntent = new Intent();
            // The product id and widget id are merged into the click template's intent, and
            // WIDGET_CLICK_ITEM reads the product id to toggle that product.
            fillInIntent.putExtra("PRODUCT", item.getId());
            fillInIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
            rv.setOnClickFillInIntent(R.id.row_container, fillInIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return rv;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions and hasStableIds is false, so an id follows the row position
        // rather than the product.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

}
