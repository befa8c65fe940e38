/*
 * Lists member cards with their name and an optional picture thumbnail. Tapping a card, after a
 * 350 ms delay, stores its id in PrefManager under "member_card_click" and then replaces the
 * container with a new MemberCardDetailFragment on the back stack. customNotifyDataChanged reloads
 * all cards from MemberCardService into the same list and redraws every row. mData is the caller's
 * list itself, so that reload also changes the caller's list.
 */
package com.ixvoro.grocery.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.ui.fragment.cards.MemberCardDetailFragment;
import com.ixvoro.grocery.utils.common.PrefManager;

import java.util.ArrayList;

public class MemberCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public FragmentActivity mActivity;
    public Context mContext;
    public ArrayList<MemberCard> mData;

    public MemberCardAdapter(FragmentActivity activity, Context context, ArrayList<MemberCard> mData) {
        // The list is kept by reference, not copied.
        this.mData = mData;
        this.mContext = context;
        this.mActivity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member_card, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder itemHolder = (ItemHolder) holder;
        final MemberCard memberCard = mData.get(position);
        itemHolder.itemName.setText(memberCard.getName());

        // The thumbnail is decoded from stored bytes on each bind and cleared when no bytes exist.
        // If the bytes cannot be decoded, decodeByteArray yields null, which clears the image.
        if (memberCard.getPictureFont() != null) {
            byte[] logo = memberCard.getPictureFont();
            itemHolder.itemThumb.setImageBitmap(BitmapFactory.decodeByteArray(logo, 0, logo.length));
        } else {
            itemHolder.itemThumb.setImageDrawable(null);
        }

        itemHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The 350 ms delay runs the preference write and fragment switch after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // set CurrentCardId to prefManager
                        PrefManager prefManager = new PrefManager(mContext);
                        // The card id is saved before the detail fragment is created and
                        // committed.
                        prefManager.putString("member_card_click", memberCard.getId());
                        activeFragment(new MemberCardDetailFragment());
                    }
                }, 350L);
            }
        });
    }

    /**
     * Replaces whatever is in R.id.container and records the transaction on the back stack, so
     * Back returns to the card list.
     */
    private void activeFragment(Fragment fragment) {
        FragmentManager fm = mActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Clears and refills mData in place instead of assigning a new list, so the caller's reference
     * stays in step with the adapter.
     */
    public void customNotifyDataChanged() {
        ArrayList<MemberCard> memberCardArrayList = new MemberCardService(mContext).getAllCards();
        mData.clear();
        mData.addAll(memberCardArrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the thumbnail, name and clickable layout views of item_member_card.
     */
    public class ItemHolder extends RecyclerView.ViewHolder {
        public ImageView itemThumb;
        public TextView itemName;
        public ConstraintLayout itemLayout;

        public ItemHolder(View itemView) {
            super(itemView);
            itemThumb = itemView.findViewById(R.id.image_thumb);
            itemName = itemView.findViewById(R.id.text_name);
            itemLayout = itemView.findViewById(R.id.layout_item);
        }
    }
}
