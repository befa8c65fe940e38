package com.ixvoro.grocery.ui.widget.dark;

import android.content.Intent;
import android.widget.RemoteViewsService;

/** Hands the widget's list view the factory that fills its rows. */
public class WidgetService extends RemoteViewsService {
    public static final String TAG = WidgetService.class.getSimpleName();

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new WidgetFactory(getApplicationContext(), intent);
    }
}
