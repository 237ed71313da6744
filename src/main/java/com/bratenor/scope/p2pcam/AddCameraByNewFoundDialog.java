/*
 * Runs a dialog that takes a camera described by DISCOVERED_CAMERA_INFO through connecting,
 * optionally setting a new password, naming it, and adding it to the web service and to local
 * storage. A STATE value selects which widgets show_view reveals, and the IPCam and WebService
 * callbacks move that state forward as results arrive. The flow starts in onCreate with a
 * connection as user admin with an empty password. If that empty password works, the password
 * reset panel comes next; otherwise the user goes straight to naming. Errors replace the view with
 * a message, then after two seconds either show the current step again or dismiss the dialog,
 * which detaches the listener and stops the connection.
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
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

import java.net.URLEncoder;

public class AddCameraByNewFoundDialog extends AlertDialog implements IPCam.IPCam_Listener,IPCam.reset_pwd_listener,IPCam.unregister_from_obnolor_listener,WebService.add_camera_listener,IPCam.relogin_to_obnolor_listener
{
    /**
     * Steps of the dialog; CONNECT_CAMERA, SET_CAMERA, ADD_CAMERA_TO_SERVER and UNREGISTER_CAMERA
     * show the running animation while waiting for a result, the others wait for user input.
     */
    private enum STATE
    {
        ENTER_CAMERA_PWD,CONNECT_CAMERA,RESET_CAMERA_PWD,SET_CAMERA,ENTER_CAMERA_NAME,ADD_CAMERA_TO_SERVER,IS_UNREGISTER_CAMERA,UNREGISTER_CAMERA
    }
    private CamListActivity m_parent;
    private IPCam m_ipcam=new IPCam();
    private String m_pwd;
    private String m_camera_name="";
    /**
     * Becomes true once add_camera_local has stored the camera.
     */
    private boolean m_finish_parent=false;
    /**
     * True until the first authentication failure; while true, connect_camera ignores the password
     * field and tries an empty password.
     */
    private boolean m_first_retry_default_pwd=true;


    /**
     * Current step; on_status_changed and on_result act only when it matches the step they expect,
     * so callbacks arriving during other steps are ignored.
     */
    private STATE m_state;
    private ImageView m_imageview_running;
    private AnimationDrawable m_animation_running;
    private TextView m_textview_prompt;
    private TextView m_textview_error_detail;
    private EditText m_edittext_pwd;
    private LinearLayout m_layout_connect_camera;
    private Button m_button_connect_camera;


    private LinearLayout m_layout_reset_pwd;
    private EditText m_edittext_pwd1;
    private TextView m_textview_pwd_level;
    private EditText m_edittext_pwd2;
    private Button m_button_reset_pwd;

    private LinearLayout m_layout_set_name;
    private EditText m_edittext_name;
    private Button m_button_set_name;

    private LinearLayout m_layout_unregister;
    private Button m_button_unregister;

    /**
     * Stops the animation and hides every panel so each caller starts from an empty dialog.
     */
    private void hide_all()
    {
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
    private void show_view()
    {
        hide_all();
        // Each case reveals only its own widgets; the waiting cases restart the animation that
        // hide_all stopped.
        switch(m_state)
        {
            case ENTER_CAMERA_PWD:
                m_textview_prompt.setText(R.string.input_camera_pwd_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);
                m_edittext_pwd.setVisibility(View.VISIBLE);
                m_layout_connect_camera.setVisibility(View.VISIBLE);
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
            case ENTER_CAMERA_NAME:
                m_textview_prompt.setText(R.string.input_camera_name_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);
                // Prefills the name field with m_camera_name, which starts as the discovered alias
                // and later holds the last name the user entered.
                m_edittext_name.setText(m_camera_name);
                m_layout_set_name.setVisibility(View.VISIBLE);
                break;
            case ADD_CAMERA_TO_SERVER:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.adding_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            case IS_UNREGISTER_CAMERA:
                m_textview_prompt.setText(R.string.failed_add_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                m_textview_error_detail.setText(R.string.unregister_camera_prompt);
                m_textview_error_detail.setVisibility(View.VISIBLE);
                m_layout_unregister.setVisibility(View.VISIBLE);
                break;
            case UNREGISTER_CAMERA:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.unregistering_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;

        }
    }
    /**
     * Shows the panel for m_state again 2000 ms later on the uptime clock, leaving an error
     * message readable in between; callers set m_state to the step to return to before calling it.
     */
    private void delay_show_view()
    {
        Runnable runnable =  new  Runnable(){
            @Override
            public  void  run() {
                show_view();
            }
        };
        Handler handler = new Handler();
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
    }
    /**
     * Shows only a message; m_state is left unchanged, so a following delay_show_view returns to
     * the same step.
     */
    private void show_error(int message_id)
    {
        hide_all();
        m_textview_prompt.setText(message_id);
        m_textview_prompt.setVisibility(View.VISIBLE);
    }

    private void show_error(int message_id,String detail)
    {
        hide_all();
        m_textview_prompt.setText(message_id);
        m_textview_prompt.setVisibility(View.VISIBLE);
        m_textview_error_detail.setText(detail);
        m_textview_error_detail.setVisibility(View.VISIBLE);
    }
    /**
     * Closes the dialog 2000 ms later, which runs the dismiss listener set in onCreate.
     */
    private void delay_dismiss()
    {
        Runnable runnable =  new  Runnable(){
            @Override
            public  void  run() {
                AddCameraByNewFoundDialog.this.dismiss();
            }
        };
        Handler handler = new Handler();
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);

    }
    /**
     * Frame, sensor and peripheral callbacks like this one do nothing here; the dialog reacts only
     * to on_status_changed and on_result.
     */
    @Override
    public void on_camera_ir_frame(IPCam ipcam, IR_FRAME ir_frame)
    {

    }
    @Override
    public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame)
    {

    }
    @Override
    public void on_camera_video_yuv420p(IPCam ipcam, byte[] buffer, int width, int height)
    {

    }
    @Override
    public void on_camera_video_bgra(IPCam ipcam, int[] pixels,int width,int height)
    {

    }
    @Override
    public void on_camera_recording_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_arm_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_alarm_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_motor_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_temperature_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_wifi_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_tf_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_tf_capacity(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_sessions_changed(IPCam ipcam)
    {

    }

    @Override
    public void on_speak_status_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_can_upgrade(IPCam ipcam)
    {

    }
    @Override
    public void on_video_status_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_audio_status_changed(IPCam ipcam)
    {

    }
    /**
     * Moves the connect step on: a connection made with the empty default password goes to the
     * reset panel, one made with a typed password goes to naming. Status values other than
     * CONNECTED and IDLE are ignored.
     */
    @Override
    public void on_status_changed(IPCam ipcam)
    {
        if(m_state==STATE.CONNECT_CAMERA)
        {
            IPCam.CONN_STATUS status=ipcam.status();
            if(status==IPCam.CONN_STATUS.CONNECTED)
            {
                if(m_pwd.equals(""))
                {
                    m_state=STATE.RESET_CAMERA_PWD;
                }
                else
                {
                    m_state=STATE.ENTER_CAMERA_NAME;
                }
                show_view();
            }
            else if(status==IPCam.CONN_STATUS.IDLE)
            {
                if(ipcam.error()== IPCam.ERROR.BAD_AUTH)
                {
                    // No authentication retries are left, so the message shows the wait reported
                    // by delay_of_retry_auth and the dialog closes.
                    if(ipcam.times_of_retry_auth()==0)
                    {

                        String error_detail=String.format(m_parent.getResources().getString(R.string.badauth_detail2),ipcam.delay_of_retry_auth());
                        show_error(R.string.failed_connect_camera,error_detail);
                        delay_dismiss();
                    }
                    else
                    {
                        // The first failure means the empty default password was rejected; the
                        // user is asked for a password without an error message, and clearing the
                        // flag makes connect_camera read the password field next time.
                        if(m_first_retry_default_pwd)
                        {
                            m_first_retry_default_pwd =false;
                            m_state=STATE.ENTER_CAMERA_PWD;
                            show_view();
                        }
                        else
                        {
                            // Later failures show the retry count reported by times_of_retry_auth,
                            // then return to password entry after two seconds; m_state is changed
                            // first, so further status events are ignored.
                            String error_detail=String.format(m_parent.getResources().getString(R.string.badauth_detail1),ipcam.times_of_retry_auth());
                            show_error(R.string.failed_connect_camera,error_detail);
                            m_state=STATE.ENTER_CAMERA_PWD;
                            delay_show_view();
                        }
                    }
                }
                else
                {
                    // Any other error that ends in IDLE closes the dialog.
                    show_error(R.string.failed_connect_camera);
                    delay_dismiss();
                }
            }
        }
    }
    @Override
    public void on_cover_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_alias_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_statistic(IPCam ipcam)
    {

    }
    @Override
    public void on_write_comm_result(IPCam ipcam,IPCam.ERROR error, int size)
    {

    }
    @Override
    public void on_comm_data(IPCam ipcam,byte[] data)
    {

    }
    @Override
    public void on_camera_dijia_status_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_power_down_value_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_power_down_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_dijia_power_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_dijia_speed_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_bell_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_ewig_status_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_working_scenes_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_rf_changed_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_meijing_led_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_dijia_mute_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_camera_meijing_play_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_register_comm_data_event_result(IPCam ipcam,IPCam.ERROR error)
    {

    }
    @Override
    public void on_camera_juyang_led_changed(IPCam ipcam)
    {
    }
    @Override
    public void on_local_record_status_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_tf_record_status_changed(IPCam ipcam)
    {

    }
    public void on_local_record_result(IPCam ipcam,IPCam.ERROR error)
    {
    }
    @Override
    public void on_tf_record2_progress(IPCam ipcam,int progress)
    {

    }
    @Override
    public void on_tf_record_event(IPCam ipcam,boolean success, int record_id, boolean b)
    {
    }
    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam ipcam)
    {

    }
    @Override
    public void on_ir_video_status_changed(IPCam ipcam)
    {

    }
    /**
     * Handles command results by step: SET_CAMERA follows a reset_pwd request and
     * UNREGISTER_CAMERA follows an unregister_from_obnolor request; results in any other step are
     * ignored.
     */
    @Override
    public void on_result(IPCam ipcam,IPCam.ERROR error)
    {
        if(m_state==STATE.SET_CAMERA)
        {
            if(error== IPCam.ERROR.NO_ERROR)
            {
                m_state=STATE.ENTER_CAMERA_NAME;
                show_view();
            }
            else
            {
                show_error(R.string.failed_set_camera);
                delay_dismiss();
            }
        }
        else if(m_state==STATE.UNREGISTER_CAMERA)
        {
            if(error== IPCam.ERROR.NO_ERROR)
            {
                // After unregistering, the server add starts again with a fresh failure count.
                m_error_times=0;
                add_camera_to_server();
            }
            else
            {
                show_error(R.string.failed_unregister_camera);
                delay_dismiss();
            }

        }
    }
    public void on_can_set_video_performance(IPCam ipcam)
    {

    }

    @Override
    public void on_monitored_status_changed(IPCam ipcam,String name,int value)
    {

    }

    /**
     * Discovered camera whose camera_id and model connect_camera copies into m_ipcam.
     */
    DISCOVERED_CAMERA_INFO m_cam;
    /**
     * Registers the dialog as listener on its own IPCam and sets the content view; widgets are
     * looked up later in onCreate, which also starts the connection.
     */
    public AddCameraByNewFoundDialog(CamListActivity parent,DISCOVERED_CAMERA_INFO cam)
    {
        super(parent);
        m_parent=parent;
        m_cam=cam;
        m_ipcam.add_listener(this);
        m_camera_name=cam.alias;



        setTitle("");

        LayoutInflater  inflater =(LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout=inflater.inflate(R.layout.dialog_add_camera_discover_bycable,null,false);
        setView(layout);

    }
    /**
     * Server add attempts per round: counting from 0, the first failure retries and the second
     * gives up, so at most two requests are sent.
     */
    private static int MAX_ERROR_TIMES=2;
    private int m_error_times=0;
    /**
     * In offline mode the camera is stored only locally with an empty obnolor id; otherwise the
     * server request starts with the failure count reset.
     */
    private void add_camera()
    {
        if(ObnoLorApplication.g_offline_mode)
        {
            add_camera_local(null);
        }
        else
        {
            m_error_times=0;
            add_camera_to_server();
        }
    }
    /**
     * Sends the name URL-encoded as UTF-8 (for example "My Cam" becomes "My+Cam") with the camera
     * id, https flag and model; once the request is accepted, the dialog cannot be cancelled until
     * on_add_camera_result arrives.
     */
    private void add_camera_to_server()
    {
        String new_camera_name="";
        try
        {
            new_camera_name= URLEncoder.encode(m_camera_name,"utf-8");
        }
        catch (Exception e)
        {
            show_error(R.string.camera_name_error2);
            delay_show_view();
            new_camera_name="";
        }
        if(WebService.ERROR.NO_ERROR==WebService.add_camera(new_camera_name, m_ipcam.camera_id(), m_ipcam.https(),m_ipcam.model,this))
        {
            cancelable(false);
            m_state=STATE.ADD_CAMERA_TO_SERVER;
            show_view();

        }
        else
        {
            show_error(R.string.failed_add_camera);
            delay_dismiss();
        }
    }
    /**
     * Writes the camera to Storage and saves it, then adds it to IPCamMgr with the credentials
     * m_ipcam connected with; a null obnolor_id becomes an empty string. Ends with a success
     * message and a scheduled dismiss.
     */
    private void add_camera_local(String obnolor_id)
    {
        CAMERA_INFO new_cam=new CAMERA_INFO();
        if(obnolor_id==null)
        {
            obnolor_id="";
        }
        new_cam.setObj_id(obnolor_id);
        new_cam.setAlias(m_camera_name);
        new_cam.setId(m_ipcam.camera_id());
        new_cam.setUser(m_ipcam.user());
        new_cam.setPwd(m_ipcam.pwd());
        new_cam.setHttps(m_ipcam.https());
        new_cam.setModel(m_ipcam.model);

        Storage.add_camera(new_cam);
        Storage.save_cameras();


        IPCam ipcam=IPCamMgr.add_camera(m_camera_name,m_ipcam.camera_id(),m_ipcam.user(), m_ipcam.pwd(),m_ipcam.https());
        // The obnolor id and model are copied only when IPCamMgr returned a camera object.
        if(ipcam!=null)
        {
            ipcam.obnolor_id=obnolor_id;
            ipcam.model=m_ipcam.model;
        }

        m_finish_parent=true;
        show_error(R.string.add_camera_ok);
        delay_dismiss();
    }
    /**
     * Allows cancelling again first, because add_camera_to_server turned it off for the request.
     */
    @Override
    public void on_add_camera_result(WebService.ERROR error, String obnolor_id)
    {
        cancelable(true);
        if(WebService.ERROR.NO_ERROR==error)
        {
            add_camera_local(obnolor_id);

            // Called after add_camera_local, whose dismiss is already scheduled; m_ipcam gets
            // relogin_to_obnolor with this dialog as listener.
            m_ipcam.relogin_to_obnolor(this);


        }
        else if(WebService.ERROR.REGISTERED_BY_OTHERS==error)
        {
            // The camera is registered to another account, so the unregister button is offered
            // instead of ending with a failure.
            m_state=STATE.IS_UNREGISTER_CAMERA;
            show_view();

        }
        else
        {
            // Example: a first failure makes m_error_times 1, below 2, so the request is sent
            // again; a second failure makes it 2 and the dialog closes.
            m_error_times++;
            if(m_error_times>=MAX_ERROR_TIMES)
            {
                show_error(R.string.failed_add_camera);
                delay_dismiss();

            }
            else
            {
                add_camera_to_server();
            }
        }
    }

    /**
     * Switches back-button cancelling and outside-touch cancelling on or off together.
     */
    private void cancelable(boolean cancelable)
    {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Sends the new password from the reset panel; the outcome arrives in on_result during the
     * SET_CAMERA step.
     */
    private void set_camera()
    {
        if(IPCam.ERROR.NO_ERROR==m_ipcam.reset_pwd(m_pwd,this))
        {
            m_state=STATE.SET_CAMERA;
            show_view();
        }
        else
        {
            show_error(R.string.failed_set_camera);
            delay_dismiss();
        }
    }
    /**
     * Looks up the widgets from the layout set in the constructor, wires the buttons, and then
     * starts the first connection with the empty default password.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        m_imageview_running=(ImageView)findViewById(R.id.imageview_running);
        m_imageview_running.setImageResource(R.drawable.animation_connect);
        // This cast works only if the image resource is an animation drawable; hide_all stops the
        // animation and show_view starts it.
        m_animation_running=(AnimationDrawable)m_imageview_running.getDrawable();


        m_textview_prompt=(TextView)findViewById(R.id.textview_prompt);
        m_textview_error_detail=(TextView)findViewById(R.id.textview_error_detail);
        m_edittext_pwd=(EditText)findViewById(R.id.edittext_pwd);
        m_layout_connect_camera=(LinearLayout)findViewById(R.id.layout_connect_camera);
        m_button_connect_camera=(Button)findViewById(R.id.button_connect_camera);
        m_button_connect_camera.setOnClickListener(new View.OnClickListener()
        {
            public  void onClick(View v)
            {
                connect_camera();
            }
        });

        m_layout_reset_pwd=(LinearLayout)findViewById(R.id.layout_reset_pwd);
        m_edittext_pwd1=(EditText)findViewById(R.id.edittext_pwd1);
        m_edittext_pwd1.addTextChangedListener(new TextWatcher()
        {
            public void beforeTextChanged(CharSequence  s, int start, int count, int after)
            {

            }

            public void onTextChanged(CharSequence  s, int start, int before, int count)
            {
                // Rates the first password field again on every edit.
                passwordStrength(""+s);
            }
            public void afterTextChanged(Editable s)
            {

            }
        });

        m_textview_pwd_level=(TextView)findViewById(R.id.textview_pwd_level);
        // Starts with the same color that passwordStrength uses for level 0.
        m_textview_pwd_level.setTextColor(0xFFff9966);
        m_edittext_pwd2=(EditText)findViewById(R.id.edittext_pwd2);
        m_button_reset_pwd=(Button)findViewById(R.id.button_reset_pwd);
        m_button_reset_pwd.setOnClickListener(new View.OnClickListener()
        {
            public  void onClick(View v)
            {
                String pwd1 = m_edittext_pwd1.getText().toString();
                // Both fields must match and hold at least 8 characters; for example, a
                // 7-character password shows pwd_error2 and returns to the reset panel after two
                // seconds.
                if (!pwd1.equals(m_edittext_pwd2.getText().toString()))
                {
                    show_error(R.string.pwd_error1);
                    delay_show_view();
                    return;
                }
                if(pwd1.length()<8)
                {
                    show_error(R.string.pwd_error2);
                    delay_show_view();
                    return;
                }
                m_pwd=pwd1;

                set_camera();

            }
        });

        m_layout_set_name=(LinearLayout)findViewById(R.id.layout_set_name);
        m_edittext_name=(EditText)findViewById(R.id.edittext_name);
        m_button_set_name=(Button)findViewById(R.id.button_set_name);
        m_button_set_name.setOnClickListener(new View.OnClickListener()
        {
            public  void onClick(View v)
            {
                // The entered name replaces m_camera_name even when it is empty, so the name field
                // shows blank when the panel appears again.
                m_camera_name = m_edittext_name.getText().toString();
                if(m_camera_name.length()==0)
                {
                    show_error(R.string.camera_name_error);
                    delay_show_view();
                    return;
                }

                add_camera();


            }
        });

        m_layout_unregister=  (LinearLayout)findViewById(R.id.layout_unregister);
        m_button_unregister=(Button)findViewById(R.id.button_unregister);
        m_button_unregister.setOnClickListener(new View.OnClickListener()
        {
            public  void onClick(View v)
            {
                // Runs from the IS_UNREGISTER_CAMERA panel; the result arrives in on_result during
                // the UNREGISTER_CAMERA step.
                if(IPCam.ERROR.NO_ERROR==m_ipcam.unregister_from_obnolor(AddCameraByNewFoundDialog.this))
                {
                    m_state=STATE.UNREGISTER_CAMERA;
                    show_view();
                }
                else
                {
                    show_error(R.string.failed_unregister_camera);
                    delay_dismiss();
                }
            }
        });

        this.setOnDismissListener(new OnDismissListener()
        {
            public  void onDismiss(DialogInterface dialog)
            {
                // Runs on every path that closes the dialog, detaching it from m_ipcam and
                // stopping the connection.
                m_ipcam.remove_listener(AddCameraByNewFoundDialog.this);
                m_ipcam.stop_connect();

            }
        });
        // Each creation starts with the empty default password.
        m_first_retry_default_pwd =true;
        connect_camera();
    }
    /**
     * Maps the level from Tools.passwordStrength to a label and an ARGB color; levels 0, 3, 4 and
     * 5 have their own label, and any other value, such as 1 or 2, uses pwd_level_1.
     */
    private void passwordStrength(String password)
    {
        int level=Tools.passwordStrength(password);
        if(level==0)
        {
            m_textview_pwd_level.setText(R.string.pwd_level_0);
            m_textview_pwd_level.setTextColor(0xFFff9966);
        }
        else if(level==5)
        {
            m_textview_pwd_level.setText(R.string.pwd_level_5);
            m_textview_pwd_level.setTextColor(0xFFff0000);
        }
        else if(level==4)
        {
            m_textview_pwd_level.setText(R.string.pwd_level_4);
            m_textview_pwd_level.setTextColor(0xFFff3300);
        }
        else if(level==3)
        {
            m_textview_pwd_level.setText(R.string.pwd_level_3);
            m_textview_pwd_level.setTextColor(0xFF33ff00);
        }
        else
        {
            m_textview_pwd_level.setText(R.string.pwd_level_1);
            m_textview_pwd_level.setTextColor(0xFF009966);
        }
    }

    /**
     * Sets up m_ipcam with https off, user admin and the discovered id and model, then starts the
     * connection; on success on_status_changed takes over in CONNECT_CAMERA. Also called again by
     * the connect button after a rejected password.
     */
    private void connect_camera()
    {
        // the first attempt uses an empty default password; later attempts use the entered one
        if(m_first_retry_default_pwd)
        {
            m_pwd="";
        }
        else
        {
            m_pwd = m_edittext_pwd.getText().toString();
        }
        m_ipcam.set_https(false);
        m_ipcam.set_camera_id(m_cam.camera_id);
        m_ipcam.model=m_cam.model;
        m_ipcam.set_pwd(m_pwd);
        m_ipcam.set_user("admin");


        if(IPCam.ERROR.NO_ERROR==m_ipcam.start_connect( false,0))
        {
            m_state=STATE.CONNECT_CAMERA;
            show_view();
        }
        else
        {
            show_error(R.string.failed_connect_camera);
            delay_dismiss();
        }

    }
}
