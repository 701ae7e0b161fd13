/*
 * Runs MainActivity under Robolectric with the registration flag absent and present. Without the
 * starts key it must start Start_page and finish. With the key, each menu button must open the
 * right screen with the right istraining extra.
 */
package com.evnetor.pscgk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.evnetor.pscgk.activities.NotificationList;
import com.evnetor.pscgk.activities.SetlistActivity;
import com.evnetor.pscgk.activities.Start_page;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void unregisteredUserIsSentToRegistration() {
        // setup() runs the whole create, start and resume cycle, so the redirect in onCreate has
        // already happened when get() returns.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Start_page.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void registeredUserGetsTheMenu() {
        // commit() writes synchronously, so the key is present before onCreate reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences(Constants.sharedpref, Context.MODE_PRIVATE)
                .edit().putString(Constants.starts, "1").commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        activity.findViewById(R.id.play).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(SetlistActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("0", play.getStringExtra("istraining"));

        activity.findViewById(R.id.training).performClick();
        // getNextStartedActivity removes each intent as it returns it, so each click's check sees
        // only the start that click caused.
        assertEquals("1", shadowOf(activity).getNextStartedActivity().getStringExtra("istraining"));

        activity.findViewById(R.id.notices).performClick();
        assertEquals(NotificationList.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
