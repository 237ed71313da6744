/*
 * Tests the camera list inside MainFrame, reached through LoginActivity with one stored camera.
 * home() resets storage to that single camera and sets the p2pcam, push, frame and list fields
 * that the helpers and close() read, so tests call home() or connected() first; one test sets
 * these fields itself. System properties named scope.camera.* and ShadowRCIPCam shape the camera
 * side. Row images and texts are polled with await as connection and status change. close()
 * restores push mode, clears queued cloud tags and clears the camera properties.
 */
package com.bratenor.scope.p2pcam;

import static com.bratenor.scope.p2pcam.P2pcam.ID;
import static com.bratenor.scope.p2pcam.P2pcam.dialog;
import static com.bratenor.scope.p2pcam.P2pcam.tap;
import static com.bratenor.scope.p2pcam.P2pcam.text;
import static com.bratenor.scope.p2pcam.P2pcam.type;
import static com.obnolor.ipcam.IPCamTest.await;
import static com.obnolor.ipcam.IPCamTest.run_for;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.function.LiveActivity;
import com.bratenor.scope.p2pcam.function.RecordActivity;
import com.bratenor.scope.p2pcam.jpush.MessagePush;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;
import com.bratenor.scope.p2pcam.mainframe.MainFrame;
import com.bratenor.scope.p2pcam.mainframe.SettingActivity;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.CameraAudio;
import com.obnolor.rcipcam.CameraSettings;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class CamListActivityTest {
    private P2pcam p2pcam;
    private MainFrame frame;
    private CamListActivity list;
    private Storage.PUSH_MODE push; // MainFrame turns push off: later tests find it as it was

    @After
    public void close() {
        ObnoLorApplication.inited = false; // the camera manager is stopped once, by P2pcam
        p2pcam.close();
        Storage.set_push_mode(push);
        // the camera tags the list sent the cloud when cameras came and went, which no cloud answered here
        ReflectionHelpers.<java.util.List<?>>getStaticField(MessagePush.class, "m_jpush_cid_task").clear();
        // Each of these properties shapes the camera the tests connect to, so a value left set
        // would change the tests that follow.
        for (String name : new String[] {"password", "wifi_power", "cellular", "cellular_level", "latest_fw_version"})
            System.clearProperty("scope.camera." + name);
    }

    // The camera stored with the given password; LoginActivity opens MainFrame with its camera list
    private void home(String pwd) {
        p2pcam = new P2pcam();
        push = Storage.push_mode();
        // A copy is iterated, so removing entries cannot disturb the loop.
        for (CAMERA_INFO other : new ArrayList<>(Storage.get_cameras()))
            Storage.remove_camera(other.getId()); // what earlier tests stored
        CAMERA_INFO ci = new CAMERA_INFO();
        ci.setId(ID);
        ci.setAlias("Porch");
        ci.setUser("admin");
        ci.setPwd(pwd);
        Storage.add_camera(ci);
        // Saved before LoginActivity opens, so it loads this camera.
        Storage.save_cameras();
        LoginActivity login = p2pcam.open(LoginActivity.class, new Intent());
        // LoginActivity finishes at once, and MainFrame is the next activity it leads to.
        assertTrue(login.isFinishing());
        frame = p2pcam.follow(MainFrame.class);
        // The camera list is the local activity registered under the tag a.
        list = (CamListActivity) frame.getLocalActivityManager().getActivity("a");
    }

    private IPCam cam() {
        return IPCamMgr.get_camera(ID);
    }

    private View row() {
        // The camera's row is child 1, not 0, of the list.
        return ((ListView) list.findViewById(R.id.camlist)).getChildAt(1);
    }

    private void tap_row() {
        ListView rows = list.findViewById(R.id.camlist);
        rows.performItemClick(row(), 1, 1);
        P2pcam.idle();
    }

    private int image(int id) {
        // A missing row counts as no image, so await keeps polling while the list is still being
        // built.
        if (row() == null)
            return 0;
        // The resource id the drawable was created from identifies which status image is shown.
        return shadowOf(((ImageView) row().findViewById(id)).getDrawable()).getCreatedFromResId();
    }


    // Opens the row's toolbar and taps one of its buttons; the dialog it opens, if any
    private View toolbar(int id) {
        // The more button opens the row's toolbar; idling after each click lets the toolbar and
        // then any dialog appear.
        row().findViewById(R.id.camlist_item_more).performClick();
        P2pcam.idle();
        row().findViewById(id).performClick();
        P2pcam.idle();
        // Null when the button opens no dialog, as with the album button, which shows a toast
        // instead.
        return dialog() == null ? null : dialog().getWindow().getDecorView();
    }

    private void await_prompt(View dialog, int string) {
        await(() -> text(dialog, R.id.textview_prompt).equals(list.getString(string)));
    }

    private void connected(String pwd) {
        // The camera accepts this password and home() stores the same one, so connecting succeeds.
        System.setProperty("scope.camera.password", pwd);
        home(pwd);
        // Waits for both the connection and the row to exist.
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED && row() != null);
    }

    @Test
    public void login_opens_the_stored_cameras_and_the_settings_page() {
        home("secret12");
        SettingActivity settings = p2pcam.follow(SettingActivity.class);
        // The settings page was started along with the list, and its push row is visible.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relative_push).getVisibility());
        assertEquals("local@localhost", Storage.get_current_user_id());
        assertEquals("Porch", text(row(), R.id.camlist_item_name));
        assertEquals(ID, text(row(), R.id.camlist_item_info));
        tap(frame.getWindow().getDecorView(), R.id.main_back);
        // The back button finishes MainFrame.
        assertTrue(frame.isFinishing());
    }

    @Test
    public void rows_show_the_cameras_status() {
        System.setProperty("scope.camera.password", "secret12");
        // With Wi-Fi power 40 and cellular level 90, the row shows wifi_two and signal_5. Offering
        // firmware 1.0.0.1.3 makes the upgrade animation appear.
        System.setProperty("scope.camera.wifi_power", "40");
        System.setProperty("scope.camera.cellular", "1");
        System.setProperty("scope.camera.cellular_level", "90");
        System.setProperty("scope.camera.latest_fw_version", "1.0.0.1.3");
        home("secret12");
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED && image(R.id.camlist_update_status) == R.drawable.animation_upgrade);
        assertEquals("Clips(0)  Images(0)", text(row(), R.id.album_sum_text));
        assertEquals(R.drawable.camera_online_p2p, image(R.id.camlist_camera_status));
        assertEquals(R.drawable.arm_new_img, image(R.id.camlist_alarm_status));
        assertEquals(R.drawable.status_tf_on, image(R.id.camlist_disk_status));
        // The card reads free/total in gigabytes; after formatting, it reads 29.7/29.7G.
        assertEquals("23.8/29.7G", text(row(), R.id.camlist_disk_info));
        assertEquals(R.drawable.wifi_two, image(R.id.camlist_wifi_status));
        assertEquals(R.drawable.signal_5, image(R.id.camlist_cellular_status));
        assertEquals(R.drawable.voltage_normal, image(R.id.camlist_battery_status));

        // Battery level 3 switches the battery image from voltage_normal to battery3.
        ShadowRCIPCam.set_battery(3);
        // The saved record schedule starts recording, so the disk image becomes the recording
        // animation.
        cam().set_params("save=1&reinit_record=1&record_schedule_list=[{\"start\":0,\"end\":96,\"day\":127}]", null);
        await(() -> image(R.id.camlist_disk_status) == R.drawable.animation_record);
        assertEquals(R.drawable.battery3, image(R.id.camlist_battery_status));
        // Saving arm_schedule=2 turns the alarm image to alarm_one.
        cam().set_params("save=1&reinit_alarm=1&arm_schedule=2", null);
        await(() -> image(R.id.camlist_alarm_status) == R.drawable.alarm_one);
        // An alarm from Hall puts its name in brackets before the infrared alarm text and animates
        // the alarm image.
        CameraSettings.alarm(6, "Hall");
        await(() -> text(row(), R.id.alarm_info).equals("(Hall)" + list.getString(R.string.infrared_alarm)));
        assertEquals(R.drawable.animation_alarm_camlist, image(R.id.camlist_alarm_status));

        // Once the camera is disconnected, its Wi-Fi and camera status images are hidden.
        cam().stop_connect();
        await(() -> row().findViewById(R.id.camlist_wifi_status).getVisibility() == View.GONE);
        assertEquals(View.GONE, row().findViewById(R.id.camlist_camera_status).getVisibility());
    }

    @Test
    public void a_tap_on_a_connected_camera_opens_the_live_view() {
        System.setProperty("scope.camera.password", "secret12");
        home("secret12");
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED);
        tap_row();
        Intent live = shadowOf(p2pcam.app).getNextStartedActivity();
        while (live.getComponent().getClassName().equals(SettingActivity.class.getName())) // the options menu's
            live = shadowOf(p2pcam.app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), live.getComponent().getClassName());
        // The live view gets the camera id under the extra id.
        assertEquals(ID, live.getStringExtra("id"));
    }

    @Test
    public void a_blank_password_must_be_replaced_by_one_of_eight_characters_or_more() {
        // With a blank stored password, the camera still connects, but a tap on the row demands a
        // new password.
        home("");
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED);
        tap_row();
        Dialog reset = dialog();
        View v = reset.getWindow().getDecorView();
        assertEquals(list.getString(R.string.reset_camera_pwd_prompt), text(v, R.id.textview_prompt));
        type(v, R.id.edittext_pwd1, "secret12");
        type(v, R.id.edittext_pwd2, "secret13");
        tap(v, R.id.button_reset_pwd);
        // Mismatched entries give pwd_error1; matching five-character entries give pwd_error2,
        // since eight or more are needed.
        assertEquals(list.getString(R.string.pwd_error1), text(v, R.id.textview_prompt));
        P2pcam.idle(2000);
        type(v, R.id.edittext_pwd1, "short");
        type(v, R.id.edittext_pwd2, "short");
        tap(v, R.id.button_reset_pwd);
        assertEquals(list.getString(R.string.pwd_error2), text(v, R.id.textview_prompt));
        P2pcam.idle(2000);
        type(v, R.id.edittext_pwd1, "secret12");
        type(v, R.id.edittext_pwd2, "secret12");
        tap(v, R.id.button_reset_pwd);
        await(() -> text(v, R.id.textview_prompt).equals(list.getString(R.string.set_camera_ok)));
        assertEquals("secret12", P2pcam.stored(ID).getPwd());
        // The new password reaches both storage and the manager's camera.
        assertEquals("secret12", cam().pwd());
    }

    @Test
    public void a_wrong_password_is_retried_blank_once_then_asked_for() {
        System.setProperty("scope.camera.password", "secret12");
        // The stored wrong999 is refused by a camera that expects secret12, so the camera stops
        // idle with BAD_AUTH.
        home("wrong999");
        await(() -> cam().status() == IPCam.CONN_STATUS.IDLE && cam().error() == IPCam.ERROR.BAD_AUTH);
        tap_row();
        // The first tap blanks the stored password to retry with it and shows no dialog. The blank
        // password fails too, so the second tap asks for the password.
        assertEquals("", P2pcam.stored(ID).getPwd());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
        await(() -> cam().status() == IPCam.CONN_STATUS.IDLE && cam().error() == IPCam.ERROR.BAD_AUTH);
        tap_row();
        View v = dialog().getWindow().getDecorView();
        // The prompt includes the number of authentication retries so far.
        assertEquals(String.format(list.getString(R.string.badauth_detail1), cam().times_of_retry_auth()), text(v, R.id.textview_prompt));
        type(v, R.id.edittext_pwd, "secret12");
        tap(v, R.id.button_connect_camera);
        assertEquals("secret12", P2pcam.stored(ID).getPwd());
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED);
    }

    @Test
    public void a_camera_out_of_reach_shows_its_status_and_reconnects() {
        System.setProperty("scope.camera.password", "secret12");
        home("secret12");
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED);
        // Dropping the connections leaves the camera waiting to reconnect, with CLOSED_BY_DEVICE
        // as its error.
        ShadowRCIPCam.drop_connections();
        await(() -> cam().status() == IPCam.CONN_STATUS.WAIT_CONNECTING);
        tap_row();
        View v = dialog().getWindow().getDecorView();
        assertEquals(list.getString(R.string.waiting_connect), text(v, R.id.textview_prompt));
        // The error line shows ERROR_INTERNAL followed by the numeric error value.
        assertEquals(list.getString(R.string.ERROR_INTERNAL) + IPCam.ERROR.CLOSED_BY_DEVICE.value, text(v, R.id.textview_error));
        tap(v, R.id.button_connect_camera);
        await(() -> text(v, R.id.textview_prompt).equals(list.getString(R.string.connected)));
        P2pcam.idle(2000);
        // Two seconds after connecting, the dialog has closed itself.
        assertFalse(dialog().isShowing());
    }

    @Test
    public void a_phone_on_a_cameras_wifi_adds_the_camera_it_finds() {
        // home() is not used here: storage is emptied and the phone's Wi-Fi is set before
        // MainFrame opens, with no login.
        p2pcam = new P2pcam();
        push = Storage.push_mode();
        for (CAMERA_INFO other : new ArrayList<>(Storage.get_cameras()))
            Storage.remove_camera(other.getId());
        // The SSID is the camera id, which the list recognises as this camera's network.
        WifiInfo wifi = new WifiInfo.Builder().setSsid(ID.getBytes(StandardCharsets.UTF_8)).setNetworkId(1).build();
        shadowOf((WifiManager) p2pcam.app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        frame = p2pcam.open(MainFrame.class, new Intent());
        list = (CamListActivity) frame.getLocalActivityManager().getActivity("a");
        await(() -> dialog() != null && dialog().isShowing());
        View v = dialog().getWindow().getDecorView();
        await_prompt(v, R.string.reset_camera_pwd_prompt); // its blank password is replaced, then it is named
        type(v, R.id.edittext_pwd1, "secret12");
        type(v, R.id.edittext_pwd2, "secret12");
        tap(v, R.id.button_reset_pwd);
        await_prompt(v, R.string.input_camera_name_prompt);
        assertEquals("Scope", text(v, R.id.edittext_name)); // the alias it was found with
        type(v, R.id.edittext_name, "Porch");
        tap(v, R.id.button_set_name);
        await_prompt(v, R.string.add_camera_ok);
        assertEquals("Porch", P2pcam.stored(ID).getAlias());
        assertEquals("secret12", P2pcam.stored(ID).getPwd());
        // Two children once the new camera's row is listed at index 1.
        await(() -> ((ListView) list.findViewById(R.id.camlist)).getChildCount() == 2);
        assertEquals("Porch", text(row(), R.id.camlist_item_name));
    }

    @Test
    public void a_list_left_looks_for_cameras_to_add_no_more() {
        WifiInfo wifi = new WifiInfo.Builder().setSsid(ID.getBytes(StandardCharsets.UTF_8)).setNetworkId(1).build();
        shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        home("secret12"); // the camera it finds is stored
        ObnoLorApplication.inited = false; // the camera manager is stopped once, by P2pcam
        // The list is left and the camera removed; two seconds of running must then open no
        // found-camera dialog.
        p2pcam.back();
        IPCamMgr.remove_camera(ID);
        run_for(2000);
        assertFalse(dialog() instanceof AddCameraByNewFoundDialog);
    }

    @Test
    public void the_toolbar_disarms_records_and_formats_through_the_camera() {
        connected("secret12");
        // Disarming turns the alarm image to alarm_one. Two seconds pass after each change before
        // the toolbar is opened again.
        View alarm = toolbar(R.id.rb_alarm_setting);
        tap(alarm, R.id.button_disarm);
        await_prompt(alarm, R.string.set_camera_ok);
        await(() -> image(R.id.camlist_alarm_status) == R.drawable.alarm_one);
        P2pcam.idle(2000);

        View record = toolbar(R.id.rb_record_setting);
        tap(record, R.id.button_start);
        await_prompt(record, R.string.set_camera_ok);
        await(() -> image(R.id.camlist_disk_status) == R.drawable.animation_record);
        P2pcam.idle(2000);
        View format = toolbar(R.id.rb_record_setting);
        tap(format, R.id.button_format);
        await_prompt(format, R.string.set_camera_ok);
        // Formatting frees the whole card, 29.7 of 29.7 GB, and leaves the camera's
        // tf_record2_list empty.
        await(() -> text(row(), R.id.camlist_disk_info).equals("29.7/29.7G"));
        assertEquals("[]", CameraAudio.param("tf_record2_list"));
        P2pcam.idle(2000);

        toolbar(R.id.rb_album_setting);
        // With no album files, the album button shows a toast rather than a dialog.
        assertEquals(list.getString(R.string.no_album_file), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rename_https_and_delete_change_the_stored_camera() {
        connected("secret12");
        View rename = toolbar(R.id.rb_name_setting);
        type(rename, R.id.edittext_name, "Garden");
        tap(rename, R.id.button_set_name);
        await_prompt(rename, R.string.update_camera_name_ok);
        assertEquals("Garden", P2pcam.stored(ID).getAlias());
        await(() -> text(row(), R.id.camlist_item_name).equals("Garden"));
        P2pcam.idle(2000);

        // The password button opens a second dialog with the security setting, where HTTPS is
        // switched on and saved.
        tap(toolbar(R.id.rb_pwd_setting), R.id.button_safe);
        View security = dialog().getWindow().getDecorView();
        tap(security, R.id.https_button);
        tap(security, R.id.button_set);
        await_prompt(security, R.string.update_security_setting_ok);
        assertTrue(P2pcam.stored(ID).getHttps());
        P2pcam.idle(2000);

        View delete = toolbar(R.id.rb_delete);
        tap(delete, R.id.button_delete);
        await_prompt(delete, R.string.delete_camera_ok);
        // Deleting removes the camera from both storage and the manager.
        assertEquals(null, P2pcam.stored(ID));
        assertEquals(null, IPCamMgr.get_camera(ID));
    }

    @Test
    public void advanced_settings_upgrade_reboot_and_reset_the_camera() {
        // Offering a newer firmware version makes the upgrade dialog show it.
        System.setProperty("scope.camera.latest_fw_version", "1.0.0.1.3");
        connected("secret12");
        tap(toolbar(R.id.rb_advanced_setting), R.id.upgrade_set);
        View upgrade = dialog().getWindow().getDecorView();
        assertEquals(list.getString(R.string.can_upgrade) + "1.0.0.1.3", text(upgrade, R.id.textview_prompt));
        tap(upgrade, R.id.button_upgrade);
        await_prompt(upgrade, R.string.upgrading_ok);
        await(() -> cam().status() != IPCam.CONN_STATUS.CONNECTED);
        // The delay is in seconds, so it becomes milliseconds plus one extra second; advancing
        // this far lets the manager reconnect.
        P2pcam.idle(IPCamMgr.RECONNECT_DELAY * 1000 + 1000);
        // After reconnecting, the camera reports the upgraded firmware.
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED && cam().current_fw_version().equals("1.0.0.1.3"));

        tap(toolbar(R.id.rb_advanced_setting), R.id.reboot_set);
        View reboot = dialog().getWindow().getDecorView();
        tap(reboot, R.id.button_reboot);
        await_prompt(reboot, R.string.reboot_camera_ok);
        await(() -> cam().status() != IPCam.CONN_STATUS.CONNECTED);
        P2pcam.idle(IPCamMgr.RECONNECT_DELAY * 1000 + 1000);
        await(() -> cam().status() == IPCam.CONN_STATUS.CONNECTED);

        tap(toolbar(R.id.rb_advanced_setting), R.id.factory_set);
        View restore = dialog().getWindow().getDecorView();
        tap(restore, R.id.button_restore);
        await_prompt(restore, R.string.restore_camera_ok);
    }

    @Test
    public void the_tf_settings_open_the_timeline_and_eject_the_card_after_which_it_is_out_of_reach() {
        connected("secret12");
        // The TF dialog is built directly on the list with the camera, not from the toolbar.
        new TFSettingDialog(list, cam()).show();
        View tf = dialog().getWindow().getDecorView();
        tap(tf, R.id.button_playback);
        Intent timeline = shadowOf(p2pcam.app).getNextStartedActivity();
        // Playback opens RecordActivity.
        assertEquals(RecordActivity.class.getName(), timeline.getComponent().getClassName());

        new TFSettingDialog(list, cam()).show();
        View eject = dialog().getWindow().getDecorView();
        tap(eject, R.id.button_eject);
        await_prompt(eject, R.string.ejecting_tf_ok);
        // After ejecting, the disk image shows status_tf_off, and the card can be neither
        // formatted nor played back.
        await(() -> image(R.id.camlist_disk_status) == R.drawable.status_tf_off);
        P2pcam.idle(2000);
        new TFSettingDialog(list, cam()).show();
        View format = dialog().getWindow().getDecorView();
        tap(format, R.id.button_format);
        assertEquals(list.getString(R.string.formating_tf_failed), text(format, R.id.textview_prompt));
        tap(format, R.id.button_playback);
        assertEquals(list.getString(R.string.cant_access_tf), text(format, R.id.textview_prompt));
        P2pcam.idle(2000);
        toolbar(R.id.rb_record_setting);
        // With the card out, the record button shows a hint toast rather than its dialog.
        assertEquals(list.getString(R.string.tf_button_hint), ShadowToast.getTextOfLatestToast());
    }
}
