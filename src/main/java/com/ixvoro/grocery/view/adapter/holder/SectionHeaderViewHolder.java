/*
 * Makes a section header row clickable and hands its expanded state to a callback. On each click
 * the holder passes its adapter position to the callback, then asks the callback whether that
 * position is expanded and puts an up or down arrow at the title's right edge.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class SectionHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    /**
     * Final and set once, so every click on this holder reports to the same callback.
     */
    public final HeaderViewHolderCallback callback;

    public TextView sectionTitle;
    public Drawable arrowUp;
    public Drawable arrowDown;

    public SectionHeaderViewHolder(View itemView, HeaderViewHolderCallback callback) {
        super(itemView);
        this.sectionTitle = itemView.findViewById(R.id.text_name);
        this.callback = callback;
        // Both arrows are loaded once per holder from framework drawables, so clicks only swap
        // references.
        arrowUp = ContextCompat.getDrawable(itemView.getContext(), android.R.drawable.arrow_up_float);
        arrowDown = ContextCompat.getDrawable(itemView.getContext(), android.R.drawable.arrow_down_float);
        // The arrow changes only on click; nothing in this class sets it at construction or bind.
        itemView.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Can be RecyclerView.NO_POSITION (-1) during a pending layout, and that value is passed
        // on unchecked.
        int position = getAdapterPosition();
        callback.onHeaderClick(position);
        // Queried after onHeaderClick, so the arrow shows the state the click left behind.
        if (callback.isExpanded(position)) {
            sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowUp, null);
        } else {
            sectionTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDown, null);
        }
    }

    public interface HeaderViewHolderCallback {
        boolean isExpanded(int adapterPosition);

        void onHeaderClick(int position);

    }
}
