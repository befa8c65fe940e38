/*
 * Gives typed references to the children of the fragment_recipe_book layout: two images, a message
 * layout, a toolbar layout, an add image and a RecyclerView. inflate inflates the layout,
 * optionally adds it to a parent, and passes the root to bind. bind fetches the six children by id
 * in a fixed order and throws naming the first one it cannot find. Otherwise it calls the
 * constructor with the root cast to ConstraintLayout. The resulting fields are final and only read
 * afterwards.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

/**
 * Holds no state beyond the final view references set in the constructor.
 */
public final class FragmentRecipeBookBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDecor;

  @NonNull
  public final LinearLayout layoutMsg;

  /**
   * Both this child and the root are ConstraintLayouts. Only this one is looked up by id, while
   * the root is the view passed to bind.
   */
  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final ImageView openDrawerRecipe;

  @NonNull
  public final ImageView recipeBookAdd;

  @NonNull
  public final RecyclerView recyclerViewRecipeBook;

  public FragmentRecipeBookBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDecor, @NonNull LinearLayout layoutMsg,
      @NonNull ConstraintLayout layoutToolbar, @NonNull ImageView openDrawerRecipe,
      @NonNull ImageView recipeBookAdd, @NonNull RecyclerView recyclerViewRecipeBook) {
    this.rootView = rootView;
    this.imgDecor = imgDecor;
    this.layoutMsg = layoutMsg;
    this.layoutToolbar = layoutToolbar;
    this.openDrawerRecipe = openDrawerRecipe;
    this.recipeBookAdd = recipeBookAdd;
    this.recyclerViewRecipeBook = recyclerViewRecipeBook;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecipeBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecipeBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. parent only provides layout params unless attachToParent is
    // true, which needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_recipe_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecipeBookBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // A break from any null check jumps past the return to the throw, keeping id at the lookup
    // that failed.
    missingId: {
      id = R.id.img_decor;
      ImageView imgDecor = ViewBindings.findChildViewById(rootView, id);
      if (imgDecor == null) {
        break missingId;
      }

      id = R.id.layout_msg;
      LinearLayout layoutMsg = ViewBindings.findChildViewById(rootView, id);
      if (layoutMsg == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.open_drawer_recipe;
      ImageView openDrawerRecipe = ViewBindings.findChildViewById(rootView, id);
      if (openDrawerRecipe == null) {
        break missingId;
      }

      id = R.id.recipe_book_add;
      ImageView recipeBookAdd = ViewBindings.findChildViewById(rootView, id);
      if (recipeBookAdd == null) {
        break missingId;
      }

      // Example: if the first five children are found but recycler_view_recipe_book is not, id is
      // that id at the break, and the message names recycler_view_recipe_book.
      id = R.id.recycler_view_recipe_book;
      RecyclerView recyclerViewRecipeBook = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewRecipeBook == null) {
        break missingId;
      }

      // The cast to ConstraintLayout happens only after all six children were found, so a root of
      // another type throws ClassCastException at this point.
      return new FragmentRecipeBookBinding((ConstraintLayout) rootView, imgDecor, layoutMsg,
          layoutToolbar, openDrawerRecipe, recipeBookAdd, recyclerViewRecipeBook);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
