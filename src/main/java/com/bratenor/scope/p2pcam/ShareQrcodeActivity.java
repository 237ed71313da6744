package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.qrcode.QrcodeEncode;

import java.net.URLEncoder;

public class ShareQrcodeActivity extends Activity {

	private String cameraID = "";
	private String cameraPwd = "";
	private String cameraAlias = "";
	// qradding://cameraID:cameraPwd:cameraAlias
	private String shareQrcodeString = "";
	private ImageView back;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_qrcode_activity);
		TextView ivTitleName = (TextView)findViewById(R.id.ivTitleName);
		ivTitleName.setText(getResources().getString(R.string.share_qrcode));
		ImageView imageView = (ImageView)findViewById(R.id.activity_share_qrcode);
		// The intent must carry an extras bundle holding these three keys.
		cameraID = getIntent().getExtras().getString("IPCamID");
		cameraAlias = getIntent().getExtras().getString("IPCamAlias");
		cameraPwd = getIntent().getExtras().getString("IPCamPwd");
		back = (ImageView)findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ShareQrcodeActivity.this.finish();
			}
		});
		shareQrcodeString = share_qrcode_string(cameraID,cameraPwd,cameraAlias);
		Log.e("sharelog", "-----shareQrcodeString-----is-generated");
		Bitmap image = QrcodeEncode.StringToBitmap(shareQrcodeString);
		imageView.setImageBitmap(image);
	}

	/**
	 * Each field is URL-encoded as UTF-8, so a colon inside a value becomes "%3A" and cannot be
	 * mistaken for a separator; for example alias "a:b" becomes "a%3Ab" and a space becomes "+".
	 * If encoding throws, the fields not yet encoded are joined as given.
	 */
	public String share_qrcode_string(String cameraID,String cameraPwd,String cameraAlias) {
		try{
			cameraID = URLEncoder.encode(cameraID,"utf-8");
			cameraPwd = URLEncoder.encode(cameraPwd,"utf-8");
			cameraAlias = URLEncoder.encode(cameraAlias,"utf-8");
		}catch(Exception e) {
		}
		
		return "qradding://" + cameraID + ":" + cameraPwd+":"+cameraAlias;
	}
}
