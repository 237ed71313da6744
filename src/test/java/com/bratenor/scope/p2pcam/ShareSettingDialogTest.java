package com.bratenor.scope.p2pcam;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.ShareSettingDialog.ShareSettingModel;
import com.bratenor.scope.p2pcam.ShareSettingDialog.share_setting_listener.SHARE_SETTING_RESULT;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.RCIPCam;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.webservice.CloudStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ShareSettingDialogTest {
    /**
     * JUnit builds a new test object for each test, so every test gets its own parent activity,
     * camera and results list.
     */
    private final Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
    private final IPCam cam = new IPCam();
    private final List<SHARE_SETTING_RESULT> results = new ArrayList<>();

    @Before
    public void connect() throws IOException {
        CloudStandIn.start();
        ShadowRCIPCam.reset();
        RCIPCam.Init(IPCamMgr.init_flag);
        cam.set_user("admin");
        cam.set_pwd("");
        cam.start_connect("127.0.0.1", 80, false, 0);
        // The tests start only once the camera reports CONNECTED.
        await(() -> cam.status() == IPCam.CONN_STATUS.CONNECTED);
        cam.obnolor_id = "camera-7";
        synchronized (CloudStandIn.cameras) {
            // Map.of is immutable, so the record is copied into a HashMap that can be changed
            // later.
            CloudStandIn.cameras.put("SCOPE-000001-ABCDE", new HashMap<>(Map.of("id", "SCOPE-000001-ABCDE", "obj_id", "camera-7", "user", "local@localhost")));
        }
    }

    @After
    public void disconnect() {
        cam.stop_connect();
        ShadowRCIPCam.reset();
        synchronized (CloudStandIn.shares) {
            // Clears every share, so a share made by one test cannot let the next test's stop
            // succeed.
            CloudStandIn.shares.clear();
        }
        synchronized (CloudStandIn.cameras) {
            CloudStandIn.cameras.remove("SCOPE-000001-ABCDE");
        }
    }

    private ShareSettingDialog open(ShareSettingModel model, int group) {
        ShareSettingDialog dialog = new ShareSettingDialog(parent, cam, model, group, results::add);
        dialog.show();
        return dialog;
    }

    private String param(String name) {
        // A one-element array is used because the callback lambda cannot assign a local; it stays
        // null until the callback runs, which await waits for.
        String[] value = {null};
        cam.get_params(name + "=", (c, error, params) -> value[0] = params.optString(name));
        await(() -> value[0] != null);
        return value[0];
    }

    private static String prompt(ShareSettingDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textview_prompt)).getText().toString();
    }

    // Waits for the dialog's answer, then for the two seconds it stays; the result it gives as it closes
    private SHARE_SETTING_RESULT result(ShareSettingDialog dialog, int answer) {
        await(() -> prompt(dialog).equals(parent.getString(answer)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());
        return results.get(results.size() - 1);
    }

    @Test
    public void shares_the_camera_with_its_guest_group_and_stops_sharing_it() {
        // Sharing with group 2 adds a cloud share under camera-7 and writes "2" to the camera's
        // group2 parameter; stopping with group 0 removes the share and writes "0".
        ShareSettingDialog share = open(ShareSettingModel.SHARE_AUTH_OPEN, 2);
        assertEquals(SHARE_SETTING_RESULT.SHARE_CAMERA_OK, result(share, R.string.share_setting_save_success));
        assertTrue(CloudStandIn.shares.containsKey("camera-7"));
        assertEquals("2", param("group2"));

        ShareSettingDialog stop = open(ShareSettingModel.SHARE_AUTH_CLOSE, 0);
        assertEquals(SHARE_SETTING_RESULT.DISSHARE_CAMERA_OK, result(stop, R.string.share_setting_save_success));
        assertFalse(CloudStandIn.shares.containsKey("camera-7"));
        assertEquals("0", param("group2"));
    }

    @Test
    public void stopping_a_share_the_cloud_does_not_hold_fails() {
        // The cloud holds no share for camera-7 here, so the stop is reported as FAILED with the
        // failure prompt.
        ShareSettingDialog dialog = open(ShareSettingModel.SHARE_AUTH_CLOSE, 0);
        assertEquals(SHARE_SETTING_RESULT.FAILED, result(dialog, R.string.share_setting_save_failed));
    }

    @Test
    public void sets_the_guest_password_once_it_is_confirmed() {
        ShareSettingDialog dialog = open(ShareSettingModel.SHARE_PWD_SETTING, 0);
        ((EditText) dialog.findViewById(R.id.edittext_pwd1)).setText("guest&123");
        ((EditText) dialog.findViewById(R.id.edittext_pwd2)).setText("guest124");
        dialog.findViewById(R.id.button_sure).performClick();
        // The mismatch is caught on the click itself, so the prompt is read without waiting; two
        // seconds later the entry fields are shown again.
        assertEquals(parent.getString(R.string.pwd_error1), prompt(dialog));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_reset_pwd).getVisibility());

        ((EditText) dialog.findViewById(R.id.edittext_pwd2)).setText("guest&123");
        dialog.findViewById(R.id.button_sure).performClick();
        assertEquals(SHARE_SETTING_RESULT.SET_PWD_OK, result(dialog, R.string.share_setting_save_success));
        // The camera's pwd2 reads back with the & in the password kept.
        assertEquals("guest&123", param("pwd2"));
    }
}
