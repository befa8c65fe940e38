/*
 * Handles a broadcast by creating a ProductService on the receiving context and asking it to check
 * for and show expiry notifications. Any exception is logged instead of escaping onReceive.
 */
package com.ixvoro.grocery.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixvoro.grocery.service.ProductService;

import java.util.Calendar;
import java.util.Date;

public class MyReceiver extends BroadcastReceiver {
    public final String TAG = "MyReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        try {
            String message = "time: " + new Date();
            // Builds the bounds of the current day in the default time zone: start at 00:00:01 and
            // end at 23:59:59. Only hour, minute and second are set, so milliseconds keep their
            // value from the current time.
            Calendar start = Calendar.getInstance(), end;
            start.set(Calendar.HOUR_OF_DAY, 0);
            start.set(Calendar.MINUTE, 0);
            start.set(Calendar.SECOND, 1);
            end = Calendar.getInstance();
            end.set(Calendar.HOUR_OF_DAY, 23);
            end.set(Calendar.MINUTE, 59);
            end.set(Calendar.SECOND, 59);
            message = "start: " + start.getTime();
            message = "end: " + end.getTime();
            new ProductService(context).checkShowNotificationExpire();
        } catch (Exception e) {
            Log.e(TAG, "Expiry notification check failed", e);
        }
    }
}
