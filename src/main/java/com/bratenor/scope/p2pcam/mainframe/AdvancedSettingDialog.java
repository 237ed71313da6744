/*
 * Shows a camera's advanced settings menu as an AlertDialog and routes each row tap to the
 * matching dialog or web page. The constructor inflates the layout and hands it to setView;
 * onCreate then looks up each row and attaches one shared EventListener, which dispatches on the
 * clicked view's id. Every option except close, rename and security does nothing unless the camera
 * status is CONNECTED.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnolor.ipcam.IPCam;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.CameraUpgradeDialog;
import com.bratenor.scope.p2pcam.RebootCameraDialog;
import com.bratenor.scope.p2pcam.RenameCameraDialog;
import com.bratenor.scope.p2pcam.ResetPwdDialog;
import com.bratenor.scope.p2pcam.RestoreCameraDialog;
import com.bratenor.scope.p2pcam.SecuritySettingDialog;

public class AdvancedSettingDialog extends AlertDialog
{
	private CamListActivity m_Activity;
	private IPCam m_ipcam;

	private ImageView advanced_setting_close;
	private LinearLayout alise_setting;
	private LinearLayout user_setting;
	private LinearLayout internt_setting;
	private LinearLayout safe_setting;
	private LinearLayout ptz_setting;
	private LinearLayout upgrade_setting;
	private LinearLayout reboot_device;
	private LinearLayout restore_factory_setting;
	private LinearLayout push_language_set;

	/**
	 * The activity serves both as the dialog's context and as the starter of the settings web
	 * page; the camera supplies the id passed to each follow-up screen.
	 */
	public AdvancedSettingDialog(CamListActivity  activity,IPCam camera)
	{
		super(activity);
		
		m_Activity = activity;
		m_ipcam = camera;
		setTitle("");
		LayoutInflater layoutInflater = (LayoutInflater) m_Activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View thisview = layoutInflater.inflate(
				R.layout.camera_advanced_setting_dialog, null, false);
		setView(thisview);
	}

	public void onCreate(Bundle savedInstanceState)
	{
		// The custom view given to setView is put in place by super.onCreate, so the findViewById
		// lookups below must follow it or they return null.
		super.onCreate(savedInstanceState);
		// One listener instance serves all ten clickable views.
		EventListener listener = new EventListener();

		advanced_setting_close = (ImageView) this
				.findViewById(R.id.advanced_setting_close);
		advanced_setting_close.setOnClickListener(listener);
		alise_setting = (LinearLayout) this
				.findViewById(R.id.camera_name_set);
		alise_setting.setOnClickListener(listener);
		user_setting = (LinearLayout) this
				.findViewById(R.id.user_set);
		user_setting.setOnClickListener(listener);
		internt_setting = (LinearLayout) this
				.findViewById(R.id.internet_set);
		internt_setting.setOnClickListener(listener);
		safe_setting = (LinearLayout) this
				.findViewById(R.id.safe_set);
		safe_setting.setOnClickListener(listener);
		ptz_setting = (LinearLayout) this
				.findViewById(R.id.ptz_set);
		ptz_setting.setOnClickListener(listener);
		upgrade_setting = (LinearLayout) this
				.findViewById(R.id.upgrade_set);
		upgrade_setting.setOnClickListener(listener);
		push_language_set = (LinearLayout) this
				.findViewById(R.id.push_language_set);
		push_language_set.setOnClickListener(listener);
		reboot_device = (LinearLayout) this
				.findViewById(R.id.reboot_set);
		reboot_device.setOnClickListener(listener);
		restore_factory_setting = (LinearLayout) this
				.findViewById(R.id.factory_set);
		restore_factory_setting.setOnClickListener(listener);
	}

	private class EventListener implements View.OnClickListener
	{
		public void onClick(View view)
		{
			// Each branch opens its follow-up screen before dismissing this dialog; a tap that
			// fails the connection check leaves the dialog open with no feedback.
			if (view.getId() == R.id.advanced_setting_close) {
				AdvancedSettingDialog.this.dismiss();
			} else if (view.getId() == R.id.camera_name_set) {
				RenameCameraDialog dialog = new RenameCameraDialog(m_Activity, m_ipcam.camera_id());
				dialog.show();
				AdvancedSettingDialog.this.dismiss();
			} else if (view.getId() == R.id.user_set) {
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
					ResetPwdDialog dialog = new ResetPwdDialog(m_Activity, m_ipcam);
					dialog.show();
					AdvancedSettingDialog.this.dismiss();
				}
			} else if (view.getId() == R.id.internet_set) {
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
					// Network, PTZ and push-language settings all open CustomWebView; only the
					// "type" extra differs ("ip", "ptz", "push"), with the camera id under
					// "ipcam_id".
					Intent intent = new Intent(m_Activity, CustomWebView.class);
					intent.putExtra("type","ip");
					intent.putExtra("ipcam_id", m_ipcam.camera_id());
					m_Activity.startActivity(intent);
					AdvancedSettingDialog.this.dismiss();
				}
			} else if (view.getId() == R.id.safe_set) {
				// Security settings, like rename, open without checking the connection.
				SecuritySettingDialog sec = new SecuritySettingDialog(m_Activity, m_ipcam.camera_id());
				sec.show();
				AdvancedSettingDialog.this.dismiss();
			} else if (view.getId() == R.id.ptz_set) {
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
					Intent intent = new Intent(m_Activity, CustomWebView.class);
					intent.putExtra("type","ptz");
					intent.putExtra("ipcam_id", m_ipcam.camera_id());
					m_Activity.startActivity(intent);
					AdvancedSettingDialog.this.dismiss();
				}
			} else if (view.getId() == R.id.upgrade_set) {
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
					// Unlike the other options, upgrade leaves this dialog open beneath the
					// upgrade dialog.
					CameraUpgradeDialog dialog = new CameraUpgradeDialog(m_Activity, m_ipcam);
					dialog.show();
				}
			} else if (view.getId() == R.id.push_language_set) {
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
					Intent intent = new Intent(m_Activity, CustomWebView.class);
					intent.putExtra("type","push");
					intent.putExtra("ipcam_id", m_ipcam.camera_id());
					m_Activity.startActivity(intent);
					AdvancedSettingDialog.this.dismiss();
				}
			} else if (view.getId() == R.id.reboot_set) {
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
					RebootCameraDialog dialog = new RebootCameraDialog(m_Activity, m_ipcam.camera_id());
					dialog.show();
					AdvancedSettingDialog.this.dismiss();
				}
			} else if (view.getId() == R.id.factory_set) {
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
					RestoreCameraDialog dialog = new RestoreCameraDialog(m_Activity, m_ipcam.camera_id());
					dialog.show();
					AdvancedSettingDialog.this.dismiss();
				}
			}
		}
	}
}
