/*
 * Lists every camera held by the camera manager with its alarm totals and unread counts, which
 * come from the web service through pull-to-refresh. onCreate fills alarm_list with only the
 * camera ids. It then keeps posting a runnable until the refreshable view reports loadOnce, and
 * that runnable starts the first refresh. The web service result merges obj_id, total and unread
 * into the matching entries by id. Camera added, removed and cleared callbacks keep alarm_list in
 * step with the manager. Tapping a row that has alarms opens CamFileListActivity, and its result
 * writes new counts back into the row.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCam.wifi_scan_listener.ap_info;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.ipcammgr.IPCamMgr.IPCamMgr_Listener;
import com.obnolor.webservice.WebService;
import com.obnolor.webservice.WebService.ERROR;
import com.obnolor.webservice.WebService.get_cameras_alarm_list_listener;
import com.obnolor.webservice.WebService.get_cameras_alarm_list_listener.CAMERA_ALARM_INFO;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.function.RefreshableView;
import com.bratenor.scope.p2pcam.function.RefreshableView.PullToRefreshListener;
import com.bratenor.scope.p2pcam.jpush.MessagePush;

import java.util.ArrayList;

public class CamAlarmListActivity extends Activity implements get_cameras_alarm_list_listener,IPCamMgr_Listener{
	private ArrayList<CAMERA_ALARM_INFO> alarm_list = new ArrayList<CAMERA_ALARM_INFO>();
	private ListView alarmListView;
	private AlarmListAdapter alarmListAdapter;
	private RefreshableView refreshableView ;
	
	@SuppressLint("HandlerLeak")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cam_alarm_list);
	
		// Registered here and removed in onDestroy; while registered, the manager's callbacks add
		// to, remove from or clear alarm_list.
		IPCamMgr.add_listener(this);
		refreshableView = (RefreshableView) findViewById(R.id.refreshable_view);
		refreshableView.setOnRefreshListener(new PullToRefreshListener() {
			@Override
			public void onRefresh() {
				WebService.get_cameras_alarm_list(CamAlarmListActivity.this);
			}
		}, 0);
		
		alarmListView = (ListView)this.findViewById(R.id.cam_alarm_listView);
		//	初始化数据
		for (IPCam cam : IPCamMgr.get_cameras_list().values()) {
			// Only the id is set here; obj_id, total and unread keep their defaults until a
			// successful web service result fills them.
			CAMERA_ALARM_INFO alarm_info =  new CAMERA_ALARM_INFO();
			alarm_info.id = cam.camera_id();
			alarm_list.add(alarm_info);
		}
		// 使数据适配到AlarmListAdapter中
        alarmListAdapter = new AlarmListAdapter(this);
        alarmListView.setAdapter(alarmListAdapter);
        alarmListView.setOnItemClickListener(new OnItemClickListener()  {  
		    @Override  
		    public void onItemClick(AdapterView<?> adapterView, View view, int position,long id) {  
		    	// Rows whose total is zero or negative ignore taps, so the file list only opens
		    	// for cameras that have alarms.
		    	if(alarm_list.get(position).total <= 0)
		    		return ;
		    	
		    	CAMERA_ALARM_INFO alarm_cam = alarm_list.get(position);
		    	
		        Intent intent = new Intent(CamAlarmListActivity.this, CamFileListActivity.class);
		        intent.putExtra("id", alarm_cam.id);
		        intent.putExtra("obj_id", alarm_cam.obj_id);
		        // The result comes back through onActivityResult, which updates this camera's
		        // counts without a new network refresh.
		        startActivityForResult(intent,0);
		    }  
		});
        // Posting defers the first refresh until after onCreate returns, so the check in
        // m_runnable_start_refreshing runs on a later loop pass.
        new Handler().post(m_runnable_start_refreshing);
	}
	
	// Retries on the next loop pass until the refreshable view has finished its first layout
	Runnable m_runnable_start_refreshing = new Runnable() {
		@Override
		public void run() {
			if (refreshableView.loadOnce) {
				refreshableView.RefreshingTask();
			} else {
				Handler handler = new Handler();
				handler.post(m_runnable_start_refreshing);
			}
		}
	};	
	
	@Override
	public void on_get_cameras_alarm_list_result(
			ERROR err,
			ArrayList<CAMERA_ALARM_INFO> recv_alarm_list) {
		
        // Runs before the error check, so the refreshing state ends on both success and failure.
        refreshableView.finishRefreshing();
		if(err == ERROR.NO_ERROR)
		{
	        // Matches each local entry against every received entry by id. Example: local [A, B]
	        // and received [B with total 3] leaves A unchanged and sets B's total to 3. If an id
	        // appears twice in the response, the later entry wins.
	        for (CAMERA_ALARM_INFO alarm_cam : alarm_list) {
	        	for (CAMERA_ALARM_INFO recv_alarm_cam : recv_alarm_list) {
				    if(alarm_cam.id.equals(recv_alarm_cam.id))
				    {
				    	alarm_cam.obj_id = recv_alarm_cam.obj_id;
				    	alarm_cam.total = recv_alarm_cam.total;
				    	alarm_cam.unread = recv_alarm_cam.unread;
				    }
				}
			}
			alarmListAdapter.notifyDataSetChanged();
			refreshableView.UpdateStatus(getString(R.string.update_finished));
			// These steps run only on success, so a failed refresh leaves the alarm button and
			// push notifications as they were.
			MainFrame.restore_alarm_button_status();

			MessagePush.isAlarmed = false;
			MessagePush.clear_notifications(getApplicationContext());
		}
		else{
			refreshableView.UpdateStatus(getString(R.string.update_failed));
		}
		
	    Runnable runnable=new Runnable() {
            public void run() {
            	refreshableView.UpdateStatusBack();
            }
        };

        // Status text reverts one second after the result, whichever message was shown.
        new Handler().postDelayed(runnable, 1000);
	}	

	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
		IPCamMgr.remove_listener(this);
    }
	
	/**
	 * The Wi-Fi discovery callbacks do nothing here; only camera list changes affect this screen.
	 */
	@Override  
	public void on_discover_scan_wifi_result(String device_id,IPCam.ERROR result, 
			int times_of_retry_auth, int delay_of_retry_auth, final ArrayList<ap_info> ap_list) {
	}	
	@Override
	public void on_discover_set_wifi_result(String device_id, IPCam.ERROR result, final int times_of_retry_auth,final int delay_of_retry_auth) {	
	}
	@Override
	public void on_discover_restore_factory_done(String device_id) {
	}			
	@Override
	public void on_camera_added(String camera_id){
		CAMERA_ALARM_INFO alarm_info = new CAMERA_ALARM_INFO();
		alarm_info.id = camera_id;
		// The new row shows default counts until the next refresh or file-list result.
		alarm_list.add(alarm_info);
		alarmListAdapter.notifyDataSetChanged();
	}	
	@Override
	public void on_camera_removed(String camera_id) {
		for (CAMERA_ALARM_INFO alarm_info : alarm_list) {
			if(alarm_info.id.equals(camera_id))
			{
				// Breaking right after the remove stops the for-each loop before it can advance
				// over the changed list. Only the first entry with that id is removed.
				alarm_list.remove(alarm_info);
				break;
			}
		}
		alarmListAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void on_cameras_cleared() {
		alarm_list.clear();
		alarmListAdapter.notifyDataSetChanged();
	}	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_FIRST_USER carries counts; any other result code is ignored, and in this
		// case data must be non-null.
		if(resultCode == RESULT_FIRST_USER)
		{
			String id = data.getStringExtra("id");
			int total = data.getIntExtra("total", 0); 
			int unread = data.getIntExtra("unread", 0);
			for (CAMERA_ALARM_INFO alarm_info : alarm_list) {
				// Updates the first entry with a matching id, then returns without checking later
				// entries.
				if(alarm_info.id.equals(id))
				{
					alarm_info.total = total;
					alarm_info.unread = unread;
					alarmListAdapter.notifyDataSetChanged();
					return;
				}	
			}
		}
	}
	
	/**
	 * Caches a row's child views in the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private final class ViewHolder{
		public ImageView img;
		public TextView name;
		public TextView id;
		public TextView unread;
		public TextView total;
	}
	
	private class AlarmListAdapter extends BaseAdapter {
		private LayoutInflater mInflater;

		public AlarmListAdapter(Context context) {
			this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return  alarm_list.size();
		}

		@Override
		public Object getItem(int position) {                                               
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * The bitmap comes from the camera's cover, or from the default drawable, decoded on every
		 * call, when cover is null.
		 */
		private void procCover(ViewHolder holder,IPCam camera)
		{
			if(camera.cover == null){
				Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),R.drawable.camera_defaut);
				holder.img.setImageBitmap(bitmapOrg);
			}else {
				try {
					holder.img.setImageBitmap(camera.cover);
				}catch(IllegalArgumentException e) {
					// If setting the cover throws, the image view keeps whatever bitmap it already
					// showed.
					e.printStackTrace();
				}
			}					
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CAMERA_ALARM_INFO alarm_info = alarm_list.get(position);
			// Alias and cover come from the manager's camera object, while the counts come from
			// alarm_list. The id must still resolve to a camera, because camera.alias() is called
			// unguarded.
			IPCam camera = IPCamMgr.get_camera(alarm_info.id);
			
			ViewHolder holder = null;
			// A null convertView means a fresh row must be inflated and its holder built;
			// otherwise the holder stored in the tag is reused.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.cam_alarm_list_item, null);
				holder = new ViewHolder();

				holder.img = (ImageView) convertView.findViewById(R.id.alarm_preview);
				holder.name = (TextView) convertView.findViewById(R.id.alarm_cam_alise);
				holder.id = (TextView) convertView.findViewById(R.id.alarm_cam_id);
				holder.unread = (TextView) convertView.findViewById(R.id.alarm_cam_unread);
				holder.total = (TextView) convertView.findViewById(R.id.alarm_cam_total);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// For example, total 5 renders as the total label followed by "(5)"; unread is
			// formatted the same way.
			holder.total.setText(getString(R.string.total)+ "(" + alarm_info.total +")");
			holder.name.setText(camera.alias());
			procCover(holder,camera);		
			holder.id.setText(alarm_info.id);
			holder.unread.setText(getString(R.string.unread)+ "(" + alarm_info.unread +")");
			return convertView;
		}
	}
}
