/*
 * Shows live video from one camera, whose id comes in extra "id", with controls for audio,
 * talk-back, snapshot, local recording, stream choice, light, picture settings, zoom and pan, plus
 * a four-view grid where the user picks up to four stored cameras. m_tiles holds the grid's
 * cameras; this screen's camera is in tile 0 at the start and again whenever four-view is turned
 * off, and after every change show_tiles() redraws the views and play_videos() restarts video.
 * onResume attaches this activity as listener and starts video, and onPause stops recording,
 * talk-back, audio and video and detaches every camera, so the two must stay paired. Camera
 * callbacks arrive through the listener methods and update the status text, battery, light and
 * zoom.
 */
package com.bratenor.scope.p2pcam.function;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCamVideoView;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class LiveActivity extends Activity
        implements IPCam.IPCam_Listener, IPCamVideoView.IPCamVideoView_Listener, IPCam.set_params_listener {
    /**
     * Message code of the recording clock; one is queued per second while recording.
     */
    private static final int MSG_RECORD_TIME = 1;
    /**
     * Camera param names in the same order as the bars of picture_settings(), so index i of one
     * matches bar i of the other; picture_param_names() builds the query from them.
     */
    private static final String[] PICTURE_PARAMS = {"brightness", "contrast", "saturation", "hue", "sharpness"};

    LinearLayout landscape_back;
    ImageView audio_control;
    ImageView speak_control;
    ImageView snapshot;
    ImageView record_info;
    ImageView record;
    TextView record_times;
    IPCamVideoView VideoView;
    ImageView image_control;
    ImageView control_light;
    ImageView video_fw_version;
    ImageView video_battery_status;
    TextView play_change_screen_st;
    TextView play_change_screen_hi;
    LinearLayout play_change_screen;
    RelativeLayout LandscapeTopBar;
    RelativeLayout LandscapeBottomBar;
    LinearLayout lin_video_set;
    LinearLayout lin_zoom_set;
    ImageView line1;
    LinearLayout lin_top_right;
    LinearLayout zoom_set;
    Button zoom_up;
    Button zoom_down;
    RelativeLayout video_move;
    ImageView video_zoom;
    ImageView video_4_view;
    LinearLayout lin_video_time;
    LinearLayout all_video_view;
    IPCamVideoView videoView1, videoView2, videoView3, videoView4;
    RelativeLayout rel_video1, rel_video2, rel_video3, rel_video4;
    TextView videoAlias, videoAlias2, videoAlias3, videoAlias4;
    TextView video_Record_time1, video_Record_time2, video_Record_time3, video_Record_time4;
    TextView videoCam_status1, videoCam_status2, videoCam_status3, videoCam_status4;
    ImageView videoPick1, videoPick2, videoPick3, videoPick4;

    private String m_camera_id;
    private IPCam m_ipcam;
    /**
     * Stream played for this screen's camera, 0 or 1, loaded from and saved to Storage per camera
     * id; other tile cameras are started on stream 0.
     */
    private int m_video_stream = 0;
    /**
     * Whether the landscape bars are shown; a click on the video toggles it.
     */
    private boolean m_bar_showing = true;
    private boolean m_recording = false;
    /**
     * Seconds since recording began, counted by m_handler and shown as mm:ss.
     */
    private int m_record_seconds = 0;
    private boolean m_speaking = false;
    private boolean m_light = false;
    private boolean m_four_view = false;
    // The cameras of the four-view tiles; the first is this screen's camera
    private final IPCam[] m_tiles = new IPCam[4];

    /**
     * Runs the recording clock: each message adds a second, redraws the time and queues the next
     * message a second later. The m_recording check ends the chain once recording stops, even if a
     * message was already queued.
     */
    private final Handler m_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_RECORD_TIME && m_recording) {
                m_record_seconds++;
                show_record_time();
                sendEmptyMessageDelayed(MSG_RECORD_TIME, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live);
        new LiveActivity_ViewBinding(this);

        m_camera_id = getIntent().getStringExtra("id");
        // Precondition: IPCamMgr must know this id, since m_ipcam is used below with no null
        // check.
        m_ipcam = IPCamMgr.get_camera(m_camera_id);
        m_tiles[0] = m_ipcam;
        m_video_stream = Storage.get_camera_stream(m_camera_id);

        videoAlias.setText(m_ipcam.alias());
        // The recording marks, the settings and zoom panels and the grid start hidden; taps and
        // record() show them.
        record_info.setVisibility(View.GONE);
        record_times.setVisibility(View.GONE);
        lin_video_set.setVisibility(View.GONE);
        lin_zoom_set.setVisibility(View.GONE);
        all_video_view.setVisibility(View.GONE);
        show_stream();
        show_status(m_ipcam);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The manager is restarted, when it asks for it, before any listener or video is set on a
        // camera.
        if (IPCamMgr.need_restart()) {
            IPCamMgr.restart();
        }
        m_ipcam.add_listener(this);
        // Grid cameras need the listener too, so their status text and video restart follow
        // connection changes.
        for (IPCam cam : m_tiles) {
            if (cam != null) {
                cam.add_listener(this);
            }
        }
        VideoView.set_listener(this);
        show_tiles();
        play_videos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // record() and speak() are toggles, so calling them while on turns recording and talk-back
        // off and resets their flags and icons.
        if (m_recording) {
            record();
        }
        if (m_speaking) {
            speak();
        }
        // No flag tracks audio, so it is stopped unconditionally and its icon reset to match.
        m_ipcam.stop_audio();
        audio_control.setImageResource(R.drawable.control_audio);
        VideoView.set_listener(null);
        m_ipcam.stop_video();
        m_ipcam.set_video_view(null);
        m_ipcam.remove_listener(this);
        // Every grid camera is stopped and detached from its view and listener, so it does not
        // keep playing into the paused screen's views.
        for (IPCam cam : m_tiles) {
            if (cam != null) {
                cam.stop_video();
                cam.set_video_view(null);
                cam.remove_listener(this);
            }
        }
    }

    /**
     * Click handler for all buttons, told apart by view id. The branches before the status check
     * work while the camera is offline; every branch after it needs this screen's camera
     * connected, else a toast is shown and nothing is sent.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.landscape_back) {
            finish();
        } else if (id == R.id.video_set) {
            lin_video_set.setVisibility(lin_video_set.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        } else if (id == R.id.video_zoom) {
            boolean show = lin_zoom_set.getVisibility() != View.VISIBLE;
            lin_zoom_set.setVisibility(show ? View.VISIBLE : View.GONE);
            video_zoom.setImageResource(show ? R.drawable.live_zoom_active : R.drawable.live_zoom);
        } else if (id == R.id.video_fv_version1) {
            Tools.showShortToast(this, m_ipcam.current_fw_version());
        } else if (id == R.id.rel_video_4_view) {
            // Turning four-view off empties every tile, which stops its video, then puts this
            // screen's camera back in tile 0; the main camera is detached so play_videos() can set
            // it to the big view or its tile.
            m_four_view = !m_four_view;
            if (!m_four_view) {
                for (int i = 0; i < m_tiles.length; i++) {
                    pick(i, null);
                }
                pick(0, m_ipcam);
            }
            m_ipcam.set_video_view(null);
            show_tiles();
            play_videos();
        } else if (id == R.id.video_pick || id == R.id.video_pick2 || id == R.id.video_pick3 || id == R.id.video_pick4) {
            // Maps the four pick buttons to tiles 0 to 3.
            choose_camera(id == R.id.video_pick ? 0 : id == R.id.video_pick2 ? 1 : id == R.id.video_pick3 ? 2 : 3);
        } else if (m_ipcam.status() != IPCam.CONN_STATUS.CONNECTED) {
            Tools.showShortToast(this, getString(R.string.cant_do_when_camera_disconnected));
        } else if (id == R.id.rel_audio_control) {
            if (m_ipcam.audio_status() == IPCam.PLAY_STATUS.STOPPED) {
                if (m_ipcam.play_audio() == IPCam.ERROR.NO_ERROR) {
                    audio_control.setImageResource(R.drawable.control_audio_active);
                }
            } else {
                m_ipcam.stop_audio();
                audio_control.setImageResource(R.drawable.control_audio);
            }
        } else if (id == R.id.rel_speak_control) {
            // Without the RECORD_AUDIO permission this tap only asks for it; talk-back starts on a
            // later tap once it is granted. Stopping never needs the permission.
            if (!m_speaking && checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                Tools.showShortToast(this, getString(R.string.permission_of_audio));
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
            } else {
                speak();
            }
        } else if (id == R.id.rel_snapshot) {
            String folder = Storage.get_album_folder2(m_camera_id);
            // The file is named by the current time down to the second, so two snapshots in the
            // same second get the same name.
            String filename = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + "";
            // The listener toasts success and passes the file to Tools.add_media; a snapshot that
            // fails to start is reported by toast at once.
            if (IPCam.ERROR.NO_ERROR != m_ipcam.snapshot(folder, filename, new IPCam.Snapshot_Listener() {
                @Override
                public void on_snapshot_result(String filename) {
                    Tools.showShortToast(LiveActivity.this, getString(R.string.snapshot_ok));
                    Tools.add_media(LiveActivity.this, filename);
                }
            })) {
                Tools.showShortToast(this, getString(R.string.snapshot_failed));
            }
        } else if (id == R.id.rel_record || (id == R.id.lin_video_time && m_recording)) {
            record();
        } else if (id == R.id.play_change_screen) {
            // Swaps stream 0 and 1, saves the choice for this camera and restarts video on the new
            // stream.
            m_video_stream = m_video_stream == 0 ? 1 : 0;
            Storage.update_camera_stream(m_camera_id, m_video_stream);
            m_ipcam.stop_video();
            m_ipcam.play_video(m_video_stream);
            show_stream();
        } else if (id == R.id.control_light) {
            // The icon switches at once, before the camera replies; on_result() reports a failure
            // by toast.
            m_light = !m_light;
            m_ipcam.set_params("light=" + (m_light ? 1 : 0), this);
            control_light.setImageResource(m_light ? R.drawable.light_on : R.drawable.light_off);
        } else if (id == R.id.rel_image_control) {
            picture_settings();
        } else if (id == R.id.zoom_up) {
            // Zoom and pan commands go to this screen's camera only, even in four-view, with 0 as
            // the second argument.
            m_ipcam.ptz_control(IPCam.PTZ_CMD.ZOOM_IN, 0);
        } else if (id == R.id.zoom_down) {
            m_ipcam.ptz_control(IPCam.PTZ_CMD.ZOOM_OUT, 0);
        } else if (id == R.id.video_move_up) {
            m_ipcam.ptz_control(IPCam.PTZ_CMD.UP, 0);
        } else if (id == R.id.video_move_down) {
            m_ipcam.ptz_control(IPCam.PTZ_CMD.DOWN, 0);
        } else if (id == R.id.video_move_left) {
            m_ipcam.ptz_control(IPCam.PTZ_CMD.LEFT, 0);
        } else if (id == R.id.video_move_right) {
            m_ipcam.ptz_control(IPCam.PTZ_CMD.RIGHT, 0);
        }
    }

    /**
     * Toggles talk-back; the flag turns on only if start_speak() succeeds, so the icon follows the
     * result.
     */
    private void speak() {
        if (m_speaking) {
            m_speaking = false;
            m_ipcam.stop_speak();
        } else {
            m_speaking = m_ipcam.start_speak() == IPCam.ERROR.NO_ERROR;
        }
        speak_control.setImageResource(m_speaking ? R.drawable.speak_active : R.drawable.speak);
    }

    /**
     * Toggles local recording into the camera's album folder. A failed start returns before any
     * flag or view changes. Starting resets the clock and queues its first tick; stopping removes
     * pending ticks.
     */
    private void record() {
        if (m_recording) {
            m_recording = false;
            m_ipcam.stop_local_record();
            m_handler.removeMessages(MSG_RECORD_TIME);
            Tools.showShortToast(this, getString(R.string.record_stopped));
        } else {
            String folder = Storage.get_album_folder2(m_camera_id);
            String filename = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()) + "";
            if (IPCam.ERROR.NO_ERROR != m_ipcam.start_local_record(folder, filename)) {
                Tools.showShortToast(this, getString(R.string.record_failed));
                return;
            }
            m_recording = true;
            m_record_seconds = 0;
            m_handler.sendEmptyMessageDelayed(MSG_RECORD_TIME, 1000);
        }
        record.setImageResource(m_recording ? R.drawable.record_active : R.drawable.record);
        record_info.setVisibility(m_recording ? View.VISIBLE : View.GONE);
        record_times.setVisibility(m_recording ? View.VISIBLE : View.GONE);
        video_Record_time1.setVisibility(m_recording ? View.VISIBLE : View.GONE);
        // Blinks the record mark by fading alpha from 1 to 0 and back every 600 ms while
        // recording; on stop the animation runs from 1 to 1, so nothing visibly changes.
        Animation animation = new AlphaAnimation(1.0f, m_recording ? 0.0f : 1.0f);
        animation.setDuration(600);
        animation.setInterpolator(new LinearInterpolator());
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.REVERSE);
        record_info.setAnimation(animation);
        show_record_time();
    }

    private void show_record_time() {
        // Minutes are not wrapped into hours: 125 s shows 02:05, and 3725 s shows 62:05.
        String time = String.format("%02d:%02d", m_record_seconds / 60, m_record_seconds % 60);
        record_times.setText(time);
        video_Record_time1.setText(time);
    }

    /**
     * Stream 0 shows the st label, any other value the hi label.
     */
    private void show_stream() {
        play_change_screen_st.setVisibility(m_video_stream == 0 ? View.VISIBLE : View.GONE);
        play_change_screen_hi.setVisibility(m_video_stream == 0 ? View.GONE : View.VISIBLE);
    }

    // The picture settings: each bar sets its camera param when let go
    private void picture_settings() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_picture_para_set);
        // Bar order must match PICTURE_PARAMS, since bar i sends and receives the param at index
        // i.
        final SeekBar[] bars = {dialog.findViewById(R.id.bar_bri), dialog.findViewById(R.id.bar_con),
                dialog.findViewById(R.id.bar_sat), dialog.findViewById(R.id.bar_hue), dialog.findViewById(R.id.bar_sharp)};
        for (int i = 0; i < bars.length; i++) {
            final String name = PICTURE_PARAMS[i];
            bars[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Sends one param as name=value, such as brightness=60; failures come back
                    // through on_result().
                    m_ipcam.set_params(name + "=" + seekBar.getProgress(), LiveActivity.this);
                }
            });
        }
        // The reply sets the bars; on error they keep their layout values. Setting progress from
        // code sends nothing, since only onStopTrackingTouch sends.
        m_ipcam.get_params(picture_param_names(), new IPCam.get_params_listener() {
            @Override
            public void on_result(IPCam ipcam, IPCam.ERROR error, JSONObject params) throws JSONException {
                if (error != IPCam.ERROR.NO_ERROR) {
                    return;
                }
                for (int i = 0; i < bars.length; i++) {
                    bars[i].setProgress(params.getInt(PICTURE_PARAMS[i]));
                }
            }
        });
        dialog.show();
    }

    /**
     * Builds the get_params query by joining names with &, each followed by = and no value:
     * brightness=&contrast=&saturation=&hue=&sharpness=.
     */
    private static String picture_param_names() {
        StringBuilder names = new StringBuilder();
        for (String name : PICTURE_PARAMS) {
            names.append(names.length() == 0 ? "" : "&").append(name).append("=");
        }
        return names.toString();
    }

    // Picks one of the stored cameras for a tile of the four-view grid
    private void choose_camera(final int tile) {
        // Aliases are built from the same list in the same order, so the chosen index picks the
        // camera from cams.
        final ArrayList<IPCam> cams = new ArrayList<IPCam>(IPCamMgr.get_cameras_list().values());
        ArrayList<String> aliases = new ArrayList<String>();
        for (IPCam cam : cams) {
            aliases.add(cam.alias());
        }
        new AlertDialog.Builder(this)
                .setAdapter(new ArrayAdapter<String>(this, R.layout.video_view_grid_item, R.id.camera_name, aliases), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        pick(tile, cams.get(which));
                        show_tiles();
                        play_videos();
                    }
                }).show();
    }

    /**
     * Puts cam in a tile and keeps each camera in at most one tile: the tile's old camera is
     * stopped and detached, any other tile holding cam is emptied, and cam gets the listener. The
     * old camera keeps its listener if it is this screen's camera, which onPause detaches. A null
     * cam empties the tile.
     */
    private void pick(int tile, IPCam cam) {
        IPCam old = m_tiles[tile];
        if (old != null) {
            old.stop_video();
            old.set_video_view(null);
            if (old != m_ipcam) {
                old.remove_listener(this);
            }
        }
        for (int i = 0; i < m_tiles.length; i++) {
            if (cam != null && m_tiles[i] == cam) {
                m_tiles[i] = null;
            }
        }
        m_tiles[tile] = cam;
        if (cam != null) {
            cam.add_listener(this);
        }
    }

    /**
     * Switches between the grid and the big view and redraws each tile's alias and status; empty
     * tiles get blank text.
     */
    private void show_tiles() {
        all_video_view.setVisibility(m_four_view ? View.VISIBLE : View.GONE);
        VideoView.setVisibility(m_four_view ? View.GONE : View.VISIBLE);
        video_4_view.setImageResource(m_four_view ? R.drawable.video_4_view_green : R.drawable.video_4_view_white);
        TextView[] aliases = {videoAlias, videoAlias2, videoAlias3, videoAlias4};
        for (int i = 0; i < m_tiles.length; i++) {
            aliases[i].setText(m_tiles[i] == null ? "" : m_tiles[i].alias());
            show_status(m_tiles[i]);
        }
    }

    // Each camera plays its video in its tile, or this screen's camera in the big view
    private void play_videos() {
        IPCamVideoView[] views = {videoView1, videoView2, videoView3, videoView4};
        for (int i = 0; i < m_tiles.length; i++) {
            IPCam cam = m_tiles[i];
            // In single view only this screen's camera plays, into the big view; the other tile
            // cameras are skipped.
            if (cam == null || (!m_four_view && cam != m_ipcam)) {
                continue;
            }
            cam.set_video_view(m_four_view ? views[i] : VideoView);
            // Video starts only on a connected camera that is stopped; the others start when
            // on_status_changed() sees CONNECTED and calls this again.
            if (cam.status() == IPCam.CONN_STATUS.CONNECTED && cam.video_status() == IPCam.PLAY_STATUS.STOPPED) {
                cam.play_video(cam == m_ipcam ? m_video_stream : 0);
            }
        }
    }

    /**
     * Writes the status text into every tile holding ipcam; with null it blanks the empty tiles.
     * The battery is redrawn only for this screen's camera.
     */
    private void show_status(IPCam ipcam) {
        TextView[] texts = {videoCam_status1, videoCam_status2, videoCam_status3, videoCam_status4};
        for (int i = 0; i < m_tiles.length; i++) {
            if (m_tiles[i] == ipcam) {
                texts[i].setText(ipcam == null ? "" : getString(status_text(ipcam.status())));
            }
        }
        if (ipcam == m_ipcam) {
            show_battery();
        }
    }

    /**
     * Any status not listed maps to the offline text.
     */
    private static int status_text(IPCam.CONN_STATUS status) {
        switch (status) {
            case CONNECTED:
                return R.string.connected;
            case AUTHING:
                return R.string.authing;
            case CONNECTING:
                return R.string.connecting;
            case P2P_CONNECTING:
                return R.string.p2p_connecting;
            case WAIT_CONNECTING:
                return R.string.waiting_connect;
            default:
                return R.string.offline;
        }
    }

    /**
     * A power of -1 hides the mark; 4 to 1 each pick their own image, and any other value gets the
     * low-voltage image.
     */
    private void show_battery() {
        int power = m_ipcam.dijia_power();
        video_battery_status.setVisibility(power == -1 ? View.GONE : View.VISIBLE);
        if (power == 4) {
            video_battery_status.setImageResource(R.drawable.live_voltage_normal);
        } else if (power == 3) {
            video_battery_status.setImageResource(R.drawable.live_battery3);
        } else if (power == 2) {
            video_battery_status.setImageResource(R.drawable.live_battery4);
        } else if (power == 1) {
            video_battery_status.setImageResource(R.drawable.live_battery5);
        } else {
            video_battery_status.setImageResource(R.drawable.low_voltage_red);
        }
    }

    /**
     * Reply to set_params for the light and the picture settings; only failures are shown.
     */
    @Override
    public void on_result(IPCam ipcam, IPCam.ERROR error) {
        if (error != IPCam.ERROR.NO_ERROR) {
            Tools.showShortToast(this, getString(R.string.failed_set_camera));
        }
    }

    /**
     * A connected camera restarts video for the grid and, if it is this screen's camera, the light
     * state is read back so the icon matches. When this screen's camera leaves CONNECTED,
     * recording is stopped and the talk-back and audio icons are reset.
     */
    @Override
    public void on_status_changed(IPCam ipcam) {
        show_status(ipcam);
        if (ipcam.status() == IPCam.CONN_STATUS.CONNECTED) {
            play_videos();
            if (ipcam == m_ipcam) {
                m_ipcam.get_params("light=", new IPCam.get_params_listener() {
                    @Override
                    public void on_result(IPCam ipcam, IPCam.ERROR error, JSONObject params) throws JSONException {
                        if (error == IPCam.ERROR.NO_ERROR) {
                            m_light = params.getInt("light") == 1;
                            control_light.setImageResource(m_light ? R.drawable.light_on : R.drawable.light_off);
                        }
                    }
                });
            }
        } else if (ipcam == m_ipcam) {
            if (m_recording) {
                record();
            }
            m_speaking = false;
            speak_control.setImageResource(R.drawable.speak);
            audio_control.setImageResource(R.drawable.control_audio);
        }
    }

    @Override
    public void on_camera_dijia_power_changed(IPCam ipcam) {
        if (ipcam == m_ipcam) {
            show_battery();
        }
    }

    @Override
    public void on_monitored_status_changed(IPCam ipcam, String name, int value) {
        if (ipcam == m_ipcam && name.equals("zoom") && value != 0) {
            // Maps the zoom level to a scale: 1 gives 1×, 100 gives 4×, and others give 1 + 0.03 ×
            // value, so 50 gives 2.5×; 0 is ignored.
            VideoView.set_zoom(value == 1 ? 1 : value == 100 ? 4 : (float) (1 + 0.03 * value));
        }
    }

    @Override
    public void on_touch_event(IPCamVideoView ipcamVideoView, TOUCH_EVENT event) {
        // A tap on the video toggles both landscape bars; INVISIBLE keeps their layout space.
        if (event == TOUCH_EVENT.CLICK) {
            m_bar_showing = !m_bar_showing;
            LandscapeTopBar.setVisibility(m_bar_showing ? View.VISIBLE : View.INVISIBLE);
            LandscapeBottomBar.setVisibility(m_bar_showing ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The remaining callbacks are not used by this screen.
     */
    @Override public void on_alias_changed(IPCam ipcam) { }
    @Override public void on_cover_changed(IPCam ipcam) { }
    @Override public void on_video_status_changed(IPCam ipcam) { }
    @Override public void on_audio_status_changed(IPCam ipcam) { }
    @Override public void on_speak_status_changed(IPCam ipcam) { }
    @Override public void on_ir_video_status_changed(IPCam ipcam) { }
    @Override public void on_local_record_status_changed(IPCam ipcam) { }
    @Override public void on_tf_record_event(IPCam ipcam, boolean success, int n, boolean b) { }
    @Override public void on_camera_arm_changed(IPCam ipcam) { }
    @Override public void on_camera_alarm_changed(IPCam ipcam) { }
    @Override public void on_camera_working_scenes_changed(IPCam ipcam) { }
    @Override public void on_camera_recording_changed(IPCam ipcam) { }
    @Override public void on_camera_wifi_changed(IPCam ipcam) { }
    @Override public void on_camera_can_upgrade(IPCam ipcam) { }
    @Override public void on_camera_bell_changed(IPCam ipcam) { }
    @Override public void on_camera_motor_changed(IPCam ipcam) { }
    @Override public void on_camera_sessions_changed(IPCam ipcam) { }
    @Override public void on_camera_tf_capacity(IPCam ipcam) { }
    @Override public void on_camera_tf_changed(IPCam ipcam) { }
    @Override public void on_camera_meijing_play_changed(IPCam ipcam) { }
    @Override public void on_camera_meijing_led_changed(IPCam ipcam) { }
    @Override public void on_camera_dijia_speed_changed(IPCam ipcam) { }
    @Override public void on_camera_dijia_status_changed(IPCam ipcam) { }
    @Override public void on_camera_ewig_status_changed(IPCam ipcam) { }
    @Override public void on_camera_rf_changed_changed(IPCam ipcam) { }
    @Override public void on_camera_juyang_led_changed(IPCam ipcam) { }
    @Override public void on_camera_temperature_changed(IPCam ipcam) { }
    @Override public void on_camera_swift_low_voltage_status_changed(IPCam ipcam) { }
    @Override public void on_camera_power_down_changed(IPCam ipcam) { }
    @Override public void on_camera_power_down_value_changed(IPCam ipcam) { }
    @Override public void on_statistic(IPCam ipcam) { }
    @Override public void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame) { }
    @Override public void on_camera_video_bgra(IPCam ipcam, int[] bgra, int width, int height) { }
    @Override public void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p, int width, int height) { }
    @Override public void on_camera_ir_frame(IPCam ipcam, IR_FRAME ir_frame) { }
    @Override public void on_comm_data(IPCam ipcam, byte[] data) { }
    @Override public void on_register_comm_data_event_result(IPCam ipcam, IPCam.ERROR error) { }
    @Override public void on_write_comm_result(IPCam ipcam, IPCam.ERROR error, int result) { }
}
