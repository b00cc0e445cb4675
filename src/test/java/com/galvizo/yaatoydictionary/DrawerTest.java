/*
 * Tests MainActivity after sign-in and its first word download: the unread badge, opening the
 * drawer, info pages, developer rows with their email intent, and logout. openMain signs in, opens
 * the screen and waits until the word adapter has rows, which every test relies on. Expected
 * values come from ContentStore, the stub server's data or built-in string resources. The logout
 * test then asks the server about the old session to show that the logout reached it.
 */
package com.galvizo.yaatoydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.galvizo.yaatoydictionary.auth.AuthResult;
import com.galvizo.yaatoydictionary.auth.SessionManager;
import com.galvizo.yaatoydictionary.data.ContentStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.time.Duration;
import java.util.ArrayList;

/** The main screen's badge and drawer after the first download. */
public class DrawerTest extends AppTestBase {
    /**
     * Set by openMain so that the logout test can restore this account's session afterwards.
     */
    private AuthResult account;

    private MainActivity openMain() throws Exception {
        account = signIn();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView words = main.findViewById(R.id.recycler_words);
        // Rows in the adapter mean the first word download has finished.
        waitFor(() -> words.getAdapter().getItemCount() > 0);
        return main;
    }

    private static String started(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void badgeCountsUnreadAndOpensNotifications() throws Exception {
        MainActivity main = openMain();
        assertTrue(shown(main.findViewById(R.id.notification_badge)));
        // Both stub notifications are unread after the first download, so the badge reads "2".
        assertEquals("2", text(main, R.id.notification_badge));

        main.findViewById(R.id.btn_notifications).performClick();
        assertEquals(NotificationsActivity.class.getName(), started(nextStarted(main)));
    }

    @Test
    public void drawerShowsUserAndOpensProfile() throws Exception {
        MainActivity main = openMain();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        main.findViewById(R.id.btn_toolbar_nav).performClick();
        // The looper is advanced one second and computeScroll is called so the drawer's open
        // animation can settle before the test checks that the drawer is open.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        waitFor(() -> drawer.isDrawerOpen(main.findViewById(R.id.drawer_panel)));
        assertEquals("Test User", text(main, R.id.nav_user_name));

        main.findViewById(R.id.nav_profile_row).performClick();
        assertEquals(ProfileActivity.class.getName(), started(nextStarted(main)));
    }

    @Test
    public void infoPageShowsSyncedPageElseBuiltInStrings() throws Exception {
        MainActivity main = openMain();
        // The page is read from the store before the click, so the expected title is the synced
        // one.
        ContentStore.AppPageItem page = new ContentStore(context).getPage("about_app");
        main.findViewById(R.id.drawer_item_about_app).performClick();
        Intent next = nextStarted(main);
        assertEquals(InfoActivity.class.getName(), started(next));
        assertEquals("about_app", next.getStringExtra(InfoActivity.EXTRA_PAGE_KEY));

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        assertEquals(page.titleAr, text(info, R.id.txt_info_title));
        assertEquals("نص تجريبي عن التطبيق.", text(info, R.id.txt_content));

        // With the stored pages emptied, the drawer passes the built-in title and content as
        // extras instead of relying on the page key.
        new ContentStore(context).savePages(new ArrayList<>());
        main.findViewById(R.id.drawer_item_about_app).performClick();
        next = nextStarted(main);
        assertEquals(context.getString(R.string.about_app_title), next.getStringExtra(InfoActivity.EXTRA_TITLE));
        assertEquals(context.getString(R.string.about_app_content), next.getStringExtra(InfoActivity.EXTRA_CONTENT));
    }

    @Test
    public void developerRowsOpenDetailsWithEmail() throws Exception {
        MainActivity main = openMain();
        ViewGroup developers = main.findViewById(R.id.drawer_developers_container);
        developers.getChildAt(0).performClick();
        Intent next = nextStarted(main);
        // The first developer row carries id 1 from the synced developer list.
        assertEquals(1, next.getIntExtra(DeveloperDetailActivity.EXTRA_DEV_ID, 0));

        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        packages.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        // A fake mail activity matching a SENDTO mailto intent is registered, so the email button
        // has a handler to resolve.
        packages.addIntentFilterForActivity(mail, filter);
        DeveloperDetailActivity detail = Robolectric.buildActivity(DeveloperDetailActivity.class, next).setup().get();
        assertEquals("المطور الأول", text(detail, R.id.txt_dev_name));
        detail.findViewById(R.id.btn_dev_email).performClick();
        Intent email = nextStarted(detail);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:dev1@example.org"), email.getData());

        // The built-in drawer item passes index 0 rather than an id, and the detail screen shows
        // the built-in dev1_name.
        main.findViewById(R.id.drawer_item_dev_1).performClick();
        next = nextStarted(main);
        assertEquals(0, next.getIntExtra(DeveloperDetailActivity.EXTRA_DEV_INDEX, -1));
        detail = Robolectric.buildActivity(DeveloperDetailActivity.class, next).setup().get();
        assertEquals(context.getString(R.string.dev1_name), text(detail, R.id.txt_dev_name));
    }

    @Test
    public void logoutEndsSessionOnDeviceAndServer() throws Exception {
        MainActivity main = openMain();
        main.findViewById(R.id.drawer_item_logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_logout_confirm).performClick();

        Intent next = nextStarted(main);
        assertEquals(AuthActivity.class.getName(), started(next));
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        // The mask checks that NEW_TASK and CLEAR_TASK are both set and ignores any other flags.
        assertEquals(flags, next.getFlags() & flags);
        SessionManager session = new SessionManager(context);
        assertFalse(session.isLoggedIn());
        // The old token is saved back on the device only to ask the server about it. The test
        // expects validateSession to report status 1 for that token.
        session.saveSession(account.userId, account.token, account.fullName, account.email,
                account.phone, account.address, account.adsDisabled);
        assertEquals(1, offMain(() -> repository().validateSession()).status);
    }
}
