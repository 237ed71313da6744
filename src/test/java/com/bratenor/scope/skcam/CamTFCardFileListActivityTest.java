/*
 * Exercises the endoscope's TF card screens: the record list grouped by day, download and delete
 * of a record there, and the play activity for a video or a picture. Setup reuses the main screen
 * test's helpers to start the simulated endoscope and waits for live video. It then taps the TF
 * folder, follows the started intent into the list and waits for its 4 day groups. follow keeps
 * one activity on top at a time and pauses the one below it; close destroys that top activity
 * before the main screen's own teardown. Rows are looked up by their type icon and taken from the
 * list's adapter.
 */
package com.bratenor.scope.skcam;

import static com.bratenor.scope.skcam.SKCAMMainActivityTest.album;
import static com.bratenor.scope.skcam.SKCAMMainActivityTest.tap;
import static com.bratenor.scope.skcam.SKCAMMainActivityTest.toast;
import static com.obnolor.ipcam.IPCamTest.await;
import static com.obnolor.ipcam.IPCamTest.run_for;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.rcipcam.CameraAudio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

// The endoscope's TF card: the list by day that the main screen's TF folder opens, and a record played from it
@RunWith(RobolectricTestRunner.class)
public class CamTFCardFileListActivityTest {
    private ActivityController<SKCAMMainActivity> main;
    /**
     * The activity last started through follow. It is null until then, and a test that destroys it
     * itself sets it back to null so close doesn't destroy it twice.
     */
    private ActivityController<? extends Activity> top;
    private CamTFCardFileListActivity list;
    private ExpandableListView days;

    @Before
    public void open_the_tf_card() {
        SKCAMMainActivityTest.the_endoscope();
        main = SKCAMMainActivityTest.start(SKCAMMainActivityTest.PWD);
        // The folder is tapped only once the live video plays.
        await(() -> SKCAMMainActivity.m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING);
        tap(main.get().findViewById(R.id.tf_folder));
        list = follow(main.get(), CamTFCardFileListActivity.class);
        days = list.findViewById(R.id.list);
        // The list fills in after the activity starts; the simulated card's 9 records fall on 4
        // days.
        await(() -> days.getExpandableListAdapter().getGroupCount() == 4);
    }

    @After
    public void close() {
        if (top != null)
            top.pause().stop().destroy();
        SKCAMMainActivityTest.close(main);
    }

