/*
 * Tests the notification list: rows come from the stub service with unread ones in bold, and
 * tapping an unread row sends fnSetNotification and puts a reloaded screen in its place where that
 * row is no longer bold. A tap on a read row sends nothing, a row rebound from an unread item to a
 * read one must drop its bold style, and a user with no notifications is told so in a dialog.
 */
package com.sydevan.app.fragments;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sydevan.app.R;
import com.sydevan.app.ServiceTest;
import com.sydevan.app.TestSupport;
import com.sydevan.app.activities.MainActivity;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

public class NotificationFragmentTest extends ServiceTest {

    private static View item(MainActivity main, int position) {
        RecyclerView list = main.findViewById(R.id.recycler_salary);
        // Relies on the row being laid out, since findViewHolderForAdapterPosition returns null
        // for positions without a bound holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static TextView row(MainActivity main, int position, int id) {
        return item(main, position).findViewById(id);
    }

    private static boolean bold(TextView text) {
        // A null typeface counts as not bold, and the style must equal BOLD exactly, so bold
        // italic would not count.
        return text.getTypeface() != null && text.getTypeface().getStyle() == Typeface.BOLD;
    }

    @Test
    public void tappingAnUnreadNotificationMarksItReadAndReloads() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        Fragment screen = TestSupport.open(main, R.id.nav_notifications);
        assertEquals("Your leave request was approved", row(main, 0, R.id.text_message_noti).getText().toString());
        assertEquals("Dated: 10-12-2026", row(main, 0, R.id.text_notifyon).getText().toString());
        assertTrue(bold(row(main, 0, R.id.text_message_noti)));
        // In the seed data position 0 is unread and position 1 is read.
        assertFalse(bold(row(main, 1, R.id.text_message_noti)));

        item(main, 0).performClick();
        TestSupport.settle();

        assertEquals("1", service.calls("fnSetNotification").get(0).get("lNotifyID"));
        // A different fragment in frameLayout shows the screen was replaced, not refreshed in
        // place.
        assertNotSame(screen, main.getSupportFragmentManager().findFragmentById(R.id.frameLayout));
        assertFalse(bold(row(main, 0, R.id.text_message_noti)));
    }

    @Test
    public void tappingAReadNotificationSendsNothing() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_notifications);

        item(main, 1).performClick();
        TestSupport.settle();

        assertTrue(service.calls("fnSetNotification").isEmpty());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowReusedForAReadNotificationIsNotBold() {
        MainActivity main = TestSupport.login("emp1", "pass1");
        TestSupport.open(main, R.id.nav_notifications);
        RecyclerView list = main.findViewById(R.id.recycler_salary);
        RecyclerView.ViewHolder unreadRow = list.findViewHolderForAdapterPosition(0);

        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(unreadRow, 1);

        assertFalse(bold(unreadRow.itemView.findViewById(R.id.text_message_noti)));
        assertFalse(bold(unreadRow.itemView.findViewById(R.id.text_notifyon)));
    }

    @Test
    public void userWithoutNotificationsIsToldSo() {
        // head1 is a user with no notifications in the seed data.
        MainActivity main = TestSupport.login("head1", "pass3");
        TestSupport.open(main, R.id.nav_notifications);

        assertEquals(Collections.singletonList("Uh..!: You don't have any new notifications"), TestSupport.dialogs());
    }
}
