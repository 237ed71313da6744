/*
 * Lists the recordings stored on a camera's TF card, grouped by day in a collapsible list, and
 * lets the user play, download or delete each one. A pull-to-refresh asks the shared camera object
 * for the record list. The asynchronous result replaces m_record_list, day_list is rebuilt from
 * it, and the adapter renders both. Playback hands the whole list plus an index to another
 * activity, and deletion goes through a confirm dialog that has this activity as its parent.
 * Downloads run on a worker thread that reports to download_handler on the main thread, and the
 * two threads coordinate through the DOWNLOAD_STATUS flag and the other download fields.
 */
package com.bratenor.scope.skcam;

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
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCam.ERROR;
import com.obnolor.ipcam.IPCam.TF_RECORD2_DAY;
import com.obnolor.ipcam.IPCam.TF_RECORD2_ITEM;
import com.obnolor.ipcam.IPCam.del_tf_record2_listener;
import com.obnolor.ipcam.IPCam.list_tf_record2_listener;
import com.obnolor.ipcam.IPCam.list_tf_record2_listener.TF_RECORD2_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.DeleteTfFileDialog;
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

public class CamTFCardFileListActivity extends Activity implements list_tf_record2_listener,del_tf_record2_listener,DeleteTfFileDialog.Parent{
	private String m_id = "";
	private Intent m_result_intent = new Intent();
	private RefreshableView2 refreshableView;
	/**
	 * Static so the static MyHandler can reach it. It is set in onCreate from
	 * SKCAMMainActivity.m_ipcam, so every instance of this screen uses the last assigned camera.
	 */
	private static IPCam tf_cam;
	private ExpandableListView exList;
	private TFFileListAdapter adapter;
	private Handler download_handler;
	private String download_record_file_path;
	private ProgressDialog update_progress;
	public final int DOWNLOAD_START = 1;
	public final int DOWNLOAD_FINISH = 2;
	public final int DOWNLOAD_CANCLE = 3;
	public final int DOWNLOAD_UPDATE = 4;
	/**
	 * False while a download runs. Finish or cancel sets it true on the main thread, and
	 * DownloadRecordThread polls it after each chunk, which is why it is volatile.
	 */
	private volatile boolean DOWNLOAD_STATUS = false;
	private String m_download_file_name;
	private File DownloadFile;
	/**
	 * Written by the download thread and read by DOWNLOAD_UPDATE on the main thread, so each
	 * update message shows the value current when it is handled, not the value at send time.
	 */
	private int progressValue = 0;
	/**
	 * Each day's records_list items carry an index into m_record_list, so day_list must always be
	 * rebuilt from the same list that m_record_list holds.
	 */
	private ArrayList<TF_RECORD2_DAY> day_list = new ArrayList<TF_RECORD2_DAY>();
	private ArrayList<TF_RECORD2_INFO> m_record_list = new ArrayList<TF_RECORD2_INFO>();;
	private Calendar m_tomorrow_zero;
	SimpleDateFormat y_sformat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    
    /**
     * Handles message 1 by cancelling thumbnail work and requesting the record list again.
     */
    private MyHandler m_handler = new MyHandler(this);
    /**
     * Set by the last delete click; delete() works from this name, not from its position argument.
     */
    private String m_del_item_name;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle bb = getIntent().getExtras();
        // The camera id goes back in the result intent under "id" and is passed on to playback and
        // to the album folder used for downloads.
        m_id = bb.getString("IPCamID");
        tf_cam = SKCAMMainActivity.m_ipcam;
        m_result_intent.putExtra("id", m_id);
		setContentView(R.layout.activity_skcam_filelist);

		refreshableView = (RefreshableView2) this.findViewById(R.id.refreshable_view2);
		refreshableView.setOnRefreshListener(new RefreshableView2.PullToRefreshListener2() {
			@Override
			public void onRefresh() {
				// Requests the list now, then queues message 1, which MyHandler turns into another
				// list request after cancelling thumbnail work. Each result arrives through
				// on_list_tf_record2_result.
				tf_cam.list_tf_record2(CamTFCardFileListActivity.this);
				m_handler.sendEmptyMessage(1);
			}
		}, 100);

