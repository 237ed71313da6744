// Stand-in for zxing's Android CameraManager (com.google.zxing.client.android.camera), which no registry serves:
// opens the phone's front or back camera with android.hardware.Camera and shows its preview on a surface.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.IOException;

public class CameraManager {
    private Camera camera;
    private boolean previewing;

    public CameraManager(Context context) {
    }

    // camera_pos: 1 = the front camera, 0 = the back one
    public synchronized void openDriver(SurfaceHolder holder, boolean auto_focus, int camera_pos) throws IOException {
        if (camera == null) {
            int facing = camera_pos == 1 ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int id = 0; id < Camera.getNumberOfCameras() && camera == null; id++) {
                Camera.getCameraInfo(id, info);
                if (info.facing == facing)
                    camera = Camera.open(id);
            }
            if (camera == null)
                throw new IOException("No camera facing " + facing);
            Camera.Parameters parameters = camera.getParameters();
            if (auto_focus && parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                camera.setParameters(parameters);
            }
        }
        camera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            stopPreview();
            camera.release();
            camera = null;
        }
    }
}
