/*
 * Runs the dictionary screen and hands all Repository work to one background executor, posting
 * each result back with runOnUiThread. At start it checks for local data. Without any,
 * startInitialDownload shows the first-load overlay with a percentage and then fetches app content
 * and lists the words. With data, the stored words are listed at once and startSync fetches
 * changes. Both paths end by refreshing the notifications badge and the drawer's developers and by
 * starting an audio download on a second executor, during which the adapter is told that audio is
 * loading. Clear, search and logout also queue on the word executor, so each waits behind any sync
 * already queued. onDestroy shuts down both executors and releases speech and audio.
 */
package com.galvizo.yaatoydictionary;

import android.content.Intent;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.galvizo.yaatoydictionary.auth.SessionManager;
import com.galvizo.yaatoydictionary.data.ContentStore;
import com.galvizo.yaatoydictionary.data.Repository;
import com.galvizo.yaatoydictionary.databinding.ActivityMainBinding;
import com.galvizo.yaatoydictionary.databinding.NavDrawerHeaderItemBinding;
import com.galvizo.yaatoydictionary.databinding.NavDrawerItemBinding;
import com.galvizo.yaatoydictionary.ui.WordAdapter;
import com.galvizo.yaatoydictionary.util.AdMobManager;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;
import com.galvizo.yaatoydictionary.util.AudioHelper;

import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The dictionary screen: the first download or the sync, the word list and search, the audio
 * download banner, the notifications badge and the drawer.
 */
public class MainActivity extends AppCompatActivity {

    /** Words, search and sync: Repository work runs here, one task at a time. */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /** The audio download, kept apart so that searches don't wait for it. */
    private final ExecutorService audioExecutor = Executors.newSingleThreadExecutor();

    private ActivityMainBinding binding;
    private Repository repository;
    private SessionManager session;
    private ContentStore contentStore;
    private WordAdapter adapter;
    private TextToSpeech tts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getWindow().setStatusBarColor(getResources().getColor(R.color.fur_audio_orange));
        AnalyticsHelper.logScreenView(this, "Main");

        AdMobManager.initialize(this);
        AdMobManager.loadBannerIntoContainer(binding.adBannerContainer);
        AdMobManager.preloadNativeAd(this);

        session = new SessionManager(this);
        repository = new Repository(this, getString(R.string.base_url));
        contentStore = repository.getContentStore();

        // The speech engine starts asynchronously, and US English is set only once it reports
        // SUCCESS. The same instance is handed to the adapter, so it may be used before a language
        // is set.
        tts = new TextToSpeech(this, status -> {
            if (status == TextToSpeech.SUCCESS) tts.setLanguage(Locale.US);
        });
        adapter = new WordAdapter(this, tts);
        binding.recyclerWords.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerWords.setAdapter(adapter);

