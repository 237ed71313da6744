/*
 * Prompts for the endoscope camera's password. The constructor sets the layout, and onCreate wires
 * the OK button once the views exist. A click stops the connection, puts the new password into the
 * camera and into Storage, and reconnects to the current endoscope address.
 */
package com.bratenor.scope.skcam;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.obnolor.ipcam.IPCam;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;
import com.bratenor.scope.ScopeApplication;

// Asks for the camera's password after a wrong one and reconnects to the endoscope with it
public class EnterCameraDialog extends AlertDialog {
	private IPCam m_ipcam;
	private EditText m_edittext_pwd;

	public EnterCameraDialog(SKCAMMainActivity parent, IPCam ipcam) {
		super(parent);
		m_ipcam = ipcam;
		setTitle("");
		LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		setView(inflater.inflate(R.layout.pwd_input_dialog, null, false));
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_edittext_pwd = (EditText) findViewById(R.id.enter_pwd);
		Button ok = (Button) findViewById(R.id.enter_pwd_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String pwd = m_edittext_pwd.getText().toString();
				// The running connection is stopped first, so the next connect uses the new
				// password.
				m_ipcam.stop_connect();
				m_ipcam.set_pwd(pwd);
				// The camera is looked up by its id, so the stored entry matches this camera.
				Storage.update_camera_pwd(m_ipcam.camera_id(), pwd);
				Storage.save_cameras();
				// Reconnects on port 80 to the address held in ScopeApplication.skcam_current_ip.
				m_ipcam.start_connect(ScopeApplication.skcam_current_ip, 80, true, 0);
				dismiss();
			}
		});
	}
}
