/*
 * Keeps each user field under its own key in a private preferences file. Every setter writes with
 * apply, which updates the in-memory values at once and writes to disk later. Getters read
 * straight from preferences and return null for missing strings and 0 for a missing user id. Login
 * state depends only on the token.
 */
package com.galvizo.yaatoydictionary.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, kept in preferences. The admin contact that server replies carry is kept
 * beside it and survives clear(), so it can still be shown after a rejected session.
 */
public class SessionManager {
    private static final String PREFS = "galvizo_session";
    private static final String KEY_USER_ID = "user_id";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_FULL_NAME = "full_name";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_PHONE = "phone";
    private static final String KEY_ADDRESS = "address";
    private static final String KEY_ADS_DISABLED = "ads_disabled";
    private static final String KEY_ADMIN_EMAIL = "admin_email";
    private static final String KEY_ADMIN_WHATSAPP = "admin_whatsapp";

    private final SharedPreferences prefs;

    public SessionManager(Context context) {
        // The application context is used, so the manager holds no activity. Instances made on
        // different screens share the same preferences.
        this.prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public boolean isLoggedIn() {
        // A missing token and an empty token both count as logged out.
        String token = getToken();
        return token != null && !token.isEmpty();
    }

    public void saveSession(int userId, String token, String fullName, String email, String phone,
                            String address, boolean adsDisabled) {
        // All fields go in one edit, so they are applied together. A null string value removes its
        // key, so the matching getter returns null.
        prefs.edit()
                .putInt(KEY_USER_ID, userId)
                .putString(KEY_TOKEN, token)
                .putString(KEY_FULL_NAME, fullName)
                .putString(KEY_EMAIL, email)
                .putString(KEY_PHONE, phone)
                .putString(KEY_ADDRESS, address)
                .putBoolean(KEY_ADS_DISABLED, adsDisabled)
                .apply();
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, null);
    }

    public int getUserId() {
        // 0 means no user is stored.
        return prefs.getInt(KEY_USER_ID, 0);
    }

    public String getFullName() {
        return prefs.getString(KEY_FULL_NAME, null);
    }

    public String getEmail() {
        return prefs.getString(KEY_EMAIL, null);
    }

    public String getPhone() {
        return prefs.getString(KEY_PHONE, null);
    }

    public String getAddress() {
        return prefs.getString(KEY_ADDRESS, null);
    }

    public void updateAddress(String address) {
        prefs.edit().putString(KEY_ADDRESS, address).apply();
    }

    public void setAdsDisabled(boolean disabled) {
        prefs.edit().putBoolean(KEY_ADS_DISABLED, disabled).apply();
    }

    public void setAdminContact(String email, String whatsapp) {
        // Both admin values are written together. A null value removes that key.
        prefs.edit().putString(KEY_ADMIN_EMAIL, email).putString(KEY_ADMIN_WHATSAPP, whatsapp).apply();
    }

    public String getAdminEmail() {
        return prefs.getString(KEY_ADMIN_EMAIL, null);
    }

    public String getAdminWhatsapp() {
        return prefs.getString(KEY_ADMIN_WHATSAPP, null);
    }

    /** Ends the session; the admin contact stays. */
    public void clear() {
        // Removing the token makes isLoggedIn false immediately for readers in this process, even
        // before the disk write ends.
        prefs.edit()
                .remove(KEY_USER_ID)
                .remove(KEY_TOKEN)
                .remove(KEY_FULL_NAME)
                .remove(KEY_EMAIL)
                .remove(KEY_PHONE)
                .remove(KEY_ADDRESS)
                .remove(KEY_ADS_DISABLED)
                .apply();
    }
}
