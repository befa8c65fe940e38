/*
 * Lets a list row be swiped left, painting a coloured strip with a snooze icon behind it during
 * the swipe and reporting the finished swipe's adapter position to a contract. Only rows held by
 * ItemProduct can move. Dragging is disabled, since onMove refuses every move and long-press drag
 * is off. The drawables and margin are built lazily on the first draw from the stored context, and
 * the initiated flag keeps that setup to one run.
 */
package com.ixvoro.grocery.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.view.adapter.holder.shopping_mode.ItemProduct;

public class SwipeToSnoozeHelper extends ItemTouchHelper.SimpleCallback {
    public Context context;
    public ActionCompletionContract contract;
    public Drawable snoozeIcon;
    public Drawable background;
    public boolean initiated;
    public int xMarkMargin;

    public SwipeToSnoozeHelper(ActionCompletionContract contract, Context context) {
        super(ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
        this.contract = contract;
        this.context = context;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Any other holder type gets 0, so headers or other rows cannot be swiped at all.
        if (viewHolder instanceof ItemProduct) {
            return ItemTouchHelper.Callback.makeMovementFlags(ItemTouchHelper.DOWN, ItemTouchHelper.LEFT);
        } else {
            return 0;
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // The helper only reports the position; removing or restoring the row is left to the
        // contract's implementer.
        contract.onViewSwiped(viewHolder.getAdapterPosition());
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        View itemView = viewHolder.itemView;

        // Resources are loaded on the first draw rather than in the constructor, and init sets
        // initiated last so the check stays false until setup has finished.
        if (!initiated) {
            init();
        }

        int itemHeight = itemView.getBottom() - itemView.getTop();

        // Draw background
        ((ColorDrawable) background).setColor(context.getResources().getColor(R.color.colorSwipeSnoozed));
        // dX is negative when swiping left, so the strip grows from the right edge. For example,
        // with right = 1080 and dX = -200 it spans x 880 to 1080.
        background.setBounds(itemView.getRight() + (int) dX,
                itemView.getTop(), itemView.getRight(),
                itemView.getBottom());
        background.draw(c);

        // Draw snooze icon
        int intrinsicWidth = snoozeIcon.getIntrinsicWidth();
        int intrinsicHeight = snoozeIcon.getIntrinsicWidth();
        // The icon is pinned to the right edge inset by the margin and vertically centred, so it
        // stays still while the strip widens beneath it.
        int xMarkLeft = itemView.getRight() - xMarkMargin - intrinsicWidth;
        int xMarkRight = itemView.getRight() - xMarkMargin;
        int xMarkTop = itemView.getTop() + (itemHeight - intrinsicHeight)/2;
        snoozeIcon.setBounds(xMarkLeft, xMarkTop + 16, xMarkRight, xMarkTop + intrinsicHeight);
        snoozeIcon.draw(c);

        // The superclass call translates the row by dX after the strip and icon are painted, so
        // they show through the uncovered area.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    private void init() {
        background = new ColorDrawable();
        xMarkMargin = (int) context.getResources().getDimension(R.dimen.swipe_ic_margin);
        snoozeIcon = context.getResources().getDrawable(R.drawable.ic_snooze_white);
        initiated = true;
    }

    public interface ActionCompletionContract {
        void onViewSwiped(int position);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
