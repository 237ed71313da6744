/*
 * Shows one camera's connection progress and closes itself shortly after the camera connects. The
 * constructor registers the dialog as a listener on the IPCam. Each status change maps the
 * camera's CONN_STATUS onto a local STATE and redraws through show_view, which clears every widget
 * and then reveals the spinner, prompt, error text and reset button that the state needs. Reaching
 * CONNECTED schedules a two-second dismissal, which any later status change vetoes through a
 * shared flag. Dismissing the dialog unregisters the listener, and the widget fields are only
 * filled in onCreate, so redraws rely on onCreate having run.
 */
package com.bratenor.scope.p2pcam;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

public class CameraStatusDialog extends Dialog implements IPCam.IPCam_Listener {
	
	private CamListActivity m_parent;
	private IPCam m_ipcam;
	/**
	 * While true, a pending delayed dismissal does nothing when it fires. It is cleared only on
	 * entering CONNECTED and set again by every status change, so a disconnect within the two
	 * seconds keeps the dialog open.
	 */
	private boolean m_cancel_delay_dismiss = true;
	
	/**
	 * Local view states, one for each CONN_STATUS that show_camera_status handles; that method is
	 * the only place they are assigned.
	 */
	private enum STATE {
		P2P_CONNECT, CONNECT, AUTH, CONNECTED, IDLE, WAIT_CONNECT
	}
	private STATE m_state;
	
	private ImageView m_imageview_running;
	private AnimationDrawable m_animation_running;
	
	private TextView m_textview_prompt;
	private TextView m_textview_error;
	
	private LinearLayout m_layout_connect_camera;
	private Button m_button_connect_camera;
	/**
	 * The layout inflated in the constructor and installed as content in onCreate.
	 */
	View group;
	
	/**
	 * Stops the animation and hides every changeable widget so each state starts from a blank
	 * view. Without this, the error text shown in WAIT_CONNECT or the reset button would stay
	 * visible after moving to CONNECTED.
	 */
	private void hide_all() {
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_textview_error.setVisibility(View.GONE);
		m_layout_connect_camera.setVisibility(View.GONE);
	}
	
	private void show_view() {
		
		hide_all();
		
		// The three in-progress states show the spinner, the prompt and the reset button.
		// CONNECTED shows only the prompt, so no reset is offered. IDLE drops the spinner, and
		// WAIT_CONNECT adds the error text.
		switch (m_state) {
		case P2P_CONNECT:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.p2p_connecting);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_connect_camera.setVisibility(View.VISIBLE);
			break;
			
		case CONNECT:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.connecting);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_connect_camera.setVisibility(View.VISIBLE);
			break;
		
