/*
 * Shows a product list with checkboxes and shares the ticked products as plain text through the
 * system chooser. setData must be called before onCreate, which preselects every named product
 * that is not already checked; products with an empty name are drawn as category headers and are
 * never preselected. mItemSelected is shared by the row checkboxes, the toolbar menu and doShare,
 * and showHideButtonShare shows the send button only while that selection is non-empty. The share
 * text comes from ProductService.getDataShareVia, and a null result shows a no-selection toast
 * instead of the chooser.
 */
package com.ixvoro.grocery.ui.fragment.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.ItemProductHolder;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class SendListFragment extends Fragment {

    public static final String TAG = "SendListFragment";
    /**
     * Full list shown by the adapter, header rows included; must be set through setData before
     * onCreate iterates it.
     */
    public ArrayList<Product> mItems;

    public Toolbar mToolbar;
    public RecyclerView mRecyclerView;
    public Button btnSend;
    public ListAdapter mAdapter;
    public View mView;

    public ProductService mProductService;

    /**
     * Products chosen for sharing, held as references from mItems; contains and remove test
     * membership through Product equality.
     */
    public final ArrayList<Product> mItemSelected = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This service instance is used by the adapter to format rows and load product pictures.
        mProductService = new ProductService(requireContext());
        // Add all product as selected
        for (Product i : mItems) {
            // Empty names mark header rows and checked products are skipped, so, for example,
            // [header, Milk unchecked, Eggs checked] starts with only Milk selected.
            if (StringUtils.isNotEmpty(i.getName()) && !i.isChecked()) {
                mItemSelected.add(i);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_send_list, container, false);
        initViews();
        initRecyclerView();
        setOnListener();
        return mView;
    }

    private void initViews() {
        mToolbar = mView.findViewById(R.id.toolbar);
        mRecyclerView = mView.findViewById(R.id.recycler_view);
        btnSend = mView.findViewById(R.id.btn_send);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter wraps the same mItems list, so adapter positions index straight into the
        // data passed to setData.
        mAdapter = new ListAdapter(mItems);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setOnListener() {
        // Navigation replaces this screen with a fresh ShoppingEditFragment through AppUtils.
        mToolbar.setNavigationOnClickListener(view ->
                AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity()));

        mToolbar.setOnMenuItemClickListener(item -> {
            // Select-all rebuilds the selection with the same rule as onCreate; any other menu
            // item clears it completely.
            if (item.getItemId() == R.id.action_select_all) {
                mItemSelected.clear();
                for (Product i : mItems) {
                    if (StringUtils.isNotEmpty(i.getName()) && !i.isChecked()) {
                        mItemSelected.add(i);
                    }
                }
                // A full refresh makes every bound checkbox re-read mItemSelected.
                mAdapter.notifyDataSetChanged();
                showHideButtonShare();
            } else {
                mItemSelected.clear();
                mAdapter.notifyDataSetChanged();
                showHideButtonShare();
            }
            // Returns false, so the click is reported as not handled.
            return false;
        });
        btnSend.setOnClickListener(view -> doShare());
    }

    /**
     * Zero selected items hide the send button; one or more show it.
     */
    public final void showHideButtonShare() {
        if (mItemSelected.size() == 0) {
            btnSend.setVisibility(View.GONE);
        } else {
            btnSend.setVisibility(View.VISIBLE);
        }
    }

    public void setData(ArrayList<Product> mItems) {
        this.mItems = mItems;
    }

    /**
     * Builds the share text from the current selection; on null a toast is shown, otherwise a
     * text/plain ACTION_SEND intent goes through a chooser titled with the send string.
     */
    public final void doShare() {
        ProductService productService = new ProductService(getContext());
        String textShare = productService.getDataShareVia(mItemSelected);


        if (textShare == null) {
            Toast.makeText(getContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_LONG).show();
        } else {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_TEXT, textShare);
            shareIntent.setType("text/plain");
            startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.abc_send)));
        }
    }

    //Adapter for ListProduct to call ItemProductHolder and HeaderListProductHolder
    public class ListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DefinitionSchema {
        /**
         * Rows are the fragment's mItems: an empty product name gives a header row, and any other
         * name gives an item row.
         */
        public final ArrayList<Product> mDataList;
        public static final int ITEM_TYPE = 1;
        public static final int HEADER_TYPE = 2;

        public ListAdapter(ArrayList<Product> dataList) {
            this.mDataList = dataList;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than ITEM_TYPE inflates the header layout.
            if (viewType == ITEM_TYPE) {
                View itemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_product, parent, false);
                return new ItemProductHolder(itemView);
            } else {
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.header_list_product, parent, false);
                return new HeaderListProductHolder(headerView);
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ItemProductHolder) {
                onBindItemViewHolder((ItemProductHolder) holder, position);
            } else if (holder instanceof HeaderListProductHolder) {
                onBindHeaderViewHolder((HeaderListProductHolder) holder, position);
            }
        }

        public final void onBindHeaderViewHolder(HeaderListProductHolder holder, int position) {
            // Header text is the product's category name, so header rows rely on a category being
            // present.
            Product product = mDataList.get(position);
            holder.headerName.setText(product.getCategory().getName());
        }

        public final void onBindItemViewHolder(ItemProductHolder holder, int position) {
            Product product = mDataList.get(position);

            String productName = mProductService.getProductContent(product);
            holder.txtName.setText(productName);

            String txtQtyUnit = mProductService.getTxtQtyUnit(product);
            // When quantity and unit text exist, they are passed with a leading ellipsis character
            // to AppUtils.customEllipsizeName for the name view.
            if (StringUtils.isNotEmpty(txtQtyUnit)) AppUtils.customEllipsizeName(holder.txtName, "…" + txtQtyUnit);

            String productDes = mProductService.getProductDescription(product);
            if (StringUtils.isNotEmpty(productDes)) {
                holder.txtNote.setVisibility(View.VISIBLE);
                // Multi-line notes show only their first line plus " […]"; for example,
                // "Ripe\nOrganic" becomes "Ripe […]".
                if (productDes.contains("\n")) {
                    String sub = productDes.substring(0, productDes.indexOf("\n")) + " […]";
                    holder.txtNote.setText(sub);
                } else {
                    holder.txtNote.setText(productDes);
                }
                AppUtils.customEllipsizeNote(requireContext(), holder.txtNote, productDes, () -> {
                });
            } else {
                holder.txtNote.setVisibility(View.GONE);
            }

            // The image is hidden first because holders are recycled; it is shown again only when
            // the product has an image id and the loaded data is non-empty.
            holder.imgPicture.setVisibility(View.GONE);
            if (product.getProductImage() != null
                    && StringUtils.isNotEmpty(product.getProductImage().getId())) {
                ProductImage productImage = mProductService.getPictureForProduct(product);
                if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {

                    byte[] data = productImage.getData();
                    Bitmap bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
                    holder.imgPicture.setImageBitmap(bmp);
                    holder.imgPicture.setVisibility(View.VISIBLE);

                    // Tapping the picture opens a preview of the same ProductImage.
                    holder.imgPicture.setOnClickListener(v ->
                            AppUtils.showPreviewImage(productImage, requireContext(), requireActivity()));
                }
            }

            // The tick is recomputed from mItemSelected on every bind, so a recycled holder never
            // keeps another row's state.
            holder.checkBox.setChecked(mItemSelected.contains(product) ? true : false);
            // A click toggles the product's membership in the shared selection and updates the
            // send button; the toolbar menu's refresh reads the same set.
            holder.checkBox.setOnClickListener(v -> {
                if (mItemSelected.contains(product)) {
                    mItemSelected.remove(product);
                } else {
                    mItemSelected.add(product);
                }
                showHideButtonShare();
            });
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Header detection uses an empty name, matching the isNotEmpty filter that keeps
            // headers out of the selection.
            Product item = mDataList.get(position);
            if (TextUtils.isEmpty(item.getName())) {
                return HEADER_TYPE;
            } else {
                return ITEM_TYPE;
            }
        }
    }
}
