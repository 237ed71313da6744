/*
 * Lists every camera with a count of its locally stored clips and images, letting the user open a
 * camera's album or delete it. The list is copied from IPCamMgr when the activity is created and
 * kept in sync through the add, remove and clear callbacks; the activity registers as an IPCamMgr
 * listener in onCreate and unregisters in onDestroy. CamListAdapter reads that same list, so a row
 * position is also an index into it, and counts are re-read from Storage on each getView.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.ALBUM_ITEM;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;

import java.util.ArrayList;
import java.util.Iterator;

public class AlbumActivity extends Activity implements IPCamMgr.IPCamMgr_Listener{
	private ListView camListView;
	private CamListAdapter camListAdapter;
	
	/**
	 * Cameras in display order: the manager's map iteration order first, then cameras in the order
	 * they are added.
	 */
	private ArrayList<IPCam> list = new ArrayList<IPCam>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_albumlist);

		IPCamMgr.add_listener(this);
		
		initWidget();
	}
	
	private void initWidget(){
		camListView = (ListView)findViewById(R.id.albumlist);
		camListAdapter = new CamListAdapter(this);
		camListView.setAdapter(camListAdapter);
		
		Iterator<IPCam> iterator = IPCamMgr.get_cameras_list().values().iterator();
		while (iterator.hasNext()) {
			list.add(iterator.next());
		}
		
		camListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				openAlbum(position);
			}
		});
	}
	
	private void openAlbum(int position){
		IPCam cam = list.get(position);
		ArrayList<ALBUM_ITEM> localRecords = Storage.get_local_records_list2(cam.camera_id());
		// Cameras with no stored records do not open; getView hides their delete button too.
		if(localRecords.size() != 0){
			Intent intent = new Intent(this, AlbumFileListActivity.class);
			intent.putExtra("IPCamID", cam.camera_id());
			intent.putExtra("IPCamAlias",  cam.alias());
	        // AlbumFileListActivity receives the camera id and alias under "IPCamID" and
	        // "IPCamAlias", with request code 0.
	        startActivityForResult(intent,0);
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		IPCamMgr.remove_listener(this);
		Tools.cancelToast();
    }

	private class CamListAdapter extends BaseAdapter{
		private Context mContext;
		private LayoutInflater mInflater;

	    public CamListAdapter(Context context){
	    	this.mContext = context;
	        mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
		
		@Override
		public int getCount() {
			return list.size();
		}

		private void procCover(ViewHolder holder, IPCam cam)
		{

			// Cameras without a cover bitmap show the camera_default drawable, decoded again on
			// every bind.
			if (cam.cover == null) {
				Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.camera_default);
				holder.album_item_img.setImageBitmap(bm);
			} else {
				try {
					holder.album_item_img.setImageBitmap(cam.cover);
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final IPCam cam = list.get(position);

			ViewHolder holder = null;
			// Rows are recycled: a view is inflated and its children cached in a ViewHolder tag
			// only when convertView is null.
			if(convertView == null){
				convertView = mInflater.inflate(R.layout.album_list_item, null);
				holder = new ViewHolder();
				holder.album_item_img = (ImageView)convertView.findViewById(R.id.album_item_img);
				holder.album_item_name = (TextView)convertView.findViewById(R.id.album_item_name);
				holder.album_item_id = (TextView)convertView.findViewById(R.id.album_item_id);
				holder.album_sum_text = (TextView)convertView.findViewById(R.id.album_sum_text);
				holder.album_delete = (ImageView)convertView.findViewById(R.id.album_delete);
				
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder)convertView.getTag();
			}
			if(holder != null){
				holder.album_item_name.setText(cam.alias());
				holder.album_item_id.setText(cam.camera_id());
				// Records whose getImage is true count as images and all others as clips; five
				// records with three images give the clips label with (2), two spaces, then the
				// images label with (3).
				int clips = 0;
				int images = 0;
				ArrayList<ALBUM_ITEM> localRecords = Storage.get_local_records_list2(cam.camera_id());
				Iterator<ALBUM_ITEM> iterator = localRecords.iterator();
				while(iterator.hasNext()){
					ALBUM_ITEM record = iterator.next();
					if(record.getImage()){
						images++;
					}else {
						clips++;
					}
				}
				holder.album_sum_text.setText(mContext.getString(R.string.clips) + "(" + clips + ")" + 
						"  " +  mContext.getString(R.string.images) + "(" + images + ")" );
				holder.album_delete.setVisibility((localRecords.size() == 0) ? View.GONE : View.VISIBLE);
				procCover(holder, cam);
				// The listener captures this row's camera, so a recycled view gets a fresh
				// listener on each bind.
				holder.album_delete.setOnClickListener(new View.OnClickListener(){

					@Override
					public void onClick(View v) {
						DeleteAlbumDialog dialog = new DeleteAlbumDialog(AlbumActivity.this,cam.camera_id(), cam.alias());
						dialog.show();
					}
				});
			}
			return convertView;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
				
		public final class ViewHolder{
			public ImageView album_item_img;		//缩略图
			public TextView album_item_name;		//名称
			public TextView album_item_id;			//ID
			public TextView album_sum_text;			//数量
			public ImageView album_delete;
		}
	}
	
	/**
	 * Only a RESULT_FIRST_USER reply triggers a redraw, which recounts each camera's records.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (resultCode == RESULT_FIRST_USER) { 
	    	camListAdapter.notifyDataSetChanged();
	    }
	}

	@Override
	public void on_discover_scan_wifi_result(String deviceId, IPCam.ERROR error,
			int times_of_retry_auth, int delay_of_retry_auth, ArrayList<IPCam.wifi_scan_listener.ap_info> ap_list) {
		
	}

	@Override
	public void on_discover_set_wifi_result(String deviceId, IPCam.ERROR error,
			int times_of_retry_auth, int delay_of_retry_auth) {
		
	}

	@Override
	public void on_camera_added(String camera_id) {
		IPCam cam = IPCamMgr.get_camera(camera_id);
		list.add(cam);
		camListAdapter.notifyDataSetChanged();
	}

	@Override
	public void on_camera_removed(String camera_id) {
		Iterator<IPCam> iterator = list.iterator();
		while(iterator.hasNext()){
			IPCam cam = iterator.next();
			if(cam.camera_id().equals(camera_id)){
				// Breaking right after list.remove avoids calling next() on an iterator whose list
				// was just changed, which would throw ConcurrentModificationException; only the
				// first camera with a matching id is removed.
				list.remove(cam);
				break;
			}
		}
		camListAdapter.notifyDataSetChanged();
	}

	@Override
	public void on_cameras_cleared() {
		list.clear();
		camListAdapter.notifyDataSetChanged();
	}

	/**
	 * Lets other code force a redraw, which also recounts each camera's records.
	 */
	public void update(){
		camListAdapter.notifyDataSetChanged();
	}

	@Override
	public void on_discover_restore_factory_done(String device_id) {
		
	}
}
