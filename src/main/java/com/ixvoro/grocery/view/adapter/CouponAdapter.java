/*
 * Shows coupons in a RecyclerView, where entries with an empty name act as category headers and
 * all others as coupon rows. getItemViewType picks the row type from the name, onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder passes the holder to the header or item
 * binder. Coupon rows grey out expired coupons, decode a stored image, and show an optional note
 * and a need-paper icon. Tapping a row stores the coupon id in preferences under coupon_click and,
 * after a short delay, replaces the activity's container with a detail fragment that Back can
 * leave.
 */
package com.ixvoro.grocery.view.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.ui.fragment.coupons.CouponDetailFragment;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class CouponAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type ids; any view type other than HEADER_TYPE is inflated as a coupon row.
     */
    public static final int ITEM_TYPE = 1;
    public static final int HEADER_TYPE = 2;

    /**
     * Holds headers and coupons mixed in display order, so adapter positions index this list
     * directly.
     */
    public ArrayList<Coupon> mData;
    public Context mContext;
    public FragmentActivity mActivity;
    public CouponService mCouponService;

    public CouponAdapter(FragmentActivity activity, Context mContext, ArrayList<Coupon> mData) {
        this.mData = mData;
        this.mContext = mContext;
        mActivity = activity;
        mCouponService = new CouponService(mContext);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != HEADER_TYPE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false);
            return new ItemHolder(view);
        } else {
            View headerLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_coupon, parent, false);
            return new HeaderHolder(headerLayoutView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemHolder) {
            onBindItemViewHolder((ItemHolder) holder, position);
        } else if (holder instanceof HeaderHolder) {
            onBindHeaderViewHolder((HeaderHolder) holder, position);
        }
    }

    public final void onBindHeaderViewHolder(@NonNull HeaderHolder holder, int position) {
        // The header entry's category id is looked up again through CategoryService, and the
        // looked-up category's name becomes the header text.
        Coupon coupon = mData.get(position);
        CategoryService categoryService = new CategoryService(mContext);
        Category category = categoryService.getCategoryByID(coupon.getCategory().getId());
        holder.headerText.setText(category.getName());
    }

    public final void onBindItemViewHolder(@NonNull ItemHolder holder, int position) {
        Coupon coupon = mData.get(position);

        // Both colour branches set colours on every bind because holders are reused; without the
        // else branch, an expired coupon's grey would stay on a later active coupon. The layout's
        // own colours are saved in ItemHolder for this reset.
        if (mCouponService.isExpired(coupon)) {
            holder.itemName.setTextColor(mContext.getResources().getColor(R.color.colorLightGray));
            holder.itemNote.setTextColor(mContext.getResources().getColor(R.color.colorLightGray));
        } else {
            holder.itemName.setTextColor(holder.itemNameColors);
            holder.itemNote.setTextColor(holder.itemNoteColors);
        }
        if (StringUtils.isNotEmpty(coupon.getName())) {
            holder.itemName.setText(coupon.getName());
        } else {
            holder.itemName.setText("Name of coupon");
        }

        if (coupon.getImage() != null) {
            byte[] imageByte = coupon.getImage();
            // The stored bytes are decoded again on every bind; setting null in the else branch
            // clears a picture left by a reused row.
            Bitmap myBitmap = BitmapFactory.decodeByteArray(imageByte, 0, imageByte.length);
            holder.itemThumb.setImageBitmap(myBitmap);
        } else {
            holder.itemThumb.setImageBitmap(null);
        }

        String couponNote = mCouponService.getNoteForCoupon(coupon);
        if (StringUtils.isEmpty(couponNote)) {
            // GONE rather than INVISIBLE, so an empty note takes up no space in the row.
            holder.itemNote.setVisibility(View.GONE);
        } else {
            holder.itemNote.setVisibility(View.VISIBLE);
            holder.itemNote.setText(couponNote);
        }

        if (coupon.isNeedPaper()) {
            holder.itemImageNeedPaper.setVisibility(View.VISIBLE);
        } else {
            holder.itemImageNeedPaper.setVisibility(View.GONE);
        }

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Handler() posts to the current thread's looper, so the detail screen opens 350
                // ms after the tap. The coupon id is written to preferences under coupon_click
                // just before the fragment is created, and no arguments are passed to the
                // fragment.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new PrefManager(mContext).putString("coupon_click", coupon.getId());
                        activeFragment(new CouponDetailFragment());
                    }
                }, 350);
            }
        });

        holder.itemImageNeedPaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, mContext.getText(R.string.coupon_lbl_need_papper), Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Replaces whatever is in R.id.container and adds the transaction to the back stack, so Back
     * returns to this list.
     */
    private void activeFragment(Fragment fragment) {
        FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list has no rows to type. Otherwise an empty or null name marks a category
        // header: for example, one category with two coupons appears as header, coupon, coupon.
        if (mData.size() == 0) {
            return super.getItemViewType(position);
        } else if (StringUtils.isEmpty(mData.get(position).getName())) {
            return HEADER_TYPE;
        } else {
            return ITEM_TYPE;
        }
    }

    public class HeaderHolder extends RecyclerView.ViewHolder {
        public TextView headerText;

        public HeaderHolder(@NonNull View headerLayoutView) {
            super(headerLayoutView);
            // Caches the header's text view so binding avoids a lookup.
            headerText = headerLayoutView.findViewById(R.id.text_header);
        }
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView itemThumb;
        public ImageView itemImageNeedPaper;
        public ConstraintLayout itemLayout;
        public TextView itemName;
        public TextView itemNote;
        public ColorStateList itemNameColors;
        public ColorStateList itemNoteColors;

        public ItemHolder(@NonNull View view) {
            super(view);
            itemThumb = view.findViewById(R.id.image_photo);
            itemName = view.findViewById(R.id.text_name);
            itemNote = view.findViewById(R.id.text_note);
            itemImageNeedPaper = view.findViewById(R.id.image_need_paper);
            itemLayout = view.findViewById(R.id.layout_item);
            // The colours read when the holder is created are the layout defaults, and non-expired
            // rows restore them on bind.
            itemNameColors = itemName.getTextColors();
            itemNoteColors = itemNote.getTextColors();
        }
    }
}
