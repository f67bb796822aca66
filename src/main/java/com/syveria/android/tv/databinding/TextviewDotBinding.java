/*
 * Wraps the textview_dot layout, whose only view is a TextView exposed as textSeason and through
 * getRoot. bind null-checks and casts that root; inflate builds the layout and delegates to bind.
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

public final class TextviewDotBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView; bind passes the one cast root twice.
   */
  @NonNull
  public final TextView textSeason;

  private TextviewDotBinding(@NonNull TextView rootView, @NonNull TextView textSeason) {
    this.rootView = rootView;
    this.textSeason = textSeason;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextviewDotBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TextviewDotBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.textview_dot, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextviewDotBinding bind(@NonNull View rootView) {
    // A null root throws with the message rootView, since there is no id to name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextView throws ClassCastException.
    TextView textSeason = (TextView) rootView;
    return new TextviewDotBinding((TextView) rootView, textSeason);
  }
}
