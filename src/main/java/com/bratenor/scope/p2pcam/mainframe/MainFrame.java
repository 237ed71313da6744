/*
 * Hosts the main camera list as an embedded activity and does app-wide start-up. On the first
 * creation since the last teardown it sets up hardware decoding, Wi-Fi and the camera manager. On
 * every creation it registers each stored camera with the camera manager, then starts or stops
 * push messages from saved preferences. onDestroy undoes the camera manager set-up and clears the
 * flag, so the next creation repeats it.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.obnolor.util.Wifi;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.ObnoLorApplication;
import com.bratenor.scope.p2pcam.jpush.MessagePush;
import com.bratenor.scope.p2pcam.ui.common.SPUtils;

import java.util.LinkedHashMap;

public class MainFrame extends ActivityGroup implements View.OnClickListener {
    private LinearLayout container = null;

    // for receive customer msg from jpush server
    private MessageReceiver mMessageReceiver;
    public static final String MESSAGE_RECEIVED_ACTION = "com.obnolor.jpush.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";


    /**
     * Set at the end of onCreate, after the camera list has been launched.
     */
    public static MainFrame instance;

    private static final int SDK_PERMISSION_FIRST_LAUNCH = 1001;
    private static final int SDK_PERMISSION_ALBUM = 1004;
    private static final int SDK_PERMISSION_PICTURE = 1002;
    private static final int SDK_PERMISSION_RECORD = 1003;

    /**
     * Value of "push" in the "PushFile" preferences. It is 0, the default when the key is absent,
     * until SettingActivity's push button writes 1.
     */
    private int PushFromFile=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);

        if (ObnoLorApplication.inited == false) {
            ObnoLorApplication.inited = true;

            // Hardware decoding is switched on only if the device reports support at 1920 by 1080;
            // otherwise hw_decode keeps its earlier value.
            if (Tools.is_support_hard_video_decode(1920, 1080)) {
                IPCam.hw_decode = 1;
            }

            Wifi.init(getApplicationContext());
            IPCamMgr.init(getApplicationContext());

            ObnoLorApplication.g_current_user_valid=true;
            ObnoLorApplication.g_offline_mode=true;
        }

        Log.e("obnolor", "main create !!!!!");
        registerMessageReceiver();
        // 吧所有摄像头添加到ipcam_mgr
        Log.e("obnolor", "Storage.get_cameras().size()-->>" + Storage.get_cameras().size());
        if (Storage.get_cameras().size() > 0) {
            // Stores 0 under "camera" so the first stored camera is the default selection. With no
            // cameras, the key is left as it was.
            SPUtils.put(this, "camera", 0);//默认第一个摄像头

        }

        for (CAMERA_INFO cam : Storage.get_cameras()) {
            // The entry with this fixed id is never added to the camera manager.
            if (cam.getId().equals("MEIXIN-H500-ID")) {
                continue;
            }
            IPCam ipcam = IPCamMgr.add_camera(cam.getAlias(), cam.getId(), cam.getUser(), cam.getPwd(), cam.getHttps());

            // add_camera may return null, and then nothing is copied. Otherwise the stored model,
            // id and cover are applied to the live camera object.
            if (ipcam != null) {
                ipcam.model = cam.getModel();
                ipcam.obnolor_id = cam.getObj_id();
                ipcam.cover = cam.getCover();
            }

        }
        SharedPreferences Pushfile = getSharedPreferences("PushFile", Context.MODE_PRIVATE);

        PushFromFile = Pushfile.getInt("push", 0);
        // A 0 means the push button was never pressed, so push is forced to NEVER and stopped
        // whatever mode is stored. Only after a press does the stored mode decide: ALWAYS resumes
        // push and tags it with the current camera list, and anything else stops it.
        if (PushFromFile == 0) {
            Storage.set_push_mode(Storage.PUSH_MODE.NEVER);
            MessagePush.stopPush(getApplicationContext());
        } else if (Storage.push_mode() == Storage.PUSH_MODE.ALWAYS) {
            MessagePush.resumePush(getApplicationContext());
            LinkedHashMap<String, IPCam> cams = IPCamMgr.get_cameras_list();
            MessagePush.setTag(getApplicationContext(), cams);
        } else {
            MessagePush.stopPush(getApplicationContext());
        }

        Log.e("szcampush", "PushFromFile---" + PushFromFile + "  " + Storage.push_mode());


        container = (LinearLayout) findViewById(R.id.container);
        launchActivity(CamListActivity.class);
        instance = this;
        this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts with MESSAGE_RECEIVED_ACTION are handled, and only by logging their
            // message and extras.
            if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                String extras = intent.getStringExtra(KEY_EXTRAS);
                Log.e("obnolor", "Recv Broad Message: " + message + "Extras: " + extras);
            }
        }
    }

    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(1000);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        // On Android 8 and later, the flags overload with RECEIVER_NOT_EXPORTED keeps broadcasts
        // from other apps out. Older versions register without flags.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            registerReceiver(mMessageReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mMessageReceiver, filter);
        }
    }

    // The alarm button is back to its quiet state: the pushed alarms have been seen
    public static void restore_alarm_button_status() {
        MessagePush.isAlarmed = false;
    }

    public void unregisterMessageReceiver() {
        unregisterReceiver(mMessageReceiver);
    }


    private void StartLoading() {
        ImageView img = (ImageView) findViewById(R.id.ivTitleLoading);
        img.setVisibility(View.GONE);
        AnimationDrawable animationDrawable = (AnimationDrawable) img.getBackground();
        animationDrawable.start();
    }

    private void StopLoading() {
        ImageView img = (ImageView) findViewById(R.id.ivTitleLoading);
        img.setVisibility(View.GONE);
    }


    private void launchActivity(Class<?> cls) {
        // Every launch uses the id "a" and empties the container first, so the frame shows one
        // embedded activity's window at a time.
        container.removeAllViews();
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        View view = getLocalActivityManager().startActivity("a", intent).getDecorView();
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.setting) {
            Intent setting = new Intent(this, SettingActivity.class);
            // IsAP false tells SettingActivity to keep the push setting row visible.
            setting.putExtra("IsAP", false);
            startActivity(setting);

        } else if (v.getId() == R.id.main_back) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.e("main", "onPause----");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.e("main", "onStop");
    }

    @Override
    protected void onDestroy() {
        Log.e("obnolor", "main destroy !!!!!");
        Log.e("main", "main onDestroy !!!!!");
        // The camera manager is torn down only if set-up ran, and the flag is cleared so the next
        // onCreate sets it up again. The receiver is unregistered last.
        if (ObnoLorApplication.inited == true) {
            ObnoLorApplication.inited = false;
            IPCamMgr.deinit();
        }
        super.onDestroy();
        unregisterMessageReceiver();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Preparing the options menu opens settings directly instead of adding items; returning
        // true reports the menu as created.
        Intent setting = new Intent(this, SettingActivity.class);
        setting.putExtra("IsAP", false);
        startActivity(setting);
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        super.dispatchKeyEvent(event);
        // The event still passes through the default dispatch, but false is returned to the caller
        // whatever super reported.
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("main", "main ----onResume");
        // Returning to the foreground restarts the camera manager only when it reports that a
        // restart is needed.
        if (IPCamMgr.need_restart()) {
            IPCamMgr.restart();
        }
    }
}
