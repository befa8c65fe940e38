/*
 * Runs the FirebaseUI sign-in flow with Google and email providers on a custom picker layout, and
 * then prepares local data for the signed-in account. An already logged-in user is sent straight
 * to MainActivity; otherwise the picker is started with RC_SIGN_IN. onActivityResult checks the
 * returned email, refreshes the Firebase token and then runs a server check on a worker thread. A
 * reachable server leads to the signUp or signIn confirmation dialog, and the signIn path ends in
 * processAftersignIn, which replaces local data with the server's records. An unreachable server,
 * a version that is not accepted, or a failed sign-in signs the user out or restarts this activity
 * with its own launch intent.
 */
package com.ixvoro.grocery.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.auth.AccountGeneral;
import com.ixvoro.grocery.model.database.SQLiteHelper;
import com.ixvoro.grocery.sync.SyncAdapter;
import com.ixvoro.grocery.sync.SyncHelper;
import com.ixvoro.grocery.utils.UserUtils;
import com.ixvoro.grocery.utils.common.MyCallback;
import com.ixvoro.grocery.view.dialog.DialogNeutralButton;
import com.firebase.ui.auth.AuthMethodPickerLayout;
import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseUser;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class SignInActivity extends AppCompatActivity {

    public static final String TAG = "SignInActivity";

    /**
     * Request code for the picker launch; onActivityResult ignores results with any other code.
     */
    public static final int RC_SIGN_IN = 1000;
    public SQLiteDatabase mDB;
    /**
     * mContext and mActivity both hold this activity, so anonymous listeners and worker-thread
     * lambdas can reach it without a qualified this.
     */
    public Context mContext;
    public Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        mActivity = this;

        // A logged-in user never sees the picker: MainActivity opens and this activity finishes in
        // the same step.
        if(UserUtils.isLogined()) {
            startActivity(new Intent(SignInActivity.this, MainActivity.class));
            finish();
        } else {
            List<AuthUI.IdpConfig> providers = Arrays.asList(
                    new AuthUI.IdpConfig.GoogleBuilder().build(),
                    new AuthUI.IdpConfig.EmailBuilder().build());

            // Maps the buttons in activity_sign_in to the Google and email providers and to the
            // terms-and-privacy text.
            AuthMethodPickerLayout customLayout = new AuthMethodPickerLayout
                    .Builder(R.layout.activity_sign_in)
                    .setGoogleButtonId(R.id.button_login_google)
                    .setEmailButtonId(R.id.button_login_email)
                    .setTosAndPrivacyPolicyId(R.id.txt_privacy_terms)
                    .build();

            // Smart Lock is turned off, so FirebaseUI neither offers nor saves stored credentials
            // for this flow.
            AuthUI.SignInIntentBuilder signInIntentBuilder = AuthUI.getInstance().createSignInIntentBuilder()
                    .setIsSmartLockEnabled(false)
                    .setAvailableProviders(providers)
                    .setTosAndPrivacyPolicyUrls("https://help.example/terms", "https://help.example/privacy")
                    .setAuthMethodPickerLayout(customLayout);

            startActivityForResult(signInIntentBuilder.build(), RC_SIGN_IN);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            IdpResponse response = IdpResponse.fromResultIntent(data);
            // A null response is treated the same as an empty email, so a successful result code
            // alone is not enough to continue.
            if (resultCode == RESULT_OK) {
                // Successfully signed in
                String email = response != null ? response.getEmail() : null;

                // An empty email goes to showAuthFailed, which signs out of AuthUI and restarts
                // the flow.
                if (StringUtils.isEmpty(email))
                    showAuthFailed();
                else {
                    FirebaseUser user = UserUtils.getCurrentUser();
                    // If the Firebase user has no email, the one from the provider response is
                    // copied over. The returned task is not awaited before the server check runs.
                    if (TextUtils.isEmpty(user.getEmail()))
                        user .updateEmail(email);

                    // The server check runs off the UI thread, and every dialog is posted back
                    // with runOnUiThread. A result of 1 means reachable and 0 means unreachable.
                    // Any other value shows the update-required message. The check runs once
                    // and that single result picks the branch.
                    Thread check = new Thread(() -> {
                        int status = SyncHelper.checkConnectServer(mContext);
                        if (status == 1){
                            runOnUiThread(() -> {
                                // UserUtils.isSignUp picks between the sign-up dialog, which can
                                // keep local data, and the sign-in dialog, which replaces it.
                                if (UserUtils.isSignUp())
                                    signUp();
                                else signIn();
                            });
                        } else if(status == 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                                    builder1.setMessage(R.string.dialog_msg_connect_server_warning);
                                    builder1.setCancelable(false);
                                    builder1.setNeutralButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    // Signing out is the only exit from this dialog;
                                                    // nothing is retried here.
                                                    UserUtils.signOut(mActivity, mContext);
                                                }
                                            });

                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    AlertDialog.Builder builder1 = new AlertDialog.Builder(mContext);
                                    builder1.setMessage(R.string.dialog_msg_need_update_app);
                                    builder1.setCancelable(false);
                                    builder1.setNeutralButton(
                                            "OK",
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    UserUtils.signOut(mActivity, mContext);
                                                }
                                            });

                                    AlertDialog alert11 = builder1.create();
                                    alert11.show();
                                }
                            });
                        }
                    });
                    // The check sends the new user's ID token, so it is stored first.
                    UserUtils.refeshTokenFirebase(mContext, new MyCallback() {
                        @Override
                        public void onSuccess() {
                            check.start();
                        }

                        @Override
                        public void onError(String message) {
                            check.start();
                        }
                    });
                }
            } else if (response == null) { // back home
                startActivity(new Intent(SignInActivity.this, MainActivity.class));
                finish();
            } else {
                // Sign in failed
                String errCode = "";
                // Only NO_NETWORK and UNKNOWN_ERROR get their own text; every other error code
                // shows the generic message.
                if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                    errCode = "No internet connection";
                } else if (response.getError().getErrorCode() == ErrorCodes.UNKNOWN_ERROR) {
                    errCode = "Unkown Error";
                } else {
                    errCode = "Unknown sign in response";
                }

                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setMessage(errCode);
                builder1.setCancelable(false);
                builder1.setNeutralButton(
                        "OK",
                        (dialog, which) -> {
                            // restart activity
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        });

                AlertDialog alert11 = builder1.create();
                alert11.show();
            }
        }
    }

    /**
     * Asks whether to keep the data already on the device. Both answers create the sync account
     * for the current email and open MainActivity. Only "No" also empties every local table first.
     */
    public final void signUp() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(getResources().getString(R.string.dialog_msg_confirm_keep_data));
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                "OK",
                (dialog, which) -> {
                    // Create account syncing
                    AccountGeneral.createSyncAccount(mContext, UserUtils.getCurrentUserEmail());

                    startActivity(new Intent(SignInActivity.this, MainActivity.class));
                    finish();
                });

        builder1.setNegativeButton(
                "No",
                (dialog, which) -> {

                    // Create account syncing
                    AccountGeneral.createSyncAccount(mContext, UserUtils.getCurrentUserEmail());

                    // clear all data in local db
                    SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(SignInActivity.this);
                    // The tables are cleared after the sync account is created and before
                    // MainActivity starts, so the main screen opens on empty data.
                    sqLiteHelper.clearAllData(sqLiteHelper.getSqiteDB());

                    startActivity(new Intent(SignInActivity.this, MainActivity.class));
                    finish();
                });
        AlertDialog dialog = builder1.create();
        dialog.show();
        // change color yes and no button
        Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        // The buttons are looked up only after show(), because an AlertDialog creates its buttons
        // when it is shown.
        negativeBtn.setTextColor(getResources().getColor(R.color.btn_negative));
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Continue leads to processAftersignIn; Cancel signs the user out. Because the dialog cannot
     * be dismissed, one of the two always runs.
     */
    public final void signIn() {
        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage(getResources().getString(R.string.dialog_msg_confirm_sign_in));
        builder1.setCancelable(false);
        builder1.setPositiveButton(
                this.getString(R.string.abc_continue),
                (dialog, which) -> {
                    processAftersignIn();
                });

        builder1.setNegativeButton(
                getString(R.string.abc_cancel),
                (dialog, which) -> {
                    UserUtils.signOut(mActivity, mContext);
                });
        AlertDialog dialog = builder1.create();
        dialog.show();
        // change color yes and no button
        Button negativeBtn = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        negativeBtn.setTextColor(getResources().getColor(R.color.btn_negative));
        Button positiveBtn = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveBtn.setTextColor(getResources().getColor(R.color.colorAccent));
    }

    /**
     * Builds the spinner and hands it to SyncAdapter, then shows it after starting the worker. The
     * worker clears the local tables first and only then checks the server again, so the local
     * data is already empty on both failure branches.
     */
    public final void processAftersignIn() {
        ProgressDialog progress = new ProgressDialog(this);
        progress.setMessage(this.getString(R.string.dialog_msg_syncing_data));
        progress.setCancelable(false);
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        new Thread(() -> {
            // Clear all data in local db
            SQLiteHelper sqLiteHelper = SQLiteHelper.getInstance(SignInActivity.this);
            sqLiteHelper.clearAllData(sqLiteHelper.getSqiteDB());

            int status = SyncHelper.checkConnectServer(mContext);
            if (status == 1){
                // Get all data and metadata account from server
                SyncAdapter syncAdapter = new SyncAdapter(this, SignInActivity.this, progress);
                syncAdapter.getAllRecordFromServer();

                progress.dismiss();

                // The sync account is created only after the server records have been fetched, and
                // then MainActivity replaces this activity.
                runOnUiThread(() -> {
                    // Create account syncing
                    AccountGeneral.createSyncAccount(mContext, UserUtils.getCurrentUserEmail());

                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                });
            } else if(status == 0) {
                runOnUiThread(() -> {
                    progress.dismiss();
                    DialogNeutralButton dialogNeutralButton = new DialogNeutralButton(mContext);
                    dialogNeutralButton.show(getString(R.string.dialog_msg_connect_server_warning));
                    dialogNeutralButton.setListener(dialog -> {
                        UserUtils.signOut(mActivity, mContext);
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    });
                });
            } else {
                // Any status other than 1 or 0 shows the update-required message, then signs out
                // and restarts the same way as the unreachable case.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                        DialogNeutralButton dialogNeutralButton = new DialogNeutralButton(mContext);
                        dialogNeutralButton.show(getString(R.string.dialog_msg_need_update_app));
                        dialogNeutralButton.setListener(dialog -> {
                            UserUtils.signOut(mActivity, mContext);
                            Intent intent = getIntent();
                            finish();
                            startActivity(intent);
                        });
                    }
                });
            }
        }).start();

        progress.show();
    }

    /**
     * Signs out of AuthUI before the dialog appears, so the restarted activity finds no logged-in
     * user and shows the picker again.
     */
    public final void showAuthFailed() {
        AuthUI.getInstance().signOut(this);

        AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
        builder1.setMessage("Authentication account failed. Try again !!!");
        builder1.setCancelable(false);
        builder1.setNeutralButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // restart activity
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                    }
                });
        AlertDialog alert11 = builder1.create();
        alert11.show();
    }
}
