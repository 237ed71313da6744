/*
 * Offers a connected camera's two follow-up settings from one dialog. The security option opens
 * SecuritySettingDialog with the camera's id, and the password option opens ResetPwdDialog with
 * the IPCam itself. The constructor inflates the layout, and onCreate looks up the views and
 * briefly shows the connecting animation. alarm_layout_init then switches to the choice state and
 * wires both buttons. A button does nothing while the camera is not connected; otherwise it opens
 * its follow-up dialog and dismisses this one. Visibility is reset through hide_all before a
 * state's views are shown.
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
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

public class AlarmSafePwdDialog extends AlertDialog {
	/**
	 * WAIT_CHOICE shows the two option rows; SET shows the running animation with the
	 * setting-camera prompt.
	 */
	private enum STATE {
        WAIT_CHOICE,
        SET
    };

	private CamListActivity m_parent = null;
	private IPCam m_ipcam = null;
	
	private ImageView m_imageview_running = null;
	private AnimationDrawable m_animation_running;
	
	private TextView m_textview_prompt = null;
	
	private LinearLayout m_layout_safe = null;
	private Button m_button_safe = null;
	
	private LinearLayout m_layout_pwd = null;
	private Button m_button_pwd = null;
	
	private STATE m_state;
	
	/**
	 * Stops the animation and sets every changeable view to GONE, so each state starts from a
	 * blank dialog and no leftover row keeps its space.
	 */
	private void hide_all() {
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_layout_safe.setVisibility(View.GONE);
		m_layout_pwd.setVisibility(View.GONE);
	}
	
	private void show_view() {
		hide_all();
		switch (m_state) {
		case WAIT_CHOICE:
			m_layout_safe.setVisibility(View.VISIBLE);
			m_layout_pwd.setVisibility(View.VISIBLE);
			break;
		case SET:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.setting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * Replaces everything with a single prompt line showing the given string resource.
	 */
	private void show_error(int error_res) {
		hide_all();
		m_textview_prompt.setText(error_res);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Posts a dismiss on a Handler bound to the calling thread's Looper, timed at the current
	 * uptime plus 2 * 1000 ms, so a message stays on screen for about two seconds.
	 */
	private void delay_dismiss() {
		Runnable runnable = new Runnable() {
			public void run() {
				dismiss();
			}
		};
		Handler handler = new Handler();
		handler.postAtTime(
			runnable,
			SystemClock.uptimeMillis() + 2 * 1000);
	}
	
	/**
	 * The layout is inflated with a null root and handed to setView before onCreate, so onCreate
	 * can find its views by id.
	 */
	public AlarmSafePwdDialog(CamListActivity parent, IPCam ipcam) {
		super(parent);
		m_parent = parent;
		m_ipcam = ipcam;
		setTitle("");
		LayoutInflater inflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_safe_setting, null, false);
		setView(layout);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // These lookups rely on super.onCreate having installed the view passed to setView.
        m_imageview_running = (ImageView)findViewById(R.id.imageview_running);
        // The drawable is set from code and cast back to AnimationDrawable so that start and stop
        // can drive it.
        m_imageview_running.setImageResource(R.drawable.animation_connect);
        m_animation_running = (AnimationDrawable)m_imageview_running.getDrawable();
        
        m_textview_prompt = (TextView)findViewById(R.id.textview_prompt);
        
        m_layout_safe = (LinearLayout)findViewById(R.id.layout_safe);
        m_button_safe = (Button) findViewById(R.id.button_safe);
        
        m_layout_pwd = (LinearLayout)findViewById(R.id.layout_pwd);
        m_button_pwd = (Button) findViewById(R.id.button_pwd);
        
        // The animation is shown only briefly, because alarm_layout_init, called next, hides it
        // again in the same pass.
        hide_all();
		m_animation_running.start();
		m_imageview_running.setVisibility(View.VISIBLE);
        
		alarm_layout_init();
    }
    
    /**
     * Moves to WAIT_CHOICE, then repeats the visibility settings show_view has just made, and
     * attaches the click handlers.
     */
    private void alarm_layout_init() {
    	m_state = STATE.WAIT_CHOICE;
		show_view();
    	
		m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);
		m_layout_safe.setVisibility(View.VISIBLE);
		m_layout_pwd.setVisibility(View.VISIBLE);
		
		m_button_safe.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			do {
    				// The do/while(false) lets break skip the rest: while the camera is not
    				// CONNECTED, a tap leaves the dialog open and unchanged.
    				if(m_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
    					break;
    				}
    				// The follow-up dialog is shown before this one is dismissed, and both use the
    				// same parent activity.
    				new SecuritySettingDialog(m_parent, m_ipcam.camera_id()).show();
    				dismiss();
    			} while(false);
    		}
    	});
    	
    	m_button_pwd.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			do {
    				if(m_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
    					break;
    				}
    				// Unlike the security dialog, this one receives the IPCam object rather than
    				// its id.
    				new ResetPwdDialog(m_parent, m_ipcam).show();
    				dismiss();
    			} while(false);
    		}
    	});
    	
    }
    
    /**
     * Toggles back-key cancelling and outside-touch cancelling together.
     */
    private void cancelable(boolean on) {
    	setCancelable(on);
    	setCanceledOnTouchOutside(on);
    }
}
