/*
 * Collects a name, email and message from a form and submits them off the main thread through the
 * repository. A click validates the trimmed fields, disables the send button and queues the
 * submission. The result comes back on the main thread, where the button is restored and a toast
 * and an analytics event report the outcome.
 */
package com.galvizo.yaatoydictionary;

import android.os.Bundle;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import com.galvizo.yaatoydictionary.data.Repository;
import com.galvizo.yaatoydictionary.util.AdMobManager;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SuggestionsActivity extends AppCompatActivity {

    /**
     * One thread runs submissions one after another in queue order, because submitSuggestion
     * returns its result synchronously.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Kept as a field so onDestroy can tear down the banner that onCreate loaded.
     */
    private FrameLayout adBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        getWindow().setStatusBarColor(getResources().getColor(R.color.fur_audio_orange));
        AnalyticsHelper.logScreenView(this, "Suggestions");
        adBannerContainer = findViewById(R.id.ad_banner_container);
        AdMobManager.loadBannerIntoContainer(adBannerContainer);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.suggestions_title);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        TextInputEditText edtName = findViewById(R.id.edt_name);
        TextInputEditText edtEmail = findViewById(R.id.edt_email);
        TextInputEditText edtMessage = findViewById(R.id.edt_message);
        Button btnSend = findViewById(R.id.btn_send);
        Repository repository = new Repository(this, getString(R.string.base_url));

        btnSend.setOnClickListener(v -> {
            // A null Editable counts as empty text, so the checks below never call methods on
            // null.
            String name = edtName.getText() != null ? edtName.getText().toString().trim() : "";
            String email = edtEmail.getText() != null ? edtEmail.getText().toString().trim() : "";
            String message = edtMessage.getText() != null ? edtMessage.getText().toString().trim() : "";

            // Name is optional and the email only needs an "@" somewhere, so "a@b" passes while
            // "ab", or input that trims to "", is rejected.
            if (message.isEmpty() || email.isEmpty() || !email.contains("@")) {
                Toast.makeText(this, R.string.suggestions_validation, Toast.LENGTH_SHORT).show();
                return;
            }

            // With the button disabled, repeat clicks cannot queue duplicate submissions while one
            // is pending.
            btnSend.setEnabled(false);
            btnSend.setText(R.string.suggestions_sending);

            executor.execute(() -> {
                boolean ok = repository.submitSuggestion(name, email, message);
                // Views may only be touched on the main thread.
                runOnUiThread(() -> {
                    btnSend.setEnabled(true);
                    btnSend.setText(R.string.suggestions_send);
                    if (ok) {
                        Toast.makeText(this, R.string.suggestions_success, Toast.LENGTH_LONG).show();
                        // Only the message is cleared on success, so name and email stay filled
                        // for another suggestion.
                        edtMessage.setText("");
                    } else {
                        Toast.makeText(this, R.string.suggestions_failed, Toast.LENGTH_LONG).show();
                    }
                    AnalyticsHelper.logSuggestionSent(this, ok);
                });
            });
        });
    }

    @Override
    protected void onDestroy() {
        AdMobManager.destroyBannerFromContainer(adBannerContainer);
        // shutdownNow drops queued submissions and interrupts a running one.
        executor.shutdownNow();
        super.onDestroy();
    }
}
