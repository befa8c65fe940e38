/*
 * The pantry list is resolved once in onCreate. onCreateView then wires the views, the listeners
 * and the recycler, and ends in reloadRecyclerView, which fills mDataList. The inner adapter, the
 * breadcrumb scroll listener and the share action all read that one list. Header rows are plain
 * products without a name, and getItemViewType tells them apart by that alone. Every change to a
 * product (state toggle, editor save or delete, swipe deletion) ends in a notify or a full reload.
 * Other screens open through AppUtils.activeFragment, some of them after a 350 ms delay on the
 * shared main-thread handler.
 */
package com.ixvoro.grocery.ui.fragment.inventories;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.helper.SwipeAndDragHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.ui.fragment.share.SendListPantryFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.ItemPantryHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.lang3.StringUtils;

/**
 * The pantry screen: the products of the passed PANTRY_LIST (else of the active pantry list),
 * grouped under category headers in the pantry category order, uncategorized ones first. A row
 * opens the product editor, its low/full label toggles the state, and a right swipe deletes it
 * after a three-second undo window. The toolbar opens the drawer, the pantry lists, the history
 * (searching the typed text) and a menu to order categories or share the items.
 */
public class InventoryListFragment extends Fragment implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener {

    public static final String TAG = "InventoryListFragment";
    /**
     * Delay in milliseconds before a swiped product is really deleted; onViewSwiped posts the
     * pending deletion with it.
     */
    public static final int PENDING_TIMEOUT_DELETE = 3000;