    private <T extends Activity> T follow(Activity from, Class<T> activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each start is
        // followed once. The class check fails the test if a different screen was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        // The activity below is paused before the new one is built, so only one activity is
        // resumed at a time.
        if (top != null)
            top.pause();
        else
            main.pause();
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent).setup();
        top = controller;
        return controller.get();
    }

    private ExpandableListAdapter days() {
        return days.getExpandableListAdapter();
    }

    private int records() {
        int n = 0;
        for (int g = 0; g < days().getGroupCount(); g++)
            n += days().getChildrenCount(g);
        return n;
    }

    // The first record of the type whose icon is given, as its row: {group, child}
    private int[] find(int icon) {
        // Scans the groups and their children in list order, comparing the drawable resource of
        // each row's type image with icon. A match in the second day's first row, for example,
        // returns {1, 0}.
        for (int g = 0; g < days().getGroupCount(); g++)
            for (int c = 0; c < days().getChildrenCount(g); c++)
                if (icon == shadowOf(((ImageView) row(g, c).findViewById(R.id.tf_file_default_image)).getDrawable()).getCreatedFromResId())
                    return new int[] {g, c};
        throw new AssertionError("no such record");
    }

    private View row(int group, int child) {
        // No view is passed for reuse. Rows come straight from the adapter, so they can be read
        // and tapped whether or not their group is expanded.
        return days().getChildView(group, child, false, null, days);
    }

    private TFFilePlayActivity play(int icon) {
        int[] at = find(icon);
        // The group is expanded first, because a child of a collapsed group has no flat list
        // position for performItemClick.
        days.expandGroup(at[0]);
        days.performItemClick(row(at[0], at[1]), days.getFlatListPosition(ExpandableListView.getPackedPositionForChild(at[0], at[1])), 0);
        return follow(list, TFFilePlayActivity.class);
    }

    @Test
    public void lists_the_cards_records_by_day() {
        // 9 records spread over the 4 days awaited in setup.
        assertEquals(9, records());
        boolean today = false;
        for (int g = 0; g < days().getGroupCount(); g++) {
            View title = days().getGroupView(g, false, null, days);
            // Some group's title must equal entry 7 of the weeks array, the label the test counts
            // as today.
            today |= list.getResources().getStringArray(R.array.weeks)[7].equals(((TextView) title.findViewById(R.id.date_title)).getText().toString());
        }
        assertTrue(today);
    }

    @Test
    public void a_record_downloads_into_the_album_with_its_progress() {
        int[] at = find(R.drawable.tf_video_file);
        tap(row(at[0], at[1]).findViewById(R.id.tf_file_download));
        // The progress dialog is taken right after the tap; the test then waits for the album item
        // and for the dialog to hide.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        await(() -> album().size() == 1);
        await(() -> !progress.isShowing());
        // The progress ends at 100, and the saved item isn't a picture.
        assertEquals(100, progress.getProgress());
        assertFalse(album().get(0).getImage());
    }

    // The rows' names, day by day
    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int g = 0; g < days().getGroupCount(); g++)
            for (int c = 0; c < days().getChildrenCount(g); c++)
                names.add(((TextView) row(g, c).findViewById(R.id.tf_file_name)).getText().toString());
        return names;
    }

    @Test
    public void a_record_is_deleted_from_the_card() {
        int[] at = find(R.drawable.tf_audio_file); // the first record of its day, not of the list
        List<String> left = names();
        // List.remove(Object) drops the first equal name, so the expected list is the current one
        // less this row.
        left.remove(((TextView) row(at[0], at[1]).findViewById(R.id.tf_file_name)).getText().toString());
        tap(row(at[0], at[1]).findViewById(R.id.tf_file_delete));
        // The delete goes ahead only through the confirm dialog's ok button.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        assertEquals(left, names()); // at once, before the card is listed again
        // split yields one more piece than there are "name" keys, so 1 + 8 pieces means 8 names in
        // the card's listing.
        await(() -> CameraAudio.param("tf_record2_list").split("\"name\"").length == 1 + 8); // the card's 8 records left
    }

    @Test
    public void a_video_plays_pauses_goes_faster_and_to_the_next_and_downloads_while_replaying() {
        TFFilePlayActivity play = play(R.drawable.tf_video_file);
        IPCam cam = SKCAMMainActivity.m_ipcam;
        // The time label is read once it shows text, so it can be compared after moving to the
        // next record.
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING);
        TextView time = play.findViewById(R.id.file_time_show);
        await(() -> time.getText().length() > 0);
        String first = time.getText().toString();
        // Play/pause toggles the camera's TF record status between PLAYING and PAUSING.
        tap(play.findViewById(R.id.record_play_pause));
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING);
        tap(play.findViewById(R.id.record_play_pause));
        await(() -> cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING);
        tap(play.findViewById(R.id.speed_faster));
        // A single tap on faster shows "8X".
        assertEquals("8X", ((TextView) play.findViewById(R.id.record_play_speed)).getText().toString());
        tap(play.findViewById(R.id.next_record_btn));
        await(() -> !first.equals(time.getText().toString()));

        // Downloading during replay records locally. The second tap stops it, toasts
        // tf_download_stopped and leaves one item in the album.
        tap(play.findViewById(R.id.record_file_download));
        await(() -> cam.local_record_status() == IPCam.PLAY_STATUS.PLAYING);
        // Half a second of recording runs before the stop.
        run_for(500);
        tap(play.findViewById(R.id.record_file_download));
        assertEquals(play.getString(R.string.tf_download_stopped), toast());
        assertEquals(1, album().size());
    }

    @Test
    public void a_picture_shows_and_is_saved_into_the_album_and_its_slideshow_ends_with_the_screen() {
        TFFilePlayActivity play = play(R.drawable.tf_image_file);
        IPCamVideoView view = play.findViewById(R.id.tf_surface_view);
        // The picture counts as shown once the view holds a bitmap; downloading it toasts
        // downloaded and saves it as an image.
        await(() -> view.get_bitmap() != null);
        tap(play.findViewById(R.id.record_file_download));
        assertEquals(play.getString(R.string.downloaded), toast());
        assertEquals(1, album().size());
        assertTrue(album().get(0).getImage());
        // The play activity is destroyed here and top is cleared, so close leaves it alone.
        top.pause().stop().destroy();
        top = null;
        Bitmap shown = view.get_bitmap();
        run_for(2500); // the slideshow's next picture was due after 2 s
        // The same bitmap instance 2.5 s later means no further picture was drawn once the screen
        // was gone.
        assertSame(shown, view.get_bitmap());
    }
}
