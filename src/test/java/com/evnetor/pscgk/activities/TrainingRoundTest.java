/*
 * Runs question rounds started with "1" as the second argument, where the hint button shows and
 * the timer is hidden. A wrong tap can be retried, a right one moves qnow on, and the last
 * question ends the activity with the stored score unchanged. Empty or null hints give a toast
 * instead of a dialog.
 */
package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.evnetor.pscgk.AppTestCase;
import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class TrainingRoundTest extends AppTestCase {

    @Test
    public void hintShowsAWrongTapCanBeRetriedAndTheLastQuestionEndsTheRound() {
        // The score is seeded so the final assertion can show the round leaves it at 250000.
        prefs().edit().putInt(Constants.scoreval, 250000).commit();
        cache("6", 2, 2, "Look it up");
        QuestionActivity activity = startQuestions("6", "1");
        assertTrue(await(() -> questionShown(activity)));
        assertTrue(shown(activity, R.id.hint));
        assertFalse(shown(activity, R.id.timer));

        activity.findViewById(R.id.hint).performClick();
        assertEquals("Look it up", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.text)).getText().toString());

        activity.findViewById(R.id.ans1).performClick();
        // After step(1500) the wrong tap on ans1 leaves qnow at 0 with ans2 still enabled, so the
        // question can be retried.
        step(1500);
        assertEquals(0, activity.qnow);
        assertTrue(activity.findViewById(R.id.ans2).isEnabled());

        activity.findViewById(R.id.ans2).performClick();
        step(1500);
        assertEquals(1, activity.qnow);
        assertTrue(await(() -> shown(activity, R.id.qalayout) && questionShown(activity)));

        // Answering the second and last question finishes the activity instead of moving qnow on.
        activity.findViewById(R.id.ans2).performClick();
        assertTrue(await(activity::isFinishing));
        assertEquals(250000, prefs().getInt(Constants.scoreval, 0));
    }

    @Test
    public void emptyOrNullHintIsNotShown() {
        for (String hint : new String[]{"", null}) {
            // Each case uses its own set id, "3" for the empty hint and "8" for null, so the two
            // cached sets stay apart.
            String set = hint == null ? "8" : "3";
            cache(set, 2, 2, hint);
            QuestionActivity activity = startQuestions(set, "1");
            assertTrue(await(() -> questionShown(activity)));
            // The reset makes sure the asserted toast comes from this hint tap.
            ShadowToast.reset();
            activity.findViewById(R.id.hint).performClick();
            assertEquals("Sorry No Hint Avaliable", ShadowToast.getTextOfLatestToast());
        }
    }
}
