/*
 * Plays one file from a camera's TF-card file list, which arrives through the launching intent as
 * a list plus an index, using the camera object shared by the main activity. Video (type 0) and
 * audio (type 1) are streamed with play_tf_record_withname_time, and the camera reports back
 * through listener callbacks: status changes, a start event carrying the duration, and progress
 * ticks. These callbacks drive the seek bar, the time labels, and automatic advance to the next
 * entry of the same type. Images (type 2) are fetched one at a time, and a two-second timer steps
 * through them as a slideshow. Seeks, speed changes, previous/next and download toggles all
 * restart the stream the same way: stop_tf_record, set m_stopped so that stale progress is
 * ignored, then play again.
 */
package com.bratenor.scope.skcam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TFFilePlayActivity extends Activity implements IPCam.IPCam_Listener, IPCamVideoView.IPCamVideoView_Listener, IPCam.get_tf_record2_image_listener {

	/**
	 * Folder key passed to Storage.get_album_folder2 whenever an image or a local recording is
	 * saved.
	 */
	private String SKCAM_ID = "SHENKE-CAMERA-ID";
	/**
	 * Shared camera taken from SKCAMMainActivity.m_ipcam in onCreate; this activity registers
	 * itself as listener and binds its video view there, and undoes both in onDestroy.
	 */
	private IPCam tf_play_cam;
	private IPCamVideoView TF_VideoView;
	private String IPCamID;
	/**
	 * Whole file list from the intent; previous, next and auto-advance skip every entry whose type
	 * differs from fileType.
	 */
	private ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> m_records_list;
	/**
	 * Index of m_record inside m_records_list.
	 */
	private int m_cur;
	/**
	 * Speed code given to set_record_performance_speed; get_performance_speed_string maps 0, 3, 4
	 * and 5 to 1X, 8X, 16X and 32X.
	 */
	private int m_speed = 0;
	/**
	 * Last position reported by on_tf_record2_progress or chosen on the seek bar; replays after
	 * speed or download changes resume here, and saved file names add it to the record time.
	 */
	private int m_progress = 0;
	/**
	 * True while a finger is on the seek bar, so progress ticks do not move the thumb under it.
	 */
	private boolean m_seeking = false;
	/**
	 * Set right after each stop_tf_record and cleared in on_tf_record_event once the new stream is
	 * confirmed, so progress from the old stream is dropped in between.
	 */
	private boolean m_stopped = false;
	/**
	 * Whether the playing video is also being saved to the album; audio saving uses the next flag.
	 */
	private boolean m_local_recording = false;
	private boolean m_local_audio_recording = false;
	private RelativeLayout tf_bottom_bar;//播放控制条
	private LinearLayout tf_speed_bar;//播放速度控制条
	private Button record_file_download;//录音录像选项
	private Button record_play_pause;//播放暂停选项
	private TextView record_play_speed;//播放速度
	// 0 = TF 录像, 1 = 录音, 2 = 图片
	private int fileType = 0;
	/**
	 * Message code the slideshow timer posts to UI_Handler to step to the next image.
	 */
	private final int GET_NEW_IMAGE = 100;
	private Handler UI_Handler;
	/**
	 * Built anew by StartTimerTask; cancelled when the slideshow stops or runs out of images.
	 */
	private Timer timer;
	private boolean isImagePlaying = false;
	private RelativeLayout layout_time_bar;
	SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Bytes of the last image received; null until the first one arrives, in which case the
	 * download button does nothing in image mode.
	 */
	private byte image_save[];
	private TextView duration_time;
	private TextView file_time_show;
	private SeekBar progress_bar;
	/**
	 * Duration from on_tf_record_event, formatted as seconds for the right side of the time label.
	 */
	private int total_time;
	private String file_name;
	private IPCam.list_tf_record2_listener.TF_RECORD2_INFO m_record;
	/**
	 * Path of the .3gp file being saved, handed to Tools.add_media when saving ends.
	 */
	private String m_local_record_filepath = "";
	private RelativeLayout play_bg;
	private String show_speed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.e("demo_test", "onCreate");
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_skcam_tf_play_activity);
	
		 record_play_speed = (TextView) findViewById(R.id.record_play_speed);
		 duration_time = (TextView) findViewById(R.id.duration_time);
		 file_time_show = (TextView) findViewById(R.id.file_time_show);
		 progress_bar = (SeekBar) findViewById(R.id.SeekBar);
		 record_play_pause = (Button) findViewById(R.id.record_play_pause);
		 tf_bottom_bar = (RelativeLayout) findViewById(R.id.tf_bottom_bar);
		 tf_speed_bar = (LinearLayout) findViewById(R.id.tf_speed_bar);
		 layout_time_bar = (RelativeLayout) findViewById(R.id.layout_time_bar);//播放时间条
		 record_file_download = (Button) findViewById(R.id.record_file_download);
		 TF_VideoView = (IPCamVideoView) findViewById(R.id.tf_surface_view);
		// The intent must carry extras with "IPCamID", a serializable "list" and "cur"; a missing
		// "cur" reads as 0 and m_cur must be a valid index into the list.
		Bundle bundle = getIntent().getExtras();
		IPCamID = bundle.getString("IPCamID");
		m_records_list = (ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO>) getIntent().getSerializableExtra("list");
		m_cur = bundle.getInt("cur");
	
		m_record = m_records_list.get(m_cur);
		fileType = m_record.type;
		// The main activity must have set m_ipcam before this screen opens; add_listener is called
		// on it straight away.
		tf_play_cam = SKCAMMainActivity.m_ipcam;
		tf_play_cam.add_listener(this);
		tf_play_cam.set_video_view(TF_VideoView);
		TF_VideoView.set_listener(this);
		
		play_bg = (RelativeLayout) findViewById(R.id.play_bg);
		//设置播放背景
		Bitmap b= SKCAMMainActivity.readBitMap(this,R.drawable.bg);
			 BitmapDrawable bd=new BitmapDrawable(getResources(),b);
			 play_bg.setBackgroundDrawable(bd);
		
		// Video and audio start streaming at once, from position 0 at speed code 0 (1X).
		if ( fileType == 0 ||
			 fileType == 1) {
			tf_play_cam.set_record_performance_speed(m_speed);
			tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
		}
		// Audio has no picture, so the video surface is hidden.
		if (fileType == 1) {
			TF_VideoView.setVisibility(View.INVISIBLE);
		}
		// Seeking only takes effect when the finger lifts; dragging just suspends thumb updates.
		progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			//进度条的改变
			public void onStopTrackingTouch(SeekBar seekBar) {
				//当手指离开滑动处
				m_seeking = false;
				// Restarts the same record at the dropped position, using the usual stop, flag,
				// replay order.
				tf_play_cam.stop_tf_record();
				m_stopped = true;
				m_progress = progress_bar.getProgress();
				Log.e("sktest", "m_progress----->  " + m_progress);
				tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
				//当手指触摸处
				m_seeking = true;
			}
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			}
		});


		// Created on the main thread so timer ticks, which arrive on the Timer's own thread, are
		// handled where views may be touched.
		UI_Handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				boolean got_file = false;
				IPCam.list_tf_record2_listener.TF_RECORD2_INFO found = null;
				switch (msg.what) {
					case GET_NEW_IMAGE:
						// Searches forward from m_cur + 1 for the next entry of the same type;
						// with types [2, 0, 2], m_cur 0 becomes 2.
						for(int i = m_cur; i < m_records_list.size() - 1; i++) {
							found = m_records_list.get(i + 1);
							if (found.type == fileType) {
								got_file = true;
								m_cur = i + 1;
								break;
							}
						}
						if (got_file == true) {
							m_record = found;
							if (fileType == 2) {
								isImagePlaying = true;
								record_play_pause.setBackgroundResource(R.drawable.tf_stop);
								tf_play_cam.get_tf_record2_image(m_record.name, TFFilePlayActivity.this);
							}
						} else {
							timer.cancel();
							isImagePlaying = false;
							record_play_pause.setBackgroundResource(R.drawable.tf_play);
						}
						break;
				}
			};

		};
		// Image mode hides the speed, seek and time bars, shows the first image, and starts the
		// slideshow.
		if (fileType == 2) {
			tf_speed_bar.setVisibility(View.INVISIBLE);
			progress_bar.setVisibility(View.INVISIBLE);
			layout_time_bar.setVisibility(View.INVISIBLE);
			isImagePlaying = true;
			record_play_pause.setBackgroundResource(R.drawable.tf_stop);
			tf_play_cam.get_tf_record2_image(m_record.name, TFFilePlayActivity.this);
			StartTimerTask();
		} if (fileType == 1) {
			tf_speed_bar.setVisibility(View.INVISIBLE);
		}
	}

	public void onViewClicked(View v){
		if (v.getId() == R.id.tf_play_btn_back) {//返回
			finish();
		}else	if (v.getId() == R.id.speed_slower) {//减速
			// The current speed is read back from the label text, so the label must stay in step
			// with the camera's speed.
			show_speed= (String)record_play_speed.getText();
			// Speed only changes while playing; either way the label is refreshed from the
			// camera's actual speed.
			if (tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING) {
				// Slower cycles downward and wraps: 8X to 1X, 16X to 8X, 32X to 16X, and 1X to
				// 32X.
				if (show_speed.equals("1X")) {
					tf_play_cam.set_record_performance_speed(5);
				}else if (show_speed.equals("8X")) {
					tf_play_cam.set_record_performance_speed(0);
				}else if (show_speed.equals("16X")) {
					tf_play_cam.set_record_performance_speed(3);
				}else if (show_speed.equals("32X")) {
					tf_play_cam.set_record_performance_speed(4);
				}
				// The new speed takes effect on a restart from m_progress.
				tf_play_cam.stop_tf_record();
				m_stopped = true;
				tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
			}
			record_play_speed.setText(get_performance_speed_string(tf_play_cam.record_performance_speed()));
			Log.e("seecam", "tf_play_cam.record_performance_speed()----speed_slower-->>"+tf_play_cam.record_performance_speed());
		} else	if (v.getId() == R.id.preview_record_btn) {//上一个
			// Walks back from m_cur - 1 to 0, with pos tracking the index checked; with types [0,
			// 2, 0], m_cur 2 and fileType 0, index 1 is skipped and m_cur becomes 0.
			IPCam.list_tf_record2_listener.TF_RECORD2_INFO found = null;
			int search = 0;
			int pos = m_cur;
			for(int i = m_cur; i > 0; i--) {
				found = m_records_list.get(i - 1);
				pos--;
				if (found.type == fileType) {
					search = 1;
					break;
				}
			}
			// When no earlier entry of the same type exists, nothing changes.
			if (search == 1) {
				m_cur = pos;
				m_record = found;
				// Video and audio restart at the beginning of the newly chosen entry.
				if (fileType == 0 ||
					fileType == 1) {
					tf_play_cam.stop_tf_record();
					m_stopped = true;
					m_progress = 0;
					tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
					Log.e("shenke", "preview_record_name--------->" + m_records_list.get(m_cur).name);
				} else {
					if (isImagePlaying) {
						timer.cancel();
						isImagePlaying = false;
						record_play_pause.setBackgroundResource(R.drawable.tf_play);
					}
					tf_play_cam.get_tf_record2_image(m_record.name, TFFilePlayActivity.this);
				}
			}
		}
		else	if (v.getId() == R.id.record_play_pause) {//播放暂停
			// Toggles the slideshow; resuming builds a fresh Timer because a cancelled
			// java.util.Timer cannot schedule again.
			if (fileType == 2) {
				if (isImagePlaying) {
					timer.cancel();
					isImagePlaying = false;
					record_play_pause.setBackgroundResource(R.drawable.tf_play);
				} else {
					isImagePlaying = true;
					record_play_pause.setBackgroundResource(R.drawable.tf_stop);
					StartTimerTask();
				}
			}
			// Video and audio pause or continue according to the camera's status;
			// on_tf_record_status_changed also updates the icon.
			if (tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING) {
				tf_play_cam.continue_tf_record();
				record_play_pause.setBackgroundResource(R.drawable.tf_stop);
			} else if (tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING) {
				tf_play_cam.pause_tf_record();
				record_play_pause.setBackgroundResource(R.drawable.tf_play);
			}
		}
		else	if (v.getId() == R.id.next_record_btn) {//下一个
			IPCam.list_tf_record2_listener.TF_RECORD2_INFO found = null;
			int search = 0;
			int pos = m_cur;
			// Mirror of the previous-entry search, walking forward from m_cur + 1 to the end of
			// the list.
			for(int i = m_cur; i < m_records_list.size() - 1; i++) {
				found = m_records_list.get(i + 1);
				pos++;
				if (found.type == fileType) {
					search = 1;
					break;
				}
			}
			if (search == 1) {
				m_cur = pos;
				m_record = found;
				if (fileType == 0 ||
					fileType == 1) {
					tf_play_cam.stop_tf_record();
					m_stopped = true;
					m_progress = 0;
					tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
					Log.e("shenke", "preview_record_name--------->" + m_records_list.get(m_cur).name);
				} else {
					if (isImagePlaying) {
						timer.cancel();
						isImagePlaying = false;
						record_play_pause.setBackgroundResource(R.drawable.tf_play);
					}
					tf_play_cam.get_tf_record2_image(m_record.name, TFFilePlayActivity.this);
				}
			}
		} else if (v.getId() == R.id.record_file_download) {//下载录象
			// Audio download toggle. Stopping ends local saving, registers the file with add_media
			// and replays plainly from m_progress; starting replays at m_speed, and the file
			// itself is opened later in on_tf_record_event.
			if (fileType == 1) {
				if (m_local_audio_recording) {
					record_file_download.setBackgroundResource(R.drawable.skcam_download_record);
					tf_play_cam.stop_local_record();
					Tools.add_media(this, m_local_record_filepath);
					tf_play_cam.stop_tf_record();
					m_stopped = true;
					m_local_audio_recording = false;
					tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
					record_play_speed.setText(get_performance_speed_string(tf_play_cam.record_performance_speed()));
					Tools.showShortToast(this,this.getResources().getString(R.string.tf_download_stopped));
				} else {
					tf_speed_bar.setVisibility(View.INVISIBLE);
					record_file_download.setBackgroundResource(R.drawable.skcam_download_record_active);
					tf_play_cam.stop_tf_record();
					Tools.add_media(this, m_local_record_filepath);
					m_stopped = true;
					tf_play_cam.set_record_performance_speed(m_speed);
					tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
					m_local_audio_recording = true;
				}
			} else if (fileType == 2) {
				// Image mode saves the held JPEG, named after the record's time in seconds
				// converted to milliseconds.
				if (image_save != null) {
					int record_time = m_record.t;
					String filepath = Storage.get_album_folder2(SKCAM_ID);
					Storage.save_media_jpeg(filepath,"" + DateFormat.format("yyyyMMddkkmmss", record_time * 1000L), image_save);
					Tools.showShortToast(this,this.getResources().getString(R.string.downloaded));
				}
			} else {
				// Video download toggle. Starting forces speed 1X and hides the speed bar so the
				// file is saved at normal speed; stopping shows the bar again and replays without
				// saving.
				if (m_local_recording) {
					tf_speed_bar.setVisibility(View.VISIBLE);
					record_file_download.setBackgroundResource(R.drawable.skcam_download_record);
					tf_play_cam.stop_local_record();
					Tools.add_media(this, m_local_record_filepath);
					tf_play_cam.stop_tf_record();
					m_stopped = true;
					m_local_recording = false;
					tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
					record_play_speed.setText(get_performance_speed_string(tf_play_cam.record_performance_speed()));
					Tools.showShortToast(this,this.getResources().getString(R.string.tf_download_stopped));
				} else {
					tf_speed_bar.setVisibility(View.INVISIBLE);
					record_file_download.setBackgroundResource(R.drawable.skcam_download_record_active);
					m_speed = 0;
					tf_play_cam.stop_tf_record();
					m_stopped = true;
					tf_play_cam.set_record_performance_speed(m_speed);
					tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
					m_local_recording = true;
				}
			}
		} else if (v.getId() == R.id.speed_faster) {//加速
			// Faster cycles upward and wraps: 1X to 8X, 8X to 16X, 16X to 32X, and 32X back to 1X,
			// only while playing.
			if (tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING) {
				show_speed= (String)record_play_speed.getText();
				tf_play_cam.stop_tf_record();
				m_stopped = true;
				if (show_speed.equals("32X")) {
					tf_play_cam.set_record_performance_speed(0);
				}else if (show_speed.equals("1X")) {
					tf_play_cam.set_record_performance_speed(3);
				}else if (show_speed.equals("8X")) {
					tf_play_cam.set_record_performance_speed(4);
				}else if (show_speed.equals("16X")) {
					tf_play_cam.set_record_performance_speed(5);
				}
				tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
			}
		record_play_speed.setText(get_performance_speed_string(tf_play_cam.record_performance_speed()));
		Log.e("seecam", "tf_play_cam.record_performance_speed()----speed_faster-->>"+tf_play_cam.record_performance_speed());
		}
	}

	/**
	 * Any code other than 0, 3, 4 or 5 yields an empty string, which then matches no branch in the
	 * speed buttons.
	 */
	private String get_performance_speed_string(int pos) {//播放速度
		String speed = "";
		if (pos == 0)
			speed = "1X";
		if (pos == 3)
			speed = "8X";
		if (pos == 4)
			speed = "16X";
		if (pos == 5)
			speed = "32X";
		return speed;
	}

	//图片播放的两秒时间//TF = 0, CRY = 1, IMAGE = 2,
	private void StartTimerTask() {
		// First tick after 2000 ms, then one every 2000 ms, each on the Timer's thread; it only
		// posts a message so that view work happens in UI_Handler.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = GET_NEW_IMAGE;
				UI_Handler.sendMessage(message);
			}
		}, 2000, 2000);
	}
	//在程序第一次创建的时候会调用onResume()方法，当用户点击HOME返回桌面的时候会调用 onPause()方法，当用户再次进入应用时，会调用onResume()
	@Override
	protected void onResume() {
		Log.e("demo_test", "onResume");
		super.onResume();
		// When the camera manager asks for a restart, the screen closes before using the camera.
		if (IPCamMgr.need_restart()) {
			finish();
			return;
		}
		// Resumes playback that onPause paused.
		if (tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING) {
			tf_play_cam.continue_tf_record();
		}
	}

	@Override
	protected void onPause() {
		Log.e("demo_test", "onPause");
		super.onPause();
		// Pauses a stream that is playing or still being requested, so it can be continued in
		// onResume.
		if (tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING ||
			tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.REQUESTING) {
			tf_play_cam.pause_tf_record();
		}
		// Every pause ends local saving and download mode and resets the button and flags, so
		// coming back always starts in plain playback.
		tf_play_cam.stop_local_record();
		Tools.add_media(this, m_local_record_filepath);
		tf_play_cam.enable_tf_record_download_mode(false);
		if (m_local_recording || m_local_audio_recording)
			record_file_download.setBackgroundResource(R.drawable.skcam_download_record);
		if (m_local_recording)
			tf_speed_bar.setVisibility(View.VISIBLE);
		m_local_recording = false;
		m_local_audio_recording = false;
	}

	@Override
	protected void onDestroy() {
		Log.e("demo_test", "onDestroy");
		super.onDestroy();
		// The timer only exists once image mode has started it.
		if (timer != null)
			timer.cancel();
		// Detaches the listener and the view so the camera stops calling into this destroyed
		// activity.
		tf_play_cam.remove_listener(this);
		tf_play_cam.stop_tf_record();
		TF_VideoView.set_listener(null);
		tf_play_cam.set_video_view(null);
	}
	//录象播放状态改变
	@Override
	public void on_tf_record_status_changed(IPCam cam) {
		Log.e("sktest", "on_tf_record_status_changed---->>" + cam.tf_record_status());
		// Keeps the play/pause icon in step with the camera's status.
		if (cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING) {
			record_play_pause.setBackgroundResource(R.drawable.tf_play);
		} else if (cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING) {
			record_play_pause.setBackgroundResource(R.drawable.tf_stop);
		} else if (cam.tf_record_status() == IPCam.TF_RECORD_STATUS.STOPPED) {
			// DEVICE_DONE marks the end of a record: playback moves to the next entry of the same
			// type from 0, or stays stopped if there is none.
			if (cam.error() == IPCam.ERROR.DEVICE_DONE) {//录像播放结束
				boolean got_file = false;
				IPCam.list_tf_record2_listener.TF_RECORD2_INFO found = null;
				int pos = m_cur;
				for(int i = m_cur; i < m_records_list.size() - 1; i++) {
					found = m_records_list.get(i + 1);
					pos++;
					if (found.type == fileType) {
						got_file = true;
						break;
					}
				}
				if (got_file == true) {
					m_cur = pos;
					m_record = found;
					if (fileType == 0 ||
						fileType == 1) {
						tf_play_cam.stop_tf_record();
						m_stopped = true;
						m_progress = 0;
						tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
						Log.e("shenke", "preview_record_name--------->" + m_records_list.get(m_cur).name);
					}
				}
			} else if (cam.error() != IPCam.ERROR.NO_ERROR) {
				Log.e("demo", "stopped error is " + cam.error());
				finish();
			}
		}
	}
	@Override
	public void on_tf_record_event(IPCam cam, boolean ok, int duration, boolean ready) {
		Log.e("sktest", "on_tf_record_event--record_id->>" + duration);
		if (ok) {
			// m_record.t is in seconds; the 1000L keeps the multiplication in long, so large times
			// do not overflow int.
			Date date = new Date(m_record.t * 1000L);
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String strDate = simpleDateFormat.format(date);
			file_time_show.setText(strDate);
			// The seek bar maximum equals the duration, so progress ticks and dropped seek
			// positions share one unit.
			progress_bar.setMax(duration);//视频总时间 
			total_time = duration;
			m_stopped = false;
			// Saving starts only after the camera confirms the stream. The file is named after the
			// record time plus m_progress, so a save started 90 s into a record is named 90 s
			// after its start.
			if (m_local_recording) {
				String folder = Storage.get_album_folder2(SKCAM_ID);
				String filename = "" + DateFormat.format("yyyyMMddkkmmss", (m_record.t + m_progress) * 1000L);
				m_local_record_filepath = folder + "/" + filename + ".3gp";
				tf_play_cam.start_local_record(folder, filename);
				tf_play_cam.enable_tf_record_download_mode(true);
			}
			if (m_local_audio_recording) {
				String folder = Storage.get_album_folder2(SKCAM_ID);
				String filename = "" + DateFormat.format("yyyyMMddkkmmss", (m_record.t + m_progress) * 1000L);
				m_local_record_filepath = folder + "/" + filename + ".3gp";
				tf_play_cam.start_local_record_only_audio(folder, filename);
				tf_play_cam.enable_tf_record_download_mode(true);
			}
		}
	}

	//随录影的时间不断地刷新
	@Override
	public void on_tf_record2_progress(IPCam cam, int cur_progress) {
		// Ticks arriving between a stop and the next start event are ignored.
		if (m_stopped == true)
			return;
		m_progress = cur_progress;
		if (!m_seeking) {
			progress_bar.setProgress(cur_progress);
		}
		Log.e("demo_test", "on_tf_record2_progress------>"+cur_progress);
		// The label update is posted through runOnUiThread; the progress is copied into a final
		// local for the Runnable.
		final int time = cur_progress;
		runOnUiThread(new Runnable() {
			public void run() {
				// Formats as mm:ss with hours dropped: 3725 s gives (3725 % 3600) / 60 = 2 and
				// 3725 % 60 = 5, shown as "02:05".
				int mi = (time % 3600) / 60;
				int s = time % 60;
				String cur_time = String.format("%02d:%02d", mi, s);

				mi = (total_time % 3600) / 60;
				s = total_time % 60;
				String total_time_str = String.format("%02d:%02d", mi, s);

				duration_time.setText(cur_time + " - " + total_time_str);
			}
		});
	}
	/**
	 * The remaining camera callbacks are empty; this screen reacts only to TF playback status,
	 * start, progress and image results.
	 */
	@Override
	public void on_video_status_changed(IPCam cam) {}
	@Override
	public void on_camera_video_yuv420p(IPCam cam, byte[] data, int width, int height) {}
	@Override
	public void on_camera_video_bgra(IPCam cam, int[] pixels, int width, int height) {}
	@Override
	public void on_camera_tf_changed(IPCam cam) {}
	@Override
	public void on_camera_wifi_changed(IPCam camera) {}
	@Override
	public void on_camera_tf_capacity(IPCam camera) {}
	//点击屏幕处理#################################################
	@Override
	public void on_touch_event(IPCamVideoView view, TOUCH_EVENT event) {
		switch (event) {
		case CLICK:
			if (fileType == 2 ||
				fileType == 1) {
				tf_speed_bar.setVisibility(View.INVISIBLE);
			} else {
				if (m_menu_showing == false) {
					m_menu_showing = true;
					tf_bottom_bar.setVisibility(View.INVISIBLE);
					tf_speed_bar.setVisibility(View.INVISIBLE);
				} else {
					m_menu_showing = false;
					tf_bottom_bar.setVisibility(View.VISIBLE);
					if (!m_local_recording)
						tf_speed_bar.setVisibility(View.VISIBLE);
				}
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void on_camera_power_down_changed(IPCam camera) {}
	@Override
	public void on_register_comm_data_event_result(IPCam camera, IPCam.ERROR iperr) {}
	@Override
	public void on_comm_data(IPCam pIPCam, byte[] pdata) {}
	@Override
	public void on_write_comm_result(IPCam pIPCam, IPCam.ERROR iperr, int result) {}

	/**
	 * Toggled by each click in on_touch_event.
	 */
	private boolean m_menu_showing = false;
	@Override
	public void on_get_tf_record2_image_result(IPCam pIPCam, byte[] image) {
		image_save = image;
		TF_VideoView.set_jpeg(image);
	}
	@Override
	public void on_statistic(IPCam pIPCam) {}
	@Override
	public void on_local_record_status_changed(IPCam pIPCam) {}
	@Override
	public void on_camera_video_data(IPCam camera, VIDEO_FRAME pframe) {
	}
	@Override
	public void on_ir_video_status_changed(IPCam camera) {
	}
	@Override
	public void on_speak_status_changed(IPCam camera) {
	}
	@Override
	public void on_audio_status_changed(IPCam camera) {
	}
	@Override
	public void on_monitored_status_changed(IPCam camera, String name, int value) {
	}
	@Override
	public void on_alias_changed(IPCam camera) {
	}
	@Override
	public void on_cover_changed(IPCam camera) {
	}
	@Override
	public void on_status_changed(IPCam camera) {
	}
	@Override
	public void on_camera_recording_changed(IPCam camera) {
	}
	@Override
	public void on_camera_bell_changed(IPCam camera) {
	}
	@Override
	public void on_camera_sessions_changed(IPCam camera) {
	}
	@Override
	public void on_camera_arm_changed(IPCam camera) {
	}
	@Override
	public void on_camera_alarm_changed(IPCam camera) {
	}
	@Override
	public void on_camera_working_scenes_changed(IPCam camera) {
	}
	@Override
	public void on_camera_can_upgrade(IPCam camera) {
	}
	@Override
	public void on_camera_temperature_changed(IPCam camera) {
	}
	@Override
	public void on_camera_motor_changed(IPCam camera) {
	}
	@Override
	public void on_camera_meijing_play_changed(IPCam camera) {
	}
	@Override
	public void on_camera_meijing_led_changed(IPCam camera) {
	}
	@Override
	public void on_camera_power_down_value_changed(IPCam camera) {
	}
	@Override
	public void on_camera_juyang_led_changed(IPCam camera) {
	}
	@Override
	public void on_camera_dijia_speed_changed(IPCam camera) {
	}
	@Override
	public void on_camera_dijia_power_changed(IPCam camera) {
	}
	@Override
	public void on_camera_dijia_mute_changed(IPCam camera) {
	}
	@Override
	public void on_camera_dijia_status_changed(IPCam camera) {
	}
	@Override
	public void on_camera_ewig_status_changed(IPCam camera) {
	}
	@Override
	public void on_camera_swift_low_voltage_status_changed(IPCam camera) {
	}
	/**
	 * Formats a millisecond timestamp with the given SimpleDateFormat pattern.
	 */
	public static String getDateToString(long milSecond, String pattern) {
		// 要转换的时间格式
		Date date = new Date(milSecond);
		Log.e("shenke", "Date---->>>"+date+"milSecond-->>"+milSecond);
		SimpleDateFormat sdf = new SimpleDateFormat(pattern);
		return sdf.format(date);
	}
	@Override
	public void on_camera_ir_frame(IPCam ipcam, IR_FRAME pframe) {
	}
	@Override
	public void on_camera_rf_changed_changed(IPCam ipcam) {
		
	}
}
