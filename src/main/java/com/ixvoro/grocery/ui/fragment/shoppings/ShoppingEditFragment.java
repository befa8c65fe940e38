/*
 * Shows one shopping list in edit mode as a RecyclerView of category header rows, product rows and
 * a closing summary row. The user can add products by typed text, by autocomplete history or by a
 * cropped camera or gallery photo. The list comes from the fragment arguments or from the
 * service's active list. Each change goes through ShoppingListService or ProductService and then
 * reloadRecyclerView, which re-reads mDataList so the inner ListAdapter redraws from it.
 * Long-pressing a row starts a support ActionMode run by ActionCallback, which shares the
 * adapter's selection list for bulk delete or category change; dragging rows rewrites their group
 * order, and swiping deletes with an undo.
 */
package com.ixvoro.grocery.ui.fragment.shoppings;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.helper.SwipeAndDragShoppingHelper;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.ItemHistory;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.HistoryService;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.MoveCopyItemFragment;
import com.ixvoro.grocery.ui.fragment.share.SendListFragment;
import com.ixvoro.grocery.ui.fragment.shoppings.re_add_item.ReAddItemsFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.ColorPicker;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.utils.common.TextChangedListener;
import com.ixvoro.grocery.view.adapter.AutocompleteAdapter;
import com.ixvoro.grocery.view.adapter.holder.FooterProductUnChecked;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.shopping_edit.ItemProductHolder;
import com.ixvoro.grocery.view.dialog.DialogEditText;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;
import com.canhub.cropper.CropImage;
import com.canhub.cropper.CropImageView;
import com.google.android.material.snackbar.Snackbar;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * One instance handles clicks on the header views, the popup menu's item clicks and autocomplete
 * item clicks, and tells them apart by view or menu item id.
 */
