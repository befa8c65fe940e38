/*
 * Wraps the inflated add-member-card layout and holds a typed reference to each view the code
 * uses, so callers need no repeated findViewById lookups. Both inflate overloads end in bind. bind
 * looks up every required child by resource ID and builds the binding only when all of them exist.
 * The first absent child stops the lookups with an exception that names it. getRoot then returns
 * the LinearLayout that the fragment shows.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class FragmentAddMemberCardBinding implements ViewBinding {
  /**
   * The inflated layout's top view, and the object getRoot returns; bind gets it by casting the
   * view it was given.
   */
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

  @NonNull
  public final TextView textHeader;

  /**
   * Only stores the references it is handed and checks none of them; bind is the path that
   * confirms each view exists before calling this.
   */
  public FragmentAddMemberCardBinding(@NonNull LinearLayout rootView,
      @NonNull TextInputEditText editCardCode, @NonNull TextInputEditText editCardName,
      @NonNull TextInputEditText editCardNote, @NonNull TextInputEditText editFirstName,
      @NonNull TextInputEditText editLastName, @NonNull ImageView imageCancel,
      @NonNull ImageView imageSave, @NonNull ImageView imageScanBarcode,
      @NonNull TextInputLayout inputLayoutCardCode, @NonNull TextInputLayout inputLayoutName,
      @NonNull TextView textHeader) {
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
    this.textHeader = textHeader;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Builds a detached hierarchy with no parent, so the root gets no layout params from a
   * container.
   */
  @NonNull
  public static FragmentAddMemberCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddMemberCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes parent so the root's layout params can come from it, but always with attach set to
    // false; attaching is done by the explicit addView below, so that bind still receives the
    // layout root and not the parent.
    View root = inflater.inflate(R.layout.fragment_add_member_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddMemberCardBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a break it names exactly the view that was
    // not found.
    int id;
    // Labeled block: any missing view jumps past the return to the error code below. Lookups run
    // in this fixed order, and only the first missing ID is reported even if several are absent.
    missingId: {
      id = R.id.edit_card_code;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when no view has this ID.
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

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // bound root is not a LinearLayout.
      return new FragmentAddMemberCardBinding((LinearLayout) rootView, editCardCode, editCardName,
          editCardNote, editFirstName, editLastName, imageCancel, imageSave, imageScanBarcode,
          inputLayoutCardCode, inputLayoutName, textHeader);
    }
    // getResourceName turns the numeric ID into its full "package:type/entry" name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
