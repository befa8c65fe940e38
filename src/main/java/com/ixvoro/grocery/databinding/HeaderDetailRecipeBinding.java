/*
 * Binds the header_detail_recipe layout, exposing its ConstraintLayout root, an ImageView
 * thumbnail, an EditText for the name and a TextView for the note. inflate creates the view tree
 * and delegates to bind. bind resolves the three child IDs in order and either constructs the
 * binding or throws a NullPointerException naming the first missing ID.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class HeaderDetailRecipeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageRecipeThumb;

  /**
   * The name is an EditText here while the note is a plain TextView, so bind expects exactly these
   * types for the views under text_recipe_name and text_recipe_note.
   */
  @NonNull
  public final EditText textRecipeName;

  @NonNull
  public final TextView textRecipeNote;

  public HeaderDetailRecipeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageRecipeThumb, @NonNull EditText textRecipeName,
      @NonNull TextView textRecipeNote) {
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
  public static HeaderDetailRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaches only after inflation and only when requested. In that case parent must be non-null
   * because addView is called on it.
   */
  @NonNull
  public static HeaderDetailRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_detail_recipe, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderDetailRecipeBinding bind(@NonNull View rootView) {
    // id is updated before each lookup, so after a break it identifies the view that was not
    // found. For example, if image_recipe_thumb is found but text_recipe_name is not, the message
    // names text_recipe_name.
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
      TextView textRecipeNote = ViewBindings.findChildViewById(rootView, id);
      if (textRecipeNote == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast requires a ConstraintLayout root.
      return new HeaderDetailRecipeBinding((ConstraintLayout) rootView, imageRecipeThumb,
          textRecipeName, textRecipeNote);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
