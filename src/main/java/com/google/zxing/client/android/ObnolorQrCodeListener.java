/*
 * Contract a QR-scanning host implements: it supplies the camera manager and handler, redraws the
 * viewfinder and receives each decoded result.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;

public interface ObnolorQrCodeListener {
	CameraManager getCameraManager();

	void drawViewfinder();

	Handler getHandler();

	void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor);
}
