/*
 * Robolectric tests of WebService against CloudStandIn running in the same process: per-camera
 * alarm counts, a network error from a port where nothing listens, and add_camera ownership across
 * two accounts. Callbacks push their outputs into results or cameras, and the tests wait on those
 * lists with await. After each test clear() restores the cloud URL captured at construction and
 * empties the alarm list.
 */
package com.obnolor.webservice;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;

import com.obnolor.storage.Storage;
import com.obnolor.webservice.WebService.get_cameras_alarm_list_listener.CAMERA_ALARM_INFO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    private final List<Object> results = new ArrayList<>();
    /**
     * Read when the test instance is created, before any test points scope.cloud.url elsewhere, so
     * clear() can put it back.
     */
    private final String url = WebService.server_url();
    private final List<Object[]> cameras = new ArrayList<>();

    @After
    public void clear() {
        System.setProperty("scope.cloud.url", url);
        // The alarm list is locked on its own monitor here, as everywhere else in this class.
        synchronized (CloudStandIn.alarms) {
            CloudStandIn.alarms.clear();
        }
    }

    @Test
    public void lists_the_alarms_per_camera_with_their_unread_count() throws Exception {
        CloudStandIn.start();
        synchronized (CloudStandIn.alarms) {
            CloudStandIn.alarms.add(new CloudStandIn.ALARM("SCOPE-000001-ABCDE", "obj1", 1));
            CloudStandIn.alarms.add(new CloudStandIn.ALARM("SCOPE-000001-ABCDE", "obj1", 2));
            CloudStandIn.alarms.add(new CloudStandIn.ALARM("SCOPE-000002-ABCDE", "obj2", 3));
            // Camera 1 gets two alarms, one of them read; camera 2 gets one unread alarm.
            CloudStandIn.alarms.get(0).read = true;
        }
        WebService.get_cameras_alarm_list((error, list) -> {
            results.add(error);
            for (CAMERA_ALARM_INFO info : list)
                results.add(info.id + " " + info.obj_id + " " + info.total + " " + info.unread);
        });
        await(() -> !results.isEmpty());
        // The error comes first, then one line per camera giving id, obj_id, total and unread;
        // camera 1 has a total of 2 with 1 unread.
        assertEquals(List.of(WebService.ERROR.NO_ERROR, "SCOPE-000001-ABCDE obj1 2 1", "SCOPE-000002-ABCDE obj2 1 1"), results);
    }

    @Test
    public void a_server_that_does_not_answer_is_a_network_error() throws Exception {
        // The port is free when chosen and closed again, so nothing listens at the URL.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("scope.cloud.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        WebService.get_cameras_alarm_list((error, list) -> results.add(error + " " + list.size()));
        await(() -> !results.isEmpty());
        // Even on a network error the callback receives a list, empty rather than null.
        assertEquals(List.of("NETWORK_ERROR 0"), results);
    }

    /**
     * Makes the given account current and adds the same camera id under it, passing 3, which the
     * cloud stores as the model.
     */
    private void add(String user, String alias) {
        Storage.update_user(user, "", "", Storage.ACCOUNT_USER, "");
        Storage.set_current_user(user);
        // The count taken beforehand lets the wait end on this call's own callback.
        int before = cameras.size();
        assertEquals(WebService.ERROR.NO_ERROR, WebService.add_camera(alias, "RCAM-000042-CLOUD", false, 3,
                (error, obj_id) -> cameras.add(new Object[] {error, obj_id})));
        await(() -> cameras.size() > before);
    }

    // AddCameraByNewFoundDialog adds a camera to the cloud (its alias URL-encoded) when not offline
    @Test
    public void the_cloud_keeps_a_camera_for_its_account_and_refuses_it_to_others() throws Exception {
        CloudStandIn.start();
        Storage.init(RuntimeEnvironment.getApplication());
        add("ann@example.com", "Front+door");
        assertEquals(WebService.ERROR.NO_ERROR, cameras.get(0)[0]);
        assertEquals("Front door", CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("alias"));
        assertEquals("3", CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("model"));
        // The obj_id handed to the callback is the one the cloud recorded for the camera.
        assertEquals(CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("obj_id"), cameras.get(0)[1]);
        add("bob@example.com", "Mine");
        // A different account is refused the camera with REGISTERED_BY_OTHERS.
        assertEquals(WebService.ERROR.REGISTERED_BY_OTHERS, cameras.get(1)[0]);
        add("ann@example.com", "Porch");
        assertEquals(WebService.ERROR.NO_ERROR, cameras.get(2)[0]);
        // When the owning account adds the camera again, it gets the same obj_id back and the
        // cloud takes the new alias.
        assertEquals(cameras.get(0)[1], cameras.get(2)[1]);
        assertEquals("Porch", CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("alias"));
    }
}
