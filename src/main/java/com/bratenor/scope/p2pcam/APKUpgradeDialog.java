/*
 * Shows an upgrade dialog that either asks a web service whether a newer APK exists or, when it is
 * given a version up front, goes straight to offering that version. onCreate picks the path: an
 * empty version starts check_upgrade, which sends the current app version and registers this
 * dialog as the listener. The result callback then either stores the returned URLs and version and
 * moves to WAIT_UPGRADE, or shows a message and closes itself two seconds later. All drawing goes
 * through show_view or show_error, which first hide every view, so the widgets looked up in
 * onCreate must exist before either of them runs.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.util.Tools;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;

public class APKUpgradeDialog extends AlertDialog
	implements WebService.check_latest_version_listener
{
	/**
	 * Two display states: a spinner while the request is pending, and the changelog with the
	 * upgrade button once a version is known.
	 */
	private enum STATE
	{
		CHECK_UPGRADE,
		WAIT_UPGRADE,
	}
	
	private Activity m_parent;
	private AnimationDrawable m_animation_running;
	private ImageView m_imageview_running;
	private TextView m_textview_prompt;
	private WebView m_webview;
	private LinearLayout m_layout_upgrade;
	private Button m_button_upgrade;
	

	/**
	 * Selects what show_view draws, so it is set before each show_view call.
	 */
	private STATE m_state;
	/**
	 * An empty value on entry means no version is known yet, and onCreate asks the server. It is
	 * filled by the constructor or by a successful check.
	 */
	private String m_version;
	private String m_bin_url;
	private String m_changelog_url;
	
	
	/**
	 * Resets the dialog to a blank state and stops the animation, so show_view and show_error can
	 * each turn on just the views they need.
	 */
	private void hide_all()
	{
		m_animation_running.stop();
		m_imageview_running.setVisibility(View.GONE);
		m_textview_prompt.setVisibility(View.GONE);
		m_webview.setVisibility(View.GONE);
		m_layout_upgrade.setVisibility(View.GONE);
	}
	
	private void show_view()
	{
		hide_all();
	
		switch (m_state)
		{
		case CHECK_UPGRADE:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.checking_upgrade);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case WAIT_UPGRADE:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			// The prompt is the can_upgrade text followed directly by the version, e.g. the
			// resource text plus "2.1", with no separator added here.
			m_textview_prompt.setText(m_parent.getResources().
					getString(R.string.can_upgrade) + m_version);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_webview.setVisibility(View.VISIBLE);
			m_webview.loadUrl(m_changelog_url);
			m_layout_upgrade.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	private void show_error(int resource_id)
	{
		hide_all();
		m_textview_prompt.setText(resource_id);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Schedules dismiss for 2000 ms of uptime from now, on a Handler tied to the calling thread's
	 * looper, so the error or no-upgrade text stays visible until then.
	 */
	private void delay_dismiss()
	{
		Runnable r = new Runnable() {
			public void run() {
				dismiss();
			
			}
		};
		
		Handler handler = new Handler();
		handler.postAtTime(r, SystemClock.uptimeMillis() + 2000);
	}
	
	public APKUpgradeDialog(Activity parent, 
			String bin_url, String changelog_url, String version) 
	{
		super(parent);
		m_parent = parent;
		m_bin_url = bin_url;
		m_changelog_url = changelog_url;
		m_version = version;
		
		setTitle("");
		LayoutInflater inflater = (LayoutInflater) this.m_parent.
				getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		View layout_main = 
				inflater.inflate(R.layout.dialog_apk_upgrade, null, false);
		// Only the layout is set here, because its views are looked up in onCreate, after the
		// dialog has built its content.
		this.setView(layout_main);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		m_animation_running = (AnimationDrawable) m_imageview_running.getDrawable();
		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);
		m_webview = (WebView) findViewById(R.id.webview);
		m_layout_upgrade = (LinearLayout) findViewById(R.id.layout_upgrade);
		
		m_button_upgrade = (Button) findViewById(R.id.button_upgrade);
		m_button_upgrade.setOnClickListener(new View.OnClickListener()
		{

			public void onClick(View arg0) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Hands the APK address to whichever app handles ACTION_VIEW for it, then closes
				// the dialog.
				intent.setData(Uri.parse(m_bin_url));
				m_parent.startActivity(intent); 
				dismiss();
			}
			
		});

		if (m_version.equals(""))
		{
			check_upgrade();
		}
		else
		{
			m_state = STATE.WAIT_UPGRADE;
			show_view();
			
		}

	}
	
	private void check_upgrade()
	{
		// The request is sent before the state is set, and its result arrives through
		// on_check_latest_verion_result.
		WebService.check_latest_apk(Tools.GetCurrentVersion(m_parent), this);
		m_state = STATE.CHECK_UPGRADE;
		show_view();
	}

	public void on_check_latest_verion_result(ERROR error, String version,
			String changelog_url, String bin_url) {
		switch (error)
		{
		case LATEST_VERSION_AVAIABLE:
			m_bin_url = bin_url;
			m_changelog_url = changelog_url;
			m_version = version;

			m_state = STATE.WAIT_UPGRADE;
			show_view();
			break;
		case NO_LATEST_VERSION:
			show_error(R.string.no_upgrade);
			delay_dismiss();
			break;
		// Any result other than the two named cases shows the generic failure message.
		default:
			show_error(R.string.failed_check_upgrade);
			delay_dismiss();
			break;
		}
	}



}
