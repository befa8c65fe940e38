/*
 * Gives typed references to the children of the fragment_re_add_items layout: a search field, a
 * TabLayout, two Toolbars and a ViewPager. inflate inflates the layout under an optional parent,
 * adds it by hand when asked, and hands the root to bind. bind looks the five children up by id in
 * a fixed order. It throws naming the first id it cannot find, or else builds the binding with the
 * root cast to ConstraintLayout.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixvoro.grocery.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Every field is final and set only in the constructor, so the references stay fixed for the life
 * of the instance.
 */
public final class FragmentReAddItemsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final TabLayout tabLayout;

  /**
   * toolbar and toolbarSearch have the same type and are told apart only by the ids bind looks
   * them up with.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final Toolbar toolbarSearch;

  @NonNull
  public final ViewPager viewPager;

  public FragmentReAddItemsBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText editSearch, @NonNull TabLayout tabLayout, @NonNull Toolbar toolbar,
      @NonNull Toolbar toolbarSearch, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.editSearch = editSearch;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
    this.toolbarSearch = toolbarSearch;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReAddItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReAddItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly. parent, when given, is used for the root's layout params,
    // and attachToParent set to true requires a non-null parent because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_re_add_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReAddItemsBinding bind(@NonNull View rootView) {
    // Looks up each required child in turn; the first one missing is reported by its id.
    int id;
    // Each failed check breaks out of this block, skipping the return, and id still holds the
    // failed id for the message.
    missingId: {
      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      // Example: if edit_search is found but tab_layout is not, the loop stops here with id equal
      // to R.id.tab_layout, and the toolbars and the ViewPager are never looked up.
      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_search;
      Toolbar toolbarSearch = ViewBindings.findChildViewById(rootView, id);
      if (toolbarSearch == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all five lookups succeed. Any other root
      // type throws ClassCastException.
      return new FragmentReAddItemsBinding((ConstraintLayout) rootView, editSearch, tabLayout,
          toolbar, toolbarSearch, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
