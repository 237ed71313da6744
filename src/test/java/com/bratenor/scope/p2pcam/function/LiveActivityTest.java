/*
 * Drives LiveActivity under Robolectric against a camera registered in IPCamMgr for the local
 * user, and checks what each control shows on screen and what reaches the camera, the speaker or
 * the album. Each test calls start itself, or open, which also waits for the first video frame, so
 * a test can set system properties before the camera connects. Clicks go through tap, which idles
 * the main looper so posted UI work has run before the asserts; work on other threads is waited
 * for with await. After every test, close destroys the activity, deinitialises IPCamMgr and clears
 * the password property.
 */
package com.bratenor.scope.p2pcam.function;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SeekBar;

import com.bratenor.scope.R;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamTest;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.CameraAudio;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

// The live view of p2pcam, started by its camera's id as CamListActivity (or the system) starts it
@RunWith(RobolectricTestRunner.class)
public class LiveActivityTest {
    /**
     * The same string serves as the camera's name and its id, so the alias views are expected to
     * show it.
     */
    private static final String ID = "SCOPE-000001-ABCDE";
    private final Application app = RuntimeEnvironment.getApplication();
    private ActivityController<LiveActivity> controller;
    private LiveActivity live;

    /**
     * Resets ShadowRCIPCam so state left by one test, such as the battery level or the PTZ
     * commands checked below, is not seen by the next.
     */
    @Before
    public void reset() {
        ShadowRCIPCam.reset();
    }

    @After
    public void close() {
        // Every test calls start, which sets controller, so it is set here; the activity is
        // destroyed before IPCamMgr is deinitialised.
        controller.pause().stop().destroy();
        IPCamMgr.deinit();
        System.clearProperty("scope.camera.password");
    }

    // The camera list holds the camera (here named by its id) and opens its live view
    private void start() {
        // Storage gets a current user before IPCamMgr.init, and the camera is added before the
        // activity is built, so the id in the "id" extra is already known to IPCamMgr when
        // LiveActivity starts.
        Storage.init(app);
        Storage.update_user("local@localhost", "", "", 0, "");
        Storage.set_current_user("local@localhost");
        IPCamMgr.init(app);
        IPCamMgr.add_camera(ID, ID, "admin", "", false);
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(LiveActivity.class, new Intent(app, LiveActivity.class).putExtra("id", ID)).setup();
        live = controller.get();
    }

    private void open() {
        start();
        // A non-null bitmap means at least one frame has reached the view; tests that need live
        // video wait here.
        await(() -> live.VideoView.get_bitmap() != null);
    }

