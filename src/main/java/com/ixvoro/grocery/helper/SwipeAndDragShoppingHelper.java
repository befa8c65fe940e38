package com.ixvoro.grocery.helper;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.view.adapter.holder.shopping_edit.ItemProductHolder;

/**
 * The shopping edit list's gestures: product rows are dragged in dragDirs (the screen starts the
 * drag from the row's handle) and swiped in swipeDirs, over the same delete colour as
 * SwipeAndDragHelper; headers and the footer stay put. Both are reported to the contract, the
 * swipe with its direction.
 */
public class SwipeAndDragShoppingHelper extends SwipeAndDragHelper {
    public static final String TAG = SwipeAndDragShoppingHelper.class.getSimpleName();
    public ActionCompletionContract shoppingContract;

    public SwipeAndDragShoppingHelper(int dragDirs, int swipeDirs, ActionCompletionContract contract, Context context) {
        super(dragDirs, swipeDirs, null, context);
        this.shoppingContract = contract;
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
        shoppingContract.onViewMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        shoppingContract.onViewSwiped(viewHolder.getAdapterPosition(), direction);
    }

    public interface ActionCompletionContract {
        void onViewMoved(int oldPosition, int newPosition);

        void onViewSwiped(int position, int direction);
    }
}
