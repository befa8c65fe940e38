/*
 * Binds the barcode preview dialog, whose ConstraintLayout root holds two barcode image views and
 * a close image. inflate builds R.layout.dialog_preview_barcode and calls bind. bind resolves
 * image_barcode, image_barcode_QR and image_close in that order and returns the binding once all
 * three are found. A missing id produces a NullPointerException carrying that id's resource name.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class DialogPreviewBarcodeBinding implements ViewBinding {
  /**
   * Unlike the LinearLayout-rooted dialogs, this root is a ConstraintLayout, and getRoot returns
   * that type.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBarcode;

  @NonNull
  public final ImageView imageBarcodeQR;

  @NonNull
  public final ImageView imageClose;

  public DialogPreviewBarcodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBarcode, @NonNull ImageView imageBarcodeQR,
      @NonNull ImageView imageClose) {
    this.rootView = rootView;
    this.imageBarcode = imageBarcode;
    this.imageBarcodeQR = imageBarcodeQR;
    this.imageClose = imageClose;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPreviewBarcodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPreviewBarcodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only for layout params while keeping attachment off ensures bind gets the
    // inflated root; attaching afterwards dereferences parent, so it must be non-null in that
    // case.
    View root = inflater.inflate(R.layout.dialog_preview_barcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPreviewBarcodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // If image_barcode resolves but image_barcode_QR does not, the break leaves id at
    // R.id.image_barcode_QR and image_close is never looked up.
    missingId: {
      id = R.id.image_barcode;
      ImageView imageBarcode = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcode == null) {
        break missingId;
      }

      id = R.id.image_barcode_QR;
      ImageView imageBarcodeQR = ViewBindings.findChildViewById(rootView, id);
      if (imageBarcodeQR == null) {
        break missingId;
      }

      id = R.id.image_close;
      ImageView imageClose = ViewBindings.findChildViewById(rootView, id);
      if (imageClose == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all three children are found.
      return new DialogPreviewBarcodeBinding((ConstraintLayout) rootView, imageBarcode,
          imageBarcodeQR, imageClose);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
