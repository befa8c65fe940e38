package com.ixvoro.grocery.utils.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixvoro.grocery.utils.AppUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Reads and writes the app's key-value settings, all kept in one shared preferences file named by
 * AppUtils.SHARE_PREFERENCES_PREF_NAME.
 */
public class PrefManager {
    public static final String TAG = PrefManager.class.getSimpleName();
    private final SharedPreferences mPref;

    public PrefManager(Context context) {
        mPref = context.getApplicationContext().getSharedPreferences(AppUtils.SHARE_PREFERENCES_PREF_NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return mPref.getString(key, defValue);
    }

    public void putString(String key, String value) {
        mPref.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mPref.getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        mPref.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defValue) {
        return mPref.getInt(key, defValue);
    }

    public void putInt(String key, int value) {
        mPref.edit().putInt(key, value).apply();
    }

    public long getLong(String key, long defValue) {
        return mPref.getLong(key, defValue);
    }

    public void putLong(String key, long value) {
        mPref.edit().putLong(key, value).apply();
    }

    /**
     * Returns a copy of the stored set, so that a caller may change it and put it back: shared
     * preferences ignore a put of the very instance they returned.
     */
    public Set<String> getStringSet(String key, Set<String> defValue) {
        Set<String> value = mPref.getStringSet(key, defValue);
        return value == null ? null : new HashSet<>(value);
    }

    public void putStringSet(String key, Set<String> value) {
        mPref.edit().putStringSet(key, new HashSet<>(value)).apply();
    }
}
