/*
 * Runs a dialog where the user edits a Wi-Fi SSID and password, sends them to an IPCam through
 * set_params, and then shows progress and the outcome. The constructor inflates the layout and
 * loads icons, and onCreate binds the views, wires the password eye toggle and the insert button,
 * and opens the form. The button checks the input and builds a URL-encoded option string. If the
 * camera accepts the request, the dialog enters SET_CAMERA state and waits for on_result, which
 * shows the outcome and dismisses after two seconds. All view helpers read fields bound in
 * onCreate, so they must not run before it.
 */
package com.bratenor.scope;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;

public class InsertPskDialog extends AlertDialog implements IPCam.set_params_listener {
    TextView live_set_title;
    ImageView live_set_running;
    private AnimationDrawable m_animation_running;

    /**
     * SET_CAMERA_SSID shows the input form, and SET_CAMERA shows the spinner while the camera
     * result is pending.
     */
    private enum STATE {
        SET_CAMERA_SSID,
        SET_CAMERA
    }

    /**
     * Set to SET_CAMERA_SSID in onCreate and to SET_CAMERA once set_params accepts the request;
     * on_result only reacts in SET_CAMERA.
     */
    private STATE m_state;
    private IPCam m_ipcam;
    private String setted_ssid;
    private String setted_psk;

    EditText edittext_ssid ;
    EditText edittext_psk ;
    Button button_insert_psk;
    LinearLayout layout_set_ssid_psk;

    private Drawable ssid_drawable;
    private Drawable psk_drawable;
    private Drawable psk_visible;
    private Drawable psk_gone;

    private boolean isPwdShow = false;

    /**
     * The ssid and psk values prefill the two fields each time the form is shown.
     */
    public InsertPskDialog(LiveFrontActivity context, IPCam ipcam, String ssid, String psk) {
        super(context);
        m_ipcam = ipcam;
        setted_psk = psk;
        setted_ssid = ssid;
        setTitle("");
        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_set_live_ssid_psk, null, false);
        setView(view);