		adapter = new TFFileListAdapter(this);
		exList = (ExpandableListView) findViewById(R.id.list);
		exList.setAdapter(adapter);
		exList.setGroupIndicator(null);
		exList.setDivider(null);
		exList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Playback opens only while the camera is connected. Returning true consumes the
				// click either way.
				if (tf_cam.status() == IPCam.CONN_STATUS.CONNECTED) {
					Log.e("seecam","--day_list.get(groupPosition).records_list--->>>"+day_list.get(groupPosition).records_list.size());
					Intent intent = new Intent(CamTFCardFileListActivity.this,TFFilePlayActivity.class);
					intent.putExtra("IPCamID", m_id);
					intent.putExtra("list", m_record_list);
					// The child's index points into m_record_list, which is passed whole together
					// with the position of the tapped recording in it.
					intent.putExtra("cur", day_list.get(groupPosition).records_list.get(childPosition).index);
					CamTFCardFileListActivity.this.startActivityForResult(intent, 0);
				}
				return true;
			}
		});

		exList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			@Override
			public void onGroupExpand(int groupPosition) {
				// At most one other group can be open at a time, so the loop stops after
				// collapsing the first expanded one it finds.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					if (groupPosition != i) {// 关闭规定组外的其它组
						if (exList.isGroupExpanded(i)) {
							exList.collapseGroup(i);
							cancel_get_thumb_tasks();
							break;
						}
					}
				}
			}
		});


		// The runnable re-posts itself until refreshableView.loadOnce is set, then triggers the
		// first refresh.
		new Handler().post(m_runnable_start_refreshing);

		download_handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case DOWNLOAD_START:
					// Clearing the flag first lets a new download run after an earlier finish or
					// cancel left it true.
					DOWNLOAD_STATUS = false;
					// The worker starts before the dialog exists. Its DOWNLOAD_UPDATE messages
					// queue on this main-thread handler and are handled only after this case has
					// created and shown update_progress.
					DownloadRecordThread downloadRecordThread = new DownloadRecordThread();
					downloadRecordThread.start();
					update_progress = new ProgressDialog(CamTFCardFileListActivity.this);
					update_progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
					// Not cancelable, so only the Cancel button or the worker's finish or failure
					// ends the dialog.
					update_progress.setCancelable(false);
					update_progress.setTitle(getString(R.string.downloading));
					update_progress.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							// The dialog closes here, and DOWNLOAD_CANCLE then raises the flag so
							// the worker stops after its current chunk.
							download_handler.sendEmptyMessage(DOWNLOAD_CANCLE);
						}
					});
					update_progress.show();
					break;
				case DOWNLOAD_FINISH:
					DOWNLOAD_STATUS = true;
					update_progress.cancel();
					break;
				case DOWNLOAD_CANCLE:
					DOWNLOAD_STATUS = true;
					// Deletes the partial file. The worker also deletes it when it sees the flag,
					// so both paths may run.
					if (DownloadFile != null)
						DownloadFile.delete();
					update_progress.cancel();
					break;
				case DOWNLOAD_UPDATE:
					update_progress.setProgress(progressValue);
					break;
				default:
					break;
				}
			}
		};
	}

	/**
	 * Static with a weak reference so queued messages do not keep a closed activity reachable.
	 * Messages that arrive after it is gone are dropped.
	 */
	private static class MyHandler extends Handler {
		private final WeakReference<CamTFCardFileListActivity> m_activity;

		public MyHandler(CamTFCardFileListActivity activity) {
			m_activity = new WeakReference<CamTFCardFileListActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			CamTFCardFileListActivity activity = m_activity.get();
			if (activity == null)
				return;

			if (msg.what == 1) {
				activity.cancel_get_thumb_tasks();
				tf_cam.list_tf_record2(activity);
			}
		}
	}

	/**
	 * Result code 1, with the camera id under "id".
	 */
	private void set_result() {
		this.setResult(1, m_result_intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		cancel_get_thumb_tasks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		cancel_get_thumb_tasks();
		adapter.notifyDataSetChanged();
	}

	private void cancel_get_thumb_tasks() {
	}

	Runnable m_runnable_start_refreshing = new Runnable() {
		@Override
		public void run() {
			if (refreshableView.loadOnce) {
				refreshableView.start_refreshing_task();
			} else {
				Handler handler = new Handler();
				handler.post(m_runnable_start_refreshing);
			}
		}
	};

	/**
	 * Reads the enclosing activity's day_list and m_record_list directly: groups are days and
	 * children are that day's records. getChild and getGroup return null because views are built
	 * straight from the lists.
	 */
	public class TFFileListAdapter extends BaseExpandableListAdapter {
		private Context context;

		public TFFileListAdapter(Context context) {
			this.context = context;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return day_list.get(groupPosition).records_list.size();
		}

		/**
		 * Rows are recycled through ChildViewHolder, so every branch below sets every view's
		 * state; otherwise a reused row would keep the previous record's icons or visibility.
		 */
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			TF_RECORD2_ITEM item = day_list.get(groupPosition).records_list.get(childPosition);
			TF_RECORD2_DAY day = day_list.get(groupPosition);
			ChildViewHolder viewHolder = null;			
			if (convertView == null) {
				viewHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.alarm_group_child, null);
				viewHolder.tf_file_default = (ImageView) convertView.findViewById(R.id.tf_file_default_image);
				viewHolder.tf_file_alarm_flag = (ImageView) convertView.findViewById(R.id.tf_file_alarm_flag);
				viewHolder.tf_file_name = (TextView) convertView.findViewById(R.id.tf_file_name);
				viewHolder.tf_file_size = (TextView) convertView.findViewById(R.id.tf_file_size);
				viewHolder.tf_file_long = (TextView) convertView.findViewById(R.id.tf_file_long);
				viewHolder.tf_file_download = (ImageView) convertView.findViewById(R.id.tf_file_download);
				viewHolder.tf_file_delete = (ImageView) convertView.findViewById(R.id.tf_file_delete);
				viewHolder.tf_item_img_play = (ImageView) convertView.findViewById(R.id.tf_item_img_play);
				viewHolder.tf_item_img_music = (ImageView) convertView.findViewById(R.id.tf_item_music_play);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			Log.e("skcam","------------>>>item type"+item.type);
			// Type 0 shows the video icon with the play overlay, type 1 shows the audio icon, and
			// any other value shows the image icon with the duration hidden.
			if (item.type == 0){
				viewHolder.tf_file_default.setImageResource(R.drawable.tf_video_file);
				viewHolder.tf_item_img_play.setVisibility(View.VISIBLE);
				viewHolder.tf_item_img_music.setVisibility(View.INVISIBLE);
				viewHolder.tf_file_long.setVisibility(View.VISIBLE);
			}else if (item.type == 1){
				viewHolder.tf_file_default.setImageResource(R.drawable.tf_audio_file);
				viewHolder.tf_item_img_play.setVisibility(View.INVISIBLE);
				viewHolder.tf_item_img_music.setVisibility(View.VISIBLE);
				viewHolder.tf_file_long.setVisibility(View.VISIBLE);
			}else{
				viewHolder.tf_file_default.setImageResource(R.drawable.tf_image_file);
				viewHolder.tf_item_img_play.setVisibility(View.INVISIBLE);
				viewHolder.tf_item_img_music.setVisibility(View.INVISIBLE);
				viewHolder.tf_file_long.setVisibility(View.INVISIBLE);
			};
			
			if (item.alarm == 0) {
				viewHolder.tf_file_alarm_flag.setVisibility(View.GONE);
			} else {
				viewHolder.tf_file_alarm_flag.setVisibility(View.VISIBLE);
			}

			// Recent days show only the time, older days this year add month-day, and other years
			// add the year. month is zero-based, so month 0, day 5 at 14:03:09 shows as 01-05
			// 14:03:09.
			if (day.today == true || day.yesterday == true || day.dby == true || day.recentweek == true) {
				String name = String.format("%02d:%02d:%02d", item.hour, item.min, item.second);
				viewHolder.tf_file_name.setText(name);
			} else {
				if(day.thisyear == true){
					String name = String.format("%02d-%02d %02d:%02d:%02d", day.month+1,day.day,item.hour, item.min, item.second);
					viewHolder.tf_file_name.setText(name);
				}else{
					String name = String.format("%d-%02d-%02d %02d:%02d:%02d",day.year,day.month+1,day.day,item.hour, item.min, item.second);
					viewHolder.tf_file_name.setText(name);
				}	
			}

			// Integer division keeps the largest unit that reaches 1, truncating: 5,000,000 bytes
			// gives 4882 KB, then 4 MB, which is what is shown.
			String size = item.size + "B";
			if (item.size/1024 >= 1) {
				size = item.size/1024 + "KB";
			}
			if (item.size/1024/1024 >= 1) {
				size = item.size/1024/1024 + "MB";
			}
			if (item.size/1024/1024/1024 >= 1) {
				size = item.size/1024/1024/1024 + "GB";
			}
			viewHolder.tf_file_size.setText(size);
			// Only minutes and seconds within the hour appear: a period of 3725 gives 125/60 = 2
			// and 5, shown as 02:05.
			String long_time = String.format("%02d:%02d", (item.period % 3600)/ 60, item.period % 60);
			viewHolder.tf_file_long.setText(long_time);

			viewHolder.tf_file_download.setTag(childPosition);
			// A new listener on each bind captures this row's group and child positions, so a
			// recycled view never acts on the record it showed before.
			viewHolder.tf_file_download.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();
					TF_RECORD2_INFO info = m_record_list.get(day_list.get(groupPosition).records_list.get(childPosition).index);
					m_download_file_name = info.name;					
					// Targets get_record.cgi on the camera's address and port, with the record
					// name as path and URI-encoded user and password. The worker thread reads this
					// field after DOWNLOAD_START.
					download_record_file_path = "http://" + tf_cam.ip() + ":" + tf_cam.port() + "/get_record.cgi?path=" + info.name + "&user=" + Uri.encode(tf_cam.user()) + "&pwd=" + Uri.encode(tf_cam.pwd());
					Log.e("uccam sdk","-------------path: " + info.name );
					download_handler.sendEmptyMessage(DOWNLOAD_START);
				}
			});
			viewHolder.tf_file_delete.setTag(childPosition);
			viewHolder.tf_file_delete.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					int position = (Integer) v.getTag();// 当前删除文件属于第几个文件
					// The dialog gets this activity as its parent, along with the record and
					// position. m_del_item_name is what delete() acts on.
					TF_RECORD2_INFO info = m_record_list.get(day_list.get(groupPosition).records_list.get(childPosition).index);
					m_del_item_name = info.name;
					DeleteTfFileDialog dialog  = new DeleteTfFileDialog(CamTFCardFileListActivity.this,info,position);
					dialog.show();
     			}
			});
	
			return convertView;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public int getGroupCount() {
			return day_list.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Headers use R.array.weeks: index 7 for today, 8 for yesterday, and weekday minus one for
		 * other recent days, so weekday 3 reads entry 2. Older days fall back to dates.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			GroupViewHolder groupViewHolder = null;
			TF_RECORD2_DAY day = day_list.get(groupPosition);
			if (convertView == null) {
				groupViewHolder = new GroupViewHolder();
				LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.alarm_group_title, null);
				groupViewHolder.img = (ImageView) convertView.findViewById(R.id.page_info_image);
				groupViewHolder.date = (TextView) convertView.findViewById(R.id.date_title);
				groupViewHolder.allTFFile = (TextView) convertView.findViewById(R.id.tf_file_total_show);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (GroupViewHolder) convertView.getTag();
			}
			if (day.today ) {
				groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[7]);
			}else if (day.yesterday ){
				groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[8]);
			}else if (day.recentweek) {
				if (day.weekday == 7) {
					groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[6]);
				}
				if (day.weekday == 1) {
					groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[0]);
				}
				if (day.weekday == 2) {
					groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[1]);
				}
				if (day.weekday == 3) {
					groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[2]);
				}
				if (day.weekday == 4) {
					groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[3]);
				}
				if (day.weekday == 5) {
					groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[4]);
				}
				if (day.weekday == 6) {
					groupViewHolder.date.setText(getResources().getStringArray(R.array.weeks)[5]);
				}

			}else if(day.thisyear == true){
				String name = String.format("%02d-%02d", day.month+1,day.day);
				groupViewHolder.date.setText(name);
				
			}else{
				// %02d still prints a four-digit year in full.
				String name = String.format("%02d-%02d-%02d", day.year,day.month+1,day.day);
				groupViewHolder.date.setText(name);
			}
			
			// An empty day hides the count instead of showing 0.
			if (day.records_list.size() == 0) {
				groupViewHolder.allTFFile.setVisibility(View.INVISIBLE);
			} else {
				groupViewHolder.allTFFile.setVisibility(View.VISIBLE);
				groupViewHolder.allTFFile.setText(Integer.toString(day.records_list.size()));
			}

			if (!isExpanded) {
				groupViewHolder.img.setImageResource(R.drawable.page_to_infor_tag);
			} else {
				groupViewHolder.img.setImageResource(R.drawable.page_to_infor_tag_down);
			}
			
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		public final class GroupViewHolder {
			public ImageView img;
			public TextView date;
			public TextView allTFFile;
		}

		public final class ChildViewHolder {				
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
	}

	
	/**
	 * Sends the delete to the camera, then removes every local entry with that name and rebuilds
	 * day_list so indices stay consistent, without waiting for the camera's answer. The posted
	 * runnable then starts a refresh that reloads the list from the card.
	 */
	public void delete(int position){
		tf_cam.del_tf_record2(m_del_item_name, this);
		m_record_list.removeIf(info -> info.name.equals(m_del_item_name));
		day_list = IPCam.tf_record2_list_2_tf_record2_days_list(m_record_list);
		adapter.notifyDataSetChanged();
		new Handler().post(m_runnable_start_refreshing);
	}
	


	/**
	 * The refresh animation always ends. On success both lists are replaced together, keeping the
	 * index link between them; on failure the old lists stay and only the status text changes.
	 */
	@Override
	public void on_list_tf_record2_result(IPCam cam, ERROR error, ArrayList<TF_RECORD2_INFO> list) {

	
		refreshableView.finishRefreshing();
		if (error == ERROR.NO_ERROR) {			
			m_record_list = list;
			day_list = IPCam.tf_record2_list_2_tf_record2_days_list(list);
			adapter.notifyDataSetChanged();
			refreshableView.UpdateStatus(getString(R.string.update_finished));
		} else {
			refreshableView.UpdateStatus(getString(R.string.update_failed));
		}
		Runnable m_runnable_update_back = new Runnable() {
			@Override
			public void run() {
				refreshableView.UpdateStatusBack();
			}
		};
		// This Handler binds to the looper of the thread delivering the result, and it reverts the
		// status text 1000 ms later.
		Handler handler = new Handler();
		handler.postDelayed(m_runnable_update_back, 1000);
	}

	/**
	 * Stores only whether the camera reported success; the local list was already changed in
	 * delete().
	 */
	@Override
	public void on_del_tf_record2_result(IPCam cam, ERROR error) {
		if (error == ERROR.NO_ERROR) {	
			DelSucceed = true;	
		} else {
			DelSucceed = false;			
		}
		Log.e("delete", "error   ---->  "+error);
	}
	
	private boolean DelSucceed = false;


	/**
	 * Downloads into the temp folder under the record's name, then passes the file path to
	 * Storage.save_media with this camera's album folder. It reads the URL and name set by the
	 * last download click.
	 */
	private class DownloadRecordThread extends Thread {
		public void run() {
			String path = Storage.get_temp_folder();
			System.out.println("-------------path: " + path);
			try {
				URL url = new URL(download_record_file_path);
				System.out.println("-------------url: " + url.getPath());
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				conn.connect();
				InputStream is = conn.getInputStream();
				int totalLength = conn.getContentLength();

				DownloadFile = new File(path, m_download_file_name);
				String FileName = DownloadFile.getAbsolutePath();
				FileOutputStream fos = new FileOutputStream(DownloadFile);
				byte[] buf = new byte[1024];
				int ch = -1;
				int process = 0;
				// A read of 0 or -1 ends the loop, and the cancel flag is checked only after each
				// chunk is written.
				while ((ch = is.read(buf)) > 0) {
					process += ch;
					// Percentage of bytes read over the reported length: 512,000 of 1,024,000
					// gives 50.
					progressValue = (int)(((float)process/totalLength)*100);
					download_handler.sendEmptyMessage(DOWNLOAD_UPDATE);
					fos.write(buf, 0, ch);

					// 如果用户取消下载，中断循环
					if (DOWNLOAD_STATUS == true) {
						break;
					}
				}
				System.out.println("finish");
				fos.close();
				is.close();

				// Only an uninterrupted download is saved; a cancelled one deletes its partial
				// file.
				if (DOWNLOAD_STATUS == false) {
					Storage.save_media(Storage.get_album_folder2(m_id), FileName);
					download_handler.sendEmptyMessage(DOWNLOAD_FINISH);
					DOWNLOAD_STATUS = false;
				} else {
					DownloadFile.delete();
				}

			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
				download_handler.sendEmptyMessage(DOWNLOAD_CANCLE);
				download_handler.post(() -> Tools.showShortToast(CamTFCardFileListActivity.this, getString(R.string.failed_get_tf_file)));
			}

		}
	}
}
