/*
 * Keeps per-widget settings in preferences, each key formed by appending the widget id to a
 * prefix, so widget 7's list id sits under "widget_list_idx_7". Missing values read back as "" for
 * strings and 0 for positions. WidgetProvider writes them through updateOptions, and WidgetData
 * and WidgetFactory read the list id.
 */
package com.ixvoro.grocery.ui.widget.light;

import android.content.Context;

import com.ixvoro.grocery.utils.common.PrefManager;

public class WidgetOptions {
    public static final String LIST_IDX = "widget_list_idx_";
    public static final String LIST_NAME = "widget_list_name_";
    public static final String POSITION = "widget_position_";
    public static final String LAST_POSITION = "widget_last_position_";

    /**
     * Builds a new PrefManager on every call; nothing is cached between getters and setters.
     */
    public static PrefManager getPref(Context context) {
        return new PrefManager(context);
    }

    public static String getListIdx(Context context, int widgetId) {
        return getPref(context).getString(LIST_IDX + widgetId, "");
    }

    public static void setListIdx(Context context, int widgetId, String listId) {
        getPref(context).putString(LIST_IDX + widgetId, listId);
    }

    public static String getListName(Context context, int widgetId) {
        return getPref(context).getString(LIST_NAME + widgetId, "");
    }

    public static void setListName(Context context, int widgetId, String listName) {
        getPref(context).putString(LIST_NAME + widgetId, listName);
    }

    public static int getPosition(Context context, int widgetId) {
        return getPref(context).getInt(POSITION + widgetId, 0);
    }

    public static void setPosition(Context context, int widgetId, int position) {
        getPref(context).putInt(POSITION + widgetId, position);
    }

    /**
     * The last position is the highest valid index into the lists. The header compares it with the
     * current position to decide whether to show its next button.
     */
    public static int getLastPosition(Context context, int widgetId) {
        return getPref(context).getInt(LAST_POSITION + widgetId, 0);
    }

    public static void setLastPosition(Context context, int widgetId, int position) {
        getPref(context).putInt(LAST_POSITION + widgetId, position);
    }
}
