/*
 * Shows one developer's profile screen. It fills name, role, bio, education, projects and email
 * from up to three sources, tried in order. First come string extras on the launching intent.
 * Next, if the name is still null or empty and a positive id was passed, it looks up a developer
 * record through the repository's content store. Last, if the name is still null or empty, it uses
 * one of three built-in string-resource profiles chosen by index. Views are then bound, empty
 * optional sections and an empty email button are hidden, and the banner loaded in onCreate is
 * released in onDestroy.
 */
package com.galvizo.yaatoydictionary;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.galvizo.yaatoydictionary.data.ContentStore;
import com.galvizo.yaatoydictionary.data.Repository;
import com.galvizo.yaatoydictionary.util.AdMobManager;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;

public class DeveloperDetailActivity extends AppCompatActivity {

    /**
     * Integer id of a developer record; a missing extra reads as -1, and any value of zero or
     * below skips the lookup.
     */
    public static final String EXTRA_DEV_ID = "dev_id";
    /**
     * Position in the built-in profile arrays; missing means 0, and out-of-range values are
     * clamped to 0.
     */
    public static final String EXTRA_DEV_INDEX = "dev_index";
    // fallback extras
    public static final String EXTRA_NAME = "dev_name";
    public static final String EXTRA_ROLE = "dev_role";
    public static final String EXTRA_BIO = "dev_bio";
    public static final String EXTRA_EDUCATION = "dev_education";
    public static final String EXTRA_PROJECTS = "dev_projects";
    public static final String EXTRA_EMAIL = "dev_email";

