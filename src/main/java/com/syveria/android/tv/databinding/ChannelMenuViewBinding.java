/*
 * Inflates the channel_menu_view layout and looks up its nine child views once, holding them in
 * final fields: three DpadRecyclerView lists, the guide_info ConstraintLayout and five TextViews.
 * Callers either call inflate, which builds the view tree and hands it to bind, or call bind
 * directly on a tree inflated elsewhere. bind checks each id in a fixed order and either returns
 * an instance whose fields are all set or throws, so no field of a returned instance is null.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class ChannelMenuViewBinding implements ViewBinding {
  /**
   * Private and reached through getRoot, which ViewBinding requires; it is the same object passed
   * to bind, cast to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final DpadRecyclerView categoryRecyclerView;

  @NonNull
  public final DpadRecyclerView channelRecyclerView;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final ConstraintLayout guideInfo;

  @NonNull
  public final DpadRecyclerView guideRecyclerView;

  @NonNull
  public final TextView programDescription;

  @NonNull
  public final TextView programLabel;

  @NonNull
  public final TextView programText;

  private ChannelMenuViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull DpadRecyclerView categoryRecyclerView, @NonNull DpadRecyclerView channelRecyclerView,
      @NonNull TextView durationLabel, @NonNull TextView durationText,
      @NonNull ConstraintLayout guideInfo, @NonNull DpadRecyclerView guideRecyclerView,
      @NonNull TextView programDescription, @NonNull TextView programLabel,
      @NonNull TextView programText) {
    this.rootView = rootView;
    this.categoryRecyclerView = categoryRecyclerView;
    this.channelRecyclerView = channelRecyclerView;
    this.durationLabel = durationLabel;
    this.durationText = durationText;
    this.guideInfo = guideInfo;
    this.guideRecyclerView = guideRecyclerView;
    this.programDescription = programDescription;
    this.programLabel = programLabel;
    this.programText = programText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChannelMenuViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes get no parent to be read against and nothing
    // is attached; the caller adds the returned root wherever it is needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChannelMenuViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root's layout attributes are read against it, but attach is
    // always false so inflate returns the layout's own root rather than the parent, which is the
    // view bind must receive.
    View root = inflater.inflate(R.layout.channel_menu_view, parent, false);
    // parent must be non-null whenever attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChannelMenuViewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each id is stored in id before its lookup, so if categoryRecyclerView is found but
    // channelRecyclerView is not, the break leaves R.id.channelRecyclerView in id. The order of
    // the checks below decides which id is reported when several views are absent.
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

      id = R.id.duration_label;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.duration_text;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.guide_info;
      ConstraintLayout guideInfo = ViewBindings.findChildViewById(rootView, id);
      if (guideInfo == null) {
        break missingId;
      }

      id = R.id.guideRecyclerView;
      DpadRecyclerView guideRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (guideRecyclerView == null) {
        break missingId;
      }

      id = R.id.program_description;
      TextView programDescription = ViewBindings.findChildViewById(rootView, id);
      if (programDescription == null) {
        break missingId;
      }

      id = R.id.program_label;
      TextView programLabel = ViewBindings.findChildViewById(rootView, id);
      if (programLabel == null) {
        break missingId;
      }

      id = R.id.program_text;
      TextView programText = ViewBindings.findChildViewById(rootView, id);
      if (programText == null) {
        break missingId;
      }

      // Reached only after all nine lookups succeed; the cast throws ClassCastException if the
      // layout's root is not a ConstraintLayout.
      return new ChannelMenuViewBinding((ConstraintLayout) rootView, categoryRecyclerView,
          channelRecyclerView, durationLabel, durationText, guideInfo, guideRecyclerView,
          programDescription, programLabel, programText);
    }
    // Reached only through a break; getResourceName turns the integer id into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
