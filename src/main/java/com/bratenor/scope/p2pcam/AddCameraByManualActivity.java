/*
 * Screen for adding a camera by typing its ID, alias and password, or for switching to a QR code
 * scanner. When it is started with a QrcodeID extra, the ID field is filled from that code and
 * locked. Saving validates the input and rejects IDs already known to IPCamMgr. It then writes the
 * camera to Storage, persists it, registers it with IPCamMgr and closes the screen.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.qrcode.QrcodeCaptureActivity;

public class AddCameraByManualActivity extends Activity {

	/**
	 * Segments of QrcodeID split on "//", of which only the second is used.
	 */
	String[] ResID;
	String QrcodeID;

	ImageView QrcodeScan;
	EditText aliasEdit, pwdEdit, idEdit;
	
	Button saveBtn;

	/**
	 * Working copies of the form values. On save, user is set to "admin".
	 */
	String user = "";
	String alias = "";
	String pwd = "";
	String id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_manual_add);
		initView();
	}
	
	private void initView(){
		aliasEdit = (EditText) findViewById(R.id.alias);
		pwdEdit = (EditText) findViewById(R.id.pwd);
		idEdit = (EditText) findViewById(R.id.id);

		// getExtras() must be non-null here, so callers start this screen with an extras bundle.
		QrcodeID = this.getIntent().getExtras().getString("QrcodeID");
		alias = this.getIntent().getExtras().getString("alias");

		if(QrcodeID != null){
			// For "a//RCAM-123456-ABCDE" the split gives ["a", "RCAM-123456-ABCDE"], so the ID is
			// the text after the first "//" up to any next one. Clearing the key listener stops
			// the user from editing it.
			ResID = QrcodeID.split("//");
			idEdit.setText(ResID[1]);
			id = ResID[1];
			idEdit.setKeyListener(null);
		}
		QrcodeScan = (ImageView) findViewById(R.id.qrcode_scan);
		QrcodeScan.setOnClickListener(onClick);
		saveBtn = (Button) findViewById(R.id.save_btn);
		saveBtn.setOnClickListener(onClick);
		TextView title = (TextView) findViewById(R.id.ivTitleName);
		title.setText(R.string.add_camera_title);
	}

	private void saveAction() {
		alias = aliasEdit.getText().toString();
		user = "admin";
		pwd = pwdEdit.getText().toString();
		id = idEdit.getText().toString();
		// The checks run in order: empty ID, ID format, empty alias. The first failure shows a
		// toast and returns without saving.
		if (id.equals("")) {
			Tools.showLongToast(this, this.getString(R.string.input_id_tip));
			return;
		}
		// An ID must be one of five prefixes, a dash, six digits, a dash and five capital letters.
		// For example, RCAM-123456-ABCDE passes, while rcam-123456-ABCDE and RCAM-12345-ABCDE
		// fail.
		if (!(id.matches("^RTEST-\\d{6}-[A-Z]{5}$"))
				&& !(id.matches("^RCAM-\\d{6}-[A-Z]{5}$"))
				&& !(id.matches("^SOSO-\\d{6}-[A-Z]{5}$"))
				&& !(id.matches("^LCAM-\\d{6}-[A-Z]{5}$"))
				&& !(id.matches("^YSTC-\\d{6}-[A-Z]{5}$"))) {
			Tools.showLongToast(this, this.getString(R.string.invalid_id_tip));
			return;
		}
		Log.e("ipc300", "--manual---add---id---is---:" + id);
		if (alias.equals("")) {
			Tools.showLongToast(this, this.getString(R.string.input_alias_tip));
			return;
		}
		CAMERA_INFO camera = new CAMERA_INFO();
		camera.setObj_id("");
		camera.setAlias(alias);
		camera.setId(id);
		camera.setUser(user);
		camera.setPwd(pwd);
		camera.setHttps(false);
		camera.setModel(0); // manual add camera, don't set model, model set to
							// 0
		IPCam cam = IPCamMgr.get_camera(id);
		if (cam != null) {
			Tools.showLongToast(this, this.getString(R.string.device_added_before));
			return;
		}
		
		// The camera is persisted first and then registered with the live manager. The returned
		// IPCam gets the same empty obnolor_id and model 0 as the stored record.
		Storage.add_camera(camera);
		Storage.save_cameras();
		
		cam = IPCamMgr.add_camera(alias, id, user, pwd, false);
		if (cam != null)
		{
			cam.obnolor_id = "";
			cam.model = 0;
		}
		Tools.showLongToast(this, this.getString(R.string.add_camera_ok));
		this.finish();
	}
	
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v.getId() == R.id.save_btn) {
				saveAction();
			} else if (v.getId() == R.id.qrcode_scan) {
				// Scanning replaces this screen: the scanner starts with FromCollect set to false,
				// and this activity finishes.
				Intent signbyqrcode = new Intent(AddCameraByManualActivity.this, QrcodeCaptureActivity.class);
				signbyqrcode.putExtra("FromCollect", false);
				startActivity(signbyqrcode);
				finish();
			}

		}
	};
}
