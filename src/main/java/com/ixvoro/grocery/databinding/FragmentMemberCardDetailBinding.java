/*
 * Holds typed references to the views of the fragment_member_card_detail layout, whose root is a
 * LinearLayout with eleven required children, among them image views, a spinner, a note container
 * and four text views. Both inflate overloads inflate the layout, may attach it to a parent, and
 * delegate to bind. bind resolves each child by id in field order and constructs the binding only
 * when every lookup succeeds. Otherwise it throws a NullPointerException that names the first
 * missing id. The constructor only stores its arguments, and all fields are final, so a binding
 * keeps pointing at the views it was built from.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentMemberCardDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast requires the inflated root to be a LinearLayout, not merely
   * any View.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageBackScreen;

  @NonNull
  public final ImageView imageBarcode;

  @NonNull
  public final ImageView imageBarcodeQR;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ImageView imageZoomBarcode;

  @NonNull
  public final LinearLayout layoutNote;

  @NonNull
  public final Spinner spinnerFormatBarcode;

  @NonNull
  public final TextView textCardName;

  @NonNull
  public final TextView textCardValue;

  @NonNull
  public final TextView textFirstnameLastname;

  @NonNull
  public final TextView textNote;

  /**
   * Assigns each reference as given, with no checks; bind is the path that guarantees all eleven
   * are non-null before this runs.
   */
  public FragmentMemberCardDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBackScreen, @NonNull ImageView imageBarcode,
      @NonNull ImageView imageBarcodeQR, @NonNull ImageView imageMenu,
      @NonNull ImageView imageZoomBarcode, @NonNull LinearLayout layoutNote,
      @NonNull Spinner spinnerFormatBarcode, @NonNull TextView textCardName,
      @NonNull TextView textCardValue, @NonNull TextView textFirstnameLastname,
      @NonNull TextView textNote) {
    this.rootView = rootView;
    this.imageBackScreen = imageBackScreen;
    this.imageBarcode = imageBarcode;
    this.imageBarcodeQR = imageBarcodeQR;
    this.imageMenu = imageMenu;
    this.imageZoomBarcode = imageZoomBarcode;
    this.layoutNote = layoutNote;
    this.spinnerFormatBarcode = spinnerFormatBarcode;
    this.textCardName = textCardName;
    this.textCardValue = textCardValue;
    this.textFirstnameLastname = textFirstnameLastname;
    this.textNote = textNote;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent the root is attached nowhere and gets no container layout params; the caller
   * must place getRoot() in a view tree.
   */
  @NonNull
  public static FragmentMemberCardDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMemberCardDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout params while leaving
    // the adding to the check below; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_member_card_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Searches rootView's descendants, so the lookups succeed for a view inflated elsewhere as long
   * as it has every required id.
   */
  @NonNull
  public static FragmentMemberCardDetailBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups stop at the first miss: if both image_menu and text_note are absent, the error
      // names image_menu, because image_menu is looked up before text_note.
      id = R.id.image_back_screen;
      ImageView imageBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageBackScreen == null) {
        break missingId;
      }

      id = R.id.image_barcode;
      ImageView imageBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcode == null) {
        break missingId;
      }

      id = R.id.image_barcode_QR;
      ImageView imageBarcodeQR = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcodeQR == null) {
        break missingId;
      }

      id = R.id.image_menu;
      ImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.image_zoom_barcode;
      ImageView imageZoomBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageZoomBarcode == null) {
        break missingId;
      }

      id = R.id.layout_note;
      LinearLayout layoutNote = ViewBindings.findChildViewById(rootView, id);
      if (layoutNote == null) {
        break missingId;
      }

      id = R.id.spinner_format_barcode;
      Spinner spinnerFormatBarcode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFormatBarcode == null) {
        break missingId;
      }

      id = R.id.text_card_name;
      TextView textCardName = ViewBindings.findChildViewById(rootView, id);
      if (textCardName == null) {
        break missingId;
      }

      id = R.id.text_card_value;
      TextView textCardValue = ViewBindings.findChildViewById(rootView, id);
      if (textCardValue == null) {
        break missingId;
      }

      id = R.id.text_firstname_lastname;
      TextView textFirstnameLastname = ViewBindings.findChildViewById(rootView, id);
      if (textFirstnameLastname == null) {
        break missingId;
      }

      id = R.id.text_note;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      // The cast to LinearLayout comes after all lookups, so a root of the wrong type fails with
      // ClassCastException only once every child has been found.
      return new FragmentMemberCardDetailBinding((LinearLayout) rootView, imageBackScreen,
          imageBarcode, imageBarcodeQR, imageMenu, imageZoomBarcode, layoutNote,
          spinnerFormatBarcode, textCardName, textCardValue, textFirstnameLastname, textNote);
    }
    // The message carries the full resource name, e.g. "com.ixvoro.grocery:id/text_note".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
