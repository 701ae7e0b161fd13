/*
 * Shows a six-column grid of question sets and keeps a local copy of the sets and questions in
 * step with the server. onCreate fills the grid from the sets stored through dbHelper. loadJSON
 * then fetches the category list, stores each category id, and shows the fetched list only when
 * nothing was stored. Once an auth key exists, the download button starts loadfullJSON, which
 * pages through all questions fifty at a time and stores those not yet present. Two static
 * MediaPlayers carry looping background music and one-shot sounds; the lifecycle callbacks stop
 * them and onResume restarts the background track.
 */
package com.evnetor.pscgk.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;
import com.evnetor.pscgk.adapter.Category_adapter;
import com.evnetor.pscgk.controls.ApiService;
import com.evnetor.pscgk.helpers.DBHelper;
import com.evnetor.pscgk.model.Categories;
import com.evnetor.pscgk.model.Data_class;
import com.evnetor.pscgk.model.QuestionsModel;
import com.evnetor.pscgk.utils.ApiClient;
import com.evnetor.pscgk.utils.AudioPlay;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class SetlistActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    private StaggeredGridLayoutManager staggeredGridLayoutManager;

    private Category_adapter adapter;

    /**
     * datas holds the sets read from the database in onCreate; datas2 holds the categories from
     * the latest loadJSON response.
     */
    private ArrayList<Categories> datas,datas2;

     private ProgressBar pg;

    private ImageView im;
    /**
     * These are static, so every instance shares the same two players; playAudio and playAudioOnce
     * release and replace these players on each call.
     */
    public static MediaPlayer mediaPlayer, mediaPlayer2;
    DBHelper dbHelper;
    AudioPlay audioPlay = new AudioPlay();

    /**
     * The presence of Constants.auth in these preferences decides whether the activate button is
     * hidden and whether the download button may start a sync.
     */
    SharedPreferences sharedPreferences;
    TextView scoreval;
    Button activate;
    /**
     * Set false when a page request starts, and true when the paging chain ends through an empty
     * page, a caught error or a network failure.
     */
    boolean alldownload = false;
    /**
     * First id of the next page loadfullJSON asks for; it starts at 1 and grows by 50 for each
     * non-empty page.
     */
    int startid=1;

    Button download;
    /**
     * Stays "0" unless the starting Intent carries extras, in which case it takes the "istraining"
     * string, which is null if that key is absent; it is handed to every Category_adapter built
     * here.
     */
    String istraining = "0";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A window feature must be requested before setContentView; requesting it afterwards
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_setlist);

        Intent in = getIntent();

        Bundle extras = in.getExtras();
        if (extras != null) {
            istraining = extras.getString("istraining");
        }

        sharedPreferences = getSharedPreferences(Constants.sharedpref, MODE_PRIVATE);

        // Starts the looping background track; onPause and onStop stop it and onResume rebuilds
        // it.
        playAudio("appstartbg.mp3", SetlistActivity.this);
        dbHelper = new DBHelper(this);

        pg = findViewById(R.id.pg);

        im = findViewById(R.id.im);

        recyclerView = findViewById(R.id.my_recycler_view);

        scoreval = findViewById(R.id.scoreval);
        // The label is overwritten only when a score has been stored; otherwise the layout's own
        // text stays.
        if (sharedPreferences.contains(Constants.scoreval)) {
            scoreval.setText("Rs. " + String.valueOf(sharedPreferences.getInt(Constants.scoreval, 0)));
        }

        activate = findViewById(R.id.button2);
        download = findViewById(R.id.button3);

        // An existing auth key means activation is done, so the button is hidden but still keeps
        // its space in the layout (INVISIBLE, not GONE).
        if (sharedPreferences.contains(Constants.auth)) {
            activate.setVisibility(View.INVISIBLE);
        }

        activate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(SetlistActivity.this, Authenticate.class);
                startActivity(in);
                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
            }
        });

        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sharedPreferences.contains(Constants.auth)) {
                    //download all questions and save them locally
                    loadfullJSON(1);
                }else{
                    Toast.makeText(getApplicationContext(), "Please activate your account!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        recyclerView.setHasFixedSize(true);

        // Six spans laid out vertically, so the sets fill rows of six.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(6, StaggeredGridLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // The image is made visible by loadJSON's failure handler; tapping it hides it again and
        // retries the request.
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                im.setVisibility(View.GONE);
                loadJSON();
            }
        });
        // The request runs asynchronously, and its handler reads datas, which is filled from the
        // local store on the next line. The grid therefore shows stored sets first and falls back
        // to the fetched list only when the store was empty.
        loadJSON();
        datas = dbHelper.getAllSETS();
        adapter = new Category_adapter(istraining,SetlistActivity.this, datas);
        recyclerView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the current grid each time the screen comes back to the front.
        if(adapter!=null){
            adapter.notifyDataSetChanged();
        }

        // Re-reads the score so that a value saved while this screen was in the background is
        // shown.
        SharedPreferences sharedPreferences1 = getSharedPreferences(Constants.sharedpref, MODE_PRIVATE);
        if (sharedPreferences1.contains(Constants.scoreval)) {
            scoreval.setText("Rs. " + String.valueOf(sharedPreferences1.getInt(Constants.scoreval, 0)));
        }

        // onPause and onStop leave the player stopped, and a stopped MediaPlayer cannot start
        // again without being prepared. A fresh player is therefore built through playAudio
        // instead of calling start.
        if(mediaPlayer!=null) {
            if (!mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                playAudio("appstartbg.mp3", SetlistActivity.this);
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_enter,R.anim.animation_leave);
    }

    private void loadJSON(){
       // Stays visible until one of the two handlers below hides it.
       pg.setVisibility(View.VISIBLE);
        ApiService api = ApiClient.getApiService();
        Call<Data_class> call = api.getcategory_details();
        call.enqueue(new Callback<Data_class>() {
            @Override
            public void onResponse(Call<Data_class> call, Response<Data_class> response) {
            Data_class jsonResponse = response.body();
                // An error status carries no body: handled as a failure.
                if (jsonResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                Log.d("jsnlist","-- "+jsonResponse.getCategory().length);
                // Copies the array into a list. For example, a response with three categories
                // gives three insertSET calls, one per category id, in response order.
                datas2 = new ArrayList<>(Arrays.asList(jsonResponse.getCategory()));
                for(int i=0;i<datas2.size();i++){
                    dbHelper.insertSET(datas2.get(i).getCategory_id());
                }
                // The adapter is replaced with the fetched list only when the store was empty.
                // Otherwise the grid keeps the stored sets, and the newly inserted ids appear the
                // next time datas is read.
                if(datas.size() == 0){
                    adapter = new Category_adapter(istraining,SetlistActivity.this, datas2);
                    recyclerView.setAdapter(adapter);
                }
                pg.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<Data_class> call, Throwable t) {
                try {
                    Toast.makeText(SetlistActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    pg.setVisibility(View.INVISIBLE);
                    // Shows the retry image whose click handler is set in onCreate.
                    im.setVisibility(View.VISIBLE);
                }catch (NullPointerException e){}
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The players are stopped, not released; onResume rebuilds the background one.
        if(mediaPlayer!=null){
            mediaPlayer.stop();
        }
        if(mediaPlayer2!=null){
            mediaPlayer2.stop();
        }
    }


    /**
     * Requests one page of questions starting at idval with a count of 50. If the page is
     * non-empty, it requests the next page at idval + 50 before storing the current one, so
     * requests run one after another until the server returns an empty data array. For example,
     * starting at 1 the requests go to 1, 51, 101, and so on.
     */
    private void loadfullJSON(int idval){

        Log.d("appinf","download started");
        alldownload=false;
        pg.setVisibility(View.VISIBLE);
        ApiService api = ApiClient.getApiService();


        // The page size sent here and the step of 50 added to startid below are the same number;
        // change them together.
        RequestBody count = RequestBody.create(MediaType.parse("text/plain"), "50");
        Log.d("appinf","downloading.."+idval);
        RequestBody reqid = RequestBody.create(MediaType.parse("text/plain"), String.valueOf(idval));
        Log.d("appsin","a");

        Call<ResponseBody> call = api.getQuestionall(reqid,count);
        Log.d("appsin","b");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                Log.d("appsin","0");
                try{
                    Log.d("appsin","1");
                    // A missing body makes this throw, and the last catch then ends the chain.
                    String dat = response.body().string();
                    Log.d("appsin","2");
                    Log.d("appinf","downloading.. resp : "+dat);
                    JSONObject obj = new JSONObject(dat);
                    Log.d("appsin","3");
                    JSONArray ar1 = obj.getJSONArray("data");
                    Log.d("appsin","4");

                    Log.d("appinf","downloading.. resp : "+ar1.length());

                    // An empty data array is the only normal end of the paging, and it marks the
                    // download complete.
                    if(ar1.length() == 0){
                        Toast.makeText(getApplicationContext(), "Syncing completed!", Toast.LENGTH_SHORT).show();
                        alldownload = true;
                        pg.setVisibility(View.INVISIBLE);
                    }else{

                        // The next request is enqueued before this page's rows are written.
                        startid = idval+50;
                        loadfullJSON(startid);

                        Log.d("respval12","-- "+ar1.length());
                        for(int i=0;i<ar1.length();i++){
                            Log.e("num", "aa"+i);
                            QuestionsModel questionsModel = new QuestionsModel();
                            questionsModel.setQuestions_id(ar1.getJSONObject(i).getString("questions_id"));
                            questionsModel.setQuestion(ar1.getJSONObject(i).getString("question"));
                            questionsModel.setAnswer(ar1.getJSONObject(i).getString("answer"));
                            questionsModel.setHint(ar1.getJSONObject(i).getString("hint"));
                            questionsModel.setOption1(ar1.getJSONObject(i).getString("option1"));
                            questionsModel.setOption2(ar1.getJSONObject(i).getString("option2"));
                            questionsModel.setOption3(ar1.getJSONObject(i).getString("option3"));
                            questionsModel.setOption4(ar1.getJSONObject(i).getString("option4"));
                            questionsModel.setCategory(ar1.getJSONObject(i).getString("category"));

                            // Rows whose questions_id is already stored are skipped, so running
                            // the download again after a partial sync only adds new questions.
                            if(!dbHelper.checkinDB(ar1.getJSONObject(i).getString("questions_id"))){
                                dbHelper.insertQuestion(questionsModel.getId(), questionsModel.getQuestion(),
                                        questionsModel.getAnswer(),
                                        questionsModel.getHint(),
                                        questionsModel.getCategory(),
                                        questionsModel.getOption1(),
                                        questionsModel.getOption2(),
                                        questionsModel.getOption3(),
                                        questionsModel.getOption4());
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An error thrown before the next page is enqueued stops the chain here. An
                    // error while storing rows skips the rest of this page, but the next page has
                    // already been requested.
                    e.printStackTrace();
                    alldownload = true;
                    pg.setVisibility(View.INVISIBLE);
                } catch (IOException e) {
                    e.printStackTrace();
                    alldownload = true;
                    pg.setVisibility(View.INVISIBLE);
                }catch (Exception e){
                    e.printStackTrace();
                    alldownload = true;
                    pg.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                Log.d("respvalerr","-- "+t.getMessage());
                // A failed request ends the chain; pages stored before it stay in the database.
                alldownload = true;
                try{
                    Toast.makeText(SetlistActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                    pg.setVisibility(View.INVISIBLE);
                }catch (NullPointerException e){}
            }
        });
    }


    /**
     * Fetches one fixed page (id 1, count 20), and only when a network connection is reported. It
     * inserts every row without the checkinDB test that loadfullJSON uses.
     */
    private void loadfullJSON2(){
        if (Constants.isNetworkAvailable(SetlistActivity.this)) {

            pg.setVisibility(View.VISIBLE);
            ApiService api = ApiClient.getApiService();


            RequestBody reqid = RequestBody.create(MediaType.parse("text/plain"), "1");
            RequestBody count = RequestBody.create(MediaType.parse("text/plain"), "20");


            Call<ResponseBody> call = api.getQuestionall(reqid,count);
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    try {
                        JSONObject obj = new JSONObject(response.body().string());
                        JSONArray ar1 = obj.getJSONArray("data");

                        Log.d("respval12","-- "+ar1.length());
                        for(int i=0;i<ar1.length();i++){
                            Log.e("num", "aa"+i);
                            QuestionsModel questionsModel = new QuestionsModel();
                            questionsModel.setQuestions_id(ar1.getJSONObject(i).getString("questions_id"));
                            questionsModel.setQuestion(ar1.getJSONObject(i).getString("question"));
                            questionsModel.setAnswer(ar1.getJSONObject(i).getString("answer"));
                            questionsModel.setHint(ar1.getJSONObject(i).getString("hint"));
                            questionsModel.setOption1(ar1.getJSONObject(i).getString("option1"));
                            questionsModel.setOption2(ar1.getJSONObject(i).getString("option2"));
                            questionsModel.setOption3(ar1.getJSONObject(i).getString("option3"));
                            questionsModel.setOption4(ar1.getJSONObject(i).getString("option4"));
                            questionsModel.setCategory(ar1.getJSONObject(i).getString("category"));

                                dbHelper.insertQuestion(questionsModel.getId(), questionsModel.getQuestion(),
                                        questionsModel.getAnswer(),
                                        questionsModel.getHint(),
                                        questionsModel.getCategory(),
                                        questionsModel.getOption1(),
                                        questionsModel.getOption2(),
                                        questionsModel.getOption3(),
                                        questionsModel.getOption4());



                        }




                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // The progress bar is hidden after success or after any caught error, whereas
                    // loadfullJSON hides it only when the chain ends.
                    pg.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    Log.d("respvalerr","-- "+t.getMessage());
                    try{
                        Toast.makeText(SetlistActivity.this, "Network error", Toast.LENGTH_SHORT).show();
                        pg.setVisibility(View.INVISIBLE);
                    }catch (NullPointerException e){}
                }
            });



        }else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays an asset once at volume 0.8 on mediaPlayer2. Each call replaces the player.
     */
    public void playAudioOnce(String file, Context context) {

        try {


            // Releasing the old player frees its native resources before the static reference is
            // overwritten.
            if (mediaPlayer2 != null) {
                mediaPlayer2.release();
            }
            mediaPlayer2 = new MediaPlayer();

            AssetFileDescriptor descriptor = context.getAssets().openFd(file);
            mediaPlayer2.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            // setDataSource no longer needs the descriptor once it returns, so it is closed here.
            descriptor.close();
            // prepare blocks until the asset is ready, so start can follow directly.
            mediaPlayer2.prepare();
            mediaPlayer2.setVolume(0.8f,0.8f);
            mediaPlayer2.start();

        } catch (IllegalArgumentException e) {

            // If any step fails, the error is only logged; mediaPlayer2 may then be a new player
            // that never started.
            e.printStackTrace();

        } catch (IllegalStateException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }

    /**
     * Plays an asset on mediaPlayer in a loop at volume 0.4; each call replaces the player.
     */
    public void playAudio(String file, Context context) {

        try {


            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();

            AssetFileDescriptor descriptor = context.getAssets().openFd(file);
            mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            descriptor.close();
            mediaPlayer.prepare();
            // The looping background plays at half the volume of the one-shot sounds in
            // playAudioOnce (0.4 against 0.8).
            mediaPlayer.setVolume(0.4f,0.4f);
            mediaPlayer.setLooping(true);
            mediaPlayer.start();

        } catch (IllegalArgumentException e) {

            // On failure, mediaPlayer is left as a player that never started; onResume then sees
            // it is not playing and tries again.
            e.printStackTrace();

        } catch (IllegalStateException e) {

            e.printStackTrace();

        } catch (IOException e) {

            e.printStackTrace();

        }

    }
    @Override
    protected void onStop() {
        super.onStop();
        if(mediaPlayer!=null){
            mediaPlayer.stop();
        }
        if(mediaPlayer2!=null){
            mediaPlayer2.stop();
        }

    };
    /**
     * Replaces the background loop with start.mp3 only while the background player is playing; a
     * stopped or missing player is left alone. Because it goes through playAudio, start.mp3 also
     * loops at 0.4 volume.
     */
    public void playercontroller( ) {

        if (mediaPlayer != null) {

            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
                playAudio("start.mp3", SetlistActivity.this);

            } else {
            }

        }

    }

}
