/*
 * Stand-in for Firebase Crashlytics (not served): a crash-report service. It only keeps the
 * collection switch; nothing is sent anywhere.
 */
package com.google.firebase.crashlytics;

/** The crash-report switch. */
public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private boolean mEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        mEnabled = enabled;
    }
}
