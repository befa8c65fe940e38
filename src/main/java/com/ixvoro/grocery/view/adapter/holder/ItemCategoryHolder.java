/*
 * Caches a category row's label and three image views, looked up by id once at construction so
 * binding code can reuse them on each bind.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemCategoryHolder extends RecyclerView.ViewHolder {
    public TextView myTextView;
    public ImageView mDeleteCategory;
    public ImageView mMoveCategory;
    public ImageView mEditCategory;


    /**
     * Only references are stored here: no listener, text or visibility is set, so every behaviour
     * of the three images comes from the code that binds this holder.
     */
    public ItemCategoryHolder(View itemView) {
        super(itemView);
        myTextView = itemView.findViewById(R.id.text_name);
        mDeleteCategory = itemView.findViewById(R.id.image_delete);
        mMoveCategory = itemView.findViewById(R.id.image_move_item);
        mEditCategory = itemView.findViewById(R.id.image_edit);

    }
}
