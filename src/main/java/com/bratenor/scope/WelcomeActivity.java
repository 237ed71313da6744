/*
 * Runs the welcome screen, which connects to a camera over Wi-Fi and only lets the user into the
 * main screen while that connection is up. onCreate starts a connection to a fixed address, then a
 * one-second timer posts to UI_Handler, which reads the discovery list and reconnects whenever the
 * first camera's address differs from current_ip. Connection changes come back through
 * on_status_changed, which swaps the start image and SSID label via update_ui. The static camera,
 * address and flags outlive any one instance, so onDestroy cancels the timer before stopping the
 * connection and deinitialising the manager. The screen also asks for fine location and closes on
 * the back key or on any close-system-dialogs broadcast.
 */
package com.bratenor.scope;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.util.Wifi;
import com.bratenor.scope.p2pcam.mainframe.SettingActivity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import static android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS;

public class WelcomeActivity extends Activity implements IPCam.IPCam_Listener, IPCamMgr.IPCamMgr_Listener {

    /**
     * Request codes tell permission results apart; onRequestPermissionsResult swallows the first
     * four, and SDK_PERMISSION_LOCATION falls through to the superclass.
     */
    private static final int SDK_PERMISSION_FIRST_LAUNCH = 1001;
    private static final int SDK_PERMISSION_PICTURE = 1002;
    private static final int SDK_PERMISSION_RECORD = 1003;
    private static final int SDK_PERMISSION_ALBUM = 1004;
    private static final int SDK_PERMISSION_LOCATION = 1005;

    ImageView welcome_start, welcome_wifi, welcome_album, welcome_version, scope_version;

