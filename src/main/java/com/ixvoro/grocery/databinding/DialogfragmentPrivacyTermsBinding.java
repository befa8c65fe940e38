/*
 * Binds the privacy-and-terms dialog fragment layout: a ConstraintLayout root with a ProgressBar,
 * an appcompat Toolbar and a WebView. inflate builds R.layout.dialogfragment_privacy_terms and
 * forwards the root to bind. bind resolves process_bar, toolbar and web_view in that order,
 * throwing on the first id it cannot find. On success it returns a binding whose fields are all
 * non-null.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class DialogfragmentPrivacyTermsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound from R.id.process_bar; the field keeps that spelling, so any rename in the layout must
   * be matched by the lookup in bind.
   */
  @NonNull
  public final ProgressBar processBar;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The WebView is created during inflation itself, so a failure to construct it surfaces from
   * inflate before bind runs.
   */
  @NonNull
  public final WebView webView;

  public DialogfragmentPrivacyTermsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar processBar, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.processBar = processBar;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogfragmentPrivacyTermsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogfragmentPrivacyTermsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately through addView so that inflate returns the layout root; a
    // null parent with attachToParent true fails at that addView call.
    View root = inflater.inflate(R.layout.dialogfragment_privacy_terms, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogfragmentPrivacyTermsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A break from any of the three checks exits with id set to the view that was not found, for
    // example R.id.web_view when only the progress bar and toolbar exist.
    missingId: {
      id = R.id.process_bar;
      ProgressBar processBar = ViewBindings.findChildViewById(rootView, id);
      if (processBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      return new DialogfragmentPrivacyTermsBinding((ConstraintLayout) rootView, processBar,
          toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
