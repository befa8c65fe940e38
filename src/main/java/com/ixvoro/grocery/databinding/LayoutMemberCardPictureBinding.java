/*
 * Builds a typed holder for a layout whose CardView root holds two parallel sets of views, one
 * named front and one back. Each set has a ConstraintLayout, an ImageView and a RoundedImageView.
 * The inflate overloads produce the root and pass it to bind, which looks up all six children by
 * ID and constructs the holder only when every one exists. The class only keeps references; how
 * the two sets are shown or switched is left to the caller.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;
import com.makeramen.roundedimageview.RoundedImageView;

public final class LayoutMemberCardPictureBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final RoundedImageView imageNoPictureBack;

  @NonNull
  public final RoundedImageView imageNoPictureFront;

  @NonNull
  public final ImageView imagePictureBack;

  @NonNull
  public final ImageView imagePictureFront;

  @NonNull
  public final ConstraintLayout layoutPictureBack;

  @NonNull
  public final ConstraintLayout layoutPictureFront;

  public LayoutMemberCardPictureBinding(@NonNull CardView rootView,
      @NonNull RoundedImageView imageNoPictureBack,
      @NonNull RoundedImageView imageNoPictureFront, @NonNull ImageView imagePictureBack,
      @NonNull ImageView imagePictureFront, @NonNull ConstraintLayout layoutPictureBack,
      @NonNull ConstraintLayout layoutPictureFront) {
    this.rootView = rootView;
    this.imageNoPictureBack = imageNoPictureBack;
    this.imageNoPictureFront = imageNoPictureFront;
    this.imagePictureBack = imagePictureBack;
    this.imagePictureFront = imagePictureFront;
    this.layoutPictureBack = layoutPictureBack;
    this.layoutPictureFront = layoutPictureFront;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMemberCardPictureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMemberCardPictureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout parameters during inflation. Attaching happens
    // through addView, so attachToParent true with a null parent cannot succeed.
    View root = inflater.inflate(R.layout.layout_member_card_picture, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMemberCardPictureBinding bind(@NonNull View rootView) {
    // The lookups run in the constructor's parameter order, and id is overwritten before each one.
    // When several children are missing, the exception names only the first, for example
    // image_no_picture_back before image_picture_front.
    int id;
    missingId: {
      id = R.id.image_no_picture_back;
      // A view with this ID that is of another class fails with ClassCastException at this
      // assignment, not with the missing-view error.
      RoundedImageView imageNoPictureBack = ViewBindings.findChildViewById(rootView, id);
      if (imageNoPictureBack == null) {
        break missingId;
      }

      id = R.id.image_no_picture_front;
      RoundedImageView imageNoPictureFront = ViewBindings.findChildViewById(rootView, id);
      if (imageNoPictureFront == null) {
        break missingId;
      }

      id = R.id.image_picture_back;
      ImageView imagePictureBack = ViewBindings.findChildViewById(rootView, id);
      if (imagePictureBack == null) {
        break missingId;
      }

      id = R.id.image_picture_front;
      ImageView imagePictureFront = ViewBindings.findChildViewById(rootView, id);
      if (imagePictureFront == null) {
        break missingId;
      }

      id = R.id.layout_picture_back;
      ConstraintLayout layoutPictureBack = ViewBindings.findChildViewById(rootView, id);
      if (layoutPictureBack == null) {
        break missingId;
      }

      id = R.id.layout_picture_front;
      ConstraintLayout layoutPictureFront = ViewBindings.findChildViewById(rootView, id);
      if (layoutPictureFront == null) {
        break missingId;
      }

      return new LayoutMemberCardPictureBinding((CardView) rootView, imageNoPictureBack,
          imageNoPictureFront, imagePictureBack, imagePictureFront, layoutPictureBack,
          layoutPictureFront);
    }
    // Converts the last assigned ID to its resource name for the message. The exception type is
    // NullPointerException even though nothing was dereferenced.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
