/*
 * Shows one of several bundled HTML settings pages for a camera and lets the page's script call
 * back into Java. onCreate maps the intent's "type" extra to a message code. A one-shot background
 * handler thread turns that code into an asset URL that carries the camera's connection query,
 * then hands the load to the UI thread. Through the "jscalljava" bridge the page can read the last
 * built query, close the screen, or ask for an HTTP request whose JSON result comes back through
 * the page function get_resultsbyjava together with the caller's mark.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.util.HttpClient;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomWebView extends Activity {
    private WebView mwebView;
    private IPCam m_ipcam;
    private ProgressBar my_progress;
    private ImageView loadView;
    private AnimationDrawable animationDrawable;

    /**
     * Message codes for m_handle. None of them is 0, so a type matching no branch leaves what at
     * 0, reaches the default case and loads nothing.
     */
    final int ALARM = 1;
    final int PTZ = 4;
    final int RECORD = 5;
    final int IP = 7;
    final int OUTSWITCH = 9;
    final int WIFISET = 12;

    final int PUSH = 13;
    final int MAIL = 14;


    private HandlerThread m_handlerThread = null;
    private Handler m_handle;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.custom_web_view);

        int what = 0;
        loadView=(ImageView)findViewById(R.id.web_loding);

        // The loading image's drawable must be an AnimationDrawable for this cast; it keeps
        // running until page progress reaches 50.
        animationDrawable = ((AnimationDrawable) loadView.getDrawable());

        animationDrawable.start();

        mwebView = findViewById(R.id.my_web_view);

        WebSettings webSettings = mwebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Registering this activity under "jscalljava" exposes only its @JavascriptInterface
        // methods to page script.
        mwebView.addJavascriptInterface(this, "jscalljava");

        my_progress = findViewById(R.id.web_progressBar);


        String typeStr = getIntent().getExtras().getString("type");
        if (typeStr.equals("alarming")) {
            what = ALARM;
        } else if (typeStr.equals("ptz")) {
            what = PTZ;
        } else if (typeStr.equals("record")) {
            what = RECORD;
        } else if (typeStr.equals("ip")) {
            what = IP;
        } else if (typeStr.equals("outswitch")) {
            what = OUTSWITCH;
        } else if (typeStr.equals("wifi_set")) {
            what = WIFISET;
        }else if (typeStr.equals("push")) {
            what = PUSH;
        }else if (typeStr.equals("mail_set")) {
            what = MAIL;
        }


        // Every URL builder reads this camera's user, password, address and port, so the
        // "ipcam_id" extra must resolve before the handler runs.
        m_ipcam = IPCamMgr.get_camera(getIntent().getExtras().getString("ipcam_id"));

        mwebView.setWebViewClient(new WebViewClient() {
        });
        mwebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress){
                // Progress runs from 0 to 100. The bar disappears at 100 and the loading animation
                // at 50, so a page at 70 shows only the bar.
                my_progress.setProgress(newProgress);
                if (newProgress == 100){
                    my_progress.setVisibility(View.GONE);
                }
                if (newProgress>=50){
                    loadView.setVisibility(View.GONE);
                }
            }

        });


        // The thread serves exactly one message: after posting the URL, handleMessage quits its
        // own looper, so later messages would not run. onDestroy also quits it if it is still
        // alive.
        m_handlerThread = new HandlerThread("webset");
        m_handlerThread.start();
        m_handle = new Handler(m_handlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case ALARM:
                        Log.e("socam", "----------advance---------alarm-------");
                        loadweb(get_alarm_url());
                        break;

                    case PTZ:
                        loadweb(get_ptz_url());
                        break;

                    case RECORD:
                        loadweb(get_record_url());
                        break;

                    case IP:
                        loadweb(get_ip_url());
                        break;

                    case OUTSWITCH:
                        loadweb(get_outswitch_url());
                        break;

                    case WIFISET:
                        loadweb(get_wifi_set_url());
                        break;

                    case PUSH:
                        loadweb(get_push_set_url());
                        break;

                    case MAIL:
                        loadweb(get_mail_set_url());
                        break;

                    default:
                        break;
                }

                getLooper().quit();
            }
        };

        m_handle.sendEmptyMessage(what);
    }

    private void loadweb(final String des_url) {
        // WebView calls must run on the UI thread, but the URL was built on the handler thread, so
        // the load is posted back.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mwebView.loadUrl(des_url);
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (null != m_handlerThread && m_handlerThread.isAlive())
            m_handlerThread.quit();

        super.onDestroy();
    }

    /**
     * Last query built by camera_info; the page script reads it through getQueryString, and it
     * stays empty until the handler thread has built a URL.
     */
    private String other = "";

    @JavascriptInterface
    public String getQueryString() {
        return other;
    }

    @JavascriptInterface
    public void exitWeb() {
        this.finish();
    }


    @JavascriptInterface
    public void IPCamAgent(final String url, final String mark) {
        // Bridge methods run off the UI thread, so this blocking fetch (timeout argument 60000)
        // does not stall the view. Both callbacks post their result back through runOnUiThread.
        JSONObject json = HttpClient.get_json(url, 60000);
        try {
            // Success needs a non-null reply whose "error" field is 0. A reply without "error"
            // makes getInt throw, and that case also reports failure.
            if (null != json && 0 == json.getInt("error"))
                operation_succeed(json, mark);
            else {
                operation_failed(mark);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            operation_failed(mark);
        }
    }


    /*
     * 以下相关URL接口
     */

    private String get_alarm_url() {
        String query = camera_info();
        return "file:///android_asset/app/alarming.html?" + query;
    }

    private String get_ptz_url() {
        String query = camera_info();
        return "file:///android_asset/app/ptz.html?" + query;
    }

    private String get_record_url() {
        String query = camera_info();
        return "file:///android_asset/app/record.html?" + query;
    }

    private String get_ip_url() {
        String query = camera_info();
        return "file:///android_asset/app/ip.html?" + query;
    }

    private String get_outswitch_url() {
        String query = camera_info();
        return "file:///android_asset/app/outswitch.html?" + query;
    }

    private String get_wifi_set_url() {
        String query = camera_info();
        String Url = "file:///android_asset/app/wifi.html?" + query;
        Log.e("helpcam", "------get_wifi_set_url---------");
        return Url;
    }

    private String get_push_set_url() {
        // The push page is the shared other.html and differs from the others only by the extra
        // "_page=push_language" pair that camera_info puts first.
        String query = camera_info("_page=push_language");

        String Url = "file:///android_asset/app/other.html?" + query;
        Log.e("helpcam", "------get_push_set_url-------");
        return Url;
    }

    private String get_mail_set_url() {
        String query = camera_info();
        return "file:///android_asset/app/mail.html?" + query;
    }

    /*
     * IPCAM 连接相关信息参数组合
     */
    private String camera_info(final String prefix) {
        String cuser, cpwd;
        try {
            // User and password are percent-encoded so characters such as & or = cannot split the
            // query; if encoding throws, the raw values are used.
            cuser = URLEncoder.encode(m_ipcam.user(), "UTF-8");
            cpwd = URLEncoder.encode(m_ipcam.pwd(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            cuser = m_ipcam.user();
            cpwd = m_ipcam.pwd();
        }
        // Without a prefix the query starts at host=; with one it becomes
        // "_page=push_language&host=...". ssl is 1 for an HTTPS camera and 0 otherwise, and sys is
        // always 0.
        if (prefix.isEmpty())
            other = "host=" + m_ipcam.ip() + "&port=" + m_ipcam.port() +
                "&user=" + cuser + "&pwd=" + cpwd + "&ssl=" + (m_ipcam.https() ? 1 : 0) +
                "&sys=0" + "&lng=" + Tools.check_language();
        else
            other = prefix + "&host=" + m_ipcam.ip() + "&port=" + m_ipcam.port() +
                "&user=" + cuser + "&pwd=" + cpwd + "&ssl=" + (m_ipcam.https() ? 1 : 0) +
                "&sys=0" + "&lng=" + Tools.check_language();
        Log.e("hrobot", "-----camera_info---------other------");
        // Each call overwrites other, which changes what getQueryString returns.
        return other;
    }
    private String camera_info() {
        return camera_info("");
    }

    /*
     *
     * 以下为待回调函数
     */
    private void operation_succeed(final JSONObject json, final String mark)
    {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Log.e("web_loading 3", json.toString() + ", " + mark);

                String query = json.toString();

                String out = "";
                try {
                    // If encoding throws, out stays empty and the page receives an empty payload.
                    out = URLEncoder.encode(query, "UTF-8");
                } catch (UnsupportedEncodingException e1) {
                    e1.printStackTrace();
                }
                // URLEncoder writes a space as + and a literal + as %2B, so this swap touches only
                // spaces. For example, {"a":"b c"} becomes %7B%22a%22%3A%22b%20c%22%7D, which
                // standard percent-decoding restores exactly.
                out = out.replaceAll("\\+", "%20");

                Log.e("web_loading java4444", "javascript:get_resultsbyjava('1','" + mark + "','" + out + "')");

                // The '1' marks success, and the second argument echoes the mark the page passed
                // to IPCamAgent.
                String javascript = "get_resultsbyjava('1','" + mark + "','" + out + "')";

                CookieManager.getInstance().setAcceptThirdPartyCookies(mwebView, true);

                mwebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                mwebView.evaluateJavascript(javascript, null);
                Log.e("version", "-------evaluateJavascript------");

            }
        });
    }

    private void operation_failed(final String mark)
    {
        runOnUiThread( new Runnable() {
            @Override
            public void run() {
                Log.e("web_loading 4", "url failed, " + mark);
                // Failure uses the same page function with '0' and the literal text null as
                // payload, sent through a javascript: URL instead of evaluateJavascript.
                mwebView.loadUrl("javascript:get_resultsbyjava('0','" + mark + "','" + "null" + "')");
            }
        });

    }
}
