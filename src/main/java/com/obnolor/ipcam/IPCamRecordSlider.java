/*
 * Shows the clips of one day. set_record, called with the day the navigator chose, asks the camera
 * for its record list. show_clips keeps the day's type-0 videos in m_day_clips, whose indexes are
 * the clip numbers the listener gets, lays out up to 90 of them from period s_period, and requests
 * each one's thumbnail. select moves the highlight and asks the listener to play a clip. The
 * camera listener proxy updates the seek bar and time from playback events and moves to the next
 * clip when one ends. m_tasks numbers requests so stale answers are dropped. init must come before
 * any control is used, since each one calls m_ipcam.
 */
package com.obnolor.ipcam;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolor.lib.R;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Calendar;

// The clips of the period chosen in the navigator, with the playing clip's progress and its controls: back to
// the navigator, previous / pause and continue / next, speed, and saving the clip into the album
public class IPCamRecordSlider extends LinearLayout {
	public interface IPCamRecordSlider_Listener {
		void on_clip_selected(int year, int month, int day, int clip);
		void on_go_back();
	}

	/**
	 * The values sent to set_record_performance_speed, matched by index with the labels: 0 shows
	 * 1X and 5 shows 32X.
	 */
	private static final int[] SPEEDS = {0, 3, 4, 5};
	private static final String[] SPEED_NAMES = {"1X", "8X", "16X", "32X"};

	private IPCam m_ipcam;
	private IPCamRecordSlider_Listener m_listener;
	private int m_year, m_month, m_day;
	private int m_speed = 0;
	/**
	 * Index in m_day_clips of the clip being played.
	 */
	private int m_clip = 0;
	private int m_tasks = 0;
	/**
	 * While the clip is being saved to the album, speed changes are refused.
	 */
	private boolean m_recording = false;
	// the day's videos (their index is the clip number) and those of the chosen period
	private final ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> m_day_clips = new ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO>();
	/**
	 * Indexes in m_day_clips of the clips shown, in the order of m_clips's children.
	 */
	private final ArrayList<Integer> m_shown = new ArrayList<Integer>();

	private final LinearLayout m_clips;
	private final TextView m_time;
	private final TextView m_duration;
	private final TextView m_speed_text;
	private final SeekBar m_seek_bar;
	private final ImageView m_play;
	private final ImageView m_download;
	private final IPCam.IPCam_Listener m_cam_listener;

