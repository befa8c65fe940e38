/*
 * The categories are loaded once, when the view is created, and handed with the context to
 * ManageCategoryAdapter, which handles renaming and deletion. Adding goes through a text dialog
 * whose listener asks CategoryService whether the name is free. Only then is a category created,
 * appended to mData and announced to the adapter at the last index. The keyboard is hidden each
 * time the screen opens.
 */
package com.ixvoro.grocery.ui.fragment.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.utils.AppUtils;
import com.ixvoro.grocery.view.adapter.ManageCategoryAdapter;
import com.ixvoro.grocery.view.dialog.DialogEditText;

import java.util.ArrayList;

/**
 * Lists the stored categories by name. Rows are renamed and deleted through ManageCategoryAdapter;
 * the add icon creates a category unless one of that name already exists. Back opens Settings.
 */
public class ManageCategoryFragment extends Fragment {
    public static final String TAG = "ManageCategoryFragment";

    public View mRootView;
    public ImageView mImageBack, mImageAdd;
    public RecyclerView mRecyclerView;
    public ManageCategoryAdapter mAdapter;
    public ArrayList<Category> mData;
    public CategoryService mCategoryService;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_manage_category, container, false);
        // The service is built here with requireContext, so it exists only once the view has been
        // created.
        mCategoryService = new CategoryService(requireContext());

        mImageBack = mRootView.findViewById(R.id.category_manage_back);
        mImageAdd = mRootView.findViewById(R.id.category_manage_add);
        mRecyclerView = mRootView.findViewById(R.id.category_manage_recycler_view);

        // Read once per view creation; later changes reach the list only through this fragment's
        // own appends.
        mData = mCategoryService.getAllCategory();
        mAdapter = new ManageCategoryAdapter(getContext(), mData);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(mAdapter);

        mImageBack.setOnClickListener(v -> AppUtils.activeFragment(new SettingsFragment(), requireActivity()));
        mImageAdd.setOnClickListener(v -> showDialogAddCategory());

        AppUtils.hideSoftKeyBoard(requireActivity());
        return mRootView;
    }

    /**
     * Asks for a name; a new one is created and appended to the list, a taken one only shows a
     * toast.
     */
    public void showDialogAddCategory() {
        DialogEditText dialogEditText = new DialogEditText(getContext());
        // The dialog opens with an empty name field.
        dialogEditText.onCreate(getString(R.string.dialog_msg_create_category), getString(R.string.abc_create), "");
        dialogEditText.setListener((dialog, name) -> {
            // Example: for a new name in a list of 4, the created category becomes item 4 and is
            // announced at that index; a taken name changes nothing and only shows the toast.
            if (mCategoryService.isNotExist(name)) {
                mData.add(mCategoryService.createCategory(name));
                mAdapter.notifyItemInserted(mData.size() - 1);
            } else {
                Toast.makeText(getContext(), getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
            }
        });
    }
}
