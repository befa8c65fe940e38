/*
 * Binds the fragment_detail_recipe layout: back, edit and menu icons plus a RecyclerView under a
 * LinearLayout root. Both inflate methods end in bind, which looks up the four views in order. It
 * throws a NullPointerException naming the first one that is missing, so a binding exists only
 * when all four are found.
 */
package com.ixvoro.grocery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixvoro.grocery.R;

public final class FragmentDetailRecipeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView imageBackScreen;

  @NonNull
  public final ImageView imageEdit;

  @NonNull
  public final ImageView imageMenu;

  @NonNull
  public final RecyclerView recyclerView;

  public FragmentDetailRecipeBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView imageBackScreen, @NonNull ImageView imageEdit, @NonNull ImageView imageMenu,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.imageBackScreen = imageBackScreen;
    this.imageEdit = imageEdit;
    this.imageMenu = imageMenu;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDetailRecipeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes are not applied as layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDetailRecipeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only supplies layout params; root is added by hand
    // below.
    View root = inflater.inflate(R.layout.fragment_detail_recipe, parent, false);
    // parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDetailRecipeBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be reported by name.
    int id;
    // Any null lookup leaves the block with id naming that view. For example, a missing image_edit
    // stops the search before image_menu and recycler_view are looked up.
    missingId: {
      id = R.id.image_back_screen;
      ImageView imageBackScreen = ViewBindings.findChildViewById(rootView, id);
      if (imageBackScreen == null) {
        break missingId;
      }

      id = R.id.image_edit;
      ImageView imageEdit = ViewBindings.findChildViewById(rootView, id);
      if (imageEdit == null) {
        break missingId;
      }

      id = R.id.image_menu;
      ImageView imageMenu = ViewBindings.findChildViewById(rootView, id);
      if (imageMenu == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root, or it throws ClassCastException.
      return new FragmentDetailRecipeBinding((LinearLayout) rootView, imageBackScreen, imageEdit,
          imageMenu, recyclerView);
    }
    // Converts the id into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