    /**
     * Kept in a field so onDestroy can release the same banner that onCreate loaded.
     */
    private FrameLayout adBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_detail);

        getWindow().setStatusBarColor(getResources().getColor(R.color.fur_audio_orange));
        AnalyticsHelper.logScreenView(this, "DeveloperDetail");

        adBannerContainer = findViewById(R.id.ad_banner_container);
        AdMobManager.loadBannerIntoContainer(adBannerContainer);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The back arrow is only wired when an action bar was installed; tapping it just
            // finishes this screen.
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        // 1) حاول من الـ fallback extras أولاً
        String name = getIntent().getStringExtra(EXTRA_NAME);
        String role = getIntent().getStringExtra(EXTRA_ROLE);
        String bio = getIntent().getStringExtra(EXTRA_BIO);
        String education = getIntent().getStringExtra(EXTRA_EDUCATION);
        String projects = getIntent().getStringExtra(EXTRA_PROJECTS);
        String email = getIntent().getStringExtra(EXTRA_EMAIL);

        int devId = getIntent().getIntExtra(EXTRA_DEV_ID, -1);

        // لو الاسم فاضي وفيه id، خذ كل البيانات من الـ ContentStore
        if ((name == null || name.isEmpty()) && devId > 0) {
            // A fresh Repository is built on each open, pointed at the base_url string resource.
            Repository repository = new Repository(this, getString(R.string.base_url));
            ContentStore.DeveloperItem dev = repository.getContentStore().getDeveloperById(devId);
            if (dev != null) {
                // If the record's nameAr is null or empty, the index fallback below still runs and
                // overwrites every field again.
                name = dev.nameAr;
                role = dev.roleAr;
                bio = dev.bioAr;
                education = dev.education;
                projects = dev.projects;
                email = dev.email;
            }
        }

        // 2) لو لسه فاضي خذ الافتراضي حسب index
        if (name == null || name.isEmpty()) {
            int idx = getIntent().getIntExtra(EXTRA_DEV_INDEX, 0);

            // Six parallel arrays, one slot per built-in profile; idx is only checked against
            // names, so all six must keep the same length.
            int[] names = new int[]{R.string.dev1_name, R.string.dev2_name, R.string.dev3_name};
            int[] roles = new int[]{R.string.dev1_role, R.string.dev2_role, R.string.dev3_role};
            int[] bios = new int[]{R.string.dev1_bio, R.string.dev2_bio, R.string.dev3_bio};
            int[] edus = new int[]{R.string.dev1_education, R.string.dev2_education, R.string.dev3_education};
            int[] projs = new int[]{R.string.dev1_projects, R.string.dev2_projects, R.string.dev3_projects};
            int[] emails = new int[]{R.string.dev1_email, R.string.dev2_email, R.string.dev3_email};

            // For example idx 5 or -1 becomes 0 and shows the first profile.
            if (idx < 0 || idx >= names.length) idx = 0;

            name = getString(names[idx]);
            role = getString(roles[idx]);
            bio = getString(bios[idx]);
            education = getString(edus[idx]);
            projects = getString(projs[idx]);
            email = getString(emails[idx]);
        }
        // The content id is the record id when positive, otherwise the resolved name; e.g. devId 7
        // logs "7".
        AnalyticsHelper.logSelectContent(this, "developer", devId > 0 ? String.valueOf(devId) : (name != null ? name : "dev"));

        TextView txtInitials = findViewById(R.id.txt_dev_initials);
        TextView txtName = findViewById(R.id.txt_dev_name);
        TextView txtRole = findViewById(R.id.txt_dev_role);
        TextView txtBio = findViewById(R.id.txt_dev_bio);
        TextView txtEducation = findViewById(R.id.txt_dev_education);
        TextView txtProjects = findViewById(R.id.txt_dev_projects);
        MaterialButton btnEmail = findViewById(R.id.btn_dev_email);
        MaterialCardView cardEducation = findViewById(R.id.card_education);
        MaterialCardView cardProjects = findViewById(R.id.card_projects);

        // An empty name gives "?" from buildInitials.
        String initials = buildInitials(name != null ? name : "");
        txtInitials.setText(initials);

        txtName.setText(name != null ? name : "");
        txtRole.setText(role != null ? role : "");
        txtBio.setText(bio != null ? bio : "");
        bindOptionalSection(cardEducation, txtEducation, education);
        bindOptionalSection(cardProjects, txtProjects, projects);

        // Copied into a final local so the click lambda can capture it; an empty value makes the
        // click a no-op.
        final String emailFinal = email != null ? email : "";
        btnEmail.setText(emailFinal);
        btnEmail.setOnClickListener(v -> {
            if (emailFinal.isEmpty()) return;

            Intent intent = new Intent(Intent.ACTION_SENDTO);
            // A mailto URI with the app name as subject; ACTION_SENDTO with this scheme targets
            // mail apps.
            intent.setData(Uri.parse("mailto:" + emailFinal));
            intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            // When no app can handle the intent, nothing happens, which avoids an
            // ActivityNotFoundException.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        });

        if (emailFinal.isEmpty()) {
            btnEmail.setVisibility(View.GONE);
        } else {
            btnEmail.setVisibility(View.VISIBLE);
        }

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(name);
        }
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy so the banner is released while the container is still
        // attached.
        AdMobManager.destroyBannerFromContainer(adBannerContainer);
        super.onDestroy();
    }

    /**
     * Hides the card when the value is null or only whitespace; otherwise it shows the card and
     * sets the untrimmed text.
     */
    private void bindOptionalSection(View card, TextView textView, String value) {
        if (value == null || value.trim().isEmpty()) {
            card.setVisibility(View.GONE);
            return;
        }
        card.setVisibility(View.VISIBLE);
        textView.setText(value);
    }

    /**
     * Takes the first character of the first and last whitespace-separated words of the trimmed
     * name, e.g. "Ali Hassan Omar" gives "AO", "Ali" gives "A", and a blank name gives "?";
     * splitting on runs of whitespace after trimming means no part is empty.
     */
    private String buildInitials(String name) {
        if (name == null || name.trim().isEmpty()) return "?";
        String[] parts = name.trim().split("\\s+");
        if (parts.length == 1) {
            return parts[0].substring(0, 1);
        }
        return parts[0].substring(0, 1) + parts[parts.length - 1].substring(0, 1);
    }
}
