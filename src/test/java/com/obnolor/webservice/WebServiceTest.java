package com.obnolor.webservice;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;

import com.obnolor.storage.Storage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    private final ArrayList<Object[]> results = new ArrayList<>();

    private void add(String user, String alias) {
        Storage.update_user(user, "", "", Storage.ACCOUNT_USER, "");
        Storage.set_current_user(user);
        int before = results.size();
        assertEquals(WebService.ERROR.NO_ERROR, WebService.add_camera(alias, "RCAM-000042-CLOUD", false, 3,
                (error, obj_id) -> results.add(new Object[] {error, obj_id})));
        await(() -> results.size() > before);
    }

    // The dialogs add a camera to the cloud (with an URL-encoded alias) when not offline
    @Test
    public void the_cloud_keeps_a_camera_for_its_account_and_refuses_it_to_others() throws Exception {
        CloudStandIn.start();
        Storage.init(RuntimeEnvironment.getApplication());
        add("ann@example.com", "Front+door");
        assertEquals(WebService.ERROR.NO_ERROR, results.get(0)[0]);
        assertEquals("Front door", CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("alias"));
        assertEquals("3", CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("model"));
        assertEquals(CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("obj_id"), results.get(0)[1]);
        add("bob@example.com", "Mine");
        assertEquals(WebService.ERROR.REGISTERED_BY_OTHERS, results.get(1)[0]);
        add("ann@example.com", "Porch");
        assertEquals(WebService.ERROR.NO_ERROR, results.get(2)[0]);
        assertEquals(results.get(0)[1], results.get(2)[1]);
        assertEquals("Porch", CloudStandIn.cameras.get("RCAM-000042-CLOUD").get("alias"));
    }
}
