/*
 * Caches the views of one product row in shopping mode: name, note, checkbox, photo, a color
 * strip, and content and item containers. A second group, the snooze panel with its undo, one-hour
 * and until texts, lives in the same row. Binding code can therefore show or hide that panel
 * without inflating another layout.
 */
package com.ixvoro.grocery.view.adapter.holder.shopping_mode;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

public class ItemProduct extends RecyclerView.ViewHolder {

    public TextView txtName, txtNote, txtUndoSnoozed, txtSnoozeUntil, txtSnoozeOneHours;
    public CheckBox checkBox;
    public ImageView imgPhoto;
    public ConstraintLayout layoutContent, layoutItem, layoutSnooze;
    public View lineColor;

    public ItemProduct(@NonNull View itemView) {
        super(itemView);
        txtName = itemView.findViewById(R.id.txt_name);
        txtNote = itemView.findViewById(R.id.txt_note);
        checkBox = itemView.findViewById(R.id.checkbox);
        imgPhoto = itemView.findViewById(R.id.img_photo);
        lineColor = itemView.findViewById(R.id.view_color);
        layoutContent = itemView.findViewById(R.id.layout_content);
        layoutItem = itemView.findViewById(R.id.layout_item);

        // These views sit in the snooze panel nested in the same row. findViewById returns null
        // for an id the inflated layout lacks, so binding code relies on the row layout providing
        // all four.
        layoutSnooze = itemView.findViewById(R.id.layout_snooze);
        txtUndoSnoozed = itemView.findViewById(R.id.text_undo_snoozed);
        txtSnoozeOneHours = itemView.findViewById(R.id.text_snoozed_one_hours);
        txtSnoozeUntil = itemView.findViewById(R.id.text_until_unsnoozed);
    }
}
