/*
 * Gives typed access to the views of the webview_welcome_layout resource: a ConstraintLayout root
 * holding two images, a toolbar layout, a progress bar and a WebView. Both inflate methods funnel
 * into bind, which finds each required child by ID and passes them to the constructor. The final
 * fields then refer to that one inflated tree for the life of the binding.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class WebviewWelcomeLayoutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBackScreen;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final WebView webviewContent;

  public WebviewWelcomeLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBackScreen, @NonNull ImageView imageMenu,
      @NonNull ConstraintLayout layoutToolbar, @NonNull ProgressBar progressBar,
      @NonNull WebView webviewContent) {
    this.rootView = rootView;
    this.imageBackScreen = imageBackScreen;
    this.imageMenu = imageMenu;
    this.layoutToolbar = layoutToolbar;
    this.progressBar = progressBar;
    this.webviewContent = webviewContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WebviewWelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WebviewWelcomeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is asked not to attach because, with attachment, it would return the parent
    // rather than the new root that bind needs. The parent is still passed so the root gets
    // matching layout params, and attaching is done by hand below.
    View root = inflater.inflate(R.layout.webview_welcome_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WebviewWelcomeLayoutBinding bind(@NonNull View rootView) {
    // The ID being looked up is kept so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks out of this block with id still set to the ID it tried. Lookups run
    // in field order, so only the first missing view is named: if image_menu were absent, the
    // message would end with its name as returned by getResourceName, in the form
    // package:id/image_menu.
    missingId: {
      id = R.id.image_back_screen;
      ImageView imageBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageBackScreen == null) {
        break missingId;
      }

      id = R.id.image_menu;
      ImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.webview_content;
      WebView webviewContent = ViewBindings.findChildViewById(rootView, id);
      if (webviewContent == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ConstraintLayout; any other root type throws
      // ClassCastException here even though every child was found.
      return new WebviewWelcomeLayoutBinding((ConstraintLayout) rootView, imageBackScreen,
          imageMenu, layoutToolbar, progressBar, webviewContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
