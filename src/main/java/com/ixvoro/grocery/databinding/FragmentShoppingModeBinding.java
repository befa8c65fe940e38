/*
 * Inflates the fragment_shopping_mode layout, or takes a view already inflated from it, and keeps
 * direct references to its root ConstraintLayout and 27 identified child views. Both inflate
 * overloads pass the root to bind. bind looks up each child by resource ID in a fixed order and
 * hands them all to the constructor, so a binding only exists when every view was found. If a
 * lookup fails, bind stops there and throws a NullPointerException naming the missing ID. The
 * fields are final and set once, so callers read the views directly after construction.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentShoppingModeBinding implements ViewBinding {
  /**
   * Root of the inflated layout. getRoot returns this same instance, and bind obtains it by
   * casting the view it was given.
   */
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView imgChangeMode;

  @NonNull
  public final ImageView imgCloseLayoutItemLastCheck;

  @NonNull
  public final ImageView imgDecor;

  @NonNull
  public final ImageView imgDecrement;

  @NonNull
  public final ImageView imgExpandOneItem;

  @NonNull
  public final ImageView imgIncrement;

  @NonNull
  public final ImageView imgMultiList;

  @NonNull
  public final ImageView imgOpenNav;

  @NonNull
  public final ImageView imgPhoto;

  @NonNull
  public final ImageView imgShowMenu;

  @NonNull
  public final ConstraintLayout layoutContent;

  @NonNull
  public final LinearLayout layoutEditItem;

  @NonNull
  public final ConstraintLayout layoutHeaderBought;

  @NonNull
  public final ConstraintLayout layoutItem;

  @NonNull
  public final ConstraintLayout layoutItemLastCheck;

  @NonNull
  public final ConstraintLayout layoutTop;

  /**
   * The RecyclerView is held like any other child. Setting its adapter and layout manager is left
   * to whoever holds the binding.
   */
  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView txtCurrency;

  @NonNull
  public final TextView txtListName;

  @NonNull
  public final TextView txtName;

  @NonNull
  public final TextView txtNote;

  @NonNull
  public final TextView txtNumberList;

  /**
   * Declared as EditText rather than TextView, so bind expects the view under txt_qty to be an
   * EditText.
   */
  @NonNull
  public final EditText txtQty;

  @NonNull
  public final TextView txtTitle;

  /**
   * Typed as AutoCompleteTextView, so the view under txt_unit must be one for bind to produce this
   * binding.
   */
  @NonNull
  public final AutoCompleteTextView txtUnit;

  /**
   * Typed as EditText, like txtQty, so the view under txt_unit_price must be editable text.
   */
  @NonNull
  public final EditText txtUnitPrice;

  /**
   * Stores each view exactly as given, with no checks. The non-null guarantee comes from bind, so
   * anyone calling the constructor directly must supply all 28 views themselves.
   */
  public FragmentShoppingModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox checkbox, @NonNull ImageView imgChangeMode,
      @NonNull ImageView imgCloseLayoutItemLastCheck, @NonNull ImageView imgDecor,
      @NonNull ImageView imgDecrement, @NonNull ImageView imgExpandOneItem,
      @NonNull ImageView imgIncrement, @NonNull ImageView imgMultiList,
      @NonNull ImageView imgOpenNav, @NonNull ImageView imgPhoto, @NonNull ImageView imgShowMenu,
      @NonNull ConstraintLayout layoutContent, @NonNull LinearLayout layoutEditItem,
      @NonNull ConstraintLayout layoutHeaderBought, @NonNull ConstraintLayout layoutItem,
      @NonNull ConstraintLayout layoutItemLastCheck, @NonNull ConstraintLayout layoutTop,
      @NonNull RecyclerView recyclerView, @NonNull TextView txtCurrency,
      @NonNull TextView txtListName, @NonNull TextView txtName, @NonNull TextView txtNote,
      @NonNull TextView txtNumberList, @NonNull EditText txtQty, @NonNull TextView txtTitle,
      @NonNull AutoCompleteTextView txtUnit, @NonNull EditText txtUnitPrice) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.imgChangeMode = imgChangeMode;
    this.imgCloseLayoutItemLastCheck = imgCloseLayoutItemLastCheck;
    this.imgDecor = imgDecor;
    this.imgDecrement = imgDecrement;
    this.imgExpandOneItem = imgExpandOneItem;
    this.imgIncrement = imgIncrement;
    this.imgMultiList = imgMultiList;
    this.imgOpenNav = imgOpenNav;
    this.imgPhoto = imgPhoto;
    this.imgShowMenu = imgShowMenu;
    this.layoutContent = layoutContent;
    this.layoutEditItem = layoutEditItem;
    this.layoutHeaderBought = layoutHeaderBought;
    this.layoutItem = layoutItem;
    this.layoutItemLastCheck = layoutItemLastCheck;
    this.layoutTop = layoutTop;
    this.recyclerView = recyclerView;
    this.txtCurrency = txtCurrency;
    this.txtListName = txtListName;
    this.txtName = txtName;
    this.txtNote = txtNote;
    this.txtNumberList = txtNumberList;
    this.txtQty = txtQty;
    this.txtTitle = txtTitle;
    this.txtUnit = txtUnit;
    this.txtUnitPrice = txtUnitPrice;
  }

  /**
   * Returns the ConstraintLayout that bind received, which meets the ViewBinding contract so hosts
   * can use it as the view to display.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root gets no layout params from a container and stays detached.
   */
  @NonNull
  public static FragmentShoppingModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates without attaching, then attaches manually when requested, so bind runs on the
   * same root either way. A non-null parent still lets the inflater build layout params for the
   * root. When attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static FragmentShoppingModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_shopping_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires rootView to come from this layout, with a ConstraintLayout at its root. The final
   * cast throws ClassCastException otherwise.
   */
  @NonNull
  public static FragmentShoppingModeBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so when a break leaves the block it holds the ID of the
    // view that was missing.
    int id;
    // Labeled block: every failed lookup breaks out to the error path below, and only a run where
    // all 27 lookups succeed reaches the return inside it. Lookups run in this order, so the first
    // missing view is the one reported. For example, if checkbox is found but img_change_mode is
    // not, the second break fires with id set to R.id.img_change_mode.
    missingId: {
      id = R.id.checkbox;
      // findChildViewById searches the views beneath rootView and returns null when none carries
      // the ID, which triggers the break.
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.img_change_mode;
      ImageView imgChangeMode = ViewBindings.findChildViewById(rootView, id);
      if (imgChangeMode == null) {
        break missingId;
      }

      id = R.id.img_close_layout_item_last_check;
      ImageView imgCloseLayoutItemLastCheck = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseLayoutItemLastCheck == null) {
        break missingId;
      }

      id = R.id.img_decor;
      ImageView imgDecor = ViewBindings.findChildViewById(rootView, id);
      if (imgDecor == null) {
        break missingId;
      }

      id = R.id.img_decrement;
      ImageView imgDecrement = ViewBindings.findChildViewById(rootView, id);
      if (imgDecrement == null) {
        break missingId;
      }

      id = R.id.img_expand_one_item;
      ImageView imgExpandOneItem = ViewBindings.findChildViewById(rootView, id);
      if (imgExpandOneItem == null) {
        break missingId;
      }

      id = R.id.img_increment;
      ImageView imgIncrement = ViewBindings.findChildViewById(rootView, id);
      if (imgIncrement == null) {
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

      id = R.id.img_photo;
      ImageView imgPhoto = ViewBindings.findChildViewById(rootView, id);
      if (imgPhoto == null) {
        break missingId;
      }

      id = R.id.img_show_menu;
      ImageView imgShowMenu = ViewBindings.findChildViewById(rootView, id);
      if (imgShowMenu == null) {
        break missingId;
      }

      id = R.id.layout_content;
      ConstraintLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_edit_item;
      LinearLayout layoutEditItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditItem == null) {
        break missingId;
      }

      id = R.id.layout_header_bought;
      ConstraintLayout layoutHeaderBought = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderBought == null) {
        break missingId;
      }

      id = R.id.layout_item;
      ConstraintLayout layoutItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutItem == null) {
        break missingId;
      }

      id = R.id.layout_item_last_check;
      ConstraintLayout layoutItemLastCheck = ViewBindings.findChildViewById(rootView, id);
      if (layoutItemLastCheck == null) {
        break missingId;
      }

      id = R.id.layout_top;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.txt_currency;
      TextView txtCurrency = ViewBindings.findChildViewById(rootView, id);
      if (txtCurrency == null) {
        break missingId;
      }

      id = R.id.txt_list_name;
      TextView txtListName = ViewBindings.findChildViewById(rootView, id);
      if (txtListName == null) {
        break missingId;
      }

      id = R.id.txt_name;
      TextView txtName = ViewBindings.findChildViewById(rootView, id);
      if (txtName == null) {
        break missingId;
      }

      id = R.id.txt_note;
      TextView txtNote = ViewBindings.findChildViewById(rootView, id);
      if (txtNote == null) {
        break missingId;
      }

      id = R.id.txt_number_list;
      TextView txtNumberList = ViewBindings.findChildViewById(rootView, id);
      if (txtNumberList == null) {
        break missingId;
      }

      id = R.id.txt_qty;
      // The result is assigned to an EditText, so the view found under txt_qty must be of that
      // type.
      EditText txtQty = ViewBindings.findChildViewById(rootView, id);
      if (txtQty == null) {
        break missingId;
      }

      id = R.id.txt_title;
      TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtTitle == null) {
        break missingId;
      }

      id = R.id.txt_unit;
      AutoCompleteTextView txtUnit = ViewBindings.findChildViewById(rootView, id);
      if (txtUnit == null) {
        break missingId;
      }

      id = R.id.txt_unit_price;
      EditText txtUnitPrice = ViewBindings.findChildViewById(rootView, id);
      if (txtUnitPrice == null) {
        break missingId;
      }

      // Reached only after every lookup returned non-null. The cast assumes the layout's root is a
      // ConstraintLayout.
      return new FragmentShoppingModeBinding((ConstraintLayout) rootView, checkbox, imgChangeMode,
          imgCloseLayoutItemLastCheck, imgDecor, imgDecrement, imgExpandOneItem, imgIncrement,
          imgMultiList, imgOpenNav, imgPhoto, imgShowMenu, layoutContent, layoutEditItem,
          layoutHeaderBought, layoutItem, layoutItemLastCheck, layoutTop, recyclerView,
          txtCurrency, txtListName, txtName, txtNote, txtNumberList, txtQty, txtTitle, txtUnit,
          txtUnitPrice);
    }
    // Turns the numeric ID left by the failed lookup into its full resource name, so the message
    // identifies the view by name.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
