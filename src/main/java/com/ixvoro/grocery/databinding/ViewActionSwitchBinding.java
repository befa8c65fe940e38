/*
 * Wraps a LinearLayout root holding a single SwitchCompat with id switcher. The inflate overloads
 * build the view tree and hand it to bind. bind finds the switch among the root's descendants and
 * throws with its resource name if it is absent. A binding is therefore returned only when the
 * switch is present.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class ViewActionSwitchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Found by id among the root's descendants, unlike the root, which is taken by cast.
   */
  @NonNull
  public final SwitchCompat switcher;

  public ViewActionSwitchBinding(@NonNull LinearLayout rootView, @NonNull SwitchCompat switcher) {
    this.rootView = rootView;
    this.switcher = switcher;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewActionSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewActionSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent, since the view is added to it after inflation.
    View root = inflater.inflate(R.layout.view_action_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewActionSwitchBinding bind(@NonNull View rootView) {
    int id;
    // The break path is reached only when switcher is not found, and id then still holds that id
    // for the message.
    missingId: {
      id = R.id.switcher;
      SwitchCompat switcher = ViewBindings.findChildViewById(rootView, id);
      if (switcher == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a LinearLayout, and runs only after
      // the switch was found.
      return new ViewActionSwitchBinding((LinearLayout) rootView, switcher);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
