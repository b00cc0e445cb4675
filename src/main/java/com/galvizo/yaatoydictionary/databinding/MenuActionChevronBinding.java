/*
 * Wraps a layout whose root is a single ImageView with no child views to look up, so bind only
 * checks and casts the root. inflate builds R.layout.menu_action_chevron and passes it through the
 * same bind.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.galvizo.yaatoydictionary.R;

public final class MenuActionChevronBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private MenuActionChevronBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuActionChevronBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuActionChevronBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_action_chevron, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuActionChevronBinding bind(@NonNull View rootView) {
    // A null root fails at once with a message naming the parameter, before the cast. The cast
    // below throws ClassCastException if the root is not an ImageView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MenuActionChevronBinding((ImageView) rootView);
  }
}
