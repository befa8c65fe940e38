/*
 * Stand-in for FirebaseUI Auth (not usable without firebase-auth): sign-in error codes.
 */
package com.firebase.ui.auth;

/** Codes of FirebaseUiException. */
public final class ErrorCodes {
    public static final int UNKNOWN_ERROR = 0;
    public static final int NO_NETWORK = 1;

    private ErrorCodes() {
    }
}
