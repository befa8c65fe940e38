/*
 * Shows the stored coupons in a vertical list, with a message when there are none, and lets the
 * user open the navigation drawer, open the add-coupon screen or pick a sort order. Once the host
 * activity exists, it records this screen in preferences, checks its navigation menu item, finds
 * its views, fills the list, wires clicks and the back key, and hides the keyboard. The sort
 * choice is saved under "coupon_sort_by" and read back for the dialog title; after a choice, a new
 * instance of this fragment replaces the current one and goes onto the back stack.
 */
package com.ixvoro.grocery.ui.fragment.coupons;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Coupon;
import com.ixvoro.grocery.service.CouponService;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.CouponAdapter;

import java.util.ArrayList;

/**
 * A simple {@link Fragment} subclass.
 */

public class CouponFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "CouponFragment";
    public RecyclerView mRecyclerView;
    public CouponService mCouponService;
    public ImageView mOpenDrawer;
    public ImageView mImageAddNewCoupon;
    public TextView mTextEmptyList;
    public ImageView mImageSort;
    public PrefManager mPrefManager;

    public CouponFragment() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_coupons, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both helpers are rebuilt from the current context each time the host activity is
        // created, so they never outlive this fragment's attachment.
        mCouponService = new CouponService(getContext());
        mPrefManager = new PrefManager(getContext());

        // Index 4 is the fifth menu item of the activity's shared navigation view; checking it
        // keeps the drawer highlight in step with this screen.
        MainActivity.mNavigationView.getMenu().getItem(4).setChecked(true);

        // Saved every time the screen is shown, so the stored value always names the most recently
        // opened screen that writes this key.
        mPrefManager.putString("LAST_FRAGMENT_ACTIVE", "COUPONS_ACTIVE");

        // initViews must run first, because the list, listener and back-key steps all use the view
        // fields it sets.
        initViews();
        initRecyclerView();
        setOnListener();
        onBackPressed();
        hideSoftKeyBoard();
    }

    private void hideSoftKeyBoard() {

        // Only a focused view supplies the window token that the input method needs; with nothing
        // focused there is no keyboard request to cancel.
        View view = getActivity().getCurrentFocus();

        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void initRecyclerView() {
        // The empty message is shown when the list has zero items, but the adapter is still
        // attached, so the list stays set up either way.
        ArrayList<Coupon> mStoreList = mCouponService.getCouponForList();

        if (mStoreList.size() == 0) {
            mTextEmptyList.setVisibility(View.VISIBLE);
        } else {
            mTextEmptyList.setVisibility(View.GONE);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        CouponAdapter couponAdapter = new CouponAdapter(getActivity(), getContext(), mStoreList);
        mRecyclerView.setAdapter(couponAdapter);
    }

    @Override
    public void onClick(View view) {

        // A new handler is made on each click and is used only by the add-coupon case below.
        Handler handler = new Handler();

        switch (view.getId()) {
            case R.id.image_open_drawer:
                MainActivity.mDrawerLayout.openDrawer(GravityCompat.START);
                break;
            case R.id.image_add_new_card:
                // The click handler returns at once, and the add screen opens 350 ms later, unless
                // the screen has been left or its state saved by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isAdded() && !isStateSaved()) activeFragment(new AddNewCouponFragment());
                    }
                }, 350);
                break;
            case R.id.image_sort:
                showDialogSelectSorting();
                break;
        }
    }

    private void initViews() {
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mOpenDrawer = getView().findViewById(R.id.image_open_drawer);
        mImageAddNewCoupon = getView().findViewById(R.id.image_add_new_card);
        mTextEmptyList = getView().findViewById(R.id.text_empty_list);
        mImageSort = getView().findViewById(R.id.image_sort);
    }

    private void setOnListener() {
        mOpenDrawer.setOnClickListener(this);
        mImageAddNewCoupon.setOnClickListener(this);
        mImageSort.setOnClickListener(this);
    }

    private void onBackPressed() {

        // The root view is made focusable and given focus so that its key listener receives the
        // back key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // The key-down event is consumed without acting, so one press of back acts only
                // once, on key-up.
                if (event.getAction() != KeyEvent.ACTION_UP) return true;
                if (MainActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.mDrawerLayout.closeDrawer(GravityCompat.START);

                } else {
                    // With the drawer closed, back finishes the whole activity instead of popping
                    // the fragment back stack.
                    requireActivity().finish();
                }

                return true;
            }
            return false;
        });
    }

    public final void showDialogSelectSorting() {

        String[] menus = {
                getString(R.string.action_sort_by_expire),
                getString(R.string.coupon_lbl_sort_by_name),
                getString(R.string.action_sort_by_category)};

        String alertTitle = getString(R.string.action_sorting);

        // With no stored value the expiry-date order is assumed, so the title then ends with the
        // first menu label.
        String key = mPrefManager.getString("coupon_sort_by", "sort_by_expired_date");
        if (key.equals("sort_by_expired_date")) {
            alertTitle = alertTitle + " (" + menus[0] + ")";
        } else if (key.equals("sort_by_name")) {
            alertTitle = alertTitle + " (" + menus[1] + ")";
        } else if (key.endsWith("sort_by_category")) {
            alertTitle = alertTitle + " (" + menus[2] + ")";
        }

        AlertDialog.Builder menuAlert = new AlertDialog.Builder(getActivity());
        menuAlert.setTitle(alertTitle);
        menuAlert.setItems(menus, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int position) {
                // Positions follow the order of the menus array: 0 is expiry, 1 is name, and any
                // other position is stored as category.
                if (position == 0) {
                    mPrefManager.putString("coupon_sort_by", "sort_by_expired_date");
                } else if (position == 1) {
                    mPrefManager.putString("coupon_sort_by", "sort_by_name");
                } else {
                    mPrefManager.putString("coupon_sort_by", "sort_by_category");
                }

                activeFragment(new CouponFragment()); // refresh for active sort by listener
            }
        });

        AlertDialog dialog = menuAlert.create();
        dialog.show();
    }

    /**
     * The given fragment replaces whatever fills the container, and the transaction goes onto the
     * back stack without a name; commit schedules the change rather than running it at once.
     */
    private void activeFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
