/*
 * Lists the cameras held by the camera manager, keeps each row's status icons current, and sends
 * taps to live view, setup dialogs and settings screens. onCreate registers the activity as a
 * manager listener, starts a one-second timer that looks for discovered cameras not yet in use,
 * and fills `list` from the manager's camera map, registering as a listener on each camera as
 * well. Most camera callbacks only call notifyDataSetChanged, and the adapter then rebuilds every
 * visible row from the camera getters. The ListView has a header row at position 0, so an
 * item-click position minus one is the `list` index. The settings buttons inside each row carry
 * the row index in their tag, and onClick uses it to find the camera. onDestroy cancels the timer
 * and removes every listener that was registered.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.obnolor.util.Wifi;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.AddCameraByNewFoundDialog;
import com.bratenor.scope.p2pcam.AlarmSafePwdDialog;
import com.bratenor.scope.p2pcam.AlarmSettingDialog;
import com.bratenor.scope.p2pcam.CameraStatusDialog;
import com.bratenor.scope.p2pcam.CameraTypeMenu;
import com.bratenor.scope.p2pcam.DeleteCameraDialog;
import com.bratenor.scope.p2pcam.InputPwdDialog;
import com.bratenor.scope.p2pcam.RecordSettingDialog;
import com.bratenor.scope.p2pcam.RenameApnDialog;
import com.bratenor.scope.p2pcam.RenameCameraDialog;
import com.bratenor.scope.p2pcam.ResetPwdDialog;
import com.bratenor.scope.p2pcam.ShareQrcodeActivity;
import com.bratenor.scope.p2pcam.function.LiveActivity;
import com.bratenor.scope.p2pcam.jpush.MessagePush;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CamListActivity extends Activity implements IPCamMgr.IPCamMgr_Listener, IPCam.IPCam_Listener, IPCam.get_alarm_name_listener, View.OnClickListener, IPCam.get_params_listener, IPCam.set_params_listener {
    /**
     * Created in initWidget; the manager and camera callbacks refresh the rows through it, so they
     * rely on initWidget having run first.
     */
    private CamListAdapter camListAdapter;
    private ListView camListView;
    /**
     * Holds the rows in display order and is shared by the adapter, the item-click handler,
     * onClick and the manager callbacks. An adapter position equals the index into this list,
     * because the header row is not counted.
     */
    private ArrayList<IPCam> list = new ArrayList<IPCam>();
    /**
     * Holds the tf_free value of the camera whose card most recently reported READY in
     * on_camera_tf_changed. It is not tied to a particular camera.
     */
    private int DiskFree = 0;
    /**
     * Rebuilt on every timer tick on the Timer thread. It holds the discovered entries whose
     * `used` flag is false.
     */
    private ArrayList<DISCOVERED_CAMERA_INFO> new_cameras = new ArrayList<DISCOVERED_CAMERA_INFO>();
    /**
     * Value of Message.what that the timer posts to UI_Handler when it offers a newly found
     * camera.
     */
    private final int CAMERA_SCAN = 101;
    private final int NO_CAMERA = 100;
    /**
     * While false, each timer tick scans, and the handler opens the add-camera dialog for the
     * CAMERA_SCAN message.
     */
    private boolean ScanedCamera = false;
    /**
     * Set on each tick from IPCamMgr.get_discovered_cameras_list(). The map is keyed by string,
     * and its values are walked in the map's iteration order.
     */
    private LinkedHashMap<String, DISCOVERED_CAMERA_INFO> discovered_cameras = null;
    /**
     * Created in onCreate on the main thread, so its messages are handled on the main thread.
     */
    private Handler UI_Handler;
    /**
     * Appended to the storage roots to build old_path and des_path.
     */
    private String SD_WORK_FOLDER = "/obnolor";
    /**
     * Source folder under the external storage root. It is filled only on API level R and above,
     * and only when cameras exist and the copy flag is not yet set.
     */
    private String old_path = "";
    /**
     * Destination folder under the first app-specific DCIM directory. It is filled under the same
     * conditions as old_path.
     */
    private String des_path = "";
    /**
     * Mirrors the boolean "isFileCopy" held in the private SharedPreferences file "share". It is
     * read once in initWidget.
     */
    private boolean isFileCopy = false;
    /**
     * Result of getExternalFilesDirs(DIRECTORY_DCIM). Index 0 of that result is the primary
     * storage volume.
     */
    private static File[] data_files;
    /**
     * Runs the discovery scan off the main thread. It is cancelled by the first CAMERA_SCAN
     * message and again in onDestroy.
     */
    private Timer scanTimer;
    /**
     * Activity-wide rather than per camera. The first tap on a camera that failed authentication
     * clears its stored password, and every later such tap asks for a password instead.
     */
    private boolean first_input_pwd = true;

    /**
     * Set from the "rf_devices_list" array in a successful get_params result. It keeps its
     * previous value when parsing fails.
     */
    JSONArray rf_devices_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camlist);

        // Registers for added, removed and cleared callbacks, which edit `list` and refresh the
        // adapter.
        IPCamMgr.add_listener(CamListActivity.this);

        // This Handler is bound to the main thread's looper. Messages posted from the Timer thread
        // are therefore handled on the main thread, where a dialog can be shown.
        UI_Handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case CAMERA_SCAN:
                        if (!ScanedCamera) {
                            // Stops any further scan ticks before the dialog opens. The shown code
                            // never restarts the scan.
                            scanTimer.cancel();
                            // msg.obj is the DISCOVERED_CAMERA_INFO instance taken from
                            // new_cameras, not a copy.
                            DISCOVERED_CAMERA_INFO camera_info = (DISCOVERED_CAMERA_INFO) msg.obj;
                            AddCameraByNewFoundDialog addCameraByNewFoundDialog = new AddCameraByNewFoundDialog(CamListActivity.this, camera_info);
                            addCameraByNewFoundDialog.show();
                        }
                        break;
                }
            }
        };

        // The scan is scheduled before initWidget builds the list, and its first tick runs at once
        // on the Timer thread.
        StartCameraScanTask();
        initWidget();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("test", "onresume");
    }

    /**
     * Schedules a repeating task with no initial delay and a 1000 ms period on the Timer's own
     * background thread.
     */
    private void StartCameraScanTask() {
        scanTimer = new Timer();
        scanTimer.schedule(new TimerTask() {
            // The SSID is read once, when the task object is created. A Wi-Fi change after the
            // scan starts is not seen by later ticks.
            String ssid = Wifi.get_9_ssid();

            public void run() {
                if (!ScanedCamera) {
                    // Fetches the manager's current map on every tick, so cameras discovered after
                    // the scan started are picked up.
                    discovered_cameras = IPCamMgr.get_discovered_cameras_list();
                    // Cleared and refilled on each tick, so the list holds only the unused entries
                    // from this pass.
                    new_cameras.clear();
                    for (DISCOVERED_CAMERA_INFO info : discovered_cameras.values()) {
                        if (!info.used) {
                            new_cameras.add(info);
                        }
                    }

                    if (new_cameras.size() > 0) {
                        // A camera is offered only when the phone's SSID matches one of three
                        // fixed shapes. These are "SZ" followed by six letters or digits, or
                        // "RTEST-" or "RCAM-" followed by six digits, a dash and five capital
                        // letters. For example, "RCAM-123456-ABCDE" matches, but
                        // "RCAM-12345-ABCDE" has only five digits and does not.
                        if (ssid.matches("^SZ[0-9A-Za-z]{6}$") || ssid.matches("^RTEST-\\d{6}-[A-Z]{5}$") || ssid.matches("^RCAM-\\d{6}-[A-Z]{5}$")) {
                            Message msg = new Message();
                            msg.what = CAMERA_SCAN;
                            // Only the first unused entry is offered, in the discovered map's
                            // iteration order.
                            msg.obj = new_cameras.get(0);
                            UI_Handler.sendMessage(msg);
                        }
                    }
                }
            }
        }, 0, 1000);
    }

    private void initWidget() {
        // The header is added before setAdapter, so it takes position 0. Tapping it opens
        // CameraTypeMenu.
        View head = getLayoutInflater().inflate(R.layout.add_cam_item, null);
        camListView = (ListView) findViewById(R.id.camlist);
        camListView.addHeaderView(head);
        camListAdapter = new CamListAdapter(this);
        camListView.setAdapter(camListAdapter);

        //获取摄像头列表
        LinkedHashMap<String, IPCam> map = IPCamMgr.get_cameras_list();

        // Private preferences file holding the one-time "isFileCopy" flag.
        SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
        isFileCopy = preferences.getBoolean("isFileCopy", false);

        Log.e("storage", " isFileCopy - 111 - ->:   " + isFileCopy);

        // With no cameras and the flag unset, the flag is set to true at once. commit writes it
        // synchronously. The local isFileCopy field still reads false at the log line.
        if (map.size() == 0 && !isFileCopy) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("isFileCopy", true);
            Log.e("storage", " isFileCopy --->:   " + isFileCopy);
            editor.commit();
        } else {
            // Reached when cameras exist or the flag is already true. The paths are built only
            // when the flag is false and the device runs API level R (30) or higher.
            if (!isFileCopy) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // Both paths end with SD_WORK_FOLDER and "/local@localhost/". One is under the
                    // shared external storage root, and the other is under the app-specific DCIM
                    // directory.
                    old_path = Environment.getExternalStorageDirectory().getAbsolutePath() + SD_WORK_FOLDER + "/local@localhost/";
                    data_files = getApplicationContext().getExternalFilesDirs(Environment.DIRECTORY_DCIM);
                    des_path = data_files[0].getPath() + SD_WORK_FOLDER + "/local@localhost/";
                }

            }
        }

        // Each camera gets this activity as a listener, so its status, alarm, card and power
        // changes refresh the rows.
        for (IPCam cam : map.values()) {
            list.add(cam);
            cam.add_listener(this);
        }
        camListAdapter.notifyDataSetChanged();

        camListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Position 0 is the header row. Camera rows start at 1, so position 1 maps to list
                // index 0.
                if (position == 0) {
                    Intent intent = new Intent(CamListActivity.this, CameraTypeMenu.class);
                    CamListActivity.this.startActivity(intent);

                } else {
                    // Guards against indexing an empty list. With no cameras, only the header row
                    // can be tapped.
                    if (list.size() > 0) {
                        connectAction(position - 1);

                    }
                }
            }
        });
    }

    /**
     * Opens LiveActivity with the camera id in the "id" extra.
     */
    private void ActionLive(int index) {
        Intent intent = new Intent(this, LiveActivity.class);
        intent.putExtra("id", list.get(index).camera_id());
        startActivity(intent);
    }



    /**
     * Chooses the action for a tapped camera from its connection state. If connected with an empty
     * password, it asks for a new password; if connected with a password, it opens live view. If
     * idle after an authentication failure, it clears or asks for the password. Any other state
     * shows CameraStatusDialog.
     */
    private void connectAction(int index) {
        IPCam cam = list.get(index);
        IPCam.CONN_STATUS status = cam.status();
        if (status == IPCam.CONN_STATUS.CONNECTED) {
            // An empty stored password routes the user to ResetPwdDialog, both here and in the
            // settings buttons in onClick.
            if (cam.pwd().equals("")) {
                new ResetPwdDialog(this, cam).show();
            } else {
                ActionLive(index);
            }
        } else if (status == IPCam.CONN_STATUS.IDLE) {
            if (cam.error() == IPCam.ERROR.BAD_AUTH) {
                // The first BAD_AUTH tap in this activity's lifetime clears the password and
                // returns without showing a dialog. The next BAD_AUTH tap, on any camera, opens
                // InputPwdDialog.
                if (first_input_pwd) {
                    first_input_pwd = false;
                    // The empty password is written to the manager first and then to Storage.
                    // save_cameras then persists the change.
                    IPCamMgr.update_camera_pwd(cam.camera_id(), "");
                    Storage.update_camera_pwd(cam.camera_id(), "");
                    Storage.save_cameras();
                    return;
                } else {
                    first_input_pwd = false;
                    new InputPwdDialog(CamListActivity.this, cam).show();
                }
            } else {
                // Idle without an authentication error, for example a camera that is unreachable,
                // shows its status instead.
                new CameraStatusDialog(CamListActivity.this, cam).show();
            }
        } else {
            // Covers the connecting, authenticating and remaining states. Only CONNECTED and IDLE
            // get special handling.
            new CameraStatusDialog(CamListActivity.this, cam).show();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        Log.e("test", "onDestory");
        // The timer may already have been cancelled by the first CAMERA_SCAN message. Calling
        // cancel again on a Timer has no effect.
        scanTimer.cancel();
        // Unregisters from the manager and from each camera before clearing `list`, so their
        // callbacks stop reaching this activity.
        IPCamMgr.remove_listener(this);
        for (IPCam cam : list) {
            cam.remove_listener(this);
        }
        list.clear();
        Tools.cancelToast();
    }

    /**
     * Converts capacity into G by dividing by 1024, then takes free_percent percent of it. For
     * example, free_percent 25 and capacity 30720 give 30.0 and 7.5, returning "7.5/30.0G".
     * String.format uses the default locale, so the decimal separator can vary.
     */
    private String getDiskInfo(int free_percent, int capacity) {
        double capacity_gb = (double) capacity / 1024.0;
        double free = free_percent * 0.01 * capacity_gb;
        return String.format("%.1f", free) + "/" + String.format("%.1f", capacity_gb) + "G";
    }

    /**
     * Binds one row per camera in `list`. position_flag holds the index of the row whose settings
     * panel is open, or -1 when none is. animationDrawable is reused for whichever animation was
     * started last.
     */
    private class CamListAdapter extends BaseAdapter {
        private Context mContext;
        private LayoutInflater mInflater;
        private AnimationDrawable animationDrawable;
        /**
         * Kept in the adapter, not in the row views, because recycled views change position.
         * getView reapplies the open or closed state from this value.
         */
        private int position_flag = -1;

        /**
         * Caches a row's child views in the row's tag, so findViewById runs only when a row is
         * first inflated.
         */
        public final class ViewHolder {
            public ImageView img;
            public TextView name;
            public TextView id;
            public TextView album_sum_text;
            public ImageView camStatus;
            public ImageView alarmStatus;
            public ImageView wifiStatus;
            public ImageView cellularStatus;
            public ImageView updateStatus;
            public ImageView diskStatus;
            public ImageView camBatteryStaus;
            public TextView disk_info;
            public TextView alarm_info;
            public ImageView itemMore;
            public FrameLayout eventLayout;
            public LinearLayout extension_setting;
            public RadioButton rb_wifi_setting;
            public RadioButton rb_cellular_setting;
            public RadioButton rb_alarm_setting;
            public RadioButton rb_album_setting;
            public RadioButton rb_name_setting;
            public RadioButton rb_record_setting;
            public RadioButton rb_qrcode_setting;
            public RadioButton rb_pwd_setting;
            public RadioButton rb_mail_btn;
            public RadioButton rb_delete;
            public RadioButton rb_advanced_setting;

        }

        public CamListAdapter(Context context) {
            this.mContext = context;
            mInflater = (LayoutInflater) mContext.getSystemService(LAYOUT_INFLATER_SERVICE);
        }

        /**
         * The count covers camera rows only. The ListView adds the header row on top of it.
         */
        public int getCount() {
            if (list != null) {
                return list.size();
            } else {
                return 0;
            }
        }

        /**
         * Returns the IPCam at the given adapter position, which excludes the header.
         */
        public Object getItem(int position) {
            if (list != null) {
                return list.get(position);
            } else {
                return null;
            }
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Shows the bundled default image when the camera has no cover bitmap. The default is
         * decoded again on each bind. If setting the cover throws IllegalArgumentException, the
         * trace is printed and the image view keeps whatever it showed before.
         */
        private void procCover(ViewHolder holder, IPCam cam) {
            if (cam.cover == null) {
                Bitmap choiseBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
                holder.img.setImageBitmap(choiseBitmap);
            } else {
                try {
                    holder.img.setImageBitmap(cam.cover);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }

        private boolean connectTypeIsP2P(IPCam cam) {
            if (cam.ip().equals("127.0.0.1")) {
                return true;
            }
            return false;
        }

        /**
         * Offline rows hide the alarm, card, Wi-Fi, cellular and battery icons and both info
         * texts. The update icon is not touched on this path. Online rows show the icons and pick
         * each image from the camera's current values.
         */
        private void procStatus(ViewHolder holder, IPCam cam, boolean is_online) {
            if (is_online == false) {
                holder.alarmStatus.setVisibility(View.GONE);
                holder.diskStatus.setVisibility(View.GONE);
                holder.wifiStatus.setVisibility(View.GONE);
                holder.cellularStatus.setVisibility(View.GONE);
                holder.alarm_info.setVisibility(View.GONE);
                holder.camBatteryStaus.setVisibility(View.GONE);
                holder.disk_info.setVisibility(View.GONE);
            } else {
                holder.alarmStatus.setVisibility(View.VISIBLE);
                holder.diskStatus.setVisibility(View.VISIBLE);
                holder.cellularStatus.setVisibility(View.VISIBLE);
                holder.wifiStatus.setVisibility(View.VISIBLE);
                holder.camBatteryStaus.setVisibility(View.VISIBLE);
                IPCam.ALARM alarm = cam.alarm();

                // arm() equal to 1 selects the armed icon; any other value selects the other icon.
                // The alarm text is hidden here and shown again below only when an alarm is
                // active.
                if (cam.arm() == 1) {
                    holder.alarmStatus.setImageResource(R.drawable.arm_new_img);
                    holder.alarm_info.setVisibility(View.GONE);
                } else {
                    holder.alarmStatus.setImageResource(R.drawable.alarm_one);
                    holder.alarm_info.setVisibility(View.GONE);
                }

                // An active alarm replaces the arm icon with an animation. RF alarm kinds put the
                // camera's alarm_name in parentheses before the label, which gives, for example,
                // "(" + name + ")" followed by the smoke label.
                if (alarm != IPCam.ALARM.NONE) {
                    holder.alarm_info.setVisibility(View.VISIBLE);
                    if (alarm == IPCam.ALARM.MOTION_DETECT) {
                        holder.alarm_info.setText(getResources().getString(R.string.alarm_dected));
                    } else if (alarm == IPCam.ALARM.SOUND_DETECT) {
                        holder.alarm_info.setText(getResources().getString(R.string.alarm_sound));
                    } else if (alarm == IPCam.ALARM.TRIGGER_DETECT) {
                        holder.alarm_info.setText(getResources().getString(R.string.alarm_trigger));
                    } else if (alarm == IPCam.ALARM.RF_EMERGENCY) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.emergency_alarm));
                    } else if (alarm == IPCam.ALARM.RF_MAGNETIC) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.magentic_contacts));
                    } else if (alarm == IPCam.ALARM.RF_PIR) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.infrared_alarm));
                    } else if (alarm == IPCam.ALARM.RF_SMOKE) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.smog_alarm));
                    } else if (alarm == IPCam.ALARM.RF_GAS) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.gas_alarm));
                    } else if (alarm == IPCam.ALARM.RF_LOW_VOLTAGE) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.low_voltage_alarm));
                    } else if (alarm == IPCam.ALARM.RF_SHAKE) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.shake_alarm));
                    } else if (alarm == IPCam.ALARM.RF_GLASS_BROKEN) {
                        holder.alarm_info.setText("(" + cam.alarm_name() + ")" + getResources().getString(R.string.glass_broken_alarm));
                    } else if (alarm == IPCam.ALARM.UNKNOWN) {
                        holder.alarm_info.setText(getResources().getString(R.string.unknown_alarm));
                    }

                    // A TextView runs a marquee only while it is selected, so this keeps long
                    // alarm text scrolling when the layout uses marquee ellipsizing.
                    holder.alarm_info.setSelected(true);
                    holder.alarmStatus.setImageResource(R.drawable.animation_alarm_camlist);
                    // The cast assumes the alarm animation resource is an animation-list, which
                    // produces an AnimationDrawable.
                    animationDrawable = (AnimationDrawable) holder.alarmStatus.getDrawable();
                    animationDrawable.start();
                }

                // READY shows the card icon and the free and capacity text. The text is updated
                // only when tf_capacity is non-zero, because getDiskInfo would otherwise report
                // 0.0 capacity. ERROR and FULL both use the error icon.
                IPCam.TF_STATUS tf_status = cam.tf_status();
                if (tf_status == IPCam.TF_STATUS.NONE) {
                    holder.diskStatus.setImageResource(R.drawable.status_tf_off);
                    holder.disk_info.setVisibility(View.GONE);
                } else if (tf_status == IPCam.TF_STATUS.READY) {
                    holder.diskStatus.setImageResource(R.drawable.status_tf_on);
                    holder.disk_info.setVisibility(View.VISIBLE);
                    if (cam.tf_capacity() != 0) {
                        String status = getDiskInfo(cam.tf_free(), cam.tf_capacity());
                        holder.disk_info.setText(status);
                    }

                    // A non-zero camera_recording value replaces the ready icon with the recording
                    // animation.
                    int recording = cam.camera_recording();
                    if (recording != 0) {
                        holder.diskStatus.setImageResource(R.drawable.animation_record);
                        animationDrawable = (AnimationDrawable) holder.diskStatus.getDrawable();
                        animationDrawable.start();
                    }
                } else if (tf_status == IPCam.TF_STATUS.ERROR) {
                    holder.diskStatus.setImageResource(R.drawable.status_tf_error);
                    holder.disk_info.setVisibility(View.GONE);
                } else if (tf_status == IPCam.TF_STATUS.FULL) {
                    holder.diskStatus.setImageResource(R.drawable.status_tf_error);
                    holder.disk_info.setVisibility(View.GONE);
                }

                // Levels in (0,100] map to five signal icons in steps of 20. For example, 65 falls
                // in (60,80] and shows signal_4, and 20 falls in (0,20] and shows signal_1.
                // Cameras without cellular support hide the icon.
                if (cam.support_cellular()) {
                    int level = cam.cellular_level();
                    if (level > 80 && level <= 100) {
                        holder.cellularStatus.setImageResource(R.drawable.signal_5);
                    } else if (level > 60 && level <= 80) {
                        holder.cellularStatus.setImageResource(R.drawable.signal_4);
                    } else if (level > 40 && level <= 60) {
                        holder.cellularStatus.setImageResource(R.drawable.signal_3);
                    } else if (level > 20 && level <= 40) {
                        holder.cellularStatus.setImageResource(R.drawable.signal_2);
                    } else if (level > 0 && level <= 20) {
                        holder.cellularStatus.setImageResource(R.drawable.signal_1);
                    }
                } else {
                    holder.cellularStatus.setVisibility(View.GONE);
                }
                //电量
                int dijia_battery = cam.dijia_power();
                // dijia_power 4 selects voltage_normal, 3 selects battery3 and 2 selects battery4.
                // Every other value, including 0, 1 and negative values, selects battery5.
                if (dijia_battery == 4) {
                    holder.camBatteryStaus.setImageResource(R.drawable.voltage_normal);
                } else if (dijia_battery == 3) {
                    holder.camBatteryStaus.setImageResource(R.drawable.battery3);
                } else if (dijia_battery == 2) {
                    holder.camBatteryStaus.setImageResource(R.drawable.battery4);
                } else {
                    holder.camBatteryStaus.setImageResource(R.drawable.battery5);
                }

                // wifi_power 0 shows the plain online icon. Below 30 shows one bar, 30 to 49 two,
                // 50 to 79 three, and 80 or more four. For example, 55 shows wifi_three. A
                // negative value also gives one bar, because it is below 30.
                int wifi_Power = cam.wifi_power();
                if (wifi_Power == 0) {
                    holder.wifiStatus.setImageResource(R.drawable.status_on_line);
                } else if (wifi_Power < 30) {
                    holder.wifiStatus.setImageResource(R.drawable.wifi_one);
                } else if (wifi_Power < 50 && wifi_Power >= 30) {
                    holder.wifiStatus.setImageResource(R.drawable.wifi_two);
                } else if (wifi_Power < 80 && wifi_Power >= 50) {
                    holder.wifiStatus.setImageResource(R.drawable.wifi_three);
                } else {
                    holder.wifiStatus.setImageResource(R.drawable.wifi_four);
                }
                boolean need_upgrade = cam.need_upgrade();
                // A pending upgrade shows the upgrade animation. Otherwise the static "off" icon
                // is set, which clears an animation left by a recycled row.
                if (need_upgrade) {
                    holder.updateStatus.setImageResource(R.drawable.animation_upgrade);
                    animationDrawable = (AnimationDrawable) holder.updateStatus.getDrawable();
                    animationDrawable.start();
                } else {
                    holder.updateStatus.setImageResource(R.drawable.status_update_off);
                }
            }
        }

        /**
         * Inflates a row and builds its ViewHolder only when no recycled view is supplied. The
         * settings-button listeners are attached once, at inflation, and all point at the
         * activity's onClick. Everything that depends on the camera or the position is rebound on
         * every call.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            final IPCam cam = list.get(position);
            if (convertView == null) {
                // Inflated with a null parent, so the row is not attached here; the ListView
                // attaches the returned view itself.
                convertView = mInflater.inflate(R.layout.camera_list_item, null);

                holder = new ViewHolder();
                holder.img = (ImageView) convertView.findViewById(R.id.camlist_item_img);
                holder.name = (TextView) convertView.findViewById(R.id.camlist_item_name);
                holder.id = (TextView) convertView.findViewById(R.id.camlist_item_info);
                holder.album_sum_text = (TextView) convertView.findViewById(R.id.album_sum_text);
                holder.camStatus = (ImageView) convertView.findViewById(R.id.camlist_camera_status);
                holder.alarmStatus = (ImageView) convertView.findViewById(R.id.camlist_alarm_status);
                holder.diskStatus = (ImageView) convertView.findViewById(R.id.camlist_disk_status);
                holder.disk_info = (TextView) convertView.findViewById(R.id.camlist_disk_info);
                holder.wifiStatus = (ImageView) convertView.findViewById(R.id.camlist_wifi_status);
                holder.cellularStatus = (ImageView) convertView.findViewById(R.id.camlist_cellular_status);
                holder.updateStatus = (ImageView) convertView.findViewById(R.id.camlist_update_status);
                holder.camBatteryStaus = (ImageView) convertView.findViewById(R.id.camlist_battery_status);
                holder.alarm_info = (TextView) convertView.findViewById(R.id.alarm_info);
                holder.eventLayout = (FrameLayout) convertView.findViewById(R.id.camlist_item_more);
                holder.extension_setting = (LinearLayout) convertView.findViewById(R.id.extension_setting);
                holder.itemMore = (ImageView) convertView.findViewById(R.id.item_more);
                // New rows start collapsed, which shows the "show" arrow.
                holder.itemMore.setImageResource(R.drawable.list_show);
                holder.rb_wifi_setting = (RadioButton) convertView.findViewById(R.id.rb_wifi_setting);
                holder.rb_cellular_setting = (RadioButton) convertView.findViewById(R.id.rb_cellular_setting);
                holder.rb_alarm_setting = (RadioButton) convertView.findViewById(R.id.rb_alarm_setting);
                holder.rb_album_setting = (RadioButton) convertView.findViewById(R.id.rb_album_setting);
                holder.rb_record_setting = (RadioButton) convertView.findViewById(R.id.rb_record_setting);
                holder.rb_qrcode_setting = (RadioButton) convertView.findViewById(R.id.rb_qrcode_setting);
                holder.rb_name_setting = (RadioButton) convertView.findViewById(R.id.rb_name_setting);
                holder.rb_pwd_setting = (RadioButton) convertView.findViewById(R.id.rb_pwd_setting);
                holder.rb_mail_btn = (RadioButton) convertView.findViewById(R.id.rb_mail);
                holder.rb_delete = (RadioButton) convertView.findViewById(R.id.rb_delete);
                holder.rb_advanced_setting = (RadioButton)convertView.findViewById(R.id.rb_advanced_setting);
                // All the settings buttons share the activity's onClick. It tells them apart by
                // view id and finds the camera through the position tag.
                holder.rb_wifi_setting.setOnClickListener(CamListActivity.this);
                holder.rb_cellular_setting.setOnClickListener(CamListActivity.this);
                holder.rb_alarm_setting.setOnClickListener(CamListActivity.this);
                holder.rb_album_setting.setOnClickListener(CamListActivity.this);
                holder.rb_record_setting.setOnClickListener(CamListActivity.this);
                holder.rb_qrcode_setting.setOnClickListener(CamListActivity.this);
                holder.rb_name_setting.setOnClickListener(CamListActivity.this);
                holder.rb_pwd_setting.setOnClickListener(CamListActivity.this);
                holder.rb_mail_btn.setOnClickListener(CamListActivity.this);
                holder.rb_delete.setOnClickListener(CamListActivity.this);
                holder.rb_advanced_setting.setOnClickListener(CamListActivity.this);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Positions are rewritten on every bind because a recycled row may have belonged to a
            // different camera. onClick reads these tags as list indexes.
            holder.rb_wifi_setting.setTag(position);
            holder.rb_cellular_setting.setTag(position);
            holder.rb_alarm_setting.setTag(position);
            holder.rb_album_setting.setTag(position);
            holder.rb_name_setting.setTag(position);
            holder.rb_record_setting.setTag(position);
            holder.rb_qrcode_setting.setTag(position);
            holder.rb_pwd_setting.setTag(position);
            holder.rb_mail_btn.setTag(position);
            holder.rb_delete.setTag(position);
            holder.rb_advanced_setting.setTag(position);
            // Reapplies the open or closed panel state from position_flag, since a recycled view
            // may still show another row's open panel.
            if (position_flag != position) {
                if (holder.extension_setting.getVisibility() == View.VISIBLE) {
                    holder.extension_setting.setVisibility(View.GONE);
                }
                holder.itemMore.setImageResource(R.drawable.list_show);
            } else {
                if (holder.extension_setting.getVisibility() == View.GONE) {
                    holder.extension_setting.setVisibility(View.VISIBLE);
                }
                holder.itemMore.setImageResource(R.drawable.list_hide);
            }
            if (holder != null) {
                holder.name.setText(cam.alias());
                holder.id.setText(cam.camera_id());
                int video_size = 0;
                int pic_size = 0;
                // Recounts the camera's local album on every bind, splitting the items into images
                // and everything else. For example, 3 clips and 5 images show as the clips label
                // "(3)" and the images label "(5)".
                for (ALBUM_ITEM albumItem : Storage.get_local_records_list2(cam.camera_id())) {
                    if (albumItem.getImage()) {
                        pic_size = pic_size + 1;
                    } else {
                        video_size = video_size + 1;
                    }
                }
                holder.album_sum_text.setText(mContext.getString(R.string.clips) + "(" + video_size + ")" + "  " + mContext.getString(R.string.images) + "(" + pic_size + ")");

                // Picks the connection icon. Connected P2P through a relay gets the relay icon,
                // connected P2P otherwise gets the P2P icon, and connected by any other address
                // gets the plain online icon. The detailed status icons are drawn only for
                // connected cameras.
                IPCam.CONN_STATUS status = cam.status();
                holder.camStatus.setVisibility(View.VISIBLE);
                if (status == IPCam.CONN_STATUS.CONNECTED) {
                    if (connectTypeIsP2P(cam)) {
                        if (cam.conn_type() == IPCam.CONN_TYPE.CONN_RELAY) {
                            holder.camStatus.setImageResource(R.drawable.camera_online_change);
                        } else {
                            holder.camStatus.setImageResource(R.drawable.camera_online_p2p);
                        }
                    } else {
                        holder.camStatus.setImageResource(R.drawable.camera_online);
                    }
                    procStatus(holder, cam, true);
                } else if (status == IPCam.CONN_STATUS.IDLE) {
                    // An idle camera that failed authentication shows the error icon. An idle
                    // camera without that error hides the connection icon.
                    if (cam.error() == IPCam.ERROR.BAD_AUTH) {
                        holder.camStatus.setImageResource(R.drawable.camera_error);
                        procStatus(holder, cam, false);
                    } else {
                        holder.camStatus.setVisibility(View.GONE);
                        procStatus(holder, cam, false);
                    }
                } else if (status == IPCam.CONN_STATUS.P2P_CONNECTING || status == IPCam.CONN_STATUS.CONNECTING || status == IPCam.CONN_STATUS.AUTHING) {
                    holder.camStatus.setImageResource(R.drawable.animation_connect);
                    animationDrawable = (AnimationDrawable) holder.camStatus.getDrawable();
                    animationDrawable.start();
                    procStatus(holder, cam, false);
                } else {
                    holder.camStatus.setImageResource(R.drawable.camera_error);
                    procStatus(holder, cam, false);
                }
                procCover(holder, cam);
                // The holder is stored on the clickable area so the listener can reach this row's
                // views. The listener is replaced on each bind so that it captures the current
                // position.
                holder.eventLayout.setTag(holder);
                holder.eventLayout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        ViewHolder clicked = (ViewHolder) view.getTag();
                        // Opening a panel records its position. notifyDataSetChanged only
                        // schedules a rebind, and that rebind runs after position_flag is set
                        // below, so any other open row collapses during it.
                        if (clicked.extension_setting.getVisibility() != View.VISIBLE) {
                            clicked.extension_setting.setVisibility(View.VISIBLE);
                            clicked.itemMore.setImageResource(R.drawable.list_hide);
                            camListAdapter.notifyDataSetChanged();
                            position_flag = position;
                        } else {
                            // Closing a panel resets the flag without a full rebind, because only
                            // this row changes.
                            clicked.extension_setting.setVisibility(View.GONE);
                            clicked.itemMore.setImageResource(R.drawable.list_show);
                            position_flag = -1;
                        }
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Looks up the new camera in the manager by id, listens to it, and appends it as the last row.
     * MessagePush.setTag is then given the manager's full camera map.
     */
    public void on_camera_added(String camera_id) {
        IPCam cam = IPCamMgr.get_camera(camera_id);
        cam.add_listener(this);
        list.add(cam);
        LinkedHashMap<String, IPCam> map = IPCamMgr.get_cameras_list();
        MessagePush.setTag(getApplicationContext(), map);
        camListAdapter.notifyDataSetChanged();
    }

    /**
     * Removes the first row whose id matches. The loop breaks right after list.remove, which
     * avoids a ConcurrentModificationException from the for-each iterator. The push tags are
     * refreshed only when a match was found.
     */
    public void on_camera_removed(String camera_id) {
        for (IPCam cam : list) {
            if (cam.camera_id().equals(camera_id)) {
                cam.remove_listener(this);
                list.remove(cam);
                LinkedHashMap<String, IPCam> map = IPCamMgr.get_cameras_list();
                MessagePush.setTag(getApplicationContext(), map);
                break;
            }
        }
        camListAdapter.notifyDataSetChanged();
    }

    /**
     * Unregisters from every camera before emptying the list, then redraws, which leaves only the
     * header.
     */
    public void on_cameras_cleared() {
        for (IPCam cam : list) {
            cam.remove_listener(this);
        }
        list.clear();
        camListAdapter.notifyDataSetChanged();
    }

    public void on_alias_changed(IPCam cam) {
        camListAdapter.notifyDataSetChanged();
    }

    /**
     * Besides redrawing, this persists any non-null cover to Storage and saves it, so the image is
     * kept for the next launch.
     */
    public void on_cover_changed(IPCam cam) {
        camListAdapter.notifyDataSetChanged();
        if (cam.cover != null) {
            Storage.update_camera_cover(cam.camera_id(), cam.cover);
            Storage.save_cameras();
        }
    }

    public void on_status_changed(IPCam cam) {
        camListAdapter.notifyDataSetChanged();
    }

    /**
     * Records free space only for a READY card; any other card status just redraws.
     */
    public void on_camera_tf_changed(IPCam cam) {
        if (cam.tf_status() == IPCam.TF_STATUS.READY) {
            DiskFree = cam.tf_free();
            Log.e("hswscam", "---DiskFree----" + DiskFree);
        }
        camListAdapter.notifyDataSetChanged();
    }

    /**
     * Empty callbacks like this one satisfy the listener interfaces. The list shows nothing that
     * changes in response to them.
     */
    public void on_camera_tf_capacity(IPCam cam) {

    }

    public void on_camera_wifi_changed(IPCam cam) {
        camListAdapter.notifyDataSetChanged();
    }

    /**
     * Motion and sound alarms carry fixed labels. Every other active alarm kind asks the camera
     * for its alarm name asynchronously, and on_get_alarm_name_result redraws so the RF label can
     * include that name.
     */
    public void on_camera_alarm_changed(IPCam cam) {
        camListAdapter.notifyDataSetChanged();
        IPCam.ALARM alarm = cam.alarm();
        if (alarm == IPCam.ALARM.NONE || alarm == IPCam.ALARM.MOTION_DETECT || alarm == IPCam.ALARM.SOUND_DETECT) {

        } else {
            cam.get_alarm_name(this);
        }
    }

    @Override
    public void on_get_alarm_name_result(IPCam cam, IPCam.ERROR error, String alarm_name) {
        camListAdapter.notifyDataSetChanged();
    }


    public void on_audio_status_changed(IPCam cam) {

    }

    public void on_video_status_changed(IPCam cam) {

    }

    public void on_camera_recording_changed(IPCam cam) {
        camListAdapter.notifyDataSetChanged();
    }


    /**
     * Frame callbacks such as this one are left empty because the list renders no video.
     */
    public void on_camera_video_yuv420p(IPCam cam, byte[] yuv420p, int width, int height) {

    }


    public void on_camera_video_data(IPCam cam, VIDEO_FRAME frame) {

    }

    public void on_camera_video_bgra(IPCam cam, int[] bgra, int width, int height) {

    }


    public void on_statistic(IPCam cam) {

    }


    public void on_camera_power_down_changed(IPCam cam) {

    }


    public void on_camera_power_down_value_changed(IPCam cam) {

    }


    /**
     * Redraws so the row's update icon switches to the upgrade animation.
     */
    public void on_camera_can_upgrade(IPCam cam) {
        camListAdapter.notifyDataSetChanged();

    }


    public void on_camera_sessions_changed(IPCam cam) {

    }


    /**
     * Only the cellular keys trigger a redraw, since the other monitored values are not shown in
     * the list.
     */
    public void on_monitored_status_changed(IPCam cam, String key, int val) {

        if (key.equals("cellular_signal_level") || key.equals("cellular")) {
            camListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the settings buttons inside a row. The tag is the boxed position set in getView,
     * which is already a list index because adapter positions exclude the header. Most actions
     * need a connected camera and are silently ignored otherwise. An empty password sends the user
     * to ResetPwdDialog first.
     */
    public void onClick(View v) {
        Intent intent;
        IPCam cam = list.get((int) v.getTag());
        if (v.getId() == R.id.rb_wifi_setting) {
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                if (cam.pwd().equals("")) {
                    new ResetPwdDialog(this, cam).show();
                } else {
                    // Opens CustomWebView with type "wifi_set" and the camera id.
                    intent = new Intent(this, CustomWebView.class);
                    intent.putExtra("type", "wifi_set");
                    intent.putExtra("ipcam_id", cam.camera_id());
                    startActivity(intent);
                }
            }
        } else if (v.getId() == R.id.rb_cellular_setting) {
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                // The APN dialog opens only for connected cameras that report cellular support.
                if (cam.support_cellular()) {
                    new RenameApnDialog(this, cam.camera_id()).show();
                }
            }
        } else if (v.getId() == R.id.rb_alarm_setting) {
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                if (cam.pwd().equals("")) {
                    new ResetPwdDialog(this, cam).show();
                } else {
                    new AlarmSettingDialog(this, cam).show();
                }
            }
        } else if (v.getId() == R.id.rb_record_setting) {
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                if (cam.pwd().equals("")) {
                    new ResetPwdDialog(this, cam).show();
                } else {
                    // A missing card and a card still being checked each show a toast. Every other
                    // card status opens RecordSettingDialog.
                    if (cam.tf_status() == IPCam.TF_STATUS.NONE) {
                        Tools.showLongToast(this, this.getString(R.string.tf_button_hint));
                    } else if (cam.tf_status() == IPCam.TF_STATUS.CHECK) {
                        Tools.showLongToast(this, this.getString(R.string.tf_button_busy));
                    } else {
                        new RecordSettingDialog(this, cam).show();
                    }
                }
            }
        } else if (v.getId() == R.id.rb_album_setting) {
            // The album opens only when local records exist. It is started for a result so that
            // onActivityResult can refresh the album counts shown in the rows.
            if (Storage.get_local_records_list2(cam.camera_id()).size() != 0) {
                intent = new Intent(this, AlbumFileListActivity.class);
                intent.putExtra("IPCamID", cam.camera_id());
                intent.putExtra("IPCamAlias", cam.alias());
                startActivityForResult(intent, 0);
            } else {
                Tools.showLongToast(this, getString(R.string.no_album_file));
            }
        } else if (v.getId() == R.id.rb_qrcode_setting) {
            Log.e("shenke", "rb_qrcode_setting---click");
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                if (cam.pwd().equals("")) {
                    new ResetPwdDialog(this, cam).show();
                } else {
                    intent = new Intent(this, ShareQrcodeActivity.class);
                    intent.putExtra("IPCamID", cam.camera_id());
                    intent.putExtra("IPCamAlias", cam.alias());
                    // The camera's password travels to ShareQrcodeActivity as a plain string
                    // extra.
                    intent.putExtra("IPCamPwd", cam.pwd());
                    startActivity(intent);
                }
            }
        } else if (v.getId() == R.id.rb_name_setting) {
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                new RenameCameraDialog(this, cam.camera_id()).show();
            }
        } else if (v.getId() == R.id.rb_pwd_setting) {
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                    if (cam.pwd().equals("")) {
                        new ResetPwdDialog(this, cam).show();
                    } else {
                        new AlarmSafePwdDialog(this, cam).show();
                    }
                }
            }
        } else if (v.getId() == R.id.rb_mail) {
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED) {
                if (cam.pwd().equals("")) {
                    new ResetPwdDialog(this, cam).show();
                } else {
                    intent = new Intent(this, CustomWebView.class);
                    intent.putExtra("type", "mail_set");
                    intent.putExtra("ipcam_id", cam.camera_id());
                    startActivity(intent);
                }
            }
        } else if (v.getId() == R.id.rb_delete) {
            // Deleting needs no connection. The resulting removal arrives through
            // on_camera_removed.
            new DeleteCameraDialog(this, cam.camera_id()).show();
        }else if (v.getId() == R.id.rb_advanced_setting) {
            // Advanced settings open for any connection state.
            new AdvancedSettingDialog(this,cam).show();
        }
    }


    public void on_camera_temperature_changed(IPCam cam) {

    }

    /**
     * Dialog button handler that asks the manager to reset the camera with the stored id. It does
     * the same thing whichever button was pressed.
     */
    class MyOnClickListener implements DialogInterface.OnClickListener {
        private IPCam cam;

        public MyOnClickListener(IPCam cam) {
            this.cam = cam;
        }

        public void onClick(DialogInterface dialog, int which) {
            IPCamMgr.reset_camera(cam.camera_id());
        }
    }

    public void on_camera_working_scenes_changed(IPCam cam) {

    }


    public void on_tf_record_status_changed(IPCam cam) {

    }


    public void on_local_record_status_changed(IPCam cam) {

    }


    /**
     * Record event and progress callbacks are empty; the row's record icon follows
     * camera_recording through on_camera_recording_changed instead.
     */
    public void on_tf_record_event(IPCam cam, boolean success, int record_id, boolean b) {

    }


    public void on_tf_record2_progress(IPCam cam, int progress) {

    }


    public void on_camera_swift_low_voltage_status_changed(IPCam cam) {

    }


    public void on_camera_meijing_play_changed(IPCam cam) {

    }


    public void on_camera_meijing_led_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam cam) {
        // Redraws so the battery icon follows the new dijia_power value.
        camListAdapter.notifyDataSetChanged();
    }

    public void on_camera_dijia_mute_changed(IPCam cam) {

    }

    @Override
    public void on_camera_motor_changed(IPCam cam) {

    }


    public void on_camera_juyang_led_changed(IPCam cam) {

    }

    public void on_speak_status_changed(IPCam cam) {

    }


    @Override
    public void on_camera_ewig_status_changed(IPCam cam) {

    }


    public void on_camera_ir_frame(IPCam cam, IR_FRAME ir_frame) {

    }


    public void on_ir_video_status_changed(IPCam cam) {

    }


    @Override
    public void on_camera_rf_changed_changed(IPCam cam) {

    }


    public void on_comm_data(IPCam cam, byte[] buf) {

    }

    @Override
    public void on_camera_arm_changed(IPCam cam) {
        // Redraws so the alarm icon reflects the new arm value.
        camListAdapter.notifyDataSetChanged();
    }

    @Override
    public void on_camera_bell_changed(IPCam cam) {

    }


    public void on_write_comm_result(IPCam cam, IPCam.ERROR err, int nret) {

    }


    public void on_register_comm_data_event_result(IPCam cam, IPCam.ERROR err) {

    }


    /**
     * Discovery Wi-Fi results are not handled in this list; the callback is empty.
     */
    public void on_discover_scan_wifi_result(String server_id, IPCam.ERROR err, int times_of_retry_auth, int delay_of_retry_auth, ArrayList<IPCam.wifi_scan_listener.ap_info> ap) {

    }


    public void on_discover_set_wifi_result(String server_id, IPCam.ERROR err, int times_of_retry_auth, int delay_of_retry_auth) {

    }


    public void on_discover_restore_factory_done(String server_id) {

    }

    @Override
    public void on_result(IPCam camera, IPCam.ERROR error, JSONObject params) {
        Log.e("obnolor", "------json-----" + params);
        if (error == IPCam.ERROR.NO_ERROR) {
            try {
                rf_devices_list = params.getJSONArray("rf_devices_list");
                Log.e("obnolor", "------jsonarray---test--" + rf_devices_list);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void on_result(IPCam camera, IPCam.ERROR err) {
        Log.e("obnolor", "------set_params----error------" + err);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_FIRST_USER) {
            camListAdapter.notifyDataSetChanged();
        }
    }
}
