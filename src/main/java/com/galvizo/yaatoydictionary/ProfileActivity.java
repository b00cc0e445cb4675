/*
 * Shows the signed-in user's profile and lets them change their address, change their password or
 * delete their account. onCreate sends a user the session reports as logged out to AuthActivity
 * before any layout is inflated, then binds the views, fills them from SessionManager and wires
 * the three buttons. Each action checks its input on the UI thread, runs its Repository call on
 * one background thread, and posts the AuthResult back with runOnUiThread. There setLoading is
 * undone and a toast shows the server message or a fallback string. A successful deletion clears
 * the task and returns to AuthActivity.
 */
package com.galvizo.yaatoydictionary;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;
import com.galvizo.yaatoydictionary.data.Repository;
import com.galvizo.yaatoydictionary.util.AdMobManager;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ProfileActivity extends AppCompatActivity {

    /**
     * One worker thread, so repository calls run one at a time in the order they were submitted;
     * it is shut down in onDestroy.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private SessionManager session;
    private Repository repository;

    private TextView txtFullName;
    private TextView txtEmail;
    private TextView txtPhone;
    private TextInputEditText edtAddress;
    private TextInputEditText edtCurrentPassword;
    private TextInputEditText edtNewPassword;
    private TextInputEditText edtConfirmPassword;
    private MaterialButton btnSaveAddress;
    private MaterialButton btnChangePassword;
    private MaterialButton btnDeleteAccount;
    private ProgressBar progress;
    private FrameLayout adBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = new SessionManager(this);
        // Checked before setContentView, so a logged-out user never sees the profile layout and
        // the view fields stay null for this instance.
        if (!session.isLoggedIn()) {
            goToAuth(null);
            return;
        }
        setContentView(R.layout.activity_profile);
        getWindow().setStatusBarColor(getResources().getColor(R.color.fur_audio_orange));
        AnalyticsHelper.logScreenView(this, "Profile");

        adBannerContainer = findViewById(R.id.ad_banner_container);
        AdMobManager.loadBannerIntoContainer(adBannerContainer);

        repository = new Repository(this, getString(R.string.base_url));

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.profile_title);
            // Set only when an action bar exists; the up arrow just finishes this activity.
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        txtFullName = findViewById(R.id.txt_full_name);
        txtEmail = findViewById(R.id.txt_email);
        txtPhone = findViewById(R.id.txt_phone);
        edtAddress = findViewById(R.id.edt_address);
        edtCurrentPassword = findViewById(R.id.edt_current_password);
        edtNewPassword = findViewById(R.id.edt_new_password);
        edtConfirmPassword = findViewById(R.id.edt_confirm_password);
        btnSaveAddress = findViewById(R.id.btn_save_address);
        btnChangePassword = findViewById(R.id.btn_change_password);
        btnDeleteAccount = findViewById(R.id.btn_delete_account);
        progress = findViewById(R.id.profile_progress);

        // Must run after every view is looked up, since it writes into them.
        bindUserData();

        btnSaveAddress.setOnClickListener(v -> saveAddress());
        btnChangePassword.setOnClickListener(v -> changePassword());
        btnDeleteAccount.setOnClickListener(v -> confirmDeleteAccount());
    }

    private void bindUserData() {
        // Read-only fields get a placeholder when empty, but the address box gets an empty string
        // so the user edits a blank field, not placeholder text.
        txtFullName.setText(displayOrDash(session.getFullName()));
        txtEmail.setText(displayOrDash(session.getEmail()));
        txtPhone.setText(displayOrDash(session.getPhone()));
        edtAddress.setText(session.getAddress() != null ? session.getAddress() : "");
    }

    private String displayOrDash(String value) {
        // Trims before testing, so "  abc  " shows as "abc", while null, "" or "   " all show the
        // profile_not_set string.
        if (value == null || value.trim().isEmpty()) {
            return getString(R.string.profile_not_set);
        }
        return value.trim();
    }

    private void saveAddress() {
        String address = textOf(edtAddress);
        // Length is measured after trimming, so "  ab " becomes "ab" (2 characters) and is
        // rejected without sending a request.
        if (address.length() < 3) {
            Toast.makeText(this, R.string.profile_address_invalid, Toast.LENGTH_SHORT).show();
            return;
        }
        setLoading(true);
        executor.execute(() -> {
            AuthResult result = repository.updateAddress(address);
            runOnUiThread(() -> {
                setLoading(false);
                // A null result is treated as a network failure; a success without a message falls
                // back to the local saved string.
                if (result != null && result.success) {
                    String message = result.message != null ? result.message
                            : getString(R.string.profile_address_saved);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                    // Re-reads the session, so the fields show whatever values it holds after the
                    // request rather than what was typed.
                    bindUserData();
                } else {
                    String message = result != null && result.message != null ? result.message
                            : getString(R.string.auth_error_network);
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    private void changePassword() {
        String current = textOf(edtCurrentPassword);
        String next = textOf(edtNewPassword);
        String confirm = textOf(edtConfirmPassword);
        // Checks stop at the first failure, in this order: all three filled, new password at least
        // 6 characters, then new equals confirm; "abc12" fails on length even if confirm differs.
        // The current password is only checked for being non-empty here.
        if (TextUtils.isEmpty(current) || TextUtils.isEmpty(next) || TextUtils.isEmpty(confirm)) {
            Toast.makeText(this, R.string.auth_error_required, Toast.LENGTH_SHORT).show();
            return;
        }
        if (next.length() < 6) {
            Toast.makeText(this, R.string.auth_error_password_short, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!next.equals(confirm)) {
            Toast.makeText(this, R.string.auth_error_password_mismatch, Toast.LENGTH_SHORT).show();
            return;
        }
        setLoading(true);
        executor.execute(() -> {
            AuthResult result = repository.changePassword(current, next);
            runOnUiThread(() -> {
                setLoading(false);
                if (result != null && result.success) {
                    AnalyticsHelper.logPasswordChanged(this);
                    // Fields are cleared only on success, so after a failure the user can retry
                    // without retyping.
                    edtCurrentPassword.setText("");
                    edtNewPassword.setText("");
                    edtConfirmPassword.setText("");
                    String message = result.message != null ? result.message
                            : getString(R.string.profile_password_changed);
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                } else {
                    String message = result != null && result.message != null ? result.message
                            : getString(R.string.auth_error_network);
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    private void confirmDeleteAccount() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_delete_account, null, false);
        TextInputEditText edtPassword = dialogView.findViewById(R.id.edt_delete_password);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        // The window can be null here; the transparent background lets the inflated layout draw
        // its own shape.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogView.findViewById(R.id.btn_delete_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.btn_delete_confirm).setOnClickListener(v -> {
            // Unlike textOf, this value is not trimmed, so spaces around the password are sent as
            // typed.
            String password = edtPassword.getText() != null ? edtPassword.getText().toString() : "";
            if (TextUtils.isEmpty(password)) {
                Toast.makeText(this, R.string.auth_error_required, Toast.LENGTH_SHORT).show();
                return;
            }
            // An empty password returns above and leaves the dialog open; otherwise it closes
            // before the request, so the activity's progress bar shows during deletion.
            dialog.dismiss();
            deleteAccount(password);
        });
        dialog.show();
    }

    private void deleteAccount(String password) {
        setLoading(true);
        executor.execute(() -> {
            AuthResult result = repository.deleteAccount(password);
            runOnUiThread(() -> {
                setLoading(false);
                if (result != null && result.success) {
                    String message = result.message != null ? result.message
                            : getString(R.string.profile_delete_success);
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                    // Leaves the profile screen; on failure the user stays here with the buttons
                    // enabled again.
                    goToAuth(null);
                } else {
                    String message = result != null && result.message != null ? result.message
                            : getString(R.string.auth_error_network);
                    Toast.makeText(this, message, Toast.LENGTH_LONG).show();
                }
            });
        });
    }

    private void setLoading(boolean loading) {
        // Disables all three buttons together so no second request can start while one runs; only
        // the save button's label changes.
        progress.setVisibility(loading ? View.VISIBLE : View.GONE);
        btnSaveAddress.setEnabled(!loading);
        btnChangePassword.setEnabled(!loading);
        btnDeleteAccount.setEnabled(!loading);
        if (loading) {
            btnSaveAddress.setText(R.string.profile_saving);
        } else {
            btnSaveAddress.setText(R.string.profile_save_address);
        }
    }

    private void goToAuth(String message) {
        Intent intent = new Intent(this, AuthActivity.class);
        // NEW_TASK with CLEAR_TASK removes this activity and everything below it, so Back cannot
        // return to the profile. Both callers here pass null, so the extra is never added.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        if (message != null && !message.isEmpty()) {
            intent.putExtra(AuthActivity.EXTRA_FORCE_MESSAGE, message);
        }
        startActivity(intent);
        finish();
    }

    private static String textOf(TextInputEditText edit) {
        // Returns "" for a null Editable, so callers can use length() and equals() without null
        // checks.
        return edit.getText() != null ? edit.getText().toString().trim() : "";
    }

    @Override
    protected void onDestroy() {
        AdMobManager.destroyBannerFromContainer(adBannerContainer);
        // Discards queued work and interrupts a running task before super.onDestroy.
        executor.shutdownNow();
        super.onDestroy();
    }
}
