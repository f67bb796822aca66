/*
 * Binds the cast_header_holder layout: a watch-live button, a ShapeableImageView and six text
 * views under a ConstraintLayout root. The text views hold the about, birth date, genre, location,
 * role and title. Views come either from the inflate overloads or from an existing tree passed to
 * bind. bind finds the eight children in declaration order and builds the binding only when all
 * are present. The first absent one is reported by resource name in a NullPointerException.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class CastHeaderHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnWatchLive;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textAbout;

  @NonNull
  public final TextView textBirthDate;

  @NonNull
  public final TextView textGenre;

  @NonNull
  public final TextView textLocation;

  @NonNull
  public final TextView textRole;

  @NonNull
  public final TextView textTitle;

  private CastHeaderHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnWatchLive, @NonNull ShapeableImageView imageView,
      @NonNull TextView textAbout, @NonNull TextView textBirthDate, @NonNull TextView textGenre,
      @NonNull TextView textLocation, @NonNull TextView textRole, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnWatchLive = btnWatchLive;
    this.imageView = imageView;
    this.textAbout = textAbout;
    this.textBirthDate = textBirthDate;
    this.textGenre = textGenre;
    this.textLocation = textLocation;
    this.textRole = textRole;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CastHeaderHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CastHeaderHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout parameters only. The attach step is the separate addView, which
    // runs only when attachToParent is true and then requires parent to be non-null.
    View root = inflater.inflate(R.layout.cast_header_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CastHeaderHolderBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so when a check breaks out it still names the view
    // being sought. For example, a missing textGenre leaves id equal to R.id.textGenre, and
    // textLocation, textRole and textTitle are not searched.
    missingId: {
      id = R.id.btnWatchLive;
      MaterialButton btnWatchLive = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchLive == null) {
        break missingId;
      }

      id = R.id.imageView;
      // Assigning to a ShapeableImageView casts the found view, so an imageView of a different
      // class fails with ClassCastException instead of reaching the missing-view path.
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textAbout;
      TextView textAbout = ViewBindings.findChildViewById(rootView, id);
      if (textAbout == null) {
        break missingId;
      }

      id = R.id.textBirthDate;
      TextView textBirthDate = ViewBindings.findChildViewById(rootView, id);
      if (textBirthDate == null) {
        break missingId;
      }

      id = R.id.textGenre;
      TextView textGenre = ViewBindings.findChildViewById(rootView, id);
      if (textGenre == null) {
        break missingId;
      }

      id = R.id.textLocation;
      TextView textLocation = ViewBindings.findChildViewById(rootView, id);
      if (textLocation == null) {
        break missingId;
      }

      id = R.id.textRole;
      TextView textRole = ViewBindings.findChildViewById(rootView, id);
      if (textRole == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // rootView is cast only here, after all lookups, so a non-ConstraintLayout root fails with
      // ClassCastException.
      return new CastHeaderHolderBinding((ConstraintLayout) rootView, btnWatchLive, imageView,
          textAbout, textBirthDate, textGenre, textLocation, textRole, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
