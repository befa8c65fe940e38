/*
 * Holds typed references to the views of the fragment_pantry_list layout, including an
 * AppBarLayout from the Material library. Callers get an instance through either inflate method,
 * both of which finish in bind, or by calling bind on a root they already have. bind searches for
 * each required child in turn and throws if one is absent; rootLayout needs no search because it
 * is the root itself.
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
import com.google.android.material.appbar.AppBarLayout;

public final class FragmentPantryListBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgDecor;

  @NonNull
  public final LinearLayout layoutBreadcrumb;

  @NonNull
  public final AppBarLayout layoutToolbar;

  @NonNull
  public final RecyclerView recyclerViewPantryList;

  /**
   * Refers to the same object as rootView, since bind casts the root itself into this field.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final LinearLayout viewBottom;

  public FragmentPantryListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgDecor, @NonNull LinearLayout layoutBreadcrumb,
      @NonNull AppBarLayout layoutToolbar, @NonNull RecyclerView recyclerViewPantryList,
      @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout viewBottom) {
    this.rootView = rootView;
    this.imgDecor = imgDecor;
    this.layoutBreadcrumb = layoutBreadcrumb;
    this.layoutToolbar = layoutToolbar;
    this.recyclerViewPantryList = recyclerViewPantryList;
    this.rootLayout = rootLayout;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached and without parent layout params; the caller must add getRoot to a container
   * itself.
   */
  @NonNull
  public static FragmentPantryListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPantryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the inflated root, which bind needs,
    // instead of parent; parent still shapes the root's layout params.
    View root = inflater.inflate(R.layout.fragment_pantry_list, parent, false);
    // Attaching here requires parent to be non-null, as addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPantryListBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the id being searched, so the exception names the first absent view, e.g.
    // "Missing required view with ID: com.ixvoro.grocery:id/view_bottom".
    missingId: {
      id = R.id.img_decor;
      ImageView imgDecor = ViewBindings.findChildViewById(rootView, id);
      if (imgDecor == null) {
        break missingId;
      }

      id = R.id.layout_breadcrumb;
      LinearLayout layoutBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutBreadcrumb == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      AppBarLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.recycler_view_pantry_list;
      RecyclerView recyclerViewPantryList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewPantryList == null) {
        break missingId;
      }

      // No lookup is made for the root view, so this step cannot take the missing-id exit, and a
      // root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.view_bottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; the two LinearLayout
      // arguments share a type, so swapping them would still compile.
      return new FragmentPantryListBinding((ConstraintLayout) rootView, imgDecor, layoutBreadcrumb,
          layoutToolbar, recyclerViewPantryList, rootLayout, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
