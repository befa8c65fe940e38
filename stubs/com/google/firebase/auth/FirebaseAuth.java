/*
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth is not served). A plain
 * local sign-in service: the signed-in email and each email's first and last sign-in times are kept
 * in the app's private preferences, so the user persists across starts and a first sign-in of an
 * email can be told from a later one. Like the real library, it finds the application without being
 * handed a context.
 */
package com.google.firebase.auth;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Entry point of the sign-in stand-in: the user signed in on this device, if any. */
public class FirebaseAuth {
    private static final String PREFS = "firebase_auth_stand_in";
    private static final String KEY_EMAIL = "current_email";
    private static FirebaseAuth sInstance;

    private FirebaseAuth() {
    }

    /** The running application, for the stand-in's own preferences and screens. */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("No running application", e);
        }
    }

    public static synchronized FirebaseAuth getInstance() {
        if (sInstance == null) {
            sInstance = new FirebaseAuth();
        }
        return sInstance;
    }

    private static SharedPreferences prefs() {
        return getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The signed-in user, or null when nobody is signed in. */
    public FirebaseUser getCurrentUser() {
        String email = prefs().getString(KEY_EMAIL, null);
        if (email == null) {
            return null;
        }
        return new FirebaseUser(email, prefs().getString("token_" + email, ""),
                new FirebaseUserMetadata(prefs().getLong("created_" + email, 0), prefs().getLong("last_sign_in_" + email, 0)));
    }

    /**
     * Signs in with an email: a new email is created now, a known one keeps its creation time and
     * gets a new last sign-in time and a new ID token.
     */
    public FirebaseUser signInWithEmail(String email) {
        long now = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs().edit();
        if (!prefs().contains("created_" + email)) {
            editor.putLong("created_" + email, now);
        }
        editor.putLong("last_sign_in_" + email, now)
                .putString("token_" + email, UUID.randomUUID().toString())
                .putString(KEY_EMAIL, email)
                .commit();
        return getCurrentUser();
    }

    public void signOut() {
        prefs().edit().remove(KEY_EMAIL).commit();
    }
}
