/*
 * Builds a typed holder for a layout whose ConstraintLayout root contains a RecyclerView and a
 * TextView. Inflation always funnels into bind, which finds each child by ID beneath the root.
 * bind either constructs the holder or throws a NullPointerException naming the first absent ID.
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

public final class LayoutPantryItemsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtMsgListEmpty;

  public LayoutPantryItemsBinding(@NonNull ConstraintLayout rootView,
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
  public static LayoutPantryItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPantryItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. Attachment is done separately, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_pantry_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPantryItemsBinding bind(@NonNull View rootView) {
    // Example: if the layout lacks txt_msg_list_empty, the recycler_view lookup succeeds and id is
    // reassigned. The second lookup then returns null, and the break sends control to the throw
    // with that second ID.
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

      return new LayoutPantryItemsBinding((ConstraintLayout) rootView, recyclerView,
          txtMsgListEmpty);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
