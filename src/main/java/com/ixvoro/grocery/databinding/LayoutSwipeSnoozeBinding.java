/*
 * Wraps the swipe-to-snooze layout in typed final fields: the root plus three text children. Each
 * inflate overload ends in bind. bind searches the root's descendants in a fixed order and stops
 * at the first id it cannot find. It returns a binding only when all three children are present.
 * Otherwise it throws with the missing view's resource name, so callers never hold a partly filled
 * binding.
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

public final class LayoutSwipeSnoozeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The same object as rootView. It comes from casting the root, not from a child search.
   */
  @NonNull
  public final ConstraintLayout layoutSnooze;

  @NonNull
  public final TextView textSnoozedOneHours;

  @NonNull
  public final TextView textUndoSnoozed;

  @NonNull
  public final TextView textUntilUnsnoozed;

  public LayoutSwipeSnoozeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layoutSnooze, @NonNull TextView textSnoozedOneHours,
      @NonNull TextView textUndoSnoozed, @NonNull TextView textUntilUnsnoozed) {
    this.rootView = rootView;
    this.layoutSnooze = layoutSnooze;
    this.textSnoozedOneHours = textSnoozedOneHours;
    this.textUndoSnoozed = textUndoSnoozed;
    this.textUntilUnsnoozed = textUntilUnsnoozed;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSwipeSnoozeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutSwipeSnoozeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation. When attachToParent is true, parent must be
    // non-null because addView is called on it directly.
    View root = inflater.inflate(R.layout.layout_swipe_snooze, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutSwipeSnoozeBinding bind(@NonNull View rootView) {
    int id;
    // Search order is text_snoozed_one_hours, then text_undo_snoozed, then text_until_unsnoozed.
    // With the second and third both missing, id stops at the second one and only that one is
    // reported.
    missingId: {
      // Throws ClassCastException before any lookup if the root is not a ConstraintLayout.
      ConstraintLayout layoutSnooze = (ConstraintLayout) rootView;

      id = R.id.text_snoozed_one_hours;
      TextView textSnoozedOneHours = ViewBindings.findChildViewById(rootView, id);
      if (textSnoozedOneHours == null) {
        break missingId;
      }

      id = R.id.text_undo_snoozed;
      TextView textUndoSnoozed = ViewBindings.findChildViewById(rootView, id);
      if (textUndoSnoozed == null) {
        break missingId;
      }

      id = R.id.text_until_unsnoozed;
      TextView textUntilUnsnoozed = ViewBindings.findChildViewById(rootView, id);
      if (textUntilUnsnoozed == null) {
        break missingId;
      }

      return new LayoutSwipeSnoozeBinding((ConstraintLayout) rootView, layoutSnooze,
          textSnoozedOneHours, textUndoSnoozed, textUntilUnsnoozed);
    }
    // getResourceName yields the package-qualified name of the id, such as a "package:id/entry"
    // string, for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
