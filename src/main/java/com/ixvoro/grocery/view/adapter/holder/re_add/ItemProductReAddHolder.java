/*
 * Caches the views of a re-add row: name, note, a re-add message, a status label and a picture
 * inside layoutItem, plus a separate layout with two text actions. All lookups happen once at
 * construction, and the status label is the only view the holder changes itself.
 */
package com.ixvoro.grocery.view.adapter.holder.re_add;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemProductReAddHolder extends RecyclerView.ViewHolder {

    public TextView txtName;
    public TextView txtNote;
    public TextView txtMsgReAdded;

    public TextView txtLabelState;

    public ImageView imgPicture;
    public TextView txtUndoDelete;
    public TextView txtDeleteNow;


    public ConstraintLayout layoutItem;
    /**
     * The view with id layout_deleted, separate from layoutItem; it holds the two text actions
     * found above.
     */
    public ConstraintLayout layoutDelete;


    public ItemProductReAddHolder(View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txt_name);
        txtNote = itemView.findViewById(R.id.txt_note);
        txtMsgReAdded = itemView.findViewById(R.id.txt_msg_re_add);

        txtLabelState = itemView.findViewById(R.id.txt_status);
        // A new holder starts with the status label hidden, and the layout must contain txt_status
        // or this call fails with a NullPointerException. A recycled holder keeps whatever
        // visibility binding code last set, so binding must set it on every bind.
        txtLabelState.setVisibility(View.GONE);

        imgPicture = itemView.findViewById(R.id.img_picture);
        txtUndoDelete = itemView.findViewById(R.id.text_undo_deleted);
        txtDeleteNow = itemView.findViewById(R.id.text_delete);

        layoutItem = itemView.findViewById(R.id.layout_item);
        layoutDelete = itemView.findViewById(R.id.layout_deleted);
    }
}
