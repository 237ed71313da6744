/*
 * Checks that each entry of the add-camera menus finishes its menu and starts the expected screen,
 * and that confirming on the prompt screens goes on to the scan screens. Every test gets a fresh
 * P2pcam from start and releases it in close, so screens, discovery and stored cameras do not
 * carry over between tests.
 */
package com.bratenor.scope.p2pcam;

import static com.bratenor.scope.p2pcam.P2pcam.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.qrcode.QrcodeCaptureActivity;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

// The menus that lead to the add-camera screens, and the prompt screens they open
@RunWith(RobolectricTestRunner.class)
public class CameraTypeMenuTest {
    private P2pcam p2pcam;

    @Before
    public void start() {
        p2pcam = new P2pcam();
    }

    @After
    public void close() {
        p2pcam.close();
    }

    /**
     * Opens a new instance of the menu on top of the harness stack and taps the entry. follow then
     * takes the next started intent and compares its class, so calls must keep the order of the
     * taps or an older intent would be compared.
     */
    private void choose(Class<? extends Activity> menu, int entry, Class<? extends Activity> screen) {
        Activity activity = p2pcam.open(menu, new Intent());
        tap(activity.getWindow().getDecorView(), entry);
        // True only if the menu called finish after the tap.
        assertTrue(activity.isFinishing());
        p2pcam.follow(screen);
    }

    @Test
    public void each_entry_opens_its_screen() {
        choose(CameraTypeMenu.class, R.id.add_camera_from_lan, ScanCameraActivity.class);
        choose(CameraTypeMenu.class, R.id.model0_camera, WifiLinkPromptActivityOld.class);
        choose(CameraTypeMenu.class, R.id.model1_camera, AddCameraByManualActivity.class);
        choose(CameraTypeMenu.class, R.id.share_qrcode_scan, QrcodeCaptureActivity.class);
        choose(CameraTypeMenu.class, R.id.first_time, WifiLinkPromptActivity.class);
        // The close entry starts no screen, so only the finish is checked and nothing is followed.
        CameraTypeMenu menu = p2pcam.open(CameraTypeMenu.class, new Intent());
        tap(menu.getWindow().getDecorView(), R.id.close);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void link_options_lead_to_the_wifi_or_cable_prompt() {
        choose(CameraLinkOptionsActivity.class, R.id.image_wifi, WifiLinkPromptActivity.class);
        choose(CameraLinkOptionsActivity.class, R.id.image_ether, CableLinkPromptActivity.class);
        // Confirms on the cable prompt that the previous call left on top, which must start the
        // scan screen with fromlist set to true.
        tap(p2pcam.top().getWindow().getDecorView(), R.id.button_sure);
        assertTrue(p2pcam.follow(ScanCameraActivity.class).getIntent().getBooleanExtra("fromlist", false));
    }

    @Test
    public void device_types_lead_to_the_prompts_with_the_stored_cameras_managed() {
        // Stored under P2pcam.ID, the id the manager discovers, so after the yellow device is
        // chosen the manager holds this camera with its stored alias.
        CAMERA_INFO camera = new CAMERA_INFO();
        camera.setId(P2pcam.ID);
        camera.setAlias("Shed");
        camera.setUser("admin");
        camera.setPwd("");
        Storage.add_camera(camera);
        choose(ChooseDeviceTypeActivity.class, R.id.yellow_device, WifiLinkPromptActivity.class);
        assertEquals("Shed", IPCamMgr.get_camera(P2pcam.ID).alias());
        choose(ChooseDeviceTypeActivity.class, R.id.old_device, WifiLinkPromptActivityOld.class);
        tap(p2pcam.top().getWindow().getDecorView(), R.id.button_sure);
        assertEquals("", p2pcam.follow(ScanCameraAPActivity.class).getIntent().getStringExtra("IPCamID"));
    }
}
