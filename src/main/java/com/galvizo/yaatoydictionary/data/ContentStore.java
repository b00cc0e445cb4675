/*
 * Saves each list as a Gson JSON string under its own key. readList turns a missing key, or JSON
 * that decodes to null, into a new empty list, so getters never return null lists. Read
 * notifications are kept as a separate string set of ids, so a new notification list keeps the old
 * read marks until clearNotifications drops both. Every getter decodes again from preferences, and
 * nothing is cached between calls.
 */
package com.galvizo.yaatoydictionary.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The info pages, developers and notifications of the last sync, and the sync stamp, kept in
 * preferences as JSON so they survive restarts.
 */
public class ContentStore {
    private static final String PREFS = "galvizo_content";
    private static final String KEY_PAGES = "pages";
    private static final String KEY_DEVELOPERS = "developers";
    private static final String KEY_NOTIFICATIONS = "notifications";
    private static final String KEY_READ_IDS = "read_notification_ids";
    private static final String KEY_LAST_SYNC = "last_sync_at";

    public static class AppPageItem {
        public String key;
        public String titleAr;
        public String titleEn;
        public String contentAr;
        public String contentEn;
    }

    public static class DeveloperItem {
        public int id;
        public String nameAr;
        public String nameEn;
        public String roleAr;
        public String roleEn;
        public String bioAr;
        public String bioEn;
        public String education;
        public String projects;
        public String email;
        public int sortOrder;
    }

    public static class NotificationItem {
        public int id;
        public String titleAr;
        public String titleEn;
        public String bodyAr;
        public String bodyEn;
        public String createdAt;
    }

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public ContentStore(Context context) {
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void savePages(List<AppPageItem> pages) {
        prefs.edit().putString(KEY_PAGES, gson.toJson(pages)).apply();
    }

    /** The synced page with this key, or null. */
    public AppPageItem getPage(String key) {
        // All pages are decoded on each call, and the first match wins. key must not be null, and
        // pages with a null key never match.
        List<AppPageItem> pages = readList(KEY_PAGES, new TypeToken<List<AppPageItem>>() {}.getType());
        for (AppPageItem page : pages) {
            if (key.equals(page.key)) return page;
        }
        return null;
    }

    public void saveDevelopers(List<DeveloperItem> developers) {
        prefs.edit().putString(KEY_DEVELOPERS, gson.toJson(developers)).apply();
    }

    /** The synced developers in their sortOrder. */
    public List<DeveloperItem> getDevelopers() {
        List<DeveloperItem> developers = readList(KEY_DEVELOPERS,
                new TypeToken<List<DeveloperItem>>() {}.getType());
        // Sorted ascending on each read. List.sort is stable, so developers with equal sortOrder
        // keep their stored order.
        developers.sort((a, b) -> Integer.compare(a.sortOrder, b.sortOrder));
        return developers;
    }

    /**
     * A linear scan over the sorted list returns the first developer with this id, or null.
     */
    public DeveloperItem getDeveloperById(int id) {
        for (DeveloperItem developer : getDevelopers()) {
            if (developer.id == id) return developer;
        }
        return null;
    }

    public void saveNotifications(List<NotificationItem> notifications) {
        prefs.edit().putString(KEY_NOTIFICATIONS, gson.toJson(notifications)).apply();
    }

    public List<NotificationItem> getNotifications() {
        return readList(KEY_NOTIFICATIONS, new TypeToken<List<NotificationItem>>() {}.getType());
    }

    /** Drops the stored notifications and which of them were read. */
    public void clearNotifications() {
        prefs.edit().remove(KEY_NOTIFICATIONS).remove(KEY_READ_IDS).apply();
    }

    public Set<Integer> getReadNotificationIds() {
        Set<Integer> ids = new HashSet<>();
        // Ids are stored as strings and parsed back to ints for comparison with
        // NotificationItem.id.
        for (String id : prefs.getStringSet(KEY_READ_IDS, new HashSet<>())) {
            ids.add(Integer.parseInt(id));
        }
        return ids;
    }

    public void markNotificationRead(int id) {
        // The stored set is copied before adding, because preferences does not allow changing the
        // set that getStringSet returns.
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_READ_IDS, new HashSet<>()));
        ids.add(String.valueOf(id));
        prefs.edit().putStringSet(KEY_READ_IDS, ids).apply();
    }

    public void markAllNotificationsRead(List<NotificationItem> items) {
        Set<String> ids = new HashSet<>(prefs.getStringSet(KEY_READ_IDS, new HashSet<>()));
        // Adding an id that is already there changes nothing, and ids are written in one edit.
        for (NotificationItem item : items) ids.add(String.valueOf(item.id));
        prefs.edit().putStringSet(KEY_READ_IDS, ids).apply();
    }

    public int getUnreadNotificationCount() {
        Set<Integer> read = getReadNotificationIds();
        int unread = 0;
        for (NotificationItem item : getNotifications()) {
            // Example: notifications 1, 2 and 3 with read ids {2, 5} give 2 unread. The id 5
            // matches nothing and is ignored.
            if (!read.contains(item.id)) unread++;
        }
        return unread;
    }

    public String getLastSyncAt() {
        return prefs.getString(KEY_LAST_SYNC, null);
    }

    public void setLastSyncAt(String stamp) {
        prefs.edit().putString(KEY_LAST_SYNC, stamp).apply();
    }

    /**
     * Returns the decoded list itself, so callers may sort or change it without affecting what is
     * stored.
     */
    private <T> List<T> readList(String key, Type type) {
        String json = prefs.getString(key, null);
        List<T> list = json == null ? null : gson.fromJson(json, type);
        return list != null ? list : new ArrayList<>();
    }
}
