/*
 * Drives the dark home-screen widget. In onReceive, header buttons step a per-widget position
 * through the shopping lists, and updateOptions turns that position into a stored list id and
 * name. onUpdate rebuilds each widget's views; their rows come from WidgetService and their clicks
 * come back here as broadcasts. Widget state lives only in WidgetOptions preferences, so each
 * broadcast rebuilds WidgetData and rereads them. Exceptions in update or broadcast handling swap
 * in a layout whose item clicks send WIDGET_RESET.
 */
package com.ixvoro.grocery.ui.widget.dark;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.BaseBundle;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.ShoppingList;

import java.util.ArrayList;

public class WidgetProvider extends AppWidgetProvider {
    public static final String TAG = "WidgetDarkProvider";
    /**
     * Rebuilt at the start of every onReceive; initOptions reads it, so initOptions only works
     * after that point.
     */
    public WidgetData mWidgetData;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        for (int appWidgetId : appWidgetIds) {
            try {
                // Each widget is updated on its own, so one failing widget gets the fallback
                // layout without stopping the others.
                updateAppWidget(context, appWidgetManager, appWidgetId);
            } catch (Exception e) {
                Log.e(TAG, "Widget update failed", e);
                RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_dark);
                Intent intent = new Intent(context, WidgetProvider.class);
                intent.setAction("com.ixvoro.grocery.list.intent.action.WIDGET_RESET");
                // The fallback sets no list adapter, and its item-click template is a WIDGET_RESET
                // broadcast, which puts widgets back on position 0.
                PendingIntent reset = PendingIntent.getBroadcast(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                remoteViews.setPendingIntentTemplate(R.id.widget_list, reset);
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }

    public static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        // The header and list are set on one RemoteViews and pushed in a single updateAppWidget
        // call.
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_dark);

