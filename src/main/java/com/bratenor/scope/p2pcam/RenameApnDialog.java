/*
 * Lets the user view and change one camera's APN setting. The constructor looks up the camera by
 * id and requests its current apn value; the answer fills m_camera_apn and shows the input form.
 * The set button URI-encodes the typed text and saves it with set_params, then either shows
 * success and closes after two seconds, or shows an error and returns to the form. show_view and
 * the callbacks use views found in onCreate, so they need onCreate to have run first.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RenameApnDialog extends AlertDialog implements IPCam.get_params_listener {
	private String m_camera_id;
	private IPCam m_ipcam;
	private CamListActivity m_parent;

	private ImageView m_imageview_running;
	private AnimationDrawable m_animation_running;
	private TextView m_textview_prompt;
	private LinearLayout m_layout_set_apn;
	private EditText m_edittext_apn;
	private Button m_button_set_apn;
	private View group;
	/**
	 * Empty until the camera's reply or the set button fills it; show_view copies it into the edit
	 * box.
	 */
	private String m_camera_apn = "";

	private enum STATE {WAIT_NAME, RENAME}
	private STATE m_state;

	public RenameApnDialog(CamListActivity parent, String camera_id) {
		super(parent);
		m_parent = parent;
		m_camera_id = camera_id;
		m_ipcam = IPCamMgr.get_camera(m_camera_id);
		// Requests the apn value with this dialog as listener before any view exists; the answer
		// is handled by on_result.
		m_ipcam.get_params("apn", this);
		setTitle("");
		LayoutInflater inflater = (LayoutInflater) parent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		group = inflater.inflate(R.layout.dialog_rename_apn, null,
				false);
		setView(group);
	}

	@Override
	public void on_result(IPCam ipcam, IPCam.ERROR error, JSONObject params)
			throws JSONException {
		if(error == IPCam.ERROR.NO_ERROR){
			try {
				// A missing or non-string apn key falls back to empty text; after a failed request
				// the field keeps its previous value.
				m_camera_apn = params.getString("apn");
			} catch (Exception e) {
				m_camera_apn = "";
			}
			
			Log.e("scope", "get_params --->> "+m_camera_apn );
		}
		// The form appears whatever the outcome, so the user can still type a name after a failed
		// read.
		m_state = STATE.WAIT_NAME;
		show_view();
	}
	
	private void hide_all() {
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_layout_set_apn.setVisibility(View.GONE);
	}

	private void show_view() {
		// Clearing first leaves only the current state's views visible.
		hide_all();
		switch (m_state) {
		case WAIT_NAME:	
			m_textview_prompt.setText(R.string.input_camera_apn_prompt);
			m_textview_prompt.setVisibility(View.VISIBLE);
			// The edit box is refilled from m_camera_apn each time the form is shown.
			m_edittext_apn.setText(m_camera_apn);
			m_layout_set_apn.setVisibility(View.VISIBLE);
			break;
		case RENAME:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.updating_camera_apn);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}

	private void delay_show_view() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				show_view();
			}
		};
		// Redraws the current state about two seconds later on the calling thread's looper; used
		// to bring back the form after a failure message.
		new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
	}

	private void show_error(int id) {
		hide_all();
		m_textview_prompt.setText(id);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}

	private void cancelable(boolean b) {
		setCancelable(b);
		setCanceledOnTouchOutside(b);
	}

	private void delay_dismiss() {
		Runnable r = new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		};
		new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();
		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);

		m_layout_set_apn = (LinearLayout) findViewById(R.id.layout_set_apn);
		m_edittext_apn = (EditText) findViewById(R.id.edittext_apn_name);

		m_button_set_apn = (Button) findViewById(R.id.button_set_apn);
		m_button_set_apn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				m_camera_apn = m_edittext_apn.getText().toString();
				// Uri.encode escapes reserved characters, e.g. my net becomes my%20net, so spaces
				// or an ampersand stay inside the apn value; save=1 is sent with it.
				String params = "apn="+Uri.encode(m_camera_apn)+"&save=1";
				IPCam.ERROR result = m_ipcam.set_params(params, new IPCam.set_params_listener() {
					@Override
					public void on_result(IPCam cam, IPCam.ERROR error) {
						// Only a success answer is acted on; any other answer leaves the current
						// view showing.
						if(error == IPCam.ERROR.NO_ERROR){
							show_error(R.string.set_success);
							delay_dismiss();
						}
					}
				});
				// A return other than NO_ERROR means the request did not go out; the message shows
				// for two seconds, then the form returns with the typed text, which is now held in
				// m_camera_apn.
				if(result != IPCam.ERROR.NO_ERROR){
					show_error(R.string.failed_set_camera);
					delay_show_view();
				}
			}
		});
	}

}
