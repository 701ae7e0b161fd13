/*
 * Plays rounds of the question screen, fed either by the mock server or by a pre-filled database.
 * The tests cover a won set and its stored score, a wrong answer followed by restart, the payout
 * for losing at different depths, how options map to answers, and that a cached set is not fetched
 * again.
 */
package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evnetor.pscgk.AppTestCase;
import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;

import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;

import org.junit.Test;

public class GameRoundTest extends AppTestCase {

    @Test
    public void rightAnswersCompleteTheSetAndStoreItsReward() throws Exception {
        reply(data(question(1, "9", 2, "h"), question(2, "9", 2, "h")));
        QuestionActivity activity = startQuestions("9", "0");

        RecordedRequest request = server.takeRequest();
        assertTrue(request.getPath().endsWith("questionlist.php"));
        // The category id is sent as a multipart part; a blank line, the value and CRLF pick out
        // that part's body.
        assertTrue(request.getBody().readUtf8().contains("\r\n\r\n9\r\n"));
        assertTrue(await(() -> questionShown(activity)));

        activity.findViewById(R.id.ans2).performClick();
        assertTrue(await(() -> shown(activity, R.id.reward)));
        // Option 2 is right for both questions, so the first correct answer shows the level-one
        // reward of 1000 before the next question appears.
        assertEquals("You Won Rs 1000", text(activity, R.id.rewardtext));
        assertTrue(await(() -> shown(activity, R.id.qalayout) && questionShown(activity)));

        activity.findViewById(R.id.ans2).performClick();
        assertTrue(await(activity::isFinishing));
        // The second right answer clears the last question of the set, which finishes the screen
        // and stores 2000 under scoreval.
        assertEquals(2000, prefs().getInt(Constants.scoreval, -1));
    }

    @Test
    public void wrongAnswerEndsTheRoundAndRestartPlaysAgain() throws Exception {
        cache("7", 3, 2, "h");
        QuestionActivity activity = startQuestions("7", "0");
        assertTrue(await(() -> questionShown(activity)));

        activity.findViewById(R.id.ans1).performClick();
        assertTrue(await(() -> shown(activity, R.id.qfinished)));
        assertFalse(shown(activity, R.id.qcontainer));
        // With no right answers the screen asks for at least five questions instead of paying, and
        // the cached set means no request was made.
        assertTrue(text(activity, R.id.earningsshow).startsWith("You need to complete at least 5 question"));
        assertEquals(0, server.getRequestCount());

        activity.findViewById(R.id.restart).performClick();
        assertFalse(shown(activity, R.id.qfinished));
        assertTrue(await(() -> shown(activity, R.id.qcontainer) && questionShown(activity)));
        assertEquals(0, activity.qnow);
    }

    /** A wrong answer after this many right ones; returns the payout screen's text. */
    private String payoutAfter(int answered) {
        QuestionActivity activity = startQuestions("7", "0");
        assertTrue(await(() -> questionShown(activity)));
        // Setting qnow and reloading jumps straight to that depth; the steps let the question's
        // timed setup run before the wrong click.
        activity.qnow = answered;
        activity.loadQuestion();
        step(5500);
        activity.findViewById(R.id.ans1).performClick();
        assertTrue(await(() -> shown(activity, R.id.qfinished)));
        return text(activity, R.id.earningsshow);
    }

    @Test
    public void wrongAnswerPaysTheGuaranteedLevelAndOnlyRaisesTheScore() {
        cache("7", 11, 2, "h");
        // Four right answers are below the five needed, so nothing is paid and no score is stored.
        assertTrue(payoutAfter(4).startsWith("You need to complete"));
        assertFalse(prefs().contains(Constants.scoreval));

        // From five right answers the payout is 10000, and from ten it is 250000.
        assertEquals("10000", payoutAfter(5));
        assertEquals(10000, prefs().getInt(Constants.scoreval, 0));

        assertEquals("250000", payoutAfter(10));
        assertEquals(250000, prefs().getInt(Constants.scoreval, 0));

        // Seven right answers pay the 10000 level, but the stored score keeps the higher 250000.
        assertEquals("10000", payoutAfter(7));
        assertEquals(250000, prefs().getInt(Constants.scoreval, 0));
    }

    @Test
    public void eachOptionMapsToItsAnswer() {
        for (int answer = 1; answer <= 4; answer++) {
            cache("5", 1, answer, "h");
        }
        QuestionActivity activity = startQuestions("5", "0");
        Set<Integer> positions = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            activity.qnow = i;
            int position = activity.getAnsPos();
            positions.add(position);
            assertTrue(activity.isAns(position));
            for (int option = 0; option < 4; option++) {
                // checkans takes a zero-based option while getAnsPos is one-based, hence the
                // position - 1.
                assertEquals(option == position - 1, activity.checkans(option));
            }
        }
        assertEquals(Set.of(1, 2, 3, 4), positions);
    }

    @Test
    public void cachedSetLoadsWithoutARequest() throws Exception {
        reply(data(question(1, "9", 2, "h")));
        QuestionActivity first = startQuestions("9", "0");
        assertTrue(await(() -> text(first, R.id.question).equals("Question 1")));
        first.finish();

        QuestionActivity second = startQuestions("9", "0");
        assertTrue(await(() -> text(second, R.id.question).equals("Question 1")));
        // The second screen reads the stored question, so only the first screen made a request.
        assertEquals(1, server.getRequestCount());
    }
}
