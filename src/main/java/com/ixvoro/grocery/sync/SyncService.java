/*
 * Keeps a single SyncBackground for the whole process, creating it once under LOCK in onCreate so
 * that concurrent service creations cannot build two, and hands its binder to each client that
 * binds.
 */
package com.ixvoro.grocery.sync;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/** Hands the framework the app's sync adapter, SyncBackground, when it runs a sync. */
public class SyncService extends Service {
    public static final String TAG = SyncService.class.getSimpleName();
    private static final Object LOCK = new Object();
    private static SyncBackground sSyncBackground;

    @Override
    public void onCreate() {
        synchronized (LOCK) {
            if (sSyncBackground == null) {
                sSyncBackground = new SyncBackground(getApplicationContext(), true);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Depends on onCreate having set sSyncBackground, which the framework always calls before
        // onBind.
        return sSyncBackground.getSyncAdapterBinder();
    }
}
