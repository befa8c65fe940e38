/*
 * Shows the products already bought as a bottom sheet list, with a header that gives the item
 * count and, when it is nonzero, the summed price. The host passes the product list through the
 * constructor and a listener through setListener. The sheet then edits that same list in place
 * when items are unchecked, edited, deleted or moved to a pantry, notifies the adapter and
 * rebuilds the header. Bulk actions and checkbox taps are reported to the listener rather than
 * carried out here. ProductService is created in onViewCreated before the header or any row is
 * built, because both read prices, text and images from it.
 */
package com.ixvoro.grocery.ui.fragment.shoppings;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.holder.shopping_mode.ItemProductBought;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ListItemCartBottomSheet extends BottomSheetDialogFragment {
    public static final String TAG = "ListItemCartDialog";

    /**
     * Rows shown by the adapter. The constructor stores the caller's list object itself, so
     * removals and replacements made here are visible to whoever passed it in.
     */
    public ArrayList<Product> mDataList = new ArrayList<>();
    public ProductService mProductService;
    /**
     * Main-thread handler used to delay row taps and checkbox handling by 350 ms.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public TextView mTxtTitleHeader;
    public ImageView mImgCloseDialog;
    public ConstraintLayout layoutHeader;
    public ListAdapter mAdapter;
    public ItemClickListener mListener;

    public ListItemCartBottomSheet(ArrayList<Product> dataList) {
        this.mDataList = dataList;

    }

    /**
     * Used when the framework recreates the fragment. In that case the list stays empty, so the
     * header is hidden and no rows are shown.
     */
    public ListItemCartBottomSheet() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_list_items_cart, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before setupViews, because setupViewHeaderCart and every bound row call into
        // it.
        mProductService = new ProductService(getContext());
        setupViews();
        setupRecyclerView();
        setOnListener();
    }

    public void setupViews() {
        layoutHeader = requireView().findViewById(R.id.layout_header);
        mTxtTitleHeader = requireView().findViewById(R.id.txt_title);
        mImgCloseDialog = requireView().findViewById(R.id.img_close_dialog);
        setupViewHeaderCart();
    }

    /**
     * With items, sets the title to the count alone or to the count plus a price. For example, 3
     * products totalling 12.5 give "<cart label> (3): <currency symbol><formatted 12.5>". It then
     * tells the listener the summary changed. With no items it only hides the header, and the
     * listener is not called.
     */
    public void setupViewHeaderCart() {
        if (mDataList.size() != 0) {
            String textCart;
            layoutHeader.setVisibility(View.VISIBLE);
            ArrayList<Product> dataList = new ArrayList<>();
            // Copies the entries that are Products into a fresh list; null entries fail instanceof
            // and are skipped.
            for (Object object : mDataList) {
                if (object instanceof Product) {
                    dataList.add((Product) object);
                }
            }
            Double total = mProductService.calculatePrice(dataList);
            // An exact zero total drops the price part, so only the label and count are shown.
            if (total.doubleValue() == 0.0) {
                textCart = String.format("%s (%s)", getString(R.string.abc_cart), dataList.size());
            } else {
                textCart = String.format("%s (%s): %s%s", getString(R.string.abc_cart), dataList.size(),
                        AppUtils.getCurrencySymbol(getContext()), AppUtils.doubleToStringFormat(total.doubleValue()));
            }
            mTxtTitleHeader.setText(textCart);
            if (mListener != null) {
                mListener.onUpdateSummaryCart();
            }
        } else {
            layoutHeader.setVisibility(View.GONE);
        }
    }

    public void setupRecyclerView() {
        RecyclerView recyclerView = requireView().findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new ListAdapter();
        recyclerView.setAdapter(mAdapter);
    }


    private void setOnListener() {
        mImgCloseDialog.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onImgCloseClick();
            }
        });
        View imgMoreMenu = requireView().findViewById(R.id.img_show_menu);
        imgMoreMenu.setOnClickListener(item -> {
            PopupMenu popupMenu = new PopupMenu(item.getContext(), item);
            popupMenu.getMenuInflater().inflate(R.menu.list_items_cart, popupMenu.getMenu());
            popupMenu.show();
            // Returning false leaves the menu item event unconsumed.
            popupMenu.setOnMenuItemClickListener(menuItem -> {
                if (menuItem.getItemId() == R.id.action_uncheck_all_item) {
                    if (mListener != null) {
                        mListener.onUncheckAllItems();
                    }
                } else if (menuItem.getItemId() == R.id.action_remove_all_items) {
                    // Removing everything goes through a confirmation dialog, and the listener
                    // hears of it only from that dialog's callback.
                    DialogPosNavButton dialogCheckList = new DialogPosNavButton(getContext());
                    dialogCheckList.onCreate(getString(R.string.dialog_msg_remove_items_cart_warning), "OK", getString(R.string.abc_cancel));
                    dialogCheckList.setListener((dialogInterface, which) -> {
                        if (mListener != null) {
                            mListener.onDeleteAllItems();
                        }
                    });
                } else if (menuItem.getItemId() == R.id.action_move_item_to_pantry) {
                    // The pantry picker gets a copy of the current products, so its own changes to
                    // that list do not touch mDataList.
                    ArrayList<Product> dataList = new ArrayList<>();
                    for (Object object : mDataList) {
                        if (object instanceof Product) {
                            dataList.add((Product) object);
                        }
                    }
                    MoveItemToPantryDialog moveItemToPantryDialog = new MoveItemToPantryDialog();
                    moveItemToPantryDialog.setDataList(dataList);
                    moveItemToPantryDialog.show(requireFragmentManager().beginTransaction(), "MoveItemToPantryDialog");
                    moveItemToPantryDialog.setListener((pantryList, listDataCheck) -> {
                        if (mListener != null) {
                            mListener.onMoveItemToPantry(pantryList, listDataCheck);
                        }
                        // After the listener is told, the chosen products are removed from this
                        // list by equals. The whole list is then refreshed and the header
                        // recomputed, or hidden if nothing is left.
                        mDataList.removeAll(listDataCheck);
                        mAdapter.notifyDataSetChanged();
                        setupViewHeaderCart();
                    });
                }
                return false;
            });
        });
    }

    /**
     * Reads mDataList directly at each bind, so any change to that list must be followed by one of
     * the notify calls.
     */
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product_bought, parent, false);
            return new ItemProductBought(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            ItemProductBought itemHolder = (ItemProductBought) holder;
            Product product = mDataList.get(position);
            String txtProduct = mProductService.getProductContent(product);
            itemHolder.txtName.setText(txtProduct);

            String txtDescription = mProductService.getProductDescription(product);
            if (StringUtils.isNotEmpty(txtDescription)) {
                itemHolder.txtNote.setVisibility(View.VISIBLE);
                // Only the first line of a multi-line note is shown, with a marker appended. For
                // example, "Ripe\nNo bruises" becomes "Ripe […]".
                if (txtDescription.contains("\n")) {
                    String subDescription = txtDescription.substring(0, txtDescription.indexOf("\n")) + " […]";
                    itemHolder.txtNote.setText(subDescription);
                } else {
                    itemHolder.txtNote.setText(txtDescription);
                }
            } else {
                itemHolder.txtNote.setVisibility(View.GONE);
            }

            // Reset to hidden on every bind because holders are recycled. Otherwise a row could
            // keep the previous product's photo.
            itemHolder.imgPhoto.setVisibility(View.GONE);
            // The picture is loaded only when the product names an image id and the stored data is
            // non-empty.
            if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId())) {
                ProductImage productImage = mProductService.getPictureForProduct(product);
                if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {
                    byte[] image = productImage.getData();
                    Bitmap bmp = BitmapFactory.decodeByteArray(image, 0, image.length);
                    itemHolder.imgPhoto.setImageBitmap(bmp);
                    itemHolder.imgPhoto.setVisibility(View.VISIBLE);
                }
            }

            // Every row here is a bought item, so its box always starts checked.
            itemHolder.checkBox.setChecked(true);
            String subTxtImportantEventInput = mProductService.getTxtQtyUnit(product);
            if (StringUtils.isNotEmpty(subTxtImportantEventInput)) {
                // The quantity/unit text, prefixed with an ellipsis, is handed to AppUtils to fit
                // beside the name.
                AppUtils.customEllipsizeName(itemHolder.txtName, "…" + subTxtImportantEventInput);
            }

            if (StringUtils.isNotEmpty(txtDescription)) {
                AppUtils.customEllipsizeNote(getContext(), itemHolder.txtNote, txtDescription, () ->
                        handler.postDelayed(this::onItemClicked, 350));
            }

            // itemClickListener
            itemHolder.layoutItem.setOnClickListener(view -> handler.postDelayed(this::onItemClicked, 350));
            // A long press vibrates briefly and opens the detail dialog for the product bound to
            // this row. Returning true consumes the press, so the delayed tap toast does not also
            // fire.
            itemHolder.layoutItem.setOnLongClickListener(view -> {
                Vibrator vibrator = (Vibrator) requireActivity().getSystemService(Context.VIBRATOR_SERVICE);
                vibrator.vibrate(50);
                Bundle bundle = new Bundle();
                bundle.putSerializable("PRODUCT", product);
                DetailProductDialog dialog = new DetailProductDialog();
                dialog.setArguments(bundle);
                dialog.show(getParentFragmentManager().beginTransaction(), "ProductDetailDialog");
                dialog.setOnListener(new DetailProductDialog.DetailProductDialogListener() {
                    @Override
                    public void onUpdated(Product mProduct) {
                        dialog.dismiss();
                        // Scans the whole list and keeps the last index whose id matches the
                        // edited product. It stays -1 when no id matches.
                        int updateIndex = -1;
                        for (Object obj : mDataList) {
                            if (obj instanceof Product) {
                                Product item = (Product) obj;
                                if (StringUtils.equals(mProduct.getId(), item.getId())) {
                                    updateIndex = mDataList.indexOf(obj);
                                }
                            }
                        }
                        // Replaces the entry, redraws only that row, recomputes the header and
                        // reports the new product.
                        if (updateIndex > -1 && updateIndex < mDataList.size()) {
                            mDataList.set(updateIndex, mProduct);
                            ListAdapter.this.notifyItemChanged(updateIndex);
                            setupViewHeaderCart();
                            if (mListener != null) {
                                mListener.onUpdatedItem(mProduct);
                            }
                        }
                    }

                    @Override
                    public void onDeleted() {
                        dialog.dismiss();
                        // Looks up the product captured at bind time by equals, not by the row's
                        // position.
                        int deleteIndex = mDataList.indexOf(product);
                        if (deleteIndex > -1 && deleteIndex < mDataList.size()) {
                            mDataList.remove(product);
                            ListAdapter.this.notifyDataSetChanged();
                            setupViewHeaderCart();
                            if (mListener != null) {
                                // A deletion is reported through onUpdatedItem with the removed
                                // product.
                                mListener.onUpdatedItem(product);
                            }
                        }
                    }
                });
                return true;
            });

            // check box
            itemHolder.checkBox.setOnClickListener(view -> {
                // Runs 350 ms after the tap, and only when a listener is set. The position is read
                // at that moment rather than at bind time, because earlier removals may have
                // shifted the rows.
                handler.postDelayed(() -> {
                    if (mListener != null) {
                        // Can be -1 if the row is no longer in the adapter, and removeItem ignores
                        // that value.
                        int index = itemHolder.getAdapterPosition();
                        itemHolder.checkBox.setChecked(true);
                        removeItem(product, index);
                        mListener.onCheckboxClick(product);
                    }
                }, 350);
            });

        }

        /**
         * Runs after a delay, so it checks isAdded to avoid showing a toast once the sheet is
         * gone.
         */
        public final void onItemClicked() {
            if (isAdded()) Toast.makeText(getContext(), R.string.shopping_msg_hold_to_edit_item, Toast.LENGTH_SHORT).show();
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Ignores out-of-range positions, including -1. A valid removal animates out that one row
         * and recomputes the header.
         */
        public final void removeItem(Product product, int index) {
            if (index > -1 && index < mDataList.size()) {
                mDataList.remove(index);
                ListAdapter.this.notifyItemRemoved(index);
                setupViewHeaderCart();
            }
        }
    }

    @Override
    public int getTheme() {
        // Returns the same style passed to setStyle in onCreate, so the dialog uses that theme.
        return R.style.AppBottomSheetDialogTheme;
    }


    public interface ItemClickListener {
        void onImgCloseClick();

        void onUpdatedItem(Product product);

        void onUpdateSummaryCart();

        void onCheckboxClick(Product product);

        void onUncheckAllItems();

        void onDeleteAllItems();

        void onMoveItemToPantry(PantryList pantryList, ArrayList<Product> listDataCheck);
    }

    public void setListener(ItemClickListener listener) {
        this.mListener = listener;
    }
}
