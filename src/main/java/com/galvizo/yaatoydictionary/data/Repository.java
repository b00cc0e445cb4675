/*
 * Acts as the single data layer between the screens, a remote REST API, a Room word database,
 * ContentStore and SessionManager. Account methods build form maps, run Retrofit calls
 * synchronously on the calling thread, and turn the Gson-decoded map replies into AuthResult or
 * SessionCheckResult through shared parsers that also read JSON error bodies. Dictionary sync
 * either pages through every word and replaces the tables (initialDownload) or applies changes
 * since the stored server time (incrementalSync). Both fill pendingAudioUrls while parsing, which
 * the audio download methods then read, so a download should follow a sync on the same instance.
 * Search and listing methods map stored rows to WordAdapter items.
 */
package com.galvizo.yaatoydictionary.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import androidx.room.Room;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionCheckResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;
import com.galvizo.yaatoydictionary.network.ApiClient;
import com.galvizo.yaatoydictionary.network.ApiService;
import com.galvizo.yaatoydictionary.ui.WordAdapter;
import com.galvizo.yaatoydictionary.util.ArabicSearchHelper;
import com.galvizo.yaatoydictionary.util.AudioDownloader;
import com.galvizo.yaatoydictionary.util.DeviceIdHelper;

import java.io.File;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import retrofit2.Response;

/**
 * Holds per-instance state in pendingAudioUrls, so sync and audio download must run on the same
 * instance and not concurrently, because the set is unsynchronized.
 */
public class Repository {

    private final Context context;
    private final AppDatabase db;
    private final ApiService api;
    private final String baseUrl;
    private final ContentStore contentStore;
    private final SessionManager sessionManager;
    /**
     * Trimmed, de-duplicated audio URLs in insertion order, collected by parseWordMap during the
     * latest sync; each sync clears it first.
     */
    private final Set<String> pendingAudioUrls = new LinkedHashSet<>();

    /**
     * onProgress receives a 0 to 100 percentage during initialDownload; onAudioProgress receives
     * done/total counts from AudioDownloader, or (0, 0) when there is nothing to download.
     */
    public interface ProgressListener {
        void onProgress(int progress);
        void onAudioProgress(int done, int total);
    }

    /**
     * Keeps the application context so the repository can outlive an Activity.
     */
    public Repository(Context context, String baseUrl) {
        this.context = context.getApplicationContext();
        // A trailing slash is forced so buildFullUrl can append a relative path directly; a base
        // "x/api" becomes "x/api/" and "/static/a.mp3" resolves to "x/api/static/a.mp3".
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl : baseUrl + "/";

        // With destructive fallback, a schema change without a migration wipes the tables, so
        // hasLocalData turns false and the dictionary must be downloaded again.
        this.db = Room.databaseBuilder(this.context, AppDatabase.class, "galvizo.db")
                .fallbackToDestructiveMigration()
                .build();

        this.api = ApiClient.getClient(this.baseUrl).create(ApiService.class);
        this.contentStore = new ContentStore(this.context);
        this.sessionManager = new SessionManager(this.context);
    }

    public ContentStore getContentStore() {
        return contentStore;
    }

    public SessionManager getSessionManager() {
        return sessionManager;
    }

    /**
     * Null email or phone is sent as an empty string; device id and app metadata are added so the
     * server can tie the account to this install.
     */
    public AuthResult register(String fullName, String address, String email, String phone, String password) {
        try {
            Map<String, String> body = new HashMap<>();
            body.put("full_name", fullName);
            body.put("address", address);
            body.put("email", email != null ? email : "");
            body.put("phone", phone != null ? phone : "");
            body.put("password", password);
            body.put("device_id", DeviceIdHelper.getDeviceId(context));
            putAppMeta(body);

            Response<Map<String, Object>> resp = api.register(body).execute();
            return parseAuthResponse(resp);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new AuthResult(false, "تعذّر الوصول للعنوان: " + baseUrl);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return new AuthResult(false, "انتهت مهلة الاتصال بالخادم");
        } catch (IOException e) {
            e.printStackTrace();
            // Some IOExceptions carry no message, so the class name is shown instead.
            String detail = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            return new AuthResult(false, "تعذّر الاتصال بالخادم\n" + detail);
        } catch (Exception e) {
            e.printStackTrace();
            String detail = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            return new AuthResult(false, "خطأ أثناء التسجيل: " + detail);
        }
    }

    /**
     * Login accepts a single identifier field and shares register's error mapping, so both screens
     * show the same network messages.
     */
    public AuthResult login(String login, String password) {
        try {
            Map<String, String> body = new HashMap<>();
            body.put("login", login);
            body.put("password", password);
            body.put("device_id", DeviceIdHelper.getDeviceId(context));
            putAppMeta(body);

            Response<Map<String, Object>> resp = api.login(body).execute();
            return parseAuthResponse(resp);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            return new AuthResult(false, "تعذّر الوصول للعنوان: " + baseUrl);
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            return new AuthResult(false, "انتهت مهلة الاتصال بالخادم");
        } catch (IOException e) {
            e.printStackTrace();
            String detail = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            return new AuthResult(false, "تعذّر الاتصال بالخادم\n" + detail);
        } catch (Exception e) {
            e.printStackTrace();
            String detail = e.getMessage() != null ? e.getMessage() : e.getClass().getSimpleName();
            return new AuthResult(false, "خطأ أثناء تسجيل الدخول: " + detail);
        }
    }

