/*
 * Wraps the notification list item layout. inflate builds the view tree from
 * R.layout.item_notification and passes the root to bind, which finds the body, date and title
 * text views and the unread dot under the card root and keeps them in final fields. Callers either
 * inflate a fresh item or call bind on an existing view; both paths end in the same lookups, so an
 * instance is made only when every view is present.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.galvizo.yaatoydictionary.R;

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView txtNotificationBody;

  @NonNull
  public final TextView txtNotificationDate;

  @NonNull
  public final TextView txtNotificationTitle;

  @NonNull
  public final View unreadDot;

  private ItemNotificationBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView txtNotificationBody, @NonNull TextView txtNotificationDate,
      @NonNull TextView txtNotificationTitle, @NonNull View unreadDot) {
    this.rootView = rootView;
    this.txtNotificationBody = txtNotificationBody;
    this.txtNotificationDate = txtNotificationDate;
    this.txtNotificationTitle = txtNotificationTitle;
    this.unreadDot = unreadDot;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told never to attach, so the root itself is returned rather than the parent.
    // Attaching is done by hand below, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID before the lookup, so on a break id names the first view that was
    // not found. For example, a layout lacking both date and title reports the date.
    missingId: {
      id = R.id.txt_notification_body;
      TextView txtNotificationBody = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationBody == null) {
        break missingId;
      }

      id = R.id.txt_notification_date;
      TextView txtNotificationDate = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationDate == null) {
        break missingId;
      }

      id = R.id.txt_notification_title;
      TextView txtNotificationTitle = ViewBindings.findChildViewById(rootView, id);
      if (txtNotificationTitle == null) {
        break missingId;
      }

      id = R.id.unread_dot;
      View unreadDot = ViewBindings.findChildViewById(rootView, id);
      if (unreadDot == null) {
        break missingId;
      }

      return new ItemNotificationBinding((MaterialCardView) rootView, txtNotificationBody,
          txtNotificationDate, txtNotificationTitle, unreadDot);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
