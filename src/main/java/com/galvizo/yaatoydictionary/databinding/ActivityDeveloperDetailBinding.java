/*
 * Holds typed references to the views of the activity_developer_detail layout: a toolbar, text for
 * name, initials, role, bio, education and projects, their cards, an email button and an ad banner
 * container. inflate creates the layout and hands its root to bind. bind checks each required id
 * in a fixed order and throws on the first missing one, so a returned binding never has a null
 * field.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvizo.yaatoydictionary.R;

public final class ActivityDeveloperDetailBinding implements ViewBinding {
  /**
   * Never looked up; bind casts the view it receives. A root that is not a LinearLayout fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final MaterialButton btnDevEmail;

  @NonNull
  public final MaterialCardView cardBio;

  @NonNull
  public final MaterialCardView cardContact;

  @NonNull
  public final MaterialCardView cardEducation;

  @NonNull
  public final MaterialCardView cardProjects;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtDevBio;

  @NonNull
  public final TextView txtDevEducation;

  @NonNull
  public final TextView txtDevInitials;

  @NonNull
  public final TextView txtDevName;

  @NonNull
  public final TextView txtDevProjects;

  @NonNull
  public final TextView txtDevRole;

  /**
   * Private; bind is the only caller, and it passes views it has already found.
   */
  private ActivityDeveloperDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull MaterialButton btnDevEmail,
      @NonNull MaterialCardView cardBio, @NonNull MaterialCardView cardContact,
      @NonNull MaterialCardView cardEducation, @NonNull MaterialCardView cardProjects,
      @NonNull MaterialToolbar toolbar, @NonNull TextView txtDevBio,
      @NonNull TextView txtDevEducation, @NonNull TextView txtDevInitials,
      @NonNull TextView txtDevName, @NonNull TextView txtDevProjects,
      @NonNull TextView txtDevRole) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.btnDevEmail = btnDevEmail;
    this.cardBio = cardBio;
    this.cardContact = cardContact;
    this.cardEducation = cardEducation;
    this.cardProjects = cardProjects;
    this.toolbar = toolbar;
    this.txtDevBio = txtDevBio;
    this.txtDevEducation = txtDevEducation;
    this.txtDevInitials = txtDevInitials;
    this.txtDevName = txtDevName;
    this.txtDevProjects = txtDevProjects;
    this.txtDevRole = txtDevRole;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDeveloperDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent and no attaching, so the root's layout_
    // attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDeveloperDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here and addView runs afterwards, so the layout root is returned
    // either way. A true attachToParent with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.activity_developer_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDeveloperDetailBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break out of the block leaves it naming the missing view.
    int id;
    missingId: {
      // Lookups run in this order, so when several views are absent, the error reports only the
      // first.
      id = R.id.ad_banner_container;
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.btn_dev_email;
      MaterialButton btnDevEmail = ViewBindings.findChildViewById(rootView, id);
      if (btnDevEmail == null) {
        break missingId;
      }

      id = R.id.card_bio;
      MaterialCardView cardBio = ViewBindings.findChildViewById(rootView, id);
      if (cardBio == null) {
        break missingId;
      }

      id = R.id.card_contact;
      MaterialCardView cardContact = ViewBindings.findChildViewById(rootView, id);
      if (cardContact == null) {
        break missingId;
      }

      id = R.id.card_education;
      MaterialCardView cardEducation = ViewBindings.findChildViewById(rootView, id);
      if (cardEducation == null) {
        break missingId;
      }

      id = R.id.card_projects;
      MaterialCardView cardProjects = ViewBindings.findChildViewById(rootView, id);
      if (cardProjects == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_dev_bio;
      TextView txtDevBio = ViewBindings.findChildViewById(rootView, id);
      if (txtDevBio == null) {
        break missingId;
      }

      id = R.id.txt_dev_education;
      TextView txtDevEducation = ViewBindings.findChildViewById(rootView, id);
      if (txtDevEducation == null) {
        break missingId;
      }

      id = R.id.txt_dev_initials;
      TextView txtDevInitials = ViewBindings.findChildViewById(rootView, id);
      if (txtDevInitials == null) {
        break missingId;
      }

      id = R.id.txt_dev_name;
      TextView txtDevName = ViewBindings.findChildViewById(rootView, id);
      if (txtDevName == null) {
        break missingId;
      }

      id = R.id.txt_dev_projects;
      TextView txtDevProjects = ViewBindings.findChildViewById(rootView, id);
      if (txtDevProjects == null) {
        break missingId;
      }

      id = R.id.txt_dev_role;
      TextView txtDevRole = ViewBindings.findChildViewById(rootView, id);
      if (txtDevRole == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups returned a view. The arguments must follow the
      // constructor's parameter order, and since many are TextViews, swapping two would go
      // unnoticed until the screen shows the wrong text.
      return new ActivityDeveloperDetailBinding((LinearLayout) rootView, adBannerContainer,
          btnDevEmail, cardBio, cardContact, cardEducation, cardProjects, toolbar, txtDevBio,
          txtDevEducation, txtDevInitials, txtDevName, txtDevProjects, txtDevRole);
    }
    // getResourceName gives the package:type/name form of the failing id for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
