/*
 * Tests the SK endoscope's main screen, started as the system starts it, with a simulated camera
 * library and a phone whose Wi-Fi reports a chosen network. the_endoscope resets the simulation,
 * removes any stored camera, joins an SK network, and sets the camera's id, password and address
 * as system properties. start then creates the screen, stores the camera with a password when one
 * is given, and brings the screen to visible. close undoes all this and returns at once when no
 * camera object exists. The static helpers here are also used by the TF card test, which follows
 * the same setup and teardown order.
 */
package com.bratenor.scope.skcam;

import static com.obnolor.ipcam.IPCamTest.await;
import static com.obnolor.ipcam.IPCamTest.run_for;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.bratenor.scope.ScopeApplication;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

// The SK endoscope's screen, started as the system starts it, with the phone on the endoscope's Wi-Fi
@RunWith(RobolectricTestRunner.class)
public class SKCAMMainActivityTest {
    /**
     * ID and PWD are what the simulated camera is configured with. Passing PWD to start stores the
     * right password, so the screen connects without asking.
     */
    static final String ID = "SHENKE-CAMERA-ID", PWD = "Secret123";
    private ActivityController<SKCAMMainActivity> controller;
    private SKCAMMainActivity main;

    @Before
    public void set_up() {
        the_endoscope();
    }

    static void the_endoscope() {
        ShadowRCIPCam.reset();
        Storage.remove_camera(ID); // Storage outlives a test
        System.setProperty("scope.camera.id", ID);
        // SK followed by six letters or digits, the form the SSID test accepts.
        join("SKA1b2C3");
        System.setProperty("scope.camera.password", PWD);
        System.setProperty("scope.camera.address", "127.0.0.14"); // the endoscope on a loopback address of its own
    }

    @After
    public void close() {
        close(controller);
    }

    /**
     * m_ipcam is static and outlives the activity, so it is stopped and cleared here. A null one
     * means no screen was started, and there is nothing to tear down.
     */
    static void close(ActivityController<SKCAMMainActivity> controller) {
        if (SKCAMMainActivity.m_ipcam == null)
            return;
        controller.pause().stop().destroy();
        SKCAMMainActivity.m_ipcam.stop_connect();
        SKCAMMainActivity.m_ipcam = null;
        IPCamMgr.deinit();
        Storage.remove_camera(ID);
        // Clears every property a test sets, including fw_version and arm_schedule, which only
        // some tests set.
        for (String name : new String[] {"id", "password", "fw_version", "address", "arm_schedule"})
            System.clearProperty("scope.camera." + name);
        ShadowRCIPCam.reset();
    }

