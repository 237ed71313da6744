/*
 * Keeps one camera's connection through the native RCIPCam library and the state that the camera
 * reports over it. connect opens a native handle with a Connection callback tagged by
 * m_connection. Close_connection bumps that number, so events from an older handle are dropped
 * once they reach the main thread. A library CONNECTED first fetches PROPERTIES, and only when
 * they arrive does the status become CONNECTED and MONITORED_STATUS get watched. Most requests
 * need CONNECTED. get_params queues a PARAMS_REQUEST that on_native_param fills name by name, and
 * listeners hear of changes on the main thread through Notify.
 */
package com.obnolor.ipcam;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioRecord;
import android.media.AudioTrack;
import android.media.Image;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import com.obnolor.rcipcam.CAMERA_STATUS_CHANGED_PARAM;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.ManipulateListener;
import com.obnolor.rcipcam.NAME_VALUE;
import com.obnolor.rcipcam.PLAY_STATUS_CHANGED_PARAM;
import com.obnolor.rcipcam.RCIPCam;
import com.obnolor.rcipcam.STATISTICS;
import com.obnolor.rcipcam.TF_RECORD_EVENT;
import com.obnolor.rcipcam.VIDEO_BGRA;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.rcipcam.VIDEO_YUV420P;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.LinkedList;

/**
 * One camera: its identity, its connection through the native library RCIPCam, the state the camera
 * reports, and the requests made to it. Native callbacks arrive on the library's thread; they are moved
 * to the main thread, where the state changes and the listeners are called.
 */
public class IPCam {

	public static int hw_decode = 0;

	public Bitmap cover = null;
	public int model = 0;
	public String obnolor_id = "";

	/**
	 * Pairs each library return code with a name. CANCELED is this class's own code, given to
	 * pending params requests by stop_connect.
	 */
	public enum ERROR {
		NO_ERROR(RCIPCam.RC_ERROR_OK),
		INTERNAL_ERROR(RCIPCam.RC_ERROR_INTERNAL),
		BAD_STATUS(RCIPCam.RC_ERROR_BAD_STATUS),
		BAD_PARAM(RCIPCam.RC_ERROR_BAD_PARAM),
		RESTART_CONN(RCIPCam.RC_ERROR_RESTART_CONN),
		RELAY_TIMEOUT(RCIPCam.RC_ERROR_RELAY_TIMEOUT),
		RELAY_PEER_TIMEOUT(RCIPCam.RC_ERROR_RELAY_PEER_TIMEOUT),
		P2P_TIMEOUT(RCIPCam.RC_ERROR_P2P_TIMEOUT),
		P2P_PEER_TIMEOUT(RCIPCam.RC_ERROR_P2P_PEER_TIMEOUT),
		RUDP_TIMEOUT(RCIPCam.RC_ERROR_RUDP_TIMEOUT),
		RUDP_CLOSED(RCIPCam.RC_ERROR_RUDP_CLOSED),
		RELAY_CLOSED(RCIPCam.RC_ERROR_RELAY_CLOSED),
		P2P_TOO_MANY_SESSIONS(RCIPCam.RC_ERROR_P2P_MAX_SESSIONS),
		RELAY_TOO_MANY_SESSIONS(RCIPCam.RC_ERROR_RELAY_MAX_SESSIONS),
		P2P_INVALID_ID(RCIPCam.RC_ERROR_P2P_INVALID_ID),
		P2P_SERVER_ERROR(RCIPCam.RC_ERROR_P2P_SERVER),
		P2P_DEVICE_OFFLINE(RCIPCam.RC_ERROR_P2P_OFFLINE),
		P2P_UNKNOWN(RCIPCam.RC_ERROR_P2P_UNKNOWN),
		BAD_AUTH(RCIPCam.RC_ERROR_DEVICE_BAD_AUTH),
		DEVICE_TOO_MANY_SESSIONS(RCIPCam.RC_ERROR_DEVICE_MAX_SESSIONS),
		DEVICE_INTERNAL_ERROR(RCIPCam.RC_ERROR_DEVICE_INTERNAL),
		DEVICE_BAD_PARAM(RCIPCam.RC_ERROR_DEVICE_BAD_PARAM),
		DEVICE_FORBIDDEN(RCIPCam.RC_ERROR_DEVICE_FORBIDDEN),
		DEVICE_OPERATION_FAIL(RCIPCam.RC_ERROR_DEVICE_OPERATION_FAIL),
		DEVICE_BAD_STATUS(RCIPCam.RC_ERROR_DEVICE_BAD_STATUS),
		DEVICE_UNKNOWN(RCIPCam.RC_ERROR_DEVICE_UNKNOWN),
		DEVICE_BAD_PACKET(RCIPCam.RC_ERROR_DEVICE_BAD_PACKET),
		DEVICE_NO_DISCOVERED(RCIPCam.RC_ERROR_DEVICE_NOT_DISCOVERED),
		CLOSED_BY_DEVICE(RCIPCam.RC_ERROR_DEVICE_CLOSED),
		DEVICE_BROKEN(RCIPCam.RC_ERROR_DEVICE_BROKEN),
		BAD_ID(RCIPCam.RC_ERROR_DEVICE_BAD_ID),
		DEVICE_TIMEOUT(RCIPCam.RC_ERROR_DEVICE_TIMEOUT),
		DEVICE_DONE(RCIPCam.RC_ERROR_DEVICE_DONE),
		RECORD_UNSUPPORT_CODEC(RCIPCam.RC_ERROR_RECORD_UNSUPPORT_CODEC),
		RECORD_DISK(RCIPCam.RC_ERROR_RECORD_DISK),
		RECORD_PARAM_CHANGED(RCIPCam.RC_ERROR_RECORD_PARAM_CHANGED),
		CANCELED(-100),
		DEVICE_BAD_REQUEST(-101);

		public final int value;

		ERROR(int value) {
			this.value = value;
		}
	}

	/**
	 * connect accepts only IDLE. WAIT_CONNECTING means the connection dropped and a retry is
	 * scheduled on m_handler.
	 */
	public enum CONN_STATUS { IDLE, P2P_CONNECTING, CONNECTING, AUTHING, CONNECTED, WAIT_CONNECTING }

	public enum CONN_TYPE { CONN_LOCAL, CONN_P2P, CONN_RELAY }

	/**
	 * play_status maps the library's ints 0 to 2 onto these by ordinal, so the order must match
	 * the library's.
	 */
	public enum PLAY_STATUS { STOPPED, REQUESTING, PLAYING }

	/**
	 * OnTFRecordStatusChanged maps the library's ints 0 to 3 onto these by ordinal.
	 */
	public enum TF_RECORD_STATUS { STOPPED, REQUESTING, PLAYING, PAUSING }

	/**
	 * The monitored "tf_status" value is taken as an ordinal, and anything out of range becomes
	 * ERROR.
	 */
	public enum TF_STATUS { NONE, ERROR, CHECK, READY, FULL }

	/**
	 * The monitored "alarm" value is taken as an ordinal, and anything outside 0 to 12 becomes
	 * UNKNOWN.
	 */
	public enum ALARM { NONE, MOTION_DETECT, SOUND_DETECT, TRIGGER_DETECT, RF_EMERGENCY, RF_MAGNETIC, RF_PIR, RF_SMOKE, RF_GAS, RF_LOW_VOLTAGE, RF_SHAKE, RF_GLASS_BROKEN, UNKNOWN }

	/**
	 * value is the code passed to PTZControl as is, so the declaration order does not matter here.
	 */
	public enum PTZ_CMD {
		RECORD_SNAPSHOT(100), UP(0), DOWN(2), LEFT(4), RIGHT(6), ZOOM_IN(16), ZOOM_OUT(18);

		public final int value;

		PTZ_CMD(int value) {
			this.value = value;
		}
	}

	/**
	 * The ordinal is the camera's number for the mode, and UNKNOWN stands for -1 or any number out
	 * of range.
	 */
	public enum WIFI_AUTH { OPEN, WEP, WPAPSK, WPA2PSK, UNKNOWN }

	public enum WIFI_ENCRYPT { NONE, WEP, TKIP, AES, UNKNOWN }

	public enum WIFI_WEP_KEY_TYPE { HEX, ASCII }

