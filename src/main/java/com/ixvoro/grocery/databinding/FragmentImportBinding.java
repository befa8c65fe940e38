/*
 * Gives typed access to the fragment_import layout: a ConstraintLayout root and seven child views,
 * each found once and held in a final field. Either inflate method builds the tree and passes its
 * root to bind. bind finds the children in a fixed order and then builds the binding, or it throws
 * and names the first child that is missing.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentImportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clipboardBar;

  @NonNull
  public final Button clipboardButton;

  @NonNull
  public final ImageView clipboardButtonBack;

  @NonNull
  public final Button clipboardButtonClear;

  @NonNull
  public final Button clipboardButtonImport;

  @NonNull
  public final EditText clipboardData;

  @NonNull
  public final ConstraintLayout clipboardLayoutData;

  public FragmentImportBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clipboardBar, @NonNull Button clipboardButton,
      @NonNull ImageView clipboardButtonBack, @NonNull Button clipboardButtonClear,
      @NonNull Button clipboardButtonImport, @NonNull EditText clipboardData,
      @NonNull ConstraintLayout clipboardLayoutData) {
    this.rootView = rootView;
    this.clipboardBar = clipboardBar;
    this.clipboardButton = clipboardButton;
    this.clipboardButtonBack = clipboardButtonBack;
    this.clipboardButtonClear = clipboardButtonClear;
    this.clipboardButtonImport = clipboardButtonImport;
    this.clipboardData = clipboardData;
    this.clipboardLayoutData = clipboardLayoutData;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attaching; the caller adds
    // getRoot() to a container if it needs one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never left to inflate, so root is always the layout's own root view, which is
    // what bind expects; a true attachToParent adds it afterwards through addView and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The order of the lookups decides which ID is named when several are absent: clipboard_bar is
    // checked first, so a tree lacking both clipboard_bar and clipboard_data reports
    // clipboard_bar.
    missingId: {
      id = R.id.clipboard_bar;
      ConstraintLayout clipboardBar = ViewBindings.findChildViewById(rootView, id);
      if (clipboardBar == null) {
        break missingId;
      }

      id = R.id.clipboard_button;
      Button clipboardButton = ViewBindings.findChildViewById(rootView, id);
      if (clipboardButton == null) {
        break missingId;
      }

      id = R.id.clipboard_button_back;
      ImageView clipboardButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (clipboardButtonBack == null) {
        break missingId;
      }

      id = R.id.clipboard_button_clear;
      Button clipboardButtonClear = ViewBindings.findChildViewById(rootView, id);
      if (clipboardButtonClear == null) {
        break missingId;
      }

      id = R.id.clipboard_button_import;
      Button clipboardButtonImport = ViewBindings.findChildViewById(rootView, id);
      if (clipboardButtonImport == null) {
        break missingId;
      }

      id = R.id.clipboard_data;
      EditText clipboardData = ViewBindings.findChildViewById(rootView, id);
      if (clipboardData == null) {
        break missingId;
      }

      id = R.id.clipboard_layout_data;
      ConstraintLayout clipboardLayoutData = ViewBindings.findChildViewById(rootView, id);
      if (clipboardLayoutData == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root type fails here with
      // ClassCastException, only after all seven lookups have succeeded.
      return new FragmentImportBinding((ConstraintLayout) rootView, clipboardBar, clipboardButton,
          clipboardButtonBack, clipboardButtonClear, clipboardButtonImport, clipboardData,
          clipboardLayoutData);
    }
    // id still holds the value set just before the failed lookup, and that value is the one named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
