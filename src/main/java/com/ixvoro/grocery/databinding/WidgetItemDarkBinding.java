/*
 * Mirrors WidgetItemBinding field for field but inflates the widget_item_dark layout resource,
 * whose RelativeLayout root must contain a check image and a text view. Both inflate methods route
 * the new root into bind. bind finds the two children by ID and reuses the root as the row
 * container.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class WidgetItemDarkBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView itemChecked;

  @NonNull
  public final RelativeLayout rowContainer;

  @NonNull
  public final TextView textContent;

  public WidgetItemDarkBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemChecked,
      @NonNull RelativeLayout rowContainer, @NonNull TextView textContent) {
    this.rootView = rootView;
    this.itemChecked = itemChecked;
    this.rowContainer = rowContainer;
    this.textContent = textContent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetItemDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetItemDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left out of the inflater call so that it returns the row root rather than the
    // parent; addView attaches it afterwards when asked.
    View root = inflater.inflate(R.layout.widget_item_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetItemDarkBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.item_checked;
      ImageView itemChecked = ViewBindings.findChildViewById(rootView, id);
      if (itemChecked == null) {
        break missingId;
      }

      // No lookup is needed because the row container is the root itself, so two fields share one
      // object. The cast throws ClassCastException for a root that is not a RelativeLayout.
      RelativeLayout rowContainer = (RelativeLayout) rootView;

      id = R.id.text_content;
      TextView textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      return new WidgetItemDarkBinding((RelativeLayout) rootView, itemChecked, rowContainer,
          textContent);
    }
    // Reached only through a break, so id is item_checked or text_content, whichever lookup failed
    // first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
