package com.evnetor.pscgk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.evnetor.pscgk.activities.QuestionActivity;
import com.evnetor.pscgk.helpers.DBHelper;

import java.io.IOException;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.util.DataSource;

/**
 * Runs the app under Robolectric with a MockWebServer at pscgk.base_url, gives every clip media
 * info so that it plays and completes, and steps the main looper in bounded steps (the question
 * screen's timer reposts itself with no delay, so idle() would never return there).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected MockWebServer server = new MockWebServer();

    @Before
    public void startServer() throws IOException {
        // A device always has an ANDROID_ID; Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        server.start();
        System.setProperty("pscgk.base_url", server.url("/").toString());
        // Clips are told apart by their offset in the APK. A looping clip is given an hour, since
        // each loop of the shadow player schedules its next loop twice.
        DataSource.setFileDescriptorTransform((fd, offset) -> String.valueOf(offset));
        Set<DataSource> loops = new HashSet<>();
        for (String loop : new String[]{"qstartbg.mp3", "appstartbg.mp3", "background/b02.mp3", "start.mp3"}) {
            try (AssetFileDescriptor clip = RuntimeEnvironment.getApplication().getAssets().openFd(loop)) {
                loops.add(DataSource.toDataSource(String.valueOf(clip.getStartOffset())));
            }
        }
        ShadowMediaPlayer.setMediaInfoProvider(source ->
                new ShadowMediaPlayer.MediaInfo(loops.contains(source) ? 3_600_000 : 300, 0));
    }

    @After
    public void stopServer() throws IOException {
        System.clearProperty("pscgk.base_url");
        server.shutdown();
    }

    protected void reply(String json) {
        server.enqueue(new MockResponse().setBody(json));
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Constants.sharedpref, Context.MODE_PRIVATE);
    }

    /** Moves the clock on by millis, running each main-looper task that falls due on the way. */
    protected static void step(long millis) {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long done = 0; done < millis; done += 50) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(50));
            for (int task = 0; task < 40; task++) {
                Duration next = looper.getNextScheduledTaskTime();
                if (next.isZero() || next.toMillis() > SystemClock.uptimeMillis()) {
                    break;
                }
                looper.runOneTask();
            }
        }
    }

    /** Steps the clock until the condition holds (a server reply arrives on another thread). */
    protected static boolean await(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            step(50);
        }
        return condition.getAsBoolean();
    }

    /** Opens the question screen as a set-list row does; no setup(), whose idle() would not end. */
    protected static ActivityController<QuestionActivity> questionScreen(String set, String istraining) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuestionActivity.class)
                .putExtra("category_id", set).putExtra("istraining", istraining);
        return Robolectric.buildActivity(QuestionActivity.class, intent).create().start().postCreate(null).resume();
    }

    protected static QuestionActivity startQuestions(String set, String istraining) {
        return questionScreen(set, istraining).get();
    }

    /** Stores count more questions of a set in the database, as a download would. */
    protected static void cache(String set, int count, int answer, String hint) {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        int stored = db.numberOfQuestions(set);
        for (int id = stored + 1; id <= stored + count; id++) {
            db.insertQuestion(id, "Question " + id, "option" + answer, hint, set, "A" + id, "B" + id, "C" + id, "D" + id);
        }
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** Whether the question screen shows a question (every test question starts with "Question"). */
    protected static boolean questionShown(Activity activity) {
        return text(activity, R.id.question).startsWith("Question");
    }

    /** One question as the server sends it; the options are named after the question id. */
    protected static String question(int id, String category, int answer, String hint) {
        return String.format("{\"questions_id\":\"%d\",\"question\":\"Question %d\",\"option1\":\"A%d\","
                        + "\"option2\":\"B%d\",\"option3\":\"C%d\",\"option4\":\"D%d\",\"answer\":\"option%d\","
                        + "\"hint\":%s,\"category\":\"%s\"}",
                id, id, id, id, id, id, answer, hint == null ? "null" : "\"" + hint + "\"", category);
    }

    protected static String data(String... items) {
        return "{\"data\":[" + String.join(",", items) + "]}";
    }
}
