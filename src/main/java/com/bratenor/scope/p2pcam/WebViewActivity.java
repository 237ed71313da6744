/*
 * Shows the page named by the "url" extra in a WebView with JavaScript enabled, and keeps followed
 * links inside that view. A progress listener drives two indicators: the loading animation hides
 * at 50 percent and the progress bar at 100.
 */
package com.bratenor.scope.p2pcam;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bratenor.scope.R;

public class WebViewActivity extends Activity {

	String url;
	private WebView mwebView;
	private ImageView loadView;
	private AnimationDrawable animationDrawable;
	private ProgressBar my_progress;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// Requires the launching Intent to carry extras that include a "url" string.
		Bundle bundle = getIntent().getExtras();
		url = bundle.getString("url");
		loadView = (ImageView) findViewById(R.id.web_loding);
		animationDrawable = (AnimationDrawable)loadView.getDrawable();
		animationDrawable.start();
		mwebView = (WebView) findViewById(R.id.my_web_view);
		mwebView.getSettings().setJavaScriptEnabled(true);
		my_progress = (ProgressBar) findViewById(R.id.web_progressBar);

		WebViewClient webViewClient = new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		};
		mwebView.setWebViewClient(webViewClient);
		WebChromeClient webChromeClient = new WebChromeClient() {

			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				my_progress.setProgress(newProgress);
				if (newProgress == 100) {
					my_progress.setVisibility(View.GONE);
				}
				// The two thresholds differ: at 60 the animation is gone, but the bar keeps
				// filling until 100.
				if (newProgress >= 50) {
					loadView.setVisibility(View.GONE);
				}
			}
		};
		mwebView.setWebChromeClient(webChromeClient);
		mwebView.loadUrl(url);
	}


	/**
	 * Shows a separate image and runs its background drawable rather than its source image;
	 * StopLoading only hides that image again.
	 */
	public void StartLoading(){
		ImageView img = (ImageView)findViewById(R.id.alarm_list_download);
		img.setVisibility(View.VISIBLE);
		AnimationDrawable animation = (AnimationDrawable)img.getBackground();
		animation.start();
	}

	public void StopLoading(){
		ImageView img = (ImageView)findViewById(R.id.alarm_list_download);
		img.setVisibility(View.GONE);
	}
}
