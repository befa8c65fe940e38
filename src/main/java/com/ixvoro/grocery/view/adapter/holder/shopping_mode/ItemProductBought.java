/*
 * Caches the views of a bought product row: name, note, checkbox, photo and the outer layout.
 * Unlike the active product row, it holds no color strip, content layout or snooze panel, so only
 * these five views can be bound.
 */
package com.ixvoro.grocery.view.adapter.holder.shopping_mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemProductBought extends RecyclerView.ViewHolder {

    public TextView txtName, txtNote;
    public CheckBox checkBox;
    public ImageView imgPhoto;
    public ConstraintLayout layoutItem;

    public ItemProductBought(@NonNull View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txt_name);
        txtNote = itemView.findViewById(R.id.txt_note);
        checkBox = itemView.findViewById(R.id.checkbox);
        imgPhoto = itemView.findViewById(R.id.img_photo);
        layoutItem = itemView.findViewById(R.id.layout_item);
    }
}
