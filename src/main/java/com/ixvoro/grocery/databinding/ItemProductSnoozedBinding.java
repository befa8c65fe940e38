/*
 * Wraps the snoozed product row, holding typed references to its photo, snooze icon, name and note
 * texts, and two inner containers. Both inflate methods end in bind, and callers can also call
 * bind directly on an existing row. bind looks the six children up in a fixed order and builds the
 * holder only if each is present, otherwise it throws naming the first one missing. All fields are
 * final, so a holder belongs to a single row.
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

public final class ItemProductSnoozedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgSnooze;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNote;

  /**
   * Stores the views unchecked; bind is the path that finds them under one root.
   */
  public ItemProductSnoozedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPhoto, @NonNull ImageView imgSnooze,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutItem,
      @NonNull TextView txtName, @NonNull TextView txtNote) {
    this.rootView = rootView;
    this.imgPhoto = imgPhoto;
    this.imgSnooze = imgSnooze;
    this.layoutContent = layoutContent;
    this.layoutItem = layoutItem;
    this.txtName = txtName;
    this.txtNote = txtNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductSnoozedBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the row gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductSnoozedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False keeps the inflater from attaching while still applying the parent's layout params;
    // addView below attaches the row and throws if parent is null.
    View root = inflater.inflate(R.layout.item_product_snoozed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductSnoozedBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be named in the error.
    int id;
    // A null result from any lookup breaks out to the throw; the return is reached only when all
    // six were found.
    missingId: {
      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_snooze;
      ImageView imgSnooze = ViewBindings.findChildViewById(rootView, id);
      if (imgSnooze == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_item;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_note;
      TextView txtNote = ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      // The layout's root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemProductSnoozedBinding((ConstraintLayout) rootView, imgPhoto, imgSnooze,
          layoutContent, layoutItem, txtName, txtNote);
    }
    // Names only the earliest missing view, e.g. img_photo if both img_photo and txt_note are
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
