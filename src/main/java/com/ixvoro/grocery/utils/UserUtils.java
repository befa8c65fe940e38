/*
 * Wraps Firebase Authentication and PrefManager for account state, request headers and a stored
 * set of emails. refeshTokenFirebase fetches a fresh ID token and saves it under
 * FIREBASE_USER_TOKEN, which getHeadersAuth reads, so the token must be refreshed before the
 * headers carry a value. signOut removes the local account and signs out through FirebaseUI before
 * opening SignInActivity. The user_send string set is read and rewritten by the three UserSentData
 * methods.
 */
package com.ixvoro.grocery.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.SignInActivity;
import com.ixvoro.grocery.auth.AccountGeneral;
import com.ixvoro.grocery.utils.common.MyCallback;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.firebase.ui.auth.AuthUI;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.FirebaseUserMetadata;
import com.google.firebase.auth.GetTokenResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class UserUtils {

    public static FirebaseUser getCurrentUser() {
        return FirebaseAuth.getInstance().getCurrentUser();
    }

    public static String getCurrentUserEmail() {
        FirebaseAuth mFirebaseAuth = FirebaseAuth.getInstance();
        FirebaseUser mFirebaseUser = mFirebaseAuth.getCurrentUser();
        if (mFirebaseUser != null) {
            return mFirebaseUser.getEmail();
        } else {
            return null;
        }
    }

    /**
     * Counts as signed in only when a current user exists and has a non-empty email, so a user
     * without an email counts as signed out.
     */
    public static boolean isLogined() {
        FirebaseAuth auth = FirebaseAuth.getInstance();
        return auth.getCurrentUser() != null && !TextUtils.isEmpty(auth.getCurrentUser().getEmail());
    }

    /**
     * The token is whatever the last refeshTokenFirebase call stored; if none has stored one, the
     * header value is the empty string.
     */
    public static Map<String, String> getHeadersAuth(Context context) {
        PrefManager prefManager = new PrefManager(context);
        String token = prefManager.getString("FIREBASE_USER_TOKEN", "");
        Map<String, String> headersAuth = new HashMap<>();
        headersAuth.put("authorization", token);
        return headersAuth;
    }

    /**
     * On an exception this returns a fixed error text instead of throwing.
     */
    public static String getDeviceID(Context context) {
        try {
            @SuppressLint("HardwareIds") String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return deviceId;
        } catch (Exception e) {
            return "failed to get device id";
        }
    }

    /**
     * Treats the account as new when the last sign-in came less than 5000 ms after creation. For
     * example, created at 1000 and signed in at 4000 gives true, while signed in at 7000 gives
     * false. A signed-in user must exist, since the user and its metadata are used without a null
     * check.
     */
    public static boolean isSignUp() {
        FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        FirebaseUserMetadata metadata = mFirebaseUser.getMetadata();
        boolean isSignUp = (metadata.getCreationTimestamp() == metadata.getLastSignInTimestamp() ||
                metadata.getCreationTimestamp() + 5000 > metadata.getLastSignInTimestamp());
        return isSignUp;
    }

    /**
     * The local account is removed before the FirebaseUI sign-out starts. SignInActivity opens and
     * the activity finishes when the sign-out task completes, whether it succeeded or not.
     * Exceptions thrown while starting are swallowed.
     */
    public static void signOut(Activity activity, Context context) {
        try {
            AccountGeneral.removeAccount(context);

            AuthUI.getInstance().signOut(context)
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            activity.startActivity(new Intent(context, SignInActivity.class));
                            activity.finish();
                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * getIdToken(true) forces a new token rather than returning a cached one. On success the token
     * is saved for getHeadersAuth before onSuccess runs. On failure the task's exception message
     * goes to onError, and with no user the require-login string goes to onError instead.
     */
    public static void refeshTokenFirebase(Context context, MyCallback myCallback) {
        FirebaseUser mFirebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        if (mFirebaseUser != null) {
            mFirebaseUser.getIdToken(true).addOnCompleteListener(new OnCompleteListener<GetTokenResult>() {
                @Override
                public void onComplete(@NonNull Task<GetTokenResult> task) {
                    if (task.isSuccessful()) {
                        String idToken = task.getResult().getToken();
                        PrefManager prefManager = new PrefManager(context);
                        prefManager.putString("FIREBASE_USER_TOKEN", idToken);
                        myCallback.onSuccess();
                    } else {
                        myCallback.onError(task.getException().getMessage());
                    }
                }
            });
        } else {
            myCallback.onError(context.getString(R.string.dialog_msg_require_login));
        }
    }


    /**
     * Copies the stored set into a new list, so the order follows set iteration and edits to the
     * list leave the preference unchanged.
     */
    public static ArrayList<String> getUserSentData(Context context) {
        PrefManager prefManager = new PrefManager(context);
        Set<String> setPrfValueUserData = prefManager.getStringSet("user_send", new HashSet<>());
        ArrayList<String> listUserSend = new ArrayList(setPrfValueUserData);
        return listUserSend;
    }

    /**
     * Writes only when the email is new, saving a fresh HashSet that holds the old entries plus
     * the email; an email already present leaves the preference untouched.
     */
    public static void addUserSentData(Context context, String email){
        ArrayList<String> userSentList = getUserSentData(context);
        PrefManager prefManager = new PrefManager(context);

        if (!userSentList.contains(email)) {
            userSentList = new ArrayList<>(userSentList);
            Set<String> set = new HashSet<String>(userSentList);
            set.add(email);
            prefManager.putStringSet("user_send", set);
        }
    }

    /**
     * Removes the email if it is present and always rewrites the preference, so an absent email
     * rewrites the same set.
     */
    public static void deleteUserSentData(Context context, String email){
        PrefManager prefManager = new PrefManager(context);
        ArrayList<String> userSentList = getUserSentData(context);

        userSentList.remove(email);
        prefManager.putStringSet("user_send", new HashSet<>(userSentList));
    }
}
