/*
 * Shows a screen for choosing what kind of camera to set up, after first registering every stored
 * camera with the camera manager. onCreate copies each saved CAMERA_INFO into IPCamMgr, skipping
 * one fixed ID, and copies model, object id and cover onto each IPCam it gets back. onClick opens
 * one of two Wi-Fi link prompt screens with the same camera type and an empty camera ID, then
 * closes this screen.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;

import java.util.ArrayList;

public class ChooseDeviceTypeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_choose_devide_type_activity);
        ArrayList<CAMERA_INFO> cameras = Storage.get_cameras();

        for (CAMERA_INFO camera_info: cameras) {
            // Cameras whose ID equals this fixed string are not registered with the manager here.
            if (camera_info.getId().equals("MEIXIN-H500-ID")) continue;
            IPCam camera = IPCamMgr.add_camera(camera_info.getAlias(), camera_info.getId(),
                    camera_info.getUser(), camera_info.getPwd(), camera_info.getHttps());

            // add_camera can return null, and then the extra fields are not set.
            if (camera != null){
                camera.model = camera_info.getModel();
                camera.obnolor_id = camera_info.getObj_id();
                camera.cover = camera_info.getCover();
            }
        }
        Log.e("ipc300", "onCreate ");
        TextView layout_textview_title = (TextView) findViewById(R.id.ivTitleName);
        layout_textview_title.setText(R.string.choose_device_title);
    }
    /**
     * Both branches pass the same extras and differ only in the target activity; finish() takes
     * this chooser off the back stack, so pressing back does not return to it.
     */
    public void onClick(View view) {
		if(view.getId() == R.id.yellow_device) {
            Log.e("ipc300", "ChooseDeviceTypeActivity----yellow_device ");
            Intent intent = new Intent(this, WifiLinkPromptActivity.class);
            intent.putExtra("CameraType", CameraTypeMenu.CameraType.model_1);
            intent.putExtra("IPCamID", "");
            startActivity(intent);
            finish();
		}else if(view.getId() == R.id.old_device) {
            Intent intent = new Intent(this, WifiLinkPromptActivityOld.class);
            intent.putExtra("CameraType", CameraTypeMenu.CameraType.model_1);
            intent.putExtra("IPCamID", "");
            startActivity(intent);
            finish();
        }
	}
}
