/*
 * Shows a message with a single "OK" neutral button; tapping it calls the registered
 * OnClickListener and then dismisses the dialog. Call setListener before show, since the tap
 * handler calls the listener without a null check.
 */
package com.ixvoro.grocery.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvoro.grocery.R;

public class DialogNeutralButton {

    public interface OnClickListener {
        void onClick(DialogInterface dialog);
    }

    public OnClickListener listener;

    public Context mContext;

    public DialogNeutralButton(Context context) {
        this.mContext = context;
    }


    public void show(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(message);

        // The label is a fixed literal rather than a string resource, so it does not follow the
        // app's translations.
        builder.setNeutralButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                listener.onClick(dialog);
                dialog.dismiss();
            }
        });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.btn_negative));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorAccent));
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
