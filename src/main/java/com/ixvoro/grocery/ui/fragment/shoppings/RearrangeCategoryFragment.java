package com.ixvoro.grocery.ui.fragment.shoppings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.helper.SwipeAndDragHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.OrderCategory;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.OrderCategoryInventoryAdapter;

import java.util.ArrayList;

/**
 * Orders the categories of one shopping list by dragging their handles. The order is written to
 * the list's order_category rows only on Save; Cancel and Save both go back to edit mode.
 */
public class RearrangeCategoryFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "RearrangeCategoryFragment";
    public ShoppingList mShoppingList;
    public CategoryService mCategoryService;
    public ArrayList<OrderCategory> mDataList;
    public OrderCategoryInventoryAdapter mAdapter;
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_category_shopping, container, false);
        mCategoryService = new CategoryService(getContext());
        mDataList = mCategoryService.getOrderOfList(mShoppingList);

        RecyclerView recyclerView = view.findViewById(R.id.category_manage_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        ArrayList<Category> categories = new ArrayList<>();
        for (OrderCategory orderCategory : mDataList) {
            categories.add(orderCategory.getCategory());
        }
        mAdapter = new OrderCategoryInventoryAdapter(categories);
        ItemTouchHelper touchHelper = new ItemTouchHelper(new SwipeAndDragHelper(ItemTouchHelper.UP | ItemTouchHelper.DOWN, mAdapter, getContext()));
        mAdapter.setTouchHelper(touchHelper);
        recyclerView.setAdapter(mAdapter);
        touchHelper.attachToRecyclerView(recyclerView);

        view.findViewById(R.id.image_cancel).setOnClickListener(this);
        view.findViewById(R.id.image_save).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
        if (v.getId() == R.id.image_save) {
            // Each row's orderView becomes its category's index on screen.
            for (OrderCategory orderCategory : mDataList) {
                orderCategory.setOrderView(mAdapter.getData().indexOf(orderCategory.getCategory()));
                mCategoryService.updateOrder(orderCategory);
            }
        }
        handler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SHOPPING_LIST", mShoppingList);
            ShoppingEditFragment fragment = new ShoppingEditFragment();
            fragment.setArguments(bundle);
            if (isAdded() && !isStateSaved()) AppUtils.activeFragment(fragment, requireActivity());
        }, 350);
    }

    public void setShoppingList(ShoppingList shoppingList) {
        this.mShoppingList = shoppingList;
    }
}
