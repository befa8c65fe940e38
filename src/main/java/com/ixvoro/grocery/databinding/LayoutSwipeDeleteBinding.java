/*
 * Wraps the swipe-to-delete layout so callers reach its views through typed final fields. Both
 * inflate overloads end in bind. bind checks that the two text children are present and then
 * builds the binding around the root. Every instance therefore goes through the same lookup and
 * fails with the same error when the layout lacks a required child.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class LayoutSwipeDeleteBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView: bind casts the root for this field instead of searching its
   * children.
   */
  @NonNull
  public final ConstraintLayout layoutDeleted;

  @NonNull
  public final TextView textDelete;

  @NonNull
  public final TextView textUndoDeleted;

  public LayoutSwipeDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutDeleted, @NonNull TextView textDelete,
      @NonNull TextView textUndoDeleted) {
    this.rootView = rootView;
    this.layoutDeleted = layoutDeleted;
    this.textDelete = textDelete;
    this.textUndoDeleted = textUndoDeleted;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwipeDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwipeDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only supplies layout parameters. Attaching is
    // done by hand below, which means attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_swipe_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwipeDeleteBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so a break leaves it holding the first absent child. If
    // text_delete is missing, text_undo_deleted is never searched and the error names text_delete.
    missingId: {
      ConstraintLayout layoutDeleted = (ConstraintLayout) rootView;

      id = R.id.text_delete;
      TextView textDelete = ViewBindings.findChildViewById(rootView, id);
      if (textDelete == null) {
        break missingId;
      }

      id = R.id.text_undo_deleted;
      TextView textUndoDeleted = ViewBindings.findChildViewById(rootView, id);
      if (textUndoDeleted == null) {
        break missingId;
      }

      return new LayoutSwipeDeleteBinding((ConstraintLayout) rootView, layoutDeleted, textDelete,
          textUndoDeleted);
    }
    // Turns the numeric id into its resource name so the exception says which child the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
