/*
 * Shows every pantry list and lets the user go back to the inventory screen or open a dialog that
 * creates a new list. onActivityCreated first reads a PantryList from the "PANTRY_LIST" argument.
 * Only when one is present does it load all lists from PantryListService, find the views, attach
 * click listeners and build the adapter, in that order, because the later steps use what the
 * earlier ones set up. Without that argument it shows a warning dialog and every field stays null.
 * After a list is created, the adapter is given a freshly loaded list from the service.
 */
package com.ixvoro.grocery.ui.fragment.inventories;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.PantryList;
import com.ixvoro.grocery.service.PantryListService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.ManagePantryListAdapter;
import com.ixvoro.grocery.view.dialog.DialogEditText;

import java.io.Serializable;
import java.util.ArrayList;

public class ManagePantryList extends Fragment implements View.OnClickListener {

    /**
     * The list passed in by the caller; it is handed to the adapter and put back under
     * "PANTRY_LIST" when returning to InventoryListFragment.
     */
    public PantryList mPantryList;
    public PantryListService mPantryListService;
    public ManagePantryListAdapter mAdapter;
    public ArrayList<PantryList> mDataList;
    public RecyclerView mRecyclerView;
    public ImageView mBack;
    public ImageView mAdd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_pantry_list, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        Serializable serializable = null;
        if (bundle != null)
            serializable = bundle.getSerializable("PANTRY_LIST");
        // instanceof is also false for null, so a missing bundle or a missing key both end in the
        // warning branch.
        if (serializable instanceof PantryList) {
            mPantryList = (PantryList) serializable;
            mPantryListService = new PantryListService(getContext());
            // Must run before initViews, which uses the size of this list to choose whether the
            // message layout is visible.
            mDataList = mPantryListService.getAllList();
            initViews();
            setOnListener();
            initRecyclerView();

            hideSoftKeyBoard();
        } else
            AppUtils.showDialogDisplayFragmentWarning(requireActivity(), requireContext());
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mBack = getView().findViewById(R.id.image_back_screen);
        mAdd = getView().findViewById(R.id.image_add_new_list);
        LinearLayout layoutMes = requireView().findViewById(R.id.layout_msg);
        // With no lists the message layout is hidden. With one or more lists it is shown, and a
        // tap on it calls AppUtils.redirectStoreBigBagPro.
        if (mDataList.size() < 1)
            layoutMes.setVisibility(View.GONE);
        else {
            layoutMes.setVisibility(View.VISIBLE);
            layoutMes.setOnClickListener(v -> {
                AppUtils.redirectStoreBigBagPro(requireActivity());
            });
        }
    }

    private void setOnListener() {
        mBack.setOnClickListener(this);
        mAdd.setOnClickListener(this);
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new ManagePantryListAdapter(getActivity(), getContext(), mPantryList, mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @SuppressWarnings("ConstantConditions")
    private void hideSoftKeyBoard() {
        // The keyboard is hidden only when some view in the activity has focus, because the window
        // token is taken from that view.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager
                    = (InputMethodManager) requireActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    @Override
    public void onClick(View v) {
        // Each click makes a new Handler on the click thread. The back action is posted 350 ms
        // later, so the click animation starts before the fragment is replaced.
        Handler handler = new Handler();
        switch (v.getId()) {
            case R.id.image_back_screen:
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                handler.postDelayed(() -> {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PANTRY_LIST", mPantryList);
                    InventoryListFragment fragment = new InventoryListFragment();
                    fragment.setArguments(bundle);
                    AppUtils.activeFragment(fragment, requireActivity());
                }, 350);
                break;


            case R.id.image_add_new_list:
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                // The check uses mDataList as it was loaded in onActivityCreated. When it is empty
                // the create dialog opens; otherwise the upgrade dialog shows the pantry warning
                // text.
                if (mDataList.size() < 1) {
                    showDialogCreateList();
                } else {
                    AppUtils.showDialogNeedUpgradePro(requireActivity(), requireContext(), getString(R.string.msg_upgrade_pro_create_pantry_warning));
                }
                break;
            default:
                break;
        }
    }

    public final void showDialogCreateList() {
        DialogEditText dialog = new DialogEditText(getContext());
        dialog.onCreate(getString(R.string.dialog_ms_create_list), getString(R.string.abc_create), "");
        dialog.setListener((listName, text) -> {
            // If the service accepts the name, the list is created. If not, the keyboard is hidden
            // and the duplicate-name toast is shown.
            if (mPantryListService.checkBeforeUpdateList(text)) {
                mPantryListService.createPantryList(text);

                // Reloads every list from the service so the new one appears, then
                // notifyDataSetChanged redraws all rows.
                ArrayList<PantryList> allList = mPantryListService.getAllList();
                mAdapter.setmData(allList);
                mAdapter.notifyDataSetChanged();
            } else {
                //Toast
                hideSoftKeyBoard();
                Toast.makeText(getContext(), getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
            }
        });
    }
}
