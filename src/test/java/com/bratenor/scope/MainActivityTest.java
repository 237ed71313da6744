/*
 * Tests the live view, MainActivity, opened through App from the welcome screen once the first
 * video frame has arrived. Storage permissions are granted only in the tests that save, so the
 * permission dialog can be checked when they are missing. album reads the saved records back from
 * Storage, and picture tells which drawable resource an ImageView shows. The tests cover
 * snapshots, recording with its counter and its three-minute stop, leaving the view while
 * recording, the album button, rotation, stream switching, motor commands, hiding and showing the
 * bars, the camera's own buttons, the battery icon and back.
 */
package com.bratenor.scope;

import static com.obnolor.ipcam.IPCamTest.await;
import static com.obnolor.ipcam.IPCamTest.run_for;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private App app;
    private MainActivity main;
    /**
     * Frames from the camera are drawn into this view; its bitmap width tells which stream or
     * rotation is showing.
     */
    private IPCamVideoView video;

    @Before
    public void open_the_live_view() {
        app = App.agreed();
        App.tap(app.top(), R.id.welcome_start);
        main = app.follow(MainActivity.class);
        video = main.findViewById(R.id.ipcam_video_view);
        // Every test starts with video already playing.
        await(() -> video.get_bitmap() != null);
    }

    @After
    public void close() {
        app.close();
    }

    private void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    private static ArrayList<ALBUM_ITEM> album() {
        return Storage.get_local_records_list2(ScopeApplication.Scope_Cam_ID);
    }

    private int picture(int id) {
        // getCreatedFromResId gives the resource the drawable was loaded from, so button states
        // are checked by resource rather than by pixels.
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void shows_the_cameras_live_video() {
        assertEquals(View.VISIBLE, video.getVisibility());
        // Frames of the default stream are 640 wide.
        assertEquals(640, video.get_bitmap().getWidth());
    }

    @Test
    public void snapshot_asks_for_the_storage_permission_then_saves_into_the_album() {
        App.tap(main, R.id.scope_snapshot);
        // Without the permission the snapshot shows a dialog and saves nothing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, album().size());

        grant();
        App.tap(main, R.id.scope_snapshot);
        await(() -> main.getString(R.string.snapshot_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album().size());
        assertTrue(album().get(0).getImage());
    }

    @Test
    public void record_starts_with_its_counter_and_stops_into_the_album() throws Exception {
        grant();
        TextView counter = main.findViewById(R.id.scope_record_text);
        App.tap(main, R.id.scope_record);
        assertEquals(R.drawable.record_hover, picture(R.id.scope_record));
        assertEquals(View.VISIBLE, counter.getVisibility());
        // Moving the looper clock 2100 ms forward gives two counter ticks, so the counter is
        // expected to read 00:02.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", counter.getText().toString());
        App.tap(main, R.id.scope_record);
        assertEquals(R.drawable.record, picture(R.id.scope_record));
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals(1, album().size());
        // The saved record is a video, and it has bytes in it.
        assertTrue(!album().get(0).getImage() && album().get(0).getSize() > 0);

        App.tap(main, R.id.scope_record);
        Field seconds = MainActivity.class.getDeclaredField("mRecordSeconds");
        seconds.setAccessible(true);
        seconds.setInt(main, 178); // three minutes come, and the recording stops on its own
        // 178 plus the two seconds run here makes 180, three minutes. At that point the recording
        // is expected to stop by itself, save a second item, and reset both the button and the
        // counter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals(2, album().size());
        assertEquals(R.drawable.record, picture(R.id.scope_record));
        assertEquals(View.GONE, counter.getVisibility());
        // A new tap still starts recording after the automatic stop.
        App.tap(main, R.id.scope_record);
        assertEquals(R.drawable.record_hover, picture(R.id.scope_record));
    }

    @Test
    public void leaving_the_live_view_stops_the_recording_into_the_album() {
        grant();
        App.tap(main, R.id.scope_snapshot);
        await(() -> album().size() == 1);
        App.tap(main, R.id.scope_record);
        // The recording runs for 500 ms before the album is opened.
        run_for(500);
        App.tap(main, R.id.scope_album);
        app.follow(AlbumFileActivity.class);
        // Opening the album stops the recording on the camera owned by WelcomeActivity, and the
        // video joins the photo.
        assertEquals(IPCam.PLAY_STATUS.STOPPED, WelcomeActivity.wel_ipcam.local_record_status());
        assertEquals(2, album().size());
        app.close(); // the app is closed from the album, and started again: the live view closed takes no photo
        app = new App();
        // Agreement was kept, so the new App goes straight to WelcomeActivity with no policy
        // dialog.
        app.follow(WelcomeActivity.class);
        await(() -> WelcomeActivity.wel_ipcam.status() == IPCam.CONN_STATUS.CONNECTED);
        int toasts = ShadowToast.shownToastCount();
        // With the live view open, button 1 takes a snapshot (see the camera buttons test). With
        // no live view it must save nothing and show no toast.
        ShadowRCIPCam.press_button(1);
        run_for(1000);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(2, album().size());
    }

    @Test
    public void album_button_opens_the_album_or_says_it_is_empty() {
        App.tap(main, R.id.scope_album);
        // With the album empty, the button shows a toast and opens nothing.
        assertEquals(main.getString(R.string.no_album_file), ShadowToast.getTextOfLatestToast());
        grant();
        App.tap(main, R.id.scope_snapshot);
        await(() -> album().size() == 1);
        App.tap(main, R.id.scope_album);
        app.follow(AlbumFileActivity.class);
        // Returns to the live view, which shows that the album can be left.
        app.back_to_previous();
    }

    @Test
    public void rotate_turns_the_picture_and_the_phone_button_turns_the_screen() {
        App.tap(main, R.id.img_roll_over);
        // Rotating is expected to turn the frame width from 640 to 480.
        await(() -> video.get_bitmap().getWidth() == 480);
        App.tap(main, R.id.phone_roll_over_b);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        App.tap(main, R.id.phone_roll_over_b);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }

    @Test
    public void stream_switch_plays_the_other_stream() {
        // The stream is switched by passing the icon view to onViewClicked. The other stream's
        // frames are 1280 wide.
        main.onViewClicked(main.findViewById(R.id.img_change_stream));
        await(() -> video.get_bitmap().getWidth() == 1280);
    }

    @Test
    public void motor_button_sends_the_camera_its_command() {
        App.tap(main, R.id.img_motor);
        // One tap sends exactly one PTZ command to the camera.
        assertEquals(1, ShadowRCIPCam.ptz_commands().size());
    }

    @Test
    public void taps_show_and_hide_the_bars() {
        View top = main.findViewById(R.id.xrcam_live_top);
        View bottom = main.findViewById(R.id.scope_bottom_bar);
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap on the video, which hides both
        // bars.
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
        App.idle();
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());
        // Tapping the activity's root view brings the bottom bar back.
        App.tap(main, R.id.main_activity);
        assertEquals(View.VISIBLE, bottom.getVisibility());
    }

    @Test
    public void the_cameras_buttons_take_a_snapshot_and_start_and_stop_recording() {
        grant();
        // Button 1 takes a snapshot and button 2 toggles recording; the record icon shows which
        // state the app is in.
        ShadowRCIPCam.press_button(1);
        await(() -> album().size() == 1);
        ShadowRCIPCam.press_button(2);
        await(() -> picture(R.id.scope_record) == R.drawable.record_hover);
        run_for(500);
        ShadowRCIPCam.press_button(2);
        await(() -> picture(R.id.scope_record) == R.drawable.record);
        assertEquals(2, album().size());
    }

    @Test
    public void the_battery_icon_follows_the_cameras_battery() {
        // Expected icons: 2 gives live_battery4 and 0 gives the red low-voltage icon. -1 hides the
        // icon, and 3 shows live_battery3 and makes the icon visible again after it was hidden.
        ShadowRCIPCam.set_battery(2);
        await(() -> picture(R.id.scope_battery_power) == R.drawable.live_battery4);
        ShadowRCIPCam.set_battery(0);
        await(() -> picture(R.id.scope_battery_power) == R.drawable.low_voltage_red);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scope_battery_power).getVisibility());
        ShadowRCIPCam.set_battery(-1);
        await(() -> main.findViewById(R.id.scope_battery_power).getVisibility() == View.GONE);
        ShadowRCIPCam.set_battery(3);
        await(() -> picture(R.id.scope_battery_power) == R.drawable.live_battery3);
        assertEquals(View.VISIBLE, main.findViewById(R.id.scope_battery_power).getVisibility());
    }

    @Test
    public void back_leaves_the_live_view() {
        App.tap(main, R.id.xrcam_live_back);
        assertTrue(main.isFinishing());
        // Back finishes the live view but keeps the welcome screen's camera connected.
        assertEquals(IPCam.CONN_STATUS.CONNECTED, WelcomeActivity.wel_ipcam.status());
    }
}
