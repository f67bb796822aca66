/*
 * Binds the home_media_fragment layout: a ConstraintLayout root holding four filter buttons, three
 * DpadRecyclerViews, a filter row, two images and a Space. inflate builds the tree and bind
 * resolves each view by id before an instance is built. Several fields are renamed from their
 * layout ids, for example category_recyclerView to categoryRecyclerView and start_guide_line to
 * startGuideLine. The Java names therefore do not always match the XML ids.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class HomeMediaFragmentBinding implements ViewBinding {
  /**
   * Returned by getRoot; every other field is a descendant of it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnFilterCountry;

  @NonNull
  public final MaterialButton btnFilterLanguage;

  @NonNull
  public final MaterialButton btnFilterRating;

  @NonNull
  public final MaterialButton btnFilterYear;

  @NonNull
  public final DpadRecyclerView categoryRecyclerView;

  @NonNull
  public final DpadRecyclerView filterRecyclerView;

  /**
   * Bound from the layout id filters. The code here does not check whether the buttons above sit
   * inside it.
   */
  @NonNull
  public final LinearLayoutCompat filters;

  @NonNull
  public final ImageView imageBackdrop;

  @NonNull
  public final ImageView imageOverlay;

  @NonNull
  public final DpadRecyclerView recyclerView;

  /**
   * A Space, despite the guide-line name. The layout id is start_guide_line.
   */
  @NonNull
  public final Space startGuideLine;

  /**
   * Private, so an instance exists only after bind has found all eleven views.
   */
  private HomeMediaFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnFilterCountry, @NonNull MaterialButton btnFilterLanguage,
      @NonNull MaterialButton btnFilterRating, @NonNull MaterialButton btnFilterYear,
      @NonNull DpadRecyclerView categoryRecyclerView,
      @NonNull DpadRecyclerView filterRecyclerView, @NonNull LinearLayoutCompat filters,
      @NonNull ImageView imageBackdrop, @NonNull ImageView imageOverlay,
      @NonNull DpadRecyclerView recyclerView, @NonNull Space startGuideLine) {
    this.rootView = rootView;
    this.btnFilterCountry = btnFilterCountry;
    this.btnFilterLanguage = btnFilterLanguage;
    this.btnFilterRating = btnFilterRating;
    this.btnFilterYear = btnFilterYear;
    this.categoryRecyclerView = categoryRecyclerView;
    this.filterRecyclerView = filterRecyclerView;
    this.filters = filters;
    this.imageBackdrop = imageBackdrop;
    this.imageOverlay = imageOverlay;
    this.recyclerView = recyclerView;
    this.startGuideLine = startGuideLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeMediaFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so nothing is added to any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeMediaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater may use the parent only to build layout params; it never attaches here, so the
    // returned view is the layout root. The branch below attaches it, and a null parent with
    // attachToParent true throws there.
    View root = inflater.inflate(R.layout.home_media_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeMediaFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A null lookup breaks out of this block, skipping the return, with id left at the failed id.
    missingId: {
      id = R.id.btnFilterCountry;
      // The result goes into a typed local, so a view of the wrong class under this id throws
      // ClassCastException rather than being treated as missing.
      MaterialButton btnFilterCountry = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterCountry == null) {
        break missingId;
      }

      id = R.id.btnFilterLanguage;
      MaterialButton btnFilterLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterLanguage == null) {
        break missingId;
      }

      id = R.id.btnFilterRating;
      MaterialButton btnFilterRating = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterRating == null) {
        break missingId;
      }

      id = R.id.btnFilterYear;
      MaterialButton btnFilterYear = ViewBindings.findChildViewById(rootView, id);
      if (btnFilterYear == null) {
        break missingId;
      }

      // The underscore id maps to the camel-case field, so a search for categoryRecyclerView in
      // the XML finds nothing.
      id = R.id.category_recyclerView;
      DpadRecyclerView categoryRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (categoryRecyclerView == null) {
        break missingId;
      }

      id = R.id.filter_recyclerView;
      DpadRecyclerView filterRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (filterRecyclerView == null) {
        break missingId;
      }

      id = R.id.filters;
      LinearLayoutCompat filters = ViewBindings.findChildViewById(rootView, id);
      if (filters == null) {
        break missingId;
      }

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

      // This is the last lookup, so reaching the return below means all eleven views were found.
      id = R.id.start_guide_line;
      Space startGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (startGuideLine == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new HomeMediaFragmentBinding((ConstraintLayout) rootView, btnFilterCountry,
          btnFilterLanguage, btnFilterRating, btnFilterYear, categoryRecyclerView,
          filterRecyclerView, filters, imageBackdrop, imageOverlay, recyclerView, startGuideLine);
    }
    // Only the first failure is reported. If btnFilterYear and filters were both absent, the loop
    // stops at btnFilterYear and the message names only that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
