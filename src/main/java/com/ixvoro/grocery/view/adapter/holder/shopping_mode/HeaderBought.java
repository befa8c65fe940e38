/*
 * Holds the views of a header row for bought items: a title, an expand arrow, and two icons for
 * deleting all items and moving them to the pantry. Each view is looked up once by id when the
 * holder is created.
 */
package com.ixvoro.grocery.view.adapter.holder.shopping_mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class HeaderBought extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public ImageView imgArrow, imgTrashBin, imgMoveToPantry;

    public HeaderBought(@NonNull View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.txt_title);
        imgArrow = itemView.findViewById(R.id.img_expand);
        imgTrashBin = itemView.findViewById(R.id.img_delete_all_items);
        imgMoveToPantry = itemView.findViewById(R.id.img_move_to_pantry);
    }
}
