/*
 * Wraps the list toolbar layout, a Toolbar root holding a card, seven image buttons, three
 * constraint layouts, an autocomplete input and two text views, in final fields. Callers either
 * inflate the layout or bind an existing view. bind searches each required child in field order
 * and returns a binding only when all fourteen are found; otherwise it throws naming the first
 * absent one. The toolbar field is not searched: it is the root itself, cast to Toolbar.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

/**
 * Immutable holder: every field is set once in the constructor and is declared non-null, and bind
 * never constructs it with a missing child.
 */
public final class LayoutToolbarListBinding implements ViewBinding {
  /**
   * The same object as the toolbar field. getRoot returns this Toolbar type, so callers can use it
   * without casting.
   */
  @NonNull
  public final Toolbar rootView;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imgCamera;

  @NonNull
  public final ImageView imgHistory;

  @NonNull
  public final ImageView imgInputAdd;

  @NonNull
  public final ImageView imgInputClear;

  @NonNull
  public final ImageView imgMenu;

  @NonNull
  public final ImageView imgMultiList;

  @NonNull
  public final ImageView imgOpenNav;

  @NonNull
  public final ConstraintLayout layoutInputActionText;

  @NonNull
  public final ConstraintLayout layoutInputTypeTyping;

  @NonNull
  public final ConstraintLayout layoutTop;

  /**
   * Not a child of the root but the root itself, assigned in bind by a cast.
   */
  @NonNull
  public final Toolbar toolbar;

  /**
   * An AutoCompleteTextView rather than a plain TextView, so the layout must declare txt_input
   * with that type or a subclass, or assigning the lookup result fails with ClassCastException.
   */
  @NonNull
  public final AutoCompleteTextView txtInput;

  @NonNull
  public final TextView txtListName;

  @NonNull
  public final TextView txtNumberList;

  public LayoutToolbarListBinding(@NonNull Toolbar rootView, @NonNull CardView cardView,
      @NonNull ImageView imgCamera, @NonNull ImageView imgHistory, @NonNull ImageView imgInputAdd,
      @NonNull ImageView imgInputClear, @NonNull ImageView imgMenu,
      @NonNull ImageView imgMultiList, @NonNull ImageView imgOpenNav,
      @NonNull ConstraintLayout layoutInputActionText,
      @NonNull ConstraintLayout layoutInputTypeTyping, @NonNull ConstraintLayout layoutTop,
      @NonNull Toolbar toolbar, @NonNull AutoCompleteTextView txtInput,
      @NonNull TextView txtListName, @NonNull TextView txtNumberList) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.imgCamera = imgCamera;
    this.imgHistory = imgHistory;
    this.imgInputAdd = imgInputAdd;
    this.imgInputClear = imgInputClear;
    this.imgMenu = imgMenu;
    this.imgMultiList = imgMultiList;
    this.imgOpenNav = imgOpenNav;
    this.layoutInputActionText = layoutInputActionText;
    this.layoutInputTypeTyping = layoutInputTypeTyping;
    this.layoutTop = layoutTop;
    this.toolbar = toolbar;
    this.txtInput = txtInput;
    this.txtListName = txtListName;
    this.txtNumberList = txtNumberList;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutToolbarListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutToolbarListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and then calling addView gives the same tree as attaching
    // directly, but the returned root is always the inflated Toolbar and not parent. parent must
    // be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_toolbar_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutToolbarListBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declaration order, and each sets id first. If img_camera and img_menu are
    // both missing, the block breaks at img_camera and the error names only that one. Fixing it
    // would then surface img_menu on the next run.
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.img_camera;
      ImageView imgCamera = ViewBindings.findChildViewById(rootView, id);
      if (imgCamera == null) {
        break missingId;
      }

      id = R.id.img_history;
      ImageView imgHistory = ViewBindings.findChildViewById(rootView, id);
      if (imgHistory == null) {
        break missingId;
      }

      id = R.id.img_input_add;
      ImageView imgInputAdd = ViewBindings.findChildViewById(rootView, id);
      if (imgInputAdd == null) {
        break missingId;
      }

      id = R.id.img_input_clear;
      ImageView imgInputClear = ViewBindings.findChildViewById(rootView, id);
      if (imgInputClear == null) {
        break missingId;
      }

      id = R.id.img_menu;
      ImageView imgMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgMenu == null) {
        break missingId;
      }

      id = R.id.img_multi_list;
      ImageView imgMultiList = ViewBindings.findChildViewById(rootView, id);
      if (imgMultiList == null) {
        break missingId;
      }

      id = R.id.img_open_nav;
      ImageView imgOpenNav = ViewBindings.findChildViewById(rootView, id);
      if (imgOpenNav == null) {
        break missingId;
      }

      id = R.id.layout_input_action_text;
      ConstraintLayout layoutInputActionText = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputActionText == null) {
        break missingId;
      }

      id = R.id.layout_input_type_typing;
      ConstraintLayout layoutInputTypeTyping = ViewBindings.findChildViewById(rootView, id);
      if (layoutInputTypeTyping == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      // Sits between the lookups only to keep field order. findChildViewById searches the root's
      // descendants, so the root itself is taken by cast, and a root that is not a Toolbar fails
      // here with ClassCastException.
      Toolbar toolbar = (Toolbar) rootView;

      id = R.id.txt_input;
      AutoCompleteTextView txtInput = ViewBindings.findChildViewById(rootView, id);
      if (txtInput == null) {
        break missingId;
      }

      id = R.id.txt_list_name;
      TextView txtListName = ViewBindings.findChildViewById(rootView, id);
      if (txtListName == null) {
        break missingId;
      }

      id = R.id.txt_number_list;
      TextView txtNumberList = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberList == null) {
        break missingId;
      }

      // Passes the root twice, as rootView and as toolbar, so both fields refer to one view.
      return new LayoutToolbarListBinding((Toolbar) rootView, cardView, imgCamera, imgHistory,
          imgInputAdd, imgInputClear, imgMenu, imgMultiList, imgOpenNav, layoutInputActionText,
          layoutInputTypeTyping, layoutTop, toolbar, txtInput, txtListName, txtNumberList);
    }
    // Reached only by a break, so id always names the child whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