    /**
     * Single camera object shared as a static, so other classes can reach the same connection; it
     * is connected in onCreate and in UI_Handler, and stopped in onDestroy.
     */
    public static IPCam wel_ipcam = new IPCam();
    FrameLayout frame_ssid;
    private Timer scanTimer;
    TextView weiview_ssid;
    /**
     * Set by UI_Handler from the first discovered camera's firmware string and left unchanged when
     * that string has no dot.
     */
    public static boolean isMotorDevice=false;
    /**
     * Raised to true by on_camera_dijia_power_changed; nothing in this class clears it.
     */
    public static boolean isPowerShow=false;
    /**
     * Address of the current connection target; UI_Handler compares each poll against it so a
     * reconnect happens only when the address actually changes.
     */
    private static String current_ip = "";
    // Reconnects to the first discovered camera whenever its IP changes
    private static Handler UI_Handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {

            // Polled once a second from scanTimer; because the timer thread only sends a message,
            // this body runs on the handler's thread rather than the timer thread.
            LinkedHashMap<String, DISCOVERED_CAMERA_INFO> mp_devices = IPCamMgr.get_discovered_cameras_list();
            if (mp_devices.size() > 0) {

                for (DISCOVERED_CAMERA_INFO dev_info : mp_devices.values()) {

                    String version = dev_info.fw_version;
                    String[] split = version.split("\\.");
                    if (split.length>1) {
                        isMotorDevice = version.startsWith("83.12.4");
                    }
                    // onCreate seeds current_ip with the address it connected to, so a first
                    // discovered camera at that same address causes no reconnect.
                    if (!current_ip.equals(dev_info.current_ip)) {
                        current_ip = dev_info.current_ip;
                        Log.e("version","fw_version   ::" + version+ "current ip -->: " + current_ip);

                        // Stops the old session before starting one to the new address, with the
                        // same port and arguments as onCreate.
                        wel_ipcam.stop_connect();
                        wel_ipcam.start_connect(current_ip, 80, true, 1);
                    }

                    // Only the first entry in the map's insertion order is ever used; any later
                    // cameras are ignored.
                    break;
                }
            }
            return true;
        }
    });


    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {

        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";//home key
        String SYSTEM_HOME_KEY_LONG = "recentapps";//long home key

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Any close-system-dialogs broadcast ends the activity; the reason extra is read but
            // does not change the outcome, so home and recent-apps both finish it.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                //reason: recentapps     long home key
                //reason: homekey        press home key
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("test", "welcome create");

        setContentView(R.layout.layout_activity_welcome);
        new WelcomeActivity_ViewBinding(this);

        welcome_start = (ImageView) findViewById(R.id.welcome_start);
        welcome_wifi = (ImageView) findViewById(R.id.welcome_wifi);
        welcome_album = (ImageView) findViewById(R.id.welcome_album);
        welcome_version = (ImageView) findViewById(R.id.welcome_ver);
        weiview_ssid = (TextView) findViewById(R.id.welcome_wifi_name);
        scope_version = (ImageView) findViewById(R.id.scope_version);
        frame_ssid = findViewById(R.id.frame_ssid);

        // The decode mode is a static on IPCam and is set before any connection starts.
        IPCam.hw_decode = 2;

        // The manager must be initialised before the first connect and before the timer starts
        // polling its discovery list; onDestroy undoes this with deinit.
        IPCamMgr.init(getApplicationContext()); //IPCamMgr init
        wel_ipcam.add_listener(this);
        wel_ipcam.set_user("admin");
        wel_ipcam.set_pwd("");

        current_ip = "192.168.1.1";  //默认ap 在无其他设备链接下IP
        wel_ipcam.start_connect("192.168.1.1", 80, true, 1);
        // Starts in the disconnected look until on_status_changed reports CONNECTED.
        update_ui(false);

        if (scanTimer == null)
            scanTimer = new Timer();
        // Zero delay and a 1000 ms period, so the first discovery check happens at once and then
        // every second until onDestroy cancels the timer.
        scanTimer.schedule(new TimerTask() {
            public void run() {

                UI_Handler.sendEmptyMessage(0);
            }
        }, 0, 1000);


        Wifi.init(getApplicationContext());
        // Only when fine location is not yet granted is the explanatory dialog shown; granting is
        // left to that dialog's buttons.
        boolean permission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!permission) {
            showGetLocationPermissionDialog(SDK_PERMISSION_LOCATION);
        }
        registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS), Context.RECEIVER_NOT_EXPORTED);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling the timer first stops further polls from reconnecting the camera while it is
        // being shut down.
        scanTimer.cancel();
        scanTimer = null;
        wel_ipcam.stop_connect();
        // Detaching the listener keeps the static camera from calling back into this finished
        // activity.
        wel_ipcam.remove_listener(this);

        IPCamMgr.deinit();

        Log.e("test", "onDestroy");

        if (mHomeKeyEventReceiver != null) {
            // Unregistering is wrapped so that a failure here is logged and does not abort the
            // rest of destruction.
            try {
                unregisterReceiver(mHomeKeyEventReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void on_alias_changed(IPCam ipcam) {

    }

    @Override
    public void on_status_changed(IPCam ipcam) {

        IPCam.CONN_STATUS status = ipcam.status();

        Log.e("test", "on_status_changed: " + ipcam.status() + " ipcam error --->" + ipcam.error()+"version ::"+ipcam.current_fw_version());

        // Every status other than CONNECTED, including connecting states, shows the error look.
        if (status == IPCam.CONN_STATUS.CONNECTED) {
            update_ui(true);
        } else {
            update_ui(false);
        }
    }

    @Override
    public void on_camera_dijia_power_changed(IPCam ipcam) {
        // Only sets the static flag; the power value itself is not read here.
        isPowerShow = true;
    }

    @Override
    public void on_camera_sessions_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_wifi_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_bell_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_arm_changed(IPCam ipcam) {

    }

    @Override
    public void on_audio_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_meijing_led_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_juyang_led_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_rf_changed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_tf_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_alarm_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_motor_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_recording_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_meijing_play_changed(IPCam ipcam) {

    }

    @Override
    public void on_local_record_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam ipcam) {

    }

    @Override
    public void on_speak_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p, int video_w, int video_h) {

    }

    @Override
    public void on_camera_video_bgra(IPCam ipcam, int[] bgra, int video_w, int video_h) {

    }

    @Override
    public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME vf) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam ipcam) {

    }

    @Override
    public void on_comm_data(IPCam ipcam, byte[] data) {

    }

    @Override
    public void on_register_comm_data_event_result(IPCam ipcam, IPCam.ERROR err) {

    }

    @Override
    public void on_write_comm_result(IPCam ipcam, IPCam.ERROR err, int result) {

    }

    @Override
    public void on_camera_can_upgrade(IPCam ipcam) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_ewig_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_statistic(IPCam ipcam) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam ipcam) {

    }

    @Override
    public void on_discover_scan_wifi_result(String did, IPCam.ERROR err, int result, int ap_total, ArrayList<IPCam.wifi_scan_listener.ap_info> aps) {

    }

    @Override
    public void on_discover_set_wifi_result(String did, IPCam.ERROR err, int retry_count, int result) {

    }

    @Override
    public void on_discover_restore_factory_done(String did) {

    }

    @Override
    public void on_camera_added(String did) {

    }

    @Override
    public void on_camera_removed(String did) {

    }
    @Override
    public void on_cameras_cleared() {

    }

    @Override
    public void on_monitored_status_changed(IPCam ipcam, String did, int monitored) {

    }

    @Override
    public void on_tf_record_event(IPCam ipcam, boolean enabled, int error, boolean status) {

    }


    @Override
    public void on_ir_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_ir_frame(IPCam ipcam, IR_FRAME fr) {

    }

    /**
     * Connected shows the ok image with the SSID from Wifi.get_9_ssid; otherwise it shows the
     * error image with the fixed label "xrcam".
     */
    private void update_ui(boolean connected) {

        if (connected) {
            welcome_start.setImageResource(R.drawable.start_ok);
            String wifi_ssid = Wifi.get_9_ssid();
            weiview_ssid.setText(wifi_ssid);

        } else {
            welcome_start.setImageResource(R.drawable.start_error);
            weiview_ssid.setText("xrcam");
        }

    }

    @Override
    public void on_cover_changed(IPCam ipcam) {

    }

    public void onViewClicked(View view) {

        Intent intent;
        if (view.getId() == R.id.welcome_start) {

            // Taps on start are ignored unless the shared camera currently reports CONNECTED.
            if (wel_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
                intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }

        } else if (view.getId() == R.id.scope_version) {
            intent = new Intent(this, SettingActivity.class);
            // The extra "IsAP" set to true is passed to SettingActivity with every open from here.
            intent.putExtra("IsAP", true);
            startActivity(intent);
        } else if (view.getId() == R.id.welcome_wifi) {
            Intent intent1 = new Intent();
            intent1.setAction(WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(intent1);
            // Finishing after opening the system Wi-Fi picker runs onDestroy, which tears down the
            // timer, the connection and the manager.
            finish();

        } else if (view.getId() == R.id.welcome_album) {
            startActivity(new Intent(this, AlbumFileActivity.class));
        } else if (view.getId() == R.id.app_back) {
            finish();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // super runs first so views still receive the key; then any back key event, down or up,
        // finishes the activity, and false is returned either way.
        super.dispatchKeyEvent(event);
        int keyCode = event.getKeyCode();
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finish();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();

        Log.e("test", "onResume");

        // When the manager reports it needs a restart, the activity closes on resume rather than
        // continuing with its current state.
        if (IPCamMgr.need_restart()) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("test", "onPause");
    }

    /**
     * 动态获取定位权限
     */
    private void getPermissions() {

        // Collects only the permissions still missing, so the request is skipped entirely when
        // fine location is already granted.
        List<String> permissionsList = new ArrayList<String>();

        int location = checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);

        if (location != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }

        if (permissionsList.size() > 0) {
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]), SDK_PERMISSION_FIRST_LAUNCH);
        }
    }


    /**
     * 检测是否有权限的回调
     *
     * @param requestCode
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results for the first four codes are dropped without inspection; any other code,
        // including SDK_PERMISSION_LOCATION, goes to the superclass.
        switch (requestCode) {
            case SDK_PERMISSION_FIRST_LAUNCH:
            case SDK_PERMISSION_PICTURE:
            case SDK_PERMISSION_RECORD:
            case SDK_PERMISSION_ALBUM:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void showGetLocationPermissionDialog(final int requestCode) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        @SuppressLint("InflateParams") View view = View.inflate(this, R.layout.dialog_permission_show, null);
        dialog.setView(view);
        dialog.show();
        TextView permission_msg = (TextView) view.findViewById(R.id.permission_msg);
        permission_msg.setText(R.string.permission_of_location);
        Button permission_sure = (Button) view.findViewById(R.id.permission_sure);
        Button permission_cancel = (Button) view.findViewById(R.id.permission_cancel);
        permission_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences pref = getSharedPreferences("share", Context.MODE_PRIVATE);
                // The flag in the "share" preferences marks that the system prompt was shown
                // before. If it is set and no rationale is offered, which typically means the
                // system will not prompt again, the app's settings page opens. Otherwise the flag
                // is set and the system prompt is requested. Example: first tap requests; a later
                // tap after a permanent denial goes to settings.
                if (pref.getBoolean("location_asked", false) && !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    Intent intent = new Intent();
                    // A new-task flag is added to the intent that opens the app's system details
                    // screen.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    startActivity(intent);
                } else {
                    pref.edit().putBoolean("location_asked", true).apply();
                    String[] permissionsList = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                    requestPermissions(permissionsList, requestCode);
                }
                dialog.dismiss();
            }
        });
        // Declining closes both the dialog and the welcome activity.
        permission_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

}
