package com.obnolor.ipcam;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.SurfaceView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.obnolor.lib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IPCamVideoViewTest {
    @Test
    public void inflates_its_layout_and_finds_its_views() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IPCamVideoView view = new IPCamVideoView(activity, null);
        assertTrue(view.findViewById(R.id.video) instanceof SurfaceView);
        assertTrue(view.findViewById(R.id.video_hard) instanceof SurfaceView);
        assertTrue(view.findViewById(R.id.status) instanceof ImageView);
        assertTrue(view.findViewById(R.id.mask).getLayoutParams() instanceof RelativeLayout.LayoutParams);
    }
}
