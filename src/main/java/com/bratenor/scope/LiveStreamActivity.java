/*
 * Shows a remote camera's live video alongside a local device camera preview, and lets the user
 * flip the local camera, switch to a landscape full-screen mode, and hide the overlay buttons with
 * a tap. onResume takes the shared IPCam from LiveFrontActivity, registers this activity as its
 * listener and video target, and starts playback if the camera is connected. onPause undoes those
 * steps and closes the local camera driver. The local preview opens only once a SurfaceView
 * surface exists, which hasSurface tracks across the SurfaceHolder callbacks. Any status change
 * away from CONNECTED finishes the activity.
 */
package com.bratenor.scope;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.zxing.client.android.camera.CameraManager;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;

import java.io.IOException;

public class LiveStreamActivity extends Activity implements SurfaceHolder.Callback, IPCamVideoView.IPCamVideoView_Listener, IPCam.IPCam_Listener{
    SurfaceView camera_view;
    IPCamVideoView live_video_view;
    ImageView live_change_camera;
    ImageView live_fullscreen;
    LinearLayout linear_surface_camera;
    ImageView live_stream_back;
    //camera
    private CameraManager cameraManager;
    private SurfaceHolder surfaceHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether to open
     * the camera at once or wait for the callback.
     */
    private boolean hasSurface;
    private int cameraPos = 1; //1 ---> front camera    0 --->opposite camera
    private boolean isFullScreen = false; //横向全屏
    private Camera camera;
    /**
     * Set on every onResume from LiveFrontActivity.front_ipcam and used again by onPause and
     * onDestroy.
     */
    public IPCam m_ipcam;
    private String TAG="cam";
    /**
     * Records whether the back, switch and full-screen buttons are shown; each CLICK touch event
     * flips it.
     */
    boolean BtnVisible = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_live_stream);
        live_video_view = findViewById(R.id.live_video_view);
        camera_view = (SurfaceView)findViewById(R.id.camera_view);
        live_change_camera = findViewById(R.id.live_change_camera);
        live_fullscreen = findViewById(R.id.live_fullscreen);
        linear_surface_camera = findViewById(R.id.linear_surface_camera);
        live_stream_back = findViewById(R.id.live_stream_back);
        hasSurface = false;
        Log.e("live","interface rotation--> "+getWindowManager().getDefaultDisplay().getRotation());
        // The video view gets an opaque black background, this activity as its touch listener, and
        // set_keep_image_radio(true); onPause later clears the listener.
        if (live_video_view != null) {
            live_video_view.BackgroudColor = 0xFF000000;
            this.live_video_view.set_listener(this);
            this.live_video_view.set_keep_image_radio(true);
        }
    }
    /**
     * Click handler for the back, switch-camera and full-screen views, dispatched on view id; any
     * other id does nothing.
     */
    public void onViewClicked(View view) {
        if (view.getId() == R.id.live_stream_back){
            finish();
        }else if (view.getId() == R.id.live_change_camera){
            // Toggles between the two positions: 1 becomes 0 and 0 becomes 1.
            if (cameraPos == 1){
                cameraPos = 0;
            }else {
                cameraPos = 1;
            }
            // The open driver is closed first, then initCamera reopens the preview on the new
            // position using the holder saved in onResume.
            cameraManager.closeDriver();
            initCamera(surfaceHolder,cameraPos);
        }else if (view.getId() == R.id.live_fullscreen){
            //屏幕旋转，隐藏statusBar
            if (!isFullScreen){
                // Entering full screen swaps the icon to the cancel image, locks landscape, hides
                // the status bar and removes the local preview container from the layout; the else
                // branch reverses each step.
                isFullScreen = true;
                live_fullscreen.setImageResource(R.drawable.cancel_full_screen);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                linear_surface_camera.setVisibility(View.GONE);
            }else {
                isFullScreen =false;
                live_fullscreen.setImageResource(R.drawable.live_full_screen);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                linear_surface_camera.setVisibility(View.VISIBLE);
            }
        }
    }
    /**
     * onResume，重新连接
     * 情况1：SurfaceView 不会执行 onSurfaceDestory
     * 情况2：SurfaceView 长时间灭屏，onPause，执行SurfaceDestory，回来会执行SurfaceCreated
     */
    @Override
    protected void onResume() {
        super.onResume();//activity视图显示会调用onResume()
        // finish() does not return early, so the setup below still runs during this call.
        if (IPCamMgr.need_restart()) {
            finish();
        }
        // The camera object comes from a static field of LiveFrontActivity; this activity joins
        // its listeners and hands it live_video_view as the output view.
        m_ipcam = LiveFrontActivity.front_ipcam;
        m_ipcam.add_listener(this);

        m_ipcam.set_video_view(live_video_view);
        // Playback starts only when already connected, using play_video_over_udp when voudp() is
        // true and play_video otherwise, both with argument 0.
        if (m_ipcam.status() == IPCam.CONN_STATUS.CONNECTED){
            if (m_ipcam.voudp()){
                m_ipcam.play_video_over_udp(0);
            }else {
                m_ipcam.play_video(0);
            }
        }
        // Each resume builds a fresh CameraManager, since onPause closed the previous one's
        // driver.
        cameraManager = new CameraManager(getApplication());
        surfaceHolder = camera_view.getHolder();
        // If the surface survived the pause, no surfaceCreated will arrive, so the camera opens
        // here; otherwise registering the callback lets surfaceCreated open it once the surface
        // exists.
        if (hasSurface) {
            //activity从后台返回前台surface并没有重新创建
            initCamera(surfaceHolder,cameraPos);
        } else {
            surfaceHolder.addCallback(this);
        }

    }

    @Override
    protected void onPause() {
        // Reverses the onResume registrations so the paused activity gets no more video or status
        // callbacks.
        m_ipcam.stop_video();
        this.live_video_view.set_listener(null);
        m_ipcam.set_video_view(null);
        m_ipcam.remove_listener(this);

        // The local camera is released on every pause; while a surface exists, the callback stays
        // registered so surfaceDestroyed can still reset hasSurface.
        cameraManager.closeDriver();
        if (!hasSurface) {
            surfaceHolder.removeCallback(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Ends the remote connection and stops the preview; the driver is closed only if still
        // open, because onPause normally closed it already.
        m_ipcam.stop_connect();
        cameraManager.stopPreview();
        if (cameraManager.isOpen()){
            cameraManager.closeDriver();
        }
        super.onDestroy();
    }

    /**
     * Opens the local camera at the given position (1 or 0, as in cameraPos) and starts its
     * preview; a null holder throws IllegalStateException.
     */
    private void initCamera(SurfaceHolder surfaceHolder,int camera_pos) {
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }

        // Open failures are logged and not rethrown, so callers never see them, and startPreview
        // runs afterwards in either case.
        try {
            //    为此相机打开相机驱动程序并初始化驱动程序。
            cameraManager.openDriver(surfaceHolder,true,camera_pos);
        } catch (IOException ioe) {
            Log.e("endothing",ioe.toString());
        } catch (RuntimeException e) {
            Log.e("endothing",e.toString());
        }
        cameraManager.startPreview();
        // The remaining lines only log the preview view size and the screen size in pixels;
        // nothing else reads these values.
        int h1,w1;
        h1 = camera_view.getHeight();
        w1 = camera_view.getWidth();
        Log.e("endothings","camera view 22-height-->:: "+h1+"camera view width ::"+w1);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        int mWidthPixels = dm.widthPixels;
        int mHeightPixels = dm.heightPixels;
        Log.e("endothings","screen view -height-->:: "+mHeightPixels+"screen view width ::"+mWidthPixels);

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // A null holder only produces a log line here.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // The guard opens the camera once per surface lifetime; surfaceDestroyed resets the flag
        // for the next surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder,cameraPos);
        }
    }
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    /**
     * Empty, like every IPCam handler in this class except on_status_changed and
     * on_video_status_changed.
     */
    @Override
    public void on_alias_changed(IPCam cam) {

    }

    @Override
    public void on_status_changed(IPCam cam) {
        // Any status other than CONNECTED closes this screen.
        if (cam.status() != IPCam.CONN_STATUS.CONNECTED){
            finish();
        }
    }

    @Override
    public void on_ir_video_status_changed(IPCam cam) {

    }

    @Override
    public void on_video_status_changed(IPCam cam) {
        // Only logs the new video status.
        Log.e("live","on_video_status_changed--> "+ cam.video_status());
    }

    @Override
    public void on_speak_status_changed(IPCam cam) {

    }

    @Override
    public void on_audio_status_changed(IPCam cam) {

    }

    @Override
    public void on_local_record_status_changed(IPCam cam) {

    }

    @Override
    public void on_tf_record_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_tf_changed(IPCam cam) {

    }

    @Override
    public void on_camera_recording_changed(IPCam cam) {

    }

    @Override
    public void on_camera_can_upgrade(IPCam cam) {

    }

    @Override
    public void on_camera_sessions_changed(IPCam cam) {

    }

    @Override
    public void on_monitored_status_changed(IPCam cam, String name, int value) {

    }

    @Override
    public void on_camera_alarm_changed(IPCam cam) {

    }

    @Override
    public void on_camera_arm_changed(IPCam cam) {

    }

    @Override
    public void on_camera_bell_changed(IPCam cam) {

    }

    @Override
    public void on_camera_temperature_changed(IPCam cam) {

    }

    @Override
    public void on_camera_wifi_changed(IPCam cam) {

    }

    @Override
    public void on_cover_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_mute_changed(IPCam cam) {

    }

    @Override
    public void on_write_comm_result(IPCam cam, IPCam.ERROR err, int result) {

    }

    @Override
    public void on_register_comm_data_event_result(IPCam cam, IPCam.ERROR err) {

    }

    @Override
    public void on_tf_record_event(IPCam cam, boolean started, int seg_id, boolean played_finish) {

    }

    @Override
    public void on_camera_swift_low_voltage_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_rf_changed_changed(IPCam cam) {

    }

    @Override
    public void on_camera_motor_changed(IPCam cam) {

    }

    @Override
    public void on_camera_working_scenes_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_speed_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_power_changed(IPCam cam) {

    }

    @Override
    public void on_camera_dijia_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_ewig_status_changed(IPCam cam) {

    }

    @Override
    public void on_camera_juyang_led_changed(IPCam cam) {

    }

    @Override
    public void on_camera_meijing_led_changed(IPCam cam) {

    }

    @Override
    public void on_camera_meijing_play_changed(IPCam cam) {

    }

    @Override
    public void on_tf_record2_progress(IPCam cam, int progress) {

    }

    @Override
    public void on_camera_power_down_value_changed(IPCam cam) {

    }

    @Override
    public void on_camera_power_down_changed(IPCam cam) {

    }

    /**
     * The raw frame callbacks (YUV, encoded frame, BGRA and IR) are all left empty here.
     */
    @Override
    public void on_camera_video_yuv420p(IPCam cam, byte[] data, int w, int h) {

    }

    @Override
    public void on_camera_video_data(IPCam cam, VIDEO_FRAME frame) {

    }

    @Override
    public void on_camera_video_bgra(IPCam cam, int[] data, int w, int h) {

    }

    @Override
    public void on_camera_ir_frame(IPCam cam, IR_FRAME ir_frame) {

    }

    @Override
    public void on_camera_tf_capacity(IPCam cam) {

    }

    @Override
    public void on_statistic(IPCam cam) {

    }

    @Override
    public void on_comm_data(IPCam cam, byte[] data) {

    }
    /**
     * touch view
     */
    @Override
    public void on_touch_event(IPCamVideoView view, TOUCH_EVENT event) {
        // A single tap on the video shows or hides the three overlay buttons together, and
        // BtnVisible keeps their state; every other touch event is ignored.
        switch (event) {
            case CLICK:{
                if (BtnVisible){
                    BtnVisible = false;
                    live_stream_back.setVisibility(View.GONE);
                    live_change_camera.setVisibility(View.GONE);
                    live_fullscreen.setVisibility(View.GONE);
                }else {
                    BtnVisible = true;
                    live_stream_back.setVisibility(View.VISIBLE);
                    live_change_camera.setVisibility(View.VISIBLE);
                    live_fullscreen.setVisibility(View.VISIBLE);
                }

            }
            break;
            default:
                break;
        }

    }
}
