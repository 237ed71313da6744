/*
 * Presents a menu of ways to add a camera, and onClick starts the chosen activity by view id, then
 * finishes the menu. Touches on the menu layout are consumed, while a touch that reaches the
 * activity itself closes it.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.qrcode.QrcodeCaptureActivity;

public class CameraTypeMenu extends Activity implements View.OnClickListener {
	
	public enum CameraType {
		model_0, 
		model_1
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera_type_menu);
        LinearLayout menu_layout = (LinearLayout) findViewById(R.id.menu_layout);
        // Returning true consumes touches inside the menu so they never reach onTouchEvent, which
        // would close the activity.
        menu_layout.setOnTouchListener(new View.OnTouchListener() {
			
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}
	
	/**
	 * Every camera-setup branch passes an empty "IPCamID" extra. The LAN scan branch passes
	 * "fromlist" and the QR branch passes "XRCam" instead.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.add_camera_from_lan) {
			Intent intent = new Intent(this, ScanCameraActivity.class);
			intent.putExtra("fromlist", true);
			startActivity(intent);
			finish();
		} 
		else if (v.getId() == R.id.model0_camera) {
			Intent intent = new Intent(this, WifiLinkPromptActivityOld.class);
			intent.putExtra("CameraType", CameraType.model_1);
			intent.putExtra("IPCamID", "");
			startActivity(intent);
			finish();
		}
		else if (v.getId() == R.id.model1_camera) {
			Intent intent = new Intent(this, AddCameraByManualActivity.class);
			intent.putExtra("CameraType", CameraType.model_1);
			intent.putExtra("IPCamID", "");
			startActivity(intent);
			finish();
		}
		else if (v.getId() == R.id.share_qrcode_scan) {
			Intent intent = new Intent(this, QrcodeCaptureActivity.class);
			intent.putExtra("XRCam", true);
			startActivity(intent);
			finish();
		}
		else if (v.getId() == R.id.first_time) {
			Intent intent = new Intent(this, WifiLinkPromptActivity.class);
			intent.putExtra("CameraType", CameraType.model_1);
			intent.putExtra("IPCamID", "");
			startActivity(intent);
			finish();
		}
		else if (v.getId() ==  R.id.close) {
			finish();
		}
	}
	
	/**
	 * Receives only touches no view consumed, so those outside the menu layout, and closes the
	 * menu.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		finish();
		return super.onTouchEvent(event);
	}
}
