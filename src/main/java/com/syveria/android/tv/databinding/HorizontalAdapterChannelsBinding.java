/*
 * Binds a row layout, a LinearLayout holding a text label and a D-pad driven recycler list, to
 * typed fields. The inflate overloads build the layout and delegate to bind. bind looks up the
 * recycler, then the label, and throws a NullPointerException naming the first one that is
 * missing.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class HorizontalAdapterChannelsBinding implements ViewBinding {
  /**
   * The root here is a LinearLayout, unlike the ConstraintLayout roots of the other bindings, and
   * bind casts to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textView;

  private HorizontalAdapterChannelsBinding(@NonNull LinearLayout rootView,
      @NonNull DpadRecyclerView recyclerView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalAdapterChannelsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalAdapterChannelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater apply its layout params without attaching. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.horizontal_adapter_channels, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalAdapterChannelsBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // The recycler is checked first, so it is named when both children are absent.
      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Reached only when both children were found. Any root class other than LinearLayout throws
      // ClassCastException at this cast.
      return new HorizontalAdapterChannelsBinding((LinearLayout) rootView, recyclerView, textView);
    }
    // Only a break reaches here, with the id of the lookup that returned null. Its
    // package:type/entry name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
