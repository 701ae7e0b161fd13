/*
 * Exercises the set list screen. It loads sets from the server into a grid and the database, and
 * locks sets from the eleventh on when no auth is stored. It also retries after a failed or error
 * load and downloads questions page by page.
 */
package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evnetor.pscgk.AppTestCase;
import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;
import com.evnetor.pscgk.helpers.DBHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.SocketPolicy;

public class SetlistActivityTest extends AppTestCase {

    private static View row(RecyclerView grid, int position) {
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void setsFromTheServerFillTheGridAndLockFromTheEleventh() {
        // Twelve sets with ids 1 to 12, so positions 0 to 9 are free and positions 10 and 11 are
        // locked.
        String[] sets = new String[12];
        for (int id = 1; id <= 12; id++) {
            sets[id - 1] = "{\"category_id\":\"" + id + "\"}";
        }
        reply(data(sets));
        // The stored score appears in the header as "Rs. " followed by the value.
        prefs().edit().putInt(Constants.scoreval, 5000).commit();
        Intent intent = new Intent().putExtra("istraining", "1");
        SetlistActivity screen = Robolectric.buildActivity(SetlistActivity.class, intent).setup().get();
        assertEquals("Rs. 5000", text(screen, R.id.scoreval));

        RecyclerView grid = screen.findViewById(R.id.my_recycler_view);
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 12
                && grid.findViewHolderForAdapterPosition(11) != null));
        // Each loaded set is also written to the database.
        assertEquals(12, new DBHelper(screen).getAllSETS().size());
        assertEquals("1", ((TextView) row(grid, 0).findViewById(R.id.tv_name)).getText().toString());
        // The lock image is gone on the tenth row and visible on the eleventh.
        assertEquals(View.GONE, row(grid, 9).findViewById(R.id.catimage).getVisibility());
        assertEquals(View.VISIBLE, row(grid, 10).findViewById(R.id.catimage).getVisibility());

        row(grid, 9).performClick();
        Intent free = shadowOf(screen).getNextStartedActivity();
        assertEquals(QuestionActivity.class.getName(), free.getComponent().getClassName());
        // A free row opens the question screen with its set id and passes on the istraining flag
        // the list was given.
        assertEquals("10", free.getStringExtra("category_id"));
        assertEquals("1", free.getStringExtra("istraining"));

        row(grid, 10).performClick();
        assertEquals("Please upgrade your account!", ShadowToast.getTextOfLatestToast());
        // A locked row asks for an upgrade and opens Authenticate.
        assertEquals(Authenticate.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.button3).performClick();
        // With no auth stored, the download button only asks for activation, and the request count
        // stays at the one set load.
        assertEquals("Please activate your account!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void aFailedLoadShowsTheRetryImageWhichLoadsAgain() {
        // The first load is dropped, and the queued reply serves the retry.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        reply(data("{\"category_id\":\"1\"}"));
        SetlistActivity screen = Robolectric.buildActivity(SetlistActivity.class, new Intent()).setup().get();
        View retry = screen.findViewById(R.id.im);
        assertTrue(await(() -> shown(screen, R.id.im)));
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());

        retry.performClick();
        assertEquals(View.GONE, retry.getVisibility());
        RecyclerView grid = screen.findViewById(R.id.my_recycler_view);
        assertTrue(await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1));
        // Two requests were made: the dropped one and the retry.
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void anErrorStatusShowsTheRetryImage() {
        server.enqueue(new MockResponse().setResponseCode(500));
        SetlistActivity screen = Robolectric.buildActivity(SetlistActivity.class, new Intent()).setup().get();
        assertTrue(await(() -> shown(screen, R.id.im)));
        assertEquals("Network error", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aSecondDownloadStartsAgainFromTheFirstPage() throws Exception {
        // A stored auth value lets the download button sync.
        prefs().edit().putInt(Constants.auth, 1).commit();
        reply(data());
        SetlistActivity screen = Robolectric.buildActivity(SetlistActivity.class, new Intent()).setup().get();
        for (int download = 0; download < 2; download++) {
            // Each download gets one page holding a question and then an empty page, after which
            // the sync reports completion.
            reply(data(question(download + 1, "2", 1, "h")));
            reply(data());
            ShadowToast.reset();
            screen.findViewById(R.id.button3).performClick();
            assertTrue(await(() -> "Syncing completed!".equals(ShadowToast.getTextOfLatestToast())));
        }
        // Both downloads stored their question, two in all for set 2.
        assertEquals(2, new DBHelper(screen).numberOfQuestions("2"));
        // Skips the set list request made when the screen opened.
        server.takeRequest();
        // Each download's two requests carry page values 1 then 51, so the second download starts
        // again from 1 rather than continuing where the first one ended.
        for (String page : new String[]{"1", "51", "1", "51"}) {
            assertTrue(server.takeRequest().getBody().readUtf8().contains("\r\n\r\n" + page + "\r\n"));
        }
    }
}
