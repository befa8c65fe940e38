/*
 * Drives the home-screen widget. onReceive handles broadcasts from the header buttons, the list
 * rows and the app's reset and update actions, adjusting per-widget positions in WidgetOptions.
 * onUpdate redraws each widget through updateAppWidget. A widget's position indexes the lists from
 * getLists, and updateOptions turns it into the stored list id, name and last index that the
 * header and WidgetFactory read.
 */
package com.ixvoro.grocery.ui.widget.light;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RemoteViews;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.ShoppingList;

import java.util.ArrayList;

public class WidgetProvider extends AppWidgetProvider {
    public static final String TAG = "WidgetProvider";

    /**
     * Set afresh at the start of each onReceive. initOptions reads it, so initOptions works only
     * after that point.
     */
    public WidgetData mWidgetData;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);

        try {
            // An exception ends the loop, so later widgets in the array are not redrawn by this
            // call.
            for (int widgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, widgetId);
            }
        } catch (Exception e) {
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

            Intent templateIntent = new Intent(context, WidgetProvider.class);
            templateIntent.setAction("com.ixvoro.grocery.list.intent.action.WIDGET_RESET");

            PendingIntent templatePendingIntent = PendingIntent.getBroadcast(context, 0, templateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setPendingIntentTemplate(R.id.widget_list, templatePendingIntent);
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget);

        setUpdateHeader(views, context, appWidgetId);
        setHeaderClick(views, context, appWidgetId);

        setUpdateList(views, context, appWidgetId);
        setListClick(views, context, appWidgetId);

        // Pushes the new views first, then notifies the list so WidgetFactory's onDataSetChanged
        // reloads products for the possibly changed list id.
        appWidgetManager.updateAppWidget(appWidgetId, views);
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId,R.id.widget_list);
    }

    public static void setUpdateHeader(RemoteViews views, Context context, int appWidgetId) {
        views.setTextViewText(R.id.widget_list_name, WidgetOptions.getListName(context, appWidgetId));
    }

    public static void setHeaderClick(RemoteViews views, Context context, int appWidgetId) {
        // With 3 lists and position 0, prev is hidden and next is shown. At position 2 the
        // position equals the last position, so next is hidden.
        final int position = WidgetOptions.getPosition(context, appWidgetId);
        final int lastPosition = WidgetOptions.getLastPosition(context, appWidgetId);

        Intent titleIntent = new Intent(context, WidgetProvider.class);
        titleIntent.setAction("WIDGET_OPEN_APP");
        titleIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // The request code is the widget id, so each widget gets its own PendingIntent; title,
        // prev and next stay distinct because their actions differ.
        PendingIntent titlePendingIntent = PendingIntent.getBroadcast(context, appWidgetId, titleIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setOnClickPendingIntent(R.id.widget_title, titlePendingIntent);

        if (position == 0) {
            views.setViewVisibility(R.id.widget_btn_prev, View.GONE);
        } else {
            Intent prevIntent = new Intent(context, WidgetProvider.class);
            prevIntent.setAction("WIDGET_PREV_LIST");
            prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.widget_btn_prev, prevPendingIntent);
            views.setViewVisibility(R.id.widget_btn_prev, View.VISIBLE);
        }

        if (lastPosition == position) {
            views.setViewVisibility(R.id.widget_btn_next, View.GONE);
        } else {
            Intent prevIntent = new Intent(context, WidgetProvider.class);
            prevIntent.setAction("WIDGET_NEXT_LIST");
            prevIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, prevIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            views.setOnClickPendingIntent(R.id.widget_btn_next, prevPendingIntent);
            views.setViewVisibility(R.id.widget_btn_next, View.VISIBLE);
        }
    }

    public static void setUpdateList(RemoteViews views, Context context, int appWidgetId) {
        Intent svcIntent = new Intent(context, WidgetService.class);
        svcIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        views.setRemoteAdapter(R.id.widget_list, svcIntent);
    }

    public static void setListClick(RemoteViews views, Context context, int appWidgetId) {
        Intent clickIntentTemplate = new Intent(context, WidgetProvider.class);
        clickIntentTemplate.setAction("WIDGET_CLICK_ITEM");
        clickIntentTemplate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);

        // Row clicks complete this template with the per-row fill-in intent from WidgetFactory,
        // which supplies the product id.
        PendingIntent clickPendingIntentTemplate = PendingIntent.getBroadcast(context, 0, clickIntentTemplate, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        views.setPendingIntentTemplate(R.id.widget_list, clickPendingIntentTemplate);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int widgetId;
        try {
            mWidgetData = new WidgetData();
            mWidgetData.init(context);

            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            String action = intent.getAction();
            Bundle extras = intent.getExtras();

            ComponentName widget = new ComponentName(context, WidgetProvider.class);
            // These are all widget ids of this provider, used by the reset and update actions and
            // by initOptions.
            int[] widgetIds = manager.getAppWidgetIds(widget);

            // Intents without extras take this branch. Options are refreshed from the current
            // lists for every widget before reset or update, and any other action goes to the base
            // class.
            if (extras == null) {
                if (action != null) {
                    initOptions(context, widgetIds);
                    switch (action) {
                        case "com.ixvoro.grocery.list.intent.action.WIDGET_RESET":
                            for (int wId : widgetIds) {
                                // Reset sends each widget back to the first list, and
                                // updateOptions stores that list's id and name. With no lists, the
                                // position is still zeroed but the other options are left as they
                                // were.
                                WidgetOptions.setPosition(context, wId, 0);

                                final ArrayList<ShoppingList> items = mWidgetData.getLists();
                                if (items.size() != 0) {
                                    updateOptions(context, wId, items);
                                }
                            }
                            onUpdate(context, manager, widgetIds);
                            break;
                        case "com.ixvoro.grocery.list.intent.action.WIDGET_UPDATE":
                            onUpdate(context, manager, widgetIds);
                            break;
                        default:
                            super.onReceive(context, intent);
                    }
                } else {
                    super.onReceive(context, intent);
                }
                return;
            }

            if (action == null) {
                super.onReceive(context, intent);
                return;
            }

            // When the extras hold no widget id, options are refreshed for every widget before the
            // position is read.
            widgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
                initOptions(context, widgetIds);
            }
            int position = WidgetOptions.getPosition(context, widgetId);

            switch (action) {
                case "com.ixvoro.grocery.list.intent.action.WIDGET_RESET":
                    for (int wId : widgetIds) {
                        WidgetOptions.setPosition(context, wId, 0);

                        final ArrayList<ShoppingList> items = mWidgetData.getLists();
                        if (items.size() != 0) {
                            updateOptions(context, wId, items);
                        }
                    }
                    onUpdate(context, manager, widgetIds);
                    return;
                case "com.ixvoro.grocery.list.intent.action.WIDGET_UPDATE":
                    onUpdate(context, manager, widgetIds);
                    return;
                case "WIDGET_OPEN_APP":
                    // Handled below, outside this try block
                    break;
                case "WIDGET_CLICK_ITEM":
                    // An absent product id becomes the empty string and is passed straight to
                    // changeProduct.
                    String productId = extras.getString("PRODUCT", "");
                    mWidgetData.changeProduct(productId);
                    return;
                case "WIDGET_PREV_LIST":
                    // Prev never goes below 0. With no lists, the new position is not stored and
                    // nothing is redrawn.
                    if (position > 0) {
                        position--;
                    }
                    final ArrayList<ShoppingList> prevItems = mWidgetData.getLists();
                    if (prevItems.size() == 0) {
                        return;
                    }
                    WidgetOptions.setPosition(context, widgetId, position);
                    // updateOptions re-clamps the position and stores the id and name of the
                    // selected list, then only this widget is redrawn.
                    updateOptions(context, widgetId, prevItems);
                    onUpdate(context, manager, new int[]{widgetId});
                    return;
                case "WIDGET_NEXT_LIST":
                    final ArrayList<ShoppingList> nextItems = mWidgetData.getLists();
                    if (nextItems.size() == 0) {
                        return;
                    }
                    // Next advances only while a later list exists. With 3 lists, position 1
                    // becomes 2, but position 2 stays 2 because 3 is not below the size.
                    int nextPosition = position + 1;
                    WidgetOptions.setPosition(context, widgetId, nextPosition < nextItems.size() ? nextPosition : position);
                    updateOptions(context, widgetId, nextItems);
                    onUpdate(context, manager, new int[]{widgetId});
                    return;
                default:
                    super.onReceive(context, intent);
                    return;
            }
        } catch (Exception e) {
            // Any failure above replaces every widget's views with the bare layout, whose list
            // click template broadcasts WIDGET_RESET.
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget);

            Intent templateIntent = new Intent(context, WidgetProvider.class);
            templateIntent.setAction("com.ixvoro.grocery.list.intent.action.WIDGET_RESET");

            PendingIntent templatePendingIntent = PendingIntent.getBroadcast(context, 0, templateIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setPendingIntentTemplate(R.id.widget_list, templatePendingIntent);
            AppWidgetManager.getInstance(context).updateAppWidget(new ComponentName(context, WidgetProvider.class), remoteViews);
            return;
        }

        try {
            // Reached only for WIDGET_OPEN_APP, since every other path returns inside the try. It
            // marks the widget's list active and then starts the package's launch intent; failures
            // here are swallowed.
            mWidgetData.saveBeforeOpenApp(widgetId);
            Intent intentApp = context.getPackageManager().getLaunchIntentForPackage("com.ixvoro.grocery.list");
            context.startActivity(intentApp);
        } catch (Exception e) {
        }
    }

    public final void initOptions(Context context, int[] widgetIds) {
        // One fetch of the lists is shared by the updateOptions call for each given widget.
        ArrayList<ShoppingList> lists = mWidgetData.getLists();

        // No widget options change when getLists returns null or no lists.
        if (lists != null && lists.size() != 0) {
            for (int id : widgetIds) {
                updateOptions(context, id, lists);
            }
        }
    }

    public static void updateOptions(Context context, int appWidgetId, ArrayList<ShoppingList> items) {
        // A stored position past the end is clamped to the last index, so position 4 with 3 lists
        // becomes 2. The last index and the selected list's id and name are then recorded. Callers
        // pass only non-empty lists, since items.get(position) needs at least one element.
        int position = WidgetOptions.getPosition(context, appWidgetId);
        if (position != 0 && position >= items.size()) {
            position = items.size() - 1;
            WidgetOptions.setPosition(context, appWidgetId, position);
        }

        WidgetOptions.setLastPosition(context, appWidgetId, Math.max(0, items.size() - 1));
        WidgetOptions.setListIdx(context, appWidgetId, items.get(position).getId());
        WidgetOptions.setListName(context, appWidgetId, items.get(position).getName());
    }

}
