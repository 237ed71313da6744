// Stand-in for the JPush push SDK (cn.jpush.android), which no registry serves: the members the app
// calls, keeping the registration id and the stopped/resumed state in the app's preferences.
package cn.jpush.android.api;

import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class JPushInterface {
    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    public static void setDebugMode(boolean debug) {
    }

    // Registers the device: it gets its registration id once
    public static void init(Context context) {
        SharedPreferences p = prefs(context);
        if (p.getString("registration_id", "").isEmpty())
            p.edit().putString("registration_id", UUID.randomUUID().toString().replace("-", "").substring(0, 18)).commit();
    }

    // "" until init has registered the device
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registration_id", "");
    }

    /**
     * Silence hours are ignored in this stub, unlike JPush, which plays no sound or vibration for
     * notifications in that window.
     */
    public static void setSilenceTime(Context context, int startHour, int startMinute, int endHour, int endMinute) {
    }

    public static void setPushNotificationBuilder(Integer id, BasicPushNotificationBuilder builder) {
    }

    public static void stopPush(Context context) {
        prefs(context).edit().putBoolean("stopped", true).commit();
    }

    public static void resumePush(Context context) {
        prefs(context).edit().putBoolean("stopped", false).commit();
    }

    public static boolean isPushStopped(Context context) {
        return prefs(context).getBoolean("stopped", false);
    }

    public static void clearNotificationById(Context context, int id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(id);
    }
}
