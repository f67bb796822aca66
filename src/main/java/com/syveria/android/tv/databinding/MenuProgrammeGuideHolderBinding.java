/*
 * Provides typed references to the menu_programme_guide_holder layout: an image view and two text
 * lines under a ConstraintLayout. Either inflate path funnels into bind, which looks up each child
 * by id and throws as soon as one is absent. Callers get a holder whose view fields are all
 * non-null, or an exception naming the missing id.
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

public final class MenuProgrammeGuideHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Despite its prefix this is an ImageView, not a button class. It is found under the id
   * btn_notification, the one id here whose spelling differs from its field name.
   */
  @NonNull
  public final ImageView btnNotification;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private MenuProgrammeGuideHolderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView btnNotification, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.btnNotification = btnNotification;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuProgrammeGuideHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuProgrammeGuideHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the returned view is its own root. Attaching is a
    // separate addView call that needs a non-null parent.
    View root = inflater.inflate(R.layout.menu_programme_guide_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuProgrammeGuideHolderBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go btn_notification, textSubTitle, textTitle. For example, with the image present
    // and textSubTitle absent, id still holds textSubTitle's id when the block is left, and the
    // message names it.
    missingId: {
      id = R.id.btn_notification;
      ImageView btnNotification = ViewBindings.findChildViewById(rootView, id);
      if (btnNotification == null) {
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

      // A root that is not a ConstraintLayout fails with ClassCastException at this cast.
      return new MenuProgrammeGuideHolderBinding((ConstraintLayout) rootView, btnNotification,
          textSubTitle, textTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
