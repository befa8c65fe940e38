/*
 * Stand-in for FirebaseUI Auth's sign-in screen (not usable without firebase-auth). It shows the
 * picker layout that the app hands over; its Google and email buttons both ask for an email
 * address, sign it in with the local sign-in service and return RESULT_OK with it. Back returns
 * RESULT_CANCELED with no data.
 */
package com.firebase.ui.auth;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Patterns;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.auth.FirebaseAuth;

/** The sign-in picker: asks for an email and signs it in. */
public class AuthMethodPickerActivity extends Activity {
    static final String EXTRA_LAYOUT = "layout";
    static final String EXTRA_GOOGLE_BUTTON = "google_button";
    static final String EXTRA_EMAIL_BUTTON = "email_button";
    static final String EXTRA_TOS = "tos";
    static final String EXTRA_TOS_URL = "tos_url";
    static final String EXTRA_PRIVACY_URL = "privacy_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        setContentView(intent.getIntExtra(EXTRA_LAYOUT, 0));
        View.OnClickListener askEmail = v -> askEmail();
        findViewById(intent.getIntExtra(EXTRA_GOOGLE_BUTTON, 0)).setOnClickListener(askEmail);
        findViewById(intent.getIntExtra(EXTRA_EMAIL_BUTTON, 0)).setOnClickListener(askEmail);
        TextView tos = findViewById(intent.getIntExtra(EXTRA_TOS, 0));
        if (tos != null && intent.getStringExtra(EXTRA_TOS_URL) != null) {
            tos.setText(intent.getStringExtra(EXTRA_TOS_URL) + "\n" + intent.getStringExtra(EXTRA_PRIVACY_URL));
        }
    }

    private void askEmail() {
        EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | InputType.TYPE_CLASS_TEXT);
        input.setHint("name@example.com");
        new AlertDialog.Builder(this)
                .setTitle("Email")
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> signIn(input.getText().toString().trim()))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Signs in a well-formed address and returns it; anything else leaves the picker open. */
    void signIn(String email) {
        if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return;
        }
        FirebaseAuth.getInstance().signInWithEmail(email);
        setResult(RESULT_OK, new Intent().putExtra(IdpResponse.EXTRA_EMAIL, email));
        finish();
    }
}
