/*
 * Exposes the seven views of the movie_detail_header_holder layout as final fields: three buttons,
 * two nested LinearLayoutCompat containers and two TextViews. Both inflate overloads defer to
 * bind. bind looks up every child by id in a fixed order and throws on the first absent one. A
 * holder therefore exists only when all seven views were found, and getRoot returns the
 * LinearLayoutCompat at the top.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.tv.R;

public final class MovieDetailHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * One of three MaterialButtons in this header. Along with btnPlay and btnPlayTrailer, it is
   * checked before the containers and text views, so a missing button is reported ahead of any of
   * those.
   */
  @NonNull
  public final MaterialButton btnFavorite;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final MaterialButton btnPlayTrailer;

  /**
   * A LinearLayoutCompat container rather than a text view. It is found under the snake-case id
   * movie_genres, and movieMeta likewise under movie_meta.
   */
  @NonNull
  public final LinearLayoutCompat movieGenres;

  @NonNull
  public final LinearLayoutCompat movieMeta;

  @NonNull
  public final TextView textDescription;

  @NonNull
  public final TextView textTitle;

  private MovieDetailHeaderHolderBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnFavorite, @NonNull MaterialButton btnPlay,
      @NonNull MaterialButton btnPlayTrailer, @NonNull LinearLayoutCompat movieGenres,
      @NonNull LinearLayoutCompat movieMeta, @NonNull TextView textDescription,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnFavorite = btnFavorite;
    this.btnPlay = btnPlay;
    this.btnPlayTrailer = btnPlayTrailer;
    this.movieGenres = movieGenres;
    this.movieMeta = movieMeta;
    this.textDescription = textDescription;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieDetailHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieDetailHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached returns the LinearLayoutCompat root itself. A requested attach is done
    // afterwards by addView, which fails if parent is null.
    View root = inflater.inflate(R.layout.movie_detail_header_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieDetailHeaderHolderBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run btnFavorite, btnPlay, btnPlayTrailer, movie_genres, movie_meta,
    // textDescription, textTitle. If everything through movie_genres resolves but movie_meta does
    // not, id is left at movie_meta's id. The message then names the resource entry movie_meta,
    // not the field name movieMeta.
    missingId: {
      id = R.id.btnFavorite;
      MaterialButton btnFavorite = ViewBindings.findChildViewById(rootView, id);
      if (btnFavorite == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.btnPlayTrailer;
      MaterialButton btnPlayTrailer = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayTrailer == null) {
        break missingId;
      }

      id = R.id.movie_genres;
      LinearLayoutCompat movieGenres = ViewBindings.findChildViewById(rootView, id);
      if (movieGenres == null) {
        break missingId;
      }

      id = R.id.movie_meta;
      LinearLayoutCompat movieMeta = ViewBindings.findChildViewById(rootView, id);
      if (movieMeta == null) {
        break missingId;
      }

      id = R.id.textDescription;
      TextView textDescription = ViewBindings.findChildViewById(rootView, id);
      if (textDescription == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayoutCompat or this cast throws ClassCastException after all
      // seven lookups succeed.
      return new MovieDetailHeaderHolderBinding((LinearLayoutCompat) rootView, btnFavorite, btnPlay,
          btnPlayTrailer, movieGenres, movieMeta, textDescription, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
