/*
 * Wraps the layout used to pick a list when adding an item, a single TextView, in a binding. bind
 * guards against a null root, casts it to TextView and stores that view as both rootView and
 * text1. With no child search, the only failures are null and the wrong view type.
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

public final class SpinnerSelectListToAddItemBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  /**
   * The same object as rootView: the root is the text view.
   */
  @NonNull
  public final TextView text1;

  public SpinnerSelectListToAddItemBinding(@NonNull TextView rootView, @NonNull TextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static SpinnerSelectListToAddItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SpinnerSelectListToAddItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached. When attachToParent is true the view is then added to parent, which
    // must be non-null.
    View root = inflater.inflate(R.layout.spinner_select_list_to_add_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SpinnerSelectListToAddItemBinding bind(@NonNull View rootView) {
    // Null input is rejected here with the message "rootView".
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a TextView.
    TextView text1 = (TextView) rootView;

    return new SpinnerSelectListToAddItemBinding((TextView) rootView, text1);
  }
}
