/*
 * A screen for choosing how a new camera is added. The wireless option opens
 * WifiLinkPromptActivity with camera type model_0 and an empty IPCamID, and the wired option opens
 * CableLinkPromptActivity. Either choice finishes this screen, so going back does not return to
 * it. onResume closes the screen when IPCamMgr.need_restart reports true.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcammgr.IPCamMgr;
import com.bratenor.scope.R;

/********************************************************************
 * 用于显示有线和无线的选择
 */
public class CameraLinkOptionsActivity  extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_link_options);
        TextView tvName = (TextView)findViewById(R.id.ivTitleName);
        tvName.setText(R.string.add_camera_title);

        final LinearLayout image_wifi = (LinearLayout)findViewById(R.id.image_wifi);
        image_wifi.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraLinkOptionsActivity.this, WifiLinkPromptActivity.class);
                // The wireless flow gets an empty IPCamID, while the wired intent carries no
                // extras.
                intent.putExtra("CameraType", CameraTypeMenu.CameraType.model_0);
                intent.putExtra("IPCamID", "");
                startActivity(intent);
                finish();
            }
        });

        final LinearLayout image_ether = (LinearLayout)findViewById(R.id.image_ether);
        image_ether.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CameraLinkOptionsActivity.this, CableLinkPromptActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on every resume, not only at creation, so returning to this screen while a
        // restart is needed closes it.
        if(IPCamMgr.need_restart()) {
            finish();
            return;
        }
    }
}
