/*
 * Binds the fragment_edit_member_card layout's root LinearLayout and its ten required child views
 * to final fields. The inflate overloads build the tree from that layout and hand its root to
 * bind, which resolves each id in a fixed order and throws on the first one it cannot find, so a
 * returned binding has no null fields.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Holds five text fields, three image views and two input layouts under one root; getRoot gives
 * that root to whoever attaches the tree.
 */
public final class FragmentEditMemberCardBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText editCardCode;

  @NonNull
  public final TextInputEditText editCardName;

  @NonNull
  public final TextInputEditText editCardNote;

  @NonNull
  public final TextInputEditText editFirstName;

  @NonNull
  public final TextInputEditText editLastName;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageSave;

  @NonNull
  public final ImageView imageScanBarcode;

  @NonNull
  public final TextInputLayout inputLayoutCardCode;

  @NonNull
  public final TextInputLayout inputLayoutName;

  /**
   * Assigns references only; nothing checks that the views share a tree, so bind is the path that
   * guarantees it.
   */
  public FragmentEditMemberCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editCardCode, @NonNull TextInputEditText editCardName,
      @NonNull TextInputEditText editCardNote, @NonNull TextInputEditText editFirstName,
      @NonNull TextInputEditText editLastName, @NonNull ImageView imageCancel,
      @NonNull ImageView imageSave, @NonNull ImageView imageScanBarcode,
      @NonNull TextInputLayout inputLayoutCardCode, @NonNull TextInputLayout inputLayoutName) {
    this.rootView = rootView;
    this.editCardCode = editCardCode;
    this.editCardName = editCardName;
    this.editCardNote = editCardNote;
    this.editFirstName = editFirstName;
    this.editLastName = editLastName;
    this.imageCancel = imageCancel;
    this.imageSave = imageSave;
    this.imageScanBarcode = imageScanBarcode;
    this.inputLayoutCardCode = inputLayoutCardCode;
    this.inputLayoutName = inputLayoutName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but false keeps the returned view as the layout's own root, so the
    // LinearLayout cast in bind applies to it rather than to the parent.
    View root = inflater.inflate(R.layout.fragment_edit_member_card, parent, false);
    if (attachToParent) {
      // A true flag needs a non-null parent, because addView is called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMemberCardBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its id.
    int id;
    missingId: {
      // Lookups run in this order and stop at the first null, so the id left in id is always the
      // first missing one checked.
      id = R.id.edit_card_code;
      TextInputEditText editCardCode = ViewBindings.findChildViewById(rootView, id);
      if (editCardCode == null) {
        break missingId;
      }

      id = R.id.edit_card_name;
      TextInputEditText editCardName = ViewBindings.findChildViewById(rootView, id);
      if (editCardName == null) {
        break missingId;
      }

      id = R.id.edit_card_note;
      TextInputEditText editCardNote = ViewBindings.findChildViewById(rootView, id);
      if (editCardNote == null) {
        break missingId;
      }

      id = R.id.edit_first_name;
      TextInputEditText editFirstName = ViewBindings.findChildViewById(rootView, id);
      if (editFirstName == null) {
        break missingId;
      }

      id = R.id.edit_last_name;
      TextInputEditText editLastName = ViewBindings.findChildViewById(rootView, id);
      if (editLastName == null) {
        break missingId;
      }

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

      id = R.id.image_scan_barcode;
      ImageView imageScanBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageScanBarcode == null) {
        break missingId;
      }

      id = R.id.input_layout_card_code;
      TextInputLayout inputLayoutCardCode = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutCardCode == null) {
        break missingId;
      }

      id = R.id.input_layout_name;
      TextInputLayout inputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutName == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is handed a root that is not a LinearLayout,
      // even after every child was found.
      return new FragmentEditMemberCardBinding((LinearLayout) rootView, editCardCode, editCardName,
          editCardNote, editFirstName, editLastName, imageCancel, imageSave, imageScanBarcode,
          inputLayoutCardCode, inputLayoutName);
    }
    // For a missing image_save, id still holds R.id.image_save and the message ends with that
    // resource's full package:id/image_save name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
