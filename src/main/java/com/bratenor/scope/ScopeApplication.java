/*
 * Holds process-wide flags and settings as public static fields that any screen can read or
 * change; onCreate does nothing beyond the base Application setup.
 */
package com.bratenor.scope;

import android.app.Application;

public class ScopeApplication extends Application {
    public static boolean inited = false;
    public static boolean g_current_user_valid = false;
    public static String skcam_current_ip;
    public static String INTENT_EXTRA_KEY_QR_SCAN = "";
    public static int REQUEST_CODE_SCAN_GALLERY = 100;
    public static boolean isLiveDevice = false;
    public static boolean isScopeDevice = false;
    public static boolean isAgreed = false;//用户同意隐私政策，默认为false，不同意
    public static boolean isTapEarDevice = false;
    public static String Scope_Cam_ID = "Scope_Cam_ID";
    public static boolean g_offline_mode = false;
    @Override
    public void onCreate() {
        super.onCreate();
    }
}
