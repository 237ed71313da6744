/*
 * Application subclass that logs its creation and calls MessagePush.init with itself; its static
 * fields hold app-wide flags and a list of stored Wi-Fi SSID and key pairs.
 */
package com.bratenor.scope.p2pcam;

import android.app.Application;
import android.util.Log;

import com.bratenor.scope.p2pcam.jpush.MessagePush;

import java.util.LinkedList;
import java.util.List;

public class ObnoLorApplication extends Application {

	/**
	 * One stored access point; both fields start as empty strings.
	 */
	public static class WIFI_AP{
		public String key="";
		public String ssid="";
	}
	public static boolean g_offline_mode=false;
	public static boolean g_current_user_valid=false;
	public static List<WIFI_AP> wifi_list_store=new LinkedList<WIFI_AP>();

	public static boolean inited = false;
	@Override
	public void onCreate() {
		super.onCreate();

		Log.e("obnolor","application create");

		MessagePush.init(this);
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

}
