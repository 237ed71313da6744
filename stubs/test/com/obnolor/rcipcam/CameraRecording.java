// Stand-in for the SK audio recorder's own TF card recording, part of the camera stand-in ShadowRCIPCam: its monitored
// status "recording" follows the param that starts and stops it.
package com.obnolor.rcipcam;

import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * The audio recorder's param record=1|0 starts and stops its sound recording on its TF card (status recording=2|0).
 * All state is guarded by ShadowRCIPCam.lock.
 */
@DoNotInstrument
final class CameraRecording {
    private CameraRecording() { }

    /** (locked) A param the camera was set. */
    static void param(String name, String value) {
        if (name.equals("record")) ShadowRCIPCam.set_status("recording", value.equals("1") ? 2 : 0);
    }
}
