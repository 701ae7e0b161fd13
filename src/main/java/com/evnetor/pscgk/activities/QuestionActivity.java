/*
 * Runs one quiz round for a category on a single screen. Questions come from the local database
 * or, when none are stored, from the question API (and are then cached); they are shuffled into
 * datas2 and walked by the index qnow. loadQuestion shows a prize banner, then displayQuestion
 * fills the four option rows. An option click calls checkans, colours the rows and calls
 * changebackground, whose blink animation ends in onAnimationEnd; that advances qnow only when the
 * current question is marked correct and the round is still open. In game mode a wrong pick sets
 * gamefinish, and the completion listener in play then saves a milestone score and shows the
 * finish panel. Three static MediaPlayers, the islive flag and an elapsed-time Runnable follow the
 * activity lifecycle, so sound stops and the clock pauses while the screen is not in front.
 */
package com.evnetor.pscgk.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;
import com.evnetor.pscgk.controls.ApiService;
import com.evnetor.pscgk.helpers.DBHelper;
import com.evnetor.pscgk.model.QuestionsModel;
import com.evnetor.pscgk.utils.ApiClient;
import com.evnetor.pscgk.utils.GifDecoderView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements Animation.AnimationListener because the blink, bounce and fade animations all report
 * to this activity. Their end callback, onAnimationEnd, is where the round moves on to the next
 * question.
 */
public class QuestionActivity extends AppCompatActivity implements Animation.AnimationListener {

    private ProgressBar pg;
    private TextView timerValue;
    /**
     * Question list for the round, shuffled once loaded. qnow indexes it, and each entry's status
     * flag records that checkans matched the correct option.
     */
    private ArrayList<QuestionsModel> datas2;
    Button back, restart;
    TextView question, ans1, ans2, ans3, ans4;
    /**
     * Stopwatch state: timeInMilliseconds is the run since startTime, timeSwapBuff is the time
     * banked by onPause, and updatedTime is their sum as shown in timerValue.
     */
    long timeInMilliseconds = 0L;
    long timeSwapBuff = 0L;
    long updatedTime = 0L;
    /**
     * qnow is the index of the current question and also the number of questions already answered.
     * amount holds reward(qnow) from the latest prize banner and is read by the finish logic in
     * play.
     */
    int qnow = 0, amount = 0;
    String catid;
    /**
     * Training mode when the extra equals "1"; any other value, including this default "0", is
     * game mode.
     */
    String istraining = "0";
    /**
     * True while option and lifeline clicks are blocked after a game-mode pick; set by lockbuttons
     * and cleared by unlockbuttons in displayQuestion.
     */
    boolean lockstatus = false;
    /**
     * Set by a wrong game-mode pick. It stops onAnimationEnd from advancing and makes the next
     * clip that finishes in play show the end panel.
     */
    boolean gamefinish = false;
    /**
     * Gate for all three play methods. It is false between onPause or onStop and onResume, so
     * delayed timers that fire while the screen is hidden cannot start sound.
     */
    boolean islive = true;
    LinearLayout qcontainer, timerlayout, audiencelayout, qalayout;
    FrameLayout qfinished, rewardlayout;
    DBHelper dbHelper;
    TextView total_earning, earnings, rewardtext;
    LinearLayout line1, line2, line3, line4, fulllayout;
    ImageView audi, fifty, ph, hint;

    BarChart chart;

    boolean runtimer = false;

    private InterstitialAd mInterstitialAd;

    /**
     * Ringing dialog of the phone lifeline, kept in a field so the phone timer can dismiss it
     * before showing the answer.
     */
    Dialog phdialog;
    // The phone lifeline's pending answer, cancelled when the screen is destroyed.
    CountDownTimer phoneTimer;

    /**
     * Ten-second timer of the current game-mode question, static so every option and lifeline
     * click can cancel it. It is null until the first game-mode displayQuestion, so each cancel
     * call sits in an empty catch that absorbs the NullPointerException.
     */
    public static CountDownTimer ctime;

    /**
     * Loaded in onCreate with this activity as listener. blink marks an answer, while fade and
     * bounce animate the phone dialog text.
     */
    Animation bounce,blink,fade;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, so the title removal and
        // full-screen flags come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_questions);

