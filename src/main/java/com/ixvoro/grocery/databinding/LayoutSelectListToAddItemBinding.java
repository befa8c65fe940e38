/*
 * Builds a typed holder for a layout whose ConstraintLayout root contains a Button, a Spinner and
 * a TextView. Both inflate overloads finish in bind, which looks the three children up by ID in
 * order and throws for the first absent one. The layoutBottom field is taken from the root itself,
 * so it and rootView refer to the same view.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class LayoutSelectListToAddItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView text;

  public LayoutSelectListToAddItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAdd, @NonNull ConstraintLayout layoutBottom, @NonNull Spinner spinner,
      @NonNull TextView text) {
    this.rootView = rootView;
    this.btnAdd = btnAdd;
    this.layoutBottom = layoutBottom;
    this.spinner = spinner;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSelectListToAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSelectListToAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout parameters. The explicit
    // addView requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_select_list_to_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSelectListToAddItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      // No lookup is made for layoutBottom; the root is cast directly. A root that is not a
      // ConstraintLayout throws ClassCastException here, before the spinner and text lookups run.
      ConstraintLayout layoutBottom = (ConstraintLayout) rootView;

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new LayoutSelectListToAddItemBinding((ConstraintLayout) rootView, btnAdd, layoutBottom,
          spinner, text);
    }
    // Resolves the failing ID, such as spinner, to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
