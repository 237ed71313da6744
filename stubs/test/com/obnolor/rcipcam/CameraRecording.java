// Stand-in for the camera's own TF card recording, part of the camera stand-in ShadowRCIPCam: its monitored status
// "recording" follows the params that start and stop it.
package com.obnolor.rcipcam;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * A record schedule (param record_schedule_list, a JSON list) makes the camera record video on its TF card
 * (status recording=1) while it isn't empty; the audio recorder's param record=1|0 starts and stops its sound
 * recording (recording=2|0). All state is guarded by ShadowRCIPCam.lock.
 */
@DoNotInstrument
final class CameraRecording {
    private CameraRecording() { }

    /** (locked) A param the camera was set. */
    static void param(String name, String value) {
        if (name.equals("record_schedule_list")) ShadowRCIPCam.set_status("recording", value.replaceAll("\\s", "").equals("[]") ? 0 : 1);
        if (name.equals("record")) ShadowRCIPCam.set_status("recording", value.equals("1") ? 2 : 0);
    }
}
