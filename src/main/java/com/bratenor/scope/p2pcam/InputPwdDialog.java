/*
 * Shown after a camera rejects its password. Depending on the camera's remaining retry count, it
 * either offers a field for a new password or only explains how long to wait. The connect button
 * writes the new password into IPCamMgr, copies the camera's password into Storage, saves the
 * list, and closes the dialog.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

public class InputPwdDialog extends AlertDialog {
	
	private CamListActivity m_parent;
	private IPCam m_ipcam;
	
	private TextView m_textview_prompt;
	private EditText m_edittext_pwd;
	private LinearLayout m_layout_connect_camera;
	private Button m_button_connect_camera;
	
	public InputPwdDialog(CamListActivity parent, IPCam ipcam) {
		super(parent);
		
		m_parent = parent;
		m_ipcam = ipcam;
		
		setTitle("");
		
		LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_input_pwd, null, false);
		setView(layout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);
		m_edittext_pwd = (EditText) findViewById(R.id.edittext_pwd);
		m_layout_connect_camera = (LinearLayout) findViewById(R.id.layout_connect_camera);
		m_button_connect_camera = (Button) findViewById(R.id.button_connect_camera);
		m_button_connect_camera.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// Storage is given m_ipcam.pwd() rather than the typed text, so this order relies
				// on update_camera_pwd having already changed this same IPCam object.
				IPCamMgr.update_camera_pwd(m_ipcam.camera_id(), m_edittext_pwd.getText().toString());
				Storage.update_camera_pwd(m_ipcam.camera_id(), m_ipcam.pwd());
				Storage.save_cameras();
				
				dismiss();
			}
		});
		
		// With zero retries left, the prompt shows the retry delay and the input field and button
		// are hidden, so no new password can be sent. Otherwise the prompt shows the remaining
		// count; for example, with 3 retries left, 3 is formatted into badauth_detail1.
		if (0 == m_ipcam.times_of_retry_auth()) {
			m_textview_prompt.setText(String.format(m_parent.getResources().getString(R.string.badauth_detail2), m_ipcam.delay_of_retry_auth()));
			m_edittext_pwd.setVisibility(View.GONE);
			m_layout_connect_camera.setVisibility(View.GONE);
		}
		else {
			m_textview_prompt.setText(String.format(m_parent.getResources().getString(R.string.badauth_detail1), m_ipcam.times_of_retry_auth()));
		}
	}
}
