/*
 * Shows a two-tab pager, with all items and pantry items, for re-adding products to the shopping
 * list passed in the arguments under "SHOPPING_LIST". onActivityCreated reads that list and locks
 * the drawer. It then calls setupViews to find the views and build the tabs and adapter, and
 * setOnListener afterwards, because the listeners need those views. The inner adapter builds each
 * page fresh with the list; the first page also gets an optional search query copied from this
 * fragment's arguments. Toolbar, tab, pager and product-list fields are static, so they are
 * reached through the class, and getIndexItemInList searches the list stored by setProducts.
 */
package com.ixvoro.grocery.ui.fragment.shoppings.re_add_item;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

public class ReAddItemsFragment extends Fragment {

    public static final String TAG = ReAddItemsFragment.class.getSimpleName();

    public ReAddItemsAdapter mAdapter;
    /**
     * These view references are static, so they are reachable without an instance; each setupViews
     * call overwrites them with the latest views.
     */
    public static Toolbar mToolbar, mToolbarSearch;
    public static EditText mEditSearch;
    public static TabLayout mTabLayout;
    public static ViewPager mViewPager;
    /**
     * Assigned only through setProducts and read by getIndexItemInList.
     */
    public static ArrayList<Product> mProductsList;

    public ShoppingList mShoppingList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_re_add_items, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = this.getArguments();
        // getSerializable yields null for a missing key, and instanceof is false for null, so a
        // missing or wrongly typed argument goes to the warning branch.
        Object obj = bundle != null ? bundle.getSerializable("SHOPPING_LIST") : null;
        if (obj instanceof ShoppingList) {
            mShoppingList = (ShoppingList) obj;
            // The drawer stays locked closed while this screen is shown; the toolbar's navigation
            // click unlocks it again before leaving.
            MainActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            setupViews();
            setOnListener();
        } else {
            // Without a shopping list, no views are set up and no listeners are wired; only the
            // warning dialog appears.
            AppUtils.showDialogDisplayFragmentWarning(requireActivity(), requireContext());
        }
    }

    private void setupViews() {

        mToolbar = requireView().findViewById(R.id.toolbar);

        // Search Layout
        mToolbarSearch = requireView().findViewById(R.id.toolbar_search);
        // The search toolbar starts hidden, and the page-change listener hides it again whenever a
        // page other than the first is selected.
        mToolbarSearch.setVisibility(View.GONE);
        mEditSearch = requireView().findViewById(R.id.edit_search);

        mTabLayout = requireView().findViewById(R.id.tab_layout);
        mViewPager = requireView().findViewById(R.id.view_pager);

        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.shopping_re_add_til_tab_all)));
        mTabLayout.addTab(mTabLayout.newTab().setText(getString(R.string.shopping_re_add_til_tab_pantry)));

        // The page count is read after both tabs are added, so the pager gets 2 pages. With this
        // behavior flag, only the visible page is resumed.
        mAdapter = new ReAddItemsAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, mTabLayout.getTabCount());
        mViewPager.setAdapter(mAdapter);
    }

    private void setOnListener() {

        // Unlocks the drawer first, then waits 350 ms before switching screens; the isAdded and
        // isStateSaved check skips the switch if the fragment was detached or its state saved
        // during the delay.
        mToolbar.setNavigationOnClickListener(v -> {
            MainActivity.mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            (new Handler()).postDelayed(() -> {
                if (isAdded() && !isStateSaved()) AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity());
            }, 350);
        });

        // Keeps the tab indicator in step with swipes; the second listener below handles the
        // toolbar menu.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The first page shows the first two toolbar menu items; any other page hides them
                // and brings back the main toolbar in place of the search one. This needs the
                // toolbar menu to hold at least two items.
                if (position == 0) {
                    mToolbar.getMenu().getItem(0).setVisible(true);
                    mToolbar.getMenu().getItem(1).setVisible(true);
                } else {
                    mToolbar.setVisibility(View.VISIBLE);
                    mToolbarSearch.setVisibility(View.GONE);
                    mToolbar.getMenu().getItem(0).setVisible(false);
                    mToolbar.getMenu().getItem(1).setVisible(false);
                }
                // Because getItemPosition returns POSITION_NONE, this call makes the pager drop
                // and rebuild its pages, so getItem creates new page fragments on every page
                // change.
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab taps drive the pager, while the listener added above lets swipes drive the
                // tabs, so the two stay in sync both ways.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Creates the two page fragments. Because it is an inner class, it reads the enclosing
     * fragment's mShoppingList and arguments at the moment a page is built.
     */
    public class ReAddItemsAdapter extends FragmentPagerAdapter {

        public int totalTabs;

        public ReAddItemsAdapter(@NonNull FragmentManager fm, int behavior, int totalTabs) {
            super(fm, behavior);
            this.totalTabs = totalTabs;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // Each page gets its own new bundle holding the shopping list as it is when the page
            // is created.
            Bundle bundle = new Bundle();
            bundle.putSerializable("SHOPPING_LIST", mShoppingList);
            if (position == 0) {
                // getArguments here belongs to the enclosing fragment, so a "QUERY_SEARCH"
                // argument on this screen is passed on to the first page only. The cast on the
                // next line expects a String.
                Object obj = (getArguments() != null) ? getArguments().getSerializable("QUERY_SEARCH") : null;
                if (obj != null) {
                    bundle.putSerializable("QUERY_SEARCH", (String) obj);
                }

                Fragment fragment = new AllItemsFragment();
                fragment.setArguments(bundle);
                return fragment;
            } else {
                // Every position other than 0 gets the pantry page.
                Fragment fragment = new PantryItemsFragment();
                fragment.setArguments(bundle);
                return fragment;
            }
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Forces the pager to recreate its pages on notifyDataSetChanged
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Fixed at construction, so adding tabs later does not change the page count.
            return totalTabs;
        }
    }

    public void setProducts(ArrayList<Product> products) {
        mProductsList = products;
    }

    /**
     * Linear search by exact name using StringUtils.equals, which is null-safe, so a null name
     * matches a product whose name is null. For example, names ["Milk", "Eggs"] give 1 for "Eggs"
     * and -1 for "Bread". setProducts must have been called first, because iterating a null list
     * throws NullPointerException.
     */
    public static int getIndexItemInList(String name) {
        for (Product item : mProductsList) {
            if (StringUtils.equals(item.getName(), name)) {
                return mProductsList.indexOf(item);
            }
        }
        return -1;
    }

}
