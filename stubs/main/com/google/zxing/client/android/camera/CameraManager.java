// Stand-in for zxing's Android CameraManager (com.google.zxing.client.android.camera), which no registry serves:
// opens the phone's front or back camera with android.hardware.Camera and shows its preview on a surface.
// Its preview frames show what is in front of the camera: the QR code of the text that the setting
// scope.phone.camera.qrcode names, on a white sheet, or else a plain grey scene.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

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

    public static final int PREVIEW_WIDTH = 640, PREVIEW_HEIGHT = 480;

    // Sends the next preview frame (NV21, PREVIEW_WIDTH x PREVIEW_HEIGHT) to handler as message:
    // obj = the frame, arg1 = width, arg2 = height
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera == null || !previewing)
            return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(100); // a frame at 10 fps
                } catch (InterruptedException e) {
                    return;
                }
                handler.obtainMessage(message, PREVIEW_WIDTH, PREVIEW_HEIGHT, frame()).sendToTarget();
            }
        }).start();
    }

    private static byte[] frame() {
        byte[] nv21 = new byte[PREVIEW_WIDTH * PREVIEW_HEIGHT * 3 / 2];
        java.util.Arrays.fill(nv21, 0, PREVIEW_WIDTH * PREVIEW_HEIGHT, (byte) 128);
        java.util.Arrays.fill(nv21, PREVIEW_WIDTH * PREVIEW_HEIGHT, nv21.length, (byte) 128);
        String text = System.getProperty("scope.phone.camera.qrcode");
        if (text == null || text.isEmpty())
            return nv21;
        try {
            int size = PREVIEW_HEIGHT * 3 / 4, left = (PREVIEW_WIDTH - size) / 2, top = (PREVIEW_HEIGHT - size) / 2;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
            for (int y = 0; y < PREVIEW_HEIGHT; y++) {
                for (int x = 0; x < PREVIEW_WIDTH; x++) {
                    boolean inside = x >= left && x < left + size && y >= top && y < top + size;
                    nv21[y * PREVIEW_WIDTH + x] = (byte) (inside && code.get(x - left, y - top) ? 16 : 235);
                }
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return nv21;
    }
}
