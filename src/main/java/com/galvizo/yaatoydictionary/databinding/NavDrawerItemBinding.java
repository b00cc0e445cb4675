/*
 * Wraps one drawer entry row. inflate builds R.layout.nav_drawer_item, and bind collects two text
 * views and two image views, an icon and a chevron, from under the LinearLayout root into final
 * fields. Both inflate overloads pass through bind, so callers receive either a binding with all
 * four children or an exception naming the first missing one.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galvizo.yaatoydictionary.R;

public final class NavDrawerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navItemAr;

  @NonNull
  public final ImageView navItemChevron;

  @NonNull
  public final TextView navItemEn;

  @NonNull
  public final ImageView navItemIcon;

  private NavDrawerItemBinding(@NonNull LinearLayout rootView, @NonNull TextView navItemAr,
      @NonNull ImageView navItemChevron, @NonNull TextView navItemEn,
      @NonNull ImageView navItemIcon) {
    this.rootView = rootView;
    this.navItemAr = navItemAr;
    this.navItemChevron = navItemChevron;
    this.navItemEn = navItemEn;
    this.navItemIcon = navItemIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    // This is detached inflation: with a null parent, no container layout params apply and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavDrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.nav_drawer_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavDrawerItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in the order nav_item_ar, nav_item_chevron, nav_item_en, nav_item_icon. A break
    // at any step skips the constructor and leaves that step's ID in id.
    missingId: {
      id = R.id.nav_item_ar;
      TextView navItemAr = ViewBindings.findChildViewById(rootView, id);
      if (navItemAr == null) {
        break missingId;
      }

      id = R.id.nav_item_chevron;
      ImageView navItemChevron = ViewBindings.findChildViewById(rootView, id);
      if (navItemChevron == null) {
        break missingId;
      }

      id = R.id.nav_item_en;
      TextView navItemEn = ViewBindings.findChildViewById(rootView, id);
      if (navItemEn == null) {
        break missingId;
      }

      id = R.id.nav_item_icon;
      ImageView navItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (navItemIcon == null) {
        break missingId;
      }

      // The arguments follow the constructor's order. The root must be a LinearLayout for the cast
      // to succeed.
      return new NavDrawerItemBinding((LinearLayout) rootView, navItemAr, navItemChevron, navItemEn,
          navItemIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though the cause is a layout mismatch, and its message
    // carries the missing view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
