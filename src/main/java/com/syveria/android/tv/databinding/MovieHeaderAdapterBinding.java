/*
 * Maps the movie_header_adapter layout to typed fields: two MaterialButtons and two TextViews
 * under a LinearLayoutCompat root. Both inflate overloads end in bind. bind fetches each view by
 * id, stops at the first one not found, and throws with that id's resource name. A returned holder
 * therefore always has all four fields set.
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

public final class MovieHeaderAdapterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  /**
   * One of the two buttons. It is looked up before btnPlay, so if both are absent the error names
   * btnDetail only.
   */
  @NonNull
  public final MaterialButton btnDetail;

  @NonNull
  public final MaterialButton btnPlay;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private MovieHeaderAdapterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull MaterialButton btnDetail, @NonNull MaterialButton btnPlay,
      @NonNull TextView textSubTitle, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnDetail = btnDetail;
    this.btnPlay = btnPlay;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieHeaderAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieHeaderAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the LinearLayoutCompat root. Attaching
    // afterwards through addView needs parent to be non-null.
    View root = inflater.inflate(R.layout.movie_header_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieHeaderAdapterBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run btnDetail, btnPlay, textSubTitle, textTitle. For example, if both buttons
    // resolve and textSubTitle does not, control breaks out with id equal to textSubTitle's id,
    // and that name appears after the fixed message prefix.
    missingId: {
      id = R.id.btnDetail;
      MaterialButton btnDetail = ViewBindings.findChildViewById(rootView, id);
      if (btnDetail == null) {
        break missingId;
      }

      id = R.id.btnPlay;
      MaterialButton btnPlay = ViewBindings.findChildViewById(rootView, id);
      if (btnPlay == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayoutCompat throws ClassCastException at this cast.
      return new MovieHeaderAdapterBinding((LinearLayoutCompat) rootView, btnDetail, btnPlay,
          textSubTitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
