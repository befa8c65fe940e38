/*
 * Binds the header_edit_recipe layout, whose root is a ConstraintLayout holding a thumbnail
 * ImageView and two EditTexts for the recipe name and note. The IDs match those bound by
 * HeaderDetailRecipeBinding, but here the note is editable too. bind resolves the three IDs in
 * order and throws a NullPointerException naming the first missing one. The inflate overloads
 * create the view tree and call bind.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class HeaderEditRecipeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageRecipeThumb;

  @NonNull
  public final EditText textRecipeName;

  /**
   * Typed as EditText, so the view under text_recipe_note in this layout must be an EditText for
   * bind to succeed.
   */
  @NonNull
  public final EditText textRecipeNote;

  public HeaderEditRecipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageRecipeThumb, @NonNull EditText textRecipeName,
      @NonNull EditText textRecipeNote) {
    this.rootView = rootView;
    this.imageRecipeThumb = imageRecipeThumb;
    this.textRecipeName = textRecipeName;
    this.textRecipeNote = textRecipeNote;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderEditRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderEditRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot keeps attachment under this method's control. A non-null
    // parent still supplies layout params for the root.
    View root = inflater.inflate(R.layout.header_edit_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderEditRecipeBinding bind(@NonNull View rootView) {
    // Holds the ID currently being resolved, so the error path reports the lookup that broke out.
    int id;
    missingId: {
      id = R.id.image_recipe_thumb;
      ImageView imageRecipeThumb = ViewBindings.findChildViewById(rootView, id);
      if (imageRecipeThumb == null) {
        break missingId;
      }

      id = R.id.text_recipe_name;
      EditText textRecipeName = ViewBindings.findChildViewById(rootView, id);
      if (textRecipeName == null) {
        break missingId;
      }

      id = R.id.text_recipe_note;
      EditText textRecipeNote = ViewBindings.findChildViewById(rootView, id);
      if (textRecipeNote == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast requires a ConstraintLayout root.
      return new HeaderEditRecipeBinding((ConstraintLayout) rootView, imageRecipeThumb,
          textRecipeName, textRecipeNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
