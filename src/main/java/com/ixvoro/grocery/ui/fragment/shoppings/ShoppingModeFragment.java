/*
 * Shows a shopping list in shopping mode as a RecyclerView of unchecked products under category
 * headers, a snoozed section that folds open and shut, and a cart header that sums the checked
 * products and can open a panel for editing the most recently checked one. processData rebuilds
 * mDataList, mProductsBought, mProductsSnoozed and mProductLastChecked from ShoppingListService
 * for the current list plus any mixed-in lists. reloadRecyclerView pairs that rebuild with an
 * adapter refresh and updates to the cart header and panel. Most actions, such as checking,
 * unchecking, snoozing, sorting and mixing lists, persist through the services and then reload.
 * The inner ListAdapter reads mDataList directly and keeps swipe-to-snooze state as pending ids
 * and delayed runnables on the shared main-thread handler.
 */
package com.ixvoro.grocery.ui.fragment.shoppings;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.helper.SwipeToSnoozeHelper;
import com.ixvoro.grocery.model.HeaderSection;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.ProductUnitAdapter;
import com.ixvoro.grocery.view.adapter.holder.shopping_mode.HeaderBought;
import com.ixvoro.grocery.view.adapter.holder.shopping_mode.HeaderCategory;
import com.ixvoro.grocery.view.adapter.holder.shopping_mode.HeaderSnoozed;
import com.ixvoro.grocery.view.adapter.holder.shopping_mode.ItemProduct;
import com.ixvoro.grocery.view.adapter.holder.shopping_mode.ItemProductSnoozed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class ShoppingModeFragment extends Fragment {

    /**
     * Also passed as the "LAST_FRAGMENT_ACTIVE" argument when ManageListFragment is opened from
     * this screen.
     */
    public static final String TAG = ShoppingModeFragment.class.getSimpleName();
    // Services
    public ShoppingListService mListService;
    public ProductService mProductService;

    // Views
    public LinearLayoutManager mLinearLayoutManager;
    public ListAdapter mListAdapter;

    public View mView;
    public ShoppingList mList;
    public TextView mTxtListName;
    public TextView mTxtTitleHeaderBought;
    public CheckBox checkBox;
    public TextView txtName, txtNote, txtCurrency;
    public EditText txtQty, txtUnitPrice;
    public ImageView imgDecrement, imgIncrement, imgPhoto;
    public AutoCompleteTextView txtUnit;
    public ConstraintLayout mLayoutItemLastCheck;
    public ImageView imgExpandOneItem, imgCloseLayoutItemCheck;

    public ArrayList<String> mUnitsUsed = new ArrayList<>();
    /**
     * Other lists whose products are merged into this view; processData passes it to
     * getDataListModeShopping, and only the mix dialog replaces its contents.
     */
    public final ArrayList<ShoppingList> mListMix = new ArrayList<>();
    public ArrayList<ShoppingList> mAllList = new ArrayList<>();
    /**
     * Rows backing the adapter, holding Product and HeaderSection objects in display order;
     * processData rebuilds it, and the snoozed header also splices snoozed products in and out of
     * it in place.
     */
    public final ArrayList<Object> mDataList = new ArrayList<>();
    /**
     * Products whose snooze date is still in the future; they are kept here even while the snoozed
     * section is collapsed, so that expanding can insert them without a rebuild.
     */
    public final ArrayList<Product> mProductsSnoozed = new ArrayList<>();
    /**
     * Checked products, which are never shown as list rows; they feed the cart total, the bottom
     * sheet and the last-checked panel.
     */
    public final ArrayList<Product> mProductsBought = new ArrayList<>();
    /**
     * Checked product with the latest lastChecked time, found during processData; the panel edits
     * this object, and the update methods write its changes through ProductService.
     */
    public Product mProductLastChecked = new Product();
    /**
     * Survives processData, so after a reload snoozed products stay inline when the section was
     * open and stay hidden when it was closed.
     */
    public boolean isExpandSectionSnoozed = false;
    public ImageView mImgDecor;

    // Handler
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Both services are built from the context here, so onCreate must run before any view code
        // that uses them.
        mListService = new ShoppingListService(getContext());
        mProductService = new ProductService(getContext());

        // Records shopping mode as the last active screen, so the activity can return to it on a
        // later start.
        PrefManager mPerManager = new PrefManager(requireContext());
        mPerManager.putString("LAST_FRAGMENT_ACTIVE", "SHOPPING_ACTIVE");
        mPerManager.putString("LAST_MODE_SHOPPING_ACTIVE", "SHOPPING_MODE_ACTIVE");

        Bundle bundle = this.getArguments();
        Serializable serializable = null;
        if (bundle != null) {
            serializable = bundle.getSerializable("SHOPPING_LIST");
        }
        // A ShoppingList passed under "SHOPPING_LIST" wins; a missing bundle or any other value
        // falls back to the list the service reports as active.
        if (serializable instanceof ShoppingList) {
            this.mList = (ShoppingList) serializable;
        } else {
            this.mList = mListService.getListActive();
        }
        // Copies the saved unit set into a list because the autocomplete adapter needs an indexed
        // collection; an empty set gives no suggestions.
        this.mUnitsUsed = new ArrayList<>(mPerManager.getStringSet("product_unit", new HashSet<>()));
        this.mAllList = mListService.getAllList();

        // Runs before onCreateView, so mDataList and mImgDecor's empty check already have data
        // when the adapter is attached.
        processData();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_shopping_mode, container, false);

        // Marks the first navigation drawer item as selected while this screen is shown.
        MainActivity.mNavigationView.getMenu().getItem(0).setChecked(true);

        // Resize mode shrinks the layout when the keyboard opens, so the quantity, unit and price
        // fields in the panel stay visible while they are edited.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Order matters: setupView finds the views that setupRecyclerView and setOnListener use,
        // and onBackPressed needs mView to exist before it can take focus.
        setupView();
        setupRecyclerView();
        setOnListener();
        onBackPressed();

        return mView;
    }

    public final void setupView() {
        this.mTxtListName = this.mView.findViewById(R.id.txt_list_name);
        TextView txtNumerItem = this.mView.findViewById(R.id.txt_number_list);
        this.mTxtTitleHeaderBought = this.mView.findViewById(R.id.txt_title);
        this.mTxtListName.setText(this.mList.getName());
        // Shows the number of lists reported by countList next to the list name.
        txtNumerItem.setText(String.valueOf(mListService.countList()));

        this.mImgDecor = this.mView.findViewById(R.id.img_decor);
        this.txtName = this.mView.findViewById(R.id.txt_name);
        this.txtNote = this.mView.findViewById(R.id.txt_note);
        this.txtCurrency = this.mView.findViewById(R.id.txt_currency);
        this.txtQty = this.mView.findViewById(R.id.txt_qty);
        this.txtUnitPrice = this.mView.findViewById(R.id.txt_unit_price);
        this.txtUnit = this.mView.findViewById(R.id.txt_unit);
        this.imgDecrement = this.mView.findViewById(R.id.img_decrement);
        this.imgIncrement = this.mView.findViewById(R.id.img_increment);
        this.checkBox = this.mView.findViewById(R.id.checkbox);
        this.imgPhoto = this.mView.findViewById(R.id.img_photo);
        this.mLayoutItemLastCheck = this.mView.findViewById(R.id.layout_item_last_check);
        // The panel starts hidden and must be found before setupViewSummaryCart, which reads its
        // visibility to decide whether the cart header is underlined and clickable.
        this.mLayoutItemLastCheck.setVisibility(View.GONE);
        setupViewSummaryCart();

    }

    private void setOnListener() {

        this.mView.findViewById(R.id.img_open_nav).setOnClickListener((view) -> MainActivity.mDrawerLayout.openDrawer(GravityCompat.START));

        // The 350 ms delay lets the click feedback play first; the isAdded and !isStateSaved check
        // stops a fragment transaction from being committed after the screen has gone or its state
        // has been saved.
        this.mView.findViewById(R.id.img_multi_list).setOnClickListener(v -> handler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SHOPPING_LIST", mList);
            bundle.putSerializable("LAST_FRAGMENT_ACTIVE", TAG);
            Fragment fragment = new ManageListFragment();
            fragment.setArguments(bundle);
            if (isAdded() && !isStateSaved()) AppUtils.activeFragment(fragment, requireActivity());
        }, 350));

        this.mTxtListName.setOnClickListener(v -> handler.postDelayed(() -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SHOPPING_LIST", mList);
            bundle.putSerializable("LAST_FRAGMENT_ACTIVE", TAG);
            Fragment fragment = new ManageListFragment();
            fragment.setArguments(bundle);
            if (isAdded() && !isStateSaved()) AppUtils.activeFragment(fragment, requireActivity());
        }, 350));


        this.mView.findViewById(R.id.img_show_menu).setOnClickListener(view -> {
            PopupMenu popup = new PopupMenu(view.getContext(), view);
            MenuInflater inflater = popup.getMenuInflater();
            inflater.inflate(R.menu.shopping_mode, popup.getMenu());
            // With no bought products the first item of the shopping_mode menu is shown disabled.
            if (mProductsBought.size() == 0) {
                popup.getMenu().getItem(0).setEnabled(false);
            }
            popup.show();
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.action_sorting) {
                    showDialogSelectSorting();

                } else if (item.getItemId() == R.id.action_mix_list) {
                    showDialogMixList();
                }
                return false;
            });
        });

        // Switches to the edit screen, passing the list and the first visible row so the other
        // screen can restore roughly the same scroll position.
        this.mView.findViewById(R.id.img_change_mode).setOnClickListener(v -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SHOPPING_LIST", this.mList);
            bundle.putSerializable("POSTION_LIST_SCROLL", this.mLinearLayoutManager.findFirstVisibleItemPosition());
            Fragment fragment = new ShoppingEditFragment();
            fragment.setArguments(bundle);
            AppUtils.activeFragment(fragment, requireActivity());
        });

        this.imgExpandOneItem = this.mView.findViewById(R.id.img_expand_one_item);
        this.imgCloseLayoutItemCheck = this.mView.findViewById(R.id.img_close_layout_item_last_check);

        // Opens the cart bottom sheet when something is checked, and otherwise shows the
        // empty-cart warning.
        this.mTxtTitleHeaderBought.setOnClickListener(v -> {

            if (this.mProductsBought.size() > 0) {
                ListItemCartBottomSheet sheetDialog = new ListItemCartBottomSheet(mProductsBought);
                // Each callback changes data through a service and then refreshes; unchecking
                // calls reloadRecyclerView so the product returns to the list, while edits only
                // rebuild the data and the cart summary.
                sheetDialog.setListener(new ListItemCartBottomSheet.ItemClickListener() {
                    @Override
                    public void onCheckboxClick(Product item) {
                        mProductService.unCheckProduct(item);
                        reloadRecyclerView();
                    }

                    @Override
                    public void onUpdatedItem(Product product) {
                        processData();
                        setupViewSummaryCart();
                    }

                    @Override
                    public void onImgCloseClick() {
                        sheetDialog.dismiss();
                    }

                    @Override
                    public void onDeleteAllItems() {

                        // Deletes every bought product one by one; processData runs only after the
                        // loop so mProductsBought is not cleared while it is being iterated.
                        for (Product product : mProductsBought) {
                            mProductService.deleteProductFromList(product);
                        }
                        processData();
                        setupViewSummaryCart();
                        sheetDialog.dismiss();

                    }

                    @Override
                    public void onUncheckAllItems() {
                        for (Product product : mProductsBought) {
                            mProductService.unCheckProduct(product);
                        }
                        reloadRecyclerView();
                        sheetDialog.dismiss();
                    }

                    @Override
                    public void onUpdateSummaryCart() {
                        setupViewSummaryCart();
                    }

                    @Override
                    public void onMoveItemToPantry(PantryList pantryList, ArrayList<Product> products) {
                        // Moves the given products into the chosen pantry list, then rebuilds so
                        // they drop out of the cart.
                        new PantryListService(getContext()).cartToPantry(pantryList, products);
                        processData();
                        setupViewSummaryCart();
                    }
                });
                sheetDialog.show(requireActivity().getSupportFragmentManager(), "ListItemCartDialog");
            } else {
                showDialogCartEmptyWarning();
            }

        });

        // Expanding only works when something is checked; the header then loses its underline and
        // click, because the panel now takes the place of the bottom sheet.
        this.imgExpandOneItem.setOnClickListener(v -> {
            if (this.mProductsBought.size() != 0) {

                this.imgExpandOneItem.setVisibility(View.GONE);
                this.imgCloseLayoutItemCheck.setVisibility(View.VISIBLE);

                this.mLayoutItemLastCheck.setVisibility(View.VISIBLE);

                // Filling the panel after it becomes visible means the text watchers fire on the
                // setText calls and write the shown values back through the update methods.
                setupViewItemLastCheck();

                this.mTxtTitleHeaderBought.setPaintFlags(0);
                this.mTxtTitleHeaderBought.setClickable(false);
            } else {

                showDialogCartEmptyWarning();
            }
        });

        // Reverses the expand step and hides the keyboard, since the panel's edit fields may hold
        // focus.
        this.imgCloseLayoutItemCheck.setOnClickListener(v -> {

            AppUtils.hideSoftKeyBoard(requireActivity());

            this.imgExpandOneItem.setVisibility(View.VISIBLE);
            this.imgCloseLayoutItemCheck.setVisibility(View.GONE);

            this.mLayoutItemLastCheck.setVisibility(View.GONE);

            this.mTxtTitleHeaderBought.setPaintFlags(this.mTxtTitleHeaderBought.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.mTxtTitleHeaderBought.setClickable(true);
        });

        setOnListenerLayoutItemLastCheck();

    }

    /**
     * Single-button warning used by both the cart header and the expand icon when the cart is
     * empty.
     */
    public final void showDialogCartEmptyWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setMessage(getString(R.string.dialog_msg_cart_empty_warning));
        builder.setNeutralButton("OK", (dialog, id) -> dialog.dismiss());
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Rebuilds all derived lists from one service call; anything that is not a Product is treated
     * as a HeaderSection, and the caller must notify the adapter itself when the rows change.
     */
    private void processData() {

        mDataList.clear();
        mProductsBought.clear();
        mProductsSnoozed.clear();
        // A fresh Product is the starting point for the latest-checked search, so a checked
        // product only replaces it when its lastChecked time is later than that fresh object's.
        mProductLastChecked = new Product();
        ArrayList<Object> objects = mListService.getDataListModeShopping(this.mList, this.mListMix);

        for (int i = 0; i < objects.size(); i++) {

            Object object = objects.get(i);
            if (object instanceof Product) {
                Product product = (Product) object;
                if (product.isChecked()) {
                    this.mProductsBought.add(product);

                    // Strict greater-than keeps the first of several products with equal
                    // lastChecked times; for example, times 100, 300 and 300 leave the one seen at
                    // 300 first.
                    if (product.getLastChecked().getTime() > this.mProductLastChecked.getLastChecked().getTime()) {
                        this.mProductLastChecked = product;
                    }

                } else if (product.getSnoozeDate().after(new Date())) {
                    // A product is snoozed only while its snooze date is after now, so a date in
                    // the past, such as Date(0), puts it back among the normal rows.
                    this.mProductsSnoozed.add(product);

                    // When the section is open, snoozed products follow their header in the order
                    // the service returned them, which matches where the header inserts them.
                    if (this.isExpandSectionSnoozed) {
                        this.mDataList.add(object);
                    }
                } else {
                    this.mDataList.add(object);
                }
            } else if (((HeaderSection) object).getType() != 3) {
                // Section type 3 is the bought-products header
                this.mDataList.add(object);
            }

        }


    }

    /**
     * Handles the back key through a key listener on the root view, which only receives keys while
     * it holds focus, hence the two focus calls first.
     */
    private void onBackPressed() {
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();
        mView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // ACTION_DOWN is consumed without acting, so the drawer closes or the activity
                // finishes once, on ACTION_UP.
                if (event.getAction() != KeyEvent.ACTION_UP) return true;
                if (MainActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    requireActivity().finish();
                }
                return true;
            }
            return false;
        });
    }

    private void setupRecyclerView() {
        // Adapter

        RecyclerView mRecyclerView = this.mView.findViewById(R.id.recycler_view);
        // The layout manager is kept in a field because the mode switch and the category picker
        // read visible positions from it.
        this.mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(this.mLinearLayoutManager);
        this.mListAdapter = new ListAdapter();
        mRecyclerView.setAdapter(this.mListAdapter);

        // Swipes on rows are passed to the adapter's onViewSwiped, which starts the delayed
        // snooze.
        SwipeToSnoozeHelper swipeToSnoozeHelper = new SwipeToSnoozeHelper(this.mListAdapter, getContext());
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(swipeToSnoozeHelper);
        itemTouchHelper.attachToRecyclerView(mRecyclerView);

        Bundle bundle = this.getArguments();
        Serializable serializable = null;
        if (bundle != null) {
            serializable = bundle.getSerializable("POSTION_LIST_SCROLL");
        }
        if (serializable instanceof Integer) {
            int firstItem = this.mLinearLayoutManager.findFirstVisibleItemPosition();
            int lastItem = this.mLinearLayoutManager.findLastVisibleItemPosition();
            int position = (int) serializable;
            // A target within one screen of the end scrolls to the last row instead; for example,
            // 40 rows with rows 10 to 19 visible give 40 - 9 = 31, so position 35 goes to row 39
            // and position 20 goes to row 20.
            if (position >= this.mLinearLayoutManager.getItemCount() - (lastItem - firstItem)) {
                this.mLinearLayoutManager.scrollToPositionWithOffset(this.mDataList.size() - 1, 0);
            } else {
                this.mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        }

        // The decoration image is shown only when there are no rows at all.
        if (this.mDataList.size() == 0) {
            this.mImgDecor.setVisibility(View.VISIBLE);
        } else {
            this.mImgDecor.setVisibility(View.GONE);
        }

    }

    /**
     * Standard refresh after any data change: rebuild, redraw every row, then update the cart
     * label and the panel.
     */
    private void reloadRecyclerView() {
        this.processData();
        this.mListAdapter.notifyDataSetChanged();
        this.setupViewSummaryCart();

        // The panel stays open and is refilled only when it was already open and something is
        // still checked; otherwise it is closed and the header goes back to its clickable,
        // underlined state.
        if (this.mProductsBought.size() > 0 && this.mLayoutItemLastCheck.getVisibility() == View.VISIBLE) {
            setupViewItemLastCheck();
        } else {

            this.mLayoutItemLastCheck.setVisibility(View.GONE);

            this.imgExpandOneItem.setVisibility(View.VISIBLE);
            this.imgCloseLayoutItemCheck.setVisibility(View.GONE);

            this.mTxtTitleHeaderBought.setPaintFlags(this.mTxtTitleHeaderBought.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            this.mTxtTitleHeaderBought.setClickable(true);
        }

        if (this.mDataList.size() == 0) {
            this.mImgDecor.setVisibility(View.VISIBLE);
        } else {
            this.mImgDecor.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the cart header text from the bought products' total price and count.
     */
    public final void setupViewSummaryCart() {
        Double price = mProductService.calculatePrice(this.mProductsBought);
        String cartItem;
        // A total of exactly 0 leaves out the price, giving the cart label with only the count,
        // such as "(3)"; a non-zero total adds ": " followed by the currency symbol and the
        // formatted price.
        if (price == 0) {
            cartItem = String.format("%s (%s)", getString(R.string.abc_cart), this.mProductsBought.size());
        } else {
            cartItem = String.format("%s (%s): %s%s", getString(R.string.abc_cart), this.mProductsBought.size(), AppUtils.getCurrencySymbol(getContext()), AppUtils.doubleToStringFormat(price));
        }

        this.mTxtTitleHeaderBought.setText(cartItem);

        // The header is clickable and underlined only while the panel is closed, matching the
        // expand and close handlers.
        if (this.mLayoutItemLastCheck.getVisibility() == View.VISIBLE) {
            this.mTxtTitleHeaderBought.setClickable(false);
            this.mTxtTitleHeaderBought.setPaintFlags(0);
        } else {
            this.mTxtTitleHeaderBought.setClickable(true);
            this.mTxtTitleHeaderBought.setPaintFlags(this.mTxtTitleHeaderBought.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        }

    }

    /**
     * Fills the panel from mProductLastChecked; the name, note and photo logic repeats the row
     * binding in the adapter.
     */
    public final void setupViewItemLastCheck() {
        String content = mProductService.getProductContent(this.mProductLastChecked);
        this.txtName.setText(content);
        String qtyUnit = mProductService.getTxtQtyUnit(this.mProductLastChecked);
        if (StringUtils.isNotEmpty(qtyUnit)) {
            // The quantity and unit text is passed as a suffix to customEllipsizeName, which
            // shortens the name so that suffix can still be shown.
            AppUtils.customEllipsizeName(this.txtName, "…" + qtyUnit);
        }
        String note = mProductService.getProductDescription(this.mProductLastChecked);
        if (StringUtils.isNotEmpty(note)) {
            this.txtNote.setVisibility(View.VISIBLE);
            // Only the first line of a multi-line note is shown, with " […]" added; "milk\nfresh"
            // is shown as "milk […]".
            if (note.contains("\n")) {
                int index = note.indexOf("\n");
                String txt = note.substring(0, index) + " […]";
                this.txtNote.setText(txt);
            } else {
                this.txtNote.setText(note);
            }

            AppUtils.customEllipsizeNote(getContext(), this.txtNote, note, () -> {
            });
        } else {
            this.txtNote.setVisibility(View.GONE);
        }

        // The photo is hidden first and shown again only when the stored image exists and has
        // data; BitmapFactory decodes the raw bytes directly.
        imgPhoto.setVisibility(View.GONE);
        if (this.mProductLastChecked.getProductImage() != null && StringUtils.isNotEmpty(this.mProductLastChecked.getProductImage().getId())) {
            ProductImage productImage = mProductService.getPictureForProduct(this.mProductLastChecked);
            if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {
                byte[] decodedString = productImage.getData();
                this.imgPhoto.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                this.imgPhoto.setVisibility(View.VISIBLE);
            }
        }

        // The panel always shows the product as checked, because only checked products reach it.
        this.checkBox.setChecked(true);
        this.txtCurrency.setText(AppUtils.getCurrencySymbol(getContext()));
        this.txtQty.setText(String.valueOf(this.mProductLastChecked.getQuantity()));
        // A unit price of 0 is not written into the price field.
        if (this.mProductLastChecked.getUnitPrice() != 0) {
            this.txtUnitPrice.setText(String.valueOf(this.mProductLastChecked.getUnitPrice()));
        }
        this.txtUnit.setText(this.mProductLastChecked.getUnit());
        setAutocompleteUnit(this.txtUnit);
    }

    public final void setAutocompleteUnit(AutoCompleteTextView txtUnit) {
        ProductUnitAdapter categoryAdapter = new ProductUnitAdapter(requireContext(), R.layout.spinner_dropdown_item_layout, this.mUnitsUsed);
        txtUnit.setAdapter(categoryAdapter);
        // A threshold of 1 starts unit suggestions after the first typed character, drawn from the
        // units saved in preferences.
        txtUnit.setThreshold(1);
    }

    /**
     * Wires the panel's controls; the watchers below save changes only while the panel is visible,
     * so text set while it is hidden is not written back.
     */
    public final void setOnListenerLayoutItemLastCheck() {

        this.imgIncrement.setOnClickListener(v -> {
            // An empty field counts as 1, so the first tap shows "2.0". String.valueOf of a double
            // always includes a decimal part. Text that is no number is left as it is.
            double qty = 1;
            if (StringUtils.isNotEmpty(this.txtQty.getText())) {
                try {
                    qty = Double.parseDouble(this.txtQty.getText().toString().replace(",", "."));
                } catch (NumberFormatException ex) {
                    return;
                }
            }
            qty += 1;
            this.txtQty.setText(String.valueOf(qty));
        });

        this.imgDecrement.setOnClickListener(v -> {
            double qty = 1;
            if (StringUtils.isNotEmpty(this.txtQty.getText())) {
                try {
                    qty = Double.parseDouble(this.txtQty.getText().toString().replace(",", "."));
                } catch (NumberFormatException ex) {
                    return;
                }
            }
            // Only values above 1 are lowered by 1: 3.0 becomes 2.0, 1.5 becomes 0.5, and 1.0 or
            // 0.5 stay as they are.
            if (qty > 1) {
                qty -= 1;
            }
            this.txtQty.setText(String.valueOf(qty));
        });

        this.txtQty.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // An empty field saves a quantity of 1, a comma is read as a decimal point so
                // "2,5" saves 2.5, and any parse error is printed and nothing is saved.
                try {
                    if (mLayoutItemLastCheck.getVisibility() == View.VISIBLE) {
                        double qty = 1;
                        if (StringUtils.isNotEmpty(s)) {
                            qty = Double.parseDouble(s.toString().replace(",", "."));
                        }
                        updateQty(qty);
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                }
            }
        });

        this.txtUnit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every edit, including a partial one, saves the unit as typed; an empty field
                // saves an empty unit.
                if (mLayoutItemLastCheck.getVisibility() == View.VISIBLE) {
                    updateUnit(s.toString());
                }
            }
        });

        this.txtUnitPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    if (mLayoutItemLastCheck.getVisibility() == View.VISIBLE) {
                        // An empty field saves a price of 0, so the cart total drops that
                        // product's share; "1,99" saves 1.99.
                        double price = 0;
                        if (StringUtils.isNotEmpty(s)) {
                            price = Double.parseDouble(s.toString().replace(",", "."));
                        }
                        updateUnitPrice(price);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Unchecking from the panel waits 350 ms so the checkbox animation can play, then reloads,
        // which closes the panel if nothing is checked any more.
        this.checkBox.setOnClickListener(v1 -> handler.postDelayed(() -> {
            mProductService.unCheckProduct(mProductLastChecked);
            if (isAdded()) reloadRecyclerView();
        }, 350));

        // A short tap only shows a hint that a long press opens the editor.
        this.mView.findViewById(R.id.layout_content).setOnClickListener(v -> Toast.makeText(getContext(), R.string.shopping_msg_hold_to_edit_item, Toast.LENGTH_SHORT).show());

        this.mView.findViewById(R.id.layout_content).setOnLongClickListener(v -> {
            // Vibrates for 400 ms before opening the product dialog on the last checked product.
            Vibrator v1 = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
            v1.vibrate(400);
            Bundle bundle = new Bundle();
            bundle.putSerializable("PRODUCT", this.mProductLastChecked);
            DetailProductDialog dialog = new DetailProductDialog();
            dialog.setArguments(bundle);
            dialog.show(getParentFragmentManager().beginTransaction(), "ProductDetailDialog");
            // Both dialog results rebuild the data and refill the panel from whichever product is
            // now the latest checked.
            dialog.setOnListener(new DetailProductDialog.DetailProductDialogListener() {
                @Override
                public void onUpdated(Product product) {
                    dialog.dismiss();
                    processData();
                    setupViewItemLastCheck();
                }

                @Override
                public void onDeleted() {
                    dialog.dismiss();
                    processData();
                    setupViewItemLastCheck();
                }
            });
            return false;
        });

    }

    /**
     * Offers every list except the current one, matched by id, for mixing into this view.
     */
    public final void showDialogMixList() {
        ArrayList<ShoppingList> mShoppingLists = new ArrayList<>();
        for (ShoppingList shoppingList : this.mAllList) {
            if (shoppingList.getId().equals(this.mList.getId())) {
                continue;
            }
            mShoppingLists.add(shoppingList);
        }

        SelectListToMixDialog mixDialog = new SelectListToMixDialog();
        mixDialog.setmDataList(mShoppingLists);
        // The selection replaces the whole mix set, so picking nothing clears any earlier mix on
        // the next reload.
        mixDialog.setMixDialogListener(selectedListsToMix -> {
            this.mListMix.clear();
            this.mListMix.addAll(selectedListsToMix);
            reloadRecyclerView();
        });
        mixDialog.show(getParentFragmentManager().beginTransaction(), "SelectListToMixDialog");
    }

    private void showDialogSelectSorting() {
        final String[] values = {getString(R.string.action_sort_by_manually), getString(R.string.action_sort_by_abc_within_categories), getString(R.string.action_sort_by_abc_without_categories)};
        String title = getString(R.string.action_sorting);
        // A null sort value is treated as "", which falls to the default case and shows the manual
        // label in the title.
        String valueRootSave = this.mList.getSortBy() != null ? this.mList.getSortBy() : "";
        switch (valueRootSave) {
            case "sort_by_abc_within_categories":
                title = title + " (" + values[1] + ")";
                break;

            case "sort_by_abc":
                title = title + " (" + values[2] + ")";
                break;

            default:
                title = title + " (" + values[0] + ")";
                break;
        }
        AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
        build.setTitle(title);
        String finalValueRootSave = valueRootSave;
        build.setItems(values, (dialog, which) -> {
            if (which == 0) {
                this.mList.setSortBy("sort_by_manual");
            } else if (which == 1) {
                this.mList.setSortBy("sort_by_abc_within_categories");
            } else {
                this.mList.setSortBy("sort_by_abc");
            }
            // The list is persisted and reloaded only when the choice differs from the saved
            // value; a null saved value counts as "", so picking manual still saves
            // "sort_by_manual".
            if (!TextUtils.equals(finalValueRootSave, this.mList.getSortBy())) {
                this.mListService.updateList(this.mList);
                this.reloadRecyclerView();
            }
        });
        build.create().show();
    }

    /*********************************************** UPDATE LAYOUT ITEM LAST CHECK ***********************************************/
    public final void updateQty(double qty) {
        // Edits apply only when mProductLastChecked is found in mProductsBought; then the product
        // is saved, the name line is redrawn and the cart total is recalculated.
        int index = this.mProductsBought.indexOf(this.mProductLastChecked);
        if (index > -1 && index < this.mProductsBought.size()) {
            this.mProductLastChecked.setQuantity(qty);
            this.mProductService.update(this.mProductLastChecked);
            this.mProductsBought.set(index, this.mProductLastChecked);
            updateViewNameItemCheck();
            setupViewSummaryCart();
        }
    }

    /**
     * The unit is part of the name's quantity suffix, so only the name line is redrawn; the cart
     * total is not recalculated.
     */
    public final void updateUnit(String unit) {
        int index = this.mProductsBought.indexOf(this.mProductLastChecked);
        if (index > -1 && index < this.mProductsBought.size()) {
            this.mProductLastChecked.setUnit(unit);
            this.mProductService.update(this.mProductLastChecked);
            this.mProductsBought.set(index, this.mProductLastChecked);
            updateViewNameItemCheck();
        }
    }

    /**
     * The note line is redrawn after a price change, because the note text is rebuilt from the
     * product by getProductDescription.
     */
    public final void updateUnitPrice(double unitPrice) {
        int index = this.mProductsBought.indexOf(this.mProductLastChecked);
        if (index > -1 && index < this.mProductsBought.size()) {
            this.mProductLastChecked.setUnitPrice(unitPrice);
            this.mProductService.update(this.mProductLastChecked);
            this.mProductsBought.set(index, this.mProductLastChecked);
            updateViewNoteItemCheck();
            setupViewSummaryCart();
        }
    }

    /**
     * Redraws only the name and quantity suffix, without touching the photo or the edit fields, so
     * typing in the panel does not reset them.
     */
    public final void updateViewNameItemCheck() {
        String content = mProductService.getProductContent(this.mProductLastChecked);
        this.txtName.setText(content);
        String qtyUnit = mProductService.getTxtQtyUnit(this.mProductLastChecked);
        if (StringUtils.isNotEmpty(qtyUnit)) {
            AppUtils.customEllipsizeName(this.txtName, "…" + qtyUnit);
        }
    }

    /**
     * Same first-line shortening as the full panel setup, applied to the note alone.
     */
    public final void updateViewNoteItemCheck() {
        String note = mProductService.getProductDescription(this.mProductLastChecked);
        if (StringUtils.isNotEmpty(note)) {
            this.txtNote.setVisibility(View.VISIBLE);
            if (note.contains("\n")) {
                int index = note.indexOf("\n");
                String txt = note.substring(0, index) + " […]";
                this.txtNote.setText(txt);
            } else {
                this.txtNote.setText(note);
            }
        } else {
            this.txtNote.setVisibility(View.GONE);
        }

        if (StringUtils.isNotEmpty(note)) {
            AppUtils.customEllipsizeNote(getContext(), this.txtNote, note, () -> {
            });
        }
    }

    /*********************************************** ListAdapter ***********************************************/

    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
            implements SwipeToSnoozeHelper.ActionCompletionContract {

        /**
         * View types chosen by getItemViewType and used by onCreateViewHolder to pick the layout
         * and holder.
         */
        public static final int ITEM_TYPE = 0;
        public static final int ITEM_SNOOZED_TYPE = 1;
        public static final int HEADER_CATEGORY_TYPE = 2;
        public static final int HEADER_SNOOZED_TYPE = 3;
        public static final int HEADER_BOUGHT_TYPE = 4;

        /**
         * Delayed snooze runnables keyed by product id, so undo and custom snooze can cancel the
         * matching post.
         */
        public final HashMap<String, Runnable> pendingSnooze = new HashMap<>();
        /**
         * Ids of swiped products whose rows currently show the snooze choices instead of the
         * product.
         */
        public final ArrayList<String> mItemsPendingSnooze = new ArrayList<>();

        private ListAdapter() {
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder mViewHolder;
            // Unknown types fall to the default branch and get the normal product row.
            switch (viewType) {
                case ITEM_SNOOZED_TYPE: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_snoozed, parent, false);
                    mViewHolder = new ItemProductSnoozed(view);
                    break;
                }
                case HEADER_CATEGORY_TYPE: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_product, parent, false);
                    mViewHolder = new HeaderCategory(view);
                    break;
                }
                case HEADER_SNOOZED_TYPE: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_product_snoozed, parent, false);
                    mViewHolder = new HeaderSnoozed(view);
                    break;
                }
                case HEADER_BOUGHT_TYPE: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_product_bought, parent, false);
                    mViewHolder = new HeaderBought(view);
                    break;
                }
                default: {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_mode_shopping, parent, false);
                    mViewHolder = new ItemProduct(view);
                    break;
                }
            }
            return mViewHolder;
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Binding dispatches on the holder class; anything not matched earlier is cast to
            // HeaderBought.
            if (holder instanceof ItemProduct) {
                onBindItem((ItemProduct) holder, position);

            } else if (holder instanceof ItemProductSnoozed) {
                onBindItemSnoozed((ItemProductSnoozed) holder, position);

            } else if (holder instanceof HeaderCategory) {
                onBindHeaderCategory((HeaderCategory) holder, position);

            } else if (holder instanceof HeaderSnoozed) {
                onBindHeaderSnoozed((HeaderSnoozed) holder, position);

            } else {
                onBindHeaderBought((HeaderBought) holder, position);
            }
        }

        @Override
        public int getItemViewType(int position) {
            int type;
            // Header type 0 is a category and type 3 the bought header; every other header type is
            // drawn as the snoozed header.
            Object object = mDataList.get(position);
            if (object instanceof HeaderSection) {
                HeaderSection section = (HeaderSection) object;
                // Section type 0 is a category header, 3 the bought-products header
                if (section.getType() == 0) {
                    type = HEADER_CATEGORY_TYPE;
                } else if (section.getType() == 3) {
                    type = HEADER_BOUGHT_TYPE;
                } else {
                    type = HEADER_SNOOZED_TYPE;
                }
            } else {
                Product product = (Product) object;
                // The same snooze-date test as processData decides between the snoozed and normal
                // product layouts.
                if (product.getSnoozeDate().after(new Date())) {
                    type = ITEM_SNOOZED_TYPE;
                } else {
                    type = ITEM_TYPE;
                }
            }
            return type;
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        public final void onBindHeaderBought(HeaderBought holder, int position) {
            HeaderSection section = (HeaderSection) mDataList.get(position);
            holder.txtTitle.setText(section.getTitle());
        }

        /**
         * Toggling edits mDataList in place around the header instead of calling processData, and
         * notifies only the changed range.
         */
        public final void onBindHeaderSnoozed(HeaderSnoozed holder, int position) {
            HeaderSection section = (HeaderSection) mDataList.get(position);
            holder.txtTitle.setText(section.getTitle());
            holder.layoutItem.setOnClickListener(v -> {
                // The adapter position is read at click time, since rows above the header can
                // shift after binding.
                int indexPosition = holder.getAdapterPosition();
                if (isExpandSectionSnoozed) {
                    holder.imgArrow.setImageResource(R.drawable.ic_chevron_right_white);
                    // The check reduces to having at least one snoozed product; with the header at
                    // 5 and 3 snoozed products, rows 6 to 8 are removed.
                    if (indexPosition + mProductsSnoozed.size() >= indexPosition + 1) {
                        mDataList.subList(indexPosition + 1, indexPosition + mProductsSnoozed.size() + 1).clear();
                    }
                    mListAdapter.notifyItemRangeRemoved(indexPosition + 1, mProductsSnoozed.size());
                    isExpandSectionSnoozed = false;
                } else {
                    holder.imgArrow.setImageResource(R.drawable.ic_keyboard_arrow_down_white);
                    // Expanding inserts all snoozed products right after the header; with the
                    // header at 5 and 3 products they take rows 6 to 8.
                    mDataList.addAll(indexPosition + 1, mProductsSnoozed);
                    mListAdapter.notifyItemRangeInserted(indexPosition + 1, mProductsSnoozed.size());
                    isExpandSectionSnoozed = true;
                }
            });
        }

        public final void onBindHeaderCategory(HeaderCategory holder, int position) {
            HeaderSection section = (HeaderSection) mDataList.get(position);
            holder.txtTitle.setText(section.getTitle());
            // The quick-select icon on any category header opens the category jump dialog.
            holder.imgQuickSelectCategory.setOnClickListener(v -> scrollListToPosition());

        }

        public final void onBindItem(ItemProduct holder, int position) {

            Product product = (Product) mDataList.get(position);
            // A row that is pending snooze shows the snooze bar instead of the product until the
            // choice is made or the 4000 ms timer runs out.
            if (!this.mItemsPendingSnooze.contains(product.getId())) {
                holder.layoutItem.setVisibility(View.VISIBLE);
                holder.layoutSnooze.setVisibility(View.GONE);
                holder.txtName.setPaintFlags(0);

                String content = mProductService.getProductContent(product);
                holder.txtName.setText(content);
                String note = mProductService.getProductDescription(product);
                if (StringUtils.isNotEmpty(note)) {
                    holder.txtNote.setVisibility(View.VISIBLE);
                    if (note.contains("\n")) {
                        int index = note.indexOf("\n");
                        String txt = note.substring(0, index) + " […]";
                        holder.txtNote.setText(txt);
                    } else {
                        holder.txtNote.setText(note);
                    }
                } else {
                    holder.txtNote.setVisibility(View.GONE);
                }

                // Finds the product's own list by id, so in a mixed view each row gets the color
                // of the list it came from.
                for (ShoppingList shoppingList : mAllList) {
                    if (shoppingList.getId().equals(product.getShoppingList().getId())) {
                        holder.lineColor.setBackgroundColor(shoppingList.getColor());
                        break;
                    }
                }

                holder.imgPhoto.setVisibility(View.GONE);
                if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId())) {
                    ProductImage productImage = mProductService.getPictureForProduct(product);
                    if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {
                        byte[] decodedString = productImage.getData();
                        holder.imgPhoto.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                        holder.imgPhoto.setVisibility(View.VISIBLE);
                        holder.imgPhoto.setOnClickListener(v -> AppUtils.showPreviewImage(productImage, getContext(), getActivity()));
                    }
                }

                if (StringUtils.isNotEmpty(note)) {
                    AppUtils.customEllipsizeNote(getContext(), holder.txtNote, note, () -> {
                    });
                }
                // The checkbox is reset on every bind because recycled holders may still show a
                // previous row's state.
                holder.checkBox.setChecked(false);
                // The name is struck through at once, and the product is moved to bought after 750
                // ms, giving visual feedback before the row disappears in the reload.
                holder.checkBox.setOnClickListener(v1 -> {
                    holder.txtName.setPaintFlags(holder.txtName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    handler.postDelayed(() -> {
                        mProductService.addToBoughtItem(product);
                        if (isAdded()) reloadRecyclerView();
                    }, 750);
                });
            } else {

                holder.layoutItem.setVisibility(View.GONE);
                holder.layoutSnooze.setVisibility(View.VISIBLE);

                // Undo cancels the pending snooze and shows the product again without changing its
                // snooze date.
                holder.txtUndoSnoozed.setOnClickListener(v1 -> undoSnoozed(product));
                // This choice snoozes the product for six hours from now.
                holder.txtSnoozeOneHours.setOnClickListener(v2 -> {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(new Date().getTime());
                    cal.add(Calendar.HOUR, 6);
                    snoozeCustomTime(product, cal.getTime());

                });
                // This choice snoozes the product for one year from now, the same period the timer
                // applies.
                holder.txtSnoozeUntil.setOnClickListener(v3 -> {
                    Calendar cal = Calendar.getInstance();
                    cal.setTimeInMillis(new Date().getTime());
                    cal.add(Calendar.YEAR, 1);
                    snoozeCustomTime(product, cal.getTime());

                });
            }
        }

        public final void onBindItemSnoozed(ItemProductSnoozed holder, int position) {

            Product product = (Product) mDataList.get(position);
            String content = mProductService.getProductContent(product);
            holder.txtName.setText(content);

            String note = mProductService.getProductDescription(product);
            if (StringUtils.isNotEmpty(note)) {
                holder.txtNote.setVisibility(View.VISIBLE);
                if (note.contains("\n")) {
                    int index = note.indexOf("\n");
                    String txt = note.substring(0, index) + " […]";
                    holder.txtNote.setText(txt);
                } else {
                    holder.txtNote.setText(note);
                }
            } else {
                holder.txtNote.setVisibility(View.GONE);
            }

            holder.imgPhoto.setVisibility(View.GONE);
            if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId())) {
                ProductImage productImage = mProductService.getPictureForProduct(product);
                if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {
                    byte[] decodedString = productImage.getData();
                    holder.imgPhoto.setImageBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                    holder.imgPhoto.setVisibility(View.VISIBLE);
                    holder.imgPhoto.setOnClickListener(v -> AppUtils.showPreviewImage(productImage, getContext(), getActivity()));
                }
            }

            String qtyUnit = mProductService.getTxtQtyUnit(product);
            if (StringUtils.isNotEmpty(qtyUnit)) {
                AppUtils.customEllipsizeName(holder.txtName, "…" + qtyUnit);
            }
            if (StringUtils.isNotEmpty(note)) {
                // Tapping the note's expansion control also unsnoozes the product, like tapping
                // the row below.
                AppUtils.customEllipsizeNote(getContext(), holder.txtNote, note, () -> handler.postDelayed(() -> {
                    product.setSnoozeDate(new Date(0));
                    mProductService.update(product);
                    if (isAdded()) reloadRecyclerView();
                }, 350));
            }

            // Unsnoozing sets the snooze date to Date(0), which is before now, so after the 350 ms
            // delay the reload puts the product back among the normal rows.
            holder.layoutItem.setOnClickListener(v -> handler.postDelayed(() -> {
                product.setSnoozeDate(new Date(0));
                mProductService.update(product);
                if (isAdded()) reloadRecyclerView();
            }, 350));

        }

        @Override
        public void onViewSwiped(int position) {
            // The swiped product is read before the reload below, since that reload rebuilds
            // mDataList and can move positions.
            final Product product = (Product) mDataList.get(position);

            // Iterate over a copy: snoozeOutTime removes ids from mItemsPendingSnooze
            for (String productId : new ArrayList<>(mItemsPendingSnooze)) {
                snoozeOutTime(mProductService.findProductById(productId));
            }

            // The reload redraws the rows just snoozed, so they drop out of the list before the
            // new pending row is marked.
            reloadRecyclerView();

            // A second swipe on a product already pending does not post another timer.
            if (!this.mItemsPendingSnooze.contains(product.getId())) {
                this.mItemsPendingSnooze.add(product.getId());
                Runnable pendingRunnable = () -> {
                    snoozeOutTime(product);
                    if (isAdded()) reloadRecyclerView();
                };

                // If it is not undone or given another time within 4000 ms, the product is snoozed
                // for one year, also when the screen has been left by then. The runnable is stored
                // under the product id so undoSnoozed and snoozeCustomTime can cancel it.
                handler.postDelayed(pendingRunnable, 4000);
                pendingSnooze.put(product.getId(), pendingRunnable);

            }
        }

        /**
         * Snoozes for one year from now, saves the product, and clears its pending marks; it does
         * not remove an already posted runnable from the handler.
         */
        public final void snoozeOutTime(Product product) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(new Date().getTime());
            cal.add(Calendar.YEAR, 1);
            product.setSnoozeDate(cal.getTime());
            mProductService.updateProduct(product);
            this.mItemsPendingSnooze.remove(product.getId());
            this.pendingSnooze.remove(product.getId());
        }

        /**
         * Removing the id from both collections lets the next bind draw the normal product row
         * again.
         */
        public final void undoSnoozed(Product product) {
            Runnable pendingRemovalRunnable = pendingSnooze.get(product.getId());
            this.pendingSnooze.remove(product.getId());
            if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);
            this.mItemsPendingSnooze.remove(product.getId());
            reloadRecyclerView();
        }

        /**
         * Cancels any pending one-year timer before saving the chosen date, so the timer cannot
         * later overwrite it.
         */
        public final void snoozeCustomTime(Product product, Date date) {

            Runnable pendingRemovalRunnable = pendingSnooze.get(product.getId());
            this.pendingSnooze.remove(product.getId());
            if (pendingRemovalRunnable != null) handler.removeCallbacks(pendingRemovalRunnable);

            this.mItemsPendingSnooze.remove(product.getId());
            product.setSnoozeDate(date);
            mProductService.updateProduct(product);
            reloadRecyclerView();
        }

        /**
         * Builds a dialog of category titles and scrolls to the chosen header's row.
         */
        private void scrollListToPosition() {
            try {

                int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
                int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
                int totalItem = mLinearLayoutManager.getItemCount();
                // The visible span and item count are captured when the dialog is built and used
                // later when a category is picked.
                int viewItem = lastItem - firstItem;

                Map<String, Integer> headerMap = new HashMap<>();
                ArrayList<String> categories = new ArrayList<>();
                for (Object object : mDataList) {
                    if (object instanceof HeaderSection) {
                        HeaderSection section = (HeaderSection) object;
                        if (section.getType() == 0) {
                            // indexOf returns the first equal header, and a repeated title keeps
                            // only the last position put in the map while appearing twice in the
                            // dialog.
                            int position = mDataList.indexOf(object);
                            headerMap.put(section.getTitle(), position);
                            categories.add(section.getTitle());
                        }
                    }
                }
                final String[] values = categories.toArray(new String[0]);
                AlertDialog.Builder build = new AlertDialog.Builder(getContext());
                build.setItems(values, (dialog, which) -> {
                    int position = headerMap.get(values[which]);
                    // Same near-end rule as the restored scroll position: with 40 rows and a
                    // visible span of 9, a header at 35 scrolls to the last row instead.
                    if (position >= totalItem - viewItem) {
                        mLinearLayoutManager.scrollToPositionWithOffset(mDataList.size() - 1, 0);
                    } else {
                        mLinearLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                });
                build.create().show();

            } catch (Exception e) {
                // Errors while building the category picker are ignored
            }
        }

    }

}
