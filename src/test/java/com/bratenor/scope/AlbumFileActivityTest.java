/*
 * Robolectric tests of the album screen, reached through App from the welcome screen. Before each
 * test one JPEG photo and one video are saved into the camera's album folder, so the photo tab and
 * the video tab each hold exactly one item. The tests check the two lists, the full-screen photo
 * pager with its external viewer and delete button, and the video length the grid shows from media
 * metadata. The after step closes every activity App opened.
 */
package com.bratenor.scope;

import static com.obnolor.ipcam.IPCamTest.await;
import static com.obnolor.ipcam.IPCamTest.run_for;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class AlbumFileActivityTest {
    private App app;
    private AlbumFileActivity album;

    @Before
    public void open_the_album() throws IOException {
        app = App.agreed();
        String folder = Storage.get_album_folder2(ScopeApplication.Scope_Cam_ID);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A 64 by 48 bitmap compressed at quality 90 gives real JPEG bytes, so the full-screen
        // page has a picture to decode.
        Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Storage.save_media_jpeg(folder, "20260101120000", jpeg.toByteArray());
        File video = new File(app.top().getCacheDir(), "20260101120001.3gp");
        try (FileOutputStream out = new FileOutputStream(video)) {
            // The video is only 1000 zero bytes; its length comes from the metadata the last test
            // registers, not from the file.
            out.write(new byte[1000]);
        }
        // save_media takes a file path, so the bytes are written to the cache directory first.
        Storage.save_media(folder, video.getPath());

        App.tap(app.top(), R.id.welcome_album);
        album = app.follow(AlbumFileActivity.class);
    }

    @After
    public void close() {
        app.close();
    }

    private GridView grid() {
        // The grid is taken to be the container's second child; a change in that layout's child
        // order breaks every test here.
        return (GridView) ((LinearLayout) album.findViewById(R.id.container)).getChildAt(1);
    }

    @Test
    public void lists_the_photos_and_the_videos() {
        await(() -> grid().getCount() == 1);
        App.tap(album, R.id.btn_video);
        // The count is 1 again because the setup saved one video.
        await(() -> grid().getCount() == 1);
        assertEquals(album.getString(R.string.photo_video), ((TextView) album.findViewById(R.id.view_name)).getText().toString());
    }

    @Test
    public void a_photo_opens_full_screen_then_in_a_viewer_and_can_be_deleted() {
        await(() -> grid().getCount() == 1);
        // Clicking position 0 opens the pager, and idling lets it lay out, so the counter reads
        // 1/1 for one photo of one.
        grid().performItemClick(grid().getChildAt(0), 0, 0);
        App.idle();
        assertEquals("1/1", ((TextView) album.findViewById(R.id.image_number)).getText().toString());
        ViewPager pager = album.findViewById(R.id.snapshot_viewPager);
        ImageView page = (ImageView) pager.getChildAt(0);
        assertNotNull(((BitmapDrawable) page.getDrawable()).getBitmap());

        page.performClick();
        Intent view = App.next_started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("image/*", view.getType());

        App.tap(album, R.id.delete);
        // One record remains after delete and it is the video, so only the photo shown was
        // removed.
        assertEquals(1, Storage.get_local_records_list2(ScopeApplication.Scope_Cam_ID).size());
        assertTrue(!Storage.get_local_records_list2(ScopeApplication.Scope_Cam_ID).get(0).getImage());
    }

    @Test
    public void a_video_shows_its_length() {
        ALBUM_ITEM video = Storage.get_local_records_list2(ScopeApplication.Scope_Cam_ID).stream().filter(i -> !i.getImage()).findFirst().get();
        // The duration is in milliseconds: 65000 ms is 65 seconds, which the grid is expected to
        // show as 00:01:05. It is keyed by a data source built from the video item's uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(album, video.uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "65000");
        App.tap(album, R.id.btn_video);
        // Time is run forward before the text is awaited, so the length lookup and the grid
        // refresh can happen.
        run_for(300);
        await(() -> "00:01:05".contentEquals(((TextView) grid().getChildAt(0).findViewById(R.id.tv_video_length)).getText()));
    }
}
