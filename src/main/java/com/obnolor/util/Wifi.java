/*
 * Wraps the platform WifiManager in a static, single-instance helper that scans for access points
 * and joins one, reporting each outcome through a listener callback. init registers one broadcast
 * receiver for wifi-state, scan-result, network-state and supplicant-state broadcasts. scan and
 * connect only start the work and set m_wifi_action; the receiver then moves that shared state
 * along as broadcasts arrive until it returns to IDLE and calls the stored listener. Scan results
 * are split into camera access points, which must be open, and other access points, and callers
 * read them as copies. init must run before scan or connect, and deinit unregisters the receiver
 * and resets the state.
 */
package com.obnolor.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.obnolor.ipcam.IPCam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Wifi
{
	/**
	 * One access point from a scan or the target of connect; quality is 0 to 100 from dbm2quality,
	 * and key and wep_key_index are only read by connect, so scan leaves them at their defaults.
	 */
	public static class AP
	{
		public String bssid = "";
		public String ssid = "";
		public int quality = 0;
		public IPCam.WIFI_AUTH auth = IPCam.WIFI_AUTH.OPEN;
		public IPCam.WIFI_ENCRYPT encrypt = IPCam.WIFI_ENCRYPT.NONE;
		public int wep_key_index = 0;
		public String key = "";
	}

	public interface scan_listener
	{
		public void on_wifi_scan_result(boolean successful);
	}

	public interface connect_listener
	{
		public void on_wifi_connect_result(boolean successful);
	}

	/**
	 * ENABLING and SCANNING belong to a scan, WAIT_CONNECT through COMPLETED belong to a connect,
	 * and IDLE means neither; every receiver branch checks this value, so broadcasts arriving
	 * while IDLE change nothing.
	 */
	private enum WIFI_ACTION
	{
		IDLE, ENABLING, SCANNING, WAIT_CONNECT, CONNECTING, AUTHING, COMPLETED
	}

	private static Context m_context;
	private static WifiManager m_wifi_manager;

	private static ArrayList<AP> m_camera_list = new ArrayList<AP>();
	private static ArrayList<AP> m_ap_list = new ArrayList<AP>();

	private static WIFI_ACTION m_wifi_action = WIFI_ACTION.IDLE;
	/**
	 * Set only when a scan first starts and not on rescans, so the 20000 ms limit counts from the
	 * first startScan call.
	 */
	private static long m_wifi_scan_tick = 0;
	/**
	 * Counts supplicant DISCONNECTED events during CONNECTING or COMPLETED; with the limit of 3,
	 * the third one fails the connect.
	 */
	private static int m_connect_wifi_error_times = 0;
	private static int MAX_WIFI_CONNECT_RETRY_TIMES = 3;

	private static boolean m_scan_4_camera = false;
	/**
	 * SSIDs listed here count as cameras whatever their name pattern, and for them the exclude
	 * list is not checked.
	 */
	private static List<String> m_scan_include_list = null;
	private static List<String> m_scan_exclude_list = null;
	private static scan_listener m_scan_listener = null;

	private static int m_network_id = 0;
	/**
	 * Kept in the quoted form connect builds, and compared against the connected SSID once the
	 * network reports CONNECTED.
	 */
	private static String m_ssid_to_connect = "";
	private static connect_listener m_connect_listener = null;

	/**
	 * Sorts strongest first: level is in dBm, so -40 comes before -70.
	 */
	private static class SortByLevel implements Comparator<ScanResult>
	{
		@Override
		public int compare(ScanResult lhs, ScanResult rhs)
		{
			if(lhs.level > rhs.level)
				return -1;
			else if(lhs.level == rhs.level)
				return 0;
			else
				return 1;
		}
	}

	private static BroadcastReceiver m_Receiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
			{
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);

				switch(wifiState)
				{
				case WifiManager.WIFI_STATE_ENABLING:
					break;
				case WifiManager.WIFI_STATE_ENABLED:
					// scan returned right after asking for wifi to be switched on, so the real
					// scan starts here and the 20 s deadline is counted from this point.
					if(m_wifi_action == WIFI_ACTION.ENABLING) // WIFI已打开
					{
						if(m_wifi_manager.startScan()) // 开始扫描周围WIFI网络
						{
							m_wifi_action = WIFI_ACTION.SCANNING;
							m_wifi_scan_tick = SystemClock.uptimeMillis();
						}
						else
						{
							m_wifi_action = WIFI_ACTION.IDLE;
							m_scan_listener.on_wifi_scan_result(false);
						}
					}
					break;
				case WifiManager.WIFI_STATE_UNKNOWN:
				case WifiManager.WIFI_STATE_DISABLING:
				case WifiManager.WIFI_STATE_DISABLED:
					// Wifi going off during a scan phase fails the scan; during any connect phase
					// it fails the connect.
					if(m_wifi_action == WIFI_ACTION.ENABLING || m_wifi_action == WIFI_ACTION.SCANNING)
					{
						m_wifi_action = WIFI_ACTION.IDLE;
						m_scan_listener.on_wifi_scan_result(false);
					}
					else
					{
						if(m_wifi_action != WIFI_ACTION.IDLE)
						{
							m_wifi_action = WIFI_ACTION.IDLE;
							m_connect_listener.on_wifi_connect_result(false);
						}
					}
					break;
				}
			}
			else
			{
				if(action.equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
				{
					// 扫描的时候接受到了广播事件---------扫描网络成功
					if(m_wifi_action == WIFI_ACTION.SCANNING)
					{
						// 按强度由大到小排序 -100~0 数值越大信号越强
						List<ScanResult> scan_result_list = m_wifi_manager.getScanResults();
						Collections.sort(scan_result_list, new SortByLevel());

						m_camera_list.clear();
						m_ap_list.clear();

						for(ScanResult sr : scan_result_list)
						{
							AP ap = new AP();

							ap.auth = check_auth(sr.capabilities);
							// check_auth gives UNKNOWN for WPA without PSK, so such networks never
							// reach either list.
							if(ap.auth == IPCam.WIFI_AUTH.UNKNOWN)
								continue;

							if(ap.auth == IPCam.WIFI_AUTH.OPEN)
								ap.encrypt = IPCam.WIFI_ENCRYPT.NONE;
							else if(ap.auth == IPCam.WIFI_AUTH.WEP)
								ap.encrypt = IPCam.WIFI_ENCRYPT.WEP;
							else if(ap.auth == IPCam.WIFI_AUTH.WPAPSK || ap.auth == IPCam.WIFI_AUTH.WPA2PSK)
							{
								ap.encrypt = check_encrypt(sr.capabilities);
								// A PSK network that advertises neither CCMP nor TKIP is dropped
								// as well.
								if(ap.encrypt == IPCam.WIFI_ENCRYPT.UNKNOWN)
									continue;
							}

							ap.ssid = sr.SSID;
							ap.bssid = sr.BSSID;
							ap.quality = dbm2quality(sr.level);

							// An SSID on the include list goes to the camera list if open and is
							// otherwise dropped; a listed SSID never reaches m_ap_list. Excluded
							// SSIDs are dropped, and the rest are sorted by is_camera_ap.
							if(m_scan_include_list != null && m_scan_include_list.size() != 0 && m_scan_include_list.contains(ap.ssid))
							{
								if(ap.auth == IPCam.WIFI_AUTH.OPEN)
									m_camera_list.add(ap);
							}
							else if(m_scan_exclude_list == null || m_scan_exclude_list.size() == 0 || !m_scan_exclude_list.contains(ap.ssid))
							{
								if(is_camera_ap(ap.ssid))
								{
									Log.e("wificonfig", "find camera: " + ap.ssid + "," + ap.auth);

									if(ap.auth == IPCam.WIFI_AUTH.OPEN) // Only OPEN wifi currently supported
										m_camera_list.add(ap);
								}
								else
								{
									m_ap_list.add(ap);
								}
							}
						}

						// Finishes as soon as the list for the requested mode has an entry;
						// otherwise it rescans until 20000 ms have passed. Example: looking for
						// cameras, only home routers seen after 5 s, so it scans again; still no
						// camera at 20 s, so the listener gets false.
						if((m_scan_4_camera == true && m_camera_list.size() != 0) || (m_scan_4_camera == false && m_ap_list.size() != 0))
						{
							m_wifi_action = WIFI_ACTION.IDLE;
							m_scan_listener.on_wifi_scan_result(true);
						}
						else
						{
							if(SystemClock.uptimeMillis() - m_wifi_scan_tick >= 20000)
							{
								m_wifi_action = WIFI_ACTION.IDLE;
								m_scan_listener.on_wifi_scan_result(false);
							}
							else
							{
								if(!m_wifi_manager.startScan())
								{
									m_wifi_action = WIFI_ACTION.IDLE;
									m_scan_listener.on_wifi_scan_result(false);
								}
							}
						}
					}
				}
				else
				{
					if(action.equals(WifiManager.NETWORK_STATE_CHANGED_ACTION))
					{
						// Returns a NetworkInfo object for the network associated with this event.
						NetworkInfo ni = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
						NetworkInfo. State state = ni.getState();

						if(m_wifi_action == WIFI_ACTION.WAIT_CONNECT){
							Log.e("obnolor","WAIT_CONNECT --> NETWORK_STATE_CHANGED_ACTION --> " + state);
						}else if(m_wifi_action == WIFI_ACTION.CONNECTING){
							Log.e("obnolor","CONNECTING --> NETWORK_STATE_CHANGED_ACTION --> " + state);
						}else if(m_wifi_action == WIFI_ACTION.AUTHING){
							Log.e("obnolor","AUTHING --> NETWORK_STATE_CHANGED_ACTION --> " + state);

						}else if(m_wifi_action == WIFI_ACTION.COMPLETED){
							Log.e("soscam","COMPLETED --> NETWORK_STATE_CHANGED_ACTION --> " + state);
						}

						switch(state)
						{
						case CONNECTING:
							// Same step as the supplicant SCANNING/ASSOCIATING path, so whichever
							// broadcast comes first moves WAIT_CONNECT on.
							if(m_wifi_action == WIFI_ACTION.WAIT_CONNECT)
								m_wifi_action = WIFI_ACTION.CONNECTING;
							break;
						case CONNECTED:
							// The supplicant only gets the state to COMPLETED; the listener hears
							// success only when the network is also CONNECTED to the target SSID.
							if(m_wifi_action == WIFI_ACTION.COMPLETED)
							{
								WifiInfo winfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
								if(winfo == null) // newer platforms no longer send the connection info with this broadcast
									winfo = m_wifi_manager.getConnectionInfo();
								Log.e("obnolor",winfo.getSSID());
								// SSID may be reported with or without surrounding quotes
								String ssid = "\"" + winfo.getSSID() + "\"";

								// connect stores "\"Cam\"" with quotes; if getSSID returns Cam,
								// the quoted copy matches, and if it returns "\"Cam\"", the direct
								// compare matches.
								if(winfo.getSSID().equals(m_ssid_to_connect) || ssid.equals(m_ssid_to_connect)){
									m_wifi_action = WIFI_ACTION.IDLE;
									m_connect_listener.on_wifi_connect_result(true);
								}else{
									// Joined some other network, so wait again and re-enable ours;
									// passing true makes the platform disable the other configured
									// networks.
									m_wifi_action = WIFI_ACTION.WAIT_CONNECT;
									m_wifi_manager.enableNetwork(m_network_id, true);
								}
							}
							break;
						}
					}
					else
					{
						if(action.equals(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION))
						{
							SupplicantState ss = intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE);
							if(m_wifi_action == WIFI_ACTION.WAIT_CONNECT){
								Log.e("obnolor","WAIT_CONNECT --> SUPPLICANT_STATE_CHANGED_ACTION --> " + ss);
							}else if(m_wifi_action == WIFI_ACTION.CONNECTING){
								Log.e("obnolor","CONNECTING --> SUPPLICANT_STATE_CHANGED_ACTION --> " + ss);

							}else if(m_wifi_action == WIFI_ACTION.AUTHING){
								Log.e("obnolor","AUTHING --> SUPPLICANT_STATE_CHANGED_ACTION --> " + ss);
							}else if(m_wifi_action == WIFI_ACTION.COMPLETED){
								Log.e("obnolor","COMPLETED --> SUPPLICANT_STATE_CHANGED_ACTION --> " + ss);
							}

							// WAIT_CONNECT moves to CONNECTING on association progress, CONNECTING
							// to AUTHING on a handshake, and CONNECTING or AUTHING to COMPLETED;
							// states out of order are ignored.
							switch(ss)
							{
							case SCANNING:
							case ASSOCIATING:
							case ASSOCIATED:
								if(m_wifi_action == WIFI_ACTION.WAIT_CONNECT)
								{
									m_wifi_action = WIFI_ACTION.CONNECTING;
									m_connect_wifi_error_times = 0;
								}
								break;
							case FOUR_WAY_HANDSHAKE:
							case GROUP_HANDSHAKE:
								if(m_wifi_action == WIFI_ACTION.CONNECTING)
								{
									m_wifi_action = WIFI_ACTION.AUTHING;
								}
								break;
							case COMPLETED:
								if(m_wifi_action == WIFI_ACTION.CONNECTING || m_wifi_action == WIFI_ACTION.AUTHING)
								{
									m_wifi_action = WIFI_ACTION.COMPLETED;
								}
								break;
							// A drop during AUTHING fails at once; a drop during CONNECTING or
							// COMPLETED is counted and retried by staying in CONNECTING, failing
							// on the third; a drop in WAIT_CONNECT is ignored.
							case DISCONNECTED:
								if(m_wifi_action == WIFI_ACTION.AUTHING)
								{
									m_wifi_action = WIFI_ACTION.IDLE;
									m_connect_listener.on_wifi_connect_result(false);
								}
								else
								{
									if(m_wifi_action == WIFI_ACTION.CONNECTING || m_wifi_action == WIFI_ACTION.COMPLETED)
									{
										m_connect_wifi_error_times++;
										if(m_connect_wifi_error_times >= MAX_WIFI_CONNECT_RETRY_TIMES)
										{
											m_wifi_action = WIFI_ACTION.IDLE;
											m_connect_listener.on_wifi_connect_result(false);
										}
										else
											m_wifi_action = WIFI_ACTION.CONNECTING;
									}
								}
								break;
							// An interface that is down or inactive fails a connect at any of its
							// stages.
							case INTERFACE_DISABLED:
							case INACTIVE:
								if(m_wifi_action == WIFI_ACTION.WAIT_CONNECT || m_wifi_action == WIFI_ACTION.CONNECTING ||
								m_wifi_action == WIFI_ACTION.AUTHING || m_wifi_action == WIFI_ACTION.COMPLETED)
								{
									m_wifi_action = WIFI_ACTION.IDLE;
									m_connect_listener.on_wifi_connect_result(false);
								}
								break;
							default:
								break;
							}
						}
					}
				}
			}
		}
	};

	/**
	 * Whole-string matches: one of five fixed prefixes, a dash, six digits, a dash and five
	 * uppercase letters; lowercase letters or extra characters mean no match.
	 */
	private static boolean is_camera_ap(String ssid)
	{
		if(ssid.matches("^RCAM-\\d{6}-[A-Z]{5}$"))
			return true;
		else if(ssid.matches("^SOSO-\\d{6}-[A-Z]{5}$"))
			return true;
		else if(ssid.matches("^LCAM-\\d{6}-[A-Z]{5}$"))
			return true;
		else if(ssid.matches("^YSTC-\\d{6}-[A-Z]{5}$"))
			return true;
		else if(ssid.matches("^RTEST-\\d{6}-[A-Z]{5}$"))
			return true;
		else
			return false;
	}

	/**
	 * Flags come from substrings in either all upper or all lower case, and WEP wins.
	 * "[WPA2-PSK-CCMP]" sets wpa2, wpa and psk, giving WPA2PSK; "[WPA-EAP-TKIP]" sets only wpa,
	 * giving UNKNOWN; no markers gives OPEN.
	 */
	private static IPCam.WIFI_AUTH check_auth(String cap)
	{
		boolean wep = false;
		boolean wpa = false;
		boolean wpa2 = false;
		boolean psk = false;
		if(cap.contains("WEP") || cap.contains("wep"))
			wep = true;
		if(cap.contains("WPA") || cap.contains("wpa"))
			wpa = true;
		if(cap.contains("WPA2") || cap.contains("wpa2"))
			wpa2 = true;
		if(cap.contains("PSK") || cap.contains("psk"))
			psk = true;

		if(wep)
			return IPCam.WIFI_AUTH.WEP;
		else if(wpa2 && psk)
			return IPCam.WIFI_AUTH.WPA2PSK;
		else if(wpa && psk)
			return IPCam.WIFI_AUTH.WPAPSK;
		else if(wpa)
			return IPCam.WIFI_AUTH.UNKNOWN;
		else
			return IPCam.WIFI_AUTH.OPEN;
	}

	/**
	 * CCMP is checked first, so a network advertising both ciphers is reported as AES.
	 */
	private static IPCam.WIFI_ENCRYPT check_encrypt(String cap)
	{
		if(cap.contains("CCMP") || cap.contains("ccmp"))
			return IPCam.WIFI_ENCRYPT.AES;
		else if(cap.contains("TKIP") || cap.contains("tkip"))
			return IPCam.WIFI_ENCRYPT.TKIP;
		else
			return IPCam.WIFI_ENCRYPT.UNKNOWN;
	}

	/**
	 * Registers on the given context; deinit unregisters from that same context, so both must see
	 * the same object.
	 */
	@SuppressWarnings("deprecation")
	public static void init(Context ctx)
	{
		m_wifi_manager = (WifiManager)ctx.getSystemService(Context.WIFI_SERVICE);
		m_context = ctx;

		IntentFilter mFilter;
		mFilter = new IntentFilter();
		mFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); // 表示一个WIFI扫描完毕
		mFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION); // 表示WIFI的当前状态，是否可用的状态被改变
		mFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // 表示网络连接状态的改变
		mFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION); // 表示认证连接状态的改变
		ctx.registerReceiver(m_Receiver, mFilter);
	}

	/**
	 * Afterwards scan returns false and connect returns -1, since the manager is null; stored
	 * listeners are kept.
	 */
	public static void deinit()
	{
		m_context.unregisterReceiver(m_Receiver);

		m_wifi_manager = null;
		m_context = null;

		m_camera_list.clear();
		m_ap_list.clear();

		m_wifi_action = WIFI_ACTION.IDLE;
	}

	/**
	 * While a scan is already running it returns true and ignores the new arguments, so the
	 * earlier listener gets the result. Otherwise any connect still in progress is dropped without
	 * its listener being called.
	 */
	public static boolean scan(boolean scan_4_camera, List<String> include_list, List<String> exclude_list, scan_listener sl)
	{
		if(m_wifi_manager == null)
			return false;

		if(m_wifi_action == WIFI_ACTION.ENABLING || m_wifi_action == WIFI_ACTION.SCANNING)
			return true;

		m_wifi_action = WIFI_ACTION.IDLE;

		if(sl == null)
			return false;

		// With wifi off it only asks for it to be enabled; the receiver starts the scan on
		// WIFI_STATE_ENABLED.
		if(!m_wifi_manager.isWifiEnabled()) //检测wifi打开没有
		{
			if(!m_wifi_manager.setWifiEnabled(true)) //打开wifi
				return false;
			else
				m_wifi_action = WIFI_ACTION.ENABLING;
		}
		else
		{
			if(!m_wifi_manager.startScan()) //开始扫描周围WIFI网络
				return false;
			else
			{
				m_wifi_action = WIFI_ACTION.SCANNING;
				m_wifi_scan_tick = SystemClock.uptimeMillis();
			}
		}

		m_camera_list.clear();
		m_ap_list.clear();
		m_scan_4_camera = scan_4_camera;
		m_scan_listener = sl;
		m_scan_include_list = include_list;
		m_scan_exclude_list = exclude_list;

		return true;
	}

	/**
	 * Returns a new list, so a later scan clearing m_camera_list does not empty it; the AP objects
	 * themselves are shared.
	 */
	public static ArrayList<AP> get_camera_list()
	{
		ArrayList<AP> camera_list = new ArrayList<AP>();
		camera_list.addAll(m_camera_list);
		return camera_list;
	}

	public static ArrayList<AP> get_ap_list()
	{
		ArrayList<AP> ap_list = new ArrayList<AP>();
		ap_list.addAll(m_ap_list);
		return ap_list;
	}

	public static String get_current_connect_ssid()
	{
		WifiInfo winfo = m_wifi_manager.getConnectionInfo();
		int version = Build.VERSION.SDK_INT;
		String ssid = winfo.getSSID();
		// Removes one pair of surrounding quotes, so "\"Home\"" becomes Home.
		if(ssid.startsWith("\"") && ssid.endsWith("\""))
			ssid = ssid.substring(1,ssid.length()-1);
		Log.e("obnolor", "deviceini:::" + version + "---obnolor wifi SDK:::" + ssid);

		return ssid;
	}

	/**
	 * Returns the new network id, or -1 if busy, without a listener, or if adding or enabling
	 * fails; the final outcome comes later through the listener.
	 */
	public static int connect(AP ap, connect_listener cl)
	{
		if(m_wifi_manager == null)
			return -1;

		if(m_wifi_action != WIFI_ACTION.IDLE)
			return -1;

		if(cl == null)
			return -1;

		WifiConfiguration wifi_config = new WifiConfiguration();
		// Quoted SSID and key mark them as plain text strings rather than hex for
		// WifiConfiguration.
		wifi_config.SSID = "\"" + ap.ssid + "\"";
		if(ap.auth == IPCam.WIFI_AUTH.WPAPSK || ap.auth == IPCam.WIFI_AUTH.WPA2PSK)
		{
			wifi_config.preSharedKey = "\"" + ap.key + "\"";
			wifi_config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wifi_config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wifi_config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wifi_config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wifi_config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wifi_config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		}
		else
		{
			if(ap.auth == IPCam.WIFI_AUTH.WEP)
			{
				wifi_config.wepTxKeyIndex = ap.wep_key_index;
				wifi_config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
				wifi_config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
				wifi_config.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.NONE);
				// 5 or 13 characters are text keys and are quoted; 10 or 26 are hex and are not,
				// giving 40-bit or 104-bit WEP. Any other length leaves the key slot unset.
				if(ap.key.length() == 5)
				{
					wifi_config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifi_config.wepKeys[ap.wep_key_index] = "\"" + ap.key + "\"";
				}
				else if(ap.key.length() == 10)
				{
					wifi_config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
					wifi_config.wepKeys[ap.wep_key_index] = ap.key;
				}
				else if(ap.key.length() == 13)
				{
					wifi_config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					wifi_config.wepKeys[ap.wep_key_index] = "\"" + ap.key + "\"";
				}
				else if(ap.key.length() == 26)
				{
					wifi_config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
					wifi_config.wepKeys[ap.wep_key_index] = ap.key;
				}
			}
			else
			{
				wifi_config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
				wifi_config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			}
		}

		wifi_config.status = WifiConfiguration.Status.DISABLED;
		m_network_id = m_wifi_manager.addNetwork(wifi_config);
		if(m_network_id == -1)
		{
			Log.e("obnolor", "add network failed");
			return -1;
		}
		else
		{
			// If the device is already on this SSID it is disconnected, so the join restarts and
			// sends the supplicant broadcasts the receiver waits for.
			WifiInfo wifi_info = m_wifi_manager.getConnectionInfo();

			if(wifi_info.getSSID().equals(wifi_config.SSID))
			{
				m_wifi_manager.disconnect();
			}
		}

		if(!m_wifi_manager.enableNetwork(m_network_id, true))
			return -1;

		m_ssid_to_connect = wifi_config.SSID;
		m_wifi_action = WIFI_ACTION.WAIT_CONNECT;
		m_connect_wifi_error_times = 0;
		m_connect_listener = cl;
		return m_network_id;
	}

	/**
	 * Only stops tracking: no listener is called, and the added network stays configured and
	 * enabled.
	 */
	public static void cancel()
	{
		m_wifi_action = WIFI_ACTION.IDLE;
	}

	/**
	 * Linear between -100 and -50 dBm: -75 gives 2 * 25 = 50; -50 and above give 100, -100 and
	 * below give 0.
	 */
	private static int dbm2quality(int dbm)
	{
		if(dbm <= -100)
		{
			return 0;
		}
		else if(dbm >= -50)
		{
			return 100;
		}
		else
		{
			return 2 * (dbm + 100);
		}
	}

	/**
	 * Prefers the SSID of the configured network whose id matches the current connection, falling
	 * back to the connection's own SSID; all quotes are removed. It uses m_context, so init must
	 * have run.
	 */
	public static String get_9_ssid()
	{
		WifiManager manager = (WifiManager)m_context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = manager.getConnectionInfo();
		String ssid = info.getSSID();
		int network_id = info.getNetworkId();

		List<WifiConfiguration> list = manager.getConfiguredNetworks();
		if(list == null)
			list = Collections.emptyList();
		for(WifiConfiguration config:list)
		{
			if(config.networkId == network_id)
			{
				ssid = config.SSID;
			}
		}

		Log.e("skcam wifi", "get_9_ssid————>>>> " + ssid.replace("\"", ""));
		return ssid.replace("\"", "");
	}
}
