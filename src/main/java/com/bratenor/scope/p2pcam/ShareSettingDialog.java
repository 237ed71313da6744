/*
 * Runs one camera-sharing change chosen by the model given at construction: a guest password typed
 * by the user, opening or closing sharing through the web service, or a guest group setting.
 * onCreate starts the work and the web-service and camera callbacks finish it, while m_state
 * decides whether the password form or the busy animation is shown. Every outcome ends with a
 * message and a dismissal two seconds later, and dismiss reports the stored m_result to the
 * listener. Opening or closing sharing takes two steps: first the web-service call, then the
 * camera's set_params, whose on_result ends the flow.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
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
import com.obnolor.util.Tools;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;

public class ShareSettingDialog extends AlertDialog implements
        IPCam.set_params_listener,
		WebService.share_camera_listener,WebService.disshare_camera_listener {
	public enum ShareSettingModel{
		SHARE_PWD_SETTING,
		SHARE_AUTH_OPEN,
		SHARE_AUTH_CLOSE,
		AUDIO_AUTH_SETTING,
		
	}
	/**
	 * Sent as the camera's group2 parameter in every model except password setting.
	 */
	private int m_group=0;
	public interface share_setting_listener{
		enum SHARE_SETTING_RESULT{
			FAILED,
			SHARE_CAMERA_OK,
			DISSHARE_CAMERA_OK,
			SET_PWD_OK,
			CLEAR_PWD_OK,
			OTHERS
		}
		void on_share_setting_result(SHARE_SETTING_RESULT result);
	}
	
	private Activity m_parent=null;
	private IPCam m_ipcam=null;
	
	private enum STATE{
		ENTER_PWD,
		SETTING
	}
	private STATE m_state=null;
	
	private AnimationDrawable m_animation_running=null;
	private ImageView         m_imageview_running=null;
	private LinearLayout      m_linearlayout_reset_pwd=null;
	private EditText          m_edittext_pwd1=null;
	private EditText          m_edittext_pwd2=null;
	private TextView          m_textview_pwd_level=null;
	private TextView          m_textview_prompt=null;
	private Button            m_button_sure=null;
	
	private share_setting_listener m_listener=null;
	/**
	 * Outcome handed to the listener on dismiss; it stays OTHERS unless a path sets it, as with a
	 * successful AUDIO_AUTH_SETTING run, which on_result leaves unchanged.
	 */
	private share_setting_listener.SHARE_SETTING_RESULT m_result=
			share_setting_listener.SHARE_SETTING_RESULT.OTHERS;
	
	/**
	 * Password from the first field, kept so on_result can report CLEAR_PWD_OK when it was empty
	 * and SET_PWD_OK otherwise.
	 */
	private String m_pwd="";
	
	private ShareSettingModel m_model;
	
	protected ShareSettingDialog(Activity parent,IPCam ipcam,ShareSettingModel model,int group,share_setting_listener listener) {
		super(parent);
		this.m_parent=parent;
		this.m_listener=listener;
		this.m_model=model;
		this.m_group=group;
		this.m_ipcam=ipcam;
		LayoutInflater inflater=(LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout=inflater.inflate(R.layout.dialog_share_setting, null,false);
		this.setView(layout);
	}
	
	/**
	 * Back key and outside touch are switched together; they are off while a request is pending
	 * and the callbacks turn them back on before showing the result.
	 */
	private void cancelable(boolean value){
		setCancelable(value);
		setCanceledOnTouchOutside(value);
	}
	
	/**
	 * Stops the animation and hides every section, so show_view and show_error each start from a
	 * blank dialog.
	 */
	private void hide_all(){
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_linearlayout_reset_pwd.setVisibility(View.GONE);
	}
	
	private void show_view(){
		hide_all();
		switch(m_state){
			case ENTER_PWD:
				m_textview_prompt.setText(R.string.share_pwd_input);
				m_textview_prompt.setVisibility(View.VISIBLE);
				m_linearlayout_reset_pwd.setVisibility(View.VISIBLE);
				break;
			case SETTING:
				m_animation_running.start();
				m_imageview_running.setVisibility(View.VISIBLE);
				m_textview_prompt.setText(R.string.share_setting_save);
				m_textview_prompt.setVisibility(View.VISIBLE);
				break;
		}
	}
	
	/**
	 * Handler() binds to the calling thread's looper; posting at uptime plus 2000 ms redraws the
	 * view for the current m_state two seconds later, replacing an error message.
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
	
	/**
	 * Also used for success messages, since it only hides everything and shows the given string.
	 */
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
	
	@Override
	public void dismiss(){
		// isShowing turns false after the first dismiss, so the listener hears the result once
		// even if dismiss runs again.
		if (m_listener!=null && isShowing()){
			m_listener.on_share_setting_result(m_result);
		}
		super.dismiss();
	}
	
	/**
	 * Levels 0, 3, 4 and 5 get their own text and ARGB colour; any other level, such as 1 or 2,
	 * falls to the default and shows the level-1 text.
	 */
	private void passwordStrength(String strPwd){
		int nlevel=Tools.passwordStrength(strPwd);
		switch(nlevel){
			case 0:
				m_textview_pwd_level.setText(R.string.pwd_level_0);
				m_textview_pwd_level.setTextColor(0xffff9966);
				break;
			case 5:
				m_textview_pwd_level.setText(R.string.pwd_level_5);
				m_textview_pwd_level.setTextColor(0xffff0000);
				break;
			case 4:
				m_textview_pwd_level.setText(R.string.pwd_level_4);
				m_textview_pwd_level.setTextColor(0xffff3300);
				break;
			case 3:
				m_textview_pwd_level.setText(R.string.pwd_level_3);
				m_textview_pwd_level.setTextColor(0xff33ff00);
				break;
			default:
				m_textview_pwd_level.setText(R.string.pwd_level_1);
				m_textview_pwd_level.setTextColor(0xff009966);
				
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_imageview_running=(ImageView)findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		m_animation_running=(AnimationDrawable)m_imageview_running.getDrawable();
		// Every branch at the end of onCreate goes through hide_all, which stops it, and only the
		// SETTING view starts it again.
		m_animation_running.start();
		
		m_linearlayout_reset_pwd=(LinearLayout)findViewById(R.id.layout_reset_pwd);
		m_edittext_pwd1=(EditText)findViewById(R.id.edittext_pwd1);
		m_edittext_pwd1.addTextChangedListener(new TextWatcher(){
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Rates the first field on every keystroke; the second field is only used for the
				// match check.
				passwordStrength(s + "");
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

			@Override
			public void afterTextChanged(Editable s){}
		});
		
		m_edittext_pwd2=(EditText)findViewById(R.id.edittext_pwd2);
		m_textview_pwd_level=(TextView)findViewById(R.id.textview_pwd_level);
		// Same colour as level 0, so an empty field already looks like the lowest rating.
		m_textview_pwd_level.setTextColor(0xffff9966);
		
		m_textview_prompt=(TextView)findViewById(R.id.textview_prompt);
		
		m_button_sure=(Button)findViewById(R.id.button_sure);
		m_button_sure.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				
				// The password is passed through Uri.encode before it goes into the pwd2
				// parameter, so a value like a&b is sent as a%26b and cannot split the query.
				m_pwd=m_edittext_pwd1.getText().toString();
				String pwd2=m_edittext_pwd2.getText().toString();
				// A mismatch shows an error for two seconds, then delay_show_view brings back the
				// ENTER_PWD form with the typed text still in the fields.
				if (!m_pwd.equals(pwd2)){
					show_error(R.string.pwd_error1);
					delay_show_view();
					return ;
				}
				// save the guest password and reinit guest
				if (IPCam.ERROR.NO_ERROR!=m_ipcam.set_params( "save=1&reinit_guest=1&pwd2="+Uri.encode(m_pwd),
							    		ShareSettingDialog.this)){
					// The request was refused up front, so the dialog reports FAILED and closes
					// after two seconds.
					show_error(R.string.share_setting_save_failed);
					m_result=share_setting_listener.SHARE_SETTING_RESULT.FAILED;
					delay_dismiss();
					return;
				}
				
				// Once the request has started, the dialog is locked and shows the busy view until
				// on_result arrives.
				cancelable(false);
				m_state=STATE.SETTING;
				show_view();
			}
		});
		// Opening sharing registers the camera by its obnolor_id first; on_share_camera_result
		// then sends the group to the camera.
		if (m_model==ShareSettingModel.SHARE_AUTH_OPEN){
			if (WebService.ERROR.NO_ERROR !=WebService.share_camera(m_ipcam.obnolor_id, ShareSettingDialog.this)){
				show_error(R.string.share_setting_save_failed);
				m_result=share_setting_listener.SHARE_SETTING_RESULT.FAILED;
				delay_dismiss();
				return;
			}
			cancelable(false);
			m_state=STATE.SETTING;
			show_view();
			return;
		}else if(m_model==ShareSettingModel.SHARE_AUTH_CLOSE){
			if (WebService.ERROR.NO_ERROR !=WebService.disshare_camera(m_ipcam.obnolor_id, ShareSettingDialog.this)){
				show_error(R.string.share_setting_save_failed);
				m_result=share_setting_listener.SHARE_SETTING_RESULT.FAILED;
				delay_dismiss();
				return;
			}
			cancelable(false);
			m_state=STATE.SETTING;
			show_view();
			return;
		}else if (m_model==ShareSettingModel.SHARE_PWD_SETTING){
			// Password mode only shows the form; nothing is sent until the sure button is pressed.
			m_state=STATE.ENTER_PWD;
			show_view();
		}else {
			// Reached for AUDIO_AUTH_SETTING, the remaining model: the group is written straight
			// to the camera.
			if (IPCam.ERROR.NO_ERROR != m_ipcam.set_params("save=1&reinit_guest=1&group2=" + m_group, ShareSettingDialog.this)) {
				show_error(R.string.share_setting_save_failed);
				m_result = share_setting_listener.SHARE_SETTING_RESULT.FAILED;
				delay_dismiss();
				return;
			}

			cancelable(false);
			m_state = STATE.SETTING;
			show_view();
		}
	}
	

	@Override
	public void on_result(IPCam ipcam,IPCam.ERROR result) {
		// Ends every set_params request, whichever model began it.
		cancelable(true);
		
		if (result==IPCam.ERROR.NO_ERROR){
			show_error(R.string.share_setting_save_success);
			// AUDIO_AUTH_SETTING matches none of these branches, so m_result stays OTHERS on
			// success.
			if (m_model==ShareSettingModel.SHARE_PWD_SETTING){
				if (m_pwd.equals("")){
					m_result=share_setting_listener.SHARE_SETTING_RESULT.CLEAR_PWD_OK;
				}else{
					m_result=share_setting_listener.SHARE_SETTING_RESULT.SET_PWD_OK;	
				}
			}else if(m_model==ShareSettingModel.SHARE_AUTH_OPEN){
				m_result=share_setting_listener.SHARE_SETTING_RESULT.SHARE_CAMERA_OK;				
			}else if(m_model==ShareSettingModel.SHARE_AUTH_CLOSE){
				m_result=share_setting_listener.SHARE_SETTING_RESULT.DISSHARE_CAMERA_OK;				
			}
		}else{
			show_error(R.string.share_setting_save_failed);
			m_result=share_setting_listener.SHARE_SETTING_RESULT.FAILED;	
		}
		delay_dismiss();		
	}

	@Override
	public void on_share_camera_result(WebService.ERROR error, String obnolor_id, String camera_id, String sosoviewer_id) {
		// On success nothing visible changes; the dialog stays in SETTING and the result comes
		// later through on_result from this second request.
		if (error==WebService.ERROR.NO_ERROR)
		{
			if (IPCam.ERROR.NO_ERROR != m_ipcam.set_params( "save=1&reinit_guest=1&group2=" + m_group, ShareSettingDialog.this) ) {
				cancelable(true);	
				show_error(R.string.share_setting_save_failed);
				m_result = share_setting_listener.SHARE_SETTING_RESULT.FAILED;
				delay_dismiss();
			}
		}
		else{
			cancelable(true);
			show_error(R.string.share_setting_save_failed);
			m_result=share_setting_listener.SHARE_SETTING_RESULT.FAILED;	
			delay_dismiss();
		}
	}

	@Override
	public void on_disshare_camera_result(WebService.ERROR error) {
		// Same two-step handling as on_share_camera_result, run after sharing is closed on the web
		// service.
		if(error==WebService.ERROR.NO_ERROR)
		{
			if (IPCam.ERROR.NO_ERROR !=m_ipcam.set_params( "save=1&reinit_guest=1&group2="+m_group,
		    		ShareSettingDialog.this)){
				cancelable(true);
				show_error(R.string.share_setting_save_failed);
				m_result=share_setting_listener.SHARE_SETTING_RESULT.FAILED;
				delay_dismiss();
			}
		}
		else{
			cancelable(true);
			show_error(R.string.share_setting_save_failed);
			m_result=share_setting_listener.SHARE_SETTING_RESULT.FAILED;	
			delay_dismiss();	
		}
	}
}
