/*
 * Binds one home menu tile, a card with a guideline, a shaped background image, an icon and a name
 * label, to typed fields. It can be used on its own through inflate, or through bind on a tile
 * view already in place. HomeMenuFragmentBinding uses bind that way for each of its twelve tiles.
 * bind checks all four children in order and throws a NullPointerException naming the first one it
 * cannot find.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class HomeMenuItemBinding implements ViewBinding {
  /**
   * The tile root is a CardView. bind casts to that class, so a tile root of any other class
   * throws ClassCastException.
   */
  @NonNull
  private final CardView rootView;

  @NonNull
  public final Guideline horizontalGuideline;

  @NonNull
  public final ShapeableImageView menuContainer;

  @NonNull
  public final ImageView menuIcon;

  @NonNull
  public final TextView menuName;

  private HomeMenuItemBinding(@NonNull CardView rootView, @NonNull Guideline horizontalGuideline,
      @NonNull ShapeableImageView menuContainer, @NonNull ImageView menuIcon,
      @NonNull TextView menuName) {
    this.rootView = rootView;
    this.horizontalGuideline = horizontalGuideline;
    this.menuContainer = menuContainer;
    this.menuIcon = menuIcon;
    this.menuName = menuName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. Attaching happens on the next line, and it needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.home_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMenuItemBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when more than one child is
      // missing.
      id = R.id.horizontal_guideline;
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      id = R.id.menu_container;
      ShapeableImageView menuContainer = ViewBindings.findChildViewById(rootView, id);
      if (menuContainer == null) {
        break missingId;
      }

      id = R.id.menu_icon;
      ImageView menuIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuIcon == null) {
        break missingId;
      }

      id = R.id.menu_name;
      TextView menuName = ViewBindings.findChildViewById(rootView, id);
      if (menuName == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed. The cast is the last check and applies to the
      // root view, not its children.
      return new HomeMenuItemBinding((CardView) rootView, horizontalGuideline, menuContainer,
          menuIcon, menuName);
    }
    // The id holds the last lookup tried, which is the missing one. getResourceName expands it to
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
