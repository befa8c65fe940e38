/*
 * Caches a pantry row's views once at construction: the item content (name, checkbox, note,
 * picture), two text buttons, and a second layout with its own two text actions. The holder keeps
 * no state and attaches no listeners, so binding code decides what each view shows and which
 * layout is visible.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemPantryHolder extends RecyclerView.ViewHolder {
    public TextView txtName;
    public CheckBox checkBox;
    public TextView txtNote;
    public ImageView imgPicture;
    public TextView btnFull;
    public TextView btnLow;

    public TextView btnUndo;
    public TextView btnDeleteNow;
    public ConstraintLayout swipeLayout;
    public ConstraintLayout itemLayout;

    public ItemPantryHolder(View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txt_name);
        checkBox = itemView.findViewById(R.id.checkbox);
        txtNote = itemView.findViewById(R.id.txt_note);
        imgPicture = itemView.findViewById(R.id.img_picture);

        // The buttons are TextViews rather than Button widgets, so binding code can only use
        // TextView and View methods on them.
        btnFull = itemView.findViewById(R.id.btn_full);
        btnLow = itemView.findViewById(R.id.btn_low);
        btnUndo = itemView.findViewById(R.id.text_undo_deleted);
        btnDeleteNow = itemView.findViewById(R.id.text_delete);
        // swipeLayout is the view with id layout_deleted and itemLayout the view with id
        // layout_item; the field names do not match the ids.
        swipeLayout = itemView.findViewById(R.id.layout_deleted);
        itemLayout = itemView.findViewById(R.id.layout_item);
    }
}
