/*
 * Shows the recordings stored on a camera's TF card, grouped by day in an expandable list, and
 * lets the user play, download or delete each one. A pull-to-refresh asks the camera for its
 * record list. The listener callback stores the flat list in m_record_list, regroups it into
 * day_list and redraws the adapter, which reads day_list for both groups and children. Each child
 * item carries an index back into the flat list, which the play, download and delete actions use.
 * Downloads run on a worker thread that streams the file over HTTP and reports through
 * download_handler, which owns the progress dialog and the stop flag shared with the thread.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ExpandableListView.OnGroupExpandListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCam.ERROR;
import com.obnolor.ipcam.IPCam.TF_RECORD2_DAY;
import com.obnolor.ipcam.IPCam.TF_RECORD2_ITEM;
import com.obnolor.ipcam.IPCam.list_tf_record2_listener;
import com.obnolor.ipcam.IPCam.list_tf_record2_listener.TF_RECORD2_INFO;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.DeleteTfFileDialog;
import com.bratenor.scope.p2pcam.TFFilePlayActivity;
import com.bratenor.scope.p2pcam.function.RefreshableView2;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Receives the camera's list and delete results through the two listener interfaces, and is passed
 * as the parent to DeleteTfFileDialog.
 */
public class CamTFCardFileListActivity extends Activity implements list_tf_record2_listener, IPCam.del_tf_record2_listener, DeleteTfFileDialog.Parent
{
	/**
	 * Camera id taken from the "id" intent extra; it selects the camera, is echoed in the result
	 * intent and names the album folder for downloads.
	 */
	private String m_id = "";
	private RefreshableView2 refreshableView;
	private ImageView tf_file_list_back;
	private TFFileListAdapter adapter;
	/**
	 * Carries the camera id back to the caller when set_result posts it with RESULT_FIRST_USER.
	 */
	private Intent m_result_intent = new Intent();

	private ProgressDialog update_progress;
    private Handler download_handler;
    /**
     * Message codes handled by download_handler; START comes from a row's download button, while
     * UPDATE, FINISH and CANCLE come from the worker thread or the dialog.
     */
    public final int DOWNLOAD_START = 1;
    public final int DOWNLOAD_FINISH = 2;
    public final int DOWNLOAD_CANCLE = 3;
    public final int DOWNLOAD_UPDATE = 4;
    /**
     * Stop flag for the download loop: the worker keeps reading while it is false, and the FINISH
     * and CANCLE messages set it true on the UI thread.
     */
    private boolean DOWNLOAD_STATUS = false;
    /**
     * Percent of bytes received, written by the worker thread and shown by the handler on each
     * DOWNLOAD_UPDATE.
     */
    private int progressValue = 0;
    /**
     * HTTP address of the file to fetch, built by the download click before DOWNLOAD_START is
     * sent.
     */
    private String download_record_file_path;
    private String m_download_file_name;
    /**
     * Temp file the worker writes into; a cancel deletes it so a partial download is not left
     * behind.
     */
    private File DownloadFile;
    /**
     * Static, so it is shared across instances and replaced by each onCreate.
     */
    private static IPCam tf_cam;
    /**
     * Flat record list as the camera last returned it; the index of every day item refers to a
     * position in this list.
     */
    public static ArrayList<TF_RECORD2_INFO> m_record_list = new ArrayList<TF_RECORD2_INFO>();
    private ExpandableListView exList;
    // add the day list used by expandlistview;
    private ArrayList<TF_RECORD2_DAY> day_list = new ArrayList<TF_RECORD2_DAY>();
    // add the Time string of "yyyy-MM-dd HH:mm:ss"
    SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Name of the record chosen in the delete dialog; delete() uses it and removes every entry
     * with that name.
     */
    private String m_del_item_name;
    private Calendar m_tomorrow_zero;
    private MyHandler m_handler = new MyHandler(this);
    /**
     * Holds the activity only through a weak reference, so queued messages do not keep a finished
     * activity alive; a cleared reference drops the message.
     */
    private static class MyHandler extends Handler
    {
        private final WeakReference<CamTFCardFileListActivity> m_activity;
        public MyHandler(CamTFCardFileListActivity activity)
        {
            m_activity = new WeakReference<CamTFCardFileListActivity>(activity);
        }