	/**
	 * Every call this class makes to a listener runs on the main thread. The default methods need
	 * no implementation.
	 */
	public interface IPCam_Listener {
		void on_status_changed(IPCam ipcam);
		void on_alias_changed(IPCam ipcam);
		void on_cover_changed(IPCam ipcam);
		void on_video_status_changed(IPCam ipcam);
		void on_audio_status_changed(IPCam ipcam);
		void on_speak_status_changed(IPCam ipcam);
		void on_ir_video_status_changed(IPCam ipcam);
		void on_local_record_status_changed(IPCam ipcam);
		default void on_tf_record_status_changed(IPCam ipcam) {}
		default void on_tf_record2_progress(IPCam ipcam, int progress_s) {}
		/**
		 * As called here, success is true when the event is a new clip, and the last argument is
		 * always false.
		 */
		void on_tf_record_event(IPCam ipcam, boolean success, int record_id, boolean b);
		void on_camera_arm_changed(IPCam ipcam);
		void on_camera_alarm_changed(IPCam ipcam);
		void on_camera_working_scenes_changed(IPCam ipcam);
		void on_camera_recording_changed(IPCam ipcam);
		void on_camera_wifi_changed(IPCam ipcam);
		void on_camera_can_upgrade(IPCam ipcam);
		void on_camera_bell_changed(IPCam ipcam);
		void on_camera_motor_changed(IPCam ipcam);
		void on_camera_sessions_changed(IPCam ipcam);
		void on_camera_tf_capacity(IPCam ipcam);
		void on_camera_tf_changed(IPCam ipcam);
		void on_camera_meijing_play_changed(IPCam ipcam);
		void on_camera_meijing_led_changed(IPCam ipcam);
		void on_camera_dijia_speed_changed(IPCam ipcam);
		void on_camera_dijia_power_changed(IPCam ipcam);
		void on_camera_dijia_status_changed(IPCam ipcam);
		default void on_camera_dijia_mute_changed(IPCam ipcam) {}
		void on_camera_ewig_status_changed(IPCam ipcam);
		void on_camera_rf_changed_changed(IPCam ipcam);
		void on_camera_juyang_led_changed(IPCam ipcam);
		void on_camera_temperature_changed(IPCam ipcam);
		void on_camera_swift_low_voltage_status_changed(IPCam ipcam);
		void on_camera_power_down_changed(IPCam ipcam);
		void on_camera_power_down_value_changed(IPCam ipcam);
		void on_statistic(IPCam ipcam);
		void on_monitored_status_changed(IPCam ipcam, String name, int value);
		void on_camera_video_data(IPCam ipcam, VIDEO_FRAME video_frame);
		void on_camera_video_bgra(IPCam ipcam, int[] bgra, int width, int height);
		void on_camera_video_yuv420p(IPCam ipcam, byte[] yuv420p, int width, int height);
		void on_camera_ir_frame(IPCam ipcam, IR_FRAME ir_frame);
		void on_comm_data(IPCam ipcam, byte[] data);
		void on_register_comm_data_event_result(IPCam ipcam, ERROR error);
		void on_write_comm_result(IPCam ipcam, ERROR error, int result);
		default void on_can_set_video_performance(IPCam ipcam) {}
		default void on_local_record_result(IPCam ipcam, ERROR error) {}
	}

	public interface Snapshot_Listener {
		void on_snapshot_result(String filename);
	}

	/**
	 * request also uses this to wrap the narrower result listeners.
	 */
	public interface set_params_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	/**
	 * params is null when the request failed, for example when the connection closed before all
	 * names came back.
	 */
	public interface get_params_listener {
		void on_result(IPCam ipcam, ERROR error, JSONObject params) throws JSONException;
	}

	public interface reset_pwd_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface reset_https_listener {
		void on_reset_https_result(IPCam ipcam, ERROR error);
	}

	public interface restore_factory_listener {
		void on_restore_factory_result(IPCam ipcam, ERROR error);
	}

	public interface unplug_tf_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface format_tf_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface upgrade_fw_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface unregister_from_obnolor_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface relogin_to_obnolor_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface set_wifi_listener {
		void on_result(IPCam ipcam, ERROR error);
	}

	public interface get_alarm_name_listener {
		void on_get_alarm_name_result(IPCam ipcam, ERROR error, String alarm_name);
	}

	public interface wifi_scan_listener {
		class ap_info {
			public String bssid;
			public String ssid;
			public int rssi;
			public WIFI_AUTH auth;
			public WIFI_ENCRYPT encrypt;
		}

		void on_result(IPCam ipcam, ERROR error, ArrayList<ap_info> ap_list);
	}

	public interface list_tf_record2_listener {
		/**
		 * t is in seconds, as tf_record2_list_2_tf_record2_days_list multiplies it by 1000 to get
		 * a Calendar time.
		 */
		class TF_RECORD2_INFO implements Serializable {
			private static final long serialVersionUID = 1L;
			public String name;
			public int t;
			public int period;
			public long size;
			public int type;
			public int alarm;
		}

		void on_list_tf_record2_result(IPCam ipcam, ERROR error, ArrayList<TF_RECORD2_INFO> list);
	}

	public interface del_tf_record2_listener {
		void on_del_tf_record2_result(IPCam ipcam, ERROR error);
	}

	public interface get_tf_record2_image_listener {
		void on_get_tf_record2_image_result(IPCam ipcam, byte[] jpeg);
	}

	/**
	 * index is the position of the record in the list that was passed to the day grouping.
	 */
	public static class TF_RECORD2_ITEM {
		public int index;
		public int hour;
		public int min;
		public int second;
		public int alarm;
		public int period;
		public long size;
		public int type;
	}

	/**
	 * month is zero-based and weekday is Calendar.DAY_OF_WEEK, both as Calendar gives them. dby is
	 * two days ago, and recentweek covers 0 to 6 days ago.
	 */
	public static class TF_RECORD2_DAY {
		public int year;
		public int month;
		public int day;
		public int weekday;
		public boolean today;
		public boolean yesterday;
		public boolean dby;
		public boolean recentweek;
		public boolean thisyear;
		public ArrayList<TF_RECORD2_ITEM> records_list = new ArrayList<TF_RECORD2_ITEM>();
	}

	/**
	 * Sorts the strongest signal first. For a at -40 and b at -70, the result is -30, so a comes
	 * before b.
	 */
	public static class APComparator implements Comparator<wifi_scan_listener.ap_info> {
		@Override
		public int compare(wifi_scan_listener.ap_info a, wifi_scan_listener.ap_info b) {
			return b.rssi - a.rssi;
		}
	}

	// Status names the camera is asked to report whenever they change
	private static final String MONITORED_STATUS = "button1=&button2=&zoom=&sta_ok=&dijia_power=&ewig_melodies_size=&arm=&recording=&alarm=&wifi_power=&tf_capacity=&tf_free=&tf_status=&cellular=&cellular_signal_level=";
	/**
	 * Read once per connection before the status becomes CONNECTED, and each answer goes through
	 * on_native_property.
	 */
	private static final String PROPERTIES = "camera_id=&fw_version=&latest_fw_version=&model=&voudp=&sta_ok=";

	/**
	 * Runs on the main looper: listener calls, the reconnect timer and the encoder's frame pump
	 * all run here.
	 */
	private final Handler m_handler = new Handler(Looper.getMainLooper());
	/**
	 * Guarded by its own monitor, and Notify copies it before it calls anyone.
	 */
	private final ArrayList<IPCam_Listener> m_listener_list = new ArrayList<IPCam_Listener>();
	/**
	 * Receives frames and the play state, and is the picture source for snapshots and for
	 * recording with an encoder.
	 */
	private IPCamVideoView m_video_view = null;

	/**
	 * Volatile so that the getters can read these from any thread.
	 */
	private volatile String m_camera_id = "";
	private volatile String m_alias = "";
	private volatile String m_user = "";
	private volatile String m_pwd = "";
	private volatile boolean m_https = false;
	private volatile String m_ip = "";
	private volatile int m_port = 0;

	private volatile CONN_STATUS m_status = CONN_STATUS.IDLE;
	private volatile ERROR m_error = ERROR.NO_ERROR;
	private volatile CONN_TYPE m_conn_type = CONN_TYPE.CONN_LOCAL;
	private volatile int m_times_of_retry_auth = 0;
	private volatile int m_delay_of_retry_auth = 0;
	private volatile String m_current_fw_version = "";
	private volatile String m_latest_fw_version = "";
	private volatile boolean m_voudp = false;
	/**
	 * -1 until the camera reports it.
	 */
	private volatile int m_sta_ok = -1;

	/**
	 * These are written only on the main thread, by on_native_monitored_status.
	 */
	private ALARM m_alarm = ALARM.NONE;
	private String m_alarm_name = "";
	private int m_arm = 0;
	private int m_camera_recording = 0;
	private int m_cellular_level = 0;
	private boolean m_support_cellular = false;
	private int m_wifi_power = 0;
	/**
	 * -1 until the camera reports it.
	 */
	private int m_dijia_power = -1;
	private int m_ewig_melodies_size = 0;
	private TF_STATUS m_tf_status = TF_STATUS.NONE;
	private int m_tf_capacity = 0;
	private int m_tf_free = 0;
	private PLAY_STATUS m_video_status = PLAY_STATUS.STOPPED;
	private PLAY_STATUS m_audio_status = PLAY_STATUS.STOPPED;
	private PLAY_STATUS m_local_record_status = PLAY_STATUS.STOPPED;
	private TF_RECORD_STATUS m_tf_record_status = TF_RECORD_STATUS.STOPPED;
	/**
	 * Passed to SetTFRecordPlaySpeed before each TF playback starts, so a change takes effect at
	 * the next play.
	 */
	private int m_record_performance_speed = 0;

