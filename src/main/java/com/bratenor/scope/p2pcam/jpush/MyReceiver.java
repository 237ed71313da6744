/*
 * Handles JPush broadcasts by raising an alarm for each received notification. The notification id
 * is recorded, the current music volume is saved, music is set to half its maximum, the alarm
 * sound is played and the phone vibrates. The alarm's play message restores the saved music volume
 * 2.5 seconds later. Sound state is static, so it is shared by every receiver instance across
 * broadcasts.
 */
package com.bratenor.scope.p2pcam.jpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.bratenor.scope.R;

import java.util.ArrayList;

public class MyReceiver extends BroadcastReceiver {

	/**
	 * Gets one id appended per received notification, in arrival order; a repeated id is added
	 * again.
	 */
	public static ArrayList<Integer> m_notification_id_list = new ArrayList<Integer>();
	static AudioManager am;			
	static SoundPool mSoundPool;
	static int soundId;
	private static int m_volume;
	private static int m_ring_volume;
	private Vibrator vibrator;
	
	/**
	 * Static, so each constructor call replaces it; the handler built most recently serves both
	 * play paths.
	 */
	private static Handler m_sound_handler;

	public MyReceiver() {
		// 0 stops the alarm sound, 1 plays it and then restores the saved music volume
		m_sound_handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					mSoundPool.autoPause();
		        	mSoundPool.stop(soundId);
					break;
				case 1:
					mSoundPool.play(soundId, 1, 1, 0, 0, 1);

					// Restores the music volume saved in onReceive once the alarm has had 2500 ms
					// to sound.
					postDelayed(() -> am.setStreamVolume(AudioManager.STREAM_MUSIC, m_volume, 0), 2500);
					break;

				}
			}
		};
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
			int notification_id = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
			m_notification_id_list.add(notification_id);

			am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	        
	        // Saved before the next lines overwrite it, so the play handler can restore it.
	        m_volume = am.getStreamVolume (AudioManager.STREAM_MUSIC);
	        m_ring_volume = am.getStreamVolume (AudioManager.STREAM_RING);
	        Log.e("timeflys", "ipc music volume ------>>>"+m_volume);
	         
	        int volume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	        // Integer division: a maximum of 15 gives a volume of 7.
	        am.setStreamVolume(AudioManager.STREAM_MUSIC, volume / 2, 0);
	        
	        
	        // Loading is asynchronous, so on the first notification the load-complete listener
	        // sends message 1; later notifications play the already loaded sound directly.
	        if (mSoundPool == null) {
				initSoundPool(context);
			}else
				m_sound_handler.sendEmptyMessage(1);
	        
	        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	        // Alternates 400 ms wait and 400 ms vibrate for 3.2 s; -1 means no repeat.
	        long[] pattern = {400, 400, 400, 400, 400, 400, 400, 400};    
			vibrator.vibrate(pattern, -1);
			
			processCustomMessage(context, bundle);
		}
		
		if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", true);
			Log.e("obnolor", "jpush connection: " + connected);
		} 
	}

	private static void initSoundPool(Context context) {
		mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		mSoundPool.setOnLoadCompleteListener((pool, id, status) -> m_sound_handler.sendEmptyMessage(1));
		soundId = mSoundPool.load(context, R.raw.alarm, 1);
	}
	
	private void processCustomMessage(Context context, Bundle bundle) {
		MessagePush.isAlarmed = true;
		String msg = bundle.getString("cn.jpush.android.MESSAGE");
		Log.e("obnolor", "--------processCustomMessage-------------------"+msg);
		String extras = bundle.getString("cn.jpush.android.EXTRA");
		Log.e("obnolor", "--------processCustomMessage---extras----------------"+extras);
		
		Intent msgIntent = new Intent ("com.obnolor.jpush.MESSAGE_RECEIVED_ACTION");
		// Restricts delivery to receivers within this app's own package.
		msgIntent.setPackage(context.getPackageName());
		msgIntent.putExtra("message", msg);
		msgIntent.putExtra("extras", extras);
		context.sendBroadcast(msgIntent);
	}


}
