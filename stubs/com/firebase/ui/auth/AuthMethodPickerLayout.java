/*
 * Stand-in for FirebaseUI Auth (not usable without firebase-auth): the app's own layout for the
 * sign-in picker, with the ids of its buttons.
 */
package com.firebase.ui.auth;

/** A picker layout and the ids of its Google, email and terms views. */
public class AuthMethodPickerLayout {
    private final int mLayout;
    private int mGoogleButtonId;
    private int mEmailButtonId;
    private int mTosAndPrivacyPolicyId;

    private AuthMethodPickerLayout(int layout) {
        mLayout = layout;
    }

    int getLayout() {
        return mLayout;
    }

    int getGoogleButtonId() {
        return mGoogleButtonId;
    }

    int getEmailButtonId() {
        return mEmailButtonId;
    }

    int getTosAndPrivacyPolicyId() {
        return mTosAndPrivacyPolicyId;
    }

    public static class Builder {
        private final AuthMethodPickerLayout mInstance;

        public Builder(int layout) {
            mInstance = new AuthMethodPickerLayout(layout);
        }

        public Builder setGoogleButtonId(int id) {
            mInstance.mGoogleButtonId = id;
            return this;
        }

        public Builder setEmailButtonId(int id) {
            mInstance.mEmailButtonId = id;
            return this;
        }

        public Builder setTosAndPrivacyPolicyId(int id) {
            mInstance.mTosAndPrivacyPolicyId = id;
            return this;
        }

        public AuthMethodPickerLayout build() {
            return mInstance;
        }
    }
}
