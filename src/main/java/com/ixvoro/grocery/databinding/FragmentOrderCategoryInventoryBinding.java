/*
 * Holds typed references to the views of the fragment_order_category_inventory layout, a
 * ConstraintLayout root with six required children. Both inflate overloads inflate the layout, may
 * attach it to a parent, and pass it to bind. bind looks up each child by id and constructs the
 * binding only after all six are found, throwing a NullPointerException otherwise. The constructor
 * just stores the references in final fields, so a binding is fixed to the views it was given.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentOrderCategoryInventoryBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind requires the inflated root to be a ConstraintLayout for its cast to
   * succeed.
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
  public final TextView textDescription;

  /**
   * A child found by the id toolbar; it has the same type as rootView but is a separate view
   * inside it.
   */
  @NonNull
  public final ConstraintLayout toolbar;

  /**
   * Stores the references without checks; only bind guarantees that none is null.
   */
  public FragmentOrderCategoryInventoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cardView, @NonNull RecyclerView categoryManageRecyclerView,
      @NonNull ImageView imageCancel, @NonNull ImageView imageSave,
      @NonNull TextView textDescription, @NonNull ConstraintLayout toolbar) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.categoryManageRecyclerView = categoryManageRecyclerView;
    this.imageCancel = imageCancel;
    this.imageSave = imageSave;
    this.textDescription = textDescription;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentOrderCategoryInventoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentOrderCategoryInventoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets it supply layout params while attachment stays
    // under the check below; that path needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_order_category_inventory, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants for each id, so it also binds a view inflated elsewhere,
   * provided all six ids are present.
   */
  @NonNull
  public static FragmentOrderCategoryInventoryBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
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

      id = R.id.text_description;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.toolbar;
      ConstraintLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast follows the six lookups, so a root of another type fails with ClassCastException
      // only after every child is found.
      return new FragmentOrderCategoryInventoryBinding((ConstraintLayout) rootView, cardView,
          categoryManageRecyclerView, imageCancel, imageSave, textDescription, toolbar);
    }
    // Only the first missing id in lookup order is reported, e.g. "com.ixvoro.grocery:id/card_view".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
