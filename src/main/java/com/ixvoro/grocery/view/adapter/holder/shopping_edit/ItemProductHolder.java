/*
 * Caches a shopping-edit product row: name, description, picture, a root layout, the item layout,
 * a second layout with two text actions, a move image and a colour line. This class shares its
 * simple name with the holder in the parent package, so an import chooses between them. Lookups
 * happen once at construction, and the move image starts hidden.
 */
package com.ixvoro.grocery.view.adapter.holder.shopping_edit;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemProductHolder extends RecyclerView.ViewHolder {
    public TextView itemTxtName;
    public TextView itemTextDescription;
    public ImageView itemProductImage;
    public ConstraintLayout rootLayout;
    public ConstraintLayout itemLayout;
    public ConstraintLayout itemLayoutDeleted;
    public TextView itemUndoDeleted;
    public TextView itemDeleteNow;
    public ImageView itemMove;
    public View lineColor;

    public ItemProductHolder(View itemView) {
        super(itemView);

        itemTxtName = itemView.findViewById(R.id.txt_name);
        itemTextDescription = itemView.findViewById(R.id.txt_note);
        itemProductImage = itemView.findViewById(R.id.img_picture);
        // Uses the id layout_root, unlike root_layout in the other holder of this name.
        rootLayout = itemView.findViewById(R.id.layout_root);
        itemLayout = itemView.findViewById(R.id.layout_item);
         itemLayoutDeleted = itemView.findViewById(R.id.layout_deleted);
        itemUndoDeleted = itemView.findViewById(R.id.text_undo_deleted);
        itemDeleteNow = itemView.findViewById(R.id.text_delete);
        itemMove = itemView.findViewById(R.id.img_move);
        lineColor = itemView.findViewById(R.id.line_color);
        // Hides the move image on each new holder, so it stays hidden unless binding code shows
        // it. The layout must contain img_move, because this call dereferences the lookup result.
        itemMove.setVisibility(View.GONE);
    }
}
