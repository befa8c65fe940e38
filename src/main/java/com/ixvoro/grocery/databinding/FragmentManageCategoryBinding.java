/*
 * Gives typed access to the fragment_manage_category layout: a ConstraintLayout root holding two
 * image views, a frame and a RecyclerView. Inflating and binding follow one path: inflate creates
 * the tree without letting the inflater attach it, then bind looks up the four children and either
 * constructs the binding or throws, naming the first ID it could not find.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentManageCategoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView categoryManageAdd;

  @NonNull
  public final ImageView categoryManageBack;

  @NonNull
  public final ConstraintLayout categoryManageFrame;

  @NonNull
  public final RecyclerView categoryManageRecyclerView;

  public FragmentManageCategoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView categoryManageAdd, @NonNull ImageView categoryManageBack,
      @NonNull ConstraintLayout categoryManageFrame,
      @NonNull RecyclerView categoryManageRecyclerView) {
    this.rootView = rootView;
    this.categoryManageAdd = categoryManageAdd;
    this.categoryManageBack = categoryManageBack;
    this.categoryManageFrame = categoryManageFrame;
    this.categoryManageRecyclerView = categoryManageRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentManageCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form with no parent and no attaching, the same as passing null and false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManageCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here so that root is the layout's own root; a true attachToParent is handled
    // right after with addView, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_manage_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentManageCategoryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // IDs are checked in this order, so when several views are absent, the earliest one here is
    // the one reported.
    missingId: {
      id = R.id.category_manage_add;
      ImageView categoryManageAdd = ViewBindings.findChildViewById(rootView, id);
      if (categoryManageAdd == null) {
        break missingId;
      }

      id = R.id.category_manage_back;
      ImageView categoryManageBack = ViewBindings.findChildViewById(rootView, id);
      if (categoryManageBack == null) {
        break missingId;
      }

      id = R.id.category_manage_frame;
      ConstraintLayout categoryManageFrame = ViewBindings.findChildViewById(rootView, id);
      if (categoryManageFrame == null) {
        break missingId;
      }

      id = R.id.category_manage_recycler_view;
      RecyclerView categoryManageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryManageRecyclerView == null) {
        break missingId;
      }

      // All four children were found; the cast then requires a ConstraintLayout root and throws
      // ClassCastException otherwise.
      return new FragmentManageCategoryBinding((ConstraintLayout) rootView, categoryManageAdd,
          categoryManageBack, categoryManageFrame, categoryManageRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the value set just before the failed lookup.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
