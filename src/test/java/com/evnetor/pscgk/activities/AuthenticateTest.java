/*
 * Drives the Authenticate form: fill types a key, email and phone, then presses activate. One test
 * has the mock server refuse the key, then checks the multipart request and that nothing is
 * stored. The other checks that blank fields are named in order and that no request is sent.
 */
package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.evnetor.pscgk.AppTestCase;
import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AuthenticateTest extends AppTestCase {

    private static Authenticate fill(String key, String email, String phone) {
        Authenticate screen = Robolectric.buildActivity(Authenticate.class).setup().get();
        ((EditText) screen.findViewById(R.id.authkey)).setText(key);
        ((EditText) screen.findViewById(R.id.email)).setText(email);
        ((EditText) screen.findViewById(R.id.mob)).setText(phone);
        screen.findViewById(R.id.activate).performClick();
        return screen;
    }

    @Test
    public void refusedKeyLeavesTheAppLocked() throws Exception {
        // The reply is queued before the click, so the request sent on activate finds it waiting.
        reply("{\"res\":0}");
        Authenticate screen = fill("KEY-1", "a@b.c", "5550100");

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("profile.php"));
        String body = request.getBody().readUtf8();
        // The body is multipart form data, so the check looks for the password part's name and the
        // raw values rather than an encoded query.
        assertTrue(body.contains("name=\"password\"") && body.contains("KEY-1") && body.contains("a@b.c"));
        assertTrue(await(() -> "Authentication failed!".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(screen.isFinishing());
        assertFalse(prefs().contains(Constants.auth));
    }

    @Test
    public void firstBlankFieldIsNamed() {
        // A single space counts as blank, so the screen must trim the fields before checking them.
        fill(" ", "", "");
        assertEquals("Please enter valid key!", ShadowToast.getTextOfLatestToast());
        fill("KEY-1", "", "");
        assertEquals("Please enter valid Email!", ShadowToast.getTextOfLatestToast());
        fill("KEY-1", "a@b.c", " ");
        assertEquals("Please enter valid Phone!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, server.getRequestCount());
    }
}
