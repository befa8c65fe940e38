/*
 * Wraps the recipe book row, whose root is a LinearLayout, and holds typed references to its item
 * container, image, name and description texts. Both inflate methods end in bind, and callers can
 * also call bind directly on an existing row. bind looks up four children in order and builds the
 * holder only when all are found, throwing with the first missing name otherwise.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class ItemRecipeBookBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView recipeDescription;

  @NonNull
  public final ImageView recipeImage;

  @NonNull
  public final TextView recipeName;

  /**
   * Stores the views without lookup or check; bind is the path that finds them.
   */
  public ItemRecipeBookBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout layoutItem, @NonNull TextView recipeDescription,
      @NonNull ImageView recipeImage, @NonNull TextView recipeName) {
    this.rootView = rootView;
    this.layoutItem = layoutItem;
    this.recipeDescription = recipeDescription;
    this.recipeImage = recipeImage;
    this.recipeName = recipeName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecipeBookBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no container layout params, and the row stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecipeBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so the parent only supplies layout params; addView attaches it and throws
    // on a null parent.
    View root = inflater.inflate(R.layout.item_recipe_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecipeBookBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be named in the error.
    int id;
    // Any missing child breaks to the throw; the return needs all four.
    missingId: {
      id = R.id.layout_item;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.recipe_description;
      TextView recipeDescription = ViewBindings.findChildViewById(rootView, id);
      if (recipeDescription == null) {
        break missingId;
      }

      id = R.id.recipe_image;
      ImageView recipeImage = ViewBindings.findChildViewById(rootView, id);
      if (recipeImage == null) {
        break missingId;
      }

      id = R.id.recipe_name;
      TextView recipeName = ViewBindings.findChildViewById(rootView, id);
      if (recipeName == null) {
        break missingId;
      }

      // This row's root must be a LinearLayout rather than a ConstraintLayout; another type throws
      // ClassCastException.
      return new ItemRecipeBookBinding((LinearLayout) rootView, layoutItem, recipeDescription,
          recipeImage, recipeName);
    }
    // Names the first missing child, e.g. layout_item ahead of recipe_name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