public class ShoppingEditFragment extends Fragment implements View.OnClickListener,
        PopupMenu.OnMenuItemClickListener, AdapterView.OnItemClickListener {

    /**
     * Also passed as the LAST_FRAGMENT_ACTIVE argument when opening ManageListFragment.
     */
    public static final String TAG = "ShoppingEditFragment";

    /**
     * The list being edited; rename, color and sort change this object in place and then write it
     * through mListService.
     */
    public ShoppingList mList;
    public View mView;
    public ShoppingListService mListService;
    public HistoryService mHistoryService;
    public ProductService mProductService;
    /**
     * Rows in display order: headers, products and possibly a trailing summary row.
     * reloadRecyclerView replaces the whole reference, and the adapter indexes this field
     * directly, so it must be reassigned before notifying the adapter.
     */
    public ArrayList<Product> mDataList;
    public ListAdapter mAdapter;
    /**
     * Main-thread handler used to delay navigation and dialogs by 350 ms after a tap.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    //widget
    public ImageView mImageOpenDrawer;
    public ImageView mImageMenu;
    public AutoCompleteTextView mAutoCompleteTextView;
    public ImageView mImageCamera;
    public ImageView mImageInputAdd, mImageInputClear;
    public ImageView mImgDecor;
    public ImageView mImageReAddItem;
    public ConstraintLayout mLayoutInputTextUpdate, mLayoutInputTypeTypping;
    public TextView mTextNameList;
    public ImageView mImageMultiList;
    public RecyclerView mRecyclerView;
    public ImageView mImageChangeMode;
    public Toolbar mToolbarMultiSelect, mToolbarOriginal;
    /**
     * Holds a picked image while the storage permission request is pending, so
     * onRequestPermissionsResult can resume cropping it.
     */
    public Uri mCropImageUri;
    /**
     * Null whenever multi-select is off; enableActionMode starts a mode only when this is null,
     * and onDestroyActionMode sets it back to null.
     */
    public ActionMode actionMode;
    public ActionCallback actionModeCallback;
    public LinearLayoutManager linearLayoutManager;
    /**
     * Set by the autocomplete filter callback; chooses the re-add icon and whether the typed query
     * is passed to ReAddItemsFragment.
     */
    public boolean mIsMoreResultAutocomplete = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Services are built here, before onCreateView, because initViews already queries them.
        mListService = new ShoppingListService(getContext());
        mHistoryService = new HistoryService(getContext());
        mProductService = new ProductService(getContext());

        // Records that the shopping screen in edit mode was the last one shown.
        PrefManager prefManager = new PrefManager(requireActivity());
        prefManager.putString("LAST_FRAGMENT_ACTIVE", "SHOPPING_ACTIVE");
        prefManager.putString("LAST_MODE_SHOPPING_ACTIVE", "SHOPPING_EDIT_ACTIVE");

        Bundle bundle = getArguments();
        Serializable serializable = null;
        if (bundle != null) {
            serializable = bundle.getSerializable("SHOPPING_LIST");
        }
        // A ShoppingList passed under "SHOPPING_LIST" wins; with no arguments or another type, the
        // service's active list is used.
        if (serializable instanceof ShoppingList) {
            mList = (ShoppingList) serializable;
        } else {
            mList = mListService.getListActive();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initViews assigns the widget fields and loads mDataList, which the
        // listener setup and initRecyclerView read afterwards.
        mView = inflater.inflate(R.layout.fragment_shopping_list, container, false);
        // Marks the first drawer item as checked through MainActivity's static navigation view.
        MainActivity.mNavigationView.getMenu().getItem(0).setChecked(true);
        initViews();
        initAutoCompleteTextView();
        setOnListener();
        onBackPressed();
        hideSoftKeyBoard();
        initRecyclerView();
        return mView;
    }

    /**
     * Hides the keyboard only when some view in the activity has focus, because the window token
     * comes from that view.
     */
    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null)
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Installs a key listener on the root view that handles the hardware back key; it does not
     * override any framework method.
     */
    private void onBackPressed() {
        // The view must be focusable and focused, or key events never reach the listener below.
        mView.setFocusableInTouchMode(true);
        mView.requestFocus();

        mView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The press is consumed without action, so the drawer close or activity finish
                // runs once, on release.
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

    /**
     * Binds every widget, shows the list name and list count, and loads the rows; the decor image
     * is shown only when there are no rows.
     */
    private void initViews() {
        mImageOpenDrawer = mView.findViewById(R.id.img_open_nav);
        mImageMenu = mView.findViewById(R.id.img_menu);
        mAutoCompleteTextView = mView.findViewById(R.id.txt_input);
        mImgDecor = mView.findViewById(R.id.img_decor);
        mImageReAddItem = mView.findViewById(R.id.img_history);
        mImageReAddItem.setImageResource(R.drawable.ic_re_add);
        mImageCamera = mView.findViewById(R.id.img_camera);
        mImageInputAdd = mView.findViewById(R.id.img_input_add);
        mImageInputClear = mView.findViewById(R.id.img_input_clear);
        mLayoutInputTextUpdate = mView.findViewById(R.id.layout_input_action_text);
        mLayoutInputTypeTypping = mView.findViewById(R.id.layout_input_type_typing);
        mTextNameList = mView.findViewById(R.id.txt_list_name);
        mImageMultiList = mView.findViewById(R.id.img_multi_list);
        TextView txtNumberList = mView.findViewById(R.id.txt_number_list);
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        mImageChangeMode = mView.findViewById(R.id.img_change_mode);
        mToolbarMultiSelect = mView.findViewById(R.id.toolbar_multi_select);
        mToolbarOriginal = mView.findViewById(R.id.toolbar);
        mTextNameList.setText(mList.getName());

        // Total number of lists from the service, shown beside the list name.
        txtNumberList.setText(String.valueOf(mListService.countList()));

        mDataList = mListService.getDataListModeEdit(mList);

        if (mDataList.size() == 0) {
            mImgDecor.setVisibility(View.VISIBLE);
        } else {
            mImgDecor.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the adapter and touch helper, then restores a scroll position passed under
     * "POSTION_LIST_SCROLL".
     */
    private void initRecyclerView() {
        // Keeps up to 40 off-screen holders bound before they go to the recycled pool.
        mRecyclerView.setItemViewCacheSize(40);
        linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);

        mAdapter = new ListAdapter();
        mRecyclerView.setAdapter(mAdapter);
        // The helper receives the adapter as its ActionCompletionContract, so drags and swipes end
        // in onViewMoved and onViewSwiped; the adapter keeps the ItemTouchHelper so a drag handle
        // can start a drag.
        SwipeAndDragShoppingHelper helper = new SwipeAndDragShoppingHelper(3, 8, mAdapter, getContext());
        ItemTouchHelper touchHelper = new ItemTouchHelper(helper);
        mAdapter.setTouchHelper(touchHelper);
        touchHelper.attachToRecyclerView(mRecyclerView);
        actionModeCallback = new ActionCallback();

        Bundle bundle = getArguments();
        Serializable serializable = null;
        if (bundle != null) {
            serializable = bundle.getSerializable("POSTION_LIST_SCROLL");
        }
        if (serializable instanceof Integer) {
            int currentPositon = (Integer) serializable;
            int visibleItemCount = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisibleItemPosition = linearLayoutManager.findLastVisibleItemPosition();
            int totalItemCount = linearLayoutManager.getItemCount();
            // The window is last minus first visible position. With 30 rows, first 0 and last 9,
            // the window is 9, so a saved position of 21 or more scrolls to the last row and a
            // smaller one is scrolled to the top.
            int visibleErrorTolerance = lastVisibleItemPosition - visibleItemCount;
            if (currentPositon >= totalItemCount - visibleErrorTolerance) {
                linearLayoutManager.scrollToPositionWithOffset(mDataList.size() - 1, 0);
            } else {
                linearLayoutManager.scrollToPositionWithOffset(currentPositon, 0);
            }
        }

    }

    /**
     * Re-reads all rows from storage rather than patching the list, so every change made through a
     * service shows up after one call.
     */
    private void reloadRecyclerView() {
        mDataList = mListService.getDataListModeEdit(mList);
        if (mDataList.size() == 0) {
            mImgDecor.setVisibility(View.VISIBLE);
        } else {
            mImgDecor.setVisibility(View.GONE);
        }
        mAdapter.notifyDataSetChanged();
    }

    private void setOnListener() {
        mImageOpenDrawer.setOnClickListener(this);
        mImageMenu.setOnClickListener(this);
        mImageReAddItem.setOnClickListener(this);
        mImageMultiList.setOnClickListener(this);

        // An empty field shows the typing layout; any text swaps it for the layout holding the add
        // and clear buttons.
        mAutoCompleteTextView.addTextChangedListener(new TextChangedListener<AutoCompleteTextView>(mAutoCompleteTextView) {
            @Override
            public void onTextChanged(@NonNull AutoCompleteTextView target, @NonNull Editable editable) {
                if (TextUtils.isEmpty(target.getText().toString())) {
                    mLayoutInputTypeTypping.setVisibility(View.VISIBLE);
                    mLayoutInputTextUpdate.setVisibility(View.GONE);
                } else {
                    mLayoutInputTypeTypping.setVisibility(View.GONE);
                    mLayoutInputTextUpdate.setVisibility(View.VISIBLE);
                }
            }
        });

        mAutoCompleteTextView.setOnEditorActionListener((v, actionId, event) -> {
            // Enter or the IME Done action adds the trimmed text; the event is consumed even when
            // the text is blank, and then nothing is added.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                String txtInput = v.getText().toString().trim();
                if (StringUtils.isNotEmpty(txtInput)) {
                    addProductToList(txtInput);
                    reloadRecyclerView();
                    scrollListToItem(txtInput);
                }
                return true;
            }
            return false;
        });

        mImageInputAdd.setOnClickListener(this);
        mImageInputClear.setOnClickListener(this);
        mImageCamera.setOnClickListener(this);
        mTextNameList.setOnClickListener(this);
        mImageChangeMode.setOnClickListener(this);
    }

    /**
     * Suggestions come from history names; the local adapter variable shadows the mAdapter field,
     * so the list adapter is left untouched.
     */
    private void initAutoCompleteTextView() {
        ArrayList<String> data = mHistoryService.getAutoComplete();
        AutocompleteAdapter mAdapter = new AutocompleteAdapter(requireContext(), R.layout.spinner_dropdown_item_layout, data);
        mAutoCompleteTextView.setAdapter(mAdapter);
        // Suggestions appear after a single typed character.
        mAutoCompleteTextView.setThreshold(1);
        mAdapter.setOnListener(new AutocompleteAdapter.OnClickListener() {
            @Override
            public void onItemClick(String data) {
                if (StringUtils.isNotEmpty(data)) {
                    // Choosing a suggestion adds it, refreshes the rows and scrolls to the new
                    // product.
                    addProductToList(data);
                    reloadRecyclerView();
                    scrollListToItem(data);
                }
            }

            @Override
            public void onImgDeleteClick(String data) {
                // The trash icon on a suggestion marks that history entry as deleted.
                ItemHistory itemHistory = mHistoryService.getByName(data);
                mHistoryService.markDeleted(itemHistory);
            }

            @Override
            public void onFilterResults(List<String> results, boolean moreResult) {
                // The filter reports whether there were more matches than shown; the flag switches
                // the re-add icon.
                mIsMoreResultAutocomplete = moreResult;
                updateIconReAdd();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_open_nav:
                MainActivity.mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.img_menu:
                PopupMenu popupMenu = new PopupMenu(view.getContext(), mImageMenu);
                popupMenu.getMenuInflater().inflate(R.menu.shopping_edit, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(this);
                if (mDataList.size() == 0) {
                    // Items are disabled by position in the inflated menu when there are no rows,
                    // so reordering the menu resource changes which actions are disabled.
                    popupMenu.getMenu().getItem(3).setEnabled(false);
                    popupMenu.getMenu().getItem(4).setEnabled(false);
                    popupMenu.getMenu().getItem(6).setEnabled(false);
                    popupMenu.getMenu().getItem(7).setEnabled(false);
                }
                popupMenu.show();
                break;
            case R.id.img_history:
                // After a 350 ms delay, the isAdded and isStateSaved check keeps the transaction
                // from running once the fragment is detached or its state is saved, which would
                // otherwise throw.
                handler.postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SHOPPING_LIST", mList);
                    // The typed text is forwarded as a search query only when the autocomplete
                    // said more results existed.
                    if (mIsMoreResultAutocomplete) {
                        bundle.putSerializable("QUERY_SEARCH", mAutoCompleteTextView.getText().toString());
                    }
                    ReAddItemsFragment reAddItemsFragment = new ReAddItemsFragment();
                    reAddItemsFragment.setArguments(bundle);
                    // Only rows with an id are handed over as products.
                    reAddItemsFragment.setProducts(getProductList());
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(reAddItemsFragment, requireActivity());
                }, 350);
                break;
            case R.id.img_input_add:
                // Passes the raw field text, clears the field inside addProductToList, and scrolls
                // to the row with that name.
                String productName = mAutoCompleteTextView.getText().toString();
                addProductToList(productName);
                reloadRecyclerView();
                hideSoftKeyBoard();
                scrollListToItem(productName);
                break;
            case R.id.img_input_clear:
                mAutoCompleteTextView.setText("");
                break;
            case R.id.img_camera:
                // If the cropping library says camera permission is needed, request code 2002 is
                // used and the picker starts from onRequestPermissionsResult once it is granted.
                if (CropImage.isExplicitCameraPermissionRequired(requireContext())) {
                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 2002);
                } else {
                    CropImage.startPickImageActivity(requireContext(), this);
                }
                break;
            case R.id.txt_list_name:
                // Both the list name and the multi-list icon open ManageListFragment with the same
                // arguments.
                handler.postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SHOPPING_LIST", mList);
                    bundle.putSerializable("LAST_FRAGMENT_ACTIVE", TAG);
                    Fragment fragment = new ManageListFragment();
                    fragment.setArguments(bundle);
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(fragment, requireActivity());
                }, 350);
                break;
            case R.id.img_multi_list:
                handler.postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("SHOPPING_LIST", mList);
                    bundle.putSerializable("LAST_FRAGMENT_ACTIVE", TAG);
                    Fragment fragment = new ManageListFragment();
                    fragment.setArguments(bundle);
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(fragment, requireActivity());
                }, 350);
                break;
            case R.id.img_change_mode:
                Bundle bundle = new Bundle();
                bundle.putSerializable("SHOPPING_LIST", mList);
                // Passes the first visible row so the next screen can reuse this scroll position;
                // it is the same key initRecyclerView reads.
                bundle.putSerializable("POSTION_LIST_SCROLL", linearLayoutManager.findFirstVisibleItemPosition());
                Fragment fragment = new ShoppingModeFragment();
                fragment.setArguments(bundle);
                AppUtils.activeFragment(fragment, requireActivity());
                break;
        }
    }

    /**
     * Shows a toast when no row has an id; otherwise opens the share screen with those products.
     */
    public final void sendList() {
        ArrayList<Product> products = getProductList();
        if (products.size() == 0) {
            Toast.makeText(getContext(), getString(R.string.abc_msg_list_empty),
                    Toast.LENGTH_LONG).show();
        } else {
            SendListFragment sendListFragment = new SendListFragment();
            sendListFragment.setData(products);
            AppUtils.activeFragment(sendListFragment, requireActivity());
        }
    }

    /**
     * Returns rows with a non-empty id; StringUtils.isNotEmpty treats null as empty, so rows with
     * a null id are dropped too.
     */
    public final ArrayList<Product> getProductList() {
        ArrayList<Product> productList = new ArrayList<>();
        for (Product product : mDataList) {
            if (StringUtils.isNotEmpty(product.getId())) {
                productList.add(product);
            }
        }
        return productList;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 2001 follows the storage request made in onActivityResult; cropping resumes only if
        // the saved URI is still set and the first result is granted.
        if ((requestCode == 2001)) {
            if (mCropImageUri != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startCropImageActivity(mCropImageUri);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_storage_warning),
                        Toast.LENGTH_LONG).show();
            }
        }
        // Code 2002 follows the camera request from onClick; when it is granted the picker starts,
        // otherwise a warning toast is shown.
        if (requestCode == 2002) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                CropImage.startPickImageActivity(requireContext(), this);
            } else {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_permission_camera_warning),
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 200 with RESULT_OK is treated as a picked image; if reading that URI needs storage
        // permission, the URI is saved and cropping waits for the grant.
        if (requestCode == 200 && resultCode == Activity.RESULT_OK) {
            Uri imageUri = CropImage.getPickImageResultUri(requireContext(), data);
            boolean requirePermissions = false;
            if (CropImage.isReadExternalStoragePermissionsRequired(requireContext(), imageUri)) {
                requirePermissions = true;
                mCropImageUri = imageUri;
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2001);
            }
            if (!requirePermissions) {
                startCropImageActivity(imageUri);
            }
        }

        // Code 203 is handled as the crop result; the result object is read before checking
        // resultCode, because both branches use it.
        if (requestCode == 203) {
            CropImageView.CropResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                Uri resultUri = result.getUri();
                try {
                    // The cropped image is loaded as a bitmap, re-encoded as JPEG at quality 100,
                    // and stored as the bytes of a new ProductImage.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(requireActivity().getContentResolver(), resultUri);
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                    byte[] byteArray = byteArrayOutputStream.toByteArray();
                    ProductImage productImage = new ProductImage();
                    productImage.setData(byteArray);
                    addProductImageToList(productImage);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else if (resultCode == 204) {
                Throwable error = result.getError();
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Opens the crop screen for the image; RESIZE_INSIDE with 600 by 600 bounds the size of the
     * output, and the result returns to this fragment's onActivityResult.
     */
    private void startCropImageActivity(Uri imageUri) {
        CropImage.activity(imageUri)
                .setRequestedSize(600, 600, CropImageView.RequestSizeOptions.RESIZE_INSIDE)
                .setInitialCropWindowPaddingRatio(0)
                .start(requireContext(), ShoppingEditFragment.this);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The confirm dialog is built for every menu click but only the remove-all branch uses it.
        DialogPosNavButton dialogPosNavButton = new DialogPosNavButton(getContext());
        switch (item.getItemId()) {
            case R.id.action_remove_all_items:
                dialogPosNavButton.onCreate(getString(R.string.dialog_msg_confirm_remove_all_items),
                        getString(R.string.action_remove), getString(R.string.abc_cancel));
                dialogPosNavButton.setListener((dialog, which) -> {
                    // Deletes only the rows with an id, then reloads the rows.
                    mListService.deleteItems(getProductList());
                    reloadRecyclerView();
                });
                break;
            case R.id.action_sorting:
                showDialogSelectSorting();
                break;
            case R.id.action_change_color:
                showDialogChangeColorList();
                break;
            case R.id.action_order_category:
                RearrangeCategoryFragment rearrangeCategoryFragment = new RearrangeCategoryFragment();
                rearrangeCategoryFragment.setShoppingList(mList);
                AppUtils.activeFragment(rearrangeCategoryFragment, requireActivity());
                break;
            case R.id.action_move_copy_items:
                // Works on a copy so removing the summary row leaves mDataList intact; the last
                // row is dropped only when it matches the same summary test as getItemViewType.
                ArrayList<Product> listData = new ArrayList<>(mDataList);
                Product product = listData.get(listData.size() - 1); //Last item
                if (!product.isChecked() && StringUtils.isEmpty(product.getName())
                        && product.getCategory() == null) {
                    listData.remove(product);
                }
                MoveCopyItemFragment moveCopyItemFragment = new MoveCopyItemFragment();
                moveCopyItemFragment.setData(listData);
                moveCopyItemFragment.setFragmentLastActive("SHOPPING_ACTIVE");
                AppUtils.activeFragment(moveCopyItemFragment, requireActivity());
                break;
            case R.id.action_import_text:
                AppUtils.activeFragment(new ImportFragment(), requireActivity());
                break;
            case R.id.action_send_list:
                sendList();
                break;
            case R.id.action_rename_list:
                showDialogRenameList();
                break;
            case R.id.action_quick_set_qty:
                QuickSetQtyFragment quickSetQtyFragment = new QuickSetQtyFragment();
                quickSetQtyFragment.setData(getProductList());
                AppUtils.activeFragment(quickSetQtyFragment, requireActivity());
                break;
            case R.id.action_delete_list:
                showDialogDeleteListConfirm();
                break;
        }
        return true;
    }

    /**
     * Opens a five-column round color picker preset to the list's color; choosing a color saves it
     * and redraws all rows.
     */
    public final void showDialogChangeColorList() {
        ColorPicker colorPicker = new ColorPicker(getActivity());
        colorPicker.setDefaultColorButton(mList.getColor());
        colorPicker.setColumns(5)
                .setRoundColorButton(true)
                .setOnChooseColorListener(new ColorPicker.OnChooseColorListener() {
                    @Override
                    public void onChooseColor(int position, int color) {
                        mList.setColor(color);
                        mListService.update(mList);
                        // A full redraw is needed because each product row paints its side line in
                        // the list color.
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancel() {

                    }
                }).show();
    }

    /**
     * After deleting, a new edit fragment opens with no arguments, so its onCreate falls back to
     * the service's active list.
     */
    public final void showDialogDeleteListConfirm() {
        DialogPosNavButton dialogPosNavButton = new DialogPosNavButton(getContext());
        dialogPosNavButton.onCreate(getString(R.string.dialog_msg_confirm_delete),
                getString(R.string.abc_delete), getString(R.string.abc_cancel));
        dialogPosNavButton.setListener((dialog, which) -> {
            mListService.deleteList(mList);
            AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity());
        });
    }

    /**
     * Saves the new name only when checkBeforeUpdateList accepts it; otherwise it hides the
     * keyboard and shows a duplicate-name toast.
     */
    public final void showDialogRenameList() {
        DialogEditText dialogEditText = new DialogEditText(getContext());
        dialogEditText.onCreate(getString(R.string.dialog_ms_create_list),
                getString(R.string.abc_save), mList.getName());
        dialogEditText.setListener((dialog, text) -> {
            if (mListService.checkBeforeUpdateList(text)) {
                mList.setName(text);
                mListService.updateList(mList);
                mTextNameList.setText(mList.getName());
            } else {
                AppUtils.hideSoftKeyBoard(requireActivity());
                Toast.makeText(getContext(),
                        getResources().getString(R.string.toast_duplicate_name),
                        Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Builds a three-choice sort dialog whose title names the current order, and saves and reloads
     * only when the choice changes.
     */
    private void showDialogSelectSorting() {
        final String[] items = new String[]{
                getString(R.string.action_sort_by_manually),
                getString(R.string.action_sort_by_abc_within_categories),
                getString(R.string.action_sort_by_abc_without_categories)
        };
        String title;
        String actionSorting = getString(R.string.action_sorting);
        String sortBy = "";

        // A null sort value becomes "" so the string switch does not throw, and it falls to the
        // manual title.
        if (mList.getSortBy() != null) {
            sortBy = mList.getSortBy();
        }

        switch (sortBy) {
            case "sort_by_abc_within_categories":
                title = actionSorting + " (" + items[1] + ")";
                break;
            case "sort_by_abc":
                title = actionSorting + " (" + items[2] + ")";
                break;
            default:
                // The manual label has "(default)" removed before it goes in the title.
                title = actionSorting + " (" + items[0].replace("(default)", "") + ")";
                break;
        }

        String finalSortBy = sortBy;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(title);
        builder.setItems(items, (dialog, which) -> {
            if (which == 0) {
                mList.setSortBy("sort_by_manual");
            } else if (which == 1) {
                mList.setSortBy("sort_by_abc_within_categories");
            } else {
                mList.setSortBy("sort_by_abc");
            }
            // If the list's sort value was null, finalSortBy is "". Picking manual sets
            // "sort_by_manual", which differs, so it is saved; picking the current order again
            // skips the save and the reload.
            if (!TextUtils.equals(finalSortBy, mList.getSortBy())) {
                mListService.updateList(mList);
                reloadRecyclerView();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Adds the trimmed text of the picked entry, hides the keyboard and scrolls to the new
        // row.
        String product = adapterView.getItemAtPosition(i).toString().trim();
        if (StringUtils.isNotEmpty(product)) {
            addProductToList(product);
            reloadRecyclerView();
            hideSoftKeyBoard();
            scrollListToItem(product);
        }
    }

    /**
     * The field is cleared before the service call, so the text watcher shows the typing layout
     * again.
     */
    private void addProductToList(String productName) {
        mAutoCompleteTextView.setText("");
        mListService.addProductInputToShopping(productName, mList);
    }

    public final void addProductImageToList(ProductImage productImage) {
        // Photo products get the fixed name "Noname" and carry the cropped image.
        mListService.addProductPhotoToShopping("Noname", mList, productImage);
        reloadRecyclerView(); //refresh recyclerView
    }

    /**
     * Runs on the UI thread so the filter callback can call it from any thread.
     */
    public final void updateIconReAdd() {
        requireActivity().runOnUiThread(() -> {
            if (mIsMoreResultAutocomplete) {
                mImageReAddItem.setImageResource(R.drawable.ic_re_add_more_result);
            } else {
                mImageReAddItem.setImageResource(R.drawable.ic_re_add);
            }
        });
    }

    /**
     * Shows every category as a single-choice list with none preselected; OK applies the chosen
     * one to the selected rows and ends the action mode.
     */
    public final void showDialogSelectCategory(final ActionMode mode) {
        final ArrayList<Category> selected = new ArrayList<Category>();
        CategoryService categoryService = new CategoryService(getContext());
        final ArrayList<Category> categories = categoryService.getAllCategory();
        String[] data = new String[categories.size()];

        int i = 0;
        for (Category category : categories) {
            data[i] = category.getName();
            i++;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(R.string.shopping_til_dialog_select_category);
        builder.setSingleChoiceItems(data, -1, (dialog, which) -> {
            // Holds at most one category, the last one tapped.
            selected.clear();
            selected.add(categories.get(which));
        });
        builder.setPositiveButton("OK", (dialog, which) -> {
            // OK with nothing chosen changes nothing and leaves the action mode running.
            if (selected.size() != 0) {
                Category category = selected.get(0);
                changeCategoryItemsChecked(category);
                mode.finish();
            }
        });
        builder.setNegativeButton(getString(R.string.abc_cancel), (dialog, which) -> {
        });
        builder.create().show();
    }

    /**
     * Sets and stores the category of each selected product, then clears the selection before
     * reloading so no stale marks remain.
     */
    public final void changeCategoryItemsChecked(Category category) {
        ArrayList<Product> selected = mAdapter.getItemSelected();
        for (Product product : selected) {
            product.setCategory(category);
            mProductService.updateProduct(product);
        }
        mAdapter.resetCurrentIndex();
        mAdapter.clearItemSelected();
        reloadRecyclerView();
    }

    /**
     * Scrolls so the row named productName is at the top, or to the last row when the row sits
     * near the end.
     */
    public final void scrollListToItem(String productName) {
        try {
            int firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            int windowSize = lastVisiblePosition - firstVisiblePosition;
            int totalItemCount = linearLayoutManager.getItemCount();
            int positionStartScroll = 0;
            // Every match overwrites the position, so the last row with that name wins; with no
            // match the position stays 0.
            for (Product item : mDataList) {
                if (StringUtils.equals(productName, item.getName())) {
                    positionStartScroll = mDataList.indexOf(item);
                }
            }
            // With rows 10 to 19 visible the window is 9; with 30 rows, a target of 21 or more
            // scrolls to the last row and a smaller target is placed at the top.
            if (positionStartScroll >= totalItemCount - windowSize) {
                linearLayoutManager.scrollToPositionWithOffset(mDataList.size() - 1, 0);
            } else {
                linearLayoutManager.scrollToPositionWithOffset(positionStartScroll, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the multi-select toolbar: builds its menu, handles bulk delete and category change, and
     * restores the normal UI when the mode ends.
     */
    public class ActionCallback implements ActionMode.Callback {

        private ActionCallback() {
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.getMenuInflater().inflate(R.menu.shopping_edit_multi_select_item, menu);
            return true;
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework the menu needs no update on invalidate.
            return false;
        }

        @Override
        public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
            if (item.getItemId() == R.id.action_delete) {
                DialogPosNavButton dialogPosNavButton = new DialogPosNavButton(getContext());
                dialogPosNavButton.onCreate(getString(R.string.dialog_msg_confirm_delete),
                        getString(R.string.abc_delete), getString(R.string.abc_cancel));
                dialogPosNavButton.setListener((dialog, which) -> {
                    // Deletion must come before clearItemSelected, because getItemSelected returns
                    // the live selection list that clear empties.
                    mListService.deleteItems(mAdapter.getItemSelected());
                    mAdapter.resetCurrentIndex();
                    mAdapter.clearItemSelected();
                    reloadRecyclerView();
                    // Finishing the mode runs onDestroyActionMode, which restores the toolbars.
                    mode.finish();
                });
                return true;

            } else if (item.getItemId() == R.id.action_change_category) {
                showDialogSelectCategory(mode);
                return true;
            }

            return false;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Clearing the field lets the next long press start a fresh mode; the full redraw
            // removes selection colors and brings back the drag handles.
            actionMode = null;
            mAdapter.resetCurrentIndex();
            mAdapter.clearItemSelected();
            mAdapter.notifyDataSetChanged();

            mImageChangeMode.setVisibility(View.VISIBLE);
            mToolbarOriginal.setVisibility(View.VISIBLE);
            mToolbarMultiSelect.setVisibility(View.GONE);
        }
    }

    /**
     * Renders mDataList as three view types, keeps the multi-select state, and takes drag and
     * swipe results from the touch helper.
     */
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SwipeAndDragShoppingHelper.ActionCompletionContract {
        /**
         * The type numbers are the values getItemViewType returns and onCreateViewHolder switches
         * on.
         */
        public static final int FOOTER_UNCHECKED_TYPE = 0;
        public static final int ITEM_TYPE = 1;
        public static final int HEADER_TYPE = 2;
        /**
         * Selected products, shared with ActionCallback and the bulk actions; a non-empty list
         * means selection mode is on.
         */
        public final ArrayList<Product> mDataSelected;
        /**
         * Position last changed by selection, or -1 for none; onBindItem resets it when that row
         * is bound.
         */
        public int current_selected_idx = -1;
        public ItemTouchHelper touchHelper;

        private ListAdapter() {
            this.mDataSelected = new ArrayList<>();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            switch (viewType) {
                case FOOTER_UNCHECKED_TYPE:
                    // The summary row uses type 0, headers type 2, and every other type gets a
                    // product row.
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_list_unchecked, parent, false);
                    return new FooterProductUnChecked(view);

                case HEADER_TYPE:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_product, parent, false);
                    return new HeaderListProductHolder(view);

                default:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_mode_edit, parent, false);
                    return new ItemProductHolder(view);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatches on the holder class that onCreateViewHolder created for the row's type.
            if (holder instanceof HeaderListProductHolder) {
                HeaderListProductHolder headerHolder = (HeaderListProductHolder) holder;
                onBindHeader(headerHolder, position);
            } else if (holder instanceof FooterProductUnChecked) {
                FooterProductUnChecked footerListUnchecked = (FooterProductUnChecked) holder;
                onBindFooterListUnchecked(footerListUnchecked);
            } else {
                ItemProductHolder itemProductHolder = (ItemProductHolder) holder;
                onBindItem(itemProductHolder, position);
            }
        }

        /**
         * The summary row is hidden during selection; otherwise it shows the total price of rows
         * with an id, and the price line is hidden when the total is 0.
         */
        public final void onBindFooterListUnchecked(final FooterProductUnChecked holder) {
            if (mDataSelected.size() > 0) {
                holder.mLayout.setVisibility(View.GONE);
            } else {
                holder.mLayout.setVisibility(View.VISIBLE);

                ArrayList<Product> data = new ArrayList<>();
                for (Product item : mDataList) {
                    if (StringUtils.isNotEmpty(item.getId())) {
                        data.add(item);
                    }
                }
                double totalPrice = mProductService.calculatePrice(data);
                if (totalPrice == 0) {
                    holder.mTextInfo.setVisibility(View.GONE);
                    holder.mTextDashLine.setVisibility(View.GONE);
                } else {
                    holder.mTextInfo.setVisibility(View.VISIBLE);
                    holder.mTextDashLine.setVisibility(View.VISIBLE);

                    // Gives the label, currency symbol, formatted total and the number of priced
                    // rows, such as "label: $12.50 (3) " for a total of 12.5 over three rows,
                    // assuming the formatter prints two decimals.
                    String totalPriceText = String.format("%s: %s%s (%s) ",
                            getString(R.string.abc_total_price), AppUtils.getCurrencySymbol(getContext()),
                            AppUtils.doubleToStringFormat(totalPrice), String.valueOf(data.size()));
                    holder.mTextInfo.setText(totalPriceText);
                }
            }
        }

        /**
         * A header row's own category supplies the title; the header image is always hidden here.
         */
        public final void onBindHeader(final HeaderListProductHolder viewHolder, int position) {
            Product product = mDataList.get(position);
            Category category = mProductService.getCategoryOfProduct(product);
            viewHolder.headerName.setText(category.getName());
            viewHolder.headerImage.setVisibility(View.GONE);
        }

        /**
         * Fills one product row: name, first line of the note, optional photo, list color,
         * quantity suffix, drag handle, selection color and click handlers.
         */
        public final void onBindItem(final ItemProductHolder viewHolder, int position) {
            final Product product = mDataList.get(position);

            String productName = mProductService.getProductContent(product);
            viewHolder.itemTxtName.setText(productName);

            String productDescription = mProductService.getProductDescription(product);
            if (StringUtils.isNotEmpty(productDescription)) {
                viewHolder.itemTextDescription.setVisibility(View.VISIBLE);
                if (productDescription.contains("\n")) {
                    // Multi-line notes show only their first line plus " […]", so "milk\nlow fat"
                    // becomes "milk […]".
                    String firstLine = productDescription.substring(0, productDescription.indexOf("\n")) + " [\u2026]";
                    viewHolder.itemTextDescription.setText(firstLine);
                } else {
                    viewHolder.itemTextDescription.setText(productDescription);
                }
            } else {
                viewHolder.itemTextDescription.setVisibility(View.GONE);
            }

            // The image view is hidden first, so a recycled holder never shows a photo from
            // another product.
            viewHolder.itemProductImage.setVisibility(View.GONE);
            if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId())) { //product has an image
                final ProductImage productImage = mProductService.getPictureForProduct(product);
                if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {
                    byte[] data = productImage.getData();
                    viewHolder.itemProductImage.setVisibility(View.VISIBLE);
                    viewHolder.itemProductImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                    if (mDataSelected.size() == 0) {
                        // The preview opens on tap only when nothing is selected.
                        viewHolder.itemProductImage.setOnClickListener(view -> AppUtils.showPreviewImage(productImage, getContext(), getActivity()));
                    }
                }
            }
            viewHolder.lineColor.setBackgroundColor(mList.getColor());

            String txtQtyUnit = mProductService.getTxtQtyUnit(product);
            if (StringUtils.isNotEmpty(txtQtyUnit)) {
                // Quantity and unit text are kept visible after the name is shortened to fit.
                AppUtils.customEllipsizeName(viewHolder.itemTxtName, "\u2026" + txtQtyUnit);
            }

            if (StringUtils.isNotEmpty(productDescription)) {
                // The note shortening callback opens the same detail or toggle action as a tap on
                // the row.
                AppUtils.customEllipsizeNote(getContext(), viewHolder.itemTextDescription, productDescription, () -> onItemClicked(viewHolder, product, viewHolder.getLayoutPosition()));
            }

            // The drag handle shows only under manual order, with sort empty or "sort_by_manual",
            // and only when nothing is selected.
            if ((!TextUtils.isEmpty(mList.getSortBy()) && !mList.getSortBy().equals("sort_by_manual")) || mDataSelected.size() != 0) {
                viewHolder.itemMove.setVisibility(View.GONE);
            } else {
                viewHolder.itemMove.setVisibility(View.VISIBLE);
                viewHolder.itemMove.setOnLongClickListener(view -> {
                    // A long press on the handle starts a drag in the touch helper; the drop
                    // arrives in onViewMoved.
                    touchHelper.startDrag(viewHolder);
                    return false;
                });
            }

            viewHolder.itemLayout.setOnClickListener(view -> onItemClicked(viewHolder, product, viewHolder.getLayoutPosition()));

            if (mDataSelected.contains(product)) {
                viewHolder.rootLayout.setBackgroundColor(requireContext().getResources().getColor(R.color.colorBackgoundItemSelected));
            } else {
                viewHolder.rootLayout.setBackgroundColor(requireContext().getResources().getColor(R.color.colorBackgrounDefault));
            }

            if (current_selected_idx == position) {
                resetCurrentIndex();
            }

            // With no selection a long press starts selection mode on this row; otherwise it
            // toggles the row like a tap.
            viewHolder.itemLayout.setOnLongClickListener(view -> {
                if (mDataSelected.size() == 0) {
                    enableActionMode(viewHolder.getLayoutPosition());
                    Vibrator v = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                    // Vibrates for 400 milliseconds to confirm that selection mode started.
                    v.vibrate(400);
                } else {
                    onItemClicked(viewHolder, product, viewHolder.getLayoutPosition());
                }
                return true;
            });
        }

        @Override
        public int getItemViewType(int position) {
            Product product = mDataList.get(position);
            if (!product.isChecked() && StringUtils.isEmpty(product.getName()) && product.getCategory() == null) {
                return FOOTER_UNCHECKED_TYPE;
            } else if (TextUtils.isEmpty(product.getName())) {
                return HEADER_TYPE;
            } else {
                return ITEM_TYPE;
            }
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        private void setTouchHelper(ItemTouchHelper touchHelper) {
            this.touchHelper = touchHelper;
        }

        /**
         * In selection mode a tap flips the row color and its membership; otherwise it opens the
         * product detail dialog after 350 ms.
         */
        public final void onItemClicked(final ItemProductHolder holder, final Product product, int position) {
            if (mDataSelected.size() > 0) {
                if (mDataSelected.contains(product)) {
                    holder.rootLayout.setBackgroundColor(requireContext().getResources().getColor(R.color.colorBackgrounDefault));
                } else {
                    holder.rootLayout.setBackgroundColor(requireContext().getResources().getColor(R.color.colorBackgoundItemSelected));
                }
                toggleSelection(position);
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT", product);
                handler.postDelayed(() -> {
                    // Both detail callbacks dismiss the dialog and reload the rows so the edits
                    // show.
                    final DetailProductDialog dialog = new DetailProductDialog();
                    dialog.setArguments(bundle);
                    // The state check skips showing the dialog when the fragment is detached or
                    // its state is saved.
                    if (isAdded() && !isStateSaved()) dialog.show(getParentFragmentManager().beginTransaction(), "ProductDetailDialog");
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
                }, 350);
            }
        }

        /**
         * Moves a dragged row within the unchecked part of the list, then rewrites category and
         * group order for all rows.
         */
        @Override
        public void onViewMoved(int oldPosition, int newPosition) {
            // The loop stores the index of the first checked row; with no checked rows the limit
            // becomes the list size.
            int firstUnCheckedIndex = -1;
            for (int i = 0; i < mDataList.size(); i++) {
                if (mDataList.get(i).isChecked()) {
                    firstUnCheckedIndex = i;
                    break;
                }
            }

            if (firstUnCheckedIndex == -1) {
                firstUnCheckedIndex = mDataList.size();
            }
            int lastIndexCanMove = firstUnCheckedIndex - 1;

            // Moves to position 0 or to the limit or beyond are ignored. With the first checked
            // row at 8, the limit is 7, so only positions 1 to 6 qualify for both ends.
            if (oldPosition < lastIndexCanMove && newPosition < lastIndexCanMove && newPosition > 0) {
                Product oldProduct = mDataList.get(oldPosition);
                // The moved product gets a new modified time before its order is recomputed.
                oldProduct.setModified(new Date());
                mProductService.updateProduct(oldProduct);
                if (oldPosition < newPosition) {
                    // Adjacent swaps shift the row one step at a time: moving 2 to 5 swaps 2 and
                    // 3, then 3 and 4, then 4 and 5, leaving the others in order.
                    for (int i = oldPosition; i < newPosition; i++) {
                        Collections.swap(mDataList, i, i + 1);
                    }
                } else {
                    for (int i = oldPosition; i > newPosition; i--) {
                        Collections.swap(mDataList, i, i - 1);
                    }
                }
                notifyItemMoved(oldPosition, newPosition);
                // Persists the new order by walking the rows again.
                convertListToDatabase();
            }
        }

        /**
         * Deletes the swiped product, reloads, and offers an undo in a Snackbar.
         */
        @Override
        public void onViewSwiped(int position, int direction) {
            final Product product = mDataList.get(position);
            mProductService.deleteProductFromList(product);
            reloadRecyclerView();

            Snackbar snackbar = Snackbar.make(mView.findViewById(R.id.root_layout),
                    R.string.snackbar_msg_item_delete, Snackbar.LENGTH_LONG);
            snackbar.setAction(getString(R.string.abc_swipe_lbl_undo), view -> {
                // Undo clears the deleted flag on the same product object, saves it and reloads.
                product.setDeleted(false);
                mProductService.update(product);
                reloadRecyclerView(); //refresh recyclerView
            });
            snackbar.show();
        }

        /**
         * Gives each product the category of the header above it and an order counting from 0
         * within that group. For rows header A, p1, p2, header B, p3, that is p1 as A 0, p2 as A 1
         * and p3 as B 0.
         */
        public final void convertListToDatabase() {
            CategoryService categoryService = new CategoryService(getContext());
            Category defaultCategory = categoryService.initCategoryDefault();
            // Products placed before any header take the default category that the service sets
            // up.
            Category headerCategory = defaultCategory;

            int i = 0;
            for (Product product : mDataList) {
                // The walk stops at the first row without a category, such as the summary row.
                if (product.getCategory() == null) {
                    break;
                }
                // a header starts a new category group and restarts the order
                if (StringUtils.isEmpty(product.getName())) {
                    headerCategory = product.getCategory();
                    i = 0;
                    continue;
                }
                product.setOrderInGroup(i);
                product.setCategory(headerCategory);
                mProductService.updateProduct(product);
                i++;
            }
        }

        /**
         * Starts the action mode only once, swaps the toolbars, adds the pressed row to the
         * selection and shows the count as the title.
         */
        public final void enableActionMode(int position) {
            if (actionMode == null) {
                actionMode = ((AppCompatActivity) requireActivity()).startSupportActionMode(actionModeCallback);
            }
            mImageChangeMode.setVisibility(View.GONE);
            mToolbarOriginal.setVisibility(View.GONE);
            mToolbarMultiSelect.setVisibility(View.VISIBLE);
            Product product = mDataList.get(position);
            current_selected_idx = position;
            mDataSelected.add(product);
            this.notifyDataSetChanged();
            actionMode.setTitle(String.valueOf(mDataSelected.size()));
            actionMode.invalidate();
        }

        /**
         * Adds or removes the row's product; when the selection becomes empty the mode finishes,
         * whose callback clears the rest.
         */
        public void toggleSelection(int pos) {
            Product product = mDataList.get(pos);
            current_selected_idx = pos;
            if (mDataSelected.contains(product)) {
                mDataSelected.remove(product);
            } else {
                mDataSelected.add(product);
            }
            if (mDataSelected.size() == 0) {
                actionMode.finish();
            } else {
                actionMode.setTitle(String.valueOf(mDataSelected.size()));
                actionMode.invalidate();
                notifyItemChanged(pos);
            }
        }

        /**
         * Returns the live list, not a copy, so clearing the selection also empties what callers
         * hold.
         */
        public ArrayList<Product> getItemSelected() {
            return mDataSelected;
        }

        public void clearItemSelected() {
            mDataSelected.clear();
        }

        public final void resetCurrentIndex() {
            current_selected_idx = -1;
        }
    }
}
