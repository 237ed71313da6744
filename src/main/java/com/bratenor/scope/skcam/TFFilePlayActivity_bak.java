/*
 * Plays back one file stored on a camera's TF card, chosen by intent extras, inside a video view.
 * Types 0 and 1 stream the file through the camera's TF playback, and any other type fetches a
 * single image and shows it as a JPEG. The activity registers itself as the camera's listener and
 * binds the view in onCreate and again in onResume, and onPause undoes both and stops playback.
 * Progress callbacks combine the current time with the total from the latest TF record event into
 * a minutes:seconds label. A record button toggles local recording of the stream, and a blinking
 * indicator follows isRecording.
 */
package com.bratenor.scope.skcam;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;

import java.util.ArrayList;

public class TFFilePlayActivity_bak extends Activity implements IPCam.list_tf_record2_listener, IPCam.IPCam_Listener, IPCam.get_tf_record2_image_listener {
    ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> list = new ArrayList();
    private IPCamVideoView TF_VideoView;
    private IPCam tf_play_cam;
    private TextView tf_play_progress;
    private ImageView tf_play_record;
    private ImageView tf_play_record_info;
    private ImageView tf_play_snapshot;
    /**
     * Total length from the most recent on_tf_record_event, read by the progress callback for the
     * right half of the label; it stays 0 until the first event arrives.
     */
    int total_time;
    IPCam.list_tf_record2_listener.TF_RECORD2_INFO item;
    /**
     * Set only after a start call returned a non-null file path, cleared on stop or pause;
     * play_tf_record_status renders the button and indicator from it.
     */
    private boolean isRecording;
    private String file_name;
    private String IPCamID;
    /**
     * 0 streams with the snapshot button shown, 1 streams with the snapshot button hidden and
     * records audio only, and any other value is handled as a still image.
     */
    int file_type;
    int file_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_tf_play_bak_activity);
        // The intent must carry extras, since getExtras() returns null otherwise and this line
        // would throw.
        IPCamID = getIntent().getExtras().getString("IPCamID");
        file_type = getIntent().getExtras().getInt("type");
        file_name = getIntent().getExtras().getString("TF_item_name");
        file_time = getIntent().getExtras().getInt("TF_item_period");
        // Every later call goes through this camera, so the ID must match one known to IPCamMgr.
        tf_play_cam = IPCamMgr.get_camera(IPCamID);
        Log.e("sktest", "---------tf---play--file--time-->>>" + file_name);
        TF_VideoView = findViewById(R.id.tf_surface_view);
        tf_play_progress = findViewById(R.id.tf_play_time);
        tf_play_record_info = findViewById(R.id.tf_play_record_info);
        tf_play_record_info.setVisibility(View.GONE);
        tf_play_record = findViewById(R.id.tf_play_record);
        tf_play_snapshot = findViewById(R.id.tf_play_snapshot);
        tf_play_cam.add_listener(this);
        tf_play_cam.set_video_view(TF_VideoView);
        // The view and listener are attached above before playback or the image request starts, so
        // frames and callbacks have somewhere to go.
        if (file_type == 0) {
            tf_play_cam.play_tf_record_withname(file_name);
            tf_play_record_info.setImageResource(R.drawable.round_point_brown);
        } else if (file_type == 1) {
            // Type 1 keeps the record button but drops snapshots, and uses the voice icon for the
            // recording indicator.
            tf_play_snapshot.setVisibility(View.GONE);
            tf_play_record_info.setImageResource(R.drawable.voice);
            tf_play_cam.play_tf_record_withname(file_name);
        } else {
            //图片
            tf_play_record.setVisibility(View.GONE);
            // An image has no stream to record, so the record button is hidden and the bytes
            // arrive later through on_get_tf_record2_image_result.
            tf_play_cam.get_tf_record2_image(file_name, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onPause removed the listener and cleared the view, so both are attached again each time
        // the activity returns.
        tf_play_cam.add_listener(this);
        tf_play_cam.set_video_view(TF_VideoView);
        // Restarts playback only for streamed types and only when the camera reports STOPPED, as
        // it will after onPause's stop_tf_record.
        if (file_type != 2 && tf_play_cam.tf_record_status() == IPCam.TF_RECORD_STATUS.STOPPED) {
            tf_play_cam.play_tf_record_withname(file_name);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Any local recording is ended and the icon reset before the view is detached and TF
        // playback stopped, so a later resume starts in the idle state.
        tf_play_cam.stop_local_record();
        isRecording = false;
        play_tf_record_status();
        TF_VideoView.set_listener(null);
        tf_play_cam.set_video_view(null);
        tf_play_cam.remove_listener(this);
        tf_play_cam.stop_tf_record();
    }

    public void onViewClicked(View view) {
        if (view.getId() == R.id.tf_play_record) {
            Log.e("sktest", "tf  record");
            // The click counts as a stop only when the camera reports local recording as PLAYING
            // and isRecording is true; in every other case it falls through and starts a new
            // recording.
            if (tf_play_cam.local_record_status() == IPCam.PLAY_STATUS.PLAYING) {
                if (isRecording) {
                    tf_play_cam.stop_local_record();
                    isRecording = false;
                    play_tf_record_status();
                    Tools.add_media(this, null);

                    Tools.showShortToast(TFFilePlayActivity_bak.this, getResources().getString(R.string.record_stopped));
                    return;
                }
            }
            String m_local_record_filepath;
            // Both start calls return the new file's path, and null means the recording did not
            // start, which the branch below reports as a failure.
            if (file_type == 1) {
                m_local_record_filepath = tf_play_cam.start_local_record_only_audio();
            } else {
                m_local_record_filepath = tf_play_cam.start_local_record();
            }

            Log.e("obnolor record", "--------m_local_record_filepath-----tf-----" + m_local_record_filepath);

            if (m_local_record_filepath == null) {
                Tools.showShortToast(this, getString(R.string.record_failed));
            } else {
                isRecording = true;
                play_tf_record_status();
            }
        } else if (view.getId() == R.id.tf_play_snapshot) {
            Log.e("sktest", "tf  snapshot");
            // The result is a file path or null; on success the file is also registered with
            // Tools.add_media after the toast.
            tf_play_cam.snapshot(new IPCam.Snapshot_Listener() {
                @Override
                public void on_snapshot_result(String filePath) {
                    if (filePath == null) {
                        Tools.showShortToast(TFFilePlayActivity_bak.this, getResources().getString(R.string.failed_snapshot));
                    } else {
                        Tools.showShortToast(TFFilePlayActivity_bak.this, getResources().getString(R.string.snapshot_ok));
                        Tools.add_media(TFFilePlayActivity_bak.this, filePath);
                    }
                }
            });
        }
    }

    @Override
    public void on_get_tf_record2_image_result(IPCam ipCam, byte[] bytes) {
        // The whole image arrives as one byte array and is handed to the view as JPEG data instead
        // of video frames.
        TF_VideoView.set_jpeg(bytes);
    }

    /**
     * Keeps the record button icon and the blinking indicator in step with isRecording; called
     * after every start, stop and pause.
     */
    private void play_tf_record_status() {
        if (isRecording) {
            tf_play_record.setImageResource(R.drawable.record_select_active);
            tf_play_record_info.setVisibility(View.VISIBLE);
            setFlickerAnimation(tf_play_record_info);
        } else {
            tf_play_record.setImageResource(R.drawable.record_select);
            tf_play_record_info.setVisibility(View.GONE);
            setFlickerAnimationoff(tf_play_record_info);
        }
    }

    /**
     * Alpha runs from 1 to 0 over 500 ms, then reverses forever, so one full
     * visible-hidden-visible blink takes 1000 ms.
     */
    private void setFlickerAnimation(ImageView iv_chat_head) {
        final Animation animation = new AlphaAnimation(1.0f, 0.0f);  //第一个参数是初始状态 第二个参数是最终状态 这个是全不透明到全透明
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());   //动画时间线性增长
        animation.setRepeatCount(Animation.INFINITE);   //动画重复次数 无限次
        animation.setRepeatMode(Animation.REVERSE);    //动画重复模式  逆向重复
        iv_chat_head.setAnimation(animation);
    }

    /**
     * Replaces the blinking animation with one that holds alpha at 0, so the indicator stops
     * flashing while it is hidden.
     */
    private void setFlickerAnimationoff(ImageView iv_chat_head) {
        final Animation animation = new AlphaAnimation(0.0f, 0.0f);  //第一个参数是初始状态 第二个参数是最终状态 这个是始终全透明
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());   //动画时间线性增长
        animation.setRepeatCount(Animation.INFINITE);   //动画重复次数 无限次
        animation.setRepeatMode(Animation.REVERSE);    //动画重复模式  逆向重复
        iv_chat_head.setAnimation(animation);
    }

    @Override
    public void on_video_status_changed(IPCam camera) {

    }

    @Override
    public void on_audio_status_changed(IPCam camera) {

    }

    @Override
    public void on_camera_video_bgra(IPCam camera, int[] rgb888, int dw, int dh) {

    }

    @Override
    public void on_statistic(IPCam camera) {

    }

    @Override
    public void on_speak_status_changed(IPCam camera) {
    }

    @Override
    public void on_write_comm_result(IPCam camera, IPCam.ERROR error, int result) {
    }

    @Override
    public void on_tf_record_status_changed(IPCam camera) {
        Log.e("sktest", "on_tf_record_status_changed---->>" + camera.tf_record_status());
    }

    @Override
    public void on_monitored_status_changed(IPCam camera, String event_name, int event_value) {
    }

    @Override
    public void on_local_record_status_changed(IPCam camera) {
    }

    @Override
    public void on_tf_record_event(IPCam camera, boolean recording, int total_time, boolean can_play) {
        Log.e("sktest", "on_tf_record_event--->>" + total_time);
        // Stored for the progress label; each event overwrites the previous value.
        this.total_time = total_time;
    }

    @Override
    public void on_status_changed(IPCam camera) {

    }

    @Override
    public void on_alias_changed(IPCam camera) {
    }

    @Override
    public void on_cover_changed(IPCam camera) {
    }

    @Override
    public void on_camera_sessions_changed(IPCam camera) {
    }

    @Override
    public void on_camera_tf_changed(IPCam camera) {
    }

    @Override
    public void on_camera_recording_changed(IPCam camera) {
    }

    @Override
    public void on_camera_tf_capacity(IPCam camera) {
    }

    @Override
    public void on_camera_video_data(IPCam camera, VIDEO_FRAME video_frame) {
    }

    @Override
    public void on_camera_video_yuv420p(IPCam camera, byte[] yuv420p, int width, int height) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam camera) {
    }

    @Override
    public void on_camera_meijing_led_changed(IPCam camera) {
    }

    @Override
    public void on_camera_juyang_led_changed(IPCam camera) {
    }

    @Override
    public void on_ir_video_status_changed(IPCam camera) {
    }

    @Override
    public void on_camera_bell_changed(IPCam camera) {
    }

    @Override
    public void on_camera_meijing_play_changed(IPCam camera) {
    }

    @Override
    public void on_camera_motor_changed(IPCam camera) {
    }

    @Override
    public void on_camera_rf_changed_changed(IPCam camera) {
    }

    @Override
    public void on_camera_dijia_status_changed(IPCam camera) {
    }

    @Override
    public void on_camera_ewig_status_changed(IPCam camera) {
    }

    @Override
    public void on_camera_can_upgrade(IPCam camera) {
    }

    @Override
    public void on_register_comm_data_event_result(IPCam camera, IPCam.ERROR result) {

    }

    @Override
    public void on_comm_data(IPCam camera, byte[] buff) {

    }

    @Override
    public void on_list_tf_record2_result(IPCam camera, IPCam.ERROR error, ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> ipc_files) {

    }

    @Override
    public void on_tf_record2_progress(IPCam camera, int current_time) {
        // The TextView must be changed on the UI thread, so the formatting and setText are posted
        // there rather than run in the callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hours are dropped, for example 3725 gives 3725 % 3600 = 125, 125 / 60 = 2 and
                // 3725 % 60 = 5, so the label shows 02:05.
                String currentTime = String.format("%02d:%02d", current_time % 3600 / 60, current_time % 60);
                String totalTime = String.format("%02d:%02d", total_time % 3600 / 60, total_time % 60);
                // A full-width slash separates the current time from the total time.
                tf_play_progress.setText(currentTime + "／" + totalTime);
            }
        });
    }

    @Override
    public void on_camera_wifi_changed(IPCam camera) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam camera) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam camera) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam camera) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam camera) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam camera) {

    }

    @Override
    public void on_camera_arm_changed(IPCam camera) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam camera) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam camera) {

    }

    @Override
    public void on_camera_alarm_changed(IPCam camera) {

    }

    @Override
    public void on_camera_ir_frame(IPCam camera, IR_FRAME ir_frame) {

    }

}