	public IPCamRecordSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.slider, this, true);
		m_clips = (LinearLayout) findViewById(R.id.clips);
		m_time = (TextView) findViewById(R.id.TopBar_time);
		m_duration = (TextView) findViewById(R.id.duration_time);
		m_speed_text = (TextView) findViewById(R.id.record_play_speed);
		m_seek_bar = (SeekBar) findViewById(R.id.seek_bar);
		m_play = (ImageView) findViewById(R.id.tf_play);
		m_download = (ImageView) findViewById(R.id.download_record);

		findViewById(R.id.TopBar).setOnClickListener(v -> { if (m_listener != null) m_listener.on_go_back(); });
		// select ignores an index out of range, so previous at the first clip, or next at the
		// last, does nothing.
		findViewById(R.id.tf_play_prev).setOnClickListener(v -> select(m_clip - 1));
		findViewById(R.id.tf_play_next).setOnClickListener(v -> select(m_clip + 1));
		findViewById(R.id.speed_slower).setOnClickListener(v -> change_speed(-1));
		findViewById(R.id.speed_faster).setOnClickListener(v -> change_speed(1));
		m_play.setOnClickListener(v -> {
			// In any other playback state the button does nothing.
			if (m_ipcam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING)
				m_ipcam.pause_tf_record();
			else if (m_ipcam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING)
				m_ipcam.continue_tf_record();
		});
		m_download.setOnClickListener(v -> {
			if (m_recording) {
				stop_local_record(true);
			} else if (m_ipcam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING) {
				// Saving starts only during playback, into the camera's album folder, under the
				// current Unix time in seconds.
				m_recording = m_ipcam.start_local_record(Storage.get_album_folder2(m_ipcam.camera_id()), "" + System.currentTimeMillis() / 1000) == IPCam.ERROR.NO_ERROR;
				// Download mode follows whether saving actually started.
				m_ipcam.enable_tf_record_download_mode(m_recording);
				m_download.setImageResource(m_recording ? R.drawable.download_record_active : R.drawable.download_record);
				Tools.showShortToast(getContext(), getContext().getString(m_recording ? R.string.record_started : R.string.record_failed));
			}
		});

		// the camera's TF playback: the clip's length, its progress, and its end, which plays the next clip
		m_cam_listener = (IPCam.IPCam_Listener) Proxy.newProxyInstance(IPCam.IPCam_Listener.class.getClassLoader(), new Class<?>[] {IPCam.IPCam_Listener.class},
				(proxy, method, args) -> {
					// One handler serves every method of IPCam_Listener. The Object methods are
					// answered by identity, so the proxy equals only itself, and every other event
					// returns null.
					switch (method.getName()) {
					case "equals": return proxy == args[0];
					case "hashCode": return System.identityHashCode(proxy);
					case "toString": return "IPCamRecordSlider listener";
					case "on_tf_record_event":
						// args[1] marks the start of a clip, and args[2] is its length in seconds,
						// which becomes the seek bar's maximum.
						if ((Boolean) args[1]) {
							m_seek_bar.setMax((Integer) args[2]);
							show_time(0);
						}
						break;
					case "on_tf_record2_progress":
						m_seek_bar.setProgress((Integer) args[1]);
						show_time((Integer) args[1]);
						break;
					case "on_tf_record_status_changed":
						IPCam.TF_RECORD_STATUS status = m_ipcam.tf_record_status();
						m_play.setImageResource(status == IPCam.TF_RECORD_STATUS.PLAYING ? R.drawable.tf_stop : R.drawable.tf_play);
						// A stop with DEVICE_DONE is taken as the clip's end, and playback moves
						// to the next clip of the day, which may lie outside the chosen period.
						if (status == IPCam.TF_RECORD_STATUS.STOPPED && m_ipcam.error() == IPCam.ERROR.DEVICE_DONE && m_clip + 1 < m_day_clips.size())
							select(m_clip + 1);
						break;
					}
					return null;
				});
	}

	public void init(IPCam ipcam, IPCamRecordSlider_Listener listener) {
		m_ipcam = ipcam;
		m_listener = listener;
		m_ipcam.add_listener(m_cam_listener);
	}

	public void deinit() {
		// Stale answers are dropped before the listener is removed.
		clear_async_tasks();
		if (m_ipcam != null)
			m_ipcam.remove_listener(m_cam_listener);
		m_listener = null;
	}

	// Shows the clips of the period the navigator chose on that day; the camera plays the day's first clip
	public void set_record(int year, int month, int day) {
		m_year = year;
		m_month = month;
		m_day = day;
		m_clip = 0;
		m_day_clips.clear();
		m_shown.clear();
		m_clips.removeAllViews();
		// Numbering this request makes answers to earlier set_record calls ignored.
		final int task = ++m_tasks;
		m_ipcam.list_tf_record2(new IPCam.list_tf_record2_listener() {
			public void on_list_tf_record2_result(IPCam ipcam, IPCam.ERROR error, ArrayList<TF_RECORD2_INFO> list) {
				// A failed list leaves the slider empty.
				if (task == m_tasks && error == IPCam.ERROR.NO_ERROR)
					show_clips(list, task);
			}
		});
	}

	public void set_speed(int speed) {
		m_speed = speed;
		m_ipcam.set_record_performance_speed(speed);
		// A speed not in SPEEDS is still sent to the camera but leaves the label as it was.
		for (int i = 0; i < SPEEDS.length; i++) {
			if (SPEEDS[i] == speed)
				m_speed_text.setText(SPEED_NAMES[i]);
		}
	}

	// Ends saving the clip into the album, saying so if asked
	public void stop_local_record(boolean show) {
		if (!m_recording)
			return;
		m_recording = false;
		m_ipcam.stop_local_record();
		m_ipcam.enable_tf_record_download_mode(false);
		m_download.setImageResource(R.drawable.download_record);
		if (show)
			Tools.showShortToast(getContext(), getContext().getString(R.string.record_stopped));
	}

	// Drops the answers still to come for the clips' list and thumbnails
	public void clear_async_tasks() {
		// Callbacks compare their number with m_tasks, so the ones still in flight no longer
		// match.
		m_tasks++;
	}

	private void show_clips(ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> list, int task) {
		Calendar c = Calendar.getInstance();
		for (IPCam.list_tf_record2_listener.TF_RECORD2_INFO info : list) {
			// t is in seconds since the epoch, and the date is read in the phone's time zone.
			c.setTimeInMillis(info.t * 1000L);
			// m_month is 1-based, as the navigator passes it.
			if (info.type == 0 && c.get(Calendar.YEAR) == m_year && c.get(Calendar.MONTH) + 1 == m_month && c.get(Calendar.DAY_OF_MONTH) == m_day)
				m_day_clips.add(info);
		}
		// At most 90 clips are laid out, counting only those that pass the period filter.
		for (int i = 0; i < m_day_clips.size() && m_shown.size() < 90; i++) {
			final IPCam.list_tf_record2_listener.TF_RECORD2_INFO info = m_day_clips.get(i);
			c.setTimeInMillis(info.t * 1000L);
			int period = c.get(Calendar.HOUR_OF_DAY) * 4 + c.get(Calendar.MINUTE) / 15;
			// An s_period below 0 means no period is chosen, so every clip of the day is shown.
			if (IPCamRecordNavigator.s_period >= 0 && period != IPCamRecordNavigator.s_period)
				continue;
			final View clip = LayoutInflater.from(getContext()).inflate(R.layout.clip, m_clips, false);
			// Each view gets the id clip0, clip1, ... by its place on screen; getIdentifier
			// returns 0 where no such id resource exists.
			clip.setId(getResources().getIdentifier("clip" + m_shown.size(), "id", getContext().getPackageName()));
			((TextView) clip.findViewById(R.id.clip_time)).setText(String.format("%02d:%02d:%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
			((TextView) clip.findViewById(R.id.clip_info)).setText(String.format("%02d:%02d", info.period / 60, info.period % 60));
			clip.findViewById(R.id.clip_alarm).setVisibility(info.alarm != 0 ? View.VISIBLE : View.INVISIBLE);
			final int number = i;
			clip.setOnClickListener(v -> select(number));
			m_clips.addView(clip);
			m_shown.add(i);
			m_ipcam.get_tf_record2_image(info.name, (ipcam, jpeg) -> {
				if (task == m_tasks)
					((ImageView) clip.findViewById(R.id.clip_thumb)).setImageBitmap(jpeg == null ? null : BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
			});
		}
		if (!m_shown.isEmpty() && m_shown.get(0) != 0)
			select(m_shown.get(0)); // the camera started the day's first clip: play the period's first
		else
			show_current();
	}

	private void select(int clip) {
		// Out-of-range clips, and any clip after deinit, are ignored.
		if (clip < 0 || clip >= m_day_clips.size() || m_listener == null)
			return;
		m_clip = clip;
		show_current();
		m_listener.on_clip_selected(m_year, m_month, m_day, clip);
	}

	private void change_speed(int step) {
		int i = 0;
		// Finds the index of the current speed, stopping at the last one: m_speed 4 gives i = 2,
		// and a step of +1 then picks 5, shown as 32X.
		while (i < SPEEDS.length - 1 && SPEEDS[i] != m_speed)
			i++;
		// The index is clamped, so slower at 1X or faster at 32X changes nothing and returns
		// below.
		i = Math.max(0, Math.min(SPEEDS.length - 1, i + step));
		if (SPEEDS[i] == m_speed || m_recording)
			return;
		set_speed(SPEEDS[i]);
		// The current clip is selected again, which sends it to the listener after the speed
		// change.
		select(m_clip);
	}

	private void show_current() {
		for (int i = 0; i < m_shown.size(); i++)
			m_clips.getChildAt(i).setSelected(m_shown.get(i) == m_clip);
		m_seek_bar.setProgress(0);
		show_time(0);
	}

	private void show_time(int progress) {
		// Before the clip list arrives, the time is blank.
		if (m_clip >= m_day_clips.size()) {
			m_time.setText("");
			return;
		}
		Calendar c = Calendar.getInstance();
		// The clock time is the clip's start plus the progress: a clip starting at 10:15:00 at
		// progress 75 shows 10:16:15, and the duration reads 01:15 / max.
		c.setTimeInMillis((m_day_clips.get(m_clip).t + progress) * 1000L);
		m_time.setText(String.format("%d-%02d-%02d %02d:%02d:%02d", m_year, m_month, m_day, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)));
		m_duration.setText(String.format("%02d:%02d / %02d:%02d", progress / 60, progress % 60, m_seek_bar.getMax() / 60, m_seek_bar.getMax() % 60));
	}
}
