/*
 * Stores each dark widget's settings in preferences, under a fixed prefix plus the widget id. This
 * lets the provider and factory share the chosen list's id and name, its index among all lists,
 * and the last valid index.
 */
package com.ixvoro.grocery.ui.widget.dark;

import android.content.Context;

import com.ixvoro.grocery.utils.common.PrefManager;

public class WidgetOptions {
    /**
     * For example, widget 17's list id is stored under widget_dark_list_idx_17.
     */
    public static final String LIST_IDX = "widget_dark_list_idx_";
    public static final String LIST_NAME = "widget_dark_list_name_";
    public static final String POSITION = "widget_dark_position_";
    public static final String LAST_POSITION = "widget_dark_last_position_";

    public static PrefManager getPref(Context context) {
        // A new PrefManager is made for every read or write; no instance is held.
        return new PrefManager(context);
    }

    public static String getListIdx(Context context, int appWidgetId) {
        // An unset widget reads as the empty string for list id and name, and as 0 for both
        // positions.
        return getPref(context).getString(LIST_IDX + appWidgetId, "");
    }

    public static void setListIdx(Context context, int appWidgetId, String value) {
        getPref(context).putString(LIST_IDX + appWidgetId, value);
    }

    public static String getListName(Context context, int appWidgetId) {
        return getPref(context).getString(LIST_NAME + appWidgetId, "");
    }

    public static void setListName(Context context, int appWidgetId, String value) {
        getPref(context).putString(LIST_NAME + appWidgetId, value);
    }

    public static int getPosition(Context context, int appWidgetId) {
        return getPref(context).getInt(POSITION + appWidgetId, 0);
    }

    public static void setPosition(Context context, int appWidgetId, int value) {
        getPref(context).putInt(POSITION + appWidgetId, value);
    }

    public static int getLastPosition(Context context, int appWidgetId) {
        return getPref(context).getInt(LAST_POSITION + appWidgetId, 0);
    }

    public static void setLastPosition(Context context, int appWidgetId, int value) {
        getPref(context).putInt(LAST_POSITION + appWidgetId, value);
    }
}
