/*
 * Returns an app-specific device id, read from private shared preferences when present. Otherwise
 * it builds one from ANDROID_ID, or from a random UUID when that value is empty or excluded,
 * hashes it with the package name, and stores the result. When the UUID path is used, the id stays
 * the same only as long as the preferences are kept.
 */
package com.galvizo.yaatoydictionary.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.UUID;

/**
 * Stable anonymous device identifier, cached in shared preferences.
 * Hashed with the package name so the raw ANDROID_ID is not exposed as-is.
 */
public final class DeviceIdHelper {

    private static final String PREFS = "galvizo_device";
    private static final String KEY_CACHED = "device_id";

    private DeviceIdHelper() {}

    public static String getDeviceId(Context context) {
        Context app = context.getApplicationContext();
        SharedPreferences prefs = app.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String cached = prefs.getString(KEY_CACHED, null);
        // A stored value that is empty or shorter than 8 characters counts as missing and is
        // rebuilt.
        if (!TextUtils.isEmpty(cached) && cached.length() >= 8) {
            return cached;
        }
        String androidId = Settings.Secure.getString(
                app.getContentResolver(), Settings.Secure.ANDROID_ID);
        String raw;
        // Ignore a known non-unique ANDROID_ID value and fall back to a random UUID
        if (!TextUtils.isEmpty(androidId) && !"9774d56d682e549c".equalsIgnoreCase(androidId)) {
            raw = "aid:" + androidId;
        } else {
            raw = "uuid:" + UUID.randomUUID().toString();
        }
        String pkg = app.getPackageName();
        // The "aid:" and "uuid:" tags keep the two sources apart in the hash input, and the
        // package name makes the result differ between apps.
        String hashed = sha256("galvizo|" + pkg + "|" + raw);
        // apply writes asynchronously, and the returned value does not wait for the write to
        // finish.
        prefs.edit().putString(KEY_CACHED, hashed).apply();
        return hashed;
    }

    private static String sha256(String in) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(in.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // Each byte becomes two lowercase hex digits, so the 32-byte digest gives 64
                // characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // If hashing fails, a name-based UUID of the same input is used instead; its 36
            // characters still pass the length check on later reads.
            return UUID.nameUUIDFromBytes(in.getBytes(StandardCharsets.UTF_8)).toString();
        }
    }
}
