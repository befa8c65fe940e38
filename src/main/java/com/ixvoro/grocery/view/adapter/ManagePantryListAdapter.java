/*
 * Lists the pantry lists with a product count per list and highlights the list whose id matches
 * mPantryList. Tapping a row, after a 350 ms delay, makes that list active through
 * PantryListService by its name and opens InventoryListFragment with the list passed under the
 * "PANTRY_LIST" argument. mData is a copy of the list given to the constructor, and setmData swaps
 * it without refreshing the view.
 */
package com.ixvoro.grocery.view.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.ui.fragment.inventories.InventoryListFragment;
import com.ixvoro.grocery.utils.AppUtils;

import java.util.ArrayList;

public class ManagePantryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context mContext;
    public FragmentActivity mActivity;
    public PantryListService mService;
    public ArrayList<PantryList> mData;
    public PantryList mPantryList;

    public ManagePantryListAdapter(FragmentActivity activity, Context context, PantryList pantryList, ArrayList<PantryList> listPantryList) {
        this.mActivity = activity;
        this.mContext = context;
        this.mService = new PantryListService(context);
        // Copied so that changes to the caller's list do not shift rows underneath RecyclerView.
        this.mData = new ArrayList<>(listPantryList);
        this.mPantryList = pantryList;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_pantry, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final PantryList pantryList = mData.get(position);

        // Products are fetched from the service on every bind, so the count reflects the stored
        // state each time a row is drawn.
        final ArrayList<Product> pantryProducts = mService.getAllProduct(pantryList);
        if (pantryProducts.size() > 0) {
            // A list with three products shows as "Fridge (3)"; an empty list shows only its name.
            itemHolder.itemName.setText(String.format("%s (%s)", pantryList.getName(), String.valueOf(pantryProducts.size())));
        } else {
            itemHolder.itemName.setText(pantryList.getName());
        }

        // The 350 ms delay runs the activation and fragment switch after the tap; the list is
        // activated before the fragment is opened.
        itemHolder.layoutItem.setOnClickListener(view -> new Handler().postDelayed(() -> {
            // set active
            mService.activeList(pantryList.getName());

            // next inventory list
            Bundle bundle = new Bundle();
            bundle.putSerializable("PANTRY_LIST", pantryList);
            Fragment fragment = new InventoryListFragment();
            fragment.setArguments(bundle);
            AppUtils.activeFragment(fragment, mActivity);
        }, 350L));

        // Change background color if item is the current list
        if (TextUtils.equals(pantryList.getId(), mPantryList.getId())) {
            itemHolder.layoutItem.setBackgroundColor(mContext.getResources().getColor(R.color.colorBackgroundListActive));
        } else {
            itemHolder.itemView.setBackgroundColor(mContext.getResources().getColor(R.color.colorBackgrounDefault));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Only replaces the reference; the view is not refreshed until the caller calls a notify
     * method.
     */
    public void setmData(ArrayList<PantryList> mData) {
        this.mData = mData;
    }

    /**
     * Holds the name text and the clickable row layout of item_list_pantry.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView itemName;
        public ConstraintLayout layoutItem;

        private ItemHolder(@NonNull View itemView) {
            super(itemView);
            itemName = itemView.findViewById(R.id.text_name);
            layoutItem = itemView.findViewById(R.id.layout_item);
        }
    }
}
