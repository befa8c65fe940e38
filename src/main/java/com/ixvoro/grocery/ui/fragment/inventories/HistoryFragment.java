/*
 * Shows the stored item history in a list, lets the user filter it by name, change its sort order,
 * tick items and copy the ticked ones into the PantryList passed in the arguments, and swipe an
 * item away with an undo option. onActivityCreated loads the full history into mAllData, and
 * search rebuilds mDataList from it. The adapter only reads mDataList, where a row with an empty
 * name is a category header and any other row is an item. Ticked items live in mDataSelected,
 * which the rows, the add button and its click handler all share. The view fields must be looked
 * up before listeners or the list are set up, because both use them.
 */
package com.ixvoro.grocery.ui.fragment.inventories;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.helper.SwipeAndDragHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.ItemHistoryHolder;
import com.google.android.material.snackbar.Snackbar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class HistoryFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "HistoryFragment";
    public ConstraintLayout mLayoutToolbar;
    public ConstraintLayout mLayoutToolbarSearch;
    public ImageView mBack;
    public TextView mTextEmptyData;
    public ImageView mImageSearch;
    public ImageView mImageQuitSearch;
    public EditText editTextSearch;
    public RecyclerView mRecyclerView;
    public ImageView mImageSort;
    public HistoryService mHistoryService;
    /**
     * Full history as getDataHistory returns it. It is reloaded after a sort change, a swipe or an
     * undo, and it is never filtered in place.
     */
    public ArrayList<ItemHistory> mAllData;
    /**
     * Rows the adapter shows, built from mAllData. search may replace this reference with a new
     * list, and the adapter reads the field anew on each call.
     */
    public ArrayList<ItemHistory> mDataList;
    public ListAdapter mAdapter;
    public Button mButtonActionAdd;
    public PrefManager mPrefManager;
    /**
     * Items the user has ticked, matched with contains and remove. It drives the add button label
     * and is cleared once the items are copied.
     */
    public ArrayList<ItemHistory> mDataSelected = new ArrayList<>();
    public PantryList mPantryList;
    public LinearLayoutManager mLayoutManager;
    public LinearLayout mLayoutBreadcrumb;
    public TextView mTextBreadcrumb;
    public CategoryService mCategoryService;
    /**
     * Optional starting search text from the QUERY_SEARCH argument. It is only applied when it is
     * a String.
     */
    public String mQuery;
    /**
     * Runs the delayed work: the debounced search, the toolbar switches and the back navigation.
     */
    public Handler handler = new Handler();
    /**
     * Search waiting to run. It is kept so the next keystroke can cancel it.
     */
    public Runnable workRunnable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Everything below needs a PantryList argument. Without one only a warning dialog is
        // shown, and no view, service or list field is set.
        Bundle bundle = getArguments();
        Serializable pantrySerializable = null;
        Serializable querySerializable = null;
        if (bundle != null)
            pantrySerializable = bundle.getSerializable("PANTRY_LIST");
        if (bundle != null)
            querySerializable = bundle.getSerializable("QUERY_SEARCH");

        if (pantrySerializable instanceof PantryList) {
            mPantryList = (PantryList) pantrySerializable;
            mPrefManager = new PrefManager(getContext());
            mHistoryService = new HistoryService(getContext());
            mCategoryService = new CategoryService(getContext());
            // Loaded before initRecyclerView, which copies this list into mDataList.
            mAllData = mHistoryService.getDataHistory();
            // initViews must come first, because setOnListener and initRecyclerView dereference
            // the view fields it fills.
            initViews();
            setOnListener();
            initRecyclerView();
            hideSoftKeyBoard();
            if (querySerializable instanceof String) {
                mQuery = (String) querySerializable;
            }
            // The watcher is already attached by setOnListener, so setText here schedules the
            // debounced search with the starting query.
            if (mQuery != null) {
                mLayoutToolbarSearch.setVisibility(View.VISIBLE);
                mLayoutToolbar.setVisibility(View.GONE);
                editTextSearch.requestFocus();
                editTextSearch.setText(mQuery);
            }
        } else {
            AppUtils.showDialogDisplayFragmentWarning(requireActivity(), requireContext());
        }
    }

    /**
     * Does nothing when no view in the activity has focus, since the window token is taken from
     * the focused view.
     */
    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initRecyclerView() {
        // The first fill copies the history as loaded, with no filter and no header rebuild; later
        // fills go through search.
        mDataList = new ArrayList<>(mAllData);
        if (mDataList.size() == 0) {
            mTextEmptyData.setVisibility(View.VISIBLE);
        } else {
            mTextEmptyData.setVisibility(View.GONE);
        }
        mRecyclerView.setItemViewCacheSize(40);
        mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ListAdapter();
        // With more than 20 rows the adapter is attached in a posted callback 1 ms later;
        // otherwise it is attached at once.
        if (mDataList.size() > 20) {
            mRecyclerView.postDelayed(() -> mRecyclerView.setAdapter(mAdapter), 1);
        } else {
            mRecyclerView.setAdapter(mAdapter);
        }
        SwipeAndDragHelper swipeAndDragHelper;
        // Rows can be dragged up or down and swiped right. Drags reach onViewMoved, which does
        // nothing, and a swipe reaches onViewSwiped, which deletes.
        swipeAndDragHelper = new SwipeAndDragHelper(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.RIGHT,
                mAdapter, getContext());
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeAndDragHelper);
        touchHelper.attachToRecyclerView(mRecyclerView);
        mLayoutBreadcrumb.setVisibility(View.GONE);
        // Shows a breadcrumb with the category of the section being scrolled through. Example:
        // first visible row 5 while scrolling down (dy > 0), with row 4 a header whose name is
        // null, shows row 4's category name.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
                    // Only lists with more than 2 rows get a breadcrumb. It is hidden at the top
                    // and when the first visible row has the default category.
                    if (mDataList.size() > 2) {
                        if (firstVisiblePosition == 0 || mDataList.get(firstVisiblePosition).getCategory().getId().equals(AppUtils.DEFAULT_CATEGORY_ID)) {
                            mLayoutBreadcrumb.setVisibility(View.GONE);
                        } else if (dy > 0) {
                            ItemHistory item = mDataList.get(firstVisiblePosition - 1);
                            if (item.getName() == null) {
                                mLayoutBreadcrumb.setVisibility(View.VISIBLE);
                                mTextBreadcrumb.setText(item.getCategory().getName());
                            }
                        } else {
                            // When scrolling up or not moving, a header just below the first
                            // visible row shows that row's own category instead.
                            ItemHistory item = mDataList.get(firstVisiblePosition + 1);
                            if (item.getName() == null) {
                                mLayoutBreadcrumb.setVisibility(View.VISIBLE);
                                item = mDataList.get(firstVisiblePosition);
                                mTextBreadcrumb.setText(item.getCategory().getName());
                            }
                        }
                    }
                } catch (Exception e) {
                    mLayoutBreadcrumb.setVisibility(View.GONE);
                }
            }
        });
    }

    private void initViews() {
        // getView is set here, because onActivityCreated runs after onCreateView has returned the
        // inflated layout.
        mLayoutToolbar = getView().findViewById(R.id.layout_toolbar);
        mLayoutToolbarSearch = getView().findViewById(R.id.layout_toolbar_search);
        mButtonActionAdd = getView().findViewById(R.id.button_action_add);
        // The add button stays hidden until showHideButtonAdd sees at least one ticked item.
        mButtonActionAdd.setVisibility(View.GONE);
        mBack = getView().findViewById(R.id.image_back_screen);
        mTextEmptyData = getView().findViewById(R.id.text_empty_data);
        mImageSearch = getView().findViewById(R.id.image_search);
        mImageQuitSearch = getView().findViewById(R.id.image_hide_search);
        editTextSearch = getView().findViewById(R.id.edittext_search);
        editTextSearch.setText("");
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mImageSort = getView().findViewById(R.id.image_sort);
        mTextBreadcrumb = getView().findViewById(R.id.text_breadcrumb);
        mLayoutBreadcrumb = getView().findViewById(R.id.layout_breadcrumb);
    }

    private void setOnListener() {
        mButtonActionAdd.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mImageSearch.setOnClickListener(this);
        mImageQuitSearch.setOnClickListener(this);
        // Each change cancels the pending search and schedules a new one 500 ms later. So typing
        // "egg" quickly runs one search, for "egg", half a second after the last key.
        editTextSearch.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                handler.removeCallbacks(workRunnable);
                workRunnable = () -> search(s.toString());
                handler.postDelayed(workRunnable, 500);
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // Enter, Done or Search only hides the keyboard and consumes the event. The list is still
        // filtered by the text watcher.
        editTextSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) || (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH)) {
                hideSoftKeyBoard();
                return true;
            }
            return false;
        });

        mImageSort.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_screen: {
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                // Replaces this screen with InventoryListFragment 350 ms after the click animation
                // starts.
                handler.postDelayed(() -> AppUtils.activeFragment(new InventoryListFragment(), requireActivity()), 350);
                break;
            }
            case R.id.image_search: {
                // After 200 ms the search toolbar replaces the normal one. Clearing the text also
                // schedules a search with an empty query, which restores every row.
                handler.postDelayed(() -> {
                    mLayoutToolbarSearch.setVisibility(View.VISIBLE);
                    mLayoutToolbar.setVisibility(View.GONE);
                    editTextSearch.requestFocus();
                    editTextSearch.setText("");
                    InputMethodManager mgr = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (mgr != null)
                        mgr.showSoftInput(editTextSearch, InputMethodManager.SHOW_IMPLICIT);
                }, 200);
                break;
            }
            case R.id.image_hide_search: {
                // Only the toolbars and keyboard change. The search text is left as it is, so the
                // list stays filtered.
                handler.postDelayed(() -> {
                    mLayoutToolbarSearch.setVisibility(View.GONE);
                    mLayoutToolbar.setVisibility(View.VISIBLE);
                    hideSoftKeyBoard();
                }, 200);
                break;
            }
            case R.id.image_sort: {
                showDialogSelectSortBy();
                break;
            }
            case R.id.button_action_add: {
                // Copies each ticked item into mPantryList. Clearing the text then schedules a
                // full-list search, and clearing the selection before notifyDataSetChanged makes
                // every rebound checkbox unticked.
                PantryListService pantryListService = new PantryListService(getContext());
                for (ItemHistory item : mDataSelected) {
                    pantryListService.historyToPantry(item, mPantryList);
                }
                editTextSearch.setText("");
                mButtonActionAdd.setVisibility(View.GONE);
                mDataSelected.clear();
                mAdapter.notifyDataSetChanged();
                Toast.makeText(getContext(), getString(R.string.toast_adding_item_success), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    /**
     * Hides the button when nothing is ticked. Otherwise, with 3 ticked items, the label becomes
     * the add-items string followed by "(3)".
     */
    public final void showHideButtonAdd() {
        String btnName = getString(R.string.abc_add_items);
        int number = mDataSelected.size();
        if (number == 0) {
            mButtonActionAdd.setVisibility(View.GONE);
        } else {
            mButtonActionAdd.setVisibility(View.VISIBLE);
            mButtonActionAdd.setText(String.format("%s(%s)", btnName, number));
        }
    }

    public final void showDialogSelectSortBy() {
        String[] itemList = new String[]{getString(R.string.action_sort_by_category),
                getString(R.string.action_sort_by_a_to_z),
                getString(R.string.action_sort_by_z_to_a)};
        String title = getString(R.string.action_sorting);
        // An empty preference counts as sort by category. Any stored value other than the category
        // or A-to-Z ones is shown as Z -> A.
        String value = mPrefManager.getString("history_sort_item_by", "");
        String sortBy = "";
        if (TextUtils.isEmpty(value) || value.equals("sort_by_category")) {
            sortBy = " (" + itemList[0] + ")";
        } else if (value.equals("sort_a_to_z")) {
            sortBy = " (A -> Z)";
        } else {
            sortBy = " (Z -> A)";
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title + sortBy);
        // The chosen order is stored first, because getDataHistory is read after putString. The
        // list is then rebuilt from the full history, reapplying the current search text.
        builder.setItems(itemList, (dialog, which) -> {
            if (which == 0) {
                mPrefManager.putString("history_sort_item_by", "sort_by_category");
            } else if (which == 1) {
                mPrefManager.putString("history_sort_item_by", "sort_a_to_z");
            } else {
                mPrefManager.putString("history_sort_item_by", "sort_z_to_a");
            }
            mAllData = mHistoryService.getDataHistory();
            search(editTextSearch.getText().toString());
        });
        builder.create().show();
    }

    /**
     * Binds mDataList rows as headers or items and handles swipe callbacks from
     * SwipeAndDragHelper.
     */
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
            SwipeAndDragHelper.ActionCompletionContract {

        public static final int ITEM_TYPE = 1;
        public static final int PENDING_TIMEOUT_DELTE = 3000;
        public static final int HEADER_TYPE = 2;

        private ListAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than ITEM_TYPE gets a header holder.
            if (viewType == ITEM_TYPE) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false);
                return new ItemHistoryHolder(view);
            } else {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_product, parent, false);
                return new HeaderListProductHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemHistoryHolder) {
                onBindItemViewHolder((ItemHistoryHolder) holder, position);
            } else if (holder instanceof HeaderListProductHolder) {
                onBindHeaderViewHolder((HeaderListProductHolder) holder, position);
            }
        }

        /**
         * Tapping a header's image opens the category jump dialog.
         */
        private void onBindHeaderViewHolder(HeaderListProductHolder holder, int position) {
            ItemHistory item = mDataList.get(position);
            holder.headerName.setText(item.getCategory().getName());
            holder.headerImage.setVisibility(View.VISIBLE);
            holder.headerImage.setOnClickListener(v -> {
                scrollListToPosition();
            });
        }

        public final void onBindItemViewHolder(ItemHistoryHolder holder, int position) {
            ItemHistory item = mDataList.get(position);
            String content = mHistoryService.getContentforItem(item);
            holder.txtName.setText(content);
            // When a quantity and unit text exists, the name is shortened to make room for that
            // suffix.
            String removeName = mHistoryService.getTxtQtyUnit(item);
            if (StringUtils.isNotEmpty(removeName)) {
                AppUtils.customEllipsizeName(holder.txtName, "…" + removeName);
            }
            // Only the first line of a multi-line note is shown, with " […]" added: "fresh\nfrom
            // market" shows as "fresh […]".
            String explode = mHistoryService.getDescriptionForItem(item);
            if (StringUtils.isNotEmpty(explode)) {
                holder.txtNote.setVisibility(View.VISIBLE);
                holder.txtNote.setText(explode);
                if (explode.contains("\n")) {
                    String firstLine = explode.substring(0, explode.indexOf("\n")) + " […]";
                    holder.txtNote.setText(firstLine);
                } else {
                    holder.txtNote.setText(explode);
                }
                // The callback passed to customEllipsizeNote toggles the item's selection 350 ms
                // later, the same way a row tap does.
                AppUtils.customEllipsizeNote(getContext(), holder.txtNote, explode, () -> {
                    handler.postDelayed(() -> {
                        // click item
                        if (!mDataSelected.contains(item)) {
                            mDataSelected.add(item);
                            holder.checkBox.setChecked(true);
                        } else {
                            mDataSelected.remove(item);
                            holder.checkBox.setChecked(false);
                        }
                        showHideButtonAdd();
                    }, 350);
                });
            } else {
                holder.txtNote.setVisibility(View.GONE);
            }
            // Holders are reused, so the picture is hidden first. It is shown again only when this
            // item's stored image has non-empty bytes, so a previous item's photo cannot remain.
            holder.imgPicture.setVisibility(View.GONE);
            if (item.getProductImage() != null &&
                    StringUtils.isNotEmpty(item.getProductImage().getId())) {
                ProductImage photo = mHistoryService.getPictureForItemHistory(item);
                if (photo != null && photo.getData() != null && photo.getData().length != 0) {
                    byte[] photoB = photo.getData();
                    holder.imgPicture.setImageBitmap(BitmapFactory.decodeByteArray(photoB, 0, photoB.length));
                    holder.imgPicture.setVisibility(View.VISIBLE);
                    holder.imgPicture.setOnClickListener(v -> {
                        AppUtils.showPreviewImage(photo, getContext(), getActivity());
                    });
                }
            }
            // Ticks are restored from mDataSelected on each bind, because a reused holder keeps
            // its last checkbox state.
            if (mDataSelected.contains(item)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The checkbox has already toggled itself on click, so only the selection list and the
            // button are updated.
            holder.checkBox.setOnClickListener(v -> {
                if (!mDataSelected.contains(item)) {
                    mDataSelected.add(item);
                } else {
                    mDataSelected.remove(item);
                }
                showHideButtonAdd();
            });
            // A row tap toggles both the selection and the checkbox 350 ms later, on a new
            // Handler.
            holder.layoutItem.setOnClickListener(v -> {
                new Handler().postDelayed(() -> {
                    if (!mDataSelected.contains(item)) {
                        mDataSelected.add(item);
                        holder.checkBox.setChecked(true);
                    } else {
                        mDataSelected.remove(item);
                        holder.checkBox.setChecked(false);
                    }
                    showHideButtonAdd();
                }, 350);
            });
        }
        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // An empty name marks a header row.
            if (mDataList.size() == 0) {
                return super.getItemViewType(position);
            } else {
                return TextUtils.isEmpty(mDataList.get(position).getName())
                        ? HEADER_TYPE : ITEM_TYPE;
            }
        }


        @Override
        public void onViewMoved(int oldPosition, int newPosition) {
        }

        @Override
        public void onViewSwiped(int position) {
            // Marks the item deleted and reloads with the current search text. Undo clears the
            // flag on the same item object, saves it through update and reloads again.
            ItemHistory item = mDataList.get(position);
            mHistoryService.markDeleted(item);
            reloadTableView();
            Snackbar snackbar = Snackbar.make(requireView().findViewById(R.id.root_layout), R.string.snackbar_msg_item_delete, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.abc_swipe_lbl_undo), v -> {
                item.setDeleted(false);
                mHistoryService.update(item);
                reloadTableView();
            });
            snackbar.show();
        }
    }

    /**
     * Refetches the history and reapplies the current search text at once, with no debounce.
     */
    private void reloadTableView() {
        mAllData = mHistoryService.getDataHistory();
        search(editTextSearch.getText().toString());
    }

    /**
     * An empty query shows mAllData unchanged. Otherwise header rows (empty name) are dropped and
     * names are matched case-insensitively by substring: "MIL" matches "Milk" and "Almond milk".
     */
    public final void search(String query) {
        mDataList.clear();
        if (TextUtils.isEmpty(query)) {
            mDataList.addAll(mAllData);
        } else {
            ArrayList<ItemHistory> queryData = new ArrayList<>();
            for (ItemHistory item : mAllData) {
                String name = item.getName();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                if (name.toLowerCase().contains(query.toLowerCase())) {
                    queryData.add(item);
                }
            }
            String value = mPrefManager.getString("history_sort_item_by", "");
            // With category sorting, or no stored preference, headers are rebuilt around the
            // matches and mDataList points to the new list. Any other order shows the matches
            // flat.
            if (TextUtils.isEmpty(value) || TextUtils.equals(value, "sort_by_category")) {
                mDataList = addItemCategoryToList(queryData);
            } else {
                mDataList.addAll(queryData);
            }
        }
        mAdapter.notifyDataSetChanged();
        if (mDataList.size() == 0) {
            mTextEmptyData.setVisibility(View.VISIBLE);
        } else {
            mTextEmptyData.setVisibility(View.GONE);
        }
    }

    /**
     * Expects the items to be grouped by category already. It adds a header row before the first
     * item and before each item whose category id differs from the item before it. Ids A, A, B
     * give [header A, a1, a2, header B, b1], and a category that comes back later gets a second
     * header.
     */
    public final ArrayList<ItemHistory> addItemCategoryToList(ArrayList<ItemHistory> queryData) {
        ArrayList<ItemHistory> listData = new ArrayList<>();
        if (queryData.size() != 0) {
            Category defaultCategory;
            ItemHistory defaultItem = new ItemHistory();
            // Each header's Category comes from getCategoryByID. Items after the first that share
            // it are given the same object.
            defaultCategory = mCategoryService.getCategoryByID(queryData.get(0).getCategory().getId());
            defaultItem.setCategory(defaultCategory);
            listData.add(0, defaultItem);
            listData.add(1,queryData.get(0));
            for (int i = 1; i < queryData.size(); i++) {
                ItemHistory listItem = queryData.get(i);
                String cate = queryData.get(i - 1).getCategory().getId();
                if (queryData.get(i).getCategory().getId().equals(cate)) {
                    listItem.setCategory(defaultCategory);
                    listData.add(listItem);
                } else {
                    ItemHistory category = new ItemHistory();
                    defaultCategory = mCategoryService.getCategoryByID(queryData.get(i).getCategory().getId());
                    category.setCategory(defaultCategory);
                    listItem.setCategory(defaultCategory);
                    listData.add(category);
                    listData.add(listItem);
                }
            }
        }
        // Only the leading header is checked, and it is removed when its category name is empty.
        // An empty input returns an empty list.
        if (listData.size() > 0 && TextUtils.isEmpty(listData.get(0).getCategory().getName())) {
            listData.remove(0);
        }
        return listData;
    }

    public final void scrollListToPosition() {
        try {
            // The visible count is last minus first position. A chosen header that lies within
            // that many rows of the end scrolls to the last row instead.
            int firstVisiblePosition = mLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = mLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = mLayoutManager.getItemCount();
            int visibleItemCount = lastVisiblePosition - firstVisiblePosition;
            Map<String, Integer> listPosition = new HashMap<>();
            ArrayList<String> listCategory = new ArrayList<>();
            // Lists each header with a non-empty category name, in list order. When two headers
            // share a name, the map keeps the later one's index.
            for (ItemHistory item : mDataList) {
                if (TextUtils.isEmpty(item.getName())) {
                    Category category = item.getCategory();
                    if (StringUtils.isNotEmpty(category.getName())) {
                        listPosition.put(category.getName(), mDataList.indexOf(item));
                        listCategory.add(category.getName());
                    }
                }
            }
            final String[] categories = listCategory.toArray(new String[0]);
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            builder.setItems(categories, (dialog, which) -> {
                int i = listPosition.get(categories[which]);
                // Example: 50 rows with rows 10 to 17 visible give a count of 7. Picking index 45
                // (at least 43) scrolls to row 49, and picking 20 scrolls to row 20.
                if (i >= (totalItemCount - visibleItemCount)) {
                    mLayoutManager.scrollToPositionWithOffset(mDataList.size() - 1, 0);
                } else {
                    mLayoutManager.scrollToPositionWithOffset(i, 0);
                }
                mLayoutBreadcrumb.setVisibility(View.GONE);
            });
            builder.create().show();
        } catch (Exception ignore) {
        }
    }
}
