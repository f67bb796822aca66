/*
 * Wraps the option_list_holder layout, whose root is a TextView that also serves as textTitle.
 * Both inflate overloads end in bind, which checks for null and casts the root once for both
 * fields.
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

public final class OptionListHolderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * This refers to the same object as rootView; bind supplies the root twice.
   */
  @NonNull
  public final TextView textTitle;

  private OptionListHolderBinding(@NonNull TextView rootView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static OptionListHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionListHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.option_list_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionListHolderBinding bind(@NonNull View rootView) {
    // A null root throws here with the message "rootView". A root that is not a TextView throws
    // ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView textTitle = (TextView) rootView;

    return new OptionListHolderBinding((TextView) rootView, textTitle);
  }
}
