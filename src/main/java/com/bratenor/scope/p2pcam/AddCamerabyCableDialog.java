/*
 * A dialog that takes a camera found by a scan through first setup: connect, optionally replace
 * the default password, name it, and save it. onCreate wires the views and calls connect_camera
 * right away; from then on m_state decides both which panel show_view draws and which IPCam or
 * WebService callback results are acted on. on_status_changed and on_result move the dialog
 * through the states, and a 2-second Handler timer either redraws the form or dismisses. A
 * successful add stores the camera in Storage and IPCamMgr and sets m_finish_parent, so the
 * dismiss listener also finishes the ScanCameraActivity.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;

import java.net.URLEncoder;

/**
 * Registers itself as the listener for camera events, password reset, unregistering, relogin and
 * the web add-camera reply. Most IPCam_Listener callbacks are left empty; only on_status_changed
 * and on_result drive the flow.
 */
public class AddCamerabyCableDialog extends AlertDialog implements IPCam.IPCam_Listener ,
                                        IPCam.reset_pwd_listener , IPCam.unregister_from_obnolor_listener ,
                                                                   WebService.add_camera_listener ,
                                                                   IPCam.relogin_to_obnolor_listener {

    /**
     * Each value selects one panel in show_view. CONNECT_CAMERA, SET_CAMERA, ADD_CAMERA_TO_SERVER
     * and UNREGISTER_CAMERA show only the busy animation and wait for a callback.
     */
    private enum STATE {
        ENTER_CAMERA_PWD ,
        CONNECT_CAMERA ,
        RESET_CAMERA_PWD ,
        SET_CAMERA ,
        ENTER_CAMERA_NAME ,
        ADD_CAMERA_TO_SERVER,
        IS_UNREGISTER_CAMERA ,
        UNREGISTER_CAMERA
        };

        /**
         * Limit on counted server failures in on_add_camera_result. With 2, the first failure sets
         * m_error_times to 1 and retries. The second sets it to 2 and gives up.
         */
        private static int MAX_ERROR_TIMES = 2;


        /**
         * Filled in onCreate from the animation_connect drawable. show_view starts it in the busy
         * states, and hide_all stops it on every redraw.
         */
        private AnimationDrawable    m_animation_running ;
        private ImageView m_imageview_running ;
        private TextView m_textview_prompt ;
        private TextView m_textview_error_detail ;
        private EditText m_edittext_pwd ;
        private LinearLayout m_layout_connect_camera ;
        private Button m_button_connect_camera ;
        private EditText m_edittext_pwd1 ;
        private TextView m_textview_pwd_level ;
        private EditText m_edittext_pwd2 ;
        private Button m_button_reset_pwd ;
        private LinearLayout m_layout_reset_pwd ;
        private EditText m_edittext_name ;
        private Button m_button_set_name ;
        private LinearLayout m_layout_set_name ;
        private Button m_button_unregister ;
        private LinearLayout m_layout_unregister ;

        /**
         * The scan result. Supplies camera_id and model for the connection, and alias for the
         * default name.
         */
        DISCOVERED_CAMERA_INFO m_cam ;
        private STATE m_state ;
        /**
         * Owned by this dialog. It is registered as listener in the constructor, and the dismiss
         * listener detaches it and stops the connection.
         */
        private IPCam m_ipcam = new IPCam() ;
        private ScanCameraActivity m_parent ;
        /**
         * Password used for the connection and later the new password sent by set_camera. An empty
         * value marks the default-password attempt, which on_status_changed checks after
         * connecting.
         */
        private String m_pwd ;
        /**
         * Starts as the scanned alias so the name field is prefilled. The set-name button
         * overwrites it.
         */
        private String m_camera_name = "" ;
        /**
         * Set only by add_camera_local. The dismiss listener then finishes the parent activity
         * once and clears it.
         */
        private boolean m_finish_parent = false ;
        /**
         * True while the default empty password is being tried. The first BAD_AUTH with retries
         * left clears it, and later attempts use the typed password.
         */
        private boolean m_first_retry_default_pwd = true ;
        /**
         * Counts failed server adds against MAX_ERROR_TIMES. It is reset to zero before each fresh
         * round after unregistering.
         */
        private int m_error_times = 0 ;

    /**
     * Only inflates the layout and hands it to setView. The views are looked up in onCreate, after
     * the dialog has installed this content.
     */
    public AddCamerabyCableDialog(ScanCameraActivity parent, DISCOVERED_CAMERA_INFO cam) {
        super(parent, R.style.DialogStyle);
        m_parent = parent ;
        m_cam = cam;
        m_ipcam.add_listener(this);
        m_camera_name = cam.alias ;
        setTitle("");
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        group = inflater.inflate(R.layout.dialog_add_camera_bycable_from_scan, null, false);
        setView(group);
    }
    private View group ;
    /**
     * Returns every panel to GONE and stops the animation. show_view and show_error call it first,
     * so each draws on a blank dialog.
     */
    private void hide_all() {
        m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);
        m_textview_prompt.setVisibility(View.GONE);
        m_edittext_pwd.setVisibility(View.GONE);
        m_layout_connect_camera.setVisibility(View.GONE);
        m_textview_error_detail.setVisibility(View.GONE);
        m_layout_reset_pwd.setVisibility(View.GONE);
        m_layout_set_name.setVisibility(View.GONE);
        m_layout_unregister.setVisibility(View.GONE);
    }
    /**
     * Redraws the panel for the current m_state. It never changes m_state itself, so callers set
     * the state before calling it.
     */
    private void show_view() {
        hide_all() ;
        switch(m_state) {
            case ENTER_CAMERA_PWD:
                m_textview_prompt.setText(R.string.input_camera_pwd_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);
                m_edittext_pwd.setVisibility(View.VISIBLE);
                m_layout_connect_camera.setVisibility(View.VISIBLE);
                // Makes the password field editable by touch again each time the form is shown.
                m_edittext_pwd.setFocusable(true);
                m_edittext_pwd.setFocusableInTouchMode(true);
                break;
            case CONNECT_CAMERA:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.connecting_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            case RESET_CAMERA_PWD:
                m_textview_prompt.setText(R.string.reset_camera_pwd_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);
                m_layout_reset_pwd.setVisibility(View.VISIBLE);
                break;
            case SET_CAMERA:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.setting_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            case ADD_CAMERA_TO_SERVER:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.adding_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            case ENTER_CAMERA_NAME:
                m_textview_prompt.setText(R.string.input_camera_name_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);
                // Refills the field from m_camera_name on every redraw. After an empty-name error,
                // the field comes back empty, because the button already stored "".
                m_edittext_name.setText(m_camera_name);
                m_layout_set_name.setVisibility(View.VISIBLE);
                break;
            case IS_UNREGISTER_CAMERA:
                m_textview_prompt.setText(R.string.failed_add_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                m_textview_error_detail.setText(R.string.unregister_camera_prompt);
                m_textview_error_detail.setVisibility(View.VISIBLE);
                m_layout_unregister.setVisibility(View.VISIBLE);
                break ;
            case UNREGISTER_CAMERA:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.unregistering_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break ;
            default:
                break ;
        }
    }
    /**
     * Redraws the current state after 2000 ms of uptime. Callers use it after show_error so the
     * message stays up about two seconds before the form returns. The Handler is bound to the
     * looper of the calling thread.
     */
    private void delay_show_view() {
        Runnable runnable_show_view = new Runnable(){
            @Override
            public void run(){
                show_view() ;
            }
        };
        new Handler().postAtTime(runnable_show_view, SystemClock.uptimeMillis() + 2000);
    }
    /**
     * Replaces the panel with a single message and leaves m_state alone. Every caller follows it
     * with delay_show_view or delay_dismiss.
     */
    private void show_error(int rStringId ) {
        hide_all() ;
        m_textview_prompt.setText(rStringId);
        m_textview_prompt.setVisibility(View.VISIBLE);
    }
    /**
     * Same as above, plus a second line of detail text, such as the retry counts in
     * on_status_changed.
     */
    private void show_error(int rStringId , String error_detail) {
        hide_all() ;
        m_textview_prompt.setText(rStringId);
        m_textview_prompt.setVisibility(View.VISIBLE);
        m_textview_error_detail.setText(error_detail);
        m_textview_error_detail.setVisibility(View.VISIBLE);
    }
    /**
     * Dismisses after 2000 ms so the last message can be read. Dismissal runs the cleanup in the
     * dismiss listener.
     */
    private void delay_dismiss() {
        Runnable runnable_dismiss = new Runnable(){
            @Override
            public void run(){
                dismiss() ;
            }
        };
        new Handler().postAtTime(runnable_dismiss , SystemClock.uptimeMillis() + 2000);
    }
    /**
     * Binds all views and wires the buttons, then starts the first connection attempt straight
     * away.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
        m_imageview_running.setImageResource(R.drawable.animation_connect);
        // The cast relies on animation_connect, set just above, being an animation drawable.
        m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable() ;

        m_textview_prompt = (TextView) findViewById(R.id.textview_prompt) ;
        m_textview_error_detail = (TextView) findViewById(R.id.textview_error_detail);
        m_edittext_pwd = (EditText) findViewById(R.id.edittext_pwd);
        m_layout_connect_camera = (LinearLayout) findViewById(R.id.layout_connect_camera);
        m_button_connect_camera = (Button) findViewById(R.id.button_connect_camera);
        m_button_connect_camera.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                connect_camera();
            }
        }) ;
        m_layout_reset_pwd = (LinearLayout) findViewById(R.id.layout_reset_pwd);
        m_edittext_pwd1 = (EditText) findViewById(R.id.edittext_pwd1) ;
        // Rates the first new-password field on every keystroke through passwordStrength.
        m_edittext_pwd1.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,int count) {
                // Concatenation turns the CharSequence into a String.
                String newText="" + s;
                passwordStrength(newText);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        m_textview_pwd_level = (TextView) findViewById(R.id.textview_pwd_level);
        // Same colour as level 0 in passwordStrength, so the label looks consistent before any
        // typing.
        m_textview_pwd_level.setTextColor(0xFFFF9966);
        m_edittext_pwd2 = (EditText) findViewById(R.id.edittext_pwd2);
        m_button_reset_pwd = (Button) findViewById(R.id.button_reset_pwd);
        // Checks run in order: match first, then length. For example, "abc12345" against "abc1234"
        // fails as a mismatch, and "abc123" twice fails as too short. m_state stays
        // RESET_CAMERA_PWD, so delay_show_view brings the reset form back. Only a password that
        // passes both checks reaches set_camera.
        m_button_reset_pwd.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                String pwd1 = m_edittext_pwd1.getText().toString();
                String pwd2 = m_edittext_pwd2.getText().toString();
                if(false == pwd1.equals(pwd2)) {
                    show_error(R.string.pwd_error1);
                    delay_show_view();
                    return ;
                }
                if(pwd1.length() < 8) {
                    show_error(R.string.pwd_error2);
                    delay_show_view();
                    return ;
                }
                m_pwd = pwd1 ;
                set_camera();
            }
        }) ;
        m_layout_set_name = (LinearLayout) findViewById(R.id.layout_set_name);
        m_edittext_name = (EditText) findViewById(R.id.edittext_name);
        m_button_set_name = (Button) findViewById(R.id.button_set_name);
        // An empty name is rejected and the form is redrawn after 2 s. Any other name goes to
        // add_camera, which saves it locally.
        m_button_set_name.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                m_camera_name = m_edittext_name.getText().toString() ;
                if(m_camera_name.length() == 0) {
                    show_error(R.string.camera_name_error);
                    delay_show_view();
                    return ;
                }
                add_camera() ;
            }
        }) ;
        m_layout_unregister = (LinearLayout) findViewById(R.id.layout_unregister) ;
        m_button_unregister = (Button) findViewById(R.id.button_unregister) ;
        // Starts unregistering the camera. Its outcome comes back through on_result while m_state
        // is UNREGISTER_CAMERA, and a failure to start closes the dialog.
        m_button_unregister.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                IPCam.ERROR error = m_ipcam.unregister_from_obnolor(AddCamerabyCableDialog.this);
                if(IPCam.ERROR.NO_ERROR == error) {
                    m_state = STATE.UNREGISTER_CAMERA ;
                    show_view() ;
                } else {
                    show_error(R.string.failed_unregister_camera);
                    delay_dismiss();
                }
            }
        }) ;
        // Runs on every dismissal, including the delayed ones. Removing the listener and stopping
        // the connection keeps callbacks from reaching a closed dialog. The flag is cleared before
        // finishing the parent, so that happens at most once.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            public void onDismiss(DialogInterface dialog) {
                m_ipcam.remove_listener(AddCamerabyCableDialog.this);
                m_ipcam.stop_connect();
                if(m_finish_parent) {
                    m_finish_parent = false ;
                    m_parent.finish();
                }
            }
        });
        // Each creation begins with the default-password attempt.
        m_first_retry_default_pwd = true ;
        connect_camera();
    }
    /**
     * Asks the camera to switch to m_pwd. Completion arrives in on_result, which moves SET_CAMERA
     * on to name entry or fails and dismisses.
     */
    private void set_camera() {
        IPCam.ERROR error = m_ipcam.reset_pwd(m_pwd , this) ;
        if(IPCam.ERROR.NO_ERROR == error) {
            m_state = STATE.SET_CAMERA ;
            show_view() ;
        } else {
            show_error(R.string.failed_set_camera);
            delay_dismiss();
        }
    }
    /**
     * Maps the Tools strength level to a label and an ARGB text colour. Levels 0, 3, 4 and 5 each
     * have their own label. Any other value, such as 1 or 2, shows the pwd_level_1 label.
     */
    private void passwordStrength(String pwd) {
        int level = Tools.passwordStrength(pwd) ;
        if(level == 0){
            m_textview_pwd_level.setText(R.string.pwd_level_0);
            m_textview_pwd_level.setTextColor(0xFFFF9966);
        } else if(level == 5){
            m_textview_pwd_level.setText(R.string.pwd_level_5);
            m_textview_pwd_level.setTextColor(0xFFFF0000);
        } else if(level == 4) {
            m_textview_pwd_level.setText(R.string.pwd_level_4);
            m_textview_pwd_level.setTextColor(0xFFFF3300);
        } else if(level == 3) {
            m_textview_pwd_level.setText(R.string.pwd_level_3);
            m_textview_pwd_level.setTextColor(0xFF33FF00);
        }
        else {
            m_textview_pwd_level.setText(R.string.pwd_level_1);
            m_textview_pwd_level.setTextColor(0xFF009966);
        }
    }
    /**
     * Reconfigures m_ipcam on every attempt: plain http, the scanned id and model, user "admin"
     * and m_pwd. If the start succeeds, the result comes later through on_status_changed in
     * CONNECT_CAMERA.
     */
    private void connect_camera() {
        // The first attempt uses the camera's default empty password
        if(m_first_retry_default_pwd) {
            m_pwd = "" ;
        } else {
            // Retries after a bad default password use whatever the user typed.
            m_pwd = m_edittext_pwd.getText().toString();
        }
        m_ipcam.set_https(false);
        m_ipcam.set_camera_id(m_cam.camera_id);
        m_ipcam.model = m_cam.model;
        m_ipcam.set_pwd(m_pwd);
        m_ipcam.set_user("admin");
        IPCam.ERROR error = m_ipcam.start_connect(false , 0);
        if(IPCam.ERROR.NO_ERROR == error) {
            m_state = STATE.CONNECT_CAMERA ;
            show_view() ;
        } else {
            show_error(R.string.failed_connect_camera);
            delay_dismiss();
        }
    }
    @Override
    public void on_alias_changed(IPCam cam) { }
    /**
     * Acts only while m_state is CONNECT_CAMERA. Statuses other than CONNECTED and IDLE are
     * ignored, so the dialog keeps waiting. A connection made with the empty default password is
     * forced into RESET_CAMERA_PWD. One made with a typed password goes straight to naming.
     */
    @Override
    public void on_status_changed(IPCam cam) {
        if(m_state == STATE.CONNECT_CAMERA) {
            IPCam.CONN_STATUS status = cam.status() ;
            if(status == IPCam.CONN_STATUS.CONNECTED) {
                if(m_pwd.equals("")) {
                    m_state = STATE.RESET_CAMERA_PWD ;
                    show_view() ;
                } else {
                    m_state = STATE.ENTER_CAMERA_NAME ;
                    show_view() ;
                }
            } else if(status == IPCam.CONN_STATUS.IDLE) {
                if(cam.error() == IPCam.ERROR.BAD_AUTH) {
                    // With no auth retries left, the camera's retry delay is shown and the dialog
                    // closes.
                    if (cam.times_of_retry_auth() == 0) {
                        String detail = String.format(m_parent.getResources().getString(R.string.badauth_detail2),
                                            cam.delay_of_retry_auth()) ;
                        show_error(R.string.failed_connect_camera , detail) ;
                        delay_dismiss();
                    } else if(m_first_retry_default_pwd) {
                        m_first_retry_default_pwd = false ;
                        m_state = STATE.ENTER_CAMERA_PWD ;
                        show_view() ;
                    } else {
                        String detail = String.format(m_parent.getResources().getString(R.string.badauth_detail1),
                                            cam.times_of_retry_auth());
                        show_error(R.string.failed_connect_camera , detail);
                        // m_state is set before the delayed redraw, so the error stays up for 2 s
                        // and then the password form returns.
                        m_state = STATE.ENTER_CAMERA_PWD ;
                        delay_show_view();
                    }
                } else {
                    show_error(R.string.failed_connect_camera);
                    delay_dismiss();
                }
            }
        }
    }

    /**
     * The video, audio, IR and feature callbacks below are required by IPCam_Listener. They are
     * empty because this dialog reacts only to connection status and results.
     */
    @Override
    public void on_camera_video_data(IPCam cam, VIDEO_FRAME frame) {

    }

    @Override
    public void on_camera_video_bgra(IPCam cam, int[] dat, int w, int h) {

    }

    @Override
    public void on_camera_video_yuv420p(IPCam cam, byte[] dat, int w, int h) {

    }

    @Override
    public void on_camera_ir_frame(IPCam cam, IR_FRAME frame) {

    }

    @Override
    public void on_video_status_changed(IPCam cam) { }
    @Override
    public void on_audio_status_changed(IPCam cam) { }
    @Override
    public void on_speak_status_changed(IPCam cam) { }
    @Override
    public void on_statistic(IPCam cam) { }
    @Override
    public void on_local_record_status_changed(IPCam cam) { }
    public void on_local_record_result(IPCam cam, IPCam.ERROR error) { }
    /**
     * Shared completion callback for reset_pwd and unregister_from_obnolor, told apart by m_state.
     * Results that arrive in any other state are ignored.
     */
    @Override
    public void on_result(IPCam cam , IPCam.ERROR error) {
        if(m_state == STATE.SET_CAMERA) {
            if(error == IPCam.ERROR.NO_ERROR) {
                m_state = STATE.ENTER_CAMERA_NAME ;
                show_view() ;
            } else {
                show_error(R.string.failed_set_camera);
                delay_dismiss();
            }
        } else if(m_state == STATE.UNREGISTER_CAMERA) {
            if(error == IPCam.ERROR.NO_ERROR) {
                // A fresh round of server adds gets the full MAX_ERROR_TIMES attempts.
                m_error_times = 0 ;
                add_camera_to_server();
            } else {
                show_error(R.string.failed_unregister_camera);
                delay_dismiss();
            }
        }
    }
    @Override
    public void on_cover_changed(IPCam cam) { }

    @Override
    public void on_comm_data(IPCam cam, byte[] dat) {

    }

    @Override
    public void on_write_comm_result(IPCam cam, IPCam.ERROR error, int len) {

    }

    @Override
    public void on_camera_can_upgrade(IPCam cam) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam cam) {

    }

    @Override
    public void on_camera_motor_changed(IPCam cam) { }
    /**
     * Saves the camera locally without a server id; add_camera_local turns the null into "".
     */
    private void add_camera() {
        add_camera_local(null) ;
    }
    /**
     * URL-encodes the name as UTF-8 before sending, so "Front Door" becomes "Front+Door". The
     * reply arrives in on_add_camera_result. Until then the dialog cannot be cancelled, so the
     * request is not cut off by a back press or an outside touch.
     */
    private void add_camera_to_server() {
        String utf8_camera_name = "" ;
        try {
            utf8_camera_name = URLEncoder.encode(m_camera_name,"utf-8");
        } catch(Exception e) {
            show_error(R.string.camera_name_error2);
            delay_show_view();
        }
        WebService.ERROR error =
                WebService.add_camera(utf8_camera_name , m_ipcam.camera_id() , m_ipcam.https() ,
                        m_ipcam.model ,
                        this) ;
        if(WebService.ERROR.NO_ERROR != error) {
            show_error(R.string.failed_add_camera);
            delay_dismiss();
        } else {
            cancelable(false);
            m_state = STATE.ADD_CAMERA_TO_SERVER ;
            show_view();
        }
    }
    /**
     * Builds the stored record from the credentials m_ipcam reports, adds it to Storage, saves,
     * and registers a live camera with IPCamMgr. When IPCamMgr returns null, the server id and
     * model are not copied onto it, but the success path still runs.
     */
    private void add_camera_local(String obnolor_id) {
        CAMERA_INFO camera_info = new CAMERA_INFO() ;
        if (obnolor_id == null) obnolor_id = "" ;
        camera_info.setObj_id(obnolor_id);
        camera_info.setAlias(m_camera_name);
        camera_info.setId(m_ipcam.camera_id());
        camera_info.setUser(m_ipcam.user());
        camera_info.setPwd(m_ipcam.pwd());
        camera_info.setHttps(m_ipcam.https());
        camera_info.setModel(m_ipcam.model);
        Storage.add_camera(camera_info) ;
        Storage.save_cameras();
        IPCam ipcam_add = IPCamMgr.add_camera(m_camera_name, m_ipcam.camera_id(),
                m_ipcam.user(), m_ipcam.pwd(),
                m_ipcam.https());
        if (ipcam_add != null) {
            ipcam_add.obnolor_id = obnolor_id;
            ipcam_add.model = m_ipcam.model;
        }
        // Flags the parent to close, shows success, and dismisses after 2 s.
        m_finish_parent = true;
        show_error(R.string.add_camera_ok);
        delay_dismiss();
    }
    /**
     * The remaining callbacks down to on_camera_dijia_power_changed are also empty for the same
     * reason as the block above.
     */
    public void on_can_set_video_performance(IPCam cam) { }
    @Override
    public void on_monitored_status_changed(IPCam cam, String name, int value) { }

    @Override
    public void on_register_comm_data_event_result(IPCam cam, IPCam.ERROR error) {

    }

    @Override
    public void on_camera_bell_changed(IPCam cam) {

    }


    @Override
    public void on_camera_rf_changed_changed(IPCam cam) {

    }

    @Override
    public void on_camera_juyang_led_changed(IPCam cam) {

    }

    @Override
    public void on_camera_meijing_led_changed(IPCam cam) {

    }

    @Override
    public void on_camera_meijing_play_changed(IPCam cam) {

    }

    @Override
    public void on_camera_ewig_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam cam) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_wifi_changed(IPCam cam) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam cam) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam cam) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam cam) {

    }

    @Override
    public void on_camera_tf_changed(IPCam cam) {

    }

    @Override
    public void on_camera_recording_changed(IPCam cam) {

    }

    @Override
    public void on_camera_arm_changed(IPCam cam) {

    }

    @Override
    public void on_camera_alarm_changed(IPCam cam) {

    }

    @Override
    public void on_camera_sessions_changed(IPCam cam) {

    }

    @Override
    public void on_ir_video_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam cam) {

    }

    @Override
    public void on_tf_record_event(IPCam cam, boolean success, int record_id, boolean b) {

    }

    @Override
    public void on_tf_record_status_changed(IPCam cam) {

    }

    @Override
    public void on_tf_record2_progress(IPCam cam, int progress) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam cam) {

    }

    /**
     * Toggles back-key and outside-touch cancelling together. Pending-request code turns both off,
     * and on_add_camera_result turns both back on.
     */
    private void cancelable(boolean c) {
        setCancelable(c);
        setCanceledOnTouchOutside(c);
    }
    /**
     * Restores cancelling first because every branch leaves the busy state. Success saves the
     * camera with the returned server id and then relogs in. REGISTERED_BY_OTHERS opens the
     * unregister prompt and does not count as an error. Any other error is counted and retried
     * until MAX_ERROR_TIMES is reached.
     */
    @Override
    public void on_add_camera_result(WebService.ERROR error, String obnolor_id) {
        cancelable(true);
        if(WebService.ERROR.NO_ERROR == error) {
            add_camera_local(obnolor_id) ;
            // Runs after the local save, while the 2-second dismiss timer from add_camera_local is
            // already pending.
            m_ipcam.relogin_to_obnolor(this);
            return ;
        } else if(WebService.ERROR.REGISTERED_BY_OTHERS == error) {

            m_state = STATE.IS_UNREGISTER_CAMERA ;
            show_view();
            return ;
        }
        // Example with MAX_ERROR_TIMES 2: one failure retries at once, and a second failure shows
        // failed_add_camera and closes.
        ++m_error_times ;
        if(m_error_times >= MAX_ERROR_TIMES) {
            show_error(R.string.failed_add_camera);
            delay_dismiss();
        } else {
            add_camera_to_server();
        }
    }
}
