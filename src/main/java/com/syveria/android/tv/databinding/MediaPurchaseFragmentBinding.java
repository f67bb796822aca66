/*
 * Holds the purchase screen's inflated view tree and exposes twenty-two child views as final
 * fields. These cover the two purchase buttons, package and pay-per-view text, movie details, an
 * error text, a guideline, a card container and a video view. Callers get an instance from
 * inflate, which inflates the layout and passes its root to bind, or from bind on a root they
 * already have. bind looks up every child in a fixed order and fails on the first one it cannot
 * find, so a constructed binding has every field set.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;

public final class MediaPurchaseFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnBuyPayPerView;

  @NonNull
  public final MaterialButton btnPurchasePackage;

  @NonNull
  public final ImageView contentProviderImageView;

  @NonNull
  public final LinearLayoutCompat header;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ImageView ivImageViewBack;

  @NonNull
  public final TextView movieContent;

  @NonNull
  public final TextView moviePrice;

  @NonNull
  public final TextView packageCode;

  @NonNull
  public final LinearLayoutCompat packageContainer;

  @NonNull
  public final TextView packageDescriptionText;

  @NonNull
  public final TextView packagePrice;

  @NonNull
  public final TextView payPerViewDescription;

  @NonNull
  public final MaterialButton playIndicator;

  @NonNull
  public final CardView playerContainer;

  @NonNull
  public final TextView textError;

  @NonNull
  public final TextView textGenre;

  @NonNull
  public final TextView textMovieCast;

  @NonNull
  public final TextView textMovieDirector;

  @NonNull
  public final TextView textRating;

  @NonNull
  public final TextView title;

  @NonNull
  public final SecureVideoView videoView;

  /**
   * Stores the references as given, with no checks of its own. Its only caller is bind, which has
   * already rejected nulls.
   */
  private MediaPurchaseFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnBuyPayPerView, @NonNull MaterialButton btnPurchasePackage,
      @NonNull ImageView contentProviderImageView, @NonNull LinearLayoutCompat header,
      @NonNull Guideline horizontalGuideline, @NonNull ImageView ivImageViewBack,
      @NonNull TextView movieContent, @NonNull TextView moviePrice, @NonNull TextView packageCode,
      @NonNull LinearLayoutCompat packageContainer, @NonNull TextView packageDescriptionText,
      @NonNull TextView packagePrice, @NonNull TextView payPerViewDescription,
      @NonNull MaterialButton playIndicator, @NonNull CardView playerContainer,
      @NonNull TextView textError, @NonNull TextView textGenre, @NonNull TextView textMovieCast,
      @NonNull TextView textMovieDirector, @NonNull TextView textRating, @NonNull TextView title,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.btnBuyPayPerView = btnBuyPayPerView;
    this.btnPurchasePackage = btnPurchasePackage;
    this.contentProviderImageView = contentProviderImageView;
    this.header = header;
    this.horizontalGuideline = horizontalGuideline;
    this.ivImageViewBack = ivImageViewBack;
    this.movieContent = movieContent;
    this.moviePrice = moviePrice;
    this.packageCode = packageCode;
    this.packageContainer = packageContainer;
    this.packageDescriptionText = packageDescriptionText;
    this.packagePrice = packagePrice;
    this.payPerViewDescription = payPerViewDescription;
    this.playIndicator = playIndicator;
    this.playerContainer = playerContainer;
    this.textError = textError;
    this.textGenre = textGenre;
    this.textMovieCast = textMovieCast;
    this.textMovieDirector = textMovieDirector;
    this.textRating = textRating;
    this.title = title;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MediaPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MediaPurchaseFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so inflate returns the layout root instead of parent, and
    // parent is used only for layout parameters. When attachToParent is true the root is added by
    // hand, so parent must then be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.media_purchase_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MediaPurchaseFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so a missing view can be reported by name.
    int id;
    // Every null lookup breaks out of this labeled block with id left at the ID being searched.
    // The code after the block turns that ID into a resource name for the error. Because the
    // checks run top to bottom, a layout missing both moviePrice and title reports only
    // moviePrice.
    missingId: {
      id = R.id.btnBuyPayPerView;
      // findChildViewById is generic, so the cast to MaterialButton happens at this assignment. A
      // view with this ID but of another type throws ClassCastException rather than breaking to
      // the missing-ID path.
      MaterialButton btnBuyPayPerView = ViewBindings.findChildViewById(rootView, id);
      if (btnBuyPayPerView == null) {
        break missingId;
      }

      id = R.id.btnPurchasePackage;
      MaterialButton btnPurchasePackage = ViewBindings.findChildViewById(rootView, id);
      if (btnPurchasePackage == null) {
        break missingId;
      }

      id = R.id.contentProviderImageView;
      ImageView contentProviderImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentProviderImageView == null) {
        break missingId;
      }

      id = R.id.header;
      LinearLayoutCompat header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      // A Guideline is looked up and required like any other child, so removing it from the layout
      // makes bind throw even if no caller uses the field.
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.ivImageViewBack;
      ImageView ivImageViewBack = ViewBindings.findChildViewById(rootView, id);
      if (ivImageViewBack == null) {
        break missingId;
      }

      id = R.id.movieContent;
      TextView movieContent = ViewBindings.findChildViewById(rootView, id);
      if (movieContent == null) {
        break missingId;
      }

      id = R.id.moviePrice;
      TextView moviePrice = ViewBindings.findChildViewById(rootView, id);
      if (moviePrice == null) {
        break missingId;
      }

      // Field and parameter names are camelCase even where the resource ID uses underscores.
      // package_code becomes packageCode here, and package_container, player_container and
      // text_error follow the same pattern.
      id = R.id.package_code;
      TextView packageCode = ViewBindings.findChildViewById(rootView, id);
      if (packageCode == null) {
        break missingId;
      }

      id = R.id.package_container;
      LinearLayoutCompat packageContainer = ViewBindings.findChildViewById(rootView, id);
      if (packageContainer == null) {
        break missingId;
      }

      id = R.id.packageDescriptionText;
      TextView packageDescriptionText = ViewBindings.findChildViewById(rootView, id);
      if (packageDescriptionText == null) {
        break missingId;
      }

      id = R.id.packagePrice;
      TextView packagePrice = ViewBindings.findChildViewById(rootView, id);
      if (packagePrice == null) {
        break missingId;
      }

      id = R.id.payPerViewDescription;
      TextView payPerViewDescription = ViewBindings.findChildViewById(rootView, id);
      if (payPerViewDescription == null) {
        break missingId;
      }

      id = R.id.playIndicator;
      MaterialButton playIndicator = ViewBindings.findChildViewById(rootView, id);
      if (playIndicator == null) {
        break missingId;
      }

      id = R.id.player_container;
      CardView playerContainer = ViewBindings.findChildViewById(rootView, id);
      if (playerContainer == null) {
        break missingId;
      }

      id = R.id.text_error;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textGenre;
      TextView textGenre = ViewBindings.findChildViewById(rootView, id);
      if (textGenre == null) {
        break missingId;
      }

      id = R.id.textMovieCast;
      TextView textMovieCast = ViewBindings.findChildViewById(rootView, id);
      if (textMovieCast == null) {
        break missingId;
      }

      id = R.id.textMovieDirector;
      TextView textMovieDirector = ViewBindings.findChildViewById(rootView, id);
      if (textMovieDirector == null) {
        break missingId;
      }

      id = R.id.textRating;
      TextView textRating = ViewBindings.findChildViewById(rootView, id);
      if (textRating == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // R.id.videoView is the same ID constant the player screen's binding looks up. The search is
      // limited to this rootView's tree, so each binding finds the view in its own layout.
      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Arguments must stay in the constructor's parameter order. Many of them are TextViews, so
      // swapping two of them would still compile and silently bind the wrong view to a field.
      return new MediaPurchaseFragmentBinding((ConstraintLayout) rootView, btnBuyPayPerView,
          btnPurchasePackage, contentProviderImageView, header, horizontalGuideline,
          ivImageViewBack, movieContent, moviePrice, packageCode, packageContainer,
          packageDescriptionText, packagePrice, payPerViewDescription, playIndicator, playerContainer,
          textError, textGenre, textMovieCast, textMovieDirector, textRating, title, videoView);
    }
    // Reached only through a break, so id is always the R.id constant whose lookup failed.
    // getResourceName returns a package:type/entry string, so a missing title gives a message
    // ending in id/title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
