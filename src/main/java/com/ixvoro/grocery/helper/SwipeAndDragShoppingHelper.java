package com.ixvoro.grocery.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.view.adapter.holder.shopping_edit.ItemProductHolder;

/**
 * The shopping edit list's gestures: product rows are dragged in dragDirs (the screen starts the
 * drag from the row's handle) and swiped in swipeDirs; headers and the footer stay put. Both are
 * reported to the contract, the swipe with its direction.
 */
public class SwipeAndDragShoppingHelper extends ItemTouchHelper.Callback {
    public static final String TAG = SwipeAndDragShoppingHelper.class.getSimpleName();
    public Context context;
    public ActionCompletionContract contract;
    public int dragDirs;
    public int swipeDirs;
    public ColorDrawable background;

    public SwipeAndDragShoppingHelper(int dragDirs, int swipeDirs, ActionCompletionContract contract, Context context) {
        this.dragDirs = dragDirs;
        this.swipeDirs = swipeDirs;
        this.contract = contract;
        this.context = context;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof ItemProductHolder) {
            return makeMovementFlags(dragDirs, swipeDirs);
        }
        return 0;
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
        contract.onViewMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        contract.onViewSwiped(viewHolder.getAdapterPosition(), direction);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        // A right swipe uncovers the delete colour between the row's left edge and its moved edge.
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX > 0) {
            View itemView = viewHolder.itemView;
            if (background == null) {
                background = new ColorDrawable(context.getResources().getColor(R.color.colorSwipeDelete));
            }
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getLeft() + (int) dX, itemView.getBottom());
            background.draw(c);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);

        void onViewSwiped(int position, int direction);
    }
}
