/*
 * Tests MainActivity under Robolectric against the dictionary stub server, using the sign-in,
 * waiting, off-main-thread and data-editing helpers inherited from AppTestBase. Each test signs
 * in, opens the screen with open(), polls until the word list reaches the size it expects and then
 * reads views, toasts or logs. rows() binds every adapter position into a fresh view holder, so
 * assertions see every row whether or not it is on screen. analytics() turns the messages logged
 * under the FirebaseAnalytics tag into strings, so events can be matched as text.
 */
package com.galvizo.yaatoydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.DictionaryServer;

/** The main screen: first download, sync, search, listening, audio download, ads, analytics. */
public class MainScreenTest extends AppTestBase {

    @Test
    public void firstDownloadShowsProgressThenListsWords() throws Exception {
        signIn();
        MainActivity activity = open();
        View overlay = activity.findViewById(R.id.first_load_overlay);

        // The overlay must be seen while the download runs; its percentage then has to be digits
        // followed by a percent sign.
        waitFor(() -> shown(overlay));
        assertTrue(text(activity, R.id.progress_percentage).matches("\\d+%"));

        // All 13 words are listed only once the download is done, so by then the overlay is hidden
        // and progress reads 100%.
        waitFor(() -> rows(activity).size() == 13);
        assertFalse(shown(overlay));
        assertEquals("100%", text(activity, R.id.progress_percentage));
        assertEquals("lion", english(rows(activity).get(0)));
    }

    @Test
    public void firstDownloadFailureOffersRetry() throws Exception {
        signIn();
        // With the server stopped before the screen opens, the first download fails and the
        // network error text is shown.
        server.stop();
        MainActivity activity = open();

        waitFor(() -> shown(activity.findViewById(R.id.error_container)));
        assertEquals(context.getString(R.string.auth_error_network), text(activity, R.id.error_text));

        // The server restarts on the same port with the same data, so the retry reaches it; the
        // error container hides at once, before the download ends.
        server = DictionaryServer.start(port(), dataFile);
        activity.findViewById(R.id.btn_retry).performClick();
        assertFalse(shown(activity.findViewById(R.id.error_container)));
        waitFor(() -> rows(activity).size() == 13);
        assertFalse(shown(activity.findViewById(R.id.first_load_overlay)));
    }

    @Test
    public void syncShowsChangedWordsAndStoresContent() throws Exception {
        signIn();
        // Words are stored before the screen opens, so the edits below arrive as changes to stored
        // words rather than as a first download.
        assertTrue(offMain(() -> repository().initialDownload(null)));
        // One rename and one removal take the list from 13 to 12 rows; the badge is expected to
        // read 2.
        editWords(words -> {
            words.get(0).getAsJsonObject().addProperty("english_word", "big cat");
            words.remove(1);
        });
        MainActivity activity = open();

        waitFor(() -> rows(activity).size() == 12);
        List<String> english = new ArrayList<>();
        for (View row : rows(activity)) english.add(english(row));
        assertEquals("big cat", english.get(0));
        assertFalse(english.contains("needle"));
        assertEquals("2", text(activity, R.id.notification_badge));
        // The developers drawer and the stored privacy page show that content arrives along with
        // the words.
        assertEquals(3, ((ViewGroup) activity.findViewById(R.id.drawer_developers_container)).getChildCount());
        assertNotNull(repository().getContentStore().getPage("privacy"));
    }

    @Test
    public void searchFoldsArabicAndShowsNoResultsAndClears() throws Exception {
        signIn();
        assertTrue(offMain(() -> repository().initialDownload(null)));
        MainActivity activity = open();
        EditText search = activity.findViewById(R.id.edit_search);
        waitFor(() -> rows(activity).size() == 13);

        // The query lacks the hamza of the stored word, so this match depends on folding; the row
        // also shows its synonym as the container's second child.
        search.setText("اسد");
        activity.findViewById(R.id.btn_search).performClick();
        waitFor(() -> rows(activity).size() == 1);
        View row = rows(activity).get(0);
        assertEquals("أسد", ((TextView) row.findViewById(R.id.txt_ar)).getText().toString());
        ViewGroup synonyms = row.findViewById(R.id.synonyms_container);
        assertTrue(shown(synonyms));
        assertEquals("ليث", ((TextView) synonyms.getChildAt(1)).getText().toString());

        search.setText("zzz");
        // The keyboard's search action runs the same search as the button.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> shown(activity.findViewById(R.id.no_results_container)));
        assertFalse(shown(activity.findViewById(R.id.recycler_words)));
        assertTrue(text(activity, R.id.txt_no_results_message).contains("zzz"));

        // Clearing empties the field and brings back the full list in place of the no-results
        // view.
        activity.findViewById(R.id.btn_clear).performClick();
        assertEquals("", search.getText().toString());
        waitFor(() -> rows(activity).size() == 13 && shown(activity.findViewById(R.id.recycler_words)));
        assertFalse(shown(activity.findViewById(R.id.no_results_container)));
    }

