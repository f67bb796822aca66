/*
 * Collects typed references to the views of home_activity: a ConstraintLayout root holding
 * FrameLayouts, ImageViews, TextViews, a nested ConstraintLayout, a Guideline, and custom
 * FingerPrintView and NavigationMenuView widgets. inflate builds the tree and delegates to bind,
 * which looks up ten children by id in a fixed order and throws at the first one absent. The
 * eleventh field, homeRootContainer, is not looked up; it is the root itself. Callers therefore
 * get either a binding with every field set or a NullPointerException naming the missing id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.fp.FingerPrintView;
import com.syveria.android.tv.widget.navigation.NavigationMenuView;

public final class HomeActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout appLoading;

  @NonNull
  public final ImageView connectionIndicator;

  @NonNull
  public final FingerPrintView fingerPrintView;

  @NonNull
  public final FrameLayout homeContainer;

  @NonNull
  public final ImageView homeHeroIcon;

  /**
   * Refers to the same ConstraintLayout as rootView and is assigned in bind without an id lookup.
   */
  @NonNull
  public final ConstraintLayout homeRootContainer;

  @NonNull
  public final NavigationMenuView navigationMenu;

  @NonNull
  public final TextView notificationMessage;

  @NonNull
  public final TextView notificationTitle;

  @NonNull
  public final ConstraintLayout notificationWindow;

  /**
   * Guideline is a View subclass, so it is found by id like the other children even though it
   * draws nothing.
   */
  @NonNull
  public final Guideline verticalGuideline;

  private HomeActivityBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout appLoading,
      @NonNull ImageView connectionIndicator, @NonNull FingerPrintView fingerPrintView,
      @NonNull FrameLayout homeContainer, @NonNull ImageView homeHeroIcon,
      @NonNull ConstraintLayout homeRootContainer, @NonNull NavigationMenuView navigationMenu,
      @NonNull TextView notificationMessage, @NonNull TextView notificationTitle,
      @NonNull ConstraintLayout notificationWindow, @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.appLoading = appLoading;
    this.connectionIndicator = connectionIndicator;
    this.fingerPrintView = fingerPrintView;
    this.homeContainer = homeContainer;
    this.homeHeroIcon = homeHeroIcon;
    this.homeRootContainer = homeRootContainer;
    this.navigationMenu = navigationMenu;
    this.notificationMessage = notificationMessage;
    this.notificationTitle = notificationTitle;
    this.notificationWindow = notificationWindow;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so that layout params are built; attaching is done by addView
    // below, so a false flag leaves the view detached.
    View root = inflater.inflate(R.layout.home_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order; if both notificationTitle and verticalGuideline were missing,
    // only notificationTitle would be reported, because the first break ends the block.
    missingId: {
      id = R.id.appLoading;
      FrameLayout appLoading = ViewBindings.findChildViewById(rootView, id);
      if (appLoading == null) {
        break missingId;
      }

      id = R.id.connectionIndicator;
      ImageView connectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (connectionIndicator == null) {
        break missingId;
      }

      id = R.id.fingerPrintView;
      FingerPrintView fingerPrintView = ViewBindings.findChildViewById(rootView, id);
      if (fingerPrintView == null) {
        break missingId;
      }

      id = R.id.home_container;
      FrameLayout homeContainer = ViewBindings.findChildViewById(rootView, id);
      if (homeContainer == null) {
        break missingId;
      }

      id = R.id.homeHeroIcon;
      ImageView homeHeroIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeHeroIcon == null) {
        break missingId;
      }

      // The root itself is used here with no id lookup, so this step cannot break out, and
      // homeRootContainer is the same object as rootView.
      ConstraintLayout homeRootContainer = (ConstraintLayout) rootView;

      id = R.id.navigation_menu;
      NavigationMenuView navigationMenu = ViewBindings.findChildViewById(rootView, id);
      if (navigationMenu == null) {
        break missingId;
      }

      id = R.id.notificationMessage;
      TextView notificationMessage = ViewBindings.findChildViewById(rootView, id);
      if (notificationMessage == null) {
        break missingId;
      }

      id = R.id.notificationTitle;
      TextView notificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (notificationTitle == null) {
        break missingId;
      }

      id = R.id.notificationWindow;
      ConstraintLayout notificationWindow = ViewBindings.findChildViewById(rootView, id);
      if (notificationWindow == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // The constructor receives the root twice, once as rootView and once as homeRootContainer.
      return new HomeActivityBinding((ConstraintLayout) rootView, appLoading, connectionIndicator,
          fingerPrintView, homeContainer, homeHeroIcon, homeRootContainer, navigationMenu,
          notificationMessage, notificationTitle, notificationWindow, verticalGuideline);
    }
    // Resources.getResourceName gives the package:type/entry form, so when navigation_menu is
    // absent the message reads Missing required view with ID: followed by a name ending in
    // :id/navigation_menu.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
