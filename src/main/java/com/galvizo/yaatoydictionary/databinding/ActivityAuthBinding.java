/*
 * Holds typed references to each view of the activity_auth layout: login and register panels,
 * their fields and buttons, tabs, progress bar and error text. inflate builds the layout and
 * passes its root to bind. bind looks up each required id in turn and throws at the first one not
 * found, naming it. A binding is returned only after every lookup succeeds, so all public fields
 * are non-null.
 */
package com.galvizo.yaatoydictionary.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.galvizo.yaatoydictionary.R;

public final class ActivityAuthBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot; authScroll refers to this same object.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final TextView authAdminContact;

  @NonNull
  public final TextView authError;

  @NonNull
  public final ProgressBar authProgress;

  @NonNull
  public final ScrollView authScroll;

  @NonNull
  public final TabLayout authTabs;

  @NonNull
  public final MaterialButton btnLogin;

  @NonNull
  public final MaterialButton btnRegister;

  @NonNull
  public final TextInputEditText edtAddress;

  @NonNull
  public final TextInputEditText edtEmail;

  @NonNull
  public final TextInputEditText edtFullName;

  @NonNull
  public final TextInputEditText edtLogin;

  @NonNull
  public final TextInputEditText edtLoginPassword;

  @NonNull
  public final TextInputEditText edtPhone;

  @NonNull
  public final TextInputEditText edtRegisterPassword;

  @NonNull
  public final TextInputEditText edtRegisterPasswordConfirm;

  @NonNull
  public final LinearLayout panelLogin;

  @NonNull
  public final LinearLayout panelRegister;

  /**
   * Private, so instances come only from bind, which has already found every view.
   */
  private ActivityAuthBinding(@NonNull ScrollView rootView, @NonNull TextView authAdminContact,
      @NonNull TextView authError, @NonNull ProgressBar authProgress,
      @NonNull ScrollView authScroll, @NonNull TabLayout authTabs,
      @NonNull MaterialButton btnLogin, @NonNull MaterialButton btnRegister,
      @NonNull TextInputEditText edtAddress, @NonNull TextInputEditText edtEmail,
      @NonNull TextInputEditText edtFullName, @NonNull TextInputEditText edtLogin,
      @NonNull TextInputEditText edtLoginPassword, @NonNull TextInputEditText edtPhone,
      @NonNull TextInputEditText edtRegisterPassword,
      @NonNull TextInputEditText edtRegisterPasswordConfirm, @NonNull LinearLayout panelLogin,
      @NonNull LinearLayout panelRegister) {
    this.rootView = rootView;
    this.authAdminContact = authAdminContact;
    this.authError = authError;
    this.authProgress = authProgress;
    this.authScroll = authScroll;
    this.authTabs = authTabs;
    this.btnLogin = btnLogin;
    this.btnRegister = btnRegister;
    this.edtAddress = edtAddress;
    this.edtEmail = edtEmail;
    this.edtFullName = edtFullName;
    this.edtLogin = edtLogin;
    this.edtLoginPassword = edtLoginPassword;
    this.edtPhone = edtPhone;
    this.edtRegisterPassword = edtRegisterPassword;
    this.edtRegisterPasswordConfirm = edtRegisterPasswordConfirm;
    this.panelLogin = panelLogin;
    this.panelRegister = panelRegister;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout_ attributes are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then calling addView means the returned view is
    // always the layout root, not the parent. The parent still supplies layout params. When
    // attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.activity_auth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthBinding bind(@NonNull View rootView) {
    // Set before each lookup, so after a break it still holds the id of the view that was missing.
    int id;
    // Every failed check breaks out of this labeled block to the throw below. Only the path where
    // all lookups succeed reaches the return inside it.
    missingId: {
      id = R.id.auth_admin_contact;
      // findChildViewById searches the views under rootView and returns null when none has the id;
      // every check below relies on that null.
      TextView authAdminContact = ViewBindings.findChildViewById(rootView, id);
      if (authAdminContact == null) {
        break missingId;
      }

      id = R.id.auth_error;
      TextView authError = ViewBindings.findChildViewById(rootView, id);
      if (authError == null) {
        break missingId;
      }

      id = R.id.auth_progress;
      ProgressBar authProgress = ViewBindings.findChildViewById(rootView, id);
      if (authProgress == null) {
        break missingId;
      }

      // The scroll view is the root itself, so it is cast rather than looked up. A root of another
      // type fails here with ClassCastException.
      ScrollView authScroll = (ScrollView) rootView;

      id = R.id.auth_tabs;
      TabLayout authTabs = ViewBindings.findChildViewById(rootView, id);
      if (authTabs == null) {
        break missingId;
      }

      id = R.id.btn_login;
      MaterialButton btnLogin = ViewBindings.findChildViewById(rootView, id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btn_register;
      MaterialButton btnRegister = ViewBindings.findChildViewById(rootView, id);
      if (btnRegister == null) {
        break missingId;
      }

      id = R.id.edt_address;
      TextInputEditText edtAddress = ViewBindings.findChildViewById(rootView, id);
      if (edtAddress == null) {
        break missingId;
      }

      id = R.id.edt_email;
      TextInputEditText edtEmail = ViewBindings.findChildViewById(rootView, id);
      if (edtEmail == null) {
        break missingId;
      }

      id = R.id.edt_full_name;
      TextInputEditText edtFullName = ViewBindings.findChildViewById(rootView, id);
      if (edtFullName == null) {
        break missingId;
      }

      id = R.id.edt_login;
      TextInputEditText edtLogin = ViewBindings.findChildViewById(rootView, id);
      if (edtLogin == null) {
        break missingId;
      }

      id = R.id.edt_login_password;
      TextInputEditText edtLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtLoginPassword == null) {
        break missingId;
      }

      id = R.id.edt_phone;
      TextInputEditText edtPhone = ViewBindings.findChildViewById(rootView, id);
      if (edtPhone == null) {
        break missingId;
      }

      id = R.id.edt_register_password;
      TextInputEditText edtRegisterPassword = ViewBindings.findChildViewById(rootView, id);
      if (edtRegisterPassword == null) {
        break missingId;
      }

      id = R.id.edt_register_password_confirm;
      TextInputEditText edtRegisterPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (edtRegisterPasswordConfirm == null) {
        break missingId;
      }

      id = R.id.panel_login;
      LinearLayout panelLogin = ViewBindings.findChildViewById(rootView, id);
      if (panelLogin == null) {
        break missingId;
      }

      id = R.id.panel_register;
      LinearLayout panelRegister = ViewBindings.findChildViewById(rootView, id);
      if (panelRegister == null) {
        break missingId;
      }

      return new ActivityAuthBinding((ScrollView) rootView, authAdminContact, authError,
          authProgress, authScroll, authTabs, btnLogin, btnRegister, edtAddress, edtEmail,
          edtFullName, edtLogin, edtLoginPassword, edtPhone, edtRegisterPassword,
          edtRegisterPasswordConfirm, panelLogin, panelRegister);
    }
    // Reached only through a break. getResourceName turns the numeric id into package:type/name
    // text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
