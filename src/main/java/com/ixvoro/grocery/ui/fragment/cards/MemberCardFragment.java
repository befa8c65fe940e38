/*
 * Shows the saved member cards in a vertical list and offers add, sort and drawer actions.
 * onCreate loads the cards once from MemberCardService, checks a navigation item and records this
 * screen in PrefManager. onCreateView then binds views, builds the adapter over that same list,
 * wires the clicks and takes over the back key. The sort icons store the chosen order under
 * "member_card_sort_by" and ask the adapter to refresh. The add icon either opens the add-card
 * screen or shows an upgrade dialog, depending on how many cards are loaded.
 */
package com.ixvoro.grocery.ui.fragment.cards;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.MemberCard;
import com.ixvoro.grocery.service.MemberCardService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.MemberCardAdapter;

import java.util.ArrayList;

public class MemberCardFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = MemberCardFragment.class.getSimpleName();
    public View mRootView;
    public RecyclerView mRecyclerView;
    public MemberCardService mMemberCardService;
    public ArrayList<MemberCard> mDataList;
    public ImageView mOpenDrawer, mImageAddNewCard, mImgDecor, mImageSortAToZ, mImageSortZToA;
    public MemberCardAdapter mAdapter;
    public PrefManager mPrefManager;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPrefManager = new PrefManager(getContext());
        mMemberCardService = new MemberCardService(getContext());
        // The list is read only here, so the sizes checked in initViews, initRecyclerView and
        // onClick all refer to this snapshot, and the adapter is handed this same list object.
        mDataList = mMemberCardService.getAllCards();
        // Marks the navigation menu item at index 3 as checked while this screen is active.
        MainActivity.mNavigationView.getMenu().getItem(3).setChecked(true);
        mPrefManager.putString("LAST_FRAGMENT_ACTIVE", "MEMBER_CARD_ACTIVE");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_member_card, container, false);
        // initViews must run first because initRecyclerView and setOnListener use the view fields
        // it assigns.
        initViews();
        initRecyclerView();
        setOnListener();
        onBackPressed();
        hideSoftKeyBoard();
        return mRootView;
    }

    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void initRecyclerView() {
        // With no cards, for example a size of 0, the decor image is shown; with one or more cards
        // it is removed from layout.
        if (mDataList.size() == 0) {
            mImgDecor.setVisibility(View.VISIBLE);
        } else {
            mImgDecor.setVisibility(View.GONE);
        }
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new MemberCardAdapter(getActivity(), getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void onBackPressed() {
        // The root view must be focusable and hold focus, or its key listener never receives the
        // back key.
        mRootView.setFocusableInTouchMode(true);
        mRootView.requestFocus();
        mRootView.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The key-down event is consumed without acting so that one press runs the drawer
                // or finish logic only once, on release.
                if (event.getAction() != KeyEvent.ACTION_UP) return true;
                // Back first closes an open drawer; only when the drawer is already closed does it
                // finish the activity.
                if ((MainActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START))) {
                    MainActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    requireActivity().finish();
                }
                return true;
            }
            return false;
        });
    }

    @Override
    public void onClick(View v) {
        Handler handler = new Handler();
        switch (v.getId()) {
            case R.id.image_open_drawer:
                MainActivity.mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.image_add_new_card:
                // Below two cards the add screen opens; for example, with 1 card it opens, and
                // with 2 or more the upgrade dialog is shown instead.
                if (mDataList.size() < 2) {
                    AppUtils.activeFragment(new AddMemberCardFragment(), requireActivity());
                    return;
                }
                AppUtils.showDialogNeedUpgradePro(requireActivity(), requireContext(), getString(R.string.msg_upgrade_pro_create_card_warning));
                break;
            case R.id.image_sort_a_to_z:
                // Tapping the visible A-to-Z icon stores the opposite order and swaps the icons,
                // so the icon on screen always matches the stored value.
                mPrefManager.putString("member_card_sort_by", "sort_z_to_a");
                mImageSortAToZ.setVisibility(View.GONE);
                mImageSortZToA.setVisibility(View.VISIBLE);
                mAdapter.customNotifyDataChanged();
                break;
            case R.id.image_sort_z_to_a:
                mPrefManager.putString("member_card_sort_by", "sort_a_to_z");
                mImageSortAToZ.setVisibility(View.VISIBLE);
                mImageSortZToA.setVisibility(View.GONE);
                mAdapter.customNotifyDataChanged();
                break;
            default:
                break;
        }
    }

    private void initViews() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        mOpenDrawer = mRootView.findViewById(R.id.image_open_drawer);
        mImageAddNewCard = mRootView.findViewById(R.id.image_add_new_card);
        mImgDecor = mRootView.findViewById(R.id.img_decor);
        mImageSortAToZ = mRootView.findViewById(R.id.image_sort_a_to_z);
        mImageSortZToA = mRootView.findViewById(R.id.image_sort_z_to_a);

        // When nothing is stored, the order defaults to "sort_a_to_z"; any other stored value
        // shows the Z-to-A icon.
        String sortBy = mPrefManager.getString("member_card_sort_by", "sort_a_to_z");
        if (sortBy.equals("sort_a_to_z")) {
            mImageSortAToZ.setVisibility(View.VISIBLE);
            mImageSortZToA.setVisibility(View.GONE);
        } else {
            mImageSortAToZ.setVisibility(View.GONE);
            mImageSortZToA.setVisibility(View.VISIBLE);
        }

        LinearLayout layoutMsg = mRootView.findViewById(R.id.layout_msg);
        // The message bar appears only when at least one card exists; tapping it calls
        // redirectStoreBigBagPro.
        if (mDataList.size() < 1) {
            layoutMsg.setVisibility(View.GONE);
        } else {
            layoutMsg.setVisibility(View.VISIBLE);
            layoutMsg.setOnClickListener(v -> AppUtils.redirectStoreBigBagPro(requireActivity()));
        }
    }

    private void setOnListener() {
        mOpenDrawer.setOnClickListener(this);
        mImageAddNewCard.setOnClickListener(this);
        mImageSortAToZ.setOnClickListener(this);
        mImageSortZToA.setOnClickListener(this);
    }
}
