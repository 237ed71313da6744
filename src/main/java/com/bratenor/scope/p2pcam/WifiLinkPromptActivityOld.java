package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratenor.scope.R;

// Tells how to put an older camera in access-point mode, then goes on to ScanCameraAPActivity, which finds
// the camera's access point and sets the camera's Wi-Fi through it
public class WifiLinkPromptActivityOld extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_link_prompt_old);
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.add_camera_title);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(WifiLinkPromptActivityOld.this, ScanCameraAPActivity.class);
				intent.putExtra("CameraType", getIntent().getSerializableExtra("CameraType"));
				intent.putExtra("IPCamID", getIntent().getStringExtra("IPCamID") == null ? "" : getIntent().getStringExtra("IPCamID"));
				startActivity(intent);
				finish();
			}
		});
	}
}