    /**
     * Set in onCreate, so it is ready before initViews reads its name; it is handed on as
     * PANTRY_LIST to every screen opened from here.
     */
    public PantryList mPantryList;
    public View mView;
    public PantryListService mPantryListService;
    public ProductService mProductService;
    public CategoryService mCategoryService;
    /**
     * Mixed rows, category headers and products, indexed directly by adapter position;
     * reloadRecyclerView refills this same list in place.
     */
    public ArrayList<Product> mDataList = new ArrayList<>();
    public ListAdapter mAdapter;
    /**
     * Delayed navigation and pending deletions are posted here, and undo cancels them through this
     * same instance with removeCallbacks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public ImageView mImageOpenDrawer, mImageMenu, mImageHistory, mImgDecor, mImageMultiList;
    public AutoCompleteTextView mTextInput;
    public TextView mTextNameList, mTextBreadcrumb;
    public LinearLayout mLayoutBreadcrumb;
    public RecyclerView mRecyclerView;
    public LinearLayoutManager mLayoutManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPantryListService = new PantryListService(getContext());
        mProductService = new ProductService(getContext());
        mCategoryService = new CategoryService(getContext());
        // Records the pantry screen as the last active one in the preferences.
        new PrefManager(requireActivity()).putString(AppUtils.SHARE_PREF_LAST_FRAGMENT_ACTIVE,
                AppUtils.FRAGMENT_PANTRY_LIST_ACTIVE);

        Bundle bundle = getArguments();
        // A missing bundle, or an argument that is not a PantryList, falls back to the active
        // pantry list.
        Serializable serializable = bundle == null ? null : bundle.getSerializable("PANTRY_LIST");
        mPantryList = serializable instanceof PantryList ? (PantryList) serializable : mPantryListService.getListActive();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_pantry_list, container, false);
        // Marks the second drawer entry (index 1) as checked through the activity's static
        // navigation view.
        MainActivity.mNavigationView.getMenu().getItem(1).setChecked(true);
        // Order matters: setOnListener needs the views found by initViews, and initRecyclerView's
        // first reload uses mImgDecor.
        initViews();
        setOnListener();
        initRecyclerView();
        return mView;
    }

    private void initViews() {
        mImageOpenDrawer = mView.findViewById(R.id.img_open_nav);
        mImageMenu = mView.findViewById(R.id.img_menu);
        mImageHistory = mView.findViewById(R.id.img_history);
        // On this screen the history icon shows the re-add drawable, and the camera icon is
        // hidden.
        mImageHistory.setImageResource(R.drawable.ic_re_add);
        mView.findViewById(R.id.img_camera).setVisibility(View.GONE);
        mTextInput = mView.findViewById(R.id.txt_input);
        mImgDecor = mView.findViewById(R.id.img_decor);
        mImageMultiList = mView.findViewById(R.id.img_multi_list);
        mTextNameList = mView.findViewById(R.id.txt_list_name);
        mTextNameList.setText(mPantryList.getName());
        TextView txtNumberList = mView.findViewById(R.id.txt_number_list);
        // Shows the number of all pantry lists, not only this one.
        txtNumberList.setText(String.valueOf(mPantryListService.getAllList().size()));
        mLayoutBreadcrumb = mView.findViewById(R.id.layout_breadcrumb);
        mTextBreadcrumb = mView.findViewById(R.id.text_breadcrumb);
        // The breadcrumb stays hidden until the scroll listener finds a category name to show.
        mLayoutBreadcrumb.setVisibility(View.GONE);
        mRecyclerView = mView.findViewById(R.id.recycler_view_pantry_list);
    }

    private void setOnListener() {
        mImageOpenDrawer.setOnClickListener(this);
        mImageMenu.setOnClickListener(this);
        mImageHistory.setOnClickListener(this);
        mImageMultiList.setOnClickListener(this);
        mTextNameList.setOnClickListener(this);
        // Done or Enter in the input looks the typed text up in the history.
        mTextInput.setOnEditorActionListener((v, actionId, event) -> {
            // Enter arrives from a hardware key with an event, Done from the keyboard with a null
            // event.
            if ((event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) || actionId == EditorInfo.IME_ACTION_DONE) {
                // Enter sends both a down and an up event, so only the down one (or a null event)
                // opens the history; returning true swallows the other so it opens once.
                if (event == null || event.getAction() == KeyEvent.ACTION_DOWN) openHistory();
                return true;
            }
            return false;
        });
        // Back closes an open drawer first, and only otherwise finishes the activity.
        mView.setFocusableInTouchMode(true);
        // The root view must hold focus, made possible in touch mode by the line above, for the
        // key listener to receive Back.
        mView.requestFocus();
        mView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) return false;
            // The down event is consumed without action, so the drawer or activity reacts once, on
            // release.
            if (event.getAction() != KeyEvent.ACTION_UP) return true;
            if (MainActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                MainActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
            } else {
                requireActivity().finish();
            }
            return true;
        });
    }

    private void initRecyclerView() {
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // Only right swipes are handled; the adapter is passed as the helper's
        // ActionCompletionContract, and its onViewMoved does nothing.
        new ItemTouchHelper(new SwipeAndDragHelper(0, ItemTouchHelper.RIGHT, mAdapter, getContext()))
                .attachToRecyclerView(mRecyclerView);
        // The breadcrumb names the category of the first visible row once the list has scrolled.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                int first = mLayoutManager.findFirstVisibleItemPosition();
                // Position 0, and -1 when nothing is visible, give an empty name, so the
                // breadcrumb hides at the top; at position 5, for example, it shows the category
                // of the row at index 5.
                String name = first > 0 && first < mDataList.size()
                        ? mProductService.getCategoryOfProduct(mDataList.get(first)).getName() : "";
                mLayoutBreadcrumb.setVisibility(StringUtils.isEmpty(name) ? View.GONE : View.VISIBLE);
                mTextBreadcrumb.setText(name);
            }
        });
        reloadRecyclerView();
    }

    /**
     * Rebuilds the rows: uncategorized products first, then a header (a product with no name)
     * before the products of each category, categories in their pantry order.
     */
    public final void reloadRecyclerView() {
        // One pass buckets the products by category id; inside a bucket, products keep the order
        // getAllProduct returned.
        HashMap<String, ArrayList<Product>> byCategory = new HashMap<>();
        for (Product product : mPantryListService.getAllProduct(mPantryList)) {
            String categoryId = mProductService.getCategoryOfProduct(product).getId();
            if (!byCategory.containsKey(categoryId)) byCategory.put(categoryId, new ArrayList<>());
            byCategory.get(categoryId).add(product);
        }
        // Cleared in place instead of replaced, because the adapter and the scroll listener read
        // this field.
        mDataList.clear();
        // Default-category products come first and get no header row.
        if (byCategory.containsKey(AppUtils.DEFAULT_CATEGORY_ID)) {
            mDataList.addAll(byCategory.get(AppUtils.DEFAULT_CATEGORY_ID));
        }
        // Categories without products are skipped, so no empty header appears; products whose
        // category id is neither the default nor among these categories get no row. Example: A in
        // the default category, B in X, C in Y, order Y then X gives rows A, header Y, C, header
        // X, B.
        for (Category category : mCategoryService.getDataDisplayInventory()) {
            ArrayList<Product> products = byCategory.get(category.getId());
            if (products == null) continue;
            // The header is a fresh Product with only its category set; getItemViewType treats it
            // as a header as long as its name is null or empty.
            Product header = new Product();
            header.setCategory(category);
            mDataList.add(header);
            mDataList.addAll(products);
        }
        // The decor image shows only when there are no rows at all.
        mImgDecor.setVisibility(mDataList.size() == 0 ? View.VISIBLE : View.GONE);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_open_nav:
                MainActivity.mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.img_menu:
                PopupMenu popupMenu = new PopupMenu(view.getContext(), mImageMenu);
                popupMenu.getMenuInflater().inflate(R.menu.pantry_list, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(this);
                popupMenu.show();
                break;
            case R.id.img_history:
                openHistory();
                break;
            case R.id.txt_list_name:
            case R.id.img_multi_list:
                // Both the list name and the multi-list icon open the pantry list manager, after
                // 350 ms, with the current list.
                handler.postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PANTRY_LIST", mPantryList);
                    ManagePantryList fragment = new ManagePantryList();
                    fragment.setArguments(bundle);
                    AppUtils.activeFragment(fragment, requireActivity());
                }, 350);
                break;
        }
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_order_category:
                AppUtils.activeFragment(new OrderCategoryInventoryFragment(), requireActivity());
                return true;
            case R.id.action_send_list:
                // Headers are added only together with products, so an empty row list means no
                // products.
                if (mDataList.size() == 0) {
                    Toast.makeText(getContext(), getString(R.string.abc_msg_list_empty), Toast.LENGTH_LONG).show();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PANTRY_LIST", mPantryList);
                    SendListPantryFragment fragment = new SendListPantryFragment();
                    fragment.setArguments(bundle);
                    // A copy of the rows, headers included, so a later reload here cannot change
                    // what the share screen holds.
                    fragment.setData(new ArrayList<>(mDataList));
                    AppUtils.activeFragment(fragment, requireActivity());
                }
                return true;
        }
        return false;
    }

    /** Opens the history to add items to this pantry list, searching the typed text if any. */
    public final void openHistory() {
        hideSoftKeyBoard();
        // The text is read before the delay, so the search uses what was typed at the tap; blank
        // text adds no QUERY_SEARCH.
        String query = mTextInput.getText().toString().trim();
        handler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("PANTRY_LIST", mPantryList);
            if (StringUtils.isNotEmpty(query)) {
                bundle.putSerializable("QUERY_SEARCH", query);
            }
            HistoryFragment fragment = new HistoryFragment();
            fragment.setArguments(bundle);
            AppUtils.activeFragment(fragment, requireActivity());
        }, 350);
    }

    private void hideSoftKeyBoard() {
        // The keyboard is hidden only when some view in the activity has focus.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Opens the product editor; a save or a deletion there reloads the list. */
    public final void openProduct(Product product) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("PRODUCT", product);
        DetailProductDialog dialog = new DetailProductDialog();
        dialog.setArguments(bundle);
        // The dialog reference is captured by the listener below so that both callbacks can
        // dismiss it before reloading.
        dialog.show(getParentFragmentManager().beginTransaction(), "ProductDetailDialog");
        dialog.setOnListener(new DetailProductDialog.DetailProductDialogListener() {
            @Override
            public void onUpdated(Product product) {
                dialog.dismiss();
                reloadRecyclerView();
            }

            @Override
            public void onDeleted() {
                dialog.dismiss();
                reloadRecyclerView();
            }
        });
    }

    /**
     * Reads the outer fragment's mDataList, services and handler directly; the view type from
     * getItemViewType chooses which holder onCreateViewHolder builds.
     */
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements SwipeAndDragHelper.ActionCompletionContract {
        public static final int ITEM_TYPE = 1;
        public static final int HEADER_TYPE = 2;
        /** Swiped products waiting for their deletion, by id. */
        public HashMap<String, Runnable> mPendingRemove = new HashMap<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == HEADER_TYPE) {
                return new HeaderListProductHolder(inflater.inflate(R.layout.header_list_product, parent, false));
            }
            return new ItemPantryHolder(inflater.inflate(R.layout.item_product_pantry, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Product product = mDataList.get(position);
            // The holder class matches the view type, so a header position always gets a
            // HeaderListProductHolder here.
            if (holder instanceof HeaderListProductHolder) {
                HeaderListProductHolder header = (HeaderListProductHolder) holder;
                header.headerName.setText(product.getCategory().getName());
                header.headerImage.setVisibility(View.GONE);
            } else {
                onBindItem((ItemPantryHolder) holder, product);
            }
        }

        private void onBindItem(ItemPantryHolder holder, Product product) {
            // A pending row shows the undo/delete layout; INVISIBLE instead of GONE keeps the item
            // layout's space, so the row height stays the same.
            boolean pending = mPendingRemove.containsKey(product.getId());
            holder.swipeLayout.setVisibility(pending ? View.VISIBLE : View.GONE);
            holder.itemLayout.setVisibility(pending ? View.INVISIBLE : View.VISIBLE);
            holder.btnUndo.setOnClickListener(v -> {
                // The map holds the exact Runnable that was posted, which removeCallbacks needs to
                // cancel the timed deletion; the redraw then brings the item back.
                handler.removeCallbacks(mPendingRemove.remove(product.getId()));
                notifyDataSetChanged();
            });
            holder.btnDeleteNow.setOnClickListener(v -> deleteProduct(product));

            holder.checkBox.setVisibility(View.GONE);
            holder.txtName.setText(mProductService.getProductContent(product));
            // Example: the note "milk\n2 liters" shows as "milk […]".
            String note = mProductService.getProductDescriptionPantry(product);
            holder.txtNote.setVisibility(StringUtils.isEmpty(note) ? View.GONE : View.VISIBLE);
            // Only the first line of a multi-line note is shown.
            holder.txtNote.setText(note.contains("\n") ? note.substring(0, note.indexOf("\n")) + " [\u2026]" : note);

            holder.imgPicture.setVisibility(View.GONE);
            ProductImage picture = mProductService.getPictureForProduct(product);
            if (picture != null) {
                byte[] data = picture.getData();
                // The stored picture bytes are decoded on every bind; tapping the thumbnail opens
                // the preview.
                holder.imgPicture.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                holder.imgPicture.setVisibility(View.VISIBLE);
                holder.imgPicture.setOnClickListener(v -> AppUtils.showPreviewImage(picture, getContext(), getActivity()));
            }

            // The label of the current state shows; tapping it switches to the other state. Any
            // state other than low counts as full.
            boolean low = StringUtils.equals(product.getState(), AppUtils.PRODUCT_LOW);
            // Example: a product in state low shows only the low label, and tapping it stores
            // full.
            holder.btnLow.setVisibility(low ? View.VISIBLE : View.GONE);
            holder.btnFull.setVisibility(low ? View.GONE : View.VISIBLE);
            holder.btnLow.setOnClickListener(v -> setState(product, AppUtils.PRODUCT_FULL));
            holder.btnFull.setOnClickListener(v -> setState(product, AppUtils.PRODUCT_LOW));

            // A tap on the row opens the product editor after 350 ms.
            holder.itemLayout.setOnClickListener(v -> handler.postDelayed(() -> openProduct(product), 350));
        }

        private void setState(Product product, String state) {
            product.setState(state);
            // The new state is saved before the redraw, so the label shown matches what is stored.
            mProductService.update(product);
            notifyDataSetChanged();
        }

        private void deleteProduct(Product product) {
            // Reached from the timer and from delete-now; removing the entry and its callback
            // first stops the timer from deleting again after an immediate delete.
            Runnable pending = mPendingRemove.remove(product.getId());
            if (pending != null) handler.removeCallbacks(pending);
            mProductService.deleteProductFromList(product);
            // The timer can fire after the fragment has left the screen; the reload runs only
            // while it is attached, and it drops the deleted row with its undo layout.
            if (isAdded()) reloadRecyclerView();
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // A null or empty name marks a header, so a stored product with an empty name would
            // also draw as a header.
            return StringUtils.isEmpty(mDataList.get(position).getName()) ? HEADER_TYPE : ITEM_TYPE;
        }

        @Override
        public void onViewMoved(int oldPosition, int newPosition) {
        }

        /** The row shows undo / delete; without a choice the product is deleted 3 s later. */
        @Override
        public void onViewSwiped(int position) {
            Product product = mDataList.get(position);
            // Swiping an already pending row does nothing, so no second timer is posted.
            if (mPendingRemove.containsKey(product.getId())) return;
            Runnable remove = () -> deleteProduct(product);
            // The same Runnable goes into the map and onto the handler; example: a swipe at t = 0
            // deletes at 3000 ms unless undo is tapped first.
            mPendingRemove.put(product.getId(), remove);
            handler.postDelayed(remove, PENDING_TIMEOUT_DELETE);
            // Only this row is redrawn, now showing its undo layout.
            notifyItemChanged(position);
        }
    }
}
