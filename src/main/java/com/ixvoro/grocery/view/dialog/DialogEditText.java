/*
 * Asks the user for a single line of text in an alert dialog and hands the trimmed result to a
 * callback. The caller creates the helper with a context and registers an OnClickListener through
 * setListener. It then calls onCreate with the title, the positive label and the starting text.
 * The positive button reports the text and closes the dialog, while cancel only closes it.
 */
package com.ixvoro.grocery.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvoro.grocery.R;

public class DialogEditText {

    public interface OnClickListener {
        void onClickPositiveButton(DialogInterface dialog, String nameCategory);
    }

    public OnClickListener listener;

    public Context mContext;

    public DialogEditText(Context context) {
        this.mContext = context;
    }

    public void onCreate(String titleDialog, String btnPositive, String oldName) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null parent because the AlertDialog takes over the layout through
        // setView.
        View view = inflater.inflate(R.layout.dialog_create_list, null);
        TextView textTitle = view.findViewById(R.id.dialog_create_title);
        textTitle.setText(titleDialog);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        final EditText editName = view.findViewById(R.id.dialog_create_content);
        editName.setText(oldName);
        builder.setPositiveButton(btnPositive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding whitespace is stripped, so "  Milk " arrives as "Milk" and a blank
                // entry arrives as an empty string.
                String name = editName.getText().toString().trim();
                // The listener must be set before this tap, since it is called without a null
                // check.
                listener.onClickPositiveButton(dialog, name);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton(mContext.getString(R.string.abc_cancel),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        final AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // Colors are set after show because AlertDialog creates its buttons only when shown;
        // before that getButton returns null.
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(mContext.getResources().getColor(R.color.btn_negative));
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(mContext.getResources().getColor(R.color.colorAccent));
    }

    public void setListener(OnClickListener listener) {
        this.listener = listener;
    }
}
