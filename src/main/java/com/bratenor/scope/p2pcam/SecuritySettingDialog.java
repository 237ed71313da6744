/*
 * Dialog for switching HTTPS on or off for one managed camera and pushing that change to it. It
 * opens in WAIT_OPTION, showing a toggle. Pressing set with a changed value calls reset_https with
 * this dialog as listener, switches to the SET_HTTPS progress view and blocks cancelling until
 * on_reset_https_result arrives. On success the camera's https flag is written to Storage and
 * saved. Every outcome shows a message and dismisses the dialog two seconds later.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

public class SecuritySettingDialog extends AlertDialog implements IPCam.reset_https_listener{
    /**
     * Selects which view show_view builds: the option toggle, or the progress animation while the
     * change is pending.
     */
    private enum STATE{
        WAIT_OPTION,
        SET_HTTPS
    };

    private CamListActivity m_parent;

    private ImageView m_imageview_running;
    private AnimationDrawable m_animation_running;
    private TextView m_textview_prompt;

    private LinearLayout m_layout_security;
    private IPCam m_ipcam;
    /**
     * The user's pending choice, seeded from the camera's current setting; the set button compares
     * it with the camera's value to decide whether anything needs sending.
     */
    private boolean m_https;
    private ImageView m_imageview_https;

    private Button m_button_set;

    private STATE m_state;

    /**
     * Resets the dialog to a blank state so show_view and show_error each start by showing only
     * their own widgets.
     */
    private void hide_all() {
        m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);
        m_textview_prompt.setVisibility(View.GONE);
        m_layout_security.setVisibility(View.GONE);
    }

    private void show_view() {
        hide_all();

        switch(m_state) {
        case WAIT_OPTION:
            m_textview_prompt.setText(R.string.security_setting);
            m_textview_prompt.setVisibility(View.VISIBLE);
            m_imageview_https.setImageResource(m_https?R.drawable.select_on:R.drawable.select_off);            
            m_layout_security.setVisibility(View.VISIBLE);
            break; 

        case SET_HTTPS:
            m_animation_running.start();
            m_imageview_running.setVisibility(View.VISIBLE);
            m_textview_prompt.setText(R.string.updating_security_setting);
            m_textview_prompt.setVisibility(View.VISIBLE);
            break;
        }
    }

    /**
     * Posts show_view to run 2000 ms later on the thread that created the Handler.
     */
    private void delay_show_view() {
        Runnable r = new Runnable() {
            public void run() {
                show_view();
            }
        };
        new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
    }

    private void show_error(int resid) {
        hide_all();
        m_textview_prompt.setText(resid);
        m_textview_prompt.setVisibility(View.VISIBLE);
    }

    private void delay_dismiss() {
        Runnable r = new Runnable() {
            public void run() {
                dismiss();
            }
        };
        new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
    }

    /**
     * camera_id must be known to IPCamMgr, since the camera's https flag is read immediately.
     */
    public SecuritySettingDialog(CamListActivity context, String camera_id) {
        super(context);

        m_parent = context;
        m_ipcam = IPCamMgr.get_camera(camera_id);
        m_https = m_ipcam.https();

        setTitle("");

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.dialog_security_setting, null);
        setView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_imageview_running = (ImageView) findViewById(R.id.imageview_running);

        // The animation drawable is set on the image before getDrawable is cast to
        // AnimationDrawable.
        m_imageview_running.setImageResource(R.drawable.animation_connect);
        m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();
        m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);

        m_layout_security = (LinearLayout)findViewById(R.id.layout_security);

        m_imageview_https = (ImageView)findViewById(R.id.https_button);
        m_imageview_https.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p_v) {
                m_https = !m_https;
                m_imageview_https.setImageResource(m_https?R.drawable.select_on:R.drawable.select_off);
            }
        });

        m_button_set = (Button)findViewById(R.id.button_set);
        m_button_set.setOnClickListener(new View.OnClickListener() {
            public void onClick(View p_v) {
                // An unchanged choice closes the dialog without contacting the camera.
                if(m_https == m_ipcam.https())
                    dismiss();
                else {
                    IPCam.ERROR error = m_ipcam.reset_https(m_https, SecuritySettingDialog.this);

                    if(error == IPCam.ERROR.NO_ERROR) {
                        // Back and outside taps are blocked while the camera applies the change;
                        // the result callback re-enables them.
                        cancelable(false);
                        m_state = STATE.SET_HTTPS;
                        show_view();
                    }
                    else {
                        show_error(R.string.failed_update_security_setting);
                        delay_dismiss();
                    }
                }
            }
        });

        m_state = STATE.WAIT_OPTION;
        show_view();
    }

    @Override
    public void on_reset_https_result(final IPCam ipcam, IPCam.ERROR error) {
        cancelable(true);

        if(error == IPCam.ERROR.NO_ERROR) {
            // Stores the https value the camera now reports, not the pending m_https choice.
            Storage.update_camera_https(m_ipcam.camera_id(), m_ipcam.https());
            Storage.save_cameras();
            show_error(R.string.update_security_setting_ok);
            delay_dismiss();
        }
        else {
            show_error(R.string.failed_update_security_setting);
            delay_dismiss();
        }
    }

    /**
     * Sets back-key cancelling and outside-touch cancelling together so they stay consistent.
     */
    private void cancelable(boolean p_value) {
        setCancelable(p_value);
        setCanceledOnTouchOutside(p_value);
    }
}
