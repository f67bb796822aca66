/*
 * Holds typed references into the navigation_menu_view layout: a LinearLayout root containing
 * hero_icon and a DpadRecyclerView. inflate loads the layout and delegates to bind. bind resolves
 * both children by ID and builds the binding only when every lookup succeeds.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class NavigationMenuViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView heroIcon;

  @NonNull
  public final DpadRecyclerView recyclerView;

  private NavigationMenuViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView heroIcon,
      @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.heroIcon = heroIcon;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives correct layout params and returns the
    // inflated root itself. The view is then attached by hand only when asked.
    View root = inflater.inflate(R.layout.navigation_menu_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMenuViewBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, and the first null jumps past the return. If hero_icon is
    // present but recyclerView is missing, id stays R.id.recyclerView and that name appears in the
    // NullPointerException.
    missingId: {
      id = R.id.hero_icon;
      ImageView heroIcon = ViewBindings.findChildViewById(rootView, id);
      if (heroIcon == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new NavigationMenuViewBinding((LinearLayout) rootView, heroIcon, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
