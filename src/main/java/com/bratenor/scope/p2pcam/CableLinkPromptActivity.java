package com.bratenor.scope.p2pcam;

import android.content.Intent;

import com.bratenor.scope.R;

// Tells how to join a camera to the network by cable, then goes on to ScanCameraActivity, which lists the
// cameras found on the network
public class CableLinkPromptActivity extends LinkPromptActivity {
	@Override
	int layout() {
		return R.layout.activity_cable_link_prompt;
	}

	@Override
	void go_on() {
		Intent intent = new Intent(this, ScanCameraActivity.class);
		intent.putExtra("fromlist", true);
		startActivity(intent);
		finish();
	}
}
