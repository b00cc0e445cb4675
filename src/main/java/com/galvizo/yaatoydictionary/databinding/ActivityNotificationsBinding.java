/*
 * Binds the notifications screen layout, a LinearLayout root with a toolbar, a notification list,
 * an empty-state text and an ad container, to typed fields. Both inflate overloads end in bind,
 * which looks up the four required views by id and throws a NullPointerException naming the first
 * one it cannot find. The private constructor runs only after all four are found.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvizo.yaatoydictionary.R;

public final class ActivityNotificationsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout adBannerContainer;

  @NonNull
  public final TextView emptyNotifications;

  @NonNull
  public final RecyclerView recyclerNotifications;

  @NonNull
  public final MaterialToolbar toolbar;

  private ActivityNotificationsBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout adBannerContainer, @NonNull TextView emptyNotifications,
      @NonNull RecyclerView recyclerNotifications, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.adBannerContainer = adBannerContainer;
    this.emptyNotifications = emptyNotifications;
    this.recyclerNotifications = recyclerNotifications;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the returned view is the layout's own LinearLayout root.
    // Attaching happens afterwards through addView, which requires a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_notifications, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationsBinding bind(@NonNull View rootView) {
    // Any missing required view breaks out of this block to the exception below.
    int id;
    // id is updated before each lookup, so after a break it names the absent view. For example, if
    // the three earlier views are found but the toolbar is not, the message reports the resource
    // name of R.id.toolbar.
    missingId: {
      id = R.id.ad_banner_container;
      FrameLayout adBannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (adBannerContainer == null) {
        break missingId;
      }

      id = R.id.empty_notifications;
      TextView emptyNotifications = ViewBindings.findChildViewById(rootView, id);
      if (emptyNotifications == null) {
        break missingId;
      }

      id = R.id.recycler_notifications;
      RecyclerView recyclerNotifications = ViewBindings.findChildViewById(rootView, id);
      if (recyclerNotifications == null) {
        break missingId;
      }

      id = R.id.toolbar;
      // Typed as MaterialToolbar, so a view of another class under this id fails with
      // ClassCastException rather than being reported as missing.
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's root element is not a
      // LinearLayout.
      return new ActivityNotificationsBinding((LinearLayout) rootView, adBannerContainer,
          emptyNotifications, recyclerNotifications, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