	// The connection: a handle of the native library, and a number that tells its callbacks from stale ones
	private int m_handle = 0;
	private int m_connection = 0;
	/**
	 * After a drop, retry schedules a new connection in m_retry_delay_s seconds, unless the error
	 * is BAD_AUTH.
	 */
	private boolean m_retry = false;
	private int m_retry_delay_s = 0;
	/**
	 * Empty selects P2P by camera id, otherwise a direct connection to this address and port.
	 */
	private String m_connect_ip = "";
	private int m_connect_port = 0;
	/**
	 * The last MJPG frame, decoded by snapshot when the video view has no bitmap.
	 */
	private byte[] m_last_jpeg = null;

	/**
	 * FIFO: the camera is expected to answer requests in the order they were sent, and only the
	 * head is matched.
	 */
	private final LinkedList<PARAMS_REQUEST> m_params_requests = new LinkedList<PARAMS_REQUEST>();

	// Local recording: the file the library writes, the album folder it goes to when it stops,
	// and, when recording what the video view shows, the encoder that feeds the library
	private String m_record_file = null;
	private String m_record_folder = null;
	private MediaCodec m_encoder = null;
	private Runnable m_encode_runnable = null;

	// Audio both ways, 16-bit mono PCM at 8000 Hz: the camera's sound played on the phone while listening,
	// and the phone's microphone sent to the camera while speaking
	private static final int AUDIO_RATE = 8000;
	/**
	 * Guards m_audio_track between the library thread that plays audio and the callers that
	 * release it.
	 */
	private final Object m_audio_lock = new Object();
	private volatile boolean m_listening = false;
	private AudioTrack m_audio_track = null;
	private Thread m_speak_thread = null;

	/**
	 * names holds the names still awaited, and values collects the answers that have come back.
	 */
	private static class PARAMS_REQUEST {
		LinkedList<String> names = new LinkedList<String>();
		JSONObject values = new JSONObject();
		get_params_listener listener;
	}

	public IPCam() {
	}

	// ---------------------------------------------------------------- static helpers

	public static ERROR parse_sdk_error(int rc) {
		for (ERROR error : ERROR.values()) {
			if (error.value == rc)
				return error;
		}
		return ERROR.INTERNAL_ERROR;
	}

	/**
	 * Numbers 0 to 3 map by ordinal, so 3 gives WPA2PSK, while 4 or -1 gives UNKNOWN.
	 */
	public static WIFI_AUTH parse_wifi_auth(int auth) {
		if (auth < 0 || auth >= WIFI_AUTH.UNKNOWN.ordinal())
			return WIFI_AUTH.UNKNOWN;
		return WIFI_AUTH.values()[auth];
	}

	/**
	 * The reverse of the mapping above, with UNKNOWN sent as -1.
	 */
	public static int parse_wifi_auth(WIFI_AUTH auth) {
		return auth == WIFI_AUTH.UNKNOWN ? -1 : auth.ordinal();
	}

	public static WIFI_ENCRYPT parse_wifi_encrypt(int encrypt) {
		if (encrypt < 0 || encrypt >= WIFI_ENCRYPT.UNKNOWN.ordinal())
			return WIFI_ENCRYPT.UNKNOWN;
		return WIFI_ENCRYPT.values()[encrypt];
	}

	public static int parse_wifi_encrypt(WIFI_ENCRYPT encrypt) {
		return encrypt == WIFI_ENCRYPT.UNKNOWN ? -1 : encrypt.ordinal();
	}

	public static int parse_wifi_wepkeytype(WIFI_WEP_KEY_TYPE type) {
		return type.ordinal();
	}

	/**
	 * Groups the records by local calendar day, with days in the order they first appear and
	 * records in their input order. Each record scans the days found so far, so the cost is
	 * records times days. For example, a record from yesterday at 23:30 and one from today at
	 * 00:10 land in two days, with yesterday and today set on them.
	 */
	public static ArrayList<TF_RECORD2_DAY> tf_record2_list_2_tf_record2_days_list(ArrayList<list_tf_record2_listener.TF_RECORD2_INFO> list) {
		ArrayList<TF_RECORD2_DAY> days = new ArrayList<TF_RECORD2_DAY>();
		Calendar now = Calendar.getInstance();
		Calendar c = Calendar.getInstance();

		for (int i = 0; i < list.size(); ++i) {
			list_tf_record2_listener.TF_RECORD2_INFO info = list.get(i);
			c.setTimeInMillis(info.t * 1000L);

			TF_RECORD2_DAY day = null;
			for (TF_RECORD2_DAY d : days) {
				if (d.year == c.get(Calendar.YEAR) && d.month == c.get(Calendar.MONTH) && d.day == c.get(Calendar.DAY_OF_MONTH)) {
					day = d;
					break;
				}
			}
			if (day == null) {
				day = new TF_RECORD2_DAY();
				day.year = c.get(Calendar.YEAR);
				day.month = c.get(Calendar.MONTH);
				day.day = c.get(Calendar.DAY_OF_MONTH);
				day.weekday = c.get(Calendar.DAY_OF_WEEK);
				// Positive for past days. A record stamped in the future gives a negative count,
				// so recentweek is false for it.
				long days_ago = days_between(c, now);
				day.today = days_ago == 0;
				day.yesterday = days_ago == 1;
				day.dby = days_ago == 2;
				day.recentweek = days_ago >= 0 && days_ago < 7;
				day.thisyear = day.year == now.get(Calendar.YEAR);
				days.add(day);
			}

			TF_RECORD2_ITEM item = new TF_RECORD2_ITEM();
			item.index = i;
			item.hour = c.get(Calendar.HOUR_OF_DAY);
			item.min = c.get(Calendar.MINUTE);
			item.second = c.get(Calendar.SECOND);
			item.alarm = info.alarm;
			item.period = info.period;
			item.size = info.size;
			item.type = info.type;
			day.records_list.add(item);
		}

		return days;
	}

