/*
 * Stand-in for Firebase Authentication (not served): an ID token of the local sign-in service.
 */
package com.google.firebase.auth;

/** Holds an ID token. */
public class GetTokenResult {
    private final String mToken;

    public GetTokenResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
