/*
 * Stand-in for Firebase Authentication (not served): the signed-in user of the local sign-in
 * service in FirebaseAuth.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** A signed-in user: email, sign-in times and ID token. */
public class FirebaseUser {
    private String mEmail;
    private final String mToken;
    private final FirebaseUserMetadata mMetadata;

    FirebaseUser(String email, String token, FirebaseUserMetadata metadata) {
        mEmail = email;
        mToken = token;
        mMetadata = metadata;
    }

    public String getEmail() {
        return mEmail;
    }

    /** The part of the email before the @, as no other name is known. */
    public String getDisplayName() {
        return mEmail == null ? null : mEmail.split("@")[0];
    }

    public FirebaseUserMetadata getMetadata() {
        return mMetadata;
    }

    /** The ID token issued at the last sign-in; the stand-in issues no other. */
    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(mToken));
    }

    public Task<Void> updateEmail(String email) {
        mEmail = email;
        return Tasks.forResult(null);
    }
}
