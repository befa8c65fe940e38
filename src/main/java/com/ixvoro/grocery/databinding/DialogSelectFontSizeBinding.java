/*
 * Binds the font-size selection dialog: a LinearLayout root holding three TextViews labelled
 * large, normal and small. inflate builds R.layout.dialog_select_font_size and passes it to bind.
 * bind looks up the labels in the order large, normal, small and returns a binding only when all
 * three are found. If one is missing, it throws a NullPointerException naming the first absent
 * label's id.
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

public final class DialogSelectFontSizeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Each label is a plain TextView; nothing here attaches listeners, so the caller must wire
   * clicks on these three views itself.
   */
  @NonNull
  public final TextView textLabelLarge;

  @NonNull
  public final TextView textLabelNormal;

  @NonNull
  public final TextView textLabelSmall;

  public DialogSelectFontSizeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView textLabelLarge, @NonNull TextView textLabelNormal,
      @NonNull TextView textLabelSmall) {
    this.rootView = rootView;
    this.textLabelLarge = textLabelLarge;
    this.textLabelNormal = textLabelNormal;
    this.textLabelSmall = textLabelSmall;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectFontSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectFontSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Forcing attach off makes inflate return the layout root instead of the parent, which bind
    // requires; parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_font_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectFontSizeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The single shared id variable is overwritten before each lookup, so when a break happens it
    // holds exactly the id that failed; with text_label_large present and text_label_normal
    // absent, the message names text_label_normal.
    missingId: {
      id = R.id.text_label_large;
      TextView textLabelLarge = ViewBindings.findChildViewById(rootView, id);
      if (textLabelLarge == null) {
        break missingId;
      }

      id = R.id.text_label_normal;
      TextView textLabelNormal = ViewBindings.findChildViewById(rootView, id);
      if (textLabelNormal == null) {
        break missingId;
      }

      id = R.id.text_label_small;
      TextView textLabelSmall = ViewBindings.findChildViewById(rootView, id);
      if (textLabelSmall == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point, after the three lookups have
      // succeeded.
      return new DialogSelectFontSizeBinding((LinearLayout) rootView, textLabelLarge,
          textLabelNormal, textLabelSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
