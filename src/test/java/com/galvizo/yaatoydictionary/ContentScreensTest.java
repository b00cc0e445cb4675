/*
 * Tests the notifications list, the developer detail screen and the suggestions form under
 * Robolectric. Notification state is checked by reading ContentStore directly, after content has
 * been synced through a signed-in Repository. The developer tests build DeveloperDetailActivity
 * from intents alone and check where its name, initials and visible sections come from.
 */
package com.galvizo.yaatoydictionary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galvizo.yaatoydictionary.data.ContentStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The notifications, developer and suggestions screens. */
public class ContentScreensTest extends AppTestBase {

    private NotificationsActivity openNotifications() throws Exception {
        NotificationsActivity screen = Robolectric.setupActivity(NotificationsActivity.class);
        RecyclerView list = screen.findViewById(R.id.recycler_notifications);
        // Waiting for two laid-out rows also waits for the stub data's two notifications to load.
        waitFor(() -> list.getChildCount() == 2);
        return screen;
    }

    /**
     * Matches child i with notification i in ContentStore. This holds only while every row is on
     * screen and the list is unscrolled. Returns the ids whose unread dot is visible.
     */
    private List<Integer> dotted(NotificationsActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_notifications);
        List<ContentStore.NotificationItem> items = new ContentStore(context).getNotifications();
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shown(list.getChildAt(i).findViewById(R.id.unread_dot))) ids.add(items.get(i).id);
        }
        return ids;
    }

    private void syncContent() throws Exception {
        // syncAppContent runs with a signed-in session and off the main thread. The null return is
        // only there to satisfy Callable.
        signIn();
        offMain(() -> {
            repository().syncAppContent();
            return null;
        });
    }

    @Test
    public void notificationsListMarksReadAndOpensDetail() throws Exception {
        NotificationsActivity empty = Robolectric.setupActivity(NotificationsActivity.class);
        // Before any sync the store holds no notifications, so the empty view is shown.
        assertTrue(shown(empty.findViewById(R.id.empty_notifications)));

        syncContent();
        NotificationsActivity screen = openNotifications();
        // Both rows show a dot, yet the store already lists both as read: the dots show the state
        // at the moment the list opened.
        assertEquals(List.of(1, 2), dotted(screen));
        ContentStore store = new ContentStore(context);
        assertEquals(Set.of(1, 2), store.getReadNotificationIds());

        RecyclerView list = screen.findViewById(R.id.recycler_notifications);
        // Tapping the second row opens a dialog with that notification's Arabic title and body.
        list.getChildAt(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ContentStore.NotificationItem item = store.getNotifications().get(1);
        TextView title = dialog.findViewById(R.id.dialog_notification_title);
        TextView body = dialog.findViewById(R.id.dialog_notification_body);
        assertEquals(item.titleAr, title.getText().toString());
        assertEquals(item.bodyAr, body.getText().toString());
    }

    @Test
    public void dotsShowWhatWasUnreadOnOpening() throws Exception {
        syncContent();
        // Notification 1 is read beforehand, so only 2 gets a dot. The first opening marks 2 read,
        // so the second opening shows no dots.
        new ContentStore(context).markNotificationRead(1);
        assertEquals(List.of(2), dotted(openNotifications()));
        assertEquals(List.of(), dotted(openNotifications()));
    }

    private DeveloperDetailActivity developer(Intent intent) {
        return Robolectric.buildActivity(DeveloperDetailActivity.class, intent).setup().get();
    }

    private Intent developerIntent() {
        return new Intent(context, DeveloperDetailActivity.class);
    }

    @Test
    public void developerComesFromExtrasThenStoreThenBuiltIns() {
        ContentStore.DeveloperItem stored = new ContentStore.DeveloperItem();
        stored.id = 7;
        stored.nameAr = "Stored Dev";
        new ContentStore(context).saveDevelopers(List.of(stored));
        // Developer id 7 is in the store, but the name extra wins over the stored name.
        DeveloperDetailActivity given = developer(developerIntent()
                .putExtra(DeveloperDetailActivity.EXTRA_DEV_ID, 7)
                .putExtra(DeveloperDetailActivity.EXTRA_NAME, "Given Name"));
        assertEquals("Given Name", text(given, R.id.txt_dev_name));

        // Id 99 is not stored, so the built-in developer at index 1 is shown.
        DeveloperDetailActivity unknown = developer(developerIntent()
                .putExtra(DeveloperDetailActivity.EXTRA_DEV_ID, 99)
                .putExtra(DeveloperDetailActivity.EXTRA_DEV_INDEX, 1));
        assertEquals(context.getString(R.string.dev2_name), text(unknown, R.id.txt_dev_name));

        // Index 5 is out of range and falls back to the first built-in developer.
        DeveloperDetailActivity outOfRange = developer(developerIntent()
                .putExtra(DeveloperDetailActivity.EXTRA_DEV_INDEX, 5));
        assertEquals(context.getString(R.string.dev1_name), text(outOfRange, R.id.txt_dev_name));
    }

    @Test
    public void developerInitialsAndEmptySections() {
        // Initials are the first letters of the first and last words: "Sara Ali Khan" gives "SK",
        // and "Sara" alone gives "S". Whitespace-only projects and a missing education both hide
        // their cards, and with no email the email button is hidden.
        DeveloperDetailActivity full = developer(developerIntent()
                .putExtra(DeveloperDetailActivity.EXTRA_NAME, "Sara Ali Khan")
                .putExtra(DeveloperDetailActivity.EXTRA_PROJECTS, "  "));
        assertEquals("SK", text(full, R.id.txt_dev_initials));
        assertFalse(shown(full.findViewById(R.id.card_education)));
        assertFalse(shown(full.findViewById(R.id.card_projects)));
        assertFalse(shown(full.findViewById(R.id.btn_dev_email)));

        DeveloperDetailActivity single = developer(developerIntent()
                .putExtra(DeveloperDetailActivity.EXTRA_NAME, "Sara")
                .putExtra(DeveloperDetailActivity.EXTRA_EDUCATION, "BSc"));
        assertEquals("S", text(single, R.id.txt_dev_initials));
        assertTrue(shown(single.findViewById(R.id.card_education)));
    }

    @Test
    public void suggestionNeedsEmailThenSendsAndClearsMessage() throws Exception {
        SuggestionsActivity screen = Robolectric.setupActivity(SuggestionsActivity.class);
        ((EditText) screen.findViewById(R.id.edt_name)).setText("Amna");
        ((EditText) screen.findViewById(R.id.edt_message)).setText("Add more words");
        // Sending without an email shows the validation toast.
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals(context.getString(R.string.suggestions_validation), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.edt_email)).setText("amna@example.org");
        screen.findViewById(R.id.btn_send).performClick();
        String success = context.getString(R.string.suggestions_success);
        // The send completes asynchronously, so the test waits for the success toast. Afterwards
        // only the message is cleared, while the name and email stay filled in.
        waitFor(() -> success.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(screen, R.id.edt_message));
        assertEquals("Amna", text(screen, R.id.edt_name));
        assertEquals("amna@example.org", text(screen, R.id.edt_email));
    }
}
