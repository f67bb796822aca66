/*
 * Holds typed references to the views of the media_controller_view layout, so callers reach its
 * buttons, text fields and time bar without repeated lookups. The inflate methods build the view
 * tree from that layout and pass its root to bind. bind finds each required child by id in a fixed
 * order and builds the holder only once every one is found. If a lookup fails, bind stops at the
 * first missing view and throws with that view's resource name, so a holder is either complete or
 * never made.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.ui.DefaultTimeBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class MediaControllerViewBinding implements ViewBinding {
  /**
   * The LinearLayout at the top of the bound tree, returned by getRoot; the same object is also
   * stored in exoPlayerController.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The thirteen MaterialButton fields from btnAudioTrack to btnVr are each the child found under
   * the id of the same name.
   */
  @NonNull
  public final MaterialButton btnAudioTrack;

  @NonNull
  public final MaterialButton btnFastForward;

  @NonNull
  public final MaterialButton btnNext;

  @NonNull
  public final MaterialButton btnNextMedia;

  @NonNull
  public final MaterialButton btnPause;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final MaterialButton btnPrevious;

  @NonNull
  public final MaterialButton btnRepeatToggle;

  @NonNull
  public final MaterialButton btnRewind;

  @NonNull
  public final MaterialButton btnScale;

  @NonNull
  public final MaterialButton btnShuffle;

  @NonNull
  public final MaterialButton btnSubTitle;

  @NonNull
  public final MaterialButton btnVr;

  /**
   * These four TextViews are found under snake_case ids such as exo_media_format, unlike the
   * camelCase ids used by the other fields.
   */
  @NonNull
  public final TextView exoMediaFormat;

  @NonNull
  public final TextView exoMediaLanguage;

  @NonNull
  public final TextView exoMediaSubTitle;

  @NonNull
  public final TextView exoMediaTitle;

  /**
   * Not looked up by id: bind stores the root itself here, so this field and getRoot() return the
   * same view.
   */
  @NonNull
  public final LinearLayout exoPlayerController;

  @NonNull
  public final LinearLayout mediaMetaTags;

  @NonNull
  public final TextView textCategory;

  @NonNull
  public final TextView textCurrentPosition;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDuration;

  @NonNull
  public final TextView textEpisode;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView textSeason;

  /**
   * The media3 DefaultTimeBar found under R.id.timeBar, the last view bind checks.
   */
  @NonNull
  public final DefaultTimeBar timeBar;

  /**
   * Private, so instances come only from bind, which passes views it has already checked for null;
   * each argument is stored in its final field unchanged.
   */
  private MediaControllerViewBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton btnAudioTrack, @NonNull MaterialButton btnFastForward,
      @NonNull MaterialButton btnNext, @NonNull MaterialButton btnNextMedia,
      @NonNull MaterialButton btnPause, @NonNull MaterialButton btnPlay,
      @NonNull MaterialButton btnPrevious, @NonNull MaterialButton btnRepeatToggle,
      @NonNull MaterialButton btnRewind, @NonNull MaterialButton btnScale,
      @NonNull MaterialButton btnShuffle, @NonNull MaterialButton btnSubTitle,
      @NonNull MaterialButton btnVr, @NonNull TextView exoMediaFormat,
      @NonNull TextView exoMediaLanguage, @NonNull TextView exoMediaSubTitle,
      @NonNull TextView exoMediaTitle, @NonNull LinearLayout exoPlayerController,
      @NonNull LinearLayout mediaMetaTags, @NonNull TextView textCategory,
      @NonNull TextView textCurrentPosition, @NonNull TextView textDate,
      @NonNull TextView textDuration, @NonNull TextView textEpisode, @NonNull TextView textRating,
      @NonNull TextView textSeason, @NonNull DefaultTimeBar timeBar) {
    this.rootView = rootView;
    this.btnAudioTrack = btnAudioTrack;
    this.btnFastForward = btnFastForward;
    this.btnNext = btnNext;
    this.btnNextMedia = btnNextMedia;
    this.btnPause = btnPause;
    this.btnPlay = btnPlay;
    this.btnPrevious = btnPrevious;
    this.btnRepeatToggle = btnRepeatToggle;
    this.btnRewind = btnRewind;
    this.btnScale = btnScale;
    this.btnShuffle = btnShuffle;
    this.btnSubTitle = btnSubTitle;
    this.btnVr = btnVr;
    this.exoMediaFormat = exoMediaFormat;
    this.exoMediaLanguage = exoMediaLanguage;
    this.exoMediaSubTitle = exoMediaSubTitle;
    this.exoMediaTitle = exoMediaTitle;
    this.exoPlayerController = exoPlayerController;
    this.mediaMetaTags = mediaMetaTags;
    this.textCategory = textCategory;
    this.textCurrentPosition = textCurrentPosition;
    this.textDate = textDate;
    this.textDuration = textDuration;
    this.textEpisode = textEpisode;
    this.textRating = textRating;
    this.textSeason = textSeason;
    this.timeBar = timeBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the inflater has no parent from which to build layout parameters for the
   * root, and nothing is attached.
   */
  @NonNull
  public static MediaControllerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or parent.addView throws
   * NullPointerException.
   */
  @NonNull
  public static MediaControllerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the call returns the layout's own root rather than
    // parent; parent is still passed so the root gets layout parameters built for it.
    View root = inflater.inflate(R.layout.media_controller_view, parent, false);
    if (attachToParent) {
      // Attaching by hand after inflation adds the root as the parent's last child.
      parent.addView(root);
    }
    // bind runs after any attach, so if it throws, the root stays added to parent.
    return bind(root);
  }

  /**
   * rootView must be a LinearLayout, but the cast is reached only after the first seventeen
   * lookups succeed, so a missing one of those views is reported before a wrong root type.
   */
  @NonNull
  public static MediaControllerViewBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      // id is set before each lookup so that a break leaves it naming the view that failed; for
      // example, if btnNext is absent, id is R.id.btnNext, and btnAudioTrack and btnFastForward
      // have already been found.
      id = R.id.btnAudioTrack;
      // findChildViewById returns null instead of throwing when no view under rootView carries the
      // id, which the null check that follows relies on.
      MaterialButton btnAudioTrack = ViewBindings.findChildViewById(rootView, id);
      if (btnAudioTrack == null) {
        break missingId;
      }

      id = R.id.btnFastForward;
      MaterialButton btnFastForward = ViewBindings.findChildViewById(rootView, id);
      if (btnFastForward == null) {
        break missingId;
      }

      id = R.id.btnNext;
      MaterialButton btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnNextMedia;
      MaterialButton btnNextMedia = ViewBindings.findChildViewById(rootView, id);
      if (btnNextMedia == null) {
        break missingId;
      }

      id = R.id.btnPause;
      MaterialButton btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPrevious;
      MaterialButton btnPrevious = ViewBindings.findChildViewById(rootView, id);
      if (btnPrevious == null) {
        break missingId;
      }

      id = R.id.btnRepeatToggle;
      MaterialButton btnRepeatToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnRepeatToggle == null) {
        break missingId;
      }

      id = R.id.btnRewind;
      MaterialButton btnRewind = ViewBindings.findChildViewById(rootView, id);
      if (btnRewind == null) {
        break missingId;
      }

      id = R.id.btnScale;
      MaterialButton btnScale = ViewBindings.findChildViewById(rootView, id);
      if (btnScale == null) {
        break missingId;
      }

      id = R.id.btnShuffle;
      MaterialButton btnShuffle = ViewBindings.findChildViewById(rootView, id);
      if (btnShuffle == null) {
        break missingId;
      }

      id = R.id.btnSubTitle;
      MaterialButton btnSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (btnSubTitle == null) {
        break missingId;
      }

      id = R.id.btnVr;
      MaterialButton btnVr = ViewBindings.findChildViewById(rootView, id);
      if (btnVr == null) {
        break missingId;
      }

      id = R.id.exo_media_format;
      TextView exoMediaFormat = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaFormat == null) {
        break missingId;
      }

      id = R.id.exo_media_language;
      TextView exoMediaLanguage = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaLanguage == null) {
        break missingId;
      }

      id = R.id.exo_media_sub_title;
      TextView exoMediaSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaSubTitle == null) {
        break missingId;
      }

      id = R.id.exo_media_title;
      TextView exoMediaTitle = ViewBindings.findChildViewById(rootView, id);
      if (exoMediaTitle == null) {
        break missingId;
      }

      // Casting the root rather than searching by id gives exoPlayerController the same object as
      // rootView.
      LinearLayout exoPlayerController = (LinearLayout) rootView;

      id = R.id.mediaMetaTags;
      LinearLayout mediaMetaTags = ViewBindings.findChildViewById(rootView, id);
      if (mediaMetaTags == null) {
        break missingId;
      }

      id = R.id.textCategory;
      TextView textCategory = ViewBindings.findChildViewById(rootView, id);
      if (textCategory == null) {
        break missingId;
      }

      id = R.id.textCurrentPosition;
      TextView textCurrentPosition = ViewBindings.findChildViewById(rootView, id);
      if (textCurrentPosition == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textDuration;
      TextView textDuration = ViewBindings.findChildViewById(rootView, id);
      if (textDuration == null) {
        break missingId;
      }

      id = R.id.textEpisode;
      TextView textEpisode = ViewBindings.findChildViewById(rootView, id);
      if (textEpisode == null) {
        break missingId;
      }

      id = R.id.textRating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.textSeason;
      TextView textSeason = ViewBindings.findChildViewById(rootView, id);
      if (textSeason == null) {
        break missingId;
      }

      id = R.id.timeBar;
      DefaultTimeBar timeBar = ViewBindings.findChildViewById(rootView, id);
      if (timeBar == null) {
        break missingId;
      }

      // Reached only when all 26 lookups succeeded; rootView is cast again for the rootView
      // parameter, so two constructor arguments are the same view.
      return new MediaControllerViewBinding((LinearLayout) rootView, btnAudioTrack, btnFastForward,
          btnNext, btnNextMedia, btnPause, btnPlay, btnPrevious, btnRepeatToggle, btnRewind,
          btnScale, btnShuffle, btnSubTitle, btnVr, exoMediaFormat, exoMediaLanguage,
          exoMediaSubTitle, exoMediaTitle, exoPlayerController, mediaMetaTags, textCategory,
          textCurrentPosition, textDate, textDuration, textEpisode, textRating, textSeason,
          timeBar);
    }
    // Runs only after a break, since the success path returns inside the block; it turns the
    // numeric id into a package:type/name resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is named; views after it are never searched.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
