/*
 * Binds the search screen's layout to typed fields: an app bar, a text field for the query, a
 * D-pad driven result list, an on-screen keyboard view and a vertical guideline. Callers inflate
 * through one of the two overloads or call bind on a root they already hold. bind checks the five
 * children in a fixed order and builds the binding only when all are found. Otherwise it throws a
 * NullPointerException naming the first missing id. The binding holds only view references and no
 * search state of its own.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;
import com.syveria.android.tv.widget.KeyboardView;

public final class HomeSearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Every public field is set once in the constructor from a non-null lookup, so a built binding
   * never holds a null view.
   */
  @NonNull
  public final LinearLayoutCompat appBar;

  @NonNull
  public final TextView inputSearch;

  @NonNull
  public final DpadRecyclerView listRecyclerView;

  @NonNull
  public final KeyboardView searchKeyboardView;

  @NonNull
  public final Guideline verticalGuideline;

  private HomeSearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayoutCompat appBar, @NonNull TextView inputSearch,
      @NonNull DpadRecyclerView listRecyclerView, @NonNull KeyboardView searchKeyboardView,
      @NonNull Guideline verticalGuideline) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.inputSearch = inputSearch;
    this.listRecyclerView = listRecyclerView;
    this.searchKeyboardView = searchKeyboardView;
    this.verticalGuideline = verticalGuideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeSearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets the parent only for layout params. Attaching, when asked, is a separate
    // addView call, and that call needs a non-null parent.
    View root = inflater.inflate(R.layout.home_search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeSearchFragmentBinding bind(@NonNull View rootView) {
    // A missing child leaves the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in the order app bar, input, list, keyboard, guideline. For example, with
      // input_search and verticalGuideline both missing, the exception names input_search.
      id = R.id.app_bar;
      LinearLayoutCompat appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.input_search;
      TextView inputSearch = ViewBindings.findChildViewById(rootView, id);
      if (inputSearch == null) {
        break missingId;
      }

      id = R.id.listRecyclerView;
      DpadRecyclerView listRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (listRecyclerView == null) {
        break missingId;
      }

      id = R.id.search_keyboard_view;
      KeyboardView searchKeyboardView = ViewBindings.findChildViewById(rootView, id);
      if (searchKeyboardView == null) {
        break missingId;
      }

      id = R.id.verticalGuideline;
      Guideline verticalGuideline = ViewBindings.findChildViewById(rootView, id);
      if (verticalGuideline == null) {
        break missingId;
      }

      // Building happens only here, after all five lookups have passed. The cast to
      // ConstraintLayout throws ClassCastException for any other root class.
      return new HomeSearchFragmentBinding((ConstraintLayout) rootView, appBar, inputSearch,
          listRecyclerView, searchKeyboardView, verticalGuideline);
    }
    // Reached only by a break out of the labeled block. The id from the failed lookup is turned
    // into its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
