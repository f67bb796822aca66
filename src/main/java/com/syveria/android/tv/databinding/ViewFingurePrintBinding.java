/*
 * Binds the view_fingure_print layout: a ConstraintLayout root with four Guideline views, a
 * NewsTickerView and two TextViews, textForensicPrint and textOsdMessage. inflate builds the
 * layout and calls bind, which looks up the seven children by id in declaration order and either
 * builds the binding with all of them or throws naming the first missing id. The Guideline fields
 * let code move a guideline at runtime, which shifts whatever views the layout constrains to it.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.fp.NewsTickerView;

public final class ViewFingurePrintBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines draw nothing themselves; changing their position through setGuidelineBegin,
   * setGuidelineEnd or setGuidelinePercent moves the views constrained to them.
   */
  @NonNull
  public final Guideline fpBottomGuideLine;

  @NonNull
  public final Guideline fpLeftGuideLine;

  /**
   * Looked up by the id news_ticket_view, so an error for this view names that id.
   */
  @NonNull
  public final NewsTickerView newsTicketView;

  @NonNull
  public final Guideline scrollOsdBottomGuideline;

  @NonNull
  public final Guideline scrollOsdLeftGuideline;

  @NonNull
  public final TextView textForensicPrint;

  @NonNull
  public final TextView textOsdMessage;

  private ViewFingurePrintBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline fpBottomGuideLine, @NonNull Guideline fpLeftGuideLine,
      @NonNull NewsTickerView newsTicketView, @NonNull Guideline scrollOsdBottomGuideline,
      @NonNull Guideline scrollOsdLeftGuideline, @NonNull TextView textForensicPrint,
      @NonNull TextView textOsdMessage) {
    this.rootView = rootView;
    this.fpBottomGuideLine = fpBottomGuideLine;
    this.fpLeftGuideLine = fpLeftGuideLine;
    this.newsTicketView = newsTicketView;
    this.scrollOsdBottomGuideline = scrollOsdBottomGuideline;
    this.scrollOsdLeftGuideline = scrollOsdLeftGuideline;
    this.textForensicPrint = textForensicPrint;
    this.textOsdMessage = textOsdMessage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFingurePrintBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFingurePrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout root because attachToRoot is false; addView attaches it only when
    // asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_fingure_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFingurePrintBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // Lookups stop at the first miss, so with both guidelines absent only fpBottomGuideLine is
      // reported.
      id = R.id.fpBottomGuideLine;
      Guideline fpBottomGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (fpBottomGuideLine == null) {
        break missingId;
      }

      id = R.id.fpLeftGuideLine;
      Guideline fpLeftGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (fpLeftGuideLine == null) {
        break missingId;
      }

      id = R.id.news_ticket_view;
      NewsTickerView newsTicketView = ViewBindings.findChildViewById(rootView, id);
      if (newsTicketView == null) {
        break missingId;
      }

      // These snake_case ids differ from the camelCase field names; messages use the id form, such
      // as scroll_osd_bottom_guideline.
      id = R.id.scroll_osd_bottom_guideline;
      Guideline scrollOsdBottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scrollOsdBottomGuideline == null) {
        break missingId;
      }

      id = R.id.scroll_osd_left_guideline;
      Guideline scrollOsdLeftGuideline = ViewBindings.findChildViewById(rootView, id);
      if (scrollOsdLeftGuideline == null) {
        break missingId;
      }

      id = R.id.textForensicPrint;
      TextView textForensicPrint = ViewBindings.findChildViewById(rootView, id);
      if (textForensicPrint == null) {
        break missingId;
      }

      id = R.id.text_osd_message;
      TextView textOsdMessage = ViewBindings.findChildViewById(rootView, id);
      if (textOsdMessage == null) {
        break missingId;
      }

      // Reached only after all seven lookups; casting the root throws ClassCastException if it is
      // not a ConstraintLayout.
      return new ViewFingurePrintBinding((ConstraintLayout) rootView, fpBottomGuideLine,
          fpLeftGuideLine, newsTicketView, scrollOsdBottomGuideline, scrollOsdLeftGuideline,
          textForensicPrint, textOsdMessage);
    }
    // For example, if only text_osd_message is missing, every earlier lookup succeeds, id ends as
    // R.id.text_osd_message, and the message ends in id/text_osd_message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
