/*
 * Lets the user pick the camera's alarm mode. onCreate asks the camera for arm_schedule through
 * get_params, and the get_params on_result stores it and calls alarm_layout_init. That method
 * shows the choice rows, colours the current mode's button red and wires the buttons. Arm, disarm
 * or scheduled arm sends a save=1&reinit_alarm=1&arm_schedule=N request, locks the dialog against
 * cancelling and shows progress. The set_params on_result then unlocks it, shows success or
 * failure and dismisses after about two seconds. The advanced button opens CustomWebView instead,
 * and any failure to start or finish the read dismisses the dialog.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
import com.bratenor.scope.p2pcam.mainframe.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The dialog is its own callback for both camera requests; the two on_result overloads are told
 * apart by their parameter lists.
 */
public class AlarmSettingDialog extends AlertDialog 
			implements IPCam.set_params_listener, IPCam.get_params_listener {
	private enum STATE {
        WAIT_CHOICE,
        SET
    };
	
	private CamListActivity m_parent = null;
	private IPCam m_ipcam = null;
	
	private ImageView m_imageview_running = null;
	private AnimationDrawable m_animation_running;
	private TextView m_textview_prompt = null;
	
	private LinearLayout m_layout_arm = null;
	private Button m_button_arm = null;
	
	private LinearLayout m_layout_disarm = null;
	private Button m_button_disarm = null;
	
	private LinearLayout m_layout_advance = null;
	private Button m_button_advance = null;
	
	private LinearLayout m_layout_schedule_arm = null;
	private Button m_button_schedule_arm = null;
	
	private STATE m_state;

	/**
	 * Read once from the camera in on_result; a value outside 0 to 2 leaves every button
	 * uncoloured.
	 */
	private int arm_schedule;			// 0 arm, 1 schedule arm, 2 disarm
	
	/**
	 * Also collapses the advance and scheduled-arm rows, so later states only need to turn on what
	 * they use.
	 */
	private void hide_all() {
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_layout_arm.setVisibility(View.GONE);
		m_layout_disarm.setVisibility(View.GONE);
		
		m_layout_advance.setVisibility(View.GONE);
		m_layout_schedule_arm.setVisibility(View.GONE);
	}
	
	/**
	 * SET is entered after a set request is accepted and stays on screen until the set_params
	 * callback replaces it with the result text.
	 */
	private void show_view() {
		hide_all();
		switch (m_state) {
		case WAIT_CHOICE:
			m_layout_arm.setVisibility(View.VISIBLE);
			m_layout_disarm.setVisibility(View.VISIBLE);
			break;
		case SET:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.setting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void show_error(int error_res) {
		hide_all();
		m_textview_prompt.setText(error_res);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The dismiss is posted about two seconds past the current uptime, which leaves the result
	 * text readable; the Handler uses the calling thread's Looper.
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
	 * Only inflates and attaches the layout; no camera request is made until onCreate.
	 */
	public AlarmSettingDialog(CamListActivity parent, IPCam ipcam) {
		super(parent);
		m_parent = parent;
		m_ipcam = ipcam;
		setTitle("");
		LayoutInflater inflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_alarm_setting, null, false);
		setView(layout);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        m_imageview_running = (ImageView)findViewById(R.id.imageview_running);
        m_imageview_running.setImageResource(R.drawable.animation_connect);
        m_animation_running = (AnimationDrawable)m_imageview_running.getDrawable();
        m_textview_prompt = (TextView)findViewById(R.id.textview_prompt);
        
        m_layout_arm = (LinearLayout)findViewById(R.id.layout_arm);
        m_button_arm = (Button) findViewById(R.id.button_arm);
        m_layout_disarm = (LinearLayout)findViewById(R.id.layout_disarm);
        m_button_disarm = (Button) findViewById(R.id.button_disarm);
        m_layout_advance = (LinearLayout)findViewById(R.id.layout_advance);
        m_button_advance = (Button) findViewById(R.id.button_advance);
        m_layout_schedule_arm = (LinearLayout)findViewById(R.id.layout_schedule_arm);
        m_button_schedule_arm = (Button) findViewById(R.id.button_schedule_arm);	       
        
        // The animation stays visible while the camera read is in flight.
        hide_all();
		m_animation_running.start();
		m_imageview_running.setVisibility(View.VISIBLE);
        
		// If the request cannot be started, the dialog closes at once; otherwise the answer
		// arrives in the three-argument on_result.
		if(IPCam.ERROR.NO_ERROR != m_ipcam.get_params("arm_schedule=", this))
			dismiss();
    }

    // on_result for get_params
    public void on_result(IPCam ipcam, IPCam.ERROR error, JSONObject result) {
    	// A failed read closes the dialog without showing an error.
    	if(error != IPCam.ERROR.NO_ERROR) {
    		dismiss();
    		return;
    	}
    	
    	try {
    		// arm_schedule
    		arm_schedule = result.getInt("arm_schedule");
    		
    		// The choice rows appear only after arm_schedule is known, so the highlight matches
    		// the camera's current mode.
    		alarm_layout_init();
    		
    	} catch (JSONException e) {
    		e.printStackTrace();
    		// A result without an integer arm_schedule also closes the dialog.
    		dismiss();
    	}
    }
    
    // on_result for set_params
    public void on_result(IPCam ipcam, IPCam.ERROR error) {
    	// Cancelling is allowed again because the request has finished, whatever its outcome.
    	cancelable(true);
    	// set result
    	if(error == IPCam.ERROR.NO_ERROR)
    		show_error(R.string.set_camera_ok);
    	else
    		show_error(R.string.failed_set_camera);
    	// delay dismiss
    	delay_dismiss();
	}
    
    /**
     * Runs after a successful read; the WAIT_CHOICE layout set by show_view is then adjusted
     * directly.
     */
    private void alarm_layout_init() {
    	m_state = STATE.WAIT_CHOICE;
		show_view();
    	
		m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);
		m_layout_arm.setVisibility(View.VISIBLE);
		m_layout_disarm.setVisibility(View.VISIBLE);

		m_layout_advance.setVisibility(View.GONE);
		m_layout_schedule_arm.setVisibility(View.GONE);
		
		// arm_schedule has three values; highlight the current one
		if (arm_schedule == 2) {
			 m_button_disarm.setTextColor(Color.RED);
		} else if (arm_schedule == 0) {
			m_button_arm.setTextColor(Color.RED);
		} else if (arm_schedule == 1) {
			 m_button_schedule_arm.setTextColor(Color.RED);
		}

		
		m_button_arm.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			do {
    				// The request saves the mode and reinitialises alarms with arm_schedule=0; if
    				// it cannot be started, the failure text shows and the dialog closes after the
    				// delay.
    				if(IPCam.ERROR.NO_ERROR != m_ipcam.set_params("save=1&reinit_alarm=1&arm_schedule=0", AlarmSettingDialog.this)) {
    					show_error(R.string.failed_set_camera);
    					delay_dismiss();
    					break;
    				}
    				// Back and outside touches are blocked, so the dialog stays up until the
    				// set_params callback reports the outcome.
    				cancelable(false);
    				m_state = STATE.SET;
    				show_view();
    			} while(false);
    		}
    	});
    	
    	m_button_disarm.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			do {
    				// Same flow as arm, but with arm_schedule=2.
    				if(IPCam.ERROR.NO_ERROR != m_ipcam.set_params("save=1&reinit_alarm=1&arm_schedule=2", AlarmSettingDialog.this)) {
    					show_error(R.string.failed_set_camera);
    					delay_dismiss();
    					break;
    				}
    				cancelable(false);
    				m_state = STATE.SET;
    				show_view();
    			} while(false);
    		}
    	});
    	
    	m_button_advance.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			do {
    				// advanced alarm settings in a web page
            		Intent cloud_intent = new Intent(m_parent, CustomWebView.class);
            		// These extras pass the page type and the camera id to the web page.
            		cloud_intent.putExtra("type", "alarming");
					cloud_intent.putExtra("ipcam_id", m_ipcam.camera_id());
            		m_parent.startActivity(cloud_intent);
				    dismiss();
    			} while(false);
    		}
    	});
    	
    	
    	
    	// scheduled arm
    	m_button_schedule_arm.setOnClickListener(new Button.OnClickListener() {
    		public void onClick(View v) {
    			do {
    				// Same flow as arm, but with arm_schedule=1.
    				if(IPCam.ERROR.NO_ERROR != m_ipcam.set_params("save=1&reinit_alarm=1&arm_schedule=1", AlarmSettingDialog.this)) {
    					show_error(R.string.failed_set_camera);
    					delay_dismiss();
    					break;
    				}
    				cancelable(false);
    				m_state = STATE.SET;
    				show_view();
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
