/*
 * Wraps the language_model_holder layout, a ConstraintLayout row with a check-mark image, a
 * ShapeableImageView and a title, as typed fields. inflate builds the tree and always ends in
 * bind. bind resolves the three children in order and throws, naming the first one absent, so a
 * constructed binding never holds a null field.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.sdk.R;

public final class LanguageModelHolderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checked;

  @NonNull
  public final ShapeableImageView imageView;

  @NonNull
  public final TextView textTitle;

  private LanguageModelHolderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView checked,
      @NonNull ShapeableImageView imageView, @NonNull TextView textTitle) {
    this.rootView = rootView;
    this.checked = checked;
    this.imageView = imageView;
    this.textTitle = textTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LanguageModelHolderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LanguageModelHolderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies LayoutParams here; attaching happens below, and passing
    // attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.language_model_holder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LanguageModelHolderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is updated before each lookup, so on break it names the missing view: if checked is found
    // but imageView is not, the message names imageView.
    missingId: {
      id = R.id.checked;
      ImageView checked = ViewBindings.findChildViewById(rootView, id);
      if (checked == null) {
        break missingId;
      }

      id = R.id.imageView;
      ShapeableImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView textTitle = ViewBindings.findChildViewById(rootView, id);
      if (textTitle == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout means bind accepts only a view of that type; any
      // other root throws ClassCastException.
      return new LanguageModelHolderBinding((ConstraintLayout) rootView, checked, imageView,
          textTitle);
    }
    // The resource name, of the form package:id/textTitle, makes the failure message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
