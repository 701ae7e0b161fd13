/*
 * Checks the three lifelines on a cached set whose right answer is option 3. It also checks that a
 * call still ringing shows no answer once the screen is gone.
 */
package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.evnetor.pscgk.AppTestCase;
import com.evnetor.pscgk.R;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class LifelinesTest extends AppTestCase {

    @Test
    public void lifelinesPointAtTheRightOption() {
        cache("4", 2, 3, "h");
        QuestionActivity activity = startQuestions("4", "0");
        assertTrue(await(() -> questionShown(activity)));

        activity.findViewById(R.id.fifty).performClick();
        // The steps let each lifeline's timed effect finish before its checks; fifty-fifty hides
        // two options but never the right one.
        step(6100);
        int hidden = 0;
        for (int id : new int[]{R.id.ans1, R.id.ans2, R.id.ans3, R.id.ans4}) {
            hidden += activity.findViewById(id).getVisibility() == View.INVISIBLE ? 1 : 0;
        }
        assertEquals(2, hidden);
        assertTrue(shown(activity, R.id.ans3));
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.fifty).getVisibility());

        activity.findViewById(R.id.audiance).performClick();
        step(3100);
        assertTrue(shown(activity, R.id.audiencelayout));
        List<BarDataSet> bars = ((BarChart) activity.findViewById(R.id.chart)).getData().getDataSets();
        assertEquals(4, bars.size());
        for (int option = 0; option < 4; option++) {
            float value = bars.get(option).getEntries().get(0).getVal();
            // The audience chart gives the right option 92 and each wrong option less than 70.
            assertTrue(option == 2 ? value == 92f : value < 70f);
        }

        activity.findViewById(R.id.call).performClick();
        step(12700);
        Dialog answer = ShadowDialog.getLatestDialog();
        TextView text = answer.findViewById(R.id.text);
        // After the call's delay the friend's answer names optionC, the third option.
        assertEquals("I think answer is , optionC", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
        // A used lifeline's button is hidden.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.call).getVisibility());
    }

    @Test
    public void leavingDuringTheCallShowsNoAnswerAfterwards() {
        cache("4", 1, 3, "h");
        ActivityController<QuestionActivity> screen = questionScreen("4", "0");
        QuestionActivity activity = screen.get();
        assertTrue(await(() -> questionShown(activity)));
        activity.findViewById(R.id.call).performClick();
        Dialog ringing = ShadowDialog.getLatestDialog();
        // Back and the full teardown happen while the call is ringing; after the delay no newer
        // dialog appears, so the ringing dialog is still the latest.
        activity.onBackPressed();
        screen.pause().stop().destroy();
        step(12700);
        assertEquals(ringing, ShadowDialog.getLatestDialog());
    }
}
