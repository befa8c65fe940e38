package com.ixvoro.grocery.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.ixvoro.grocery.AppConfig;
import com.ixvoro.grocery.SyncConfig;
import com.ixvoro.grocery.utils.UserUtils;

/**
 * The sync account of the signed-in user (account type SyncConfig.ACCOUNT_TYPE). While it exists
 * the sync framework runs SyncBackground for SyncConfig.AUTHORITY: on every local change, once a
 * day, and on request.
 */
public class AccountGeneral {
    public static final String TAG = AccountGeneral.class.getSimpleName();

    /** The account of the signed-in user's email; null when nobody is signed in. */
    public static Account getAccount() {
        String email = UserUtils.getCurrentUserEmail();
        return email == null ? null : new Account(email, SyncConfig.ACCOUNT_TYPE);
    }

    /** Adds the account for email, if new, and turns on automatic and daily sync for it. */
    public static void createSyncAccount(Context context, String email) {
        Account account = new Account(email, SyncConfig.ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(context);
        accountManager.addAccountExplicitly(account, null, null);
        ContentResolver.setIsSyncable(account, SyncConfig.AUTHORITY, 1);
        ContentResolver.setSyncAutomatically(account, SyncConfig.AUTHORITY, true);
        ContentResolver.addPeriodicSync(account, SyncConfig.AUTHORITY, Bundle.EMPTY, AppConfig.SYNC_FREQUENCY);
    }

    /** Removes every account of the app's type, which ends its syncing. */
    public static void removeAccount(Context context) {
        AccountManager accountManager = AccountManager.get(context);
        for (Account account : accountManager.getAccountsByType(SyncConfig.ACCOUNT_TYPE)) {
            accountManager.removeAccountExplicitly(account);
        }
    }
}
