/*
 * Caches the views of a snoozed-section header row: a title, an arrow image and the row's
 * container layout. Each is found once by id when the holder is built, so binding code can set
 * them directly.
 */
package com.ixvoro.grocery.view.adapter.holder.shopping_mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class HeaderSnoozed extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public ImageView imgArrow;
    public ConstraintLayout layoutItem;

    public HeaderSnoozed(@NonNull View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_title);
        imgArrow = itemView.findViewById(R.id.img_arrow);
        layoutItem = itemView.findViewById(R.id.layout_item);
    }
}
