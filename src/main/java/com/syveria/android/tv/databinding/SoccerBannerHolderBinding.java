/*
 * Wraps the soccer_banner_holder layout, a ConstraintLayout with a headline, an image, a subtitle
 * and a title. inflate builds the tree and passes it to bind, which resolves headline, imageView,
 * textSubTitle and title in that order. Binding stops at the first id not found and throws a
 * NullPointerException naming that id, so a returned binding has all four fields set.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class SoccerBannerHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView headline;

  /**
   * Typed as a plain ImageView, so any ImageView subclass in the layout satisfies this lookup.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView title;

  private SoccerBannerHolderBinding(@NonNull ConstraintLayout rootView, @NonNull TextView headline,
      @NonNull ImageView imageView, @NonNull TextView textSubTitle, @NonNull TextView title) {
    this.rootView = rootView;
    this.headline = headline;
    this.imageView = imageView;
    this.textSubTitle = textSubTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SoccerBannerHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SoccerBannerHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching is a separate step so bind always
    // receives the layout's own root.
    View root = inflater.inflate(R.layout.soccer_banner_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SoccerBannerHolderBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    missingId: {
      // Searching starts at headline; if headline and title are both absent, the message names
      // headline, because the search stops at the first failure.
      id = R.id.headline;
      TextView headline = ViewBindings.findChildViewById(rootView, id);
      if (headline == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all four lookups succeed; the root cast requires the layout's top
      // element to be a ConstraintLayout.
      return new SoccerBannerHolderBinding((ConstraintLayout) rootView, headline, imageView,
          textSubTitle, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
