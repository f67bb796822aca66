/*
 * Gives typed access to the preference_screen_list_item layout: a ConstraintLayout root holding an
 * icon, a subtitle, a SwitchCompat and a title. inflate loads the layout and hands it to bind.
 * bind looks up the four children by ID and constructs the binding only if all are found;
 * otherwise it throws with the missing view's resource name.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class PreferenceScreenListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final SwitchCompat switchCompat;

  @NonNull
  public final TextView title;

  private PreferenceScreenListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView icon, @NonNull TextView subTitle, @NonNull SwitchCompat switchCompat,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subTitle = subTitle;
    this.switchCompat = switchCompat;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // This exposes the root as its concrete ConstraintLayout type, narrowing the View return
    // declared by ViewBinding.
    return rootView;
  }

  @NonNull
  public static PreferenceScreenListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PreferenceScreenListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but without attaching gives the root parent-appropriate layout
    // params and returns the root itself for bind. addView then attaches it only on request and
    // fails on a null parent.
    View root = inflater.inflate(R.layout.preference_screen_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PreferenceScreenListItemBinding bind(@NonNull View rootView) {
    int id;
    // The checks run as icon, subTitle, switchCompat, title, and the first null wins. If
    // switchCompat and title are both absent, the exception names switchCompat, because its lookup
    // breaks out before title is tried.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.subTitle;
      TextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.switchCompat;
      SwitchCompat switchCompat = ViewBindings.findChildViewById(rootView, id);
      if (switchCompat == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new PreferenceScreenListItemBinding((ConstraintLayout) rootView, icon, subTitle,
          switchCompat, title);
    }
    // The numeric id is turned into its full package:type/entry resource name so the message
    // identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