    /**
     * The server call is best-effort: whether the token is missing, the call fails or it succeeds,
     * the finally block still clears notifications and the local session.
     */
    public void logoutRemote() {
        try {
            String token = sessionManager.getToken();
            if (token != null && !token.isEmpty()) {
                api.logout(token).execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            contentStore.clearNotifications();
            sessionManager.clear();
        }
    }

    /** تحديث العنوان فقط. */
    public AuthResult updateAddress(String address) {
        try {
            String token = sessionManager.getToken();
            if (token == null || token.isEmpty()) {
                return new AuthResult(false, "يرجى تسجيل الدخول");
            }
            Map<String, String> body = new HashMap<>();
            body.put("address", address != null ? address : "");
            Response<Map<String, Object>> resp = api.updateProfile(token, body).execute();
            AuthResult result = parseAuthResponse(resp);
            if (result.success) {
                sessionManager.updateAddress(result.address != null ? result.address : address);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new AuthResult(false, "تعذّر تحديث العنوان");
        }
    }

    /**
     * Uses the simple parser because no user object is expected; the session and token are left
     * untouched.
     */
    public AuthResult changePassword(String currentPassword, String newPassword) {
        try {
            String token = sessionManager.getToken();
            if (token == null || token.isEmpty()) {
                return new AuthResult(false, "يرجى تسجيل الدخول");
            }
            Map<String, String> body = new HashMap<>();
            body.put("current_password", currentPassword != null ? currentPassword : "");
            body.put("new_password", newPassword != null ? newPassword : "");
            Response<Map<String, Object>> resp = api.changePassword(token, body).execute();
            return parseSimpleAuthResponse(resp);
        } catch (Exception e) {
            e.printStackTrace();
            return new AuthResult(false, "تعذّر تغيير كلمة المرور");
        }
    }

    /**
     * Local session and notifications are cleared only after the server confirms deletion; a wrong
     * password leaves the user logged in.
     */
    public AuthResult deleteAccount(String password) {
        try {
            String token = sessionManager.getToken();
            if (token == null || token.isEmpty()) {
                return new AuthResult(false, "يرجى تسجيل الدخول");
            }
            Map<String, String> body = new HashMap<>();
            body.put("password", password != null ? password : "");
            Response<Map<String, Object>> resp = api.deleteAccount(token, body).execute();
            AuthResult result = parseSimpleAuthResponse(resp);
            if (result.success) {
                contentStore.clearNotifications();
                sessionManager.clear();
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
            return new AuthResult(false, "تعذّر حذف الحساب");
        }
    }

    /**
     * Retrofit gives a null body for non-2xx replies, so the error body is parsed as JSON instead;
     * if that fails too, the result carries the HTTP code. For example a 401 with {"error":"x"}
     * yields failure with message "x".
     */
    private AuthResult parseSimpleAuthResponse(Response<Map<String, Object>> resp) {
        Map<String, Object> body = resp.body();
        if (body == null && resp.errorBody() != null) {
            try {
                // An error body can be read only once, so it is read here into a string before
                // parsing.
                String raw = resp.errorBody().string();
                if (raw != null && !raw.isEmpty()) {
                    body = new Gson().fromJson(raw, Map.class);
                }
            } catch (Exception ignored) {
            }
        }
        if (body == null) {
            return new AuthResult(false, "استجابة غير صالحة من الخادم (رمز " + resp.code() + ")");
        }
        String message = asString(body.get("error"));
        if (message == null || message.isEmpty()) {
            message = asString(body.get("message"));
        }
        // Success needs both a 2xx status and a JSON boolean true; a string "true" counts as
        // failure.
        if (resp.isSuccessful() && Boolean.TRUE.equals(body.get("success"))) {
            return new AuthResult(true, message != null && !message.isEmpty() ? message : "تمت العملية بنجاح");
        }
        return new AuthResult(false, message != null && !message.isEmpty()
                ? message : "فشلت العملية (رمز " + resp.code() + ")");
    }

    /**
     * يتحقق من صلاحية الجلسة لدى الخادم.
     */
    public SessionCheckResult validateSession() {
        if (!sessionManager.isLoggedIn()) {
            return new SessionCheckResult(1, "يرجى تسجيل الدخول");
        }
        try {
            String token = sessionManager.getToken();
            String vn = getAppVersionName();
            int vc = getAppVersionCode();
            String os = getAppOsInfo();

            Response<Map<String, Object>> resp = api.authMe(
                    token,
                    DeviceIdHelper.getDeviceId(context),
                    vn,
                    vc > 0 ? String.valueOf(vc) : "",
                    os
            ).execute();
            Map<String, Object> body = resp.body();
            if (body == null && resp.errorBody() != null) {
                try {
                    String raw = resp.errorBody().string();
                    if (raw != null && !raw.isEmpty()) {
                        body = new Gson().fromJson(raw, Map.class);
                    }
                } catch (Exception ignored) {
                }
            }
            // Admin contact is stored before the success check, so even a rejected session can
            // update it.
            consumeAdminContactFrom(body);
            if (resp.isSuccessful() && body != null && Boolean.TRUE.equals(body.get("success"))) {
                Object userObj = body.get("user");
                if (userObj instanceof Map) {
                    // ads_disabled counts as true for a JSON boolean true, the text "1", or "true"
                    // in any case.
                    Object adsDis = ((Map<?, ?>) userObj).get("ads_disabled");
                    boolean disabled = Boolean.TRUE.equals(adsDis)
                            || "1".equals(String.valueOf(adsDis))
                            || "true".equalsIgnoreCase(String.valueOf(adsDis));
                    sessionManager.setAdsDisabled(disabled);
                }
                return new SessionCheckResult(0, null);
            }
            String message = null;
            String code = null;
            if (body != null) {
                message = asString(body.get("error"));
                code = asString(body.get("code"));
            }
            if (message == null || message.isEmpty()) {
                // Without a server message, code "account_inactive" or HTTP 403 selects the
                // account-stopped message; any other failure selects the expired-session message.
                if ("account_inactive".equals(code) || resp.code() == 403) {
                    message = "حسابك متوقف. تواصل مع الإدارة";
                } else {
                    message = "انتهت صلاحية الجلسة. يرجى تسجيل الدخول مجدداً";
                }
            }
            // Every reply that is not a 2xx with success true, including server errors, logs the
            // user out locally; only thrown exceptions reach code 2.
            sessionManager.clear();
            contentStore.clearNotifications();
            return new SessionCheckResult(1, message);
        } catch (IOException e) {
            e.printStackTrace();
            return new SessionCheckResult(2, null);
        } catch (Exception e) {
            e.printStackTrace();
            return new SessionCheckResult(2, null);
        }
    }

    /**
     * A nested admin_contact object takes priority over top-level admin_email/admin_whatsapp keys.
     * Values are saved only when at least one is non-empty, and the other may be passed as null.
     */
    private void consumeAdminContactFrom(Map<String, Object> body) {
        if (body == null) return;
        String email = null;
        String wa = null;
        Object ac = body.get("admin_contact");
        if (ac instanceof Map) {
            Map<?, ?> m = (Map<?, ?>) ac;
            email = asString(m.get("admin_email"));
            wa = asString(m.get("admin_whatsapp"));
        } else {
            email = asString(body.get("admin_email"));
            wa = asString(body.get("admin_whatsapp"));
        }
        if ((email != null && !email.isEmpty()) || (wa != null && !wa.isEmpty())) {
            sessionManager.setAdminContact(email, wa);
        }
    }

    /**
     * Shared by register, login and updateAddress. It prefers "error" over "message", requires a
     * user map on success, and fills AuthResult from the user fields; on success a null message is
     * replaced but an empty one is kept.
     */
    private AuthResult parseAuthResponse(Response<Map<String, Object>> resp) {
        Map<String, Object> body = resp.body();
        if (body == null && resp.errorBody() != null) {
            try {
                String raw = resp.errorBody().string();
                if (raw != null && !raw.isEmpty()) {
                    body = new Gson().fromJson(raw, Map.class);
                }
            } catch (Exception ignored) {
            }
        }
        if (body == null) {
            return new AuthResult(false, "استجابة غير صالحة من الخادم (رمز " + resp.code() + ")");
        }
        consumeAdminContactFrom(body);
        String message = asString(body.get("error"));
        if (message == null || message.isEmpty()) {
            message = asString(body.get("message"));
        }
        if (resp.isSuccessful() && Boolean.TRUE.equals(body.get("success"))) {
            Object userObj = body.get("user");
            if (!(userObj instanceof Map)) {
                return new AuthResult(false, "بيانات المستخدم ناقصة");
            }
            Map<?, ?> user = (Map<?, ?>) userObj;
            Object adsDis = user.get("ads_disabled");
            boolean disabled = Boolean.TRUE.equals(adsDis)
                    || "1".equals(String.valueOf(adsDis))
                    || "true".equalsIgnoreCase(String.valueOf(adsDis));
            return new AuthResult(
                    true,
                    message != null ? message : "تمت العملية بنجاح",
                    toInt(user.get("id")),
                    asString(user.get("auth_token")),
                    asString(user.get("full_name")),
                    asString(user.get("email")),
                    asString(user.get("phone")),
                    asString(user.get("address")),
                    disabled
            );
        }
        return new AuthResult(false, message != null && !message.isEmpty() ? message
                : "فشلت العملية (رمز " + resp.code() + ")");
    }

    /**
     * Loads every word only to test emptiness; any database error is reported as no local data.
     */
    public boolean hasLocalData() {
        try {
            return !db.wordDao().getAll().isEmpty();
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Downloads every word page, then replaces the whole local dictionary in one transaction. If
     * any page fails, nothing is changed and the method returns false.
     */
    public boolean initialDownload(ProgressListener progressListener) {
        try {
            // Clearing first means pendingAudioUrls holds only the URLs seen in this download.
            pendingAudioUrls.clear();
            int page = 1;
            int per = 200;
            List<WordEntity> wordsAll = new ArrayList<>();
            List<EnglishSynonymEntity> englishSynonymsAll = new ArrayList<>();
            List<ArabicSynonymEntity> arabicSynonymsAll = new ArrayList<>();
            List<FurSynonymEntity> furSynonymsAll = new ArrayList<>();
            String serverTime = null;
            int totalWords = 0;
            int processedWords = 0;

            // The first page is fetched before the loop to read pagination.total for percentages;
            // the loop reuses it for page 1 instead of requesting it twice.
            Response<Map<String, Object>> firstResp = api.getWords(page, per, null, null).execute();
            if (!firstResp.isSuccessful() || firstResp.body() == null) return false;

            Map<String, Object> firstBody = firstResp.body();
            serverTime = asString(firstBody.get("server_time"));
            Map<String, Object> pagination = (Map<String, Object>) firstBody.get("pagination");
            // Without pagination data totalWords stays 0, so only 0 and 100 are reported.
            if (pagination != null) totalWords = toInt(pagination.get("total"));

            if (progressListener != null) progressListener.onProgress(0);

            while (true) {
                Response<Map<String, Object>> resp = (page == 1)
                        ? firstResp
                        : api.getWords(page, per, null, null).execute();
                if (!resp.isSuccessful() || resp.body() == null) return false;
                Map<String, Object> body = resp.body();
                // The server time from the first page that has one is kept as the next sync point.
                if (serverTime == null) serverTime = asString(body.get("server_time"));
                List<LinkedTreeMap<String, Object>> list = (List<LinkedTreeMap<String, Object>>) body.get("words");
                // An empty or missing word list ends paging even if has_next was true.
                if (list == null || list.isEmpty()) break;

                for (LinkedTreeMap<String, Object> w : list) {
                    ParsedWord parsed = parseWordMap(w);
                    wordsAll.add(parsed.word);
                    englishSynonymsAll.addAll(parsed.englishSynonyms);
                    arabicSynonymsAll.addAll(parsed.arabicSynonyms);
                    furSynonymsAll.addAll(parsed.furSynonyms);
                    processedWords++;

                    if (progressListener != null && totalWords > 0) {
                        // For example 450 processed of 1200 gives 37; the cap keeps the value at
                        // 100 if the server returns more words than its total.
                        int progressInTotal = (int) ((processedWords * 100.0) / totalWords);
                        progressListener.onProgress(Math.min(progressInTotal, 100));
                    }
                }

                Map pag = (Map) body.get("pagination");
                // has_next must be a JSON boolean true; a missing pagination block ends paging.
                boolean hasNext = pag != null && Boolean.TRUE.equals(pag.get("has_next"));
                if (!hasNext) break;
                page++;
            }

            // All writes happen only after every page has arrived, and inside one transaction, so
            // a failure leaves the old dictionary intact. Synonym tables are cleared before words,
            // and empty synonym lists are skipped.
            db.runInTransaction(() -> {
                db.wordDao().clearFurSynonyms();
                db.wordDao().clearArabicSynonyms();
                db.wordDao().clearEnglishSynonyms();
                db.wordDao().clearWords();
                db.wordDao().insertWords(wordsAll);
                if (!englishSynonymsAll.isEmpty()) db.wordDao().insertEnglishSynonyms(englishSynonymsAll);
                if (!arabicSynonymsAll.isEmpty()) db.wordDao().insertArabicSynonyms(arabicSynonymsAll);
                if (!furSynonymsAll.isEmpty()) db.wordDao().insertFurSynonyms(furSynonymsAll);
            });

            // Saved only after the transaction commits, so incrementalSync asks for changes after
            // a state that is really stored.
            if (serverTime != null && !serverTime.isEmpty()) {
                contentStore.setLastSyncAt(serverTime);
            }

            if (progressListener != null) progressListener.onProgress(100);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Fetches changes since the stored server time, then applies deletions and replacements in one
     * transaction; any failed page or exception returns false and leaves the database and sync
     * time unchanged.
     */
    public boolean incrementalSync() {
        try {
            pendingAudioUrls.clear();
            String lastSync = contentStore.getLastSyncAt();
            int page = 1;
            int per = 200;
            String serverTime = null;
            List<Integer> deletedIds = new ArrayList<>();
            List<ParsedWord> changedWords = new ArrayList<>();

            while (true) {
                Response<Map<String, Object>> resp = api.getSyncChanges(page, per, lastSync).execute();
                if (!resp.isSuccessful() || resp.body() == null) return false;

                Map<String, Object> body = resp.body();
                if (serverTime == null) serverTime = asString(body.get("server_time"));
                // deleted_ids is read only from page 1; ids that parse to 0 or less are dropped.
                if (page == 1) {
                    Object deletedObj = body.get("deleted_ids");
                    if (deletedObj instanceof List) {
                        for (Object idObj : (List<?>) deletedObj) {
                            int id = toInt(idObj);
                            if (id > 0) deletedIds.add(id);
                        }
                    }
                }
                List<LinkedTreeMap<String, Object>> list = (List<LinkedTreeMap<String, Object>>) body.get("words");
                // Unlike initialDownload, an empty page does not end paging here; only has_next
                // decides.
                if (list != null) {
                    for (LinkedTreeMap<String, Object> w : list) {
                        changedWords.add(parseWordMap(w));
                    }
                }
                Map pag = (Map) body.get("pagination");
                boolean hasNext = pag != null && Boolean.TRUE.equals(pag.get("has_next"));
                if (!hasNext) break;
                page++;
            }

            db.runInTransaction(() -> {
                // Deletions run before upserts, and each word's synonyms are removed before the
                // word itself.
                for (Integer id : deletedIds) {
                    db.wordDao().deleteFurSynonymsByWordId(id);
                    db.wordDao().deleteArabicSynonymsByWordId(id);
                    db.wordDao().deleteEnglishSynonymsByWordId(id);
                    db.wordDao().deleteWordById(id);
                }
                for (ParsedWord parsed : changedWords) {
                    // A changed word's synonyms are all removed and reinserted from the reply, so
                    // synonyms dropped on the server disappear locally.
                    db.wordDao().deleteFurSynonymsByWordId(parsed.word.id);
                    db.wordDao().deleteArabicSynonymsByWordId(parsed.word.id);
                    db.wordDao().deleteEnglishSynonymsByWordId(parsed.word.id);
                    List<WordEntity> one = new ArrayList<>();
                    one.add(parsed.word);
                    // The word row is written through the same insertWords used for full
                    // downloads, one row at a time.
                    db.wordDao().insertWords(one);
                    if (!parsed.englishSynonyms.isEmpty()) {
                        db.wordDao().insertEnglishSynonyms(parsed.englishSynonyms);
                    }
                    if (!parsed.arabicSynonyms.isEmpty()) {
                        db.wordDao().insertArabicSynonyms(parsed.arabicSynonyms);
                    }
                    if (!parsed.furSynonyms.isEmpty()) {
                        db.wordDao().insertFurSynonyms(parsed.furSynonyms);
                    }
                }
            });

            // If the server sends no time, the old sync point stays and the same changes are
            // fetched again next time.
            if (serverTime != null && !serverTime.isEmpty()) {
                contentStore.setLastSyncAt(serverTime);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Each step catches its own errors, so a failed pages request does not stop developers or
     * notifications from syncing.
     */
    public void syncAppContent() {
        syncPages();
        syncDevelopers();
        syncNotifications();
    }

    /**
     * A failed request or missing "pages" key leaves stored pages untouched, while an empty list
     * replaces them with nothing.
     */
    public void syncPages() {
        try {
            Response<Map<String, Object>> resp = api.getContentPages().execute();
            if (!resp.isSuccessful() || resp.body() == null) return;
            List<LinkedTreeMap<String, Object>> list =
                    (List<LinkedTreeMap<String, Object>>) resp.body().get("pages");
            if (list == null) return;
            List<ContentStore.AppPageItem> pages = new ArrayList<>();
            for (LinkedTreeMap<String, Object> m : list) {
                ContentStore.AppPageItem item = new ContentStore.AppPageItem();
                item.key = asString(m.get("key"));
                item.titleAr = asString(m.get("title_ar"));
                item.titleEn = asString(m.get("title_en"));
                item.contentAr = asString(m.get("content_ar"));
                item.contentEn = asString(m.get("content_en"));
                pages.add(item);
            }
            contentStore.savePages(pages);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rules as syncPages: a missing list keeps stored developers, an empty one clears them.
     */
    public void syncDevelopers() {
        try {
            Response<Map<String, Object>> resp = api.getDevelopers().execute();
            if (!resp.isSuccessful() || resp.body() == null) return;
            List<LinkedTreeMap<String, Object>> list =
                    (List<LinkedTreeMap<String, Object>>) resp.body().get("developers");
            if (list == null) return;
            List<ContentStore.DeveloperItem> developers = new ArrayList<>();
            for (LinkedTreeMap<String, Object> m : list) {
                ContentStore.DeveloperItem item = new ContentStore.DeveloperItem();
                item.id = toInt(m.get("id"));
                item.nameAr = asString(m.get("name_ar"));
                item.nameEn = asString(m.get("name_en"));
                item.roleAr = asString(m.get("role_ar"));
                item.roleEn = asString(m.get("role_en"));
                item.bioAr = asString(m.get("bio_ar"));
                item.bioEn = asString(m.get("bio_en"));
                item.education = asString(m.get("education"));
                item.projects = asString(m.get("projects"));
                item.email = asString(m.get("email"));
                item.sortOrder = toInt(m.get("sort_order"));
                developers.add(item);
            }
            contentStore.saveDevelopers(developers);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When logged out, user id and token are sent as null, so only notifications returned without
     * a user are stored.
     */
    public void syncNotifications() {
        try {
            Integer userId = sessionManager.isLoggedIn() ? sessionManager.getUserId() : null;
            String token = sessionManager.isLoggedIn() ? sessionManager.getToken() : null;
            Response<Map<String, Object>> resp = api.getNotifications(null, userId, token).execute();
            if (!resp.isSuccessful() || resp.body() == null) return;
            List<LinkedTreeMap<String, Object>> list =
                    (List<LinkedTreeMap<String, Object>>) resp.body().get("notifications");
            if (list == null) return;
            List<ContentStore.NotificationItem> notifications = new ArrayList<>();
            for (LinkedTreeMap<String, Object> m : list) {
                ContentStore.NotificationItem item = new ContentStore.NotificationItem();
                item.id = toInt(m.get("id"));
                item.titleAr = asString(m.get("title_ar"));
                item.titleEn = asString(m.get("title_en"));
                item.bodyAr = asString(m.get("body_ar"));
                item.bodyEn = asString(m.get("body_en"));
                item.createdAt = asString(m.get("created_at"));
                notifications.add(item);
            }
            contentStore.saveNotifications(notifications);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the name is defaulted to an empty string; email and message are sent as given. Any
     * exception counts as failure.
     */
    public boolean submitSuggestion(String name, String email, String message) {
        try {
            Map<String, String> body = new HashMap<>();
            body.put("name", name == null ? "" : name);
            body.put("email", email);
            body.put("message", message);
            Response<Map<String, Object>> resp = api.postSuggestion(body).execute();
            return resp.isSuccessful() && resp.body() != null
                    && Boolean.TRUE.equals(resp.body().get("success"));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Copies the set so the download works on a snapshot; when no sync has run on this instance,
     * it falls back to every audio URL in the database.
     */
    public void downloadPendingAudio(ProgressListener listener) {
        Set<String> urls = new LinkedHashSet<>(pendingAudioUrls);
        if (urls.isEmpty()) {
            urls.addAll(collectAudioUrlsFromDb());
        }
        downloadAudioUrls(urls, listener);
    }

    /**
     * Always merges the database URLs with those from the last sync, so it covers audio for words
     * stored in earlier sessions.
     */
    public void downloadMissingAudio(ProgressListener listener) {
        Set<String> urls = new LinkedHashSet<>(pendingAudioUrls);
        urls.addAll(collectAudioUrlsFromDb());
        downloadAudioUrls(urls, listener);
    }

    /**
     * Gathers word and Fur-synonym audio URLs, trimmed and de-duplicated in table order.
     */
    private Set<String> collectAudioUrlsFromDb() {
        Set<String> urls = new LinkedHashSet<>();
        for (String url : db.wordDao().getAllWordAudioUrls()) {
            trackAudioUrl(urls, url);
        }
        for (String url : db.wordDao().getAllFurSynonymAudioUrls()) {
            trackAudioUrl(urls, url);
        }
        return urls;
    }

    /**
     * Files go to filesDir/audio named by the URL's last path segment, so two URLs ending in the
     * same file name write the same file. URLs ending in "/" give no name and are skipped, so the
     * total reported can be smaller than the URL count.
     */
    private void downloadAudioUrls(Set<String> urls, ProgressListener listener) {
        if (urls.isEmpty()) {
            if (listener != null) listener.onAudioProgress(0, 0);
            return;
        }

        File audioDir = new File(context.getFilesDir(), "audio");
        if (!audioDir.exists()) audioDir.mkdirs();

        List<AudioDownloader.DownloadTask> tasks = new ArrayList<>();
        for (String url : urls) {
            String filename = extractFilename(url);
            if (filename != null && !filename.isEmpty()) {
                tasks.add(new AudioDownloader.DownloadTask(
                        buildFullUrl(url),
                        new File(audioDir, filename)
                ));
            }
        }

        AudioDownloader.downloadFiles(tasks, (done, total) -> {
            if (listener != null) {
                listener.onAudioProgress(done, total);
            }
        });
    }

    /**
     * One decoded word with its synonym rows; each synonym already carries the word's id so the
     * rows can be inserted directly.
     */
    private static class ParsedWord {
        WordEntity word;
        final List<EnglishSynonymEntity> englishSynonyms = new ArrayList<>();
        final List<ArabicSynonymEntity> arabicSynonyms = new ArrayList<>();
        final List<FurSynonymEntity> furSynonyms = new ArrayList<>();
    }

    /**
     * Decodes one Gson word map and records its audio URLs in pendingAudioUrls as a side effect. A
     * synonym element that is not a LinkedTreeMap throws ClassCastException, which the calling
     * sync catches as a failure.
     */
    private ParsedWord parseWordMap(LinkedTreeMap<String, Object> w) {
        ParsedWord parsed = new ParsedWord();
        int wordId = toInt(w.get("id"));

        WordEntity we = new WordEntity();
        we.id = wordId;
        we.furWord = asString(w.get("fur_word"));
        we.arabicWord = asString(w.get("arabic_word"));
        we.englishWord = asString(w.get("english_word"));
        we.furAudioUrl = asString(w.get("fur_audio_url"));
        we.createdAt = asString(w.get("created_at"));
        we.updatedAt = asString(w.get("updated_at"));
        Object isActiveObj = w.get("is_active");
        // A missing or non-boolean is_active defaults to active.
        we.isActive = isActiveObj instanceof Boolean ? (Boolean) isActiveObj : true;
        parsed.word = we;
        trackAudioUrl(we.furAudioUrl);

        List<Map<String, Object>> englishSyns = (List<Map<String, Object>>) w.get("english_synonyms");
        if (englishSyns != null) {
            for (Object synObj : englishSyns) {
                LinkedTreeMap<String, Object> syn = (LinkedTreeMap<String, Object>) synObj;
                EnglishSynonymEntity se = new EnglishSynonymEntity();
                se.wordId = wordId;
                se.synonymText = asString(syn.get("synonym_text"));
                se.createdAt = asString(syn.get("created_at"));
                parsed.englishSynonyms.add(se);
            }
        }

        List<Map<String, Object>> arabicSyns = (List<Map<String, Object>>) w.get("arabic_synonyms");
        if (arabicSyns != null) {
            for (Object synObj : arabicSyns) {
                LinkedTreeMap<String, Object> syn = (LinkedTreeMap<String, Object>) synObj;
                ArabicSynonymEntity se = new ArabicSynonymEntity();
                se.wordId = wordId;
                se.synonymText = asString(syn.get("synonym_text"));
                se.createdAt = asString(syn.get("created_at"));
                parsed.arabicSynonyms.add(se);
            }
        }

        List<Map<String, Object>> furSyns = (List<Map<String, Object>>) w.get("fur_synonyms");
        if (furSyns != null) {
            for (Object synObj : furSyns) {
                LinkedTreeMap<String, Object> syn = (LinkedTreeMap<String, Object>) synObj;
                FurSynonymEntity se = new FurSynonymEntity();
                int synId = toInt(syn.get("id"));
                // The server id is kept only when positive; otherwise the entity keeps its default
                // id.
                if (synId > 0) {
                    se.id = synId;
                }
                se.wordId = wordId;
                se.synonymText = asString(syn.get("synonym_text"));
                // audio_url wins over fur_audio_url; blank values are skipped and the result is
                // trimmed.
                se.audioUrl = firstNonEmpty(
                        asString(syn.get("audio_url")),
                        asString(syn.get("fur_audio_url"))
                );
                se.createdAt = asString(syn.get("created_at"));
                parsed.furSynonyms.add(se);
                trackAudioUrl(se.audioUrl);
            }
        }

        return parsed;
    }

    private void trackAudioUrl(String url) {
        trackAudioUrl(pendingAudioUrls, url);
    }

    /**
     * Blank or null URLs are ignored and the rest are trimmed, so " a.mp3 " and "a.mp3" count
     * once.
     */
    private void trackAudioUrl(Set<String> target, String url) {
        if (url != null && !url.trim().isEmpty()) {
            target.add(url.trim());
        }
    }

    /**
     * Returns the text after the last slash, for example "/static/audio/a.mp3" gives "a.mp3"; a
     * URL with no slash is returned whole, and any query string stays in the name.
     */
    private String extractFilename(String url) {
        if (url == null || url.isEmpty()) return null;
        int slash = url.lastIndexOf('/');
        return slash >= 0 ? url.substring(slash + 1) : url;
    }

    /**
     * Anything starting with "http" (which includes https) is used as is; otherwise one leading
     * slash is removed and the path is appended to the normalized baseUrl.
     */
    private String buildFullUrl(String url) {
        if (url == null || url.isEmpty()) return url;
        if (url.startsWith("http")) return url;
        String path = url.startsWith("/") ? url.substring(1) : url;
        return baseUrl + path;
    }

    /**
     * Synonyms are not loaded here, which avoids three extra queries per word.
     */
    public List<WordAdapter.WordItem> getAllAdapterItems() {
        List<WordAdapter.WordItem> items = new ArrayList<>();
        for (WordEntity we : db.wordDao().getAll()) {
            items.add(toWordItem(we, false));
        }
        return items;
    }

    public List<WordAdapter.WordItem> searchAdapterItems(String q) {
        List<WordAdapter.WordItem> items = new ArrayList<>();
        // A blank query returns every word without synonyms; otherwise the trimmed query becomes a
        // %q% LIKE pattern and ArabicSearchHelper supplies a second pattern for normalized Arabic
        // matching.
        boolean hasQuery = q != null && !q.trim().isEmpty();
        String pattern = "%" + (q == null ? "" : q.trim()) + "%";
        String normalizedPattern = ArabicSearchHelper.toLikePattern(q);
        List<WordEntity> results = hasQuery
                ? db.wordDao().searchWithSynonyms(pattern, normalizedPattern)
                : db.wordDao().getAll();

        for (WordEntity we : results) {
            items.add(toWordItem(we, hasQuery));
        }
        return items;
    }

    /**
     * When synonyms are requested, three queries run per word. furIndex is the synonym's position
     * in query order and is used both to guess a local audio file and to build a fallback id.
     */
    private WordAdapter.WordItem toWordItem(WordEntity we, boolean includeSynonyms) {
        WordAdapter.WordItem wi = new WordAdapter.WordItem();
        wi.id = we.id;
        wi.fur = we.furWord;
        wi.ar = we.arabicWord;
        wi.en = we.englishWord;
        wi.furAudioUrl = we.furAudioUrl;
        wi.showSynonyms = includeSynonyms;

        if (includeSynonyms) {
            int furIndex = 0;
            for (FurSynonymEntity syn : db.wordDao().getFurSynonyms(we.id)) {
                WordAdapter.SynonymItem item = new WordAdapter.SynonymItem();
                item.text = syn.synonymText;
                item.lang = "fur";
                item.wordId = we.id;
                item.furIndex = furIndex;
                item.audioUrl = resolveStoredOrLocalFurAudio(we.id, furIndex, syn.audioUrl);
                // Without a positive stored id, the fallback combines word id and position, for
                // example word 12 at index 3 gives 1203.
                item.fallbackId = syn.id > 0 ? syn.id : (we.id * 100 + furIndex);
                wi.furSynonyms.add(item);
                furIndex++;
            }
            for (ArabicSynonymEntity syn : db.wordDao().getArabicSynonyms(we.id)) {
                WordAdapter.SynonymItem item = new WordAdapter.SynonymItem();
                item.text = syn.synonymText;
                item.lang = "ar";
                wi.arabicSynonyms.add(item);
            }
            for (EnglishSynonymEntity syn : db.wordDao().getEnglishSynonyms(we.id)) {
                WordAdapter.SynonymItem item = new WordAdapter.SynonymItem();
                item.text = syn.synonymText;
                item.lang = "en";
                wi.englishSynonyms.add(item);
            }
        }

        return wi;
    }

    /**
     * Gson numbers arrive as Double and are truncated; text is trimmed and parsed; null, bad text
     * or any other type gives 0, which callers treat as missing.
     */
    private int toInt(Object value) {
        if (value instanceof Double) return ((Double) value).intValue();
        if (value instanceof Integer) return (Integer) value;
        if (value instanceof Long) return ((Long) value).intValue();
        if (value instanceof String) {
            try {
                return Integer.parseInt(((String) value).trim());
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Non-string values keep their Java text, so a JSON number becomes for example "5.0", not "5".
     */
    private String asString(Object value) {
        return value == null ? null : String.valueOf(value);
    }

    /**
     * Returns "" on any failure so callers can drop the field.
     */
    private String getAppVersionName() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName != null ? pi.versionName : "";
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Any failure returns 0, which callers treat as unknown and do not send.
     */
    private int getAppVersionCode() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return (int) pi.getLongVersionCode();
        } catch (Exception e) {
            return 0;
        }
    }

    private String getAppOsInfo() {
        try {
            // Produces "Android <release> (SDK <n>) - <manufacturer> <model>", cut to 200
            // characters.
            String os = "Android " + Build.VERSION.RELEASE
                    + " (SDK " + Build.VERSION.SDK_INT + ")"
                    + " - " + Build.MANUFACTURER + " " + Build.MODEL;
            if (os.length() > 200) {
                os = os.substring(0, 200);
            }
            return os;
        } catch (Exception e) {
            return "Android";
        }
    }

    /**
     * Empty or unknown values are left out entirely instead of being sent as blank fields.
     */
    private void putAppMeta(Map<String, String> body) {
        if (body == null) return;
        String vn = getAppVersionName();
        int vc = getAppVersionCode();
        String os = getAppOsInfo();
        if (vn != null && !vn.isEmpty()) {
            body.put("app_version_name", vn);
        }
        if (vc > 0) {
            body.put("app_version_code", String.valueOf(vc));
        }
        if (os != null && !os.isEmpty()) {
            body.put("app_os", os);
        }
    }

    /**
     * Returns the first value that is not blank, already trimmed, or null when none is.
     */
    private String firstNonEmpty(String... values) {
        if (values == null) {
            return null;
        }
        for (String value : values) {
            if (value != null && !value.trim().isEmpty()) {
                return value.trim();
            }
        }
        return null;
    }

    /**
     * A stored URL is used when present. Otherwise it guesses the relative path
     * /static/audio/fur_synonym_<word>_<index>.mp3 (word 12, index 0 gives fur_synonym_12_0.mp3)
     * and returns it only if that file already exists in filesDir/audio.
     */
    private String resolveStoredOrLocalFurAudio(int wordId, int index, String storedUrl) {
        String resolved = firstNonEmpty(storedUrl);
        if (resolved != null) {
            return resolved;
        }

        String guessed = "/static/audio/fur_synonym_" + wordId + "_" + index + ".mp3";
        File localFile = new File(new File(context.getFilesDir(), "audio"), extractFilename(guessed));
        return localFile.exists() ? guessed : null;
    }
}
