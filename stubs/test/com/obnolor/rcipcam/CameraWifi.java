// Stand-in for the camera's own Wi-Fi, part of the camera stand-in (ShadowRCIPCam): the access points the camera
// sees and their keys, which it scans for and joins when a phone on its network asks (DiscoverScanWifi,
// DiscoverSetWifi). The access points are the setting scope.camera.aps: entries "ssid,auth,key,rssi" separated
// by ';', auth one of OPEN, WEP, WPAPSK, WPA2PSK, rssi 0..100.
package com.obnolor.rcipcam;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
public class CameraWifi {
    private static final List<String> AUTHS = List.of("OPEN", "WEP", "WPAPSK", "WPA2PSK"); // the library's auth codes, in order
    private static final int[] ENCRYPTS = {0, 1, 2, 3}; // NONE, WEP, TKIP (with WPA), AES (with WPA2)

    /** The listener of the running discovery, which the camera answers (set by StartDiscoverCameras). */
    static DiscoverListener discover_listener;

    /** The camera's own access point, named by its id, while it is not joined to a network (sta_ok is not 1); else null. */
    public static String access_point() {
        synchronized (ShadowRCIPCam.lock) {
            return "1".equals(ShadowRCIPCam.params.get("sta_ok")) ? null : ShadowRCIPCam.camera_id();
        }
    }

    private static String[][] aps() {
        List<String[]> list = new ArrayList<>();
        for (String entry : System.getProperty("scope.camera.aps", "Workshop-5G,WPA2PSK,scope-1234,80;Guest,OPEN,,55;Lab-Old,WEP,abcde,20").split(";")) {
            String[] ap = entry.split(",", -1);
            if (ap.length == 4 && AUTHS.contains(ap[1].trim())) list.add(ap);
        }
        return list.toArray(new String[0][]);
    }

    static int scan_wifi(String camera_id, String user, String password) {
        synchronized (ShadowRCIPCam.lock) {
            DiscoverListener listener = discover_listener;
            if (listener == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            if (camera_id != null && camera_id.equals(ShadowRCIPCam.camera_id())) // else no camera answers
                ShadowRCIPCam.later(300, () -> answer_scan(listener, camera_id, user, password));
            return 0;
        }
    }

    static int set_wifi(String camera_id, String user, String password, String ssid, String key) {
        synchronized (ShadowRCIPCam.lock) {
            DiscoverListener listener = discover_listener;
            if (listener == null) return RCIPCam.RC_ERROR_BAD_STATUS;
            if (camera_id != null && camera_id.equals(ShadowRCIPCam.camera_id()))
                ShadowRCIPCam.later(300, () -> answer_set(listener, camera_id, user, password, ssid, key));
            return 0;
        }
    }

    private static void answer_scan(DiscoverListener listener, String camera_id, String user, String password) {
        int error = authenticate(user, password);
        StringBuilder json = new StringBuilder("[");
        String[][] aps = aps();
        for (int i = 0; i < aps.length && error == 0; i++) {
            int auth = AUTHS.indexOf(aps[i][1].trim());
            json.append(i == 0 ? "" : ",").append("{\"type\":0,\"bssid\":\"02:00:00:00:00:").append(String.format("%02x", i))
                    .append("\",\"ssid\":\"").append(aps[i][0].replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"rssi\":").append(aps[i][3].trim()).append(",\"auth\":").append(auth)
                    .append(",\"encrypt\":").append(ENCRYPTS[auth]).append("}");
        }
        listener.OnCameraScanWifiResult(camera_id, error, tries_left(), 0, error == 0 ? json.append("]").toString() : null);
    }

    private static void answer_set(DiscoverListener listener, String camera_id, String user, String password, String ssid, String key) {
        int error = authenticate(user, password);
        if (error == 0) {
            error = RCIPCam.RC_ERROR_DEVICE_OPERATION_FAIL; // no such network, or a wrong key: the camera can't join
            for (String[] ap : aps()) {
                if (ap[0].equals(ssid) && (ap[1].trim().equals("OPEN") || ap[2].equals(key))) error = 0;
            }
        }
        if (error == 0) {
            synchronized (ShadowRCIPCam.lock) {
                ShadowRCIPCam.params.put("wifi_ssid", ssid);
                ShadowRCIPCam.params.put("wifi_psk", key == null ? "" : key);
                ShadowRCIPCam.params.put("sta_ok", "1");
                ShadowRCIPCam.report_change("sta_ok", "1");
            }
        }
        listener.OnCameraSetWifiResult(camera_id, error, tries_left(), 0);
    }

    /** Checks the credentials as a connection does, counting wrong tries: 0 or RC_ERROR_DEVICE_BAD_AUTH. */
    private static int authenticate(String user, String password) {
        boolean ok = ShadowRCIPCam.user().equals(user) && ShadowRCIPCam.password().equals(password);
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.auth_tries_left = ok ? ShadowRCIPCam.AUTH_TRIES : Math.max(0, ShadowRCIPCam.auth_tries_left - 1);
        }
        return ok ? 0 : RCIPCam.RC_ERROR_DEVICE_BAD_AUTH;
    }

    private static int tries_left() {
        synchronized (ShadowRCIPCam.lock) { return ShadowRCIPCam.auth_tries_left; }
    }
}
