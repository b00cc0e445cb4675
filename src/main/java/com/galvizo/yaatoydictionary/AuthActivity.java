/*
 * Runs the sign-in and sign-up screen. On start it either checks a stored session in the
 * background or shows the login and register tabs. Form input is checked on the UI thread, and
 * login or registration is passed to the repository on a single worker thread. Each result returns
 * through runOnUiThread to handleAuthResult, which saves the session and opens MainActivity on
 * success or sends the message to showError. showError and clearError share the error and contact
 * views, and a message that matches certain phrases adds a clickable admin contact block built
 * from session values.
 */
package com.galvizo.yaatoydictionary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionCheckResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;
import com.galvizo.yaatoydictionary.data.Repository;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;
import com.galvizo.yaatoydictionary.util.AuthValidator;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthActivity extends AppCompatActivity {
    /**
     * Intent extra with a message that onCreate shows as an error and a toast, but only on the
     * path where no session is stored.
     */
    public static final String EXTRA_FORCE_MESSAGE = "force_message";

    private SessionManager session;

    private Repository repository;

    /**
     * Single worker thread, so session checks, logins and registrations run one at a time off the
     * UI thread; onDestroy shuts it down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private LinearLayout panelLogin;

    private LinearLayout panelRegister;

    private ProgressBar progress;

    private TextView errorView;

    private TextView contactView;

    private TextInputEditText edtLogin;

    private TextInputEditText edtLoginPassword;

    private TextInputEditText edtFullName;

    private TextInputEditText edtAddress;

    private TextInputEditText edtEmail;

    private TextInputEditText edtPhone;

    private TextInputEditText edtRegisterPassword;

    private TextInputEditText edtRegisterPasswordConfirm;

    /**
     * Set by the tab listener (true for any tab but position 0) and read in handleAuthResult to
     * choose between the sign-up and login analytics events.
     */
    private boolean isRegisterMode = false;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AnalyticsHelper.logScreenView(this, "Auth");

        this.session = new SessionManager(this);
        // Every network call on this screen goes through this repository, built from the base_url
        // string resource.
        this.repository = new Repository(this, getString(R.string.base_url));

        // With a stored session, the views are bound so setLoading can use them, but tabs and
        // buttons stay unwired until the server check answers, and the force-message extra is not
        // read on this path.
        if (this.session.isLoggedIn()) {
            setContentView(R.layout.activity_auth);
            bindViews();

            setLoading(true);

            this.executor.execute(() -> {
                SessionCheckResult check = this.repository.validateSession();
                runOnUiThread(() -> {
                    // Status 1 keeps the user on this screen with the form and any server message;
                    // every other status is treated as a valid session and goes straight to the
                    // main screen.
                    if (check.status == 1) {
                        setLoading(false);
                        setupAuthUi();
                        if (check.message != null && !check.message.isEmpty()) {
                            showError(check.message);
                            Toast.makeText(this, check.message, Toast.LENGTH_LONG).show();
                        }
                    } else {
                        openMain();
                    }
                });
            });

            // Returning here keeps the layout from being inflated a second time while the check is
            // still running.
            return;
        }

        setContentView(R.layout.activity_auth);

        setupAuthUi();

        String forceMessage = getIntent().getStringExtra(EXTRA_FORCE_MESSAGE);
        if (forceMessage != null && !forceMessage.isEmpty()) {
            showError(forceMessage);
            Toast.makeText(this, forceMessage, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reads every view into fields; setupAuthUi calls it again, which re-reads the same views from
     * the same layout, and the status bar colour is set on both startup paths.
     */
    private void bindViews() {
        getWindow().setStatusBarColor(getResources().getColor(R.color.fur_audio_orange));
        this.panelLogin = findViewById(R.id.panel_login);
        this.panelRegister = findViewById(R.id.panel_register);
        this.progress = findViewById(R.id.auth_progress);
        this.errorView = findViewById(R.id.auth_error);
        this.contactView = findViewById(R.id.auth_admin_contact);
        this.edtLogin = findViewById(R.id.edt_login);
        this.edtLoginPassword = findViewById(R.id.edt_login_password);
        this.edtFullName = findViewById(R.id.edt_full_name);
        this.edtAddress = findViewById(R.id.edt_address);
        this.edtEmail = findViewById(R.id.edt_email);
        this.edtPhone = findViewById(R.id.edt_phone);
        this.edtRegisterPassword = findViewById(R.id.edt_register_password);
        this.edtRegisterPasswordConfirm = findViewById(R.id.edt_register_password_confirm);

        if (this.contactView != null) {
            // LinkMovementMethod is what lets the ClickableSpans from buildAdminContactSpannable
            // receive taps.
            this.contactView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    private void setupAuthUi() {
        bindViews();

        TabLayout tabs = findViewById(R.id.auth_tabs);
        // Tabs are added only when the layout supplies none, so a repeated call cannot add
        // duplicates.
        if (tabs.getTabCount() == 0) {
            tabs.addTab(tabs.newTab().setText(R.string.auth_tab_login));
            tabs.addTab(tabs.newTab().setText(R.string.auth_tab_register));
        }

        // Clearing first leaves exactly one listener of this kind on the TabLayout, even if this
        // method runs more than once.
        tabs.clearOnTabSelectedListeners();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is login and any other position is register; one panel is shown, the
                // other hidden, and any old error is cleared.
                boolean isLogin = (tab.getPosition() == 0);
                AuthActivity.this.isRegisterMode = !isLogin;
                AuthActivity.this.panelLogin.setVisibility(isLogin ? LinearLayout.VISIBLE : LinearLayout.GONE);
                AuthActivity.this.panelRegister.setVisibility(isLogin ? LinearLayout.GONE : LinearLayout.VISIBLE);
                AuthActivity.this.clearError();
            }

            public void onTabUnselected(TabLayout.Tab tab) {
            }

            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        MaterialButton btnLogin = findViewById(R.id.btn_login);
        MaterialButton btnRegister = findViewById(R.id.btn_register);

        btnLogin.setOnClickListener(v -> attemptLogin());
        btnRegister.setOnClickListener(v -> attemptRegister());
    }

    private void attemptLogin() {
        String loginValue = textOf(this.edtLogin);
        String password = textOf(this.edtLoginPassword);

        // textOf trims both values, so input made only of whitespace counts as empty.
        if (TextUtils.isEmpty(loginValue) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.auth_error_required));
            return;
        }
        setLoading(true);
        this.executor.execute(() -> {
            AuthResult result = this.repository.login(loginValue, password);
            runOnUiThread(() -> handleAuthResult(result));
        });
    }

    private void attemptRegister() {
        String fullName = textOf(this.edtFullName);
        String address = textOf(this.edtAddress);
        String email = textOf(this.edtEmail);
        String phone = textOf(this.edtPhone);
        String password = textOf(this.edtRegisterPassword);
        String passwordConfirm = textOf(this.edtRegisterPasswordConfirm);

        // The checks run in a fixed order and stop at the first failure, so only one error shows;
        // email and phone are each optional, but at least one is required and any value given must
        // pass its validator.
        if (TextUtils.isEmpty(fullName) || TextUtils.isEmpty(address) || TextUtils.isEmpty(password)) {
            showError(getString(R.string.auth_error_required));
            return;
        }
        if (TextUtils.isEmpty(email) && TextUtils.isEmpty(phone)) {
            showError(getString(R.string.auth_error_contact));
            return;
        }
        if (!TextUtils.isEmpty(email) && !AuthValidator.isValidEmail(email)) {
            showError(getString(R.string.auth_error_email_invalid));
            return;
        }
        if (!TextUtils.isEmpty(phone) && !AuthValidator.isValidWhatsApp(phone)) {
            showError(getString(R.string.auth_error_phone_invalid));
            return;
        }
        // Length is counted after trimming: "  abc12 " becomes "abc12", which has length 5 and is
        // rejected.
        if (password.length() < 6) {
            showError(getString(R.string.auth_error_password_short));
            return;
        }
        if (!password.equals(passwordConfirm)) {
            showError(getString(R.string.auth_error_password_mismatch));
            return;
        }
        // Normalization runs only on a phone that passed validation; a missing phone is sent as an
        // empty string.
        String normalizedPhone = TextUtils.isEmpty(phone) ? "" : AuthValidator.normalizePhone(phone);
        setLoading(true);
        this.executor.execute(() -> {
            AuthResult result = this.repository.register(fullName, address, email, normalizedPhone, password);
            runOnUiThread(() -> handleAuthResult(result));
        });
    }

    private void handleAuthResult(AuthResult result) {
        setLoading(false);
        // A null result and a result with success false both fall through to showError, which uses
        // the generic network text when there is no message.
        if (result != null && result.success) {
            this.session.saveSession(result.userId, result.token, result.fullName, result.email, result.phone, result.address, result.adsDisabled);
            // The session is saved whatever the userId is, but only a positive id is sent to
            // analytics as the user ID.
            if (result.userId > 0) {
                AnalyticsHelper.logSetUserId(this, String.valueOf(result.userId));
            }
            if (this.isRegisterMode) {
                AnalyticsHelper.logSignUp(this, "email_phone");
            } else {
                AnalyticsHelper.logLogin(this, "email_phone");
            }
            Toast.makeText(this, (result.message != null) ? result.message : getString(R.string.auth_success), Toast.LENGTH_SHORT).show();
            openMain();
            return;
        }
        showError((result != null && result.message != null) ? result.message : getString(R.string.auth_error_network));
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK together with NEW_TASK replaces the current task, so going back from
        // MainActivity does not return here; finish() also ends this instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    private void setLoading(boolean loading) {
        // Reads the field set by bindViews, so bindViews must run first; turning loading on also
        // hides any previous error through clearError.
        this.progress.setVisibility(loading ? ProgressBar.VISIBLE : ProgressBar.GONE);
        findViewById(R.id.btn_login).setEnabled(!loading);
        findViewById(R.id.btn_register).setEnabled(!loading);
        if (loading) {
            clearError();
        }
    }

    private boolean shouldShowAdminContact(String message) {
        // A null or empty message never shows the contact block; otherwise the message is matched
        // by substring against fixed phrases, including the code "account_inactive".
        if (message == null || message.isEmpty()) {
            return false;
        }
        return message.contains("\u062d\u0633\u0627\u0628\u0643 \u0645\u062a\u0648\u0642\u0641")
                || message.contains("\u0645\u0648\u0642\u0648\u0641")
                || message.contains("\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u0625\u062f\u0627\u0631\u0629")
                || message.contains("account_inactive")
                || message.contains("\u0627\u0644\u062d\u0633\u0627\u0628 \u0645\u0631\u0628\u0648\u0637 \u0628\u062c\u0647\u0627\u0632 \u0622\u062e\u0631")
                || message.contains("\u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632 \u0645\u0633\u062c\u0651\u0644 \u0645\u0633\u0628\u0642\u0627\u064b")
                || message.contains("\u062a\u0639\u0630\u0651\u0631 \u0627\u0644\u062a\u0639\u0631\u0641 \u0639\u0644\u0649 \u0627\u0644\u062c\u0647\u0627\u0632");
    }

    private void openWhatsAppChat(String number) {
        if (number == null || number.isEmpty()) return;
        // Keeps only digits before building the wa.me link, so "+12 345-678" becomes "12345678".
        String digits = number.replaceAll("[^0-9]", "");
        // The catch covers cases such as no app being able to handle the intent, showing a short
        // toast instead of crashing.
        try {
            String url = "https://wa.me/" + digits;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "\u062a\u0639\u0630\u0651\u0631 \u0641\u062a\u062d \u0627\u0644\u0648\u0627\u062a\u0633\u0627\u0628", Toast.LENGTH_SHORT).show();
        }
    }

    private void openEmailCompose(String email) {
        if (email == null || email.isEmpty()) return;
        try {
            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // Uri.encode percent-escapes reserved characters in the address before it goes into
            // the mailto URI.
            intent.setData(Uri.parse("mailto:" + Uri.encode(email)));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(this, "\u062a\u0639\u0630\u0651\u0631 \u0641\u062a\u062d \u062a\u0637\u0628\u064a\u0642 \u0627\u0644\u0628\u0631\u064a\u062f", Toast.LENGTH_SHORT).show();
        }
    }

    private SpannableString buildAdminContactSpannable(String email, String whatsapp) {
        // Each value falls back to a fixed one when null or empty, so both lines always have text
        // for the patterns below to find.
        final String safeEmail = (email != null && !email.isEmpty()) ? email : "info@contact.example";
        final String safeWa = (whatsapp != null && !whatsapp.isEmpty()) ? whatsapp : "+000 555 000 000";

        StringBuilder sb = new StringBuilder();
        sb.append("واتساب الإدارة: ").append(safeWa);
        sb.append("\nالبريد الإلكتروني: ").append(safeEmail);
        String fullText = sb.toString();
        SpannableString ss = new SpannableString(fullText);

        // Linkify WhatsApp number (underlined + clickable), but do NOT auto-open app.
        // Pattern.quote makes '+' and spaces in the number match literally. find() takes the first
        // occurrence, which is on the first line.
        Pattern waPattern = Pattern.compile(Pattern.quote(safeWa));
        Matcher waMatcher = waPattern.matcher(fullText);
        if (waMatcher.find()) {
            ClickableSpan waSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openWhatsAppChat(safeWa);
                }
            };
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from taking in text inserted at either edge.
            ss.setSpan(waSpan, waMatcher.start(), waMatcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Linkify email address (underlined + clickable), but do NOT auto-open app.
        Pattern emailPattern = Pattern.compile(Pattern.quote(safeEmail));
        Matcher emailMatcher = emailPattern.matcher(fullText);
        if (emailMatcher.find()) {
            ClickableSpan emailSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    openEmailCompose(safeEmail);
                }
            };
            ss.setSpan(emailSpan, emailMatcher.start(), emailMatcher.end(), SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    private void showError(String message) {
        this.errorView.setText(message);
        this.errorView.setVisibility(TextView.VISIBLE);

        if (this.contactView != null) {
            if (shouldShowAdminContact(message)) {
                // With no session the fixed values are used; otherwise SessionManager supplies
                // them, and buildAdminContactSpannable still replaces any null or empty one.
                String email = (this.session != null) ? this.session.getAdminEmail() : "info@contact.example";
                String wa = (this.session != null) ? this.session.getAdminWhatsapp() : "+000 555 000 000";
                this.contactView.setText(buildAdminContactSpannable(email, wa));
                this.contactView.setVisibility(TextView.VISIBLE);
            } else {
                this.contactView.setVisibility(TextView.GONE);
                this.contactView.setText("");
            }
        }

        // Posting waits until the views are laid out, so the error that was just made visible can
        // be scrolled to the top and focused.
        ScrollView scroll = findViewById(R.id.auth_scroll);
        if (scroll != null) {
            scroll.post(() -> {
                scroll.smoothScrollTo(0, 0);
                this.errorView.requestFocus();
            });
        }
    }

    /**
     * Also hides and empties the contact block, so it never stays visible after its error is gone.
     */
    private void clearError() {
        this.errorView.setVisibility(TextView.GONE);
        this.errorView.setText("");
        if (this.contactView != null) {
            this.contactView.setVisibility(TextView.GONE);
            this.contactView.setText("");
        }
    }

    /**
     * Maps null editable text to an empty string and trims the rest, so callers never get null;
     * the view itself must not be null.
     */
    private static String textOf(TextInputEditText edit) {
        return (edit.getText() != null) ? edit.getText().toString().trim() : "";
    }

    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow drops queued tasks and interrupts the one that is running.
        this.executor.shutdownNow();
    }
}
