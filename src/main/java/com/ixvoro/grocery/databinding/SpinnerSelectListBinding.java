/*
 * Wraps the spinner_select_list layout, a bare TextView, in a binding whose rootView and text1 are
 * one object. Both inflate overloads end in bind. bind needs a non-null root of type TextView and
 * performs no child lookups.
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

public final class SpinnerSelectListBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * Refers to rootView itself, as no child TextView exists to find.
   */
  @NonNull
  public final TextView text1;

  public SpinnerSelectListBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerSelectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerSelectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters during inflation. The optional attach happens
    // afterwards and needs a non-null parent.
    View root = inflater.inflate(R.layout.spinner_select_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerSelectListBinding bind(@NonNull View rootView) {
    // Throws NullPointerException with message "rootView" for a null argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView text1 = (TextView) rootView;

    return new SpinnerSelectListBinding((TextView) rootView, text1);
  }
}
