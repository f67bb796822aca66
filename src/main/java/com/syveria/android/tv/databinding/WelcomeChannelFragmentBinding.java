/*
 * Binds the welcome channel layout, a ConstraintLayout root with nineteen required children, to
 * public final typed fields. The children are an ad container, a banner image, two guidelines, six
 * numbered FrameLayout buttons plus a primary button layout, notification and settings buttons, a
 * container, a date-time widget, a player card with an overlay image, a name text and a
 * SecureVideoView. inflate produces the view tree and passes its root to bind. bind resolves every
 * id in a fixed order and either returns a binding holding all nineteen views or throws naming the
 * first one absent, so no field of a returned binding is null.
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

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.syveria.android.sdk.player.ui.BannerImageView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.DateTimeView;

public final class WelcomeChannelFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout adContainer;

  /**
   * Typed as BannerImageView, with videoView typed as SecureVideoView. The lookup result is cast
   * to the local's declared type when assigned, so a layout that declares a different view class
   * under these ids makes bind throw ClassCastException.
   */
  @NonNull
  public final BannerImageView bannerImageView;

  @NonNull
  public final Guideline bottomContainerGuideline;

  /**
   * The six numbered buttons and btnPrimaryLayout are typed as FrameLayout, so callers get only
   * container and View methods from them. Any text or icon inside has to be reached through the
   * frame.
   */
  @NonNull
  public final FrameLayout btnFive;

  @NonNull
  public final FrameLayout btnFour;

  @NonNull
  public final MaterialButton btnNotifications;

  @NonNull
  public final FrameLayout btnOne;

  @NonNull
  public final FrameLayout btnPrimaryLayout;

  @NonNull
  public final MaterialButton btnSettings;

  @NonNull
  public final FrameLayout btnSix;

  @NonNull
  public final FrameLayout btnThree;

  @NonNull
  public final FrameLayout btnTwo;

  @NonNull
  public final LinearLayoutCompat container;

  @NonNull
  public final DateTimeView dateTimeView;

  @NonNull
  public final MaterialCardView playerContainerView;

  @NonNull
  public final ImageView playerOverlayView;

  @NonNull
  public final TextView textName;

  @NonNull
  public final Guideline topContainerGuideline;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Takes the root and then the nineteen views in the same alphabetical-by-field order that bind
   * uses for its lookups. Arguments of the same type, such as the seven FrameLayouts or the two
   * Guidelines, would compile in any order, so only their position ties each field to the right
   * view.
   */
  private WelcomeChannelFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout adContainer, @NonNull BannerImageView bannerImageView,
      @NonNull Guideline bottomContainerGuideline, @NonNull FrameLayout btnFive,
      @NonNull FrameLayout btnFour, @NonNull MaterialButton btnNotifications,
      @NonNull FrameLayout btnOne, @NonNull FrameLayout btnPrimaryLayout,
      @NonNull MaterialButton btnSettings, @NonNull FrameLayout btnSix,
      @NonNull FrameLayout btnThree, @NonNull FrameLayout btnTwo,
      @NonNull LinearLayoutCompat container, @NonNull DateTimeView dateTimeView,
      @NonNull MaterialCardView playerContainerView, @NonNull ImageView playerOverlayView,
      @NonNull TextView textName, @NonNull Guideline topContainerGuideline,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.bannerImageView = bannerImageView;
    this.bottomContainerGuideline = bottomContainerGuideline;
    this.btnFive = btnFive;
    this.btnFour = btnFour;
    this.btnNotifications = btnNotifications;
    this.btnOne = btnOne;
    this.btnPrimaryLayout = btnPrimaryLayout;
    this.btnSettings = btnSettings;
    this.btnSix = btnSix;
    this.btnThree = btnThree;
    this.btnTwo = btnTwo;
    this.container = container;
    this.dateTimeView = dateTimeView;
    this.playerContainerView = playerContainerView;
    this.playerOverlayView = playerOverlayView;
    this.textName = textName;
    this.topContainerGuideline = topContainerGuideline;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WelcomeChannelFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets default layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WelcomeChannelFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is not forwarded: the inflater only borrows the parent for layout params, and
    // addView does the attaching, so passing true with a null parent throws.
    View root = inflater.inflate(R.layout.welcome_channel_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WelcomeChannelFragmentBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The first lookup. With this ordering, a layout missing both ad_container and videoView
      // reports ad_container.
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

      // btnFive comes before btnFour because lookups follow the field names alphabetically. That
      // order decides which id the error names when several views are missing.
      id = R.id.btnFive;
      FrameLayout btnFive = ViewBindings.findChildViewById(rootView, id);
      if (btnFive == null) {
        break missingId;
      }

      id = R.id.btnFour;
      FrameLayout btnFour = ViewBindings.findChildViewById(rootView, id);
      if (btnFour == null) {
        break missingId;
      }

      id = R.id.btnNotifications;
      MaterialButton btnNotifications = ViewBindings.findChildViewById(rootView, id);
      if (btnNotifications == null) {
        break missingId;
      }

      id = R.id.btnOne;
      FrameLayout btnOne = ViewBindings.findChildViewById(rootView, id);
      if (btnOne == null) {
        break missingId;
      }

      id = R.id.btnPrimaryLayout;
      FrameLayout btnPrimaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (btnPrimaryLayout == null) {
        break missingId;
      }

      id = R.id.btnSettings;
      MaterialButton btnSettings = ViewBindings.findChildViewById(rootView, id);
      if (btnSettings == null) {
        break missingId;
      }

      id = R.id.btnSix;
      FrameLayout btnSix = ViewBindings.findChildViewById(rootView, id);
      if (btnSix == null) {
        break missingId;
      }

      id = R.id.btnThree;
      FrameLayout btnThree = ViewBindings.findChildViewById(rootView, id);
      if (btnThree == null) {
        break missingId;
      }

      id = R.id.btnTwo;
      FrameLayout btnTwo = ViewBindings.findChildViewById(rootView, id);
      if (btnTwo == null) {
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

      // The last lookup; getting past it means all nineteen views were found.
      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // The root cast is checked only here, after every lookup. A root of the wrong type that also
      // lacks a child therefore throws the missing-view error, not ClassCastException.
      return new WelcomeChannelFragmentBinding((ConstraintLayout) rootView, adContainer,
          bannerImageView, bottomContainerGuideline, btnFive, btnFour, btnNotifications, btnOne,
          btnPrimaryLayout, btnSettings, btnSix, btnThree, btnTwo, container, dateTimeView,
          playerContainerView, playerOverlayView, textName, topContainerGuideline, videoView);
    }
    // Converts the id from the step that failed into its resource name, in package:id/name form
    // (for example ending in id/btnSettings), for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
