package com.bratenor.scope.p2pcam;

import android.content.Intent;

import com.bratenor.scope.R;

// Tells how to put an older camera in access-point mode, then goes on to ScanCameraAPActivity, which finds
// the camera's access point and sets the camera's Wi-Fi through it
public class WifiLinkPromptActivityOld extends LinkPromptActivity {
	@Override
	int layout() {
		return R.layout.activity_wifi_link_prompt_old;
	}

	@Override
	void go_on() {
		Intent intent = new Intent(this, ScanCameraAPActivity.class);
		intent.putExtra("CameraType", getIntent().getSerializableExtra("CameraType"));
		intent.putExtra("IPCamID", getIntent().getStringExtra("IPCamID") == null ? "" : getIntent().getStringExtra("IPCamID"));
		startActivity(intent);
		finish();
	}
}
