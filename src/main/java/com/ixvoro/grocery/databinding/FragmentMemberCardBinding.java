/*
 * Holds typed references to the views of the fragment_member_card layout, a ConstraintLayout root
 * with nine required children. Both inflate overloads create the layout, may attach it to a
 * parent, and delegate to bind. bind looks up each child by id in declaration order and builds the
 * binding only once all nine are found. The constructor stores what it is given without checks, so
 * bind is the path that ensures each reference is non-null. Every field is final, so a binding
 * never follows later changes to the view tree.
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

public final class FragmentMemberCardBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the inflated root itself, not a child found by id.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAddNewCard;

  @NonNull
  public final ImageView imageOpenDrawer;

  @NonNull
  public final ImageView imageSortAToZ;

  @NonNull
  public final ImageView imageSortZToA;

  @NonNull
  public final ImageView imgDecor;

  @NonNull
  public final LinearLayout layoutMsg;

  @NonNull
  public final ConstraintLayout layoutSort;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentMemberCardBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAddNewCard, @NonNull ImageView imageOpenDrawer,
      @NonNull ImageView imageSortAToZ, @NonNull ImageView imageSortZToA,
      @NonNull ImageView imgDecor, @NonNull LinearLayout layoutMsg,
      @NonNull ConstraintLayout layoutSort, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageAddNewCard = imageAddNewCard;
    this.imageOpenDrawer = imageOpenDrawer;
    this.imageSortAToZ = imageSortAToZ;
    this.imageSortZToA = imageSortZToA;
    this.imgDecor = imgDecor;
    this.layoutMsg = layoutMsg;
    this.layoutSort = layoutSort;
    this.layoutToolbar = layoutToolbar;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is neither attached nor given a container's layout params, so the
   * caller adds getRoot() where it is needed.
   */
  @NonNull
  public static FragmentMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; adding the view is a separate step,
    // so a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_member_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookups run in field order, so if both image_sort_z_to_a and layout_toolbar are missing, the
   * error names image_sort_z_to_a and the later id is never checked.
   */
  @NonNull
  public static FragmentMemberCardBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      id = R.id.image_add_new_card;
      ImageView imageAddNewCard = ViewBindings.findChildViewById(rootView, id);
      if (imageAddNewCard == null) {
        break missingId;
      }

      id = R.id.image_open_drawer;
      ImageView imageOpenDrawer = ViewBindings.findChildViewById(rootView, id);
      if (imageOpenDrawer == null) {
        break missingId;
      }

      id = R.id.image_sort_a_to_z;
      ImageView imageSortAToZ = ViewBindings.findChildViewById(rootView, id);
      if (imageSortAToZ == null) {
        break missingId;
      }

      id = R.id.image_sort_z_to_a;
      ImageView imageSortZToA = ViewBindings.findChildViewById(rootView, id);
      if (imageSortZToA == null) {
        break missingId;
      }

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

      id = R.id.layout_sort;
      ConstraintLayout layoutSort = ViewBindings.findChildViewById(rootView, id);
      if (layoutSort == null) {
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

      // The root is cast only after all nine children are found, so a root of another type throws
      // ClassCastException rather than the missing-view error.
      return new FragmentMemberCardBinding((ConstraintLayout) rootView, imageAddNewCard,
          imageOpenDrawer, imageSortAToZ, imageSortZToA, imgDecor, layoutMsg, layoutSort,
          layoutToolbar, recyclerView);
    }
    // The message carries the full resource name, e.g. "com.ixvoro.grocery:id/img_decor".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
