/*
 * Lists notifications from the content store and opens each one in a detail dialog. The set of
 * read ids is fetched before the list is shown, then every listed notification is marked read in
 * the store, so unread dots come from the state that existed when the screen opened. Tapping a row
 * marks that notification read, logs the open and builds a dialog. The dialog's body scroll area
 * is capped at 45% of screen height and its width is set to 92% of screen width. The ad banner
 * follows the same load-in-onCreate, destroy-in-onDestroy pairing.
 */
package com.galvizo.yaatoydictionary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;
import com.galvizo.yaatoydictionary.data.ContentStore;
import com.galvizo.yaatoydictionary.data.Repository;
import com.galvizo.yaatoydictionary.util.AdMobManager;
import com.galvizo.yaatoydictionary.util.AnalyticsHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class NotificationsActivity extends AppCompatActivity {

    private FrameLayout adBannerContainer;
    private ContentStore contentStore;
    /**
     * Read ids taken before this screen marks anything read; the adapter uses it to decide which
     * rows get an unread dot.
     */
    private Set<Integer> unreadSnapshot = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);

        getWindow().setStatusBarColor(getResources().getColor(R.color.fur_audio_orange));
        AnalyticsHelper.logScreenView(this, "Notifications");

        adBannerContainer = findViewById(R.id.ad_banner_container);
        AdMobManager.loadBannerIntoContainer(adBannerContainer);

        MaterialToolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.notifications_title);
            toolbar.setNavigationOnClickListener(v -> finish());
        }

        Repository repository = new Repository(this, getString(R.string.base_url));
        contentStore = repository.getContentStore();
        RecyclerView recycler = findViewById(R.id.recycler_notifications);
        TextView empty = findViewById(R.id.empty_notifications);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        List<ContentStore.NotificationItem> items = contentStore.getNotifications();
        // Fetched before markAllNotificationsRead below, so the adapter can tell which rows were
        // unread on arrival.
        unreadSnapshot = contentStore.getReadNotificationIds();
        if (items.isEmpty()) {
            recycler.setVisibility(View.GONE);
            empty.setVisibility(View.VISIBLE);
        } else {
            empty.setVisibility(View.GONE);
            recycler.setVisibility(View.VISIBLE);
            recycler.setAdapter(new NotificationAdapter(items, unreadSnapshot, this::showNotificationDetail));
            // Every listed item is marked read as soon as it is shown, not on tap; an empty list
            // marks nothing.
            contentStore.markAllNotificationsRead(items);
        }
    }

    @Override
    protected void onDestroy() {
        AdMobManager.destroyBannerFromContainer(adBannerContainer);
        super.onDestroy();
    }

    private void showNotificationDetail(ContentStore.NotificationItem item) {
        // Marks this id read and logs the open with the id as a string.
        contentStore.markNotificationRead(item.id);
        AnalyticsHelper.logNotificationOpen(this, String.valueOf(item.id));

        View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.dialog_notification_detail, null, false);

        TextView titleView = dialogView.findViewById(R.id.dialog_notification_title);
        TextView dateView = dialogView.findViewById(R.id.dialog_notification_date);
        TextView bodyView = dialogView.findViewById(R.id.dialog_notification_body);

        // A null or blank title falls back to a generic resource title; a blank body becomes ""
        // and a non-blank body is trimmed.
        String title = (item.titleAr != null && !item.titleAr.trim().isEmpty())
                ? item.titleAr
                : getString(R.string.notification_detail_title);
        // Each 'T' becomes a space, so a value written as date, T, then time reads as date and
        // time.
        String date = item.createdAt != null
                ? item.createdAt.replace('T', ' ')
                : "";
        String body = item.bodyAr != null && !item.bodyAr.trim().isEmpty()
                ? item.bodyAr.trim()
                : "";

        titleView.setText(title);
        dateView.setText(date);
        // The date row is hidden when there is no createdAt.
        dateView.setVisibility(date.isEmpty() ? View.GONE : View.VISIBLE);
        bodyView.setText(body);

        // For example, a 2000px-tall screen gives a 900px cap.
        int maxBodyHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.45f);
        // Relies on the body view's direct parent being the scrolling container; it is first reset
        // to wrap its content.
        View scroll = (View) bodyView.getParent();
        if (scroll != null) {
            scroll.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            // Posted so the height is read after layout; only content taller than the cap is
            // clamped, and shorter bodies keep their natural height.
            scroll.post(() -> {
                if (scroll.getHeight() > maxBodyHeight) {
                    ViewGroup.LayoutParams lp = scroll.getLayoutParams();
                    lp.height = maxBodyHeight;
                    scroll.setLayoutParams(lp);
                }
            });
        }

        AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(dialogView)
                .setCancelable(true)
                .create();

        if (dialog.getWindow() != null) {
            // Removes the default window background so only the dialog layout's own background
            // shows.
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        dialogView.findViewById(R.id.btn_notification_close).setOnClickListener(v -> dialog.dismiss());
        dialog.show();

        // Applied after show(), since sizing the window before it is shown does not stick; e.g.
        // 1080px wide gives 993px.
        if (dialog.getWindow() != null) {
            int width = (int) (getResources().getDisplayMetrics().widthPixels * 0.92f);
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Callback the adapter's rows use to hand a tapped notification back to the activity.
     */
    private interface OnOpenListener {
        void onOpen(ContentStore.NotificationItem item);
    }

    /**
     * Binds notification rows, showing an unread dot for any id not in the snapshot passed in.
     */
    private static class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {

        private final List<ContentStore.NotificationItem> items;
        private final Set<Integer> readBeforeOpen;
        private final OnOpenListener listener;

        NotificationAdapter(List<ContentStore.NotificationItem> items,
                            Set<Integer> readBeforeOpen,
                            OnOpenListener listener) {
            // A null list becomes an empty list, so getItemCount returns 0 instead of throwing.
            this.items = items != null ? items : new ArrayList<>();
            this.readBeforeOpen = readBeforeOpen;
            this.listener = listener;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_notification, parent, false);
            return new Holder(view);
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            ContentStore.NotificationItem item = items.get(position);
            holder.title.setText(item.titleAr != null ? item.titleAr : "");
            holder.body.setText(item.bodyAr != null ? item.bodyAr : "");
            holder.date.setText(item.createdAt != null ? item.createdAt.replace('T', ' ') : "");

            // A null snapshot marks every row unread.
            boolean unread = readBeforeOpen == null || !readBeforeOpen.contains(item.id);
            holder.unreadDot.setVisibility(unread ? View.VISIBLE : View.GONE);

            // The click hands over the item bound at this position; a null listener makes taps do
            // nothing.
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) listener.onOpen(item);
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /**
         * Caches the row's views so binding does not repeat findViewById.
         */
        static class Holder extends RecyclerView.ViewHolder {
            final TextView title;
            final TextView body;
            final TextView date;
            final View unreadDot;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txt_notification_title);
                body = itemView.findViewById(R.id.txt_notification_body);
                date = itemView.findViewById(R.id.txt_notification_date);
                unreadDot = itemView.findViewById(R.id.unread_dot);
            }
        }
    }
}
