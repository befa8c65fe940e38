/*
 * Caches a product row's name, note, checkbox, picture and two enclosing layouts, found by id once
 * at construction; the holder sets nothing on them and keeps no state of its own.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemProductHolder extends RecyclerView.ViewHolder {

    public TextView txtName;
    public TextView txtNote;
    public CheckBox checkBox;
    public ImageView imgPicture;
    public ConstraintLayout itemLayout;
    public ConstraintLayout rootLayout;

    public ItemProductHolder(View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txt_name);
        txtNote = itemView.findViewById(R.id.txt_note);
        checkBox = itemView.findViewById(R.id.checkbox);
        imgPicture = itemView.findViewById(R.id.img_picture);
        itemLayout = itemView.findViewById(R.id.layout_item);
        // rootLayout uses the id root_layout, while the shopping-edit holder of the same simple
        // name uses layout_root; a layout lacking root_layout leaves this field null.
        rootLayout = itemView.findViewById(R.id.root_layout);
    }
}
