/*
 * Shows a pre-live screen that looks for the camera, works out from its sta_ok value which of two
 * modes it is in, and sends the user either to the Wi-Fi password dialog or to LiveStreamActivity.
 * A one-second Timer, started in onResume and cancelled in onPause, first connects to a fixed
 * address and then polls the IPCamMgr discovery list, connecting to a camera it finds. IPCam
 * callbacks report connection and sta_ok changes at the same time. The timer thread and the
 * callbacks both post one of three message codes to Search_Handler, which redraws icons and status
 * text on the main thread. The static front_ipcam, sta_ok, start_conn and the fetched ssid/psk are
 * shared by these paths and by the click handler.
 */
package com.bratenor.scope;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.util.Wifi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both the camera manager and the one shared camera. Only on_status_changed and
 * on_monitored_status_changed change this screen's state; every other listener override has an
 * empty body.
 */
public class LiveFrontActivity extends Activity implements IPCam.IPCam_Listener, IPCamMgr.IPCamMgr_Listener {

    /**
     * Request codes for runtime permissions. getPermissions uses only SDK_PERMISSION_FIRST_LAUNCH,
     * and onRequestPermissionsResult consumes all four without acting on the result.
     */
    private static final int SDK_PERMISSION_ALBUM = 1004;
    private static final int SDK_PERMISSION_RECORD = 1003;
    private static final int SDK_PERMISSION_PICTURE = 1002;
    private static final int SDK_PERMISSION_FIRST_LAUNCH = 1001;
    /**
     * Static, so one IPCam object outlives each activity instance. onCreate creates it only when
     * null, and each new instance adds itself as a listener to the same object.
     */
    public static IPCam front_ipcam;
    private static boolean isAPEnable;
    private AnimationDrawable animationDrawable;

