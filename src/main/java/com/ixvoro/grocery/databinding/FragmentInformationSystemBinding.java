/*
 * Holds the views of the fragment_information_system layout: a back image and five text views
 * under a LinearLayout root. The binding sets no text; it only hands out references, so whatever
 * fills those TextViews uses these fields after inflate or bind returns. bind checks six IDs in
 * order and throws on the first absent one, so a binding returned by bind has every field set.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentInformationSystemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageBackScreen;

  @NonNull
  public final TextView textAndroidBuild;

  @NonNull
  public final TextView textDeviceId;

  @NonNull
  public final TextView textManufacturer;

  @NonNull
  public final TextView textModel;

  @NonNull
  public final TextView textVersionApp;

  public FragmentInformationSystemBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBackScreen, @NonNull TextView textAndroidBuild,
      @NonNull TextView textDeviceId, @NonNull TextView textManufacturer,
      @NonNull TextView textModel, @NonNull TextView textVersionApp) {
    this.rootView = rootView;
    this.imageBackScreen = imageBackScreen;
    this.textAndroidBuild = textAndroidBuild;
    this.textDeviceId = textDeviceId;
    this.textManufacturer = textManufacturer;
    this.textModel = textModel;
    this.textVersionApp = textVersionApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInformationSystemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and does not attach, so the root ends up in no container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInformationSystemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent is used only for layout params. Attaching, if asked for, happens through
    // addView, so the method can still return the layout's root, and a true flag with a null
    // parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_information_system, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInformationSystemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // For example, if text_device_id is the only view absent, image_back_screen and
    // text_android_build are found, id is then set to R.id.text_device_id, the lookup returns null
    // and the break carries that id to the exception below.
    missingId: {
      id = R.id.image_back_screen;
      ImageView imageBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageBackScreen == null) {
        break missingId;
      }

      id = R.id.text_android_build;
      TextView textAndroidBuild = ViewBindings.findChildViewById(rootView, id);
      if (textAndroidBuild == null) {
        break missingId;
      }

      id = R.id.text_device_id;
      TextView textDeviceId = ViewBindings.findChildViewById(rootView, id);
      if (textDeviceId == null) {
        break missingId;
      }

      id = R.id.text_manufacturer;
      TextView textManufacturer = ViewBindings.findChildViewById(rootView, id);
      if (textManufacturer == null) {
        break missingId;
      }

      id = R.id.text_model;
      TextView textModel = ViewBindings.findChildViewById(rootView, id);
      if (textModel == null) {
        break missingId;
      }

      id = R.id.text_version_app;
      TextView textVersionApp = ViewBindings.findChildViewById(rootView, id);
      if (textVersionApp == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a different top element throws
      // ClassCastException even though every child was found.
      return new FragmentInformationSystemBinding((LinearLayout) rootView, imageBackScreen,
          textAndroidBuild, textDeviceId, textManufacturer, textModel, textVersionApp);
    }
    // The resource name turns the numeric id into a readable one such as
    // "com.ixvoro.grocery:id/text_model" for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here, not returning null, keeps callers from getting a binding with a missing view.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
