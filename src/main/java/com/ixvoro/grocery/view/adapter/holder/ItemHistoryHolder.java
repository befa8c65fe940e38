/*
 * Caches the views of a history row for reuse across binds. There are two groups: the normal item
 * content (name, note, checkbox, picture inside layoutItem) and a separate layout with two text
 * actions. All lookups happen once in the constructor, and the holder sets no visibility or
 * listeners, so choosing which group shows is left to the binding code.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemHistoryHolder extends RecyclerView.ViewHolder {

    public TextView txtName;
    public TextView txtNote;
    public CheckBox checkBox;
    public ConstraintLayout layoutItem;

    /**
     * Refers to the view with id layout_deleted, a different view from layoutItem; the two text
     * views below use the same ids as the matching views in the pantry and re-add holders.
     */
    public ConstraintLayout layoutDelete;
    public TextView txtUndo;
    public TextView txtDeleteNow;

    public ImageView imgPicture;

    public ItemHistoryHolder(View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txt_name);
        txtNote = itemView.findViewById(R.id.txt_note);
        checkBox = itemView.findViewById(R.id.checkbox);
        layoutItem = itemView.findViewById(R.id.layout_item);
        layoutDelete = itemView.findViewById(R.id.layout_deleted);
        txtUndo = itemView.findViewById(R.id.text_undo_deleted);
        txtDeleteNow = itemView.findViewById(R.id.text_delete);
        imgPicture = itemView.findViewById(R.id.img_picture);
    }
}
