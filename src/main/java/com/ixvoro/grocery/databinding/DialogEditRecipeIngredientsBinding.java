/*
 * Holds typed references to the views of the recipe-ingredient edit dialog: a LinearLayout root,
 * three EditText fields, an AutoCompleteTextView for the unit and five image views. The two
 * inflate overloads build R.layout.dialog_edit_recipe_ingredients and pass its root to bind. Code
 * that already has the inflated tree can call bind directly. bind resolves each required child by
 * id in a fixed order and only then calls the constructor, so a returned binding never has an
 * empty field.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class DialogEditRecipeIngredientsBinding implements ViewBinding {
  /**
   * The layout root, also returned by getRoot; bind casts to LinearLayout only after every child
   * lookup has succeeded, so a root of another type surfaces there as a ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final EditText editName;

  @NonNull
  public final EditText editNote;

  @NonNull
  public final EditText editQuantity;

  @NonNull
  public final AutoCompleteTextView editUnit;

  @NonNull
  public final ImageView imageCancel;

  @NonNull
  public final ImageView imageDecrease;

  @NonNull
  public final ImageView imageDelete;

  @NonNull
  public final ImageView imageIncrease;

  @NonNull
  public final ImageView imageSave;

  public DialogEditRecipeIngredientsBinding(@NonNull LinearLayout rootView,
      @NonNull EditText editName, @NonNull EditText editNote, @NonNull EditText editQuantity,
      @NonNull AutoCompleteTextView editUnit, @NonNull ImageView imageCancel,
      @NonNull ImageView imageDecrease, @NonNull ImageView imageDelete,
      @NonNull ImageView imageIncrease, @NonNull ImageView imageSave) {
    this.rootView = rootView;
    this.editName = editName;
    this.editNote = editNote;
    this.editQuantity = editQuantity;
    this.editUnit = editUnit;
    this.imageCancel = imageCancel;
    this.imageDecrease = imageDecrease;
    this.imageDelete = imageDelete;
    this.imageIncrease = imageIncrease;
    this.imageSave = imageSave;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditRecipeIngredientsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditRecipeIngredientsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while forcing attachment off lets the inflater size the root with the
    // parent's layout params but still return the layout root, which is what bind must receive;
    // when attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_edit_recipe_ingredients, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditRecipeIngredientsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Any failed lookup breaks out of this labeled block with id still set to the id just tried.
    // For example, if edit_name and edit_note resolve but edit_quantity does not, the code below
    // receives R.id.edit_quantity and reports that id, skipping the remaining six lookups.
    missingId: {
      id = R.id.edit_name;
      EditText editName = ViewBindings.findChildViewById(rootView, id);
      if (editName == null) {
        break missingId;
      }

      id = R.id.edit_note;
      EditText editNote = ViewBindings.findChildViewById(rootView, id);
      if (editNote == null) {
        break missingId;
      }

      id = R.id.edit_quantity;
      EditText editQuantity = ViewBindings.findChildViewById(rootView, id);
      if (editQuantity == null) {
        break missingId;
      }

      id = R.id.edit_unit;
      AutoCompleteTextView editUnit = ViewBindings.findChildViewById(rootView, id);
      if (editUnit == null) {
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

      id = R.id.image_increase;
      ImageView imageIncrease = ViewBindings.findChildViewById(rootView, id);
      if (imageIncrease == null) {
        break missingId;
      }

      id = R.id.image_save;
      ImageView imageSave = ViewBindings.findChildViewById(rootView, id);
      if (imageSave == null) {
        break missingId;
      }

      return new DialogEditRecipeIngredientsBinding((LinearLayout) rootView, editName, editNote,
          editQuantity, editUnit, imageCancel, imageDecrease, imageDelete, imageIncrease,
          imageSave);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message reads
    // like "Missing required view with ID: package:id/edit_quantity".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
