/*
 * Binds the add-new-coupon layout, giving typed references to its image buttons, spinners, switch,
 * text inputs and header. inflate builds the hierarchy from the layout resource and hands its root
 * to bind. bind resolves 22 child views by ID in a fixed order and passes them, with the root cast
 * to LinearLayout, to the constructor. A missing child ends the lookup with a NullPointerException
 * naming that ID, so a partly matching layout never yields a binding. A caller keeps the instance
 * and uses getRoot as its content view.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentAddNewCouponBinding implements ViewBinding {
  /**
   * The top view of the inflated layout, returned as-is by getRoot.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageAddCategory;

  @NonNull
  public final ImageView imageCancel;

  /**
   * Typed as the third-party RoundedImageView, so the layout must declare that class at this ID; a
   * plain ImageView there would fail the generic assignment in bind with a ClassCastException.
   */
  @NonNull
  public final RoundedImageView imageNoPicture;

  @NonNull
  public final ImageView imagePhoto;

  @NonNull
  public final ImageView imageSave;

  @NonNull
  public final ImageView imageScanBarcode;

  @NonNull
  public final TextInputLayout inputLayoutName;

  @NonNull
  public final CardView layoutPickImage;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final Spinner spinnerCouponUnit;

  /**
   * An AppCompat switch rather than the framework Switch; the name is used exactly as the layout
   * ID gives it.
   */
  @NonNull
  public final SwitchCompat switchNeedPapper;

  @NonNull
  public final TextInputEditText textAmount;

  @NonNull
  public final TextInputEditText textBarcode;

  @NonNull
  public final TextInputEditText textCouponName;

  /**
   * A plain EditText, unlike the TextInputEditText fields, so it has no TextInputEditText
   * features; the same holds for textVaild.
   */
  @NonNull
  public final EditText textExpired;

  @NonNull
  public final TextView textHeader;

  @NonNull
  public final TextInputLayout textLayoutMaxValue;

  @NonNull
  public final TextInputLayout textLayoutMinPurchase;

  @NonNull
  public final TextInputEditText textMaxValue;

  @NonNull
  public final TextInputEditText textMinPurchase;

  @NonNull
  public final TextInputEditText textNote;

  @NonNull
  public final EditText textVaild;

  /**
   * Assigns the 23 references without null checks or lookups. Its argument order must match the
   * call in bind, since many parameters share a type and a swap would still compile.
   */
  public FragmentAddNewCouponBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageAddCategory, @NonNull ImageView imageCancel,
      @NonNull RoundedImageView imageNoPicture, @NonNull ImageView imagePhoto,
      @NonNull ImageView imageSave, @NonNull ImageView imageScanBarcode,
      @NonNull TextInputLayout inputLayoutName, @NonNull CardView layoutPickImage,
      @NonNull Spinner spinnerCategory, @NonNull Spinner spinnerCouponUnit,
      @NonNull SwitchCompat switchNeedPapper, @NonNull TextInputEditText textAmount,
      @NonNull TextInputEditText textBarcode, @NonNull TextInputEditText textCouponName,
      @NonNull EditText textExpired, @NonNull TextView textHeader,
      @NonNull TextInputLayout textLayoutMaxValue, @NonNull TextInputLayout textLayoutMinPurchase,
      @NonNull TextInputEditText textMaxValue, @NonNull TextInputEditText textMinPurchase,
      @NonNull TextInputEditText textNote, @NonNull EditText textVaild) {
    this.rootView = rootView;
    this.imageAddCategory = imageAddCategory;
    this.imageCancel = imageCancel;
    this.imageNoPicture = imageNoPicture;
    this.imagePhoto = imagePhoto;
    this.imageSave = imageSave;
    this.imageScanBarcode = imageScanBarcode;
    this.inputLayoutName = inputLayoutName;
    this.layoutPickImage = layoutPickImage;
    this.spinnerCategory = spinnerCategory;
    this.spinnerCouponUnit = spinnerCouponUnit;
    this.switchNeedPapper = switchNeedPapper;
    this.textAmount = textAmount;
    this.textBarcode = textBarcode;
    this.textCouponName = textCouponName;
    this.textExpired = textExpired;
    this.textHeader = textHeader;
    this.textLayoutMaxValue = textLayoutMaxValue;
    this.textLayoutMinPurchase = textLayoutMinPurchase;
    this.textMaxValue = textMaxValue;
    this.textMinPurchase = textMinPurchase;
    this.textNote = textNote;
    this.textVaild = textVaild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument overload with no parent and no attaching.
   */
  @NonNull
  public static FragmentAddNewCouponBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddNewCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only to build layout params; attach is false here so the returned root is the
    // layout's own view, and the addView below attaches it on request.
    View root = inflater.inflate(R.layout.fragment_add_new_coupon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after any attaching, so a missing view throws only once the root is already
    // in the parent.
    return bind(root);
  }

  @NonNull
  public static FragmentAddNewCouponBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the ID that failed.
    int id;
    // Every lookup shares this label. Example: if spinner_coupon_unit were absent, the first nine
    // lookups succeed, the tenth sets id to R.id.spinner_coupon_unit and gets null, and the break
    // sends control to the throw below with that ID.
    missingId: {
      id = R.id.image_add_category;
      // The generic findChildViewById infers its type from the variable, so a view of another
      // class at this ID throws ClassCastException here rather than returning null.
      ImageView imageAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageAddCategory == null) {
        break missingId;
      }

      id = R.id.image_cancel;
      ImageView imageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_no_picture;
      RoundedImageView imageNoPicture = ViewBindings.findChildViewById(rootView, id);
      if (imageNoPicture == null) {
        break missingId;
      }

      id = R.id.image_photo;
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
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

      id = R.id.input_layout_name;
      TextInputLayout inputLayoutName = ViewBindings.findChildViewById(rootView, id);
      if (inputLayoutName == null) {
        break missingId;
      }

      id = R.id.layout_pick_image;
      CardView layoutPickImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickImage == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.spinner_coupon_unit;
      Spinner spinnerCouponUnit = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCouponUnit == null) {
        break missingId;
      }

      // The resource ID name keeps the same spelling as the field, so the two must change
      // together.
      id = R.id.switch_need_papper;
      SwitchCompat switchNeedPapper = ViewBindings.findChildViewById(rootView, id);
      if (switchNeedPapper == null) {
        break missingId;
      }

      id = R.id.text_amount;
      TextInputEditText textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.text_barcode;
      TextInputEditText textBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textBarcode == null) {
        break missingId;
      }

      id = R.id.text_coupon_name;
      TextInputEditText textCouponName = ViewBindings.findChildViewById(rootView, id);
      if (textCouponName == null) {
        break missingId;
      }

      id = R.id.text_expired;
      EditText textExpired = ViewBindings.findChildViewById(rootView, id);
      if (textExpired == null) {
        break missingId;
      }

      id = R.id.text_header;
      TextView textHeader = ViewBindings.findChildViewById(rootView, id);
      if (textHeader == null) {
        break missingId;
      }

      // The two layout wrappers and their two edit fields are looked up separately, so each of the
      // four IDs must exist on its own.
      id = R.id.text_layout_max_value;
      TextInputLayout textLayoutMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutMaxValue == null) {
        break missingId;
      }

      id = R.id.text_layout_min_purchase;
      TextInputLayout textLayoutMinPurchase = ViewBindings.findChildViewById(rootView, id);
      if (textLayoutMinPurchase == null) {
        break missingId;
      }

      id = R.id.text_max_value;
      TextInputEditText textMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textMaxValue == null) {
        break missingId;
      }

      id = R.id.text_min_purchase;
      TextInputEditText textMinPurchase = ViewBindings.findChildViewById(rootView, id);
      if (textMinPurchase == null) {
        break missingId;
      }

      id = R.id.text_note;
      TextInputEditText textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      // Last lookup. Past this check all 22 references are non-null, which keeps the @NonNull
      // promise on every field.
      id = R.id.text_vaild;
      EditText textVaild = ViewBindings.findChildViewById(rootView, id);
      if (textVaild == null) {
        break missingId;
      }

      // The root cast is the only check not done by lookup; a layout whose root is not a
      // LinearLayout fails here after all children were found.
      return new FragmentAddNewCouponBinding((LinearLayout) rootView, imageAddCategory, imageCancel,
          imageNoPicture, imagePhoto, imageSave, imageScanBarcode, inputLayoutName, layoutPickImage,
          spinnerCategory, spinnerCouponUnit, switchNeedPapper, textAmount, textBarcode,
          textCouponName, textExpired, textHeader, textLayoutMaxValue, textLayoutMinPurchase,
          textMaxValue, textMinPurchase, textNote, textVaild);
    }
    // Builds the message from the resource name, not the number, so the error names the missing
    // view's ID entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
