/*
 * Serves as the app's entry screen. It checks the private shared preferences for the starts key,
 * then either hands off to registration or shows a three-button menu. Play and training both open
 * the set list and differ only in the istraining extra, "0" or "1"; notices opens the notification
 * list.
 */
package com.evnetor.pscgk;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.evnetor.pscgk.activities.NotificationList;
import com.evnetor.pscgk.activities.SetlistActivity;
import com.evnetor.pscgk.activities.Start_page;

/**
 * Launcher. A user who has not registered (no starts flag) is sent to Start_page; a registered one
 * gets the menu: play, training and notices.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences(Constants.sharedpref, MODE_PRIVATE);
        // Only whether the key exists matters, not its value, so any stored value counts as
        // registered.
        if (!sharedPreferences.contains(Constants.starts)) {
            startActivity(new Intent(this, Start_page.class));
            // finish() drops this screen so Back from registration does not return to it, and the
            // return stops the menu layout being inflated for a user who is leaving.
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        findViewById(R.id.play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSets("0");
            }
        });
        findViewById(R.id.training).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSets("1");
            }
        });
        findViewById(R.id.notices).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, NotificationList.class));
            }
        });
    }

    /**
     * The flag travels as a string, not a boolean, so the receiving screen must read it with
     * getStringExtra.
     */
    private void openSets(String istraining) {
        Intent intent = new Intent(this, SetlistActivity.class);
        intent.putExtra("istraining", istraining);
        startActivity(intent);
    }
}
