/*
 * Binds the channel_guide_fragment layout. inflate builds the tree, and bind finds three
 * DpadRecyclerView lists and one Guideline under the ConstraintLayout root, returning them in a
 * single object. A missing view, or a root of another type, makes bind throw, so any binding it
 * returns has every field set.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

/**
 * Each field points into the tree passed to bind; the object keeps no other state.
 */
public final class ChannelGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DpadRecyclerView categoryRecyclerView;

  @NonNull
  public final DpadRecyclerView channelRecyclerView;

  @NonNull
  public final DpadRecyclerView dayRecyclerView;

  @NonNull
  public final Guideline horizontalGuideline;

  private ChannelGuideFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView categoryRecyclerView,
      @NonNull DpadRecyclerView channelRecyclerView, @NonNull DpadRecyclerView dayRecyclerView,
      @NonNull Guideline horizontalGuideline) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.channelRecyclerView = channelRecyclerView;
    this.dayRecyclerView = dayRecyclerView;
    this.horizontalGuideline = horizontalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here. Attaching happens afterwards
    // through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.channel_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelGuideFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and stop at the first miss, leaving id set to that view's id.
    // For example, if only the day list is absent, the two lists before it are found and id is
    // R.id.dayRecyclerView.
    missingId: {
      id = R.id.categoryRecyclerView;
      DpadRecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.channelRecyclerView;
      DpadRecyclerView channelRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (channelRecyclerView == null) {
        break missingId;
      }

      id = R.id.dayRecyclerView;
      DpadRecyclerView dayRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (dayRecyclerView == null) {
        break missingId;
      }

      id = R.id.horizontalGuideline;
      // The Guideline is required as well, even though it draws nothing and only serves as a
      // constraint anchor.
      Guideline horizontalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (horizontalGuideline == null) {
        break missingId;
      }

      // The ConstraintLayout cast throws ClassCastException if bind is given a tree with a
      // different root type.
      return new ChannelGuideFragmentBinding((ConstraintLayout) rootView, categoryRecyclerView,
          channelRecyclerView, dayRecyclerView, horizontalGuideline);
    }
    // Converts the id to its resource name so the exception names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
