/*
 * Shows one recipe's products below two placeholder rows and offers several actions. The user can
 * add the checked products to a chosen shopping list, create a shopping list, edit or delete the
 * recipe, or open its source URL. The recipe comes either from the one-argument constructor or,
 * after the fragment is recreated through the empty constructor, from looking up the "RECIPE_ID"
 * argument in RecipeBookService. onActivityCreated creates both services and resolves the recipe.
 * It then finds the views, sets listeners, builds the adapter and hides the keyboard; the listener
 * and list steps depend on the views found first. The spinner lists shopping list names and is
 * rebuilt whenever a new list is created.
 */
package com.ixvoro.grocery.ui.fragment.recipes;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Product;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.model.entity.ShoppingList;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.service.ShoppingListService;
import com.ixvoro.grocery.ui.fragment.shoppings.ShoppingEditFragment;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.DetailRecipeAdapter;
import com.ixvoro.grocery.view.dialog.DialogEditText;

import java.util.ArrayList;

public class DetailRecipeBookFragment extends Fragment implements View.OnClickListener {

    public static final String TAG = "DetailRecipeBookFragment";
    public RecipeBookService mRecipeBookService;
    public ShoppingListService mShoppingListService;
    public RecyclerView mRecyclerView;
    public DetailRecipeAdapter mAdapter;
    public ImageView mImageBackScreen;
    public Button mButtonAddToList;
    /**
     * Being static, this field holds the bottom layout from whichever instance last ran initViews,
     * and that instance hides it.
     */
    public static ConstraintLayout mLayoutBottom;
    public Handler handler = new Handler();
    public RecipeBook mRecipeBook;
    public Spinner mSpinner;
    public ImageView mImageMenu;

    /**
     * The framework uses this empty constructor when it recreates the fragment. mRecipeBook then
     * starts null and is loaded from the arguments.
     */
    public DetailRecipeBookFragment() {
    }

    /** The recipe's id goes in the arguments too, so a recreated screen can read it again. */
    public DetailRecipeBookFragment(RecipeBook recipeBook) {
        mRecipeBook = recipeBook;
        Bundle bundle = new Bundle();
        bundle.putString("RECIPE_ID", recipeBook.getId());
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_detail_recipe, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecipeBookService = new RecipeBookService(getContext());
        mShoppingListService = new ShoppingListService(getContext());
        // Only when no recipe came from the constructor. requireArguments throws if no arguments
        // were ever set.
        if (mRecipeBook == null) {
            mRecipeBook = mRecipeBookService.getByRecipeID(requireArguments().getString("RECIPE_ID"));
        }
        initViews();
        setOnListener();
        initRecyclerView();
        hideSoftKeyBoard();
    }

