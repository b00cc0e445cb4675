/*
 * Shows a text page whose title and body arrive as intent extras, with an icon picked from an
 * optional page key or, failing that, from the title. It logs the screen under "Info_" plus the
 * key, or plain "Info", and logs a content selection only when a key exists. It loads an ad banner
 * into the layout's container and destroys it in onDestroy. The title is rendered in a text view
 * in the layout; the toolbar only carries navigation.
 */
package com.galvizo.yaatoydictionary;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvizo.yaatoydictionary.util.AdMobManager;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;

public class InfoActivity extends AppCompatActivity {

    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_CONTENT = "content";
    /**
     * Optional key such as "privacy" or "contact"; it drives both the analytics name and the icon.
     */
    public static final String EXTRA_PAGE_KEY = "page_key";

    private FrameLayout adBannerContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);

        getWindow().setStatusBarColor(getResources().getColor(R.color.fur_audio_orange));

        String title = getIntent().getStringExtra(EXTRA_TITLE);
        String content = getIntent().getStringExtra(EXTRA_CONTENT);
        String pageKey = getIntent().getStringExtra(EXTRA_PAGE_KEY);

        // For example key "privacy" logs "Info_privacy", and a null key logs "Info".
        AnalyticsHelper.logScreenView(this, pageKey != null ? "Info_" + pageKey : "Info");
        if (pageKey != null) {
            AnalyticsHelper.logSelectContent(this, "page", pageKey);
        }

        adBannerContainer = findViewById(R.id.ad_banner_container);
        AdMobManager.loadBannerIntoContainer(adBannerContainer);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            toolbar.setNavigationOnClickListener(v -> finish());
        }
        // With a title extra the toolbar title is cleared, because the title shows in
        // txt_info_title instead; without one the toolbar keeps its default title.
        if (getSupportActionBar() != null && title != null) {
            getSupportActionBar().setTitle("");
        }

        TextView txtTitle = findViewById(R.id.txt_info_title);
        TextView txtContent = findViewById(R.id.txt_content);
        ImageView imgIcon = findViewById(R.id.img_info_icon);

        txtTitle.setText(title != null ? title : "");
        txtContent.setText(content != null ? content : "");
        imgIcon.setImageResource(iconForPage(pageKey, title));
    }

    @Override
    protected void onDestroy() {
        AdMobManager.destroyBannerFromContainer(adBannerContainer);
        super.onDestroy();
    }

    /**
     * Any non-null key decides alone: known keys map to their icon, and unknown keys get the about
     * icon without checking the title. Only when the key is null is the title compared exactly
     * against the localized title strings, e.g. key null with a title equal to privacy_title gives
     * the privacy icon.
     */
    private int iconForPage(String pageKey, String title) {
        if (pageKey != null) {
            switch (pageKey) {
                case "about_app": return R.drawable.ic_nav_about;
                case "alkoj": return R.drawable.ic_nav_alkoj;
                case "about_us": return R.drawable.ic_nav_team;
                case "privacy": return R.drawable.ic_nav_privacy;
                case "contact": return R.drawable.ic_nav_contact;
                default: return R.drawable.ic_nav_about;
            }
        }
        if (title == null) return R.drawable.ic_nav_about;
        if (title.equals(getString(R.string.alkoj_title))) return R.drawable.ic_nav_alkoj;
        if (title.equals(getString(R.string.about_us_title))) return R.drawable.ic_nav_team;
        if (title.equals(getString(R.string.privacy_title))) return R.drawable.ic_nav_privacy;
        if (title.equals(getString(R.string.contact_title))) return R.drawable.ic_nav_contact;
        return R.drawable.ic_nav_about;
    }
}