    @Test
    public void listensToEnglishAndFurAndWaitsForAudioStillDownloading() throws Exception {
        // Every data source gets default media info, so the shadow player can prepare it; the
        // create listener keeps the app's player in a one-element array, since a lambda can only
        // write through an effectively final reference.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        ShadowMediaPlayer[] player = new ShadowMediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = shadow);
        signIn();
        // The socket accepts no request, so the fifth word's audio stays in download while the
        // test runs; closing the try block releases the port.
        try (ServerSocket silent = new ServerSocket(0)) {
            editWords(words -> words.get(4).getAsJsonObject().addProperty("fur_audio_url",
                    "http://127.0.0.1:" + silent.getLocalPort() + "/fur_5.wav"));
            MainActivity activity = open();
            File lionAudio = new File(context.getFilesDir(), "audio/fur_1.wav");
            // Playback of the first word needs its file on disk, so the test waits for it.
            waitFor(() -> lionAudio.exists());
            List<View> rows = rows(activity);

            rows.get(0).findViewById(R.id.btn_en_tts).performClick();
            TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
            assertEquals("lion", shadowOf(tts).getLastSpokenText());

            rows.get(0).findViewById(R.id.btn_fur_audio).performClick();
            assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
            assertEquals(DataSource.toDataSource(context, Uri.fromFile(lionAudio)), player[0].getDataSource());
            assertTrue(analytics().contains("event audio_play {word_id=1, word_text=kaba}"));

            // The fifth word's audio is still downloading, so a tap gives the wait toast and the
            // download banner stays visible.
            rows.get(4).findViewById(R.id.btn_fur_audio).performClick();
            assertEquals(context.getString(R.string.wait_audio_download), ShadowToast.getTextOfLatestToast());
            assertTrue(shown(activity.findViewById(R.id.audio_download_banner)));
        }
    }

    @Test
    public void downloadsAudioAfterFirstDownloadAndMissingAudioAfterSync() throws Exception {
        signIn();
        MainActivity first = open();
        File audio = new File(context.getFilesDir(), "audio");
        // The banner hides once audio downloads finish; the sorted names are the files expected
        // after the first download.
        waitFor(() -> rows(first).size() == 13 && !shown(first.findViewById(R.id.audio_download_banner)));
        String[] names = audio.list();
        Arrays.sort(names);
        assertEquals(Arrays.asList("fur_1.wav", "fur_5.wav", "fur_6.wav", "fur_9.wav", "fur_syn_1.wav"),
                Arrays.asList(names));

        // One file is deleted and a word is edited so that a sync runs; the sync must fetch the
        // missing file again.
        File tree = new File(audio, "fur_5.wav");
        assertTrue(tree.delete());
        editWords(words -> words.get(5).getAsJsonObject().addProperty("english_word", "fresh water"));
        MainActivity second = open();
        waitFor(() -> "fresh water".equals(english(rows(second).get(5)))
                && !shown(second.findViewById(R.id.audio_download_banner)));
        assertTrue(tree.exists());
    }

    @Test
    public void adsOffHidesBannerAndAdRows() throws Exception {
        signIn();
        assertTrue(offMain(() -> repository().initialDownload(null)));
        MainActivity activity = open();

        waitFor(() -> rows(activity).size() == 13);
        // With ads off the banner container is gone, and every row is a word row holding txt_en.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_banner_container).getVisibility());
        for (View row : rows(activity)) assertNotNull(row.findViewById(R.id.txt_en));
    }

    @Test
    public void analyticsRecordsScreenSyncAndSearch() throws Exception {
        signIn();
        MainActivity activity = open();
        waitFor(() -> rows(activity).size() == 13);

        ((EditText) activity.findViewById(R.id.edit_search)).setText("lion");
        activity.findViewById(R.id.btn_search).performClick();
        waitFor(() -> rows(activity).size() == 1);

        // The screen view, the initial sync and the one-result search for "lion" must each have
        // been logged.
        List<String> events = analytics();
        assertTrue(events.contains("event screen_view {screen_class=Main, screen_name=Main}"));
        assertTrue(events.contains("event data_sync {success=true, sync_type=initial}"));
        assertTrue(events.contains("event search {item_count=1, search_term=lion}"));
    }

    /**
     * setup() drives the activity through create, start, resume and visible before returning it.
     */
    private static MainActivity open() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Every row of the word list, bound by the list's own adapter. */
    @SuppressWarnings("unchecked")
    private static List<View> rows(MainActivity activity) {
        // The adapter is cast to a raw holder type so createViewHolder and bindViewHolder accept
        // any holder it makes.
        RecyclerView list = activity.findViewById(R.id.recycler_words);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter =
                (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets a holder of its own view type, so rows of different kinds are
            // built by the matching layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    private static String english(View row) {
        return ((TextView) row.findViewById(R.id.txt_en)).getText().toString();
    }

    private static List<String> analytics() {
        List<String> events = new ArrayList<>();
        // Only the message is kept, which holds the event name and its parameters.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) events.add(item.msg);
        return events;
    }
}
