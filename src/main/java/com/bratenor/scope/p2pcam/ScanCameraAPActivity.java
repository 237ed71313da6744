/*
 * Scans nearby WiFi for camera access points and lists them for selection. onCreate picks the mode
 * from the IPCamID extra and builds the include or exclude id lists passed to Wifi.scan. It then
 * starts the first scan 100 ms later, and the search button repeats it. on_wifi_scan_result copies
 * the camera and AP lists from Wifi and reattaches the adapter, which reads m_camera_list. Tapping
 * a row records its index and opens AddCamerabyAPDialog.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.util.Wifi;
import com.bratenor.scope.R;

import java.util.ArrayList;

/*
 * 品牌定制：扫描摄像机AP模式WiFi
 * Brand Custom: Scan camera AP WiFi
 */

public class ScanCameraAPActivity extends Activity implements Wifi.scan_listener {
    /**
     * Reads m_camera_list at call time, so replacing the list and setting the adapter again is
     * what refreshes the rows.
     */
    private CamListAdapter        camListAdapter    = new CamListAdapter();

    private ImageView             image             = null;
    private AnimationDrawable     anim              = null;
    private LinearLayout          search_camera_hidden = null;
    private Button                search_again      = null;
    private ListView              camListView       = null;

    /**
     * Filled only from Wifi.get_camera_list when a scan result arrives; m_camera_index is the
     * position tapped in it.
     */
    public ArrayList<Wifi.AP>     m_camera_list     = new ArrayList<Wifi.AP>();
    public int                    m_camera_index    = 0;
    public ArrayList<Wifi.AP>     m_ap_list         = new ArrayList<Wifi.AP>();
    public int                    m_ap_index        = 0;
    /**
     * Filters passed to every scan: include holds the one camera id being configured, and exclude
     * holds every already-known camera id in add mode.
     */
    public ArrayList<String>      m_include_list    = new ArrayList<String>();
    public ArrayList<String>      m_exclude_list    = new ArrayList<String>();
    public boolean                m_add_camera      = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on while this activity is showing.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_scan_camera_ap);
        image = (ImageView) findViewById(R.id.search_fram_image);
        image.setBackgroundResource(R.drawable.animation_search_camera);
        anim = (AnimationDrawable)image.getBackground();
        search_camera_hidden = (LinearLayout) findViewById(R.id.animLayout);
        search_again = (Button) findViewById(R.id.search_button);
        search_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan_camera_ap();
            }
        });

        camListView = (ListView) findViewById(R.id.listView1);
        camListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
                m_camera_index = position;
                new AddCamerabyAPDialog(ScanCameraAPActivity.this).show();
            }
        });

        TextView tv = (TextView) findViewById(R.id.ivTitleName);
        // An empty id selects add mode and excludes all cameras known to IPCamMgr; any other id
        // selects WiFi setup for that camera alone.
        String id = getIntent().getExtras().getString("IPCamID");
        if(id.equals("")) {
            m_add_camera = true;
            tv.setText(R.string.add_camera_title);
            for(IPCam ipcam:IPCamMgr.get_cameras_list().values()) {
                m_exclude_list.add(ipcam.camera_id());
            }
        }
        else {
            m_add_camera = false;
            tv.setText(R.string.wifi_setting_title);
            m_include_list.add(id);
        }

        Runnable r = new Runnable() {
            public void run() {
                scan_camera_ap();
            }
        };

        Handler h = new Handler();
        // The first scan is posted 100 ms after onCreate on the UI thread's looper rather than
        // started inline.
        long when = SystemClock.uptimeMillis() + 100;
        h.postAtTime(r, when);
    }

    private void scan_camera_ap() {
        search_camera_hidden.setVisibility(View.VISIBLE);
        anim.start();
        // Detaching the adapter clears the old rows while the search animation shows.
        camListView.setAdapter(null);
        Wifi.scan(true, m_include_list, m_exclude_list, ScanCameraAPActivity.this);
    }

    @Override
    public void on_wifi_scan_result(boolean ok) {
        // Runs the same steps for either value of ok: the lists are taken from Wifi and the
        // adapter is reattached to redraw the rows.
        anim.stop();
        search_camera_hidden.setVisibility(View.GONE);
        m_camera_list = Wifi.get_camera_list();
        m_ap_list = Wifi.get_ap_list();
        camListView.setAdapter(camListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes this screen when IPCamMgr reports that it needs a restart.
        if(IPCamMgr.need_restart()) {
            finish();
        }
    }

    @Override
    protected void onDestroy () {
        // Ends pending scan work through Wifi.cancel ahead of the base class teardown.
        Wifi.cancel();
        super.onDestroy();
    }

    private class CamListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return m_camera_list.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View child, ViewGroup parent) {
            // Reuses a recycled row when one is given and inflates a new one only otherwise; each
            // row shows just the AP's ssid.
            if (child == null) {
                LayoutInflater inflater = (LayoutInflater) ScanCameraAPActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                child = inflater.inflate(R.layout.camera_ap_list_item, null);
            }
            TextView id = (TextView) child.findViewById(R.id.id);
            Wifi.AP ap = m_camera_list.get(position);
            id.setText(ap.ssid);
            return child;
        }
    }
}
