/*
 * Binds the video_test_fragment layout: a ConstraintLayout root holding a play button, two check
 * boxes, a media URL field, a DpadRecyclerView list, a LinearLayoutCompat form and a
 * SecureVideoView. inflate builds the layout and calls bind, which finds the seven children by id
 * in declaration order and builds the binding only if all are present; otherwise it throws with
 * the first missing id's resource name. The fields are final references and hold no other state.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.rubensousa.dpadrecyclerview.DpadRecyclerView;
import com.syveria.android.sdk.player.ui.SecureVideoView;
import com.syveria.android.tv.R;

@SuppressWarnings("unused")
public final class VideoTestFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnPlayStream;

  @NonNull
  public final CheckBox enableHardware;

  @NonNull
  public final CheckBox enableHeaders;

  @NonNull
  public final EditText inputMediaUrl;

  @NonNull
  public final DpadRecyclerView list;

  @NonNull
  public final LinearLayoutCompat streamForm;

  /**
   * Typed SecureVideoView, so the view under this id must be of that class or the assignment from
   * the lookup fails with ClassCastException.
   */
  @NonNull
  public final SecureVideoView videoView;

  private VideoTestFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnPlayStream, @NonNull CheckBox enableHardware,
      @NonNull CheckBox enableHeaders, @NonNull EditText inputMediaUrl,
      @NonNull DpadRecyclerView list, @NonNull LinearLayoutCompat streamForm,
      @NonNull SecureVideoView videoView) {
    this.rootView = rootView;
    this.btnPlayStream = btnPlayStream;
    this.enableHardware = enableHardware;
    this.enableHeaders = enableHeaders;
    this.inputMediaUrl = inputMediaUrl;
    this.list = list;
    this.streamForm = streamForm;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoTestFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoTestFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the layout root, not parent; addView then
    // attaches it and needs parent non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.video_test_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoTestFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      // The order of these lookups picks the reported id: if both btnPlayStream and videoView are
      // absent, only btnPlayStream is named.
      id = R.id.btnPlayStream;
      MaterialButton btnPlayStream = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayStream == null) {
        break missingId;
      }

      // The ids enable_hardware and enable_headers differ in form from their fields, and error
      // messages use the id form.
      id = R.id.enable_hardware;
      CheckBox enableHardware = ViewBindings.findChildViewById(rootView, id);
      if (enableHardware == null) {
        break missingId;
      }

      id = R.id.enable_headers;
      CheckBox enableHeaders = ViewBindings.findChildViewById(rootView, id);
      if (enableHeaders == null) {
        break missingId;
      }

      id = R.id.inputMediaUrl;
      EditText inputMediaUrl = ViewBindings.findChildViewById(rootView, id);
      if (inputMediaUrl == null) {
        break missingId;
      }

      id = R.id.list;
      DpadRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.streamForm;
      LinearLayoutCompat streamForm = ViewBindings.findChildViewById(rootView, id);
      if (streamForm == null) {
        break missingId;
      }

      id = R.id.videoView;
      SecureVideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      // Reached only after all seven lookups; the root is cast rather than looked up, so a root
      // that is not a ConstraintLayout throws ClassCastException.
      return new VideoTestFragmentBinding((ConstraintLayout) rootView, btnPlayStream, enableHardware,
          enableHeaders, inputMediaUrl, list, streamForm, videoView);
    }
    // For example, a missing inputMediaUrl leaves id at R.id.inputMediaUrl, and the message ends
    // in id/inputMediaUrl.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
