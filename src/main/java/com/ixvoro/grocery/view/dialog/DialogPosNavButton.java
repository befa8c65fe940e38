/*
 * Shows a confirmation made of a message and positive and negative buttons, with labels supplied
 * by the caller. After setListener, onCreate builds and shows the dialog. Only the positive button
 * reaches the listener; the negative one just dismisses.
 */
package com.ixvoro.grocery.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.ixvoro.grocery.R;

public class DialogPosNavButton {

    public interface OnClickListener {
        void onClickPositiveButton(DialogInterface dialog, int position);
    }

    public OnClickListener listener;

    public Context mContext;

    public DialogPosNavButton(Context mContext) {
        this.mContext = mContext;
    }

    public void onCreate(String titleDialog, String btnPositive, String btnNegative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage(titleDialog)
                .setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // The id passed on is the which code of the pressed button, so here it is
                        // always DialogInterface.BUTTON_POSITIVE (-1), not a list position.
                        listener.onClickPositiveButton(dialog, id);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(btnNegative, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Colors are applied after show because the buttons exist only once the dialog has been
        // shown.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.btn_negative));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorAccent));
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
