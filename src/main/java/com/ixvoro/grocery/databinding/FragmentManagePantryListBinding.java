/*
 * Holds typed references to the views of the fragment_manage_pantry_list layout so callers can
 * reach them without their own id lookups. Both inflate overloads create that layout, may add it
 * to a parent, and pass the root to bind. bind looks up each of the five required children by id
 * and passes them all to the constructor, which only stores them. Every field is final and set
 * once, so a binding reflects the view tree as it was when bound. A layout lacking any required id
 * fails in bind with a NullPointerException rather than yielding a partial binding.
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

public final class FragmentManagePantryListBinding implements ViewBinding {
  /**
   * The layout's root as returned by getRoot; bind's cast requires the inflated root to be a
   * ConstraintLayout.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAddNewList;

  @NonNull
  public final ImageView imageBackScreen;

  @NonNull
  public final LinearLayout layoutMsg;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentManagePantryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAddNewList, @NonNull ImageView imageBackScreen,
      @NonNull LinearLayout layoutMsg, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageAddNewList = imageAddNewList;
    this.imageBackScreen = imageBackScreen;
    this.layoutMsg = layoutMsg;
    this.layoutToolbar = layoutToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params from a container and is attached nowhere;
   * the caller has to add getRoot() to a view tree itself.
   */
  @NonNull
  public static FragmentManagePantryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentManagePantryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params without adding
    // the view, so the root is added only when attachToParent asks for it below; that path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_manage_pantry_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated view, not only one from inflate; each id is searched among
   * rootView's descendants in field order, and the cast when constructing requires the root itself
   * to be a ConstraintLayout.
   */
  @NonNull
  public static FragmentManagePantryListBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image_add_new_list;
      ImageView imageAddNewList = ViewBindings.findChildViewById(rootView, id);
      if (imageAddNewList == null) {
        break missingId;
      }

      id = R.id.image_back_screen;
      ImageView imageBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageBackScreen == null) {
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

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new FragmentManagePantryListBinding((ConstraintLayout) rootView, imageAddNewList,
          imageBackScreen, layoutMsg, layoutToolbar, recyclerView);
    }
    // Only the first missing id in lookup order is reported, e.g.
    // "com.ixvoro.grocery:id/layout_msg".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
