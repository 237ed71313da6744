package com.obnolor.webservice;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;

import com.obnolor.webservice.WebService.get_cameras_alarm_list_listener.CAMERA_ALARM_INFO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    private final List<Object> results = new ArrayList<>();
    private final String url = WebService.server_url();

    @After
    public void clear() {
        System.setProperty("scope.cloud.url", url);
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
            CloudStandIn.alarms.get(0).read = true;
        }
        WebService.get_cameras_alarm_list((error, list) -> {
            results.add(error);
            for (CAMERA_ALARM_INFO info : list)
                results.add(info.id + " " + info.obj_id + " " + info.total + " " + info.unread);
        });
        await(() -> !results.isEmpty());
        assertEquals(List.of(WebService.ERROR.NO_ERROR, "SCOPE-000001-ABCDE obj1 2 1", "SCOPE-000002-ABCDE obj2 1 1"), results);
    }

    @Test
    public void a_server_that_does_not_answer_is_a_network_error() throws Exception {
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("scope.cloud.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        WebService.get_cameras_alarm_list((error, list) -> results.add(error + " " + list.size()));
        await(() -> !results.isEmpty());
        assertEquals(List.of("NETWORK_ERROR 0"), results);
    }
}