        // Only loaded here; their bounds are set in onCreate, because setCompoundDrawables draws
        // nothing for a drawable without bounds.
        ssid_drawable = context.getResources().getDrawable(R.drawable.front_redian);
        psk_drawable = context.getResources().getDrawable(R.drawable.psk);
        psk_visible = context.getResources().getDrawable(R.drawable.psk_visible);
        psk_gone = context.getResources().getDrawable(R.drawable.psk_gone);

    }

    /**
     * Stops the animation and hides the title, the spinner and the form, so callers can then show
     * only what they need.
     */
    private void hide_all() {
        m_animation_running.stop();
        live_set_running.setVisibility(View.GONE);
        live_set_title.setVisibility(View.GONE);
        layout_set_ssid_psk.setVisibility(View.GONE);
    }

    /**
     * Rebuilds the visible state from m_state. Showing the form rewrites both fields from
     * setted_ssid and setted_psk, so anything typed is replaced by the constructor values.
     */
    private void show_view() {
        hide_all();

        switch (m_state) {
            case SET_CAMERA_SSID: {
                live_set_title.setText(R.string.set_hotspot_ssid_psk);
                live_set_title.setVisibility(View.VISIBLE);
                layout_set_ssid_psk.setVisibility(View.VISIBLE);
                Log.e("scope", "setted_ssid --> " + setted_ssid);
                edittext_ssid.setText(setted_ssid);
                edittext_psk.setText(setted_psk);
                break;
            }
            case SET_CAMERA:
                m_animation_running.start();
                live_set_running.setVisibility(View.VISIBLE);
                live_set_title.setText(R.string.setting_camera);
                live_set_title.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Returns to the view for the current state after 2000 ms, which clears an error message shown
     * by show_error.
     */
    private void delay_show_view() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                show_view();
            }
        };
        // The Handler binds to the looper of the calling thread, so the runnable runs on that
        // thread.
        Handler handler = new Handler();
        handler.postAtTime(r, SystemClock.uptimeMillis() + 2000);
    }

    private void show_error(int strId) {
        hide_all();
        live_set_title.setText(strId);
        live_set_title.setVisibility(View.VISIBLE);
    }


    /**
     * Closes the dialog 2000 ms later, so the final message stays readable first.
     */
    private void delay_dismiss() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                InsertPskDialog.this.dismiss();
            }
        };
        Handler handler = new Handler();
        handler.postAtTime(r, SystemClock.uptimeMillis() + 2000);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        live_set_title = (TextView) findViewById(R.id.live_set_title);
        live_set_running = (ImageView) findViewById(R.id.live_set_running);
        m_animation_running = (AnimationDrawable) live_set_running.getDrawable();

        edittext_ssid = (EditText) findViewById(R.id.edittext_ssid);
        edittext_psk = (EditText) findViewById(R.id.edittext_psk);
        button_insert_psk = (Button) findViewById(R.id.button_insert_psk);
        layout_set_ssid_psk = (LinearLayout) findViewById (R.id.layout_set_ssid_psk);
        // Sizes are in pixels: 100 by 100 for the left icons and 80 by 80 for the eye icon, whose
        // width also sets the tap zone below.
        ssid_drawable.setBounds(0, 0, 100, 100);
        psk_drawable.setBounds(0, 0, 100, 100);
        psk_visible.setBounds(0, 0, 80, 80);
        psk_gone.setBounds(0, 0, 80, 80);
        edittext_ssid.setCompoundDrawables(ssid_drawable, null, null, null);
        edittext_psk.setCompoundDrawables(psk_drawable, null, psk_gone, null);
        edittext_psk.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Index 2 is the right-hand drawable, the eye icon. Without it, the touch is
                // passed through unchanged.
                if (edittext_psk.getCompoundDrawables()[2] == null) {
                    return false;
                }
                // Only touches over the right icon count. With a width of 600 and an icon of 80, x
                // must exceed 520.
                if (motionEvent.getX() > edittext_psk.getWidth()
                        - edittext_psk.getCompoundDrawables()[2]
                        .getBounds().width()) {
                    // Toggles on ACTION_UP only, so one tap flips the state once rather than on
                    // both down and up.
                    if(motionEvent.getAction() == MotionEvent.ACTION_UP){
                        //处理显示密码和隐藏密码的变化
                        if(isPwdShow){
                            edittext_psk.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            isPwdShow = false;
                            edittext_psk.setCompoundDrawables(psk_drawable, null, psk_gone, null);
                        }else{
                            edittext_psk.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            isPwdShow = true;
                            edittext_psk.setCompoundDrawables(psk_drawable, null, psk_visible, null);
                        }
                    }
                }
                // Returns false so the EditText still handles the touch itself, for focus and
                // cursor placement.
                return false;
            }
        });
        button_insert_psk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String set_camera_ssid = edittext_ssid.getText().toString();
                String set_camera_psk = edittext_psk.getText().toString();
                if (isChinese(set_camera_ssid)) {
                    show_error(R.string.ssid_contains_chinese);
                    delay_show_view();
                    return;
                }
                // SSIDs of 32 or more characters are rejected, so at most 31 pass.
                if (set_camera_ssid.length() >= 32) {
                    show_error(R.string.ssid_too_long);
                    delay_show_view();
                    return;
                }
                // Uri.encode percent-encodes each value, so an & or = inside the SSID or password
                // cannot split the key=value pairs. For example, "a&b" becomes "a%26b".
                String option_str = "wifi_ssid=" + Uri.encode(set_camera_ssid) + "&wifi_psk=" + Uri.encode(set_camera_psk) + "&save=1";
                IPCam.ERROR error = m_ipcam.set_params(option_str, InsertPskDialog.this);
                if (error == IPCam.ERROR.NO_ERROR) {
                    // Blocks back and outside-tap cancel while the camera is being set; on_result
                    // turns them back on.
                    cancelable(false);
                    m_state = STATE.SET_CAMERA;
                    InsertPskDialog.this.show_view();
                } else {
                    // set_params refused the request at once, so no on_result is awaited and the
                    // dialog closes after the message.
                    InsertPskDialog.this.show_error(R.string.failed_set_camera);
                    InsertPskDialog.this.delay_dismiss();
                }
            }
        });
        m_state = STATE.SET_CAMERA_SSID;
        show_view();
    }

    /**
     * Callback from IPCam after set_params. Results that arrive in any state other than SET_CAMERA
     * are ignored apart from re-enabling cancel.
     */
    public void on_result(IPCam ipcam, IPCam.ERROR error) {
        cancelable(true);
        Log.e("psk", "set_params on_result-- " + error);
        if (m_state == STATE.SET_CAMERA) {
            if (error == IPCam.ERROR.NO_ERROR) {
                show_error(R.string.set_camera_ok);
                delay_dismiss();
            } else {
                show_error(R.string.failed_set_camera);
                delay_dismiss();
            }
        }
    }

    private void cancelable(boolean cancelable) {
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    /**
     * Returns true as soon as any character falls in the range checked below. A null or empty
     * string gives false.
     */
    public boolean isChinese(String str) {
        if (str == null) return false;
        char[] arr = str.toCharArray();
        for (char ch: arr) {
            if (isChinese(ch)) {
                return true;
            }
        }
        return false;
    }

    public boolean isChinese(char c) {
        // The range 0x4E00 to 0x9FA5 covers the common CJK Unified Ideographs, so other non-ASCII
        // characters are not flagged.
        return c >= 0x4E00 &&  c <= 0x9FA5;
    }

}
