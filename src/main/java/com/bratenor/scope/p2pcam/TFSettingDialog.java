/*
 * Offers three actions on the camera's TF card (playback, eject and format) and runs the chosen
 * one. onCreate wires the buttons and opens in WAIT_CHOICE. Eject and format send an asynchronous
 * camera request, lock the dialog and show the busy view, and on_result, which serves both
 * listener interfaces, picks its message from m_state. Failed and finished requests show a message
 * and close two seconds later, while refused playback shows its error and then returns to the
 * choices.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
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
import com.bratenor.scope.p2pcam.function.RecordActivity;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

public class TFSettingDialog extends AlertDialog implements IPCam.unplug_tf_listener,
        IPCam.format_tf_listener{
	
	private CamListActivity m_parent=null;
	private IPCam m_ipcam=null;
	
	private enum STATE{
		WAIT_CHOICE,
		EJECT,
		FORMAT
	}
	/**
	 * Also tells on_result which request finished, since eject and format report through the same
	 * callback.
	 */
	private STATE m_state=null;
	
	private AnimationDrawable m_animation_running=null;
	private ImageView         m_imageview_running=null;
	private TextView          m_textview_prompt=null;
	private LinearLayout      m_layout_playback=null;
	private Button            m_button_playback=null;
	private LinearLayout      m_layout_eject=null;
	private Button            m_button_eject=null;
	private LinearLayout      m_layout_format=null;
	private Button            m_button_format=null;
	
	/**
	 * Stops the animation and hides every section, so show_view and show_error each start from a
	 * blank dialog.
	 */
	private void hide_all(){
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_layout_playback.setVisibility(View.GONE);
		m_layout_eject.setVisibility(View.GONE);
		m_layout_format.setVisibility(View.GONE);
	}
	
	private void show_view(){
		hide_all();
		switch(m_state){
			case WAIT_CHOICE:
				m_layout_playback.setVisibility(View.VISIBLE);
				m_layout_eject.setVisibility(View.VISIBLE);
				m_layout_format.setVisibility(View.VISIBLE);
				break;
			case EJECT:
				m_animation_running.start();
				m_imageview_running.setVisibility(View.VISIBLE);
				m_textview_prompt.setText(R.string.ejecting_tf);
				m_textview_prompt.setVisibility(View.VISIBLE);
				break;
			case FORMAT:
				m_animation_running.start();
				m_imageview_running.setVisibility(View.VISIBLE);
				m_textview_prompt.setText(R.string.formating_tf);
				m_textview_prompt.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * Redraws the view for the current m_state two seconds later on the calling thread's looper;
	 * after refused playback this restores the three choices.
	 */
	private void delay_show_view(){
		Runnable runnable=new Runnable(){
			public void run(){
				show_view();
			}	
		};
		
		Handler handler=new Handler();
		handler.postAtTime(runnable, SystemClock.uptimeMillis()+2000);
	}
	
	private void show_error(int id){
		hide_all();
		m_textview_prompt.setText(id);
		m_textview_prompt.setVisibility(View.VISIBLE);	
	}
	
	private void delay_dismiss(){
		Runnable runnable=new Runnable(){
			public void run(){
				dismiss();
			}
			
		};
		
		Handler handler=new Handler();
		handler.postAtTime(runnable, SystemClock.uptimeMillis()+2000);
	}
	
	public TFSettingDialog(CamListActivity parent, IPCam ipcam) {
		super(parent);
		this.m_parent=parent;
		this.m_ipcam=ipcam;
		this.setTitle("");
		LayoutInflater inflater=(LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.dialog_tf_setting, null,false);
		this.setView(layout);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_imageview_running=(ImageView)findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		// Not started here; show_view starts it only for EJECT and FORMAT.
		m_animation_running=(AnimationDrawable)m_imageview_running.getDrawable();
		
		m_textview_prompt=(TextView)findViewById(R.id.textview_prompt);
		
		m_layout_playback=(LinearLayout)findViewById(R.id.layout_playback);
		m_button_playback=(Button)findViewById(R.id.button_playback);
		m_button_playback.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// Playback needs a connected camera and a TF status other than ERROR or NONE;
				// otherwise the error shows for two seconds and the choices return, because
				// m_state is still WAIT_CHOICE.
				if(m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED && m_ipcam.tf_status() != IPCam.TF_STATUS.ERROR && m_ipcam.tf_status() != IPCam.TF_STATUS.NONE){
					Intent intent = new Intent(m_parent, RecordActivity.class);
					intent.putExtra("id", m_ipcam.camera_id());
					// RecordActivity receives the camera id with record set to 0, and this dialog
					// closes once it is launched.
					intent.putExtra("record", 0);
					m_parent.startActivity(intent);
					dismiss();
				}else{
					show_error(R.string.cant_access_tf);
					delay_show_view();				
				}
			}
		});
		
		
		m_layout_eject=(LinearLayout)findViewById(R.id.layout_eject);
		m_button_eject=(Button)findViewById(R.id.button_eject);
		m_button_eject.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// A refused request gets no busy view: the failure message shows and the dialog
				// closes after two seconds.
				if (IPCam.ERROR.NO_ERROR !=m_ipcam.unplug_tf(TFSettingDialog.this)){
					show_error(R.string.ejecting_tf_failed);
					delay_dismiss();
					return ;
				}
						
				// Back key and outside touch stay disabled until on_result turns them back on.
				cancelable(false);
				m_state=STATE.EJECT;
				show_view();
			}
		});
		
		m_layout_format=(LinearLayout)findViewById(R.id.layout_format);
		m_button_format=(Button)findViewById(R.id.button_format);
		m_button_format.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				if (IPCam.ERROR.NO_ERROR !=m_ipcam.format_tf(TFSettingDialog.this)){
					show_error(R.string.formating_tf_failed);
					delay_dismiss();
					return ;
				}
						
				// Same flow as eject, with FORMAT selecting the formatting messages in show_view
				// and on_result.
				cancelable(false);
				m_state=STATE.FORMAT;
				show_view();
			}
		});
		
		
		m_state=STATE.WAIT_CHOICE;
		show_view();
	}

	@Override
	public void on_result(IPCam ipcam,IPCam.ERROR result) {
		// In any state other than EJECT or FORMAT no new message is shown, but the dialog still
		// closes after two seconds.
		cancelable(true);
		
		if (result==IPCam.ERROR.NO_ERROR){
			if (m_state==STATE.EJECT){
				show_error(R.string.ejecting_tf_ok);
			}else if (m_state==STATE.FORMAT){
				show_error(R.string.formating_tf_ok);
			}
		}else{
			if (m_state==STATE.EJECT){
				show_error(R.string.ejecting_tf_failed);
			}else if (m_state==STATE.FORMAT){
				show_error(R.string.formating_tf_failed);
			}
		}
		delay_dismiss();
	}

	/**
	 * Switches back-key and outside-touch cancelling together.
	 */
	private void cancelable(boolean value){
		setCancelable(value);
		setCanceledOnTouchOutside(value);
	}
	
}
