/*
 * Binds the icon_gpay_barcode_fragment layout under a ConstraintLayout root. Its children are a
 * content provider image, a QR code image, a description text, a header title, a progress bar, a
 * DpadRecyclerView and an error text. Both inflate overloads lead to bind, which may also be
 * called on an existing tree. bind checks the seven children in a fixed order and builds the
 * binding only when every one is found. Otherwise it throws NullPointerException naming the first
 * missing id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.tv.R;

public final class IconGpayBarcodeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView contentProviderImageView;

  @NonNull
  public final TextView descriptionText;

  /**
   * The field name is camel case, while the layout id it is bound from in bind is header_title.
   */
  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView imageQrCode;

  /**
   * Bound in bind from the layout id loading_view.
   */
  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final DpadRecyclerView recyclerView;

  @NonNull
  public final TextView textError;

  private IconGpayBarcodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView contentProviderImageView, @NonNull TextView descriptionText,
      @NonNull TextView headerTitle, @NonNull ImageView imageQrCode,
      @NonNull ProgressBar loadingView, @NonNull DpadRecyclerView recyclerView,
      @NonNull TextView textError) {
    this.rootView = rootView;
    this.contentProviderImageView = contentProviderImageView;
    this.descriptionText = descriptionText;
    this.headerTitle = headerTitle;
    this.imageQrCode = imageQrCode;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.textError = textError;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconGpayBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconGpayBarcodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. addView below does the attach step, so attachToParent true needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.icon_gpay_barcode_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconGpayBarcodeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each id assignment comes before its lookup, so a break leaves the failing id behind. If
    // imageQrCode is absent, the three views before it are found, id equals R.id.imageQrCode, and
    // loadingView onward are never searched.
    missingId: {
      id = R.id.contentProviderImageView;
      ImageView contentProviderImageView = ViewBindings.findChildViewById(rootView, id);
      if (contentProviderImageView == null) {
        break missingId;
      }

      id = R.id.descriptionText;
      TextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.header_title;
      TextView headerTitle = ViewBindings.findChildViewById(rootView, id);
      if (headerTitle == null) {
        break missingId;
      }

      id = R.id.imageQrCode;
      ImageView imageQrCode = ViewBindings.findChildViewById(rootView, id);
      if (imageQrCode == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // The found view is cast to ProgressBar on assignment, so a loading_view of another class
      // gives ClassCastException.
      ProgressBar loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      DpadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all seven lookups succeed.
      return new IconGpayBarcodeFragmentBinding((ConstraintLayout) rootView,
          contentProviderImageView, descriptionText, headerTitle, imageQrCode, loadingView,
          recyclerView, textError);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
