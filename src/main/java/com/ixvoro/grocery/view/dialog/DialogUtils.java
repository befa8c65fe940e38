/*
 * Static helpers for one-off alert dialogs, overloaded by how many buttons and callbacks are
 * needed. Each overload builds an AlertDialog from the given context and wires button handlers
 * that call the supplied listener and then dismiss. It shows the dialog at once, and nothing is
 * kept between calls.
 */
package com.ixvoro.grocery.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvoro.grocery.R;

public class DialogUtils {

    public static final String TAG = "DialogTemplate";

    public interface OnPositiveButtonListener {
        void onClicked(DialogInterface dialog, int which);
    }

    public interface OnNegativeButtonListener {
        void onClicked(DialogInterface dialog, int which);
    }

    /**
     * universal dialog
     */
    public static void showDialog(Context context, String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);

        // In this plain variant the OK button only dismisses, so no callback runs.
        builder.setPositiveButton("OK", (dialog, which) -> dialog.dismiss());

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showDialog(Context context, String message, OnPositiveButtonListener listener, boolean... isCancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        // Only the presence of the trailing arguments matters. Passing any value, true or false,
        // stops back press or an outside touch from closing the dialog; passing none leaves the
        // builder's default, which is cancelable.
        if (isCancelable.length > 0){
            builder.setCancelable(false);
        }

        builder.setPositiveButton("OK", (dialog, which) -> {
            // The listener runs before dismiss, so it is called while the dialog is still showing.
            listener.onClicked(dialog, which);
            dialog.dismiss();
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showDialog(Context context, String message, String btnPositive, OnPositiveButtonListener listener, boolean... isCancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message);
        if (isCancelable.length > 0){
            builder.setCancelable(false);
        }

        // Same as the previous overload, except the positive label comes from the caller instead
        // of the fixed "OK".
        builder.setPositiveButton(btnPositive, (dialog, which) -> {
            listener.onClicked(dialog, which);
            dialog.dismiss();
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    public static void showDialog(Context context, String message, String btnPositive, String btnNegative, OnPositiveButtonListener positiveListener){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setPositiveButton(btnPositive, (dialog, which) -> {
                    positiveListener.onClicked(dialog, which);
                    dialog.dismiss();
                })
                .setNegativeButton(btnNegative, (dialog, which) -> dialog.dismiss());

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Only the positive button is recolored, and only after show, once AlertDialog has created
        // its buttons.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorAccent));
    }

    public static void showDialog(Context context, String message, String btnPositive, String btnNegative, OnPositiveButtonListener positiveListener, OnNegativeButtonListener negativeListener, boolean... isCancelable){
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Cancelability is set before the message here, but the order of builder calls does not
        // matter since all settings apply at create.
        if (isCancelable.length > 0){
            builder.setCancelable(false);
        }
        builder.setMessage(message);
        builder.setPositiveButton(btnPositive, (dialog, which) -> {
                            positiveListener.onClicked(dialog, which);
                            dialog.dismiss();
                        });
        builder.setNegativeButton(btnNegative, (dialog, which) -> {
                            // Both listeners run before dismiss and must be non-null, as neither
                            // is checked.
                            negativeListener.onClicked(dialog, which);
                            dialog.dismiss();
                        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(R.color.colorAccent));
    }
}