    LinearLayout front_status_text;
    TextView device_status_text;
    ImageView front_wifi, front_redian, front_search, front_set;
    TextView front_search_text;
    IPCam.ERROR error;
    /**
     * Message codes sent to Search_Handler. Each selects one complete UI layout: searching,
     * hotspot setup, or ready to go live.
     */
    public final int DEVICE_SEARCH = 100;
    public final int DEVICE_IS_AP = 101;
    public final int DEVICE_IS_STA = 102;
    private Timer liveTimer;
    /**
     * Filled by the timer from IPCamMgr.get_discovered_cameras_list. Only its last entry's address
     * is used to connect.
     */
    private LinkedHashMap<String, DISCOVERED_CAMERA_INFO> ipcam_list = null;
    private String current_ip = "";
    /**
     * Last sta_ok read from the camera. It starts at -1, so before a connected camera reports 0 or
     * 1, front_set clicks do nothing and no AP/STA layout is shown.
     */
    private int sta_ok = -1;
    /**
     * Connection-attempt stage for the timer. 0 means the fixed-address attempt has not been made,
     * 1 means it was made and discovery polling is active, and 2 means a connect to a discovered
     * address was started and the timer waits. onResume resets it to 0.
     */
    private int start_conn = 0;
    /**
     * Built with the one-argument constructor during field initialization, so it binds to the
     * main-thread looper the activity is created on. The timer thread and listener callbacks post
     * here because only the main thread may touch the views.
     */
    @SuppressLint("HandlerLeak")
    private Handler Search_Handler = new Handler(new Handler.Callback() {
        @SuppressLint("SetTextI18n")
        @Override
        public boolean handleMessage(Message msg) {
            // Each case starts from hide_all and then sets every icon, enabled flag and text it
            // depends on. The result therefore depends only on the latest message, not on the one
            // before it.
            switch (msg.what) {
                case DEVICE_SEARCH:
                    hide_all();
                    Log.e("scope", "DEVICE_SEARCH");
                    front_set.setVisibility(View.GONE);
                    front_search.setVisibility(View.VISIBLE);
                    front_search_text.setVisibility(View.VISIBLE);
                    front_search.setImageResource(R.drawable.animation_search_live);
                    // The cast relies on animation_search_live being an animation-list drawable.
                    // The animation is started again on every DEVICE_SEARCH message.
                    animationDrawable = (AnimationDrawable) front_search.getDrawable();
                    animationDrawable.start();
                    front_redian.setImageResource(R.drawable.front_redian_gray);
                    // In the searching state the hotspot button is greyed and disabled, and the
                    // Wi-Fi picker stays usable.
                    front_redian.setEnabled(false);
                    front_wifi.setImageResource(R.drawable.wifi_succeed);
                    front_wifi.setEnabled(true);
                    device_status_text.setText(R.string.device_searching);
                    front_search_text.setText(R.string.live_search_now);
                    break;
                case DEVICE_IS_AP:
                    hide_all();
                    Log.e("scope", "DEVICE_IS_AP");
                    front_wifi.setImageResource(R.drawable.wifi_disconnected);
                    front_wifi.setEnabled(false);
                    front_redian.setImageResource(R.drawable.front_redian);
                    front_redian.setEnabled(true);
                    // front_set becomes the entry point to InsertPskDialog, because onViewClicked
                    // checks sta_ok == 0 in this state.
                    front_set.setVisibility(View.VISIBLE);
                    front_search.setVisibility(View.GONE);
                    front_search_text.setVisibility(View.GONE);
                    device_status_text.setText(R.string.device_conn_hotspot);
                    break;
                case DEVICE_IS_STA:
                    hide_all();
                    Log.e("scope", "DEVICE_IS_STA");
                    front_wifi.setImageResource(R.drawable.wifi_disconnected);
                    front_redian.setImageResource(R.drawable.front_redian_gray);
                    front_redian.setEnabled(false);
                    front_wifi.setEnabled(false);
                    front_search.setVisibility(View.GONE);
                    front_search_text.setVisibility(View.GONE);
                    front_set.setVisibility(View.VISIBLE);
                    // The same front_set button now shows the live-start image, and onViewClicked
                    // opens LiveStreamActivity while sta_ok == 1.
                    front_set.setImageResource(R.drawable.live_start);
                    device_status_text.setText(R.string.device_can_living);
                    break;
                default:
                    // Any what value other than the three constants throws here, inside
                    // main-thread message dispatch.
                    throw new IllegalStateException("Unexpected value: " + msg.what);
            }
            // Returning false lets the Handler's own handleMessage run too, and the base Handler's
            // version does nothing.
            return false;
        }
    });
    /**
     * Wi-Fi credentials read from the connected camera with get_params. They are passed to
     * InsertPskDialog and stay empty until a get_params result arrives with non-null params.
     */
    private String ssid_is = "", psk_is = "";

    /**
     * Sets the hotspot, Wi-Fi and status views to GONE and then back to VISIBLE, so all three end
     * visible whatever an earlier state left. The switch cases then set their images and enabled
     * flags.
     */
    private void hide_all() {
        Log.e("scope", "hide all");
        front_redian.setVisibility(View.GONE);
        front_wifi.setVisibility(View.GONE);
        front_status_text.setVisibility(View.GONE);
        front_redian.setVisibility(View.VISIBLE);
        front_wifi.setVisibility(View.VISIBLE);
        front_status_text.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_front);
        front_status_text = findViewById(R.id.front_status);
        device_status_text = findViewById(R.id.device_status_text);

        front_wifi = findViewById(R.id.front_wifi);
        front_redian = findViewById(R.id.front_redian);
        front_search = findViewById(R.id.front_search);
        front_set = findViewById(R.id.front_set);
        front_search_text = findViewById(R.id.front_search_text);

        Log.e("test", "live front create");
        // A static setting on IPCam, applied before any connection is started from this screen.
        IPCam.hw_decode = 2;
        // The manager must be initialised before the listener is added. onDestroy removes the same
        // listener.
        IPCamMgr.init(getApplicationContext());
        IPCamMgr.add_listener(this);

