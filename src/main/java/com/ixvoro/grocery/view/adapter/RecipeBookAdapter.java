/*
 * Shows recipe books in a RecyclerView and opens a detail screen for the tapped one. Each row
 * shows the name, shows the note only when it is non-empty, and shows the stored image, decoded
 * from its bytes, only when present. A tap posts a task that, 350 ms later, swaps a
 * DetailRecipeBookFragment into the activity's container with a back-stack entry, so Back returns
 * to the list. addItemToList reloads every recipe from the service into the same list the caller
 * passed in.
 */
package com.ixvoro.grocery.view.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;
import com.ixvoro.grocery.model.entity.RecipeBook;
import com.ixvoro.grocery.service.RecipeBookService;
import com.ixvoro.grocery.ui.fragment.recipes.DetailRecipeBookFragment;
import com.ixvoro.grocery.view.adapter.holder.RecipeBookItemHolder;

import java.util.ArrayList;

public class RecipeBookAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final String TAG = "RecipeBookAdapter";
    /**
     * This is the list object the caller passed in, not a copy, so changes made here are visible
     * to the caller and the reverse.
     */
    public ArrayList<RecipeBook> mData;
    public RecipeBookService mRecipeBookService;
    public FragmentActivity mFragmentActivity;
    public Context mContext;
    public RecipeBookAdapter(FragmentActivity fragmentActivity, Context context, ArrayList<RecipeBook> data) {
        mData = data;
        mRecipeBookService = new RecipeBookService(context);
        mFragmentActivity = fragmentActivity;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recipe_book, parent, false);
        return new RecipeBookItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RecipeBookItemHolder itemBodyHolder = (RecipeBookItemHolder) holder;
        final RecipeBook recipeBook = mData.get(position);
        itemBodyHolder.recipeName.setText(recipeBook.getName());
        // Both branches set visibility because recycled holders keep whatever state the previous
        // row left.
        if(TextUtils.isEmpty(recipeBook.getNote())){
            itemBodyHolder.recipeNote.setVisibility(View.GONE);
        } else{
            itemBodyHolder.recipeNote.setVisibility(View.VISIBLE);
            itemBodyHolder.recipeNote.setText(recipeBook.getNote());
        }

        if(recipeBook.getImage() != null){
            itemBodyHolder.recipeImage.setVisibility(View.VISIBLE);
            byte[] data = recipeBook.getImage();
            itemBodyHolder.recipeImage.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
        } else {
            itemBodyHolder.recipeImage.setVisibility(View.GONE);
        }

        itemBodyHolder.recipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Handler is built on the thread running onClick, the main thread, so the
                // fragment change runs there 350 ms after the tap.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DetailRecipeBookFragment fragment = new DetailRecipeBookFragment(recipeBook);
                        activeFragment(fragment);
                    }
                }, 350);
            }
        });
    }
    private void activeFragment(Fragment fragment) {
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.container, fragment);
        // Recording the transaction lets Back undo the replace and show the list again.
        ft.addToBackStack(null);
        ft.commit();
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void addItemToList(){
        // Contents are replaced in place rather than by assigning a new list, which keeps the
        // caller's reference in step. notifyDataSetChanged then rebinds every row.
        ArrayList<RecipeBook> recipeBooks = mRecipeBookService.getAllRecipe();
        mData.clear();
        mData.addAll(recipeBooks);
        notifyDataSetChanged();
    }
}
