/*
 * Runs the notification list against the mock server. A good reply fills the list. A dropped
 * connection or a 500 status shows the retry image and a Network error toast, and tapping the
 * image loads again. With no active network, no request is made.
 */
package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.evnetor.pscgk.AppTestCase;
import com.evnetor.pscgk.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class NotificationListTest extends AppTestCase {

    /**
     * Two notices in the shape the list reads: a data array of objects with notification_id, title
     * and description.
     */
    private static final String NOTICES = "{\"data\":[{\"notification_id\":\"1\",\"title\":\"Exam\","
            + "\"description\":\"Next month\"},{\"notification_id\":\"2\",\"title\":\"New sets\",\"description\":\"Two more\"}]}";

    private static String rowText(RecyclerView list, int position, int id) {
        // Rows are read through their view holders, which exist only after the RecyclerView has
        // laid them out.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    @Test
    public void noticesAreListed() {
        reply(NOTICES);
        NotificationList screen = Robolectric.buildActivity(NotificationList.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        // Waits until the adapter is set and the second row is bound, since the reply arrives on
        // another thread.
        assertTrue(await(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(1) != null));
        assertEquals("Exam", rowText(list, 0, R.id.title));
        assertEquals("Next month", rowText(list, 0, R.id.description));
        assertEquals("New sets", rowText(list, 1, R.id.title));
    }

    @Test
    public void failureShowsTheRetryImageThatLoadsAgain() {
        // The first request is cut off at once, and the queued NOTICES reply then serves the
        // retry.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        reply(NOTICES);
        NotificationList screen = Robolectric.buildActivity(NotificationList.class).setup().get();
        assertTrue(await(() -> shown(screen, R.id.im)));
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.im).performClick();
        // The image is hidden as soon as the retry starts, before any reply arrives.
        assertFalse(shown(screen, R.id.im));
        RecyclerView list = screen.findViewById(R.id.my_recycler_view);
        assertTrue(await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
    }

    @Test
    public void errorStatusShowsTheRetryImage() {
        server.enqueue(new MockResponse().setResponseCode(500));
        NotificationList screen = Robolectric.buildActivity(NotificationList.class).setup().get();
        assertTrue(await(() -> shown(screen, R.id.im)));
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineShowsTheRetryImage() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the screen report no connection without calling the server.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        NotificationList screen = Robolectric.buildActivity(NotificationList.class).setup().get();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(shown(screen, R.id.im));
        assertEquals(0, server.getRequestCount());
    }
}
