/*
 * Binds the package_alacarte_holder layout, a LinearLayout root with an icon and three TextViews
 * for subtitle, price and title. inflate loads the layout and delegates to bind. bind resolves
 * each child by ID, returning a complete binding or throwing on the first view it cannot find.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class PackageAlacarteHolderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView subTitle;

  @NonNull
  public final TextView textPrice;

  @NonNull
  public final TextView title;

  private PackageAlacarteHolderBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
      @NonNull TextView subTitle, @NonNull TextView textPrice, @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.subTitle = subTitle;
    this.textPrice = textPrice;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PackageAlacarteHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PackageAlacarteHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent shape the root's layout params, and
    // returns the inflated root instead of parent. Attaching is done afterwards only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.package_alacarte_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PackageAlacarteHolderBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks to the error path with id unchanged. For example, if icon and
    // subTitle are found but textPrice is not, id is R.id.textPrice when the exception message is
    // built.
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

      id = R.id.textPrice;
      TextView textPrice = ViewBindings.findChildViewById(rootView, id);
      if (textPrice == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // This cast needs the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new PackageAlacarteHolderBinding((LinearLayout) rootView, icon, subTitle, textPrice,
          title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
