/*
 * Runs a dialog that moves a camera from its own access point onto a chosen Wi-Fi network and then
 * records it. A STATE value drives the steps: join the target network, join the camera's access
 * point, log in to the camera as admin, optionally set a new camera password, send the Wi-Fi
 * settings, rejoin the target network, wait for the camera to be discovered, take a name and store
 * the camera. Wifi, IPCam and WebService report back through the listener methods, which check
 * m_state before acting. After each transition, show_view rebuilds the visible widgets from
 * m_state. Failures show a message and then either return to the current step or dismiss the
 * dialog after two seconds, and the dismiss listener releases the camera session and may finish
 * the parent activity.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.obnolor.util.Wifi;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;

import java.net.URLEncoder;

/**
 * Acts as the AlertDialog and also as the listener for Wi-Fi connects, camera status, the
 * set-parameters and unregister calls, and the web service add-camera call, so every asynchronous
 * result comes back to one object whose m_state decides what the result means.
 */
public class AddCamerabyAPDialog extends AlertDialog
        implements Wifi.connect_listener,
        IPCam.IPCam_Listener,
        IPCam.set_params_listener,
        IPCam.unregister_from_obnolor_listener,
        WebService.add_camera_listener {

    /**
     * Steps of the flow; a callback acts only when m_state names the step it belongs to, so a
     * result arriving in another step is ignored. The last three values form a side path taken
     * when the web service reports the camera as registered by others.
     */
    private enum STATE {
        ENTER_AP_KEY, CONNECT_AP,
        CONNECT_CAMERA_AP, ENTER_CAMERA_PWD, CONNECT_CAMERA,
        RESET_CAMERA_PWD, SET_CAMERA, RECONNECT_AP, DISCOVER_CAMERA,
        ENTER_CAMERA_NAME, ADD_CAMERA_TO_SERVER, IS_UNREGISTER_CAMERA,
        CONNECT_CAMERA_4_UNREGISTER, UNREGISTER_CAMERA
    }

    /**
     * Failure budget for the retry paths: the counter starts at 0, a first failure makes it 1 and
     * retries, and a second makes it 2, which reaches this limit and ends the dialog.
     */
    private static int MAX_ERROR_TIMES = 2;
    private int m_previous_network_id = -1;
    /**
     * Result of Wifi.connect for the camera's access point; a negative value means the connect
     * call failed, and it is set back to -1 whenever that connection is given up or finished with.
     */
    private int m_camera_network_id = -1;

    /**
     * Target network, taken from the parent's list at its selected index; connect_ap stores the
     * typed key and WEP key index into this object, and set_camera later sends them to the camera.
     */
    private Wifi.AP m_ap;
    /**
     * Camera's own access point; its SSID also serves as the camera id for login and as the lookup
     * key in the discovered-cameras list.
     */
    private Wifi.AP m_camera_ap;

    /**
     * Current step; show_view renders it and each callback checks it first.
     */
    private STATE m_state;

    /**
     * Source of the selected networks, and the activity finished on dismiss once the camera has
     * accepted its new settings.
     */
    private ScanCameraAPActivity m_parent;

    /**
     * One camera session reused for login, setting parameters and unregistering; it gets this
     * dialog as listener in the constructor and loses it on dismiss.
     */
    private IPCam m_ipcam = new IPCam();

    private ImageView m_imageview_running;
    private AnimationDrawable m_animation_running;
    private TextView m_textview_prompt;
    private TextView m_textview_error_detail;
    private LinearLayout m_layout_wep_key_index;
    private Spinner m_spinner_wep_key_index;
    private EditText m_edittext_key;
    private LinearLayout m_layout_connect_wifi;
    private Button m_button_connect_wifi;
    private EditText m_edittext_pwd;
    private LinearLayout m_layout_connect_camera;
    private Button m_button_connect_camera;
    private LinearLayout m_layout_reset_pwd;
    private EditText m_edittext_pwd1;
    private TextView m_textview_pwd_level;
    private EditText m_edittext_pwd2;
    private Button m_button_reset_pwd;
    /**
     * Password used to log in and, when m_reset_pwd is set, sent as the camera's new password; an
     * empty value after a successful login is what sends the flow to RESET_CAMERA_PWD.
     */
    private String m_pwd;
    /**
     * True when set_camera should also send the new password and reset the user settings.
     */
    private boolean m_reset_pwd = false;
    private LinearLayout m_layout_set_name;
    private EditText m_edittext_name;
    private Button m_button_set_name;
    /**
     * Name to store; prefilled from the discovered alias and put into the name field by show_view.
     */
    private String m_camera_name;
    private LinearLayout m_layout_unregister;
    private Button m_button_unregister;

    /**
     * Set once the camera accepts its Wi-Fi settings; the dismiss listener then finishes the
     * parent activity.
     */
    private boolean m_finish_parent = false;
    /**
     * True while the next login should try an empty password; the first bad-auth result clears it,
     * so later attempts use what the user typed.
     */
    private boolean m_first_retry_default_pwd = false;
    /**
     * Failures counted against MAX_ERROR_TIMES; it is shared by several steps and reset only at
     * certain successes, so failures in consecutive steps can add up.
     */
    private int m_error_times = 0;

    /**
     * Reads the parent's selected target network and camera access point by their indices. The
     * layout is inflated and set here, but its views are looked up only in onCreate, so nothing
     * that touches widgets may run before the dialog is created.
     */
    public AddCamerabyAPDialog(ScanCameraAPActivity parent) {
        super(parent);

        m_camera_name = "";
        // Set here so the first camera login uses an empty password.
        m_first_retry_default_pwd = true;

        m_parent = parent;

        m_ap = m_parent.m_ap_list.get(m_parent.m_ap_index);
        m_camera_ap = m_parent.m_camera_list.get(m_parent.m_camera_index);
        // This registration pairs with remove_listener in the dismiss listener.
        m_ipcam.add_listener(AddCamerabyAPDialog.this);

        Log.e("obnolor", "add camerae by ap dialog");
        setTitle("");

        View layout = ((LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(
                        R.layout.dialog_add_camera_byap,
                        null, false);
        setView(layout);
    }

    /**
     * Hides every widget and stops the busy animation; show_view and show_error both start from
     * this, so each screen shows only the widgets its own branch turns on.
     */
    private void hide_all() {
        m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);

        m_textview_prompt.setVisibility(View.GONE);
        m_layout_wep_key_index.setVisibility(View.GONE);
        m_edittext_key.setVisibility(View.GONE);

        m_layout_connect_wifi.setVisibility(View.GONE);

        m_edittext_pwd.setVisibility(View.GONE);
        m_layout_connect_camera.setVisibility(View.GONE);

        m_textview_error_detail.setVisibility(View.GONE);
        m_layout_reset_pwd.setVisibility(View.GONE);

        m_layout_set_name.setVisibility(View.GONE);
        m_layout_unregister.setVisibility(View.GONE);
    }

    /**
     * Turns m_state into visible widgets: steps that wait on the network show the running
     * animation and a progress text, while steps that need input show the matching fields and
     * button.
     */
    private void show_view() {
        hide_all();

        switch (m_state) {
            case ENTER_AP_KEY:
                m_textview_prompt.setText(R.string.input_wifi_pwd_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);
                // Reads the same list entry m_ap was taken from in the constructor; the key index
                // picker appears only for WEP networks.
                if (m_parent.m_ap_list.get(m_parent.m_ap_index).auth == IPCam.WIFI_AUTH.WEP) {
                    m_layout_wep_key_index.setVisibility(View.VISIBLE);
                }
                m_edittext_key.setVisibility(View.VISIBLE);

                m_layout_connect_wifi.setVisibility(View.VISIBLE);
                break;
            case CONNECT_AP:
            case RECONNECT_AP:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.connecting_wifi);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            case CONNECT_CAMERA_AP:
            case CONNECT_CAMERA_4_UNREGISTER:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.connecting_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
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
            case DISCOVER_CAMERA:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.discovering_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            case ENTER_CAMERA_NAME:
                m_textview_prompt.setText(R.string.input_camera_name_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);
                // Refills the name field each time this step is shown, so an alias found during
                // discovery appears as the default.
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
     * Re-renders after two seconds and is used after show_error to return to a step; it shows
     * whatever m_state holds when it runs, so a callback that changes m_state before calling it
     * lands on the new step.
     */
    private void delay_show_view() {
        Runnable runnable = new Runnable() {
            public void run() {
                show_view();
            }
        };

        // new Handler() binds to the Looper of the calling thread, so the runnable runs on that
        // thread.
        Handler handler = new Handler();
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
    }

    /**
     * Shows only the prompt line with the given message; callers follow it with delay_show_view or
     * delay_dismiss.
     */
    private void show_error(int res_id) {
        hide_all();

        m_textview_prompt.setText(res_id);
        m_textview_prompt.setVisibility(View.VISIBLE);
    }

    /**
     * Like the one-argument form, but also fills the detail line; used for bad-auth messages that
     * carry a count or a delay.
     */
    private void show_error(int res_id, String error_detail) {
        hide_all();

        m_textview_prompt.setText(res_id);
        m_textview_prompt.setVisibility(View.VISIBLE);

        m_textview_error_detail.setText(error_detail);
        m_textview_error_detail.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the dialog two seconds later so the last message stays readable; dismissal triggers
     * the dismiss listener's cleanup.
     */
    private void delay_dismiss() {
        Runnable runnable = new Runnable() {
            public void run() {
                dismiss();
            }
        };

        Handler handler = new Handler();
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
    }

    /**
     * Looks up and wires every widget, installs the cleanup on dismiss, then starts the flow: an
     * open network is joined at once, while any other network first asks for its key.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
        m_imageview_running.setImageResource(R.drawable.animation_connect);
        // The animation is taken from the image's drawable so that hide_all and show_view can stop
        // and start it.
        m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();

        m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);

        m_textview_error_detail = (TextView) findViewById(R.id.textview_error_detail);

        m_layout_wep_key_index = (LinearLayout) findViewById(R.id.layout_wep_key_index);
        m_spinner_wep_key_index = (Spinner) findViewById(R.id.spinner_wep_key_index);
        String[] array = m_parent.getResources().getStringArray(R.array.array_wep_key_index);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(),
                android.R.layout.simple_spinner_item, array);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        m_spinner_wep_key_index.setAdapter(adapter);
        // Position 0 is the default; connect_ap reads the chosen position as the WEP key index, 0
        // to 3.
        m_spinner_wep_key_index.setSelection(0);
        m_edittext_key = (EditText) findViewById(R.id.edittext_key);
        m_edittext_key.setFocusable(true);

        m_layout_connect_wifi = (LinearLayout) findViewById(R.id.layout_connect_wifi);
        m_button_connect_wifi = (Button) findViewById(R.id.button_connect_wifi);
        m_button_connect_wifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect_ap();
            }
        });
        m_edittext_pwd = (EditText) findViewById(R.id.edittext_pwd);

        m_layout_connect_camera = (LinearLayout) findViewById(R.id.layout_connect_camera);
        m_button_connect_camera = (Button) findViewById(R.id.button_connect_camera);
        m_button_connect_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                connect_camera();
            }
        });

        m_layout_reset_pwd = (LinearLayout) findViewById(R.id.layout_reset_pwd);
        m_edittext_pwd1 = (EditText) findViewById(R.id.edittext_pwd1);
        m_edittext_pwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Rates the first new password on each keystroke.
                passwordStrength(s + "");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        m_textview_pwd_level = (TextView) findViewById(R.id.textview_pwd_level);
        m_textview_pwd_level.setTextColor(Color.argb(255, 255, 153, 102));
        m_edittext_pwd2 = (EditText) findViewById(R.id.edittext_pwd2);
        m_button_reset_pwd = (Button) findViewById(R.id.button_reset_pwd);
        m_button_reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd1 = m_edittext_pwd1.getText().toString();
                String pwd2 = m_edittext_pwd2.getText().toString();
                // Both fields must match and hold at least 8 characters; for example, "abc12345"
                // typed twice passes and is sent with the Wi-Fi settings, while "abc1234" shows
                // pwd_error2 and returns to this step.
                if (!pwd1.equals(pwd2)) {
                    show_error(R.string.pwd_error1);
                    delay_show_view();
                } else if (pwd1.length() < 8) {
                    show_error(R.string.pwd_error2);
                    delay_show_view();
                } else {
                    m_reset_pwd = true;
                    m_pwd = pwd1;
                    set_camera();
                }
            }
        });

        m_layout_set_name = (LinearLayout) findViewById(R.id.layout_set_name);
        m_edittext_name = (EditText) findViewById(R.id.edittext_name);
        m_button_set_name = (Button) findViewById(R.id.button_set_name);
        m_button_set_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_camera_name = m_edittext_name.getText().toString();
                // An empty name shows an error and returns to this step after two seconds.
                if (m_camera_name.length() == 0) {
                    show_error(R.string.camera_name_error);
                    delay_show_view();
                } else {
                    // Stores the camera locally, with no server object id.
                    add_camera();
                }
            }
        });

        m_layout_unregister = (LinearLayout) findViewById(R.id.layout_unregister);
        m_button_unregister = (Button) findViewById(R.id.button_unregister);
        // Side path after the server reported the camera as registered by others: the button
        // starts the camera connection again, and on_status_changed then asks the camera to
        // unregister.
        m_button_unregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (IPCam.ERROR.NO_ERROR == m_ipcam.start_connect(false, 0)) {
                    // Fresh retry budget for this side path.
                    m_error_times = 0;
                    m_state = STATE.CONNECT_CAMERA_4_UNREGISTER;
                    show_view();
                } else {
                    show_error(R.string.failed_connect_camera);
                    delay_dismiss();
                }
            }
        });

        // Runs however the dialog closes: it detaches from and stops the camera session and
        // cancels pending Wi-Fi work. It finishes the parent only if the camera accepted its
        // settings.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                m_ipcam.remove_listener(AddCamerabyAPDialog.this);
                m_ipcam.stop_connect();
                Wifi.cancel();
                if (m_finish_parent) {
                    // Cleared first, so the parent is finished once per successful setup.
                    m_finish_parent = false;
                    m_parent.finish();
                }
            }
        });

        // An open network needs no key, so the key step is skipped.
        if (m_ap.auth == IPCam.WIFI_AUTH.OPEN) {
            connect_ap();
        } else {
            m_state = STATE.ENTER_AP_KEY;
            show_view();
        }
    }

    /**
     * Builds a query string telling the camera to save, reinitialize its network and join m_ap,
     * then sends it. For a WPA2 network the result has the form
     * save=1&reinit_network=1&wifi=1&wifi_ssid=…&wifi_auth=…&wifi_encrypt=…&wifi_wpapsk=…, with
     * the SSID and key percent-encoded by Uri.encode, so a space becomes %20.
     */
    private void set_camera() {
        String params = "save=1&reinit_network=1&wifi=1&wifi_ssid="
                + Uri.encode(m_ap.ssid)
                + "&wifi_auth="
                + IPCam.parse_wifi_auth(m_ap.auth)
                + "&wifi_encrypt="
                + IPCam.parse_wifi_encrypt(m_ap.encrypt);
        if (m_ap.auth == IPCam.WIFI_AUTH.WEP) {
            IPCam.WIFI_WEP_KEY_TYPE key_type;
            // Key length picks the WEP key type: 5 or 13 characters mean ASCII, and other lengths,
            // which connect_ap limits to 10 or 26, mean hex.
            if (m_ap.key.length() == 5 || m_ap.key.length() == 13) {
                key_type = IPCam.WIFI_WEP_KEY_TYPE.ASCII;
            } else {
                key_type = IPCam.WIFI_WEP_KEY_TYPE.HEX;
            }
            // The spinner's zero-based index becomes the camera's one-based default key number and
            // key field: index 0 sends wifi_defkey=1 with wifi_key1, and index 2 sends
            // wifi_defkey=3 with wifi_key3. Any other index falls through to key 4.
            switch (m_ap.wep_key_index) {
                case 0:
                    params += "&wifi_defkey=1&wifi_keytype="
                            + IPCam.parse_wifi_wepkeytype(key_type) + "&wifi_key1="
                            + Uri.encode(m_ap.key);
                    break;
                case 1:
                    params += "&wifi_defkey=2&wifi_keytype="
                            + IPCam.parse_wifi_wepkeytype(key_type) + "&wifi_key2="
                            + Uri.encode(m_ap.key);
                    break;
                case 2:
                    params += "&wifi_defkey=3&wifi_keytype="
                            + IPCam.parse_wifi_wepkeytype(key_type) + "&wifi_key3="
                            + Uri.encode(m_ap.key);
                    break;
                case 3:
                default:
                    params += "&wifi_defkey=4&wifi_keytype="
                            + IPCam.parse_wifi_wepkeytype(key_type) + "&wifi_key4="
                            + Uri.encode(m_ap.key);
                    break;
            }
        } else if (m_ap.auth == IPCam.WIFI_AUTH.WPAPSK || m_ap.auth == IPCam.WIFI_AUTH.WPA2PSK) {
            params += "&wifi_wpapsk=" + Uri.encode(m_ap.key);
        }

        // The request carries pwd1 and reinit_user=1 only when the user chose a new password.
        if (m_reset_pwd) {
            params += "&pwd1="
                    + Uri.encode(m_pwd)
                    + "&reinit_user=1";
        }
        // If the request is accepted, its outcome arrives later in on_result while m_state is
        // SET_CAMERA; a refused request ends the dialog.
        if (IPCam.ERROR.NO_ERROR == m_ipcam.set_params(params, AddCamerabyAPDialog.this)) {
            m_state = STATE.SET_CAMERA;
            show_view();
        } else {
            show_error(R.string.failed_set_camera);
            delay_dismiss();
        }
    }

    /**
     * Maps the level from Tools.passwordStrength to a label and a color; 0, 3, 4 and 5 have their
     * own labels, and any other value, such as 1 or 2, shows the level-1 label.
     */
    private void passwordStrength(String pwd) {
        int level = Tools.passwordStrength(pwd);

        if (level == 0) {
            m_textview_pwd_level.setText(R.string.pwd_level_0);
            m_textview_pwd_level.setTextColor(Color.argb(255, 255,
                    153, 102));
        } else if (level == 5) {
            m_textview_pwd_level.setText(R.string.pwd_level_5);
            m_textview_pwd_level.setTextColor(Color.argb(255, 255,
                    0, 0));
        } else if (level == 4) {
            m_textview_pwd_level.setText(R.string.pwd_level_4);
            m_textview_pwd_level.setTextColor(Color.argb(255, 255,
                    51, 0));
        } else if (level == 3) {
            m_textview_pwd_level.setText(R.string.pwd_level_3);
            m_textview_pwd_level.setTextColor(Color.argb(255, 51,
                    255, 0));
        } else {
            m_textview_pwd_level.setText(R.string.pwd_level_1);
            m_textview_pwd_level.setTextColor(Color.argb(255, 0,
                    153, 102));
        }
    }

    /**
     * Logs in to the camera as admin with HTTPS off, using the camera AP's SSID as the camera id.
     * The first attempt uses an empty password; after a bad-auth result, the typed password is
     * used. Success or failure arrives in on_status_changed.
     */
    private void connect_camera() {
        if (m_first_retry_default_pwd) {
            m_pwd = "";
        } else {
            m_pwd = m_edittext_pwd.getText().toString();
        }

        m_ipcam.set_https(false);
        m_ipcam.set_camera_id(m_camera_ap.ssid);
        m_ipcam.set_pwd(m_pwd);
        m_ipcam.set_user("admin");
        if (IPCam.ERROR.NO_ERROR == m_ipcam.start_connect(false, 0)) {
            m_state = STATE.CONNECT_CAMERA;
            show_view();
        } else {
            show_error(R.string.failed_connect_camera);
            delay_dismiss();
        }
    }

    /**
     * Validates the typed key for the network's auth type, stores it in m_ap and starts joining
     * the network; the result comes back through on_wifi_connect_result. An open network skips
     * validation and leaves m_ap.key as it was.
     */
    private void connect_ap() {
        String key = m_edittext_key.getText().toString();
        if (m_ap.auth == IPCam.WIFI_AUTH.WEP) {
            m_ap.wep_key_index = m_spinner_wep_key_index.getSelectedItemPosition();
            // Accepts the WEP key lengths 5 or 13 (ASCII) and 10 or 26 (hex); for example, a
            // 12-character key is rejected and the key step returns after two seconds.
            if (key.length() == 5 || key.length() == 13 || key.length() == 10 || key.length() == 26) {
                m_ap.key = key;
            } else {
                show_error(R.string.invalid_wep_key);
                delay_show_view();
                return;
            }
        } else if (m_ap.auth == IPCam.WIFI_AUTH.WPAPSK || m_ap.auth == IPCam.WIFI_AUTH.WPA2PSK) {
            // WPA keys must be 8 to 64 characters long.
            if (key.length() > 64 || key.length() < 8) {
                show_error(R.string.invalid_wpa_key);
                delay_show_view();
                return;
            } else {
                m_ap.key = key;
            }
        }

        if (Wifi.connect(m_ap, AddCamerabyAPDialog.this) < 0) {
            show_error(R.string.failed_connect_wifi);
            // An open network never showed a key step, so there is nothing to return to and the
            // dialog closes.
            if (m_ap.auth == IPCam.WIFI_AUTH.OPEN) {
                delay_dismiss();
            } else {
                delay_show_view();
            }
        } else {
            m_state = STATE.CONNECT_AP;
            show_view();
        }
    }

    /**
     * Joins the camera's own access point and keeps the Wi-Fi connect result; the outcome arrives
     * in on_wifi_connect_result with m_state at CONNECT_CAMERA_AP.
     */
    private void connect_camera_ap() {

        if ((m_camera_network_id = Wifi.connect(m_camera_ap, AddCamerabyAPDialog.this)) < 0) {
            show_error(R.string.failed_connect_camera);
            delay_dismiss();
        } else {
            m_state = STATE.CONNECT_CAMERA_AP;
            show_view();
        }
    }

    /**
     * Routes a Wi-Fi result by step: joining the target network leads to joining the camera AP,
     * joining the camera AP leads to the camera login, and rejoining the target network leads to
     * discovery. In any other state the result is ignored.
     */
    @Override
    public void on_wifi_connect_result(boolean ok) {
        if (m_state == STATE.CONNECT_AP) {
            if (ok) {
                // The retry budget starts over for the camera AP and login steps.
                m_error_times = 0;
                connect_camera_ap();
            } else {
                show_error(R.string.failed_connect_wifi);
                if (m_ap.auth == IPCam.WIFI_AUTH.OPEN) {
                    delay_dismiss();
                } else {
                    // Goes back to the key step so the user can correct the key.
                    m_state = STATE.ENTER_AP_KEY;
                    delay_show_view();
                }
            }
        } else if (m_state == STATE.CONNECT_CAMERA_AP) {
            if (ok) {
                // While the dialog shows, poll until the network type is reported as wifi before connecting to the camera
                Runnable runnable = new Runnable() {
                    public void run() {
                        // Stops polling once the dialog is closed.
                        if (!isShowing()) {
                            return;
                        }
                        if (IPCamMgr.get_network_type() == IPCamMgr.NETWORK_TYPE.WIFI) {
                            m_edittext_pwd.setFocusable(true);
                            // Each new camera AP connection starts again with the empty-password
                            // attempt.
                            m_first_retry_default_pwd = true;
                            connect_camera();
                        } else {
                            Handler handler = new Handler();
                            handler.postDelayed(this, 100);
                        }
                    }
                };

                Handler handler = new Handler();
                handler.postDelayed(runnable, 100);
            } else {
                m_camera_network_id = -1;
                // With MAX_ERROR_TIMES at 2, the first failure rejoins the camera AP and the
                // second ends the dialog.
                m_error_times++;
                if (m_error_times >= MAX_ERROR_TIMES) {
                    show_error(R.string.failed_connect_camera);
                    delay_dismiss();
                } else {
                    connect_camera_ap();
                }
            }
        } else if (m_state == STATE.RECONNECT_AP) {
            if (ok) {
                m_previous_network_id = -1;
                // Back on the target network, the flow waits for the camera to appear there.
                discover_camera();
            } else {
                m_error_times++;
                if (m_error_times >= MAX_ERROR_TIMES) {
                    show_error(R.string.failed_connect_wifi);
                    delay_dismiss();
                } else {
                    reconnect_ap();
                }
            }
        }
    }

    /**
     * Handles camera connection changes for the two steps that log in: the main login and the
     * login before unregistering. Only CONNECTED and IDLE are acted on; other statuses wait for a
     * later change.
     */
    @Override
    public void on_status_changed(IPCam ipcam) {
        if (m_state == STATE.CONNECT_CAMERA) {
            IPCam.CONN_STATUS status = ipcam.status();
            if (status == IPCam.CONN_STATUS.CONNECTED) {
                // A login with an empty password leads to the step where the user must choose a
                // new one; otherwise the settings are sent and the current password is kept.
                if (m_pwd.equals("")) {
                    m_state = STATE.RESET_CAMERA_PWD;
                    show_view();
                } else {
                    m_reset_pwd = false;
                    set_camera();
                }
            } else if (status == IPCam.CONN_STATUS.IDLE) {
                if (ipcam.error() == IPCam.ERROR.BAD_AUTH) {
                    // No tries remain: shows the delay from delay_of_retry_auth and closes.
                    if (ipcam.times_of_retry_auth() == 0) {
                        String error_detail = String.format(m_parent.getResources().getString(R.string.badauth_detail2), ipcam.delay_of_retry_auth());
                        show_error(R.string.failed_connect_camera, error_detail);
                        delay_dismiss();
                    } else if (m_first_retry_default_pwd) {
                        m_first_retry_default_pwd = false;
                        m_state = STATE.ENTER_CAMERA_PWD;
                        show_view();
                    } else {
                        // Later failures show the count from times_of_retry_auth, then return to
                        // the password step after two seconds.
                        String error_detail = String.format(m_parent.getResources().getString(R.string.badauth_detail1), ipcam.times_of_retry_auth());
                        show_error(R.string.failed_connect_camera, error_detail);
                        m_state = STATE.ENTER_CAMERA_PWD;
                        delay_show_view();
                    }
                } else {
                    // Any other failure counts toward MAX_ERROR_TIMES and, while budget remains,
                    // rejoins the camera AP from scratch rather than retrying only the login.
                    m_error_times++;
                    if (m_error_times >= MAX_ERROR_TIMES) {
                        show_error(R.string.failed_connect_camera);
                        delay_dismiss();
                    } else {
                        m_camera_network_id = -1;
                        connect_camera_ap();
                    }
                }
            }
        } else if (m_state == STATE.CONNECT_CAMERA_4_UNREGISTER) {
            IPCam.CONN_STATUS status = ipcam.status();
            if (status == IPCam.CONN_STATUS.CONNECTED) {
                // The unregister outcome arrives in on_result while m_state is UNREGISTER_CAMERA.
                if (IPCam.ERROR.NO_ERROR == ipcam.unregister_from_obnolor(AddCamerabyAPDialog.this)) {
                    m_state = STATE.UNREGISTER_CAMERA;
                    show_view();
                } else {
                    show_error(R.string.failed_unregister_camera);
                    delay_dismiss();
                }
            } else if (status == IPCam.CONN_STATUS.IDLE) {
                m_error_times++;
                if (m_error_times >= MAX_ERROR_TIMES) {
                    show_error(R.string.failed_connect_camera);
                    delay_dismiss();
                } else {
                    // Retries the login in place; a successful start keeps m_state, so the next
                    // status change is handled here again.
                    if (IPCam.ERROR.NO_ERROR != m_ipcam.start_connect(false, 0)) {
                        show_error(R.string.failed_connect_camera);
                        delay_dismiss();
                    }
                }
            }
        }
    }

    /**
     * Rejoins the target network after the camera has taken its new settings;
     * on_wifi_connect_result retries one failure, and a second failure ends the dialog.
     */
    private void reconnect_ap() {
        if (Wifi.connect(m_ap, AddCamerabyAPDialog.this) < 0) {
            show_error(R.string.failed_connect_wifi);
            delay_dismiss();
        } else {
            m_state = STATE.RECONNECT_AP;
            show_view();
        }
    }

    /**
     * Completion callback for both the set-parameters and the unregister requests; the session is
     * stopped first in either case, and m_state tells which request finished.
     */
    @Override
    public void on_result(IPCam ipcam, IPCam.ERROR error) {
        ipcam.stop_connect();

        if (m_state == STATE.SET_CAMERA) {
            if (error == IPCam.ERROR.NO_ERROR) {
                m_finish_parent = true;
                if (m_reset_pwd) {
                    // Keeps the new password in the session, so add_camera_local stores it rather
                    // than the empty login password.
                    m_ipcam.set_pwd(m_pwd);
                }
                m_camera_network_id = -1;
                m_error_times = 0;
                // With a fresh budget, moves the phone back to the target network.
                reconnect_ap();
            } else {
                show_error(R.string.failed_set_camera);
                delay_dismiss();
            }
        } else if (m_state == STATE.UNREGISTER_CAMERA) {
            if (error == IPCam.ERROR.NO_ERROR) {
                m_error_times = 0;
                add_camera_to_server();
            } else {
                show_error(R.string.failed_unregister_camera);
                delay_dismiss();
            }
        }
    }

    private void discover_camera() {
        DISCOVERED_CAMERA_INFO info = IPCamMgr.get_discovered_cameras_list().get(m_camera_ap.ssid);
        if (info != null && !info.current_ip.equals("0.0.0.0")) {
            m_ipcam.model = info.model;
            m_camera_name = info.alias;
            m_state = STATE.ENTER_CAMERA_NAME;
            show_view();
        } else {
            m_state = STATE.DISCOVER_CAMERA;
            show_view();
            delay_discover_camera();
        }
    }

    /**
     * Checks the discovered list every 500 ms until the camera appears or the dialog closes; there
     * is no attempt limit, so the wait ends only by success or dismissal.
     */
    private void delay_discover_camera() {
        Runnable runnable = new Runnable() {
            public void run() {
                if (!isShowing()) {
                    return;
                }
                DISCOVERED_CAMERA_INFO info = IPCamMgr.get_discovered_cameras_list().get(m_camera_ap.ssid);
                if (info != null && !info.current_ip.equals("0.0.0.0")) {
                    m_ipcam.model = info.model;
                    m_camera_name = info.alias;
                    m_state = STATE.ENTER_CAMERA_NAME;
                    show_view();
                } else {
                    delay_discover_camera();
                }
            }
        };

        Handler handler = new Handler();
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 500);
    }

    /**
     * Local-only add: no server object id is passed.
     */
    private void add_camera() {
        add_camera_local(null);
    }

    /**
     * Registers the camera with the web service using the UTF-8 URL-encoded name, the camera id,
     * the HTTPS flag and the model; the result arrives in on_add_camera_result.
     */
    private void add_camera_to_server() {
        String camera_alias = "";
        try {
            // For example, the name "Front door" is encoded as "Front+door".
            camera_alias = URLEncoder.encode(m_camera_name, "utf-8");
        } catch (Exception e) {
            show_error(R.string.camera_name_error2);
            delay_show_view();
        }

        if (WebService.ERROR.NO_ERROR != WebService.add_camera(camera_alias, m_ipcam.camera_id(), m_ipcam.https(), m_ipcam.model, AddCamerabyAPDialog.this)) {
            show_error(R.string.failed_add_camera);
            delay_dismiss();
        } else {
            // The dialog cannot be cancelled while the server request is pending;
            // on_add_camera_result re-enables cancelling.
            cancelable(false);
            m_state = STATE.ADD_CAMERA_TO_SERVER;
            show_view();
        }
    }

    /**
     * Saves the camera to Storage with the session's id, user, password, HTTPS flag and model,
     * then adds it to IPCamMgr. It copies the model and server id onto the returned camera when
     * one is returned, and closes with the success message.
     */
    private void add_camera_local(String obj_id) {
        CAMERA_INFO camera_info = new CAMERA_INFO();
        if (obj_id == null) {
            // A null id is stored as an empty string.
            obj_id = "";
        }
        camera_info.setObj_id(obj_id);
        camera_info.setAlias(m_camera_name);
        camera_info.setId(m_ipcam.camera_id());
        camera_info.setUser(m_ipcam.user());
        camera_info.setPwd(m_ipcam.pwd());
        camera_info.setHttps(m_ipcam.https());
        camera_info.setModel(m_ipcam.model);

        Storage.add_camera(camera_info);
        // The camera list is persisted before the manager gets the camera.
        Storage.save_cameras();

        IPCam camera = IPCamMgr.add_camera(m_camera_name, m_ipcam.camera_id(), m_ipcam.user(), m_ipcam.pwd(), m_ipcam.https());
        if (camera != null) {
            camera.model = m_ipcam.model;
            camera.obnolor_id = obj_id;
        }
        show_error(R.string.add_camera_ok);
        delay_dismiss();
    }

    /**
     * Handles the server's answer: success stores the camera with the returned object id, and
     * registered-by-others offers the unregister step. Any other error retries while the budget
     * lasts, then closes.
     */
    @Override
    public void on_add_camera_result(WebService.ERROR error, String obj_id) {
        cancelable(true);
        if (WebService.ERROR.NO_ERROR == error) {
            add_camera_local(obj_id);
        } else if (WebService.ERROR.REGISTERED_BY_OTHERS == error) {
            m_state = STATE.IS_UNREGISTER_CAMERA;
            show_view();
        } else {
            m_error_times++;
            if (m_error_times >= MAX_ERROR_TIMES) {
                show_error(R.string.failed_add_camera);
                delay_dismiss();
            } else {
                add_camera_to_server();
            }
        }
    }

    /**
     * Sets cancelling by back press and by outside touch together.
     */
    private void cancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Empty; the dialog does nothing with local recording results.
     */
    public void on_local_record_result(IPCam ipcam, IPCam.ERROR error) {

    }

    /**
     * The dialog only drives setup, so this and the data, media and state callbacks below it are
     * left empty.
     */
    @Override
    public void on_comm_data(IPCam ipcam, byte[] data) {

    }

    @Override
    public void on_ir_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_cover_changed(IPCam ipcam) {

    }

    @Override
    public void on_local_record_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_alias_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_wifi_changed(IPCam ipcam) {

    }

    @Override
    public void on_speak_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_audio_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam ipcam) {

    }

    @Override
    public void on_statistic(IPCam ipcam) {
    }

    @Override
    public void on_write_comm_result(IPCam ipcam, IPCam.ERROR error, int write_bytes) {

    }

    @Override
    public void on_video_status_changed(IPCam ipcam) {

    }

    @Override
    public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame) {

    }

    /**
     * Decoded frames are dropped; the dialog has no video view.
     */
    @Override
    public void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p,
                                        int width, int height) {

    }

    @Override
    public void on_camera_video_bgra(IPCam ipcam, int[] rgba, int width,
                                     int height) {
    }

    @Override
    public void on_camera_ir_frame(IPCam ipcam, IR_FRAME ir_frame) {
    }

    @Override
    public void on_camera_power_down_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_motor_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_bell_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_recording_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_dijia_power_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_arm_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_alarm_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_sessions_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_tf_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_tf_capacity(IPCam ipcam) {
    }

    @Override
    public void on_camera_can_upgrade(IPCam ipcam) {
    }

    @Override
    public void on_camera_working_scenes_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_juyang_led_changed(IPCam ipcam) {
    }

    @Override
    public void on_tf_record_status_changed(IPCam ipcam) {
    }

    @Override
    public void on_tf_record2_progress(IPCam ipcam, int play_time) {
    }

    public void on_can_set_video_performance(IPCam ipcam) {
    }

    @Override
    public void on_camera_dijia_status_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_ewig_status_changed(IPCam ipcam) {
    }

    @Override
    public void on_monitored_status_changed(IPCam ipcam, String name,
                                            int value) {
    }

    @Override
    public void on_register_comm_data_event_result(IPCam ipcam,
                                                   IPCam.ERROR error) {
    }

    @Override
    public void on_camera_power_down_value_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_meijing_play_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_meijing_led_changed(IPCam ipcam) {
    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) {
    }

    /**
     * TF recording events have no effect on the setup flow.
     */
    @Override
    public void on_tf_record_event(IPCam ipcam, boolean success, int record_id, boolean b) {
    }

    /**
     * Last of the no-op callbacks; only on_status_changed and on_result in IPCam_Listener drive
     * the dialog.
     */
    @Override
    public void on_camera_rf_changed_changed(IPCam ipcam) {
    }
}
