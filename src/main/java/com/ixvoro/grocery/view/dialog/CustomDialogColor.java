/*
 * Shows a view built by the caller as the whole body of an untitled AppCompat dialog.
 */
package com.ixvoro.grocery.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialog;

public class CustomDialogColor extends AppCompatDialog {

    public View view;

    public CustomDialogColor(Context context, View view) {
        super(context);
        this.view = view;
        // The title is removed in the constructor because window features must be requested before
        // content is attached in onCreate.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(view);
    }
}
