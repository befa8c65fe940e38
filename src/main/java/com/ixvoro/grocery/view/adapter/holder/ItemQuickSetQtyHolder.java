/*
 * Caches a row's name and quantity text plus two image views with ids image_increase and
 * image_decrease, found once at construction. The holder stores no quantity and attaches no
 * listeners.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemQuickSetQtyHolder extends RecyclerView.ViewHolder {
    public TextView itemName;
    public TextView itemQty;
    public ImageView itemIncrease;
    public ImageView itemDecrease;
    public ItemQuickSetQtyHolder(View itemView) {
        super(itemView);
        itemName = itemView.findViewById(R.id.text_name);
        itemQty = itemView.findViewById(R.id.text_qty);
        itemIncrease = itemView.findViewById(R.id.image_increase);
        itemDecrease = itemView.findViewById(R.id.image_decrease);
    }
}
