package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bratenor.scope.R;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;

// Tells how to get a camera ready for its Wi-Fi setting, then sets it through AddCamerabyReerApDialog: the
// camera of extra "IPCamID", or else the first camera discovered on the network that is not added yet
public class WifiLinkPromptActivity extends Activity {
	boolean camUsed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wifi_link_prompt);
		((TextView) findViewById(R.id.ivTitleName)).setText(R.string.add_camera_title);
		findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.button_sure).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				set_camera_wifi();
			}
		});
	}

	private void set_camera_wifi() {
		String id = getIntent().getStringExtra("IPCamID");
		DISCOVERED_CAMERA_INFO cam = null;
		if (id != null && !id.equals("")) {
			cam = IPCamMgr.get_discovered_cameras_list().get(id);
		} else {
			for (DISCOVERED_CAMERA_INFO info : IPCamMgr.get_discovered_cameras_list().values()) {
				if (cam == null || (cam.used && !info.used))
					cam = info;
			}
		}
		if (cam == null) {
			Toast.makeText(this, R.string.DEVICENO_DISCOVERED, Toast.LENGTH_SHORT).show();
			return;
		}
		camUsed = cam.used;
		new AddCamerabyReerApDialog(this, cam).show();
	}
}
