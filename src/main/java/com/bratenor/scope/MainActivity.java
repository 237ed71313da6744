/*
 * Live view for a connected camera: it shows the stream in an IPCamVideoView and lets the user
 * rotate, mirror, zoom, switch streams, take snapshots, record locally and open the album.
 * onResume takes the camera object from WelcomeActivity.wel_ipcam and registers this activity as
 * its listener and video view. onPause undoes that registration unless the album was opened. Taps
 * arrive through onViewClicked, camera-reported values named button1, button2 and zoom through
 * on_monitored_status_changed, and connection and power changes through the IPCam callbacks. The
 * recording clock and power icon are driven through one Handler, and saving media first passes a
 * storage-permission check whose denial sets StorageNeedInit so the next onResume re-initialises
 * Storage.
 */
package com.bratenor.scope;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own camera listener, video-view listener and Handler callback, so all three kinds of
 * events land in this one object and share its fields.
 */
public class MainActivity extends Activity implements IPCam.IPCam_Listener, IPCamVideoView.IPCamVideoView_Listener, Handler.Callback {

    /**
     * Request codes for requestPermissions. Every storage prompt in this class passes
     * SDK_PERMISSION_RECORD, and onRequestPermissionsResult takes no action for it, so a grant
     * only matters when the user next triggers a capture.
     */
    private final static int SDK_PERMISSION_FIRST_LAUNCH =1001;
    private final static int SDK_PERMISSION_PICTURE =1002;
    private final static int SDK_PERMISSION_RECORD =1003;
    private final static int SDK_PERMISSION_ALBUM =1004;

    /**
     * Handler message codes: COUNT_DOWN advances the recording clock once a second, POWER_CHANGE
     * redraws the power icon from the camera's current level.
     */
    private final static int MSG_TYPE_COUNT_DOWN = 110;
    private final static int MSG_TYPE_POWER_CHANGE = 111;

    RelativeLayout main_activity;
    LinearLayout scope_bottom_bar;
    TextView scope_zoom_text;
    TextView scope_record_text;
    LinearLayout scope_right_bar;
    LinearLayout ear_bottom_bar;
    ImageView img_ear_bottom;
    ImageView record;
    ImageView snapshot;
    ImageView img_roll_over;
    ImageView img_resolution;
    ImageView scope_ear;
    ImageView img_zoom;
    private Handler mHandler;

    RelativeLayout xrcam_live_top;




    /**
     * While true, the next button1 or button2 event is dropped; on_status_changed sets both on
     * each connection, so the first report of each after connecting never starts a capture.
     */
    private boolean m_1st_button1=false;
    private boolean m_1st_button2=false;
    /**
     * Assigned from WelcomeActivity.wel_ipcam in onResume, so it is null until the first onResume;
     * clicks and callbacks rely on that having run.
     */
    public IPCam m_ipcam;
    IPCamVideoView ipcam_video_view;
    /**
     * Stream now playing, toggled between 0 and 1 by the stream button; it starts at 3, for which
     * neither toggle branch runs, until onResume or a connection sets it to 0.
     */
    private int video_stream = 3;
    /**
     * Stream requested on resume and on reconnect; nothing in this class assigns it, so playback
     * always restarts on stream 0.
     */
    private int m_video_stream = 0;

    LinearLayout xrcam_live_back;

    /**
     * Shared by onViewClicked and on_touch_event so both taps toggle the same bar state.
     */
    private boolean m_bar_showing = true;
    /**
     * True between a recording start and its stop; each manual stop, the 180-second stop and
     * onPause reset it along with the record icons.
     */
    private boolean m_scope_recording = false;
    /**
     * Set when the album is opened so onPause leaves the video and listeners attached; onResume
     * clears it.
     */
    private boolean isGoAlbum = false;
    private View resolutionView;
    private PopupWindow resolutionWindow;
    private LinearLayout layout_1080p;
    private LinearLayout layout_720p;
    private LinearLayout layout_vga;
    private TextView text_1080p;
    private TextView text_720p;
    private TextView text_vga;
    public int zoom_num;
    private int outerHeight;
    private int outerwidth;
    ImageView snapshot_b;
    ImageView scope_album_b;
    ImageView scope_album;
    ImageView img_motor;
    ImageView img_motor_r;
    ImageView img_change_stream;
    ImageView record_b;
    TextView scope_record_text_r;
    ImageView img_zoom_min;
    ImageView scope_battery_power;
    TextView mada_text;

