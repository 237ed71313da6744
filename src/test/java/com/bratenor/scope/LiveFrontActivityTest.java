/*
 * Tests the hotspot front screen and the live stream screen, built directly with Robolectric
 * controllers. The before step agrees to the privacy policy and closes that app. The after step
 * destroys the screen, stops and clears the static front_ipcam and clears the sta_ok property, so
 * every test starts with no camera connection. open builds the screen and waits until its status
 * text equals a string resource looked up by name. The tests cover the camera network dialog, a
 * screen reopened on the same static camera, and going live beside the phone's own camera.
 */
package com.bratenor.scope;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.wifi.WifiManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.client.android.camera.CameraManager;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamTest;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.rcipcam.ShadowRCIPCam;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

// LiveFrontActivity and LiveStreamActivity come from another version: nothing in the app opens them, so the
// host starts them, once the user has agreed to the privacy policy
@RunWith(RobolectricTestRunner.class)
public class LiveFrontActivityTest {
    /**
     * Set by open and destroyed by the after step; when a test opens the screen twice, only the
     * last controller is kept here.
     */
    private ActivityController<LiveFrontActivity> controller;
    private LiveFrontActivity front;

    @Before
    public void agree() {
        App.agreed().close();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
        LiveFrontActivity.front_ipcam.stop_connect();
        LiveFrontActivity.front_ipcam = null; // as in a new process
        System.clearProperty("scope.camera.sta_ok");
    }

    private void open(String status) {
        controller = Robolectric.buildActivity(LiveFrontActivity.class).setup();
        front = controller.get();
        // getIdentifier turns the status name into a string resource id, so the wait fails if the
        // name has no resource.
        await(() -> front.getString(front.getResources().getIdentifier(status, "string", front.getPackageName())).contentEquals(((TextView) front.findViewById(R.id.device_status_text)).getText()));
    }

    @Test
    public void shows_the_access_point_state_and_sets_the_cameras_network_through_the_dialog() throws Exception {
        open("device_conn_hotspot");
        IPCamTest.run_for(300);
        App.tap(front, R.id.front_redian);
        // front_redian opens the system tethering settings.
        assertEquals("com.android.settings.TetherSettings", App.next_started().getComponent().getClassName());
        App.tap(front, R.id.front_set);
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText ssid = dialog.findViewById(R.id.edittext_ssid);
        EditText psk = dialog.findViewById(R.id.edittext_psk);
        TextView title = dialog.findViewById(R.id.live_set_title);
        // The dialog opens with the camera's current network name and key filled in.
        assertEquals("Scope-Camera", ssid.getText().toString());
        assertEquals("12345678", psk.getText().toString());

        // Each invalid name is reported in the dialog's title, and the dialog stays open for the
        // next try.
        ssid.setText("实验室");
        App.tap(dialog, R.id.button_insert_psk);
        assertEquals(front.getString(R.string.ssid_contains_chinese), title.getText().toString());
        // This name is exactly 32 characters, and the test expects it to be rejected as too long.
        ssid.setText("a-network-name-of-thirty-two-chr");
        App.tap(dialog, R.id.button_insert_psk);
        assertEquals(front.getString(R.string.ssid_too_long), title.getText().toString());

        // & and = are the separators in the query-form parameter string read back below, so a name
        // and a key that hold them check that the values reach the camera intact.
        ssid.setText("R&D Lab");
        psk.setText("pass=word&12");
        App.tap(dialog, R.id.button_insert_psk);
        await(() -> front.getString(R.string.set_camera_ok).contentEquals(title.getText()));
        JSONObject[] held = {null};
        // Reads both settings back from the camera by sending empty values. The callback stores
        // the JSON params in a one-element array so the lambda can set it.
        LiveFrontActivity.front_ipcam.get_params("wifi_ssid=&wifi_psk=", (c, e, params) -> held[0] = params);
        await(() -> held[0] != null);
        assertEquals("R&D Lab", held[0].getString("wifi_ssid"));
        assertEquals("pass=word&12", held[0].getString("wifi_psk"));
    }

    @Test
    public void a_screen_opened_again_hears_the_cameras_status() {
        open("device_conn_hotspot");
        // The first screen is destroyed, but front_ipcam is static and keeps its connection for
        // the second screen.
        controller.pause().stop().destroy();
        open("device_conn_hotspot");
        // The new screen has to hear this stop through its own listener, so its status turns to
        // device_searching.
        LiveFrontActivity.front_ipcam.stop_connect();
        App.idle();
        assertEquals(front.getString(R.string.device_searching), ((TextView) front.findViewById(R.id.device_status_text)).getText().toString());
    }

    @Test
    public void in_station_mode_goes_live_with_the_phones_camera_beside_the_cameras_video() throws Exception {
        // With sta_ok set and the camera reset, the screen is expected to reach device_can_living
        // rather than the hotspot status.
        System.setProperty("scope.camera.sta_ok", "1");
        ShadowRCIPCam.reset();
        open("device_can_living");
        App.tap(front, R.id.front_wifi);
        // front_wifi opens the system Wi-Fi picker.
        assertEquals(WifiManager.ACTION_PICK_WIFI_NETWORK, App.next_started().getAction());

        App.tap(front, R.id.front_set);
        // In this state front_set starts the live stream screen. The test builds that screen from
        // the intent and pauses the front screen, as the system would.
        Intent live = App.next_started();
        controller.pause();
        ActivityController<LiveStreamActivity> stream = Robolectric.buildActivity(LiveStreamActivity.class, live).setup();
        LiveStreamActivity activity = stream.get();
        SurfaceView preview = activity.findViewById(R.id.camera_view);
        // The test calls surfaceCreated on each registered callback itself, to act out the preview
        // surface appearing.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
        // The phone's front camera opens first; live_change_camera switches to the back one.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
        IPCamVideoView video = activity.findViewById(R.id.live_video_view);
        await(() -> video.get_bitmap() != null);

        App.tap(activity, R.id.live_change_camera);
        assertEquals(Camera.CameraInfo.CAMERA_FACING_BACK, ShadowCamera.getLastOpenedCameraId());
        // the screen goes off long enough that the surface is destroyed, then back on: both pictures come back
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceDestroyed(preview.getHolder());
        // With the surface destroyed, a pause and resume must leave the phone camera closed until
        // surfaceCreated comes again. This is read through the private cameraManager field by
        // reflection.
        stream.pause().resume();
        Field phone = LiveStreamActivity.class.getDeclaredField("cameraManager");
        phone.setAccessible(true);
        assertFalse(((CameraManager) phone.get(activity)).isOpen());
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
            callback.surfaceCreated(preview.getHolder());
        assertTrue(((CameraManager) phone.get(activity)).isOpen());
        // The camera's video plays again after the resume as well.
        await(() -> LiveFrontActivity.front_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING);
        App.tap(activity, R.id.live_fullscreen);
        // Full screen turns the screen to landscape and hides the phone camera's pane.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals(View.GONE, activity.findViewById(R.id.linear_surface_camera).getVisibility());
        App.tap(activity, R.id.live_stream_back);
        assertTrue(activity.isFinishing());
        stream.pause().stop().destroy();
        // Leaving the stream screen leaves front_ipcam disconnected, in IDLE.
        assertEquals(IPCam.CONN_STATUS.IDLE, LiveFrontActivity.front_ipcam.status());
    }
}
