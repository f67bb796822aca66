/*
 * Binds the home menu screen's layout to typed fields, so callers reach its player, banner, ad
 * slot, clock, channel guide and menu tiles without searching the view tree. Each public inflate
 * overload builds the layout and passes the root to bind. bind looks up every required child in a
 * fixed order and builds the binding through the private constructor. The first child it cannot
 * find ends the lookup, and bind throws a NullPointerException naming that child's resource id.
 * The twelve menu tiles are each found as a plain View and wrapped in a HomeMenuItemBinding, so
 * each tile also needs all of its own children.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.syveria.android.sdk.player.ui.BannerImageView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ChannelGuideView;
import com.syveria.android.tv.widget.DateTimeView;

public final class HomeMenuFragmentBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot. It is typed ConstraintLayout because bind casts the root
   * it receives to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  @NonNull
  public final BannerImageView bannerImageView;

  /**
   * The two guidelines are required like any other child, so removing either from the layout makes
   * bind throw.
   */
  @NonNull
  public final Guideline bottomContainerGuideline;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final DateTimeView dateTimeView;

  /**
   * Each menu tile field holds a nested binding, not a view. Reach the tile's own views through it
   * and the tile's root card through its getRoot. Every tile has passed HomeMenuItemBinding.bind
   * by the time it is stored here.
   */
  @NonNull
  public final HomeMenuItemBinding homeMenuAccount;

  @NonNull
  public final HomeMenuItemBinding homeMenuCatchup;

  @NonNull
  public final HomeMenuItemBinding homeMenuEye;

  @NonNull
  public final HomeMenuItemBinding homeMenuGames;

  @NonNull
  public final HomeMenuItemBinding homeMenuLive;

  @NonNull
  public final HomeMenuItemBinding homeMenuMart;

  @NonNull
  public final HomeMenuItemBinding homeMenuOnDemand;

  @NonNull
  public final HomeMenuItemBinding homeMenuPVR;

  @NonNull
  public final HomeMenuItemBinding homeMenuReminder;

  @NonNull
  public final HomeMenuItemBinding homeMenuSettings;

  @NonNull
  public final HomeMenuItemBinding homeMenuSmartHome;

  @NonNull
  public final HomeMenuItemBinding homeMenuStore;

  @NonNull
  public final MaterialCardView playerContainerView;

  @NonNull
  public final ImageView playerOverlayView;

  /**
   * Found and typed as a ChannelGuideView like the other children. bind throws if no child with
   * this id exists.
   */
  @NonNull
  public final ChannelGuideView stubChannelGuideView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final Guideline topContainerGuideline;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * The constructor is private, so bind is the only way to create an instance. Because bind passes
   * only non-null lookups, every field of a built binding is non-null.
   */
  private HomeMenuFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull BannerImageView bannerImageView,
      @NonNull Guideline bottomContainerGuideline, @NonNull LinearLayoutCompat container,
      @NonNull DateTimeView dateTimeView, @NonNull HomeMenuItemBinding homeMenuAccount,
      @NonNull HomeMenuItemBinding homeMenuCatchup, @NonNull HomeMenuItemBinding homeMenuEye,
      @NonNull HomeMenuItemBinding homeMenuGames, @NonNull HomeMenuItemBinding homeMenuLive,
      @NonNull HomeMenuItemBinding homeMenuMart, @NonNull HomeMenuItemBinding homeMenuOnDemand,
      @NonNull HomeMenuItemBinding homeMenuPVR, @NonNull HomeMenuItemBinding homeMenuReminder,
      @NonNull HomeMenuItemBinding homeMenuSettings, @NonNull HomeMenuItemBinding homeMenuSmartHome,
      @NonNull HomeMenuItemBinding homeMenuStore, @NonNull MaterialCardView playerContainerView,
      @NonNull ImageView playerOverlayView, @NonNull ChannelGuideView stubChannelGuideView,
      @NonNull TextView textName, @NonNull Guideline topContainerGuideline,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bannerImageView = bannerImageView;
    this.bottomContainerGuideline = bottomContainerGuideline;
    this.container = container;
    this.dateTimeView = dateTimeView;
    this.homeMenuAccount = homeMenuAccount;
    this.homeMenuCatchup = homeMenuCatchup;
    this.homeMenuEye = homeMenuEye;
    this.homeMenuGames = homeMenuGames;
    this.homeMenuLive = homeMenuLive;
    this.homeMenuMart = homeMenuMart;
    this.homeMenuOnDemand = homeMenuOnDemand;
    this.homeMenuPVR = homeMenuPVR;
    this.homeMenuReminder = homeMenuReminder;
    this.homeMenuSettings = homeMenuSettings;
    this.homeMenuSmartHome = homeMenuSmartHome;
    this.homeMenuStore = homeMenuStore;
    this.playerContainerView = playerContainerView;
    this.playerOverlayView = playerOverlayView;
    this.stubChannelGuideView = stubChannelGuideView;
    this.textName = textName;
    this.topContainerGuideline = topContainerGuideline;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root instance each time. The binding keeps no other state.
    return rootView;
  }

  @NonNull
  public static HomeMenuFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a parent, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMenuFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can size the root with the
    // parent's layout params, while attaching is done separately below. If attachToParent is true,
    // parent must not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.home_menu_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child throws after the root has already been added
    // to the parent.
    return bind(root);
  }

  @NonNull
  public static HomeMenuFragmentBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The lookups run in this order, so when several children are missing, only the first in
      // this sequence is reported. For example, if both ad_container and text_name are absent, the
      // message names ad_container.
      id = R.id.ad_container;
      FrameLayout adContainer = ViewBindings.findChildViewById(rootView, id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.banner_image_view;
      BannerImageView bannerImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerImageView == null) {
        break missingId;
      }

      id = R.id.bottom_container_guideline;
      Guideline bottomContainerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomContainerGuideline == null) {
        break missingId;
      }

      id = R.id.container;
      LinearLayoutCompat container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.dateTimeView;
      DateTimeView dateTimeView = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeView == null) {
        break missingId;
      }

      id = R.id.homeMenuAccount;
      // Tiles are looked up as plain View because they are passed on to the item binding rather
      // than stored directly.
      View homeMenuAccount = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuAccount == null) {
        break missingId;
      }
      // This call can throw on its own, naming one of the tile's inner ids rather than the tile's
      // id.
      HomeMenuItemBinding binding_homeMenuAccount = HomeMenuItemBinding.bind(homeMenuAccount);

      id = R.id.homeMenuCatchup;
      View homeMenuCatchup = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuCatchup == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuCatchup = HomeMenuItemBinding.bind(homeMenuCatchup);

      id = R.id.homeMenuEye;
      View homeMenuEye = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuEye == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuEye = HomeMenuItemBinding.bind(homeMenuEye);

      id = R.id.homeMenuGames;
      View homeMenuGames = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuGames == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuGames = HomeMenuItemBinding.bind(homeMenuGames);

      id = R.id.homeMenuLive;
      View homeMenuLive = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuLive == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuLive = HomeMenuItemBinding.bind(homeMenuLive);

      id = R.id.homeMenuMart;
      View homeMenuMart = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuMart == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuMart = HomeMenuItemBinding.bind(homeMenuMart);

      id = R.id.homeMenuOnDemand;
      View homeMenuOnDemand = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuOnDemand == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuOnDemand = HomeMenuItemBinding.bind(homeMenuOnDemand);

      id = R.id.homeMenuPVR;
      View homeMenuPVR = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuPVR == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuPVR = HomeMenuItemBinding.bind(homeMenuPVR);

      id = R.id.homeMenuReminder;
      View homeMenuReminder = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuReminder == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuReminder = HomeMenuItemBinding.bind(homeMenuReminder);

      id = R.id.homeMenuSettings;
      View homeMenuSettings = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSettings == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuSettings = HomeMenuItemBinding.bind(homeMenuSettings);

      id = R.id.homeMenuSmartHome;
      View homeMenuSmartHome = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuSmartHome == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuSmartHome = HomeMenuItemBinding.bind(homeMenuSmartHome);

      id = R.id.homeMenuStore;
      View homeMenuStore = ViewBindings.findChildViewById(rootView, id);
      if (homeMenuStore == null) {
        break missingId;
      }
      HomeMenuItemBinding binding_homeMenuStore = HomeMenuItemBinding.bind(homeMenuStore);

      id = R.id.playerContainerView;
      MaterialCardView playerContainerView = ViewBindings.findChildViewById(rootView, id);
      if (playerContainerView == null) {
        break missingId;
      }

      id = R.id.playerOverlayView;
      ImageView playerOverlayView = ViewBindings.findChildViewById(rootView, id);
      if (playerOverlayView == null) {
        break missingId;
      }

      id = R.id.stub_channel_guide_view;
      ChannelGuideView stubChannelGuideView = ViewBindings.findChildViewById(rootView, id);
      if (stubChannelGuideView == null) {
        break missingId;
      }

      id = R.id.text_name;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.top_container_guideline;
      Guideline topContainerGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topContainerGuideline == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a ConstraintLayout. Any other root class
      // throws ClassCastException here, after all the lookups have succeeded.
      return new HomeMenuFragmentBinding((ConstraintLayout) rootView, adContainer, bannerImageView,
          bottomContainerGuideline, container, dateTimeView, binding_homeMenuAccount,
          binding_homeMenuCatchup, binding_homeMenuEye, binding_homeMenuGames, binding_homeMenuLive,
          binding_homeMenuMart, binding_homeMenuOnDemand, binding_homeMenuPVR,
          binding_homeMenuReminder, binding_homeMenuSettings, binding_homeMenuSmartHome,
          binding_homeMenuStore, playerContainerView, playerOverlayView, stubChannelGuideView,
          textName, topContainerGuideline, videoView);
    }
    // Only reached through a break. getResourceName turns the stored id into its full resource
    // name in package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views are reported as a NullPointerException, so callers that catch this failure
    // must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
