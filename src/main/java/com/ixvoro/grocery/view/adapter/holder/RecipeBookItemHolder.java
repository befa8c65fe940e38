package com.ixvoro.grocery.view.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixvoro.grocery.R;

/**
 * Recipe row holder: name, note and picture. No listeners are set here; the adapter attaches the
 * row click to recipeLayout.
 */
public class RecipeBookItemHolder extends RecyclerView.ViewHolder {
    public TextView recipeName;
    public TextView recipeNote;
    public ImageView recipeImage;
    public View recipeLayout;

    public RecipeBookItemHolder(View itemView) {
        super(itemView);
        recipeName = itemView.findViewById(R.id.recipe_name);
        recipeNote = itemView.findViewById(R.id.recipe_description);
        recipeImage = itemView.findViewById(R.id.recipe_image);
        recipeLayout = itemView.findViewById(R.id.layout_item);
    }
}
