/*
 * Plays back camera recordings whose names carry the tf_record prefix, in a full-screen activity
 * that switches between a navigator for picking a day or clip and a video view with a slider.
 * onResume looks up the camera by the intent's "id" and attaches this activity as listener to the
 * camera, video view, navigator and slider. onPause detaches all of them, so the camera only
 * reports to this screen while it is in the foreground. Navigator callbacks start playback, and
 * taps on the video view show or hide the slider.
 */
package com.bratenor.scope.p2pcam.function;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamRecordNavigator;
import com.obnolor.ipcam.IPCamRecordSlider;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.CameraDisconnectedDialog;

/**
 * Implements four listener interfaces, but most IPCam callbacks have empty bodies; only
 * on_status_changed, the touch event and the navigator callbacks act.
 */
public class RecordActivity extends Activity implements IPCam.IPCam_Listener, IPCamVideoView.IPCamVideoView_Listener, IPCamRecordNavigator.IPCamRecordNavigator_Listener, IPCamRecordSlider.IPCamRecordSlider_Listener {
	private IPCam m_ipcam;
	private IPCamRecordNavigator m_record_navigator;
	private IPCamRecordSlider m_record_slider;
	private IPCamVideoView m_video_view;

	/**
	 * Tracks whether the slider is shown: taps on the video view flip it, starting playback sets
	 * it true, and on_go_back sets it false.
	 */
	private boolean m_menu_showing = true;

	/**
	 * Record id taken from the intent's "record" extra; nonzero means on_record_loaded plays it
	 * directly, and it is reset to 0 after that single use.
	 */
	private int m_record_id = 0;

	/**
	 * Keeps the disconnect dialog to at most one per activity instance.
	 */
	private boolean m_exit = false;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, or the platform rejects the
		// request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.record);
		m_record_slider = (IPCamRecordSlider) findViewById(R.id.RecordSlider);
		m_record_navigator = (IPCamRecordNavigator) findViewById(R.id.RecordNavigator);
		m_record_navigator.setClickable(false);
		m_video_view = (IPCamVideoView) findViewById(R.id.RecordVideoView);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// m_ipcam is null when onResume found no camera, and in that case nothing was attached, so
		// there is nothing to tear down.
		if (m_ipcam == null) {
			return;
		}
		// Playback is paused and local recording on the slider is stopped before navigator and
		// slider deinit and the final stop. The listeners and the view binding are then removed,
		// so callbacks stop reaching this paused activity.
		m_ipcam.pause_tf_record();
		m_record_slider.stop_local_record(false);
		m_record_navigator.deinit();
		m_record_slider.deinit();
		m_ipcam.stop_tf_record();
		m_video_view.set_listener(null);
		m_ipcam.remove_listener(this);
		m_ipcam.set_video_view(null);
		m_video_view.clear();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera is looked up again on every resume; an unknown or missing "id" finishes the
		// activity before anything is attached.
		m_ipcam = IPCamMgr.get_camera(getIntent().getStringExtra("id"));
		if (m_ipcam == null) {
			finish();
			return;
		}
		m_video_view.set_listener(this);
		m_ipcam.add_listener(this);
		m_ipcam.set_video_view(m_video_view);
		m_record_navigator.init(m_ipcam, this);
		m_record_slider.init(m_ipcam, this);
		m_record_id = getIntent().getIntExtra("record", 0);

		// This check comes after the listeners are attached; finish() still leads through onPause,
		// which detaches them because m_ipcam is non-null.
		if (IPCamMgr.need_restart()) {
			finish();
			return;
		}

