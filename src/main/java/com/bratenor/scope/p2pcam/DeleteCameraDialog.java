/*
 * Confirmation dialog that removes one camera from local storage and from the running camera
 * manager. It has two states: WAIT_DELETE shows the question and the delete button, and DELETE
 * shows a running animation with a progress message. show_view redraws the views for whichever
 * state is current. Pressing delete removes the camera, saves the list and shows a success
 * message, then the dialog dismisses itself two seconds later. on_delete_camera_result, the
 * WebService callback, does the same removal on NO_ERROR and otherwise shows a failure message
 * before the same delayed dismissal.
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

import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

public class DeleteCameraDialog extends AlertDialog 
implements WebService.delete_camera_listener {
	
	/**
	 * Selects which views show_view makes visible.
	 */
	private enum STATE {
		WAIT_DELETE,
		DELETE
	}
	
	private String m_camera_id;
	private STATE m_state;
	
	private ImageView m_imageview_running;
	private AnimationDrawable m_animation_running;
	private TextView m_textview_prompt;
	private LinearLayout m_layout_delete;
	private Button m_button_delete;
	
	/**
	 * Hides every part of the dialog and stops the animation, so each state or message starts from
	 * a blank dialog.
	 */
	private void hide_all() {
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_layout_delete.setVisibility(View.GONE);
	}
	
	private void show_view() {
		hide_all();
		
		switch (m_state) {
		case WAIT_DELETE:
			m_textview_prompt.setText(R.string.sure_delete_camera);
			m_textview_prompt.setVisibility(View.VISIBLE); 
			m_layout_delete.setVisibility(View.VISIBLE); 
			break;
		case DELETE:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE); 
			
			m_textview_prompt.setText(R.string.deleting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE); 
			break;
		default:
			break;
		}
	}
	
	/**
	 * Redraws the current state two seconds from now; the no-argument Handler binds to the calling
	 * thread's Looper, so this must be called on a thread that has one, such as the UI thread.
	 */
	private void delay_show_view() {
		Runnable runnable = new Runnable() {
            @Override
            public void run() {
            	show_view();
            }
        };
        Handler handler = new Handler();
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
	}
	
	/**
	 * Shows only the prompt text with the given string resource; it is used for the success
	 * message as well as for failures.
	 */
	private void show_error(int resID) {
		hide_all();
		
		m_textview_prompt.setText(resID);
		m_textview_prompt.setVisibility(View.VISIBLE); 
	}
	
	/**
	 * Closes the dialog two seconds after the call, leaving the last message on screen until then;
	 * it needs a Looper thread for the same reason as delay_show_view.
	 */
	private void delay_dismiss() {
		Runnable runnable = new Runnable() {
            @Override
            public void run() {
            	dismiss();
            }
        };
        Handler handler = new Handler();
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
	}
	
	/**
	 * The layout is inflated without a parent and set as the dialog's content before onCreate
	 * runs, so findViewById in onCreate can find its widgets.
	 */
	public DeleteCameraDialog(CamListActivity parent, String camera_id) {
		super(parent);
		
		m_camera_id = camera_id;
		
		setTitle("");
		
		LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_delete_camera, null, false);
		setView(layout);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();
		
		m_textview_prompt =  (TextView) findViewById(R.id.textview_prompt);
		
		m_layout_delete =  (LinearLayout) findViewById(R.id.layout_delete);
		m_button_delete = (Button) findViewById(R.id.button_delete);
		m_button_delete.setOnClickListener(new Button.OnClickListener() {
			public void onClick(View v) {
				// The camera is removed from storage and the list is saved to disk before the live
				// camera is dropped from the manager.
				Storage.remove_camera(m_camera_id);
				Storage.save_cameras();
				IPCamMgr.remove_camera(m_camera_id);
				
				show_error(R.string.delete_camera_ok);
				delay_dismiss();
			}
		});
		
		// The dialog always opens in the confirmation state.
		m_state = STATE.WAIT_DELETE;
		show_view();
	}

	@Override
	public void on_delete_camera_result(WebService.ERROR error_code) {
		// Lets back presses and outside touches close the dialog again once a result has arrived.
		cancelable(true);
		
		if (WebService.ERROR.NO_ERROR == error_code) {
			Storage.remove_camera(m_camera_id);
			Storage.save_cameras();
			IPCamMgr.remove_camera(m_camera_id);
			
			show_error(R.string.delete_camera_ok);
			delay_dismiss();
		} else {
			show_error(R.string.failed_delete_camera);
			delay_dismiss();
		}
	}
	
	private void cancelable(boolean value) {
		setCancelable(value);
		setCanceledOnTouchOutside(value);
	}
}
