/*
 * Wraps the pantry product row, holding typed references to its two text buttons, checkbox,
 * picture, name and note texts, and three inner containers. Both inflate methods end in bind, and
 * callers can also call bind directly on an existing row. bind checks nine children in a fixed
 * order and builds the holder only when all are present; otherwise it throws naming the first one
 * missing. All fields are final, so a holder describes one inflated row for its whole life.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class ItemProductPantryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView btnFull;

  @NonNull
  public final TextView btnLow;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgPicture;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final ConstraintLayout layoutStatus;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNote;

  /**
   * Assigns the views without any lookup or check, so views passed here straight from a caller are
   * not verified against the layout.
   */
  public ItemProductPantryBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btnFull,
      @NonNull TextView btnLow, @NonNull CheckBox checkbox, @NonNull ImageView imgPicture,
      @NonNull ConstraintLayout layoutContent, @NonNull ConstraintLayout layoutItem,
      @NonNull ConstraintLayout layoutStatus, @NonNull TextView txtName,
      @NonNull TextView txtNote) {
    this.rootView = rootView;
    this.btnFull = btnFull;
    this.btnLow = btnLow;
    this.checkbox = checkbox;
    this.imgPicture = imgPicture;
    this.layoutContent = layoutContent;
    this.layoutItem = layoutItem;
    this.layoutStatus = layoutStatus;
    this.txtName = txtName;
    this.txtNote = txtNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductPantryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductPantryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching: the parent only supplies layout params here, and
    // addView below attaches the row. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_product_pantry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductPantryBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be named in the error.
    int id;
    // Every failed lookup leaves this block and falls through to the throw; the return inside is
    // reached only when all nine lookups succeed.
    missingId: {
      id = R.id.btn_full;
      TextView btnFull = ViewBindings.findChildViewById(rootView, id);
      if (btnFull == null) {
        break missingId;
      }

      id = R.id.btn_low;
      TextView btnLow = ViewBindings.findChildViewById(rootView, id);
      if (btnLow == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_picture;
      ImageView imgPicture = ViewBindings.findChildViewById(rootView, id);
      if (imgPicture == null) {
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

      id = R.id.layout_status;
      ConstraintLayout layoutStatus = ViewBindings.findChildViewById(rootView, id);
      if (layoutStatus == null) {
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

      // The cast requires the layout's root to be a ConstraintLayout, otherwise ClassCastException
      // is thrown.
      return new ItemProductPantryBinding((ConstraintLayout) rootView, btnFull, btnLow, checkbox,
          imgPicture, layoutContent, layoutItem, layoutStatus, txtName, txtNote);
    }
    // The error names the earliest missing view in lookup order: if btn_full and txt_note are both
    // absent, only btn_full appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