        setUpdateHeader(remoteViews, context, appWidgetId);
        setHeaderClick(remoteViews, context, appWidgetId);
        setUpdateList(remoteViews, context, appWidgetId);
        setListClick(remoteViews, context, appWidgetId);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
        // Sent after the push so WidgetFactory.onDataSetChanged reloads the products of the list
        // id now stored.
        appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.widget_list);
    }

    public static void setUpdateHeader(RemoteViews remoteViews, Context context, int appWidgetId) {
        // The title shows the stored list name written by updateOptions; before that it is empty.
        remoteViews.setTextViewText(R.id.widget_list_name, WidgetOptions.getListName(context, appWidgetId));
    }

    public static void setHeaderClick(RemoteViews remoteViews, Context context, int appWidgetId) {
        int position = WidgetOptions.getPosition(context, appWidgetId);
        int lastPosition = WidgetOptions.getLastPosition(context, appWidgetId);

        Intent intentOpen = new Intent(context, WidgetProvider.class);
        intentOpen.setAction("WIDGET_OPEN_APP");
        intentOpen.putExtra("appWidgetDarkId", appWidgetId);
        // Android ignores extras when matching PendingIntents, so the widget id is used as the
        // request code to keep each widget's intents apart. Within one widget, the different
        // actions keep open, prev and next apart.
        PendingIntent actionPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentOpen,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        remoteViews.setOnClickPendingIntent(R.id.widget_title, actionPendingIntent); // open app

        // Position 0 is the first list, so there is no previous one and the button is hidden.
        if (position == 0) { // Prev
            remoteViews.setViewVisibility(R.id.widget_btn_prev, View.GONE);
        } else {
            Intent intentPrev = new Intent(context, WidgetProvider.class);
            intentPrev.setAction("WIDGET_PREV_LIST");
            intentPrev.putExtra("appWidgetDarkId", appWidgetId);
            PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentPrev,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_btn_prev, prevPendingIntent); // prev list
            remoteViews.setViewVisibility(R.id.widget_btn_prev, View.VISIBLE);
        }

        // lastPosition is the index of the final list, stored by updateOptions. With 3 lists it is
        // 2, so at position 2 the next button is hidden.
        if (lastPosition == position) { // Next
            remoteViews.setViewVisibility(R.id.widget_btn_next, View.GONE);
        } else {
            Intent intentNext = new Intent(context, WidgetProvider.class);
            intentNext.setAction("WIDGET_NEXT_LIST");
            intentNext.putExtra("appWidgetDarkId", appWidgetId);
            PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, appWidgetId, intentNext,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setOnClickPendingIntent(R.id.widget_btn_next, nextPendingIntent); // next list
            remoteViews.setViewVisibility(R.id.widget_btn_next, View.VISIBLE);
        }
    }

    public static void setUpdateList(RemoteViews remoteViews, Context context, int appWidgetId) {
        Intent intent = new Intent(context, WidgetService.class);
        // The widget id extra tells WidgetFactory whose stored list id to load.
        intent.putExtra("appWidgetDarkId", appWidgetId);

        remoteViews.setRemoteAdapter(R.id.widget_list, intent);
    }

    public static void setListClick(RemoteViews remoteViews, Context context, int appWidgetId) {
        Intent toastIntent = new Intent(context, WidgetProvider.class);
        toastIntent.setAction("WIDGET_CLICK_ITEM");
        toastIntent.putExtra("appWidgetDarkId", appWidgetId);
        PendingIntent toastPendingIntent = PendingIntent.getBroadcast(context, 0, toastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        // Each row's fill-in intent completes this template with its product id.
        remoteViews.setPendingIntentTemplate(R.id.widget_list, toastPendingIntent); // click item
    }

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            // Built first on every broadcast so initOptions and the cases below can read the
            // lists.
            mWidgetData = new WidgetData();
            mWidgetData.init(context);
            final AppWidgetManager mgr = AppWidgetManager.getInstance(context);
            String action = intent.getAction();
            BaseBundle extras = intent.getExtras();
            ComponentName cn = new ComponentName(context, WidgetProvider.class);
            // Holds all ids bound to this provider; the update and reset cases act on every one of
            // them.
            int[] appWidgetIds = mgr.getAppWidgetIds(cn);

            // App-sent update and reset broadcasts carry no extras. initOptions first syncs every
            // widget's stored list with the current lists.
            if (extras == null && action != null) { // broadcasts without extras
                initOptions(context, appWidgetIds);
                switch (action) {
                    case "com.ixvoro.grocery.list.intent.action.WIDGET_UPDATE":
                        onUpdate(context, mgr, appWidgetIds);
                        break;
                    case "com.ixvoro.grocery.list.intent.action.WIDGET_RESET": // reset position and pick first list
                        for (int appWidgetId : appWidgetIds) {
                            WidgetOptions.setPosition(context, appWidgetId, 0);
                            ArrayList<ShoppingList> lists = mWidgetData.getLists();
                            // With no lists, the loop ends after zeroing the first widget's
                            // position, and the other widgets keep their stored options.
                            if (lists.size() == 0) break;
                            updateOptions(context, appWidgetId, lists);
                        }
                        onUpdate(context, mgr, appWidgetIds);
                        break;
                    default:
                        super.onReceive(context, intent);
                }
            } else if (extras == null || action == null) {
                super.onReceive(context, intent);
            } else {
                // System widget broadcasts carry extras but no appWidgetDarkId, so they read 0.
                // initOptions then refreshes all widgets before the default case hands them on.
                int appWidgetId = extras.getInt("appWidgetDarkId", 0);
                if (appWidgetId == 0) {
                    initOptions(context, appWidgetIds);
                }
                int position = WidgetOptions.getPosition(context, appWidgetId);
                switch (action) { // actions
                    case "WIDGET_OPEN_APP": {  // open app
                        try {
                            mWidgetData.saveBeforeOpenApp(appWidgetId);
                            // Failures while saving or launching are dropped, so a title tap that
                            // cannot open the app does nothing.
                            Intent OpenApp = context.getPackageManager().getLaunchIntentForPackage("com.ixvoro.grocery.list");
                            context.startActivity(OpenApp);
                        } catch (Exception ignored) {
                        }
                        break;
                    }
                    case "WIDGET_PREV_LIST": { // prev list
                        // The position never goes below 0.
                        if (position > 0) {
                            --position;
                        }
                        ArrayList<ShoppingList> lists = mWidgetData.getLists();
                        // With no lists, the method returns before storing the position or
                        // redrawing.
                        if (lists.size() == 0) return;
                        WidgetOptions.setPosition(context, appWidgetId, position);
                        updateOptions(context, appWidgetId, lists);
                        onUpdate(context, mgr, new int[]{appWidgetId});
                        break;
                    }
                    case "WIDGET_NEXT_LIST": { // next list
                        ArrayList<ShoppingList> lists = mWidgetData.getLists();
                        if (lists.size() == 0) return;
                        position += 1;
                        // With 3 lists at position 2, position becomes 3, which is not below 3, so
                        // 2 is stored again. The next button is already hidden there.
                        WidgetOptions.setPosition(context, appWidgetId, position < lists.size() ? position : position - 1);
                        updateOptions(context, appWidgetId, lists);
                        onUpdate(context, mgr, new int[]{appWidgetId});
                        break;
                    }
                    case "WIDGET_CLICK_ITEM": { // check / uncheck
                        String ProductId = extras.getString("PRODUCT", "");
                        // An absent PRODUCT extra is passed on as the empty string. The redraw
                        // comes from changeProduct, not onUpdate.
                        mWidgetData.changeProduct(ProductId);
                        break;
                    }
                    case "com.ixvoro.grocery.list.intent.action.WIDGET_UPDATE":
                        onUpdate(context, mgr, appWidgetIds);
                        break;
                    case "com.ixvoro.grocery.list.intent.action.WIDGET_RESET": // reset position and pick first list
                        for (int appWidgetId1 : appWidgetIds) {
                            WidgetOptions.setPosition(context, appWidgetId1, 0);
                            ArrayList<ShoppingList> lists = mWidgetData.getLists();
                            if (lists.size() == 0) break;
                            updateOptions(context, appWidgetId1, lists);
                        }
                        onUpdate(context, mgr, appWidgetIds);
                        break;
                    default:
                        super.onReceive(context, intent);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Widget broadcast handling failed", e);
            RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_dark);
            Intent intent1 = new Intent(context, WidgetProvider.class);
            intent1.setAction("com.ixvoro.grocery.list.intent.action.WIDGET_RESET");
            PendingIntent reset = PendingIntent.getBroadcast(context, 0, intent1,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
            remoteViews.setPendingIntentTemplate(R.id.widget_list, reset);
            // The fallback goes to every widget of this provider, not only the one named in the
            // broadcast.
            AppWidgetManager.getInstance(context).updateAppWidget(
                    new ComponentName(context, WidgetProvider.class), remoteViews);
        }
    }

    public final void initOptions(Context context, int[] appWidgetIds) {
        ArrayList<ShoppingList> lists = mWidgetData.getLists();
        // With no lists nothing is written, so widgets keep their previous list id and name.
        if (lists == null || lists.isEmpty()) return;
        for (int appWidgetId : appWidgetIds) {
            updateOptions(context, appWidgetId, lists);
        }
    }

    /**
     * Needs a non-empty lists, since it reads lists.get(position). A stored position past the end
     * is pulled back to the last index and saved; for example, position 5 with 3 lists becomes 2.
     * lastPosition is set to size minus one, floored at 0.
     */
    public static void updateOptions(Context context, int appWidgetId, ArrayList<ShoppingList> lists) {
        int position = WidgetOptions.getPosition(context, appWidgetId);
        if (position != 0 && position >= lists.size()) {
            position = lists.size() - 1;
            WidgetOptions.setPosition(context, appWidgetId, position);
        }
        WidgetOptions.setLastPosition(context, appWidgetId, Math.max(0, lists.size() - 1));
        // Id and name are copied from the list at the final position; the header and WidgetFactory
        // then read these values.
        WidgetOptions.setListIdx(context, appWidgetId, lists.get(position).getId());
        WidgetOptions.setListName(context, appWidgetId, lists.get(position).getName());
    }
}
