package com.bratenor.scope.p2pcam;

import android.widget.Toast;

import com.bratenor.scope.R;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;

// Tells how to get a camera ready for its Wi-Fi setting, then sets it through AddCamerabyReerApDialog: the
// camera of extra "IPCamID", or else the first camera discovered on the network that is not added yet
public class WifiLinkPromptActivity extends LinkPromptActivity {
	boolean camUsed = false;

	@Override
	int layout() {
		return R.layout.activity_wifi_link_prompt;
	}

	@Override
	void go_on() {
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
