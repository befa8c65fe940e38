/*
 * Builds a typed holder for a layout with a ConstraintLayout root containing a RecyclerView and a
 * TextView, both required. Either inflate overload inflates the layout and passes its root to
 * bind. bind searches beneath the root for each ID in turn and throws as soon as one is absent.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class LayoutBoughtItemsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtMsgListEmpty;

  public LayoutBoughtItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtMsgListEmpty) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.txtMsgListEmpty = txtMsgListEmpty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBoughtItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBoughtItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root its layout parameters. addView
    // then attaches it, which requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_bought_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBoughtItemsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_msg_list_empty;
      TextView txtMsgListEmpty = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgListEmpty == null) {
        break missingId;
      }

      // Reached only once every lookup has succeeded. The cast requires the inflated root to be a
      // ConstraintLayout and otherwise throws ClassCastException.
      return new LayoutBoughtItemsBinding((ConstraintLayout) rootView, recyclerView,
          txtMsgListEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
