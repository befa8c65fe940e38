/*
 * Stand-in for FirebaseUI Auth (not usable without firebase-auth): the result that the sign-in
 * picker hands back.
 */
package com.firebase.ui.auth;

import android.content.Intent;

/** The email signed in with. The local sign-in has no failure of its own, so there is no error. */
public class IdpResponse {
    static final String EXTRA_EMAIL = "com.firebase.ui.auth.EMAIL";
    private final String mEmail;

    private IdpResponse(String email) {
        mEmail = email;
    }

    /** Returns null when the picker was left without a result (Back). */
    public static IdpResponse fromResultIntent(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_EMAIL)) {
            return null;
        }
        return new IdpResponse(data.getStringExtra(EXTRA_EMAIL));
    }

    public String getEmail() {
        return mEmail;
    }

    public FirebaseUiException getError() {
        return null;
    }
}
