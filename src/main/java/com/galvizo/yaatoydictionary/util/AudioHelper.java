/*
 * Plays a word's audio through one shared static MediaPlayer. A file already stored under the
 * app's "audio" directory, named after the URL's last path segment, is played first; otherwise the
 * URL is streamed, with relative paths joined onto the base_url string resource. Each play
 * releases the previous player before making a new one, and finishing playback releases it again,
 * so at most one player exists at a time.
 */
package com.galvizo.yaatoydictionary.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.galvizo.yaatoydictionary.R;

import java.io.File;

public final class AudioHelper {

    private static MediaPlayer currentPlayer;

    private AudioHelper() {}

    public static boolean hasAudioUrl(String remoteUrl) {
        return remoteUrl != null && !remoteUrl.trim().isEmpty();
    }

    public static String resolveLocalPath(Context context, String remoteUrl, int fallbackId) {
        if (!hasAudioUrl(remoteUrl)) return null;
        // When there is no slash, lastIndexOf gives -1 and the whole string is used. For example,
        // "sounds/word.mp3" gives "word.mp3", while "sounds/" gives an empty name, which becomes
        // "fur_12.mp3" for fallbackId 12.
        String filename = remoteUrl.substring(remoteUrl.lastIndexOf('/') + 1);
        if (filename.isEmpty()) filename = "fur_" + fallbackId + ".mp3";
        File localFile = new File(new File(context.getFilesDir(), "audio"), filename);
        return localFile.exists() ? localFile.getAbsolutePath() : null;
    }

    public static boolean hasPlayableAudio(Context context, String remoteUrl, int fallbackId) {
        return hasAudioUrl(remoteUrl) && resolveLocalPath(context, remoteUrl, fallbackId) != null;
    }

    public static void play(Context context, String remoteUrl, int fallbackId) {
        if (!hasAudioUrl(remoteUrl)) return;

        String localPath = resolveLocalPath(context, remoteUrl, fallbackId);
        // Stops and frees any earlier sound before the field is overwritten.
        release();

        try {
            if (localPath != null) {
                currentPlayer = MediaPlayer.create(context, Uri.fromFile(new File(localPath)));
                if (currentPlayer != null) {
                    currentPlayer.setOnCompletionListener(mp -> release());
                    currentPlayer.start();
                }
                // Returns even when create gave null, so a local file that fails to load plays
                // nothing and is not streamed instead.
                return;
            }

            String fullUrl = resolveFullUrl(context, remoteUrl);
            currentPlayer = new MediaPlayer();
            currentPlayer.setDataSource(fullUrl);
            currentPlayer.setOnCompletionListener(mp -> release());
            currentPlayer.setOnPreparedListener(MediaPlayer::start);
            // Preparation runs in the background, and playback begins from the prepared listener.
            currentPlayer.prepareAsync();
        } catch (Exception e) {
            // Releases any player left half set up, for example after setDataSource fails.
            release();
        }
    }

    private static String resolveFullUrl(Context context, String remoteUrl) {
        if (remoteUrl.startsWith("http://") || remoteUrl.startsWith("https://")) {
            return remoteUrl;
        }
        // For example, "/media/a.mp3" with base "B" becomes "B/media/a.mp3", with exactly one
        // slash in between.
        String path = remoteUrl.startsWith("/") ? remoteUrl.substring(1) : remoteUrl;
        String baseUrl = context.getString(R.string.base_url);
        if (!baseUrl.endsWith("/")) baseUrl = baseUrl + "/";
        return baseUrl + path;
    }

    public static void release() {
        if (currentPlayer != null) {
            // The field is cleared even if release throws, so the next play starts fresh.
            try { currentPlayer.release(); } catch (Exception ignored) {}
            currentPlayer = null;
        }
    }
}