    private void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the resource id the view's drawable was created from, so the assertions can compare it
     * with R.drawable ids.
     */
    private static int picture(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    /**
     * True when any byte is non-zero; an empty or all-zero buffer counts as silence.
     */
    private static boolean sound(byte[] pcm) {
        for (byte b : pcm) {
            if (b != 0)
                return true;
        }
        return false;
    }

    private static ArrayList<ALBUM_ITEM> album() {
        return Storage.get_local_records_list2(ID);
    }

    @Test
    public void shows_the_cameras_video_name_status_battery_and_firmware() {
        open();
        assertEquals(View.VISIBLE, live.VideoView.getVisibility());
        assertEquals(ID, live.videoAlias.getText().toString());
        assertEquals(live.getString(R.string.connected), live.videoCam_status1.getText().toString());
        assertEquals(R.drawable.live_voltage_normal, picture(live.video_battery_status));
        // Level 2 should switch the icon to live_battery4, and -1 should hide it.
        ShadowRCIPCam.set_battery(2);
        await(() -> picture(live.video_battery_status) == R.drawable.live_battery4);
        ShadowRCIPCam.set_battery(-1);
        await(() -> live.video_battery_status.getVisibility() == View.GONE);
        tap(live.video_fw_version);
        assertEquals("1.0.0.1.2", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void a_click_while_the_camera_is_not_connected_says_so() {
        // Set before start so the camera connects with it; the test then waits for BAD_AUTH,
        // leaving the camera offline.
        System.setProperty("scope.camera.password", "garage-1234");
        start();
        await(() -> IPCamMgr.get_camera(ID).error() == IPCam.ERROR.BAD_AUTH);
        assertEquals(live.getString(R.string.offline), live.videoCam_status1.getText().toString());
        tap(live.snapshot);
        assertEquals(live.getString(R.string.cant_do_when_camera_disconnected), ShadowToast.getTextOfLatestToast());
        // The refused snapshot must add nothing to the album.
        assertEquals(0, album().size());
    }

    @Test
    public void listen_plays_the_cameras_sound_until_turned_off() {
        ByteArrayOutputStream played = new ByteArrayOutputStream();
        // The AudioTrack shadow may call this listener off the test thread, so writes here and the
        // reads below synchronise on the buffer.
        ShadowAudioTrack.OnAudioDataWrittenListener listener = (track, data, format) -> {
            synchronized (played) {
                played.write(data, 0, data.length);
            }
        };
        ShadowAudioTrack.addAudioDataListener(listener);
        try {
            open();
            tap(live.audio_control);
            assertEquals(R.drawable.control_audio_active, picture(live.audio_control));
            // Waits for more than 1600 bytes of played audio before checking that any of it is not
            // silence.
            await(() -> played.size() > 1600);
            synchronized (played) {
                assertTrue(sound(played.toByteArray()));
            }
            tap(live.audio_control);
            assertEquals(R.drawable.control_audio, picture(live.audio_control));
            // With listening off, the buffer must not grow while IPCamTest.run_for(300) runs.
            int size = played.size();
            IPCamTest.run_for(300);
            assertEquals(size, played.size());
        } finally {
            // Removed in finally so a failed assertion does not leave the listener collecting
            // audio in later tests.
            ShadowAudioTrack.removeAudioDataListener(listener);
        }
    }

    @Test
    public void speak_asks_for_the_microphone_then_sends_it_to_the_camera() {
        open();
        tap(live.speak_control);
        // Without RECORD_AUDIO granted the tap only shows the permission toast and speaking does
        // not start.
        assertEquals(live.getString(R.string.permission_of_audio), ShadowToast.getTextOfLatestToast());
        assertFalse(CameraAudio.speaking());

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        tap(live.speak_control);
        assertEquals(R.drawable.speak_active, picture(live.speak_control));
        // heard() returns the bytes the camera received from the phone's microphone.
        await(() -> CameraAudio.heard().length > 1600);
        assertTrue(sound(CameraAudio.heard()));
        tap(live.speak_control);
        assertEquals(R.drawable.speak, picture(live.speak_control));
        assertFalse(CameraAudio.speaking());
    }

    @Test
    public void snapshot_and_record_go_into_the_cameras_album() {
        open();
        tap(live.snapshot);
        // The snapshot is confirmed by a toast, so the test waits for it before counting the
        // album.
        await(() -> live.getString(R.string.snapshot_ok).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album().size());

        tap(live.record);
        assertEquals(R.drawable.record_active, picture(live.record));
        assertEquals(View.VISIBLE, live.record_info.getVisibility());
        // Advancing the main looper clock by 2100 ms makes the recording timer read two seconds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertEquals("00:02", live.record_times.getText().toString());
        // Tapping the time bar stops the recording, which becomes the album's second item after
        // the snapshot.
        tap(live.lin_video_time);
        assertEquals(R.drawable.record, picture(live.record));
        assertEquals(View.GONE, live.record_times.getVisibility());
        assertEquals(2, album().size());
    }

    @Test
    public void the_settings_bar_switches_the_definition_the_light_and_the_picture() {
        open();
        tap(live.findViewById(R.id.video_set));
        assertEquals(View.VISIBLE, live.lin_video_set.getVisibility());
        tap(live.play_change_screen);
        assertEquals(View.VISIBLE, live.play_change_screen_hi.getVisibility());
        // After the definition switch, frames are expected to come in 1280 pixels wide.
        await(() -> live.VideoView.get_bitmap().getWidth() == 1280);

        tap(live.control_light);
        assertEquals(R.drawable.light_on, picture(live.control_light));
        await(() -> "1".equals(CameraAudio.param("light")));

        tap(live.image_control);
        SeekBar saturation = ShadowDialog.getLatestDialog().findViewById(R.id.bar_sat);
        // Waits for the bar to show the camera's current value 50 before changing it.
        await(() -> saturation.getProgress() == 50);
        saturation.setProgress(80);
        // setProgress from code does not call onStopTrackingTouch, so the test calls the listener
        // itself; the await then expects the value at the camera.
        shadowOf(saturation).getOnSeekBarChangeListener().onStopTrackingTouch(saturation);
        await(() -> "80".equals(CameraAudio.param("saturation")));
    }

    @Test
    public void zoom_and_the_pad_move_the_camera() {
        open();
        tap(live.video_zoom);
        assertEquals(View.VISIBLE, live.lin_zoom_set.getVisibility());
        tap(live.zoom_up);
        tap(live.zoom_down);
        for (int id : new int[] {R.id.video_move_up, R.id.video_move_left, R.id.video_move_right, R.id.video_move_down})
            tap(live.findViewById(id));
        // The commands must arrive in tap order: both zoom buttons, then the pad's up, left, right
        // and down.
        assertEquals(Arrays.asList(IPCam.PTZ_CMD.ZOOM_IN.value, IPCam.PTZ_CMD.ZOOM_OUT.value, IPCam.PTZ_CMD.UP.value,
                IPCam.PTZ_CMD.LEFT.value, IPCam.PTZ_CMD.RIGHT.value, IPCam.PTZ_CMD.DOWN.value), ShadowRCIPCam.ptz_commands());
    }

    @Test
    public void the_four_view_grid_shows_a_picked_camera_in_its_tile() {
        open();
        tap(live.video_4_view);
        assertEquals(View.VISIBLE, live.all_video_view.getVisibility());
        // The four-view grid replaces the single video view, and tile 1 gets its own frames.
        assertEquals(View.GONE, live.VideoView.getVisibility());
        await(() -> live.videoView1.get_bitmap() != null);

        tap(live.videoPick3);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListAdapter cameras = dialog.getListView().getAdapter();
        // Walks the picker's items until one equals the camera id.
        int item = 0;
        while (!ID.equals(cameras.getItem(item)))
            item++;
        shadowOf(dialog).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ID, live.videoAlias3.getText().toString());
        // While the grid shows, the single view's alias is empty.
        assertEquals("", live.videoAlias.getText().toString());
        await(() -> live.videoView3.get_bitmap() != null);

        tap(live.video_4_view);
        // Tapping the grid button again returns to the single view with the alias restored.
        assertEquals(View.VISIBLE, live.VideoView.getVisibility());
        assertEquals(ID, live.videoAlias.getText().toString());
    }

    @Test
    public void back_leaves_the_camera_connected() {
        open();
        // Going back finishes the activity, yet the camera must stay connected in IPCamMgr.
        tap(live.landscape_back);
        assertTrue(live.isFinishing());
        assertEquals(IPCam.CONN_STATUS.CONNECTED, IPCamMgr.get_camera(ID).status());
    }
}
