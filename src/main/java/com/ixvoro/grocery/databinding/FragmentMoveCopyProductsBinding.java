/*
 * Holds typed references to the views of the fragment_move_copy_products layout, a LinearLayout
 * root with ten required children including two buttons, a spinner and a RecyclerView. Both
 * inflate overloads inflate the layout, may add it to a parent, and delegate to bind. bind
 * resolves each child by id in field order and constructs the binding only when all of them exist.
 * A missing child ends binding with a NullPointerException naming its id. Fields are final and
 * assigned once by the constructor, which does no checking of its own.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentMoveCopyProductsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the inflated root to LinearLayout, so the layout must have one
   * at its top.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonCopy;

  @NonNull
  public final Button buttonMove;

  @NonNull
  public final TextView guideShoppingList;

  @NonNull
  public final ImageView imageBackScreen;

  @NonNull
  public final ImageView imageCreateNewList;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ConstraintLayout layoutChooseList;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Spinner spinner;

  @NonNull
  public final TextView text;

  /**
   * Only stores the references; direct callers bypass bind's lookups and must supply non-null
   * views themselves.
   */
  public FragmentMoveCopyProductsBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonCopy, @NonNull Button buttonMove, @NonNull TextView guideShoppingList,
      @NonNull ImageView imageBackScreen, @NonNull ImageView imageCreateNewList,
      @NonNull LinearLayout layoutBottom, @NonNull ConstraintLayout layoutChooseList,
      @NonNull RecyclerView recyclerView, @NonNull Spinner spinner, @NonNull TextView text) {
    this.rootView = rootView;
    this.buttonCopy = buttonCopy;
    this.buttonMove = buttonMove;
    this.guideShoppingList = guideShoppingList;
    this.imageBackScreen = imageBackScreen;
    this.imageCreateNewList = imageCreateNewList;
    this.layoutBottom = layoutBottom;
    this.layoutChooseList = layoutChooseList;
    this.recyclerView = recyclerView;
    this.spinner = spinner;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so nothing is attached and no container layout params are applied;
   * the caller places getRoot() itself.
   */
  @NonNull
  public static FragmentMoveCopyProductsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMoveCopyProductsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; adding the root happens below and only when
    // attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_move_copy_products, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any inflated view tree that has these ids, searching the root's descendants rather
   * than the root itself.
   */
  @NonNull
  public static FragmentMoveCopyProductsBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Order matters for errors: with button_move and spinner both absent, the exception names
      // button_move, because the search stops at the first null.
      id = R.id.button_copy;
      Button buttonCopy = ViewBindings.findChildViewById(rootView, id);
      if (buttonCopy == null) {
        break missingId;
      }

      id = R.id.button_move;
      Button buttonMove = ViewBindings.findChildViewById(rootView, id);
      if (buttonMove == null) {
        break missingId;
      }

      id = R.id.guide_shopping_list;
      TextView guideShoppingList = ViewBindings.findChildViewById(rootView, id);
      if (guideShoppingList == null) {
        break missingId;
      }

      id = R.id.image_back_screen;
      ImageView imageBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageBackScreen == null) {
        break missingId;
      }

      id = R.id.image_create_new_list;
      ImageView imageCreateNewList = ViewBindings.findChildViewById(rootView, id);
      if (imageCreateNewList == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_choose_list;
      ConstraintLayout layoutChooseList = ViewBindings.findChildViewById(rootView, id);
      if (layoutChooseList == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The root is cast after the ten lookups, so a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentMoveCopyProductsBinding((LinearLayout) rootView, buttonCopy, buttonMove,
          guideShoppingList, imageBackScreen, imageCreateNewList, layoutBottom, layoutChooseList,
          recyclerView, spinner, text);
    }
    // The message carries the full resource name, e.g. "com.ixvoro.grocery:id/button_move".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
