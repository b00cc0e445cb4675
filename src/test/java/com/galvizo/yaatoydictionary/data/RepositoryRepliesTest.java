/*
 * Tests how Repository turns raw HTTP replies into AuthResult and SessionCheckResult values, using
 * a local HttpServer that answers each request with the next canned reply. Each test lists its
 * replies in call order and then makes the matching calls, so the order of the calls must match
 * the order of the replies. Replies cover error statuses, a string "true" in place of a boolean, a
 * success without user data, HTML bodies and empty bodies.
 */
package com.galvizo.yaatoydictionary.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionCheckResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

/** How Repository reads account replies the server replacement never sends. */
@RunWith(RobolectricTestRunner.class)
public class RepositoryRepliesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(context);
    /**
     * One server per test, started by serving and stopped after each test.
     */
    private HttpServer canned;

    @After
    public void stopCanned() {
        if (canned != null) canned.stop(0);
    }

    @Test
    public void loginRepliesCountOnlyAsWellFormedSuccess() {
        // Replies in order: an error with both error and message fields, a string success, a
        // success without user, an HTML page and an empty body.
        Repository repository = serving(
                "401 {\"success\":false,\"error\":\"E\",\"message\":\"M\"}",
                "200 {\"success\":\"true\",\"user\":{\"id\":7}}",
                "200 {\"success\":true,\"message\":\"M\"}",
                "500 <html>down</html>",
                "502 ");

        // For the first reply the failure message comes from the error field, not the message
        // field.
        assertFailure("E", repository.login("a", "b"));
        assertFalse(repository.login("a", "b").success);
        // A success without a user object still fails, with the fixed missing-data message.
        assertFailure("بيانات المستخدم ناقصة", repository.login("a", "b"));
        // A body that is not JSON gives the invalid-reply message with the HTTP status in it, as
        // does an empty body.
        assertFailure("استجابة غير صالحة من الخادم (رمز 500)", repository.login("a", "b"));
        assertFailure("استجابة غير صالحة من الخادم (رمز 502)", repository.login("a", "b"));
    }

    @Test
    public void simpleRepliesNeedNoUserButATrueSuccess() {
        Repository repository = serving(
                "200 {\"success\":true}",
                "200 {\"success\":\"true\"}",
                "409 {\"success\":false,\"error\":\"E\",\"message\":\"M\"}",
                "503 ");
        // A session with id 7 and token "t" is saved before the calls.
        session.saveSession(7, "t", "N", null, null, null, false);

        // Only a boolean true counts as success; the string "true" does not, and no user object is
        // needed.
        assertTrue(repository.changePassword("a", "b").success);
        assertFalse(repository.changePassword("a", "b").success);
        assertFailure("E", repository.changePassword("a", "b"));
        assertFailure("استجابة غير صالحة من الخادم (رمز 503)", repository.changePassword("a", "b"));
    }

    @Test
    public void rejectedSessionWithoutTextGetsMessageByStatus() {
        Repository repository = serving(
                "403 {\"success\":false,\"admin_email\":\"boss@example.org\"}",
                "200 {\"success\":\"true\"}");

        // The 403 reply has no message, so the text is chosen by status; the session is cleared
        // and the admin email from the reply is stored.
        session.saveSession(7, "t", "N", null, null, null, false);
        SessionCheckResult inactive = repository.validateSession();
        assertEquals(1, inactive.status);
        assertEquals("حسابك متوقف. تواصل مع الإدارة", inactive.message);
        assertFalse(session.isLoggedIn());
        assertEquals("boss@example.org", session.getAdminEmail());

        // The session is saved again so the second reply, a 200 with a string "true", is read as
        // an invalid session and the expired message is given.
        session.saveSession(7, "t", "N", null, null, null, false);
        SessionCheckResult expired = repository.validateSession();
        assertEquals(1, expired.status);
        assertEquals("انتهت صلاحية الجلسة. يرجى تسجيل الدخول مجدداً", expired.message);
        assertFalse(session.isLoggedIn());
    }

    private static void assertFailure(String message, AuthResult result) {
        assertFalse(result.success);
        assertEquals(message, result.message);
    }

    /** A server on a free port that answers each request with the next "status body" reply. */
    private Repository serving(String... replies) {
        // Each request takes the next reply; a request beyond the list throws inside the handler.
        AtomicInteger next = new AtomicInteger();
        try {
            // Port 0 lets the system pick a free port, read back below for the base URL.
            canned = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        canned.createContext("/", ex -> {
            // The reply splits at its first space into the status and the body, so "502 " yields
            // an empty body.
            String[] reply = replies[next.getAndIncrement()].split(" ", 2);
            byte[] body = reply[1].getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body, which is how an empty reply is
            // sent.
            ex.sendResponseHeaders(Integer.parseInt(reply[0]), body.length == 0 ? -1 : body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        canned.start();
        return new Repository(context, "http://127.0.0.1:" + canned.getAddress().getPort() + "/");
    }
}
