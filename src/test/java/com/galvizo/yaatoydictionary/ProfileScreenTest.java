/*
 * Tests ProfileActivity for a signed-in account: saving an address, changing the password and
 * deleting the account. Each change is made through the screen's views and then checked against
 * the stored session or by logging in through the repository off the main thread, with "secret1"
 * as the sign-in password.
 */
package com.galvizo.yaatoydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;

import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Address, password and account deletion on the profile screen. */
public class ProfileScreenTest extends AppTestBase {

    @Test
    public void savesAddress() throws Exception {
        AuthResult account = signIn();
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        EditText address = activity.findViewById(R.id.edt_address);

        // A padded two-letter address is rejected with the invalid-address toast before anything
        // is sent.
        address.setText(" ab ");
        activity.findViewById(R.id.btn_save_address).performClick();
        assertEquals(context.getString(R.string.profile_address_invalid), ShadowToast.getTextOfLatestToast());

        address.setText("Hill street 4");
        activity.findViewById(R.id.btn_save_address).performClick();
        // The save finishes asynchronously, so the test polls the session, then logs in to read
        // the address back from the server.
        SessionManager session = new SessionManager(context);
        waitFor(() -> "Hill street 4".equals(session.getAddress()));
        assertEquals("Hill street 4", offMain(() -> repository().login(account.email, "secret1")).address);
    }

    @Test
    public void changesPassword() throws Exception {
        AuthResult account = signIn();
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);
        EditText current = activity.findViewById(R.id.edt_current_password);
        EditText next = activity.findViewById(R.id.edt_new_password);
        EditText confirm = activity.findViewById(R.id.edt_confirm_password);
        current.setText("secret1");
        // A five-character new password gets the too-short toast; the seven-character one below is
        // accepted.
        next.setText("abc12");
        confirm.setText("abc12");

        activity.findViewById(R.id.btn_change_password).performClick();
        assertEquals(context.getString(R.string.auth_error_password_short), ShadowToast.getTextOfLatestToast());

        next.setText("better2");
        confirm.setText("better2");
        activity.findViewById(R.id.btn_change_password).performClick();
        // All three fields are cleared after a successful change, so the empty current field marks
        // completion; login with the new password confirms it.
        waitFor(() -> current.getText().length() == 0);
        assertEquals("", next.getText().toString());
        assertEquals("", confirm.getText().toString());
        assertTrue(offMain(() -> repository().login(account.email, "better2")).success);
    }

    @Test
    public void deletesAccount() throws Exception {
        AuthResult account = signIn();
        ProfileActivity activity = Robolectric.setupActivity(ProfileActivity.class);

        // Deletion asks for the password in a dialog; after confirming, the auth screen is
        // started, the session is logged out and the old credentials no longer log in.
        activity.findViewById(R.id.btn_delete_account).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_delete_password)).setText("secret1");
        dialog.findViewById(R.id.btn_delete_confirm).performClick();

        assertEquals(AuthActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        assertFalse(new SessionManager(context).isLoggedIn());
        assertFalse(offMain(() -> repository().login(account.email, "secret1")).success);
    }
}
