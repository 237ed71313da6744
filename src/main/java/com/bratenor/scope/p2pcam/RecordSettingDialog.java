/*
 * Shows a dialog for one camera's recording and TF card actions: playback, continuous recording on
 * or off, card eject and format, and, on newer firmware, manual recording stream and length.
 * Button handlers issue asynchronous IPCam requests with this dialog as listener, set m_state and
 * call show_view, which hides every panel and reveals only the one for the current state. Camera
 * replies arrive through the on_result callbacks, which either fill the record spinners or show a
 * success or failure message and close the dialog after two seconds. Views exist only after
 * onCreate, so the view helpers and callbacks rely on it having run.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;
import com.bratenor.scope.p2pcam.mainframe.CamTFCardFileListActivity;
import com.bratenor.scope.p2pcam.mainframe.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

public class RecordSettingDialog extends AlertDialog implements
		IPCam.set_params_listener, IPCam.unplug_tf_listener,
		IPCam.format_tf_listener, IPCam.get_params_listener {
	private CamListActivity m_parent;
	private IPCam m_ipcam;

	private ImageView m_imageview_running;
	private AnimationDrawable m_animation_running;
	private TextView m_textview_prompt;

	private LinearLayout m_layout_playback;
	private Button m_button_playback;

	private LinearLayout m_layout_record_set;
	private Button m_button_record_set;

	private LinearLayout m_layout_start;
	private Button m_button_start;

	private LinearLayout m_layout_stop;
	private Button m_button_stop;
	
	private LinearLayout m_layout_advance;
	private Button m_button_advance;

	private LinearLayout m_layout_eject;
	private Button m_button_eject;

	private LinearLayout m_layout_format;
	private Button m_button_format;

	private LinearLayout m_lin_record_set;
	private Button m_btn_record_set;

	/**
	 * Which panel show_view reveals: WAIT_CHOICE the action buttons, SET, EJECT and FORMAT a
	 * running animation with a prompt while a request is pending, RECORD_SET the manual recording
	 * form.
	 */
	private enum STATE {
		WAIT_CHOICE, SET, EJECT, FORMAT, RECORD_SET
	}

	private STATE m_state;

	/**
	 * Set in onCreate from the firmware version; when true the WAIT_CHOICE view also offers the
	 * record-settings button.
	 */
	private boolean isPinChi = false;
	// 手动录像所选的码流
	private Spinner sp_record_stream;
	/**
	 * Stream number sent by the OK button and also used as the stream spinner's position; -1 until
	 * the camera's reply or a spinner pick sets it.
	 */
	private int record_stream = -1;
	// 手动录像的时间
	private Spinner sp_record_time;
	/**
	 * Recording length in the form sent by the OK button, one of 120, 300 or 600 once a spinner
	 * pick sets it; -1 until the reply or a pick arrives.
	 */
	private int record_time = -1;
	public RecordSettingDialog(CamListActivity parent, IPCam ipcam) {
		super(parent);
		m_parent = parent;
		m_ipcam = ipcam;
		setTitle("");
		LayoutInflater inflater = (LayoutInflater) parent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The layout is inflated here, but its views are looked up only in onCreate, after the
		// dialog content has been built.
		View group = inflater.inflate(R.layout.dialog_record_setting, null,
				false);
		setView(group);
	}

	/**
	 * Answer to the record_stream/record_time query from the record-settings button; it moves the
	 * spinners so the form shows the camera's current values.
	 */
	@Override
	public void on_result(IPCam ipcam, IPCam.ERROR error, JSONObject params)
			throws JSONException {
		if (error == IPCam.ERROR.NO_ERROR) {
			try {
				record_stream = params.getInt("record_stream");
				record_time = params.getInt("record_time");
				Log.e("test", "record_time : "+record_time+" record_stream : "+record_stream);
				// Maps seconds to a spinner position, e.g. 300 becomes position 1; any other
				// length leaves the time spinner where it was while record_time keeps the reported
				// value.
				if(record_time == 120){
					sp_record_time.setSelection(0);
				}else if(record_time == 300){
					sp_record_time.setSelection(1);
				}else if(record_time == 600){
					sp_record_time.setSelection(2);
				}
				// The stream number is used directly as the spinner position, so stream 0 selects
				// the first entry.
				sp_record_stream.setSelection(record_stream);
			} catch (JSONException e) {
				e.printStackTrace();
				// A reply that lacks either key closes the dialog.
				dismiss();
			}
		}else{
			Log.e("test", "get_params error :" + error);
		}
	}

	
	/**
	 * Stops the animation and hides every panel and the prompt, so each caller starts from a blank
	 * dialog.
	 */
	private void hide_all() {
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_layout_playback.setVisibility(View.GONE);
		m_layout_start.setVisibility(View.GONE);
		m_layout_stop.setVisibility(View.GONE);
		m_layout_advance.setVisibility(View.GONE);
		m_layout_eject.setVisibility(View.GONE);
		m_layout_format.setVisibility(View.GONE);
		m_layout_record_set.setVisibility(View.GONE);
		m_lin_record_set.setVisibility(View.GONE);
	}

	private void show_view() {
		// Clearing first keeps panels from the previous state from staying visible alongside the
		// new one.
		hide_all();
		switch (m_state) {
		case WAIT_CHOICE:
			m_layout_playback.setVisibility(View.VISIBLE);
			m_layout_start.setVisibility(View.VISIBLE);
			m_layout_stop.setVisibility(View.VISIBLE);
			// The record-settings entry appears only when onCreate found a new enough firmware.
			if(isPinChi)
				m_layout_record_set.setVisibility(View.VISIBLE);
			m_layout_format.setVisibility(View.VISIBLE);
			break;
		case SET:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.setting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case EJECT:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.ejecting_tf);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case FORMAT:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.formating_tf);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case RECORD_SET:
			m_lin_record_set.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	/**
	 * Reuses the prompt view for a message with everything else hidden; m_state is left unchanged,
	 * so a later show_view restores the previous panel.
	 */
	private void show_error(int id) {
		hide_all();
		m_textview_prompt.setText(id);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}

	private void delay_dismiss() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		};
		// new Handler() binds to the calling thread's looper, so dismiss runs on that thread about
		// 2000 ms later.
		new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		m_animation_running = (AnimationDrawable) m_imageview_running
				.getDrawable();

		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);

		m_layout_playback = (LinearLayout) findViewById(R.id.layout_playback);
		m_button_playback = (Button) findViewById(R.id.button_playback);
		m_button_playback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Playback needs a live connection and a card whose status is neither ERROR nor
				// NONE; otherwise the error shows for two seconds and the choice buttons return.
				if (m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED
						&& m_ipcam.tf_status() != IPCam.TF_STATUS.ERROR
						&& m_ipcam.tf_status() != IPCam.TF_STATUS.NONE) {
					Intent intent = new Intent(m_parent,
							CamTFCardFileListActivity.class);
					intent.putExtra("id", m_ipcam.camera_id());
					m_parent.startActivityForResult(intent, 0);
					dismiss();
				} else {
					show_error(R.string.cant_access_tf);
					delay_show_view();
				}
			}
		});

		m_layout_start = (LinearLayout) findViewById(R.id.layout_start);
		m_button_start = (Button) findViewById(R.id.button_start);
		m_button_start.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends a one-entry schedule list with save and reinit_record set; the stop button
				// sends an empty list in the same form.
				String schedule = "save=1&reinit_record=1&record_schedule_list=[{\"start\":0,\"end\":96,\"day\":127}]";
				// A return other than NO_ERROR means the request did not go out, so the dialog
				// shows the failure and closes itself.
				if (IPCam.ERROR.NO_ERROR != m_ipcam.set_params(schedule,
						RecordSettingDialog.this)) {
					show_error(R.string.failed_set_camera);
					delay_dismiss();
				} else {
					// Locks the dialog open while the request is pending; on_result unlocks it
					// when the answer comes back.
					cancelable(false);
					m_state = STATE.SET;
					show_view();
				}

			}
		});
		m_layout_stop = (LinearLayout) findViewById(R.id.layout_stop);
		m_button_stop = (Button) findViewById(R.id.button_stop);
		m_button_stop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String schedule = "save=1&reinit_record=1&record_schedule_list=[]";
				if (IPCam.ERROR.NO_ERROR != m_ipcam.set_params(schedule,
						RecordSettingDialog.this)) {
					show_error(R.string.failed_set_camera);
					delay_dismiss();
				} else {
					cancelable(false);
					m_state = STATE.SET;
					show_view();
				}
			}
		});
		
		m_layout_advance = (LinearLayout) findViewById(R.id.layout_advance);
		m_button_advance = (Button) findViewById(R.id.button_advance);
		m_button_advance.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hands the camera id to the web view screen with type record, then closes this
				// dialog.
				Intent intent = new Intent(m_parent, CustomWebView.class);
				intent.putExtra("type", "record");
				intent.putExtra("ipcam_id", m_ipcam.camera_id());
				m_parent.startActivity(intent);
				dismiss();
			}
		});

		m_layout_eject = (LinearLayout) findViewById(R.id.layout_eject);
		m_button_eject = (Button) findViewById(R.id.button_eject);
		m_button_eject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Eject and format follow the start button's pattern: an immediate failure shows a
				// message and closes, otherwise the dialog is locked and shows the matching
				// progress prompt.
				if (IPCam.ERROR.NO_ERROR != m_ipcam
						.unplug_tf(RecordSettingDialog.this)) {
					show_error(R.string.ejecting_tf_failed);
					delay_dismiss();
				} else {
					cancelable(false);
					m_state = STATE.EJECT;
					show_view();
				}
			}
		});

		m_layout_format = (LinearLayout) findViewById(R.id.layout_format);
		m_button_format = (Button) findViewById(R.id.button_format);
		m_button_format.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (IPCam.ERROR.NO_ERROR != m_ipcam
						.format_tf(RecordSettingDialog.this)) {
					show_error(R.string.formating_tf_failed);
					delay_dismiss();
				} else {
					cancelable(false);
					m_state = STATE.FORMAT;
					show_view();

				}
			}
		});

		m_layout_record_set = (LinearLayout) findViewById(R.id.layout_record_set);
		m_button_record_set = (Button) findViewById(R.id.button_record_set);
		m_button_record_set.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 获取录像码流和录像时间
				m_ipcam.get_params("record_stream=&record_time=", RecordSettingDialog.this);
				// The panel opens at once with the spinners at their previous positions; on_result
				// moves them to the camera's values when the reply arrives.
				m_state = STATE.RECORD_SET;
				show_view();
			}
		});
		m_lin_record_set = (LinearLayout) findViewById(R.id.lin_record_setting);
		sp_record_time = (Spinner) findViewById(R.id.spin_record_time);
		sp_record_time.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("test", "position is : "+position);
				// Position to seconds, the inverse of the mapping in on_result: 0 gives 120, 1
				// gives 300, 2 gives 600.
				if(position == 0){
					record_time = 120;
				}else if(position == 1){
					record_time = 300;
				}else if(position == 2){
					record_time = 600;
				}
			}
		});
		m_btn_record_set = (Button) findViewById(R.id.btn_record_set_ok);
		m_btn_record_set.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//保存与重启
				String record_params = "record_stream=" + record_stream
						+ "&record_time=" + record_time
						+ "&save=1&reinit_record=1";
				Log.e("test", "set  record  params --> "+record_params);
				// Sends whatever record_stream and record_time hold at this moment, including -1
				// if neither a reply nor a pick has set them; the answer goes to the two-argument
				// on_result.
				m_ipcam.set_params(record_params, RecordSettingDialog.this);
			}
		});
		sp_record_stream = (Spinner) findViewById(R.id.spin_record_stream);
		sp_record_stream.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				Log.e("test", "position is : "+position);
				// Position equals the stream number, matching on_result's direct use of
				// record_stream as the position.
				record_stream = position;
			}
		});
		
		//此版本可以做手动录像的设定 
		String cur_version = m_ipcam.current_fw_version();
		Log.e("test", "version "+cur_version);
		// Manual recording needs at least five dot-separated parts with the second equal to 20;
		// e.g. x.20.y.4.104 gives branch 4 and stage 104 and enables it, x.20.y.4.103 does not,
		// and x.20.y.5.0 does.
		String[] ver = cur_version.split("\\.");
		if(ver.length>4){
			if (ver[1].equals("20")) {
				int branch = Integer.parseInt(ver[3]);
				int stage = Integer.parseInt(ver[4]);
				if (branch > 4 || (branch == 4 && stage >= 104)) {
					isPinChi = true;
				}
			}
		}

		// The dialog always opens on the action buttons.
		m_state = STATE.WAIT_CHOICE;
		show_view();
	}

	@Override
	public void on_result(IPCam ipcam, IPCam.ERROR error) {
		cancelable(true);
		if (error == IPCam.ERROR.NO_ERROR) {
			show_error(R.string.set_camera_ok);
		} else {
			show_error(R.string.failed_set_camera);
		}
		delay_dismiss();
	}

	/**
	 * Sets back-button and outside-touch cancelling together so the two never differ.
	 */
	private void cancelable(boolean b) {
		setCancelable(b);
		setCanceledOnTouchOutside(b);
	}

	/**
	 * Uses the same two-second delay as delay_dismiss, but redraws the panel for the current
	 * m_state instead of closing.
	 */
	private void delay_show_view() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				show_view();
			}
		};
		new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
	}

}
