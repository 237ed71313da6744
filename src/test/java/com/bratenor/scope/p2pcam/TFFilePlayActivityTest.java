/*
 * Tests playback of TF card records on the play screen, with the file list screen kept open behind
 * it; records are addressed by their index in its static m_record_list. Setup opens the camera
 * through TfCamera, sets up the list screen for it and waits until all nine records are loaded.
 * Each test then starts the play screen either from the intent the list started or with a camera
 * id and a record index. Teardown destroys the play screen unless the test already did, then the
 * list screen, and then closes the camera.
 */
package com.bratenor.scope.p2pcam;

import static com.bratenor.scope.p2pcam.TfCamera.all;
import static com.bratenor.scope.p2pcam.TfCamera.idle;
import static com.obnolor.ipcam.IPCamTest.await;
import static com.obnolor.ipcam.IPCamTest.run_for;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ExpandableListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamTFCardFileListActivity;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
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
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// Playback of the TF card's files, opened from the file list; the stand-in's card holds, oldest first:
// 0 video, 1 audio, 2 video, 3 picture, 4 video, 5 audio, 6 picture, 7 video, 8 picture
@RunWith(RobolectricTestRunner.class)
public class TFFilePlayActivityTest {
    private IPCam cam;
    private ActivityController<CamTFCardFileListActivity> list;
    private ActivityController<TFFilePlayActivity> controller;
    private TFFilePlayActivity play;

    @Before
    public void open() throws Exception {
        cam = TfCamera.open();
        list = Robolectric.buildActivity(CamTFCardFileListActivity.class, new Intent().putExtra("id", TfCamera.ID)).setup();
        await(() -> CamTFCardFileListActivity.m_record_list.size() == 9);
    }

    @After
    public void close() {
        // The slide-show test destroys the play screen itself, so that screen is skipped here.
        if (!play.isDestroyed())
            controller.pause().stop().destroy();
        list.pause().stop().destroy();
        TfCamera.close();
    }

    private void start(Intent intent) {
        controller = Robolectric.buildActivity(TFFilePlayActivity.class, intent).setup();
        play = controller.get();
    }

    private void start(int cur) {
        // cur is the record's index in m_record_list, counting from 0 at the oldest.
        start(new Intent().putExtra("IPCamID", TfCamera.ID).putExtra("cur", cur));
    }

    private String text(int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        play.findViewById(id).performClick();
        idle();
    }

