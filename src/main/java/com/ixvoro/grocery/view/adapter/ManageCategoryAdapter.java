/*
 * Lists categories with edit and delete buttons and keeps the list and storage in step. Delete
 * asks for confirmation, then marks the category deleted through CategoryService and removes its
 * row. Edit opens a text dialog prefilled with the current name and renames only when
 * CategoryService reports the new name as not existing; otherwise a toast reports the duplicate
 * and the dialog stays open. mData is the caller's own list, so removals are visible to the
 * caller.
 */
package com.ixvoro.grocery.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.Category;
import com.ixvoro.grocery.service.CategoryService;
import com.ixvoro.grocery.view.adapter.holder.ItemCategoryHolder;
import com.ixvoro.grocery.view.dialog.DialogEditText;
import com.ixvoro.grocery.view.dialog.DialogPosNavButton;

import java.util.ArrayList;

public class ManageCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final String TAG = "ManageCategoryAdapter";
    public Context mContext;
    public ArrayList<Category> mData;
    public CategoryService mCategoryService;


    public ManageCategoryAdapter(Context context, ArrayList<Category> datas) {
        this.mContext = context;
        this.mData = datas;
        mCategoryService = new CategoryService(context);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_category, parent, false);
        return new ItemCategoryHolder(view);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemCategoryHolder itemHolder = (ItemCategoryHolder) holder;
        final Category category = mData.get(position);
        // The move handle of the shared category layout is not used in this list.
        itemHolder.mMoveCategory.setVisibility(View.GONE);

        String categoryName = category.getName();
        itemHolder.myTextView.setText(categoryName);
        itemHolder.mDeleteCategory.setOnClickListener(v -> {
            DialogPosNavButton dialog = new DialogPosNavButton(mContext);
            dialog.onCreate(mContext.getString(R.string.dialog_msg_confirm_delete),
                    mContext.getString(R.string.abc_delete),
                    mContext.getString(R.string.abc_cancel));
            dialog.setListener((dialog1, which) -> {
                // The position is read when the user confirms, not captured at bind time, because
                // earlier removals shift rows: after deleting row 0, the row bound at 2 now sits
                // at 1.
                int position1 = itemHolder.getAdapterPosition();
                mCategoryService.markDeleted(category);
                mData.remove(position1);
                // notifyItemRemoved renumbers later rows without rebinding them, which is why the
                // listener reads the current position.
                notifyItemRemoved(position1);
            });
        });
        itemHolder.mEditCategory.setOnClickListener(v -> {
            DialogEditText dialogEdit = new DialogEditText(mContext);
            dialogEdit.onCreate(mContext.getString(R.string.dialog_msg_create_category),
                    mContext.getString(R.string.abc_save), category.getName());
            dialogEdit.setListener((dialog, inputText) -> {
                // Renaming to a name that already exists is rejected; the dialog is dismissed only
                // after a successful update.
                if (mCategoryService.isNotExist(inputText)) {
                    category.setName(inputText);
                    mCategoryService.update(category);
                    dialog.dismiss();
                    // All rows are redrawn so the renamed category shows its new text.
                    notifyDataSetChanged();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.toast_duplicate_name), Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }
}
