/*
 * Tests Repository search and sync against the words stored by a full download that runs before
 * each test. Searches run off the main thread and are compared by word id, so a test states which
 * words a query must find. Sync tests edit the stub server's data, run incrementalSync or
 * initialDownload, then read the stored words and sync stamp, in some cases through a second
 * database handle from dao(). Failure tests break the data or stop the server and check that the
 * stored state is left as it was.
 */
package com.galvizo.yaatoydictionary.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.room.Room;

import com.galvizo.yaatoydictionary.AppTestBase;
import com.galvizo.yaatoydictionary.ui.WordAdapter;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Repository's search over the stored words and its incremental sync. */
public class RepositoryWordsTest extends AppTestBase {
    private Repository repository;

    /**
     * Every test starts from the full download, so 13 words and a sync stamp are stored.
     */
    @Before
    public void downloadWords() throws Exception {
        repository = repository();
        assertTrue(offMain(() -> repository.initialDownload(null)));
    }

    @Test
    public void searchFoldsArabicLetterFormsAndFindsSynonyms() throws Exception {
        // Unmarked spellings, marked and stretched spellings, folded letter forms, synonyms in
        // both languages and other stored text all reach the expected single word; "اخر" and
        // "اخير" both find word 3.
        assertEquals(Arrays.asList(1), ids("اسد"));
        assertEquals(Arrays.asList(1), ids("أَسَـد"));
        assertEquals(Arrays.asList(2), ids("ابره"));
        assertEquals(Arrays.asList(3), ids("اخر"));
        assertEquals(Arrays.asList(4), ids("مستشفي"));
        assertEquals(Arrays.asList(3), ids("اخير"));
        assertEquals(Arrays.asList(1), ids("ليث"));
        assertEquals(Arrays.asList(4), ids("infirmary"));
        assertEquals(Arrays.asList(5), ids("baro"));
    }

    @Test
    public void syncRemovesDeletedWordsAndReplacesChangedSynonyms() throws Exception {
        // The third word gets one Arabic synonym and no English ones, and the tenth entry, id 10,
        // is removed.
        editWords(words -> {
            JsonObject last = words.get(2).getAsJsonObject();
            last.add("arabic_synonyms", new Gson().fromJson("[{\"synonym_text\": \"نهائي\"}]", JsonArray.class));
            last.add("english_synonyms", new JsonArray());
            words.remove(9);
        });

        assertTrue(offMain(repository::incrementalSync));

        // After the sync "road" finds nothing and id 10 keeps no synonym rows, so removal also
        // clears its synonyms.
        assertEquals(Collections.emptyList(), ids("road"));
        WordDao dao = dao();
        assertTrue(dao.getArabicSynonyms(10).isEmpty());
        assertTrue(dao.getEnglishSynonyms(10).isEmpty());
        // The changed word's synonyms are replaced, not merged.
        WordAdapter.WordItem changed = offMain(() -> repository.searchAdapterItems("last")).get(0);
        assertEquals(1, changed.arabicSynonyms.size());
        assertEquals("نهائي", changed.arabicSynonyms.get(0).text);
        assertTrue(changed.englishSynonyms.isEmpty());
    }

    @Test
    public void failedSyncKeepsTheStoredStamp() throws Exception {
        String stamp = repository.getContentStore().getLastSyncAt();
        assertNotNull(stamp);

        // Unparseable data and, below, a stopped server both fail the sync and leave the stamp
        // unchanged.
        Files.writeString(dataFile, "{");
        assertFalse(offMain(repository::incrementalSync));
        assertEquals(stamp, repository.getContentStore().getLastSyncAt());

        server.stop();
        assertFalse(offMain(repository::incrementalSync));
        assertEquals(stamp, repository.getContentStore().getLastSyncAt());
    }

    @Test
    public void downloadWithAFailedLaterPageKeepsStoredWordsAndStamp() throws Exception {
        String stamp = repository.getContentStore().getLastSyncAt();
        // Two hundred copies of the first word, with ids 1000 to 1199, make the download span more
        // than one page.
        editWords(words -> {
            for (int id = 1000; id < 1200; id++) {
                JsonObject extra = words.get(0).getAsJsonObject().deepCopy();
                extra.addProperty("id", id);
                words.add(extra);
            }
        });

        // Page 1 has arrived when progress first reports; breaking the data then fails page 2.
        assertFalse(offMain(() -> repository.initialDownload(new Repository.ProgressListener() {
            @Override
            public void onProgress(int progress) {
                try {
                    // Only the first progress report breaks the data, so the first page arrives
                    // and a later one fails.
                    if (progress == 0) Files.writeString(dataFile, "{");
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onAudioProgress(int done, int total) {
            }
        })));

        // The failed download leaves the 13 stored words and the old stamp in place.
        assertEquals(13, dao().getAll().size());
        assertEquals(stamp, repository.getContentStore().getLastSyncAt());
    }

    /** The app's database as stored on disk, opened beside the repository's own. */
    private WordDao dao() {
        // A second Room instance on the same database file, allowed to query on the main thread.
        return Room.databaseBuilder(context, AppDatabase.class, "galvizo.db")
                .allowMainThreadQueries().build().wordDao();
    }

    private List<Integer> ids(String query) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // Ids are kept in result order.
        for (WordAdapter.WordItem item : offMain(() -> repository.searchAdapterItems(query))) ids.add(item.id);
        return ids;
    }
}
