/*
 * Runs the main screen for a single Wi-Fi camera, which is stored under the fixed ID SKCAM_ID.
 * onCreate does one-time library setup, builds the UI Handler, binds the widgets and asks for
 * permissions. onResume checks that the phone is on a camera hotspot and starts a once-a-second
 * scan timer, which connects to the camera as soon as discovery reports it. The IPCam callbacks
 * then handle failed passwords, save the camera on connect and pick one of two modes from the
 * firmware version prefix: live video, or an audio-only "record device" mode. Button taps go
 * through onViewClicked. Timer threads write fields and post message codes to UI_Handler, and
 * onPause stops the scan, streams and recordings and detaches the activity from the shared static
 * m_ipcam.
 */
package com.bratenor.scope.skcam;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.obnolor.util.Wifi;
import com.bratenor.scope.R;
import com.bratenor.scope.ScopeApplication;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SKCAMMainActivity extends Activity
        implements IPCamVideoView.IPCamVideoView_Listener, IPCam.IPCam_Listener, IPCam.set_params_listener, IPCam.list_tf_record2_listener, IPCam.get_params_listener {
    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult switches on these
     * same values, so each one must stay distinct.
     */
    private static final int SDK_PERMISSION_FIRST_LAUNCH = 1001;
    private static final int SDK_PERMISSION_PICTURE = 1002;
    private static final int SDK_PERMISSION_RECORD = 1003;
    private static final int SDK_PERMISSION_ALBUM = 1004;
    // saving photos and videos: the media permission from Android 13 on, the storage one before
    private static final String STORAGE_PERMISSION = Build.VERSION.SDK_INT > 32 ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Fixed key used to look up the camera in the discovered-camera map and in Storage, and passed
     * as the "IPCamID" extra. I500_Alias is the alias saved with it and passed as "IPCamAlias".
     */
    private String SKCAM_ID = "SHENKE-CAMERA-ID";
    private String I500_Alias = "SKCAM";

    //     摄像头列表数据源
    private LinkedHashMap<String, DISCOVERED_CAMERA_INFO> discover_cam_list = null;

    private static File[] data_files;

    private Timer tfTimer;
    private String tf_h;
    private String tf_m;
    private String tf_s;

    private Timer phoneTimer;
    /**
     * Zero-padded clock parts written by the phone recording timer thread and read by UI_Handler
     * when it handles PHONE_TIME_UPDATE.
     */
    private String phone_h;
    private String phone_m;
    private String phone_s;
    /**
     * Message.what codes posted to UI_Handler. Timer threads and camera callbacks post these so
     * that the widget updates happen in handleMessage.
     */
    private final int PHONE_TIME_UPDATE = 100;
    private final int TF_TIME_UPDATE = 101;
    private final int WIFI_SIGNAL_REFRESH = 102;
    private final int CAM_BATTERY_REFRESH = 103;
    private final int TF_CARD_REFRESH = 104;
    /**
     * Raw counters for the phone recording clock. StartPhoneTimerTask and StopPhoneTimerTask reset
     * them to zero.
     */
    private int phone_sec;
    private int phone_min;
    private int phone_hour;
    private int tf_sec;
    private int tf_min;
    private int tf_hour;

    /**
     * Static, so the same camera object outlives each activity instance. onPause removes this
     * activity as its listener and onResume adds it back, which keeps callbacks tied to the screen
     * that is showing.
     */
    public static IPCam m_ipcam;
    /**
     * True only while a phone-side video recording started from the phone_record button is
     * running. play_phone_record_status and onPause read it.
     */
    private boolean m_recording = false;
    /**
     * True when the control bars are hidden, not shown. on_touch_event flips it on every CLICK.
     */
    private boolean m_menu_showing = false;
    private String m_local_record_filepath;
    /**
     * Password of the SKCAM_ID entry in Storage, or "" if there is none. onResume reloads it and
     * the scan task uses it for each connect attempt.
     */
    private String pwd_from_storage;

    /**
     * Stream index passed to play_video. The image_set button switches it between 0 and 1, and
     * later play_video calls, including those after a reconnect, reuse the last choice.
     */
    private int m_playing_video_stream = 0;
    private int wifi_signal_level = 0;
    private int camera_power = 0;
    /**
     * Static list of TF-card recordings. on_list_tf_record2_result replaces it only on a
     * successful query, so after a failed query the previous list stays in place.
     */
    public static ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> main_list_tf = new ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO>();

    private IPCam.TF_STATUS tf;

    /**
     * Created in onCreate with no looper argument, so it binds to the main thread. Timer threads
     * and callbacks post to it so that widget changes are made in handleMessage.
     */
    private Handler UI_Handler;
    private AlertDialog dialog;
    private EnterCameraDialog enter_camera_dialog;

    private LinearLayout phone_bar;
    private ImageView skcam_video_back;
    private RelativeLayout main_bg;
    private ImageView wifi_signal;
    private ImageView m_phone_record;
    private ImageView m_tf_record;
    private ImageView m_pwd_setting;
    private ImageView m_screen_setting;
    private ImageView m_phone_snapshot;
    private ImageView m_phone;
    private ImageView m_tf_snapshot;
    private ImageView m_tf_folder;
    private IPCamVideoView CarVideoView;
    private LinearLayout tf_bar;
    private LinearLayout phone_record_time_bar;
    private LinearLayout tf_record_time_bar;
    private TextView m_phone_record_time;
    private ImageView m_phone_record_info;
    private TextView m_tf_record_time;
    private ImageView m_tf_record_info;

    private ImageView voltage_signal;
    private ImageView tf_card;
    private TextView m_revolution_change;
    private ImageView m_image_set;
    private ImageView record_dev_phone;
    private ImageView record_dev_tf;


    private String SD_WORK_FOLDER = "/obnolor";

    private String des_path = "";
    private boolean isFileCopy = false;

    /**
     * Set to true when the connected camera's firmware version starts with the prefix checked in
     * on_status_changed and onResume. Nothing here sets it back to false, so it stays true for the
     * rest of this activity instance.
     */
    private boolean isRecordDevice;
    /**
     * Toggle state of the two record-device buttons. The phone flag is flipped only by
     * record_dev_phone_record clicks. The TF flag follows camera reports: recording value 0 sets
     * false and 2 sets true, from both on_camera_recording_changed and the get_params result.
     */
    private boolean isRecordDevRecordingToPhone;
    private boolean isRecordDevRecordingToTF;

    /**
     * Records which direction the last tf_record click asked for, so that on_result can choose its
     * toast when the set_params reply arrives. It is set before set_params is called.
     */
    private boolean TF_recording;
    /**
     * True when the current SSID matches ^SK[0-9A-Za-z]{6}$. For example SKab12CD matches, while
     * SKab12 and skab12CD do not. It gates auto-connect and most button states.
     */
    private boolean wifi_is_skcam;
    private boolean recordDevRecording = false;


    @Override
    public void on_video_status_changed(IPCam ipcam) {
        Log.e("test", "on_video_status_changed--->>>" + ipcam.video_status());
    }

    @Override
    public void on_audio_status_changed(IPCam ipcam) {
        Log.e("test", "on_audio_status_changed   " + ipcam.audio_status());
        // The view named wifi_signal shows a microphone icon that mirrors the camera's audio
        // playback state, and a click on it toggles that state in onViewClicked.
        if (ipcam.audio_status() == IPCam.PLAY_STATUS.PLAYING) {
            wifi_signal.setImageResource(R.drawable.mic_start);
        } else {
            wifi_signal.setImageResource(R.drawable.mic_stop);
        }
    }

    @Override
    public void on_camera_arm_changed(IPCam ipcam) {
        // Maps the arm flag and the recording value to the TF record icon. With arm 1, recording 0
        // shows the idle icon and any other value shows the active icon with a flashing
        // motion_dected badge. With any other arm value, 2 shows a flashing voice badge, 1 shows a
        // flashing round_point_brown badge and anything else shows idle. The same table is
        // repeated in on_camera_recording_changed, on_status_changed and onResume.
        Log.e("test", "-----on_camera_arm_changed--huidiao--->>" + ipcam.arm());
        int rec = ipcam.camera_recording();
        if (ipcam.arm() == 1) {
            if (rec == 0) {
                m_tf_record.setImageResource(R.drawable.record_select);
                m_tf_record_info.setVisibility(View.GONE);
                setFlickerAnimationoff(m_tf_record_info);
            } else {
                m_tf_record.setImageResource(R.drawable.record_select_active);
                m_tf_record_info.setImageResource(R.drawable.motion_dected);
                m_tf_record_info.setVisibility(View.VISIBLE);
                setFlickerAnimation(m_tf_record_info);
            }
        } else {
            if (rec == 2) {
                m_tf_record.setImageResource(R.drawable.record_select_active);
                m_tf_record_info.setImageResource(R.drawable.voice);
                m_tf_record_info.setVisibility(View.VISIBLE);
                setFlickerAnimation(m_tf_record_info);
            } else if (rec == 1) {
                m_tf_record.setImageResource(R.drawable.record_select_active);
                m_tf_record_info.setImageResource(R.drawable.round_point_brown);
                m_tf_record_info.setVisibility(View.VISIBLE);
                setFlickerAnimation(m_tf_record_info);
            } else {
                m_tf_record.setImageResource(R.drawable.record_select);
                m_tf_record_info.setVisibility(View.GONE);
                setFlickerAnimationoff(m_tf_record_info);
            }
        }

    }

    @Override
    public void on_camera_bell_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_can_upgrade(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam ipcam) {
        // The power level is read here but the icon is chosen in UI_Handler, which reads
        // dijia_power() again when the message is handled.
        camera_power = ipcam.dijia_power();
        Log.e("sktest", "-----on_camera_dijia_power_changed----" + camera_power);
        Message message = new Message();
        message.what = CAM_BATTERY_REFRESH;
        UI_Handler.sendMessage(message);
    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_ewig_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_ir_frame(IPCam ipcam, IR_FRAME ir_frame) {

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
    public void on_camera_motor_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_rf_changed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_sessions_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam ipcam) {

    }

    @Override
    public void on_camera_tf_changed(IPCam ipcam) {
        // Only caches the status and posts TF_CARD_REFRESH. The handler reads tf_status() again
        // and sets the card icon and the TF buttons from it.
        tf = ipcam.tf_status();
        Log.e("sktest", "-----tf_status---change---" + tf);
        Message message = new Message();
        message.what = TF_CARD_REFRESH;
        UI_Handler.sendMessage(message);
    }

    @Override
    public void on_camera_video_bgra(IPCam ipcam, int[] bgra, int width, int height) {

    }

    @Override
    public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame) {

    }

    @Override
    public void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p, int width, int height) {

    }

    @Override
    public void on_camera_wifi_changed(IPCam ipcam) {
        wifi_signal_level = ipcam.wifi_power();
        Log.e("sktest", "-----tf_status--change----" + wifi_signal_level);
        Message message = new Message();
        message.what = WIFI_SIGNAL_REFRESH;
        UI_Handler.sendMessage(message);
    }

    @Override
    public void on_camera_recording_changed(IPCam ipcam) {

        Log.e("test", "on_camera_recording_changed---->>>" + ipcam.camera_recording());

        int rec = ipcam.camera_recording();

        // In record-device mode only the record_dev_tf button changes. Value 0 shows it steadily
        // and marks TF recording off, 2 makes it flash and marks it on, and any other value leaves
        // both the icon and the flag as they were.
        if (isRecordDevice) {

            if (rec == 0) {
                setFlickerAnimationShow(record_dev_tf);
                isRecordDevRecordingToTF = false;
            } else if (rec == 2) {
                setFlickerAnimation(record_dev_tf);
                isRecordDevRecordingToTF = true;
            }
        } else {

            // Same arm and recording table as on_camera_arm_changed. The one difference is that
            // with arm 1 and recording 0 the badge is pinned opaque with setFlickerAnimationShow,
            // not faded out, while its visibility is GONE.
            if (ipcam.arm() == 1) {
                if (rec == 0) {
                    m_tf_record.setImageResource(R.drawable.record_select);
                    m_tf_record_info.setVisibility(View.GONE);
                    setFlickerAnimationShow(m_tf_record_info);
                } else {
                    m_tf_record.setImageResource(R.drawable.record_select_active);
                    m_tf_record_info.setImageResource(R.drawable.motion_dected);
                    m_tf_record_info.setVisibility(View.VISIBLE);
                    setFlickerAnimation(m_tf_record_info);
                }
            } else {
                if (rec == 2) {
                    m_tf_record.setImageResource(R.drawable.record_select_active);
                    m_tf_record_info.setImageResource(R.drawable.voice);
                    m_tf_record_info.setVisibility(View.VISIBLE);
                    setFlickerAnimation(m_tf_record_info);
                } else if (rec == 1) {
                    m_tf_record.setImageResource(R.drawable.record_select_active);
                    m_tf_record_info.setImageResource(R.drawable.round_point_brown);
                    m_tf_record_info.setVisibility(View.VISIBLE);
                    setFlickerAnimation(m_tf_record_info);
                } else {
                    m_tf_record.setImageResource(R.drawable.record_select);
                    m_tf_record_info.setVisibility(View.GONE);
                    setFlickerAnimationoff(m_tf_record_info);
                }
            }
        }
    }

    @Override
    public void on_camera_working_scenes_changed(IPCam ipcam) {

    }

    @Override
    public void on_comm_data(IPCam ipcam, byte[] bytes) {

    }

    @Override
    public void on_cover_changed(IPCam ipcam) {

    }

    @Override
    public void on_ir_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_local_record_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_monitored_status_changed(IPCam ipcam, String name, int value) {

    }

    @Override
    public void on_register_comm_data_event_result(IPCam ipcam, IPCam.ERROR error) {

    }

    @Override
    public void on_speak_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_statistic(IPCam ipcam) {

    }

    @Override
    public void on_status_changed(IPCam ipcam) {
        Log.e("sktest", "on-status---changed--->>>" + m_ipcam.status() + " ---error " + m_ipcam.error());
        // A failed login leaves the camera IDLE with BAD_AUTH. The first_input_pwd flag makes this
        // a two-step fallback: the first failure retries once with an empty password, and a second
        // failure in a row stops scanning and asks the user.
        if ((m_ipcam.status() == IPCam.CONN_STATUS.IDLE)
                && (m_ipcam.error() == IPCam.ERROR.BAD_AUTH)) {
            // First failure: clear the flag, stop the attempt, save an empty password for the
            // camera and reconnect to the last discovered IP on port 80. If that also fails, the
            // else branch below runs.
            if (first_input_pwd) {
                first_input_pwd = false;
                m_ipcam.stop_connect();
                m_ipcam.set_pwd("");
                Storage.update_camera_pwd(m_ipcam.camera_id(), "");
                Storage.save_cameras();
                m_ipcam.start_connect(ScopeApplication.skcam_current_ip, 80, true, 0);
            } else {
                // Second failure: the scan timer is stopped so it does not keep reconnecting with
                // the rejected password while the dialog is open. The flag is reset so the next
                // failure starts the fallback again.
                if (scanTimer != null) {
                    scanTimer.cancel();
                    scanTimer.purge();
                    scanTimer = null;
                }
                first_input_pwd = true;
                // Builds a new dialog only when none is showing, so repeated BAD_AUTH reports do
                // not stack dialogs.
                if(enter_camera_dialog == null || !enter_camera_dialog.isShowing()){
                    enter_camera_dialog = new EnterCameraDialog(this, m_ipcam);
                    enter_camera_dialog.show();
                }
            }
        }
        // On connect the camera is written to Storage under SKCAM_ID with user admin and its
        // current password. The scan timer is stopped because no further connect attempts are
        // needed.
        if (ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
            CAMERA_INFO c = new CAMERA_INFO();
            c.setObj_id("");
            c.setAlias(I500_Alias);
            c.setId(SKCAM_ID);
            c.setUser("admin");
            c.setPwd(ipcam.pwd());
            c.setHttps(false);
            c.setModel(0);
            Storage.add_camera(c);
            Storage.update_camera_pwd(SKCAM_ID, ipcam.pwd());
            Storage.save_cameras();
            // 已连接，停止扫描摄像头
            if (scanTimer != null) {
                scanTimer.cancel();
                scanTimer.purge();
                scanTimer = null;
            }
            // A firmware version with this prefix switches the screen to record-device mode: the
            // video view is hidden and only audio is played.
            if (ipcam.current_fw_version().startsWith("81.12.2")) {
                isRecordDevice = true;
                Log.e("test", "isRecordDevice---->>>" + isRecordDevice);
                CarVideoView.setVisibility(View.GONE);
                m_ipcam.play_audio();
            } else {
                // Sets the TF record icon from arm and recording, using the same table as
                // on_camera_arm_changed.
                int arm = ipcam.arm();
                int rec = ipcam.camera_recording();
                if (arm == 1) {
                    if (rec == 0) {
                        m_tf_record.setImageResource(R.drawable.record_select);
                        m_tf_record_info.setVisibility(View.GONE);
                        setFlickerAnimationoff(m_tf_record_info);
                    } else {
                        m_tf_record.setImageResource(R.drawable.record_select_active);
                        m_tf_record_info.setImageResource(R.drawable.motion_dected);
                        m_tf_record_info.setVisibility(View.VISIBLE);
                        setFlickerAnimation(m_tf_record_info);
                    }
                } else {
                    if (rec == 2) {
                        m_tf_record.setImageResource(R.drawable.record_select_active);
                        m_tf_record_info.setImageResource(R.drawable.voice);
                        m_tf_record_info.setVisibility(View.VISIBLE);
                        setFlickerAnimation(m_tf_record_info);
                    } else if (rec == 1) {
                        m_tf_record.setImageResource(R.drawable.record_select_active);
                        m_tf_record_info.setImageResource(R.drawable.round_point_brown);
                        m_tf_record_info.setVisibility(View.VISIBLE);
                        setFlickerAnimation(m_tf_record_info);
                    } else {
                        m_tf_record.setImageResource(R.drawable.record_select);
                        m_tf_record_info.setVisibility(View.GONE);
                        setFlickerAnimationoff(m_tf_record_info);
                    }
                }
            }
            // Must run after isRecordDevice has been decided above, because setBtnStatus chooses
            // its button layout from that flag.
            setBtnStatus();
            // An empty password after connecting, for example after the empty-password retry
            // succeeded, opens ResetPwdDialog before any video starts. Otherwise video is started
            // only in normal mode and only if it is not already playing, and the TF recording list
            // is requested with it.
            if (ipcam.pwd().equals("")) {
                new ResetPwdDialog(this, ipcam).show();
            } else {
                if (!isRecordDevice) {
                    if (ipcam.video_status() != IPCam.PLAY_STATUS.PLAYING) {
                        ipcam.play_video(m_playing_video_stream);
                        ipcam.list_tf_record2(this);
                    }
                }
            }
        } else {
            // 停止本地录像
            ipcam.stop_local_record();
            // Any status other than CONNECTED, including states on the way to connecting, lands
            // here. Phone recording is stopped, the clock is stopped and every control is disabled
            // and greyed until the next connect.
            m_phone_record.setImageResource(R.drawable.record_select_error);
            m_phone_record_time.setVisibility(View.GONE);
            m_phone_record_info.setVisibility(View.GONE);
            StopPhoneTimerTask();
            setFlickerAnimationoff(m_phone_record_info);
            m_tf_record.setImageResource(R.drawable.record_select_error);
            m_tf_record_info.setVisibility(View.GONE);
            setFlickerAnimationoff(m_tf_record_info);
            setFlickerAnimationShow(record_dev_tf);
            m_phone_snapshot.setEnabled(false);
            m_pwd_setting.setEnabled(false);
            m_phone_record.setEnabled(false);
            m_tf_snapshot.setEnabled(false);
            m_tf_record.setEnabled(false);
            m_tf_folder.setEnabled(false);
            m_image_set.setEnabled(false);
            voltage_signal.setImageResource(R.drawable.skcam_voltage_gray);
            m_image_set.setImageResource(R.drawable.sd);
            m_phone.setImageResource(R.drawable.phone_gray);
            tf_card.setImageResource(R.drawable.list_tfcard_error);
        }
    }

    /**
     * Applies one of three button layouts. Not on a camera SSID: everything is disabled and grey.
     * Camera in record-device mode: snapshot and resolution controls are hidden and the two
     * record_dev buttons are shown. Normal camera: video controls are enabled.
     */
    private void setBtnStatus() {
        if (wifi_is_skcam) {
            // In record-device mode the normal record buttons are made invisible and the
            // record_dev buttons take their place. record_dev_phone is pinned fully visible so it
            // starts out not flashing.
            if (isRecordDevice) {
                m_tf_snapshot.setEnabled(false);
                m_tf_snapshot.setVisibility(View.INVISIBLE);
                m_phone_snapshot.setEnabled(false);
                m_phone_snapshot.setVisibility(View.INVISIBLE);
                m_image_set.setEnabled(false);
                m_image_set.setVisibility(View.INVISIBLE);
                m_phone_record.setVisibility(View.INVISIBLE);
                record_dev_phone.setVisibility(View.VISIBLE);
                setFlickerAnimationShow(record_dev_phone);
                record_dev_tf.setVisibility(View.VISIBLE);
                m_tf_record.setVisibility(View.INVISIBLE);
                voltage_signal.setImageResource(R.drawable.skcam_voltage_normal);
                m_phone.setImageResource(R.drawable.phone_active);
            } else {
                // The record_dev buttons are GONE in normal mode, so the standard phone and TF
                // record buttons are the only ones shown.
                m_phone_snapshot.setEnabled(true);
                m_tf_snapshot.setEnabled(true);
                record_dev_phone.setVisibility(View.GONE);
                Log.e("sktest", "m_phone_record---> " + m_phone_record.isEnabled());
                m_phone_record.setVisibility(View.VISIBLE);
                m_phone_record.setEnabled(true);
                m_phone_record.setImageResource(R.drawable.record_select);
                record_dev_tf.setVisibility(View.GONE);
                m_tf_record.setVisibility(View.VISIBLE);
                m_pwd_setting.setEnabled(true);
                m_image_set.setEnabled(true);
                voltage_signal.setImageResource(R.drawable.skcam_voltage_normal);
                m_image_set.setImageResource(R.drawable.sd_active);
                m_phone.setImageResource(R.drawable.phone_active);
            }
        } else {
            // The mic icon is reset to stopped because audio cannot be playing without a camera
            // connection.
            wifi_signal.setImageResource(R.drawable.mic_stop);
            m_phone_snapshot.setEnabled(false);
            m_pwd_setting.setEnabled(false);
            m_phone_record.setEnabled(false);
            m_tf_snapshot.setEnabled(false);
            m_phone_record.setImageResource(R.drawable.record_select_error);
            m_tf_record.setEnabled(false);
            m_tf_record.setImageResource(R.drawable.record_select_error);
            setFlickerAnimationoff(m_tf_record_info);
            m_tf_folder.setEnabled(false);
            m_image_set.setEnabled(false);
            voltage_signal.setImageResource(R.drawable.skcam_voltage_gray);
            m_image_set.setImageResource(R.drawable.sd);
            m_phone.setImageResource(R.drawable.phone_gray);
            tf_card.setImageResource(R.drawable.list_tfcard_error);
        }
    }

    @Override
    public void on_tf_record2_progress(IPCam ipcam, int progress) {

    }

    @Override
    public void on_tf_record_event(IPCam ipcam, boolean ok, int duration, boolean ready) {

    }

    @Override
    public void on_tf_record_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_write_comm_result(IPCam ipcam, IPCam.ERROR error, int result) {

    }

    @Override
    public void on_touch_event(IPCamVideoView ipCamVideoView, IPCamVideoView.IPCamVideoView_Listener.TOUCH_EVENT touch_event) {
        // Only CLICK is handled. It toggles the phone bar, the phone record-time bar and the TF
        // bar together, and other touch events are ignored.
        switch (touch_event) {
            case CLICK:
                if (m_menu_showing) {
                    m_menu_showing = false;
                    phone_bar.setVisibility(View.VISIBLE);
                    phone_record_time_bar.setVisibility(View.VISIBLE);
                    tf_bar.setVisibility(View.VISIBLE);
                } else {
                    m_menu_showing = true;
                    phone_bar.setVisibility(View.GONE);
                    phone_record_time_bar.setVisibility(View.GONE);
                    tf_bar.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * True while the next BAD_AUTH is the first one in a row. on_status_changed sets it to false
     * when retrying with an empty password and back to true when the dialog is shown.
     */
    boolean first_input_pwd = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_skcam);
        Log.e("sktest", "--MainActivity--onCreat-");
        // ScopeApplication.inited keeps library setup, the offline local user and the shared IPCam
        // to one run per process, even when this activity is created again.
        if (!ScopeApplication.inited) {
            ScopeApplication.inited = true;
            IPCam.hw_decode = 2;
            IPCamMgr.init(getApplicationContext());
            Storage.init(getApplicationContext());
            Wifi.init(getApplicationContext());

            // Registers a fixed local user and marks the app as offline, so the Storage calls made
            // later have a current user to work under.
            Storage.update_user("local@localhost", "", "", 0, "");
            Storage.set_current_user("local@localhost");
            ScopeApplication.g_current_user_valid = true;
            ScopeApplication.g_offline_mode = true;

            // m_ipcam is static, so an instance left over from an earlier activity is reused.
            // onResume also creates one if it is still null.
            if (m_ipcam == null) {
                m_ipcam = new IPCam();
                m_ipcam.add_listener(this);
            }
        }
        // Handles the message codes on the main thread. Timer threads and camera callbacks only
        // post codes here and do not change widgets themselves.
        UI_Handler = new Handler() {
            public void handleMessage(Message message) {
                super.handleMessage(message);
                switch (message.what) {
                    // The phone_* strings are filled in by the timer thread before it posts this
                    // code, so the text shows the latest tick, for example 00:01:05.
                    case PHONE_TIME_UPDATE:
                        m_phone_record_time.setText(phone_h + ":" + phone_m + ":" + phone_s);
                        break;
                    case TF_TIME_UPDATE:
                        m_tf_record_time.setText(tf_h + ":" + tf_m + ":" + tf_s);
                        break;
                    case WIFI_SIGNAL_REFRESH:
                        break;
                    // Maps the camera power level to an icon: 4 shows the normal icon, 3 shows
                    // skcam_battery3, 2 shows skcam_battery4, and any other value, including 0, 1
                    // or negatives, shows skcam_battery5.
                    case CAM_BATTERY_REFRESH:
                        camera_power = m_ipcam.dijia_power();
                        if (camera_power == 4) {
                            voltage_signal.setImageResource(R.drawable.skcam_voltage_normal);
                        } else if (camera_power == 3) {
                            voltage_signal.setImageResource(R.drawable.skcam_battery3);
                        } else if (camera_power == 2) {
                            voltage_signal.setImageResource(R.drawable.skcam_battery4);
                        } else {
                            voltage_signal.setImageResource(R.drawable.skcam_battery5);
                        }
                        break;
                    case TF_CARD_REFRESH:
                        // NONE, ERROR and FULL all show the error card icon and READY shows the ok
                        // icon. Any other status leaves the icon unchanged.
                        tf = m_ipcam.tf_status();
                        if (tf == IPCam.TF_STATUS.NONE) {
                            tf_card.setImageResource(R.drawable.list_tfcard_error);
                        } else if (tf == IPCam.TF_STATUS.READY) {
                            tf_card.setImageResource(R.drawable.list_tfcard_ok);
                        } else if (tf == IPCam.TF_STATUS.ERROR) {
                            tf_card.setImageResource(R.drawable.list_tfcard_error);
                        } else if (tf == IPCam.TF_STATUS.FULL) {
                            tf_card.setImageResource(R.drawable.list_tfcard_error);
                        }
                        // An unusable card disables TF snapshot, record and folder. With a usable
                        // card in record-device mode only the folder is enabled, and TF snapshot
                        // stays off.
                        if (tf == IPCam.TF_STATUS.ERROR || tf == IPCam.TF_STATUS.NONE || tf == IPCam.TF_STATUS.FULL) {
                            m_tf_snapshot.setEnabled(false);
                            m_tf_record.setEnabled(false);
                            m_tf_folder.setEnabled(false);
                        } else {
                            if (isRecordDevice) {
                                m_tf_snapshot.setEnabled(false);
                                m_tf_folder.setEnabled(true);
                            } else {
                                m_tf_snapshot.setEnabled(true);
                                m_tf_record.setEnabled(true);
                                m_tf_folder.setEnabled(true);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        // The widgets must be bound here before getPermissions or any later lifecycle step uses
        // the view fields.
        init_widget();
        Log.e("testsdk", "Build.VERSION.SDK_INT---->>" + Build.VERSION.SDK_INT);
        // Asks for every missing permission in one request. No result is waited for; features
        // check again when they are used.
        getPermissions();
    }

    protected void onResume() {
        super.onResume();
        Log.e("sktest", "----onResume--");
        // Lets the camera manager restart itself before any connect is attempted, when it reports
        // that it needs to.
        if (IPCamMgr.need_restart()) {
            Log.e("sktest", "----restart--");
            IPCamMgr.restart();
        }
        // m_ipcam is static and may be null if this activity is created after another screen had
        // it. A fresh instance is made with this activity as listener.
        if (m_ipcam == null) {
            m_ipcam = new IPCam();
            m_ipcam.add_listener(this);
        }
        // Re-checked on every resume because the user may have changed Wi-Fi networks while the
        // screen was paused.
        wifi_is_skcam = Wifi.get_9_ssid().matches("^SK[0-9A-Za-z]{6}$");
        // onPause cancels and nulls the scan timer, so each resume starts a new one.
        StartCameraScanTask();
        pwd_from_storage = "";
        // Scans every stored camera for SKCAM_ID. If more than one entry matches, the last one
        // wins; if none does, the password stays "".
        for (CAMERA_INFO c : Storage.get_cameras()) {
            if (c.getId().equals(SKCAM_ID)) {
                pwd_from_storage = c.getPwd();
            }
        }
        Log.e("sktest", "pwd_from_storage loaded");
        // Sets the buttons and then either shows the not-connected state or resumes playback on
        // the shared camera, depending on wifi_is_skcam.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBtnStatus();
                // Off a camera hotspot the video view and both record_dev buttons are hidden, and
                // the user is told there is no connection.
                if (!wifi_is_skcam) {
                    Log.e("sktest", "m_ipcam----status-->>" + m_ipcam.status());
                    Tools.showLongToast(SKCAMMainActivity.this, getResources().getString(R.string.not_connect));
                    CarVideoView.setVisibility(View.GONE);
                    record_dev_phone.setVisibility(View.GONE);
                    record_dev_tf.setVisibility(View.INVISIBLE);
                } else {
                    if (m_ipcam != null) {
                        // Record-device mode, known from an earlier connection in this activity
                        // instance: only audio is played and the listener is re-added, since
                        // onPause removed it.
                        if (isRecordDevice) {
                            Log.e("test", "isRecordDevice---->>>" + isRecordDevice);
                            Log.e("test", "play_audio---status->>>" + m_ipcam.audio_status());
                            CarVideoView.setVisibility(View.GONE);
                            m_ipcam.add_listener(SKCAMMainActivity.this);
                            m_ipcam.play_audio();
                        } else {
                            Log.e("sktest", "m_ipcam----status-->>" + m_ipcam.status() + "isrecordDEV --->>" + isRecordDevice);
                            // Normal mode: the listener and the video view are attached again,
                            // since onPause detached them, and playback restarts on the last
                            // chosen stream.
                            CarVideoView.set_listener(SKCAMMainActivity.this);
                            m_ipcam.add_listener(SKCAMMainActivity.this);
                            m_ipcam.set_video_view(CarVideoView);
                            m_ipcam.play_video(m_playing_video_stream);
                            CarVideoView.setVisibility(View.VISIBLE);
                            // Posts both refresh codes so the battery and TF icons are rebuilt
                            // from the camera's current values and do not wait for the next change
                            // callback.
                            Message message = new Message();
                            message.what = CAM_BATTERY_REFRESH;
                            UI_Handler.sendMessage(message);
                            Message message1 = new Message();
                            message1.what = TF_CARD_REFRESH;
                            UI_Handler.sendMessage(message1);
                            // Same firmware check as in on_status_changed. It covers a camera that
                            // was already connected before this resume, so no CONNECTED callback
                            // will arrive.
                            if (m_ipcam.current_fw_version().startsWith("81.12.2")) {
                                isRecordDevice = true;
                                Log.e("test", "isRecordDevice---->>>" + isRecordDevice);
                                CarVideoView.setVisibility(View.GONE);
                                m_ipcam.play_audio();
                            } else {
                                // arm and rec are read once and captured by the inner Runnable,
                                // which applies the same icon table as on_camera_arm_changed.
                                int arm = m_ipcam.arm();
                                int rec = m_ipcam.camera_recording();
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (arm == 1) {
                                            if (rec == 0) {
                                                m_tf_record.setImageResource(R.drawable.record_select);
                                                m_tf_record_info.setVisibility(View.GONE);
                                                setFlickerAnimationoff(m_tf_record_info);
                                            } else {
                                                m_tf_record.setImageResource(R.drawable.record_select_active);
                                                m_tf_record_info.setImageResource(R.drawable.motion_dected);
                                                m_tf_record_info.setVisibility(View.VISIBLE);
                                                setFlickerAnimation(m_tf_record_info);
                                            }
                                        } else {
                                            if (rec == 2) {
                                                m_tf_record.setImageResource(R.drawable.record_select_active);
                                                m_tf_record_info.setImageResource(R.drawable.voice);
                                                m_tf_record_info.setVisibility(View.VISIBLE);
                                                setFlickerAnimation(m_tf_record_info);
                                            } else if (rec == 1) {
                                                m_tf_record.setImageResource(R.drawable.record_select_active);
                                                m_tf_record_info.setImageResource(R.drawable.round_point_brown);
                                                m_tf_record_info.setVisibility(View.VISIBLE);
                                                setFlickerAnimation(m_tf_record_info);
                                            } else {
                                                m_tf_record.setImageResource(R.drawable.record_select);
                                                m_tf_record_info.setVisibility(View.GONE);
                                                setFlickerAnimationoff(m_tf_record_info);
                                            }
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        });
    }

    private void StartCameraScanTask() {
        // Reuses an existing timer. onPause and the connect paths cancel it and set it to null, so
        // a new one is normally created here.
        if (scanTimer == null) {
            scanTimer = new Timer();
        }
        // Runs on the timer thread immediately and then every 1000 ms until it is cancelled,
        // either on connect, on a second BAD_AUTH or in onPause.
        scanTimer.schedule(new TimerTask(){
            public void run() {
                discover_cam_list = IPCamMgr.get_discovered_cameras_list();
                boolean match = wifi_is_skcam;
                Log.e("test", "match--------" + match);
                // Looks up the camera by its key in the discovered map. Each hit updates the
                // shared last-known IP, even when no connect follows.
                if (discover_cam_list.size() > 0) {
                    DISCOVERED_CAMERA_INFO c = discover_cam_list.get(SKCAM_ID);
                    if(c != null) {
                        ScopeApplication.skcam_current_ip = c.current_ip;
                        String id = c.camera_id;
                        // Connects only when the phone is on a camera SSID and the camera is not
                        // already connected. Because this runs every second, a camera that drops
                        // the connection is retried with the stored admin password.
                        if (match && id.equals(SKCAM_ID) && (m_ipcam.status() != IPCam.CONN_STATUS.CONNECTED)) {
                            m_ipcam.set_user("admin");
                            m_ipcam.set_pwd(pwd_from_storage);
                            m_ipcam.start_connect(ScopeApplication.skcam_current_ip, 80, true, 1);
                        }
                    }
                }
            }
        }, 0, 1000);
    }

    private Timer scanTimer;

    @Override
    protected void onPause() {
        super.onPause();
        if (scanTimer != null) {
            scanTimer.cancel();
            scanTimer.purge();
            scanTimer = null;
        }
        IPCam ipCam = m_ipcam;
        if (ipCam != null) {
            // Stops recordings and streams only while connected; otherwise there is nothing to
            // stop on the camera.
            if(ipCam.status() == IPCam.CONN_STATUS.CONNECTED){
                // 停止本地录像
                if (isRecordDevRecordingToPhone) {
                    setFlickerAnimationShow(record_dev_phone);
                    m_ipcam.stop_local_record();
                }
                // Stops an active phone recording, then hides its clock and badge and cancels the
                // phone timer, so the clock does not keep running in the background.
                if (m_recording) {
                    m_ipcam.stop_local_record();
                    m_phone_record_time.setVisibility(View.GONE);
                    m_phone_record_info.setVisibility(View.GONE);
                    StopPhoneTimerTask();
                    setFlickerAnimationoff(m_phone_record_info);
                }
                m_ipcam.camera_recording();
                // Speaking, audio and video are all stopped so the shared camera object does not
                // keep streaming while this screen is not in front.
                m_ipcam.stop_speak();
                m_ipcam.stop_audio();
                m_ipcam.stop_video();
            }

            // Detaches the video view and removes this activity as a listener on the shared
            // camera, whether or not it is connected. onResume attaches them again.
            CarVideoView.set_listener(null);
            ipCam.set_video_view(null);
            ipCam.remove_listener(this);
        }
    }

    /**
     * Binds every view field used elsewhere and must run before any callback or handler message
     * touches them. m_tf_record_time and tf_record_time_bar are not bound here.
     */
    private void init_widget() {
        phone_bar = (LinearLayout) findViewById(R.id.phone_control_bar);
        tf_bar = (LinearLayout) findViewById(R.id.tf_control_bar);
        phone_record_time_bar = (LinearLayout) findViewById(R.id.phone_record_text_bar);
        skcam_video_back = (ImageView) findViewById(R.id.skcam_video_back);
        CarVideoView = (IPCamVideoView) findViewById(R.id.car_surface_view);
        // The video view starts hidden. onResume shows it only when a normal-mode camera is
        // playing.
        CarVideoView.setVisibility(View.GONE);
        wifi_signal = (ImageView) findViewById(R.id.wifi_signal);
        m_phone_record = (ImageView) findViewById(R.id.phone_record);
        record_dev_phone = (ImageView) findViewById(R.id.record_dev_phone_record);
        // Gives record_dev_phone an alpha-zero animation at bind time, so it stays invisible until
        // setBtnStatus pins it visible.
        setFlickerAnimationoff(record_dev_phone);
        record_dev_tf = (ImageView) findViewById(R.id.record_dev_tf_record);
        m_phone_record_info = (ImageView) findViewById(R.id.phone_record_info);
        // The phone record badge and clock start INVISIBLE. play_phone_record_status shows them
        // while recording.
        m_phone_record_info.setVisibility(View.INVISIBLE);
        m_phone_record_time = (TextView) findViewById(R.id.phone_text);
        m_phone_record_time.setVisibility(View.INVISIBLE);
        m_pwd_setting = (ImageView) findViewById(R.id.wifi_set);
        m_phone_snapshot = (ImageView) findViewById(R.id.phone_snapshot);
        m_phone = (ImageView) findViewById(R.id.phone);
        voltage_signal = (ImageView) findViewById(R.id.voltage_signal);
        m_tf_snapshot = (ImageView) findViewById(R.id.tf_snapshot);
        tf_card = (ImageView) findViewById(R.id.tf_card);
        m_tf_record = (ImageView) findViewById(R.id.tf_record);
        m_tf_record_info = (ImageView) findViewById(R.id.tf_record_info);
        m_tf_record_info.setVisibility(View.INVISIBLE);
        m_revolution_change = (TextView) findViewById(R.id.video_revolution);
        m_image_set = (ImageView) findViewById(R.id.image_set);
        m_tf_folder = (ImageView) findViewById(R.id.tf_folder);
    }

    /**
     * Decodes a raw resource as RGB_565, which uses 2 bytes per pixel instead of the 4 used by
     * ARGB_8888.
     */
    public static Bitmap readBitMap(Context context, int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * Dispatches every button by view id. Each branch acts on the shared camera or opens another
     * screen.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.skcam_video_back) {
            Log.e("sktest", "skcam_video_back  clicked");
            finish();
        } else if (view.getId() == R.id.wifi_signal) {
            // Audio is toggled only on a camera SSID. The icon is changed before the camera call
            // and does not wait for on_audio_status_changed.
            if (wifi_is_skcam) {
                if (m_ipcam.audio_status() == IPCam.PLAY_STATUS.PLAYING) {
                    wifi_signal.setImageResource(R.drawable.mic_stop);
                    m_ipcam.stop_audio();
                } else {
                    wifi_signal.setImageResource(R.drawable.mic_start);
                    m_ipcam.play_audio();
                }
            }
        } else if (view.getId() == R.id.wifi_set) {
            // Opens the password reset dialog for the shared camera whatever its connection state.
            new ResetPwdDialog(this, m_ipcam).show();
            Log.e("sktest", "wifi_pwd");
        } else if (view.getId() == R.id.phone_record) {
            // If the camera is already recording locally, the recording is stopped and the saved
            // path is handed to Tools.add_media. Otherwise a new recording is started.
            if (m_ipcam.local_record_status() == IPCam.PLAY_STATUS.PLAYING) {
                m_ipcam.stop_local_record();
                m_recording = false;
                play_phone_record_status();
                Tools.add_media(this, m_local_record_filepath);
                Tools.showShortToast(this, getResources().getString(R.string.record_stopped));
            } else {
                // The file path is built here, not returned by the camera: the album folder, a
                // 14-digit time stamp to the second, and the .3gp extension. That path is what is
                // later passed to add_media.
                String folder = Storage.get_album_folder2(SKCAM_ID);
                String filename = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + "";
                m_local_record_filepath = folder + "/" + filename + ".3gp";
                // m_recording and the clock change only if start_local_record returns NO_ERROR;
                // any error shows a failure toast instead.
                if (IPCam.ERROR.NO_ERROR != m_ipcam.start_local_record(folder, filename)) {
                    Tools.showShortToast(this, getString(R.string.record_failed));
                } else {
                    m_recording = true;
                    play_phone_record_status();
                }
            }
        } else if (view.getId() == R.id.record_dev_phone_record) {
            // Record-device phone recording is audio only. It works only in record-device mode and
            // only while camera audio is playing, and the flashing icon marks it as active.
            String folder = Storage.get_album_folder2(SKCAM_ID);
            String filename = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + "";
            Log.e("sktest", "record_dev_phone_record---》》》");
            if (isRecordDevice) {
                Log.e("sktest", "record_dev_phone_record---》》》" + m_ipcam.local_record_status());
                // Without audio playing there is nothing to record, so the user gets a no_audio
                // toast and no state changes.
                if (m_ipcam.audio_status() == IPCam.PLAY_STATUS.PLAYING) {
                    if (m_ipcam.local_record_status() == IPCam.PLAY_STATUS.PLAYING) {
                        Log.e("sktest", "isRecordDevRecordingToPhone" + isRecordDevRecordingToPhone);
                        m_ipcam.stop_local_record();
                        isRecordDevRecordingToPhone = false;
                        setFlickerAnimationShow(record_dev_phone);
                    } else {
                        Log.e("sktest", "isRecordDevRecordingToPhone" + isRecordDevRecordingToPhone);
                        m_ipcam.start_local_record_only_audio(folder, filename);
                        isRecordDevRecordingToPhone = true;
                        setFlickerAnimation(record_dev_phone);
                    }
                } else {
                    Tools.showShortToast(this, getResources().getString(R.string.no_audio));
                }
            }
        } else if (view.getId() == R.id.phone_snapshot) {
            // Snapshots are saved to phone storage. Without the storage or media permission the
            // user gets the explanation dialog instead.
            if (ContextCompat.checkSelfPermission(this, STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                showGetPermissionDialog(SDK_PERMISSION_RECORD);
            } else {
                String folder = Storage.get_album_folder2(SKCAM_ID);
                String filename = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + "";
                Log.e("sktest", "phone_snapshot");
                // The snapshot result comes back through the listener. A null filename means
                // failure, and otherwise the saved file is passed to Tools.add_media.
                m_ipcam.snapshot(folder, filename, new IPCam.Snapshot_Listener() {
                    @Override
                    public void on_snapshot_result(String filename) {
                        if (filename == null) {
                            Tools.showShortToast(SKCAMMainActivity.this, getResources().getString(R.string.failed_snapshot));
                        } else {
                            Tools.showShortToast(SKCAMMainActivity.this, getResources().getString(R.string.snapshot_ok));
                            Tools.add_media(SKCAMMainActivity.this, filename);
                        }
                    }
                });
            }
        } else if (view.getId() == R.id.phone_folder) {
            Log.e("sktest", "phone_folder");
            // Opens the album only when Storage lists at least one local file for this camera;
            // with zero files a toast is shown instead.
            if (Storage.get_local_records_list2(SKCAM_ID).size() == 0) {
                Tools.showLongToast(this, getString(R.string.no_album_file));
            } else {
                Intent photo_intent = new Intent(this, AlbumFileListActivity.class);
                photo_intent.putExtra("IPCamID", SKCAM_ID);
                photo_intent.putExtra("IPCamAlias", I500_Alias);
                startActivity(photo_intent);
            }
        } else if (view.getId() == R.id.image_set) {
            Log.e("sktest", "video_revolution");
            if (m_ipcam != null) {
                // Switches between stream 0 and stream 1 only while video is playing. Video is
                // stopped and restarted on the new index, and the icon shows hd_active for 1 and
                // sd_active for 0.
                if (m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING) {
                    if (m_playing_video_stream == 0) {
                        m_playing_video_stream = 1;
                        m_ipcam.stop_video();
                        m_ipcam.play_video(m_playing_video_stream);
                        m_image_set.setImageResource(R.drawable.hd_active);
                    } else {
                        m_playing_video_stream = 0;
                        m_ipcam.stop_video();
                        m_ipcam.play_video(m_playing_video_stream);
                        m_image_set.setImageResource(R.drawable.sd_active);
                    }
                }
            }
        } else if (view.getId() == R.id.tf_snapshot) {
            Log.e("sktest", "tf_snapshot");
            // Sends a snapshot command to the camera's own card. The success toast is shown right
            // after sending and does not wait for any confirmation from the camera.
            if (m_ipcam != null && m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING) {
                m_ipcam.ptz_control(IPCam.PTZ_CMD.RECORD_SNAPSHOT, 100);
                Tools.showLongToast(this, getResources().getString(R.string.tf_snapshot_success));
            } else {
                Tools.showLongToast(this, getResources().getString(R.string.tf_snapshot_failed));
            }
        } else if (view.getId() == R.id.tf_record) {
            Log.e("sktest", "tf_record");
            // The TF record button does nothing while arm is 1. Otherwise it toggles from the
            // camera's recording value: 0 sends a one-entry record schedule, and anything else
            // sends an empty schedule, both with reinit_record=1.
            int arm_status = m_ipcam.arm();
            if (arm_status != 1) {
                if (m_ipcam.camera_recording() == 0) {
                    if (m_ipcam != null) {
                        if (m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING) {
                            // TF_recording is set before set_params is sent, so on_result knows
                            // this reply is for the start request.
                            TF_recording = true;
                            m_ipcam.set_params("record_schedule_list=[{\"start\":0,\"end\":96,\"day\":127}]&reinit_record=1", this);
                        }
                    }
                } else {
                    TF_recording = false;
                    if (m_ipcam != null) {
                        if (m_ipcam.video_status() == IPCam.PLAY_STATUS.PLAYING) {
                            // An empty schedule list plus reinit_record=1 is the request used to
                            // stop TF recording. The reply is handled in on_result with
                            // TF_recording false.
                            m_ipcam.set_params("record_schedule_list=[]&reinit_record=1", this);
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.tf_folder) {
            Log.e("sktest", "tf_folder");
            // The TF file list can only be browsed over a live connection; otherwise a
            // no_album_file toast is shown.
            if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
                Intent tf_folder_intent = new Intent(this, CamTFCardFileListActivity.class);
                tf_folder_intent.putExtra("IPCamID", SKCAM_ID);
                tf_folder_intent.putExtra("IPCamAlias", I500_Alias);
                startActivity(tf_folder_intent);
            } else{
                Tools.showLongToast(this, getString(R.string.no_album_file));
            }
        } else if (view.getId() == R.id.phone) {
            Tools.showLongToast(this, Tools.GetCurrentVersion(this));
        } else if (view.getId() == R.id.record_dev_tf_record) {
            // Sends the opposite of the current TF flag. The flag itself changes only when the
            // camera reports back through on_camera_recording_changed or the get_params result.
            if (isRecordDevRecordingToTF) {
                m_ipcam.set_params("record=0&reinit_record=1", this);
            } else {
                m_ipcam.set_params("record=1&reinit_record=1", this);
            }
        }
    }

    /**
     * Shows or hides the recording icon, clock and flashing badge from m_recording, and starts or
     * stops the phone timer with them.
     */
    private void play_phone_record_status() {
        if (m_recording) {
            m_phone_record.setImageResource(R.drawable.record_select_active);
            m_phone_record_time.setVisibility(View.VISIBLE);
            m_phone_record_info.setVisibility(View.VISIBLE);
            StartPhoneTimerTask();
            setFlickerAnimation(m_phone_record_info);
        } else {
            m_phone_record.setImageResource(R.drawable.record_select);
            m_phone_record_time.setVisibility(View.GONE);
            m_phone_record_info.setVisibility(View.GONE);
            StopPhoneTimerTask();
            setFlickerAnimationoff(m_phone_record_info);
        }
    }

    private void play_tf_record_status() {
        if (m_recording) {
            m_tf_record.setImageResource(R.drawable.record_select_active);
            m_tf_record_time.setVisibility(View.VISIBLE);
            m_tf_record_info.setVisibility(View.VISIBLE);
            StartPhoneTimerTask();
            setFlickerAnimation(m_tf_record_info);
        } else {
            m_tf_record.setImageResource(R.drawable.record_select);
            m_tf_record_time.setVisibility(View.GONE);
            m_tf_record_info.setVisibility(View.GONE);
            StopPhoneTimerTask();
            setFlickerAnimationoff(m_tf_record_info);
        }
    }

    //闪烁动画
    private void setFlickerAnimation(ImageView iv_chat_head) {
        // The alpha goes from 1 to 0 over 600 ms and then reverses, so one full blink lasts 1200
        // ms and repeats until another animation replaces it.
        final Animation animation = new AlphaAnimation(1.0f, 0.0f); // Change alpha from fully visible to invisible
        animation.setDuration(600); // duration - 600 ms
        animation.setInterpolator(new LinearInterpolator()); // do not alter
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the
        // end so the button will
        // fade back in
        iv_chat_head.setAnimation(animation);
    }

    private void setFlickerAnimationoff(ImageView iv_chat_head) {
        // Both ends are alpha 0, so while this animation is attached the view is drawn fully
        // transparent even if its visibility is VISIBLE.
        final Animation animation = new AlphaAnimation(0.0f, 0.0f); // Keep alpha fully invisible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the
        // end
        iv_chat_head.setAnimation(animation);
    }

    private void setFlickerAnimationShow(ImageView iv_chat_head) {
        // Both ends are alpha 1, so attaching this replaces any blink or hide animation and keeps
        // the view fully opaque.
        final Animation animation = new AlphaAnimation(1.0f, 1.0f); // Keep alpha fully visible
        animation.setDuration(1000); // duration - one second
        animation.setInterpolator(new LinearInterpolator()); // do not alter
        animation.setRepeatCount(Animation.INFINITE); // Repeat animation
        // infinitely
        animation.setRepeatMode(Animation.REVERSE); // Reverse animation at the
        // end
        iv_chat_head.setAnimation(animation);
    }

    private void StartPhoneTimerTask() {
        // Clears the counters and strings so every recording clock starts from zero.
        phone_sec = 0;
        phone_min = 0;
        phone_hour = 0;
        phone_s = null;
        phone_m = null;
        phone_h = null;
        // A new Timer is made for each start. It ticks on its own thread with no first delay and
        // then every 1000 ms.
        phoneTimer = new Timer();
        phoneTimer.schedule(new TimerTask() {
            public void run() {
                // The counter is increased before formatting, so the first tick, which fires at
                // once, shows 00:00:01. At 60 seconds it wraps to 0 and adds a minute, and at 60
                // minutes it wraps and adds an hour.
                phone_sec++;
                if (phone_sec == 60) {
                    phone_sec = 0;
                    phone_min++;
                }
                if (phone_min == 60) {
                    phone_min = 0;
                    phone_hour++;
                }
                // Each part is padded to two digits. For example, 3725 ticks give 01:02:05. Hours
                // past 99 print all their digits, such as 100.
                if (phone_hour < 10) {
                    phone_h = "0" + phone_hour;
                } else {
                    phone_h = "" + phone_hour;
                }
                if (phone_min < 10) {
                    phone_m = "0" + phone_min;
                } else {
                    phone_m = "" + phone_min;
                }
                if (phone_sec < 10) {
                    phone_s = "0" + phone_sec;
                } else {
                    phone_s = "" + phone_sec;
                }
                // Only posts the code. UI_Handler sets the TextView on the main thread from the
                // strings filled in above.
                Message message = new Message();
                message.what = PHONE_TIME_UPDATE;
                UI_Handler.sendMessage(message);
            }
        }, 0, 1000);
    }

    // 停止时间线程
    private void StopPhoneTimerTask() {
        // Cancels the timer if there is one and resets the shown text to 00:00:00 directly, since
        // this method runs from UI code.
        phone_sec = 0;
        phone_min = 0;
        phone_hour = 0;
        if (phoneTimer != null) {
            phoneTimer.cancel();
        }
        // The display is reset here because the handler only ever writes tick values.
        m_phone_record_time.setText("00:00:00");
    }

    // set_params 的结果回调
    @Override
    public void on_result(IPCam ipCam, IPCam.ERROR error) {
        // Handles the set_params reply. It does nothing unless the camera is still connected.
        if (ipCam != null && ipCam.status() == IPCam.CONN_STATUS.CONNECTED) {
            Log.e("test", "on-result------>>>ipcam.error" + error);
            // Record-device mode sends set_params from record_dev_tf_record, and this handler only
            // logs the reply. Its icon state comes from on_camera_recording_changed.
            if (isRecordDevice) {
                Log.e("test", "on-result------>>>recording" + ipCam.camera_recording());
                return;
            }
            // A start request shows a toast only on failure. A successful stop shows
            // record_stopped only when arm is not 1, and any failed request shows
            // open_tf_record_failed.
            if (TF_recording) {
                if (error == IPCam.ERROR.NO_ERROR) {
                    Log.e("sktest", "on-result------>>>ipcam.error---open-->>>NO_ERROR");
                } else {
                    Tools.showLongToast(this, getResources().getString(R.string.open_tf_record_failed));
                }
            } else {
                if (error == IPCam.ERROR.NO_ERROR) {
                    Log.e("sktest", "on-result------>>>ipcam.error---close--->>>NO_ERROR");
                    if (ipCam.arm() != 1) {
                        Tools.showLongToast(this, getResources().getString(R.string.record_stopped));
                    }
                } else {
                    Tools.showLongToast(this, getResources().getString(R.string.open_tf_record_failed));
                }
            }
        }
    }


    /**
     * 查询TF卡录像的结果回调 通知事件为on_list_tf_record2_result
     *
     * @param ipCam
     * @param error
     * @param list TF卡录像列表
     */
    @Override
    public void on_list_tf_record2_result(IPCam ipCam, IPCam.ERROR error, ArrayList<IPCam.list_tf_record2_listener.TF_RECORD2_INFO> list) {
        // On success the static list is replaced by the camera's list. On any error the previous
        // list is kept.
        if (error == IPCam.ERROR.NO_ERROR) {
            main_list_tf = list;
            Log.e("sktest", "-----list-----listener----" + main_list_tf.size());
        }
    }

    /**
     * 请求相关应用权限
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void getPermissions() {
        // Collects only the permissions not yet granted: storage or media, fine location and
        // microphone.
        ArrayList<String> permissions = new ArrayList<>();
        // 文件写写入权限
        if (checkSelfPermission(STORAGE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(STORAGE_PERMISSION);
        }
        // 定位精确位置
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        // When all three are already granted no request is made, so onRequestPermissionsResult is
        // not called for SDK_PERMISSION_FIRST_LAUNCH.
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_FIRST_LAUNCH);
        }
    }

    /**
     * 系统请求权限回调
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Codes raised by this activity are handled here, with no follow-up action. Any other code
        // is passed on to the superclass.
        switch (requestCode) {
            case SDK_PERMISSION_PICTURE:
                boolean granted_take_photo = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            case SDK_PERMISSION_ALBUM:
                boolean granted_read_album = grantResults[0] == PackageManager.PERMISSION_GRANTED;
                break;
            case SDK_PERMISSION_RECORD:
            case SDK_PERMISSION_FIRST_LAUNCH:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }

    }

    private void showGetPermissionDialog(int request) {
        // Explains why storage access is needed. The agree action is set on the negative button
        // and cancel on the positive button.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.permission_tips));
        builder.setMessage(getResources().getString(R.string.permission_of_storage));
        final int requestCode = request;
        builder.setNegativeButton(getResources().getString(R.string.permission_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // When Android says no rationale should be shown, which includes the case where
                // the user chose not to be asked again, the app's system settings page is opened.
                // Otherwise the storage permission is requested again with the caller's code.
                if (!shouldShowRequestPermissionRationale(STORAGE_PERMISSION)) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    requestPermissions(new String[]{STORAGE_PERMISSION}, requestCode);
                }
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    private void showGetMICPermissionDialog(int request) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.permission_tips));
        builder.setMessage(getResources().getString(R.string.permission_of_audio));
        final int requestCode = request;
        builder.setNegativeButton(getResources().getString(R.string.permission_agree), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, requestCode);
                }
            }
        });
        builder.setPositiveButton(getResources().getString(R.string.permission_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

    @Override
    public void on_result(IPCam ipCam, IPCam.ERROR error, JSONObject jsonObject) {
        // Handles the get_params reply. The "record" value updates the record_dev_tf button and
        // the TF flag.
        if (error == IPCam.ERROR.NO_ERROR) {
            int value = 0;
            try {
                // If the key is missing or not an int, the exception is swallowed and value stays
                // 0, which is treated as not recording.
                value = jsonObject.getInt("record");
                Log.e("test", "get_params on_result record --->>" + value);
            } catch (Exception e) {

            }
            // 0 hides the button with an alpha-zero animation and 2 makes it flash. Any other
            // value, such as 1, leaves both the icon and isRecordDevRecordingToTF as they were.
            if (value == 0) {
                setFlickerAnimationoff(record_dev_tf);
                isRecordDevRecordingToTF = false;
            } else if (value == 2) {
                setFlickerAnimation(record_dev_tf);
                isRecordDevRecordingToTF = true;
            }
        }
    }

    @Override
    public void on_alias_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_alarm_changed(IPCam ipcam) {
    }

}
