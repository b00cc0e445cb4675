/*
 * Wraps a drawer section header row. inflate builds R.layout.nav_drawer_header_item, and bind
 * finds its two section title text views under the LinearLayout root and keeps both in final
 * fields. Either inflate overload reaches bind, so a returned binding always holds both titles.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvizo.yaatoydictionary.R;

public final class NavDrawerHeaderItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navSectionTitleAr;

  @NonNull
  public final TextView navSectionTitleEn;

  private NavDrawerHeaderItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navSectionTitleAr, @NonNull TextView navSectionTitleEn) {
    this.rootView = rootView;
    this.navSectionTitleAr = navSectionTitleAr;
    this.navSectionTitleEn = navSectionTitleEn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerHeaderItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerHeaderItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is handled by hand after inflation; passing true with a null parent fails on
    // addView.
    View root = inflater.inflate(R.layout.nav_drawer_header_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerHeaderItemBinding bind(@NonNull View rootView) {
    int id;
    // The Ar title is checked before the En title, so when both are absent the message names
    // nav_section_title_ar.
    missingId: {
      id = R.id.nav_section_title_ar;
      TextView navSectionTitleAr = ViewBindings.findChildViewById(rootView, id);
      if (navSectionTitleAr == null) {
        break missingId;
      }

      id = R.id.nav_section_title_en;
      TextView navSectionTitleEn = ViewBindings.findChildViewById(rootView, id);
      if (navSectionTitleEn == null) {
        break missingId;
      }

      // Both lookups succeeded. The cast requires the layout's root to be a LinearLayout.
      return new NavDrawerHeaderItemBinding((LinearLayout) rootView, navSectionTitleAr, navSectionTitleEn);
    }
    // The ID left in id by the failing step becomes a full resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
