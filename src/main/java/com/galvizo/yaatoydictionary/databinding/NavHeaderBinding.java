/*
 * Wraps the drawer header layout. inflate builds R.layout.nav_header, and bind finds a nested
 * profile row container and a user name text view beneath the LinearLayout root. The profile row
 * is itself a LinearLayout, held in a field separate from the root.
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

public final class NavHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout navProfileRow;

  @NonNull
  public final TextView navUserName;

  private NavHeaderBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout navProfileRow,
      @NonNull TextView navUserName) {
    this.rootView = rootView;
    this.navProfileRow = navProfileRow;
    this.navUserName = navUserName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NavHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added by hand only when attachToParent is true, which then
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.nav_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NavHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The profile row is looked up first, so if both views are absent the message names
    // nav_profile_row.
    missingId: {
      id = R.id.nav_profile_row;
      LinearLayout navProfileRow = ViewBindings.findChildViewById(rootView, id);
      if (navProfileRow == null) {
        break missingId;
      }

      id = R.id.nav_user_name;
      TextView navUserName = ViewBindings.findChildViewById(rootView, id);
      if (navUserName == null) {
        break missingId;
      }

      return new NavHeaderBinding((LinearLayout) rootView, navProfileRow, navUserName);
    }
    // id still holds the ID of the failed lookup when control leaves the labeled block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
