// Stand-in for the system's part of the phone's Wi-Fi, which Robolectric's WifiManager leaves out: the networks
// around the phone (the setting scope.phone.aps: entries "ssid,auth,key,level" separated by ';', auth OPEN, WEP,
// WPA-PSK or WPA2-PSK, level in dBm; and the camera stand-in's own access point while it is not joined to a network),
// their scan results, and joining the network the app enables: it
// checks the key the app configured and reports the supplicant's and the network's states, and the phone's
// connectivity through that Wi-Fi. TestScopeApplication starts it.
package com.bratenor.scope;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import com.obnolor.rcipcam.CameraWifi;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PhoneWifi {
    private static final int TICK_MS = 250;

    private final Context context;
    private final ShadowWifiManager wifi;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Pair<Integer, Boolean> joined;
    private long last_scan = -1;
    private boolean rescanned;

    private PhoneWifi(Context context) {
        this.context = context;
        wifi = shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE));
    }

    public static void start(Context context) {
        PhoneWifi phone = new PhoneWifi(context);
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                phone.on_scan();
            }
        }, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        phone.tick();
    }

    // A new scan asked for at the moment the last one reported (as an app that didn't find what it scans for does)
    // takes time: it reports at the next tick, not again at once
    private void on_scan() {
        long now = SystemClock.uptimeMillis();
        if (now == last_scan) {
            wifi.setScanResults(new ArrayList<>());
            rescanned = true;
        }
        last_scan = now;
    }

    private void tick() {
        List<String[]> aps = aps();
        List<ScanResult> results = new ArrayList<>();
        for (int i = 0; i < aps.size(); i++) {
            ScanResult result = new ScanResult();
            result.SSID = aps.get(i)[0];
            result.BSSID = String.format("02:00:00:00:01:%02x", i);
            result.capabilities = capabilities(aps.get(i)[1]);
            result.level = Integer.parseInt(aps.get(i)[3].trim());
            results.add(result);
        }
        wifi.setScanResults(results); // a scan reports them at once (Robolectric's startScan)
        if (rescanned) { // the scan that came too soon reports now
            rescanned = false;
            context.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        }
        Pair<Integer, Boolean> enabled = wifi.getLastEnabledNetwork();
        if (enabled != null && enabled != joined) {
            joined = enabled;
            join(wifi.getWifiConfiguration(enabled.first), aps);
        }
        handler.postDelayed(this::tick, TICK_MS);
    }

    private static List<String[]> aps() {
        List<String[]> aps = new ArrayList<>();
        String camera = CameraWifi.access_point();
        if (camera != null)
            aps.add(new String[] {camera, "OPEN", "", "-40"});
        for (String entry : System.getProperty("scope.phone.aps", "Workshop-5G,WPA2-PSK,scope-1234,-50;Guest,OPEN,,-65").split(";")) {
            String[] ap = entry.split(",", -1);
            if (ap.length == 4)
                aps.add(ap);
        }
        return aps;
    }

    private static String capabilities(String auth) {
        switch (auth.trim()) {
            case "WEP": return "[WEP][ESS]";
            case "WPA-PSK": return "[WPA-PSK-TKIP][ESS]";
            case "WPA2-PSK": return "[WPA2-PSK-CCMP][ESS]";
            default: return "[ESS]";
        }
    }

    // Joins the configured network if it is around and the configured key is its key
    private void join(WifiConfiguration config, List<String[]> aps) {
        if (config == null)
            return;
        String ssid = unquote(config.SSID);
        boolean ok = false;
        for (String[] ap : aps) {
            if (!ap[0].equals(ssid))
                continue;
            String auth = ap[1].trim();
            if (auth.equals("OPEN"))
                ok = true;
            else if (auth.equals("WEP"))
                ok = config.wepKeys[config.wepTxKeyIndex] != null && unquote(config.wepKeys[config.wepTxKeyIndex]).equals(ap[2]);
            else
                ok = config.preSharedKey != null && unquote(config.preSharedKey).equals(ap[2]);
        }
        supplicant(SupplicantState.ASSOCIATING, 100);
        // Sent for open networks too, though a real open network has no four-way handshake.
        supplicant(SupplicantState.FOUR_WAY_HANDSHAKE, 200);
        supplicant(ok ? SupplicantState.COMPLETED : SupplicantState.DISCONNECTED, 300);
        if (!ok)
            return;
        final int network_id = config.networkId;
        handler.postDelayed(() -> {
            WifiInfo info = new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8)).setNetworkId(network_id).build();
            wifi.setConnectionInfo(info);
            NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
            context.sendBroadcast(new Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION)
                    .putExtra(WifiManager.EXTRA_NETWORK_INFO, network)); // newer platforms no longer send EXTRA_WIFI_INFO
            shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(network);
            context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        }, 400);
    }

    private void supplicant(SupplicantState state, long ms) {
        handler.postDelayed(() -> context.sendBroadcast(new Intent(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_NEW_STATE, (android.os.Parcelable) state)), ms);
    }

    private static String unquote(String s) {
        return s != null && s.length() >= 2 && s.startsWith("\"") && s.endsWith("\"") ? s.substring(1, s.length() - 1) : s;
    }
}
