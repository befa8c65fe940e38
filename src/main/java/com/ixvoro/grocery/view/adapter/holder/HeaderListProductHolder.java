/*
 * Caches a header row's name text and image, found by id once at construction; the holder sets no
 * values or listeners itself, so an adapter fills them on each bind.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class HeaderListProductHolder extends RecyclerView.ViewHolder {
    public TextView headerName;
    public ImageView headerImage;

    public HeaderListProductHolder(View itemView) {
        super(itemView);
        headerName = itemView.findViewById(R.id.text_name);
        headerImage = itemView.findViewById(R.id.image);
    }
}
