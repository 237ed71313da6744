/*
 * Shows the TF records of one camera as a list, each row with a type badge or default thumbnail,
 * the recording time and a readable size. onCreate takes the camera id and alias from the intent
 * extras, looks up the IPCam in IPCamMgr, builds the list view and adapter, and then shares
 * SKCAMMainActivity's record list. The adapter reads the list field directly, so replacing the
 * list (in the listing callback) or shrinking it (in delete) is shown by calling
 * notifyDataSetChanged. Tapping a row opens a player activity for that record, and deleting
 * removes the row at once and lists the camera again if the camera reports failure.
 */
package com.bratenor.scope.skcam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class TFFileListActivity extends Activity implements
		IPCam.list_tf_record2_listener ,IPCam.del_tf_record2_listener{
	/**
	 * Backs the adapter and is indexed by ListView position; a listing callback replaces the whole
	 * list rather than changing its items.
	 */
	private ArrayList<TF_RECORD2_INFO> list = new ArrayList<TF_RECORD2_INFO>();
	/**
	 * Per-type splits filled in initWidget: type 2 goes to list_Image, type 0 to list_Video, and
	 * any other type to list_Audio.
	 */
	private ArrayList<TF_RECORD2_INFO> list_Video = new ArrayList<TF_RECORD2_INFO>();
	private ArrayList<TF_RECORD2_INFO> list_Image = new ArrayList<TF_RECORD2_INFO>();
	private ArrayList<TF_RECORD2_INFO> list_Audio = new ArrayList<TF_RECORD2_INFO>();
	private String IPCamID;
	private IPCam tf_cam;
	private Button clipsBtn;
	private Button snapshotBtn;
	private ListView camListView;
	private String IPCamAlias;
	
	private int TF_item_position;
	/**
	 * One formatter shared by every row; it formats record times in the device's default time
	 * zone.
	 */
	SimpleDateFormat y_sformat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private CamListAdapter camListAdapter; 
    
    /**
     * Set by the delete callback: true after NO_ERROR, false after any error.
     */
    private boolean DelSucceed = false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tf_file_list);
		// The launching intent must carry extras; IPCamID selects the camera from IPCamMgr, and
		// the alias is used only in the title.
		IPCamID = this.getIntent().getExtras().getString("IPCamID");
		IPCamAlias = this.getIntent().getExtras().getString("IPCamAlias");
		
		tf_cam = IPCamMgr.get_camera(this.IPCamID);
		initWidget();
		
		// This is the same list object as main_list_tf, so removals made by delete also change
		// main_list_tf until a listing callback swaps in a new list.
		list = SKCAMMainActivity.main_list_tf;
		Log.e("sktest", "-----list-----size---tf-"+list.size());
		TextView	albumTV = (TextView)findViewById(R.id.ivTitleName);
		// album_of_camera is a format string, and the alias fills its placeholder.
		albumTV.setText(String.format(getString(R.string.album_of_camera), IPCamAlias));
	}
	
	
	
	 private void initWidget() {
		 
		    clipsBtn = (Button) findViewById(R.id.clip_btn);
	        clipsBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	        snapshotBtn = (Button) findViewById(R.id.snapshot_btn);
	        snapshotBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
				}
			});
	        camListView = (ListView)findViewById(R.id.tflist);
	        camListAdapter = new CamListAdapter(this);
	        camListView.setAdapter(camListAdapter);
	        
	        // An empty list starts a fresh listing from the camera; the records come back through
	        // on_list_tf_record2_result.
	        if(list.size()==0){
	        	tf_cam.list_tf_record2(this);
	        }
	        for(TF_RECORD2_INFO tr : list){
	        	if(tr.type == 2){
					list_Image.add(tr);
				}else if(tr.type == 0){
					list_Video.add(tr);
				}else{
					list_Audio.add(tr);
				}
	        }
	        
	        camListView.setOnItemClickListener(new ListView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	            	connectAction(position);
	            }
	        });
	 }

	 	/**
	 	 * position comes straight from the ListView and indexes list, so rows and list entries
	 	 * line up; the player receives the type, camera id, record name and period as extras.
	 	 */
	 	private void connectAction(int position) {
	 		TF_RECORD2_INFO TR_info = list.get(position);
	        Intent intent = new Intent(this, TFFilePlayActivity_bak.class);
			intent.putExtra("type", TR_info.type);
	        intent.putExtra("IPCamID", IPCamID);
	        intent.putExtra("TF_item_name", TR_info.name);
	        intent.putExtra("TF_item_period", TR_info.period);
	        startActivity(intent);
	    }
	 	
	 	/**
	 	 * The row is removed and the view refreshed before the camera answers. If
	 	 * on_del_tf_record2_result then reports an error, a new listing replaces list and restores
	 	 * whatever the camera still holds.
	 	 */
	 	public void delete(final int position){
	 		Log.e("sktest", "----------name--->>"+list.get(position).name);
	 			tf_cam.del_tf_record2(list.get(position).name,this);
	 			list.remove(position);
	 			camListAdapter.notifyDataSetChanged();	 			
	 	}
	 	  
	/**
	 * On failure the list is requested again, because delete has already removed the row locally.
	 */
	public void on_del_tf_record2_result(IPCam ipcam, IPCam.ERROR err) {			
			if(err == IPCam.ERROR.NO_ERROR){
				DelSucceed = true;
			}else
			{
				DelSucceed = false;
				tf_cam.list_tf_record2(this);
			}
		}
	 	 
	 	 
	    // 展示 TF 卡文件用的 adapter
	    private class CamListAdapter extends BaseAdapter {

	        private LayoutInflater mInflater;
	        private Context mContext;

	        public CamListAdapter(Context context) {
	            mContext = context;
	            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        }

	        /**
	         * The count comes from the outer list field, so a replaced list is picked up at the
	         * next notifyDataSetChanged.
	         */
	        @Override
	        public int getCount() {
	            return list.size();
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
	         * Type 0 shows the play badge and type 1 the music badge, while any other type hides
	         * both and loads the default image as the thumbnail. INVISIBLE keeps a badge's space
	         * in the row, and GONE removes it.
	         */
	        private void procCover(ViewHolder holder, TF_RECORD2_INFO item)
			{
	        	Log.e("skcam","test---->>>item name---->>>"+item.name+"------------>>>item type"+item.type);
				if(item.type == 0)
				{
					holder.tf_item_img_play.setVisibility(View.VISIBLE);
					holder.tf_item_img_music.setVisibility(View.INVISIBLE);
				}else if(item.type == 1)
				{
					holder.tf_item_img_play.setVisibility(View.INVISIBLE);
					holder.tf_item_img_music.setVisibility(View.VISIBLE);
				}else
				{
					holder.tf_item_img_play.setVisibility(View.GONE);
					holder.tf_item_img_music.setVisibility(View.GONE);
					try {
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.camera_defaut);
						holder.tf_item_img.setImageBitmap(bitmap);
					} catch( IllegalArgumentException e ) {
					   e.printStackTrace();
					}
				}
			}
	        @Override
	        
	        public View getView(final int position, View convertView, ViewGroup parent) {
	            ViewHolder holder = null;
	            TF_RECORD2_INFO info = list.get(position);

	            // Rows are recycled: a new view has its children looked up once and stored as its
	            // tag, and a reused view gets them back from that tag.
	            if (convertView == null) {	
	            	
	                convertView = mInflater.inflate(R.layout.tf_file_list_item, null);
	                holder = new ViewHolder();
	                holder.tf_item_img = (ImageView) convertView.findViewById(R.id.tf_item_img);
	                holder.tf_item_time = (TextView) convertView.findViewById(R.id.tf_item_time);
	                holder.tf_item_size = (TextView) convertView.findViewById(R.id.tf_item_size);
	                holder.tf_file_delete = (ImageView) convertView.findViewById(R.id.tf_delete);
	                holder.tf_item_img_play = (ImageView) convertView.findViewById(R.id.tf_item_img_play);
	                holder.tf_item_img_music = (ImageView) convertView.findViewById(R.id.tf_item_music_play);
	                convertView.setTag(holder);
	            } else {
	                holder = (ViewHolder) convertView.getTag();
	            }

	            if (holder != null) {
	            	
	            	procCover(holder,info);
	            	
					int m = ((info.period) % 3600) / 60;
					int s = (info.period) % 60;
					String period = String.format("%02d:%02d", m, s);					

	                long ut = info.t;
	                // t is in seconds and Date takes milliseconds, hence the factor of 1000 on a
	                // long.
	                java.util.Date time = new java.util.Date(ut * 1000);
	                String t = y_sformat.format(time);
	                holder.tf_item_time.setText(t);	             
	                // Each larger unit overwrites the text once reached, and integer division
	                // drops the remainder: 5,000,000 bytes gives 4882KB, then 4MB, and stays at
	                // 4MB because it is under 1GB.
	                String size = info.size+"B";
	                if(info.size/1024>=1){
	                	size = info.size/1024+"KB";
	                }
	                if(info.size/1024/1024>=1){
	                	size = info.size/1024/1024+"MB";
	                }
	                if(info.size/1024/1024/1024>=1){
	                	size = info.size/1024/1024/1024+"GB";
	                }
	                holder.tf_item_size.setText(size);
	                holder.tf_file_delete.setVisibility(View.VISIBLE);
	                // The row position is stored on the delete icon so its click handler can read
	                // which record it belongs to, even after the view is reused for another row.
	                holder.tf_file_delete.setTag(position);
	                holder.tf_file_delete.setOnClickListener(new View.OnClickListener() {
	    				
	    				@Override
	    				public void onClick(View v) {
	    					int position = (Integer) v.getTag();
	    					TF_RECORD2_INFO item = list.get(position);
	    				}
	    			});
	            }

	            return convertView;
	        }

	        /**
	         * Child views of one row, cached in the row's tag so findViewById runs only when the
	         * row is first inflated.
	         */
	        public final class ViewHolder {
	            public ImageView tf_item_img;
	            public TextView tf_item_time;
	            public TextView tf_item_size;
	            public ImageView tf_file_delete;
	            public ImageView tf_item_img_play;
	            public ImageView tf_item_img_music;
	        }
	    }
		
		@Override
		public void on_list_tf_record2_result(IPCam ipcam, IPCam.ERROR err, ArrayList<TF_RECORD2_INFO> records)
		{
			// On success the callback's records become the shown list and the adapter redraws; on
			// any error the current list stays and only a long toast appears.
			if(err == IPCam.ERROR.NO_ERROR)
			{
				list = records;
				Log.e("sktest", "-----list-----listener-tf---"+list.size());
				camListAdapter.notifyDataSetChanged();
				return;
			}
			Tools.showLongToast(this, getResources().getString(R.string.failed_get_tf_file));
		}
}
