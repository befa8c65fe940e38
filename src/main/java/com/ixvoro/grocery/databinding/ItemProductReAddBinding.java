/*
 * Wraps the re-add product row, holding typed references to its picture, name, note, status and
 * re-add message texts, and two inner containers. Both inflate methods end in bind, and callers
 * can also call bind directly on an existing row. bind checks each child in a fixed order and
 * constructs the holder only if all seven are found. All fields are final, so each holder stays
 * bound to the row it was built from.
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

public final class ItemProductReAddBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imgPicture;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView txtMsgReAdd;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNote;

  @NonNull
  public final TextView txtStatus;

  /**
   * Assigns the given views directly; no lookup happens here, so only bind guarantees they belong
   * to one row.
   */
  public ItemProductReAddBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imgPicture, @NonNull ConstraintLayout layoutContent,
      @NonNull ConstraintLayout layoutItem, @NonNull TextView txtMsgReAdd,
      @NonNull TextView txtName, @NonNull TextView txtNote, @NonNull TextView txtStatus) {
    this.rootView = rootView;
    this.imgPicture = imgPicture;
    this.layoutContent = layoutContent;
    this.layoutItem = layoutItem;
    this.txtMsgReAdd = txtMsgReAdd;
    this.txtName = txtName;
    this.txtNote = txtNote;
    this.txtStatus = txtStatus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemProductReAddBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemProductReAddBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent supply layout params without attaching; attaching, when asked,
    // is done by addView below, which throws if parent is null.
    View root = inflater.inflate(R.layout.item_product_re_add, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemProductReAddBinding bind(@NonNull View rootView) {
    // Each lookup stores its ID first so the first missing view can be named in the error.
    int id;
    // Any missing child breaks to the throw after the block, so the constructor call runs only
    // with seven non-null views.
    missingId: {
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

      id = R.id.txt_msg_re_add;
      TextView txtMsgReAdd = ViewBindings.findChildViewById(rootView, id);
      if (txtMsgReAdd == null) {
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

      id = R.id.txt_status;
      TextView txtStatus = ViewBindings.findChildViewById(rootView, id);
      if (txtStatus == null) {
        break missingId;
      }

      // The cast assumes a ConstraintLayout root; another root type throws ClassCastException.
      return new ItemProductReAddBinding((ConstraintLayout) rootView, imgPicture, layoutContent,
          layoutItem, txtMsgReAdd, txtName, txtNote, txtStatus);
    }
    // Reports the first ID that failed: for a row missing txt_msg_re_add and txt_status, only
    // txt_msg_re_add is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
