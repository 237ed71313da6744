package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bratenor.scope.R;

// A prompt screen of the add-camera steps: its layout tells what to do with the camera, back leaves, and
// button_sure goes on to the step that does the work
abstract class LinkPromptActivity extends Activity {
	abstract int layout();

	abstract void go_on();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(layout());
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.add_camera_title);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				go_on();
			}
		});
	}
}
