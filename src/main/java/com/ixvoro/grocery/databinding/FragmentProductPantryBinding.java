/*
 * Gives typed, final references to the child views of the fragment_product_pantry layout, so
 * calling code does not look them up itself. An instance comes from inflate, which inflates the
 * layout and passes the root to bind, or from bind on a view that is already inflated. bind
 * fetches 25 child views by id in a fixed order and throws at the first one it cannot find.
 * Otherwise it passes all of them, with the root cast to LinearLayout, to the constructor. Each
 * field is set once there and never reassigned.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

/**
 * An immutable holder: every field is final and public, and nothing besides the constructor writes
 * to them.
 */
public final class FragmentProductPantryBinding implements ViewBinding {
  /**
   * The inflated layout root. bind casts the view it receives to LinearLayout only after every
   * child lookup has succeeded.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonAddExpires;

  @NonNull
  public final Button buttonDeleteExpires;

  @NonNull
  public final EditText editExpirationDate;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editNumberAmount;

  @NonNull
  public final EditText editProductNote;

  @NonNull
  public final ImageView imageAddNewCategory;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageDecrease;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageDeletePicture;

  @NonNull
  public final ImageView imageDeleteRemindBefore;

  @NonNull
  public final ImageView imageDone;

  @NonNull
  public final ImageView imageIncrease;

  @NonNull
  public final ImageView imagePictureProduct;

  @NonNull
  public final LinearLayout layoutAmountNumber;

  @NonNull
  public final LinearLayout layoutProductExpired;

  @NonNull
  public final TextView productDetailTextCurrency;

  @NonNull
  public final EditText productDetailUnitPrice;

  @NonNull
  public final RadioButton radioButtonFull;

  @NonNull
  public final RadioButton radioButtonLow;

  /**
   * radioButtonFull and radioButtonLow are found by searching from the root on their own, not
   * through this group, so the binding does not check that they sit inside it.
   */
  @NonNull
  public final RadioGroup radioGroupAmount;

  @NonNull
  public final Spinner spinnerCategory;

  @NonNull
  public final AutoCompleteTextView textAutoComplete;

  @NonNull
  public final EditText textReminderBefore;

