/*
 * Binds the header_product_bought layout, exposing its LinearLayout root, three ImageViews, an
 * inner ConstraintLayout and a title TextView. The inflate overloads create the view tree and hand
 * the root to bind. bind looks up the five child IDs in a fixed order inside a labeled block. A
 * missing ID breaks out of the block, and its resource name is reported in a NullPointerException;
 * otherwise all views go to the constructor.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class HeaderProductBoughtBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imgDeleteAllItems;

  @NonNull
  public final ImageView imgExpand;

  @NonNull
  public final ImageView imgMoveToPantry;

  /**
   * Unlike the root, this inner container is a ConstraintLayout, so the view under layout_item
   * must be one for bind to succeed.
   */
  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final TextView txtTitle;

  public HeaderProductBoughtBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imgDeleteAllItems, @NonNull ImageView imgExpand,
      @NonNull ImageView imgMoveToPantry, @NonNull ConstraintLayout layoutItem,
      @NonNull TextView txtTitle) {
    this.rootView = rootView;
    this.imgDeleteAllItems = imgDeleteAllItems;
    this.imgExpand = imgExpand;
    this.imgMoveToPantry = imgMoveToPantry;
    this.layoutItem = layoutItem;
    this.txtTitle = txtTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderProductBoughtBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached, then adds the root to parent only when asked. parent must be non-null in
   * that case.
   */
  @NonNull
  public static HeaderProductBoughtBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.header_product_bought, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderProductBoughtBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so on a break it names the view that was missing. For example,
    // if img_expand is absent, id is R.id.img_expand when the exception is built.
    int id;
    missingId: {
      id = R.id.img_delete_all_items;
      ImageView imgDeleteAllItems = ViewBindings.findChildViewById(rootView, id);
      if (imgDeleteAllItems == null) {
        break missingId;
      }

      id = R.id.img_expand;
      ImageView imgExpand = ViewBindings.findChildViewById(rootView, id);
      if (imgExpand == null) {
        break missingId;
      }

      id = R.id.img_move_to_pantry;
      ImageView imgMoveToPantry = ViewBindings.findChildViewById(rootView, id);
      if (imgMoveToPantry == null) {
        break missingId;
      }

      id = R.id.layout_item;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null. The root cast expects a
      // LinearLayout.
      return new HeaderProductBoughtBinding((LinearLayout) rootView, imgDeleteAllItems, imgExpand,
          imgMoveToPantry, layoutItem, txtTitle);
    }
    // Resolves the numeric ID to its resource name so the exception message identifies the missing
    // view by name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
