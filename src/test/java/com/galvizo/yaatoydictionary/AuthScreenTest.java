/*
 * Drives AuthActivity under Robolectric against the stub server that AppTestBase starts. The tests
 * cover registration with its validation, the skip to the main screen for a stored session,
 * rejection of a session checked from a different device id, the fallback to the main screen when
 * the server is gone, and the admin contact links for a refused login. Each test checks either the
 * next activity started or what SessionManager has stored.
 */
package com.galvizo.yaatoydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register, returning user and admin contact on the auth screen. */
public class AuthScreenTest extends AppTestBase {

    @Test
    public void registersAndOpensMainScreen() throws Exception {
        // Tab index 1 is the register tab, and selecting it shows the register panel.
        AuthActivity activity = Robolectric.setupActivity(AuthActivity.class);
        ((TabLayout) activity.findViewById(R.id.auth_tabs)).getTabAt(1).select();
        assertTrue(shown(activity.findViewById(R.id.panel_register)));
        type(activity, R.id.edt_full_name, "New User");
        type(activity, R.id.edt_address, "Market road");
        type(activity, R.id.edt_email, "new@example.org");
        type(activity, R.id.edt_phone, "+20 (100) 123-4567");
        // A three-character password is rejected on the screen with auth_error_password_short. The
        // later "secret1" passes.
        type(activity, R.id.edt_register_password, "abc");
        type(activity, R.id.edt_register_password_confirm, "abc");

        activity.findViewById(R.id.btn_register).performClick();
        assertEquals(context.getString(R.string.auth_error_password_short), text(activity, R.id.auth_error));

        type(activity, R.id.edt_register_password, "secret1");
        type(activity, R.id.edt_register_password_confirm, "secret1");
        activity.findViewById(R.id.btn_register).performClick();

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        SessionManager session = new SessionManager(context);
        assertTrue(session.isLoggedIn());
        assertEquals("new@example.org", session.getEmail());
        // The phone was typed with spaces, brackets and dashes, and the stored value keeps only
        // the leading plus and the digits.
        assertEquals("+201001234567", session.getPhone());
    }

    @Test
    public void returningUserGoesToMainScreen() throws Exception {
        // signIn stores a session before the screen opens, so the screen moves on without any
        // typing.
        AuthResult account = signIn();
        AuthActivity activity = Robolectric.setupActivity(AuthActivity.class);

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertEquals(account.token, new SessionManager(context).getToken());
    }

    @Test
    public void rejectedSessionStaysWithServerMessage() throws Exception {
        signIn();
        // commit writes the new device id synchronously before the activity starts, so the session
        // check is made with a device id other than the one that registered.
        context.getSharedPreferences("galvizo_device", Context.MODE_PRIVATE).edit()
                .putString("device_id", "another-device-id").commit();
        AuthActivity activity = Robolectric.setupActivity(AuthActivity.class);

        // The session check answers off the main thread, so the test waits for the error view to
        // appear.
        waitFor(() -> shown(activity.findViewById(R.id.auth_error)));
        assertFalse(text(activity, R.id.auth_error).isEmpty());
        assertTrue(shown(activity.findViewById(R.id.auth_admin_contact)));
        assertNull(shadowOf(activity).getNextStartedActivity());
        SessionManager session = new SessionManager(context);
        assertFalse(session.isLoggedIn());
        // The admin email from the server's answer stays in SessionManager even though the session
        // itself is cleared.
        assertEquals("admin@example.org", session.getAdminEmail());
    }

    @Test
    public void unansweredSessionCheckKeepsSessionAndOpensMainScreen() throws Exception {
        signIn();
        // server is set to null so that stopServer in AppTestBase does not stop it a second time.
        server.stop();
        server = null;
        AuthActivity activity = Robolectric.setupActivity(AuthActivity.class);

        assertEquals(MainActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertTrue(new SessionManager(context).isLoggedIn());
    }

    @Test
    public void refusedAccountShowsAdminContactLinks() throws Exception {
        AuthActivity activity = Robolectric.setupActivity(AuthActivity.class);
        // These credentials match an inactive account in the stub data, which the server refuses.
        type(activity, R.id.edt_login, "inactive@example.org");
        type(activity, R.id.edt_login_password, "inactive123");
        activity.findViewById(R.id.btn_login).performClick();

        TextView contact = activity.findViewById(R.id.auth_admin_contact);
        waitFor(() -> shown(contact));
        // The WhatsApp link keeps only the digits of the shown number: "+000 555 0100" becomes
        // "0005550100".
        clickLink(contact, "+000 555 0100");
        assertEquals("https://wa.me/0005550100", shadowOf(activity).getNextStartedActivity().getDataString());
        clickLink(contact, "admin@example.org");
        Uri mail = shadowOf(activity).getNextStartedActivity().getData();
        assertEquals("mailto", mail.getScheme());
        assertEquals("admin@example.org", mail.getSchemeSpecificPart());
    }

    private static void type(AuthActivity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * Finds the ClickableSpan whose covered text equals linkText and runs its onClick. If none
     * matches, it throws an AssertionError that includes the whole text, so a renamed link fails
     * the test.
     */
    private static void clickLink(TextView view, String linkText) {
        Spanned text = (Spanned) view.getText();
        for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
            if (text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)).toString().equals(linkText)) {
                span.onClick(view);
                return;
            }
        }
        throw new AssertionError("no link " + linkText + " in " + text);
    }
}
