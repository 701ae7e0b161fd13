/*
 * Drives the registration screen through Robolectric. A successful answer from the mock server
 * must send a form to start.php, store the start flag as "1" and open MainActivity. Blank input
 * must be rejected before any request is made. A refusal or an HTTP 500 must leave the user on the
 * page. The call and privacy links must start the matching intents.
 */
package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.evnetor.pscgk.AppTestCase;
import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.MainActivity;
import com.evnetor.pscgk.R;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class StartPageTest extends AppTestCase {

    /**
     * Builds, creates and resumes a new Start_page and types the two values into its fields;
     * nothing is clicked, so each caller decides when to submit.
     */
    private static Start_page fill(String name, String phone) {
        Start_page page = Robolectric.buildActivity(Start_page.class).setup().get();
        ((EditText) page.findViewById(R.id.name)).setText(name);
        ((EditText) page.findViewById(R.id.mob)).setText(phone);
        return page;
    }

    @Test
    public void registeringStoresTheStartFlagAndOpensTheMenu() throws Exception {
        reply("{\"res\":1}");
        Start_page page = fill("Anu", "5550100");
        page.findViewById(R.id.activate).performClick();

        // takeRequest waits for the request the click sent, so the path and body checks below look
        // at what the page actually posted.
        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("start.php"));
        String body = request.getBody().readUtf8();
        // Checks only that the part named name and both typed values are in the body, not their
        // layout or order.
        assertTrue(body.contains("name=\"name\"") && body.contains("Anu") && body.contains("5550100"));
        // The start flag and the next activity are checked only once the page has finished.
        assertTrue(await(page::isFinishing));
        assertEquals("1", prefs().getString(Constants.starts, null));
        assertEquals(MainActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusalAndBlankFieldsKeepTheUserHere() {
        // A name of a single space counts as blank: the name toast appears and the progress view
        // stays hidden.
        Start_page blank = fill(" ", "");
        blank.findViewById(R.id.activate).performClick();
        assertEquals("Please enter name", ShadowToast.getTextOfLatestToast());
        assertFalse(shown(blank, R.id.pg));
        // With a valid name, a phone of a single space gives the phone toast, and the count below
        // proves neither attempt reached the server.
        fill("Anu", " ").findViewById(R.id.activate).performClick();
        assertEquals("Please enter valid Phone!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());

        // A res of 0 is a refusal: the toast shows, the page stays open and no start flag is
        // stored.
        reply("{\"res\":0}");
        Start_page page = fill("Anu", "5550100");
        page.findViewById(R.id.activate).performClick();
        assertTrue(await(() -> "Authentication failed!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(page.isFinishing());
        assertFalse(prefs().contains(Constants.starts));

        // An HTTP 500 with no body is reported as a network error, and the progress view is hidden
        // again.
        server.enqueue(new MockResponse().setResponseCode(500));
        Start_page failed = fill("Anu", "5550100");
        failed.findViewById(R.id.activate).performClick();
        assertTrue(await(() -> "Network error".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(shown(failed, R.id.pg));
    }

    @Test
    public void callAndPrivacyLinks() {
        Start_page page = fill("", "");
        // Without CALL_PHONE the first tap only requests the permission; after granting it, the
        // second tap starts an ACTION_CALL with a tel URI.
        page.findViewById(R.id.calling).performClick();
        assertEquals(Manifest.permission.CALL_PHONE,
                shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        page.findViewById(R.id.calling).performClick();
        Intent call = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel", call.getData().getScheme());

        page.findViewById(R.id.textView2).performClick();
        Intent privacy = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertTrue(privacy.getDataString().endsWith("privacy-policy.php"));
    }
}
