/*
 * Lets the user tick shared products and add them to a shopping list picked in a spinner, offering
 * to create a list first when none exists. onCreate loads every shopping list, setupSpinner shows
 * their names, and addItemToList passes the selected name, not a position, to the service.
 * setProducts must be called before the view is created, because initRecyclerView gives that list
 * to the checkable adapter. After a successful add, the main app is launched by explicit
 * component.
 */
package com.ixvoro.grocery.ui.fragment.share;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.view.adapter.InportDataAdapter;
import com.ixvoro.grocery.view.dialog.DialogEditText;
import com.ixvoro.grocery.view.dialog.DialogUtils;

import java.util.ArrayList;

public class SelectItemAddShoppingFragment extends Fragment {

    public static final String TAG = "SelectItemAddShoppingFragment";
    public Toolbar mToolbar;
    public Button mButtonAdd;

    public View mRootView;
    public RecyclerView mRecyclerView;
    public InportDataAdapter mAdapter;

    public Spinner mSpinnerList;
    public ShoppingListService mShoppingListService;
    /**
     * Shopping lists loaded in onCreate; initViews calls setupSpinner, which reads this list, so
     * it must be loaded first.
     */
    public ArrayList<ShoppingList> mAllList;
    /**
     * Products offered for selection; must be set through setProducts before onCreateView, because
     * the adapter takes this reference there.
     */
    public ArrayList<Product> products;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mShoppingListService = new ShoppingListService(getContext());
        mAllList = mShoppingListService.getAllList();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_select_item_add, container, false);
        initViews();
        setOnListener();
        // The recycler view is set up after the listeners, but mAdapter is created before any
        // click can reach addItemToList.
        initRecyclerView();
        hideSoftKeyBoard();
        onBackPressed();
        return mRootView;
    }

    private void initViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mButtonAdd = mRootView.findViewById(R.id.btn_add);
        mButtonAdd.setText(getString(R.string.abc_add));
        mSpinnerList = mRootView.findViewById(R.id.spinner);
        setupSpinner();
    }

    private void setOnListener() {
        mToolbar.setNavigationOnClickListener(v -> {
            // The navigation icon starts MainActivity and finishes the hosting activity.
            startActivity(new Intent(getActivity(), MainActivity.class));
            requireActivity().finish();
        });
        mButtonAdd.setOnClickListener(v -> {
            // An empty mAllList turns the add button into a create-list prompt; once a list
            // exists, later taps add the checked items.
            if (mAllList.size() != 0) {
                addItemToList();
            } else {
                showDialogCreateList();
            }
        });
    }

    /**
     * Adds the checked products to the spinner's selected list; with none checked, only the
     * no-data dialog appears and nothing is stored.
     */
    private void addItemToList() {
        ArrayList<Product> dataChecked = mAdapter.getDataChecked();
        if (dataChecked.size() == 0) {
            DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_clipboard_no_data));
        } else {
            // The spinner holds list names, so the selected item's text names the target list; the
            // service receives that name, not the spinner position.
            String name = mSpinnerList.getSelectedItem().toString();
            mShoppingListService.addProductShared(name, dataChecked);
            DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_add_item_success),
                    (dialog, which) -> {
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName("com.ixvoro.grocery.list", "com.ixvoro.grocery.activity.MainActivity"));
                        startActivity(intent);
                    }, false);
        }
    }

    /**
     * Prompts for a list name; checkBeforeUpdateList decides whether it is accepted, and a
     * rejected name shows the duplicate-name toast without changing mAllList.
     */
    private void showDialogCreateList() {
        DialogEditText dialogEditText = new DialogEditText(getContext());
        dialogEditText.onCreate(getString(R.string.dialog_ms_create_list), getString(R.string.abc_create), "");
        dialogEditText.setListener((dialog, text) -> {
            if (mShoppingListService.checkBeforeUpdateList(text)) {
                ShoppingList newData = mShoppingListService.createShoppingList(text);
                // The new list goes to the front of mAllList, and the spinner adapter is rebuilt
                // from it so names and order stay in step.
                mAllList.add(0, newData);
                setupSpinner();
            } else {
                hideSoftKeyBoard();
                Toast.makeText(getContext(), getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        // Keeps up to 40 scrolled-off rows cached, so they return without rebinding.
        mRecyclerView.setItemViewCacheSize(40);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new InportDataAdapter(getContext(), products);
        // The adapter is attached one millisecond later on the main thread rather than inside
        // onCreateView.
        mRecyclerView.postDelayed(() -> mRecyclerView.setAdapter(mAdapter), 1L);
    }

    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void onBackPressed() {
        // The root view must hold focus for its OnKeyListener to receive the Back key.
        mRootView.setFocusableInTouchMode(true);
        mRootView.requestFocus();
        mRootView.setOnKeyListener((v, keyCode, event) -> {
            // Back on key-down finishes the activity and is consumed; other keys return false.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    requireActivity().finish();
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * Rebuilds the spinner from mAllList on every call, in list order; an empty list gives an
     * empty spinner.
     */
    private void setupSpinner() {
        ArrayList<String> names = new ArrayList<>();
        for (ShoppingList s : mAllList) {
            names.add(s.getName());
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), R.layout.spinner_select_list_to_add_item, names);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_layout);
        mSpinnerList.setAdapter(arrayAdapter);
    }

    public ArrayList<Product> getProducts() {
        return products;
    }

    public void setProducts(ArrayList<Product> products) {
        this.products = products;
    }
}
