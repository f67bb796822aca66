/*
 * Binds the fragment_settings layout, a FrameLayout root containing a ParentLockLayout and a
 * DpadRecyclerView. inflate creates the tree, attaches it only when asked, then passes the root to
 * bind. bind finds both children by id and returns a binding only if both exist; otherwise it
 * throws, naming the first one missing.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ParentLockLayout;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ParentLockLayout lockLayout;

  /**
   * The list widget is exposed as found; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final DpadRecyclerView recyclerView;

  private FragmentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull ParentLockLayout lockLayout, @NonNull DpadRecyclerView recyclerView) {
    this.rootView = rootView;
    this.lockLayout = lockLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached by the inflater, so it returns the FrameLayout root that bind expects;
    // attaching happens explicitly below when requested.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    // A null parent with attachToParent true throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    missingId: {
      // Searched first, so if both children are absent the error names lockLayout and recyclerView
      // is never looked up.
      id = R.id.lockLayout;
      ParentLockLayout lockLayout = ViewBindings.findChildViewById(rootView, id);
      if (lockLayout == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after both children
      // were found.
      return new FragmentSettingsBinding((FrameLayout) rootView, lockLayout, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
