/*
 * Builds a typed holder for a layout with a ConstraintLayout root holding two ImageViews, a nested
 * ConstraintLayout and three TextViews. The inflate overloads produce the root and pass it to
 * bind, which checks the six IDs one after another and builds the holder only when all are found.
 * Any absent ID ends the search with an exception naming it. The holder does not update anything
 * itself; callers read and change the views through its final fields.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class LayoutNavHeaderMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageSync;

  @NonNull
  public final ImageView imgLogo;

  @NonNull
  public final ConstraintLayout layoutUserInfo;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textSignIn;

  @NonNull
  public final TextView textUserName;

  public LayoutNavHeaderMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageSync, @NonNull ImageView imgLogo,
      @NonNull ConstraintLayout layoutUserInfo, @NonNull TextView textEmail,
      @NonNull TextView textSignIn, @NonNull TextView textUserName) {
    this.rootView = rootView;
    this.imageSync = imageSync;
    this.imgLogo = imgLogo;
    this.layoutUserInfo = layoutUserInfo;
    this.textEmail = textEmail;
    this.textSignIn = textSignIn;
    this.textUserName = textUserName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutNavHeaderMainBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is created detached, and its own layout attributes are not applied
    // until a container adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutNavHeaderMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_nav_header_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutNavHeaderMainBinding bind(@NonNull View rootView) {
    // bind accepts any root, not only one from inflate. It requires all six children to be found
    // by findChildViewById, which searches beneath the root rather than the root itself.
    int id;
    missingId: {
      id = R.id.image_sync;
      ImageView imageSync = ViewBindings.findChildViewById(rootView, id);
      if (imageSync == null) {
        break missingId;
      }

      id = R.id.img_logo;
      ImageView imgLogo = ViewBindings.findChildViewById(rootView, id);
      if (imgLogo == null) {
        break missingId;
      }

      id = R.id.layout_user_info;
      // This nested ConstraintLayout is found like any other child. A child with this ID that is
      // not a ConstraintLayout fails with ClassCastException at this assignment.
      ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.text_email;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.text_sign_in;
      TextView textSignIn = ViewBindings.findChildViewById(rootView, id);
      if (textSignIn == null) {
        break missingId;
      }

      id = R.id.text_user_name;
      TextView textUserName = ViewBindings.findChildViewById(rootView, id);
      if (textUserName == null) {
        break missingId;
      }

      // The root cast comes last, so a root of another class throws ClassCastException even after
      // every child was found.
      return new LayoutNavHeaderMainBinding((ConstraintLayout) rootView, imageSync, imgLogo,
          layoutUserInfo, textEmail, textSignIn, textUserName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
