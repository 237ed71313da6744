/*
 * Initialises storage, Wi-Fi and the camera manager, then makes a fixed local user current in
 * offline mode and moves straight on to MainFrame. onCreate stores that user, marks it current,
 * sets two global flags on the application class and finishes. The remaining handlers either send
 * the user to MainFrame while releasing Wi-Fi and the camera manager, or open the device-type
 * chooser. onResume also applies a camera-manager restart when one is needed and checks a
 * dismissal flag that belongs to another dialog.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.storage.USER_INFO;
import com.obnolor.util.Wifi;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.MainFrame;

import java.util.ArrayList;

public class LoginActivity extends Activity {
    // 添加用户数据
    private ArrayList<USER_INFO> users_list = new ArrayList<USER_INFO>();
    private EditText user_text;
    private EditText pwd_text;
    private ListView user_list_view;
    private CustomProgressDialog progressDialog = null;

    private EditText verify_code_text;
    private RelativeLayout verify_code_layout;
    private WebView verify_code;

    private RelativeLayout home;
    private RelativeLayout car;
    private ImageView gray_line;
    private Handler handler;
    private IPCam m_ipcam;

    private TextView layout_textview_title;
    private Button layout_car;
    private Button layout_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.e("obnolor", "login create !!!!!" + ObnoLorApplication.g_current_user_valid);


        // All three subsystems get this Activity as context before any user is written, and
        // Storage must be ready before update_user below.
        Storage.init(this);
        Wifi.init(this);
        IPCamMgr.init(this);

        String user = "local@localhost";
        String name = "";
        String pwd = "";
        int    user_type = 0;
        String alias = "";

        // A fixed local account is registered and made current without checking any credentials.
        Storage.update_user(user, name, pwd, user_type, alias);
        Storage.set_current_user(user);
        ObnoLorApplication.g_current_user_valid = true;
        ObnoLorApplication.g_offline_mode = true;

        // finish() does not end this method, so the layout below is still set before the activity
        // closes.
        Intent i = new Intent(this, MainFrame.class);
        startActivity(i);
        this.finish();


        setContentView(R.layout.layout_car_or_ipc_activity);
        Log.e("ipc300", "onCreate ");
    }

    /**
     * Dispatches on the clicked view's ID. clear_user empties both fields and clear_pwd empties
     * only the password. car does nothing. layout_home goes to MainFrame and releases the
     * subsystems. layout_first opens the device-type chooser and leaves this screen open
     * underneath it.
     */
    public void onDelete(View v) {
        if (v.getId() == R.id.clear_user) {
            user_text.setText("");
            pwd_text.setText("");
        } else if (v.getId() == R.id.clear_pwd) {
            pwd_text.setText("");
        } else if (v.getId() == R.id.car) {

        } else if (v.getId() == R.id.layout_home) {
            Log.e("test", "Relative home ");
            Intent i = new Intent(this, MainFrame.class);
            startActivity(i);
            // MainFrame is started before Wi-Fi and the camera manager are deinitialised and
            // before this screen closes.
            Wifi.deinit();
            IPCamMgr.deinit();

            this.finish();
        } else if (v.getId() == R.id.layout_first) {
            Log.e("test", "layout_first");
            Intent i = new Intent(this, ChooseDeviceTypeActivity.class);
            startActivity(i);
        }
    }

    /**
     * Looks up the title and the two buttons and attaches their listeners. Because it runs on
     * every onResume, the listeners are replaced each time the screen returns.
     */
    private void initWidgets() {
        layout_textview_title = (TextView) findViewById(R.id.ivTitleName);
        layout_textview_title.setText(R.string.layout_login_title_text);

        layout_car = (Button) findViewById(R.id.layout_car);
        layout_car.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("status", "--status-direct go---");
            }
        });

        layout_home = (Button) findViewById(R.id.layout_home);
        layout_home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.e("test", "button home ");
                Intent i = new Intent(LoginActivity.this, MainFrame.class);
                startActivity(i);
                Wifi.deinit();
                IPCamMgr.deinit();

                LoginActivity.this.finish();
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent (KeyEvent event) {
        super.dispatchKeyEvent(event);
        int index = event.getKeyCode();
        if (index == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if ( event.getRepeatCount() == 0){
                }
            }
        }
        return false;  //默认返回 false
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private boolean users_list_view_show = false;


    @Override
    protected void onResume() {
        super.onResume();

        // Each time this screen returns to the foreground, the camera manager is restarted if it
        // reports that it needs to be.
        if (IPCamMgr.need_restart()){
            IPCamMgr.restart();
        }

        // A static flag on AddCamerabyReerApDialog. When it is set, this screen hands over to
        // MainFrame and releases Wi-Fi and the camera manager exactly as the home button does; the
        // flag is not cleared here.
        if (AddCamerabyReerApDialog.DismissNow) {
            Intent i = new Intent(this, MainFrame.class);
            startActivity(i);
            Wifi.deinit();
            IPCamMgr.deinit();

            this.finish();
        }

        initWidgets();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ImageView tipsPic = null;

    private int m_login_type = 1;

    private String m_login_id = "";
    private String m_login_token = "";

    /**
     * A fixed camera ID and alias pair; the same ID is the one ChooseDeviceTypeActivity skips when
     * it registers stored cameras.
     */
    private String I500_ID = "MEIXIN-H500-ID";
    private String I500_Alias =  "TIMEFLYS CAR";
}
