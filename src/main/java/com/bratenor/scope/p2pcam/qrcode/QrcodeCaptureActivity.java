/*
 * Runs a one-frame-at-a-time scan loop. Once the preview surface exists, start_camera opens the
 * camera, starts the preview and asks for one frame, which arrives in m_handler. The handler
 * decodes it and either asks for the next frame or passes the result to handleDecode. handleDecode
 * checks the text against the share format, and otherwise shows a toast and resumes scanning
 * later. onPause drops pending frames and closes the camera, and onResume reopens it, at once or
 * when the surface is created.
 */
package com.bratenor.scope.p2pcam.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Toast;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.AddCameraByManualActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.client.android.ObnolorQrCodeListener;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;
import java.net.URLDecoder;

// Scans a shared camera's QR code ("qradding://<id>:<pwd>:<alias>", parts URL-encoded, as ShareQrcodeActivity
// draws it) with the phone's back camera and hands the camera's id and alias on to AddCameraByManualActivity
public class QrcodeCaptureActivity extends Activity implements ObnolorQrCodeListener, SurfaceHolder.Callback {
	/**
	 * The message code for preview frames; messages with any other code are ignored.
	 */
	private static final int MSG_PREVIEW_FRAME = 1;
	private static final String SHARE_PREFIX = "qradding://";

	private CameraManager m_camera_manager;
	private SurfaceHolder m_surface_holder;
	private View m_viewfinder;
	/**
	 * Whether the preview surface exists; start_camera needs it, so onResume waits for
	 * surfaceCreated while this is false.
	 */
	private boolean m_has_surface = false;

	private final Handler m_handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// A frame that arrives after onPause has closed the camera is dropped.
			if (msg.what != MSG_PREVIEW_FRAME || m_camera_manager == null || !m_camera_manager.isOpen())
				return;
			// arg1 and arg2 carry the frame's width and height.
			Result result = decode((byte[]) msg.obj, msg.arg1, msg.arg2);
			// A failed decode asks for the next frame, so scanning goes on until a code is read.
			if (result == null)
				m_camera_manager.requestPreviewFrame(this, MSG_PREVIEW_FRAME);
			else
				handleDecode(result, null, 1.0f);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qrcode_capture);
		m_viewfinder = findViewById(R.id.viewfinder_view);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (m_camera_manager == null)
			m_camera_manager = new CameraManager(getApplication());
		m_surface_holder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
		if (m_has_surface)
			start_camera();
		else
			m_surface_holder.addCallback(this);
	}

	@Override
	protected void onPause() {
		// Queued frames are removed before the camera closes, so none is decoded afterwards.
		m_handler.removeMessages(MSG_PREVIEW_FRAME);
		m_camera_manager.closeDriver();
		// The callback is removed only while the activity is still waiting for the surface;
		// onResume adds it again.
		if (!m_has_surface)
			m_surface_holder.removeCallback(this);
		super.onPause();
	}

	private void start_camera() {
		try {
			m_camera_manager.openDriver(m_surface_holder, true, 0);
		} catch (IOException | RuntimeException e) {
			e.printStackTrace();
			// If the camera cannot be opened, the screen stays without a preview and no frame is
			// requested.
			return;
		}
		m_camera_manager.startPreview();
		drawViewfinder();
		m_camera_manager.requestPreviewFrame(m_handler, MSG_PREVIEW_FRAME);
	}

	private static Result decode(byte[] frame, int width, int height) {
		try {
			// The whole frame is read, with no crop and no mirroring; only the luminance plane of
			// the YUV data is used.
			PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(frame, width, height, 0, 0, width, height, false);
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)));
		} catch (ReaderException e) {
			// A frame with no readable code gives null, which makes the handler request another
			// frame.
			return null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// This guard keeps a repeated surfaceCreated from opening the camera twice.
		if (!m_has_surface) {
			m_has_surface = true;
			start_camera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_has_surface = false;
	}

	@Override
	public CameraManager getCameraManager() {
		return m_camera_manager;
	}

	@Override
	public void drawViewfinder() {
		m_viewfinder.setVisibility(View.VISIBLE);
	}

	@Override
	public Handler getHandler() {
		return m_handler;
	}

	// A shared camera goes on to be added by its id and alias; any other code is refused and scanning goes on
	@Override
	public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor) {
		String text = rawResult.getText();
		String[] parts = text.startsWith(SHARE_PREFIX) ? text.substring(SHARE_PREFIX.length()).split(":", -1) : new String[0];
		if (parts.length != 3 || parts[0].isEmpty()) {
			Toast.makeText(this, R.string.invalid_qrcode, Toast.LENGTH_SHORT).show();
			// Scanning resumes after 2 s, and only if the camera was not closed in the meantime.
			m_handler.postDelayed(new Runnable() {
				public void run() {
					if (m_camera_manager.isOpen())
						m_camera_manager.requestPreviewFrame(m_handler, MSG_PREVIEW_FRAME);
				}
			}, 2000);
			return;
		}
		m_camera_manager.closeDriver();
		Intent intent = new Intent(this, AddCameraByManualActivity.class);
		try {
			// The id goes on with the prefix put back; the password part is not passed on.
			intent.putExtra("QrcodeID", SHARE_PREFIX + URLDecoder.decode(parts[0], "utf-8"));
			intent.putExtra("alias", URLDecoder.decode(parts[2], "utf-8"));
		} catch (Exception e) {
			intent.putExtra("QrcodeID", SHARE_PREFIX + parts[0]);
			intent.putExtra("alias", parts[2]);
		}
		startActivity(intent);
		finish();
	}
}
