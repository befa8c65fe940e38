/*
 * Shows a flat list of products in which entries with an empty name act as category headers and
 * the rest are selectable product rows. The constructor preselects every named product into
 * mDataChecked, and tapping a row, its checkbox or its ellipsized note toggles that product in or
 * out of the set. The checkbox state is driven by that set, while strike-through and greyed text
 * come from the product's own isChecked flag. getDataChecked exposes the live selection to whoever
 * performs the import.
 */
package com.ixvoro.grocery.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.database.DefinitionSchema;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.holder.HeaderListProductHolder;
import com.ixvoro.grocery.view.adapter.holder.ItemProductHolder;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class InportDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DefinitionSchema {

    public static final String TAG = "InportDataAdapter";

    public final ArrayList<Product> mData = new ArrayList<>();
    /**
     * Selected products; starts with every non-header entry, so all products begin selected.
     * contains and remove compare with Product.equals, so two equal products in mData share one
     * selection state.
     */
    public final ArrayList<Product> mDataChecked = new ArrayList<>();
    public final Context mContext;
    public final ProductService mProductService;
    /**
     * Default colors of the name text, taken from an inflated item holder so unchecked rows can
     * restore them after a checked row was greyed; item rows are always created before they are
     * bound, so it is set before use.
     */
    private ColorStateList mNameTextColors;

    public static final int ITEM_TYPE = 1;
    public static final int HEADER_TYPE = 2;

    public InportDataAdapter(Context context, ArrayList<Product> products) {
        this.mContext = context;
        this.mProductService = new ProductService(context);
        // mData is a separate list from the caller's, so later changes to the caller's list do not
        // reach the adapter.
        this.mData.addAll(products);
        for (Product product : products) {
            if (StringUtils.isNotEmpty(product.getName())) {
                mDataChecked.add(product);
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType: an empty product name gives HEADER_TYPE, anything
        // else ITEM_TYPE.
        if (viewType == ITEM_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_product, parent, false);
            ItemProductHolder itemHolder = new ItemProductHolder(view);
            mNameTextColors = itemHolder.txtName.getTextColors();
            return itemHolder;
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_list_product, parent, false);
            return new HeaderListProductHolder(view);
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

    /**
     * A header entry is a product whose category supplies the label, so such entries need a
     * non-null category.
     */
    private void onBindHeaderViewHolder(HeaderListProductHolder holder, int position) {
        Product prod = mData.get(position);
        Category cat = prod.getCategory();
        holder.headerName.setText(cat.getName());
    }

    private void onBindItemViewHolder(ItemProductHolder holder, int position) {
        Product prod = mData.get(position);

        // set text name
        String productContent = mProductService.getProductContent(prod);
        holder.txtName.setText(productContent);

        // set text note
        String productDescription = mProductService.getProductDescription(prod);
        if (StringUtils.isNotEmpty(productDescription)) {
            holder.txtNote.setVisibility(View.VISIBLE);
            if (productDescription.contains("\n")) {
                String textNote = productDescription.substring(0, productDescription.indexOf("\n")) + " [\u2026]";
                holder.txtNote.setText(textNote);
            } else {
                holder.txtNote.setText(productDescription);
            }
        } else {
            holder.txtNote.setVisibility(View.GONE);
        }

        // strike through the name: for marking item is bought
        if (prod.isChecked()) {
            // Holders are recycled, so the strike-through flag is set or cleared on every bind
            // instead of being left from a previous product.
            holder.txtName.setPaintFlags(holder.txtName.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtName.setTextColor(mContext.getResources().getColor(R.color.color_text_no_active));
        } else {
            holder.txtName.setPaintFlags(holder.txtName.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtName.setTextColor(mNameTextColors);
        }

        // set checked/unchecked for CheckBox
        if (mDataChecked.contains(prod)) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        String txtQtyUnit = mProductService.getTxtQtyUnit(prod);
        if (StringUtils.isNotEmpty(txtQtyUnit)) {
            // Only applied when a quantity/unit text exists; it is passed with a leading ellipsis.
            AppUtils.customEllipsizeName(holder.txtName, "\u2026" + txtQtyUnit);
        }

        // ellipsized note: its click toggles the item's selection
        if (StringUtils.isNotEmpty(productDescription)) {
            // The callback toggles selection the same way as the row and checkbox listeners, but
            // after a 350 ms delay.
            AppUtils.customEllipsizeNote(mContext, holder.txtNote, productDescription, () -> {
                new Handler().postDelayed(() -> {
                    if (mDataChecked.contains(prod)) {
                        mDataChecked.remove(prod);
                        holder.checkBox.setChecked(false);
                    } else {
                        mDataChecked.add(prod);
                        holder.checkBox.setChecked(true);
                    }
                }, 350L);
            });
        }

        holder.itemLayout.setOnClickListener(v -> {
            if (mDataChecked.contains(prod)) {
                mDataChecked.remove(prod);
                holder.checkBox.setChecked(false);
            } else {
                mDataChecked.add(prod);
                holder.checkBox.setChecked(true);
            }
        });

        // A tap on the checkbox flips it itself first; the listener then sets it explicitly, so
        // its final state always matches membership in mDataChecked.
        holder.checkBox.setOnClickListener(v -> {
            if (mDataChecked.contains(prod)) {
                mDataChecked.remove(prod);
                holder.checkBox.setChecked(false);
            } else {
                mDataChecked.add(prod);
                holder.checkBox.setChecked(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (StringUtils.isEmpty(mData.get(position).getName())) {
            return HEADER_TYPE;
        }
        return ITEM_TYPE;
    }

    /**
     * Returns the adapter's own list, not a copy, so changes by the caller alter what the rows
     * show.
     */
    public ArrayList<Product> getDataChecked() {
        return mDataChecked;
    }
}
