package com.evnetor.pscgk.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.FrameLayout;

import com.evnetor.pscgk.R;
import com.evnetor.pscgk.utils.GifWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {

    @Test
    public void showsTheBackgroundGif() {
        TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
        FrameLayout frame = screen.findViewById(R.id.activity_test);
        // The cast fails the test if the first child is any other kind of view.
        GifWebView gif = (GifWebView) frame.getChildAt(0);
        assertEquals("file:///android_asset/qbg.gif", shadowOf(gif).getLastLoadedUrl());
    }
}
