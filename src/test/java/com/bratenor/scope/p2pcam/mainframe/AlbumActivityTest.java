/*
 * Tests the two album screens for a camera set up by TfCamera.open, after one JPEG and one
 * 3000-byte video are saved into that camera's album folder. AlbumFileListActivity lists one
 * camera's files, with a viewer on tap and a delete button per file; AlbumActivity lists one
 * summary row per camera, with counts and a delete-all button. Each test builds its own activity
 * into controller, which close destroys before TfCamera.close. Clicks are followed by idle so the
 * adapters refresh before the asserts.
 */
package com.bratenor.scope.p2pcam.mainframe;

import static com.bratenor.scope.p2pcam.TfCamera.all;
import static com.bratenor.scope.p2pcam.TfCamera.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.TfCamera;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

// The phone's album per camera: a photo and a video of the stand-in camera in the media store
@RunWith(RobolectricTestRunner.class)
public class AlbumActivityTest {
    /**
     * A wildcard type, since one test holds AlbumFileListActivity and the other AlbumActivity.
     */
    private ActivityController<? extends Activity> controller;

    @Before
    public void open() throws Exception {
        TfCamera.open();
        String folder = Storage.get_album_folder2(TfCamera.ID);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A blank 64 by 48 bitmap compressed at quality 90 gives a valid JPEG to save as the
        // photo.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Storage.save_media_jpeg(folder, "20261201120000", jpeg.toByteArray());
        // The video is written to the temp folder first and then handed to save_media by its path.
        File video = new File(Storage.get_temp_folder(), "20261201120100.3gp");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[3000]);
        }
        Storage.save_media(folder, video.getPath());
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        TfCamera.close();
    }

    /**
     * Passes the position as the item id as well.
     */
    private static void tap_item(ListView list, int position) {
        list.performItemClick(list.getChildAt(position), position, position);
        idle();
    }

    @Test
    public void a_cameras_album_shows_its_files_hands_one_to_a_viewer_and_deletes_one() {
        controller = Robolectric.buildActivity(AlbumFileListActivity.class, new Intent().putExtra("IPCamID", TfCamera.ID).putExtra("IPCamAlias", "Scope")).setup();
        Activity album = controller.get();
        assertEquals(album.getString(R.string.album_of_camera, "Scope"), ((TextView) album.findViewById(R.id.ivTitleName)).getText().toString());
        ListView list = album.findViewById(R.id.albumlist);
        idle();
        // One row per saved file, so two.
        assertEquals(2, list.getChildCount());
        ArrayList<TextView> sizes = all(list, R.id.album_item_size), times = all(list, R.id.album_item_time);
        assertTrue(times.get(0).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue((sizes.get(0).getText() + " " + sizes.get(1).getText()).contains("2KB")); // the video's 3000 bytes
        // Only the video row shows a play mark.
        assertEquals(1, all(list, R.id.album_item_img_play).size()); // the video's mark

        // The first stored item is read before the tap so the viewer intent can be checked against
        // it; the test takes Storage's order to match the list's.
        ALBUM_ITEM first = Storage.get_local_records_list2(TfCamera.ID).get(0);
        tap_item(list, 0);
        Intent viewer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals(first.uri, viewer.getData());
        // The MIME type follows whether the first item is an image or a clip.
        assertEquals(first.getImage() ? "image/*" : "video/*", viewer.getType());

        list.getChildAt(0).findViewById(R.id.album_delete).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The confirm dialog's title depends on the same image check.
        assertEquals(album.getString(first.getImage() ? R.string.delete_image : R.string.delete_clip), ((TextView) dialog.findViewById(R.id.delete_album_title)).getText().toString());
        dialog.findViewById(R.id.ok).performClick();
        idle();
        assertEquals(1, list.getChildCount());
        assertEquals(1, Storage.get_local_records_list2(TfCamera.ID).size());
        // After a delete the activity's result code is RESULT_FIRST_USER.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(album).getResultCode());
    }

    @Test
    public void the_albums_count_each_cameras_files_open_one_and_delete_all_of_a_camera() {
        controller = Robolectric.buildActivity(AlbumActivity.class).setup();
        Activity albums = controller.get();
        ListView list = albums.findViewById(R.id.albumlist);
        idle();
        TextView sum = list.getChildAt(0).findViewById(R.id.album_sum_text);
        // The summary reads clips, then images, each count in brackets, separated by two spaces.
        assertEquals(albums.getString(R.string.clips) + "(1)  " + albums.getString(R.string.images) + "(1)", sum.getText().toString());
        tap_item(list, 0);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Tapping a camera's row opens its file list with the camera id in the IPCamID extra.
        assertEquals(AlbumFileListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(TfCamera.ID, opened.getStringExtra("IPCamID"));

        list.getChildAt(0).findViewById(R.id.album_delete).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();
        idle();
        assertEquals(0, Storage.get_local_records_list2(TfCamera.ID).size());
        // The camera's row stays after delete-all, but its delete button is hidden and its counts
        // end in zero.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.album_delete).getVisibility());
        assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.album_sum_text)).getText().toString().endsWith("(0)"));
    }
}
