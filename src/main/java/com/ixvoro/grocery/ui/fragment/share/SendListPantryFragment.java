/*
 * Lets the user pick products from a pantry list and send them as plain text through the system
 * share chooser. The PantryList arrives as a serialized "PANTRY_LIST" argument. The products shown
 * come from mData, which setData must fill before onActivityCreated hands it to the adapter.
 * Clicks on back, the menu and the send button all go to onClick. Back reopens
 * InventoryListFragment on the same pantry list, the menu checks or clears every row, and send
 * turns the checked rows into one message through ProductService.
 */
package com.ixvoro.grocery.ui.fragment.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.service.ProductService;
import com.ixvoro.grocery.ui.fragment.inventories.InventoryListFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.ShareSelectItemInventoryAdapter;

import java.util.ArrayList;

public class SendListPantryFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = "SendListPantryFragment";
    /**
     * Static, so one reference is shared by every instance of this fragment; onDestroyView clears
     * it only while it still points at this instance's button.
     */
    public static Button mButtonSendText;
    public ImageView mButtonBack;
    public ImageView mImageMenu;
    public RecyclerView mRecyclerView;
    public ShareSelectItemInventoryAdapter mAdapter;
    /**
     * The adapter is built over this list in initRecyclerView, so replacing it through setData
     * after that point does not change the list the adapter was given.
     */
    public ArrayList<Product> mData = new ArrayList<>();
    public PantryList mPantryList;
    /**
     * Runs the delayed back navigation; its pending callbacks are dropped in onDestroyView.
     */
    public Handler handler = new Handler();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_share_inventory_select_item, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // Without a PantryList argument, no views are looked up and no listeners are set, so the
        // buttons do nothing.
        Object object = bundle != null ? bundle.getSerializable("PANTRY_LIST") : null;
        if (object instanceof PantryList) {
            mPantryList = (PantryList) object;
            initViews();
            initRecyclerView();
            setOnListener();
            hideSoftKeyBoard();
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels a back navigation still waiting out its 350 ms delay, so it cannot run against a
        // destroyed view.
        handler.removeCallbacksAndMessages(null);
        View root = getView();
        // The identity check leaves the static button alone when another instance has already put
        // its own button there.
        if (root != null && mButtonSendText != null
                && mButtonSendText == root.findViewById(R.id.button_send_text)) {
            mButtonSendText = null;
        }
        super.onDestroyView();
    }

    private void initViews() {
        mButtonBack = getView().findViewById(R.id.image_back_screen);
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mButtonSendText = getView().findViewById(R.id.button_send_text);
        mImageMenu = getView().findViewById(R.id.image_menu);
    }

    private void initRecyclerView() {
        // Keeps up to 40 rows that scrolled off screen, so they are not rebound when scrolled back
        // into view.
        mRecyclerView.setItemViewCacheSize(40);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new ShareSelectItemInventoryAdapter(getActivity(), getContext(), mData);
        mRecyclerView.setAdapter(mAdapter);
    }

    private void setOnListener() {
        mButtonBack.setOnClickListener(this);
        mButtonSendText.setOnClickListener(this);
        mImageMenu.setOnClickListener(this);
    }

    private void hideSoftKeyBoard() {
        // Acts only when some view in the activity holds focus, since the keyboard is hidden
        // through that view's window token.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_screen:
                // The switch happens 350 ms after the click, and the new bundle carries the same
                // PantryList so the inventory screen reopens on it.
                handler.postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PANTRY_LIST", mPantryList);
                    Fragment fragmentShoppingDetail = new InventoryListFragment();
                    fragmentShoppingDetail.setArguments(bundle);
                    // The delayed task may run after the fragment was detached or its state was
                    // saved; in either case the switch is skipped.
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(fragmentShoppingDetail, requireActivity());
                }, 350);
                break;
            case R.id.image_menu:
                PopupMenu popupMenu = new PopupMenu(v.getContext(), mImageMenu);
                popupMenu.inflate(R.menu.share_select_product);
                popupMenu.setOnMenuItemClickListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_select_all:
                            // Selecting all shows the send button, and clearing all hides it.
                            mAdapter.selectAll();
                            mButtonSendText.setVisibility(View.VISIBLE);
                            break;
                        case R.id.action_unselect_all:
                            mAdapter.unselectAll();
                            mButtonSendText.setVisibility(View.GONE);
                    }
                    return true;
                });
                popupMenu.show();
                break;
            case R.id.button_send_text:
                doShare();
                break;
        }
    }

    /**
     * Must be called before onActivityCreated for this list to reach the adapter; see mData.
     */
    public void setData(ArrayList<Product> data) {
        mData = data;
    }

    private void doShare() {
        ProductService service = new ProductService(getContext());
        ArrayList<Product> productList = mAdapter.getDataChecked();
        // A null message is answered with the no-item-selected toast; any other text is sent as
        // text/plain through an ACTION_SEND chooser.
        String msg = service.getDataShareVia(productList);
        if (msg == null) {
            Toast.makeText(getContext(), getString(R.string.msg_no_item_selected), Toast.LENGTH_LONG).show();
        } else {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
            sendIntent.setType("text/plain");
            startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.abc_send)));
        }
    }
}
