/*
 * Shows one camera's cloud alarms in a grid. onCreate titles the screen with the camera's alias,
 * or with the raw id when IPCamMgr has no camera for it. It then binds an adapter over m_alarms
 * and asks WebService for the list, using the extra "obj_id" rather than "id". The answer comes
 * back in on_get_camera_alarm_list_result, which refills the list, refreshes the grid and sets the
 * activity's result. A failed request, either at once or in the callback, only shows a toast and
 * leaves the grid as it was.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.util.Tools;
import com.obnolor.webservice.WebService;
import com.obnolor.webservice.WebService.get_camera_alarm_list_listener.ALARM_INFO;
import com.bratenor.scope.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

// The alarms the cloud holds for one camera (extras "id" and "obj_id"). Once they are shown they count as
// read, and the caller gets back result 1 with the camera's "id", its alarms' "total" and "unread" count.
public class CamFileListActivity extends Activity implements WebService.get_camera_alarm_list_listener {
    private String m_id;
    /**
     * The adapter reads this list directly, so it is refilled in place and the adapter is told
     * afterwards.
     */
    private final ArrayList<ALARM_INFO> m_alarms = new ArrayList<ALARM_INFO>();
    private BaseAdapter m_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_pic_gridview);

        m_id = getIntent().getStringExtra("id");
        IPCam cam = IPCamMgr.get_camera(m_id);
        ((TextView) findViewById(R.id.ivTitleName)).setText(getString(R.string.alarm_list) + " " + (cam != null ? cam.alias() : m_id));
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        m_adapter = new BaseAdapter() {
            public int getCount() {
                return m_alarms.size();
            }

            public Object getItem(int position) {
                return m_alarms.get(position);
            }

            public long getItemId(int position) {
                return position;
            }

            // Reuses a recycled cell when the grid offers one, then fills it from the alarm at
            // this position. alarm.time is taken as milliseconds and shown in the device's
            // date-time format.
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null)
                    convertView = getLayoutInflater().inflate(R.layout.alarm_pic_gridview_item, parent, false);
                ALARM_INFO alarm = m_alarms.get(position);
                ((TextView) convertView.findViewById(R.id.alarm_gridview_title)).setText(DateFormat.getDateTimeInstance().format(new Date(alarm.time)));
                ((TextView) convertView.findViewById(R.id.alarm_readed_show)).setText(alarm.read ? R.string.read : R.string.unread);
                return convertView;
            }
        };
        ((GridView) findViewById(R.id.alarm_pic_gridview)).setAdapter(m_adapter);

        // A return other than NO_ERROR means the request failed at once, and the toast is its only
        // sign.
        if (WebService.get_camera_alarm_list(getIntent().getStringExtra("obj_id"), this) != WebService.ERROR.NO_ERROR)
            Tools.showShortToast(this, getString(R.string.update_failed));
    }

    @Override
    public void on_get_camera_alarm_list_result(WebService.ERROR error, ArrayList<ALARM_INFO> alarm_list) {
        // The answer can arrive after the user has left, and a finishing activity is left alone.
        if (isFinishing())
            return;
        if (error != WebService.ERROR.NO_ERROR) {
            Tools.showShortToast(this, getString(R.string.update_failed));
            return;
        }
        // The list is replaced rather than appended to, so a repeated answer does not double the
        // grid.
        m_alarms.clear();
        m_alarms.addAll(alarm_list);
        m_adapter.notifyDataSetChanged();
        // An empty answer still sets the result below, with total 0.
        if (m_alarms.isEmpty())
            Tools.showShortToast(this, getString(R.string.no_alarm_picture));
        // the cloud counts them as read now
        setResult(RESULT_FIRST_USER, new Intent().putExtra("id", m_id).putExtra("total", m_alarms.size()).putExtra("unread", 0));
    }
}
