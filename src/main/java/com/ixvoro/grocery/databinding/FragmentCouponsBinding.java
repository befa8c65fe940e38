/*
 * Binds the fragment_coupons layout: toolbar icons, a RecyclerView and an empty-list text view,
 * all under a ConstraintLayout root. Both inflate methods end in bind, which looks up six views by
 * id in a fixed order. It throws on the first missing view, so a binding is built only when the
 * whole set exists. The object keeps final references and no other state.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentCouponsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageAddNewCard;

  @NonNull
  public final ImageView imageOpenDrawer;

  @NonNull
  public final ImageView imageSort;

  /**
   * Has the same class as the root but is a separate child looked up by id, not the root itself.
   */
  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textEmptyList;

  public FragmentCouponsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageAddNewCard, @NonNull ImageView imageOpenDrawer,
      @NonNull ImageView imageSort, @NonNull ConstraintLayout layoutToolbar,
      @NonNull RecyclerView recyclerView, @NonNull TextView textEmptyList) {
    this.rootView = rootView;
    this.imageAddNewCard = imageAddNewCard;
    this.imageOpenDrawer = imageOpenDrawer;
    this.imageSort = imageSort;
    this.layoutToolbar = layoutToolbar;
    this.recyclerView = recyclerView;
    this.textEmptyList = textEmptyList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root element's layout_ attributes are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so parent only supplies layout params and root is what gets bound.
    View root = inflater.inflate(R.layout.fragment_coupons, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCouponsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Labeled block; a null lookup breaks out with id set to that view. For example, if
    // recycler_view is absent, the break happens with id equal to R.id.recycler_view, the message
    // names it, and text_empty_list is never looked up.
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

      id = R.id.image_sort;
      ImageView imageSort = ViewBindings.findChildViewById(rootView, id);
      if (imageSort == null) {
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

      id = R.id.text_empty_list;
      TextView textEmptyList = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyList == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentCouponsBinding((ConstraintLayout) rootView, imageAddNewCard,
          imageOpenDrawer, imageSort, layoutToolbar, recyclerView, textEmptyList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
