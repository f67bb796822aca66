/*
 * Binds the option_dialog layout, a ConstraintLayout root with a hint text, a DpadRecyclerView and
 * title and subtitle texts, into one object. inflate loads the layout and passes it to bind. bind
 * finds every child by ID and either returns a fully populated binding or throws naming the first
 * missing view.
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

public final class OptionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView listHint;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textSubTitle;

  @NonNull
  public final TextView textTitle;

  private OptionDialogBinding(@NonNull ConstraintLayout rootView, @NonNull TextView listHint,
      @NonNull DpadRecyclerView recyclerView, @NonNull TextView textSubTitle,
      @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.listHint = listHint;
    this.recyclerView = recyclerView;
    this.textSubTitle = textSubTitle;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // The root is returned as ConstraintLayout, which narrows ViewBinding's View return type so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static OptionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OptionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Giving the parent while attachToRoot is false lets the root take layout params from that
    // parent, and returns the root instead of parent. The explicit addView then attaches it when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.option_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OptionDialogBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups are checked in the order list_hint, recyclerView, textSubTitle, textTitle.
    // When several views are absent, only the first in that order is reported. For example, with
    // both list_hint and textTitle missing, the message names list_hint.
    missingId: {
      id = R.id.list_hint;
      TextView listHint = ViewBindings.findChildViewById(rootView, id);
      if (listHint == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textSubTitle;
      TextView textSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (textSubTitle == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      return new OptionDialogBinding((ConstraintLayout) rootView, listHint, recyclerView,
          textSubTitle, textTitle);
    }
    // This point is reached only through a break, and id then holds the ID whose lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