  public FragmentProductPantryBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonAddExpires, @NonNull Button buttonDeleteExpires,
      @NonNull EditText editExpirationDate, @NonNull EditText editName,
      @NonNull EditText editNumberAmount, @NonNull EditText editProductNote,
      @NonNull ImageView imageAddNewCategory, @NonNull ImageView imageCancel,
      @NonNull ImageView imageDecrease, @NonNull ImageView imageDelete,
      @NonNull ImageView imageDeletePicture, @NonNull ImageView imageDeleteRemindBefore,
      @NonNull ImageView imageDone, @NonNull ImageView imageIncrease,
      @NonNull ImageView imagePictureProduct, @NonNull LinearLayout layoutAmountNumber,
      @NonNull LinearLayout layoutProductExpired, @NonNull TextView productDetailTextCurrency,
      @NonNull EditText productDetailUnitPrice, @NonNull RadioButton radioButtonFull,
      @NonNull RadioButton radioButtonLow, @NonNull RadioGroup radioGroupAmount,
      @NonNull Spinner spinnerCategory, @NonNull AutoCompleteTextView textAutoComplete,
      @NonNull EditText textReminderBefore) {
    this.rootView = rootView;
    this.buttonAddExpires = buttonAddExpires;
    this.buttonDeleteExpires = buttonDeleteExpires;
    this.editExpirationDate = editExpirationDate;
    this.editName = editName;
    this.editNumberAmount = editNumberAmount;
    this.editProductNote = editProductNote;
    this.imageAddNewCategory = imageAddNewCategory;
    this.imageCancel = imageCancel;
    this.imageDecrease = imageDecrease;
    this.imageDelete = imageDelete;
    this.imageDeletePicture = imageDeletePicture;
    this.imageDeleteRemindBefore = imageDeleteRemindBefore;
    this.imageDone = imageDone;
    this.imageIncrease = imageIncrease;
    this.imagePictureProduct = imagePictureProduct;
    this.layoutAmountNumber = layoutAmountNumber;
    this.layoutProductExpired = layoutProductExpired;
    this.productDetailTextCurrency = productDetailTextCurrency;
    this.productDetailUnitPrice = productDetailUnitPrice;
    this.radioButtonFull = radioButtonFull;
    this.radioButtonLow = radioButtonLow;
    this.radioGroupAmount = radioGroupAmount;
    this.spinnerCategory = spinnerCategory;
    this.textAutoComplete = textAutoComplete;
    this.textReminderBefore = textReminderBefore;
  }

  /**
   * The narrower LinearLayout return type, allowed as a covariant override of ViewBinding's View,
   * spares callers a cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is attached to
   * nothing.
   */
  @NonNull
  public static FragmentProductPantryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attachToRoot false, and attaching is done by hand
   * afterwards. Passing parent still lets the inflater build the root's layout params from it.
   * attachToParent set to true needs a non-null parent, because addView is called on it.
   */
  @NonNull
  public static FragmentProductPantryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_product_pantry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing, the root has already been added to
    // parent when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentProductPantryBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // The labeled block lets each null check jump straight to the throw below while id still holds
    // the id that failed. Reaching the return means all 25 lookups found a view.
    missingId: {
      id = R.id.button_add_expires;
      // findChildViewById searches the children of rootView and returns null when no view has the
      // id. Its generic result is cast to Button on assignment, so a view of another type with
      // this id throws ClassCastException here.
      Button buttonAddExpires = ViewBindings.findChildViewById(rootView, id);
      if (buttonAddExpires == null) {
        break missingId;
      }

      id = R.id.button_delete_expires;
      Button buttonDeleteExpires = ViewBindings.findChildViewById(rootView, id);
      if (buttonDeleteExpires == null) {
        break missingId;
      }

      id = R.id.edit_expiration_date;
      EditText editExpirationDate = ViewBindings.findChildViewById(rootView, id);
      if (editExpirationDate == null) {
        break missingId;
      }

      // Example: if the three earlier ids are found but edit_name is not, id equals R.id.edit_name
      // at the break, the message names edit_name, and the ids after it are never looked up.
      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_number_amount;
      EditText editNumberAmount = ViewBindings.findChildViewById(rootView, id);
      if (editNumberAmount == null) {
        break missingId;
      }

      id = R.id.edit_product_note;
      EditText editProductNote = ViewBindings.findChildViewById(rootView, id);
      if (editProductNote == null) {
        break missingId;
      }

      id = R.id.image_add_new_category;
      ImageView imageAddNewCategory = ViewBindings.findChildViewById(rootView, id);
      if (imageAddNewCategory == null) {
        break missingId;
      }

      id = R.id.image_cancel;
      ImageView imageCancel = ViewBindings.findChildViewById(rootView, id);
      if (imageCancel == null) {
        break missingId;
      }

      id = R.id.image_decrease;
      ImageView imageDecrease = ViewBindings.findChildViewById(rootView, id);
      if (imageDecrease == null) {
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

      id = R.id.image_delete_remind_before;
      ImageView imageDeleteRemindBefore = ViewBindings.findChildViewById(rootView, id);
      if (imageDeleteRemindBefore == null) {
        break missingId;
      }

      id = R.id.image_done;
      ImageView imageDone = ViewBindings.findChildViewById(rootView, id);
      if (imageDone == null) {
        break missingId;
      }

      id = R.id.image_increase;
      ImageView imageIncrease = ViewBindings.findChildViewById(rootView, id);
      if (imageIncrease == null) {
        break missingId;
      }

      id = R.id.image_picture_product;
      ImageView imagePictureProduct = ViewBindings.findChildViewById(rootView, id);
      if (imagePictureProduct == null) {
        break missingId;
      }

      id = R.id.layout_amount_number;
      LinearLayout layoutAmountNumber = ViewBindings.findChildViewById(rootView, id);
      if (layoutAmountNumber == null) {
        break missingId;
      }

      id = R.id.layout_product_expired;
      LinearLayout layoutProductExpired = ViewBindings.findChildViewById(rootView, id);
      if (layoutProductExpired == null) {
        break missingId;
      }

      id = R.id.product_detail_text_currency;
      TextView productDetailTextCurrency = ViewBindings.findChildViewById(rootView, id);
      if (productDetailTextCurrency == null) {
        break missingId;
      }

      id = R.id.product_detail_unit_price;
      EditText productDetailUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (productDetailUnitPrice == null) {
        break missingId;
      }

      id = R.id.radio_button_full;
      RadioButton radioButtonFull = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonFull == null) {
        break missingId;
      }

      id = R.id.radio_button_low;
      RadioButton radioButtonLow = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonLow == null) {
        break missingId;
      }

      id = R.id.radio_group_amount;
      RadioGroup radioGroupAmount = ViewBindings.findChildViewById(rootView, id);
      if (radioGroupAmount == null) {
        break missingId;
      }

      id = R.id.spinner_category;
      Spinner spinnerCategory = ViewBindings.findChildViewById(rootView, id);
      if (spinnerCategory == null) {
        break missingId;
      }

      id = R.id.text_auto_complete;
      AutoCompleteTextView textAutoComplete = ViewBindings.findChildViewById(rootView, id);
      if (textAutoComplete == null) {
        break missingId;
      }

      id = R.id.text_reminder_before;
      EditText textReminderBefore = ViewBindings.findChildViewById(rootView, id);
      if (textReminderBefore == null) {
        break missingId;
      }

      // The root cast happens only here, so a root that is not a LinearLayout throws
      // ClassCastException after all its children were found.
      return new FragmentProductPantryBinding((LinearLayout) rootView, buttonAddExpires,
          buttonDeleteExpires, editExpirationDate, editName, editNumberAmount, editProductNote,
          imageAddNewCategory, imageCancel, imageDecrease, imageDelete, imageDeletePicture,
          imageDeleteRemindBefore, imageDone, imageIncrease, imagePictureProduct,
          layoutAmountNumber, layoutProductExpired, productDetailTextCurrency,
          productDetailUnitPrice, radioButtonFull, radioButtonLow, radioGroupAmount,
          spinnerCategory, textAutoComplete, textReminderBefore);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, so the message shows which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull return of bind true on every normal
    // exit.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
