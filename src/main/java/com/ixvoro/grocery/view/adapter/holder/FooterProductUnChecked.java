/*
 * Caches three child views of a footer row in a RecyclerView, found by id once when the holder is
 * built, so that binding code can reach them without searching the view tree on each bind.
 */
package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class FooterProductUnChecked extends RecyclerView.ViewHolder {
    public TextView mTextInfo;
    public ConstraintLayout mLayout;
    public TextView mTextDashLine;

    /**
     * Each lookup searches the passed row view, so any id missing from that layout leaves its
     * field null.
     */
    public FooterProductUnChecked(@NonNull View itemView) {
        super(itemView);
        mTextInfo = itemView.findViewById(R.id.text_info);
        mLayout = itemView.findViewById(R.id.layout_footer);
        mTextDashLine = itemView.findViewById(R.id.text_dash_line);
    }
}