    /**
     * Mirror state of the video view: true means unmirrored with the left icon, false means
     * mirrored with the right icon.
     */
    private boolean isLeftEar = true;
    /**
     * Seconds elapsed in the current recording, advanced by MSG_TYPE_COUNT_DOWN and reset to 0 on
     * every stop.
     */
    private int mRecordSeconds = 0;
    /**
     * Rotation currently applied by the roll button, always one of 0, 270, 180 or 90.
     */
    private int roll_degree = 0;
    /**
     * Last level read from dijia_power(); -1 hides the power indicator.
     */
    private int camera_power = -1;
    private boolean isMotorDevice = false;
    /**
     * Set whenever a storage permission prompt is shown so the next onResume initialises Storage;
     * cleared once a capture goes ahead.
     */
    private boolean StorageNeedInit = false;
    /**
     * Orientation requested by the rotate-phone button; it starts true, so the first tap asks for
     * portrait.
     */
    private boolean isLandscape = true;
    private int isConnMainActivity = 0;
    private boolean isZoom =false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        main_activity = (RelativeLayout) findViewById(R.id.main_activity);
        ipcam_video_view = (IPCamVideoView) findViewById(R.id.ipcam_video_view);
        img_roll_over = (ImageView) findViewById(R.id.img_roll_over);
        img_ear_bottom = (ImageView) findViewById(R.id.img_ear_bottom);
        snapshot = (ImageView) findViewById(R.id.scope_snapshot);
        snapshot_b = (ImageView) findViewById(R.id.scope_snapshot_b);
        record = (ImageView) findViewById(R.id.scope_record);
        record_b = (ImageView) findViewById(R.id.scope_record_b);
        scope_album = (ImageView) findViewById(R.id.scope_album);
        scope_album_b = (ImageView) findViewById(R.id.scope_album_b);
        img_zoom_min = (ImageView) findViewById(R.id.img_zoom_min);
        img_resolution = (ImageView) findViewById(R.id.img_resolution);
        scope_zoom_text = (TextView) findViewById(R.id.scope_zoom_text);
        scope_record_text = (TextView) findViewById(R.id.scope_record_text);
        scope_record_text_r = (TextView) findViewById(R.id.scope_record_text_r);
        scope_battery_power = (ImageView) findViewById(R.id.scope_battery_power);
        mada_text = (TextView) findViewById(R.id.mada_text);
        scope_bottom_bar = (LinearLayout) findViewById(R.id.scope_bottom_bar);
        scope_right_bar = (LinearLayout) findViewById(R.id.scope_right_bar);
        ear_bottom_bar = (LinearLayout) findViewById(R.id.ear_bottom_bar);
        img_motor_r = (ImageView) findViewById(R.id.img_motor_r);
        img_motor = (ImageView) findViewById(R.id.img_motor);
        img_change_stream = (ImageView) findViewById(R.id.img_change_stream);
        scope_ear = (ImageView) findViewById(R.id.scope_ear);
        xrcam_live_back = (LinearLayout) findViewById(R.id.xrcam_live_back);
        xrcam_live_top = (RelativeLayout) findViewById(R.id.xrcam_live_top);
        img_zoom = (ImageView) findViewById(R.id.img_zoom);
        // The view starts hidden; onResume shows it only when the camera is already connected, and
        // the listener routes its touch events to on_touch_event.
        if(ipcam_video_view!=null){
            ipcam_video_view.BackgroudColor = Color.BLACK;
            ipcam_video_view.setVisibility(View.GONE);
            ipcam_video_view.set_listener(this);
            ipcam_video_view.set_keep_image_radio(true);
        }



        // Created on the main thread, so every message it delivers is handled on the UI thread and
        // may touch views.
        mHandler  = new Handler(this);
        ear_bottom_bar.setVisibility(View.INVISIBLE);
        img_roll_over.setImageResource(R.drawable.roll_over_clicked);
        snapshot.setImageResource(R.drawable.snapshot_press);
        img_change_stream.setImageResource(R.drawable.stream_change_press);
        scope_album.setImageResource(R.drawable.file_clicked);
        img_resolution.setImageResource(R.drawable.resolution_clicked);
        img_zoom_min.setImageResource(R.drawable.motor_press);
        scope_record_text.setVisibility(View.GONE);
        scope_record_text_r.setVisibility(View.GONE);
        // With isPowerShow set, the first power refresh is queued rather than run here; otherwise
        // the indicator is set to GONE and takes no space.
        if(WelcomeActivity.isPowerShow){
            mHandler.sendEmptyMessage(MSG_TYPE_POWER_CHANGE);
        }else {
            scope_battery_power.setVisibility(View.GONE);
        }

