/*
 * Drives the camera's web settings activity the way its page script does. Each test connects a
 * camera through the manager, opens the activity with a page type, and calls its bridge methods
 * IPCamAgent and exitWeb. It then reads back what the activity loaded or evaluated in its WebView.
 * connect picks a free port, sets the port and the password as system properties, resets the
 * simulated camera library, and waits for CONNECTED before any page opens; disconnect undoes each
 * of these. json turns the last argument of a get_resultsbyjava call into a map of name to text.
 */
package com.bratenor.scope.p2pcam.mainframe;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.bratenor.scope.R;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.RCIPCam;
import com.obnolor.rcipcam.ShadowRCIPCam;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

// The camera's web setting pages; the tests call the bridge as the page's script does, with the URLs it builds
@RunWith(RobolectricTestRunner.class)
public class CustomWebViewTest {
    private static final String ID = "SCOPE-000001-ABCDE";
    private int port;

    @Before
    public void connect() throws IOException {
        // Port 0 makes the OS choose a free port. Try-with-resources closes the socket at once, so
        // only the number is kept and the port is free again for the camera.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("scope.camera.port", Integer.toString(port));
        // The space in this password appears as "+" in the page URL and as "%20" in the CGI URLs
        // the tests build.
        System.setProperty("scope.camera.password", "pass word");
        ShadowRCIPCam.reset();
        RCIPCam.Init(IPCamMgr.init_flag);
        IPCam cam = IPCamMgr.add_camera("Lab", ID, "admin", "pass word", false);
        cam.start_connect(false, 0);
        await(() -> cam.status() == IPCam.CONN_STATUS.CONNECTED);
    }

    @After
    public void disconnect() {
        IPCamMgr.remove_camera(ID);
        ShadowRCIPCam.reset();
        System.clearProperty("scope.camera.port");
        System.clearProperty("scope.camera.password");
    }

    /**
     * setup takes the activity through create, start, resume and visible. open returns only once
     * the WebView has a loaded URL to check.
     */
    private static CustomWebView open(String type) {
        Intent intent = new Intent().putExtra("type", type).putExtra("ipcam_id", ID);
        CustomWebView page = Robolectric.buildActivity(CustomWebView.class, intent).setup().get();
        await(() -> shadowOf(web(page)).getLastLoadedUrl() != null);
        return page;
    }

    private static WebView web(CustomWebView page) {
        return page.findViewById(R.id.my_web_view);
    }

    @Test
    public void each_caller_opens_its_page_for_the_camera() throws IOException {
        Map<String, String> pages = Map.of("wifi_set", "wifi.html?", "mail_set", "mail.html?", "ip", "ip.html?", "ptz", "ptz.html?",
                "push", "other.html?_page=push_language&");
        for (Map.Entry<String, String> type : pages.entrySet()) {
            CustomWebView page = open(type.getKey());
            String query = "host=127.0.0.1&port=" + port + "&user=admin&pwd=pass+word&ssl=0&sys=0&lng=en";
            assertEquals("file:///android_asset/app/" + type.getValue() + query, shadowOf(web(page)).getLastLoadedUrl());
            assertTrue(page.getQueryString().endsWith(query));
            // Cutting at '?' leaves the file name, e.g. "other.html" for push. open throws
            // IOException if the asset is absent, which fails the test.
            page.getAssets().open("app/" + type.getValue().substring(0, type.getValue().indexOf('?'))).close();
        }
    }

    @Test
    public void the_page_writes_and_reads_the_camera_settings_and_leaves() {
        CustomWebView page = open("wifi_set");
        String cgi = "http://127.0.0.1:" + port + "/";
        // Inside values the page encodes a space as %20 and '&' as %26. A successful set comes
        // back through evaluateJavascript as ok '1', the mark "set" and URL-encoded JSON.
        page.IPCamAgent(cgi + "set_params.cgi?user=admin&pwd=pass%20word&wifi_ssid=Lab%20Net&wifi_psk=abc%26defgh", "set");
        assertEquals("get_resultsbyjava('1','set','%7B%22error%22%3A0%7D')", shadowOf(web(page)).getLastEvaluatedJavascript());

        // Empty values name the parameters to read. The answer holds the values just written,
        // decoded back to "Lab Net" and "abc&defgh".
        page.IPCamAgent(cgi + "get_params.cgi?user=admin&pwd=pass%20word&wifi_ssid=&wifi_psk=", "get");
        String answer = shadowOf(web(page)).getLastEvaluatedJavascript();
        assertTrue(answer, answer.startsWith("get_resultsbyjava('1','get','"));
        assertEquals(Map.of("error", "0", "wifi_ssid", "Lab Net", "wifi_psk", "abc&defgh"), json(answer));

        page.exitWeb();
        assertTrue(page.isFinishing());
    }

    @Test
    public void a_request_the_camera_refuses_reaches_the_page_as_a_failure() {
        CustomWebView page = open("ip");
        String cgi = "http://127.0.0.1:" + port + "/";
        page.IPCamAgent(cgi + "set_params.cgi?user=admin&pwd=pass%20word&ip_addr=10.0.0.9&no_such_param=1", "set");
        assertEquals("javascript:get_resultsbyjava('0','set','null')", shadowOf(web(page)).getLastLoadedUrl());
        page.IPCamAgent(cgi + "get_params.cgi?user=admin&pwd=pass%20word&ip_addr=", "get");
        assertEquals(Map.of("error", "0", "ip_addr", "192.168.1.100"), json(shadowOf(web(page)).getLastEvaluatedJavascript()));

        page.IPCamAgent(cgi + "get_params.cgi?user=admin&pwd=wrong&ip_addr=", "wrong_pwd");
        assertEquals("javascript:get_resultsbyjava('0','wrong_pwd','null')", shadowOf(web(page)).getLastLoadedUrl());
    }

    // The JSON that get_resultsbyjava(ok, mark, json) is handed, as name -> value text
    private static Map<String, String> json(String call) {
        // For "get_resultsbyjava('1','get','X')", lastIndexOf(",'") finds the start of the third
        // argument, +2 skips ",'", and length - 2 drops the closing "')", leaving X.
        String encoded = call.substring(call.lastIndexOf(",'") + 2, call.length() - 2);
        String text = URLDecoder.decode(encoded, StandardCharsets.UTF_8);
        Map<String, String> map = new TreeMap<>();
        try {
            JSONObject object = new JSONObject(text);
            for (Iterator<String> names = object.keys(); names.hasNext(); ) {
                String name = names.next();
                // Values are kept as their toString text, so the number 0 compares equal to "0" in
                // the expected Map.of.
                map.put(name, object.get(name).toString());
            }
        } catch (JSONException e) {
            throw new AssertionError(text, e);
        }
        return map;
    }
}
