/*
 * A static wrapper around Firebase Analytics that turns app actions such as searches, logins,
 * audio plays and syncs into logged events and user properties. Each public method first calls
 * ensureInitialized with the caller's context and returns silently if no instance could be
 * obtained. It then fills a Bundle, replacing null strings with fixed defaults, and passes it to
 * logEvent. The shared static instance is created lazily, so callers need no separate setup call
 * and any method may be the first one used.
 */
package com.galvizo.yaatoydictionary.util;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Helper class for Firebase Analytics event logging
 */
public class AnalyticsHelper {
    private static final String TAG = "AnalyticsHelper";
    /**
     * Shared by every method and obtained once from the application context; stays null until an
     * initialization attempt with a non-null context succeeds.
     */
    private static FirebaseAnalytics firebaseAnalytics;
    private static boolean initialized = false;

    /**
     * Synchronized on the class, so concurrent first calls fetch the instance one at a time. A
     * null context leaves the state untouched, so a later call that has a context can still
     * initialize.
     */
    private static synchronized void ensureInitialized(Context context) {
        if (initialized && firebaseAnalytics != null) {
            return;
        }
        if (context == null) {
            return;
        }
        try {
            // The application context is passed rather than the caller's, so a short-lived
            // Activity given by the caller is not what the library holds on to.
            firebaseAnalytics = FirebaseAnalytics.getInstance(context.getApplicationContext());
            initialized = true;
            Log.d(TAG, "Firebase Analytics initialized");
        } catch (Exception e) {
            Log.e(TAG, "Failed to initialize Firebase Analytics", e);
        }
    }

    /**
     * Log a screen view event
     */
    public static void logScreenView(Context context, String screenName) {
        ensureInitialized(context);
        // This guard appears in every method: after a null context on first use or a failed
        // initialization, the call becomes a no-op instead of throwing.
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SCREEN_NAME, screenName);
        // The same string is used for both screen name and screen class.
        params.putString(FirebaseAnalytics.Param.SCREEN_CLASS, screenName);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, params);
    }

    /**
     * Log a login event
     */
    public static void logLogin(Context context, String method) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        // A null method is reported as "custom" rather than being left out.
        params.putString(FirebaseAnalytics.Param.METHOD, method != null ? method : "custom");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, params);
    }

    /**
     * Log a sign up event
     */
    public static void logSignUp(Context context, String method) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.METHOD, method != null ? method : "custom");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SIGN_UP, params);
    }

    /**
     * Log a search event
     */
    public static void logSearch(Context context, String query, int resultCount) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.SEARCH_TERM, query != null ? query : "");
        // The int count is widened to a long under a custom key, not a FirebaseAnalytics.Param
        // constant.
        params.putLong("item_count", resultCount);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, params);
    }

    /**
     * Log a select content event
     */
    public static void logSelectContent(Context context, String contentType, String itemId) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType != null ? contentType : "content");
        // Null inputs become defaults: contentType becomes "content" and itemId becomes an empty
        // string.
        params.putString(FirebaseAnalytics.Param.ITEM_ID, itemId != null ? itemId : "");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);
    }

    /**
     * Log an audio playback event
     */
    public static void logAudioPlay(Context context, String wordId, String word) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("word_id", wordId != null ? wordId : "");
        params.putString("word_text", word != null ? word : "");
        // Custom event name, not one of the FirebaseAnalytics.Event constants.
        firebaseAnalytics.logEvent("audio_play", params);
    }

    /**
     * Log notification opened event
     */
    public static void logNotificationOpen(Context context, String notificationId) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putString("notification_id", notificationId != null ? notificationId : "");
        firebaseAnalytics.logEvent("notification_open", params);
    }

    /**
     * Log suggestion sent event
     */
    public static void logSuggestionSent(Context context, boolean success) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        params.putBoolean("success", success);
        firebaseAnalytics.logEvent("suggestion_sent", params);
    }

    /**
     * Log profile update event
     */
    public static void logProfileUpdated(Context context) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        // An empty Bundle is passed, so the event carries no parameters.
        firebaseAnalytics.logEvent("profile_updated", new Bundle());
    }

    /**
     * Log password change event
     */
    public static void logPasswordChanged(Context context) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.logEvent("password_changed", new Bundle());
    }

    /**
     * Log logout event
     */
    public static void logLogout(Context context) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.logEvent("logout", new Bundle());
    }

    /**
     * Log account deleted event
     */
    public static void logDeleteAccount(Context context) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.logEvent("account_deleted", new Bundle());
    }

    /**
     * Log sync completion event
     */
    public static void logDataSync(Context context, String syncType, boolean success) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        Bundle params = new Bundle();
        // A null syncType is reported as "initial".
        params.putString("sync_type", syncType != null ? syncType : "initial");
        params.putBoolean("success", success);
        firebaseAnalytics.logEvent("data_sync", params);
    }

    /**
     * Set user property
     */
    public static void logSetUserProperty(Context context, String name, String value) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        // Unlike the event methods, name and value are passed through unchanged, with no null
        // defaults.
        firebaseAnalytics.setUserProperty(name, value);
    }

    /**
     * Set user ID
     */
    public static void logSetUserId(Context context, String userId) {
        ensureInitialized(context);
        if (firebaseAnalytics == null) {
            return;
        }
        firebaseAnalytics.setUserId(userId);
    }
}
