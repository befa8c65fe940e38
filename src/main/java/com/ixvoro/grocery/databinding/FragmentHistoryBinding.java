/*
 * Gives typed access to the views of the fragment_history layout, so callers get each view once
 * instead of looking it up by id every time. A caller either inflates the layout through one of
 * the two inflate methods or passes an already inflated root to bind. Both inflate paths end in
 * bind, which finds each child by id and hands them all to the constructor. The object keeps only
 * final references, so it shows the view tree as it was at bind time and lives as long as
 * rootView. If a required child is absent, bind throws rather than returning a partial binding.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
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

public final class FragmentHistoryBinding implements ViewBinding {
  /**
   * Root of the inflated tree and the value of getRoot; bind stores the same object again in
   * rootLayout.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button buttonActionAdd;

  @NonNull
  public final EditText edittextSearch;

  @NonNull
  public final ImageView imageBackScreen;

  @NonNull
  public final ImageView imageHideSearch;

  @NonNull
  public final ImageView imageSearch;

  @NonNull
  public final ImageView imageSearch1;

  @NonNull
  public final ImageView imageSort;

  @NonNull
  public final LinearLayout layoutBreadcrumb;

  @NonNull
  public final ConstraintLayout layoutToolbar;

  @NonNull
  public final ConstraintLayout layoutToolbarSearch;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not found by id: bind fills it with rootView itself, so this field and rootView point to one
   * LinearLayout.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final TextView textEmptyData;

  public FragmentHistoryBinding(@NonNull LinearLayout rootView, @NonNull Button buttonActionAdd,
      @NonNull EditText edittextSearch, @NonNull ImageView imageBackScreen,
      @NonNull ImageView imageHideSearch, @NonNull ImageView imageSearch,
      @NonNull ImageView imageSearch1, @NonNull ImageView imageSort,
      @NonNull LinearLayout layoutBreadcrumb, @NonNull ConstraintLayout layoutToolbar,
      @NonNull ConstraintLayout layoutToolbarSearch, @NonNull RecyclerView recyclerView,
      @NonNull LinearLayout rootLayout, @NonNull TextView textEmptyData) {
    this.rootView = rootView;
    this.buttonActionAdd = buttonActionAdd;
    this.edittextSearch = edittextSearch;
    this.imageBackScreen = imageBackScreen;
    this.imageHideSearch = imageHideSearch;
    this.imageSearch = imageSearch;
    this.imageSearch1 = imageSearch1;
    this.imageSort = imageSort;
    this.layoutBreadcrumb = layoutBreadcrumb;
    this.layoutToolbar = layoutToolbar;
    this.layoutToolbarSearch = layoutToolbarSearch;
    this.recyclerView = recyclerView;
    this.rootLayout = rootLayout;
    this.textEmptyData = textEmptyData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attaching, so nothing is added to a container; the caller must
    // place getRoot() somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout params can be built for that container. Attaching
    // is forced to false so that inflate returns the layout's own root and not parent, which bind
    // needs; attaching, if asked for, is done by hand below.
    View root = inflater.inflate(R.layout.fragment_history, parent, false);
    // With attachToParent true, parent must be non-null, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHistoryBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // The labeled block lets any failed lookup skip the constructor call with id still set to the
    // ID that was not found. For example, if only image_sort is absent, the first six lookups
    // succeed, id becomes R.id.image_sort, that lookup returns null and the break leads to the
    // exception built from that id.
    missingId: {
      id = R.id.button_action_add;
      Button buttonActionAdd = ViewBindings.findChildViewById(rootView, id);
      if (buttonActionAdd == null) {
        break missingId;
      }

      id = R.id.edittext_search;
      EditText edittextSearch = ViewBindings.findChildViewById(rootView, id);
      if (edittextSearch == null) {
        break missingId;
      }

      id = R.id.image_back_screen;
      ImageView imageBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageBackScreen == null) {
        break missingId;
      }

      id = R.id.image_hide_search;
      ImageView imageHideSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageHideSearch == null) {
        break missingId;
      }

      id = R.id.image_search;
      ImageView imageSearch = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch == null) {
        break missingId;
      }

      id = R.id.image_search_1;
      ImageView imageSearch1 = ViewBindings.findChildViewById(rootView, id);
      if (imageSearch1 == null) {
        break missingId;
      }

      id = R.id.image_sort;
      ImageView imageSort = ViewBindings.findChildViewById(rootView, id);
      if (imageSort == null) {
        break missingId;
      }

      id = R.id.layout_breadcrumb;
      LinearLayout layoutBreadcrumb = ViewBindings.findChildViewById(rootView, id);
      if (layoutBreadcrumb == null) {
        break missingId;
      }

      id = R.id.layout_toolbar;
      ConstraintLayout layoutToolbar = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbar == null) {
        break missingId;
      }

      id = R.id.layout_toolbar_search;
      ConstraintLayout layoutToolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutToolbarSearch == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root itself serves as rootLayout; this cast, like the one in the constructor call,
      // throws ClassCastException if the inflated root is not a LinearLayout.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.text_empty_data;
      TextView textEmptyData = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyData == null) {
        break missingId;
      }

      return new FragmentHistoryBinding((LinearLayout) rootView, buttonActionAdd, edittextSearch,
          imageBackScreen, imageHideSearch, imageSearch, imageSearch1, imageSort, layoutBreadcrumb,
          layoutToolbar, layoutToolbarSearch, recyclerView, rootLayout, textEmptyData);
    }
    // getResourceName gives the full name, for example "com.ixvoro.grocery:id/recycler_view".
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view ends in an exception, never a null field, so a binding returned by bind has
    // every view set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
