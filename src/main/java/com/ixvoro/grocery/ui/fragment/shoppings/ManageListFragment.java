/*
 * Lists the user's shopping lists, highlights the active one, and lets the user switch lists or
 * create a new one. It needs two arguments: SHOPPING_LIST as a ShoppingList and
 * LAST_FRAGMENT_ACTIVE as a String naming the calling fragment. If either is missing, it shows a
 * warning dialog and sets up nothing else. Picking a list or pressing back opens a fragment 350 ms
 * later. That is ShoppingEditFragment when the caller name equals that class's simple name, and
 * ShoppingModeFragment otherwise, each given the chosen or original list. Creating a list is
 * offered only while fewer than two exist; after that, an upgrade prompt is shown instead.
 */
package com.ixvoro.grocery.ui.fragment.shoppings;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.dialog.DialogEditText;

import java.io.Serializable;
import java.util.ArrayList;

public class ManageListFragment extends Fragment {
    public ShoppingListService mListService;
    public RecyclerView mRecyclerView;

    /**
     * Lists with their summaries from the service. The field is reassigned after a list is
     * created, and the adapter reads it on every bind.
     */
    public ArrayList<ShoppingList> mDataList;
    public ListAdapter mAdapter;

    /**
     * Simple class name of the fragment that opened this one. It decides where back navigation and
     * list selection lead.
     */
    public String mNameFragmentCallback;
    public ShoppingList mListActive;
    public Toolbar mToolbar;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = this.getArguments();
        Serializable listShopping = null;
        Serializable nameFragmentCallback = null;
        if (bundle != null) {
            listShopping = bundle.getSerializable("SHOPPING_LIST");
        }
        if (bundle != null) {
            nameFragmentCallback = bundle.getSerializable("LAST_FRAGMENT_ACTIVE");
        }
        // Both arguments must have the expected types. The service, views and listeners are set up
        // only in that case, and the other methods assume they are non-null.
        if (listShopping instanceof ShoppingList && nameFragmentCallback instanceof String) {
            mListActive = (ShoppingList) listShopping;
            mNameFragmentCallback = (String) nameFragmentCallback;
            mListService = new ShoppingListService(getContext());
            mDataList = mListService.getListsWithSummary();

            setupViews();
            setupRecyclerView();
            setOnListener();
        } else {
            AppUtils.showDialogDisplayFragmentWarning(requireActivity(), requireContext());
        }
    }

    private void setupViews() {
        mToolbar = requireView().findViewById(R.id.toolbar);
        mRecyclerView = requireView().findViewById(R.id.recycler_view);
        // When opened from ShoppingModeFragment, the first toolbar menu item is hidden.
        if (TextUtils.equals(mNameFragmentCallback, ShoppingModeFragment.class.getSimpleName())) {
            MenuItem itemGroup = mToolbar.getMenu().getItem(0);
            itemGroup.setVisible(false);
        }
        LinearLayout layoutMsg = requireView().findViewById(R.id.layout_msg);
        // The message row appears only once two or more lists exist, and tapping it hands off to
        // AppUtils.
        if (mDataList.size() < 2) {
            layoutMsg.setVisibility(View.GONE);
        } else {
            layoutMsg.setVisibility(View.VISIBLE);
            layoutMsg.setOnClickListener(view -> {
                AppUtils.redirectStoreBigBagPro(requireActivity());
            });
        }
    }

    private void setOnListener() {
        // Back returns to the calling screen with the list that was active on entry, after the
        // same 350 ms delay used for row taps.
        mToolbar.setNavigationOnClickListener(v -> {
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                Bundle bundle = new Bundle();
                bundle.putSerializable("SHOPPING_LIST", mListActive);
                if (TextUtils.equals(mNameFragmentCallback, ShoppingEditFragment.class.getSimpleName())) {
                    ShoppingEditFragment shoppingEditFragment = new ShoppingEditFragment();
                    shoppingEditFragment.setArguments(bundle);
                    // Navigation is skipped if, by the time the delay ends, the fragment has been
                    // removed or its state has been saved.
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(shoppingEditFragment, requireActivity());
                } else {
                    ShoppingModeFragment shoppingModeFragment = new ShoppingModeFragment();
                    shoppingModeFragment.setArguments(bundle);
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(shoppingModeFragment, requireActivity());
                }
            }, 350);
        });

        mToolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_add_list) {
                // With 0 or 1 lists, the create dialog opens; with 2 or more, the upgrade prompt
                // opens.
                if (mDataList.size() < 2) {
                    showDialogCreateList();
                } else {
                    AppUtils.showDialogNeedUpgradePro(requireActivity(), requireContext(), getString(R.string.msg_upgrade_pro_create_list_warning));
                }
            }
            return false;
        });
    }

    private void setupRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ListAdapter();
        mRecyclerView.setAdapter(mAdapter);
    }

    private void showDialogCreateList() {
        DialogEditText dialogEditText = new DialogEditText(getContext());
        dialogEditText.onCreate(getString(R.string.dialog_ms_create_list), getString(R.string.abc_create), "");
        dialogEditText.setListener((dialog, s) -> {
            // When the service accepts the name, the list is created and all lists are reloaded so
            // the new one appears. When it rejects the name, the keyboard is hidden and a
            // duplicate-name toast is shown.
            if (mListService.checkBeforeUpdateList(s)) {
                mListService.createShoppingList(s);
                mDataList = mListService.getListsWithSummary();
                mAdapter.notifyDataSetChanged();
            } else {
                AppUtils.hideSoftKeyBoard(requireActivity());
                Toast.makeText(getContext(), getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
            }
        });
    }

    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_shopping, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemHolder itemHolder = (ItemHolder) holder;
            ShoppingList item = mDataList.get(position);
            // Appends the unchecked-item count when it is nonzero. For example, a list named
            // "Weekly" with 4 unchecked items shows "Weekly (4)".
            if (item.getUncheckCount() != 0) {
                String txtName = String.format("%s (%s)", item.getName(), item.getUncheckCount());
                itemHolder.txtName.setText(txtName);
            } else {
                itemHolder.txtName.setText(item.getName());
            }
            itemHolder.lineColor.setBackgroundColor(item.getColor());

            // Lists are compared by id, so the active list is highlighted even when it is a
            // different object from mListActive.
            if (TextUtils.equals(item.getId(), mListActive.getId())) {
                itemHolder.itemView.setBackgroundColor(getResources().getColor(R.color.colorBackgroundListActive));
            } else {
                itemHolder.itemView.setBackgroundColor(getResources().getColor(R.color.colorBackgrounDefault));
            }
            itemHolder.itemView.setOnClickListener(view -> {
                // Marks the tapped list active in the service at once, then navigates after 350
                // ms, passing that list as SHOPPING_LIST.
                mListService.activeShopping(item);
                Handler handler = new Handler();
                handler.postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SHOPPING_LIST", item);
                    if (TextUtils.equals(mNameFragmentCallback, ShoppingEditFragment.class.getSimpleName())) {
                        ShoppingEditFragment shoppingEditFragment = new ShoppingEditFragment();
                        shoppingEditFragment.setArguments(bundle);
                        if (isAdded() && !isStateSaved()) AppUtils.activeFragment(shoppingEditFragment, requireActivity());
                    } else {
                        ShoppingModeFragment shoppingModeFragment = new ShoppingModeFragment();
                        shoppingModeFragment.setArguments(bundle);
                        if (isAdded() && !isStateSaved()) AppUtils.activeFragment(shoppingModeFragment, requireActivity());
                    }
                }, 350);
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public TextView txtName;
        public ConstraintLayout layoutItem;
        public View lineColor;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txt_name);
            layoutItem = itemView.findViewById(R.id.layout_item);
            lineColor = itemView.findViewById(R.id.line_color);
        }
    }
}