		case AUTH:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.authing);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_connect_camera.setVisibility(View.VISIBLE);
			break;
			
		case CONNECTED:
			m_textview_prompt.setText(R.string.connected);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
			
		case IDLE:
			m_textview_prompt.setText(R.string.stop_connect);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_connect_camera.setVisibility(View.VISIBLE);
			break;
			
		case WAIT_CONNECT:
			m_textview_prompt.setText(R.string.waiting_connect);
			m_textview_prompt.setVisibility(View.VISIBLE);
			// The error is read from the camera at redraw time and is shown only in this state.
			show_error();
			m_layout_connect_camera.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Maps each IPCam.ERROR to a string resource. Generic messages append err.value so that codes
	 * sharing one text stay distinguishable; for example, BAD_PARAM and INTERNAL_ERROR both show
	 * ERROR_OTHER followed by their own value. Codes with a specific message omit the value, and
	 * unlisted codes fall to a bare ERROR_OTHER.
	 */
	private void show_error() {
		
		IPCam.ERROR err = m_ipcam.error();
		switch (err) {
		case BAD_ID:
			m_textview_error.setText("" + m_parent.getResources().getString(R.string.ERROR_BAD_ID));
			break;
			
		case BAD_STATUS:
		case BAD_PARAM:
		case INTERNAL_ERROR:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_OTHER) + err.value);
			break;
			
		case CLOSED_BY_DEVICE:
		case DEVICE_BROKEN:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_INTERNAL) + err.value);
			break;

		case DEVICE_INTERNAL_ERROR:
		case DEVICE_OPERATION_FAIL:
		case DEVICE_BAD_STATUS:
		case DEVICE_BAD_PARAM:
		case DEVICE_FORBIDDEN:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_OTHER) + err.value);
			break;
			
		// When times_of_retry_auth() is 0, the message is formatted with delay_of_retry_auth()
		// instead. Otherwise the count is substituted, so a count of 3 gives badauth_detail1
		// filled with 3.
		case BAD_AUTH:
			if (m_ipcam.times_of_retry_auth() == 0) {
				m_textview_error.setText(String.format(m_parent.getResources().getString(R.string.badauth_detail2), 
					m_ipcam.delay_of_retry_auth()));
			}
			else {
				m_textview_error.setText(String.format(m_parent.getResources().getString(R.string.badauth_detail1), 
					m_ipcam.times_of_retry_auth()));
			}
			break;
			
		case DEVICE_TOO_MANY_SESSIONS:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_DEVICE_TOO_MANY_SESSIONS) + err.value);
			break;
		
		case P2P_INVALID_ID:
			m_textview_error.setText("" + m_parent.getResources().getString(R.string.P2P_ERROR_INVALID_DEVICE_ID));
			break;
			
		case P2P_DEVICE_OFFLINE:
			m_textview_error.setText("" + m_parent.getResources().getString(R.string.P2P_ERROR_DEVICE_NOT_ONLINE));
			break;
			
		case P2P_TIMEOUT:
			m_textview_error.setText(m_parent.getResources().getString(R.string.P2P_ERROR_TIME_OUT) + err.value);
			break;
			
		case P2P_TOO_MANY_SESSIONS:
		case RELAY_TOO_MANY_SESSIONS:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_DEVICE_TOO_MANY_SESSIONS) + err.value);
			break;
			
		case P2P_SERVER_ERROR:
		case P2P_UNKNOWN:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_OTHER) + err.value);
			break;
			
		case RUDP_CLOSED:
		case RELAY_CLOSED:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_INTERNAL) + err.value);
			break;
			
		case RUDP_TIMEOUT:
		case RELAY_TIMEOUT:
		case RELAY_PEER_TIMEOUT:
			m_textview_error.setText(m_parent.getResources().getString(R.string.P2P_ERROR_TIME_OUT) + err.value);
			break;
		case CANCELED:
			m_textview_error.setText(m_parent.getResources().getString(R.string.CANCELEDD) + err.value);
			break;
		case RESTART_CONN:
			m_textview_error.setText(m_parent.getResources().getString(R.string.RESTART_CONN));
			break;
		case DEVICE_BAD_PACKET:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_OTHER) + err.value);
			break;
		case DEVICE_NO_DISCOVERED:
			m_textview_error.setText("" + m_parent.getResources().getString(R.string.DEVICENO_DISCOVERED));
			break;
		case DEVICE_DONE:
			m_textview_error.setText("" + m_parent.getResources().getString(R.string.DEVICE_DONEE));
			break;

		case RECORD_UNSUPPORT_CODEC:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_OTHER) + err.value);
			break;
		case RECORD_PARAM_CHANGED:
			m_textview_error.setText(m_parent.getResources().getString(R.string.ERROR_OTHER) + err.value);
			break;
		case RECORD_DISK:
			m_textview_error.setText("" + m_parent.getResources().getString(R.string.ERROR_RECORD_DISK));
			break;

		default:
			m_textview_error.setText("" + m_parent.getResources().getString(R.string.ERROR_OTHER));
			break;
		}
		// Made visible after every branch, including the default.
		m_textview_error.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Posts to a Handler on the calling thread's looper at uptime plus 2000 ms, the clock
	 * postAtTime uses. The flag is checked when the runnable fires, not when it is posted, so a
	 * later status change cancels it without removing the post.
	 */
	private void delay_dismiss() {
		Runnable rnb = new Runnable() {
			public void run() {
				if (!m_cancel_delay_dismiss)
					CameraStatusDialog.this.dismiss();
			}
		};
		
		Handler handler = new Handler();
		handler.postAtTime(rnb, SystemClock.uptimeMillis() 
			+ 2 * 1000);
	}
	
	/**
	 * Registers for callbacks immediately, before the dialog is shown. The layout is inflated
	 * without a parent and attached later in onCreate.
	 */
	public CameraStatusDialog(CamListActivity parent, IPCam ipcam) {
		super(parent, R.style.DialogStyle);
		m_parent = parent;
		m_ipcam = ipcam;
		m_ipcam.add_listener(this);
		setTitle("");
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        group = inflater.inflate(R.layout.dialog_camera_status, null, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before the findViewById calls, which search this dialog's content.
		setContentView(group);

		m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		// The cast requires animation_connect to inflate as an AnimationDrawable. This instance is
		// the one show_view starts and hide_all stops.
		m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();
		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);
		m_textview_error = (TextView) findViewById(R.id.textview_error);
		
		m_layout_connect_camera = (LinearLayout) findViewById(R.id.layout_connect_camera);
		m_button_connect_camera = (Button) findViewById(R.id.button_connect_camera);
		m_button_connect_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Only requests the reset; the resulting status arrives through on_status_changed,
				// which redraws the dialog.
				IPCamMgr.reset_camera(m_ipcam.camera_id());
			}
		});

		setOnDismissListener(new OnDismissListener() {
			
			public void onDismiss(DialogInterface dialog) {
				// Pairs with add_listener in the constructor, so a dismissed dialog stops
				// receiving status callbacks.
				m_ipcam.remove_listener(CameraStatusDialog.this);
			}
		});
		
		// Paints the current status once, since the listener only reports later changes.
		show_camera_status();
	}

	
	/**
	 * Statuses without a case hit default and leave both m_state and the view unchanged.
	 */
	private void show_camera_status() {
		IPCam.CONN_STATUS status = m_ipcam.status();
    	switch (status) {
			default:
				break;
				
			case IDLE:
				m_state = STATE.IDLE;
				show_view();
				break;
			
			case P2P_CONNECTING:
				m_state = STATE.P2P_CONNECT;
				show_view();
				break;
				
			case CONNECTING:
				m_state = STATE.CONNECT;
				show_view();
				break;
				
			case AUTHING:
				m_state = STATE.AUTH;
				show_view();
				break;
				
			case CONNECTED:
				// Cleared before delay_dismiss so the scheduled runnable will dismiss. A repeated
				// CONNECTED report clears it again and schedules another runnable, and both will
				// dismiss.
				m_cancel_delay_dismiss = false;
				m_state = STATE.CONNECTED;
				show_view();
				delay_dismiss();
				break;
				
			case WAIT_CONNECTING:
				m_state = STATE.WAIT_CONNECT;
				show_view();
				break;
    	}
	}
	
	///////////////////////////////////// IPCam_Listener /////////////////////////////////////
	public void on_status_changed(IPCam ipcam) {
    	// Set before re-reading the status, so any pending dismissal is vetoed unless the new
    	// status is CONNECTED again.
    	m_cancel_delay_dismiss = true;
    	show_camera_status();
	}
	
	/**
	 * The remaining callbacks are empty; only connection status affects this dialog.
	 */
	public void on_video_status_changed(IPCam ipcam) {}

	public void on_audio_status_changed(IPCam ipcam) {}

	public void on_alias_changed(IPCam ipcam) {}
    	
	public void on_speak_status_changed(IPCam ipcam) {}

	public void on_ir_video_status_changed(IPCam ipcam) {}

	public void on_camera_arm_changed(IPCam ipcam) {}

	public void on_camera_alarm_changed(IPCam ipcam) {}

	public void on_camera_working_scenes_changed(IPCam ipcam) {}

	public void on_camera_recording_changed(IPCam ipcam) {}

	public void on_camera_wifi_changed(IPCam ipcam) {}

	public void on_camera_can_upgrade(IPCam ipcam) {}

	public void on_can_set_video_performance(IPCam ipcam) {}

	public void on_camera_bell_changed(IPCam ipcam) {}

	public void on_cover_changed(IPCam ipcam) {}

	public void on_camera_motor_changed(IPCam ipcam) {}

	public void on_camera_sessions_changed(IPCam ipcam) {}

	public void on_camera_tf_capacity(IPCam ipcam) {}

	public void on_camera_tf_changed(IPCam ipcam) {}

	public void on_camera_meijing_play_changed(IPCam ipcam) {}
	public void on_camera_dijia_speed_changed(IPCam ipcam){}
	public void on_camera_dijia_power_changed(IPCam ipcam){}
	public void on_camera_meijing_led_changed(IPCam ipcam) {}
	public void on_camera_ewig_status_changed(IPCam ipcam) {}
	public void on_camera_dijia_status_changed(IPCam ipcam){}
	public void on_camera_dijia_mute_changed(IPCam ipcam){}

	public void on_camera_rf_changed_changed(IPCam ipcam) {}

	public void on_camera_juyang_led_changed(IPCam ipcam) {}

	public void on_camera_temperature_changed(IPCam ipcam) {}

	public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) {}

	public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME frame) {}
	
	public void on_camera_ir_frame(IPCam ipcam, IR_FRAME frame) {}

	public void on_comm_data(IPCam ipcam, byte[] data) {}

	public void on_write_comm_result(IPCam ipcam, IPCam.ERROR error, int result) {}

	public void on_camera_video_bgra(IPCam ipcam, int[] bgra, int width, int height) {}

	public void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p, int width, int height) {}

	public void on_local_record_result(IPCam ipcam, IPCam.ERROR error) {}

	public void on_local_record_status_changed(IPCam ipcam) {}

	public void on_tf_record_status_changed(IPCam ipcam) {}

	public void on_tf_record2_progress(IPCam ipcam, int progress) {}

	public void on_tf_record_event(IPCam ipcam, boolean success, int record_id, boolean b) {}
	@Override
	public void on_monitored_status_changed(IPCam ipcam, String name,int value) {}

	@Override
	public void on_camera_power_down_value_changed(IPCam ipcam) {
	}

	@Override
	public void on_register_comm_data_event_result(IPCam ipcam, IPCam.ERROR error) {
	}

	@Override
	public void on_camera_power_down_changed(IPCam ipcam) {
	}

	@Override
	public void on_statistic(IPCam ipcam) {
	}
}
