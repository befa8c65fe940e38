/*
 * Binds the footer shown under the unchecked list, whose ConstraintLayout root also serves as
 * layoutFooter and contains two TextViews. inflate builds R.layout.footer_list_unchecked and calls
 * bind. bind takes the root as the footer and then looks up text_dash_line and text_info. Because
 * layoutFooter and rootView are the same object, changes made through either field affect the same
 * view.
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

public final class FooterListUncheckedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Same view as rootView, not a separate child; no id lookup guards it.
   */
  @NonNull
  public final ConstraintLayout layoutFooter;

  @NonNull
  public final TextView textDashLine;

  @NonNull
  public final TextView textInfo;

  public FooterListUncheckedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutFooter, @NonNull TextView textDashLine,
      @NonNull TextView textInfo) {
    this.rootView = rootView;
    this.layoutFooter = layoutFooter;
    this.textDashLine = textDashLine;
    this.textInfo = textInfo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FooterListUncheckedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FooterListUncheckedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching guarantees the returned view is this footer's root; attaching
    // afterwards requires parent to be non-null.
    View root = inflater.inflate(R.layout.footer_list_unchecked, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FooterListUncheckedBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The root cast happens before any id is checked, so a root of another type fails with a
    // ClassCastException even when both text views are present.
    missingId: {
      // The root view itself is the footer layout.
      final ConstraintLayout layoutFooter = (ConstraintLayout) rootView;

      // If text_dash_line is missing, id still equals R.id.text_dash_line at the break and
      // text_info is never checked.
      id = R.id.text_dash_line;
      TextView textDashLine = ViewBindings.findChildViewById(rootView, id);
      if (textDashLine == null) {
        break missingId;
      }

      id = R.id.text_info;
      TextView textInfo = ViewBindings.findChildViewById(rootView, id);
      if (textInfo == null) {
        break missingId;
      }

      // The root is passed twice, once as the binding root and once as the footer layout.
      return new FooterListUncheckedBinding((ConstraintLayout) rootView, layoutFooter,
          textDashLine, textInfo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
