package com.galvizo.yaatoydictionary.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads audio files in parallel using OkHttp.
 *
 * - OkHttp with connection pool (reuses TCP connections)
 * - {@link ExecutorService} with up to {@value #CONCURRENCY} worker threads
 * - Each download writes to a ".part" file first, then renames it
 *   after a successful full read (avoids keeping truncated files)
 * - Progress callback after each finished file — caller can update a dialog
 * - Skips files already on disk
 */
public final class AudioDownloader {

    /** Maximum parallel HTTP downloads. */
    private static final int CONCURRENCY = 8;

    private static final int BUFFER_SIZE = 32 * 1024; // 32 KB read buffer

    /** Shared OkHttp client — created once, reused for all downloads. */
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectionPool(new ConnectionPool(CONCURRENCY, 5, TimeUnit.MINUTES))
            .retryOnConnectionFailure(true)
            .build();

    private AudioDownloader() {}

    /**
     * Callback invoked after each finished file (success, failure or skip).
     */
    public interface ProgressCallback {
        /**
         * @param done  number of files done so far (including skipped)
         * @param total total files in this download batch
         */
        void onProgress(int done, int total);
    }

    /**
     * A single file to download.
     */
    public static class DownloadTask {
        public final String url;
        public final File   localFile;

        public DownloadTask(String url, File localFile) {
            this.url = url;
            this.localFile = localFile;
        }
    }

    /**
     * Download all tasks in parallel.
     * Files already present on disk are skipped without any network call.
     * This method blocks until all tasks finish (or fail).
     * Call from a background thread (not the main thread).
     */
    public static void downloadFiles(List<DownloadTask> tasks, ProgressCallback callback) {
        if (tasks == null || tasks.isEmpty()) {
            // An empty or null batch still reports (0, 0) once, so callers must handle a total of
            // zero.
            if (callback != null) callback.onProgress(0, 0);
            return;
        }

        int             total  = tasks.size();
        AtomicInteger   done   = new AtomicInteger(0);

        // Filter out files already on disk — no work needed
        List<DownloadTask> pending = new ArrayList<>();
        for (DownloadTask task : tasks) {
            // A zero-length file counts as missing and is fetched again. Any non-empty file is
            // trusted as complete and never checked against the server.
            if (task.localFile.exists() && task.localFile.length() > 0) {
                int currentDone = done.incrementAndGet();
                if (callback != null) callback.onProgress(currentDone, total);
            } else {
                pending.add(task);
            }
        }

        // When every file was skipped, the last callback above has already reported done == total.
        if (pending.isEmpty()) return;

        // Threads are capped by the pending count. For example, 3 pending files start 3 threads,
        // not 8.
        int threads = Math.min(CONCURRENCY, pending.size());
        ExecutorService executor = Executors.newFixedThreadPool(threads);

        for (DownloadTask task : pending) {
            executor.execute(() -> {
                try {
                    downloadOne(task);
                } catch (Exception ignored) {
                    // Individual file failure is non-fatal.
                } finally {
                    // Counting in finally makes every started task report exactly once, even on
                    // failure. Callbacks run on worker threads and may arrive out of order.
                    int currentDone = done.incrementAndGet();
                    if (callback != null) callback.onProgress(currentDone, total);
                }
            });
        }

        executor.shutdown();
        try {
            // Wait up to 2 hours for all downloads in this batch.
            if (!executor.awaitTermination(2, TimeUnit.HOURS)) {
                // shutdownNow drops queued tasks that never started, so their callbacks never fire
                // and done stays below total.
                executor.shutdownNow();
            }
        } catch (InterruptedException e) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Network and I/O exceptions propagate to the worker, which ignores them. An exception while
     * writing leaves the ".part" file behind.
     */
    private static void downloadOne(DownloadTask task) throws Exception {
        Request request = new Request.Builder().url(task.url).build();
        try (Response response = CLIENT.newCall(request).execute()) {
            // Non-2xx responses return without an exception and count as finished, with no file
            // written.
            if (!response.isSuccessful()) return;

            ResponseBody body = response.body();
            if (body == null) return;

            // Ensure parent directory exists
            File parent = task.localFile.getParentFile();
            if (parent != null && !parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }

            // Write to a temp file first; rename on success to prevent truncated files
            File tmp = new File(task.localFile.getAbsolutePath() + ".part");
            // FileOutputStream truncates, so a ".part" file left by an earlier attempt is
            // overwritten, not appended to.
            try (java.io.InputStream in  = body.byteStream();
                 FileOutputStream    out = new FileOutputStream(tmp)) {

                byte[] buf = new byte[BUFFER_SIZE];
                int len;
                while ((len = in.read(buf)) != -1) {
                    out.write(buf, 0, len);
                }
            }

            // Replace any existing file with the downloaded one
            if (tmp.exists() && tmp.length() > 0) {
                // renameTo is not guaranteed to replace an existing target, so the old file is
                // removed first.
                if (task.localFile.exists()) task.localFile.delete();
                // The old file is already gone here, so a failed rename leaves nothing at the
                // target path.
                if (!tmp.renameTo(task.localFile)) {
                    // Rename failed — discard the temp file
                    tmp.delete();
                }
            } else {
                tmp.delete();
            }
        }
    }
}
