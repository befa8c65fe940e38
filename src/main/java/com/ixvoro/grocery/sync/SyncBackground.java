package com.ixvoro.grocery.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.auth.AccountGeneral;
import com.ixvoro.grocery.utils.UserUtils;
import com.ixvoro.grocery.utils.common.MyCallback;

/**
 * Define a sync adapter for the app.
 */
public class SyncBackground extends AbstractThreadedSyncAdapter {
    public static final String TAG = "SyncBackground";
    public Context mContext;

    public SyncBackground(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;
    }

    @Override
    public void onPerformSync(final Account account, Bundle extras, String authority,
                              ContentProviderClient provider, SyncResult syncResult) {
        // With no logged-in user the request is dropped and nothing runs.
        if (UserUtils.isLogined()) {
            // The sync runs on its own thread, and onPerformSync waits for that work to end; errors
            // are written to syncResult.
            final CountDownLatch done = new CountDownLatch(1);
            Thread mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // 1 - OK, 0 - FAIL, otherwise the app needs an update.
                        int status = SyncHelper.checkConnectServer(mContext);
                        if (status == 1) {
                            // getContext() returns the context that was passed to the constructor.
                            SyncAdapter mSyncAdapter = new SyncAdapter(getContext());
                            mSyncAdapter.executeSync();
                        } else if (status == 0) {
                            mContext.getString(R.string.dialog_msg_connect_server_warning);
                        } else {
                            mContext.getString(R.string.dialog_msg_need_update_app);
                        }
                    } catch (Exception e) {
                        // Any exception ends this run after printing the stack trace, and is
                        // recorded in syncResult so the framework can retry.
                        e.printStackTrace();
                        syncResult.stats.numIoExceptions++;
                    } finally {
                        done.countDown();
                    }
                }
            });
            // The server calls send the user's ID token, so it is refreshed first.
            UserUtils.refeshTokenFirebase(mContext, new MyCallback() {
                @Override
                public void onSuccess() {
                    mThread.start();
                }

                @Override
                public void onError(String message) {
                    mThread.start();
                }
            });
            try {
                done.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Helper method to handle syncing.
     */
    public static void performSync() {
        if (UserUtils.isLogined()) {
            Bundle settingsBundle = new Bundle();
            // MANUAL and EXPEDITED make the framework run the sync now instead of waiting for its
            // schedule.
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_MANUAL, true);
            settingsBundle.putBoolean(ContentResolver.SYNC_EXTRAS_EXPEDITED, true);
            ContentResolver.requestSync(AccountGeneral.getAccount(), "com.ixvoro.grocery", settingsBundle);
        }
    }
}
