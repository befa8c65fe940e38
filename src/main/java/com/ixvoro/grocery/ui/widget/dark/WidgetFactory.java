/*
 * Supplies the rows of the dark widget's list view. Each time the host reports changed data,
 * onDataSetChanged reloads the products of the list id stored for this widget. getViewAt then
 * turns one product into a row with its name, quantity, check mark and a click fill-in. That
 * fill-in completes the provider's WIDGET_CLICK_ITEM template.
 */
package com.ixvoro.grocery.ui.widget.dark;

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

    public static final String TAG = "Widget";
    public final Context context;
    public final int widgetId;
    public ArrayList<Product> itemLists;

    public WidgetFactory(Context context, Intent intent) {
        this.context = context;
        // The id is 0 when the extra is absent; the provider also treats id 0 as missing.
        widgetId = intent.getIntExtra("appWidgetDarkId", 0);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onDataSetChanged() {
        WidgetData param = new WidgetData();
        param.init(context);
        // itemLists is replaced whole here, and getCount and getViewAt read only this copy until
        // the next reload.
        itemLists = param.getAllProducts(WidgetOptions.getListIdx(context, widgetId));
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
        // Positions outside the loaded list return null instead of reading past its end.
        if (position == AdapterView.INVALID_POSITION || position >= itemLists.size()) {
            return null;
        }
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.widget_item_dark);
        try {
            Product itemList = itemLists.get(position);
            // Quantities 0 and 1 show the bare name, while a quantity of 3 shows the name followed
            // by " (3)".
            if (itemList.getQuantity() == 0 || itemList.getQuantity() == 1) {
                rv.setTextViewText(R.id.text_content, itemList.getName());
            } else {
                rv.setTextViewText(R.id.text_content, itemList.getName() + " (" + itemList.getQuantity() + ")");
            }

            if (itemList.isChecked()) {
                // Checked rows are struck through and get the marked box. Unchecked rows set the
                // flags back to 0 so no strike-through stays set.
                rv.setInt(R.id.text_content, "setPaintFlags", Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                rv.setImageViewResource(R.id.item_checked, R.drawable.img_checkbox_gray_mark);
            } else {
                rv.setInt(R.id.text_content, "setPaintFlags", 0);
                rv.setImageViewResource(R.id.item_checked, R.drawable.img_checkbox_gray);
            }

            // Only the product id and widget id go in the fill-in; the action comes from the
            // template set in WidgetProvider.setListClick.
            Intent fillInIntent = new Intent();
            fillInIntent.putExtra("PRODUCT", itemList.getId());
            fillInIntent.putExtra("appWidgetDarkId", widgetId);
            rv.setOnClickFillInIntent(R.id.row_container, fillInIntent);
        } catch (Exception e) {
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
        // Ids are positions and hasStableIds is false, so rows are matched by index after each
        // reload.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


}
