/*
 * Shows a camera-disconnected message and closes itself about two seconds after creation. When it
 * is dismissed by any route, it finishes the parent activity.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.bratenor.scope.R;

public class CameraDisconnectedDialog extends AlertDialog {


	/**
	 * Kept so the dismiss listener can finish the screen that opened the dialog.
	 */
	private Activity m_parent = null;
	
	private TextView m_textview_prompt = null;
	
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
	
	public CameraDisconnectedDialog(Activity parent) {
		super(parent);
		m_parent = parent;
		setTitle("");
		LayoutInflater inflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.dialog_camera_disconnected, null, false);
		setView(layout);
	}
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        m_textview_prompt = (TextView)findViewById(R.id.textview_prompt);
        m_textview_prompt.setText(R.string.camera_disconnected);
        
        // Registered in onCreate, so dismissing the dialog, whether by the timer or by the back
        // key, also closes the parent activity.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface dialog) {
				m_parent.finish();
			}
		});
        
        // The timer starts here, so the two seconds count from creation rather than from
        // construction.
        delay_dismiss();
    }
    
}
