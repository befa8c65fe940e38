/*
 * Caches the views of a snoozed product row: name, note, photo, and the content and item layouts,
 * each looked up once by id. It has no checkbox, so a row shown through this holder has no tick
 * box to bind.
 */
package com.ixvoro.grocery.view.adapter.holder.shopping_mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemProductSnoozed extends RecyclerView.ViewHolder {

    public TextView txtName, txtNote;
    public ImageView imgPhoto;
    public ConstraintLayout layoutContent, layoutItem;

    public ItemProductSnoozed(@NonNull View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txt_name);
        txtNote = itemView.findViewById(R.id.txt_note);
        imgPhoto = itemView.findViewById(R.id.img_photo);
        layoutContent = itemView.findViewById(R.id.layout_content);
        layoutItem = itemView.findViewById(R.id.layout_item);

    }
}
