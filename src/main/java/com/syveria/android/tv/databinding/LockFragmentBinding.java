/*
 * Binds lock_fragment, whose root is itself a ParentLockLayout, so the binding exposes that one
 * view twice, as getRoot and as lockLayout. bind does no child search. Its only failures are a
 * null view or a root of another type.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.ParentLockLayout;

public final class LockFragmentBinding implements ViewBinding {
  @NonNull
  private final ParentLockLayout rootView;

  @NonNull
  public final ParentLockLayout lockLayout;

  private LockFragmentBinding(@NonNull ParentLockLayout rootView,
      @NonNull ParentLockLayout lockLayout) {
    this.rootView = rootView;
    this.lockLayout = lockLayout;
  }

  @Override
  @NonNull
  public ParentLockLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LockFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LockFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the ParentLockLayout itself, which bind casts.
    View root = inflater.inflate(R.layout.lock_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LockFragmentBinding bind(@NonNull View rootView) {
    // Fails with a NullPointerException naming rootView before the cast can run.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // lockLayout and rootView are the same object; any root that is not a ParentLockLayout throws
    // ClassCastException here.
    ParentLockLayout lockLayout = (ParentLockLayout) rootView;

    return new LockFragmentBinding((ParentLockLayout) rootView, lockLayout);
  }
}
