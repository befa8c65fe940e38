/*
 * Stand-in for Firebase Authentication (not served): when a user of the local sign-in service was
 * created and last signed in.
 */
package com.google.firebase.auth;

/** Creation and last sign-in times of a user, in epoch milliseconds. */
public class FirebaseUserMetadata {
    private final long mCreationTimestamp;
    private final long mLastSignInTimestamp;

    FirebaseUserMetadata(long creationTimestamp, long lastSignInTimestamp) {
        mCreationTimestamp = creationTimestamp;
        mLastSignInTimestamp = lastSignInTimestamp;
    }

    public long getCreationTimestamp() {
        return mCreationTimestamp;
    }

    public long getLastSignInTimestamp() {
        return mLastSignInTimestamp;
    }
}