        img_zoom_min.setVisibility(View.INVISIBLE);
        mada_text.setVisibility(View.INVISIBLE);

    }

    /**
     * Dispatches on the id of the tapped view; each branch handles one control and leaves the
     * others alone.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.xrcam_live_back) {
            finish();
        }else if(view.getId() == R.id.main_activity){
            Log.e("layoutlp","main_activity click");
            if (m_bar_showing){
                m_bar_showing = false;
                if (ScopeApplication.isTapEarDevice) {
                    ear_bottom_bar.setVisibility(View.INVISIBLE);
                }else {
                    scope_bottom_bar.setVisibility(View.INVISIBLE);
                }

            }else {
                m_bar_showing = true;
                if (ScopeApplication.isTapEarDevice){
                    ear_bottom_bar.setVisibility(View.VISIBLE);
                }else {
                    scope_bottom_bar.setVisibility(View.VISIBLE);
                }

            }

        }else if(view.getId()==R.id.img_ear_bottom){
            Log.e("ear_change","ear_change click");
                // Mirroring, icon and isLeftEar change together, so the three always agree.
                if (!isLeftEar) {
                    ipcam_video_view.set_mirror(false);
                    img_ear_bottom.setImageResource(R.drawable.left);
                    isLeftEar = true;
                } else {
                    ipcam_video_view.set_mirror(true);
                    img_ear_bottom.setImageResource(R.drawable.right);
                    isLeftEar = false;
                }

        }else if(view.getId()==R.id.img_roll_over){
               // Rotation only changes while connected. Each tap steps 0 → 270 → 180 → 90 → 0, so
               // three taps from 0 leave roll_degree at 90.
               if (m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
                 if (roll_degree == 0) {
                        ipcam_video_view.set_degree(270);
                       roll_degree = 270;
                     } else if (roll_degree == 270) {
                        ipcam_video_view.set_degree(180);
                       roll_degree = 180;
                     } else if (roll_degree == 180) {
                        ipcam_video_view.set_degree(90);
                        roll_degree = 90;
                    } else if (roll_degree == 90) {
                        ipcam_video_view.set_degree(0);
                        roll_degree = 0;
                    }
             }else{
                   Tools.showShortToast(MainActivity.this,getResources().getString(R.string.roll_failed));
           }
        }else if(view.getId()==R.id.phone_roll_over_b){
            // Going to landscape also sets FLAG_FULLSCREEN and going to portrait clears it, so
            // isLandscape tracks both the orientation and the flag.
            if(!isLandscape){
                //竖屏边横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
                isLandscape = true;
            }else{
                //横屏边竖屏
               setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                isLandscape = false;
            }
        }else if (view.getId() == R.id.scope_snapshot_b || view.getId() == R.id.scope_snapshot) {
            // Above API 32 the three media read permissions are checked instead of
            // WRITE_EXTERNAL_STORAGE; the prompt appears only when all three are denied, so any
            // one grant lets the snapshot proceed.
            if (Build.VERSION.SDK_INT > 32) {
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) !=PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) !=PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) !=PackageManager.PERMISSION_GRANTED ) {
                    showGetPermissionDialog(SDK_PERMISSION_RECORD );
                    StorageNeedInit = true;
                }else {
                    snapshot();
                }

            }else {
                // On API 32 and below only WRITE_EXTERNAL_STORAGE is checked.
                if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED ) {
                    showGetPermissionDialog(SDK_PERMISSION_RECORD );
                    StorageNeedInit = true;
                }else{
                    snapshot();
                }
            }

        } else if (view.getId() == R.id.scope_record_b || view.getId() == R.id.scope_record) {
            // Same permission gate as snapshots, leading to record(), which starts or stops
            // depending on m_scope_recording.
            if(Build.VERSION.SDK_INT > 32) {
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) !=PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) !=PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) !=PackageManager.PERMISSION_GRANTED ){
                    showGetPermissionDialog(SDK_PERMISSION_RECORD);
                    StorageNeedInit = true;
                }else {
                    record();
                }

            }else{
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED) {
                    showGetPermissionDialog(SDK_PERMISSION_RECORD);
                    StorageNeedInit = true;
                }else {
                    record();
                }
            }

        } else if (view.getId() == R.id.scope_album_b || view.getId() == R.id.scope_album) {
            // The flag is set before the list check, so onPause keeps the stream running while the
            // album screen is open.
            isGoAlbum = true;
            // The album opens only if Storage lists at least one local record for Scope_Cam_ID;
            // otherwise a toast says there is nothing to show.
            if (Storage.get_local_records_list2(ScopeApplication.Scope_Cam_ID).size() != 0) {
                Intent intent = new Intent(MainActivity.this, AlbumFileActivity.class);
                startActivity(intent);
            }else{
                Tools.showShortToast(this,getResources().getString(R.string.no_album_file));
            }
        }else if(view.getId()==R.id.img_motor_r || view.getId()==R.id.img_motor){
            // Sends PTZ command RECORD_SNAPSHOT with argument 0; taps while disconnected are
            // ignored without a message.
            if (m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
                m_ipcam.ptz_control(IPCam.PTZ_CMD.RECORD_SNAPSHOT, 0);
            }

        }else if(view.getId()==R.id.img_change_stream){
                // Switches between streams 0 and 1: the current stream is stopped, and 20 ms later
                // the other starts through play_video_over_udp when voudp() is true or through
                // play_video otherwise.
                if (video_stream == 0) {
                    m_ipcam.stop_video();
                    // The new Handler is bound to the main looper, so the restart runs on the UI
                    // thread after the click handler and stop_video have returned.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (m_ipcam.voudp()) {
                                m_ipcam.play_video_over_udp(1);
                                video_stream = 1;
                            } else {
                                m_ipcam.play_video(1);
                                video_stream = 1;
                            }
                        }


                    }, 20);
                } else if (video_stream == 1) {
                    m_ipcam.stop_video();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (m_ipcam.voudp()) {
                                m_ipcam.play_video_over_udp(0);
                                video_stream = 0;
                            } else {
                                m_ipcam.play_video(0);
                                video_stream = 0;
                            }
                        }


                    }, 20);

                }

        }

    }

    /**
     * Shows a custom storage-permission dialog whose confirm button either asks the system for the
     * permission or opens this app's settings page; cancel only dismisses it. requestCode is
     * passed on to requestPermissions unchanged.
     */
    private void showGetPermissionDialog(final int requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_permission_show,null);
        dialog.setView(view);
        dialog.show();
        TextView tv_permission_msg = (TextView) view.findViewById(R.id.permission_msg);
        tv_permission_msg.setText(R.string.permission_of_storage);
        Button btn_permission_sure = (Button) view.findViewById(R.id.permission_sure);
        Button btn_permission_cancel = (Button) view.findViewById(R.id.permission_cancel);
        btn_permission_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four rationale flags are read up front; above API 32 only the three media
                // flags are used, at or below it only the WRITE flag.
                boolean shouldShowImgRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_IMAGES);
                boolean shouldShowAudioRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_AUDIO);
                boolean shouldShowVideoRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.READ_MEDIA_VIDEO);
                boolean shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // storage_asked separates a first request from a repeat, because
                // shouldShowRequestPermissionRationale is false both before the first prompt and
                // once the system stops showing prompts. It is set to true on every confirm tap.
                SharedPreferences pref = getSharedPreferences("share", Context.MODE_PRIVATE);
                boolean asked = pref.getBoolean("storage_asked", false);
                pref.edit().putBoolean("storage_asked", true).apply();
                if (Build.VERSION.SDK_INT > 32) {
                    // Since && binds before ||, this reads !asked || (img && audio && video): the
                    // first confirm always requests, later ones request only when all three
                    // rationales are true, and otherwise the settings page opens so the user can
                    // grant access there.
                    if (!asked || shouldShowImgRequestPermissionRationale && shouldShowAudioRequestPermissionRationale && shouldShowVideoRequestPermissionRationale) {
                        requestPermissions(new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_AUDIO,
                        }, requestCode);
                    }else {
                        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task, and
                        // the package URI points it at this app.
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                   }
                     dialog.dismiss();
                }else{
                    // Below API 33 the test is inverted: settings open only after an earlier ask
                    // when no rationale is shown for WRITE_EXTERNAL_STORAGE; otherwise the
                    // permission is requested.
                    if( asked && !shouldShowRequestPermissionRationale ) {
                        Intent intent = new Intent();
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    } else {
                        requestPermissions(new String[]{
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        }, requestCode);
                    }
                    dialog.dismiss();
                }

             }

        });
        btn_permission_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }



    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_TYPE_COUNT_DOWN:
                // Each tick adds one second and redraws mm:ss. At 75 ticks minutes is 1 and
                // seconds 15, shown as 01:15; at 9 it shows 00:09. One leading zero on minutes is
                // enough because counting ends at 180, which is 03:00.
                mRecordSeconds++;
                int minutes = 0;
                int seconds = mRecordSeconds;
                if (seconds >= 60) {
                    minutes = seconds / 60;
                    seconds = seconds % 60;
                }
                scope_record_text.setText("0" + minutes + ":" + ((seconds >= 10) ? ( seconds + "") : ("0" +  seconds)));
                // recording stops on its own after three minutes
                if (mRecordSeconds < 180) {
                    mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);
                } else if (mRecordSeconds == 180) {
                    m_ipcam.stop_local_record();
                    m_scope_recording = false;
                    record.setImageResource(R.drawable.record);
                    record_b.setImageResource(R.drawable.record);
                    mRecordSeconds = 0;
                    scope_record_text.setText("00:00");
                    scope_record_text.setVisibility(View.GONE);
                }
                break;
            case MSG_TYPE_POWER_CHANGE:
                // Maps the level to the indicator: -1 hides it; 0 shows the red low icon flashing;
                // 4, 3, 2 and 1 each pick their own icon with the flashing stopped; any other
                // value keeps the current image, visible and steady.
                camera_power = m_ipcam.dijia_power();
                Log.e("scope", "camera power ---> " + camera_power);
                if(camera_power == -1) {
                    scope_battery_power.setVisibility(View.GONE);
                } else if(camera_power == 0) {
                    //闪电画
                    scope_battery_power.setVisibility(View.VISIBLE);
                    setFlickerAnimation( scope_battery_power );
                    scope_battery_power.setImageResource(R.drawable.low_voltage_red);
                }else {
                    //取消闪电动画
                    scope_battery_power.setVisibility(View.VISIBLE);
                    setFlickerAnimationoff( scope_battery_power );
                    if(camera_power == 4) {
                        scope_battery_power.setImageResource(R.drawable.live_voltage_normal);
                    }else if(camera_power == 3) {
                        scope_battery_power.setImageResource(R.drawable.live_battery3);
                    }else if(camera_power == 2) {
                        scope_battery_power.setImageResource(R.drawable.live_battery4);
                    }else if(camera_power == 1) {
                        scope_battery_power.setImageResource(R.drawable.live_battery5);
                    }
                }


                break;
        }
        return true;
    }


    /**
     * Saves a still from the connected camera into the album folder for Scope_Cam_ID; when
     * disconnected it returns without a message. With isTapEarDevice set it captures 960×960, with
     * isScopeDevice set 1280×1080 or 1920×1080 by firmware, and otherwise 1920×1080.
     */
    private void snapshot(){
        StorageNeedInit = false;
        if (m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
            String path = Storage.get_album_folder2(ScopeApplication.Scope_Cam_ID);
            // The name is a 14-digit local timestamp (year, month, day, kk hour, minute, second),
            // so two captures within the same second get the same name.
            final CharSequence fileName = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
            if (ScopeApplication.isTapEarDevice) {
                // snapshot() returns an error code at once, and anything but NO_ERROR shows the
                // failure toast; success arrives later in on_snapshot_result with the saved file
                // name, which is passed to Tools.add_media.
                if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(960, 960, path, fileName + "", new IPCam.Snapshot_Listener() {
                    @Override
                    public void on_snapshot_result(String filename) {
                        Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                        Tools.add_media(MainActivity.this,filename) ;
                    }
                })) {
                    Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                }
            }else
                if (ScopeApplication.isScopeDevice) {
                // Firmware whose version starts with 176.19.23 captures 1280×1080; other firmware
                // on these devices captures 1920×1080.
                if(m_ipcam.current_fw_version().startsWith("176.19.23")){
                    if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(1280, 1080, path, fileName + "", new IPCam.Snapshot_Listener() {
                        @Override
                        public void on_snapshot_result(String filename) {
                            Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                            Tools.add_media(MainActivity.this,filename) ;
                        }
                    })) {
                        Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                    }
                }else {
                    if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(1920, 1080, path, fileName + "", new IPCam.Snapshot_Listener() {
                        @Override
                        public void on_snapshot_result(String filename) {
                            Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                            Tools.add_media(MainActivity.this,filename) ;
                        }
                    })) {
                        // These two branches also log the library's error before the toast.
                        Log.e("scope", "IPCam ERROR --- >> " + m_ipcam.error());
                        Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                    }
                }
            }else {
                if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(1920, 1080, path, fileName + "", new IPCam.Snapshot_Listener() {
                    @Override
                    public void on_snapshot_result(String filename) {
                        Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                        Tools.add_media(MainActivity.this,filename) ;
                    }
                })) {
                    Log.e("scope", "IPCam ERROR --- >> " + m_ipcam.error());
                    Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                }
            }
        }
    }



    /**
     * Toggles local recording on the connected camera. A start sets m_scope_recording, swaps the
     * record icon, calls the recorder chosen by device flags and firmware, and schedules the first
     * clock tick; a stop reverses each step. Unlike snapshot(), a disconnected camera shows the
     * record_failed toast.
     */
    private void record(){

        // Cleared first because reaching here means the storage permission check already passed.
        StorageNeedInit = false;
        if (m_ipcam.status() != IPCam.CONN_STATUS.CONNECTED){
            Tools.showShortToast(this, getResources().getString(R.string.record_failed));
            return;
        }
        // Path and name are built on every call but only used by a start.
        final String path = Storage.get_album_folder2(ScopeApplication.Scope_Cam_ID);
        final CharSequence fileName = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
        Log.e("scope", "record path is "+ path);
        if (ScopeApplication.isTapEarDevice)
        {

            scope_record_text.setVisibility(View.VISIBLE);

            if (!m_scope_recording) {
                m_scope_recording = true;
                record_b.setImageResource(R.drawable.record_hover);

                // Records 960×960 from the video view with 1024 * 1024 (1,048,576) as that
                // argument, where the other device branches pass 2,097,152.
                m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 960, 960, 1024 * 1024, 25, 25);

                // The first tick fires one second after the start, so the clock reads 00:01 after
                // one full second.
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);

            } else {
                m_scope_recording = false;
                record_b.setImageResource(R.drawable.record);

                m_ipcam.stop_local_record();
                // Removing queued ticks is needed: a pending tick would otherwise keep counting
                // after the stop, and a quick restart would run two clocks at once.
                mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
                mRecordSeconds = 0;
                scope_record_text.setText("00:00");
                scope_record_text.setVisibility(View.GONE);
            }
        } else {
            // With isScopeDevice set the record_b icon and scope_record_text are used, as with
            // isTapEarDevice, but the recorder depends on firmware.
            if(ScopeApplication.isScopeDevice){
                scope_record_text.setVisibility(View.VISIBLE);
                if (!m_scope_recording) {
                    m_scope_recording = true;
                    record_b.setImageResource(R.drawable.record_hover);
                    // Firmware prefix picks the recorder: 176.19.23 records 1280×1080 from the
                    // video view, 164.20.9 uses start_local_record with no size, and any other
                    // records 1920×1080.
                    if (m_ipcam.current_fw_version().startsWith("176.19.23")) {
                        m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 1280, 1080, 1024 * 1024 * 2, 25, 25);
                    } else if (m_ipcam.current_fw_version().startsWith("164.20.9")) {
                        m_ipcam.start_local_record(path, fileName + "");
                    } else {
                        m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 1920, 1080, 1024 * 1024 * 2, 25, 25);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);
                } else {
                    m_scope_recording = false;
                    record_b.setImageResource(R.drawable.record);
                    m_ipcam.stop_local_record();
                    mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
                    mRecordSeconds = 0;
                    scope_record_text.setText("00:00");
                    scope_record_text.setVisibility(View.GONE);
                }
            }else{
            // When neither device flag is set, the record icon is toggled instead of record_b and
            // scope_record_text_r is kept hidden.
            scope_record_text_r.setVisibility(View.GONE);
            if (!m_scope_recording) {
                m_scope_recording = true;
                record.setImageResource(R.drawable.record_hover);
                scope_record_text.setVisibility(View.VISIBLE);
                if(m_ipcam.current_fw_version().startsWith("164.20.9")){
                    m_ipcam.start_local_record(path, fileName + "");
                }else {
                    m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 1920, 1080, 1024 * 1024 * 2, 25, 25);
                }
                mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);
            } else {
                m_scope_recording = false;
                record.setImageResource(R.drawable.record);
                m_ipcam.stop_local_record();
                mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
                mRecordSeconds = 0;
                scope_record_text.setText("00:00");
                scope_record_text.setVisibility(View.GONE);
            }
          }
        }
    }


    /**
     * Fades the view from opaque to transparent over 800 ms and back, repeating without end, for
     * the level-0 warning; setAnimation replaces any animation already attached.
     */
    private void setFlickerAnimation(ImageView iv_chat_head) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setDuration(800);//设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setRepeatMode(Animation.REVERSE);
        iv_chat_head.setAnimation(animation);
    }

    /**
     * Replaces the flashing animation with one whose alpha stays at 1.0, so the view shows steady
     * while an animation remains attached.
     */
    private void setFlickerAnimationoff(ImageView iv_chat_head) {
        AlphaAnimation animation = new AlphaAnimation(1.0f, 1.0f);
        animation.setDuration(1000);//设置动画持续时间
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);//设置重复次数
        animation.setRepeatMode(Animation.REVERSE);
        iv_chat_head.setAnimation(animation);
    }

    /**
     * Rebinds to the shared camera on every resume: sets listener and video view, initialises
     * Storage if a permission prompt was shown, lays out the controls for the device flags, and
     * starts video if already connected. If not, playback waits for on_status_changed.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("main---activity" ,"main activity ---->onResume");
        if (IPCamMgr.need_restart()) {
            finish();
        }
        isGoAlbum = false;
        // Re-read each time, so m_ipcam follows whatever object WelcomeActivity.wel_ipcam holds at
        // resume.
        m_ipcam = WelcomeActivity.wel_ipcam;
        m_ipcam.add_listener(this);
        m_ipcam.set_video_view(ipcam_video_view);

        // A prompt was shown earlier, so access may have just been granted: Storage is set up with
        // the local user as current and offline mode is switched on.
        if (StorageNeedInit) {
            Storage.init(getApplicationContext());
            Storage.update_user("local@localhost", "", "", 0, ""); // add local user
            Storage.set_current_user("local@localhost");
            ScopeApplication.g_offline_mode = true;
        }



        Log.e("scope", "ScopeApplication.isTapEarDevice ---" + ScopeApplication.isTapEarDevice );
        // With isTapEarDevice set the ear bar is shown, the video type is 1, the view spans the
        // full screen width and the height minus 25 dp (2400 px at density 3 gives 2325 px), and
        // window brightness goes to the maximum of 1. The ×10/10 leaves both sizes unchanged.
        if (ScopeApplication.isTapEarDevice){
            ear_bottom_bar.setVisibility(View.VISIBLE);
            scope_bottom_bar.setVisibility(View.INVISIBLE);
            ipcam_video_view.set_type(1);
            img_motor.setVisibility(View.INVISIBLE);
            outerHeight = getResources().getDisplayMetrics().heightPixels - (int) (25 * getResources().getDisplayMetrics().density);
            outerwidth = getResources().getDisplayMetrics().widthPixels;
            ViewGroup.LayoutParams layoutParams = ipcam_video_view.getLayoutParams();
            layoutParams.width = outerwidth * 10 / 10;
            layoutParams.height = outerHeight * 10 /10;
            ipcam_video_view.setLayoutParams(layoutParams);

            Window window = this.getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.screenBrightness = 1;
            window.setAttributes(localLayoutParams);
        }else
            if(isMotorDevice){
                ear_bottom_bar.setVisibility(View.INVISIBLE);
                scope_bottom_bar.setVisibility(View.VISIBLE);
                ipcam_video_view.set_type(0);

                img_motor.setVisibility(View.VISIBLE);
            }else {
                if(ScopeApplication.isScopeDevice) {
                    ear_bottom_bar.setVisibility(View.INVISIBLE);
                    scope_bottom_bar.setVisibility(View.VISIBLE);
                    ipcam_video_view.set_type(0);
                    img_motor.setVisibility(View.GONE);
                    img_change_stream.setVisibility(View.VISIBLE);
                }else{
                    ear_bottom_bar.setVisibility(View.INVISIBLE);
                    scope_bottom_bar.setVisibility(View.VISIBLE);
                    ipcam_video_view.set_type(0);
                    img_motor.setVisibility(View.INVISIBLE);
                    img_change_stream.setVisibility(View.GONE);
                }
            }

        // With the camera already connected, the view is shown and playback starts on
        // m_video_stream, and video_stream is set to 0 so the stream button can toggle from there.
        if (m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
            ipcam_video_view.setVisibility(View.VISIBLE);
            String fw_version = m_ipcam.current_fw_version();
            // The version gets a 270° rotation only if it splits into more than four dot-separated
            // parts and starts with 86.15; four parts or fewer leave the view unrotated.
            String[] version_arr = fw_version.split("\\.");
            Log.e("weiview","version_arr length- "+version_arr.length);

            if (version_arr.length > 4) {
                if (fw_version.startsWith("86.15")) {
                    ipcam_video_view.set_degree(270);
                }
            }
            Log.e("video","m_ipcam.voudp() -->" + m_ipcam.voudp() );
            // voudp() picks the transport here, in on_status_changed and in the stream switch
            // alike.
            if (m_ipcam.voudp()) {
                Log.e("video","play video udp");
                m_ipcam.play_video_over_udp(m_video_stream);
                video_stream = 0;
            } else {
                Log.e("video","play video ----" );
                m_ipcam.play_video(m_video_stream);
                video_stream = 0;
            }

        }


    }

    /**
     * Stops any local recording and resets its clock, flag and icons on every pause, the trip to
     * the album included. Only when the album is not being opened does it also stop video and
     * detach the listener and view that onResume attached.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Log.e("main---activity" ,"main activity ---->onPause");
        Log.e("scope", "MainActivity ---onPause---->>" + isGoAlbum);
        m_ipcam.stop_local_record();
        m_scope_recording = false;
        record.setImageResource(R.drawable.record);
        record_b.setImageResource(R.drawable.record);
        mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
        mRecordSeconds = 0;
        scope_record_text.setText("00:00");
        scope_record_text.setVisibility(View.GONE);
         if (isGoAlbum) {
            return;
        }
        m_ipcam.stop_video();
        ipcam_video_view.set_listener(null);
        m_ipcam.set_video_view(null);
        m_ipcam.remove_listener(this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the listener from the shared camera at destruction, which also covers the album
        // path where onPause left it attached.
        WelcomeActivity.wel_ipcam.remove_listener(this);
    }

    @Override
    public void on_status_changed(IPCam ipcam) {
            if (ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
                isConnMainActivity = 1;
                m_1st_button1=true;
                m_1st_button2=true;

                if (ipcam.voudp()) {
                    ipcam.play_video_over_udp(m_video_stream);
                    video_stream = 0;
                } else {
                    ipcam.play_video(m_video_stream);
                    video_stream = 0;
                }

                // A level of -1 hides the indicator directly; any other level is redrawn through
                // the handler, which reads dijia_power() again.
                if(ipcam.dijia_power() == -1) {
                    scope_battery_power.setVisibility(View.GONE);
                }else {
                    mHandler.sendEmptyMessage(MSG_TYPE_POWER_CHANGE);
                }

            }

    }


    /**
     * This and the other empty callbacks below are required by the listener interfaces and have no
     * effect on this screen.
     */
    @Override
    public void on_alias_changed(IPCam ipcam) {

    }

    @Override
    public void on_touch_event(IPCamVideoView ipcamVideoView, TOUCH_EVENT event) {
        switch (event){
            case CLICK:
                if (m_bar_showing){
                    m_bar_showing = false;
                    xrcam_live_top.setVisibility(View.INVISIBLE);
                    if (ScopeApplication.isTapEarDevice) {
                        ear_bottom_bar.setVisibility(View.INVISIBLE);
                    }else {
                        scope_bottom_bar.setVisibility(View.INVISIBLE);
                    }

                }else {
                    m_bar_showing = true;
                    xrcam_live_top.setVisibility(View.VISIBLE);
                    if (ScopeApplication.isTapEarDevice){
                        ear_bottom_bar.setVisibility(View.VISIBLE);
                    }else {
                        scope_bottom_bar.setVisibility(View.VISIBLE);
                    }

                }
                break;
        }
    }

    @Override
    public void on_camera_video_yuv420p(IPCam ipcam, byte[] bytes, int i, int i1) {

    }

    @Override
    public void on_camera_video_bgra(IPCam ipcam, int[] ints, int i, int i1) {

    }

    @Override
    public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame) {

    }

    @Override
    public void on_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_register_comm_data_event_result(IPCam ipcam, IPCam.ERROR error) {

    }

    @Override
    public void on_comm_data(IPCam ipcam, byte[] bytes) {

    }

    @Override
    public void on_write_comm_result(IPCam ipcam, IPCam.ERROR error, int i) {

    }

    @Override
    public void on_camera_ir_frame(IPCam ipcam, IR_FRAME ir_frame) {

    }

    @Override
    public void on_audio_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_speak_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_tf_record_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_ir_video_status_changed(IPCam ipcam) {

    }

    /**
     * Only logs the new status; the record icons and clock follow m_scope_recording instead.
     */
    @Override
    public void on_local_record_status_changed(IPCam ipcam) {
        Log.e("scope", "on_local_record_status_changed  " + ipcam.local_record_status());
    }

    @Override
    public void on_statistic(IPCam ipcam) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_bell_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_wifi_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_recording_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_meijing_led_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_juyang_led_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_meijing_play_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_cover_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam ipcam) {
        Log.e("scope", "on_camera_dijia_power_changed   " + ipcam.dijia_power());
        if(ipcam.dijia_power() == -1) {
            scope_battery_power.setVisibility(View.GONE) ;
        }else {
            mHandler.sendEmptyMessage(MSG_TYPE_POWER_CHANGE);
        }
    }

    @Override
    public void on_camera_ewig_status_changed(IPCam ipcam) {
        Log.e("scope", "on_camera_ewig_status_changed---:::" + ipcam.ewig_melodies_size()  );
        if(ipcam.ewig_melodies_size()==1){
            img_motor.setImageResource(R.drawable.motor1);
        }else if(ipcam.ewig_melodies_size()==2){
            img_motor.setImageResource(R.drawable.motor2);
        }else if(ipcam.ewig_melodies_size()==3){
            img_motor.setImageResource(R.drawable.motor3);
        }else{
            img_motor.setImageResource(R.drawable.motor_img);
        }
    }

    @Override
    public void on_camera_temperature_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_rf_changed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_motor_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_alarm_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_arm_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_tf_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_sessions_changed(IPCam ipcam) {

    }

    @Override
    public void on_tf_record_event(IPCam ipcam, boolean b, int i, boolean b1) {

    }

    @Override
    public void on_tf_record2_progress(IPCam ipcam, int i) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam ipcam) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam ipcam) {

    }

    /**
     * Handles monitored values by name: button1 takes a snapshot, button2 toggles recording, zoom
     * sets the view's zoom, and other names are ignored. The button branches use the same
     * permission gate as onViewClicked but fewer device and firmware cases.
     */
    @Override
    public void on_monitored_status_changed(IPCam ipcam, String var,int val) {

        if(var.equals("button1")) {
            // The first button1 report after each connection is swallowed; see on_status_changed.
            if(m_1st_button1){
                m_1st_button1=false;
               return;
           }


            if (Build.VERSION.SDK_INT > 32) {
                if(ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) !=PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) !=PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) !=PackageManager.PERMISSION_GRANTED){
                    showGetPermissionDialog(SDK_PERMISSION_RECORD);
                    StorageNeedInit = true;
                }else {
                    StorageNeedInit = false;
                    String path = Storage.get_album_folder2(ScopeApplication.Scope_Cam_ID);
                    final CharSequence fileName = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
                    // Here only isTapEarDevice gets 960×960; every other device captures 1920×1080
                    // with no firmware check.
                    if (ScopeApplication.isTapEarDevice) {
                        if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(960, 960, path, fileName + "", new IPCam.Snapshot_Listener() {
                            @Override
                            public void on_snapshot_result(String filename) {
                                Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                                Tools.add_media(MainActivity.this,filename) ;
                            }
                        })) {
                            Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                        }
                    } else {
                        if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(1920, 1080, path, fileName + "", new IPCam.Snapshot_Listener() {
                            @Override
                            public void on_snapshot_result(String filename) {
                                Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                                Tools.add_media(MainActivity.this,filename) ;
                            }
                        })) {
                            Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                        }
                    }
                }

            }else {
                if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED ) {
                    showGetPermissionDialog(SDK_PERMISSION_RECORD);
                    StorageNeedInit = true;
                }else {
                    StorageNeedInit = false;
                    String path = Storage.get_album_folder2(ScopeApplication.Scope_Cam_ID);
                    final CharSequence fileName = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
                    if (ScopeApplication.isTapEarDevice) {
                        if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(960, 960, path, fileName + "", new IPCam.Snapshot_Listener() {
                            @Override
                            public void on_snapshot_result(String filename) {
                                Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                                Tools.add_media(MainActivity.this,filename) ;
                            }
                        })) {
                            Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                        }
                    } else {
                        if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(1920, 1080, path, fileName + "", new IPCam.Snapshot_Listener() {
                            @Override
                            public void on_snapshot_result(String filename) {
                                Tools.showShortToast(MainActivity.this, getResources().getString(R.string.snapshot_ok));
                                Tools.add_media(MainActivity.this,filename) ;
                            }
                        })) {
                            Tools.showShortToast(this, getResources().getString(R.string.snapshot_failed));
                        }
                    }
                }
            }

        }else if(var.equals("button2")){
            // The first button2 report after each connection is swallowed, like button1.
            if (m_1st_button2) {
                m_1st_button2 = false;
                return;
            }

            // Unlike button1, button2 checks the connection before the permission gate.
            if (m_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
                Tools.showShortToast(this, getResources().getString(R.string.record_failed));
                return;
            }

            if (Build.VERSION.SDK_INT > 32) {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        showGetPermissionDialog(SDK_PERMISSION_RECORD);
                    StorageNeedInit = true;
                } else {
                    // Path and name are built only after the permission check passes.
                    StorageNeedInit = false;
                    final String path = Storage.get_album_folder2(ScopeApplication.Scope_Cam_ID);
                    final CharSequence fileName = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
                    Log.e("scope", "record path is " + path);
                    if (ScopeApplication.isTapEarDevice) {
                        if (!m_scope_recording) {
                            m_scope_recording = true;
                            record_b.setImageResource(R.drawable.record_hover);
                            scope_record_text_r.setVisibility(View.VISIBLE);
                            // Firmware starting with 164.20.9 uses start_local_record with no
                            // size; other firmware records 960×960, and scope_record_text_r is
                            // shown instead of scope_record_text.
                            if(m_ipcam.current_fw_version().startsWith("164.20.9")){
                                m_ipcam.start_local_record(path, fileName + "");
                            }else {
                                m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 960, 960, 1024 * 1024, 25, 25);
                            }
                            mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);

                        } else {
                            m_scope_recording = false;
                            record_b.setImageResource(R.drawable.record);

                            m_ipcam.stop_local_record();
                            mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
                            mRecordSeconds = 0;
                            scope_record_text.setText("00:00");
                            scope_record_text.setVisibility(View.GONE);
                        }
                    } else {
                        scope_record_text_r.setVisibility(View.GONE);
                        if (!m_scope_recording) {
                            m_scope_recording = true;
                            record.setImageResource(R.drawable.record_hover);
                            scope_record_text.setVisibility(View.VISIBLE);
                            // Without isTapEarDevice the button always records 1920×1080, with no
                            // firmware check.
                            m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 1920, 1080, 1024 * 1024 * 2, 25, 25);
                            mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);
                        } else {
                            m_scope_recording = false;
                            record.setImageResource(R.drawable.record);
                            m_ipcam.stop_local_record();
                            mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
                            mRecordSeconds = 0;
                            scope_record_text.setText("00:00");
                            scope_record_text.setVisibility(View.GONE);
                        }
                    }
                }
            }else {
                if( ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=PackageManager.PERMISSION_GRANTED ) {
                        showGetPermissionDialog(SDK_PERMISSION_RECORD);
                    StorageNeedInit = true;
                }else{
                    StorageNeedInit = false;
                    final String path = Storage.get_album_folder2(ScopeApplication.Scope_Cam_ID);
                    final CharSequence fileName = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis());
                    Log.e("scope", "record path is " + path);
                    if (ScopeApplication.isTapEarDevice) {
                        if (!m_scope_recording) {
                            m_scope_recording = true;
                            record_b.setImageResource(R.drawable.record_hover);
                            scope_record_text_r.setVisibility(View.VISIBLE);
                            if(m_ipcam.current_fw_version().startsWith("164.20.9")){
                                m_ipcam.start_local_record(path, fileName + "");
                            }else {
                                m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 960, 960, 1024 * 1024, 25, 25);
                            }
                            mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);

                        } else {
                            m_scope_recording = false;
                            record_b.setImageResource(R.drawable.record);

                            m_ipcam.stop_local_record();
                            mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
                            mRecordSeconds = 0;
                            scope_record_text.setText("00:00");
                            scope_record_text.setVisibility(View.GONE);
                        }
                    } else {
                        scope_record_text_r.setVisibility(View.GONE);
                        if (!m_scope_recording) {
                            m_scope_recording = true;
                            record.setImageResource(R.drawable.record_hover);
                            scope_record_text.setVisibility(View.VISIBLE);
                            m_ipcam.start_local_record_with_ipcamvideoview(path, fileName + "", 1920, 1080, 1024 * 1024 * 2, 25, 25);
                            mHandler.sendEmptyMessageDelayed(MSG_TYPE_COUNT_DOWN, 1000);
                        } else {
                            m_scope_recording = false;
                            record.setImageResource(R.drawable.record);
                            m_ipcam.stop_local_record();
                            mHandler.removeMessages(MSG_TYPE_COUNT_DOWN);
                            mRecordSeconds = 0;
                            scope_record_text.setText("00:00");
                            scope_record_text.setVisibility(View.GONE);
                        }
                    }
                }
            }

        }else if(var.equals("zoom")){
            // 0 leaves zoom unchanged, 1 maps to 1× and 100 to 4×, and any other value becomes 1 +
            // 0.03 × val, so 50 gives 2.5× and 99 gives 3.97×. The formula itself yields 4 at 100
            // and 1.03 at 1, so only the 1 case departs from it.
            if(val != 0 ) {
                if (val == 1) {
                    ipcam_video_view.set_zoom(1);
                } else if (val == 100) {
                    ipcam_video_view.set_zoom(4);
                } else {
                    ipcam_video_view.set_zoom((float)(1 + 0.03 * val));
                }
            }
        }
    }



    /**
     * Collects whichever of storage, fine location, audio and camera permissions are not yet
     * granted and asks for them in one request under SDK_PERMISSION_FIRST_LAUNCH; nothing is
     * requested when all four are granted.
     */
    private void getPermissions() {
        List<String> permissions = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (permissions.size() > 0) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), SDK_PERMISSION_FIRST_LAUNCH);
        }
    }

    /**
     * Listed codes end without further action, so a grant takes effect only when the user next
     * triggers a capture and the permission check runs again; unknown codes go to the superclass.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case SDK_PERMISSION_FIRST_LAUNCH:
            case SDK_PERMISSION_RECORD:
                break;
            case SDK_PERMISSION_PICTURE:
                int grantResult = grantResults[0];
                break;

            case SDK_PERMISSION_ALBUM:
                int grantAlbum = grantResults[0];
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    /**
     * Upgrade availability is not acted on by this screen.
     */
    @Override
    public void on_camera_can_upgrade(IPCam ipcam) {

    }






}
