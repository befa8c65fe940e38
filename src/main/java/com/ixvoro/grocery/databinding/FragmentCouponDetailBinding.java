/*
 * Gives typed access to the views of the coupon detail screen, taken from the
 * fragment_coupon_detail layout. Callers either inflate that layout through one of the two inflate
 * methods or pass an already inflated root to bind. Both paths end in bind, which looks up twenty
 * child views by id and stops at the first one that is absent. The resulting object holds only
 * final references to views that stay in the hierarchy, and it keeps no other state. The root must
 * be a LinearLayout and each found view must match its field's declared type, or bind throws on
 * the cast.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class FragmentCouponDetailBinding implements ViewBinding {
  /**
   * Root of the layout. Every other field is a view found beneath it, and getRoot returns this
   * same reference.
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
  public final ImageView imageCouponPicture;

  @NonNull
  public final ImageView imageMenu;

  /**
   * Declared as RoundedImageView rather than ImageView, so the image_pick_picture view in the
   * layout must be of that class or bind fails when it assigns the lookup result.
   */
  @NonNull
  public final RoundedImageView imagePickPicture;

  @NonNull
  public final ImageView imageZoomBarcode;

  @NonNull
  public final CardView layoutBarcode;

  @NonNull
  public final CardView layoutPickImage;

  @NonNull
  public final Spinner spinnerFormatBarcode;

  @NonNull
  public final TextView textAmount;

  @NonNull
  public final TextView textBarcode;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textExpired;

  @NonNull
  public final TextView textMaxValue;

  @NonNull
  public final TextView textMinPurchase;

  @NonNull
  public final TextView textNameCoupon;

  @NonNull
  public final TextView textNeedPaper;

  @NonNull
  public final TextView textNote;

  @NonNull
  public final TextView textVaild;

  public FragmentCouponDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBackScreen, @NonNull ImageView imageBarcode,
      @NonNull ImageView imageBarcodeQR, @NonNull ImageView imageCouponPicture,
      @NonNull ImageView imageMenu, @NonNull RoundedImageView imagePickPicture,
      @NonNull ImageView imageZoomBarcode, @NonNull CardView layoutBarcode,
      @NonNull CardView layoutPickImage, @NonNull Spinner spinnerFormatBarcode,
      @NonNull TextView textAmount, @NonNull TextView textBarcode, @NonNull TextView textCategory,
      @NonNull TextView textExpired, @NonNull TextView textMaxValue,
      @NonNull TextView textMinPurchase, @NonNull TextView textNameCoupon,
      @NonNull TextView textNeedPaper, @NonNull TextView textNote, @NonNull TextView textVaild) {
    this.rootView = rootView;
    this.imageBackScreen = imageBackScreen;
    this.imageBarcode = imageBarcode;
    this.imageBarcodeQR = imageBarcodeQR;
    this.imageCouponPicture = imageCouponPicture;
    this.imageMenu = imageMenu;
    this.imagePickPicture = imagePickPicture;
    this.imageZoomBarcode = imageZoomBarcode;
    this.layoutBarcode = layoutBarcode;
    this.layoutPickImage = layoutPickImage;
    this.spinnerFormatBarcode = spinnerFormatBarcode;
    this.textAmount = textAmount;
    this.textBarcode = textBarcode;
    this.textCategory = textCategory;
    this.textExpired = textExpired;
    this.textMaxValue = textMaxValue;
    this.textMinPurchase = textMinPurchase;
    this.textNameCoupon = textNameCoupon;
    this.textNeedPaper = textNeedPaper;
    this.textNote = textNote;
    this.textVaild = textVaild;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent with which to turn the root element's layout_
   * attributes into layout params. Use the three-argument form when those sizes matter.
   */
  @NonNull
  public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCouponDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching. The parent then only supplies layout
    // params, and root, not the parent, is the view handed to bind.
    View root = inflater.inflate(R.layout.fragment_coupon_detail, parent, false);
    // When attachToParent is true, parent must not be null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Binds all twenty views or none of them. The lookups run in a fixed order, so the first absent
   * view, not the last, decides the error.
   */
  @NonNull
  public static FragmentCouponDetailBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // A lookup that returns null breaks out of this labeled block to the error path below, with id
    // still naming that view. The return inside the block runs only when all twenty lookups
    // succeed. For example, if both image_menu and text_note are absent, image_menu is checked
    // first, so only it is named in the message.
    missingId: {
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

      id = R.id.image_coupon_picture;
      ImageView imageCouponPicture = ViewBindings.findChildViewById(rootView, id);
      if (imageCouponPicture == null) {
        break missingId;
      }

      id = R.id.image_menu;
      ImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.image_pick_picture;
      RoundedImageView imagePickPicture = ViewBindings.findChildViewById(rootView, id);
      if (imagePickPicture == null) {
        break missingId;
      }

      id = R.id.image_zoom_barcode;
      ImageView imageZoomBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageZoomBarcode == null) {
        break missingId;
      }

      id = R.id.layout_barcode;
      CardView layoutBarcode = ViewBindings.findChildViewById(rootView, id);
      if (layoutBarcode == null) {
        break missingId;
      }

      id = R.id.layout_pick_image;
      CardView layoutPickImage = ViewBindings.findChildViewById(rootView, id);
      if (layoutPickImage == null) {
        break missingId;
      }

      id = R.id.spinner_format_barcode;
      Spinner spinnerFormatBarcode = ViewBindings.findChildViewById(rootView, id);
      if (spinnerFormatBarcode == null) {
        break missingId;
      }

      id = R.id.text_amount;
      TextView textAmount = ViewBindings.findChildViewById(rootView, id);
      if (textAmount == null) {
        break missingId;
      }

      id = R.id.text_barcode;
      TextView textBarcode = ViewBindings.findChildViewById(rootView, id);
      if (textBarcode == null) {
        break missingId;
      }

      id = R.id.text_category;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.text_expired;
      TextView textExpired = ViewBindings.findChildViewById(rootView, id);
      if (textExpired == null) {
        break missingId;
      }

      id = R.id.text_max_value;
      TextView textMaxValue = ViewBindings.findChildViewById(rootView, id);
      if (textMaxValue == null) {
        break missingId;
      }

      id = R.id.text_min_purchase;
      TextView textMinPurchase = ViewBindings.findChildViewById(rootView, id);
      if (textMinPurchase == null) {
        break missingId;
      }

      id = R.id.text_name_coupon;
      TextView textNameCoupon = ViewBindings.findChildViewById(rootView, id);
      if (textNameCoupon == null) {
        break missingId;
      }

      id = R.id.text_need_paper;
      TextView textNeedPaper = ViewBindings.findChildViewById(rootView, id);
      if (textNeedPaper == null) {
        break missingId;
      }

      id = R.id.text_note;
      TextView textNote = ViewBindings.findChildViewById(rootView, id);
      if (textNote == null) {
        break missingId;
      }

      id = R.id.text_vaild;
      TextView textVaild = ViewBindings.findChildViewById(rootView, id);
      if (textVaild == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type makes it throw
      // ClassCastException.
      return new FragmentCouponDetailBinding((LinearLayout) rootView, imageBackScreen, imageBarcode,
          imageBarcodeQR, imageCouponPicture, imageMenu, imagePickPicture, imageZoomBarcode,
          layoutBarcode, layoutPickImage, spinnerFormatBarcode, textAmount, textBarcode,
          textCategory, textExpired, textMaxValue, textMinPurchase, textNameCoupon, textNeedPaper,
          textNote, textVaild);
    }
    // Turns the integer id into its full resource name, so the message identifies the view rather
    // than showing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Raised as an unchecked NullPointerException carrying the full resource name, for example
    // "com.ixvoro.grocery:id/text_vaild" when that view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
