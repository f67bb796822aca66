/*
 * Wraps the secure_adplayer_view layout, a ConstraintLayout holding a media3 PlayerView and a
 * MaterialButton for skipping, as typed fields. inflate builds the tree and passes it to bind.
 * bind finds both children in turn and throws, naming the first one it cannot find. Only then does
 * it build the binding, so neither field is ever null.
 */
package com.syveria.android.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.syveria.android.sdk.R;

/**
 * 广告播放器
 */
public final class SecureAdplayerViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnAdSkip;

  @NonNull
  public final PlayerView playerView;

  private SecureAdplayerViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnAdSkip, @NonNull PlayerView playerView) {
    this.rootView = rootView;
    this.btnAdSkip = btnAdSkip;
    this.playerView = playerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SecureAdplayerViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SecureAdplayerViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies LayoutParams; with attachToParent true the
    // parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.secure_adplayer_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecureAdplayerViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // btnAdSkip is resolved before playerView, so when both are absent the message names
    // btnAdSkip; id always holds the id of the lookup that just failed.
    missingId: {
      id = R.id.btnAdSkip;
      MaterialButton btnAdSkip = ViewBindings.findChildViewById(rootView, id);
      if (btnAdSkip == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The match must be a media3 PlayerView or a subclass; a view of another class under this id
      // throws ClassCastException instead of returning null.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws after both children were
      // found.
      return new SecureAdplayerViewBinding((ConstraintLayout) rootView, btnAdSkip, playerView);
    }
    // Turns the failed id into a name such as package:id/playerView for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
