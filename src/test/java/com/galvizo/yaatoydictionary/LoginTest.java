/*
 * Logs in through AuthActivity's form: an account registered by signIn has its local session
 * cleared, an empty submit shows auth_error_required, and correct credentials open MainActivity
 * and store the same user id.
 */
package com.galvizo.yaatoydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends AppTestBase {

    @Test
    public void logsInAndOpensMainScreen() throws Exception {
        AuthResult account = signIn();
        // Clearing the session makes the screen show the login form instead of skipping straight
        // to the main screen.
        new SessionManager(context).clear();
        AuthActivity activity = Robolectric.setupActivity(AuthActivity.class);

        activity.findViewById(R.id.btn_login).performClick();
        assertEquals(context.getString(R.string.auth_error_required), text(activity, R.id.auth_error));

        ((EditText) activity.findViewById(R.id.edt_login)).setText(account.email);
        ((EditText) activity.findViewById(R.id.edt_login_password)).setText("secret1");
        activity.findViewById(R.id.btn_login).performClick();

        Intent next = nextStarted(activity);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        SessionManager session = new SessionManager(context);
        assertTrue(session.isLoggedIn());
        assertEquals(account.userId, session.getUserId());
    }
}
