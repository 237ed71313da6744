/*
 * Lets the user type a new camera password twice, checks it, asks the IPCam to reset it, and on
 * success stores the new password and reconnects the camera with it. A two-value state decides
 * what show_view draws: the entry form, or a running animation while the camera applies the
 * password. A validation error replaces the dialog content with a message and brings the form back
 * two seconds later, and a final outcome message is followed by a dismiss two seconds later. The
 * button passes this dialog to reset_pwd as the listener, so on_result arrives later and acts only
 * while the state is SET_CAMERA.
 */
package com.bratenor.scope.skcam;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;
import com.bratenor.scope.ScopeApplication;

public class ResetPwdDialog extends Dialog implements IPCam.reset_pwd_listener
{
	/**
	 * Selects what show_view draws: the password form, or the busy animation while the camera
	 * takes the new password.
	 */
	private enum STATE
	{
		RESET_CAMERA_PWD,
		SET_CAMERA
	}
	
	private STATE m_state;

	/**
	 * Stops the animation and hides every switchable view, so show_view and show_error each start
	 * from a blank dialog and turn on only what their case needs.
	 */
	private void hide_all()
	{
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
	
		m_textview_prompt.setVisibility(View.GONE);
		
		m_show_pwd1.setVisibility(View.GONE);
		m_show_pwd2.setVisibility(View.GONE);
		m_layout_reset_pwd.setVisibility(View.GONE);	
	}

	private void show_view()
	{
		hide_all();
		
		// m_state must be set before this call; the form case shows the prompt, the input layout
		// and both reveal checkboxes, while SET_CAMERA shows only the animation and its prompt.
		switch(m_state)
		{
		case RESET_CAMERA_PWD:
			m_textview_prompt.setText(R.string.reset_camera_pwd_prompt);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_reset_pwd.setVisibility(View.VISIBLE);
			m_show_pwd1.setVisibility(View.VISIBLE);
			m_show_pwd2.setVisibility(View.VISIBLE);
			break;
		case SET_CAMERA:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.setting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;		
		}
	}
	
	/**
	 * Redraws the current state two seconds after an error message; the Handler posts to the
	 * calling thread's looper, and uptimeMillis()+2000 is on the same clock postAtTime compares
	 * against.
	 */
	private void delay_show_view()
	{
		Handler handler = new Handler();  
        Runnable runnable = new Runnable(){  
            @Override  
            public void run()
            {
               show_view();
            }
        };
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
	}
	
	/**
	 * Leaves a single message on screen; callers follow it with delay_show_view or delay_dismiss
	 * to decide what replaces it.
	 */
	private void show_error(int msg)
	{
		hide_all();
		m_textview_prompt.setText(msg);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Closes the dialog two seconds after a final message so the user has time to read it.
	 */
	private void delay_dismiss()
	{
        Handler handler = new Handler();  
        Runnable runnable = new Runnable(){  
            @Override  
            public void run()
            {
            	dismiss();
            }
        };
        handler.postAtTime(runnable, SystemClock.uptimeMillis() + 2000);
	}
	
	/**
	 * The inflated view is kept in group and attached in onCreate, where all the other views are
	 * looked up.
	 */
	public ResetPwdDialog(SKCAMMainActivity main_activity, IPCam ipcam)
	{
		super(main_activity, R.style.DialogStyle);
		
		m_ipcam = ipcam;		
		setTitle("");			
		
		LayoutInflater inflater = (LayoutInflater) main_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        group = inflater.inflate(R.layout.dialog_skcam_reset_pwd, null, false);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(group);
		
        m_imageview_running = (ImageView)findViewById(R.id.imageview_running);
    	m_imageview_running.setImageResource(R.drawable.animation_connect);
    	// The cast assumes the drawable set just above is an AnimationDrawable; this is the
    	// animation that show_view starts and hide_all stops.
    	m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();
    	
    	m_textview_prompt = (TextView)findViewById(R.id.textview_prompt);
    	
    	m_layout_reset_pwd = (LinearLayout)findViewById(R.id.layout_reset_pwd);
    	
    	m_edittext_pwd1 = (EditText)findViewById(R.id.edittext_pwd1);
    	m_show_pwd1 = (CheckBox)findViewById(R.id.DisplayPassword_pwd1);
    	m_show_pwd1.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
    	{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Checked shows the text in plain form and unchecked masks it again; the second
				// checkbox does the same for the confirmation field.
				if(isChecked)
				{
					m_edittext_pwd1.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					m_edittext_pwd1.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
    	});
    	m_edittext_pwd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
				// Appending an empty string turns the CharSequence into a String; only the first
				// field is rated, on every change.
				passwordStrength(s+"");
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
    	
    	m_textview_pwd_level = (TextView)findViewById(R.id.textview_pwd_level);
    	// Same colour as the level 0 rating, so the label looks unchanged until the first
    	// keystroke is rated.
    	m_textview_pwd_level.setTextColor(0xFFFF9966);
    	
    	m_edittext_pwd2 = (EditText)findViewById(R.id.edittext_pwd2);
    	m_show_pwd2 = (CheckBox)findViewById(R.id.DisplayPassword_pwd2);
    	m_show_pwd2.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
    	{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if(isChecked)
				{
					m_edittext_pwd2.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				}
				else
				{
					m_edittext_pwd2.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			}
    	});
    	
    	m_button_reset_pwd = (Button)findViewById(R.id.button_reset_pwd);
    	m_button_reset_pwd.setOnClickListener(new View.OnClickListener()
    	{	
			@Override
			public void onClick(View v)
			{
				String pwd1 = m_edittext_pwd1.getText().toString();
				// The checks run in order, so a mismatch wins: "abc" against "abd" reports
				// pwd_error1 even though both are also too short.
				if(!pwd1.equals(m_edittext_pwd2.getText().toString()))
				{
					show_error(R.string.pwd_error1);
					delay_show_view();
					return;
				}
				// Fewer than eight characters is rejected: "abcdefg" (7) fails, while "abcdefgh"
				// (8) goes on to the camera.
				if(pwd1.length()<8)
				{
					show_error(R.string.pwd_error2);
					delay_show_view();
					return;
				}
				// Only a NO_ERROR return means the request went out, and the real outcome comes
				// later through on_result. Until then the dialog can't be cancelled, and m_state
				// must change before show_view because show_view reads it.
				if(IPCam.ERROR.NO_ERROR==m_ipcam.reset_pwd(pwd1,ResetPwdDialog.this))
				{
					cancelable(false);
					m_state = STATE.SET_CAMERA;
					show_view();
				}
				else
				{
					// An immediate refusal closes the dialog instead of returning to the form.
					show_error(R.string.failed_set_camera);
					delay_dismiss();
				}
			}
    	});
    	
    	// Initial state; show_view relies on the views fetched above.
    	m_state = STATE.RESET_CAMERA_PWD;
    	show_view();		
	}
	