    // The phone joins the Wi-Fi network
    static void join(String ssid) {
        // The shadow WifiManager reports this WifiInfo as the current connection, so the screen
        // reads the given SSID.
        WifiInfo info = new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8)).setNetworkId(1).build();
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    // Starts the screen; the phone knows the camera's password when stored_pwd isn't null
    static ActivityController<SKCAMMainActivity> start(String stored_pwd) {
        // inited and m_ipcam are static, so both are reset to keep state from an earlier start out
        // of this one.
        ScopeApplication.inited = false;
        SKCAMMainActivity.m_ipcam = null;
        // The camera record is stored after create and before start, so it exists by the time
        // start, resume and visible run.
        ActivityController<SKCAMMainActivity> controller = Robolectric.buildActivity(SKCAMMainActivity.class).create();
        if (stored_pwd != null) {
            CAMERA_INFO c = new CAMERA_INFO();
            c.setObj_id("");
            c.setId(ID);
            c.setUser("admin");
            c.setPwd(stored_pwd);
            Storage.add_camera(c);
        }
        return controller.start().resume().visible();
    }

    private void open(String stored_pwd) {
        controller = start(stored_pwd);
        main = controller.get();
    }

    private void connected() {
        open(PWD);
        await(() -> SKCAMMainActivity.m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING);
    }

    /**
     * Idling the main looper runs what the click posted, such as toasts, dialogs and image
     * changes, before the caller checks them.
     */
    static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(int id) {
        tap(main.findViewById(id));
    }

    /**
     * The drawable resource the image view was last set from.
     */
    private int picture(int id) {
        return shadowOf(((ImageView) main.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The phone's local records for this camera id; they stay in Storage until close removes the
     * camera.
     */
    static ArrayList<ALBUM_ITEM> album() {
        return Storage.get_local_records_list2(ID);
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no camera with ID is stored.
     */
    private static String stored_pwd() {
        for (CAMERA_INFO c : Storage.get_cameras())
            if (c.getId().equals(ID))
                return c.getPwd();
        return null;
    }

    @Test
    public void on_the_endoscopes_wifi_it_connects_and_shows_the_live_video() {
        connected();
        IPCamVideoView video = main.findViewById(R.id.car_surface_view);
        // The first bitmap shows that live video has reached the view.
        await(() -> video.get_bitmap() != null);
        assertEquals(View.VISIBLE, video.getVisibility());
        assertTrue(main.findViewById(R.id.phone_snapshot).isEnabled() && main.findViewById(R.id.tf_folder).isEnabled());
        assertEquals(R.drawable.sd_active, picture(R.id.image_set));
        // The TF card icon turns to list_tfcard_ok some time after connecting, so it is awaited
        // rather than asserted.
        await(() -> picture(R.id.tf_card) == R.drawable.list_tfcard_ok);
    }

    @Test
    public void only_an_sk_network_counts_as_the_endoscopes_wifi() {
        // Each pair is an SSID and whether it counts. SK plus six letters or digits counts; five
        // or seven characters after SK, a lowercase sk, or a dash doesn't. A network counts when
        // the not_connect toast is absent.
        String[][] networks = {{"SK0a1B2c", "true"}, {"SK12345", "false"}, {"SK1234567", "false"}, {"sk123456", "false"}, {"SK12-456", "false"}};
        for (String[] network : networks) {
            join(network[0]);
            // Cleared each round so the previous round's toast isn't read.
            ShadowToast.reset();
            open(null);
            assertEquals(network[0], Boolean.parseBoolean(network[1]), !main.getString(R.string.not_connect).equals(toast()));
            // Closed each round, since open replaces controller and main.
            close();
        }
    }

    @Test
    public void away_from_its_wifi_the_screen_says_so_and_stays_off() {
        join("Workshop-5G");
        open(PWD);
        assertEquals(main.getString(R.string.not_connect), toast());
        // After 1.5 s the camera is still IDLE, the video hidden, snapshots disabled and the
        // record button in its error picture.
        run_for(1500);
        assertEquals(IPCam.CONN_STATUS.IDLE, SKCAMMainActivity.m_ipcam.status());
        assertEquals(View.GONE, main.findViewById(R.id.car_surface_view).getVisibility());
        assertFalse(main.findViewById(R.id.phone_snapshot).isEnabled());
        assertEquals(R.drawable.record_select_error, picture(R.id.phone_record));
    }

    @Test
    public void a_blank_password_is_replaced_on_first_use_and_the_camera_reconnected() {
        // A blank camera password with none stored brings up ResetPwdDialog. The new password is
        // then set on the camera, used for the reconnect, and stored.
        System.setProperty("scope.camera.password", "");
        open(null);
        await(() -> ShadowDialog.getLatestDialog() instanceof ResetPwdDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.edittext_pwd1, "Endo2026");
        type(dialog, R.id.edittext_pwd2, "Endo2026");
        tap(dialog.findViewById(R.id.button_reset_pwd));
        await(() -> main.getString(R.string.set_camera_ok).equals(text(dialog, R.id.textview_prompt)));
        await(() -> SKCAMMainActivity.m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING);
        assertEquals("Endo2026", SKCAMMainActivity.m_ipcam.pwd());
        assertEquals("Endo2026", stored_pwd());
    }

    @Test
    public void the_password_button_asks_for_two_equal_passwords_of_eight_or_more_and_rates_them() {
        connected();
        tap(R.id.wifi_set);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ResetPwdDialog);
        // The rating follows the first field as it changes: "abc" rates pwd_level_5 and
        // "Abc1234$x" rates pwd_level_1.
        type(dialog, R.id.edittext_pwd1, "abc");
        assertEquals(main.getString(R.string.pwd_level_5), text(dialog, R.id.textview_pwd_level));
        type(dialog, R.id.edittext_pwd1, "Abc1234$x");
        assertEquals(main.getString(R.string.pwd_level_1), text(dialog, R.id.textview_pwd_level));
        type(dialog, R.id.edittext_pwd2, "Abc1234$y");
        tap(dialog.findViewById(R.id.button_reset_pwd));
        // Unequal entries give pwd_error1.
        assertEquals(main.getString(R.string.pwd_error1), text(dialog, R.id.textview_prompt));
        run_for(2100);
        type(dialog, R.id.edittext_pwd1, "Abc1234");
        type(dialog, R.id.edittext_pwd2, "Abc1234");
        tap(dialog.findViewById(R.id.button_reset_pwd));
        // Equal entries of seven characters give pwd_error2, and the camera keeps PWD.
        assertEquals(main.getString(R.string.pwd_error2), text(dialog, R.id.textview_prompt));
        assertEquals(PWD, SKCAMMainActivity.m_ipcam.pwd());
    }

    @Test
    public void the_camera_scan_rests_while_the_screen_is_away() {
        open(PWD);
        // While the screen is paused the camera stays IDLE. Resuming brings the video back without
        // reopening the screen.
        controller.pause();
        run_for(1500);
        assertEquals(IPCam.CONN_STATUS.IDLE, SKCAMMainActivity.m_ipcam.status());
        controller.resume();
        await(() -> SKCAMMainActivity.m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING);
    }

    @Test
    public void a_wrong_password_is_retried_blank_then_the_user_gives_the_right_one() {
        // A wrong stored password ends in EnterCameraDialog. Entering PWD there connects and
        // replaces the stored password.
        open("Wrong-pwd");
        await(() -> ShadowDialog.getLatestDialog() instanceof EnterCameraDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog, R.id.enter_pwd, PWD);
        tap(dialog.findViewById(R.id.enter_pwd_ok));
        await(() -> SKCAMMainActivity.m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING);
        assertEquals(PWD, stored_pwd());
    }

    @Test
    public void listen_turns_the_cameras_sound_on_and_off() {
        connected();
        // wifi_signal acts as the listen button. The first tap starts the camera's audio and shows
        // mic_start; the second stops it and shows mic_stop.
        tap(R.id.wifi_signal);
        await(() -> SKCAMMainActivity.m_ipcam.audio_status() == IPCam.PLAY_STATUS.PLAYING);
        assertEquals(R.drawable.mic_start, picture(R.id.wifi_signal));
        tap(R.id.wifi_signal);
        assertEquals(R.drawable.mic_stop, picture(R.id.wifi_signal));
        assertEquals(IPCam.PLAY_STATUS.STOPPED, SKCAMMainActivity.m_ipcam.audio_status());
    }

    @Test
    public void a_photo_asks_for_the_storage_permission_then_goes_to_the_album() {
        connected();
        // Connecting has already asked for READ_MEDIA_IMAGES.
        assertTrue(Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions).contains(Manifest.permission.READ_MEDIA_IMAGES));
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES, true); // the user said no
        tap(R.id.phone_snapshot);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.permission_of_storage), text(ask, android.R.id.message));
        // After the negative button, the last request names READ_MEDIA_IMAGES alone. Granting it
        // then lets the snapshot through, toasting snapshot_ok and adding one picture.
        tap(ask.getButton(DialogInterface.BUTTON_NEGATIVE));
        assertEquals(Arrays.asList(Manifest.permission.READ_MEDIA_IMAGES), Arrays.asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(R.id.phone_snapshot);
        await(() -> main.getString(R.string.snapshot_ok).equals(toast()));
        assertEquals(1, album().size());
        assertTrue(album().get(0).getImage());
    }

    @Test
    public void a_video_records_with_its_counter_into_the_album() {
        connected();
        TextView counter = main.findViewById(R.id.phone_text);
        tap(R.id.phone_record);
        assertEquals(R.drawable.record_select_active, picture(R.id.phone_record));
        // The counter is awaited until it reads 00:00:02, two seconds into the recording.
        await(() -> counter.getText().toString().equals("00:00:02"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.phone_record_info).getVisibility());
        tap(R.id.phone_record);
        assertEquals(main.getString(R.string.record_stopped), toast());
        assertEquals(View.GONE, counter.getVisibility());
        assertEquals(1, album().size());
        // The saved item is a video with a non-zero size.
        assertTrue(!album().get(0).getImage() && album().get(0).getSize() > 0);
    }

    @Test
    public void the_resolution_button_switches_between_sd_and_hd() {
        connected();
        IPCamVideoView video = main.findViewById(R.id.car_surface_view);
        tap(R.id.image_set);
        assertEquals(R.drawable.hd_active, picture(R.id.image_set));
        // HD frames are 1280 wide and SD frames 640, checked on the view's bitmap.
        await(() -> video.get_bitmap() != null && video.get_bitmap().getWidth() == 1280);
        tap(R.id.image_set);
        assertEquals(R.drawable.sd_active, picture(R.id.image_set));
        await(() -> video.get_bitmap().getWidth() == 640);
    }

    @Test
    public void a_photo_on_the_tf_card_is_taken_by_the_camera_onto_its_card() {
        connected();
        tap(R.id.tf_snapshot);
        assertEquals(main.getString(R.string.tf_snapshot_success), toast());
        // The tap toasts success at once; the camera's RECORD_SNAPSHOT command is awaited in the
        // simulation's list of PTZ commands.
        await(() -> ShadowRCIPCam.ptz_commands().contains(IPCam.PTZ_CMD.RECORD_SNAPSHOT.value));
        ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> card = new ArrayList<>();
        SKCAMMainActivity.m_ipcam.list_tf_record2((ipcam, error, list) -> card.addAll(list));
        await(() -> card.size() == 10); // the 9 records the card held, and the picture
        IPCam.list_tf_record2_listener.TF_RECORD2_INFO photo = card.get(9);
        // The new entry comes last, with type 2 and a time t in seconds within 5 s of now, hence
        // currentTimeMillis / 1000.
        assertEquals(2, photo.type);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - photo.t) < 5);
    }

    @Test
    public void tf_recording_starts_and_stops_with_its_indicator() {
        System.setProperty("scope.camera.arm_schedule", "1"); // not armed
        ShadowRCIPCam.reset();
        connected();
        tap(R.id.tf_record);
        // camera_recording is 1 while the card records video; the audio recorder test sees 2.
        await(() -> SKCAMMainActivity.m_ipcam.camera_recording() == 1);
        assertEquals(R.drawable.record_select_active, picture(R.id.tf_record));
        assertEquals(R.drawable.round_point_brown, picture(R.id.tf_record_info));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tf_record_info).getVisibility());
        tap(R.id.tf_record);
        await(() -> SKCAMMainActivity.m_ipcam.camera_recording() == 0);
        assertEquals(main.getString(R.string.record_stopped), toast());
        assertEquals(View.GONE, main.findViewById(R.id.tf_record_info).getVisibility());
    }

    @Test
    public void the_battery_icon_follows_the_cameras_battery() {
        connected();
        // Levels and icons seen here: 3 shows skcam_battery3, 1 shows skcam_battery5 and 4 shows
        // skcam_voltage_normal. Each change is awaited, since the icon follows the camera.
        ShadowRCIPCam.set_battery(3);
        await(() -> picture(R.id.voltage_signal) == R.drawable.skcam_battery3);
        ShadowRCIPCam.set_battery(1);
        await(() -> picture(R.id.voltage_signal) == R.drawable.skcam_battery5);
        ShadowRCIPCam.set_battery(4);
        await(() -> picture(R.id.voltage_signal) == R.drawable.skcam_voltage_normal);
    }

    @Test
    public void the_phone_button_tells_the_apps_version_and_a_tap_on_the_video_hides_and_shows_the_bars() {
        connected();
        tap(R.id.phone);
        assertEquals(Tools.GetCurrentVersion(main), toast());
        IPCamVideoView video = main.findViewById(R.id.car_surface_view);
        View bar = main.findViewById(R.id.phone_control_bar);
        // A tap is a down and an up 50 ms apart at one point. The first tap hides both control
        // bars and the second shows them again.
        for (int visibility : new int[] {View.GONE, View.VISIBLE}) {
            long t = SystemClock.uptimeMillis();
            video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
            video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 100, 0));
            await(() -> bar.getVisibility() == visibility);
            assertEquals(visibility, main.findViewById(R.id.tf_control_bar).getVisibility());
        }
    }

    @Test
    public void the_audio_recorder_hides_the_video_and_records_sound_on_the_phone_and_on_its_card() {
        // With this firmware version the screen opens as an audio recorder: audio plays, the video
        // is hidden and the record_dev buttons are shown.
        System.setProperty("scope.camera.fw_version", "81.12.2.0.7");
        open(PWD);
        await(() -> SKCAMMainActivity.m_ipcam.audio_status() == IPCam.PLAY_STATUS.PLAYING);
        assertEquals(View.GONE, main.findViewById(R.id.car_surface_view).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.record_dev_phone_record).getVisibility());
        tap(R.id.record_dev_phone_record);
        assertEquals(IPCam.PLAY_STATUS.PLAYING, SKCAMMainActivity.m_ipcam.local_record_status());
        run_for(500);
        tap(R.id.record_dev_phone_record);
        assertEquals(1, album().size());
        tap(R.id.record_dev_tf_record);
        // The card's recording state is 2 here and returns to 0 on the second tap.
        await(() -> SKCAMMainActivity.m_ipcam.camera_recording() == 2);
        tap(R.id.record_dev_tf_record);
        await(() -> SKCAMMainActivity.m_ipcam.camera_recording() == 0);
    }

    @Test
    public void the_phone_album_lists_opens_and_deletes_the_photos() {
        connected();
        // With the album empty, the folder only toasts no_album_file.
        tap(R.id.phone_folder);
        assertEquals(main.getString(R.string.no_album_file), toast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        tap(R.id.phone_snapshot);
        await(() -> album().size() == 1);
        tap(R.id.phone_folder);
        // Once a picture exists, the folder starts AlbumFileListActivity, which lists it as one
        // row.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AlbumFileListActivity.class.getName(), intent.getComponent().getClassName());
        AlbumFileListActivity list = Robolectric.buildActivity(AlbumFileListActivity.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.albumlist);
        await(() -> rows.getChildCount() == 1);
        // Clicking the row starts ACTION_VIEW on the picture's uri. Deleting it through the
        // confirm dialog empties both the list and the album.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(album().get(0).uri, view.getData());
        tap(rows.getChildAt(0).findViewById(R.id.album_delete));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.ok));
        await(() -> rows.getChildCount() == 0);
        assertEquals(0, album().size());
    }
}
