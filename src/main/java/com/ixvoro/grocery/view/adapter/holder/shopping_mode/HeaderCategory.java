/*
 * Caches the title text and quick-select icon of a category header row, looking each up once by
 * id.
 */
package com.ixvoro.grocery.view.adapter.holder.shopping_mode;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class HeaderCategory extends RecyclerView.ViewHolder {

    public TextView txtTitle;
    public ImageView imgQuickSelectCategory;

    public HeaderCategory(@NonNull View itemView) {
        super(itemView);
        txtTitle = itemView.findViewById(R.id.text_name);
        imgQuickSelectCategory = itemView.findViewById(R.id.image);
        // Forced visible here so every category header shows the icon, whatever visibility the
        // layout file gives it.
        imgQuickSelectCategory.setVisibility(View.VISIBLE);
    }
}
