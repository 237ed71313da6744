/*
 * Robolectric tests of Storage: per-user persistence of users and cameras across init, listing and
 * deleting album media, moving an older album's files into the media store, and
 * UCCamStorageHelper's saved camera list. Before each test set_up makes the offline local user
 * current, so paths and camera lists belong to local@localhost unless a test switches users.
 */
package com.obnolor.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {
    private static final String LOCAL = "local@localhost";
    private Context ctx;

    @Before
    public void set_up_local_user() {
        ctx = RuntimeEnvironment.getApplication();
        Storage.init(ctx);
        Storage.update_user(LOCAL, "", "", Storage.OFFLINE_USER, "");
        Storage.set_current_user(LOCAL);
    }

    /**
     * Searches only the current user's camera list and returns null when no camera has that id.
     */
    private static CAMERA_INFO find_camera(String id) {
        for (CAMERA_INFO ci : Storage.get_cameras())
            if (ci.getId().equals(id))
                return ci;
        return null;
    }

    private static USER_INFO find_user(String id) {
        for (USER_INFO ui : Storage.get_users_info())
            if (ui.getId().equals(id))
                return ui;
        return null;
    }

    // Storage's static state outlives each Robolectric test and can't be reset, so no new process here:
    // a second init keeps the users, and switching users back makes set_current_user re-read cameras.dat.
    @Test
    public void keeps_users_and_cameras_across_init() {
        CAMERA_INFO cam = new CAMERA_INFO();
        cam.setId("PORCH-CAM");
        cam.setAlias("Porch");
        cam.setUser("admin");
        // A non-ASCII password checks that saving and loading keep the text intact.
        cam.setPwd("pässwort");
        Storage.add_camera(cam);
        Storage.save_cameras();
        Storage.update_user("bob@example.com", "bob", "s3cret", Storage.ACCOUNT_USER, "Bob");
        Storage.set_current_user("bob@example.com");
        // Camera lists are per user, so after switching to the other account the camera is no
        // longer listed.
        assertNull(find_camera("PORCH-CAM"));

        Storage.init(ctx);
        Storage.set_current_user(LOCAL);
        CAMERA_INFO back = find_camera("PORCH-CAM");
        assertNotNull(back);
        // A different object with the same fields shows the camera was read back from disk, not
        // kept in memory.
        assertNotSame(cam, back);
        assertEquals("Porch", back.getAlias());
        assertEquals("admin", back.getUser());
        assertEquals("pässwort", back.getPwd());
        USER_INFO bob = find_user("bob@example.com");
        assertEquals("bob", bob.getName());
        assertEquals("s3cret", bob.getPwd());
        assertEquals(Storage.ACCOUNT_USER, bob.getUserType());
        assertNotNull(find_user(LOCAL));
        assertEquals(LOCAL, Storage.get_current_user_id());
    }

    @Test
    public void lists_and_deletes_saved_media() throws Exception {
        String folder = Storage.get_album_folder2("Scope_Cam_ID");
        // The folder is built as DCIM/xrcam/, then the user id, then the camera name.
        assertEquals("DCIM/xrcam/" + LOCAL + "/Scope_Cam_ID", folder);
        // The bytes begin with the JPEG start marker 0xFFD8 and end with the end marker 0xFFD9.
        byte[] jpeg = {(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9};
        assertTrue(Storage.save_media_jpeg(folder, "20240102030405", jpeg));
        File video = new File(ctx.getCacheDir(), "20240102030406.3gp");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[3000]);
        }
        // save_media takes the video from a file path, here a 3000-byte file in the cache
        // directory.
        assertTrue(Storage.save_media(folder, video.getAbsolutePath()));

        ArrayList<ALBUM_ITEM> items = Storage.get_local_records_list2("Scope_Cam_ID");
        assertEquals(2, items.size());
        // The listing order is not relied on, so the image and the clip are told apart by
        // getImage().
        ALBUM_ITEM image = items.get(0).getImage() ? items.get(0) : items.get(1);
        ALBUM_ITEM clip = items.get(0).getImage() ? items.get(1) : items.get(0);
        assertTrue(image.getImage());
        assertEquals(jpeg.length, image.getSize());
        // The image's date must fall within a minute of the current time.
        assertTrue(Math.abs(image.getDate().getTime() - System.currentTimeMillis()) < 60000);
        assertFalse(clip.getImage());
        assertEquals(3000, clip.getSize());
        // A clip of zero-filled bytes reports a duration of 00:00:00.
        assertEquals("00:00:00", clip.getDuration());

        assertTrue(Storage.delete_media(clip.uri));
        items = Storage.get_local_records_list2("Scope_Cam_ID");
        assertEquals(1, items.size());
        // Only the clip was deleted, so the one item left must be the image.
        assertEquals(image.uri, items.get(0).uri);
    }

    // The old album's records move into the media store; one it can't take (a .avi) stays where it was
    @Test
    public void old_records_stay_unless_they_moved() throws Exception {
        // The older album's folder is only reachable through the private get_album_folder.
        Method album_folder = Storage.class.getDeclaredMethod("get_album_folder", String.class);
        album_folder.setAccessible(true);
        String old = (String) album_folder.invoke(null, "Old_Cam");
        File jpg = new File(old, "20240102030405.jpg"), avi = new File(old, "20240102030406.avi");
        for (File f : new File[] {jpg, avi})
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[10]);
            }
        // Listing the album is what moves the old files: the jpg leaves the old folder and is
        // listed, while the avi stays put and is not listed.
        assertEquals(1, Storage.get_local_records_list2("Old_Cam").size());
        assertFalse(jpg.exists());
        assertTrue(avi.exists());
    }

    @Test
    public void the_uccam_camera_list_is_read_back() {
        UCCamStorageHelper.init(ctx);
        CAMERA_INFO cam = new CAMERA_INFO();
        cam.setId("UC-CAM");
        cam.setAlias("Shed");
        cam.setUser("admin");
        cam.setPwd("pw");
        // The object id is set to an empty string before the camera is saved.
        cam.setObj_id("");
        UCCamStorageHelper.add_camera(cam);
        UCCamStorageHelper.save_camera_list(ctx);
        ArrayList<CAMERA_INFO> back = UCCamStorageHelper.init(ctx);
        // The last entry is checked because the saved list may already hold cameras from earlier
        // tests, and the new camera was appended after them.
        assertEquals("UC-CAM", back.get(back.size() - 1).getId());
        assertEquals("Shed", back.get(back.size() - 1).getAlias());
    }
}
