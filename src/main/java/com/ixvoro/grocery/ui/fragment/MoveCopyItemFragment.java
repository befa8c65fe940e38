/*
 * Lets the user pick another shopping list and move or copy the ticked rows to it. The caller
 * supplies the rows with setData and the return screen with setFragmentLastActive before the view
 * is built, because onCreateView hands mData to the adapter and setupSpinner reads it.
 * setupSpinner fills mTargetLists and the spinner's names together, so a spinner position is an
 * index into mTargetLists. Move and copy run through ShoppingListService, and the screen then
 * returns to where it came from.
 */
package com.ixvoro.grocery.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.InportDataAdapter;
import com.ixvoro.grocery.view.dialog.DialogEditText;
import com.ixvoro.grocery.view.dialog.DialogUtils;

import java.util.ArrayList;

import org.apache.commons.lang3.StringUtils;

/**
 * Moves or copies the ticked items of a list to another shopping list chosen in the spinner (a
 * new list can be made there within the free limit). The target list becomes the active one and
 * opens in edit mode.
 */
public class MoveCopyItemFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "MoveCopyItemFragment";
    /**
     * Shared by reference with InportDataAdapter, which reports the ticked rows from it.
     */
    public ArrayList<Product> mData = new ArrayList<>();
    public String mFragmentLastActive;
    public ShoppingListService mListService;
    /**
     * Kept in the same order as the spinner's entries, so the selected position indexes straight
     * into it.
     */
    public ArrayList<ShoppingList> mTargetLists = new ArrayList<>();
    public Spinner mSpinner;
    public InportDataAdapter mAdapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_move_copy_products, container, false);
        mListService = new ShoppingListService(getContext());
        mSpinner = view.findViewById(R.id.spinner);
        setupSpinner();

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mAdapter = new InportDataAdapter(getContext(), mData);
        recyclerView.setAdapter(mAdapter);

        view.findViewById(R.id.image_back_screen).setOnClickListener(this);
        view.findViewById(R.id.image_create_new_list).setOnClickListener(this);
        view.findViewById(R.id.button_move).setOnClickListener(this);
        view.findViewById(R.id.button_copy).setOnClickListener(this);
        return view;
    }

    /**
     * Every list but the one the items are on.
     */
    private void setupSpinner() {
        // The source list is taken from the first row with a non-empty id. If no row has one,
        // sourceId stays empty and only a list whose id equals "" is left out.
        String sourceId = "";
        for (Product product : mData) {
            if (StringUtils.isNotEmpty(product.getId())) {
                sourceId = product.getShoppingList().getId();
                break;
            }
        }
        // Cleared before refilling because setupSpinner runs again after a list is created;
        // otherwise stale entries would shift every index.
        mTargetLists.clear();
        ArrayList<String> names = new ArrayList<>();
        for (ShoppingList list : mListService.getAllList()) {
            if (!TextUtils.equals(list.getId(), sourceId)) {
                mTargetLists.add(list);
                names.add(list.getName());
            }
        }
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(requireContext(), R.layout.spinner_select_list, names);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item_layout);
        mSpinner.setAdapter(arrayAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back_screen:
                backToLastScreen();
                break;
            case R.id.image_create_new_list:
                showDialogCreateList();
                break;
            case R.id.button_move:
            case R.id.button_copy:
                ArrayList<Product> dataChecked = mAdapter.getDataChecked();
                // The target check comes first, so with no other list the create dialog opens even
                // when nothing is ticked.
                if (mTargetLists.size() == 0) {
                    // With no other list, one is made first.
                    showDialogCreateList();
                } else if (dataChecked.size() == 0) {
                    DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_clipboard_no_data));
                } else {
                    // Valid only while mTargetLists and the spinner come from the same
                    // setupSpinner call.
                    ShoppingList target = mTargetLists.get(mSpinner.getSelectedItemPosition());
                    if (v.getId() == R.id.button_move) {
                        mListService.moveItems(target, dataChecked);
                    } else {
                        mListService.copyItems(target, dataChecked);
                    }
                    backToLastScreen();
                }
                break;
        }
    }

    /**
     * A new list is allowed only while fewer than 2 exist; past that the upgrade prompt shows.
     */
    private void showDialogCreateList() {
        // For example, with 2 lists already the upgrade prompt shows and no dialog opens; with 1
        // list the name dialog opens.
        if (mListService.countList() >= 2) {
            AppUtils.showDialogNeedUpgradePro(requireActivity(), requireContext(), getString(R.string.msg_upgrade_pro_create_list_warning));
            return;
        }
        DialogEditText dialogEditText = new DialogEditText(getContext());
        dialogEditText.onCreate(getString(R.string.dialog_ms_create_list), getString(R.string.abc_create), "");
        dialogEditText.setListener((dialog, text) -> {
            // A false result is treated as a duplicate name: the keyboard is hidden, a toast
            // shows, and nothing is created.
            if (mListService.checkBeforeUpdateList(text)) {
                ShoppingList created = mListService.createShoppingList(text);
                // The spinner is rebuilt so the new list appears, then it is found by id and
                // selected, since its position is not known in advance.
                setupSpinner();
                for (int i = 0; i < mTargetLists.size(); i++) {
                    if (TextUtils.equals(mTargetLists.get(i).getId(), created.getId())) {
                        mSpinner.setSelection(i);
                    }
                }
            } else {
                AppUtils.hideSoftKeyBoard(requireActivity());
                Toast.makeText(getContext(), getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
            }
        });
    }

    private void backToLastScreen() {
        // From the active shopping screen a fresh ShoppingEditFragment is opened; from anywhere
        // else the back stack is popped.
        if (TextUtils.equals(mFragmentLastActive, AppUtils.FRAGMENT_SHOPPING_ACTIVE)) {
            AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity());
        } else {
            requireActivity().getSupportFragmentManager().popBackStack();
        }
    }

    /**
     * The rows of the list: category headers (empty name) and items, without the footer row.
     */
    public void setData(ArrayList<Product> data) {
        // The list is stored, not copied. Setting it after onCreateView would leave the adapter
        // and spinner on the old list.
        this.mData = data;
    }

    /**
     * The screen that Back and the move/copy return to, e.g. "SHOPPING_ACTIVE".
     */
    public void setFragmentLastActive(String fragmentLastActive) {
        this.mFragmentLastActive = fragmentLastActive;
    }
}
