/*
 * Shows a dialog that asks the user to activate an account, and whose connect-camera button opens
 * a verification page in WebViewActivity. The constructor stores the user type and auth code and
 * sets the layout. onCreate wires the button, which builds the page address from the current
 * language and both stored values, starts the activity and dismisses the dialog.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.util.Tools;
import com.bratenor.scope.R;

public class ActivateAccountDialog extends AlertDialog
{
	private TextView m_textview_prompt;
	private LinearLayout m_layout_connect_camera;
	private Button m_button_connect_camera;	
	
	private String m_user_type;	
	private String m_auth_code;
	private Activity m_parent;
		
	protected ActivateAccountDialog(Activity parent, String user_type, String auth_code) 	
	{
		super(parent);
		m_user_type = user_type;
		m_auth_code = auth_code;
		m_parent = parent;
		
		setTitle("");
		LayoutInflater inflater = (LayoutInflater) parent.
				getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout_main = 
				inflater.inflate(R.layout.dialog_activate_account,
						null, false);
		this.setView(layout_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
			
		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);
		m_layout_connect_camera = 
				(LinearLayout) findViewById(R.id.layout_connect_camera);
		
		m_button_connect_camera = (Button) findViewById(R.id.button_connect_camera);
		
		m_button_connect_camera.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String language = Tools.check_language();
				String url;
				// The page language follows check_language: an empty result selects the zh_cn
				// page, and any other result selects the en page.
				if (language.equals(""))
				{
					url = "http://www.camera-portal.example/mobile_verify.html?lng=zh_cn";
				}
				else
				{
					url = "http://www.camera-portal.example/mobile_verify.html?lng=en";
				}		
				// Both stored values are appended as given after the lng parameter, e.g.
				// ...&user_type=X&authcode=Y.
				url += "&user_type=" + m_user_type;
				url += "&authcode=" + m_auth_code;			
				
				Intent intent = new Intent(m_parent, WebViewActivity.class);
				// The address is passed under the "url" extra key.
				intent.putExtra("url", url);				
				m_parent.startActivity(intent);
				
				dismiss();		
			}
		});
		
		m_textview_prompt.setText(R.string.activate_account_prompt);
	}
	
}
