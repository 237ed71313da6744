/*
 * Callback set passed to RCIPCam.StartDiscoverCameras: found and updated cameras come as
 * DISCOVERED_CAMERA_INFO, the other callbacks name the camera by id, and Wi-Fi scan and set
 * results carry an error code with retry-auth count and delay.
 */
package com.obnolor.rcipcam;

public interface DiscoverListener {
    void OnCameraDiscovered(DISCOVERED_CAMERA_INFO discovered_camera_info);

    void OnCameraDisappeared(String cameraId);

    void OnCameraRestoreFactoryDone(String cameraId);

    void OnCameraScanWifiResult(String cameraId, int error, int timesOfRetryAuth, int delayOfRetryAuth, String apListJson);

    void OnCameraSetWifiResult(String cameraId, int error, int timesOfRetryAuth, int delayOfRetryAuth);

    void OnCameraUpdated(DISCOVERED_CAMERA_INFO discovered_camera_info);
}
