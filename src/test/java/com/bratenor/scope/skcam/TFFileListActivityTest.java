/*
 * Robolectric tests that connect the endoscope camera through IPCamMgr, open TFFileListActivity
 * for it, click the first of the card's nine records and drive the TFFilePlayActivity_bak screen
 * that the click starts. play() builds the shared state for each test: the storage user, the
 * manager, the connected camera and the two activity controllers. close() tears that state down
 * again. The tests then tap the player's record and snapshot buttons and count what lands in the
 * album.
 */
package com.bratenor.scope.skcam;

import static com.bratenor.scope.skcam.SKCAMMainActivityTest.ID;
import static com.bratenor.scope.skcam.SKCAMMainActivityTest.PWD;
import static com.bratenor.scope.skcam.SKCAMMainActivityTest.album;
import static com.bratenor.scope.skcam.SKCAMMainActivityTest.tap;
import static com.bratenor.scope.skcam.SKCAMMainActivityTest.toast;
import static com.obnolor.ipcam.IPCamTest.await;
import static com.obnolor.ipcam.IPCamTest.run_for;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.Storage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

// The flat TF list and its player, started by name (nothing in the app starts them), with the endoscope in IPCamMgr as the
// p2pcam version's camera list puts it
@RunWith(RobolectricTestRunner.class)
public class TFFileListActivityTest {
    /**
     * Both controllers are set only by play(), and close() dereferences them, so every test in
     * this class has to call play() first.
     */
    private ActivityController<TFFileListActivity> list;
    private ActivityController<TFFilePlayActivity_bak> play;

    @After
    public void close() {
        // The player is torn down before the list, the reverse of the order play() built them in.
        play.pause().stop().destroy();
        list.pause().stop().destroy();
        // Deinitialising the manager lets the next test's IPCamMgr.init start from an empty camera
        // list.
        IPCamMgr.deinit();
        // Removes scope.camera.id, scope.camera.password and scope.camera.address so no camera
        // setting carries into the next test.
        for (String name : new String[] {"id", "password", "address"})
            System.clearProperty("scope.camera." + name);
        ShadowRCIPCam.reset();
    }

    // Lists the card and plays its first record, a video, by name
    private IPCam play() {
        SKCAMMainActivityTest.the_endoscope();
        Storage.init(RuntimeEnvironment.getApplication());
        Storage.update_user("local@localhost", "", "", 0, "");
        Storage.set_current_user("local@localhost");
        IPCamMgr.init(RuntimeEnvironment.getApplication());
        // The camera is registered under the alias SKCAM, which the list intent below passes on as
        // IPCamAlias.
        IPCam cam = IPCamMgr.add_camera("SKCAM", ID, "admin", PWD, false);
        // Connecting is asynchronous; await pumps the main looper for up to 5 s and fails with
        // "timed out" if the camera never reaches CONNECTED.
        await(() -> cam.status() == IPCam.CONN_STATUS.CONNECTED);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TFFileListActivity.class).putExtra("IPCamID", ID).putExtra("IPCamAlias", "SKCAM");
        list = Robolectric.buildActivity(TFFileListActivity.class, intent).setup();
        ListView rows = list.get().findViewById(R.id.tflist);
        // Both conditions are needed: the adapter must hold all nine records, and the ListView
        // must have laid out at least one child, because performItemClick is given that child
        // view.
        await(() -> rows.getCount() == 9 && rows.getChildCount() > 0);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        // Robolectric records the intent the click started instead of launching it, so the player
        // is built by hand from this intent.
        Intent started = shadowOf(list.get()).getNextStartedActivity();
        assertEquals(TFFilePlayActivity_bak.class.getName(), started.getComponent().getClassName());
        // Pausing the list first follows the lifecycle order a real switch to the player would
        // give.
        list.pause();
        play = Robolectric.buildActivity(TFFilePlayActivity_bak.class, started).setup();
        // The player is ready only once the camera reports that card playback is PLAYING.
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING);
        return cam;
    }

    @Test
    public void lists_the_card_and_plays_a_video_by_name_with_a_record_and_a_snapshot() {
        IPCam cam = play();
        // The first tap starts a local recording, and the second tap, after 500 ms of video, stops
        // it and shows the record_stopped toast.
        tap(play.get().findViewById(R.id.tf_play_record));
        assertEquals(IPCam.PLAY_STATUS.PLAYING, cam.local_record_status());
        run_for(500);
        tap(play.get().findViewById(R.id.tf_play_record));
        assertEquals(play.get().getString(R.string.record_stopped), toast());
        assertEquals(1, album().size());
        tap(play.get().findViewById(R.id.tf_play_snapshot));
        // The snapshot finishes asynchronously, so the test waits for the snapshot_ok toast before
        // counting the album again.
        await(() -> play.get().getString(R.string.snapshot_ok).equals(toast()));
        assertEquals(2, album().size());
    }

    @Test
    public void the_video_plays_on_after_a_pause_and_a_record_stops_while_the_video_pauses() {
        IPCam cam = play();
        // Pausing and resuming the player must leave card playback running.
        play.pause().resume();
        TextView time = play.get().findViewById(R.id.tf_play_time);
        // The label must start with "00:0", so the video is still within its first ten seconds.
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING && time.getText().toString().startsWith("00:0"));
        String shown = time.getText().toString();
        // Waiting for the label to change shows that the playback clock moves on after the resume.
        await(() -> !shown.equals(time.getText().toString()));
        tap(play.get().findViewById(R.id.tf_play_record));
        // Card playback is paused directly on the camera, not through the player, while a local
        // recording is running.
        cam.pause_tf_record();
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING);
        // Stopping the recording while the video is pausing still ends it cleanly and leaves one
        // item in the album.
        tap(play.get().findViewById(R.id.tf_play_record));
        assertEquals(play.get().getString(R.string.record_stopped), toast());
        assertEquals(IPCam.PLAY_STATUS.STOPPED, cam.local_record_status());
        assertEquals(1, album().size());
    }
}
