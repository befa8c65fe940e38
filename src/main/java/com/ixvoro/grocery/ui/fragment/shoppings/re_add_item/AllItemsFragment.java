/*
 * Shows the item history as a list from which entries can be put back into, or taken out of, the
 * shopping list passed in the arguments. Data flows from HistoryService into three lists: the
 * history in its stored order, an alphabetical copy used as the search source, and the list the
 * adapter actually displays. Toolbars, the search field and the current products list are static
 * members of ReAddItemsFragment that both screens share. Tapping a row toggles the item in the
 * shopping list, swiping right marks it deleted with an undo, and search is debounced and ranks
 * matches. Entries with an empty name act as category headers.
 */
package com.ixvoro.grocery.ui.fragment.shoppings.re_add_item;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.helper.SwipeAndDragHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.re_add.ItemProductReAddHolder;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class AllItemsFragment extends Fragment {

    public static final String TAG = AllItemsFragment.class.getSimpleName();

    /**
     * These shared widgets are copied when the fragment object is constructed, so
     * ReAddItemsFragment must have set them first; a null read here stays null even if set later.
     */
    public Toolbar mToolbar = ReAddItemsFragment.mToolbar;
    public Toolbar mToolbarSearch = ReAddItemsFragment.mToolbarSearch;

    public LinearLayoutManager mLayoutManager;
    public EditText mEditSearch = ReAddItemsFragment.mEditSearch;

    public TextView mTextEmptyData;

    public HistoryService mHistoryService;
    public CategoryService mCategoryService;
    public ShoppingListService mShoppingListService;

    public RecyclerView mRecyclerView;

    /**
     * The adapter reads mDataList directly, so that list must keep the same instance and be
     * changed only in place with clear and addAll.
     */
    public ListAdapter mAdapter;

    public PrefManager mPrefManager;

    // Item history list
    public ArrayList<ItemHistory> mAllData = new ArrayList<>();
    /**
     * mAllData holds the history as returned by getDataHistory, mDataList is what the adapter
     * shows, and mDataSearch is the alphabetical source that search filters.
     */
    public ArrayList<ItemHistory> mDataList = new ArrayList<>();
    public ArrayList<ItemHistory> mDataSearch = new ArrayList<>();

    public ShoppingList mShoppingList;

    /**
     * Holds the pending search so the next keystroke can cancel it before posting a new one.
     */
    public Runnable workRunnable;
    /**
     * One handler serves the menu delays, the search debounce and the delayed item clicks; this
     * constructor binds it to the looper of the thread that creates the fragment.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_all_items, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Serializable serializable = null;
        if (getArguments() != null) {
            serializable = getArguments().getSerializable("SHOPPING_LIST");
        }
        // Any missing or wrong-typed argument skips all setup and only shows a warning, so none of
        // the views or services are initialised on that path.
        if (serializable instanceof ShoppingList) {
            mShoppingList = (ShoppingList) serializable;
            mHistoryService = new HistoryService(getContext());
            mCategoryService = new CategoryService(getContext());
            mShoppingListService = new ShoppingListService(getContext());
            mPrefManager = new PrefManager(requireContext());

            // Data must be loaded and views found before the RecyclerView is set up, because
            // initRecyclerView reads mDataList and mTextEmptyData.
            processData();
            initViews();
            setOnListener();
            initRecyclerView();
            hideSoftKeyBoard();
            String query = null;
            if (getArguments() != null) {
                // A query is present only when the arguments exist, so the later getArguments()
                // call cannot return null.
                query = (String) getArguments().getSerializable("QUERY_SEARCH");
            }
            if(query != null) {
                String finalQuery = query;
                // Setting the text fires the TextWatcher, which runs the search after its own 500
                // ms debounce on top of this 650 ms delay.
                handler.postDelayed(() -> {
                    mToolbar.setVisibility(View.GONE);
                    mToolbarSearch.setVisibility(View.VISIBLE);
                    mEditSearch.requestFocus();
                    mEditSearch.setText(finalQuery);
                }, 650);
                // Removing the key means a later run of this method with the same arguments does
                // not reopen the search.
                getArguments().remove("QUERY_SEARCH");
            }

        } else {
            AppUtils.showDialogDisplayFragmentWarning(requireActivity(), requireContext());
        }
    }

    /**
     * mAllData and mDataSearch are replaced by new lists from the service, while mDataList is
     * refilled in place to keep the adapter's reference valid.
     */
    public void processData() {
        mAllData.clear();
        mDataList.clear();
        mDataSearch.clear();

        mAllData = mHistoryService.getDataHistory();
        mDataList.addAll(mAllData);
        mDataSearch = mHistoryService.getItemsSortByAlphabet();
    }

    /**
     * Nothing is hidden when no view in the activity has focus.
     */
    private void hideSoftKeyBoard() {
        //Hide keyboard
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager manager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void initViews() {
        mTextEmptyData = getView().findViewById(R.id.txt_msg_list_empty);
        mRecyclerView = getView().findViewById(R.id.recycler_view);
    }

    private void initRecyclerView() {

        // The empty message is set once here; later reloads and searches update it themselves.
        if (mDataList.size() == 0) {
            mTextEmptyData.setVisibility(View.VISIBLE);
        } else {
            mTextEmptyData.setVisibility(View.GONE);
        }
        mRecyclerView.setItemViewCacheSize(40);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new ListAdapter();
        mRecyclerView.setAdapter(mAdapter);

        // Add item touch helper
        ItemTouchHelper.Callback add_ct_cb = new SwipeAndDragHelper(0, ItemTouchHelper.RIGHT, mAdapter, getContext());
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(add_ct_cb);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);

    }

    private void setOnListener() {

        // Toolbar history
        mToolbar.setOnMenuItemClickListener(item -> {

            // Action sorting
            if (item.getItemId() == R.id.action_sorting) {
                // Menu actions are delayed 350 ms before they open the dialog or the search bar,
                // and do nothing once the screen has been left.
                handler.postDelayed(() -> {
                    if (isAdded()) showDialogSelectSortBy();
                }, 350);
                // Returning true marks the menu click as handled even though the work runs later.
                return true;
            }
            // Action Search
            if (item.getItemId() == R.id.action_search) {
                handler.postDelayed(() -> {
                    if (!isAdded()) return;
                    mToolbar.setVisibility(View.GONE);
                    mToolbarSearch.setVisibility(View.VISIBLE);
                    mEditSearch.requestFocus();
                    // Clearing the text triggers the TextWatcher, so after 500 ms search("") shows
                    // the whole alphabetical list.
                    mEditSearch.setText("");
                    InputMethodManager imgr = (InputMethodManager) requireContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imgr != null) {
                        imgr.showSoftInput(mEditSearch, InputMethodManager.SHOW_IMPLICIT);
                    }
                }, 350);

                return true;
            }

            return false;
        });

        // Close search
        mToolbarSearch.setNavigationOnClickListener(v -> {
            //Hide keyboard
            AppUtils.hideSoftKeyBoard(requireActivity());

            mToolbar.setVisibility(View.VISIBLE);
            mToolbarSearch.setVisibility(View.GONE);

            // Leaving search reloads from the service so the list returns to the history order
            // instead of the alphabetical search order.
            processData();
            mAdapter.notifyDataSetChanged();
            mTextEmptyData.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
        });

        //region Search action
        mEditSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Debounce: search only after typing pauses
                handler.removeCallbacks(workRunnable);
                // Each change captures the current text; for example typing "m", "mi", "mil"
                // within 500 ms runs only search("mil").
                workRunnable = () -> search(s.toString());
                handler.postDelayed(workRunnable, 500);
            }
        });
        mEditSearch.setOnEditorActionListener((v, actionId, event) -> {
            // Enter, Done and Search only close the keyboard, since the TextWatcher already drives
            // the search.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEARCH)) {
                hideSoftKeyBoard();
                return true;
            }
            return false;
        });
        //endregion

    }

    private void showDialogSelectSortBy() {
        PrefManager prefManager = new PrefManager(getContext());

        final String[] listItems = new String[3];
        listItems[0] = getString(R.string.action_sort_by_category);
        listItems[1] = getString(R.string.action_sort_by_a_to_z);
        listItems[2] = getString(R.string.action_sort_by_z_to_a);

        String sortBy = getString(R.string.action_sorting);

        // An empty or missing value is treated the same as sort_by_category, and any other stored
        // value except sort_a_to_z is labelled Z -> A.
        String sortOptions = prefManager.getString("history_sort_item_by", "");

        if (TextUtils.isEmpty(sortOptions) || sortOptions.equals("sort_by_category")) {
            sortBy = sortBy + " (" + listItems[0] + ")";
        } else {
            if (sortOptions.equals("sort_a_to_z")) {
                sortBy = sortBy + " (A -> Z)";
            } else {
                sortBy = sortBy + " (Z -> A)";
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(sortBy);

        // The option index maps to a stored key: 0 category, 1 A to Z, anything else Z to A.
        builder.setItems(listItems, (dialog, which) -> {
            if (which == 0) {
                prefManager.putString("history_sort_item_by", "sort_by_category");
            } else if (which == 1) {
                prefManager.putString("history_sort_item_by", "sort_a_to_z");
            } else {
                prefManager.putString("history_sort_item_by", "sort_z_to_a");
            }
            // After saving the choice the history is re-read and copied into the shown list; the
            // empty message and the alphabetical search source are not touched here.
            mAllData = mHistoryService.getDataHistory();
            mDataList.clear();
            mDataList.addAll(mAllData);

            mAdapter.notifyDataSetChanged();
        });

        AlertDialog mDialog = builder.create();
        mDialog.show();
    }

    /**
     * Re-reads both history lists and refreshes whichever view is active, so callers such as swipe
     * and undo need no knowledge of search state.
     */
    public void reloadTableView() {

        mAllData = mHistoryService.getDataHistory();
        mDataSearch = mHistoryService.getItemsSortByAlphabet();

        if (mToolbarSearch.getVisibility() == View.VISIBLE) {
            // While searching, the current text is matched again against the refreshed
            // alphabetical list so the filter survives the reload.
            search(mEditSearch.getText().toString());
        } else {
            // This path also updates the empty-data message to match the reloaded list.
            mDataList.clear();
            mDataList.addAll(mAllData);
            mAdapter.notifyDataSetChanged();
            mTextEmptyData.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Matches are grouped by rank and each group keeps the alphabetical order of mDataSearch; for
     * key "ap", "apple" goes first, "green apple" second and "grape" last.
     */
    private void search(String key) {
        mDataList.clear();
        // An empty key shows every entry of mDataSearch, headers included.
        if (TextUtils.isEmpty(key)) {
            mDataList.addAll(mDataSearch);
        } else {
            // A key of only spaces is not empty above but becomes "" here, so every name starts
            // with it and all entries land in the first group in their original order.
            key = key.trim().toLowerCase(); // just trim and toLowerCase
            ArrayList<ItemHistory> startsWith = new ArrayList<>();
            ArrayList<ItemHistory> contains = new ArrayList<>();
            ArrayList<ItemHistory> spaceWith = new ArrayList<>();

            for (ItemHistory itemHistory : mDataSearch) {
                String strName = itemHistory.getName().trim().toLowerCase();
                if (strName.startsWith(key)) {
                    // find first start with
                    startsWith.add(itemHistory);
                } else if (strName.contains(" " + key)) {
                    // find first space with
                    spaceWith.add(itemHistory);
                } else if (strName.contains(key)) {
                    // find in middle
                    contains.add(itemHistory);
                }
            }

            // Header entries have empty names and cannot match a non-empty key, so filtered
            // results contain no headers.
            mDataList.addAll(startsWith);
            mDataList.addAll(spaceWith);
            mDataList.addAll(contains);
        }

        mAdapter.notifyDataSetChanged();

        // check size of item count of list, if == 0  show txtAlertEmptyList
        if (mDataList.size() == 0) {
            mTextEmptyData.setVisibility(View.VISIBLE);
        } else {
            mTextEmptyData.setVisibility(View.GONE);
        }
    }

    /* ------------------------- TableView all items adapter ------------- */
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragHelper.ActionCompletionContract {

        /**
         * getItemViewType returns TYPE_HEADER for empty names and TYPE_ITEM otherwise;
         * onCreateViewHolder inflates the item layout for any type except TYPE_HEADER.
         */
        public static final int TYPE_ITEM = 1;
        public static final int TYPE_HEADER = 3;

        public Handler mHandler = new Handler(Looper.getMainLooper());

        private ListAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_HEADER) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_list_product, parent, false);
                return new HeaderListProductHolder(view);
            }

            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_product_re_add, parent, false);
            return new ItemProductReAddHolder(view);
        }


        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
            // The holder class chosen in onCreateViewHolder decides which bind method runs.
            if (viewHolder instanceof ItemProductReAddHolder) {
                ItemProductReAddHolder holder = (ItemProductReAddHolder) viewHolder;
                onBindItemViewHolder(holder, position);
            } else {
                HeaderListProductHolder holder = (HeaderListProductHolder) viewHolder;
                onBindHeaderViewHolder(holder, position);
            }
        }

        public final void onBindItemViewHolder(ItemProductReAddHolder holder, int position) {
            ItemHistory itemHistory = mDataList.get(position);

            // check item exits in shopping list
            if (ReAddItemsFragment.getIndexItemInList(itemHistory.getName()) == -1) {
                holder.txtName.setTextColor(getResources().getColor(R.color.colorTextName));
                holder.txtNote.setTextColor(getResources().getColor(R.color.colorTextNote));
            } else {
                holder.txtName.setTextColor(getResources().getColor(R.color.colorTxtItemInList));
                holder.txtNote.setTextColor(getResources().getColor(R.color.colorTxtItemInList));
            }

            // set Content
            String strContentForItem = mHistoryService.getContentforItem(itemHistory);
            holder.txtName.setText(strContentForItem);
            String strQtyUnit = mHistoryService.getTxtQtyUnit(itemHistory);
            // add Qty + unit to ellipsized_name
            if (StringUtils.isNotEmpty(strQtyUnit)) {
                AppUtils.customEllipsizeName(holder.txtName, "…" + strQtyUnit);
            }

            // set txtNote
            String strDescriptionForItem = mHistoryService.getDescriptionForItem(itemHistory);
            if (StringUtils.isNotEmpty(strDescriptionForItem)) {
                holder.txtNote.setVisibility(View.VISIBLE);
                holder.txtNote.setText(strDescriptionForItem);
                // Only the first line is shown for multi-line notes, so "ripe ones\nfrom market"
                // becomes "ripe ones […]".
                if (strDescriptionForItem.contains("\n")) {
                    String strFirstLine = strDescriptionForItem.substring(0, strDescriptionForItem.indexOf("\n")) + " […]";
                    holder.txtNote.setText(strFirstLine);
                } else {
                    holder.txtNote.setText(strDescriptionForItem);
                }
                // Handle ellipsized txtNote.
                AppUtils.customEllipsizeNote(
                        getContext(),
                        holder.txtNote,
                        strDescriptionForItem,
                        () -> new Handler().postDelayed(() -> onItemclicked(holder, itemHistory, holder.getAdapterPosition()), 350)
                );
            } else {
                holder.txtNote.setVisibility(View.GONE);
            }

            // set Image
            holder.imgPicture.setVisibility(View.GONE);
            if (itemHistory.getProductImage() != null && StringUtils.isNotEmpty(itemHistory.getProductImage().getId())) {
                ProductImage productImage = mHistoryService.getPictureForItemHistory(itemHistory);
                if (productImage != null &&
                        productImage.getData() != null && productImage.getData().length != 0) {
                    byte[] imageByte = productImage.getData();
                    final Bitmap bitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
                    holder.imgPicture.setImageBitmap(bitmap);
                    holder.imgPicture.setVisibility(View.VISIBLE);
                    holder.imgPicture.setOnClickListener(v -> AppUtils.showPreviewImage(productImage, getContext(), getActivity()));
                }
            }

            // The position is read when the click happens, not at bind time, so it stays correct
            // after other rows move.
            holder.layoutItem.setOnClickListener(view -> onItemclicked(holder, itemHistory, holder.getAdapterPosition()));
        }

        private void onBindHeaderViewHolder(HeaderListProductHolder holder, int position) {
            ItemHistory itemHistory = mDataList.get(position);

            // Header rows reuse an ItemHistory whose category supplies the title.
            holder.headerName.setText(itemHistory.getCategory().getName());
            holder.headerImage.setVisibility(View.VISIBLE);
            holder.headerImage.setOnClickListener(v -> {
                // let the user jump to a category header
                scrollListToPosition();
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            ItemHistory itemHistory = mDataList.get(position);
            if (TextUtils.isEmpty(itemHistory.getName())) {
                return TYPE_HEADER;
            }
            return TYPE_ITEM;
        }


        @Override
        public void onViewMoved(int oldPosition, int newPosition) {
        }

        /**
         * The swiped entry is marked deleted and the list reloads at once; the undo clears the
         * flag on the same object and reloads again.
         */
        @Override
        public void onViewSwiped(int position) {
            ItemHistory itemHistory = mDataList.get(position);
            mHistoryService.markDeleted(itemHistory);
            reloadTableView();
            Snackbar snackbar = Snackbar
                    .make(requireView().findViewById(R.id.root_layout), R.string.snackbar_msg_item_delete, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.abc_swipe_lbl_undo), view -> {
                itemHistory.setDeleted(false);
                mHistoryService.update(itemHistory);
                reloadTableView();
            });

            snackbar.show();
        }

        public final void onItemclicked(ItemProductReAddHolder holder, ItemHistory itemHistory, int position) {
            // After 350 ms the item is toggled: if its name is not in the shared products list a
            // product is created from the history and added, otherwise the matching product is
            // deleted from storage and removed from the list.
            handler.postDelayed(() -> {
                //region Add item to shopping list
                int indexItem = ReAddItemsFragment.getIndexItemInList(itemHistory.getName());
                if (indexItem == -1) {
                    Product product = mShoppingListService.reAddItemHistoryToShopping(itemHistory, mShoppingList);
                    ReAddItemsFragment.mProductsList.add(product);
                    // Rebinding the row updates its colour to the new membership state.
                    notifyItemChanged(position);
                } else {
                    // item already in list, remove item from mProductList and delete from db.
                    Product product = ReAddItemsFragment.mProductsList.get(indexItem);
                    ArrayList<Product> list = new ArrayList<>();
                    list.add(product);
                    mShoppingListService.deleteItems(list);
                    ReAddItemsFragment.mProductsList.remove(product);
                    // set color
                    notifyItemChanged(position);
                }
                //endregion
            }, 350);
        }

        /**
         * Lists every named header and scrolls so the chosen one sits at the top of the list.
         */
        private void scrollListToPosition() {
            try {
                int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
                int itemCount = mLayoutManager.getItemCount();

                // The span of visible rows is used to find headers near the end that cannot be
                // scrolled to the top.
                int offSetPosition = lastVisiblePosition - firstVisiblePosition;

                Map<String, Integer> headerMap = new HashMap<>();
                ArrayList<String> names = new ArrayList<>();
                // mark position each header
                for (ItemHistory itemHistory : mDataList) {
                    if (TextUtils.isEmpty(itemHistory.getName())) {
                        Category category = itemHistory.getCategory();
                        if (StringUtils.isNotEmpty(category.getName())) {
                            // If two headers share a name, the dialog lists it twice and both
                            // choices use the later stored position.
                            headerMap.put(category.getName(), mDataList.indexOf(itemHistory));
                            names.add(category.getName());
                        }
                    }
                }
                String[] items = names.toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                builder.setItems(items, (dialog, which) -> {
                    int position = headerMap.get(items[which]);
                    // Headers too close to the end scroll to the last row; with 50 rows and rows
                    // 10 to 19 visible the limit is 50 - 9 = 41, so a header at 45 scrolls to row
                    // 49 while one at 30 scrolls to 30.
                    if (position >= (itemCount - offSetPosition)) {
                        mLayoutManager.scrollToPositionWithOffset(mDataList.size() - 1, 0);
                    } else {
                        mLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                builder.create().show();
            } catch (Exception ex) {
                // ignored
            }
        }
    }


}
