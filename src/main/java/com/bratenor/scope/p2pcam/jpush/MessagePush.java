/*
 * Registers the app with JPush and reports to the web service the JPush registration id together
 * with the ids of the current cameras. init sets up the SDK and a notification style, while setTag
 * turns the camera map into a set of ids and queues it in m_jpush_cid_task. update_jpush_tag sends
 * the head of that queue, and the web service listener removes or retries the head and schedules
 * the next send. The queue and the context stored by setTag are static, so setTag must run before
 * any send.
 */
package com.bratenor.scope.p2pcam.jpush;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.obnolor.ipcam.IPCam;
import com.obnolor.util.Tools;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.Timer;

public class MessagePush extends Activity{
    private static Context m_context = null;
    /**
     * Pending camera id sets; index 0 is the set being sent, and setTag never lets the list grow
     * past two entries.
     */
    private static ArrayList<Set> m_jpush_cid_task = new ArrayList<Set>();
    
    public static boolean isAlarmed=false;
    public static Timer   timer=null;

    private static void setStyleBasic(Context context){

        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.ipc300_logo;
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;  //设置为点击后自动消失
        
        // Silence window from 0:00 to 23:59; the builder is then registered under id 1.
        JPushInterface.setSilenceTime(context, 0, 0, 23, 59);
        JPushInterface.setPushNotificationBuilder(1, builder);
    }

    //初始化jpush
    public static void init(Context context){
		Log.e("obnolor", "context is " + context);
        JPushInterface.setDebugMode(true);
        JPushInterface.init(context);
        setStyleBasic(context);
    }

    public static void onResumePush(Context context){
    }

    public static void onPausePush(Context context){
	}

	private static WebService.update_devices_to_push_listener update_devices_to_push_listener = new WebService.update_devices_to_push_listener(){

		@Override
		public void on_update_devices_to_push_result(Boolean result) {
			// On failure with a newer set waiting, the head is dropped so the retry 10 seconds
			// later sends the newer set; a lone set is retried as is.
			if(!result){
				//10秒后重试
				if(m_jpush_cid_task.size() > 1) m_jpush_cid_task.remove(0);
				Handler handler = new Handler();
				handler.postDelayed(new Runnable(){
					public void run(){
						update_jpush_tag();
					}
				}, 10000);
			}else{
				// On success the sent set is removed and any remaining set is sent on the
				// handler's next pass.
				m_jpush_cid_task.remove(0);
				if(m_jpush_cid_task.size() > 0){
					Handler handler = new Handler();
					handler.post(new Runnable(){

						@Override
						public void run() {
							update_jpush_tag();
						}
					});
				}
			}
		}
	};

	private static void update_jpush_tag(){
		final String rid = JPushInterface.getRegistrationID(m_context);
		// An empty registration id retries the whole call every 10 seconds and leaves the queue
		// untouched.
		if(rid.equals("")){
			Log.e("obnolor", "query jpush rid failed !!!");
			//10秒后重试
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){
				public void run(){
					update_jpush_tag();
				}
			}, 10000);
		}else{
			if(m_jpush_cid_task.size() <= 0) return;
			Log.e("obnolor", "query jpush rid succeed: " + rid);
			//update jpush list
			if(m_jpush_cid_task.size() > 1) m_jpush_cid_task.remove(0);
	        // A false return drops this set at once and moves straight on to any remaining one.
	        if(!WebService.update_devices_to_push(rid, m_jpush_cid_task.get(0), update_devices_to_push_listener)){
	        	//返回失败, drop this task
	        	m_jpush_cid_task.remove(0);
	        	if(m_jpush_cid_task.size() > 0){
					Handler handler = new Handler();
					handler.post(new Runnable(){

						@Override
						public void run() {
							update_jpush_tag();
						}
					});
				}
	        	
	        }
		}
	}
	
	/**
	 * Example: sets A, B, C passed in quick succession give [A] with A sent at once, then [A, B],
	 * then [B, C]; when A succeeds the listener removes B and sends C. Ids pass through
	 * Tools.replaceExceptonChar, and the LinkedHashSet drops duplicates while keeping map order.
	 */
	public static void setTag(Context context, LinkedHashMap<String, IPCam> cameras){
		m_context = context;
        
        Set<String> tag_set = new LinkedHashSet<String>();

        Iterator<IPCam> iterator = cameras.values().iterator();
        while(iterator.hasNext()) {

        	IPCam cam = iterator.next();
        	String jpush_cid = Tools.replaceExceptonChar(cam.camera_id());
        	
        	tag_set.add(jpush_cid);
        }

        //任务列表为空，直接添加任务并更新
        if(m_jpush_cid_task.size() == 0){
    		m_jpush_cid_task.add(tag_set);
    		update_jpush_tag();
        }else if(m_jpush_cid_task.size() == 1){
    		m_jpush_cid_task.add(tag_set);
        }else {
    		m_jpush_cid_task.remove(0);
    		m_jpush_cid_task.add(tag_set);
    	}
	}
	
	
	public static void stopPush(Context  context){
	    Log.e("obnolor", "context is " + context);
	    JPushInterface.stopPush(context);
	    Log.e("obnolor", "----stopPush--------");
	}
	
	
	public static boolean isPushStopped(Context  context){
		return JPushInterface.isPushStopped(context);
	}
	
	
	public static void resumePush(Context  context){
	    Log.e("obnolor", "context is " + context);
	    JPushInterface.resumePush(context);
	    Log.e("obnolor", "----resumePush------RegistrationID--");
	}
	
	public static void clear_notifications(Context context)
	{
	    // Cancels each JPush notification whose id MyReceiver recorded, then empties that list.
	    Iterator<Integer> iterator = MyReceiver.m_notification_id_list.iterator();
        while(iterator.hasNext()) {
        	int id = iterator.next();
        	JPushInterface.clearNotificationById(context, id);
        }
        MyReceiver.m_notification_id_list.clear();
	}
}
