/*
 * Plays one file from a camera's TF card list (video, audio-only, or still image) and steps
 * through the other files of the same type. onCreate picks the entry at the intent's "cur" index
 * from the list held by CamTFCardFileListActivity, registers as the camera's listener and starts
 * streaming, or fetches a JPEG and starts a 2-second slideshow timer for type 2. Camera callbacks
 * drive the UI: on_tf_record_event sets the total length and starts any pending local recording,
 * on_tf_record2_progress moves the seek bar, and a DEVICE_DONE stop advances to the next record.
 * Each restart runs stop_tf_record, sets m_stopped, then calls play_tf_record_withname_time, so
 * stale progress is ignored until the next success event.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.bratenor.scope.p2pcam.mainframe.CamTFCardFileListActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class TFFilePlayActivity extends Activity implements IPCam.IPCam_Listener,IPCamVideoView.IPCamVideoView_Listener,IPCam.get_tf_record2_image_listener {
    private IPCamVideoView TF_VideoView;

    private IPCam tf_play_cam;
    private String IPCamID;

    private SeekBar progress_bar;

    /**
     * Speed code passed to set_record_performance_speed; 0 shows as "1X" in
     * get_performance_speed_string. The download buttons reset it to 0 before starting a local
     * recording.
     */
    private int m_speed = 0;
    /**
     * Current position in the playing record, in seconds as formatted by on_tf_record2_progress.
     * Seeks, speed changes and download toggles restart playback from here; switching records
     * resets it to 0.
     */
    private int m_progress = 0;
    /**
     * True while the user drags the seek bar, so incoming progress does not move the thumb under
     * the finger.
     */
    private boolean m_seeking = false;
    /**
     * Set right after every stop_tf_record and cleared by a successful on_tf_record_event, so
     * progress from the stopped stream is dropped.
     */
    private boolean m_stopped = false;
    /**
     * Pending or running full local recording (type 0). It is started only in on_tf_record_event,
     * after the restarted stream succeeds.
     */
    private boolean m_local_recording = false;
    /**
     * Same as m_local_recording but for type 1, which records through
     * start_local_record_only_audio.
     */
    private boolean m_local_audio_recording = false;
    private String show_speed;
    private int seek_progress;
    /**
     * total_time is the record length from on_tf_record_event. fileType is the type of the opened
     * record and selects the branches: 0 and 1 stream, 2 fetches JPEG images.
     */
    private int total_time,fileType = 0;
    /**
     * Last JPEG received for a type 2 record; the download button saves it and does nothing while
     * it is null.
     */
    private byte[] image_save;
    private Handler UI_Handler;
    /**
     * Message code the timer thread posts to UI_Handler to advance the image slideshow.
     */
    private final int GET_NEW_IMAGE = 100;
    private Timer timer; //定时器
    /**
     * True while the type 2 slideshow timer is running; it decides the play/pause button's
     * drawable and action.
     */
    private boolean isImagePlaying = false;
    /**
     * Shared list filled by CamTFCardFileListActivity, with m_cur as the index into it. Navigation
     * scans it for the nearest entry with the same type, skipping entries of other types.
     */
    private ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> m_records_list;
    private IPCam.list_tf_record2_listener.TF_RECORD2_INFO m_record;
    private int m_cur;
    private RelativeLayout layout_time_bar,tf_top,tf_bottom_bar;
    private LinearLayout  tf_back,tf_speed_bar;
    private FrameLayout frame_speed;
    private ImageView tf_video_bg;
    private TextView tf_file_name,duration_time,file_time_show,new_record_play_speed;
    private Button record_play_pause,new_record_file_download;
    SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");


    protected void onCreate(Bundle savedInstanceState) {
        Log.e("demo_test", "onCreate");
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.layout_tf_play_activity);

        tf_video_bg = (ImageView) findViewById(R.id.tf_video_bg);
        new_record_play_speed = (TextView) findViewById(R.id.new_record_play_speed);
        duration_time = (TextView) findViewById(R.id.duration_time);
        file_time_show = (TextView) findViewById(R.id.file_time_show);
        frame_speed = (FrameLayout) findViewById(R.id.frame_speed);
        tf_file_name = (TextView) findViewById(R.id.tf_file_name);
        tf_top = (RelativeLayout) findViewById(R.id.tf_top);
        progress_bar = (SeekBar)findViewById(R.id.SeekBar);
        record_play_pause = (Button) findViewById(R.id.record_play_pause);
        tf_bottom_bar = (RelativeLayout) findViewById(R.id.tf_bottom_bar);
        tf_speed_bar = (LinearLayout) findViewById(R.id.tf_speed_bar);
        layout_time_bar = (RelativeLayout) findViewById(R.id.layout_time_bar);
        new_record_file_download = (Button) findViewById(R.id.new_record_file_download);
        TF_VideoView = (IPCamVideoView)findViewById(R.id.tf_surface_view);


        // A missing "IPCamID" or "cur" extra, or an index outside the list, throws here before
        // anything is registered.
        IPCamID = this.getIntent().getExtras().getString("IPCamID");
        m_records_list = CamTFCardFileListActivity.m_record_list;
        m_cur = this.getIntent().getExtras().getInt("cur");
        m_record = m_records_list.get(m_cur);
        fileType = m_record.type;
        tf_play_cam = IPCamMgr.get_camera(IPCamID);
        // Registers for status, event and progress callbacks before playback starts, so the first
        // on_tf_record_event is not missed.
        tf_play_cam.add_listener(this);
        tf_play_cam.set_video_view(TF_VideoView);
        TF_VideoView.set_listener(this);

        // Both streamed types start at speed 0 (1X) from second 0; the success event then fills in
        // the name, length and seek bar maximum.
        if (fileType == 0 || fileType == 1) {
            tf_video_bg.setBackgroundColor(0xff000000);
            tf_play_cam.set_record_performance_speed(m_speed);
            tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
        }
        // Type 1 has no picture: the video view and speed frame are hidden and a background
        // drawable is shown instead.
        if (fileType == 1) {
            frame_speed.setVisibility(View.INVISIBLE);
            tf_video_bg.setBackground(getDrawable(R.drawable.bg_small));
            TF_VideoView.setVisibility(View.INVISIBLE);
        }

        progress_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                m_seeking = false;
                tf_play_cam.stop_tf_record();
                m_stopped = true;
                m_progress = progress_bar.getProgress();
                tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                m_seeking = true;
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        //创建接收消息的handler
        UI_Handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == GET_NEW_IMAGE){
                    int cur = m_cur;
                    IPCam.list_tf_record2_listener.TF_RECORD2_INFO record = null;
                    boolean got  = false;
                    for(; cur < m_records_list.size() - 1; )
                    {
                        cur++;
                        record = m_records_list.get(cur);
                        if(record.type == fileType)
                        {
                            got = true;
                            break;
                        }
                    }
                    if(got)
                    {
                        m_cur = cur;
                        TFFilePlayActivity.this.m_record = record;
                    }
                    else
                    {
                        timer.cancel();
                        isImagePlaying = false;
                        record_play_pause.setBackgroundResource(R.drawable.scope_tf_pause);
                        return;
                    }
                    if (fileType == 2) {
                        isImagePlaying = true;
                        record_play_pause.setBackgroundResource(R.drawable.scope_tf_stop);
                        // The image arrives later through on_get_tf_record2_image_result, which
                        // draws it and stores it for download.
                        tf_play_cam.get_tf_record2_image(record.name,TFFilePlayActivity.this);
                    }
                }
            }
        };
        // Image records have no timeline, so the speed, seek and time bars are hidden. The first
        // image is fetched at once and the timer shows the next one every 2 seconds.
        if (fileType == 2 ){
            tf_speed_bar.setVisibility(View.INVISIBLE);
            progress_bar.setVisibility(View.INVISIBLE);
            layout_time_bar.setVisibility(View.INVISIBLE);
            isImagePlaying = true;
            record_play_pause.setBackgroundResource(R.drawable.scope_tf_stop);
            tf_play_cam.get_tf_record2_image(m_record.name,TFFilePlayActivity.this);
            StartTimerTask();
        }
        if (fileType == 1) {
            tf_speed_bar.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Dispatches the on-screen buttons by view id; the bindings to these ids are in the layout.
     * Each branch returns once handled.
     */
    public void onClick(View v) {
        if (v.getId() == R.id.speed_slower) {
            // Speed is changed only while PLAYING and steps one level down in a cycle: 1X→32X
            // (code 5), 8X→1X (0), 16X→8X (3), 32X→16X (4). The stream is then restarted at
            // m_progress so the new speed takes effect. The label is refreshed from the camera's
            // speed in every case.
            show_speed = (String) new_record_play_speed.getText();
            if(tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING){
                if (show_speed.equals("1X")){
                    tf_play_cam.set_record_performance_speed( 5);
                } else if (show_speed.equals("8X")){
                    tf_play_cam.set_record_performance_speed( 0);
                } else if (show_speed.equals("16X") ){
                    tf_play_cam.set_record_performance_speed( 3);
                } else if (show_speed.equals("32X") ){
                    tf_play_cam.set_record_performance_speed( 4);
                }
                tf_play_cam.stop_tf_record();
                m_stopped = true;
                tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
            }
            new_record_play_speed.setText(get_performance_speed_string(tf_play_cam.record_performance_speed()));
            Log.e("seecam", "tf_play_cam.record_performance_speed()----speed_slower-->>" + tf_play_cam.record_performance_speed());
            return;
        }
        if (v.getId() == R.id.preview_record_btn) {
            int cur = m_cur;
            boolean got = false;
            IPCam.list_tf_record2_listener.TF_RECORD2_INFO record = null;
            // Scans backwards from m_cur to the nearest earlier record of the same type; at index
            // 0 or with no match the click does nothing.
            for (; cur > 0; ) {
                cur--;
                record = m_records_list.get(cur);
                if (record.type == fileType) {
                    got = true;
                    break;
                }
            }
            if (got) {
                m_cur = cur;
                this.m_record = record;
            }
            else{
                return;
            }
            if (fileType == 1 || fileType == 0) {

                tf_play_cam.stop_tf_record();
                m_stopped = true;
                m_progress = 0;
                tf_play_cam.play_tf_record_withname_time(record.name, m_progress);
                Log.e("tfplay", "preview_record_name--------->" + m_records_list.get(m_cur).name);
            } else {
                // Stops a running slideshow before showing the earlier image, so the user stays on
                // it instead of the timer moving on.
                if (isImagePlaying) {
                    timer.cancel();
                    isImagePlaying = false;
                    record_play_pause.setBackgroundResource(R.drawable.tf_file_play);
                }
                tf_play_cam.get_tf_record2_image(record.name, TFFilePlayActivity.this);

            }

            return;
        }
        if (v.getId() == R.id.record_play_pause) {
            // For images the button starts or stops the slideshow. A new Timer is created each
            // time because a cancelled java.util.Timer cannot be scheduled again.
            if (fileType == 2) {
                if (isImagePlaying == true) {
                    timer.cancel();
                    isImagePlaying = false;
                    record_play_pause.setBackgroundResource(R.drawable.scope_tf_pause);
                } else {
                    isImagePlaying = true;
                    record_play_pause.setBackgroundResource(R.drawable.scope_tf_stop);
                    StartTimerTask();
                }

            }
            // For streams it toggles pause and continue by the camera's current status. In
            // REQUESTING or STOPPED the click has no effect.
            if (tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING ) {
                tf_play_cam.continue_tf_record();
                record_play_pause.setBackgroundResource(R.drawable.scope_tf_stop);
                return;
            }
            if(tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING ){
                tf_play_cam.pause_tf_record();
                record_play_pause.setBackgroundResource(R.drawable.scope_tf_pause);
                return;
            }

            return;
        }
        if (v.getId() == R.id.next_record_btn) {

            int cur = m_cur;
            boolean got = false;
            IPCam.list_tf_record2_listener.TF_RECORD2_INFO record = null;
            // Same forward scan as the slideshow handler: the first later record with the same
            // type, or no action if none follows.
            for (; cur < m_records_list.size() - 1; ) {
                cur++;
                record = m_records_list.get(cur);
                if (record.type == fileType) {
                    got = true;
                    break;
                }
            }
            if (got) {
                m_cur = cur;
                this.m_record = record;
            }
            else{
                return;
            }

            if (fileType == 1 || fileType == 0) {
                tf_play_cam.stop_tf_record();
                m_stopped = true;
                m_progress = 0;
                tf_play_cam.play_tf_record_withname_time(record.name, m_progress);
                Log.e("tfplay", "preview_record_name--------->" + m_records_list.get(m_cur).name);
            } else {
                if (isImagePlaying) {
                    timer.cancel();
                    isImagePlaying = false;
                    record_play_pause.setBackgroundResource(R.drawable.scope_tf_pause);
                }
                tf_play_cam.get_tf_record2_image(record.name, TFFilePlayActivity.this);

            }
            return;
        }
        if(v.getId() == R.id.new_record_file_download){

            // Type 1 toggles an audio-only local recording. Starting it only sets the flag and
            // restarts the stream at m_progress; the recording itself begins in on_tf_record_event
            // once the restart succeeds. Stopping ends the file and restarts plain playback.
            if (fileType == 1){
                if (m_local_audio_recording == true){
                    new_record_file_download.setBackgroundResource(R.drawable.download_record);
                    tf_play_cam.stop_local_record();
                    tf_play_cam.stop_tf_record();
                    m_stopped = true;
                    m_local_audio_recording = false;
                    tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);

                    new_record_play_speed.setText(get_performance_speed_string( tf_play_cam.record_performance_speed()));
                    Tools.showShortToast(TFFilePlayActivity.this, this.getResources().getString(R.string.tf_download_stopped));
                }else {
                    tf_speed_bar.setVisibility(View.INVISIBLE);
                    new_record_file_download.setBackgroundResource(R.drawable.download_record_active);
                    tf_play_cam.stop_tf_record();
                    m_stopped = true;
                    tf_play_cam.set_record_performance_speed(m_speed);
                    tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);

                    m_local_audio_recording = true;

                }
                return;
            }
            if (fileType == 2){
                // Saves the last fetched image under the record's time. For example t = 1000 gives
                // 1000 * 1000L ms, formatted as yyyyMMddkkmmss, where kk is the hour of day 1–24.
                // imageName is built the same way as the name passed to save_media_jpeg.
                if (image_save != null){
                    int seconds = m_record.t;
                    String imageName = Storage.get_album_folder2(tf_play_cam.camera_id()) + "/" + DateFormat.format("yyyyMMddkkmmss", seconds*1000L).toString() + ".jpg";
                    Storage.save_media_jpeg(Storage.get_album_folder2(tf_play_cam.camera_id()), DateFormat.format("yyyyMMddkkmmss", seconds*1000L).toString(), image_save);
                    Tools.showShortToast(TFFilePlayActivity.this, this.getResources().getString(R.string.download_success));
                }

                return;
            }

            // Type 0 toggles a full local recording. Starting forces speed 0 and hides the speed
            // bar so the file is recorded at 1X; stopping shows the bar again and restarts
            // playback.
            if (m_local_recording == true){
                tf_speed_bar.setVisibility(View.VISIBLE);
                new_record_file_download.setBackgroundResource(R.drawable.download_record);
                tf_play_cam.stop_local_record();
                tf_play_cam.stop_tf_record();
                m_stopped = true;
                m_local_recording = false;
                tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);

                new_record_play_speed.setText(get_performance_speed_string( tf_play_cam.record_performance_speed()));
                Tools.showShortToast(TFFilePlayActivity.this, this.getResources().getString(R.string.tf_download_stopped));
            }else {
                tf_speed_bar.setVisibility(View.INVISIBLE);
                new_record_file_download.setBackgroundResource(R.drawable.download_record_active);
                m_speed  = 0;
                tf_play_cam.stop_tf_record();
                m_stopped = true;
                tf_play_cam.set_record_performance_speed( m_speed);
                tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
                m_local_recording = true;
            }
            return;
        }
        // Mirror of speed_slower, one level up in a cycle: 1X→8X (3), 8X→16X (4), 16X→32X (5),
        // 32X→1X (0). Here the stream is stopped before the speed is set, then restarted at
        // m_progress.
        if(v.getId() == R.id.btn_tf_speed){
            if(tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING){
                show_speed = (String) new_record_play_speed.getText();
                tf_play_cam.stop_tf_record();
                m_stopped = true;
                if (show_speed.equals("32X")){
                    tf_play_cam.set_record_performance_speed( 0);
                } else if (show_speed.equals("1X")){
                    tf_play_cam.set_record_performance_speed( 3);
                } else if (show_speed.equals("8X")){
                    tf_play_cam.set_record_performance_speed( 4);
                } else if (show_speed.equals("16X")){
                    tf_play_cam.set_record_performance_speed( 5);
                }
                tf_play_cam.play_tf_record_withname_time(m_record.name, m_progress);
            }
            new_record_play_speed.setText(get_performance_speed_string(tf_play_cam.record_performance_speed()));
            Log.e("seecam", "tf_play_cam.record_performance_speed()----speed_faster-->>" + tf_play_cam.record_performance_speed() );
            return;
        }
        if(v.getId() == R.id.tf_back)
        {
            finish();
            return;
        }
    }


    /**
     * Inverse of the speed codes used above: 0→"1X", 3→"8X", 4→"16X", 5→"32X". Any other code
     * gives "", which then matches no branch in the speed buttons.
     */
    private String get_performance_speed_string(int speed) {
        String result = "";
        if (speed == 0){result = "1X";}
        if (speed == 3){result = "8X";}
        if (speed == 4){result = "16X";}
        if (speed == 5){result = "32X";}
        return result;
    }
    /**
     * Schedules GET_NEW_IMAGE every 2 seconds, starting 2 seconds from now. The timer thread only
     * posts a message, so the UI work runs in UI_Handler on the main thread.
     */
    private void StartTimerTask(){
        timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                Message msg = new Message();
                msg.what = GET_NEW_IMAGE;   //消息(一个整型值)
                UI_Handler.sendMessage(msg);}
        },2000,2000);//2秒后开始启动定时器，之后定时器会每隔2秒钟启动一次
    }

    protected void onResume() {
        Log.e("demo_test", "onResume");
        super.onResume();
        // If the camera manager reports that a restart is needed, the screen closes instead of
        // resuming the stream.
        if(IPCamMgr.need_restart())
        {
            finish();
            return;
        }

        if(tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PAUSING)
        {
            tf_play_cam.continue_tf_record();
        }
    }

    protected void onPause() {
        Log.e("demo_test", "onPause");
        super.onPause();
        // Pauses rather than stops, so onResume can continue from the same point. Any local
        // recording is ended and download mode turned off, so a return to the screen starts
        // without an active download.
        if(tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.PLAYING || tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.REQUESTING)
        {
            tf_play_cam.pause_tf_record();
        }
        tf_play_cam.stop_local_record();
        tf_play_cam.enable_tf_record_download_mode(false);
        m_local_recording = false;
        m_local_audio_recording = false;
    }

    /**
     * Unregisters first so no callback reaches a torn-down activity. It then cancels the slideshow
     * timer if one was created, stops the stream and detaches the video view in both directions.
     */
    protected void onDestroy() {
        Log.e("demo_test", "onDestroy");
        super.onDestroy();
        tf_play_cam.remove_listener(this);
        if (timer != null) {
            timer.cancel();
        }
        tf_play_cam.stop_tf_record();
        TF_VideoView.set_listener(null);
        tf_play_cam.set_video_view(null);
    }

    /**
     * Keeps the play/pause icon in step with the camera. On STOPPED with DEVICE_DONE it moves to
     * the next record of the same type; types 0 and 1 restart from second 0. Any other error
     * closes the screen; NO_ERROR does nothing.
     */
    public void on_tf_record_status_changed(IPCam ipcam) {
        Log.e("sktest", "on_tf_record_status_changed---->>" + ipcam.tf_record_status());
        IPCam.TF_RECORD_STATUS status = ipcam.tf_record_status();
        if (status == IPCam.TF_RECORD_STATUS.PAUSING) {
            record_play_pause.setBackgroundResource(R.drawable.scope_tf_pause);
            return;
        }
        if (status == IPCam.TF_RECORD_STATUS.PLAYING){
            record_play_pause.setBackgroundResource(R.drawable.scope_tf_stop);
            return;
        }

        if(status == IPCam.TF_RECORD_STATUS.STOPPED)
        {
            int cur;
            boolean got;
            if(ipcam.error() == IPCam.ERROR.DEVICE_DONE)
            {
                cur = m_cur;
                got = false;
                IPCam.list_tf_record2_listener.TF_RECORD2_INFO record = null;
                for(; cur < m_records_list.size() - 1; )
                {
                    cur++;
                    record = m_records_list.get(cur);
                    if(record.type == fileType)
                    {
                        got = true;
                        break;
                    }
                }
                if(got)
                {
                    m_cur = cur;
                    this.m_record = record;
                }
                else{
                    tf_play_cam.stop_local_record();
                    tf_play_cam.stop_tf_record();
                    m_stopped = true;
                    m_local_recording = false;
                    m_local_audio_recording = false;
                    new_record_file_download.setBackgroundResource(R.drawable.download_record);
                    return;
                }

                if(fileType == 1 || fileType == 0)
                {
                    tf_play_cam.stop_tf_record();
                    m_stopped = true;
                    m_progress = 0;
                    tf_play_cam.play_tf_record_withname_time(record.name, m_progress);
                }

            }
            else if(ipcam.error() != IPCam.ERROR.NO_ERROR)
            {
                Log.e("sktest", "stopped error is "+ipcam.error());
                finish();
                return;
            }
            return;
        }
    }

    /**
     * Called when a play request completes. On success record_id is used as the record length for
     * both the seek bar maximum and total_time, and m_stopped is cleared so progress updates apply
     * again.
     */
    public void on_tf_record_event(IPCam ipcam, boolean success, int record_id,boolean request) {
        Log.e("sktest", "on_tf_record_event--record_id->>"+record_id);
        if(success)
        {

            Date date = new Date(m_record.t * 1000L);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

            tf_file_name.setText(sdf.format(date));
            progress_bar.setMax(record_id);
            total_time = record_id;
            m_stopped = false;
            // The local file is named after the record's start time plus the resume position. For
            // example t = 1000 and m_progress = 30 gives (1030) * 1000L ms, so each restarted
            // download gets a name matching where it begins.
            if(m_local_recording)
            {
                String local_file_path = Storage.get_album_folder2(ipcam.camera_id());
                String local_file_name = DateFormat.format ("yyyyMMddkkmmss", (m_record.t + m_progress) * 1000L ).toString();
                tf_play_cam.start_local_record(local_file_path, local_file_name);
                tf_play_cam.enable_tf_record_download_mode(true);
            }
            if(m_local_audio_recording)
            {
                String local_file_path = Storage.get_album_folder2(ipcam.camera_id());
                String local_file_name = DateFormat.format ("yyyyMMddkkmmss", (m_record.t + m_progress) * 1000L ).toString();
                tf_play_cam.start_local_record_only_audio(local_file_path, local_file_name);
                tf_play_cam.enable_tf_record_download_mode(true);
            }
        }
    }

    /**
     * Drops updates while m_stopped is set. Otherwise it stores the position so later restarts
     * resume there, and moves the seek bar unless the user is dragging it.
     */
    public void on_tf_record2_progress(IPCam ipcam, final int progress){
        if(m_stopped)
        {
            return;
        }
        m_progress = progress;
        if( ! m_seeking) {
            progress_bar.setProgress(progress);
        }
        Log.e("sktest", "on_tf_record2_progress------>"+ progress);
        TFFilePlayActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Minutes and seconds only: progress 125 gives 125 % 3600 / 60 = 2 and 125 % 60 =
                // 5, shown as "02:05". Hours are dropped, so 3725 s also shows "02:05".
                String show_time = String.format("%02d:%02d",  progress%3600/60, progress%60);
                String duration = String.format("%02d:%02d", total_time%3600/60, total_time%60);
                file_time_show.setText(show_time);
                duration_time.setText(duration);
            }
        });
    }

    @Override
    public void on_write_comm_result(IPCam ipcam, IPCam.ERROR error, int result) {

    }

    @Override
    public void on_comm_data(IPCam ipcam, byte[] bytes) {

    }

    @Override
    public void on_get_tf_record2_image_result(IPCam ipcam, byte[] imagebuf){
        image_save = imagebuf;
        TF_VideoView.set_jpeg(imagebuf);
    }


    /**
     * Formats an epoch time in milliseconds with the given SimpleDateFormat pattern, in the
     * device's default time zone, and logs the input.
     */
    public static String getDateToString(long milSecond, String pattern) {
        Date date = new Date(milSecond);
        Log.e("tfplay", "Date---->>>" + date+ "milSecond-->>" + milSecond);
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        return format.format(date);
    }




    /**
     * Set to true while the overlay bars are hidden; on_touch_event flips it on each tap of the
     * video.
     */
    private boolean m_menu_showing = false;

    /**
     * A tap on type 0 playback hides or shows the overlay bars. The speed bar stays hidden while a
     * local recording runs, because speed is locked at 1X then. For types 1 and 2 a tap only hides
     * the speed bar.
     */
    public void on_touch_event(IPCamVideoView view, IPCamVideoView.IPCamVideoView_Listener.TOUCH_EVENT e) {
        switch(e)
        {
            case CLICK:
                if( fileType == 2 || fileType == 1) {
                    tf_speed_bar.setVisibility(View.INVISIBLE);
                    break;
                }
                if( ! m_menu_showing) {
                    m_menu_showing = true;
                    layout_time_bar.setVisibility(View.INVISIBLE);
                    tf_top.setVisibility(View.INVISIBLE);
                    tf_bottom_bar.setVisibility(View.INVISIBLE);
                    tf_speed_bar.setVisibility(View.INVISIBLE);
                } else {
                    m_menu_showing = false;
                    layout_time_bar.setVisibility(View.VISIBLE);
                    tf_top.setVisibility(View.VISIBLE);
                    tf_bottom_bar.setVisibility(View.VISIBLE);
                    if(! m_local_recording)
                    {
                        tf_speed_bar.setVisibility(View.VISIBLE);
                    }
                }
                break;
             default:
                break;
        }
    }

    /**
     * From here to the end of the class, the interface callbacks are left empty: this screen
     * reacts only to TF playback status, events, progress, images and touches.
     */
    public void on_alias_changed(IPCam arg0) {

    }

    public void on_audio_status_changed(IPCam arg0) {

    }

    public void on_camera_alarm_changed(IPCam arg0) {

    }

    public void on_cover_changed(IPCam arg0) {

    }

    public void on_local_record_status_changed(IPCam arg0) {

    }

    @Override
    public void on_status_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_sessions_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_motor_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_video_data(IPCam arg0, VIDEO_FRAME arg1) {

    }

    public void on_camera_arm_changed(IPCam arg0) {

    }

    public void on_camera_bell_changed(IPCam arg0) {

    }

    public void on_camera_recording_changed(IPCam arg0) {

    }

    public void on_camera_rf_changed_changed(IPCam arg0) {

    }

    public void on_camera_tf_changed(IPCam arg0) {

    }

    public void on_camera_wifi_changed(IPCam arg0) {

    }

    public void on_camera_video_bgra(IPCam arg0, int[] arg1, int arg2, int arg3) {

    }

    public void on_video_status_changed(IPCam arg0) {

    }

    public void on_camera_video_yuv420p(IPCam arg0, byte[] arg1, int arg2,
                                        int arg3) {

    }

    public void on_camera_ewig_status_changed(IPCam arg0) {

    }

    public void on_camera_juyang_led_changed(IPCam arg0) {

    }

    public void on_camera_meijing_led_changed(IPCam arg0) {

    }

    public void on_camera_meijing_play_changed(IPCam arg0) {

    }

    @Override
    public void on_ir_video_status_changed(IPCam arg0) {

    }

    @Override
    public void on_speak_status_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_ir_frame(IPCam arg0, IR_FRAME arg1) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam arg0) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam arg0) {

    }

    @Override
    public void on_camera_can_upgrade(IPCam arg0) {

    }

    @Override
    public void on_monitored_status_changed(IPCam arg0, String arg1, int arg2) {

    }

    @Override
    public void on_register_comm_data_event_result(IPCam arg0,
                                                   IPCam.ERROR arg1) {

    }

    @Override
    public void on_statistic(IPCam arg0) {

    }




}