		// Continues playback that onPause paused, so returning to the screen picks up where it
		// left off.
		if (m_ipcam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING) {
			m_ipcam.continue_tf_record();
		}
	}

	@Override
	public void on_status_changed(IPCam ipcam) {
		// Any status change is treated as a disconnect; m_exit makes later changes ignored.
		if (!m_exit) {
			m_exit = true;
			CameraDisconnectedDialog dlg = new CameraDisconnectedDialog(RecordActivity.this);
			dlg.show();
		}
	}

	/**
	 * Slides the view from its own place down by one of its own heights over 500 ms, used when
	 * hiding the slider.
	 */
	private TranslateAnimation hide_up_anim() {
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0F);
		anim.setDuration(500);
		return anim;
	}

	/**
	 * Mirror of hide_up_anim: starts one own height below and slides back into place over 500 ms.
	 */
	private TranslateAnimation show_down_anim() {
		TranslateAnimation anim = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 1.0F,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0F);
		anim.setDuration(500);
		return anim;
	}

	/**
	 * Empty callbacks exist only to satisfy the listener interfaces; this screen ignores these
	 * camera events.
	 */
	@Override
	public void on_video_status_changed(IPCam ipcam) {

	}

	@Override
	public void on_ir_video_status_changed(IPCam ipcam) {

	}

	@Override
	public void on_local_record_status_changed(IPCam ipcam) {

	}


	@Override
	public void on_tf_record_status_changed(IPCam ipcam) {

	}

	@Override
	public void on_tf_record2_progress(IPCam ipcam, int progress) {

	}

	@Override
	public void on_speak_status_changed(IPCam ipcam) {

	}

	public void on_can_set_video_performance(IPCam ipcam) {

	}

	public void on_local_record_result(IPCam ipcam, IPCam.ERROR error) {

	}

	@Override
	public void on_cover_changed(IPCam ipcam) {

	}

	@Override
	public void on_register_comm_data_event_result(IPCam ipcam, IPCam.ERROR error) {

	}

	@Override
	public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME vf) {

	}

	@Override
	public void on_camera_ir_frame(IPCam ipcam, IR_FRAME irf) {

	}

	@Override
	public void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p, int width, int height) {

	}

	@Override
	public void on_camera_video_bgra(IPCam ipcam, int[] bgra, int width, int height) {

	}

	@Override
	public void on_camera_tf_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_tf_capacity(IPCam ipcam) {

	}

	@Override
	public void on_camera_temperature_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_recording_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_wifi_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_alarm_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_motor_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_juyang_led_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_meijing_led_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_meijing_play_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_rf_changed_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_power_down_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_arm_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_bell_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_ewig_status_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_dijia_power_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_dijia_mute_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_dijia_speed_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_dijia_status_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_power_down_value_changed(IPCam ipcam) {

	}


	@Override
	public void on_camera_sessions_changed(IPCam ipcam) {

	}

	@Override
	public void on_camera_can_upgrade(IPCam ipcam) {

	}

	@Override
	public void on_camera_working_scenes_changed(IPCam ipcam) {

	}

	@Override
	public void on_monitored_status_changed(IPCam ipcam, String name, int value) {

	}

	@Override
	public void on_statistic(IPCam ipcam) {

	}

	@Override
	public void on_tf_record_event(IPCam ipcam, boolean success, int record_id, boolean b) {

	}

	@Override
	public void on_write_comm_result(IPCam ipcam, IPCam.ERROR err, int bytes) {

	}

	@Override
	public void on_comm_data(IPCam ipcam, byte[] data) {

	}

	@Override
	public void on_touch_event(IPCamVideoView view, IPCamVideoView.IPCamVideoView_Listener.TOUCH_EVENT event) {
		// Only CLICK toggles the slider; every other touch event is ignored.
		switch (event) {
			case CLICK: {
				if (m_menu_showing) {
					m_menu_showing = false;
					m_record_slider.startAnimation(hide_up_anim());
					m_record_slider.setVisibility(View.INVISIBLE);
				} else {
					m_menu_showing = true;
					m_record_slider.startAnimation(show_down_anim());
					m_record_slider.setVisibility(View.VISIBLE);
				}
				break;
			}
			default: {
				break;
			}
		}
	}

	@Override
	public void on_alias_changed(IPCam ipcam) {

	}

	@Override
	public void on_audio_status_changed(IPCam ipcam) {

	}

	@Override
	public void on_record_selected(int year, int month, int day) {
		// Swaps the navigator for the player views before playback starts, and resets the slider
		// speed to 0.
		m_record_navigator.setVisibility(View.INVISIBLE);
		m_video_view.setVisibility(View.VISIBLE);
		m_record_slider.setVisibility(View.VISIBLE);
		// The three-argument form resolves a play id for a whole day, unlike the four-argument
		// clip form in on_clip_selected.
		int play_id = m_ipcam.get_tf_record_play_id(year, month, day);
		m_record_slider.set_record(year, month, day);
		m_menu_showing = true;
		m_record_slider.set_speed(0);
		m_ipcam.play_tf_record(play_id);
	}

	@Override
	public boolean on_record_loaded() {
		// Returns whether the intent's record id was consumed. With "record" = 5, the first call
		// plays 5, sets m_record_id to 0 and returns true; any later call returns false and leaves
		// the navigator shown.
		if (m_record_id != 0) {
			m_record_navigator.setVisibility(View.INVISIBLE);
			m_video_view.setVisibility(View.VISIBLE);
			m_record_slider.setVisibility(View.VISIBLE);
			m_menu_showing = true;
			m_record_slider.set_speed(0);
			m_ipcam.play_tf_record(m_record_id);
			m_record_id = 0;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void on_clip_selected(int year, int month, int day, int clip) {
		// The running playback and local recording are stopped before the clip's play id is
		// played. Here stop_local_record gets true, while onPause and on_go_back pass false.
		m_record_slider.stop_local_record(true);
		m_ipcam.stop_tf_record();
		m_ipcam.play_tf_record(m_ipcam.get_tf_record_play_id(year, month, day, clip));
	}

	@Override
	public void on_go_back() {
		// Undoes on_record_selected: it stops playback, clears the video and the slider's async
		// tasks, hides the player views, and shows and refreshes the navigator. m_menu_showing
		// becomes false because the slider is now hidden.
		m_record_slider.stop_local_record(false);
		m_ipcam.stop_tf_record();
		m_video_view.clear();
		m_video_view.setVisibility(View.INVISIBLE);
		m_record_slider.clear_async_tasks();
		m_record_slider.setVisibility(View.INVISIBLE);
		m_menu_showing = false;
		m_record_navigator.setVisibility(View.VISIBLE);
		m_record_navigator.refresh();
	}
}