	/**
	 * Both times are moved to noon before subtracting, so a 23 or 25 hour day across a clock
	 * change still rounds to whole days: 25 h / 24 h = 1.04 rounds to 1.
	 */
	private static long days_between(Calendar from, Calendar to) {
		Calendar a = (Calendar) from.clone();
		Calendar b = (Calendar) to.clone();
		for (Calendar x : new Calendar[] {a, b}) {
			x.set(Calendar.HOUR_OF_DAY, 12);
			x.set(Calendar.MINUTE, 0);
			x.set(Calendar.SECOND, 0);
			x.set(Calendar.MILLISECOND, 0);
		}
		return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / 86400000.0);
	}

	// Names of a "a=&b=" or "a" request, without their '='
	static LinkedList<String> parse_names(String names) {
		LinkedList<String> list = new LinkedList<String>();
		for (String name : names.split("&")) {
			int eq = name.indexOf('=');
			if (eq >= 0)
				name = name.substring(0, eq);
			if (!name.isEmpty())
				list.add(name);
		}
		return list;
	}

	/**
	 * Clamps to the enum's range, so -1 gives STOPPED and 5 gives PLAYING.
	 */
	private static PLAY_STATUS play_status(int status) {
		return PLAY_STATUS.values()[Math.max(0, Math.min(2, status))];
	}

	/**
	 * Any failure, including null or text such as "1.5", returns def.
	 */
	private static int to_int(String value, int def) {
		try {
			return Integer.parseInt(value.trim());
		} catch (Exception e) {
			return def;
		}
	}

	// ---------------------------------------------------------------- identity

	public String camera_id() { return m_camera_id; }
	public void set_camera_id(String camera_id) { m_camera_id = camera_id == null ? "" : camera_id; }
	public String alias() { return m_alias; }

	/**
	 * Null becomes "". Listeners are told even when the alias did not change, and the notice is
	 * posted to the main thread.
	 */
	public void set_alias(String alias) {
		m_alias = alias == null ? "" : alias;
		post(new Notify() { void to(IPCam_Listener l) { l.on_alias_changed(IPCam.this); } });
	}

	public String user() { return m_user; }
	public void set_user(String user) { m_user = user == null ? "" : user; }
	public String pwd() { return m_pwd; }
	public void set_pwd(String pwd) { m_pwd = pwd == null ? "" : pwd; }
	public boolean https() { return m_https; }
	public void set_https(boolean https) { m_https = https; }
	public String ip() { return m_ip; }
	public int port() { return m_port; }

	// ---------------------------------------------------------------- state

	public CONN_STATUS status() { return m_status; }
	public ERROR error() { return m_error; }
	public CONN_TYPE conn_type() { return m_conn_type; }
	public int times_of_retry_auth() { return m_times_of_retry_auth; }
	public int delay_of_retry_auth() { return m_delay_of_retry_auth; }
	public String current_fw_version() { return m_current_fw_version; }
	public String latest_fw_version() { return m_latest_fw_version; }

	public boolean need_upgrade() {
		return !m_latest_fw_version.isEmpty() && !m_latest_fw_version.equals(m_current_fw_version);
	}

	public boolean voudp() { return m_voudp; }
	public int sta_ok() { return m_sta_ok; }
	public ALARM alarm() { return m_alarm; }
	public String alarm_name() { return m_alarm_name; }
	public int arm() { return m_arm; }
	public int camera_recording() { return m_camera_recording; }
	public int cellular_level() { return m_cellular_level; }
	public boolean support_cellular() { return m_support_cellular; }
	public int wifi_power() { return m_wifi_power; }
	public int dijia_power() { return m_dijia_power; }
	public int ewig_melodies_size() { return m_ewig_melodies_size; }
	public TF_STATUS tf_status() { return m_tf_status; }
	public int tf_capacity() { return m_tf_capacity; }
	public int tf_free() { return m_tf_free; }
	public PLAY_STATUS video_status() { return m_video_status; }
	public PLAY_STATUS audio_status() { return m_audio_status; }
	public PLAY_STATUS local_record_status() { return m_local_record_status; }
	public TF_RECORD_STATUS tf_record_status() { return m_tf_record_status; }
	public int record_performance_speed() { return m_record_performance_speed; }

	// ---------------------------------------------------------------- listeners

	public void add_listener(IPCam_Listener listener) {
		// Duplicates by equals are ignored, so a listener is called at most once per event.
		synchronized (m_listener_list) {
			if (!m_listener_list.contains(listener))
				m_listener_list.add(listener);
		}
	}

	public void remove_listener(IPCam_Listener listener) {
		synchronized (m_listener_list) {
			m_listener_list.remove(listener);
		}
	}

	public void set_video_view(IPCamVideoView view) {
		m_video_view = view;
	}

	/**
	 * Calls a snapshot of the listeners and checks each one again before calling it. A listener
	 * removed by an earlier one's callback is skipped, and one added during the run waits for the
	 * next event.
	 */
	private abstract class Notify implements Runnable {
		abstract void to(IPCam_Listener listener);

		@Override
		public void run() {
			ArrayList<IPCam_Listener> listeners;
			synchronized (m_listener_list) {
				listeners = new ArrayList<IPCam_Listener>(m_listener_list);
			}
			for (IPCam_Listener listener : listeners) {
				synchronized (m_listener_list) {
					if (!m_listener_list.contains(listener))
						continue;
				}
				to(listener);
			}
		}
	}

	private void post(Runnable runnable) {
		m_handler.post(runnable);
	}

	private void notify_status() {
		post(new Notify() { void to(IPCam_Listener l) { l.on_status_changed(IPCam.this); } });
	}

	// ---------------------------------------------------------------- connection

	public ERROR start_connect(boolean retry, int retry_delay_s) {
		return connect("", 0, retry, retry_delay_s);
	}

	public ERROR start_connect(String ip, int port, boolean retry, int retry_delay_s) {
		return connect(ip, port, retry, retry_delay_s);
	}

	/**
	 * Works only from IDLE, so a waiting retry has to be cancelled with stop_connect before a new
	 * connect. A failure here is also returned, and listeners are told.
	 */
	private synchronized ERROR connect(String ip, int port, boolean retry, int retry_delay_s) {
		if (m_status != CONN_STATUS.IDLE)
			return ERROR.BAD_STATUS;

		m_connect_ip = ip == null ? "" : ip;
		m_connect_port = port;
		m_retry = retry;
		m_retry_delay_s = retry_delay_s;
		m_error = ERROR.NO_ERROR;
		return open_connection();
	}

	/**
	 * The connection number is raised before the callback object is made, so events of any earlier
	 * handle are ignored. A handle of 0 means INTERNAL_ERROR and a negative one is a library code.
	 * When this fails from the reconnect timer, the status goes to IDLE and no further retry is
	 * made.
	 */
	private synchronized ERROR open_connection() {
		final int connection = ++m_connection;
		boolean p2p = m_connect_ip.isEmpty();
		int handle = RCIPCam.ConnectCamera(p2p ? m_camera_id : "", m_connect_ip, m_connect_port, "", 0, m_https, m_user, m_pwd, "", p2p, 0, new Connection(connection));
		if (handle <= 0) {
			m_error = handle == 0 ? ERROR.INTERNAL_ERROR : parse_sdk_error(handle);
			m_status = CONN_STATUS.IDLE;
			notify_status();
			return m_error;
		}

		m_handle = handle;
		m_status = p2p ? CONN_STATUS.P2P_CONNECTING : CONN_STATUS.CONNECTING;
		notify_status();
		return ERROR.NO_ERROR;
	}

	/**
	 * The pending retry is removed first, so it cannot reopen the connection once this returns.
	 * Listeners are told only if the status actually changes.
	 */
	public synchronized void stop_connect() {
		m_handler.removeCallbacks(m_reconnect_runnable);
		close_connection(ERROR.CANCELED);
		if (m_status != CONN_STATUS.IDLE) {
			m_status = CONN_STATUS.IDLE;
			notify_status();
		}
	}

	// Ends the library's connection and what runs over it; its late callbacks are dropped
	private void close_connection(ERROR error) {
		m_connection++;
		if (m_handle != 0) {
			stop_local_record();
			stop_speak();
			release_audio_track();
			RCIPCam.DisconnectCamera(m_handle);
			m_handle = 0;
		}
		fail_params_requests(error);
		m_video_status = PLAY_STATUS.STOPPED;
		m_audio_status = PLAY_STATUS.STOPPED;
		m_tf_record_status = TF_RECORD_STATUS.STOPPED;
	}

	/**
	 * Checks WAIT_CONNECTING under the lock, so a stop_connect in between makes the timer do
	 * nothing.
	 */
	private final Runnable m_reconnect_runnable = new Runnable() {
		@Override
		public void run() {
			synchronized (IPCam.this) {
				if (m_status == CONN_STATUS.WAIT_CONNECTING)
					open_connection();
			}
		}
	};

	// Runs on the main thread: a status the library reported for the connection
	private synchronized void on_native_status(CAMERA_STATUS_CHANGED_PARAM p) {
		switch (p.status) {
		case RCIPCam.CONNECTING:
			m_status = CONN_STATUS.CONNECTING;
			break;
		case RCIPCam.P2P_CONNECTING:
			m_status = CONN_STATUS.P2P_CONNECTING;
			break;
		case RCIPCam.AUTHING:
			m_status = CONN_STATUS.AUTHING;
			break;
		case RCIPCam.CONNECTED:
			// conn_type is clamped to 0 to 2, so an unknown value becomes CONN_LOCAL or
			// CONN_RELAY.
			m_conn_type = CONN_TYPE.values()[Math.max(0, Math.min(2, p.conn_type))];
			if (p.ip != null && !p.ip.isEmpty()) {
				m_ip = p.ip;
				m_port = p.port;
			}
			m_times_of_retry_auth = p.times_of_retry_auth;
			m_delay_of_retry_auth = p.delay_of_retry_auth;
			m_error = ERROR.NO_ERROR;
			// CONNECTED is told once the camera's properties are known
			RCIPCam.GetProperties(m_handle, PROPERTIES.getBytes(StandardCharsets.UTF_8));
			return;
		default:
			m_error = p.error == 0 ? ERROR.CLOSED_BY_DEVICE : parse_sdk_error(p.error);
			m_times_of_retry_auth = p.times_of_retry_auth;
			m_delay_of_retry_auth = p.delay_of_retry_auth;
			close_connection(m_error);
			if (m_retry && m_error != ERROR.BAD_AUTH) {
				m_status = CONN_STATUS.WAIT_CONNECTING;
				m_handler.postDelayed(m_reconnect_runnable, m_retry_delay_s * 1000L);
			} else {
				m_status = CONN_STATUS.IDLE;
			}
			break;
		}
		notify_status();
	}

	/**
	 * camera_id is only filled when empty, so an id set by the caller is kept. A model that cannot
	 * be parsed keeps its old value, and names not listed are ignored.
	 */
	private void on_native_property(NAME_VALUE nv) {
		String value = nv.value == null ? "" : nv.value;
		switch (nv.name) {
		case "camera_id":
			if (m_camera_id.isEmpty())
				m_camera_id = value;
			break;
		case "fw_version":
			m_current_fw_version = value;
			break;
		case "latest_fw_version":
			m_latest_fw_version = value;
			break;
		case "model":
			model = to_int(value, model);
			break;
		case "voudp":
			m_voudp = to_int(value, 0) != 0;
			break;
		case "sta_ok":
			m_sta_ok = to_int(value, -1);
			break;
		}
	}

	/**
	 * Returns if the handle was closed in between. CONNECTED is announced before
	 * on_camera_can_upgrade because both are posted in that order.
	 */
	private synchronized void on_native_properties_fetched() {
		if (m_handle == 0)
			return;
		m_status = CONN_STATUS.CONNECTED;
		RCIPCam.MonitorStatus(m_handle, MONITORED_STATUS.getBytes(StandardCharsets.UTF_8));
		notify_status();
		if (need_upgrade())
			post(new Notify() { void to(IPCam_Listener l) { l.on_camera_can_upgrade(IPCam.this); } });
	}

	/**
	 * Runs on the main thread, so the Notify objects are run directly rather than posted. Text
	 * that is not a number counts as 0. A name with a specific callback gets that callback first,
	 * then every name gets on_monitored_status_changed, including sta_ok and the cellular values,
	 * which have no specific one.
	 */
	private void on_native_monitored_status(final String name, String text) {
		final int value = to_int(text, 0);
		Notify changed = null;
		switch (name) {
		case "sta_ok":
			m_sta_ok = value;
			break;
		case "dijia_power":
			m_dijia_power = value;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_dijia_power_changed(IPCam.this); } };
			break;
		case "ewig_melodies_size":
			m_ewig_melodies_size = value;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_ewig_status_changed(IPCam.this); } };
			break;
		case "arm":
			m_arm = value;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_arm_changed(IPCam.this); } };
			break;
		case "recording":
			m_camera_recording = value;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_recording_changed(IPCam.this); } };
			break;
		case "alarm":
			m_alarm = value >= 0 && value < ALARM.values().length ? ALARM.values()[value] : ALARM.UNKNOWN;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_alarm_changed(IPCam.this); } };
			break;
		case "wifi_power":
			m_wifi_power = value;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_wifi_changed(IPCam.this); } };
			break;
		case "tf_status":
			m_tf_status = value >= 0 && value < TF_STATUS.values().length ? TF_STATUS.values()[value] : TF_STATUS.ERROR;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_tf_changed(IPCam.this); } };
			break;
		case "tf_capacity":
		case "tf_free":
			// tf_capacity and tf_free share one callback, so listeners read both getters.
			if (name.equals("tf_capacity"))
				m_tf_capacity = value;
			else
				m_tf_free = value;
			changed = new Notify() { void to(IPCam_Listener l) { l.on_camera_tf_capacity(IPCam.this); } };
			break;
		case "cellular":
			m_support_cellular = value != 0;
			break;
		case "cellular_signal_level":
			m_cellular_level = value;
			break;
		}
		if (changed != null)
			changed.run();
		new Notify() { void to(IPCam_Listener l) { l.on_monitored_status_changed(IPCam.this, name, value); } }.run();
	}

	// The library's callbacks for one connection, moved to the main thread
	private class Connection implements ManipulateListener {
		private final int m_id;

		Connection(int id) {
			m_id = id;
		}

		/**
		 * The number is checked when the event runs on the main thread, so an event queued just
		 * before close_connection is dropped too.
		 */
		private void deliver(final Runnable r) {
			m_handler.post(new Runnable() {
				@Override
				public void run() {
					if (m_id == m_connection)
						r.run();
				}
			});
		}

		@Override
		public void OnCameraStatusChanged(final CAMERA_STATUS_CHANGED_PARAM p) {
			deliver(new Runnable() { public void run() { on_native_status(p); } });
		}

		@Override
		public void OnGetProperty(final NAME_VALUE nv) {
			deliver(new Runnable() { public void run() { on_native_property(nv); } });
		}

		@Override
		public void OnPropertiesFetched() {
			deliver(new Runnable() { public void run() { on_native_properties_fetched(); } });
		}

		@Override
		public void OnGetParam(final NAME_VALUE nv) {
			deliver(new Runnable() { public void run() { on_native_param(nv); } });
		}

		@Override
		public void OnMonitoredStatusChanged(final NAME_VALUE nv) {
			deliver(new Runnable() { public void run() { on_native_monitored_status(nv.name, nv.value == null ? "" : nv.value); } });
		}

		@Override
		public void OnVideoStatusChanged(final PLAY_STATUS_CHANGED_PARAM p) {
			deliver(new Runnable() {
				public void run() {
					m_video_status = play_status(p.status);
					if (m_video_view != null)
						m_video_view.set_state(m_video_status == PLAY_STATUS.REQUESTING ? IPCamVideoView.STATE.BUFFING
								: m_video_status == PLAY_STATUS.STOPPED ? IPCamVideoView.STATE.PAUSING : IPCamVideoView.STATE.PLAYING);
					new Notify() { void to(IPCam_Listener l) { l.on_video_status_changed(IPCam.this); } }.run();
				}
			});
		}

		@Override
		public void OnVideoData(final VIDEO_FRAME frame) {
			deliver(new Runnable() {
				public void run() {
					// Frames are dropped unless live video or TF playback is PLAYING, so frames
					// that arrive while either is REQUESTING go nowhere.
					if (m_video_status != PLAY_STATUS.PLAYING && m_tf_record_status != TF_RECORD_STATUS.PLAYING)
						return;
					if (frame.codec == VIDEO_FRAME.CODEC_MJPG)
						m_last_jpeg = frame.data;
					if (m_video_view != null)
						m_video_view.set_image(frame);
					new Notify() { void to(IPCam_Listener l) { l.on_camera_video_data(IPCam.this, frame); } }.run();
				}
			});
		}

		@Override
		public void OnVideoBGRA(final VIDEO_BGRA v) {
			deliver(new Runnable() {
				public void run() {
					if (m_video_view != null)
						m_video_view.set_image(v.data, v.width, v.height);
					new Notify() { void to(IPCam_Listener l) { l.on_camera_video_bgra(IPCam.this, v.data, v.width, v.height); } }.run();
				}
			});
		}

		@Override
		public void OnVideoYUV420P(final VIDEO_YUV420P v) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_camera_video_yuv420p(IPCam.this, v.data, v.width, v.height); } });
		}

		@Override
		public void OnIRFrame(final IR_FRAME frame) {
			deliver(new Runnable() {
				public void run() {
					if (m_video_view != null)
						m_video_view.set_ir_frame(frame);
					new Notify() { void to(IPCam_Listener l) { l.on_camera_ir_frame(IPCam.this, frame); } }.run();
				}
			});
		}

		/**
		 * Not posted: the audio is written from the library's thread, and only the connection
		 * number is checked.
		 */
		@Override
		public void OnAudioData(byte[] data) {
			if (m_id == m_connection)
				play_audio_data(data);
		}

		@Override
		public void OnAudioStatusChanged(final PLAY_STATUS_CHANGED_PARAM p) {
			deliver(new Runnable() {
				public void run() {
					m_audio_status = play_status(p.status);
					new Notify() { void to(IPCam_Listener l) { l.on_audio_status_changed(IPCam.this); } }.run();
				}
			});
		}

		@Override
		public void OnSpeakStatusChanged(PLAY_STATUS_CHANGED_PARAM p) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_speak_status_changed(IPCam.this); } });
		}

		@Override
		public void OnIRVideoStatusChanged(PLAY_STATUS_CHANGED_PARAM p) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_ir_video_status_changed(IPCam.this); } });
		}

		@Override
		public void OnLocalRecordStatusChanged(final PLAY_STATUS_CHANGED_PARAM p) {
			deliver(new Runnable() {
				public void run() {
					m_local_record_status = play_status(p.status);
					new Notify() { void to(IPCam_Listener l) { l.on_local_record_status_changed(IPCam.this); } }.run();
					// A nonzero error also gives on_local_record_result, after the status change.
					if (p.error != 0)
						new Notify() { void to(IPCam_Listener l) { l.on_local_record_result(IPCam.this, parse_sdk_error(p.error)); } }.run();
				}
			});
		}

		@Override
		public void OnTFRecordStatusChanged(final PLAY_STATUS_CHANGED_PARAM p) {
			deliver(new Runnable() {
				public void run() {
					// Clamped to 0 to 3, and a nonzero error is kept in m_error, the same field
					// the connection's error uses.
					m_tf_record_status = TF_RECORD_STATUS.values()[Math.max(0, Math.min(3, p.status))];
					if (p.error != 0)
						m_error = parse_sdk_error(p.error);
					new Notify() { void to(IPCam_Listener l) { l.on_tf_record_status_changed(IPCam.this); } }.run();
				}
			});
		}

		@Override
		public void OnTFRecordEvent(final TF_RECORD_EVENT e) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_tf_record_event(IPCam.this, e.event == RCIPCam.TF_RECORD_EVENT_NEW_CLIP, e.record_id, false); } });
		}

		@Override
		public void OnTFRecord2Progress(final int progress) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_tf_record2_progress(IPCam.this, progress); } });
		}

		@Override
		public void OnStatistics(STATISTICS statistics) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_statistic(IPCam.this); } });
		}

		@Override
		public void OnCommData(final byte[] data) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_comm_data(IPCam.this, data); } });
		}

		@Override
		public void OnRegisterCommDataEventResult(final int result) {
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_register_comm_data_event_result(IPCam.this, parse_sdk_error(result)); } });
		}

		@Override
		public void OnWriteCommResult(final int result) {
			// Negative results are errors. Zero or positive results pass as they are, with
			// NO_ERROR.
			deliver(new Notify() { void to(IPCam_Listener l) { l.on_write_comm_result(IPCam.this, result < 0 ? parse_sdk_error(result) : ERROR.NO_ERROR, result); } });
		}

		@Override
		public void OnPTZControlResult() {
		}
	}

	// ---------------------------------------------------------------- params

	public ERROR set_params(String params, final set_params_listener listener) {
		// The listener is called only on success, posted, and always with NO_ERROR, the result of
		// sending. No reply from the camera is awaited.
		final ERROR error = send_params(params);
		if (error == ERROR.NO_ERROR && listener != null)
			post(new Runnable() { public void run() { listener.on_result(IPCam.this, error); } });
		return error;
	}

	/**
	 * The string is sent as UTF-8 exactly as given, so the caller encodes any values.
	 */
	private synchronized ERROR send_params(String params) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		return parse_sdk_error(RCIPCam.SetParams(m_handle, params.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * A names string with no names returns BAD_PARAM and sends nothing. The request is queued only
	 * once the send succeeds, and a null listener is allowed.
	 */
	public synchronized ERROR get_params(String names, get_params_listener listener) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;

		PARAMS_REQUEST request = new PARAMS_REQUEST();
		request.names = parse_names(names);
		request.listener = listener;
		if (request.names.isEmpty())
			return ERROR.BAD_PARAM;

		ERROR error = parse_sdk_error(RCIPCam.GetParams(m_handle, names.getBytes(StandardCharsets.UTF_8)));
		if (error == ERROR.NO_ERROR)
			m_params_requests.add(request);
		return error;
	}

	// The camera answers each requested name in order; a request is done when all its names came back
	private void on_native_param(NAME_VALUE nv) {
		// An answer whose name the head request is not waiting for is ignored.
		PARAMS_REQUEST request = m_params_requests.peek();
		if (request == null || !request.names.remove(nv.name))
			return;
		try {
			String value = nv.value == null ? "" : nv.value;
			// Text that starts with [ or { is stored as a JSON array or object, so a list comes
			// back parsed. Anything else is stored as a string.
			if (value.startsWith("["))
				request.values.put(nv.name, new JSONArray(value));
			else if (value.startsWith("{"))
				request.values.put(nv.name, new JSONObject(value));
			else
				request.values.put(nv.name, value);
		} catch (JSONException e) {
			// Text that looks like JSON but fails to parse is kept as the raw string.
			try {
				request.values.put(nv.name, nv.value);
			} catch (JSONException ignored) {
			}
		}
		if (request.names.isEmpty()) {
			m_params_requests.poll();
			answer(request, ERROR.NO_ERROR, request.values);
		}
	}

	/**
	 * The queue is emptied at once, but the listeners run later on the main thread, each with null
	 * params.
	 */
	private void fail_params_requests(final ERROR error) {
		while (!m_params_requests.isEmpty()) {
			final PARAMS_REQUEST request = m_params_requests.poll();
			post(new Runnable() { public void run() { answer(request, error, null); } });
		}
	}

	private void answer(PARAMS_REQUEST request, ERROR error, JSONObject values) {
		if (request.listener == null)
			return;
		try {
			request.listener.on_result(this, error, values);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// A request the camera carries out when it is sent a param; the result is told on the main thread
	private ERROR request(String params, final Runnable on_success, final set_params_listener listener) {
		// on_success runs before the listener, so reset_pwd and reset_https update the stored
		// value only once the send succeeded. The listener must not be null.
		final ERROR error = send_params(params);
		if (error == ERROR.NO_ERROR) {
			post(new Runnable() {
				public void run() {
					if (on_success != null)
						on_success.run();
					listener.on_result(IPCam.this, error);
				}
			});
		}
		return error;
	}

	public ERROR reset_pwd(final String pwd, final reset_pwd_listener listener) {
		// The new password is URI-encoded in the request, while m_pwd keeps it unencoded for the
		// next connection.
		return request("save=1&reinit_user=1&pwd1=" + Uri.encode(pwd), new Runnable() { public void run() { m_pwd = pwd; } },
				new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_result(c, e); } });
	}

	public ERROR reset_https(final boolean https, final reset_https_listener listener) {
		return request("save=1&reinit_https=1&https=" + (https ? 1 : 0), new Runnable() { public void run() { m_https = https; } },
				new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_reset_https_result(c, e); } });
	}

	public ERROR restore_factory(final restore_factory_listener listener) {
		return request("restore_factory=1", null, new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_restore_factory_result(c, e); } });
	}

	public ERROR unplug_tf(final unplug_tf_listener listener) {
		return request("unplug_tf=1", null, new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_result(c, e); } });
	}

	public ERROR format_tf(final format_tf_listener listener) {
		return request("format_tf=1", null, new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_result(c, e); } });
	}

	public ERROR upgrade_fw(final upgrade_fw_listener listener) {
		return request("upgrade_fw=1", null, new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_result(c, e); } });
	}

	public ERROR unregister_from_obnolor(final unregister_from_obnolor_listener listener) {
		return request("unregister_from_obnolor=1", null, new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_result(c, e); } });
	}

	public ERROR relogin_to_obnolor(final relogin_to_obnolor_listener listener) {
		return request("relogin_to_obnolor=1", null, new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_result(c, e); } });
	}

	public ERROR get_alarm_name(final get_alarm_name_listener listener) {
		// On failure params is null, so the listener gets the alarm name cached from an earlier
		// success, or "".
		return get_params("alarm_name=", new get_params_listener() {
			public void on_result(IPCam c, ERROR e, JSONObject params) {
				if (params != null)
					m_alarm_name = params.optString("alarm_name");
				listener.on_get_alarm_name_result(c, e, m_alarm_name);
			}
		});
	}

	// ---------------------------------------------------------------- live media

	public synchronized ERROR play_video(int stream) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		// Success only sets REQUESTING, and the library's status callback moves it on.
		return started(RCIPCam.PlayVideo(m_handle, stream));
	}

	public synchronized ERROR play_video_over_udp(int stream) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		return started(RCIPCam.PlayVideoOverUdp(m_handle, stream));
	}

	private ERROR started(int rc) {
		ERROR error = parse_sdk_error(rc);
		if (error == ERROR.NO_ERROR)
			m_video_status = PLAY_STATUS.REQUESTING;
		return error;
	}

	/**
	 * Sets STOPPED without telling listeners or the video view.
	 */
	public synchronized void stop_video() {
		if (m_handle != 0)
			RCIPCam.StopVideo(m_handle);
		m_video_status = PLAY_STATUS.STOPPED;
	}

	public synchronized ERROR play_audio() {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		ERROR error = parse_sdk_error(RCIPCam.PlayAudio(m_handle));
		// m_listening is set before any audio arrives, so play_audio_data accepts the first chunk.
		m_listening = error == ERROR.NO_ERROR;
		if (m_listening)
			m_audio_status = PLAY_STATUS.REQUESTING;
		return error;
	}

	public synchronized void stop_audio() {
		if (m_handle != 0)
			RCIPCam.StopAudio(m_handle);
		m_audio_status = PLAY_STATUS.STOPPED;
		release_audio_track();
	}

	/**
	 * m_listening is cleared before the lock is taken, so audio arriving after the release does
	 * not make a new track.
	 */
	private void release_audio_track() {
		m_listening = false;
		synchronized (m_audio_lock) {
			if (m_audio_track != null) {
				m_audio_track.release();
				m_audio_track = null;
			}
		}
	}

	// On the library's thread: the camera's sound, played while listening
	private void play_audio_data(byte[] data) {
		synchronized (m_audio_lock) {
			if (!m_listening || data == null)
				return;
			if (m_audio_track == null) {
				int size = Math.max(AudioTrack.getMinBufferSize(AUDIO_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT), data.length);
				m_audio_track = new AudioTrack(AudioManager.STREAM_MUSIC, AUDIO_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT, size, AudioTrack.MODE_STREAM);
				m_audio_track.play();
			}
			m_audio_track.write(data, 0, data.length);
		}
	}

	// Sends what the phone's microphone hears to the camera until stop_speak
	public synchronized ERROR start_speak() {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		// A second call while speaking returns NO_ERROR without starting another thread.
		if (m_speak_thread != null)
			return ERROR.NO_ERROR;

		final AudioRecord mic;
		try {
			// At least 8000 / 5 = 1600 bytes, which is 100 ms of 16-bit mono at 8000 Hz.
			int size = Math.max(AudioRecord.getMinBufferSize(AUDIO_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT), AUDIO_RATE / 5);
			mic = new AudioRecord(MediaRecorder.AudioSource.MIC, AUDIO_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, size);
			try {
				mic.startRecording();
			} catch (Exception e) {
				mic.release();
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR.INTERNAL_ERROR;
		}
		// The microphone is already recording here, so a library failure releases it before
		// returning.
		int rc = RCIPCam.StartSpeak(m_handle);
		if (rc != RCIPCam.RC_ERROR_OK) {
			mic.release();
			return parse_sdk_error(rc);
		}

		// The thread keeps the handle it started with, even if the connection is closed later.
		final int handle = m_handle;
		m_speak_thread = new Thread("ipcam-speak") {
			@Override
			public void run() {
				// 8000 / 25 * 2 = 640 bytes, which is 320 samples or 40 ms per packet.
				byte[] block = new byte[AUDIO_RATE / 25 * 2];
				int n;
				// Stops on interrupt or when a read returns nothing or an error, and then the
				// thread itself stops and releases the microphone.
				while (!isInterrupted() && (n = mic.read(block, 0, block.length)) > 0)
					RCIPCam.SendSpeakData(handle, Arrays.copyOf(block, n));
				mic.stop();
				mic.release();
			}
		};
		m_speak_thread.start();
		return ERROR.NO_ERROR;
	}

	/**
	 * Only interrupts the thread: it finishes its current read, then releases the microphone
	 * itself.
	 */
	public synchronized void stop_speak() {
		if (m_speak_thread != null) {
			m_speak_thread.interrupt();
			m_speak_thread = null;
		}
		if (m_handle != 0)
			RCIPCam.StopSpeak(m_handle);
	}

	public synchronized ERROR ptz_control(PTZ_CMD cmd, int param) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		return parse_sdk_error(RCIPCam.PTZControl(m_handle, cmd.value, param));
	}

	// ---------------------------------------------------------------- snapshots

	public ERROR snapshot(Snapshot_Listener listener) {
		// Into the camera's album folder, named by the current time.
		return snapshot(0, 0, Storage.get_album_folder2(m_camera_id), DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString(), listener);
	}

	public ERROR snapshot(String folder, String name, Snapshot_Listener listener) {
		return snapshot(0, 0, folder, name, listener);
	}

	// Saves what the video view shows (or the last picture of the video) as <folder>/<name>.jpg, w x h when given
	public ERROR snapshot(int w, int h, String folder, String name, final Snapshot_Listener listener) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		if (folder == null || folder.isEmpty())
			return ERROR.BAD_PARAM;

		// The video view's bitmap comes first, then the last MJPG frame, and BAD_STATUS is
		// returned when neither exists.
		Bitmap bitmap = m_video_view != null ? m_video_view.get_bitmap() : null;
		if (bitmap == null && m_last_jpeg != null)
			bitmap = BitmapFactory.decodeByteArray(m_last_jpeg, 0, m_last_jpeg.length);
		if (bitmap == null)
			return ERROR.BAD_STATUS;
		// The bitmap is scaled only when both sizes are positive and differ from the picture's own
		// size.
		if (w > 0 && h > 0 && (bitmap.getWidth() != w || bitmap.getHeight() != h))
			bitmap = Bitmap.createScaledBitmap(bitmap, w, h, true);

		final String file = folder + "/" + name + ".jpg";
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		// The bitmap is JPEG-encoded at quality 90 in memory, then handed to Storage.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		// A failed save returns RECORD_DISK and the listener is not called.
		if (!Storage.save_media_jpeg(folder, name, jpeg.toByteArray()))
			return ERROR.RECORD_DISK;

		// The listener must not be null. It gets the path built here, after this call returns.
		post(new Runnable() { public void run() { listener.on_snapshot_result(file); } });
		return ERROR.NO_ERROR;
	}

	// ---------------------------------------------------------------- local recording

	public ERROR start_local_record(String folder, String name) {
		return start_record(folder, name + ".3gp", RCIPCam.FORMAT_3GP, false);
	}

	public ERROR start_local_record_only_audio(String folder, String name) {
		return start_record(folder, name + ".3gp", RCIPCam.FORMAT_3GP, true);
	}

	public String start_local_record() {
		return start_album_record(false);
	}

	public String start_local_record_only_audio() {
		return start_album_record(true);
	}

	// A record into the camera's album folder, named by the time; its path, or null
	private String start_album_record(boolean only_audio) {
		String name = DateFormat.format("yyyyMMddkkmmss", System.currentTimeMillis()).toString();
		String folder = Storage.get_album_folder2(m_camera_id);
		return start_record(folder, name + ".3gp", RCIPCam.FORMAT_3GP, only_audio) == ERROR.NO_ERROR ? folder + "/" + name + ".3gp" : null;
	}

	private synchronized ERROR start_record(String folder, String file_name, int format, boolean only_audio) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		// Only one recording at a time: a recording in progress returns BAD_STATUS.
		if (m_record_file != null || folder == null || folder.isEmpty())
			return ERROR.BAD_STATUS;

		String file = record_file(file_name);
		// Audio-only records use 8000 Hz audio, and the others use 16000 Hz.
		int rc = RCIPCam.StartLocalRecord(m_handle, format, file, 0, only_audio ? RCIPCam.AUDIO_SAMPLE_RATE_8000 : RCIPCam.AUDIO_SAMPLE_RATE_16000);
		if (rc != RCIPCam.RC_ERROR_OK)
			return parse_sdk_error(rc);
		m_record_file = file;
		m_record_folder = folder;
		m_local_record_status = PLAY_STATUS.PLAYING;
		return ERROR.NO_ERROR;
	}

	// The library writes a temporary file that Storage publishes into the album folder on stop
	private static String record_file(String file_name) {
		return Storage.get_temp_folder() + "/" + file_name;
	}

	// Records what the video view shows, encoded to H.264 at the given size, rate and key-frame interval
	public synchronized ERROR start_local_record_with_ipcamvideoview(String folder, String name, int width, int height, int bitrate, int fps, int iframe_interval) {
		// The encoder is set up and started before the library opens the file, and if the library
		// fails the encoder is stopped and released.
		if (m_status != CONN_STATUS.CONNECTED || m_video_view == null)
			return ERROR.BAD_STATUS;
		if (m_record_file != null || folder == null || folder.isEmpty())
			return ERROR.BAD_STATUS;

		final MediaCodec encoder;
		try {
			MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
			format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);
			format.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
			format.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
			format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, iframe_interval);
			encoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
			try {
				encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
				encoder.start();
			} catch (Exception e) {
				encoder.release();
				throw e;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return ERROR.RECORD_UNSUPPORT_CODEC;
		}

		String file = record_file(name + ".mp4");
		int rc = RCIPCam.StartLocalRecordWithManualH264(m_handle, RCIPCam.FORMAT_MP4, file, width, height, RCIPCam.AUDIO_SAMPLE_RATE_16000);
		if (rc != RCIPCam.RC_ERROR_OK) {
			encoder.stop();
			encoder.release();
			return parse_sdk_error(rc);
		}

		m_record_file = file;
		m_record_folder = folder;
		m_encoder = encoder;
		m_local_record_status = PLAY_STATUS.PLAYING;

		final int handle = m_handle;
		final int w = width, h = height;
		// The pump runs about fps times a second on the main thread: fps 15 gives 1000 / 15 = 66
		// ms, and fps 0 or below gives 1000 ms.
		final long interval_ms = 1000 / Math.max(1, fps);
		final long start_ms = System.currentTimeMillis();
		m_encode_runnable = new Runnable() {
			@Override
			public void run() {
				synchronized (IPCam.this) {
					// The pump stops itself once the encoder is cleared or replaced, even if one
					// posted run is still pending.
					if (m_encoder != encoder)
						return;
					Bitmap bitmap = m_video_view != null ? m_video_view.get_bitmap() : null;
					if (bitmap != null)
						encode_frame(encoder, handle, Bitmap.createScaledBitmap(bitmap, w, h, true), System.currentTimeMillis() - start_ms);
					m_handler.postDelayed(this, interval_ms);
				}
			}
		};
		m_handler.post(m_encode_runnable);
		return ERROR.NO_ERROR;
	}

	/**
	 * Non-blocking: with no free input buffer the frame is skipped, but encoded output is still
	 * drained. The Image path handles any plane layout. Otherwise the buffer is filled as planar
	 * Y, then U, then V: for 640x480, Y takes 307200 bytes, U starts at 307200 and V at 384000,
	 * for 460800 in all.
	 */
	private static void encode_frame(MediaCodec encoder, int handle, Bitmap bitmap, long ms) {
		int w = bitmap.getWidth(), h = bitmap.getHeight();
		int[] argb = new int[w * h];
		bitmap.getPixels(argb, 0, w, 0, 0, w, h);

		int index = encoder.dequeueInputBuffer(0);
		if (index >= 0) {
			Image image = encoder.getInputImage(index);
			if (image != null) {
				Image.Plane[] p = image.getPlanes();
				RCIPCam.ARGBToFlexYUV420(argb, w, h, p[0].getBuffer(), p[0].getRowStride(), p[0].getPixelStride(),
						p[1].getBuffer(), p[1].getRowStride(), p[1].getPixelStride(), p[2].getBuffer(), p[2].getRowStride(), p[2].getPixelStride(), w, h);
				encoder.queueInputBuffer(index, 0, w * h * 3 / 2, ms * 1000, 0);
			} else {
				// Planar YUV 4:2:0 in the plain input buffer
				ByteBuffer in = encoder.getInputBuffer(index);
				int size = w * h * 3 / 2;
				if (in.capacity() < size) {
					// An input buffer too small for the frame is queued back empty, so it is
					// returned to the encoder.
					encoder.queueInputBuffer(index, 0, 0, ms * 1000, 0);
				} else {
					ByteBuffer y = in.duplicate(), u = in.duplicate(), v = in.duplicate();
					u.position(w * h);
					v.position(w * h * 5 / 4);
					RCIPCam.ARGBToFlexYUV420(argb, w, h, y.slice(), w, 1, u.slice(), w / 2, 1, v.slice(), w / 2, 1, w, h);
					encoder.queueInputBuffer(index, 0, size, ms * 1000, 0);
				}
			}
		}

		MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
		int out;
		while ((out = encoder.dequeueOutputBuffer(info, 0)) >= 0) {
			ByteBuffer buffer = encoder.getOutputBuffer(out);
			byte[] frame = new byte[info.size];
			buffer.position(info.offset);
			buffer.get(frame, 0, info.size);
			// Codec config buffers are not passed on. Key frames are flagged with 1, and the
			// timestamp goes from microseconds to milliseconds.
			if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0)
				RCIPCam.AddManualH264ToLocalRecord(handle, frame, info.size, (info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0 ? 1 : 0, (int) (info.presentationTimeUs / 1000));
			encoder.releaseOutputBuffer(out, false);
		}
	}

	public synchronized void stop_local_record() {
		if (m_record_file == null)
			return;

		// The frame pump and encoder are stopped before StopLocalRecord, so no more frames reach
		// the library after the file is closed.
		if (m_encoder != null) {
			m_handler.removeCallbacks(m_encode_runnable);
			try {
				m_encoder.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
			m_encoder.release();
			m_encoder = null;
		}
		if (m_handle != 0)
			RCIPCam.StopLocalRecord(m_handle);
		m_local_record_status = PLAY_STATUS.STOPPED;

		// The temporary file is handed to Storage for the album folder and then deleted. The
		// status is set to STOPPED without telling listeners.
		File file = new File(m_record_file);
		if (file.exists()) {
			Storage.save_media(m_record_folder, m_record_file);
			file.delete();
		}
		m_record_file = null;
		m_record_folder = null;
	}

	// ---------------------------------------------------------------- TF card records

	public ERROR list_tf_record2(final list_tf_record2_listener listener) {
		return get_params("tf_record2_list=", new get_params_listener() {
			public void on_result(IPCam c, ERROR e, JSONObject params) {
				ArrayList<list_tf_record2_listener.TF_RECORD2_INFO> list = new ArrayList<list_tf_record2_listener.TF_RECORD2_INFO>();
				// On failure, or with no list, the listener gets an empty list along with the
				// error. Entries that are not objects are skipped, and missing fields read as 0 or
				// "".
				JSONArray records = params == null ? null : params.optJSONArray("tf_record2_list");
				for (int i = 0; records != null && i < records.length(); ++i) {
					JSONObject r = records.optJSONObject(i);
					if (r == null)
						continue;
					list_tf_record2_listener.TF_RECORD2_INFO info = new list_tf_record2_listener.TF_RECORD2_INFO();
					info.name = r.optString("name");
					info.t = r.optInt("t");
					info.period = r.optInt("period");
					info.size = r.optLong("size");
					info.type = r.optInt("type");
					info.alarm = r.optInt("alarm");
					list.add(info);
				}
				listener.on_list_tf_record2_result(c, e, list);
			}
		});
	}

	public ERROR del_tf_record2(String name, final del_tf_record2_listener listener) {
		// The name goes into the request as it is, without encoding.
		return request("del_tf_record2=" + name, null, new set_params_listener() { public void on_result(IPCam c, ERROR e) { listener.on_del_tf_record2_result(c, e); } });
	}

	public ERROR get_tf_record2_image(final String name, final get_tf_record2_image_listener listener) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		// Uses the address learned when connecting. The user and password are URI-encoded, but the
		// path is not.
		final String url = "http://" + m_ip + ":" + m_port + "/get_record.cgi?path=" + name + "&user=" + Uri.encode(m_user) + "&pwd=" + Uri.encode(m_pwd);
		// The GET runs on the shared thread pool with a 10 s timeout, and its bytes are passed to
		// the listener on the main thread.
		Tools.threadpool.execute(new Runnable() {
			public void run() {
				final byte[] jpeg = RCIPCam.HttpClientGet(url, 10000);
				post(new Runnable() { public void run() { listener.on_get_tf_record2_image_result(IPCam.this, jpeg); } });
			}
		});
		return ERROR.NO_ERROR;
	}

	public int get_tf_record_play_id(int year, int month, int day) {
		// Packs the date as decimal digits: month 12 and day 31 add 1231 to year * 10000.
		return year * 10000 + month * 100 + day;
	}

	public int get_tf_record_play_id(int year, int month, int day, int clip) {
		// Adds two decimal digits, so clips 0 to 99 stay apart from the day: clip 5 ends the id in
		// 05.
		return get_tf_record_play_id(year, month, day) * 100 + clip;
	}

	public synchronized ERROR play_tf_record(int play_id) {
		return play_tf(play_id, null);
	}

	public synchronized ERROR play_tf_record_withname(String name) {
		return play_tf(0, name);
	}

	public synchronized ERROR play_tf_record_withname_time(String name, int offset_s) {
		return play_tf(offset_s, name);
	}

	/**
	 * id is a play id or an offset in seconds, depending on the caller. The speed is set before
	 * each play, and success only sets REQUESTING.
	 */
	private ERROR play_tf(int id, String name) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		RCIPCam.SetTFRecordPlaySpeed(m_handle, m_record_performance_speed);
		ERROR error = parse_sdk_error(RCIPCam.PlayTFRecord(m_handle, id, name));
		if (error == ERROR.NO_ERROR)
			m_tf_record_status = TF_RECORD_STATUS.REQUESTING;
		return error;
	}

	public synchronized ERROR pause_tf_record() {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		return parse_sdk_error(RCIPCam.PauseTFRecord(m_handle));
	}

	public synchronized ERROR continue_tf_record() {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		return parse_sdk_error(RCIPCam.ContinueTFRecord(m_handle));
	}

	public synchronized void stop_tf_record() {
		if (m_handle != 0)
			RCIPCam.StopTFRecord(m_handle);
		// Sets STOPPED without telling listeners.
		m_tf_record_status = TF_RECORD_STATUS.STOPPED;
	}

	public synchronized ERROR enable_tf_record_download_mode(boolean download) {
		if (m_status != CONN_STATUS.CONNECTED)
			return ERROR.BAD_STATUS;
		return parse_sdk_error(RCIPCam.SetTFRecordDownloadMode(m_handle, download));
	}

	/**
	 * Stored only, and sent the next time TF playback starts.
	 */
	public void set_record_performance_speed(int speed) {
		m_record_performance_speed = speed;
	}
}
