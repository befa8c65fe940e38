/*
 * Caches a list row's name, menu image, content layout, checkbox and colour view, found by id once
 * at construction; binding code fills them and attaches any listeners.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ListHolder extends RecyclerView.ViewHolder {
    public TextView itemName;
    public ImageView mImageMenu;
    public ConstraintLayout mLayoutContent;
    public CheckBox itemCheckBox;
    /**
     * Typed as a plain View, not a widget subclass, so binding code can only use general View
     * methods on it, such as setting its background or visibility.
     */
    public View itemViewColor;

    public ListHolder(@NonNull View itemView) {
        super(itemView);
        itemName = itemView.findViewById(R.id.text_name);
        mImageMenu = itemView.findViewById(R.id.image_menu);
        mLayoutContent = itemView.findViewById(R.id.layout_item);
        itemCheckBox = itemView.findViewById(R.id.checkbox);
        itemViewColor = itemView.findViewById(R.id.view_color);
    }
}
