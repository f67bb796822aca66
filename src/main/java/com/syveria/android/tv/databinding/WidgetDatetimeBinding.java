/*
 * Binds the date-time widget layout, a RelativeLayout root holding a date group container and day,
 * date and time text views, to typed fields. inflate creates the tree and passes its root to bind.
 * bind checks the four children in order and throws naming the first absent id. The root is
 * exposed twice, through getRoot() and through the root field, and both hold the same
 * RelativeLayout.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;

public final class WidgetDatetimeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayoutCompat dateGroup;

  /**
   * Not found by id: bind fills this with the root view itself. Changes made through it, such as
   * visibility, apply to the whole widget.
   */
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDay;

  @NonNull
  public final TextView textTime;

  private WidgetDatetimeBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayoutCompat dateGroup, @NonNull RelativeLayout root,
      @NonNull TextView textDate, @NonNull TextView textDay, @NonNull TextView textTime) {
    this.rootView = rootView;
    this.dateGroup = dateGroup;
    this.root = root;
    this.textDate = textDate;
    this.textDay = textDay;
    this.textTime = textTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDatetimeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the widget's root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDatetimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params here; the addView below attaches, and it throws when
    // attachToParent is true but parent is null.
    View root = inflater.inflate(R.layout.widget_datetime, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDatetimeBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.dateGroup;
      LinearLayoutCompat dateGroup = ViewBindings.findChildViewById(rootView, id);
      if (dateGroup == null) {
        break missingId;
      }

      // The cast sits between lookups. A non-RelativeLayout root that lacks dateGroup reports the
      // missing dateGroup, while one that has dateGroup fails here with ClassCastException before
      // textDate is checked.
      RelativeLayout root = (RelativeLayout) rootView;

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textDay;
      TextView textDay = ViewBindings.findChildViewById(rootView, id);
      if (textDay == null) {
        break missingId;
      }

      // The last lookup; once textTime is found, all four children exist and the binding is built.
      id = R.id.textTime;
      TextView textTime = ViewBindings.findChildViewById(rootView, id);
      if (textTime == null) {
        break missingId;
      }

      return new WidgetDatetimeBinding((RelativeLayout) rootView, dateGroup, root, textDate, textDay,
          textTime);
    }
    // Names the failed id in package:type/entry form for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
