/*
 * Robolectric tests of IPCam against ShadowRCIPCam, covering connection outcomes, parameter get
 * and set, video frames, snapshots and records saved to the Storage album, button and battery
 * events, and the static error and parameter parsers. Each test gets a fresh IPCam and a listener
 * proxy that logs every callback name into events. set_up resets the shadow and initialises the
 * SDK before each test, and tear_down stops the connection after it. The static await and run_for
 * are also used by other test classes; they pump the main looper in 20 ms steps and give up after
 * 5 s of wall-clock time.
 */
package com.obnolor.ipcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.CameraAudio;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.RCIPCam;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class IPCamTest {
    /**
     * JUnit builds a new instance for each test, so each test starts with its own camera and an
     * empty event log.
     */
    private final IPCam cam = new IPCam();
    private final List<String> events = new ArrayList<>();
    /**
     * A dynamic proxy implements every IPCam_Listener method at once, without writing each one
     * out.
     */
    private final IPCam.IPCam_Listener listener = (IPCam.IPCam_Listener) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[] {IPCam.IPCam_Listener.class}, (proxy, method, args) -> {
                // Equality is by identity, so a listener list that compares entries with equals
                // finds this same proxy.
                if (method.getName().equals("equals"))
                    return proxy == args[0];
                // hashCode and any other method declared by Object answer with the identity hash,
                // which keeps hashing consistent with the equals above.
                if (method.getDeclaringClass() == Object.class)
                    return System.identityHashCode(proxy);
                // Each callback name is logged; when a callback has three arguments and the second
                // is a String, " key=value" is appended. For example, arguments (x, "button1", 1)
                // on on_monitored_status_changed log "on_monitored_status_changed button1=1".
                events.add(method.getName() + (args.length == 3 && args[1] instanceof String ? " " + args[1] + "=" + args[2] : ""));
                return null;
            });

    // Lets the main looper run, with the clock moving on, until the condition holds
    public static void await(BooleanSupplier condition) {
        // The deadline is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 5000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Moves the looper's clock on by 20 ms and runs whatever falls due, so posted
            // callbacks and delayed retries fire.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // The real sleep gives the camera's background threads time to work. Each pass
                // takes at least 10 ms, so one await makes at most about 500 passes and moves the
                // looper clock at most about 10 s.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    // Lets the app and the camera run for a while
    public static void run_for(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition depends only on time, so the looper is pumped for the whole wait.
        // run_for(500) makes at most about 50 passes.
        await(() -> System.currentTimeMillis() >= end);
    }

    private void connect(String pwd) {
        // The listener is added before start_connect so that status changes from the very first
        // step are logged.
        cam.add_listener(listener);
        cam.set_user("admin");
        cam.set_pwd(pwd);
        // start_connect only starts the attempt and returns its result at once; whether it
        // connects is reported later through status() and error().
        assertEquals(IPCam.ERROR.NO_ERROR, cam.start_connect("127.0.0.1", 80, false, 0));
    }

    private void connected() {
        // An empty password is the one the camera accepts, as the connect test confirms; "wrong"
        // gets BAD_AUTH.
        connect("");
        await(() -> cam.status() == IPCam.CONN_STATUS.CONNECTED);
    }

    @Before
    public void set_up() {
        // The shadow is reset before RCIPCam.Init so buttons, battery and parameters left by an
        // earlier test do not leak in.
        ShadowRCIPCam.reset();
        RCIPCam.Init(IPCamMgr.init_flag);
    }

    @After
    public void tear_down() {
        // Runs even for tests that never connected, such as the not-connected request test.
        cam.stop_connect();
    }

    @Test
    public void ipcammgr_discovers_the_camera() {
        IPCamMgr.init(Robolectric.buildActivity(Activity.class).get().getApplicationContext());
        // Discovery runs in the background, so the test waits until at least one camera has been
        // found, then reads the first entry.
        await(() -> !IPCamMgr.get_discovered_cameras_list().isEmpty());
        DISCOVERED_CAMERA_INFO info = IPCamMgr.get_discovered_cameras_list().values().iterator().next();
        assertEquals("127.0.0.1", info.current_ip);
        assertEquals("1.0.0.1.2", info.fw_version);
        IPCamMgr.deinit();
    }

    @Test
    public void connects_with_the_right_password_and_reads_the_firmware_version() {
        connected();
        assertEquals("1.0.0.1.2", cam.current_fw_version());
        assertTrue(events.contains("on_status_changed"));
    }

    @Test
    public void a_wrong_password_ends_idle_with_bad_auth() {
        connect("wrong");
        await(() -> cam.error() == IPCam.ERROR.BAD_AUTH);
        // After an authentication failure the camera settles in IDLE rather than trying again.
        assertEquals(IPCam.CONN_STATUS.IDLE, cam.status());
    }

    @Test
    public void an_address_where_no_camera_answers_waits_to_retry() {
        cam.set_user("admin");
        // A connect that no camera answers is expected to report DEVICE_TIMEOUT in WAIT_CONNECTING
        // and then go back to CONNECTING, without ever connecting.
        cam.start_connect("192.0.2.1", 80, true, 1);
        await(() -> cam.status() == IPCam.CONN_STATUS.WAIT_CONNECTING);
        assertEquals(IPCam.ERROR.DEVICE_TIMEOUT, cam.error());
        await(() -> cam.status() == IPCam.CONN_STATUS.CONNECTING);
        assertNotEquals(IPCam.CONN_STATUS.CONNECTED, cam.status());
    }

    @Test
    public void set_params_then_get_params_returns_what_the_camera_holds() {
        connected();
        final IPCam.ERROR[] set = {null};
        // Only the first '=' of each pair splits the name from the value, so wifi_psk keeps "a=b"
        // whole, as the read-back below checks.
        assertEquals(IPCam.ERROR.NO_ERROR, cam.set_params("wifi_ssid=Lab&wifi_psk=a=b&save=1", (c, e) -> set[0] = e));
        final JSONObject[] got = {null};
        assertEquals(IPCam.ERROR.NO_ERROR, cam.get_params("wifi_ssid=&wifi_psk=", (c, e, params) -> got[0] = params));
        final JSONObject[] bare = {null};
        // A name with no '=' is also accepted, as parse_names shows at the end.
        cam.get_params("apn", (c, e, params) -> bare[0] = params);
        // All three answers arrive asynchronously and in no fixed order, so the test waits for
        // every one.
        await(() -> set[0] != null && got[0] != null && bare[0] != null);
        assertEquals(IPCam.ERROR.NO_ERROR, set[0]);
        assertEquals("Lab", got[0].optString("wifi_ssid"));
        assertEquals("a=b", got[0].optString("wifi_psk"));
        assertTrue(bare[0].has("apn"));
    }

    @Test
    public void a_password_with_query_characters_reaches_the_camera_and_its_web_server_whole() throws Exception {
        // The operating system picks a free port, which is released when the socket closes; its
        // number is passed to the connection through scope.camera.port.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("scope.camera.port", Integer.toString(socket.getLocalPort()));
        }
        try {
            cam.set_user("admin");
            cam.start_connect("127.0.0.1", Integer.getInteger("scope.camera.port"), false, 0);
            await(() -> cam.status() == IPCam.CONN_STATUS.CONNECTED);
            final IPCam.ERROR[] reset = {null};
            // The new password contains '&' and '=', and CameraAudio.param("pwd1") must return it
            // unsplit.
            cam.reset_pwd("a&b=c", (c, e) -> reset[0] = e);
            await(() -> reset[0] != null);
            assertEquals("a&b=c", CameraAudio.param("pwd1"));
            final String[] name = {null};
            cam.list_tf_record2((c, e, list) -> name[0] = list.get(0).name);
            await(() -> name[0] != null);
            final byte[][] record = {null};
            // A null image is stored as an empty array so the wait still ends, and the length
            // check then fails.
            cam.get_tf_record2_image(name[0], (c, data) -> record[0] = data == null ? new byte[0] : data);
            await(() -> record[0] != null);
            assertTrue(record[0].length > 0);
        } finally {
            // Clearing the property in finally keeps the port from leaking into later tests even
            // when an assertion fails.
            System.clearProperty("scope.camera.port");
        }
    }

    @Test
    public void requests_fail_at_once_when_not_connected() {
        // Both requests fail at once with BAD_STATUS, and over the next 100 ms no callback runs
        // and no listener event is logged.
        assertEquals(IPCam.ERROR.BAD_STATUS, cam.set_params("reboot=1", (c, e) -> events.add("answered")));
        assertEquals(IPCam.ERROR.BAD_STATUS, cam.play_video(0));
        run_for(100);
        assertTrue(events.isEmpty());
    }

    @Test
    public void video_frames_reach_the_view_and_the_listeners_until_stopped() {
        // IPCamVideoView needs an activity that has been set up.
        IPCamVideoView view = new IPCamVideoView(Robolectric.buildActivity(Activity.class).setup().get(), null);
        connected();
        cam.set_video_view(view);
        cam.play_video(0);
        await(() -> events.contains("on_camera_video_data"));
        assertNotNull(view.get_bitmap());
        // The decoded frame reaches the view as a bitmap 640 pixels wide.
        assertEquals(640, view.get_bitmap().getWidth());

        cam.stop_video();
        // The first 100 ms lets frames already in flight arrive before the log is cleared; the
        // next 500 ms must then bring none.
        run_for(100);
        events.clear();
        run_for(500);
        assertTrue(!events.contains("on_camera_video_data"));
    }

    @Test
    public void snapshots_and_records_go_to_the_album_and_can_be_deleted() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Storage.init(activity.getApplicationContext());
        Storage.update_user("local@localhost", "", "", 0, "");
        Storage.set_current_user("local@localhost");
        // The album folder for the name album_test belongs to the local user made current just
        // above.
        String folder = Storage.get_album_folder2("album_test");
        IPCamVideoView view = new IPCamVideoView(activity, null);
        connected();
        cam.set_video_view(view);
        cam.play_video(0);
        // The snapshot is taken only after a frame has reached the view.
        await(() -> view.get_bitmap() != null);

        final String[] saved = {null};
        assertEquals(IPCam.ERROR.NO_ERROR, cam.snapshot(1920, 1080, folder, "20260101120000", f -> saved[0] = f));
        await(() -> saved[0] != null);
        // The saved path is the folder, a slash, the given name and ".jpg".
        assertEquals(folder + "/20260101120000.jpg", saved[0]);

        // Two records are made, one by each recording method, each stopped after 500 ms.
        assertEquals(IPCam.ERROR.NO_ERROR, cam.start_local_record(folder, "20260101120001"));
        run_for(500);
        cam.stop_local_record();
        assertEquals(IPCam.ERROR.NO_ERROR, cam.start_local_record_with_ipcamvideoview(folder, "20260101120002", 1920, 1080, 2 * 1024 * 1024, 25, 25));
        run_for(500);
        cam.stop_local_record();

        ArrayList<ALBUM_ITEM> items = Storage.get_local_records_list2("album_test");
        // Three items are expected: the snapshot image and two non-empty videos.
        assertEquals(3, items.size());
        int videos = 0;
        for (ALBUM_ITEM item : items) {
            if (!item.getImage()) {
                videos++;
                assertTrue(item.getSize() > 0);
            }
        }
        assertEquals(2, videos);

        // Deleting one item by its uri leaves two in the listing.
        assertTrue(Storage.delete_media(items.get(0).uri));
        assertEquals(2, Storage.get_local_records_list2("album_test").size());
    }

    @Test
    public void the_cameras_buttons_and_battery_reach_the_listeners() {
        connected();
        // The test waits for the initial button1=0 report so the presses below come after the
        // listener has seen the starting state.
        await(() -> events.contains("on_monitored_status_changed button1=0"));
        ShadowRCIPCam.press_button(1);
        ShadowRCIPCam.press_button(2);
        ShadowRCIPCam.set_battery(1);
        // The battery event is not enough on its own; the test also waits until dijia_power()
        // reads the new level of 1.
        await(() -> events.contains("on_camera_dijia_power_changed") && cam.dijia_power() == 1);
        assertTrue(events.contains("on_monitored_status_changed button1=1"));
        assertTrue(events.contains("on_monitored_status_changed button2=1"));
    }

    @Test
    public void sdk_errors_map_to_their_meaning() {
        assertEquals(IPCam.ERROR.NO_ERROR, IPCam.parse_sdk_error(RCIPCam.RC_ERROR_OK));
        assertEquals(IPCam.ERROR.BAD_AUTH, IPCam.parse_sdk_error(RCIPCam.RC_ERROR_DEVICE_BAD_AUTH));
        assertEquals(IPCam.ERROR.CLOSED_BY_DEVICE, IPCam.parse_sdk_error(RCIPCam.RC_ERROR_DEVICE_CLOSED));
        assertEquals(IPCam.ERROR.DEVICE_DONE, IPCam.parse_sdk_error(RCIPCam.RC_ERROR_DEVICE_DONE));
        // A code the mapping does not know, here -999, becomes INTERNAL_ERROR.
        assertEquals(IPCam.ERROR.INTERNAL_ERROR, IPCam.parse_sdk_error(-999));
        // parse_wifi_auth and parse_wifi_encrypt are overloads that convert each way, so applying
        // one twice must give back the starting enum.
        assertEquals(IPCam.WIFI_AUTH.UNKNOWN, IPCam.parse_wifi_auth(IPCam.parse_wifi_auth(IPCam.WIFI_AUTH.UNKNOWN)));
        assertEquals(IPCam.WIFI_ENCRYPT.AES, IPCam.parse_wifi_encrypt(IPCam.parse_wifi_encrypt(IPCam.WIFI_ENCRYPT.AES)));
    }

    @Test
    public void param_names_are_read_with_and_without_their_equals_sign() {
        // Names are split on '&' with any "=value" dropped, so "a=&b=" gives [a, b] and a lone
        // "apn" gives [apn].
        assertEquals(List.of("a", "b"), IPCam.parse_names("a=&b="));
        assertEquals(List.of("apn"), IPCam.parse_names("apn"));
    }
}
