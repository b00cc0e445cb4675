/*
 * Holds typed references to the activity_info layout's toolbar, title, icon, content text and ad
 * banner container, under a LinearLayout root. bind looks up the five ids in order and throws
 * naming the first missing one, so a returned binding has no null fields.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvizo.yaatoydictionary.R;

public final class ActivityInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final ImageView imgInfoIcon;

  @NonNull
  public final MaterialToolbar toolbar;

  @NonNull
  public final TextView txtContent;

  @NonNull
  public final TextView txtInfoTitle;

  private ActivityInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull ImageView imgInfoIcon,
      @NonNull MaterialToolbar toolbar, @NonNull TextView txtContent,
      @NonNull TextView txtInfoTitle) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.imgInfoIcon = imgInfoIcon;
    this.toolbar = toolbar;
    this.txtContent = txtContent;
    this.txtInfoTitle = txtInfoTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and does not attach, so the root's layout_ attributes are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the view is added after inflation and parent must be non-null;
    // the layout root is returned either way.
    View root = inflater.inflate(R.layout.activity_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityInfoBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it naming the view that was not found.
    int id;
    missingId: {
      id = R.id.ad_banner_container;
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.img_info_icon;
      ImageView imgInfoIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgInfoIcon == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.txt_content;
      TextView txtContent = ViewBindings.findChildViewById(rootView, id);
      if (txtContent == null) {
        break missingId;
      }

      id = R.id.txt_info_title;
      TextView txtInfoTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtInfoTitle == null) {
        break missingId;
      }

      // The cast to LinearLayout happens only here, so a root of another type fails with
      // ClassCastException after every child lookup has succeeded.
      return new ActivityInfoBinding((LinearLayout) rootView, adBannerContainer, imgInfoIcon,
          toolbar, txtContent, txtInfoTitle);
    }
    // Reached only via a break. getResourceName turns the id into package:type/name text for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
