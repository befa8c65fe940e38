/*
 * Lets the user drag the inventory's categories into a new order and save it. onCreateView creates
 * the CategoryService. onActivityCreated then sets the description text, wires the Cancel and Save
 * icons, builds the draggable list and hides the keyboard. Save writes each category's position
 * back as its order value and then opens InventoryListFragment. Cancel opens InventoryListFragment
 * without writing anything. Both navigate after a 350 ms delay through a transaction that is added
 * to the back stack.
 */
package com.ixvoro.grocery.ui.fragment.inventories;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.helper.SwipeAndDragHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.ui.fragment.settings.ManageCategoryFragment;
import com.ixvoro.grocery.view.adapter.OrderCategoryInventoryAdapter;

import java.util.ArrayList;

public class OrderCategoryInventoryFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = ManageCategoryFragment.class.getSimpleName();
    public RecyclerView mRecyclerView;
    public OrderCategoryInventoryAdapter mAdapter;
    public TextView mTextDesciption;
    public ImageView mImageCancel, mImageSave;
    /**
     * Built when the fragment object is constructed; it is used only to delay navigation after a
     * click.
     */
    public Handler handler = new Handler();

    public CategoryService mCategoryService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_category_inventory, container, false);
        // Created here so the service already exists when onActivityCreated reaches
        // initRecyclerView.
        mCategoryService = new CategoryService(getContext());
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        setOnListener();
        initRecyclerView();
        hideSoftKeyBoard();
    }

    @SuppressWarnings("ConstantConditions")
    private void hideSoftKeyBoard() {
        View view = getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager
                    = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    private void initRecyclerView() {
        // The categories come in the order the service returns for inventory display, which
        // becomes the starting order of the draggable list.
        ArrayList<Category> datas = mCategoryService.getDataDisplayInventory();
        mRecyclerView = getView().findViewById(R.id.category_manage_recycler_view);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new OrderCategoryInventoryAdapter(datas);

        // Only UP and DOWN movement flags are passed to SwipeAndDragHelper. The adapter also
        // receives the ItemTouchHelper so it can reach it from its rows.
        ItemTouchHelper.Callback callback = new SwipeAndDragHelper(ItemTouchHelper.UP | ItemTouchHelper.DOWN, mAdapter, getContext());
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        mAdapter.setTouchHelper(helper);
        mRecyclerView.setAdapter(mAdapter);
        // The helper is attached after the adapter is set, so it works on the populated list.
        helper.attachToRecyclerView(mRecyclerView);
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        // The rearrange message is formatted with the pantry drawer label inserted into it.
        String msg = getString(R.string.msg_rearrange_catgory_all_list, getString(R.string.drawer_pantry));

        mTextDesciption = getView().findViewById(R.id.text_description);
        mTextDesciption.setText(msg);

        mImageCancel = getView().findViewById(R.id.image_cancel);
        mImageSave = getView().findViewById(R.id.image_save);
    }

    private void setOnListener() {
        mImageCancel.setOnClickListener(this);
        mImageSave.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_cancel:
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                handler.postDelayed(new Runnable() {
                    public void run() {
                        InventoryListFragment fragment = new InventoryListFragment();
                        activeFragment(fragment);
                    }
                }, 350);
                break;

            case R.id.image_save:
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                handler.postDelayed(new Runnable() {
                    public void run() {
                        // Order values are reassigned from the adapter's current row order. For
                        // example, categories dragged into the order C, A, B get orderView 0, 1
                        // and 2, and each one is updated separately.
                        ArrayList<Category> datas = mAdapter.getData();
                        for (int i = 0; i < datas.size(); i++) {
                            Category item = datas.get(i);
                            item.setOrderView(i);
                            mCategoryService.update(item);
                        }
                        InventoryListFragment fragment = new InventoryListFragment();
                        activeFragment(fragment);
                    }
                }, 350);
                break;
        }
    }

    /**
     * Replaces whatever is in R.id.container. Because of addToBackStack(null), pressing back
     * returns to this screen. commit() schedules the transaction rather than running it at once.
     */
    private void activeFragment(Fragment fragment) {
        final FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
