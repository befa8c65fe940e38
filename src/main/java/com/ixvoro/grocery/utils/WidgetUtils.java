/*
 * Holds six string constants: WIDGET_UPDATE and WIDGET_RESET use package-qualified action values,
 * while each of the other four equals its own constant name.
 */
package com.ixvoro.grocery.utils;

public class WidgetUtils {
    public final static String WIDGET_PREV_LIST = "WIDGET_PREV_LIST";
    public final static String WIDGET_NEXT_LIST = "WIDGET_NEXT_LIST";
    public final static String WIDGET_OPEN_APP = "WIDGET_OPEN_APP";
    public final static String WIDGET_CLICK_ITEM = "WIDGET_CLICK_ITEM";
    public final static String WIDGET_UPDATE = "com.ixvoro.grocery.list.intent.action.WIDGET_UPDATE";
    public final static String WIDGET_RESET = "com.ixvoro.grocery.list.intent.action.WIDGET_RESET";
}
