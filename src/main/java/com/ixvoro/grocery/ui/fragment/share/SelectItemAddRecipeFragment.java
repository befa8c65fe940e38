/*
 * Lets the user tick products and add them as ingredients to a recipe book picked in a spinner, or
 * create a recipe book first when none exists. onCreate loads every recipe book into mAllList, and
 * setupSpinner copies their names in the same order, so addItemToList can map the spinner position
 * straight back to a RecipeBook. setProducts must be called before the view is created, because
 * initRecyclerView hands that list to the checkable adapter. After a successful add, the
 * recipe-book marker is stored in preferences and the main app is launched by explicit component.
 */
package com.ixvoro.grocery.ui.fragment.share;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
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
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.InportDataAdapter;
import com.ixvoro.grocery.view.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class SelectItemAddRecipeFragment extends Fragment {

    public static final String TAG = SelectItemAddShoppingFragment.class.getSimpleName();
    public Toolbar mToolbar;
    public Button mButtonAdd;

    public View mRootView;
    public RecyclerView mRecyclerView;
    public InportDataAdapter mAdapter;

    public Spinner mSpinnerList;
    public RecipeBookService mRecipeBookService;
    /**
     * Recipe books in spinner order: index i here is spinner item i, so any insert must be
     * followed by setupSpinner to keep the two aligned.
     */
    public ArrayList<RecipeBook> mAllList;
    /**
     * Products offered for selection; set through setProducts before onCreateView, because the
     * adapter takes this reference when the view is built.
     */
    public ArrayList<Product> products;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecipeBookService = new RecipeBookService(getContext());
        mAllList = mRecipeBookService.getAllRecipe();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_select_item_add, container, false);
        // Views are looked up before the listeners are attached, because setOnListener
        // dereferences the toolbar and button found here.
        initViews();
        setOnListener();
        initRecyclerView();
        hideSoftKeyBoard();
        onBackPressed();
        return mRootView;
    }

    private void initViews() {
        mToolbar = mRootView.findViewById(R.id.toolbar);
        mToolbar.setTitle(getString(R.string.share_til_toolbar_add_recipe));
        mButtonAdd = mRootView.findViewById(R.id.btn_add);
        mButtonAdd.setText(getString(R.string.abc_add));
        mSpinnerList = mRootView.findViewById(R.id.spinner);
        // The spinner is filled from the list loaded in onCreate, so onCreate must have run before
        // the view is built.
        setupSpinner();
    }

    private void setOnListener() {
        // The navigation icon starts MainActivity and finishes the hosting activity instead of
        // popping a back stack.
        mToolbar.setNavigationOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MainActivity.class));
            requireActivity().finish();
        });
        mButtonAdd.setOnClickListener(v -> {
            // With no recipe book to target, the add button creates one instead; once that
            // succeeds mAllList is non-empty, so the next tap adds the items.
            if (mAllList.size() != 0) {
                addItemToList();
            } else {
                showDialogCreateRecipe();
            }
        });
    }

    /**
     * Adds the checked products to the recipe book selected in the spinner; when nothing is
     * checked, nothing is written and a no-data dialog is shown instead.
     */
    private void addItemToList() {
        ArrayList<Product> dataChecked = mAdapter.getDataChecked();
        if (dataChecked.size() == 0) {
            DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_clipboard_no_data));
        } else {
            int position = mSpinnerList.getSelectedItemPosition();
            // The position indexes mAllList directly because setupSpinner built the names from it
            // in order; for example, a book just created sits at index 0 and is spinner item 0.
            RecipeBook recipeBook = mAllList.get(position);
            mRecipeBookService.addIngredients(dataChecked, recipeBook);
            DialogUtils.showDialog(requireContext(), getString(R.string.dialog_msg_add_item_success),
                    (dialog, which) -> {
                        // Stores the recipe-book marker under the last-active-fragment key before
                        // launching the main activity.
                        new PrefManager(requireContext()).putString("LAST_FRAGMENT_ACTIVE", "RECIPE_BOOK_ACITVE");
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(new ComponentName("com.ixvoro.grocery.list", "com.ixvoro.grocery.activity.MainActivity"));
                        startActivity(intent);
                    }, false);
        }
    }

    /**
     * Asks for a name and a note, then builds a RecipeBook with a random UUID id and the current
     * time, persists it and puts it first in the spinner.
     */
    private void showDialogCreateRecipe() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_recipe_book, null);
        EditText edtName = view.findViewById(R.id.edit_name);
        EditText edtNote = view.findViewById(R.id.edit_note);

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(view);
        builder.setPositiveButton(getString(R.string.abc_add_items), (dialog, which) -> {
            String name = edtName.getText().toString().trim();
            String note = edtNote.getText().toString().trim();
            // The name is trimmed first, so input of only spaces counts as empty and only shows an
            // error toast; the dialog is dismissed in both branches.
            if (TextUtils.isEmpty(name)) {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_error), Toast.LENGTH_SHORT).show();
            } else {
                RecipeBook recipe = new RecipeBook();
                recipe.setName(name);
                recipe.setCreated(new Date());
                recipe.setNote(note);
                recipe.setId(UUID.randomUUID().toString());
                mRecipeBookService.create(recipe);
                // Inserted at index 0, so the new book becomes spinner item 0 once setupSpinner
                // rebuilds the adapter from mAllList.
                mAllList.add(0, recipe);
                setupSpinner();
            }
            dialog.dismiss();
        }).setNegativeButton(getString(R.string.abc_cancel), (dialogInterface, i) -> dialogInterface.dismiss());

        AlertDialog dialog = builder.create();  // creating an AlertDialog with the builder
        dialog.show();
        // Button colours are set after show(), since an AlertDialog's buttons are only available
        // once it has been shown.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(requireContext().getResources().getColor(R.color.btn_negative));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(requireContext().getResources().getColor(R.color.colorAccent));
    }

    private void initRecyclerView() {
        mRecyclerView = mRootView.findViewById(R.id.recycler_view);
        // Keeps up to 40 scrolled-off rows in the view cache, so they come back without being
        // rebound.
        mRecyclerView.setItemViewCacheSize(40);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mAdapter = new InportDataAdapter(getContext(), products);
        // The adapter is attached one millisecond later on the main thread, not during
        // onCreateView itself.
        mRecyclerView.postDelayed(() -> mRecyclerView.setAdapter(mAdapter), 1L);
    }

    private void hideSoftKeyBoard() {
        // The keyboard is hidden only when the activity currently has a focused view whose window
        // token can be passed on.
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    private void onBackPressed() {
        // The root view must be focusable and hold focus, because an OnKeyListener only receives
        // keys while its view has focus.
        mRootView.setFocusableInTouchMode(true);
        mRootView.requestFocus();
        mRootView.setOnKeyListener((v, keyCode, event) -> {
            // Back is consumed on key-down only and finishes the whole activity; any other key
            // returns false and keeps its normal handling.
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
     * Rebuilds the spinner adapter from mAllList on every call; an empty list gives an empty
     * spinner.
     */
    public final void setupSpinner() {
        ArrayList<String> names = new ArrayList<>();
        for (RecipeBook s : mAllList) {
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
