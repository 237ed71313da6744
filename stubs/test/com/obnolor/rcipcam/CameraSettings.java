// Stand-in for the camera's own settings, part of the camera stand-in ShadowRCIPCam: what the camera does with the
// settings it is sent (arm, record schedule, TF card, firmware, reboot, factory reset) and the status they show.
package com.obnolor.rcipcam;

import org.json.JSONArray;
import org.json.JSONException;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The camera's settings and the status they show. Its status at the start comes from the settings
 * scope.camera.wifi_power (Wi-Fi level, 0 = wired), .cellular (1 = it has a cellular modem), .cellular_level,
 * .tf_capacity (MB), .tf_free (percent) and .latest_fw_version (the firmware the camera can upgrade to). SetParams
 * hands it each name=value it is sent: arm_schedule 0 arms the camera (status arm), a non-empty
 * record_schedule_list records (status recording), the SK audio recorder's record=1|0 starts and stops its sound
 * recording (status recording 2|0), format_tf empties the TF card, unplug_tf ejects it (both fail
 * without a card), upgrade_fw installs the latest firmware and reboots, restore_factory forgets the password and
 * settings, reboot drops every connection. A run raises an alarm with {@link #alarm(int, String)}. All state is
 * guarded by ShadowRCIPCam.lock.
 */
@DoNotInstrument
public final class CameraSettings {
    private static final int TF_NONE = 0, TF_READY = 3;

    private CameraSettings() { }

    private static String setting(String name, String dflt) { return System.getProperty("scope.camera." + name, dflt); }

    /** (locked) The status and params the settings give at the start. */
    static void restore() {
        ShadowRCIPCam.params.put("latest_fw_version", setting("latest_fw_version", setting("fw_version", "1.0.0.1.2")));
        ShadowRCIPCam.params.put("alarm_name", "");
        ShadowRCIPCam.status.put("arm", "0".equals(ShadowRCIPCam.params.get("arm_schedule")) ? "1" : "0");
        ShadowRCIPCam.status.put("recording", "0");
        ShadowRCIPCam.status.put("alarm", "0");
        ShadowRCIPCam.status.put("wifi_power", setting("wifi_power", "80"));
        ShadowRCIPCam.status.put("cellular", setting("cellular", "0"));
        ShadowRCIPCam.status.put("cellular_signal_level", setting("cellular_level", "0"));
        ShadowRCIPCam.status.put("tf_capacity", setting("tf_capacity", "30436"));
        ShadowRCIPCam.status.put("tf_free", setting("tf_free", "80"));
    }

    /** Raises an alarm of the given kind (IPCam.ALARM's order: 1 motion, 2 sound, 4.. RF sensors) named name; 0 ends it. */
    public static void alarm(int kind, String name) {
        synchronized (ShadowRCIPCam.lock) {
            ShadowRCIPCam.params.put("alarm_name", name);
            ShadowRCIPCam.set_status("alarm", kind);
        }
    }

    /** (locked) Carries out a setting the camera was sent: 0, or the error that refuses it. */
    static int set(String name, String value) {
        boolean card = !Integer.toString(TF_NONE).equals(ShadowRCIPCam.status.get("tf_status"));
        switch (name) {
            case "arm_schedule":
                ShadowRCIPCam.set_status("arm", "0".equals(value) ? 1 : 0);
                break;
            case "record_schedule_list":
                ShadowRCIPCam.set_status("recording", value.replace(" ", "").equals("[]") ? 0 : 1);
                break;
            case "record": // the SK audio recorder's own sound recording on its TF card
                ShadowRCIPCam.set_status("recording", "1".equals(value) ? 2 : 0);
                break;
            case "format_tf":
                if (!card) return RCIPCam.RC_ERROR_DEVICE_OPERATION_FAIL;
                try {
                    JSONArray records = new JSONArray(ShadowRCIPCam.params.getOrDefault("tf_record2_list", "[]"));
                    for (int i = 0; i < records.length(); i++) CameraTf.delete(records.getJSONObject(i).getString("name"));
                } catch (JSONException e) {
                    return RCIPCam.RC_ERROR_DEVICE_INTERNAL;
                }
                ShadowRCIPCam.set_status("tf_free", 100);
                ShadowRCIPCam.set_status("recording", 0);
                ShadowRCIPCam.set_status("tf_status", TF_READY);
                break;
            case "unplug_tf":
                if (!card) return RCIPCam.RC_ERROR_DEVICE_OPERATION_FAIL;
                ShadowRCIPCam.set_status("recording", 0);
                ShadowRCIPCam.set_status("tf_status", TF_NONE);
                break;
            case "upgrade_fw":
                String latest = ShadowRCIPCam.params.get("latest_fw_version");
                if (latest.equals(ShadowRCIPCam.params.getOrDefault("fw_version", setting("fw_version", "1.0.0.1.2"))))
                    return RCIPCam.RC_ERROR_DEVICE_OPERATION_FAIL;
                ShadowRCIPCam.params.put("fw_version", latest);
                ShadowRCIPCam.drop_connections();
                break;
            case "restore_factory":
                for (String forgotten : new String[] {"pwd1", "https", "apn", "record_schedule_list"}) ShadowRCIPCam.params.remove(forgotten);
                ShadowRCIPCam.params.put("arm_schedule", "0");
                ShadowRCIPCam.set_status("arm", 1);
                ShadowRCIPCam.set_status("recording", 0);
                break;
            case "reboot":
                ShadowRCIPCam.drop_connections();
                break;
        }
        return 0;
    }
}
