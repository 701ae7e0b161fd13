/*
 * Shows an animated GIF from the app assets inside the layout's frame, using a GifWebView that
 * loads the asset URL at full size.
 */
package com.evnetor.pscgk.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.evnetor.pscgk.R;
import com.evnetor.pscgk.utils.GifWebView;

import java.io.IOException;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try {
            // Opens and closes the asset only to check that it can be read; a failure is logged
            // and the view is still created.
            getAssets().open("qbg.gif").close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        GifWebView view = new GifWebView(this, "file:///android_asset/qbg.gif");
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(R.layout.activity_test);

        // The view is added after setContentView, because the frame only exists once the layout is
        // inflated.
        FrameLayout frameLayout = findViewById(R.id.activity_test);
        frameLayout.addView(view);

    }
}
