/*
 * Lists cameras discovered on the network and lets the user pick one to add. initWidget fills the
 * shared list with every unused entry from IPCamMgr's discovered-camera map while a search
 * animation plays. Two seconds later scan_camera rebuilds the same list from that map with a
 * stricter filter and hides the animation. The add-type button replays the animation and the
 * delayed rescan, and the search button switches to manual entry. Tapping a row opens a cable-add
 * dialog for that camera, and the adapter reads the list field directly, so each change to it must
 * be followed by notifyDataSetChanged.
 */
package com.bratenor.scope.p2pcam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.ui.common.RoundImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class ScanCameraActivity extends Activity{
	/**
	 * Rows shown by the adapter, indexed by list position; getCount, getView and the item-click
	 * listener all read it, so it is always cleared and refilled rather than replaced.
	 */
	private ArrayList<DISCOVERED_CAMERA_INFO> list = new ArrayList<DISCOVERED_CAMERA_INFO>();
	private CamListAdapter camListAdapter;
	private ListView camListView;
	/**
	 * Fetched once in initWidget; scan_camera iterates this same reference again instead of asking
	 * the manager a second time.
	 */
	private LinkedHashMap<String, DISCOVERED_CAMERA_INFO> ipcam_list = null;
	private ImageView back;
	private LinearLayout search_camera_hidden;
	private ImageView image;
	private AnimationDrawable anim;
	private Button search_again;
	private Button add_type_btn;
	/**
	 * Read from the "fromlist" extra; in this class it is only logged.
	 */
	private boolean IsfromList = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_camera);
		image = (ImageView)findViewById(R.id.search_fram_image);
		// The animation drawable must be set as background before the getBackground cast below,
		// which otherwise would not yield an AnimationDrawable.
		image.setBackgroundResource(R.drawable.animation_search_camera);
		back = (ImageView)findViewById(R.id.title_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScanCameraActivity.this.finish();
			}
		});
		anim = (AnimationDrawable)image.getBackground();
		// The launching intent must carry an extras bundle; an absent "fromlist" key reads as
		// false.
		IsfromList = getIntent().getExtras().getBoolean("fromlist");
		Log.e("scanlog", "----------IsfromList----------"+IsfromList);
		search_camera_hidden = (LinearLayout)findViewById(R.id.animLayout);
		// An empty listener still makes the overlay clickable, so taps on it are consumed instead
		// of reaching views behind it while the search animation shows.
		search_camera_hidden.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		search_again = (Button)findViewById(R.id.search_button);
		search_again.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Manual entry starts with the first camera type and an empty id; finishing here
				// keeps back navigation from returning to this scan screen.
				Intent intent = new Intent(ScanCameraActivity.this,AddCameraByManualActivity.class);
				intent.putExtra("CameraType", CameraTypeMenu.CameraType.model_1);
				intent.putExtra("IPCamID", "");
				ScanCameraActivity.this.startActivity(intent);
				ScanCameraActivity.this.finish();
			}
		});
		add_type_btn = (Button)findViewById(R.id.add_type_button);
		add_type_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				search_camera_hidden.setVisibility(View.VISIBLE);
				anim.start();
				Runnable r = new Runnable() {
					public void run() {
						scan_camera();
					}
				};
				// The Handler is bound to the UI thread, so scan_camera runs there after 2000 ms
				// of uptime; repeated taps queue several rescans, but each clears the list first,
				// so rows are not duplicated.
				new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
			}
		});
		
		
		// Must run before the delayed scan fires, because scan_camera uses the ipcam_list and
		// camListAdapter that initWidget sets up.
		initWidget();
		TextView ivTitleName = (TextView)findViewById(R.id.ivTitleName);
		ivTitleName.setText(R.string.add_camera_title);
		Runnable r = new Runnable() {
			public void run() {
				scan_camera();
			}
		};
		new Handler().postAtTime(r, SystemClock.uptimeMillis() + 2000);
		anim.start();
	}
	
	/**
	 * Rebuilds the list, keeping a camera only if its id differs from one fixed id, it is unused,
	 * and its fw_version has at least two dot-separated parts whose second part is neither "12"
	 * nor "15". For example, an unused "3.14.2" gives parts [3, 14, 2] and is kept, "3.12.0" is
	 * dropped, and "312" is dropped because it has one part.
	 */
	private void scan_camera() {
		anim.stop();
		search_camera_hidden.setVisibility(View.GONE);
		list.clear();
		Iterator iter = ipcam_list.entrySet().iterator(); 
		while (iter.hasNext()) { 
		    Map.Entry entry = (Map.Entry) iter.next();
		    DISCOVERED_CAMERA_INFO ipcam = (DISCOVERED_CAMERA_INFO)entry.getValue();
		    if(!ipcam.camera_id.equals("MEIXIN-H500-ID")){
			    // split takes a regex, so the dot is escaped; a bare "." would match every
			    // character and leave no parts.
			    String[] fw_version = ipcam.fw_version.split("\\.");
			    if(fw_version.length>1){
			    	String fw_version_str = fw_version[1];
			    	if(!fw_version_str.equals("12") && !fw_version_str.equals("15") && !ipcam.used){
			    		list.add(ipcam);
			    	}
			    }
		    }
		} 
		camListAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each time the activity returns to the foreground it closes itself if the manager reports
		// that a restart is needed.
		if(IPCamMgr.need_restart())
			finish();
	}
	
	/**
	 * The first fill only skips used cameras, so entries that the later scan_camera filter drops
	 * are visible until it runs two seconds later.
	 */
	private void initWidget(){
		camListView = (ListView)findViewById(R.id.listView1);
		camListAdapter = new CamListAdapter(this);
		camListView.setAdapter(camListAdapter);
		ipcam_list = IPCamMgr.get_discovered_cameras_list();
		Iterator iter = ipcam_list.entrySet().iterator(); 
		while (iter.hasNext()) { 
		    Map.Entry entry = (Map.Entry) iter.next(); 
		    DISCOVERED_CAMERA_INFO ipcam = (DISCOVERED_CAMERA_INFO)entry.getValue();
		    if(!ipcam.used){
		    	list.add(ipcam);
		    }
		} 
		camListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position indexes list directly, matching getItemId, which returns the
				// position.
				DISCOVERED_CAMERA_INFO ipcam = list.get(position);
				AddCamerabyCableDialog dialog = new AddCamerabyCableDialog(ScanCameraActivity.this,ipcam);
				dialog.show();
			}
		});
	}
	
	private class CamListAdapter extends BaseAdapter {
		private Context mContext;
		public CamListAdapter(Context context) {
			mContext = context;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		}
		
		/** 用于填充的LayoutInflater */
		private LayoutInflater mInflater;

		@Override
		public int getCount() {
			int count = 0;
			if (list != null) {
				count = list.size();
			}
			Log.e("scope","scan_list_count--->> "+count);
			return count;
		}

		@Override
		public Object getItem(int position) {
			// Rows are fetched from list by position in getView and the click listener, not
			// through this method.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		/**
		 * Position of the one row whose detail panel is expanded, or -1 for none; because row
		 * views are recycled, getView reapplies the expanded state from this value instead of
		 * trusting the view's current visibility.
		 */
		private int position_flag = -1;
		
		/** 
         * ListItem布局申明 
         */  
        public final class ViewHolder{
            public RoundImageView camlist_item_defaut;	//設備默認圖片
            public TextView cam_searched_alias;
            public TextView cam_searched_id;
            public TextView search_camera_ipaddress_value;
            public TextView search_camera_port_value;
            public TextView search_camera_https_value;
            public TextView search_camera_sys_version_value;
            public TextView search_camera_app_version_value;
            public FrameLayout eventLayout;
            public LinearLayout search_camera_more;
            public ImageView itemMore;
        }
        
        @Override  
        public View getView(final int position, View convertView, ViewGroup parent) {  
        	
        	DISCOVERED_CAMERA_INFO ipcam = list.get(position); 
            ViewHolder holder = null; 
            
            if (convertView == null) {  
                holder=new ViewHolder();   
                convertView = mInflater.inflate(R.layout.search_list_item, null); 
                holder.camlist_item_defaut = (RoundImageView)convertView.findViewById(R.id.camlist_item_defaut);
                holder.cam_searched_alias = (TextView)convertView.findViewById(R.id.cam_searched_alias);
                holder.cam_searched_id = (TextView)convertView.findViewById(R.id.cam_searched_id);
                holder.search_camera_ipaddress_value = (TextView)convertView.findViewById(R.id.search_camera_ipaddress_value);
                holder.search_camera_port_value = (TextView)convertView.findViewById(R.id.search_camera_port_value);
                holder.search_camera_https_value = (TextView)convertView.findViewById(R.id.search_camera_https_value);
                holder.search_camera_sys_version_value = (TextView)convertView.findViewById(R.id.search_camera_sys_version_value);
                holder.search_camera_app_version_value = (TextView)convertView.findViewById(R.id.search_camera_app_version_value);
                holder.eventLayout = (FrameLayout) convertView.findViewById(R.id.camlist_item_more);
                holder.search_camera_more = (LinearLayout)convertView.findViewById(R.id.search_camera_more);
                convertView.setTag(holder);
                
                // The lookup after setTag still works because the tag holds this same holder
                // object.
                holder.itemMore = (ImageView) convertView.findViewById(R.id.item_more);
                holder.itemMore.setImageResource(R.drawable.list_show);
            }
            else{
            	holder = (ViewHolder) convertView.getTag();
            }
            
            // A recycled view may still show another row's expanded panel, so it is collapsed
            // unless this position is the remembered one.
            if (position_flag != position){
            	if(holder.search_camera_more.getVisibility()==View.VISIBLE){
					holder.search_camera_more.setVisibility(View.GONE);
				}
				holder.itemMore.setImageResource(R.drawable.list_show);
			}else{
				if(holder.search_camera_more.getVisibility()==View.GONE){
					holder.search_camera_more.setVisibility(View.VISIBLE);
				}
				holder.itemMore.setImageResource(R.drawable.list_hide);
			}
            
            if(holder != null){
            	holder.cam_searched_alias.setText(ipcam.alias);
                holder.cam_searched_id.setText(ipcam.camera_id);
                holder.search_camera_ipaddress_value.setText(ipcam.current_ip);
                // port is concatenated into a String because setText with an int would treat it as
                // a string resource id.
                holder.search_camera_port_value.setText(""+ipcam.port);
                holder.search_camera_https_value.setText(ipcam.https?R.string.https_yes:R.string.https_no);
                holder.search_camera_sys_version_value.setText(ipcam.fw_version);
                
                // The click listener is an anonymous class, so it needs a final copy of the
                // holder.
                final ViewHolder holderfinal = holder;
                holder.eventLayout.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        //如果處於隱藏狀態，則選中後設為展開；否則，設為收起
                        if (holderfinal.search_camera_more.getVisibility() != View.VISIBLE){
                        	holderfinal.search_camera_more.setVisibility(View.VISIBLE);
                        	holderfinal.itemMore.setImageResource(R.drawable.list_hide);
                        	// The redraw runs in a later layout pass, after position_flag is set
                        	// below, so every other visible row collapses against the new value
                        	// and only one panel stays open.
                        	camListAdapter.notifyDataSetChanged();
                            position_flag = position;
                        }
                        else {
                        	holderfinal.search_camera_more.setVisibility(View.GONE);
                        	holderfinal.itemMore.setImageResource(R.drawable.list_show);
                            // Collapsing clears the remembered row, so no row is re-expanded on
                            // the next redraw.
                            position_flag = -1;
                        }
                    }
                });
            }
	        return convertView;  
	    }  		
	}
}
