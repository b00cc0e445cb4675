/*
 * Tests AudioDownloader.downloadFiles against the stub server with one task whose target file
 * already exists and one whose URL the server cannot serve.
 */
package com.galvizo.yaatoydictionary.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.galvizo.yaatoydictionary.AppTestBase;
import com.galvizo.yaatoydictionary.R;

import org.junit.Test;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** AudioDownloader against the server replacement. */
public class AudioDownloaderTest extends AppTestBase {

    @Test
    public void skipsLocalFilesAndKeepsNothingFromAFailedReply() throws Exception {
        File dir = new File(context.getFilesDir(), "audio");
        assertTrue(dir.mkdirs());
        File local = new File(dir, "fur_1.wav");
        // The existing file holds "local", so an overwrite would be seen.
        Files.writeString(local.toPath(), "local");
        File missing = new File(dir, "missing.wav");
        String base = context.getString(R.string.base_url) + "static/audio/";
        // The list tolerates progress callbacks from other threads.
        List<String> progress = new CopyOnWriteArrayList<>();

        AudioDownloader.downloadFiles(Arrays.asList(
                new AudioDownloader.DownloadTask(base + "fur_1.wav", local),
                new AudioDownloader.DownloadTask(base + "missing.wav", missing)),
                (done, total) -> progress.add(done + "/" + total));

        // The existing file is skipped; the failed reply leaves neither the target nor its .part
        // file.
        assertEquals("local", Files.readString(local.toPath()));
        assertFalse(missing.exists());
        assertFalse(new File(dir, "missing.wav.part").exists());
        // Both tasks count toward progress, so it reaches 2 of 2; the full progress list is the
        // failure message.
        assertTrue(progress.toString(), progress.contains("2/2"));
    }
}
