/*
 * Wraps the fragment_import_product_shopping layout in typed fields: a ConstraintLayout root, a
 * bar, a back image, a RecyclerView and a bottom LinearLayout. Inflating goes through inflate into
 * bind. bind can also be called on a tree inflated elsewhere, as long as all four IDs exist below
 * that root.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentImportProductShoppingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clipboardBar;

  @NonNull
  public final ImageView clipboardProductButtonBack;

  /**
   * Only the view reference is held; nothing here sets an adapter or layout manager, so whoever
   * uses the binding has to set them.
   */
  @NonNull
  public final RecyclerView recyclerViewClipboardProduct;

  @NonNull
  public final LinearLayout viewBottom;

  public FragmentImportProductShoppingBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clipboardBar,
      @NonNull ImageView clipboardProductButtonBack,
      @NonNull RecyclerView recyclerViewClipboardProduct, @NonNull LinearLayout viewBottom) {
    this.rootView = rootView;
    this.clipboardBar = clipboardBar;
    this.clipboardProductButtonBack = clipboardProductButtonBack;
    this.recyclerViewClipboardProduct = recyclerViewClipboardProduct;
    this.viewBottom = viewBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportProductShoppingBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportProductShoppingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the inflated root itself; with true it would return
    // parent, and bind would then search the wrong view and cast the wrong object.
    View root = inflater.inflate(R.layout.fragment_import_product_shopping, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportProductShoppingBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Four lookups run in a fixed order; a break skips the constructor and leaves id on the view
    // that is missing.
    missingId: {
      id = R.id.clipboard_bar;
      ConstraintLayout clipboardBar = ViewBindings.findChildViewById(rootView, id);
      if (clipboardBar == null) {
        break missingId;
      }

      id = R.id.clipboard_product_button_back;
      ImageView clipboardProductButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (clipboardProductButtonBack == null) {
        break missingId;
      }

      id = R.id.recycler_view_clipboard_product;
      RecyclerView recyclerViewClipboardProduct = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewClipboardProduct == null) {
        break missingId;
      }

      id = R.id.view_bottom;
      LinearLayout viewBottom = ViewBindings.findChildViewById(rootView, id);
      if (viewBottom == null) {
        break missingId;
      }

      // Casting the root requires the layout's top element to be a ConstraintLayout, otherwise
      // ClassCastException is thrown.
      return new FragmentImportProductShoppingBinding((ConstraintLayout) rootView, clipboardBar,
          clipboardProductButtonBack, recyclerViewClipboardProduct, viewBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
