/*
 * Wraps the quick quantity row, holding typed references to its decrease and increase images, name
 * and quantity texts, and an inner item container. Both inflate methods end in bind, and callers
 * can also call bind directly on an existing row. bind checks five children in order and returns a
 * holder only when all exist. All fields are final, so one holder serves one row.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class ItemQuickSetQtyBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageDecrease;

  @NonNull
  public final ImageView imageIncrease;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textQty;

  /**
   * Assigns the views as given with no lookup, so only bind checks that they come from the layout.
   */
  public ItemQuickSetQtyBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageDecrease, @NonNull ImageView imageIncrease,
      @NonNull ConstraintLayout layoutItem, @NonNull TextView textName, @NonNull TextView textQty) {
    this.rootView = rootView;
    this.imageDecrease = imageDecrease;
    this.imageIncrease = imageIncrease;
    this.layoutItem = layoutItem;
    this.textName = textName;
    this.textQty = textQty;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuickSetQtyBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root receives no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuickSetQtyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached even when attaching, so parent params apply while addView below does the
    // attaching; a null parent with attachToParent true throws there.
    View root = inflater.inflate(R.layout.item_quick_set_qty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuickSetQtyBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be named in the error.
    int id;
    // Each failed lookup breaks to the throw, so the constructor only ever receives five found
    // views.
    missingId: {
      id = R.id.image_decrease;
      ImageView imageDecrease = ViewBindings.findChildViewById(rootView, id);
      if (imageDecrease == null) {
        break missingId;
      }

      id = R.id.image_increase;
      ImageView imageIncrease = ViewBindings.findChildViewById(rootView, id);
      if (imageIncrease == null) {
        break missingId;
      }

      id = R.id.layout_item;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.text_qty;
      TextView textQty = ViewBindings.findChildViewById(rootView, id);
      if (textQty == null) {
        break missingId;
      }

      // Requires a ConstraintLayout root; another type throws ClassCastException.
      return new ItemQuickSetQtyBinding((ConstraintLayout) rootView, imageDecrease, imageIncrease,
          layoutItem, textName, textQty);
    }
    // Reports the first missing ID in order: image_decrease is named before text_qty when both are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
