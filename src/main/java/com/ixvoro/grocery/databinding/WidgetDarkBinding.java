/*
 * Mirrors WidgetBinding field for field but reads the widget_dark layout resource: a LinearLayout
 * root holding next and previous image views, a list, a list-name text and a title layout. Both
 * inflate methods produce the tree and route it through bind. bind resolves all five children by
 * ID before constructing the instance, so a binding built along these paths has every field set.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class WidgetDarkBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView widgetBtnNext;

  @NonNull
  public final ImageView widgetBtnPrev;

  @NonNull
  public final ListView widgetList;

  @NonNull
  public final TextView widgetListName;

  @NonNull
  public final RelativeLayout widgetTitle;

  public WidgetDarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView widgetBtnNext,
      @NonNull ImageView widgetBtnPrev, @NonNull ListView widgetList,
      @NonNull TextView widgetListName, @NonNull RelativeLayout widgetTitle) {
    this.rootView = rootView;
    this.widgetBtnNext = widgetBtnNext;
    this.widgetBtnPrev = widgetBtnPrev;
    this.widgetList = widgetList;
    this.widgetListName = widgetListName;
    this.widgetTitle = widgetTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDarkBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater returning the new root rather than the parent, which bind
    // requires. The parent still supplies layout params, and the manual addView handles
    // attachment.
    View root = inflater.inflate(R.layout.widget_dark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDarkBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // Each null lookup jumps past the return to the throw below, with id holding the failed ID.
    // For example, a layout lacking widget_btn_prev stops on the second check and reports that ID,
    // leaving the later three unchecked.
    missingId: {
      id = R.id.widget_btn_next;
      ImageView widgetBtnNext = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnNext == null) {
        break missingId;
      }

      id = R.id.widget_btn_prev;
      ImageView widgetBtnPrev = ViewBindings.findChildViewById(rootView, id);
      if (widgetBtnPrev == null) {
        break missingId;
      }

      id = R.id.widget_list;
      ListView widgetList = ViewBindings.findChildViewById(rootView, id);
      if (widgetList == null) {
        break missingId;
      }

      id = R.id.widget_list_name;
      TextView widgetListName = ViewBindings.findChildViewById(rootView, id);
      if (widgetListName == null) {
        break missingId;
      }

      id = R.id.widget_title;
      RelativeLayout widgetTitle = ViewBindings.findChildViewById(rootView, id);
      if (widgetTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout makes this cast throw ClassCastException, even after
      // every child was found.
      return new WidgetDarkBinding((LinearLayout) rootView, widgetBtnNext, widgetBtnPrev,
          widgetList, widgetListName, widgetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
