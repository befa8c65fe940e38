/*
 * Binds the fragment_product_detail layout, whose top-level view is a LinearLayout, to fifteen
 * typed child-view fields plus the root. bind builds an instance either on an existing root or,
 * through the inflate methods, on a freshly created hierarchy. It looks each child up by id in a
 * fixed order and stops at the first absent one with a NullPointerException naming it; once built,
 * the fields are final and the binding holds no other state. The text fields, spinner and
 * auto-complete field are handed out as raw views, so reading, parsing and filling them is the
 * caller's job.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentProductDetailBinding implements ViewBinding {
  /**
   * Top-level LinearLayout of the layout, unlike the ConstraintLayout roots of the other two
   * bindings in this package; getRoot returns it.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageDeletePicture;

  @NonNull
  public final ImageView imageDone;

  @NonNull
  public final ImageView imagePictureProduct;

  @NonNull
  public final ImageView productDetailAddCategory;

  /**
   * The binding only holds this Spinner; its entries come from an adapter, which this class does
   * not set.
   */
  @NonNull
  public final Spinner productDetailCategory;

  @NonNull
  public final EditText productDetailName;

  @NonNull
  public final EditText productDetailNote;

  /**
   * The quantity and unit-price fields are plain EditTexts, so their values arrive as text and any
   * number conversion, including of empty or malformed input, falls to the code that reads them.
   */
  @NonNull
  public final EditText productDetailQuantity;

  @NonNull
  public final TextView productDetailTextCurrency;

  /**
   * Holds an AutoCompleteTextView, whose suggestions need an adapter that this class does not
   * supply.
   */
  @NonNull
  public final AutoCompleteTextView productDetailUnit;

  @NonNull
  public final EditText productDetailUnitPrice;

  @NonNull
  public final ImageView productQuantityDecrement;

  @NonNull
  public final ImageView productQuantityIncrement;

  /**
   * Arguments are positional, and eight of them are ImageViews, so swapping two of those still
   * compiles yet binds the wrong views; the constructor checks nothing, leaving each non-null
   * promise to the caller.
   */
  public FragmentProductDetailBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageCancel, @NonNull ImageView imageDelete,
      @NonNull ImageView imageDeletePicture, @NonNull ImageView imageDone,
      @NonNull ImageView imagePictureProduct, @NonNull ImageView productDetailAddCategory,
      @NonNull Spinner productDetailCategory, @NonNull EditText productDetailName,
      @NonNull EditText productDetailNote, @NonNull EditText productDetailQuantity,
      @NonNull TextView productDetailTextCurrency, @NonNull AutoCompleteTextView productDetailUnit,
      @NonNull EditText productDetailUnitPrice, @NonNull ImageView productQuantityDecrement,
      @NonNull ImageView productQuantityIncrement) {
    this.rootView = rootView;
    this.imageCancel = imageCancel;
    this.imageDelete = imageDelete;
    this.imageDeletePicture = imageDeletePicture;
    this.imageDone = imageDone;
    this.imagePictureProduct = imagePictureProduct;
    this.productDetailAddCategory = productDetailAddCategory;
    this.productDetailCategory = productDetailCategory;
    this.productDetailName = productDetailName;
    this.productDetailNote = productDetailNote;
    this.productDetailQuantity = productDetailQuantity;
    this.productDetailTextCurrency = productDetailTextCurrency;
    this.productDetailUnit = productDetailUnit;
    this.productDetailUnitPrice = productDetailUnitPrice;
    this.productQuantityDecrement = productQuantityDecrement;
    this.productQuantityIncrement = productQuantityIncrement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, giving a detached root without container layout params.
   */
  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentProductDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false makes the inflater return the layout's own root, which bind
    // casts and searches, rather than parent; parent is still used to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.fragment_product_detail, parent, false);
    // Manual attachment; passing true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProductDetailBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and each one records its id before searching. When several views
    // are absent, only the first in this sequence is reported; fixing it can reveal the next one
    // on the following run. Example: with image_cancel present but image_delete absent, the
    // message is "Missing required view with ID: com.ixvoro.grocery:id/image_delete".
    missingId: {
      id = R.id.image_cancel;
      ImageView imageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_delete;
      ImageView imageDelete = ViewBindings.findChildViewById(rootView, id);
      if (imageDelete == null) {
        break missingId;
      }

      id = R.id.image_delete_picture;
      ImageView imageDeletePicture = ViewBindings.findChildViewById(rootView, id);
      if (imageDeletePicture == null) {
        break missingId;
      }

      id = R.id.image_done;
      ImageView imageDone = ViewBindings.findChildViewById(rootView, id);
      if (imageDone == null) {
        break missingId;
      }

      id = R.id.image_picture_product;
      ImageView imagePictureProduct = ViewBindings.findChildViewById(rootView, id);
      if (imagePictureProduct == null) {
        break missingId;
      }

      id = R.id.product_detail_add_category;
      ImageView productDetailAddCategory = ViewBindings.findChildViewById(rootView, id);
      if (productDetailAddCategory == null) {
        break missingId;
      }

      id = R.id.product_detail_category;
      Spinner productDetailCategory = ViewBindings.findChildViewById(rootView, id);
      if (productDetailCategory == null) {
        break missingId;
      }

      id = R.id.product_detail_name;
      EditText productDetailName = ViewBindings.findChildViewById(rootView, id);
      if (productDetailName == null) {
        break missingId;
      }

      id = R.id.product_detail_note;
      EditText productDetailNote = ViewBindings.findChildViewById(rootView, id);
      if (productDetailNote == null) {
        break missingId;
      }

      id = R.id.product_detail_quantity;
      EditText productDetailQuantity = ViewBindings.findChildViewById(rootView, id);
      if (productDetailQuantity == null) {
        break missingId;
      }

      id = R.id.product_detail_text_currency;
      TextView productDetailTextCurrency = ViewBindings.findChildViewById(rootView, id);
      if (productDetailTextCurrency == null) {
        break missingId;
      }

      id = R.id.product_detail_unit;
      AutoCompleteTextView productDetailUnit = ViewBindings.findChildViewById(rootView, id);
      if (productDetailUnit == null) {
        break missingId;
      }

      id = R.id.product_detail_unit_price;
      EditText productDetailUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (productDetailUnitPrice == null) {
        break missingId;
      }

      id = R.id.product_quantity_decrement;
      ImageView productQuantityDecrement = ViewBindings.findChildViewById(rootView, id);
      if (productQuantityDecrement == null) {
        break missingId;
      }

      id = R.id.product_quantity_increment;
      ImageView productQuantityIncrement = ViewBindings.findChildViewById(rootView, id);
      if (productQuantityIncrement == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; another root type throws
      // ClassCastException here after every lookup has already succeeded.
      return new FragmentProductDetailBinding((LinearLayout) rootView, imageCancel, imageDelete,
          imageDeletePicture, imageDone, imagePictureProduct, productDetailAddCategory,
          productDetailCategory, productDetailName, productDetailNote, productDetailQuantity,
          productDetailTextCurrency, productDetailUnit, productDetailUnitPrice,
          productQuantityDecrement, productQuantityIncrement);
    }
    // getResourceName needs the id to exist in the app's resources, which holds because id only
    // ever takes the R.id values assigned above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
