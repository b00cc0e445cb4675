// Stand-in replacement of the dictionary app's HTTP server, for local runs and tests. Not part of the app.
// It serves the paths of network/ApiService with the reply shapes that data/Repository parses.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DictionaryServer {

    // Phrases AuthActivity.shouldShowAdminContact looks for; they make the app show the admin contact.
    static final String INACTIVE = "\u062d\u0633\u0627\u0628\u0643 \u0645\u062a\u0648\u0642\u0641";
    static final String CONTACT_ADMIN = "\u062a\u0648\u0627\u0635\u0644 \u0645\u0639 \u0627\u0644\u0625\u062f\u0627\u0631\u0629";
    static final String OTHER_DEVICE = "\u0627\u0644\u062d\u0633\u0627\u0628 \u0645\u0631\u0628\u0648\u0637 \u0628\u062c\u0647\u0627\u0632 \u0622\u062e\u0631";
    static final String DEVICE_TAKEN = "\u0647\u0630\u0627 \u0627\u0644\u062c\u0647\u0627\u0632 \u0645\u0633\u062c\u0651\u0644 \u0645\u0633\u0628\u0642\u0627\u064b";
    static final String NO_DEVICE = "\u062a\u0639\u0630\u0651\u0631 \u0627\u0644\u062a\u0639\u0631\u0641 \u0639\u0644\u0649 \u0627\u0644\u062c\u0647\u0627\u0632";

    static final DateTimeFormatter STAMP =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);

    static final class Account {
        int id;
        String fullName, email, phone, address, password, deviceId;
        boolean active = true, adsDisabled;
    }

    /** Thrown by handlers to send an error reply. */
    static final class Reply extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final Map<String, Object> body;
        Reply(int status, Map<String, Object> body) { super(null, null, false, false); this.status = status; this.body = body; }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final SecureRandom random = new SecureRandom();
    private final HttpServer http;
    private final Path dataFile;
    private final Path audioDir;
    private final Map<String, String> adminContact = new LinkedHashMap<>();
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Account> tokens = new HashMap<>();
    private final List<Map<String, String>> suggestions = new ArrayList<>();
    private int nextAccountId = 1;
    // Change tracking of words between reads of the data file.
    private final Map<Integer, String> lastSeen = new HashMap<>();
    private final Map<Integer, String> changedAt = new HashMap<>();
    private final Map<Integer, String> deletedAt = new TreeMap<>();
    private boolean firstRead = true;
    private long lastStampMillis;

    private DictionaryServer(int port, Path dataFile) throws IOException {
        this.dataFile = dataFile;
        this.audioDir = dataFile.toAbsolutePath().getParent().resolve("audio");
        JsonObject data = readData();
        JsonObject contact = data.getAsJsonObject("admin_contact");
        adminContact.put("admin_email", str(contact, "admin_email"));
        adminContact.put("admin_whatsapp", str(contact, "admin_whatsapp"));
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.id = o.get("id").getAsInt();
            a.fullName = str(o, "full_name");
            a.email = str(o, "email");
            a.phone = str(o, "phone");
            a.address = str(o, "address");
            a.password = str(o, "password");
            a.deviceId = str(o, "device_id");
            a.active = !o.has("active") || o.get("active").getAsBoolean();
            a.adsDisabled = o.has("ads_disabled") && o.get("ads_disabled").getAsBoolean();
            accounts.add(a);
            nextAccountId = Math.max(nextAccountId, a.id + 1);
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle); // default executor: one thread, so requests never overlap
    }

    public static DictionaryServer start(int port, Path dataFile) throws IOException {
        DictionaryServer server = new DictionaryServer(port, dataFile);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        start(port, data);
        System.out.println("Dictionary stand-in server running at http://127.0.0.1:" + port + "/ (data: " + data + ")");
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("/+$", "");
            String route = ex.getRequestMethod() + " " + path;
            if (route.startsWith("GET /static/audio/")) {
                serveAudio(ex, path.substring("/static/audio/".length()));
                return;
            }
            Map<String, String> q = query(ex);
            String token = ex.getRequestHeaders().getFirst("X-Auth-Token");
            Object result = switch (route) {
                case "POST /api/auth/register" -> register(body(ex));
                case "POST /api/auth/login" -> login(body(ex));
                case "POST /api/auth/logout" -> logout(token);
                case "POST /api/auth/profile" -> profile(token, body(ex));
                case "POST /api/auth/change-password" -> changePassword(token, body(ex));
                case "POST /api/auth/delete-account" -> deleteAccount(token, body(ex));
                case "GET /api/auth/me" -> me(token, q.get("device_id"));
                case "GET /api/words" -> words(q, false);
                case "GET /api/sync/changes" -> words(q, true);
                case "GET /api/content/pages" -> Map.of("pages", readData().get("pages"));
                case "GET /api/developers" -> Map.of("developers", readData().get("developers"));
                case "GET /api/notifications" -> notifications(q.get("user_id"), token);
                case "POST /api/suggestions" -> suggestion(body(ex));
                default -> throw fail(404, "المسار غير موجود: " + route);
            };
            send(ex, 200, gson.toJson(result).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Reply r) {
            send(ex, r.status, gson.toJson(r.body).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, Object> err = Map.of("success", false, "error", "خطأ في الخادم: " + e);
            send(ex, 500, gson.toJson(err).getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } finally {
            ex.close();
        }
    }

    private void send(HttpExchange ex, int status, byte[] bytes, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void serveAudio(HttpExchange ex, String name) throws IOException {
        Path file = audioDir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !file.startsWith(audioDir) || !Files.isRegularFile(file)) {
            throw fail(404, "الملف الصوتي غير موجود");
        }
        send(ex, 200, Files.readAllBytes(file), "audio/wav");
    }

    private Map<String, String> query(HttpExchange ex) {
        Map<String, String> q = new HashMap<>();
        String raw = ex.getRequestURI().getRawQuery();
        if (raw == null) return q;
        for (String part : raw.split("&")) {
            int eq = part.indexOf('=');
            if (part.isEmpty()) continue;
            String k = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8);
            q.put(k, eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    /** Reads the JSON body as a string map; missing or null values come out as "". */
    private Map<String, String> body(HttpExchange ex) throws IOException {
        String raw;
        try (InputStream in = ex.getRequestBody()) {
            raw = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        Map<String, String> m = new HashMap<>() {
            @Override public String get(Object key) { String v = super.get(key); return v == null ? "" : v.trim(); }
        };
        JsonObject o;
        try {
            o = raw.isBlank() ? new JsonObject() : gson.fromJson(raw, JsonObject.class);
        } catch (RuntimeException e) {
            throw fail(400, "طلب غير صالح");
        }
        if (o == null) o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) {
            if (!e.getValue().isJsonNull()) m.put(e.getKey(), e.getValue().getAsString());
        }
        return m;
    }

    private JsonObject readData() throws IOException {
        return gson.fromJson(Files.readString(dataFile, StandardCharsets.UTF_8), JsonObject.class);
    }

    // ---------------------------------------------------------------- helpers

    static Reply fail(int status, String error) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", false);
        m.put("error", error);
        return new Reply(status, m);
    }

    /** A refusal that carries the admin contact, optionally with a code. */
    private Reply failWithContact(int status, String error, String code) {
        Reply r = fail(status, error);
        if (code != null) r.body.put("code", code);
        r.body.put("admin_contact", adminContact);
        return r;
    }

    private Reply inactive() {
        return failWithContact(403, INACTIVE + ". " + CONTACT_ADMIN, "account_inactive");
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static boolean blank(String s) {
        return s == null || s.isBlank();
    }

    private String newToken(Account a) {
        byte[] b = new byte[24];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        tokens.put(sb.toString(), a);
        return sb.toString();
    }

    private Map<String, Object> user(Account a, String token) {
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("id", a.id);
        u.put("auth_token", token);
        u.put("full_name", a.fullName);
        u.put("email", a.email);
        u.put("phone", a.phone);
        u.put("address", a.address);
        u.put("ads_disabled", a.adsDisabled);
        return u;
    }

    private Map<String, Object> ok(String message, Account a, String token) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        if (message != null) m.put("message", message);
        if (a != null) m.put("user", user(a, token));
        return m;
    }

    private Account byToken(String token) {
        Account a = blank(token) ? null : tokens.get(token.trim());
        if (a == null) throw fail(401, "انتهت صلاحية الجلسة. يرجى تسجيل الدخول مجدداً");
        return a;
    }

    private synchronized String nowStamp() {
        lastStampMillis = Math.max(System.currentTimeMillis(), lastStampMillis + 1);
        return STAMP.format(Instant.ofEpochMilli(lastStampMillis));
    }

    // ---------------------------------------------------------------- accounts

    private Object register(Map<String, String> b) {
        String email = b.get("email"), phone = b.get("phone"), device = b.get("device_id");
        if (blank(b.get("full_name"))) throw fail(400, "الاسم الكامل مطلوب");
        if (blank(email) && blank(phone)) throw fail(400, "البريد الإلكتروني أو رقم الهاتف مطلوب");
        if (b.get("password").length() < 6) throw fail(400, "كلمة المرور يجب أن تكون 6 أحرف على الأقل");
        if (blank(device)) throw failWithContact(400, NO_DEVICE + ". " + CONTACT_ADMIN, null);
        for (Account a : accounts) {
            if (device.equals(a.deviceId)) {
                throw failWithContact(403, DEVICE_TAKEN + " بحساب آخر. " + CONTACT_ADMIN, "device_taken");
            }
            if (!blank(email) && email.equalsIgnoreCase(a.email)) throw fail(409, "البريد الإلكتروني مستخدم مسبقاً");
            if (!blank(phone) && phone.equals(a.phone)) throw fail(409, "رقم الهاتف مستخدم مسبقاً");
        }
        Account a = new Account();
        a.id = nextAccountId++;
        a.fullName = b.get("full_name");
        a.email = blank(email) ? null : email;
        a.phone = blank(phone) ? null : phone;
        a.address = b.get("address");
        a.password = b.get("password");
        a.deviceId = device;
        accounts.add(a);
        return ok("تم إنشاء الحساب بنجاح", a, newToken(a));
    }

    private Object login(Map<String, String> b) {
        String login = b.get("login"), device = b.get("device_id");
        Account found = null;
        for (Account a : accounts) {
            if (!blank(login) && (login.equalsIgnoreCase(a.email) || login.equals(a.phone))) found = a;
        }
        if (found == null || !found.password.equals(b.get("password"))) {
            throw fail(401, "بيانات الدخول غير صحيحة");
        }
        if (!found.active) throw inactive();
        if (blank(device)) throw failWithContact(400, NO_DEVICE + ". " + CONTACT_ADMIN, null);
        if (found.deviceId == null) found.deviceId = device;
        if (!found.deviceId.equals(device)) {
            throw failWithContact(403, OTHER_DEVICE + ". " + CONTACT_ADMIN, "device_mismatch");
        }
        return ok("تم تسجيل الدخول بنجاح", found, newToken(found));
    }

    private Object me(String token, String device) {
        Account a = byToken(token);
        if (!a.active) throw inactive();
        if (blank(device) || !device.equals(a.deviceId)) {
            throw failWithContact(403, OTHER_DEVICE + ". " + CONTACT_ADMIN, "device_mismatch");
        }
        return ok(null, a, token.trim());
    }

    private Object logout(String token) {
        byToken(token);
        tokens.remove(token.trim());
        return ok("تم تسجيل الخروج", null, null);
    }

    private Object profile(String token, Map<String, String> b) {
        Account a = byToken(token);
        a.address = b.get("address");
        return ok("تم تحديث العنوان", a, token.trim());
    }

    private Object changePassword(String token, Map<String, String> b) {
        Account a = byToken(token);
        if (!a.password.equals(b.get("current_password"))) throw fail(401, "كلمة المرور الحالية غير صحيحة");
        if (b.get("new_password").length() < 6) throw fail(400, "كلمة المرور الجديدة يجب أن تكون 6 أحرف على الأقل");
        a.password = b.get("new_password");
        return ok("تم تغيير كلمة المرور", null, null);
    }

    private Object deleteAccount(String token, Map<String, String> b) {
        Account a = byToken(token);
        if (!a.password.equals(b.get("password"))) throw fail(401, "كلمة المرور غير صحيحة");
        accounts.remove(a);
        tokens.values().removeIf(x -> x == a);
        return ok("تم حذف الحساب", null, null);
    }

    // ---------------------------------------------------------------- words

    /** Re-reads the words, stamps new or changed ones with now and records removed ids as deleted. */
    private JsonArray refreshWords() throws IOException {
        JsonArray words = readData().getAsJsonArray("words");
        Map<Integer, String> current = new HashMap<>();
        for (JsonElement e : words) {
            JsonObject w = e.getAsJsonObject();
            int id = w.get("id").getAsInt();
            String json = w.toString();
            current.put(id, json);
            if (json.equals(lastSeen.get(id))) continue;
            String fileStamp = str(w, "updated_at");
            changedAt.put(id, firstRead && fileStamp != null ? fileStamp : nowStamp());
            deletedAt.remove(id);
        }
        for (Integer id : lastSeen.keySet()) {
            if (!current.containsKey(id)) {
                deletedAt.put(id, nowStamp());
                changedAt.remove(id);
            }
        }
        lastSeen.clear();
        lastSeen.putAll(current);
        firstRead = false;
        return words;
    }

    private Object words(Map<String, String> q, boolean withDeleted) throws IOException {
        JsonArray all = refreshWords();
        String since = q.getOrDefault("since", "");
        String text = q.getOrDefault("q", "").trim().toLowerCase();
        int page = Math.max(1, parseInt(q.get("page"), 1));
        int per = Math.min(500, Math.max(1, parseInt(q.get("per_page"), 50)));
        List<JsonObject> matched = new ArrayList<>();
        for (JsonElement e : all) {
            JsonObject w = e.getAsJsonObject().deepCopy();
            String stamp = changedAt.get(w.get("id").getAsInt());
            if (!since.isEmpty() && stamp.compareTo(since) <= 0) continue;
            if (!text.isEmpty() && !(str(w, "fur_word") + " " + str(w, "arabic_word") + " " + str(w, "english_word"))
                    .toLowerCase().contains(text)) continue;
            w.addProperty("updated_at", stamp);
            matched.add(w);
        }
        matched.sort((x, y) -> Integer.compare(x.get("id").getAsInt(), y.get("id").getAsInt()));
        int from = Math.min(matched.size(), (page - 1) * per), to = Math.min(matched.size(), from + per);
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("page", page);
        pagination.put("per_page", per);
        pagination.put("total", matched.size());
        pagination.put("has_next", to < matched.size());
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("success", true);
        m.put("words", matched.subList(from, to));
        if (withDeleted) {
            List<Integer> deleted = new ArrayList<>();
            deletedAt.forEach((id, stamp) -> { if (since.isEmpty() || stamp.compareTo(since) > 0) deleted.add(id); });
            m.put("deleted_ids", deleted);
        }
        m.put("pagination", pagination);
        m.put("server_time", nowStamp());
        return m;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---------------------------------------------------------------- content

    /** Notifications for everyone, plus those aimed at user_id when the token belongs to that user. */
    private Object notifications(String userId, String token) throws IOException {
        Account a = blank(token) ? null : tokens.get(token.trim());
        int uid = a != null ? parseInt(userId, -1) : -1;
        JsonArray out = new JsonArray();
        for (JsonElement e : readData().getAsJsonArray("notifications")) {
            JsonObject n = e.getAsJsonObject();
            JsonElement target = n.remove("user_id");
            if (target == null || target.isJsonNull() || (a != null && uid == a.id && target.getAsInt() == uid)) out.add(n);
        }
        return Map.of("notifications", out);
    }

    private Object suggestion(Map<String, String> b) {
        if (blank(b.get("message")) || blank(b.get("email"))) {
            throw fail(400, "البريد الإلكتروني ونص الاقتراح مطلوبان");
        }
        Map<String, String> s = Map.of("name", b.get("name"), "email", b.get("email"), "message", b.get("message"));
        suggestions.add(s);
        System.out.println("Suggestion #" + suggestions.size() + ": " + gson.toJson(s));
        return Map.of("success", true);
    }
}