        // The asset GIF is decoded by GifDecoderView and added as the animated background of the
        // gifbg frame.
        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("qbg2.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }

        FrameLayout gifbg=findViewById(R.id.gifbg);

        GifDecoderView gview = new GifDecoderView(this, inputStream);
        gifbg.addView(gview);

        islive = true;

        rewardlayout = findViewById(R.id.reward);
        qalayout = findViewById(R.id.qalayout);
        fulllayout = findViewById(R.id.correct);

        // Starts the looping background track on mediaPlayerbg; onResume restarts it after the
        // screen has been hidden.
        playAudioLoop("qstartbg.mp3", this);

        timerlayout = findViewById(R.id.layout_timer);
        audiencelayout = findViewById(R.id.audiencelayout);

        pg = findViewById(R.id.pg);

        ans1 = findViewById(R.id.ans1);
        ans2 = findViewById(R.id.ans2);
        ans3 = findViewById(R.id.ans3);
        ans4 = findViewById(R.id.ans4);

        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        line4 = findViewById(R.id.line4);

        timerValue = findViewById(R.id.timer);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        question = findViewById(R.id.question);

        // The question and the four options use a bundled Malayalam font loaded from the assets.
        Typeface custom_typeface = Typeface.createFromAsset(getAssets(), "malayalam.ttf");

        question.setTypeface(custom_typeface);
        ans1.setTypeface(custom_typeface);
        ans2.setTypeface(custom_typeface);
        ans3.setTypeface(custom_typeface);
        ans4.setTypeface(custom_typeface);

        total_earning = findViewById(R.id.earningsshow);

        datas2 = new ArrayList<>();

        restart = findViewById(R.id.restart);

        earnings = findViewById(R.id.earnings);
        rewardtext = findViewById(R.id.rewardtext);

        audi = findViewById(R.id.audiance);
        fifty = findViewById(R.id.fifty);
        ph = findViewById(R.id.call);
        hint = findViewById(R.id.hint);

        // Each option listener follows the same order: click sound, lockstatus check, lockbuttons,
        // cancel of the question timer, colouring through checkans, then changebackground.
        // lockbuttons comes first so that in game mode a second tap during the feedback animation
        // is ignored.
        ans1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playAudioOnce("btnclick.mp3", QuestionActivity.this);

                if (!lockstatus) {
                    Log.d("btntype1", "- " + ans1.isEnabled());
                    lockbuttons();
                    Log.d("btntype1", "- " + ans1.isEnabled());

                    try {
                        ctime.cancel();
                    }catch (Exception e){}
                    // checkans(0) tests the answer key against option1 and, on a match, also marks
                    // the question correct; the result colours row 1 green or red.
                    if (checkans(0)) {
                        line1.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                    } else {
                        line1.setBackground(getResources().getDrawable(R.mipmap.redaswerbox));
                        // In game mode a wrong pick also reveals the correct row. The reveal calls
                        // checkans on other rows, which sets the question's status to true, but
                        // gamefinish, set shortly after in changebackground, keeps onAnimationEnd
                        // from advancing. In training mode the correct row stays hidden so the
                        // user can try again.
                        if(!(istraining.equals("1"))) {
                            if (checkans(1)) {
                                line2.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(2)) {
                                line3.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(3)) {
                                line4.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            }
                        }
                    }

                    // checkans runs a second time here; for a correct pick it only marks the
                    // status true again, and its result picks the green or red feedback.
                    changebackground(checkans(0));
                }
            }
        });

        // Preferences file that holds the best score under Constants.scoreval.
        sharedPreferences = getSharedPreferences(Constants.sharedpref,
                Context.MODE_PRIVATE);

        qcontainer = findViewById(R.id.qcontainer);
        dbHelper = new DBHelper(this);

        dbHelper.numberOfQRows();

        qfinished = findViewById(R.id.qfinished);

        Bundle b = getIntent().getExtras();
        // Training mode shows only the hint button and requests an interstitial ad that is shown
        // as soon as it loads. Game mode shows the timer, the prize text and the three lifelines.
        if (b != null) {
            istraining = b.getString("istraining");
            if (istraining.equals("1")) {

                hint.setVisibility(View.VISIBLE);
                timerValue.setVisibility(View.GONE);
                earnings.setVisibility(View.GONE);
                audi.setVisibility(View.GONE);
                fifty.setVisibility(View.GONE);
                ph.setVisibility(View.GONE);

                mInterstitialAd = new InterstitialAd(this);
                mInterstitialAd.setAdUnitId(Constants.interstitial_full_screen);

                AdRequest adRequest = new AdRequest.Builder().build();

                mInterstitialAd.loadAd(adRequest);

                mInterstitialAd.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        if (mInterstitialAd.isLoaded()) {
                            mInterstitialAd.show();
                        }
                    }
                });

            } else {
                hint.setVisibility(View.GONE);
                timerValue.setVisibility(View.VISIBLE);
                earnings.setVisibility(View.VISIBLE);
                audi.setVisibility(View.VISIBLE);
                fifty.setVisibility(View.VISIBLE);
                ph.setVisibility(View.VISIBLE);
            }
        }


        // The category id selects the stored questions and the restart reload; loadJSON reads the
        // same extra again for its API request.
        catid = getIntent().getExtras().getString("category_id");

        // Same flow as the first option listener, for row 2 and the answer key option2.
        ans2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playAudioOnce("btnclick.mp3", QuestionActivity.this);

                if (!(lockstatus)) {
                    Log.d("btntype2", "- " + ans2.isEnabled());
                    lockbuttons();
                    Log.d("btntype2", "- " + ans2.isEnabled());

                    try {
                        ctime.cancel();
                    }catch (Exception e){}

                    if (checkans(1)) {
                        line2.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                    } else {
                        line2.setBackground(getResources().getDrawable(R.mipmap.redaswerbox));
                        if(!(istraining.equals("1"))) {

                            if (checkans(0)) {
                                line1.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(2)) {
                                line3.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(3)) {
                                line4.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            }
                        }
                    }
                    changebackground(checkans(1));
                }
            }
        });

        // Same flow for row 3 and the answer key option3.
        ans3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playAudioOnce("btnclick.mp3", QuestionActivity.this);

                if (!lockstatus) {
                    lockbuttons();
                    try {
                        ctime.cancel();
                    }catch (Exception e){}
                    if (checkans(2)) {
                        line3.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                    } else {
                        line3.setBackground(getResources().getDrawable(R.mipmap.redaswerbox));
                        if(!(istraining.equals("1"))) {
                            if (checkans(1)) {
                                line2.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(0)) {
                                line1.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(3)) {
                                line4.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            }
                        }
                    }
                    changebackground(checkans(2));
                }
            }
        });

        // Same flow for row 4 and the answer key option4.
        ans4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudioOnce("btnclick.mp3", QuestionActivity.this);
                if (!lockstatus) {
                    lockbuttons();
                    try {
                        ctime.cancel();
                    }catch (Exception e){}
                    if (checkans(3)) {
                        line4.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                    } else {
                        line4.setBackground(getResources().getDrawable(R.mipmap.redaswerbox));
                        if(!(istraining.equals("1"))) {
                            if (checkans(1)) {
                                line2.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(2)) {
                                line3.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            } else if (checkans(0)) {
                                line1.setBackground(getResources().getDrawable(R.mipmap.greenanswerbox));
                            }
                        }
                    }
                    changebackground(checkans(3));
                }
            }
        });

        // Tapping the chart panel closes it and keeps the audience icon hidden; only restart makes
        // the lifeline visible again.
        audiencelayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                audiencelayout.setVisibility(View.GONE);
                audi.setVisibility(View.INVISIBLE);
            }
        });

        // The timer digits use a separate font from the fonts folder of the assets.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/" + "a1.ttf");
        timerValue.setTypeface(custom_font);

        InputStream streamtimer = null;
        try {
            streamtimer = getAssets().open("timer2.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A second animated GIF fills the timer frame behind the digits.
        GifDecoderView view = new GifDecoderView(this, streamtimer);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        FrameLayout frame=findViewById(R.id.timegif);
        frame.addView(view);

        qalayout.setVisibility(View.GONE);

        // All three animations share this activity as listener, so any of them ending calls
        // onAnimationEnd.
        bounce = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);
        blink = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink);
        fade = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade);

        bounce.setAnimationListener(this);
        blink.setAnimationListener(this);
        fade.setAnimationListener(this);

        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        qalayout.setVisibility(View.VISIBLE);

        // Starts the elapsed-time clock. updateTimerThread re-posts itself to keep the display
        // current, and onPause and onResume bank and resume it.
        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

        chart = findViewById(R.id.chart);

        // Audience lifeline: cancels the question timer, plays the crowd clip and, after three
        // seconds, shows a bar chart of the options. The icon is then hidden for the rest of the
        // round.
        audi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ctime.cancel();
                }catch (Exception e){}

                playAudioOnce("btnclick.mp3", QuestionActivity.this);

                // Lifeline effects are skipped while lockstatus is set, that is, after a game-mode
                // pick.
                if (!lockstatus) {

                    play(QuestionActivity.this, "audiance.mp3");

                    CountDownTimer cp = new CountDownTimer(3000, 100) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            audiencelayout.setVisibility(View.VISIBLE);

                            // One x label, "Options", plus four single-entry data sets gives four
                            // side-by-side bars; getDataSet sets the heights.
                            BarData data = new BarData(getXAxisValues(), getDataSet());
                            chart.setData(data);
                            chart.setDescription("Options");
                            chart.animateXY(2000, 2000);
                            chart.invalidate();
                            audi.setVisibility(View.INVISIBLE);
                        }
                    }.start();
                }
            }
        });

        // Fifty-fifty lifeline: the six-second timer lets the clip play before two wrong options
        // are hidden.
        fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ctime.cancel();
                }catch (Exception e){}

                playAudioOnce("btnclick.mp3", QuestionActivity.this);

                if (!lockstatus) {
                    play(QuestionActivity.this, "fifty.mp3");

                    CountDownTimer cp = new CountDownTimer(6000, 100) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            // Drop the correct option and one random wrong one, then hide the remaining two
                            ArrayList<Integer> vals = new ArrayList<Integer>();
                            vals.add(1);
                            vals.add(2);
                            vals.add(3);
                            vals.add(4);
                            // remove(int) drops by index and the list starts as [1,2,3,4], so
                            // index getAnsPos()-1 holds the correct option's number. Example:
                            // answer option3 removes index 2, leaving [1,2,4]; if
                            // getRandomInt(0,2) gives 1, then 2 is dropped too, and rows 1 and 4
                            // are hidden.
                            vals.remove(getAnsPos() - 1);
                            vals.remove(getRandomInt(0, 2));
                            hideoption(vals.get(0));
                            hideoption(vals.get(1));
                            fifty.setVisibility(View.INVISIBLE);
                        }
                    }.start();
                }
            }
        });


        // Phone lifeline: shows the ringing GIF dialog and clip. After ten seconds it replaces the
        // dialog with one that names the correct option.
        ph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    ctime.cancel();
                }catch (Exception e){}

                playAudioOnce("btnclick.mp3", QuestionActivity.this);

                if (!lockstatus) {
                    showPhoneAnim(QuestionActivity.this);
                    play(QuestionActivity.this, "phone.mp3");
                    phoneTimer = new CountDownTimer(10000, 100) {
                        @Override
                        public void onTick(long l) {
                        }

                        @Override
                        public void onFinish() {
                            if (phdialog != null)
                                phdialog.dismiss();

                            String correctans = null;
                            // Maps the stored answer key to the letter labels used on the chart;
                            // for example, option2 becomes optionB.
                            if (datas2.get(qnow).getAnswer().equals("option1")) {
                                correctans = "optionA";
                            } else if (datas2.get(qnow).getAnswer().equals("option2")) {
                                correctans = "optionB";
                            } else if (datas2.get(qnow).getAnswer().equals("option3")) {
                                correctans = "optionC";
                            } else if (datas2.get(qnow).getAnswer().equals("option4")) {
                                correctans = "optionD";
                            }

                            // Mode 1 of showDialog keeps the image and reveals this text after a
                            // delay with the bounce animation.
                            showDialog(QuestionActivity.this, "I think answer is , " + correctans,1);
                            ph.setVisibility(View.INVISIBLE);
                        }
                    }.start();
                }

            }
        });

        // Hint button, shown only in training mode. A hint stored blank or as the literal text
        // "null" counts as missing, and a toast is shown instead.
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                playAudioOnce("btnclick.mp3", QuestionActivity.this);
                if (!lockstatus) {
                    if (!datas2.get(qnow).getHint().trim().equals("null") & !datas2.get(qnow).getHint().trim().equals("")) {
                        showDialog(QuestionActivity.this, datas2.get(qnow).getHint(),0);
                    } else {
                        Toast.makeText(QuestionActivity.this, "Sorry No Hint Avaliable", Toast.LENGTH_LONG).show();
                    }
                }

            }
        });

        // Restart reloads the category from the database, not the network, and reshuffles it. It
        // resets qnow, amount and gamefinish, hides the finish panel, brings back the three
        // lifelines and zeroes the clock. When the database list is empty, no question is loaded.
        restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playAudioOnce("btnclick.mp3", QuestionActivity.this);

                datas2 = dbHelper.getQuestions(catid);
                Log.d("dbdata", "- " + datas2.size());

                qnow = 0;
                Collections.shuffle(datas2);
                if (datas2.size() != 0) {
                    loadQuestion();
                }

                amount = 0;

                qfinished.setVisibility(View.GONE);
                gamefinish = false;

                ph.setVisibility(View.VISIBLE);
                fifty.setVisibility(View.VISIBLE);
                audi.setVisibility(View.VISIBLE);

                Collections.shuffle(datas2);
                startTime = SystemClock.uptimeMillis();
                timeSwapBuff = 0;
                customHandler.postDelayed(updateTimerThread, 0);
            }
        });

        // Questions come from the database when the category already has rows. Otherwise loadJSON
        // downloads them and also stores them, so later visits read the local copy.
        if (dbHelper.numberOfQuestions(catid) == 0) {
            loadJSON();
        } else {
            datas2 = dbHelper.getQuestions(catid);
            Log.d("dbdata", "- " + datas2.size());
            Collections.shuffle(datas2);
            if (datas2.size() != 0) {
                loadQuestion();
            }
        }
    }

    /**
     * Tests a 1-based option position against the stored key; unlike checkans, it leaves the
     * question's status unchanged.
     */
    public boolean isAns(int pos) {
        return datas2.get(qnow).getAnswer().equals("option" + String.valueOf(pos));
    }

    /**
     * Hides the option text at a 1-based position; any other value is ignored. INVISIBLE keeps the
     * row's space in the layout.
     */
    public void hideoption(int pos) {
        Log.d("optval", "option" + String.valueOf(pos));
        switch (pos) {
            case 1:
                ans1.setVisibility(View.INVISIBLE);
                break;
            case 2:
                ans2.setVisibility(View.INVISIBLE);
                break;
            case 3:
                ans3.setVisibility(View.INVISIBLE);
                break;
            case 4:
                ans4.setVisibility(View.INVISIBLE);
                break;
        }
    }

    /**
     * Counts the questions before qnow that are marked correct and pays 1000 for each. For
     * example, qnow 4 with three marked gives 3000; clearQuestion writes this to the earnings
     * text.
     */
    public int calculatescore() {
        int score = 0;
        int price = 1000;
        for (int i = 0; i < qnow; i++) {
            if (datas2.get(i).getStatus()) {
                score++;
            }
        }

        return (score * price);
    }

    /**
     * Converts the answer key to a 1-based position; a key other than option1 to option4 gives 0.
     */
    public int getAnsPos() {
        int pos = 0;

        switch (datas2.get(qnow).getAnswer()) {
            case "option1":
                pos = 1;
                break;
            case "option2":
                pos = 2;
                break;
            case "option3":
                pos = 3;
                break;
            case "option4":
                pos = 4;
                break;
        }

        Log.d("anspos", "-" + pos);
        return pos;
    }

    /**
     * Checks a 0-based row (0 for option1 through 3 for option4) against the answer key. A match
     * sets the question's status to true, which onAnimationEnd and calculatescore read. A miss
     * leaves the status as it was, so an earlier true is never cleared.
     */
    public boolean checkans(int pos) {
        boolean status = false;

        switch (pos) {
            case 0:
                if (datas2.get(qnow).getAnswer().equals("option1")) {
                    status = true;
                }

                break;
            case 1:
                if (datas2.get(qnow).getAnswer().equals("option2")) {
                    status = true;
                }
                break;
            case 2:
                if (datas2.get(qnow).getAnswer().equals("option3")) {
                    status = true;
                }
                break;
            case 3:
                if (datas2.get(qnow).getAnswer().equals("option4")) {
                    status = true;
                }
        }

        if (status) {
            datas2.get(qnow).setStatus(status);
        }
        return status;
    }

    /**
     * Prize ladder indexed by the number of questions answered: 1 gives 1000, 5 gives 10000, 10
     * gives 250000 and 15 gives 10000000. Zero and any value above 15 give 0.
     */
    public int reward(int question_no) {
        int amount = 0;
        switch (question_no) {
            case 1:
                amount = 1000;
                break;
            case 2:
                amount = 2000;
                break;
            case 3:
                amount = 3000;
                break;
            case 4:
                amount = 5000;
                break;
            case 5:
                amount = 10000;
                break;
            case 6:
                amount = 20000;
                break;
            case 7:
                amount = 40000;
                break;
            case 8:
                amount = 80000;
                break;
            case 9:
                amount = 160000;
                break;
            case 10:
                amount = 250000;
                break;
            case 11:
                amount = 500000;
                break;
            case 12:
                amount = 1000000;
                break;
            case 13:
                amount = 2500000;
                break;
            case 14:
                amount = 5000000;
                break;
            case 15:
                amount = 10000000;
                break;
        }
        return amount;
    }

    /**
     * Shows the reward banner for the questions answered so far, then the question at qnow. When
     * qnow equals the list size, every question has been answered, so the reward is saved (when
     * above the stored score) and the screen closes. The gap before the question is 5 seconds in
     * game mode and half a second in training mode.
     */
    public void loadQuestion() {

        Log.d("qcount", "-" + datas2.size());

        if (qnow == datas2.size()) {
            int currentScore = 0;
            if (sharedPreferences.contains(Constants.scoreval)) {
                currentScore = sharedPreferences.getInt(Constants.scoreval, 0);
            }


            SharedPreferences.Editor editor = sharedPreferences.edit();
            // reward(qnow) is the ladder prize for qnow answered questions, and it replaces the
            // stored score only when higher. Past 15 it is 0.
            int scorenow = reward(qnow);

            editor.putInt(Constants.scoreval, Math.max(scorenow, currentScore));
            editor.commit();

            // finish comes before overridePendingTransition so that the exit uses the custom enter
            // and leave animations.
            finish();
            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);


        } else {

            // Game mode: a question voice clip plays while a five-second banner shows the prize
            // for the questions already answered.
            if (!istraining.equals("1")) {
                playQuestionAudio(qnow);
                CountDownTimer ct = new CountDownTimer(5000, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // These steps run on every 100 ms tick, so the banner state is applied
                        // again until the timer ends. amount is refreshed here for the finish
                        // logic in play.
                        qalayout.setVisibility(View.GONE);

                        amount = reward(qnow);

                        rewardtext.setText("You Won Rs " + String.valueOf(reward(qnow)));
                        // reward(0) is 0, so no banner appears before the first question.
                        if (reward(qnow) != 0)
                            rewardlayout.setVisibility(View.VISIBLE);

                        back.setVisibility(View.GONE);

                        if (reward(qnow) != 10000000) {
                            back.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // At qnow 15 the prize is 10000000, so the banner stays up and no further
                        // question is displayed.
                        if (reward(qnow) != 10000000) {
                            rewardlayout.setVisibility(View.GONE);
                            qalayout.setVisibility(View.VISIBLE);
                            clearQuestion();
                            displayQuestion();
                        }
                    }
                }.start();
            } else {
                // Training mode skips the prize banner and shows the next question after half a
                // second.
                CountDownTimer ct = new CountDownTimer(500, 100) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        qalayout.setVisibility(View.GONE);
                        back.setVisibility(View.GONE);

                        // When qnow is the last index, the back button is shown with the last
                        // question.
                        if (qnow == (datas2.size() - 1)) {
                            back.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (qnow < datas2.size()) {
                            rewardlayout.setVisibility(View.GONE);
                            qalayout.setVisibility(View.VISIBLE);
                            clearQuestion();
                            displayQuestion();
                        }
                    }
                }.start();
            }
        }
    }


    /**
     * Fills the screen for datas2 at qnow and re-enables the buttons. In game mode it also starts
     * the ten-second ctime, whose finish only plays one of two prompting clips (m01 or m02) and
     * does not end the question. At qnow 0 the clock is reset, so a round's time starts at its
     * first question.
     */
    public void displayQuestion() {

        if (!istraining.equals("1")) {
            ctime = new CountDownTimer(10000, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {
                    play(QuestionActivity.this, "manikkutty/m0" + getRandomInt(1, 2) + ".mp3");
                }
            }.start();
        }

        if (qnow == 0) {
            startTime = SystemClock.uptimeMillis();
            timeSwapBuff = 0;
            customHandler.postDelayed(updateTimerThread, 0);
        }

        question.setText(datas2.get(qnow).getQuestion());
        ans1.setText(datas2.get(qnow).getOption1());
        ans2.setText(datas2.get(qnow).getOption2());
        ans3.setText(datas2.get(qnow).getOption3());
        ans4.setText(datas2.get(qnow).getOption4());

        ans1.setVisibility(View.VISIBLE);
        ans2.setVisibility(View.VISIBLE);
        ans3.setVisibility(View.VISIBLE);
        ans4.setVisibility(View.VISIBLE);

        // Shows the prize the player already holds; for example, 3000 while on the fourth question
        // (qnow 3).
        earnings.setText("Rs. " + String.valueOf(reward(qnow)));

        unlockbuttons();

        qcontainer.setVisibility(View.VISIBLE);
        timerlayout.setVisibility(View.VISIBLE);

        runtimer = true;

    }

    /**
     * Blanks and hides the four options and gives every row the neutral selector background again,
     * removing the green and red marks of the previous pick.
     */
    public void clearQuestion() {
        question.setText("");
        ans1.setText("");
        ans2.setText("");
        ans3.setText("");
        ans4.setText("");

        ans1.setVisibility(View.INVISIBLE);
        ans2.setVisibility(View.INVISIBLE);
        ans3.setVisibility(View.INVISIBLE);
        ans4.setVisibility(View.INVISIBLE);

        earnings.setText("Rs. " + String.valueOf(calculatescore()));

        line1.setBackground(getResources().getDrawable(R.drawable.btnselector));
        line2.setBackground(getResources().getDrawable(R.drawable.btnselector));
        line3.setBackground(getResources().getDrawable(R.drawable.btnselector));
        line4.setBackground(getResources().getDrawable(R.drawable.btnselector));
    }

    /**
     * Voice clips sit in one folder per question number: the first eight questions have four takes
     * and later ones have two. Example: qnow 0 plays one of q1/01 to q1/04, and qnow 9 plays
     * q10/01 or q10/02.
     */
    public void playQuestionAudio(int question) {
        if (question < 8) {
            play(this, "q" + (question + 1) + "/0" + getRandomInt(1, 4) + ".mp3");
        } else {
            play(this, "q" + (question + 1) + "/0" + getRandomInt(1, 2) + ".mp3");
        }
    }

    /**
     * Inclusive on both ends: nextInt(max-min+1) gives 0 to max-min, then min is added, so (1,4)
     * yields 1 to 4.
     */
    public static int getRandomInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * Clears islive and stops all three players before leaving, so timers still pending cannot
     * start sound.
     */
    @Override
    public void onBackPressed() {
        islive = false;
        if (mediaPlayerbg != null) {
            mediaPlayerbg.stop();
        }
        if (mediaPlayer != null)
            mediaPlayer.stop();

        if (mediaPlayer2 != null)
            mediaPlayer2.stop();

        super.onBackPressed();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }


    /**
     * These players are static and shared by every instance of this screen. mediaPlayer plays
     * voice and effect clips, mediaPlayer2 plays button clicks, and mediaPlayerbg plays the
     * looping background. Each play method stops, releases and replaces its own player, so a new
     * clip cuts off the previous one on the same channel.
     */
    static MediaPlayer mediaPlayer = new MediaPlayer();
    static MediaPlayer mediaPlayer2 = new MediaPlayer();
    static MediaPlayer mediaPlayerbg = new MediaPlayer();

    SharedPreferences sharedPreferences;

    /**
     * Voice and effect channel. Every clip it starts carries a completion listener that shows the
     * end screen once gamefinish is set. The first clip on this channel to complete after that
     * point, normally the wrong-answer clip from changebackground, saves a milestone score and
     * shows the finish panel.
     */
    public void play(Context context, String file) {

        if (islive) {
            try {
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = new MediaPlayer();

                mediaPlayer.setVolume(0.7f, 0.7f);

                // openFd works only for assets stored uncompressed; the offset and length pick the
                // clip out of the package file.
                AssetFileDescriptor afd = context.getAssets().openFd(file);
                mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                // The descriptor can be closed as soon as setDataSource returns, because the
                // player keeps its own reference.
                afd.close();
                // prepare is synchronous, so the clip is ready when start is called below.
                mediaPlayer.prepare();

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {

                        if (gamefinish) {

                            SharedPreferences sh = getSharedPreferences(Constants.sharedpref,
                                    Context.MODE_PRIVATE);
                            int finalamount = 0;

                            // Milestones from amount, the prize at the last banner. 10000000 is
                            // always stored. 250000 or more (from 10 answered) stores 250000, and
                            // 10000 or more (from 5 answered) stores 10000, each only when the
                            // stored best is lower. Example: a miss on the eighth question has
                            // amount 40000, so 10000 is shown and saved if the best is below it.
                            if (amount == 10000000) {

                                SharedPreferences.Editor editor = sh.edit();

                                editor.putInt(Constants.scoreval, 10000000);
                                editor.commit();

                                finalamount = 10000000;

                            } else if (amount >= 250000) {
                                int sval = sh.getInt(Constants.scoreval, 0);
                                if (sval < 250000) {
                                    SharedPreferences.Editor editor = sh.edit();
                                    editor.putInt(Constants.scoreval, 250000);
                                    editor.commit();
                                }
                                finalamount = 250000;

                            } else if (amount >= 10000) {
                                int sval = sh.getInt(Constants.scoreval, 0);
                                if (sval < 10000) {
                                    SharedPreferences.Editor editor = sh.edit();
                                    editor.putInt(Constants.scoreval, 10000);
                                    editor.commit();
                                }
                                finalamount = 10000;

                            } else {
                                finalamount = 0;
                            }


                            // A zero milestone shows the retry message instead of a sum.
                            if (finalamount > 0) {
                                total_earning.setText("" + finalamount);
                            } else {
                                total_earning.setText("You need to complete at least 5 question to get scored, Please try again");
                            }

                            qfinished.setVisibility(View.VISIBLE);
                            qcontainer.setVisibility(View.GONE);
                            timerlayout.setVisibility(View.GONE);

                            // An interstitial ad is requested over the finish panel and shown as
                            // soon as it loads.
                            mInterstitialAd = new InterstitialAd(QuestionActivity.this);
                            mInterstitialAd.setAdUnitId(Constants.interstitial_full_screen);

                            AdRequest adRequest = new AdRequest.Builder().build();

                            mInterstitialAd.loadAd(adRequest);

                            mInterstitialAd.setAdListener(new AdListener() {
                                @Override
                                public void onAdLoaded() {
                                    if (mInterstitialAd.isLoaded()) {
                                        mInterstitialAd.show();
                                    }
                                }
                            });
                        }
                    }
                });
                mediaPlayer.start();


            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Click-sound channel on mediaPlayer2, kept apart from mediaPlayer so a button click does not
     * cut off a voice clip.
     */
    public void playAudioOnce(String file, Context context) {

        if (islive) {
            try {
                mediaPlayer2.stop();
                mediaPlayer2.release();
                mediaPlayer2 = new MediaPlayer();
                mediaPlayer2.setVolume(0.8f, 0.8f);

                AssetFileDescriptor afd = context.getAssets().openFd(file);
                mediaPlayer2.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayer2.prepare();
                mediaPlayer2.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Background channel: the same release-and-replace steps as the other players, with looping
     * turned on.
     */
    public void playAudioLoop(String file, Context context) {

        if (islive) {
            try {
                mediaPlayerbg.stop();
                mediaPlayerbg.release();
                mediaPlayerbg = new MediaPlayer();

                AssetFileDescriptor afd = context.getAssets().openFd(file);
                mediaPlayerbg.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                afd.close();
                mediaPlayerbg.setVolume(0.7f, 0.7f);
                mediaPlayerbg.prepare();
                mediaPlayerbg.setLooping(true);
                mediaPlayerbg.start();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the activity on the main thread, so posted runnables run on the UI thread and
     * may update timerValue.
     */
    private Handler customHandler = new Handler();
    private long startTime = 0L;
    /**
     * Elapsed time is timeSwapBuff plus the run since startTime, shown as m:ss. Example: 75500 ms
     * gives 75 s, which prints as 1:15. The runnable re-posts itself on every run until onPause
     * removes it.
     */
    private Runnable updateTimerThread = new Runnable() {
        public void run() {

            timeInMilliseconds = SystemClock.uptimeMillis() - startTime;
            updatedTime = timeSwapBuff + timeInMilliseconds;

            int secs = (int) (updatedTime / 1000);
            int mins = secs / 60;
            secs = secs % 60;
            timerValue.setText("" + mins + ":" + String.format("%02d", secs));
            customHandler.postDelayed(this, 0);
        }

    };

    /**
     * Feedback for a pick: an accent or red overlay, a random right clip (r01 to r09) or wrong
     * clip (w01 to w04) in game mode, and the blink animation whose end triggers onAnimationEnd.
     * gamefinish is set before play so that the wrong clip's completion listener already sees it.
     */
    private void changebackground(boolean status) {
        int clr = 0;
        if (status) {
            clr = getResources().getColor(R.color.colorAccent);
            if (!istraining.equals("1"))
                play(this, "right/r0" + getRandomInt(1, 9) + ".mp3");
        } else {
            clr = getResources().getColor(R.color.transRed);
            if (!istraining.equals("1")) {
                gamefinish = true;
                play(this, "wrong/w0" + getRandomInt(1, 4) + ".mp3");
            }
        }
        fulllayout.setBackgroundColor(clr);
        try {
            fulllayout.setVisibility(View.VISIBLE);
            fulllayout.startAnimation(blink);

            // Hides the overlay again after one second.
            CountDownTimer ct = new CountDownTimer(1000, 50) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    fulllayout.setVisibility(View.GONE);
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Locks only in game mode. In training mode lockstatus stays false and every option remains
     * tappable, so a wrong pick can be followed by another.
     */
    public void lockbuttons() {

        if (!(istraining.equals("1"))) {
            ans1.setEnabled(false);
            ans2.setEnabled(false);
            ans3.setEnabled(false);
            ans4.setEnabled(false);
            fifty.setEnabled(false);
            ph.setEnabled(false);
            audi.setEnabled(false);

            ans1.setClickable(false);
            ans2.setClickable(false);
            ans3.setClickable(false);
            ans4.setClickable(false);
            fifty.setClickable(false);
            ph.setClickable(false);
            audi.setClickable(false);

            lockstatus = true;
        }
    }

    /**
     * Called by displayQuestion for each new question; it restores both the enabled and clickable
     * state and clears lockstatus.
     */
    public void unlockbuttons() {

        ans1.setEnabled(true);
        ans2.setEnabled(true);
        ans3.setEnabled(true);
        ans4.setEnabled(true);
        fifty.setEnabled(true);
        ph.setEnabled(true);
        audi.setEnabled(true);

        ans1.setClickable(true);
        ans2.setClickable(true);
        ans3.setClickable(true);
        ans4.setClickable(true);
        fifty.setClickable(true);
        ph.setClickable(true);
        audi.setClickable(true);

        lockstatus = false;
    }

    /**
     * Downloads the questions for the category, caches each one through dbHelper, then shuffles
     * the list and starts the round.
     */
    private void loadJSON() {

        // Without a network connection only a toast is shown and no question is loaded.
        if (Constants.isNetworkAvailable(this)) {

            pg.setVisibility(View.VISIBLE);

            ApiService service = ApiClient.getApiService();

            String setid = getIntent().getExtras().getString("category_id");
            Log.d("setid_req", "- " + setid);

            // The category id is sent as a plain-text request body.
            RequestBody reqid = RequestBody.create(MediaType.parse("text/plain"), setid);

            Call<ResponseBody> call = service.getQuestions(reqid);

            // enqueue runs the request off the main thread and delivers the callbacks on it, so
            // the views can be changed directly.
            call.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        // body() is null for an HTTP error status; the general Exception catch
                        // below covers the resulting NullPointerException.
                        JSONObject obj = new JSONObject(response.body().string());
                        JSONArray jsonArray = obj.getJSONArray("data");
                        Log.d("respval12", "-- " + jsonArray.length());

                        // An empty data array closes the screen after the toast.
                        if (jsonArray.length() == 0) {
                            Toast.makeText(getApplicationContext(), "No questions available for this SET!", Toast.LENGTH_SHORT).show();
                            finish();
                            overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
                        } else {

                            // getString throws JSONException when a key is missing. The catch then
                            // skips the shuffle and loadQuestion, so no question is shown, though
                            // items read before that stay in datas2 and the database.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                QuestionsModel questionsModel = new QuestionsModel();
                                questionsModel.setQuestions_id(jsonArray.getJSONObject(i).getString("questions_id"));
                                questionsModel.setQuestion(jsonArray.getJSONObject(i).getString("question"));
                                questionsModel.setAnswer(jsonArray.getJSONObject(i).getString("answer"));
                                questionsModel.setHint(jsonArray.getJSONObject(i).getString("hint"));
                                questionsModel.setOption1(jsonArray.getJSONObject(i).getString("option1"));
                                questionsModel.setOption2(jsonArray.getJSONObject(i).getString("option2"));
                                questionsModel.setOption3(jsonArray.getJSONObject(i).getString("option3"));
                                questionsModel.setOption4(jsonArray.getJSONObject(i).getString("option4"));
                                questionsModel.setCategory(jsonArray.getJSONObject(i).getString("category"));

                                // datas2 is appended to, not replaced.
                                datas2.add(questionsModel);

                                // Cache the downloaded question locally
                                dbHelper.insertQuestion(questionsModel.getId(), questionsModel.getQuestion(),
                                        questionsModel.getAnswer(), questionsModel.getHint(),
                                        questionsModel.getCategory(), questionsModel.getOption1(), questionsModel.getOption2()
                                        , questionsModel.getOption3(), questionsModel.getOption4()
                                );
                            }

                            Collections.shuffle(datas2);
                            loadQuestion();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    Log.d("respval", "-- " + datas2.size());

                    // Runs on every path through onResponse, including a parse failure, so the
                    // spinner never stays up.
                    pg.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("respvalerr", "-- " + t.getMessage());
                    try {
                        Toast.makeText(QuestionActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                        pg.setVisibility(View.GONE);
                    } catch (NullPointerException ne) {

                    }
                }
            });
        } else {
            Toast.makeText(this, "Download the sets", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uniform float in [minX, maxX): nextFloat lies in [0, 1) and is scaled by the width and
     * shifted, so (20, 70) gives 20 up to just below 70.
     */
    public float getRandomFloat(int minX, int maxX) {

        Random rand = new Random();
        float finalX = rand.nextFloat() * (maxX - minX) + minX;

        return finalX;
    }


    /**
     * Builds one single-entry bar data set per option, in the order A to D, each at x index 0 to
     * match the one label from getXAxisValues. The options that are not correct get a random
     * height from 20 to just below 70.
     */
    private ArrayList<BarDataSet> getDataSet() {
        int minX = 20;
        int maxX = 70;

        // The correct option always gets the highest audience vote
        float fansval = 92.0f;

        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        BarEntry v1e1 = null;

        if (datas2.get(qnow).getAnswer().equals("option1")) {
            v1e1 = new BarEntry(fansval, 0);
        } else {
            float fval = getRandomFloat(minX, maxX);
            v1e1 = new BarEntry(fval, 0);
        }

        valueSet1.add(v1e1);

        ArrayList<BarEntry> valueSet2 = new ArrayList<>();
        BarEntry v2e1 = null;

        if (datas2.get(qnow).getAnswer().equals("option2")) {
            v2e1 = new BarEntry(fansval, 0);
        } else {
            float fval = getRandomFloat(minX, maxX);
            v2e1 = new BarEntry(fval, 0);
        }
        valueSet2.add(v2e1);

        ArrayList<BarEntry> valueSet3 = new ArrayList<>();
        BarEntry v1e3 = null;
        if (datas2.get(qnow).getAnswer().equals("option3")) {
            v1e3 = new BarEntry(fansval, 0);
        } else {
            float fval = getRandomFloat(minX, maxX);
            v1e3 = new BarEntry(fval, 0);
        }
        valueSet3.add(v1e3);

        ArrayList<BarEntry> valueSet4 = new ArrayList<>();
        BarEntry v2e4 = null;

        if (datas2.get(qnow).getAnswer().equals("option4")) {
            v2e4 = new BarEntry(fansval, 0);
        } else {
            float fval = getRandomFloat(minX, maxX);
            v2e4 = new BarEntry(fval, 0);
        }

        valueSet4.add(v2e4);

        // Options A and C use one fixed green, while B and D use the COLORFUL_COLORS template.
        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "OptionA");
        barDataSet1.setColor(Color.rgb(0, 155, 0));
        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "OptionB");
        barDataSet2.setColors(ColorTemplate.COLORFUL_COLORS);

        BarDataSet barDataSet3 = new BarDataSet(valueSet3, "OptionC");
        barDataSet3.setColor(Color.rgb(0, 155, 0));
        BarDataSet barDataSet4 = new BarDataSet(valueSet4, "OptionD");
        barDataSet4.setColors(ColorTemplate.COLORFUL_COLORS);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(barDataSet1); // add the datasets
        dataSets.add(barDataSet2);
        dataSets.add(barDataSet3);
        dataSets.add(barDataSet4);
        return dataSets;
    }

    /**
     * Two styles on the calldialog layout. val 1 is the phone answer: it keeps the image and
     * reveals the text after 2.5 s with bounce. Any other val is the hint: the image is hidden and
     * the text shows at once. Both close on an outside touch.
     */
    public void showDialog(Activity activity, String msg,int val) {

        if(val==1) {
            final Dialog dialog = new Dialog(activity,R.style.CustomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false); //Optional
            dialog.setContentView(R.layout.calldialog);

            TextView text = dialog.findViewById(R.id.text);
            text.setVisibility(View.GONE);

            text.setText(msg);

            // fade starts while the text is GONE; the visible reveal is the bounce started by the
            // timer below.
            text.startAnimation(fade);

            dialog.setCanceledOnTouchOutside(true); //Optional
            dialog.show();

            int delay=2500;
            // The tick interval is one millisecond longer than the duration, so the timer is used
            // only for its finish.
            CountDownTimer ctimefade=new CountDownTimer(delay,delay+1) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    dialog.findViewById(R.id.text).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.text).startAnimation(bounce);
                }
            }.start();
        }
        else
        {
            final Dialog dialog = new Dialog(activity,R.style.CustomDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false); //Optional
            dialog.setContentView(R.layout.calldialog);
            ImageView im=dialog.findViewById(R.id.image);
            im.setVisibility(View.GONE);

            TextView text = dialog.findViewById(R.id.text);
            text.setText(msg);

            dialog.setCanceledOnTouchOutside(true); //Optional

            dialog.show();
        }
    }

    /**
     * Replaces phdialog with a new dialog that holds the phone GIF; the phone timer dismisses it
     * before the answer dialog appears.
     */
    public void showPhoneAnim(Activity activity) {

        phdialog = new Dialog(activity,R.style.CustomDialog);
        phdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        phdialog.setCancelable(false); //Optional

        InputStream inputStream = null;
        try {
            inputStream = getAssets().open("phone.gif");
        } catch (IOException e) {
            e.printStackTrace();
        }
        GifDecoderView view = new GifDecoderView(this, inputStream);
        view.setLayoutParams(new ViewGroup.LayoutParams(40, 40));

        phdialog.setContentView(view);

        phdialog.setCanceledOnTouchOutside(true); //Optional

        phdialog.show();
    }

    /**
     * Four single-bar data sets with fixed heights, 110 and 150 in turn, built the same way as
     * getDataSet.
     */
    private ArrayList<BarDataSet> getDataSet2() {
        ArrayList<BarEntry> valueSet1 = new ArrayList<>();
        BarEntry v1e1 = new BarEntry(110.000f, 0);
        valueSet1.add(v1e1);

        ArrayList<BarEntry> valueSet2 = new ArrayList<>();
        BarEntry v2e1 = new BarEntry(150.000f, 0);
        valueSet2.add(v2e1);

        ArrayList<BarEntry> valueSet3 = new ArrayList<>();
        BarEntry v1e3 = new BarEntry(110.000f, 0);
        valueSet3.add(v1e3);

        ArrayList<BarEntry> valueSet4 = new ArrayList<>();
        BarEntry v2e4 = new BarEntry(150.000f, 0);
        valueSet4.add(v2e4);

        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "Answer1");
        barDataSet1.setColor(Color.rgb(0, 155, 0));
        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "Answer2");
        barDataSet2.setColors(ColorTemplate.COLORFUL_COLORS);

        BarDataSet barDataSet3 = new BarDataSet(valueSet3, "Answer3");
        barDataSet3.setColor(Color.rgb(0, 155, 0));
        BarDataSet barDataSet4 = new BarDataSet(valueSet4, "Answer2");
        barDataSet4.setColors(ColorTemplate.COLORFUL_COLORS);

        ArrayList<BarDataSet> dataSets = new ArrayList<BarDataSet>();
        dataSets.add(barDataSet1); // add the datasets
        dataSets.add(barDataSet2);
        dataSets.add(barDataSet3);
        dataSets.add(barDataSet4);
        return dataSets;
    }

    /**
     * A single x label; every data set places its one bar at index 0 under it.
     */
    private ArrayList<String> getXAxisValues() {
        ArrayList<String> xAxis = new ArrayList<>();
        xAxis.add("Options");
        return xAxis;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    /**
     * Called for the end of blink, fade and bounce alike. It advances only when the round is still
     * open and the current question is marked correct. So in game mode a wrong pick stops here,
     * and in training mode the same question stays up for another try.
     */
    @Override
    public void onAnimationEnd(Animation animation) {

        Log.d("outval", "animation end");

        if (gamefinish) {

        } else {
            if (datas2.get(qnow).getStatus()) {
                qnow++;
                loadQuestion();
            }
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (phoneTimer != null)
            phoneTimer.cancel();
    }

    /**
     * Clears islive and stops the background loop; onResume starts it again.
     */
    @Override
    protected void onStop() {
        islive = false;
        super.onStop();

        if (mediaPlayerbg != null & mediaPlayerbg.isPlaying()) {
            mediaPlayerbg.stop();
        }

    }

    /**
     * Stops the clip channels, banks the elapsed time into timeSwapBuff and removes the clock
     * runnable, so time spent paused is not counted.
     */
    @Override
    protected void onPause() {
        super.onPause();
        islive = false;

        if (mediaPlayer != null)
            mediaPlayer.stop();

        if (mediaPlayer2 != null)
            mediaPlayer2.stop();

        timeSwapBuff += timeInMilliseconds;
        customHandler.removeCallbacks(updateTimerThread);

        if (mediaPlayerbg != null & mediaPlayerbg.isPlaying()) {
            mediaPlayerbg.stop();
        }
    }

    /**
     * Resetting startTime makes the clock continue from the banked value. playAudioLoop builds a
     * fresh player for the background track, since a stopped MediaPlayer cannot start again
     * without being prepared.
     */
    @Override
    protected void onResume() {
        super.onResume();

        islive = true;

        startTime = SystemClock.uptimeMillis();
        customHandler.postDelayed(updateTimerThread, 0);

        if (mediaPlayerbg != null & !mediaPlayerbg.isPlaying()) {
            mediaPlayerbg.stop();
            playAudioLoop("qstartbg.mp3", this);
        }

    }
}
