/*
 * Gives typed references to the three child views of the fragment_quick_set_qty layout: two images
 * and a RecyclerView. inflate inflates the layout, attaches it to a parent if asked, and then
 * calls bind. bind finds the children in order, throws naming the first missing id, and otherwise
 * builds the binding with the root cast to LinearLayout.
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

/**
 * All fields are final and are assigned only by the constructor.
 */
public final class FragmentQuickSetQtyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageSave;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentQuickSetQtyBinding(@NonNull LinearLayout rootView,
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
  public static FragmentQuickSetQtyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQuickSetQtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. parent only supplies layout params unless attachToParent
    // is true, and then parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fragment_quick_set_qty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQuickSetQtyBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // A break from any check skips the return and goes to the throw, with id left at the lookup
    // that failed.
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

      // Example: if image_cancel and image_save are found but recycler_view is not, id is
      // R.id.recycler_view and the message names recycler_view.
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only now, after the three children were found. Any other
      // root type throws ClassCastException.
      return new FragmentQuickSetQtyBinding((LinearLayout) rootView, imageCancel, imageSave,
          recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
