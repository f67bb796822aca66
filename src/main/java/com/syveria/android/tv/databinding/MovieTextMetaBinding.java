/*
 * Wraps the movie_text_meta layout, whose root is itself a single TextView, so the root and
 * textTitle are the same object. inflate loads the layout and passes the new view to bind, and
 * bind can also wrap a view that already exists.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;

public final class MovieTextMetaBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This is the same instance as rootView, because bind passes the one cast root for both
   * constructor arguments.
   */
  @NonNull
  public final TextView textTitle;

  private MovieTextMetaBinding(@NonNull TextView rootView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MovieTextMetaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MovieTextMetaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.movie_text_meta, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MovieTextMetaBinding bind(@NonNull View rootView) {
    // The check is made explicitly even though the parameter is marked @NonNull. A non-TextView
    // root fails at the following cast with a ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textTitle = (TextView) rootView;

    return new MovieTextMetaBinding((TextView) rootView, textTitle);
  }
}
