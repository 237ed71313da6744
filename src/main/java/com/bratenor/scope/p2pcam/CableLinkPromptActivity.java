package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratenor.scope.R;

// Tells how to join a camera to the network by cable, then goes on to ScanCameraActivity, which lists the
// cameras found on the network
public class CableLinkPromptActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cable_link_prompt);
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.add_camera_title);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(CableLinkPromptActivity.this, ScanCameraActivity.class);
				intent.putExtra("fromlist", true);
				startActivity(intent);
				finish();
			}
		});
	}
}