	/**
	 * Maps the Tools.passwordStrength rating to a label and colour: 0, 3, 4 and 5 each get their
	 * own text, and any other value, such as 1 or 2, falls through to the pwd_level_1 text.
	 */
	private void passwordStrength(String password)
	{
		int level = Tools.passwordStrength(password);
		if (level == 0)
		{
			m_textview_pwd_level.setText(R.string.pwd_level_0);
			m_textview_pwd_level.setTextColor(0xFFFF9966);
		}
		else if (level == 5)
		{
			m_textview_pwd_level.setText(R.string.pwd_level_5);
			m_textview_pwd_level.setTextColor(0xFFFF0000);
		}
		else if (level == 4)
		{
			m_textview_pwd_level.setText(R.string.pwd_level_4);
			m_textview_pwd_level.setTextColor(0xFFFF3300);
		}
		else if (level == 3)
		{
			m_textview_pwd_level.setText(R.string.pwd_level_3);
			m_textview_pwd_level.setTextColor(0xFF33FF00);
		}
		else
		{
			m_textview_pwd_level.setText(R.string.pwd_level_1);
			m_textview_pwd_level.setTextColor(0xFF009966);
		}
	}	
	
	@Override
	public void on_result(IPCam ipcam, IPCam.ERROR err)
	{
		// Cancelling is re-enabled in every case, but the result is acted on only when a reset was
		// started from the button, that is, while the state is SET_CAMERA.
		cancelable(true);
		if(m_state==STATE.SET_CAMERA)
		{
			if(err==IPCam.ERROR.NO_ERROR)
			{
				// The connection is stopped before set_pwd and started again only afterwards, and
				// the password is first written to Storage under this camera's id and the camera
				// list saved; the restart targets ScopeApplication.skcam_current_ip on port 80.
				m_ipcam.stop_connect();
				m_ipcam.set_pwd(ipcam.pwd());
				Storage.update_camera_pwd(m_ipcam.camera_id(),ipcam.pwd());
				Storage.save_cameras();
				m_ipcam.start_connect(ScopeApplication.skcam_current_ip,80,true,0);
				show_error(R.string.set_camera_ok);
				delay_dismiss();
			}
			else
			{
				show_error(R.string.failed_set_camera);
				delay_dismiss();
			}
		}
	}	
	
	/**
	 * Back-key cancel and touch-outside cancel are switched together, so while a reset is pending
	 * neither can close the dialog.
	 */
	private void cancelable(boolean check)
	{
		this.setCancelable(check);
		this.setCanceledOnTouchOutside(check);
	}	

	private IPCam m_ipcam;
	
	private View group;
	
	private ImageView m_imageview_running;
	private AnimationDrawable m_animation_running;
	
	private TextView m_textview_prompt;
	
	private LinearLayout m_layout_reset_pwd;
	private EditText m_edittext_pwd1;
	private CheckBox m_show_pwd1;
	private TextView m_textview_pwd_level;
	private EditText m_edittext_pwd2;
	private CheckBox m_show_pwd2;	
	private Button m_button_reset_pwd;	
}
