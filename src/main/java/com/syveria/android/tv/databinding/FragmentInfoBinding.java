/*
 * Gives typed access to the views of the fragment_info layout: a ConstraintLayout root holding a
 * background image, an update-check button, two LinearLayoutCompat groups, a ShapeableImageView
 * and nine TextViews for account, version, build and contact details. inflate creates the tree,
 * using the parent only for layout params, attaches it when asked, and hands the root to bind.
 * bind looks up all fourteen children by id and builds the object only when each one is found;
 * otherwise it throws, naming the first absent id.
 */
package com.syveria.android.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.imageview.ShapeableImageView;
import com.syveria.android.tv.R;

public final class FragmentInfoBinding implements ViewBinding {
  /**
   * Layout root, exposed only through getRoot with its ConstraintLayout type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backgroundImageView;

  /**
   * Typed as MaterialButton, so the view with id btnCheckForUpdate must be that class or a
   * subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MaterialButton btnCheckForUpdate;

  /**
   * The two LinearLayoutCompat fields give access to the containers only; the views nested in them
   * get no fields of their own here except those listed separately.
   */
  @NonNull
  public final LinearLayoutCompat layoutBuild;

  @NonNull
  public final LinearLayoutCompat layoutWhatsApp;

  @NonNull
  public final TextView textAccountId;

  @NonNull
  public final TextView textAppUpdate;

  @NonNull
  public final TextView textBuildTime;

  @NonNull
  public final TextView textEmail;

  @NonNull
  public final TextView textInstagram;

  @NonNull
  public final TextView textMacAddress;

  @NonNull
  public final TextView textVersion;

  @NonNull
  public final TextView textWebSite;

  @NonNull
  public final TextView textWhatsAppSupport;

  @NonNull
  public final ShapeableImageView whatsappSupportImage;

  private FragmentInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backgroundImageView, @NonNull MaterialButton btnCheckForUpdate,
      @NonNull LinearLayoutCompat layoutBuild, @NonNull LinearLayoutCompat layoutWhatsApp,
      @NonNull TextView textAccountId, @NonNull TextView textAppUpdate,
      @NonNull TextView textBuildTime, @NonNull TextView textEmail, @NonNull TextView textInstagram,
      @NonNull TextView textMacAddress, @NonNull TextView textVersion,
      @NonNull TextView textWebSite, @NonNull TextView textWhatsAppSupport,
      @NonNull ShapeableImageView whatsappSupportImage) {
    this.rootView = rootView;
    this.backgroundImageView = backgroundImageView;
    this.btnCheckForUpdate = btnCheckForUpdate;
    this.layoutBuild = layoutBuild;
    this.layoutWhatsApp = layoutWhatsApp;
    this.textAccountId = textAccountId;
    this.textAppUpdate = textAppUpdate;
    this.textBuildTime = textBuildTime;
    this.textEmail = textEmail;
    this.textInstagram = textInstagram;
    this.textMacAddress = textMacAddress;
    this.textVersion = textVersion;
    this.textWebSite = textWebSite;
    this.textWhatsAppSupport = textWhatsAppSupport;
    this.whatsappSupportImage = whatsappSupportImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no container-derived layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout root rather than the parent, and bind
    // always receives the ConstraintLayout it expects.
    View root = inflater.inflate(R.layout.fragment_info, parent, false);
    // A true attachToParent with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first missing child, or ClassCastException if a child
   * or the root has an unexpected class.
   */
  @NonNull
  public static FragmentInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Any break leaves this block with id holding the view that was not found; success returns
    // from inside, so the throw below runs only on failure.
    missingId: {
      id = R.id.backgroundImageView;
      ImageView backgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundImageView == null) {
        break missingId;
      }

      id = R.id.btnCheckForUpdate;
      MaterialButton btnCheckForUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnCheckForUpdate == null) {
        break missingId;
      }

      // These R.id constants mix snake_case and camelCase because they follow the ids as written
      // in the layout; renaming an id there renames the constant, and this lookup must follow it.
      id = R.id.layout_build;
      LinearLayoutCompat layoutBuild = ViewBindings.findChildViewById(rootView, id);
      if (layoutBuild == null) {
        break missingId;
      }

      id = R.id.layoutWhatsApp;
      LinearLayoutCompat layoutWhatsApp = ViewBindings.findChildViewById(rootView, id);
      if (layoutWhatsApp == null) {
        break missingId;
      }

      id = R.id.textAccountId;
      TextView textAccountId = ViewBindings.findChildViewById(rootView, id);
      if (textAccountId == null) {
        break missingId;
      }

      id = R.id.textAppUpdate;
      TextView textAppUpdate = ViewBindings.findChildViewById(rootView, id);
      if (textAppUpdate == null) {
        break missingId;
      }

      id = R.id.textBuildTime;
      TextView textBuildTime = ViewBindings.findChildViewById(rootView, id);
      if (textBuildTime == null) {
        break missingId;
      }

      id = R.id.textEmail;
      TextView textEmail = ViewBindings.findChildViewById(rootView, id);
      if (textEmail == null) {
        break missingId;
      }

      id = R.id.textInstagram;
      TextView textInstagram = ViewBindings.findChildViewById(rootView, id);
      if (textInstagram == null) {
        break missingId;
      }

      id = R.id.textMacAddress;
      TextView textMacAddress = ViewBindings.findChildViewById(rootView, id);
      if (textMacAddress == null) {
        break missingId;
      }

      id = R.id.textVersion;
      TextView textVersion = ViewBindings.findChildViewById(rootView, id);
      if (textVersion == null) {
        break missingId;
      }

      id = R.id.textWebSite;
      TextView textWebSite = ViewBindings.findChildViewById(rootView, id);
      if (textWebSite == null) {
        break missingId;
      }

      id = R.id.textWhatsAppSupport;
      TextView textWhatsAppSupport = ViewBindings.findChildViewById(rootView, id);
      if (textWhatsAppSupport == null) {
        break missingId;
      }

      id = R.id.whatsappSupportImage;
      ShapeableImageView whatsappSupportImage = ViewBindings.findChildViewById(rootView, id);
      if (whatsappSupportImage == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout; it runs only after all
      // fourteen children were found.
      return new FragmentInfoBinding((ConstraintLayout) rootView, backgroundImageView,
          btnCheckForUpdate, layoutBuild, layoutWhatsApp, textAccountId, textAppUpdate,
          textBuildTime, textEmail, textInstagram, textMacAddress, textVersion, textWebSite,
          textWhatsAppSupport, whatsappSupportImage);
    }
    // The id is turned into its package:type/entry name, such as
    // com.syveria.android.tv:id/textEmail, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
