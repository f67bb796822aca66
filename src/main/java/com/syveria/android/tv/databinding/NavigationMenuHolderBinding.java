/*
 * Gives typed access to the navigation_menu_holder layout: a LinearLayout root holding an icon, an
 * indicator view and a title. inflate loads the layout and hands the new root to bind. bind looks
 * up each child by ID and throws if any is absent, so a constructed binding never holds a null
 * view.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class NavigationMenuHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final View menuIndicator;

  @NonNull
  public final TextView menuTitle;

  private NavigationMenuHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView menuIcon,
      @NonNull View menuIndicator, @NonNull TextView menuTitle) {
    this.rootView = rootView;
    this.menuIcon = menuIcon;
    this.menuIndicator = menuIndicator;
    this.menuTitle = menuTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavigationMenuHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavigationMenuHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching gives the root layout params that suit that parent. The
    // call still returns the inflated view rather than parent, which is what bind needs. If
    // attachToParent is true, parent must not be null, or addView throws.
    View root = inflater.inflate(R.layout.navigation_menu_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavigationMenuHolderBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still naming the view that was not
    // found. For example, a missing menu_title leaves id at R.id.menu_title, and the code after
    // the block reports it.
    missingId: {
      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_indicator;
      View menuIndicator = ViewBindings.findChildViewById(rootView, id);
      if (menuIndicator == null) {
        break missingId;
      }

      id = R.id.menu_title;
      TextView menuTitle = ViewBindings.findChildViewById(rootView, id);
      if (menuTitle == null) {
        break missingId;
      }

      return new NavigationMenuHolderBinding((LinearLayout) rootView, menuIcon, menuIndicator,
          menuTitle);
    }
    // getResourceName expands the int ID into its package:type/entry name, so the message names
    // the view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
