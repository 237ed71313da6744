/*
 * Offers a firmware upgrade for one camera. onCreate asks need_upgrade(): if no upgrade is needed,
 * it shows the current version and closes after two seconds; otherwise it waits on the upgrade
 * button. Pressing the button calls upgrade_fw with this dialog as listener. If the call is
 * accepted, the dialog locks itself open and shows a spinner until on_result reports the outcome,
 * unlocks it and dismisses two seconds later.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

public class CameraUpgradeDialog extends AlertDialog implements IPCam.upgrade_fw_listener {
	
	private CamListActivity m_parent;
	private IPCam m_ipcam;
	
	private enum STATE {
		WAIT_UPGRADE, UPGRADE
	}
	private STATE m_state;
	
	private ImageView m_imageview_running;
	private AnimationDrawable m_animation_running;
	
	private TextView m_textview_prompt;
	
	private LinearLayout m_layout_upgrade;
	private Button m_button_upgrade;
	
	private void hide_all() {
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_layout_upgrade.setVisibility(View.GONE);
	}
	
	private void show_view() {
		
		hide_all();
		
		switch (m_state) {
		case UPGRADE:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.upgrading);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
			
		case WAIT_UPGRADE:
			m_textview_prompt.setText(m_parent.getResources().getString(R.string.can_upgrade) +
				m_ipcam.latest_fw_version());
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_upgrade.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Used for every final message, success included: it clears the view and shows only the given
	 * text.
	 */
	private void show_error(String err) {
		hide_all();
		m_textview_prompt.setText(err);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Unlike the status dialog, this has no cancel flag, so the dismissal always happens when the
	 * runnable fires.
	 */
	private void delay_dismiss() {
		Runnable rnb = new Runnable() {
			public void run() {
				CameraUpgradeDialog.this.dismiss();
			}
		};
		
		Handler handler = new Handler();
		handler.postAtTime(rnb, SystemClock.uptimeMillis() + 2 * 1000);
	}
	
	public CameraUpgradeDialog(CamListActivity parent, IPCam ipcam) {
		super(parent);
		m_parent = parent;
		m_ipcam = ipcam;
		
		setTitle("");
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Set before onCreate so AlertDialog installs the layout during super.onCreate, which lets
        // the findViewById calls there succeed.
        setView(inflater.inflate(R.layout.dialog_camera_upgrade, null, false));
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();
		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);
		
		m_layout_upgrade = (LinearLayout) findViewById(R.id.layout_upgrade);
		m_button_upgrade = (Button) findViewById(R.id.button_upgrade);
		m_button_upgrade.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Any result other than NO_ERROR means the upgrade did not start; the failure text
				// is shown, the dialog closes, and m_state stays WAIT_UPGRADE.
				if (IPCam.ERROR.NO_ERROR != m_ipcam.upgrade_fw(CameraUpgradeDialog.this)) {
					CameraUpgradeDialog.this.show_error(m_parent.getResources().getString(R.string.upgrading_failed));
					delay_dismiss();
					return;
				}
				// Blocks back and outside-touch dismissal while the upgrade runs; on_result
				// restores both.
				cancelable(false);
				m_state = STATE.UPGRADE;
				show_view();
			}
		});
		
		// This early return skips assigning m_state, so show_view is never reached on this path.
		if (!m_ipcam.need_upgrade()) {
			show_error(m_parent.getResources().getString(R.string.current_version) +
				m_ipcam.current_fw_version() + m_parent.getResources().getString(R.string.other_line) +
				m_parent.getResources().getString(R.string.no_upgrade));
			delay_dismiss();
			return;
		}
		
		m_state = STATE.WAIT_UPGRADE;
		show_view();
	}

	
	public void on_result(IPCam ipcam, IPCam.ERROR error) {
		// Unlocked before showing the outcome so the user can close the dialog before the delayed
		// dismissal.
		cancelable(true);
		if (error == IPCam.ERROR.NO_ERROR) {
			show_error(m_parent.getResources().getString(R.string.upgrading_ok));
		}
		else {
			show_error(m_parent.getResources().getString(R.string.upgrading_failed));
		}
		delay_dismiss();
	}
	
	private void cancelable(boolean yes) {
		setCancelable(yes);
		setCanceledOnTouchOutside(yes);
	}
}