        Wifi.init(getApplicationContext());
        if (front_ipcam == null) {
            front_ipcam = new IPCam();
        }
        // Paired with remove_listener in onDestroy. Because front_ipcam is static, skipping that
        // removal would leave a finished activity receiving callbacks.
        front_ipcam.add_listener(this);
        Log.e("testsdk", "Build.VERSION.SDK_INT---->>" + Build.VERSION.SDK_INT);
        // Only ACCESS_FINE_LOCATION is requested, under SDK_PERMISSION_FIRST_LAUNCH, and only when
        // it is not yet granted.
        getPermissions();
    }


    /**
     * Routes clicks by view id. front_set does something only while the camera is connected, and
     * what it opens depends on sta_ok: 0 gives the password dialog and 1 gives the live stream.
     * Any other value, such as the initial -1, ignores the click.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.front_redian) {
            jumpToHotSpotApPage(LiveFrontActivity.this);
        } else if (view.getId() == R.id.front_wifi) {
            Intent intent = new Intent();
            // Opens the system Wi-Fi network picker so the phone can be joined to another network.
            intent.setAction(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK);
            startActivity(intent);
        } else if (view.getId() == R.id.front_set) {
            if (sta_ok == 0) {
                Log.e("scope", " front set click ssid --> " + ssid_is);
                if (front_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
                    return;
                }
                // Passes the ssid and psk last fetched from the camera. They may still be empty
                // strings if get_params has not returned.
                InsertPskDialog dialog = new InsertPskDialog(LiveFrontActivity.this, front_ipcam, ssid_is, psk_is);
                dialog.show();
            }
            if (sta_ok == 1) {
                if (front_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
                    return;
                }
                Intent intent = new Intent(LiveFrontActivity.this, LiveStreamActivity.class);
                startActivity(intent);
            }
        } else if (view.getId() == R.id.app_back) {
            // Stops the shared camera connection only when it is connected, then closes the
            // screen.
            if (front_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
                front_ipcam.stop_connect();
            }
            finish();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        start_conn = 0;
        Log.e("LiveFrontActivity", "onResume");
        // When the manager reports it needs a restart, the activity restarts it and finishes
        // before touching the camera or starting the timer.
        if (IPCamMgr.need_restart()) {
            IPCamMgr.restart();
            finish();
            return;
        }

        // Redraws the layout at once for an already-connected camera, without waiting for the
        // first timer tick. In the sta_ok == 0 case it also refreshes the ssid/psk used by the
        // password dialog.
        if (front_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
            Log.e("scope", "onResume connected");
            sta_ok = front_ipcam.sta_ok();
            if (sta_ok == 1) {
                Message msg = new Message();
                msg.what = DEVICE_IS_STA;
                Search_Handler.sendMessage(msg);
            } else if (sta_ok == 0) {
                Message msg = new Message();
                msg.what = DEVICE_IS_AP;
                Search_Handler.sendMessage(msg);
                // Asks for two keys in one query string. The listener is called later, and a null
                // params result leaves ssid_is and psk_is unchanged.
                front_ipcam.get_params("wifi_ssid=&wifi_psk=", new IPCam.get_params_listener() {
                    @Override
                    public void on_result(IPCam ipcam, IPCam.ERROR err, JSONObject params) throws JSONException {
                        if (params == null) return;
                        ssid_is = params.getString("wifi_ssid");
                        psk_is = params.getString("wifi_psk");
                        Log.e("scope", " ssid -22-> " + ssid_is);
                    }
                });
            }
        }
        // onPause nulls liveTimer after cancelling it, so each resume schedules a fresh polling
        // task and at most one task runs per timer.
        if (liveTimer == null) {
            StartLiveScanTask();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("livefront", "onPause");
        // Cancelling stops further ticks and purge drops the cancelled task. Nulling the field
        // lets onResume start a new timer.
        if (liveTimer != null) {
            liveTimer.cancel();
            liveTimer.purge();
            liveTimer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IPCamMgr.remove_listener(this);
        front_ipcam.remove_listener(this);
    }

    /**
     * Schedules a task that runs at once and then every 1000 ms on the Timer's background thread.
     * UI work goes through Search_Handler messages, and each tick advances the start_conn stages
     * below.
     */
    private void StartLiveScanTask() {
        if (liveTimer == null) {
            liveTimer = new Timer();
        }
        liveTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (front_ipcam == null) {
                    return;
                }
                if (front_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
                    // First tick after a resume (start_conn 0) takes the else branch and connects
                    // to 192.168.1.1. Later ticks, while not connected, use the discovery list.
                    if (start_conn != 0) {
                        ipcam_list = IPCamMgr.get_discovered_cameras_list();
                        // An empty discovery list shows the searching layout.
                        if (ipcam_list.size() <= 0) {
                            Message msg = new Message();
                            msg.what = DEVICE_SEARCH;
                            Search_Handler.sendMessage(msg);
                        } else {
                            // Iterating the LinkedHashMap keeps only the last value. For example,
                            // with cameras discovered in order A then B, current_ip ends as B's
                            // address.
                            for (DISCOVERED_CAMERA_INFO iterator : ipcam_list.values()) {
                                current_ip = iterator.current_ip;
                            }
                            if (front_ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
                                sta_ok = front_ipcam.sta_ok();
                                if (sta_ok == 1) {
                                    Message msg = new Message();
                                    msg.what = DEVICE_IS_STA;
                                    Search_Handler.sendMessage(msg);
                                } else if (sta_ok == 0) {
                                    Message msg = new Message();
                                    msg.what = DEVICE_IS_AP;
                                    Search_Handler.sendMessage(msg);
                                }
                                Log.e("ip", "device_scan --sta_ok ---> > " + sta_ok + "version -- 》 " + front_ipcam.current_fw_version());
                                return;
                            }
                            if (ipcam_list.size() > 0) {
                                if (front_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
                                    // Stage 2 means a connect to a discovered address is already
                                    // in progress. The tick returns and waits for
                                    // on_status_changed instead of restarting the connect every
                                    // second.
                                    if (start_conn == 2) {
                                        Log.e("device cam", "current_ip --->  " + !current_ip.equals(""));
                                        return;
                                    }
                                    // Stops any earlier attempt, such as the fixed-address one,
                                    // before connecting to the discovered address with user
                                    // "admin" and an empty password on port 80.
                                    front_ipcam.stop_connect();
                                    front_ipcam.set_user("admin");
                                    front_ipcam.set_pwd("");
                                    front_ipcam.start_connect(current_ip, 80, true, 1);
                                    start_conn = 2;
                                }
                            }
                        }
                    } else {
                        front_ipcam.stop_connect();
                        front_ipcam.set_user("admin");
                        front_ipcam.set_pwd("");
                        front_ipcam.start_connect("192.168.1.1", 80, true, 1);
                        start_conn = 1;
                    }
                } else {
                    // While connected, every tick re-reads sta_ok and redraws. Unlike the
                    // callbacks, a value other than 0 or 1 here shows the searching layout.
                    sta_ok = front_ipcam.sta_ok();
                    if (sta_ok == 1) {
                        Message msg = new Message();
                        msg.what = DEVICE_IS_STA;
                        Search_Handler.sendMessage(msg);
                    } else if (sta_ok == 0) {
                        Message msg = new Message();
                        msg.what = DEVICE_IS_AP;
                        Search_Handler.sendMessage(msg);
                    } else {
                        Message msg = new Message();
                        msg.what = DEVICE_SEARCH;
                        Search_Handler.sendMessage(msg);
                    }
                }
            }
        }, 0, 1000);
    }

    /**
     * Runs on every connection status change and stores the camera's error. Connected redraws by
     * sta_ok and refreshes ssid/psk; any other status shows the searching layout. A connected
     * sta_ok that is neither 0 nor 1 sends no message.
     */
    @Override
    public void on_status_changed(IPCam ipcam) {
        IPCam.CONN_STATUS st = ipcam.status();
        Log.e("tonly", "on_status_changed: " + ipcam.status() + " ipcam error --->" + ipcam.error() + "version ::" + ipcam.current_fw_version());
        error = ipcam.error();
        if (st == IPCam.CONN_STATUS.CONNECTED) {
            sta_ok = front_ipcam.sta_ok();
            if (sta_ok == 1) {
                Message msg = new Message();
                msg.what = DEVICE_IS_STA;
                Search_Handler.sendMessage(msg);
            } else if (sta_ok == 0) {
                Message msg = new Message();
                msg.what = DEVICE_IS_AP;
                Search_Handler.sendMessage(msg);
            }
            // Fetched on every connect regardless of sta_ok, so the credentials are ready when
            // front_set opens the password dialog.
            front_ipcam.get_params("wifi_ssid=&wifi_psk=", new IPCam.get_params_listener() {
                @Override
                public void on_result(IPCam ipcam, IPCam.ERROR err, JSONObject params) throws JSONException {
                    if (params == null) return;
                    ssid_is = params.getString("wifi_ssid");
                    psk_is = params.getString("wifi_psk");
                    Log.e("scope", " ssid -11-> " + ssid_is);
                }
            });
        } else {
            Message msg = new Message();
            msg.what = DEVICE_SEARCH;
            Search_Handler.sendMessage(msg);
        }
    }

    /**
     * Changes to the discovery list are not handled here. The timer picks them up by polling
     * get_discovered_cameras_list each second.
     */
    @Override
    public void on_camera_added(String s) {

    }

    @Override
    public void on_camera_removed(String s) {

    }

    @Override
    public void on_cameras_cleared() {

    }

    @Override
    public void on_monitored_status_changed(IPCam ipcam, String k, int v) {
        if (k.equals("sta_ok")) {
            sta_ok = v;
            if (sta_ok == 1) {
                Message msg = new Message();
                msg.what = DEVICE_IS_STA;
                Search_Handler.sendMessage(msg);
            } else if (sta_ok == 0) {
                Message msg = new Message();
                msg.what = DEVICE_IS_AP;
                Search_Handler.sendMessage(msg);
            }
        }
    }

    @Override
    public void on_speak_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_audio_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_statistic(IPCam ipcam) {

    }

    @Override
    public void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p, int width, int height) {

    }

    @Override
    public void on_camera_video_bgra(IPCam ipcam, int[] rgb32, int width, int height) {


    }

    @Override
    public void on_camera_wifi_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_bell_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_recording_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_tf_changed(IPCam ipcam) {

    }

    @Override
    public void on_local_record_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_ir_frame(IPCam ipcam, IR_FRAME ir_frame) {

    }

    @Override
    public void on_ir_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame) {

    }

    @Override
    public void on_tf_record_status_changed(IPCam ipcam) {

    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void getPermissions() {
        List<String> permissionList = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        if (permissionList.size() > 0) {
            String[] permissionArray = new String[permissionList.size()];
            requestPermissions(permissionList.toArray(permissionArray), SDK_PERMISSION_FIRST_LAUNCH);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permission, @NonNull int[] granResult) {
        switch (requestCode) {
            case SDK_PERMISSION_RECORD:
            case SDK_PERMISSION_PICTURE:
            case SDK_PERMISSION_ALBUM:
            case SDK_PERMISSION_FIRST_LAUNCH:
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permission, granResult);
        }
    }

    @Override
    public void on_discover_scan_wifi_result(String dev_name, IPCam.ERROR err, int result, int count, ArrayList<IPCam.wifi_scan_listener.ap_info> ap_list) {

    }

    @Override
    public void on_discover_set_wifi_result(String dev_name, IPCam.ERROR err, int result, int count) {

    }

    @SuppressLint("SetTextI18n")
    private void showGetLocationPermissionDialog(int code) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View view = View.inflate(this, R.layout.dialog_permission_show, null);
        dialog.setView(view);
        dialog.show();
        TextView message = view.findViewById(R.id.permission_msg);
        message.setText(R.string.permission_of_location);
        Button sure = view.findViewById(R.id.permission_sure);
        Button cancel = view.findViewById(R.id.permission_cancel);
        sure.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onClick(View v) {
                // After a first request, shouldShowRequestPermissionRationale returning false
                // means the system will no longer show the prompt. The stored "location_asked"
                // flag tells that case apart from a first launch, where it is also false.
                boolean isShowRationable = shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION);
                SharedPreferences pref = getSharedPreferences("share", Context.MODE_PRIVATE);
                if (pref.getBoolean("location_asked", false) && !isShowRationable) {
                    Intent intent = new Intent();
                    // NEW_TASK plus the package Uri opens this app's details page in system
                    // settings, where the permission can be granted by hand.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                } else {
                    // Records that the request was made, so a later refusal without rationale
                    // leads to the settings page instead.
                    pref.edit().putBoolean("location_asked", true).apply();
                    requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, code);
                }
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }


    // 跳转到系统热点设置界面
    public static void jumpToHotSpotApPage(Context context) {
        // Huawei and Honor brands are first sent to a wireless settings activity. If that launch
        // throws, for example because the component does not exist, the compat path is tried.
        if (Build.BRAND.equalsIgnoreCase("huawei") || Build.BRAND.equalsIgnoreCase("honor")) {
            try {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setAction(Intent.ACTION_MAIN);
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$WirelessSettingsActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                jumpToHotSpotApPageCompat(context);
            }
        } else {
            jumpToHotSpotApPageCompat(context);
        }
    }


    // 跳转到系统热点设置界面，失败时尝试备用入口
    public static void jumpToHotSpotApPageCompat(Context context) {
        // Each attempt names an explicit settings component, and startActivity throws when that
        // component is not present. The second name is tried only after the first fails, and a
        // failure of both is only printed.
        try {
            Intent intent = new Intent();
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setAction(Intent.ACTION_MAIN);
            ComponentName comp = new ComponentName("com.android.settings",
                    "com.android.settings.TetherSettings");
            intent.setComponent(comp);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                Intent intent = new Intent();
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setAction(Intent.ACTION_MAIN);
                ComponentName comp = new ComponentName("com.android.settings", "com.android.settings.Settings$TetherSettingsActivity");
                intent.setComponent(comp);
                context.startActivity(intent);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    @Override
    public void on_write_comm_result(IPCam ipcam, IPCam.ERROR err, int cnt) {

    }

    @Override
    public void on_comm_data(IPCam ipcam, byte[] data) {

    }

    @Override
    public void on_register_comm_data_event_result(IPCam ipcam, IPCam.ERROR err) {

    }

    @Override
    public void on_camera_can_upgrade(IPCam ipcam) {

    }

    @Override
    public void on_discover_restore_factory_done(String devname) {

    }

    @Override
    public void on_camera_sessions_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_meijing_led_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_juyang_led_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_motor_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam ipcam) {

    }

    @Override
    public void on_alias_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_rf_changed_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_meijing_play_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_arm_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_alarm_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam ipcam) {

    }

    @Override
    public void on_cover_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_ewig_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_tf_record2_progress(IPCam ipcam, int progress) {

    }


    /**
     * Empty like the other camera-event overrides above it. Implementing it leaves every state of
     * this screen untouched.
     */
    @Override
    public void on_tf_record_event(IPCam ipcam, boolean success, int record_id, boolean b) {

    }

}
