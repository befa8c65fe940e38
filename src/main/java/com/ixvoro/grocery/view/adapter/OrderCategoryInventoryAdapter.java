package com.ixvoro.grocery.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.helper.SwipeAndDragHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.view.adapter.holder.ItemCategoryHolder;

import java.util.ArrayList;

/**
 * Lists categories (the pantry's, or one shopping list's) with a drag handle; a long press on the handle starts a drag through
 * the touch helper. Moves reorder the list in memory only: getData() returns it in dragged order.
 */
public class OrderCategoryInventoryAdapter extends RecyclerView.Adapter<ItemCategoryHolder>
        implements SwipeAndDragHelper.ActionCompletionContract {
    public static final String TAG = OrderCategoryInventoryAdapter.class.getSimpleName();
    public ArrayList<Category> mData;
    public ItemTouchHelper mTouchHelper;

    public OrderCategoryInventoryAdapter(ArrayList<Category> datas) {
        this.mData = datas;
    }

    public void setTouchHelper(ItemTouchHelper touchHelper) {
        this.mTouchHelper = touchHelper;
    }

    /** The categories in their current (dragged) order. */
    public ArrayList<Category> getData() {
        return mData;
    }

    @NonNull
    @Override
    public ItemCategoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ItemCategoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemCategoryHolder holder, int position) {
        holder.myTextView.setText(mData.get(position).getName());
        holder.mEditCategory.setVisibility(View.GONE);
        holder.mDeleteCategory.setVisibility(View.GONE);
        holder.mMoveCategory.setOnLongClickListener(view -> {
            mTouchHelper.startDrag(holder);
            return false;
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onViewMoved(int oldPosition, int newPosition) {
        mData.add(newPosition, mData.remove(oldPosition));
        notifyItemMoved(oldPosition, newPosition);
    }

    @Override
    public void onViewSwiped(int position) {
        // Swiping is disabled for this list (three-argument SwipeAndDragHelper).
    }
}
