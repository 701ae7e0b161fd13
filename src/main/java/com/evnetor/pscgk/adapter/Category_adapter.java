/*
 * Shows a list of question sets as numbered rows and opens the chosen set. Whether the
 * Constants.auth key exists in the app's shared preferences decides access. Without that key only
 * the first ten rows can be opened, and later rows show a lock-style image. Clicking an open row
 * calls the host SetlistActivity, plays a click sound, pauses 350 ms, then starts QuestionActivity
 * with the set's category id and the training flag. Clicking a locked row shows an upgrade toast
 * and opens Authenticate instead.
 */
package com.evnetor.pscgk.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evnetor.pscgk.Constants;
import com.evnetor.pscgk.R;
import com.evnetor.pscgk.activities.Authenticate;
import com.evnetor.pscgk.activities.QuestionActivity;
import com.evnetor.pscgk.activities.SetlistActivity;
import com.evnetor.pscgk.model.Categories;

import java.io.IOException;
import java.util.ArrayList;

public class Category_adapter extends RecyclerView.Adapter<Category_adapter.ViewHolder> {
    private ArrayList<Categories> list;
    private Context context;
    private AdapterView.OnItemClickListener clickListener;
    /**
     * Passed through unchanged as the "istraining" extra on every QuestionActivity intent.
     */
    private String istraining;
    private Activity activity;
    /**
     * Access is decided only by whether the Constants.auth key is present, never by its stored
     * value.
     */
    SharedPreferences sharedPreferences;
    /**
     * Replaced by a new player on each playAudioOnce call, so it holds only the most recent click
     * sound.
     */
    public static MediaPlayer mediaPlayer2;
    public static MediaPlayer mediaPlayer;

    public Category_adapter(String istraining, Context context, ArrayList<Categories> list) {
        this.istraining = istraining;
        this.context = context;
        this.list = list;
        // The cast throws if the context is not an Activity; the Activity is needed for
        // overridePendingTransition after each startActivity.
        activity = (Activity) context;
        sharedPreferences = this.context.getSharedPreferences(Constants.sharedpref, Context.MODE_PRIVATE);
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {

        // Example without the auth key: position 9 (label "10") hides the image, and position 10
        // (label "11") shows it.
        if (!sharedPreferences.contains(Constants.auth)) {

            if (position < 10) {
                holder.im.setVisibility(View.GONE);
            } else {
                holder.im.setVisibility(View.VISIBLE);
            }

        } else {
            holder.im.setVisibility(View.GONE);
        }

        // The label is the 1-based position, not data from Categories; the "" + makes it a String
        // so setText does not treat the int as a resource id.
        holder.tv_name.setText("" + (position + 1));

        // The listener captures this bind's position and is replaced each time the holder is
        // rebound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Preferences are read again at click time, so if the auth key is added after
                // binding, a row still showing the image opens normally.
                if (!sharedPreferences.contains(Constants.auth)) {

                    if (position < 10) {

                        ((SetlistActivity) context).playercontroller();
                        // The line above casts the context to SetlistActivity and will throw if
                        // the adapter is hosted by any other activity.
                        playAudioOnce("btnclick.mp3", context.getApplicationContext());

                        Intent intent = new Intent(context, QuestionActivity.class);
                        intent.putExtra("category_id", list.get(position).getCategory_id());
                        intent.putExtra("istraining", istraining);
                        Log.e("category", list.get(position).getCategory_id());


                        // The 350 ms sleep runs on the thread handling the click and delays the
                        // transition while the click sound starts.
                        try {
                            Thread.sleep(350);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        context.startActivity(intent);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);


                    } else {

                        // Locked row: no sound or pause here, straight to the upgrade screen.
                        Toast.makeText(context.getApplicationContext(), "Please upgrade your account!", Toast.LENGTH_SHORT).show();
                        Intent i1 = new Intent(context, Authenticate.class);
                        context.startActivity(i1);
                        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    }

                } else {

                    ((SetlistActivity) context).playercontroller();
                    playAudioOnce("btnclick.mp3", context.getApplicationContext());

                    Intent intent = new Intent(context, QuestionActivity.class);
                    intent.putExtra("category_id", list.get(position).getCategory_id());
                    intent.putExtra("istraining", istraining);
                    Log.e("category", list.get(position).getCategory_id());


                    try {
                        Thread.sleep(350);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    context.startActivity(intent);
                    activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

                }
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the list passed to the constructor, held by reference, so changes to it need a
        // notify call to show.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView im;
        private TextView tv_name;


        public ViewHolder(View itemView) {
            super(itemView);
            im = itemView.findViewById(R.id.catimage);
            tv_name = itemView.findViewById(R.id.tv_name);


        }
    }

    /**
     * Plays an asset by its file descriptor, offset and length, because a packaged asset is a
     * slice of a larger file. The descriptor can be closed once setDataSource has it, and prepare
     * loads synchronously before playback at 0.8 volume on both channels. A missing asset or
     * player error is printed and swallowed, so the click continues silently.
     */
    public void playAudioOnce(String audioname, Context context) {


        try {

            mediaPlayer2 = new MediaPlayer();
            AssetFileDescriptor afd = context.getAssets().openFd(audioname);
            mediaPlayer2.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            mediaPlayer2.prepare();
            mediaPlayer2.setVolume(0.8f, 0.8f);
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
