/*
 * Gives typed references to the children of the fragment_restore_data layout: a RecyclerView, a
 * TextView and a Toolbar. inflate inflates the layout, adds it to a parent if asked, and then
 * calls bind. bind looks the three children up by id in order and throws naming the first one
 * missing. When all three are found, it builds the binding with the root cast to LinearLayout.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentRestoreDataBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView restoreRecyclerView;

  /**
   * A separate TextView held next to the RecyclerView. The binding only stores it and sets no
   * visibility for either view.
   */
  @NonNull
  public final TextView restoreTextviewRecyclerViewNoItem;

  @NonNull
  public final Toolbar toolbar;

  public FragmentRestoreDataBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView restoreRecyclerView,
      @NonNull TextView restoreTextviewRecyclerViewNoItem, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.restoreRecyclerView = restoreRecyclerView;
    this.restoreTextviewRecyclerViewNoItem = restoreTextviewRecyclerViewNoItem;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRestoreDataBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRestoreDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToRoot false. attachToParent set to true requires a non-null
    // parent, because parent.addView is called afterwards.
    View root = inflater.inflate(R.layout.fragment_restore_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRestoreDataBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Any failed check breaks here, skipping the return, so the throw below reports the id that
    // was being looked up.
    missingId: {
      id = R.id.restore_recycler_view;
      RecyclerView restoreRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (restoreRecyclerView == null) {
        break missingId;
      }

      id = R.id.restore_textview_recycler_view_no_item;
      TextView restoreTextviewRecyclerViewNoItem = ViewBindings.findChildViewById(rootView, id);
      if (restoreTextviewRecyclerViewNoItem == null) {
        break missingId;
      }

      // Example: if both restore views are found but toolbar is not, id is R.id.toolbar at the
      // break, and the message names toolbar.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all three lookups pass. Any other root type
      // throws ClassCastException here.
      return new FragmentRestoreDataBinding((LinearLayout) rootView, restoreRecyclerView,
          restoreTextviewRecyclerViewNoItem, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
