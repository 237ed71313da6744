/*
 * Tests RecordActivity, the TF card timeline, on a camera set up and connected by TfCamera.open.
 * Before each test the activity is built with the camera id and a "record" extra of 0, and the
 * test waits until the day list has three rows, since those rows appear after the activity starts.
 * close destroys the activity before TfCamera.close tears down the camera and clears its
 * properties.
 */
package com.bratenor.scope.p2pcam.function;

import static com.bratenor.scope.p2pcam.TfCamera.all;
import static com.bratenor.scope.p2pcam.TfCamera.idle;
import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.scope.p2pcam.TfCamera;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.lib.R;
import com.obnolor.rcipcam.ShadowRCIPCam;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

// The TF card's timeline, as the TF settings open it: today's videos of the stand-in's card start at 00:01 and 00:04
@RunWith(RobolectricTestRunner.class)
public class RecordActivityTest {
    /**
     * Kept so tests can read the camera's TF playback status.
     */
    private IPCam cam;
    private ActivityController<RecordActivity> controller;
    private RecordActivity record;

    @Before
    public void open() throws Exception {
        cam = TfCamera.open();
        controller = Robolectric.buildActivity(RecordActivity.class, new Intent().putExtra("id", TfCamera.ID).putExtra("record", 0)).setup();
        record = controller.get();
        await(() -> ((ListView) record.findViewById(R.id.listDay)).getChildCount() == 3);
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        TfCamera.close();
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void a_day_and_a_period_show_their_clips_and_a_tapped_clip_plays() {
        ListView days = record.findViewById(R.id.listDay);
        assertEquals(record.getString(R.string.today), text(days.getChildAt(0), R.id.listday_item_top));
        assertEquals(record.getString(R.string.yesterday), text(days.getChildAt(1), R.id.listday_item_top));
        // Clicking row 0 opens today's hours; the navigator's title then names the day.
        days.performItemClick(days.getChildAt(0), 0, 0);
        idle();
        assertEquals(record.getString(R.string.today), text(record.findViewById(R.id.RecordNavigator), R.id.TopBar_time));
        // The first shown quarter1 cell is taken as midnight; its sibling alarm_1 being visible
        // means an alarm clip falls there.
        View midnight = TfCamera.<View>all(record.findViewById(R.id.gridHour), R.id.quarter1).get(0);
        assertTrue(((View) midnight.getParent()).findViewById(R.id.alarm_1).getVisibility() == View.VISIBLE);
        midnight.performClick();
        idle();

        View slider = record.findViewById(R.id.RecordSlider);
        // Opening a period hides the navigator and shows the slider with that period's clips.
        assertEquals(View.INVISIBLE, record.findViewById(R.id.RecordNavigator).getVisibility());
        await(() -> all(slider, R.id.clip_time).size() == 2);
        ArrayList<TextView> times = all(slider, R.id.clip_time);
        assertEquals("00:01:00", times.get(0).getText().toString());
        assertEquals("00:04:00", times.get(1).getText().toString());
        // Playback starts by itself on the first clip, whose length shows as 00:45.
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING && text(slider, R.id.duration_time).endsWith("/ 00:45"));

        // clip1 is looked up by name through the resources; tapping it plays the second clip, 35
        // seconds long, from 00:04.
        record.findViewById(record.getResources().getIdentifier("clip1", "id", record.getPackageName())).performClick();
        idle();
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING && text(slider, R.id.duration_time).endsWith("/ 00:35"));
        IPCamVideoView video = record.findViewById(com.bratenor.scope.R.id.RecordVideoView);
        await(() -> video.get_bitmap() != null);
        assertTrue(text(slider, R.id.TopBar_time).contains(" 00:04:"));
    }

    @Test
    public void a_lost_connection_says_the_camera_is_disconnected_and_closes_the_timeline() {
        // After the connection drops, the activity should show a disconnect prompt and then finish
        // by itself.
        ShadowRCIPCam.drop_connections();
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(record.getString(com.bratenor.scope.R.string.camera_disconnected), text(dialog.getWindow().getDecorView(), com.bratenor.scope.R.id.textview_prompt));
        await(() -> record.isFinishing());
    }
}