        public void handleMessage(Message msg)
        {
            CamTFCardFileListActivity activity = m_activity.get();
            if (activity == null)
            {
                return;
            }

            switch (msg.what)
            {
                // Sent from the refresh listener; the camera answers through
                // on_list_tf_record2_result.
                case 1:
                activity.cancel_get_thumb_tasks();
                activity.tf_cam.list_tf_record2(activity);
                break;
            }
        }
    }

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
 		// Requires extras carrying "id"; with no extras getExtras() returns null and this line
 		// throws.
 		this.m_id = this.getIntent().getExtras().getString("id");
 		tf_cam = IPCamMgr.get_camera(this.m_id);
		m_result_intent.putExtra("id", this.m_id);

		setContentView(R.layout.activity_filelist);
		refreshableView = (RefreshableView2) findViewById(R.id.refreshable_view2);
		refreshableView.setOnRefreshListener(new RefreshableView2.PullToRefreshListener2()
				{
					@Override
					public void onRefresh()
					{
						Log.e("refresh", "tf_cam ----->>> " + tf_cam);
						tf_cam.list_tf_record2(CamTFCardFileListActivity.this);
						m_handler.sendEmptyMessage(1);
					}
				},
				100);

		tf_file_list_back = (ImageView) findViewById(R.id.tf_file_list_back);
		tf_file_list_back.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				CamTFCardFileListActivity.this.finish();
			}
		});

		adapter = new TFFileListAdapter(this);
		exList = (ExpandableListView) findViewById(R.id.list);
		exList.setAdapter(adapter);
		exList.setGroupIndicator(null);
		exList.setDivider(null);

		exList.setOnChildClickListener(new OnChildClickListener()
		{
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
			{
				// Playback opens only while the camera is connected, but the click is consumed
				// either way by returning true.
				if (tf_cam.status() == IPCam.CONN_STATUS.CONNECTED)
				{
					Log.e("seecam", "--day_list.get(groupPosition).records_list--->>>" + day_list.get(groupPosition).records_list.size());
					Intent intent = new Intent(CamTFCardFileListActivity.this, TFFilePlayActivity.class);
					intent.putExtra("IPCamID", CamTFCardFileListActivity.this.m_id);
					// "cur" is the record's position in the flat m_record_list, not its position
					// within the day group.
					intent.putExtra("cur", day_list.get(groupPosition).records_list.get(childPosition).index);

					startActivityForResult(intent, 0);
				}
				return true;
			}
		});
		
		// Keeps the list an accordion: because this listener leaves at most one group open, the
		// first other expanded group found is the only one, so the loop stops there.
		exList.setOnGroupExpandListener(new OnGroupExpandListener()
		{
			@Override
			public void onGroupExpand(int groupPosition)
			{
				for(int i = 0; i < adapter.getGroupCount(); i++)
				{
					if (groupPosition != i)
					{
						if (exList.isGroupExpanded(i))
						{
							exList.collapseGroup(i);
							cancel_get_thumb_tasks();
							break;
						}
					}
				}
			}
		});

		// 下拉动作触发 timer
		new Handler().post(m_runnable_start_refreshing);		
		
	    //添加下载监听
	    download_handler = new Handler()
	    {
	        // Created on the UI thread in onCreate, so messages posted by the worker thread run
	        // the dialog updates here.
	        public void handleMessage(Message msg)
	        {
	            super.handleMessage(msg);
	            switch (msg.what)
	            {
	                case DOWNLOAD_START:
	                	
	                	// Clears the stop flag before the thread starts so its read loop runs.
	                	DOWNLOAD_STATUS = false;
	                	DownloadRecordThread downloadThread = new DownloadRecordThread();
	                	downloadThread.start();
	                	
 	                    // A new dialog per download; it is not cancelable by back or outside taps,
 	                    // so only the Cancel button or a finish or cancel message closes it.
 	                    update_progress = new ProgressDialog(CamTFCardFileListActivity.this);
 	                    update_progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
 	                    update_progress.setCancelable(false);
 	                    update_progress.setTitle(getString(R.string.downloading));
 	                    update_progress.setButton(ProgressDialog.BUTTON_NEGATIVE, getString(R.string.cancel),
 	                            new DialogInterface.OnClickListener()
 	                            {
 	                                public void onClick(DialogInterface dialog, int which)
 	                                {
 	                                    dialog.cancel();
 	                                    // Routes the cancel through the handler, which sets the
 	                                    // stop flag and deletes the temp file.
 	                                    download_handler.sendEmptyMessage(DOWNLOAD_CANCLE);
 	                                }
 	                            });
 	                    update_progress.show();
 	                    
	                    break;
	 
	                case DOWNLOAD_FINISH:
	                	DOWNLOAD_STATUS = true;
	                	update_progress.cancel();
	                    break;
	 
	                case DOWNLOAD_UPDATE:
	                	// Example: 51200 bytes received of 204800 gives progressValue 25.
	                	update_progress.setProgress(progressValue);
	                    break;
	 
	                case DOWNLOAD_CANCLE:
	                	// The worker sees this flag after its current chunk and leaves the loop
	                	// without saving, because its last read length is still positive.
	                	DOWNLOAD_STATUS = true;
	                	if(DownloadFile != null){
	                		DownloadFile.delete();
	                	}
	                	update_progress.cancel();
	                	break;
	 
	                default:
	                    break;
	                }
	            }
	        };

	}
	
	/**
	 * Hands the camera id back to the starting activity.
	 */
	private void set_result()
	{
		this.setResult(RESULT_FIRST_USER, m_result_intent);
	}
	
	/**
	 * Removes the record from the local list at once, without waiting for the camera's delete
	 * result, then refreshes to reload the list from the camera.
	 */
	public void delete(int position)
	{ 	
		tf_cam.del_tf_record2(m_del_item_name, this);
		m_record_list.removeIf(info -> info.name.equals(m_del_item_name));
		// day_list is rebuilt from the shortened list so the adapter no longer shows the removed
		// name before the refresh returns.
		day_list = IPCam.tf_record2_list_2_tf_record2_days_list(m_record_list);
		adapter.notifyDataSetChanged();
		new Handler().post(m_runnable_start_refreshing);
	}

	private boolean DelSucceed = false;
	@Override
	public void on_del_tf_record2_result(IPCam cam, ERROR error)
	{
		// Stores only whether the camera reported NO_ERROR for the delete.
		if(IPCam.ERROR.NO_ERROR == error)
		{
			DelSucceed = true;
		}else {
			DelSucceed = false;
		}
	}

	@Override
	public void on_list_tf_record2_result(IPCam cam, ERROR error, ArrayList<TF_RECORD2_INFO> data)
	{
		// Stops the pull animation on both success and failure.
		refreshableView.finishRefreshing();
		if (ERROR.NO_ERROR == error)
		{
			// The flat list and day_list are both built from the same data, so the day items'
			// indexes match positions in m_record_list.
			m_record_list = data;
			day_list = IPCam.tf_record2_list_2_tf_record2_days_list(data);
			adapter.notifyDataSetChanged();
			refreshableView.UpdateStatus(getString(R.string.update_finished));
		}
		else
		{
			refreshableView.UpdateStatus(getString(R.string.update_failed));
		}
		Runnable r = new Runnable()
		{
			public void run()
			{
				refreshableView.UpdateStatusBack();
			}
		};
		Handler h = new Handler();
		// The success or failure text stays up for one second before the header returns to its
		// normal status.
		h.postDelayed(r, 1000);
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		cancel_get_thumb_tasks();
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		cancel_get_thumb_tasks();
		// Redraws rows when the activity comes back, for example after playback returns.
		adapter.notifyDataSetChanged();
	}

	private  void cancel_get_thumb_tasks()
	{
	}
	
	/**
	 * Reads the outer day_list on every call, so replacing day_list and calling
	 * notifyDataSetChanged is how new data reaches the list.
	 */
	public class TFFileListAdapter extends BaseExpandableListAdapter
	{
		private Context context;
		
		public TFFileListAdapter(Context context)
		{
			super();
			this.context = context;
		}

		//定义组内存储结构
	    public final class GroupViewHolder
	    {
	        public ImageView img;
	        public TextView date;
	        public TextView allTFFile;
	    }
	    
	    //定义子项存储结构
	    public final class ChildViewHolder
	    {
	    	public ImageView tf_file_default;
	        public ImageView tf_file_alarm_flag;
	        public TextView tf_file_name;
	        public TextView tf_file_size;
	        public TextView tf_file_long;
	        public ImageView tf_file_download;
	        public ImageView tf_file_delete;
	        public ImageView tf_item_img_play;
	        public ImageView tf_item_img_music;
	    }
	
		@Override
		public Object getChild(int groupPosition, int childPosition)
		{
			// Rows are built straight from day_list in the view methods, so no child object is
			// handed out here.
			return  null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition)
		{
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition)
		{
			return day_list.get(groupPosition).records_list.size();
		}

		@Override
		public Object getGroup(int groupPosition)
		{
			return null;
		}

		@Override
		public int getGroupCount()
		{
			return day_list.size();
		}

		@Override
		public long getGroupId(int groupPosition)
		{
			return groupPosition;
		}
		
		@Override
		public boolean hasStableIds()
		{
			return true;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition)
		{
			return true;
		}
		
		@Override
		public View getChildView(final int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent)
		{
			
			ChildViewHolder holder = null;
			
			// The day item gives the display fields; its index reaches the full record in
			// m_record_list when an action needs the file name.
			TF_RECORD2_ITEM info = day_list.get(groupPosition).records_list.get(childPosition);
			TF_RECORD2_DAY day = day_list.get(groupPosition);

			// View-holder pattern: a recycled row keeps its looked-up views in its tag, so
			// findViewById runs only once per inflated row.
			if (convertView == null)
			{		
				holder = new ChildViewHolder();  
		        convertView = LayoutInflater.from(context).inflate(R.layout.alarm_group_child, null);
		        holder.tf_file_default=(ImageView)convertView.findViewById(R.id.tf_file_default_image);
		        holder.tf_file_alarm_flag=(ImageView)convertView.findViewById(R.id.tf_file_alarm_flag);
		        holder.tf_file_name=(TextView)convertView.findViewById(R.id.tf_file_name);
		        holder.tf_file_size=(TextView)convertView.findViewById(R.id.tf_file_size);
		        holder.tf_file_long=(TextView)convertView.findViewById(R.id.tf_file_long);
		        holder.tf_file_download=(ImageView)convertView.findViewById(R.id.tf_file_download);
		        holder.tf_file_delete=(ImageView)convertView.findViewById(R.id.tf_file_delete);
		        holder.tf_item_img_play=(ImageView)convertView.findViewById(R.id.tf_item_img_play);
		        holder.tf_item_img_music=(ImageView)convertView.findViewById(R.id.tf_item_music_play);
		        convertView.setTag(holder);  
			}
			else
			{
				holder = (ChildViewHolder)convertView.getTag();
			}
			
		       //add the file type icons
	            if(info.type == 0)
	            {
	                // Type 0 is shown as video with play icon and duration, type 1 as audio with
	                // duration only, and any other value as an image with neither.
	                holder.tf_file_default.setImageResource(R.drawable.tf_video_file);
	            	holder.tf_item_img_play.setVisibility(View.VISIBLE);
	            	holder.tf_file_long.setVisibility(View.VISIBLE);

	            }else if(info.type == 1)
	            {
	            	holder.tf_file_default.setImageResource(R.drawable.tf_audio_file);
					holder.tf_item_img_play.setVisibility(View.INVISIBLE);
					holder.tf_file_long.setVisibility(View.VISIBLE);

	            }else
	            {
	            	holder.tf_file_default.setImageResource(R.drawable.tf_image_file);
					holder.tf_item_img_play.setVisibility(View.INVISIBLE);
	        		holder.tf_file_long.setVisibility(View.INVISIBLE);

	            }
		        
		        //add the alarm icon
		        if(info.alarm == 0){
		        	// GONE rather than INVISIBLE, so rows without an alarm take no room for the
		        	// flag.
		        	holder.tf_file_alarm_flag.setVisibility(View.GONE);
		        }else{
		        	holder.tf_file_alarm_flag.setVisibility(View.VISIBLE);
		        }

				//fill the ":hh:mm:ss" time, because the group_pos has the Y-M-D info
		        //add the file name by time
		        if(day.today || day.yesterday || day.dby || day.recentweek)
		        {
					// For today, yesterday, the day before and the recent week the group header
					// already names the day, so only the time is shown, e.g. 9, 5, 3 becomes
					// "09:05:03".
					holder.tf_file_name.setText(String.format("%02d:%02d:%02d", info.hour, info.min, info.second));
		        }
		        else
		        {
		        	if(day.thisyear)
		        	{
		        		// The month is printed plus one, so a stored 0 shows as 01; e.g. month 0,
		        		// day 7 gives "01-07 09:05:03".
		        		holder.tf_file_name.setText(String.format("%02d-%02d %02d:%02d:%02d", day.month + 1, day.day, info.hour, info.min, info.second));
		        	}else
		        	{
		        		holder.tf_file_name.setText(String.format("%d-%02d-%02d %02d:%02d:%02d",
		        				day.year, day.month + 1, day.day, info.hour, info.min, info.second));
		        	}
		        }
		        
		        //add the file size
		        String show_size = "" + info.size + "B";
		        // Each unit applies only when the quotient exceeds 1, so a size must reach twice
		        // the unit: 2047 bytes show as "2047B", 2048 as "2KB", and 3000000 as "2MB".
		        if(info.size / 1024 > 1){
		        	show_size = "" + info.size/1024 + "KB";
		        }
		        if(info.size / 1024/1024 > 1){
		         	show_size = "" + info.size/1024/1024 + "MB";
		        }
		        if(info.size / 1024/1024/1024 > 1){
		         	show_size = "" + info.size/1024/1024/1024 + "GB";
		        }

		        holder.tf_file_size.setText(show_size);
		        
		        //add the file length as mm:ss
		        String show_length = String.format("%02d:%02d",(info.period % 3600) / 60,info.period % 60);
		        
		        // Duration in seconds is shown as minutes and seconds within the hour; e.g. period
		        // 3725 gives (125 / 60) = 2 and 5, so "02:05", with the hour dropped.
		        holder.tf_file_long.setText(show_length);
		       		        
		        holder.tf_file_download.setTag(childPosition);
		        holder.tf_file_download.setOnClickListener(new View.OnClickListener(){
					
					@Override
					public void onClick(View v)
					{
						// groupPosition and childPosition are captured when the row is bound, and
						// the click maps them through day_list to the full record.
						TF_RECORD2_INFO info = m_record_list.get(day_list.get(groupPosition).records_list.get(childPosition).index);

						m_download_file_name = info.name;		
						// The camera's user name and password are URL-encoded as query values; the
						// record name is inserted as it stands.
						download_record_file_path = "http://" + tf_cam.ip() + ":" + tf_cam.port() +
						"/get_record.cgi?path=" + info.name +
						"&user=" + Uri.encode(tf_cam.user()) +
						"&pwd=" + Uri.encode(tf_cam.pwd());
						Log.e("uccam sdk", "-------------path: " + info.name);
						// The download itself starts on the UI handler, which spawns the worker
						// thread and opens the dialog.
						download_handler.sendEmptyMessage(DOWNLOAD_START);
					}
				});
		        
		        
		        holder.tf_file_delete.setTag(childPosition);
		        holder.tf_file_delete.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// The child position stored in the tag is passed on to the delete dialog.
						int i = (Integer) v.getTag();

						final TF_RECORD2_INFO info = m_record_list.get(day_list.get(groupPosition).records_list.get(childPosition).index);

						// Remembered so delete() knows which record the dialog confirmed.
						m_del_item_name = info.name;

						new DeleteTfFileDialog(CamTFCardFileListActivity.this,info,i).show();
					}
				});
		      return convertView;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
		{
			
			GroupViewHolder holder = null;
			
			final TF_RECORD2_DAY day = day_list.get(groupPosition);
			if (convertView == null)
			{
				holder = new GroupViewHolder();
				LayoutInflater inflater = (LayoutInflater) CamTFCardFileListActivity.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.alarm_group_title, null);

				holder.img = (ImageView) convertView.findViewById(R.id.page_info_image);
				holder.date = (TextView) convertView.findViewById(R.id.date_title);
				holder.allTFFile = (TextView) convertView.findViewById(R.id.tf_file_total_show);
				convertView.setTag(holder);
			}
			else
			{
				holder = (GroupViewHolder) convertView.getTag();
			}
			if (day.today)
			{
				// The "weeks" array holds the seven weekday names at 0 to 6, then the labels for
				// today at 7 and yesterday at 8.
				holder.date.setText(getResources().getStringArray(R.array.weeks)[7]);
			}
			else if (day.yesterday)
			{
				holder.date.setText(getResources().getStringArray(R.array.weeks)[8]);
			}
			else if (day.recentweek)
			{
				// Weekdays 1 to 7 map to array entries 0 to 6, i.e. weekday minus one; e.g.
				// weekday 3 shows entry 2.
				if (day.weekday == 7)
				{
					holder.date.setText(getResources().getStringArray(R.array.weeks)[6]);
				}
				if (day.weekday == 1)
				{
					holder.date.setText(getResources().getStringArray(R.array.weeks)[0]);
				}
				if (day.weekday == 2)
				{
					holder.date.setText(getResources().getStringArray(R.array.weeks)[1]);
				}
				if (day.weekday == 3)
				{
					holder.date.setText(getResources().getStringArray(R.array.weeks)[2]);
				}
				if (day.weekday == 4)
				{
					holder.date.setText(getResources().getStringArray(R.array.weeks)[3]);
				}
				if (day.weekday == 5)
				{
					holder.date.setText(getResources().getStringArray(R.array.weeks)[4]);
				}
				if (day.weekday == 6)
				{
					holder.date.setText(getResources().getStringArray(R.array.weeks)[5]);
				}
			}
			else
			{
				if(day.thisyear)
				{
					// Days this year show month and day only, e.g. "03-15"; older days add the
					// year in front.
					holder.date.setText(String.format("%02d-%02d", day.month + 1, day.day));
				}
				else
				{
					holder.date.setText(String.format("%02d-%02d-%02d",
							day.year,	day.month + 1, day.day));
				}
			}
			
			
			// An empty day hides the count instead of showing 0.
			if(day.records_list.size() == 0){
				holder.allTFFile.setVisibility(View.INVISIBLE);
			}else {
				holder.allTFFile.setVisibility(View.VISIBLE);
				holder.allTFFile.setText(Integer.toString(day.records_list.size()));
			}
			
			if (!isExpanded)
			{
				// The arrow points one way for a collapsed group and down for an expanded one.
				holder.img.setImageResource(R.drawable.page_to_infor_tag);

			}
			else
			{
				holder.img.setImageResource(R.drawable.page_to_infor_tag_down);
			}

			return convertView;
			
		}

	}
	
	  // re-posts itself until the refreshable view has loaded, then starts the refreshing task
    Runnable m_runnable_start_refreshing = new Runnable()
    {
        // Each retry is posted to the main looper again, so other UI work runs between checks
        // until the view reports loadOnce.
        public void run()
        {
            if (refreshableView.loadOnce)
            {
                refreshableView.start_refreshing_task();
            }
            else
            {
                new Handler().post(m_runnable_start_refreshing);
            }
        }
    };

	/**
	 * Streams one record from the camera over HTTP into a temp file, posting progress and the end
	 * state to download_handler.
	 */
	private class DownloadRecordThread extends Thread
    {
        public void run()
        {
           // Per-camera album folder that receives the finished file; mkdir creates only the last
           // level of the path.
           String path = Storage.get_album_folder2(m_id);

        	
        	File file = new File(path);
            if (!file.exists()) {
                file.mkdir();
            }
        	
		    System.out.println("-------------path: " + path);

            try {
                URL url = new URL(download_record_file_path);
                
                System.out.println("-------------url: " + url.getPath());
                
                HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                conn.connect();

                InputStream is = conn.getInputStream();
                // The total size from the response header is the base for the percentage.
                int contentLength = conn.getContentLength();
                
            	// The file is written under the record's name in the temp folder first and moved
            	// into the album only when the stream completes.
            	DownloadFile = new File(Storage.get_temp_folder(), m_download_file_name);
                FileOutputStream fos = new FileOutputStream(DownloadFile);
                byte[] buffer = new byte[1024];
                int len = 0, count = 0;
                do
                {
                    // read returns -1 at end of stream, which posts FINISH and leaves the loop
                    // with len not positive.
                    len = is.read(buffer);
                    if (len <= 0)
                    {
                    	//tell download_handler finished;
                    	download_handler.sendEmptyMessage(DOWNLOAD_FINISH);
                    	break;
                    }
                	count += len;
                    progressValue = (int)(((float)count / contentLength) * 100);
                    //update the download progress
                    download_handler.sendEmptyMessage(DOWNLOAD_UPDATE);
                    if(len > 0)
                    {
                    	fos.write(buffer,0, len);
                    }else {
                    	//tell download_handler finished;
                    	download_handler.sendEmptyMessage(DOWNLOAD_FINISH);
                    	break;
					}
                }
                while (!DOWNLOAD_STATUS);
                
                System.out.println("finish");
                fos.close();
                is.close();
                // A cancelled download leaves the loop with a positive len, so only a stream read
                // to its end is saved to the album.
                if (len <= 0)
                    Storage.save_media(path, DownloadFile.getPath());
                
                // Resets the shared flag for the next download.
                DOWNLOAD_STATUS = false;

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // An I/O failure takes the cancel path, which deletes the temp file and closes the
                // dialog.
                download_handler.sendEmptyMessage(DOWNLOAD_CANCLE);
            }
        }
    }

}
