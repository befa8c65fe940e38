/*
 * Wraps a layout whose only view is its Toolbar root. Both inflate overloads end in bind. bind
 * checks for null, casts the root and stores it twice, as rootView and toolbarMultiSelect. It
 * searches for no children, so the only failures are a null root or a root that is not a Toolbar.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import com.ixvoro.grocery.R;

public final class LayoutToolbarMultiSelectBinding implements ViewBinding {
  @NonNull
  public final Toolbar rootView;

  /**
   * The same object as rootView, since the layout has no children to bind.
   */
  @NonNull
  public final Toolbar toolbarMultiSelect;

  public LayoutToolbarMultiSelectBinding(@NonNull Toolbar rootView,
      @NonNull Toolbar toolbarMultiSelect) {
    this.rootView = rootView;
    this.toolbarMultiSelect = toolbarMultiSelect;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarMultiSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarMultiSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_toolbar_multi_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarMultiSelectBinding bind(@NonNull View rootView) {
    // A null root fails here with the message "rootView" instead of a bare exception from the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a Toolbar throws ClassCastException here.
    Toolbar toolbarMultiSelect = (Toolbar) rootView;

    return new LayoutToolbarMultiSelectBinding((Toolbar) rootView, toolbarMultiSelect);
  }
}
