/*
 * Gives typed, non-null references to the views of the fragment_order_category_shopping layout, so
 * callers use fields instead of repeated lookups. Both inflate methods create the view hierarchy
 * and end in bind, which can also be called on a root inflated elsewhere. bind finds each required
 * child by id and either throws naming the first one absent or builds an instance whose final
 * fields then never change; getRoot hands back the top-level ConstraintLayout.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentOrderCategoryShoppingBinding implements ViewBinding {
  /**
   * Top-level view, the same object bind received; getRoot returns it.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final RecyclerView categoryManageRecyclerView;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageSave;

  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Stores the views without checking them; only bind guarantees each was found, so a direct call
   * leaves the non-null promise to the caller.
   */
  public FragmentOrderCategoryShoppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull RecyclerView categoryManageRecyclerView,
      @NonNull ImageView imageCancel, @NonNull ImageView imageSave,
      @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.categoryManageRecyclerView = categoryManageRecyclerView;
    this.imageCancel = imageCancel;
    this.imageSave = imageSave;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root gets no layout params from a container and is left detached.
   */
  @NonNull
  public static FragmentOrderCategoryShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCategoryShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root rather than parent, which
    // bind needs; parent is still passed so the root's layout params match it.
    View root = inflater.inflate(R.layout.fragment_order_category_shopping, parent, false);
    // Passing true needs a non-null parent, because the root is added to it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentOrderCategoryShoppingBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before searching, so a break reports the first missing view in this
    // order. For example, a missing toolbar gives "Missing required view with ID:
    // com.ixvoro.grocery:id/toolbar".
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.category_manage_recycler_view;
      RecyclerView categoryManageRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryManageRecyclerView == null) {
        break missingId;
      }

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

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast requires the layout's top-level element to be a ConstraintLayout; any other root
      // type throws ClassCastException here, not the missing-view exception.
      return new FragmentOrderCategoryShoppingBinding((ConstraintLayout) rootView, cardView,
          categoryManageRecyclerView, imageCancel, imageSave, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
