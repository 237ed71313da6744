/*
 * Walks a camera found by local discovery through joining a Wi-Fi network and then records it as a
 * known camera. A Timer ticks once a second and posts a message to UI_Handler, which sends a
 * discovery Wi-Fi scan request with the current camera password. The scan callback stops the timer
 * and fills the AP list, or handles a rejected password. Picking an AP either sets it on the
 * camera at once (open networks) or asks for a key, which check_key validates and remembers in the
 * application-wide wifi_list_store before set_camera_wifi sends it. The field m_state selects what
 * show_view displays. Failures and completion end with a delayed dismiss that also finishes the
 * parent activity.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.DISCOVERED_CAMERA_INFO;
import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.VIDEO_FRAME;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.obnolor.util.Wifi;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Dialog that listens both to a private IPCam instance and to IPCamMgr; only the scan, set-Wi-Fi,
 * result and add-camera callbacks do work, and the many camera-event callbacks further down are
 * empty.
 */
public class AddCamerabyReerApDialog extends AlertDialog implements
		IPCam.IPCam_Listener, IPCam.reset_pwd_listener,
		IPCam.unregister_from_obnolor_listener, WebService.add_camera_listener,
		IPCam.relogin_to_obnolor_listener, IPCam.wifi_scan_listener, IPCam.set_wifi_listener,
		IPCamMgr.IPCamMgr_Listener {

	/**
	 * Busy spinner shared by every waiting state; show_view starts the animation and hide_all
	 * stops it.
	 */
	private ImageView m_imageview_running, m_wifi_imageview_running;
	private AnimationDrawable m_animation_running,
			m_wifi_animation_running;
	private TextView m_textview_prompt;
	private TextView m_textview_error_detail;
	/**
	 * m_edittext_pwd takes the camera password, pwd1 and pwd2 a new password and its confirmation,
	 * name the alias, and key the password of the chosen Wi-Fi network.
	 */
	private EditText m_edittext_pwd, m_edittext_pwd1, m_edittext_pwd2,
			m_edittext_name, m_edittext_key;
	private TextView m_wifi_textview_prompt, m_textview_pwd_level;
	private Button m_button_connect_camera, m_button_reset_pwd,
			m_button_set_name, m_button_unregister, m_button_scan,
			m_button_connect_wifi;
	private LinearLayout m_layout_connect_camera, m_layout_reset_pwd,
			m_layout_set_name, m_layout_unregister, m_layout_scan,
			m_layout_wep_key_index, m_layout_connect_wifi;
	private ListView m_listview_wifi;
	private Spinner m_spinner_wep_key_index;

	/**
	 * Created in onCreate; the timer thread only posts TIME_UPDATE messages here, so the discovery
	 * requests and any view changes run on the handler's thread rather than on the Timer thread.
	 */
	private Handler UI_Handler;
	private WifiLinkPromptActivity m_parent;

	/**
	 * The adapter reads m_ap_list directly, so swapping that list in a scan callback changes what
	 * the list view shows the next time it lays out.
	 */
	private WifiListAdapter m_wifiListAdapter = new WifiListAdapter();
	private ArrayList<ap_info> m_ap_list = new ArrayList<ap_info>();

	/**
	 * The network the user picked: auth, encrypt and ssid are copied from the clicked ap_info, and
	 * key and wep_key_index come from check_key or stay empty for open networks.
	 */
	Wifi.AP m_ap = new Wifi.AP();
	/**
	 * Copied from the parent's camUsed in the constructor; onCreate uses it to choose between the
	 * stored password and an empty one for the first scan.
	 */
	private boolean camAddedBefore = false;
	private IPCam m_ipcam = new IPCam();
	private STATE m_state;
	/**
	 * True once a scan has been tried with an empty password; while it is false, a BAD_AUTH result
	 * triggers one more scan with a blank password before the user is asked.
	 */
	private boolean m_blank_pwd = false;
	/**
	 * m_camera_name starts empty so the constructor's equals test detects an empty alias; m_pwd is
	 * the camera password used for every discovery and set-Wi-Fi request.
	 */
	private String m_pwd, m_camera_name = "";
	private boolean m_finish_parent = false;
	/**
	 * Counts failed server add attempts. With MAX_ERROR_TIMES at 2, the first failure raises it to
	 * 1 and retries, the second raises it to 2 and gives up.
	 */
	private int m_error_times = 0;
	private static int MAX_ERROR_TIMES = 2;
	/**
	 * Message code the timer sends and UI_Handler checks.
	 */
	private final int TIME_UPDATE = 100;
	/**
	 * Set when a scan result arrives so the handler's ten-tick timeout does not replace the result
	 * screen with SCANNING_NOTHING.
	 */
	private boolean IsTimerCanceled = false;
	/**
	 * Public static flag set to true right after the delayed dismiss runs.
	 */
	public static boolean DismissNow;
	/**
	 * Requests go out once a second, so more than one successful result can arrive for one search;
	 * this flag lets only the first one update the list.
	 */
	private boolean IsWifiScanOK = false;
	/**
	 * The first password prompt is shown plainly; on later BAD_AUTH results an error with the
	 * remaining tries is shown before the prompt returns.
	 */
	private boolean IsFirstInputPwd = true;
	/**
	 * Tick counter of the current search; incremented on the Timer thread and compared with 10 in
	 * UI_Handler.
	 */
	int discover_times = 0;
	DISCOVERED_CAMERA_INFO m_cam;
	String key = "";
	/**
	 * A new Timer is made on each search_wifi; it is cancelled when a scan result arrives or after
	 * ten ticks.
	 */
	Timer timer;

	/**
	 * Registers this dialog with IPCamMgr and with its own IPCam before the view exists, picks the
	 * alias to store, and attaches the inflated layout; the widgets are looked up later in
	 * onCreate.
	 */
	public AddCamerabyReerApDialog(final WifiLinkPromptActivity parent,
			DISCOVERED_CAMERA_INFO cam) {
		super(parent);

		m_parent = parent;

		m_cam = cam;

		// Undone in the dismiss listener set in onCreate.
		IPCamMgr.add_listener(this);
		this.camAddedBefore = m_parent.camUsed;
		Log.e("reer", "camAddedBefore-------->>>" + camAddedBefore);

		m_ipcam.add_listener(this);

		// Because m_camera_name is still empty here, this tests for an empty alias: an alias of ""
		// is stored as "TimeFlys", while an alias such as "Door" is kept.
		if (cam.alias.equals(m_camera_name))
			m_camera_name = "TimeFlys";
		else
			m_camera_name = cam.alias;
		setTitle("");

		LayoutInflater inflater = (LayoutInflater) parent
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated without a parent; setView only attaches it, and the fields are bound in
		// onCreate once the dialog is created.
		View view = inflater.inflate(R.layout.dialog_add_camera_bycable, null,
				false);
		setView(view);
	}

	/**
	 * Handles the reply to a discovery scan. Success fills the AP list once per search; BAD_AUTH
	 * either gives up (no retries left), retries blank, or asks for the password; any other error
	 * closes the dialog after ten seconds.
	 */
	@Override
	public void on_discover_scan_wifi_result(String camera_id, IPCam.ERROR error,
			int retry_times, int delay_of_retry_auth, ArrayList<ap_info> ap_list) {
		Log.e("reer", "IsFirstInputPwd--------->>" + IsFirstInputPwd);
		Log.e("reer", "times_of_retry_auth--->>" + retry_times);
		// Stops further discovery requests first, and the flag keeps a handler tick that is
		// already queued from showing SCANNING_NOTHING over this result.
		IsTimerCanceled = true;
		timer.cancel();
		if (error == IPCam.ERROR.NO_ERROR) {
			// A later success from the same search is ignored; search_wifi clears the flag again.
			if (IsWifiScanOK) {
				return;
			}
			IsWifiScanOK = true;
			this.m_ap_list = ap_list;
			
			Log.e("test500", "m_ap_list.size()------->>" + this.m_ap_list.size());
			// An empty list removes the adapter and shows only the "nothing found" prompt with the
			// rescan button.
			if (this.m_ap_list.size() == 0) {
				m_listview_wifi.setAdapter(null);
				m_state = STATE.SCANNING_NOTHING;
				show_view();
				return;
			}
			m_listview_wifi.setAdapter(m_wifiListAdapter);
			m_state = STATE.SCANNING_OK;
			show_view();
		} else if (error == IPCam.ERROR.BAD_AUTH) {
			// retry_times of 0 means the camera accepts no more attempts; delay_of_retry_auth is
			// formatted into the message and the dialog closes ten seconds later.
			if (retry_times == 0) {
				// 不能再重试，显示错误后关闭
				String format_detail = m_parent.getResources().getString(
						R.string.badauth_detail2);
				String error_detail = String.format(format_detail, delay_of_retry_auth);
				show_error(R.string.failed_connect_camera, error_detail);
				delay_dismiss();
				return;
			} else if (!m_blank_pwd) {
				// 重新扫描
				m_pwd = "";
				// The stored password was rejected and no blank attempt has been made yet, so the
				// scan is repeated with an empty password; if that is rejected too, the next
				// BAD_AUTH reaches the prompt branch.
				m_blank_pwd = true;
				search_wifi();
				return;
			} else {
				// Both the stored and the blank password failed, or no password was stored, so the
				// user must type one.
				m_state = STATE.ENTER_CAMERA_PWD;
			}
			// On later prompts the error stays for four seconds, then delay_show_view redraws
			// ENTER_CAMERA_PWD because m_state was left on it.
			if (IsFirstInputPwd) {
				IsFirstInputPwd = false;
				show_view();
			} else {
				//登陆的是错误密码
				String format_detail = m_parent.getResources().getString(
						R.string.badauth_detail1);
				// For example, retry_times of 2 is formatted into badauth_detail1 so the user sees
				// that two tries remain.
				String error_detail = String.format(format_detail, retry_times);
				show_error(R.string.failed_connect_camera, error_detail);
				delay_show_view();
			}

		} else {
			// Any other error clears the list, shows the scan failure and closes the dialog after
			// ten seconds.
			m_listview_wifi.setAdapter(null);
			show_error(R.string.failed_wifi_scan);
			delay_dismiss();
		}
	}

	/**
	 * Handles the camera's reply to the Wi-Fi setting. On success it builds a CAMERA_INFO with an
	 * empty object id, user "admin", the current m_pwd, https off and model 0, persists it through
	 * Storage and registers the camera with IPCamMgr.
	 */
	@Override
	public void on_discover_set_wifi_result(String camera_id, IPCam.ERROR error,
			int retry_times, int delay_of_retry_auth) {

		Log.e("test reer", "IPCam.ERROR.error--->" + error);
		if (error == IPCam.ERROR.NO_ERROR) {
			CAMERA_INFO camera_info;

			camera_info = new CAMERA_INFO();
			camera_info.setObj_id("");
			camera_info.setAlias(m_camera_name);
			camera_info.setId(camera_id);
			camera_info.setUser("admin");
			camera_info.setPwd(m_pwd);
			camera_info.setHttps(false);
			camera_info.setModel(0);
			Storage.add_camera(camera_info);
			Storage.save_cameras();
			IPCamMgr.add_camera(m_camera_name, camera_id, "admin", m_pwd,
					m_ipcam.https());

			// The dismissal is queued ten seconds ahead, so the success message shown next stays
			// on screen until then.
			delay_dismiss();
			Log.e("test500", "------>>status--->>" + m_ipcam.status());
			// 配置成功对话框时间
			show_error(R.string.wifi_setting_ok_2);

		} else if ((error == IPCam.ERROR.DEVICE_OPERATION_FAIL)
				&& (m_ap.auth != IPCam.WIFI_AUTH.OPEN)) {
			// For a network with a key, DEVICE_OPERATION_FAIL sends the user back to the key
			// prompt after four seconds; an open network has no key to re-enter and falls to the
			// generic failure.
			show_error(R.string.failed_join_wifi);
			m_state = STATE.ENTER_AP_KEY;
			delay_show_view();
		} else {
			show_error(R.string.failed_set_wifi);
			delay_dismiss();
		}
	}

	// 隐藏所有控件
	private void hide_all() {

		// 转圈圈
		m_animation_running.stop();
		// Along with the spinner animation stopped above, every section is hidden here, so
		// show_view and both show_error variants start from an empty layout; a view added to the
		// layout must also be hidden here or it would stay visible across states.
		m_imageview_running.setVisibility(View.GONE);
		// 提示
		m_textview_prompt.setVisibility(View.GONE);
		// camera pwd
		m_edittext_pwd.setVisibility(View.GONE);
		m_layout_connect_camera.setVisibility(View.GONE);
		// 错误显示
		m_textview_error_detail.setVisibility(View.GONE);
		// set camera pwd
		m_layout_reset_pwd.setVisibility(View.GONE);
		// set camera name
		m_layout_set_name.setVisibility(View.GONE);
		// unregister camera
		m_layout_unregister.setVisibility(View.GONE);
		// 显示ap热点name，listview
		m_listview_wifi.setVisibility(View.GONE);
		// 搜索wifi
		m_layout_scan.setVisibility(View.GONE);
		// 选择加密算法
		m_layout_wep_key_index.setVisibility(View.GONE);
		// 编辑wifi热点的密码
		m_edittext_key.setVisibility(View.GONE);
		// 确定按钮
		m_layout_connect_wifi.setVisibility(View.GONE);
	}

	// show view 根据不同的情况显示等待依次，出错，等等
	private void show_view() {
		// Clearing first means each case only has to reveal its own views.
		hide_all();
		// Every STATE value has a case; the waiting states (CONNECT_CAMERA, SET_CAMERA_REER,
		// ADD_CAMERA_TO_SERVER, UNREGISTER_CAMERA, SCANNING, SET_CAMERA) start the spinner, the
		// rest show input controls.
		switch (m_state) {
		case ENTER_CAMERA_PWD:
			m_textview_prompt.setText(R.string.input_camera_pwd_prompt);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_edittext_pwd.setVisibility(View.VISIBLE);
			m_layout_connect_camera.setVisibility(View.VISIBLE);
			// Makes the revealed password field able to take input by touch.
			m_edittext_pwd.setFocusable(true);
			m_edittext_pwd.setFocusableInTouchMode(true);
			break;
		case CONNECT_CAMERA:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.connecting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case RESET_CAMERA_PWD:
			m_textview_prompt.setText(R.string.reset_camera_pwd_prompt);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_reset_pwd.setVisibility(View.VISIBLE);
			break;
		case SET_CAMERA_REER:
			// 设置中
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.setting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case ENTER_CAMERA_NAME:
			m_textview_prompt.setText(R.string.input_camera_name_prompt);
			m_textview_prompt.setVisibility(View.VISIBLE);

			// Prefills the alias chosen in the constructor.
			m_edittext_name.setText(m_camera_name); // 设置默认摄像机名称
			m_layout_set_name.setVisibility(View.VISIBLE);

			break;
		case ADD_CAMERA_TO_SERVER:
			// 添加camera到服务器
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.adding_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);

			break;
		case IS_UNREGISTER_CAMERA:
			m_textview_prompt.setText(R.string.failed_add_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_textview_error_detail.setText(R.string.unregister_camera_prompt);
			m_textview_error_detail.setVisibility(View.VISIBLE);
			m_layout_unregister.setVisibility(View.VISIBLE);
			break;
		case UNREGISTER_CAMERA:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.unregistering_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case SCANNING:
			// 正在扫描中...
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.wifi_scanning);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		case SCANNING_OK:
			m_textview_prompt.setText(R.string.choose_ap_prompt);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_listview_wifi.setVisibility(View.VISIBLE);
			m_layout_scan.setVisibility(View.VISIBLE);
			break;
		case SCANNING_NOTHING:
			m_textview_prompt.setText(R.string.wifi_scan_nothing);
			m_textview_prompt.setVisibility(View.VISIBLE);
			m_layout_scan.setVisibility(View.VISIBLE);
			break;

		case ENTER_AP_KEY:
			// The prompt puts the SSID between two resource strings, for example the prompt text,
			// then "HomeNet", a line break, and the label text.
			m_textview_prompt.setText(m_parent.getResources().getString(
					R.string.input_wifi_pwd_prompt)
					+ m_ap.ssid
					+ "\n"
					+ m_parent.getResources().getString(R.string.input_wifi_pwd));
			m_textview_prompt.setVisibility(View.VISIBLE);

			// The key-index spinner only matters for WEP, so other networks show just the key
			// field and the confirm button.
			if (m_ap.auth == IPCam.WIFI_AUTH.WEP) {
				m_layout_wep_key_index.setVisibility(View.VISIBLE);
			}
			m_edittext_key.setVisibility(View.VISIBLE);
			m_layout_connect_wifi.setVisibility(View.VISIBLE);
			break;
		case SET_CAMERA:
			m_animation_running.start();
			m_imageview_running.setVisibility(View.VISIBLE);
			m_textview_prompt.setText(R.string.setting_camera);
			m_textview_prompt.setVisibility(View.VISIBLE);
			break;
		}
	}

	// 密码错误等异常情况下过4秒显示输入密码的输入框
	private void delay_show_view() {
		// Redraws whatever m_state holds when the runnable runs four seconds later, so callers set
		// m_state beforehand or leave it on the screen to return to.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				show_view();
			}
		};
		// 当前时刻开始4秒后启动runnable
		Handler handler = new Handler();
		// uptimeMillis plus 4000 puts the run four seconds from now.
		handler.postAtTime(runnable, SystemClock.uptimeMillis() + 4000);
	}

	// 显示正在搜索wifi，连接中，设置摄像机，配置网络等状态
	private void show_error(int message_id) {
		// Replaces the current screen with one message without changing m_state, so a later
		// show_view brings the state's screen back.
		hide_all();
		m_textview_prompt.setText(message_id);
		m_textview_prompt.setVisibility(View.VISIBLE);
	}

	// 显示错误
	private void show_error(int message_id, String error_detail) {
		// Same as the one-argument form, with an extra detail line below the message.
		hide_all();
		m_textview_prompt.setText(message_id);
		m_textview_prompt.setVisibility(View.VISIBLE);
		m_textview_error_detail.setText(error_detail);
		m_textview_error_detail.setVisibility(View.VISIBLE);
	}

	// 过10秒之后dismiss对象
	private void delay_dismiss() {
		// After ten seconds dismiss fires the OnDismissListener set in onCreate, which drops the
		// IPCamMgr listener and finishes the parent activity; DismissNow is set afterwards.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				dismiss();
				DismissNow = true;
			}
		};
		Handler handler = new Handler();
		handler.postAtTime(runnable, SystemClock.uptimeMillis() + 10000);
	}

	// 所有的布局界面，按钮设置按钮跳转事件，文本框文本输入格式
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Binds every widget, installs the click and text handlers and the timer's handler, picks
		// the first password and starts the first scan; search_wifi must come last because it
		// relies on UI_Handler and the views.
		super.onCreate(savedInstanceState);

		// 转圆圈动画
		m_imageview_running = (ImageView) findViewById(R.id.imageview_running);
		// The drawable is set before being read back and cast, so the resource must be an
		// animation list for the cast to hold.
		m_imageview_running.setImageResource(R.drawable.animation_connect);
		m_animation_running = (AnimationDrawable) m_imageview_running
				.getDrawable();

		// 显示大部分的文本，例如，正在连接摄像机
		m_textview_prompt = (TextView) findViewById(R.id.textview_prompt);

		// 显示错误的文本
		m_textview_error_detail = (TextView) findViewById(R.id.textview_error_detail);

		// 连接摄像机的密码编辑框
		m_edittext_pwd = (EditText) findViewById(R.id.edittext_pwd);
		m_layout_connect_camera = (LinearLayout) findViewById(R.id.layout_connect_camera);
		// 连接摄像机的确认按钮
		m_button_connect_camera = (Button) findViewById(R.id.button_connect_camera);
		m_button_connect_camera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The typed password replaces m_pwd and a new scan is started with it; the scan
				// callback decides whether it was right.
				m_pwd = m_edittext_pwd.getText().toString();
				search_wifi();
			}
		});

		m_layout_reset_pwd = (LinearLayout) findViewById(R.id.layout_reset_pwd);

		// 重设密码的文本框
		m_edittext_pwd1 = (EditText) findViewById(R.id.edittext_pwd1);

		// wifi信息的显示列表
		m_listview_wifi = (ListView) findViewById(R.id.listview_wifi);
		// No adapter until a scan succeeds, so an empty list shows before results arrive.
		m_listview_wifi.setAdapter(null);

		// 搜索wifi
		m_layout_scan = (LinearLayout) findViewById(R.id.layout_scan);
		m_button_scan = (Button) findViewById(R.id.button_scan);

		// 选择加密算法布局和选择按钮
		m_layout_wep_key_index = (LinearLayout) findViewById(R.id.layout_wep_key_index);
		m_spinner_wep_key_index = (Spinner) findViewById(R.id.spinner_wep_key_index);
		// 密码编辑框
		m_edittext_key = (EditText) findViewById(R.id.edittext_key);
		// 确定按钮
		m_layout_connect_wifi = (LinearLayout) findViewById(R.id.layout_connect_wifi);
		m_button_connect_wifi = (Button) findViewById(R.id.button_connect_wifi);

		// 输入重设密码的处理密码强度
		m_edittext_pwd1.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable arg0) {
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Rates the strength on every change to the first new-password field.
				passwordStrength(s + "");
			}
		});

		m_textview_pwd_level = (TextView) findViewById(R.id.textview_pwd_level);
		m_textview_pwd_level.setTextColor(0xffff9966);

		m_edittext_pwd2 = (EditText) findViewById(R.id.edittext_pwd2);
		// 确定按钮，重设密码
		m_button_reset_pwd = (Button) findViewById(R.id.button_reset_pwd);
		m_button_reset_pwd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Mismatched entries show pwd_error1 and entries shorter than eight characters
				// show pwd_error2, each returning to the form after four seconds; for example a
				// matching "abc123" has six characters and is refused.
				String pwd1 = m_edittext_pwd1.getText().toString();
				if (!pwd1.equals(m_edittext_pwd2.getText().toString())) {

					show_error(R.string.pwd_error1);
					delay_show_view();

				} else if (pwd1.length() < 8) {

					show_error(R.string.pwd_error2);
					delay_show_view();
				} else {
					// Only a matching password of at least eight characters replaces m_pwd and is
					// sent to the camera.
					m_pwd = pwd1;
					set_camera_pwd();
				}
			}
		});

		// set camera name
		m_layout_set_name = (LinearLayout) findViewById(R.id.layout_set_name);
		m_edittext_name = (EditText) findViewById(R.id.edittext_name);
		m_button_set_name = (Button) findViewById(R.id.button_set_name);
		m_button_set_name.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		// unregister camera
		m_layout_unregister = (LinearLayout) findViewById(R.id.layout_unregister);
		m_button_unregister = (Button) findViewById(R.id.button_unregister);
		m_button_unregister.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// A NO_ERROR return only means the request was accepted; the outcome comes later
				// through on_result while UNREGISTER_CAMERA is shown.
				IPCam.ERROR error = m_ipcam.unregister_from_obnolor(AddCamerabyReerApDialog.this);
				if (error == IPCam.ERROR.NO_ERROR) {
					m_state = STATE.UNREGISTER_CAMERA;
					show_view();
				} else {
					show_error(R.string.failed_unregister_camera);
					delay_dismiss();
				}
			}
		});

		// onDismiss后结束父activity
		this.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				// Pairs with the IPCamMgr registration made in the constructor; finishing the
				// parent means closing this dialog ends the whole flow.
				IPCamMgr.remove_listener(AddCamerabyReerApDialog.this);
				m_parent.finish();
			}
		});

		// wifi信息列表
		m_listview_wifi = (ListView) findViewById(R.id.listview_wifi);
		m_listview_wifi.setAdapter(null);
		m_listview_wifi.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Reads straight from m_ap_list, since the adapter's getItem returns null.
				ap_info info = m_ap_list.get(position);
				m_ap.auth = info.auth;
				m_ap.encrypt = info.encrypt;
				m_ap.ssid = info.ssid;
				// Open networks need no key, so the Wi-Fi is set at once with an empty key.
				if ((m_ap.auth == IPCam.WIFI_AUTH.OPEN)) {
					//直接设置相应的设备为m_ap选中的wifi热点
					m_ap.key = "";
					set_camera_wifi();
				} else {
					for (int i = 0; i <= ObnoLorApplication.wifi_list_store
							.size() - 1; i++) {
						Log.e("andingbao",
								"-------wifi_list_store----in for-----size---:"
										+ ObnoLorApplication.wifi_list_store
												.size());
						Log.e("andingbao",
								"-------wifi_list_store------wifi---ssid:"
										+ ObnoLorApplication.wifi_list_store
												.get(i).ssid);
						Log.e("andingbao", "-------selected-----m_ap---ssid:"
								+ m_ap.ssid);
						// Prefills any key remembered for the same SSID by check_key; if several
						// entries match, the last one wins.
						if (ObnoLorApplication.wifi_list_store.get(i).ssid
								.equals(m_ap.ssid)) {
							m_edittext_key
									.setText(ObnoLorApplication.wifi_list_store
											.get(i).key);
						}

					}
					m_state = STATE.ENTER_AP_KEY;
					show_view();
				}
			}
		});

		// 搜索热点
		m_layout_scan = (LinearLayout) findViewById(R.id.layout_scan);
		m_button_scan = (Button) findViewById(R.id.button_scan);
		// A manual rescan resets the search flags and restarts the timer through search_wifi.
		m_button_scan.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				search_wifi();
			}
		});

		// 设置wep加密选项
		m_layout_wep_key_index = (LinearLayout) findViewById(R.id.layout_wep_key_index);
		m_spinner_wep_key_index = (Spinner) findViewById(R.id.spinner_wep_key_index);
		// The spinner position (default 0) becomes the WEP key index in check_key.
		String array_wep_key_index[] = m_parent.getResources().getStringArray(
				R.array.array_wep_key_index);

		@SuppressWarnings({ "rawtypes", "unchecked" })
		ArrayAdapter adapter = new ArrayAdapter(getContext(),
				android.R.layout.simple_spinner_item, array_wep_key_index);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		m_spinner_wep_key_index.setAdapter(adapter);
		m_spinner_wep_key_index.setSelection(0);

		// 连接wifi热点设置的管理
		m_edittext_key = (EditText) findViewById(R.id.edittext_key);

		// 确定进行加密算法，密码的确定
		m_layout_connect_wifi = (LinearLayout) findViewById(R.id.layout_connect_wifi);
		m_button_connect_wifi = (Button) findViewById(R.id.button_connect_wifi);
		m_button_connect_wifi.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				check_key();
			}
		});

		// handler,和timer计时器一起使用
		UI_Handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Each tick sends one discovery scan request with the current m_pwd; the answer
				// arrives through on_discover_scan_wifi_result.
				if (msg.what == TIME_UPDATE) {
					IPCam.ERROR error = IPCamMgr.discover_scan_wifi(m_cam.camera_id, "admin",
							m_pwd);
					Log.e("test reer", "discover_scan_wifi----error----->>>"
							+ error);
					Log.e("test reer", "discover_times---->>>" + discover_times);
					// The first tick fires at once and the rest one second apart, so ten requests
					// go out over about nine seconds; if no result has cancelled the timer by
					// then, the search stops as finding nothing.
					if (discover_times >= 10
							&& IsTimerCanceled == false) {
						timer.cancel();
						// 无wifi设备
						m_state = STATE.SCANNING_NOTHING;
						show_view();
					}
				}

			}
		};

		// A camera already known reuses its stored password; otherwise the first scan is blank,
		// and m_blank_pwd set to true sends the first BAD_AUTH straight to the password prompt.
		if (camAddedBefore) {
			// 已添加过的摄像机使用已保存的密码
			m_pwd = IPCamMgr.get_camera(m_cam.camera_id).pwd();
		} else {
			m_pwd = "";
			m_blank_pwd = true;
		}
		// 读取配置，显示需要配置摄像机的wifi信息
		search_wifi();
	}

	// 根据设置的时间，如果搜索超时则没有搜索到wifi
	private void search_wifi() {
		// Clears the result guard and timeout flag before starting a new timer, so results of the
		// new search are accepted.
		IsWifiScanOK = false;
		IsTimerCanceled = false;
		Log.e("reer", "m_pwd-->>>" + m_pwd);
		StartTimerTask();
		m_state = STATE.SCANNING;
		show_view();
	}

	// 计时器，定时给handle发送
	private void StartTimerTask() {
		// Resets the tick count, then schedules ticks with no delay and a period of 1000 ms on the
		// Timer's own thread.
		discover_times = 0;
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				// Counted on the timer thread before posting, so the handler sees 10 after the
				// tenth request.
				discover_times++;
				Message message = new Message();
				message.what = TIME_UPDATE;
				UI_Handler.sendMessage(message);
			}
		}, 0, 1000);
	}

	// 密码确定(加密算法，wifi密码)
	private void check_key() {

		// WEP keys must be 5 or 13 characters (ASCII) or 10 or 26 (hex); WPA and WPA2 keys must be
		// 8 to 64 characters, so "secret1" with seven characters is refused. Refusals return to
		// the key prompt after four seconds.
		key = m_edittext_key.getText().toString();
		if (m_ap.auth == IPCam.WIFI_AUTH.WEP) {
			m_ap.wep_key_index = m_spinner_wep_key_index
					.getSelectedItemPosition();
			if (key.length() != 5 && key.length() != 13 && key.length() != 10
					&& key.length() != 26) {

				show_error(R.string.invalid_wep_key);
				delay_show_view();
				return;
			} else {
				m_ap.key = key;
			}
		} else if (m_ap.auth == IPCam.WIFI_AUTH.WPAPSK
				|| m_ap.auth == IPCam.WIFI_AUTH.WPA2PSK) {
			if (key.length() > 64 || key.length() < 8) {

				show_error(R.string.invalid_wpa_key);
				delay_show_view();
				return;
			} else {
				m_ap.key = key;
			}
		}

		// Remembers the key per SSID in the application-wide list: every entry with the same SSID
		// is updated, and a new entry is appended only when none matched; an empty list simply
		// takes the entry.
		ObnoLorApplication.WIFI_AP ap = new ObnoLorApplication.WIFI_AP();
		ap.key = key;
		ap.ssid = m_ap.ssid;

		// 设置界面显示ssid时若有相关同样ssid的密码显示
		if (ObnoLorApplication.wifi_list_store.size() == 0) {
			ObnoLorApplication.wifi_list_store.add(ap);
		} else {
			boolean found = false;
			for (int i = 0; i <= ObnoLorApplication.wifi_list_store.size() - 1; i++) {
				if (ObnoLorApplication.wifi_list_store.get(i).ssid.toString()
						.equals(ap.ssid.toString())) {
					ObnoLorApplication.wifi_list_store.get(i).key = ap.key;
					found = true;
				}
			}
			if (!found) {
				ObnoLorApplication.wifi_list_store.add(ap);
			}
		}

		set_camera_wifi();
	}

	// 设置camera接入当前选中的wifi热点
	private void set_camera_wifi() {
		IPCam.WIFI_WEP_KEY_TYPE type = IPCam.WIFI_WEP_KEY_TYPE.ASCII;
		if (m_ap.auth == IPCam.WIFI_AUTH.WEP) {
			if (m_ap.key.length() == 5 || m_ap.key.length() == 13) {
				type = IPCam.WIFI_WEP_KEY_TYPE.ASCII;
			} else {
				type = IPCam.WIFI_WEP_KEY_TYPE.HEX;
			}
		}
		// Sends the chosen SSID and key using user "admin" and the current camera password.
		IPCam.ERROR error = IPCamMgr.set_wifi(m_cam.camera_id, "admin",
				m_pwd, m_ap.ssid, m_ap.key);
		if (error == IPCam.ERROR.NO_ERROR) {

			// While the camera applies the setting, the dialog cannot be cancelled; on_result
			// makes it cancelable again.
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			m_state = STATE.SET_CAMERA;
			show_view();
		} else {

			show_error(R.string.failed_set_wifi);
			delay_dismiss();
		}
	}

	private void connect_camera() {

	}

	// 设置camera密码，重连，重设密码
	private void set_camera_pwd() {

		// Asks this dialog's IPCam to change its password to m_pwd; failure is reported here at
		// once or later in on_result while SET_CAMERA_REER is shown.
		IPCam.ERROR error = m_ipcam.reset_pwd(m_pwd, this);
		if (error == IPCam.ERROR.NO_ERROR) {

			m_state = STATE.SET_CAMERA_REER;
			show_view();
		} else {

			show_error(R.string.failed_set_camera);
			delay_dismiss();
		}
	}

	// 布局界面中重设密码文本框进行密码强度验证以及设置布局内容
	private void passwordStrength(String editText) {

		// Levels 0, 3, 4 and 5 each have their own text and colour; any other value, including 1
		// and 2, uses the level 1 text.
		int pwd_level = Tools.passwordStrength(editText);

		if (pwd_level == 0) {

			m_textview_pwd_level.setText(R.string.pwd_level_0);
			m_textview_pwd_level.setTextColor(0xffff9966);
		} else if (pwd_level == 5) {

			m_textview_pwd_level.setText(R.string.pwd_level_5);
			m_textview_pwd_level.setTextColor(0xffff0000);
		} else if (pwd_level == 4) {

			m_textview_pwd_level.setText(R.string.pwd_level_4);
			m_textview_pwd_level.setTextColor(0xffff3300);
		} else if (pwd_level == 3) {

			m_textview_pwd_level.setText(R.string.pwd_level_3);
			m_textview_pwd_level.setTextColor(0xff33ff00);
		} else {
			// pwd_level == 1 || pwd_level == 2

			m_textview_pwd_level.setText(R.string.pwd_level_1);
			m_textview_pwd_level.setTextColor(0xff009966);
		}
	}

	/**
	 * Screens of the flow; m_state holds one value and show_view maps it to the visible views.
	 */
	private enum STATE {
		ENTER_CAMERA_PWD,
		CONNECT_CAMERA,
		RESET_CAMERA_PWD,
		SET_CAMERA_REER,
		ENTER_CAMERA_NAME,
		ADD_CAMERA_TO_SERVER,
		IS_UNREGISTER_CAMERA,
		UNREGISTER_CAMERA, // 从camera中取消配对
		SCANNING, // 正在搜索wifi
		SCANNING_OK,
		SCANNING_NOTHING,
		ENTER_AP_KEY, // 输入wifi密码
		SET_CAMERA
	}

	@Override
	public void on_result(IPCam ipcam, IPCam.ERROR error) {

		// Any result ends the locked phase set by set_camera_wifi or add_camera_to_server, so the
		// dialog becomes cancelable again.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		// The outcome is read according to the waiting state; results arriving in any other state
		// change nothing but the cancelable flags.
		if (m_state == STATE.SET_CAMERA_REER) {

			if (error != IPCam.ERROR.NO_ERROR) {

				show_error(R.string.failed_set_camera);
				delay_dismiss();
			}
		} else if (m_state == STATE.UNREGISTER_CAMERA) {

			// A successful unregister resets the retry counter so the server add gets its full two
			// attempts.
			if (error == IPCam.ERROR.NO_ERROR) {
				m_error_times = 0;
				add_camera_to_server();
			} else {

				show_error(R.string.failed_unregister_camera);
				delay_dismiss();
			}
		} else if (m_state == STATE.SET_CAMERA) {
			if (error == IPCam.ERROR.NO_ERROR) {

				// add_camera stores the camera locally and queues the ten-second dismiss, so the
				// success message stays until the dialog closes.
				add_camera();

				show_error(R.string.wifi_setting_ok_2);

			} else if ((error == IPCam.ERROR.DEVICE_OPERATION_FAIL)
					&& (m_ap.auth != IPCam.WIFI_AUTH.OPEN)) {

				show_error(R.string.failed_join_wifi);
				m_state = STATE.ENTER_AP_KEY;
				delay_show_view();
			} else {

				show_error(R.string.failed_set_wifi);
				delay_dismiss();
			}
		}
	}

	@Override
	public void on_result(IPCam ipcam, IPCam.ERROR error,
			ArrayList<ap_info> result) {

		// Same list handling as the discovery scan callback, without the duplicate guard or the
		// timer.
		if (error == IPCam.ERROR.NO_ERROR) {
			m_ap_list = result;
			Log.e("test500", "m_ap_list.size()------->>" + m_ap_list.size());
			if (m_ap_list.size() == 0) {
				m_listview_wifi.setAdapter(null);
				m_state = STATE.SCANNING_NOTHING;
				show_view();
				return;
			}
			m_listview_wifi.setAdapter(m_wifiListAdapter);
			m_state = STATE.SCANNING_OK;
			show_view();
		} else {
			m_listview_wifi.setAdapter(null);
			show_error(R.string.failed_wifi_scan);
			delay_dismiss();
		}
	}

	// 添加摄像机到本地配置
	private void add_camera() {

		// A null id is stored as an empty object id.
		add_camera_local(null);
	}

	// 添加camera到服务器上
	private void add_camera_to_server() {

		// 摄像机别名可能是中文，需要转成utf-8编码
		String encode_camera_name = "";
		try {
			// Encodes the alias as UTF-8 for the request, so a space becomes "+" and non-ASCII
			// characters become percent escapes.
			encode_camera_name = URLEncoder.encode(m_camera_name, "utf-8");
		} catch (Exception ex) {

			show_error(R.string.camera_name_error2);
			delay_show_view();
		}

		// The result comes back through on_add_camera_result; until then the dialog is locked and
		// shows ADD_CAMERA_TO_SERVER.
		WebService.ERROR error = WebService.add_camera(encode_camera_name, m_ipcam
				.camera_id(), m_ipcam.https(), m_ipcam.model, this);
		if (error != WebService.ERROR.NO_ERROR) {

			show_error(R.string.failed_add_camera);
			delay_dismiss();
		} else {
			setCancelable(false);
			setCanceledOnTouchOutside(false);
			m_state = STATE.ADD_CAMERA_TO_SERVER;
			show_view();
		}
	}

	// 添加camera到本地配置
	private void add_camera_local(String obnolor_id) {

		CAMERA_INFO camera_info;

		camera_info = new CAMERA_INFO();
		// Storage always receives a non-null object id; an empty one marks a camera with no server
		// id.
		if (obnolor_id == null)
			obnolor_id = "";
		camera_info.setObj_id(obnolor_id);
		camera_info.setAlias(m_camera_name);
		// Id, user, password, https and model come from this dialog's IPCam.
		camera_info.setId(m_ipcam.camera_id());
		camera_info.setUser(m_ipcam.user());
		camera_info.setPwd(m_ipcam.pwd());
		camera_info.setHttps(m_ipcam.https());
		camera_info.setModel(m_ipcam.model);
		Storage.add_camera(camera_info);
		Storage.save_cameras();
		IPCam ipcam = IPCamMgr.add_camera(m_camera_name, m_ipcam
				.camera_id(), m_ipcam.user(), m_ipcam.pwd(), m_ipcam.https());
		// When IPCamMgr returns the camera object, it also gets the server id and model.
		if (ipcam != null) {
			ipcam.obnolor_id = obnolor_id;
			ipcam.model = m_ipcam.model;
		}

		// Every local add ends the dialog after ten seconds.
		delay_dismiss();
		Log.e("test500", "------>>status--->>" + m_ipcam.status());
	}

	// 添加camera到服务器的结果回调
	@Override
	public void on_add_camera_result(WebService.ERROR error, String obnolor_id) {
		// Success saves the camera with the server id and logs the IPCam in again;
		// REGISTERED_BY_OTHERS offers to unregister; other errors retry until m_error_times
		// reaches MAX_ERROR_TIMES.
		setCancelable(true);
		setCanceledOnTouchOutside(true);

		if (WebService.ERROR.NO_ERROR == error) {

			add_camera_local(obnolor_id);
			m_ipcam.relogin_to_obnolor(this);
		} else if (WebService.ERROR.REGISTERED_BY_OTHERS == error) {

			m_state = STATE.IS_UNREGISTER_CAMERA;
			show_view();
		} else {

			// With MAX_ERROR_TIMES of 2, one retry is made before the failure is shown.
			m_error_times++;
			if (m_error_times >= MAX_ERROR_TIMES) {
				show_error(R.string.failed_add_camera);
				delay_dismiss();
			} else
				add_camera_to_server();
		}
	}

	/**
	 * Renders m_ap_list with a signal icon, SSID and security label per row; getItem returns null,
	 * so callers index m_ap_list themselves.
	 */
	private class WifiListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return m_ap_list.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * OPEN and any unmatched value give an empty label.
		 */
		private String _proc_wifi_status(IPCam.WIFI_AUTH auth) {

			if (auth == IPCam.WIFI_AUTH.OPEN) {
				return "";
			} else if (auth == IPCam.WIFI_AUTH.WEP) {
				return "WEP";
			} else if (auth == IPCam.WIFI_AUTH.WPAPSK) {
				return "WPAPSK";
			} else if (auth == IPCam.WIFI_AUTH.WPA2PSK) {
				return "WAP2PSK";
			} else {
				return "";
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Rows are inflated once and their child views cached in a ViewHolder stored as the
			// tag, so recycled rows skip findViewById.
			ap_info ap = m_ap_list.get(position);
			ViewHolder holder;

			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) m_parent
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(R.layout.search_wifi_item, null);

				holder = new ViewHolder();
				holder.wifi_signal_power = (ImageView) convertView
						.findViewById(R.id.wifi_signal_power);
				holder.wifi_alias = (TextView) convertView
						.findViewById(R.id.wifi_alias);
				holder.wifi_status = (TextView) convertView
						.findViewById(R.id.wifi_status);
				convertView.setTag(holder);

			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (holder != null) {

				holder.wifi_alias.setText(ap.ssid);

				holder.wifi_status.setText(_proc_wifi_status(ap.auth));

				// rssi below 30 picks the 10 icon, 30 to 49 the 40 icon, 50 to 79 the 70 icon, 80
				// and above the full icon; any network that is not OPEN uses the locked variant,
				// so rssi 65 on a WPA2 network shows wifi_70_locked.
				int signal_power = ap.rssi;
				boolean locked = ap.auth != IPCam.WIFI_AUTH.OPEN;
				if (signal_power < 30) {
					if (locked)
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_10_locked);
					else
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_10);
				} else if (signal_power < 50 && signal_power >= 30) {
					if (locked)
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_40_locked);
					else
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_40);
				} else if (signal_power < 80 && signal_power >= 50) {
					if (locked)
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_70_locked);
					else
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_70);
				} else {
					if (locked)
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_full_locked);
					else
						holder.wifi_signal_power
								.setImageResource(R.drawable.wifi_full);
				}
			}

			return convertView;
		}

		/**
		 * Caches the three child views of one row.
		 */
		public final class ViewHolder {
			public ImageView wifi_signal_power;
			public TextView wifi_alias;
			public TextView wifi_status;
		}
	}

	// 以下回调不需要处理

	@Override
	public void on_speak_status_changed(IPCam arg0) {
	}

	@Override
	public void on_audio_status_changed(IPCam arg0) {
	}

	@Override
	public void on_video_status_changed(IPCam ipcam) {

	}

	public void on_can_set_video_performance(IPCam ipcam) {

	}

	@Override
	public void on_status_changed(IPCam arg0) {
	}

	@Override
	public void on_alias_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_removed(String arg0) {
	}

	@Override
	public void on_cameras_cleared() {
	}

	@Override
	public void on_camera_added(String arg0) {
	}

	@Override
	public void on_statistic(IPCam arg0) {
	}

	@Override
	public void on_camera_working_scenes_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_sessions_changed(IPCam arg0) {
	}

	@Override
	public void on_ir_video_status_changed(IPCam arg0) {
	}

	/**
	 * Frame buffers delivered here are dropped, since this dialog shows no video.
	 */
	@Override
	public void on_camera_video_bgra(IPCam arg0, int[] buffer, int width,
			int height) {
	}

	@Override
	public void on_camera_recording_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_motor_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_video_yuv420p(IPCam arg0, byte[] buffer, int width,
			int height) {
	}

	@Override
	public void on_camera_arm_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_wifi_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_ir_frame(IPCam arg0, IR_FRAME ifr) {
	}

	@Override
	public void on_register_comm_data_event_result(IPCam arg0, IPCam.ERROR arg1) {
	}

	@Override
	public void on_comm_data(IPCam arg0, byte[] buffer) {
	}

	@Override
	public void on_write_comm_result(IPCam arg0, IPCam.ERROR arg1, int written_length) {
	}

	@Override
	public void on_camera_temperature_changed(IPCam arg0) {
	}

	@Override
	public void on_cover_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_alarm_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_bell_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_video_data(IPCam arg0, VIDEO_FRAME vf) {
	}

	@Override
	public void on_camera_dijia_mute_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_dijia_speed_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_dijia_power_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_rf_changed_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_juyang_led_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_meijing_led_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_meijing_play_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_dijia_status_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_power_down_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_power_down_value_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_ewig_status_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_swift_low_voltage_status_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_can_upgrade(IPCam arg0) {
	}

	public void on_local_record_result(IPCam arg0, IPCam.ERROR error) {
	}

	@Override
	public void on_local_record_status_changed(IPCam arg0) {
	}

	@Override
	public void on_camera_tf_changed(IPCam ipcam) {

	}

	@Override
	public void on_discover_restore_factory_done(String camera_id) {
		
	}

	@Override
	public void on_monitored_status_changed(IPCam arg0, String arg1, int status) {
		
	}

	@Override
	public void on_camera_tf_capacity(IPCam ipcam) {

	}

	@Override
	public void on_tf_record_status_changed(IPCam ipcam) {

	}

	/**
	 * Recording events are ignored as well; only scan, Wi-Fi, password and add results drive the
	 * dialog.
	 */
	@Override
	public void on_tf_record_event(IPCam ipcam, boolean success, int record_id, boolean b) {

	}

	@Override
	public void on_tf_record2_progress(IPCam ipcam, int progress) {

	}

}
