/*
 * Full-screen screen that plays looping background music from the app's assets and loads a list of
 * notices through Retrofit into a RecyclerView. A failed fetch or a missing connection shows a
 * retry image; tapping it hides the image and fetches again. The player lives in one static field
 * shared by every instance. onPause and onStop stop it, onResume rebuilds it when it is not
 * playing, and playAudio releases the old player before creating each new one.
 */
package com.evnetor.pscgk.activities;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;
import com.evnetor.pscgk.adapter.NotificationAdapter;
import com.evnetor.pscgk.controls.ApiService;
import com.evnetor.pscgk.model.Notice;
import com.evnetor.pscgk.model.NotificationDetails;
import com.evnetor.pscgk.utils.ApiClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class NotificationList extends AppCompatActivity {

    RecyclerView recyclerView;

    // Media Player
    public static MediaPlayer mediaPlayer;
    /**
     * Retry image, made visible after a failed or skipped fetch.
     */
    ImageView im;
    private NotificationAdapter adapter;

    private ArrayList<NotificationDetails> datas;

    private ProgressBar pg;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Title removal must come before setContentView, or Android throws when the feature is
        // requested.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_notification);
        playAudio("background/b02.mp3",NotificationList.this);
        pg=findViewById(R.id.pg);
        recyclerView=findViewById(R.id.my_recycler_view);
        im = findViewById(R.id.im);
        // Tells the RecyclerView that its own size does not change with the adapter's contents, so
        // it can skip re-measuring.
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                im.setVisibility(View.GONE);
                loadJSON();
            }
        });
        loadJSON();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A stopped MediaPlayer cannot start again without a new prepare, so when music is not
        // playing, as after onPause or onStop, a fresh player is built. Right after onCreate the
        // player is normally already playing and is left alone.
        if (mediaPlayer != null) {
            if(!mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                playAudio("background/b02.mp3",this);
            }
        }
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.animation_enter, R.anim.animation_leave);
    }


    private void loadJSON(){
        // Without a connection no request is made; only the retry image and a toast appear.
        if (Constants.isNetworkAvailable(this)) {
            pg.setVisibility(View.VISIBLE);
            final ApiService service =
                    ApiClient.getApiService();
            Call<Notice> call = service.getnotice_details();
            call.enqueue(new Callback<Notice>() {
                @Override
                public void onResponse(Call<Notice> call, Response<Notice> response) {
                    Notice jsonResponse = response.body();
                    // An error status or an empty reply carries no notices: handled as a failure.
                    if (jsonResponse == null) {
                        onFailure(call, new HttpException(response));
                        return;
                    }

                    // Arrays.asList wraps the returned array in a fixed-size list; copying it into
                    // an ArrayList makes the list resizable.
                    datas = new ArrayList<>(Arrays.asList(jsonResponse.getData()));

                    // Each successful load builds a new adapter, which replaces the previous list
                    // rather than adding to it.
                    adapter=new NotificationAdapter(NotificationList.this, datas);
                    recyclerView.setAdapter(adapter);
                    pg.setVisibility(View.GONE);
                }

                @Override
                public void onFailure(Call<Notice> call, Throwable t) {
                    try {
                        Toast.makeText(NotificationList.this, "Network error", Toast.LENGTH_SHORT).show();
                        pg.setVisibility(View.GONE);
                        im.setVisibility(View.VISIBLE);
                    } catch (NullPointerException e) {

                    }
                }
            });
        }else {
                im.setVisibility(View.VISIBLE);
                Toast.makeText(NotificationList.this, "No internet connection", Toast.LENGTH_SHORT).show();
            }


    }


    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
    }

    /**
     * Asset files sit inside the APK, so the player is given the asset's file descriptor together
     * with its start offset and length. prepare runs synchronously before looping playback starts.
     * On any caught error the exception is printed and the unprepared player stays in the field.
     */
    public void playAudio(String loc,Context context) {
        try {
            if (mediaPlayer != null) {
                // Releases the previous player's resources before the field is overwritten.
                mediaPlayer.release();
            }
            mediaPlayer = new MediaPlayer();
            AssetFileDescriptor afd = context.getAssets().openFd(loc);
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());
            afd.close();
            mediaPlayer.prepare();
            mediaPlayer.setLooping(true);
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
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
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }

    }
    /**
     * Only when music is currently playing does this swap it for start.mp3 at the asset root;
     * otherwise nothing happens.
     */
    public void playercontroller(){
        if (mediaPlayer != null) {
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
                playAudio("start.mp3",this);
            }
        }
    }
}