    // Waits until the camera plays record n (the title shows its time)
    private void await_playing(int n) {
        // t counts seconds; multiplying by 1000L does the product in long arithmetic and gives the
        // milliseconds Date expects.
        String title = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date(CamTFCardFileListActivity.m_record_list.get(n).t * 1000L));
        await(() -> title.equals(text(R.id.tf_file_name)) && cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING);
    }

    private int elapsed() {
        String[] time = text(R.id.file_time_show).split(":");
        // For example "01:05" gives 1 * 60 + 5 = 65 seconds; text without a colon counts as 0.
        return time.length < 2 ? 0 : Integer.parseInt(time[0]) * 60 + Integer.parseInt(time[1]);
    }

    @Test
    public void a_tap_plays_the_video_with_its_times_pause_seek_speeds_and_the_next_at_the_end() {
        ExpandableListView exList = list.get().findViewById(R.id.list);
        // Opens the group titled by the eighth entry of the weeks array. The first file row there
        // is record 4, which await_playing confirms once the started screen plays it.
        TfCamera.expand(exList, list.get().getResources().getStringArray(R.array.weeks)[7]);
        TfCamera.tap_row(exList, all(exList, R.id.tf_file_name).get(0));
        start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        await_playing(4);
        IPCamVideoView view = play.findViewById(R.id.tf_surface_view);
        await(() -> elapsed() >= 1 && view.get_bitmap() != null);
        assertEquals("00:45", text(R.id.duration_time));

        // Pausing holds the elapsed time still for 1.5 s of run time, and a second tap resumes
        // from there.
        tap(R.id.record_play_pause);
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING);
        int paused_at = elapsed();
        run_for(1500);
        assertEquals(paused_at, elapsed());
        tap(R.id.record_play_pause);
        await(() -> elapsed() > paused_at);

        SeekBar seek = play.findViewById(R.id.SeekBar);
        // After the progress is set to 30, the test calls onStopTrackingTouch itself, as a
        // finished drag would, and the elapsed time then reaches at least 30 seconds.
        seek.setProgress(30);
        shadowOf(seek).getOnSeekBarChangeListener().onStopTrackingTouch(seek);
        await(() -> elapsed() >= 30);

        ArrayList<String> speeds = new ArrayList<>();
        // Each tap waits for PLAYING first. From 1X the button cycles through 8X, 16X and 32X back
        // to 1X, and speed_slower from 1X wraps to 32X.
        for (int i = 0; i < 4; i++) {
            await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING);
            tap(R.id.btn_tf_speed);
            speeds.add(text(R.id.new_record_play_speed));
        }
        assertEquals(java.util.List.of("8X", "16X", "32X", "1X"), speeds);
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING);
        tap(R.id.speed_slower);
        assertEquals("32X", text(R.id.new_record_play_speed));
        // At 32X the rest of the 45-second video ends soon; records 5 and 6 are audio and a
        // picture, so the next video played is record 7.
        await_playing(7); // the end of the video plays the next one
    }

    @Test
    public void next_and_previous_skip_to_the_files_of_the_same_type() {
        // From audio record 1, previous finds no earlier audio and stays, and next skips records 2
        // to 4 to reach audio 5. Next again stays on 5 even after 300 ms, and previous returns to
        // 1.
        start(1);
        await_playing(1);
        tap(R.id.preview_record_btn); // no earlier audio record
        tap(R.id.next_record_btn);
        await_playing(5);
        tap(R.id.next_record_btn); // no later one
        run_for(300);
        await_playing(5);
        tap(R.id.preview_record_btn);
        await_playing(1);
    }

    @Test
    public void download_replays_the_video_into_the_album_and_says_so_when_stopped() {
        start(7);
        await_playing(7);
        // The first tap starts a local recording of the playing video, and the second tap, 2.5 s
        // later, stops it; the album then holds one non-image entry with data in it.
        tap(R.id.new_record_file_download);
        await(() -> cam.local_record_status() == IPCam.PLAY_STATUS.PLAYING);
        run_for(2500);
        tap(R.id.new_record_file_download);
        assertEquals(play.getString(R.string.tf_download_stopped), ShadowToast.getTextOfLatestToast());
        ArrayList<ALBUM_ITEM> album = Storage.get_local_records_list2(TfCamera.ID);
        assertEquals(1, album.size());
        assertFalse(album.get(0).getImage());
        assertTrue(album.get(0).getSize() > 0);
    }

    @Test
    public void pictures_play_as_a_slide_show_that_pauses_and_one_downloads_into_the_album() {
        // Record 3 is a picture, so the screen shows the pictures as a slide show instead of
        // playing a stream.
        start(3);
        IPCamVideoView view = play.findViewById(R.id.tf_surface_view);
        await(() -> view.get_bitmap() != null);
        Bitmap first = view.get_bitmap();
        run_for(2500);
        await(() -> view.get_bitmap() != first); // picture 6, two seconds later
        tap(R.id.record_play_pause);
        Bitmap paused = view.get_bitmap();
        run_for(2500);
        // == compares identity, so the same Bitmap object means no new picture was drawn while
        // paused.
        assertTrue(view.get_bitmap() == paused);
        tap(R.id.new_record_file_download);
        // A picture's download completes at once, with a success toast and an image entry first in
        // the album.
        assertEquals(play.getString(R.string.download_success), ShadowToast.getTextOfLatestToast());
        assertTrue(Storage.get_local_records_list2(TfCamera.ID).get(0).getImage());
    }

    @Test
    public void the_slide_show_stops_when_the_screen_closes() {
        start(3);
        IPCamVideoView view = play.findViewById(R.id.tf_surface_view);
        await(() -> view.get_bitmap() != null);
        Bitmap first = view.get_bitmap();
        // Destroying the screen stops the show: 2.5 s later the view still holds the first bitmap
        // object.
        controller.pause().stop().destroy();
        run_for(2500);
        assertTrue(view.get_bitmap() == first);
    }
}
