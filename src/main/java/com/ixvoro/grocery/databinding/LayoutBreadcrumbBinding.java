/*
 * Builds a typed holder for a layout whose LinearLayout root contains one required TextView. The
 * inflate overloads produce the root and hand it to bind, which finds the TextView by ID and
 * either wraps both views or throws naming the ID.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class LayoutBreadcrumbBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView textBreadcrumb;

  public LayoutBreadcrumbBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textBreadcrumb) {
    this.rootView = rootView;
    this.textBreadcrumb = textBreadcrumb;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutBreadcrumbBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root's own layout attributes are not applied until a
    // container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutBreadcrumbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_breadcrumb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutBreadcrumbBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.text_breadcrumb;
      TextView textBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (textBreadcrumb == null) {
        break missingId;
      }

      return new LayoutBreadcrumbBinding((LinearLayout) rootView, textBreadcrumb);
    }
    // Turns the numeric ID into its resource name, in the form package:id/entry, so the message
    // names text_breadcrumb rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
