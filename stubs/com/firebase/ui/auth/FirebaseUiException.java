/*
 * Stand-in for FirebaseUI Auth (not usable without firebase-auth): a sign-in error with its code.
 */
package com.firebase.ui.auth;

/** A failed sign-in; the code is one of ErrorCodes. */
public class FirebaseUiException extends Exception {
    private final int mErrorCode;

    public FirebaseUiException(int errorCode) {
        super("Sign-in error " + errorCode);
        mErrorCode = errorCode;
    }

    public int getErrorCode() {
        return mErrorCode;
    }
}
