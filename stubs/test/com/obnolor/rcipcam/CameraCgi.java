// Stand-in for the camera's param CGIs, get_params.cgi and set_params.cgi, that its web setting pages call: part of
// the camera stand-in ShadowRCIPCam, served by its web server CameraHttp, reading and writing its param table.
package com.obnolor.rcipcam;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Each request names the params in its query beside user and pwd: get_params.cgi?user=&pwd=&wifi_ssid=&wifi_psk=
 * answers {"error":0,"wifi_ssid":...,"wifi_psk":...}; set_params.cgi?user=&pwd=&wifi_ssid=Lab stores the values and
 * answers {"error":0}. A name the camera doesn't have is refused with error RC_ERROR_DEVICE_BAD_PARAM and changes nothing.
 */
@DoNotInstrument
final class CameraCgi {
    private CameraCgi() { }

    /** (locked) The params of the web setting pages (mail, network, PTZ, push language) at their initial values. */
    static void restore(Map<String, String> params) {
        params.put("mail_server", "");
        params.put("mail_port", "25");
        params.put("mail_ssl", "0");
        params.put("mail_user", "");
        params.put("mail_pwd", "");
        params.put("mail_receiver", "");
        params.put("ip_dhcp", "1");
        params.put("ip_addr", "192.168.1.100");
        params.put("ip_mask", "255.255.255.0");
        params.put("ip_gateway", "192.168.1.1");
        params.put("ip_dns", "192.168.1.1");
        params.put("ptz_speed", "5");
        params.put("ptz_patrol_rounds", "1");
        params.put("push_language", "en");
    }

    static void get_params(HttpExchange exchange, Map<String, String> query) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("error", 0);
        synchronized (ShadowRCIPCam.lock) {
            for (String name : names(query)) {
                if (!ShadowRCIPCam.params.containsKey(name)) {
                    answer(exchange, Map.of("error", RCIPCam.RC_ERROR_DEVICE_BAD_PARAM));
                    return;
                }
                reply.put(name, ShadowRCIPCam.params.get(name));
            }
        }
        answer(exchange, reply);
    }

    static void set_params(HttpExchange exchange, Map<String, String> query) throws IOException {
        synchronized (ShadowRCIPCam.lock) {
            if (!ShadowRCIPCam.params.keySet().containsAll(names(query))) {
                answer(exchange, Map.of("error", RCIPCam.RC_ERROR_DEVICE_BAD_PARAM));
                return;
            }
            for (String name : names(query)) {
                ShadowRCIPCam.params.put(name, query.get(name));
                ShadowRCIPCam.report_change(name, query.get(name));
            }
        }
        answer(exchange, Map.of("error", 0));
    }

    private static Set<String> names(Map<String, String> query) {
        Map<String, String> names = new LinkedHashMap<>(query);
        names.remove("user");
        names.remove("pwd");
        return names.keySet();
    }

    private static void answer(HttpExchange exchange, Map<String, ?> reply) throws IOException {
        CameraHttp.reply(exchange, 200, "application/json", new JSONObject(reply).toString().getBytes(StandardCharsets.UTF_8));
    }
}
