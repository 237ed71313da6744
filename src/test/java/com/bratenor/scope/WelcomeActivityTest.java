/*
 * Tests WelcomeActivity. The class steps set the scope.phone.ssid property, which the screen shows
 * as the phone's network name. The after step clears the camera password property and closes the
 * app. The tests cover connecting to the local camera and listing it as discovered, refusing to
 * start the live view while the camera rejects the password, the album, settings and Wi-Fi
 * buttons, and the outcomes of the location permission dialog.
 */
package com.bratenor.scope;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.scope.p2pcam.mainframe.SettingActivity;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private App app;

    @BeforeClass
    public static void phone_on_wifi() {
        System.setProperty("scope.phone.ssid", "Workshop-5G");
    }

    @AfterClass
    public static void phone_off_wifi() {
        System.clearProperty("scope.phone.ssid");
    }

    @After
    public void close() {
        System.clearProperty("scope.camera.password");
        app.close();
    }

    @Test
    public void connects_to_the_camera_that_discovery_finds_after_the_default_address_fails() {
        app = App.agreed();
        WelcomeActivity welcome = (WelcomeActivity) app.top();
        assertEquals("127.0.0.1", WelcomeActivity.wel_ipcam.ip());
        assertEquals("1.0.0.1.2", WelcomeActivity.wel_ipcam.current_fw_version());
        // start_ok marks the start button usable once connected.
        assertEquals(R.drawable.start_ok, shadowOf(((ImageView) welcome.findViewById(R.id.welcome_start)).getDrawable()).getCreatedFromResId());
        assertTrue(IPCamMgr.get_discovered_cameras_list().containsKey("SCOPE-000001-ABCDE"));
        assertEquals("Workshop-5G", ((TextView) welcome.findViewById(R.id.welcome_wifi_name)).getText().toString());
    }

    @Test
    public void start_opens_the_live_view_only_when_connected() {
        // With the password property set, the test expects the connection to end in BAD_AUTH.
        System.setProperty("scope.camera.password", "secret");
        app = new App();
        App.tap(ShadowDialog.getLatestDialog(), R.id.policy_sure);
        WelcomeActivity welcome = app.follow(WelcomeActivity.class);
        await(() -> WelcomeActivity.wel_ipcam.error() == IPCam.ERROR.BAD_AUTH);
        App.tap(welcome, R.id.welcome_start);
        // Start while not connected starts nothing and shows start_error.
        assertNull(App.next_started());
        assertEquals(R.drawable.start_error, shadowOf(((ImageView) welcome.findViewById(R.id.welcome_start)).getDrawable()).getCreatedFromResId());

        System.clearProperty("scope.camera.password");
        WelcomeActivity.wel_ipcam.stop_connect();
        WelcomeActivity.wel_ipcam.start_connect("127.0.0.1", 80, true, 1);
        await(() -> WelcomeActivity.wel_ipcam.status() == IPCam.CONN_STATUS.CONNECTED);
        App.tap(welcome, R.id.welcome_start);
        app.follow(MainActivity.class);
    }

    @Test
    public void album_version_and_wifi_buttons_open_their_screens() {
        app = App.agreed();
        WelcomeActivity welcome = (WelcomeActivity) app.top();
        App.tap(welcome, R.id.welcome_album);
        assertEquals(AlbumFileActivity.class.getName(), App.next_started().getComponent().getClassName());
        App.tap(welcome, R.id.scope_version);
        Intent settings = App.next_started();
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
        // Settings opened from here gets IsAP true.
        assertTrue(settings.getBooleanExtra("IsAP", false));
        App.tap(welcome, R.id.welcome_wifi);
        assertEquals("android.net.wifi.PICK_WIFI_NETWORK", App.next_started().getAction());
        // Choosing Wi-Fi finishes the welcome screen after it starts the picker.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void the_location_dialog_asks_for_the_permission_then_opens_the_apps_settings() {
        app = App.agreed();
        // The location dialog shows after agreement; sure asks the system for the permission.
        App.tap(ShadowDialog.getLatestDialog(), R.id.permission_sure);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", App.next_started().getAction());
        app.close();
        app = new App(); // started again, the permission refused for good: the system prompts no more
        app.follow(WelcomeActivity.class);
        App.tap(ShadowDialog.getLatestDialog(), R.id.permission_sure);
        // This time sure opens the app's details page in the system settings, and the welcome
        // screen stays open.
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, App.next_started().getAction());
        assertTrue(!app.top().isFinishing());
    }

    @Test
    public void refusing_the_location_dialog_ends_the_welcome_screen() {
        app = App.agreed();
        // cancel finishes the welcome screen.
        App.tap(ShadowDialog.getLatestDialog(), R.id.permission_cancel);
        assertTrue(app.top().isFinishing());
    }
}
