/*
 * Keeps one process-wide registry of user-added cameras and of cameras found by the RCIPCam
 * discovery SDK, all held in static fields. Connectivity broadcasts feed set_network_type, which
 * restarts discovery and starts or stops every camera connection according to the network type and
 * the mobile-forbidden flag. Discovery callbacks are posted as messages to a handler, which
 * updates the discovered map or forwards Wi-Fi setup results to the registered listeners. init
 * must run before anything else. It starts discovery and a check, repeated every 2000 ms, that
 * stops everything when the screen is off or another app's task is on top. restart resumes after
 * that.
 */
package com.obnolor.ipcammgr;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiManager.MulticastLock;
import android.net.wifi.WifiManager.WifiLock;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcam.IPCam.ERROR;
import com.obnolor.ipcam.IPCam.wifi_scan_listener;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.DiscoverListener;
import com.obnolor.rcipcam.RCIPCam;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPCamMgr {

	/**
	 * Callbacks fired to every registered listener, in registration order. The discover_* results
	 * arrive asynchronously through the discovery handler, and only while the manager is started.
	 */
	public interface IPCamMgr_Listener {
		public void on_camera_added(String uuid);
		public void on_camera_removed(String uuid);
		public void on_cameras_cleared();
        public void on_discover_scan_wifi_result(String id, ERROR error, int times_of_retry_auth, int delay_of_retry_auth, ArrayList<wifi_scan_listener.ap_info> ap_list);
        public void on_discover_set_wifi_result(String id, ERROR error, int times_of_retry_auth, int delay_of_retry_auth);
        public void on_discover_restore_factory_done(String id);
	}

	/**
	 * Starts as DOWN. It changes only through set_network_type, so any early logic keys off the
	 * previous value until the first connectivity broadcast arrives.
	 */
	private static NETWORK_TYPE m_network_type = NETWORK_TYPE.DOWN;
	private static boolean m_started = false;
	private static boolean m_forbidden_in_mobile = false;
	private static Context m_context = null;

	/**
	 * Cameras the user added, keyed by camera id. Insertion order is kept, so iteration and
	 * get_cameras_list follow the order in which cameras were added.
	 */
	private static LinkedHashMap<String, IPCam> m_ipcam_list = new LinkedHashMap<String, IPCam>();
	/**
	 * Cameras seen by discovery, keyed by camera id. It is emptied whenever discovery restarts.
	 * Each entry's used flag mirrors whether that id is also in m_ipcam_list.
	 */
	private static LinkedHashMap<String, DISCOVERED_CAMERA_INFO> m_cameras_discovered_list = new LinkedHashMap<String, DISCOVERED_CAMERA_INFO>();
	private static ArrayList<IPCamMgr_Listener> m_listener_list = new ArrayList<IPCamMgr_Listener>();
	private static ConnectivityManager m_connectivity_manager = null;

	private static WifiLock m_wifi_lock;
	private static MulticastLock m_multicast_lock;
	/**
	 * A single extra camera outside m_ipcam_list. It is never reported to listeners and is dropped
	 * whenever connections are stopped.
	 */
	private static IPCam  m_disposable_ipcam = null;
	/**
	 * Passed as the second argument of every start_connect call made here.
	 */
	public static final int RECONNECT_DELAY = 5;

	/**
	 * Maps the active network to a NETWORK_TYPE. A null or unavailable network gives DOWN, and a
	 * connected Wi-Fi or Ethernet network gives WIFI. A connected mobile network gives MOBILE; any
	 * other state, such as available but not connected, leaves the type unchanged.
	 */
	private static BroadcastReceiver m_Receiver = new BroadcastReceiver() {
		private NetworkInfo info;
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(
					ConnectivityManager.CONNECTIVITY_ACTION)) {

				info = m_connectivity_manager.getActiveNetworkInfo();

				if (info == null || !info.isAvailable()) {
					set_network_type(NETWORK_TYPE.DOWN);
				} else {
					if (info.getType() == ConnectivityManager.TYPE_WIFI
							&& info.isConnected()
							|| info.getType() == ConnectivityManager.TYPE_ETHERNET
							&& info.isConnected()) {
						set_network_type(NETWORK_TYPE.WIFI);
					} else if (info.getType() == ConnectivityManager.TYPE_MOBILE
							&& info.isConnected()) {

						set_network_type(NETWORK_TYPE.MOBILE);

					}

				}
			}
		}
	};

	public static NETWORK_TYPE get_network_type() {
		return m_network_type;
	}
	
	/**
	 * The old m_network_type is assigned only at the end, so the resume check below still sees the
	 * previous type. Example: going from MOBILE with the flag set to WIFI posts a reconnect of
	 * every camera 1000 ms later. Going from there to DOWN reconnects at once. When not started,
	 * only the stored type changes.
	 */
	private static void set_network_type(NETWORK_TYPE type) {
		if (m_network_type == type)
			return;

		if (m_started) {
			RCIPCam.StopDiscoverCameras();
			m_cameras_discovered_list.clear();

			// Entering a forbidden mobile network drops the disposable camera and stops every
			// connection, but discovery is still restarted below.
			if (type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile) {
				IPCamMgr.clear_disposable_camera();
				Collection<IPCam> cams =  m_ipcam_list.values();
				for (IPCam cam : cams) {
					cam.stop_connect();
				}
			}

			RCIPCam.StartDiscoverCameras(m_discover_listener);

			// Connections were stopped while on a forbidden mobile network; resume them now
			if (m_network_type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile) {
				if (type == NETWORK_TYPE.WIFI) {
					Runnable task = new Runnable()
					{
						@Override
						public void run()
						{
							// Rechecked when the task runs, because the manager may have stopped
							// or the network may have changed during the 1000 ms delay.
							if (m_started && !(m_network_type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile)) {
								for (IPCam cam : m_ipcam_list.values()) {
									cam.start_connect(true, RECONNECT_DELAY);
								}
							}
						}
					};
					// A Handler built with no looper binds to the calling thread's looper, so this
					// path relies on being called from a thread that has one.
					Handler handler = new Handler();
					handler.postAtTime(task, SystemClock.uptimeMillis() + 1000);
				}
				else {
					Collection<IPCam> cams =  m_ipcam_list.values();
					for (IPCam cam : cams) {
						cam.start_connect(true, RECONNECT_DELAY);
					}
				}
			}
		}

		m_network_type = type;
	}
	
	public static void rediscover_cameras() {
		if (m_started) {
			RCIPCam.StopDiscoverCameras();
			m_cameras_discovered_list.clear();
			RCIPCam.StartDiscoverCameras(m_discover_listener);
		}
	}

	/**
	 * Does nothing if already started. Discovery always starts, but connections start only when
	 * the network is not a forbidden mobile one. On WIFI they start after a 1000 ms delay,
	 * re-checked against m_started; otherwise they start at once.
	 */
	private static void start() {
		if (m_started)
			return;

		m_started = true;

		RCIPCam.StartDiscoverCameras(m_discover_listener);
		
		if (m_network_type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile)
			return;
		
		if (m_network_type == NETWORK_TYPE.WIFI) {
			Runnable task = new Runnable()
			{
				@Override
				public void run()
				{
					if (m_started) {
						for (IPCam cam : m_ipcam_list.values()) {
							cam.start_connect(true, RECONNECT_DELAY);
						}
					}
				}
			};
			Handler handler = new Handler();
			handler.postAtTime(task, SystemClock.uptimeMillis() + 1000);
		}
		else {
			Collection<IPCam> cams =  m_ipcam_list.values();
			for (IPCam cam : cams) {
				cam.start_connect(true, RECONNECT_DELAY);
			}
		}
	}

	/**
	 * m_started is cleared last, after discovery and connections are torn down. On a forbidden
	 * mobile network the connections were already stopped when that network was entered, so they
	 * are not stopped again.
	 */
	private static void stop() {
		if (!m_started)
			return;

		RCIPCam.StopDiscoverCameras();

		m_cameras_discovered_list.clear();
		
		clear_disposable_camera();
		
		if (m_network_type != NETWORK_TYPE.MOBILE || !m_forbidden_in_mobile) {
			Collection<IPCam> cams =  m_ipcam_list.values();
			Iterator<IPCam> iter = cams.iterator();
			while(iter.hasNext()) {
				IPCam cam = iter.next();
				cam.stop_connect();
			}
		}

		m_started = false;
	}

	/**
	 * Takes effect at once only while the current network is MOBILE. Clearing the flag starts
	 * every camera, and setting it stops every camera and the disposable one. On other networks
	 * the flag is only stored and applies at the next switch to mobile.
	 */
	public static void set_forbidden_in_mobile(boolean forbidden) {
		if (m_forbidden_in_mobile == forbidden)
			return;

		m_forbidden_in_mobile = forbidden;

		if (m_network_type == NETWORK_TYPE.MOBILE) {
			if (m_forbidden_in_mobile == false) {
				Collection<IPCam> cams =  m_ipcam_list.values();
				Iterator<IPCam> iter = cams.iterator();
				while(iter.hasNext()) {
					IPCam cam = iter.next();
					cam.start_connect(true, RECONNECT_DELAY);
				}
			}
			else {
				Collection<IPCam> cams =  m_ipcam_list.values();
				Iterator<IPCam> iter = cams.iterator();
				while(iter.hasNext()) {
					IPCam cam = iter.next();
					cam.stop_connect();
				}
				
				IPCamMgr.clear_disposable_camera();
			}
		}
	}

	/**
	 * Returns the live map, not a copy, so callers see later discovery updates and any change they
	 * make affects the manager.
	 */
	public static LinkedHashMap<String, DISCOVERED_CAMERA_INFO> get_discovered_cameras_list() {
		return m_cameras_discovered_list;
	}

	public static LinkedHashMap<String, IPCam> get_cameras_list() {
		return m_ipcam_list;
	}

	public static IPCam get_camera(String camera_id) {
		return m_ipcam_list.get(camera_id);
	}

	/**
	 * Returns null and changes nothing if the id is already present. Otherwise the discovered
	 * entry with the same id is marked used, and listeners hear on_camera_added before the
	 * connection is started. A connection starts only when the manager is started and not on a
	 * forbidden mobile network.
	 */
	public static IPCam add_camera(String camera_alias, String camera_id, String user, String pwd, boolean https) {
		if (m_ipcam_list.containsKey(camera_id))
			return null;

		IPCam cam = new IPCam();

		cam.set_alias(camera_alias);
		cam.set_https(https);
		cam.set_camera_id(camera_id);
		cam.set_pwd(pwd);
		cam.set_user(user);

		DISCOVERED_CAMERA_INFO discovered_camera_info =  m_cameras_discovered_list.get(camera_id);
		if (discovered_camera_info != null) {
			discovered_camera_info.used = true;
		}

		m_ipcam_list.put(camera_id, cam);

		for (IPCamMgr_Listener listener : m_listener_list) {
			listener.on_camera_added(camera_id);
		}

		if (m_started && (!(m_network_type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile))) {
			cam.start_connect(true, RECONNECT_DELAY);
		}

		return cam;
	}

	/**
	 * Returns null when the id is unknown, and listeners are then not notified. A discovered entry
	 * with that id is unmarked either way.
	 */
	public static IPCam remove_camera(String camera_id) {
		IPCam cam = m_ipcam_list.remove(camera_id);
		if (cam != null) {
			cam.stop_connect();

			for (IPCamMgr_Listener listener : m_listener_list) {
				listener.on_camera_removed(camera_id);
			}
		}

		DISCOVERED_CAMERA_INFO discovered_camera_info =  m_cameras_discovered_list.get(camera_id);
		if (discovered_camera_info != null) {
			discovered_camera_info.used = false;
		}

		return cam;
	}

	/**
	 * Stops each connection and resets every discovered entry's used flag before emptying the map.
	 * Listeners get a single on_cameras_cleared rather than one removal per camera.
	 */
	public static void clear_cameras_list() {
		Collection<IPCam> cams =  m_ipcam_list.values();
		Iterator<IPCam> dev_iter = cams.iterator();
		while(dev_iter.hasNext()) {
			IPCam dev = dev_iter.next();
			dev.stop_connect();
		}

		Collection<DISCOVERED_CAMERA_INFO> discovered_cameras =  m_cameras_discovered_list.values();
		Iterator<DISCOVERED_CAMERA_INFO> discovered_cameras_iter = discovered_cameras.iterator();
		while(discovered_cameras_iter.hasNext()) {
			DISCOVERED_CAMERA_INFO discovered_cameras_info = discovered_cameras_iter.next();
			discovered_cameras_info.used = false;
		}

		m_ipcam_list.clear();

		for (IPCamMgr_Listener listener : m_listener_list) {
			listener.on_cameras_cleared();
		}
	}

	/**
	 * The connection is stopped before the password changes, so a restart picks up the new
	 * credential. It restarts only under the same started and not-forbidden condition used by
	 * add_camera. Unknown ids are ignored.
	 */
	public static void update_camera_pwd(String camera_id, String pwd) {
		IPCam cam = m_ipcam_list.get(camera_id);
		if (cam != null) {
			cam.stop_connect();
			cam.set_pwd(pwd);

			if (m_started && (!(m_network_type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile))) {
				cam.start_connect(true, RECONNECT_DELAY);
			}
		}
	}

	public static void update_camera_user(String camera_id, String user) {
		IPCam cam = m_ipcam_list.get(camera_id);
		if (cam != null) {
			cam.stop_connect();
			cam.set_user(user);

			if (m_started && (!(m_network_type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile))) {
				cam.start_connect(true, RECONNECT_DELAY);
			}
		}
	}

	/**
	 * Stops and, when connections are allowed, restarts the camera's connection without changing
	 * its settings.
	 */
	public static void reset_camera(String camera_id) {
		IPCam cam = m_ipcam_list.get(camera_id);
		if (cam != null) {
			cam.stop_connect();

			if (m_started && (!(m_network_type == NETWORK_TYPE.MOBILE && m_forbidden_in_mobile))) {
				cam.start_connect(true, RECONNECT_DELAY);
			}
		}
	}

	public static int init_flag = 15;
	
	/**
	 * Acquires the Wi-Fi and multicast locks and registers the connectivity receiver. It then
	 * initialises the SDK and starts. Any pending background check is removed before a new one is
	 * posted 2000 ms out, so a second init does not leave two check chains running.
	 */
	public static void init(Context context) {
		m_context = context;

		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);

		m_multicast_lock = wifiManager.createMulticastLock("ipcam_lock");
		m_wifi_lock = wifiManager.createWifiLock("ipcam_lock");

		m_multicast_lock.acquire();
		m_wifi_lock.acquire();

		m_connectivity_manager = (ConnectivityManager) m_context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		m_context.registerReceiver(m_Receiver, filter);

		RCIPCam.Init(init_flag);
		
		start();

		m_check_handler.removeCallbacks(m_check_background_runnable);
		m_check_handler.postAtTime(m_check_background_runnable, SystemClock.uptimeMillis() + 2000);
	}

	/**
	 * The background check is cancelled first, and stop runs before RCIPCam.Deinit so discovery is
	 * shut down while the SDK is still initialised. Camera and listener lists are emptied, and the
	 * locks are released in the reverse order of acquisition.
	 */
	public static void deinit() {
		m_check_handler.removeCallbacks(m_check_background_runnable);
		stop();
		RCIPCam.Deinit();

		m_ipcam_list.clear();
		m_listener_list.clear();

		m_wifi_lock.release();
		m_multicast_lock.release();

		m_context.unregisterReceiver(m_Receiver);

		m_context = null;

	}
	
	/**
	 * Has no effect unless the manager was stopped, for example by the background check.
	 * need_restart reports exactly that state.
	 */
	public static void restart() {
		start();
	}
	
	public static boolean need_restart() {
		return m_started == false;
	}

	/**
	 * Duplicates are ignored, so a listener is called at most once per event.
	 */
	public static void add_listener(IPCamMgr_Listener listener) {
		if (!m_listener_list.contains(listener))
			m_listener_list.add(listener);
	}

	public static void remove_listener(IPCamMgr_Listener listener) {
		m_listener_list.remove(listener);
	}

	/**
	 * Bound to the main looper, so the background check always runs on the main thread.
	 */
	private static final Handler m_check_handler = new Handler(Looper.getMainLooper());

	// Stops discovery and connections once the screen is off or the app is no longer in front
	private static Runnable m_check_background_runnable = new Runnable()
	{
		@Override
		public void run()
		{
			// The runnable reschedules itself every 2000 ms whatever the outcome; only deinit's
			// removeCallbacks ends the chain. stop is called when the screen is not interactive,
			// when no running task is reported, or when the top task's base activity belongs to
			// another package.
			if (m_context != null) {
                if (m_started) {
                    PowerManager power_manager = (PowerManager) m_context.getSystemService(Context.POWER_SERVICE);

                    if (power_manager.isInteractive()) {

                        ActivityManager activity_manager = (ActivityManager) m_context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningTaskInfo> activity_manager_task = activity_manager.getRunningTasks(1);
                        if (activity_manager_task.isEmpty() || (!activity_manager_task.get(0).baseActivity.getPackageName().equals(m_context.getPackageName()))) {
                            stop();
                        }
                    } else {
                        stop();
                    }
                }
            }

			m_check_handler.postAtTime(m_check_background_runnable, SystemClock.uptimeMillis() + 2000);
		}
	};

	public enum NETWORK_TYPE {
		DOWN,
		WIFI,
		MOBILE,
	}
	
	/**
	 * Returns BAD_STATUS while stopped; otherwise the SDK's integer code is mapped through
	 * parse_sdk_error. The scan results themselves arrive later via on_discover_scan_wifi_result.
	 */
	public static IPCam.ERROR discover_scan_wifi(String camera_id, String user, String pwd) {
		if (!m_started)
			return ERROR.BAD_STATUS;
		else
			return IPCam.parse_sdk_error(RCIPCam.DiscoverScanWifi(camera_id, user, pwd));
	}

	/**
	 * Same contract as discover_scan_wifi; the outcome arrives later via
	 * on_discover_set_wifi_result.
	 */
	public static IPCam.ERROR set_wifi(String camera_id, String user, String pwd, String ssid, String wifi_pwd) {
		if (!m_started)
			return ERROR.BAD_STATUS;
		else
			return IPCam.parse_sdk_error(RCIPCam.DiscoverSetWifi(camera_id, user, pwd, ssid, wifi_pwd));
	}

	/**
	 * Same contract; completion is reported through on_discover_restore_factory_done.
	 */
	public static ERROR discover_restore_factory(String camera_id) {
		if (!m_started)
			return ERROR.BAD_STATUS;
		else
			return IPCam.parse_sdk_error(RCIPCam.DiscoverRestoreFactory(camera_id));
	}
	
	public static void clear_disposable_camera() {
		if (m_disposable_ipcam != null) {
			m_disposable_ipcam.stop_connect();
			m_disposable_ipcam = null;
		}
	}
	
	public static IPCam get_disposable_camera() {
		return m_disposable_ipcam;
	}
	
	/**
	 * Works only while started. Any existing disposable camera is stopped and replaced. The new
	 * camera is kept only if start_connect returns NO_ERROR; otherwise false is returned and no
	 * disposable camera remains.
	 */
	public static boolean set_disposable_camera(String camera_id, String user, String password, boolean https) {
		if (m_started) {
			clear_disposable_camera();
			
			IPCam cam = new IPCam();

			cam.set_https(https);
			cam.set_camera_id(camera_id);
			cam.set_pwd(password);
			cam.set_user(user);
			
			ERROR error = cam.start_connect(true, RECONNECT_DELAY);
			if (error == ERROR.NO_ERROR) {
				m_disposable_ipcam = cam;
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Restarts the disposable camera with the new password. When the restart fails, the reference
	 * is dropped and false is returned. It also returns false when no disposable camera is set.
	 */
	public static boolean update_disposable_camera_pwd(String password) {
		if (m_disposable_ipcam != null) {
			m_disposable_ipcam.stop_connect();
			m_disposable_ipcam.set_pwd(password);
			
			ERROR error = m_disposable_ipcam.start_connect(true, RECONNECT_DELAY);
			if (error != ERROR.NO_ERROR) {
				m_disposable_ipcam = null;
				return false;
			}
			else
				return true;
		}
		
		return false;
	}

	/**
	 * Same as update_disposable_camera_pwd but keeps the current credentials.
	 */
	public static boolean reset_disposable_camera() {
		if (m_disposable_ipcam != null) {
			m_disposable_ipcam.stop_connect();
			
			ERROR error = m_disposable_ipcam.start_connect(true, RECONNECT_DELAY);
			if (error != ERROR.NO_ERROR) {
				m_disposable_ipcam = null;
				return false;
			}
			else
				return true;
		}
		
		return false;
	}
	
	/**
	 * SDK callbacks only package their data and post it to m_camera_discover_handler, so every
	 * change to the shared maps and every listener call happens on that handler's thread.
	 */
	private static DiscoverListener m_discover_listener = new DiscoverListener() {
		@Override
		public void OnCameraDiscovered(DISCOVERED_CAMERA_INFO camera_info)
		{
			m_camera_discover_handler.obtainMessage(MSG_CAMERA_DISCOVERED, camera_info).sendToTarget();
		}

		@Override
		public void OnCameraUpdated(DISCOVERED_CAMERA_INFO camera_info)
		{
			m_camera_discover_handler.obtainMessage(MSG_CAMERA_UPDATED, camera_info).sendToTarget();
		}

		@Override
		public void OnCameraDisappeared(String id)
		{
			m_camera_discover_handler.obtainMessage(MSG_CAMERA_DISAPPEARED, id).sendToTarget();
		}
		
		@Override
        public void OnCameraScanWifiResult(String id, int error, int times_of_retry_auth, int delay_of_retry_auth, String ap_list_json) {
			SCAN_WIFI_RESULT s = new SCAN_WIFI_RESULT();

			s.id = id;
			s.error = IPCam.parse_sdk_error(error);
			s.delay_of_retry_auth = delay_of_retry_auth;
			s.times_of_retry_auth = times_of_retry_auth;
			s.ap_list = new ArrayList<wifi_scan_listener.ap_info>();

			if (s.error == IPCam.ERROR.NO_ERROR) {
				if (ap_list_json != null) {
					try {
						JSONArray ap_list = new JSONArray(ap_list_json);
						for (int i = 0; i < ap_list.length(); ++i) {
							JSONObject ap = ap_list.getJSONObject(i);
							if (ap.getInt("type") == 0) {
								IPCam.wifi_scan_listener.ap_info info = new IPCam.wifi_scan_listener.ap_info();

								info.bssid = ap.getString("bssid");
								info.ssid = ap.getString("ssid");
								info.rssi = ap.getInt("rssi");
								info.auth = IPCam.parse_wifi_auth(ap.getInt("auth"));
								if (info.auth == IPCam.WIFI_AUTH.UNKNOWN)
									continue;

								info.encrypt = IPCam.parse_wifi_encrypt(ap.getInt("encrypt"));
								if (info.encrypt == IPCam.WIFI_ENCRYPT.UNKNOWN)
									continue;

								s.ap_list.add(info);
							}
						}

						IPCam.APComparator ap_comparator = new IPCam.APComparator();
						Collections.sort(s.ap_list, ap_comparator);
					} catch (Exception e) {
						e.printStackTrace();
						s.error = IPCam.ERROR.DEVICE_BAD_REQUEST;
					}
				}
			}

			m_camera_discover_handler.obtainMessage(MSG_CAMERA_SCAN_WIFI_RESULT, s).sendToTarget();
		}

		@Override
		public void OnCameraSetWifiResult(String id, int error, int times_of_retry_auth, int delay_of_retry_auth) {
			SET_WIFI_RESULT s = new SET_WIFI_RESULT();

			s.id = id;
			s.error = IPCam.parse_sdk_error(error);
			s.delay_of_retry_auth = delay_of_retry_auth;
			s.times_of_retry_auth = times_of_retry_auth;

			m_camera_discover_handler.obtainMessage(MSG_CAMERA_SET_WIFI_RESULT, s).sendToTarget();
		}

		@Override
		public void OnCameraRestoreFactoryDone(String id) {
			m_camera_discover_handler.obtainMessage(MSG_CAMERA_RESTORE_FACTORY_DONE, id).sendToTarget();
		}
	};

	private static final int MSG_CAMERA_DISCOVERED = 0;
	private static final int MSG_CAMERA_UPDATED = 1;
	private static final int MSG_CAMERA_DISAPPEARED = 2;
	private static final int MSG_CAMERA_SCAN_WIFI_RESULT = 3;
	private static final int MSG_CAMERA_SET_WIFI_RESULT = 4;
	private static final int MSG_CAMERA_RESTORE_FACTORY_DONE = 5;

	/**
	 * Created during class initialisation, so messages are handled on the looper of the thread
	 * that first loaded this class.
	 */
	private static Handler m_camera_discover_handler=new IPCamMgrHandler();

	private static class IPCamMgrHandler extends Handler
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Every queued discovery message is discarded while stopped, including Wi-Fi results
			// that were pending when stop ran.
			if (!m_started)
				return;

			switch(msg.what)
			{
			case MSG_CAMERA_DISCOVERED:
				{
					DISCOVERED_CAMERA_INFO discovered_camera_info=(DISCOVERED_CAMERA_INFO)msg.obj;

					// Cameras reporting these addresses are not listed
					if (discovered_camera_info.current_ip.equals("0.0.0.0") || discovered_camera_info.current_ip.equals("203.0.113.56"))
						break;
					
					// The used flag is derived from the registry on every report, so it also
					// corrects entries that arrive after add_camera or remove_camera.
					IPCam cam = m_ipcam_list.get(discovered_camera_info.camera_id);
					if (cam != null) {
						discovered_camera_info.used = true;
					}
					else {
						discovered_camera_info.used = false;
					}

					// Removing before putting moves the entry to the end of the LinkedHashMap's
					// order; a plain put on an existing key would keep the old position.
					m_cameras_discovered_list.remove(discovered_camera_info.camera_id);
					m_cameras_discovered_list.put(discovered_camera_info.camera_id, discovered_camera_info);
				}
				break;

			// Handled identically to MSG_CAMERA_DISCOVERED.
			case MSG_CAMERA_UPDATED:
				{
					DISCOVERED_CAMERA_INFO discovered_camera_info=(DISCOVERED_CAMERA_INFO)msg.obj;

					if (discovered_camera_info.current_ip.equals("0.0.0.0") || discovered_camera_info.current_ip.equals("203.0.113.56"))
						break;
					
					IPCam cam = m_ipcam_list.get(discovered_camera_info.camera_id);
					if (cam != null) {
						discovered_camera_info.used = true;
					}
					else {
						discovered_camera_info.used = false;
					}

					m_cameras_discovered_list.remove(discovered_camera_info.camera_id);
					m_cameras_discovered_list.put(discovered_camera_info.camera_id, discovered_camera_info);
				}
				break;

			// Only the discovered map changes; a user-added camera with that id stays in
			// m_ipcam_list and keeps its connection.
			case MSG_CAMERA_DISAPPEARED:
				{
					String camera_id=(String)msg.obj;

					m_cameras_discovered_list.remove(camera_id);
				}
				break;
				
			case MSG_CAMERA_SCAN_WIFI_RESULT:
				{
					SCAN_WIFI_RESULT scan_wifi_result = (SCAN_WIFI_RESULT)msg.obj;

					for(IPCamMgr_Listener listener: m_listener_list) {
						listener.on_discover_scan_wifi_result(scan_wifi_result.id, scan_wifi_result.error, scan_wifi_result.times_of_retry_auth, scan_wifi_result.delay_of_retry_auth, scan_wifi_result.ap_list);
					}
				}
				break;

			case MSG_CAMERA_SET_WIFI_RESULT:
				{
					SET_WIFI_RESULT set_wifi_result = (SET_WIFI_RESULT)msg.obj;

					for(IPCamMgr_Listener listener: m_listener_list) {
						listener.on_discover_set_wifi_result(set_wifi_result.id, set_wifi_result.error, set_wifi_result.times_of_retry_auth, set_wifi_result.delay_of_retry_auth);
					}
				}
				break;

			case MSG_CAMERA_RESTORE_FACTORY_DONE:
			{
				String id = (String)msg.obj;

				for(IPCamMgr_Listener listener: m_listener_list) {
					listener.on_discover_restore_factory_done(id);
				}
			}
			break;
			}


		}
	};

	/**
	 * Message payload carrying one scan result from the SDK callback to the handler thread.
	 * ap_list is never null once built by OnCameraScanWifiResult.
	 */
	private static class SCAN_WIFI_RESULT {
		public String id;
		public ERROR error;
		public int delay_of_retry_auth;
		public int times_of_retry_auth;
		ArrayList<wifi_scan_listener.ap_info> ap_list;
	};

	/**
	 * Message payload for a set-Wi-Fi result; it carries the same fields as a scan result but no
	 * access-point list.
	 */
	private static class SET_WIFI_RESULT {
		public String id;
		public ERROR error;
		public int delay_of_retry_auth;
		public int times_of_retry_auth;
	};
}
