/*
 * Walks an access-point setup from WifiLinkPromptActivityOld through ScanCameraAPActivity into its
 * dialog. The dialog's prompt marks each step: network key, new camera password, camera name, then
 * the result. open() sets the scan and view fields that await_prompt and the tests read, so it
 * must run first. Between steps the phone's SSID is read to show the phone moved onto the camera's
 * access point and then back to its own network.
 */
package com.bratenor.scope.p2pcam;

import static com.bratenor.scope.p2pcam.P2pcam.dialog;
import static com.bratenor.scope.p2pcam.P2pcam.idle;
import static com.bratenor.scope.p2pcam.P2pcam.stored;
import static com.bratenor.scope.p2pcam.P2pcam.tap;
import static com.bratenor.scope.p2pcam.P2pcam.text;
import static com.bratenor.scope.p2pcam.P2pcam.type;
import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;

import com.bratenor.scope.R;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.CameraAudio;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// An older camera in access-point mode: the phone joins its access point to set it, then goes back
@RunWith(RobolectricTestRunner.class)
public class AddCamerabyAPDialogTest {
    private P2pcam p2pcam;
    private ScanCameraAPActivity scan;
    private View view;

    @Before
    public void start() {
        p2pcam = new P2pcam();
    }

    @After
    public void close() {
        p2pcam.close();
    }

    private void await_prompt(int string) {
        // Polls until the dialog's prompt equals the given string resource exactly.
        await(() -> text(view, R.id.textview_prompt).equals(scan.getString(string)));
    }

    private String phone_ssid() {
        // WifiManager reports the SSID wrapped in double quotes, so the assertions add them.
        return ((WifiManager) p2pcam.app.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().getSSID();
    }

    // Opens the dialog for the camera's access point, which asks for the key of the phone's network
    private Dialog open() {
        WifiLinkPromptActivityOld prompt = p2pcam.open(WifiLinkPromptActivityOld.class, new Intent().putExtra("IPCamID", ""));
        tap(prompt.getWindow().getDecorView(), R.id.button_sure);
        scan = p2pcam.follow(ScanCameraAPActivity.class);
        ListView list = scan.findViewById(R.id.listView1);
        // The scan fills its list in the background; the test waits until exactly one camera is
        // listed.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(P2pcam.ID, text(row, R.id.id));
        list.performItemClick(row, 0, 0);
        // Idling the main looper lets the item click open the dialog before dialog() looks for it.
        idle();
        Dialog dialog = dialog();
        view = dialog.getWindow().getDecorView();
        assertEquals(scan.getString(R.string.input_wifi_pwd_prompt), text(view, R.id.textview_prompt));
        return dialog;
    }

    @Test
    public void the_camera_is_set_through_its_access_point_and_stored_once_discovered() {
        open();
        // scope-4321 is refused as the key of the phone's network, and the retry with scope-1234
        // is accepted.
        type(view, R.id.edittext_key, "scope-4321");
        tap(view, R.id.button_connect_wifi);
        await_prompt(R.string.failed_connect_wifi);
        // The looper advances 2.1 seconds so delayed work from the failure has run before the
        // retry.
        P2pcam.idle(2100);
        type(view, R.id.edittext_key, "scope-1234");
        tap(view, R.id.button_connect_wifi);
        await_prompt(R.string.reset_camera_pwd_prompt);
        // While the password is being reset, the phone is on the camera's access point, whose SSID
        // is the camera id.
        assertEquals("\"" + P2pcam.ID + "\"", phone_ssid());
        type(view, R.id.edittext_pwd1, "Garden&2024");
        type(view, R.id.edittext_pwd2, "Garden&2024");
        tap(view, R.id.button_reset_pwd);
        await_prompt(R.string.input_camera_name_prompt);
        // By the naming step, the phone is back on its own network.
        assertEquals("\"Workshop-5G\"", phone_ssid());
        assertEquals("Scope", text(view, R.id.edittext_name));
        tap(view, R.id.button_set_name);

        assertEquals(scan.getString(R.string.add_camera_ok), text(view, R.id.textview_prompt));
        assertEquals("Garden&2024", stored(P2pcam.ID).getPwd());
        assertEquals("Garden&2024", IPCamMgr.get_camera(P2pcam.ID).pwd());
        // The new password is checked in three places: the stored entry, the manager's camera and
        // CameraAudio's pwd1 parameter.
        assertEquals("Garden&2024", CameraAudio.param("pwd1"));
        P2pcam.idle(2100);
        // After 2.1 more seconds, the scan activity has finished.
        assertTrue(scan.isFinishing());
    }

    @Test
    public void closing_the_dialog_while_it_discovers_the_camera_stops_the_discovering() {
        Dialog dialog = open();
        type(view, R.id.edittext_key, "scope-1234");
        tap(view, R.id.button_connect_wifi);
        await_prompt(R.string.reset_camera_pwd_prompt);
        System.setProperty("scope.camera.id", "RCAM-000002-ABCDE"); // the camera is not found for a while
        // Removing the camera from the discovered list as well makes the dialog wait in
        // discovering after the password reset.
        IPCamMgr.get_discovered_cameras_list().remove(P2pcam.ID);
        type(view, R.id.edittext_pwd1, "Garden-2024");
        type(view, R.id.edittext_pwd2, "Garden-2024");
        tap(view, R.id.button_reset_pwd);
        await_prompt(R.string.discovering_camera);
        // Cancelling before the camera is found again, then letting discovery succeed, shows the
        // closed dialog no longer reacts: its prompt stays on discovering.
        dialog.cancel();
        System.setProperty("scope.camera.id", P2pcam.ID);
        await(() -> IPCamMgr.get_discovered_cameras_list().containsKey(P2pcam.ID));
        P2pcam.idle(600);
        assertEquals(scan.getString(R.string.discovering_camera), text(view, R.id.textview_prompt));
    }
}
