/*
 * Binds the fragment_edit_recipe_book layout's root LinearLayout and its three children to final
 * fields. The inflate overloads build that layout and pass the root to bind, which looks up each
 * child by id and throws on the first one that is absent, so a returned binding never holds a
 * null.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentEditRecipeBookBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageSave;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentEditRecipeBookBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCancel, @NonNull ImageView imageSave,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageCancel = imageCancel;
    this.imageSave = imageSave;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditRecipeBookBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditRecipeBookBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view, which bind then casts; if attachToParent
    // is true, parent must not be null because it is added to directly.
    View root = inflater.inflate(R.layout.fragment_edit_recipe_book, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditRecipeBookBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.image_cancel;
      ImageView imageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_save;
      ImageView imageSave = ViewBindings.findChildViewById(rootView, id);
      if (imageSave == null) {
        break missingId;
      }

      // Checked last, so recycler_view is reported only if both image views were found; a view
      // with this id that is not a RecyclerView throws ClassCastException instead.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentEditRecipeBookBinding((LinearLayout) rootView, imageCancel, imageSave,
          recyclerView);
    }
    // id still names the failed lookup, and getResourceName turns it into its package:id/name form
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
