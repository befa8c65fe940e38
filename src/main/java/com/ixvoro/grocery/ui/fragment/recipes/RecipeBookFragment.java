/*
 * Lists all recipe books and lets the user add one through a dialog while fewer than five exist,
 * otherwise showing an upgrade prompt. onActivityCreated checks the third drawer item, records
 * this screen under LAST_FRAGMENT_ACTIVE and loads mDataList, and only then builds the views,
 * because initViews and initRecyclerView both read its size. It also takes over the back key: the
 * first press closes an open drawer, otherwise it finishes the activity.
 */
package com.ixvoro.grocery.ui.fragment.recipes;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.activity.MainActivity;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.utils.common.PrefManager;
import com.ixvoro.grocery.view.adapter.RecipeBookAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class RecipeBookFragment extends Fragment implements View.OnClickListener {
    public static final String TAG = RecipeBookFragment.class.getSimpleName();
    public RecyclerView mRecyclerView;
    public ImageView mOpenDrawer, mImageAdd, mImgDecor;
    /**
     * Its size drives the empty decor image, the upgrade message and the five-book limit.
     */
    public ArrayList<RecipeBook> mDataList;
    public RecipeBookAdapter mAdapter;
    public RecipeBookService mRecipeBookService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recipe_book, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mRecipeBookService = new RecipeBookService(getContext());
        PrefManager prefManager = new PrefManager(getContext());
        MainActivity.mNavigationView.getMenu().getItem(2).setChecked(true);
        prefManager.putString("LAST_FRAGMENT_ACTIVE", "RECIPE_BOOK_ACITVE");
        // Must be loaded before initViews, which reads its size.
        mDataList = mRecipeBookService.getAllRecipe();
        initViews();
        initRecyclerView();
        setOnListener();
        onBackPressed();
        hideSoftKeyBoard();
    }

    private void hideSoftKeyBoard() {
        View view = requireActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                //After loading data, keyboard is showed automatically. Following the statement, keyboard is hide.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    private void initRecyclerView() {
        // The decor image appears only when there are no books, and creating one hides it again.
        if (mDataList.size() == 0) {
            mImgDecor.setVisibility(View.VISIBLE);
        } else {
            mImgDecor.setVisibility(View.GONE);
        }
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemViewCacheSize(40);
        LinearLayoutManager mLayoutRecyclerView = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(mLayoutRecyclerView);
        mAdapter = new RecipeBookAdapter(getActivity(), getContext(), mDataList);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.open_drawer_recipe) {
            MainActivity.mDrawerLayout.openDrawer(GravityCompat.START);
        } else if (id == R.id.recipe_book_add) {
            // At most five recipe books without the pro version
            if (mDataList.size() < 5) {
                showDialogCreateRecipe();
            } else {
                AppUtils.showDialogNeedUpgradePro(requireActivity(), requireContext(), getString(R.string.msg_upgrade_pro_create_recipe_warning));

            }
        }
    }

    public final void showDialogCreateRecipe() {
        View v = LayoutInflater.from(getContext()).inflate(R.layout.dialog_create_recipe_book, null);
        EditText txtName = v.findViewById(R.id.edit_name);
        EditText txtNote = v.findViewById(R.id.edit_note);

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
        mBuilder.setView(v);
        // An empty name only shows a toast, so nothing is created; the dialog is dismissed either
        // way.
        mBuilder.setPositiveButton(getString(R.string.abc_add_items), (dialog, which) -> {
            String recipeName = txtName.getText().toString().trim();
            String recipeNote = txtNote.getText().toString().trim();
            if (TextUtils.isEmpty(recipeName)) {
                Toast.makeText(getContext(), getString(R.string.dialog_msg_error), Toast.LENGTH_SHORT).show();
            } else {
                RecipeBook recipeBook = new RecipeBook();
                recipeBook.setName(recipeName);
                recipeBook.setCreated(new Date());
                recipeBook.setNote(recipeNote);
                // A random UUID gives each book a unique id; the edit screen later stores this id
                // in its arguments.
                recipeBook.setId(UUID.randomUUID().toString());
                mRecipeBookService.create(recipeBook);
                // The list is updated in place through the adapter, without reloading the
                // fragment.
                mAdapter.addItemToList();
                mImgDecor.setVisibility(View.GONE);
            }
            dialog.dismiss();
        });
        mBuilder.setNegativeButton(getString(R.string.abc_cancel), (dialog, id) -> dialog.dismiss());
        AlertDialog dialog = mBuilder.create();
        dialog.show();
        // getButton returns the buttons only after show(), so colouring has to follow it.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(requireContext().getResources().getColor(R.color.btn_negative));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(requireContext().getResources().getColor(R.color.colorAccent));
    }

    private void initViews() {
        mRecyclerView = requireView().findViewById(R.id.recycler_view_recipe_book);
        mOpenDrawer = requireView().findViewById(R.id.open_drawer_recipe);
        mImageAdd = requireView().findViewById(R.id.recipe_book_add);
        mImgDecor = requireView().findViewById(R.id.img_decor);

        LinearLayout layoutMsg = requireView().findViewById(R.id.layout_msg);

        // Uses the same threshold as onClick: the message shows only once five or more books
        // exist, and tapping it opens the store page.
        if (mDataList.size() < 5) {
            layoutMsg.setVisibility(View.GONE);
        } else {
            layoutMsg.setVisibility(View.VISIBLE);
            layoutMsg.setOnClickListener(v -> AppUtils.redirectStoreBigBagPro(requireActivity()));
        }
    }

    private void setOnListener() {
        mOpenDrawer.setOnClickListener(this);
        mImageAdd.setOnClickListener(this);
    }

    private void onBackPressed() {
        // The root view must be focusable and focused for its key listener to receive the back
        // key.
        requireView().setFocusableInTouchMode(true);
        requireView().requestFocus();
        requireView().setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                // ACTION_DOWN is consumed without acting, so one press acts only once, on
                // ACTION_UP.
                if (event.getAction() != KeyEvent.ACTION_UP) return true;
                if (MainActivity.mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    MainActivity.mDrawerLayout.closeDrawer(GravityCompat.START);
                } else {
                    // With the drawer closed, back finishes the activity and does not pop the
                    // fragment back stack.
                    requireActivity().finish();
                }
                return true;
            }
            // Other keys are not consumed and pass on to default handling.
            return false;
        });
    }
}
