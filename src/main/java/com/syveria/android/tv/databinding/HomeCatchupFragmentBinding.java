/*
 * Gives typed access to the home_catchup_fragment layout: a ConstraintLayout root with two
 * ImageViews, a DpadRecyclerView and a TextView. Both inflate overloads end in bind, which
 * resolves the four children in field order and stops at the first one absent, so a constructed
 * binding has every field non-null.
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

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class HomeCatchupFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageBackdrop;

  @NonNull
  public final ImageView imageOverlay;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView title;

  private HomeCatchupFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageBackdrop, @NonNull ImageView imageOverlay,
      @NonNull DpadRecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.imageBackdrop = imageBackdrop;
    this.imageOverlay = imageOverlay;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeCatchupFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout_ attributes are not turned into layout params, so
    // whoever adds the view later must supply params or accept the container's defaults.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeCatchupFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.home_catchup_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeCatchupFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // With image_backdrop and image_overlay present but recyclerView absent, the block exits with
    // id set to R.id.recyclerView, and title is never searched.
    missingId: {
      id = R.id.image_backdrop;
      ImageView imageBackdrop = ViewBindings.findChildViewById(rootView, id);
      if (imageBackdrop == null) {
        break missingId;
      }

      id = R.id.image_overlay;
      ImageView imageOverlay = ViewBindings.findChildViewById(rootView, id);
      if (imageOverlay == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Here title is a child found by id, unlike the field of the same name in the section holder
      // binding, which is the root.
      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new HomeCatchupFragmentBinding((ConstraintLayout) rootView, imageBackdrop,
          imageOverlay, recyclerView, title);
    }
    // Reached only through a break, since the block otherwise returns; id still holds the last
    // lookup tried.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
