/*
 * Lets the user pick which inventory products to share, from a list where entries with an empty
 * name act as category headers. mDataChecked holds the selection and starts with every named
 * product. A tap on the row, a tap on the checkbox, or the note callback toggles one product in or
 * out of it. After each change, showHideButtonShare hides the send button in
 * SendListPantryFragment while the selection is empty and shows it otherwise. selectAll and
 * unselectAll rebuild the selection and rebind every row, and getDataChecked hands the selection
 * to the caller.
 */
package com.ixvoro.grocery.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ProductImage;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.ui.fragment.share.SendListPantryFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.ItemProductHolder;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ShareSelectItemInventoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DefinitionSchema {
    public static final String TAG = InportDataAdapter.class.getSimpleName();

    public static final int HEADER_TYPE = 2;
    public static final int ITEM_TYPE = 1;

    /**
     * Rows in display order, copied from the list passed in, with headers included.
     */
    public ArrayList<Product> mData = new ArrayList<>();
    /**
     * Selected products in the order they were added. Membership is tested with contains, so it
     * depends on Product's equals.
     */
    public ArrayList<Product> mDataChecked = new ArrayList<>();
    public FragmentActivity mActivity;
    public Context mContext;
    public ProductService mProductService;

    /**
     * Every named row starts selected, as selectAll does; header rows are not selected.
     */
    public ShareSelectItemInventoryAdapter(FragmentActivity activity, Context context, ArrayList<Product> data) {
        mContext = context;
        mActivity = activity;
        mProductService = new ProductService(context);
        mData.addAll(data);
        for (Product item : data) {
            if (!TextUtils.isEmpty(item.getName())) {
                mDataChecked.add(item);
            }
        }
        // The send button is a static field of SendListPantryFragment, so it must already be set
        // when this adapter is built.
        showHideButtonShare();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than ITEM_TYPE gets the header layout, including the default type
        // getItemViewType reports for an empty list.
        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            return new ItemProductHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_product, parent, false);
        return new HeaderListProductHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        try {
            if (holder instanceof ItemProductHolder) {
                onBindItemViewHolder((ItemProductHolder) holder, position);
            } else if (holder instanceof HeaderListProductHolder) {
                onBindHeaderViewHolder((HeaderListProductHolder) holder, position);

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void onBindHeaderViewHolder(HeaderListProductHolder holder, int position) {
        Product headerItem = mData.get(position);
        // A header row is a product with an empty name, so only its category name is shown.
        holder.headerName.setText(headerItem.getCategory().getName());
    }

    private void onBindItemViewHolder(final ItemProductHolder holder, int position) {
        final Product product = mData.get(position);

        String productName = mProductService.getProductContent(product);
        holder.txtName.setText(productName);

        String note = mProductService.getProductDescription(product);
        if (StringUtils.isNotEmpty(note)) {
            holder.txtNote.setVisibility(View.VISIBLE);
            // Only the first line of a multi-line note is shown, marked as cut, so "Milk\nlow fat"
            // becomes "Milk […]".
            if (note.contains("\n")) {
                String customStrNote = note.substring(0, note.indexOf("\n")) + " […]";
                holder.txtNote.setText(customStrNote);
            } else {
                holder.txtNote.setText(note);
            }
        } else {
            holder.txtNote.setVisibility(View.GONE);
        }

        // Hidden first because holders are recycled. It is shown again only when the product has
        // an image id and the loaded data is non-empty.
        holder.imgPicture.setVisibility(View.GONE);
        if (product.getProductImage() != null && StringUtils.isNotEmpty(product.getProductImage().getId())) {
            ProductImage productImage = mProductService.getPictureForProduct(product);
            if (productImage != null && productImage.getData() != null && productImage.getData().length != 0) {

                byte[] data = productImage.getData();
                holder.imgPicture.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                holder.imgPicture.setVisibility(View.VISIBLE);
                holder.imgPicture.setOnClickListener(v -> {
                    AppUtils.showPreviewImage(productImage, mContext, mActivity);
                });
            }
        }

        // The checkbox reflects membership in the selection, while the product's own checked flag
        // only controls the strikethrough below.
        if (mDataChecked.contains(product)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        if (product.isChecked()) {
            holder.txtName.setPaintFlags(holder.txtName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.txtName.setPaintFlags(holder.txtName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
        }

        final String qtyText = mProductService.getTxtQtyUnit(product);
        if (StringUtils.isNotEmpty(qtyText)) {
            AppUtils.customEllipsizeName(holder.txtName, "…" + qtyText);
        }

        if (StringUtils.isNotEmpty(note)) {
            // The callback given to customEllipsizeNote toggles the selection the same way a row
            // tap does, but 350 ms later.
            AppUtils.customEllipsizeNote(mContext, holder.txtNote, note, () -> {
                new Handler().postDelayed(() -> {
                    if (mDataChecked.contains(product)) {
                        mDataChecked.remove(product);
                        holder.checkBox.setChecked(false);
                    } else {
                        mDataChecked.add(product);
                        holder.checkBox.setChecked(true);
                    }
                    showHideButtonShare();
                }, 350);
            });
        }

        holder.itemLayout.setOnClickListener(v -> {
            // A row tap must set the checkbox explicitly so it matches the new selection.
            if (mDataChecked.contains(product)) {
                mDataChecked.remove(product);
                holder.checkBox.setChecked(false);
            } else {
                mDataChecked.add(product);
                holder.checkBox.setChecked(true);
            }
            showHideButtonShare();
        });

        // A click on the CheckBox already flips its checked state, so this listener only updates
        // the selection to match.
        holder.checkBox.setOnClickListener(v -> {
            if (mDataChecked.contains(product)) {
                mDataChecked.remove(product);
            } else {
                mDataChecked.add(product);
            }
            showHideButtonShare();
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has no row to read, so the base adapter's default type is returned.
        if (mData.size() == 0) {
            return super.getItemViewType(position);
        }
        Product object = mData.get(position);
        if (TextUtils.isEmpty(object.getName())) {
            return HEADER_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    /**
     * Returns the live selection list, not a copy, so changes made by the caller alter what this
     * adapter shows as selected.
     */
    public ArrayList<Product> getDataChecked() {
        return mDataChecked;
    }

    public void selectAll() {
        mDataChecked.clear();
        for (Product item : mData) {
            if (!TextUtils.isEmpty(item.getName())) {
                mDataChecked.add(item);
            }
        }
        // Every row is rebound so each checkbox matches the rebuilt selection.
        notifyDataSetChanged();
    }

    public void unselectAll() {
        mDataChecked.clear();
        notifyDataSetChanged();
    }

    private void showHideButtonShare() {
        if (mDataChecked.size() == 0) {
            SendListPantryFragment.mButtonSendText.setVisibility(View.GONE);
        } else {
            SendListPantryFragment.mButtonSendText.setVisibility(View.VISIBLE);
        }
    }

}
