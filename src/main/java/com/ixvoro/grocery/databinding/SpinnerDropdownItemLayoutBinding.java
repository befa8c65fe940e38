/*
 * Wraps the spinner dropdown item layout, which is a single TextView, in a binding with two
 * fields: rootView and text1. bind rejects a null root, casts the view to TextView and stores it
 * in both fields. There is no child search, so a non-TextView root fails with ClassCastException.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.grocery.R;

public final class SpinnerDropdownItemLayoutBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * The same object as rootView.
   */
  @NonNull
  public final TextView text1;

  public SpinnerDropdownItemLayoutBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerDropdownItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerDropdownItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since addView is called on it directly after
    // inflation.
    View root = inflater.inflate(R.layout.spinner_dropdown_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerDropdownItemLayoutBinding bind(@NonNull View rootView) {
    // A null root fails early, with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view, so its cast doubles as the text1 lookup.
    TextView text1 = (TextView) rootView;

    return new SpinnerDropdownItemLayoutBinding((TextView) rootView, text1);
  }
}