        binding.btnToolbarNav.setOnClickListener(v -> binding.drawerLayout.openDrawer(binding.drawerPanel));
        binding.btnNotifications.setOnClickListener(v ->
                startActivity(new Intent(this, NotificationsActivity.class)));
        binding.btnSearch.setOnClickListener(v -> runSearch());
        // Only the keyboard's search action runs a search and consumes the event; returning false
        // for other actions leaves them to the system.
        binding.editSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) return false;
            runSearch();
            return true;
        });
        // The full list is reloaded on the word executor; the null query makes an empty result
        // show the empty-dictionary text rather than the no-results text.
        binding.btnClear.setOnClickListener(v -> {
            binding.editSearch.setText("");
            executor.execute(() -> {
                List<WordAdapter.WordItem> items = repository.getAllAdapterItems();
                runOnUiThread(() -> showWords(items, null));
            });
        });
        // Retry reruns the whole first download, which hides the error and shows the progress
        // views again.
        binding.btnRetry.setOnClickListener(v -> startInitialDownload());
        setupDrawer();

        // hasLocalData touches storage, so the check runs on the executor. The download is started
        // back on the UI thread because it changes views. With data present, the stored words are
        // shown before the sync is queued, so the list appears without waiting for the network.
        executor.execute(() -> {
            if (!repository.hasLocalData()) {
                runOnUiThread(this::startInitialDownload);
                return;
            }
            List<WordAdapter.WordItem> items = repository.getAllAdapterItems();
            runOnUiThread(() -> {
                showWords(items, null);
                startSync();
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read each time the screen returns, so a name or read state changed while another
        // screen was in front shows up here.
        binding.drawerHeader.navUserName.setText(session.getFullName());
        refreshBadge();
    }

    private void startInitialDownload() {
        // The overlay covers the list until success. The error row is hidden and the percentage is
        // reset, so a retry starts clean.
        binding.firstLoadOverlay.setVisibility(View.VISIBLE);
        binding.errorContainer.setVisibility(View.GONE);
        setProgressVisible(true);
        binding.progressPercentage.setText("0%");
        executor.execute(() -> {
            // Only word progress is shown here; the audio callback is empty because audio is
            // fetched afterwards by startAudioDownload.
            boolean ok = repository.initialDownload(new Repository.ProgressListener() {
                @Override
                public void onProgress(int progress) {
                    runOnUiThread(() -> binding.progressPercentage.setText(progress + "%"));
                }

                @Override
                public void onAudioProgress(int done, int total) {
                }
            });
            // Content sync and loading the words happen only after a successful download. On
            // failure items stays null, but the failure branch returns before it is used.
            if (ok) repository.syncAppContent();
            List<WordAdapter.WordItem> items = ok ? repository.getAllAdapterItems() : null;
            runOnUiThread(() -> {
                AnalyticsHelper.logDataSync(this, "initial", ok);
                // On failure the overlay stays up with the spinner hidden and the network error
                // and retry button shown, so the empty list is never exposed.
                if (!ok) {
                    setProgressVisible(false);
                    binding.errorText.setText(R.string.auth_error_network);
                    binding.errorContainer.setVisibility(View.VISIBLE);
                    return;
                }
                binding.firstLoadOverlay.setVisibility(View.GONE);
                showWords(items, null);
                refreshContent();
                // true limits the audio fetch to the files of this download.
                startAudioDownload(true);
            });
        });
    }

    /**
     * Only the four progress views change; the overlay and error row are handled by the callers.
     */
    private void setProgressVisible(boolean visible) {
        int visibility = visible ? View.VISIBLE : View.GONE;
        binding.progressSpinner.setVisibility(visibility);
        binding.progressMessage.setVisibility(visibility);
        binding.progressHint.setVisibility(visibility);
        binding.progressPercentage.setVisibility(visibility);
    }

    /** Later runs: the changed and deleted words, then the pages, developers and notifications. */
    private void startSync() {
        executor.execute(() -> {
            // The app content sync and the word reload run even when the incremental sync fails;
            // ok only feeds the analytics event.
            boolean ok = repository.incrementalSync();
            repository.syncAppContent();
            List<WordAdapter.WordItem> items = repository.getAllAdapterItems();
            runOnUiThread(() -> {
                AnalyticsHelper.logDataSync(this, "incremental", ok);
                // The list is replaced only when the search box is empty, so a refreshed list
                // never overwrites results the user searched for while the sync ran.
                if (binding.editSearch.getText().toString().trim().isEmpty()) showWords(items, null);
                refreshContent();
                startAudioDownload(false);
            });
        });
    }

    /**
     * After the first download only that download's files are fetched; after a sync, also every
     * stored word's file that is still missing.
     */
    private void startAudioDownload(boolean afterFirstDownload) {
        // The adapter is flagged before the task is queued, and the banner is reset to 0 in case
        // an earlier run left it part-filled.
        adapter.setAudioDownloading(true);
        binding.audioBannerText.setText(R.string.audio_download_banner);
        binding.audioBannerProgress.setProgress(0);
        binding.audioDownloadBanner.setVisibility(View.VISIBLE);
        Repository.ProgressListener listener = new Repository.ProgressListener() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onAudioProgress(int done, int total) {
                runOnUiThread(() -> showAudioProgress(done, total));
            }
        };
        // This runs on audioExecutor, so searches on the word executor are not blocked. The finish
        // handler hides the banner and both progress views without checking whether anything was
        // fetched.
        audioExecutor.execute(() -> {
            if (afterFirstDownload) {
                repository.downloadPendingAudio(listener);
            } else {
                repository.downloadMissingAudio(listener);
            }
            runOnUiThread(() -> {
                adapter.setAudioDownloading(false);
                binding.audioDownloadBanner.setVisibility(View.GONE);
                binding.audioProgress.setVisibility(View.GONE);
                binding.audioProgressBar.setVisibility(View.GONE);
            });
        });
    }

    private void showAudioProgress(int done, int total) {
        // A total of 0 or less is ignored, so the banner keeps its default text and setMax never
        // gets 0. Example: done 3, total 10 sets both bars to max 10 and progress 3 and puts the
        // same formatted text in the banner and in the progress row.
        if (total <= 0) return;
        String text = getString(R.string.audio_download_progress, done, total);
        binding.audioBannerText.setText(text);
        binding.audioBannerProgress.setMax(total);
        binding.audioBannerProgress.setProgress(done);
        binding.audioProgress.setText(text);
        binding.audioProgress.setVisibility(View.VISIBLE);
        binding.audioProgressBar.setMax(total);
        binding.audioProgressBar.setProgress(done);
        binding.audioProgressBar.setVisibility(View.VISIBLE);
    }

    private void runSearch() {
        // The trimmed query, even an empty one, goes to searchAdapterItems. The search is queued
        // only when AdMobManager runs the callback, which may come after an ad.
        String query = binding.editSearch.getText().toString().trim();
        AdMobManager.registerSearchAndMaybeShow(this, () -> executor.execute(() -> {
            List<WordAdapter.WordItem> items = repository.searchAdapterItems(query);
            runOnUiThread(() -> {
                // The query is logged with the number of matches, which is 0 when nothing was
                // found.
                AnalyticsHelper.logSearch(this, query, items.size());
                showWords(items, query);
            });
        }));
    }

    /** An empty list shows the no-results texts for a query, or the empty-dictionary texts. */
    private void showWords(List<WordAdapter.WordItem> items, String query) {
        // The adapter always gets the list, even an empty one. Emptiness then switches between the
        // recycler and the no-results container.
        adapter.setItems(items);
        boolean empty = items.isEmpty();
        binding.recyclerWords.setVisibility(empty ? View.GONE : View.VISIBLE);
        binding.noResultsContainer.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (!empty) return;
        // A null or empty query means no search was run. For example, a search with a blank box
        // that finds nothing still shows the empty-dictionary texts.
        if (query == null || query.isEmpty()) {
            binding.txtNoResultsMessage.setText(getString(R.string.home_empty_title) + "\n"
                    + getString(R.string.home_empty_hint) + "\n\n" + getString(R.string.home_empty_poem));
        } else {
            binding.txtNoResultsMessage.setText(getString(R.string.home_no_results_title) + "\n"
                    + getString(R.string.home_no_results_message, query) + "\n"
                    + getString(R.string.home_no_results_hint) + "\n\n"
                    + getString(R.string.home_no_results_poem));
        }
    }

    /**
     * Called after each sync, because both parts read what the sync just stored in ContentStore.
     */
    private void refreshContent() {
        refreshBadge();
        refreshDrawerDevelopers();
    }

    private void refreshBadge() {
        // The count is read from preferences on the UI thread. The badge shows the plain number
        // and is hidden at 0.
        int unread = contentStore.getUnreadNotificationCount();
        binding.notificationBadge.setText(String.valueOf(unread));
        binding.notificationBadge.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    private void setupDrawer() {
        // The header row and the profile item open the same screen.
        binding.drawerHeader.navProfileRow.setOnClickListener(v -> openFromDrawer(new Intent(this, ProfileActivity.class)));
        bindSection(binding.drawerSectionSettings, R.string.menu_settings_section, R.string.menu_settings_section_en);
        bindSection(binding.drawerSectionDevelopers, R.string.menu_developers_section, R.string.menu_developers_section_en);
        bindItem(binding.drawerItemProfile, R.drawable.ic_nav_profile, getString(R.string.menu_profile),
                getString(R.string.menu_profile_en), v -> openFromDrawer(new Intent(this, ProfileActivity.class)));
        bindItem(binding.drawerItemSuggestions, R.drawable.ic_nav_suggestions, getString(R.string.menu_suggestions),
                getString(R.string.menu_suggestions_en), v -> openFromDrawer(new Intent(this, SuggestionsActivity.class)));
        bindPage(binding.drawerItemAboutApp, R.drawable.ic_nav_about, R.string.menu_about_app, R.string.menu_about_app_en,
                "about_app", R.string.about_app_title, R.string.about_app_content);
        bindPage(binding.drawerItemAboutUs, R.drawable.ic_nav_team, R.string.menu_about_us, R.string.menu_about_us_en,
                "about_us", R.string.about_us_title, R.string.about_us_content);
        bindPage(binding.drawerItemAlkojCentre, R.drawable.ic_nav_alkoj, R.string.menu_alkoj_centre,
                R.string.menu_alkoj_centre_en, "alkoj", R.string.alkoj_title, R.string.alkoj_content);
        bindPage(binding.drawerItemPrivacy, R.drawable.ic_nav_privacy, R.string.menu_privacy, R.string.menu_privacy_en,
                "privacy", R.string.privacy_title, R.string.privacy_content);
        bindPage(binding.drawerItemContact, R.drawable.ic_nav_contact, R.string.menu_contact, R.string.menu_contact_en,
                "contact", R.string.contact_title, R.string.contact_content);
        // This fixed developer entry passes an index. The synced developers below pass their id
        // under a different extra.
        bindItem(binding.drawerItemDev1, R.drawable.ic_nav_developer, getString(R.string.dev1_name),
                getString(R.string.dev1_name_en), v -> openFromDrawer(new Intent(this, DeveloperDetailActivity.class)
                        .putExtra(DeveloperDetailActivity.EXTRA_DEV_INDEX, 0)));
        bindItem(binding.drawerItemLogout, R.drawable.ic_nav_logout, getString(R.string.menu_logout),
                getString(R.string.menu_logout_en), v -> confirmLogout());
        // Fills the developer rows from whatever the last sync stored, so the drawer has them
        // before the new sync ends.
        refreshDrawerDevelopers();
    }

    private void bindSection(NavDrawerHeaderItemBinding section, int arRes, int enRes) {
        section.navSectionTitleAr.setText(arRes);
        section.navSectionTitleEn.setText(enRes);
    }

    private void bindItem(NavDrawerItemBinding item, int iconRes, String ar, String en, View.OnClickListener onClick) {
        item.navItemIcon.setImageResource(iconRes);
        item.navItemAr.setText(ar);
        item.navItemEn.setText(en);
        item.getRoot().setOnClickListener(onClick);
    }

    /** An info page: the synced page's title and content, else the built-in strings. */
    private void bindPage(NavDrawerItemBinding item, int iconRes, int arRes, int enRes, String key,
                          int titleRes, int contentRes) {
        bindItem(item, iconRes, getString(arRes), getString(enRes), v -> {
            // The page is looked up on each click, not when the item is bound, so content synced
            // after setup is used. Title and content fall back separately: a synced page with an
            // empty title still supplies its content.
            ContentStore.AppPageItem page = contentStore.getPage(key);
            String title = page != null && page.titleAr != null && !page.titleAr.isEmpty()
                    ? page.titleAr : getString(titleRes);
            String content = page != null && page.contentAr != null && !page.contentAr.isEmpty()
                    ? page.contentAr : getString(contentRes);
            openFromDrawer(new Intent(this, InfoActivity.class)
                    .putExtra(InfoActivity.EXTRA_PAGE_KEY, key)
                    .putExtra(InfoActivity.EXTRA_TITLE, title)
                    .putExtra(InfoActivity.EXTRA_CONTENT, content));
        });
    }

    private void refreshDrawerDevelopers() {
        // Old rows are removed first, so refreshing after every sync does not duplicate
        // developers.
        binding.drawerDevelopersContainer.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (ContentStore.DeveloperItem dev : contentStore.getDevelopers()) {
            // Inflating with attach set to true adds each row to the container directly.
            NavDrawerItemBinding item = NavDrawerItemBinding.inflate(inflater, binding.drawerDevelopersContainer, true);
            bindItem(item, R.drawable.ic_nav_developer, dev.nameAr, dev.nameEn, v -> openFromDrawer(
                    new Intent(this, DeveloperDetailActivity.class).putExtra(DeveloperDetailActivity.EXTRA_DEV_ID, dev.id)));
        }
    }

    private void openFromDrawer(Intent intent) {
        // The drawer is closed first, so it is shut when the user comes back.
        binding.drawerLayout.closeDrawer(binding.drawerPanel);
        startActivity(intent);
    }

    private void confirmLogout() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_logout_confirm, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .create();
        if (dialog.getWindow() != null) {
            // A transparent window lets the layout's own background and shape show instead of the
            // default dialog frame.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        dialogView.findViewById(R.id.btn_logout_cancel).setOnClickListener(v -> dialog.dismiss());
        dialogView.findViewById(R.id.btn_logout_confirm).setOnClickListener(v -> {
            dialog.dismiss();
            // logoutRemote runs on the word executor, after any queued work. Its result is not
            // checked: the auth screen always opens next, and the flags clear the task so Back
            // cannot return here.
            executor.execute(() -> {
                repository.logoutRemote();
                runOnUiThread(() -> {
                    AnalyticsHelper.logLogout(this);
                    Intent intent = new Intent(this, AuthActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    finish();
                });
            });
        });
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        // shutdownNow interrupts the running task and drops queued ones. The speech engine and
        // AudioHelper are released before the superclass call.
        AdMobManager.destroyBannerFromContainer(binding.adBannerContainer);
        executor.shutdownNow();
        audioExecutor.shutdownNow();
        tts.shutdown();
        AudioHelper.release();
        super.onDestroy();
    }
}
