/*
 * Binds the views of the fragment_edit_coupon layout to typed, final fields so callers can reach
 * them without repeated lookups. Both inflate methods build the view tree from that layout and
 * pass its root to bind. bind looks up each of the 24 child views by id in a fixed order and only
 * then calls the constructor. A binding therefore never exists with a null field: a missing id
 * makes bind throw instead of returning. The fields are set once and never reassigned, so one
 * instance stays tied to the single view tree it was bound to.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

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

/**
 * Holds the root LinearLayout plus 24 child views. Instances come from bind, or from the
 * constructor when a caller already has every view, and getRoot exposes the root that the
 * ViewBinding interface requires.
 */
public final class FragmentEditCouponBinding implements ViewBinding {
  /**
   * The top of the bound tree and the object getRoot returns; it is typed LinearLayout because
   * bind casts the root it is given to that class.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageAddCategory;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageDeleteCouponExpired;

  @NonNull
  public final ImageView imageDeleteCouponValid;

  @NonNull
  public final ImageView imageDeletePicture;

  @NonNull
  public final ImageView imagePhoto;

  /**
   * Unlike its neighbours this field uses RoundedImageView from the makeramen library, so the
   * layout element with this id must be that class or a subclass of it.
   */
  @NonNull
  public final RoundedImageView imagePickPicture;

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

  @NonNull
  public final SwitchCompat switchNeedPapper;

  @NonNull
  public final TextInputEditText textAmount;

  @NonNull
  public final TextInputEditText textBarcode;

  @NonNull
  public final TextInputEditText textCouponName;

  @NonNull
  public final EditText textExpired;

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

  public FragmentEditCouponBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageAddCategory, @NonNull ImageView imageCancel,
      @NonNull ImageView imageDeleteCouponExpired, @NonNull ImageView imageDeleteCouponValid,
      @NonNull ImageView imageDeletePicture, @NonNull ImageView imagePhoto,
      @NonNull RoundedImageView imagePickPicture, @NonNull ImageView imageSave,
      @NonNull ImageView imageScanBarcode, @NonNull TextInputLayout inputLayoutName,
      @NonNull CardView layoutPickImage, @NonNull Spinner spinnerCategory,
      @NonNull Spinner spinnerCouponUnit, @NonNull SwitchCompat switchNeedPapper,
      @NonNull TextInputEditText textAmount, @NonNull TextInputEditText textBarcode,
      @NonNull TextInputEditText textCouponName, @NonNull EditText textExpired,
      @NonNull TextInputLayout textLayoutMaxValue, @NonNull TextInputLayout textLayoutMinPurchase,
      @NonNull TextInputEditText textMaxValue, @NonNull TextInputEditText textMinPurchase,
      @NonNull TextInputEditText textNote, @NonNull EditText textVaild) {
    this.rootView = rootView;
    this.imageAddCategory = imageAddCategory;
    this.imageCancel = imageCancel;
    this.imageDeleteCouponExpired = imageDeleteCouponExpired;
    this.imageDeleteCouponValid = imageDeleteCouponValid;
    this.imageDeletePicture = imageDeletePicture;
    this.imagePhoto = imagePhoto;
    this.imagePickPicture = imagePickPicture;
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
    // Returns the same object stored at construction, so attaching it to a container brings along
    // every child view the fields point to.
    return rootView;
  }

  @NonNull
  public static FragmentEditCouponBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the layout's root params are not resolved against any container, and the
    // returned tree is left detached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCouponBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps LayoutInflater returning the layout's own root rather than the parent,
    // which bind needs for its LinearLayout cast, while the parent still supplies layout params.
    View root = inflater.inflate(R.layout.fragment_edit_coupon, parent, false);
    if (attachToParent) {
      // A caller that passes true must also pass a non-null parent, since the view is added here
      // by hand.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCouponBinding bind(@NonNull View rootView) {
    // Looks up every required child view; the first missing one is reported by its id.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor and falling
    // through to the throw below with id still set to the view that was not found.
    missingId: {
      // The lookup order decides which id is reported when several are missing: if both
      // image_add_category and image_cancel were absent, only image_add_category would appear in
      // the message.
      id = R.id.image_add_category;
      ImageView imageAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageAddCategory == null) {
        break missingId;
      }

      id = R.id.image_cancel;
      ImageView imageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_delete_coupon_expired;
      ImageView imageDeleteCouponExpired = ViewBindings.findChildViewById(rootView, id);
      if (imageDeleteCouponExpired == null) {
        break missingId;
      }

      id = R.id.image_delete_coupon_valid;
      ImageView imageDeleteCouponValid = ViewBindings.findChildViewById(rootView, id);
      if (imageDeleteCouponValid == null) {
        break missingId;
      }

      id = R.id.image_delete_picture;
      ImageView imageDeletePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageDeletePicture == null) {
        break missingId;
      }

      id = R.id.image_photo;
      ImageView imagePhoto = ViewBindings.findChildViewById(rootView, id);
      if (imagePhoto == null) {
        break missingId;
      }

      id = R.id.image_pick_picture;
      // findChildViewById returns a generic type, so a view with this id that is not a
      // RoundedImageView fails with ClassCastException here rather than with the missing-view
      // message.
      RoundedImageView imagePickPicture = ViewBindings.findChildViewById(rootView, id);
      if (imagePickPicture == null) {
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

      id = R.id.text_vaild;
      EditText textVaild = ViewBindings.findChildViewById(rootView, id);
      if (textVaild == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed; the cast throws ClassCastException if the root
      // passed to bind is not a LinearLayout.
      return new FragmentEditCouponBinding((LinearLayout) rootView, imageAddCategory, imageCancel,
          imageDeleteCouponExpired, imageDeleteCouponValid, imageDeletePicture, imagePhoto,
          imagePickPicture, imageSave, imageScanBarcode, inputLayoutName, layoutPickImage,
          spinnerCategory, spinnerCouponUnit, switchNeedPapper, textAmount, textBarcode,
          textCouponName, textExpired, textLayoutMaxValue, textLayoutMinPurchase, textMaxValue,
          textMinPurchase, textNote, textVaild);
    }
    // getResourceName turns the numeric id into a package:id/name string, so a missing text_note
    // would be reported as "Missing required view with ID: <package>:id/text_note".
    String missingId = rootView.getResources().getResourceName(id);
    // bind throws rather than returning null, which is what lets its @NonNull return and every
    // field's @NonNull hold.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