    @SuppressWarnings("ConstantConditions")
    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    view.getWindowToken(), 0);
        }
    }

    private void initRecyclerView() {
        // Keeps up to 40 off-screen row views, so they are not rebound while scrolling.
        mRecyclerView.setItemViewCacheSize(40);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        ArrayList<Product> datas = mRecipeBookService.getProducts(mRecipeBook);
        // Two empty Products are inserted at indexes 0 and 1, which shifts the real products down
        // by two. For example, a recipe with 3 products gives the adapter 5 rows.
        datas.add(0, new Product());
        datas.add(1, new Product());
        mAdapter = new DetailRecipeAdapter(getActivity(), getContext(), datas, mRecipeBook);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_create_new_list:
                v.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.click_effect));
                DialogEditText dialog = new DialogEditText(getContext());
                dialog.onCreate(getString(R.string.dialog_ms_create_list), getString(R.string.abc_create), "");
                // On success, buildViewSpinner runs again so the new list's name appears as a
                // choice.
                dialog.setListener((listName, text) -> {
                    if (mShoppingListService.checkBeforeUpdateList(text)) {
                        mShoppingListService.createShoppingList(text);
                        buildViewSpinner();
                    } else {
                        //Toast
                        hideSoftKeyBoard();
                        Toast.makeText(getContext(), getResources().getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
                    }
                });
                break;
            case R.id.image_back_screen:
                handler.postDelayed(() -> {
                    // Navigation is skipped if, during the 350 ms delay, the fragment was removed
                    // or its state was saved.
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(new RecipeBookFragment(), requireActivity());
                }, 350);
                break;

            case R.id.image_edit:
                handler.postDelayed(() -> {
                    // The editor receives the recipe through a setter, not through arguments.
                    EditRecipeBooklFragment fragment = new EditRecipeBooklFragment();
                    fragment.setRecipeBook(mRecipeBook);
                    if (isAdded() && !isStateSaved()) AppUtils.activeFragment(fragment, requireActivity());
                }, 350);
                break;

            case R.id.image_menu:
                PopupMenu popup = new PopupMenu(v.getContext(), mImageMenu);
                popup.inflate(R.menu.recipe_book_detail);
                // The menu item at index 1 is shown only when the recipe has a non-empty source
                // URL.
                popup.getMenu().getItem(1).setVisible(!TextUtils.isEmpty(mRecipeBook.getSrcurl()));
                popup.setOnMenuItemClickListener(item -> {
                    if (item.getItemId() == R.id.action_delete) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
                        builder.setMessage(getString(R.string.dialog_msg_confirm_delete));
                        builder.setPositiveButton(getString(R.string.abc_delete), (dialog2, which) -> {
                            // The recipe is deleted first, then the recipe book screen replaces
                            // this one.
                            mRecipeBookService.deleteRecipe(mRecipeBook);
                            AppUtils.activeFragment(new RecipeBookFragment(), requireActivity());
                        });
                        builder.setNegativeButton(getString(R.string.abc_cancel), (dialog2, which) -> dialog2.dismiss());
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        return true;
                    } else if (item.getItemId() == R.id.action_view_src) {
                        // Opens the recipe's source URL with an ACTION_VIEW intent.
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mRecipeBook.getSrcurl()));
                        startActivity(browserIntent);
                        return true;
                    }
                    // Returning false leaves any other menu item unhandled here.
                    return false;
                });
                popup.show();
                break;

            case R.id.btn_add:
                // The list name and the checked products are captured at the click. The Done
                // handler uses these values even if the screen changes afterwards. With no list
                // to pick, the active list is used, which getListActive creates when none exists.
                String listName = mSpinner.getSelectedItem() != null ? mSpinner.getSelectedItem().toString()
                        : mShoppingListService.getListActive().getName();
                // When nothing is checked, only an information dialog appears and nothing is
                // added.
                ArrayList<Product> datas = mAdapter.getDataChecked();
                if (datas.size() == 0) {
                    //No item checked
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setMessage(getResources().getString(R.string.msg_no_item_selected));
                    builder.setNeutralButton("OK", null);
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                } else {
                    //Add item to list
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage(getResources().getString(R.string.dialog_msg_add_item_success));
                    builder.setPositiveButton(getResources().getString(R.string.abc_done), (dialogInterface, which) -> {
                        // Runs only when Done is pressed. The dialog has no other button, so
                        // closing it any other way adds nothing.
                        mRecipeBookService.recipeToShopping(datas, listName);
                        AppUtils.activeFragment(new ShoppingEditFragment(), requireActivity());
                    });
                    AlertDialog alertDialog = builder.create();
                    alertDialog.show();
                }
                break;
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void initViews() {
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        mButtonAddToList = getView().findViewById(R.id.btn_add);
        // The button label is set in code, which overrides whatever the layout gives it.
        mButtonAddToList.setText(getString(R.string.abc_add));
        mImageBackScreen = getView().findViewById(R.id.image_back_screen);
        mImageMenu = getView().findViewById(R.id.image_menu);
        mSpinner = getView().findViewById(R.id.spinner);
        // Needs mShoppingListService, which onActivityCreated creates before it calls initViews.
        buildViewSpinner();
        mLayoutBottom = getView().findViewById(R.id.layout_bottom);
        mLayoutBottom.setVisibility(View.GONE);
    }

    @SuppressWarnings("ConstantConditions")
    public final void buildViewSpinner() {
        ArrayList<ShoppingList> shoppingLists = mShoppingListService.getAllList();
        ArrayList<String> shoppingNames = new ArrayList<>();
        for (ShoppingList item : shoppingLists) {
            if (item.isActive()) {
                // Active lists are inserted at index 0, so one appears first and the spinner
                // starts on it. For example, A (inactive), B (active), C gives B, A, C. If several
                // lists are active, the last one found ends up first.
                shoppingNames.add(0, item.getName());
            } else {
                shoppingNames.add(item.getName());
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(requireActivity(), R.layout.spinner_select_list_to_add_item, shoppingNames);
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_layout);
        mSpinner.setAdapter(adapter);
    }

    private void setOnListener() {
        mImageBackScreen.setOnClickListener(this);
        mButtonAddToList.setOnClickListener(this);
        mImageMenu.setOnClickListener(this);
        // image_edit has no field, so its listener is attached by looking the view up directly.
        getView().findViewById(R.id.image_edit).setOnClickListener(this);
    }
}
