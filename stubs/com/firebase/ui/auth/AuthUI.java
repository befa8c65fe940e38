/*
 * Stand-in for FirebaseUI Auth (the served library needs firebase-auth, which is not served): the
 * sign-in entry point over the local sign-in service in com.google.firebase.auth.FirebaseAuth.
 */
package com.firebase.ui.auth;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;

import java.util.List;

/** Builds the sign-in screen's intent, and signs out. */
public class AuthUI {
    private static final AuthUI INSTANCE = new AuthUI();

    public static AuthUI getInstance() {
        return INSTANCE;
    }

    public Task<Void> signOut(Context context) {
        FirebaseAuth.getInstance().signOut();
        return Tasks.forResult(null);
    }

    public SignInIntentBuilder createSignInIntentBuilder() {
        return new SignInIntentBuilder();
    }

    /** A sign-in method offered on the picker; the stand-in signs in by email for every one. */
    public static class IdpConfig {
        public static class GoogleBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }

        public static class EmailBuilder {
            public IdpConfig build() {
                return new IdpConfig();
            }
        }
    }

    /** Collects the picker's settings into the intent of AuthMethodPickerActivity. */
    public static class SignInIntentBuilder {
        private AuthMethodPickerLayout mLayout;
        private String mTosUrl;
        private String mPrivacyUrl;

        public SignInIntentBuilder setIsSmartLockEnabled(boolean enabled) {
            return this;
        }

        public SignInIntentBuilder setAvailableProviders(List<IdpConfig> providers) {
            return this;
        }

        public SignInIntentBuilder setTosAndPrivacyPolicyUrls(String tosUrl, String privacyUrl) {
            mTosUrl = tosUrl;
            mPrivacyUrl = privacyUrl;
            return this;
        }

        public SignInIntentBuilder setAuthMethodPickerLayout(AuthMethodPickerLayout layout) {
            mLayout = layout;
            return this;
        }

        public Intent build() {
            Context context = FirebaseAuth.getApplicationContext();
            Intent intent = new Intent(context, AuthMethodPickerActivity.class);
            if (mLayout != null) {
                intent.putExtra(AuthMethodPickerActivity.EXTRA_LAYOUT, mLayout.getLayout())
                        .putExtra(AuthMethodPickerActivity.EXTRA_GOOGLE_BUTTON, mLayout.getGoogleButtonId())
                        .putExtra(AuthMethodPickerActivity.EXTRA_EMAIL_BUTTON, mLayout.getEmailButtonId())
                        .putExtra(AuthMethodPickerActivity.EXTRA_TOS, mLayout.getTosAndPrivacyPolicyId());
            }
            return intent.putExtra(AuthMethodPickerActivity.EXTRA_TOS_URL, mTosUrl)
                    .putExtra(AuthMethodPickerActivity.EXTRA_PRIVACY_URL, mPrivacyUrl);
        }
    }
}
