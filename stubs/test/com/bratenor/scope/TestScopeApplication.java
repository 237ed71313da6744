// Robolectric runs this instead of ScopeApplication (it picks "Test" + the application's class name): it registers
// the media store stand-in, in place of the FakeMediaProvider Robolectric installs for "media" before onCreate,
// and, as a phone would, shows the app's own task as the one in front, has a back and a front camera and a microphone, and offers
// an H.264 encoder (a plain stand-in that passes its input through: Robolectric's codecs have 512-byte buffers
// and encode nothing). The phone is joined to the Wi-Fi that the setting scope.phone.ssid names, if any. Its SDK sandbox
// features are off (with them on, an activity that LocalActivityManager embeds asks Robolectric's package manager
// for the sandbox's package, which it can't answer).
package com.bratenor.scope;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.hardware.Camera;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

public class TestScopeApplication extends ScopeApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        // Only baseActivity is set: a real task's info also names its topActivity, which stays
        // null here.
        task.baseActivity = new ComponentName(this, FirstActivity.class);
        shadowOf((ActivityManager) getSystemService(ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            ShadowCamera.addCameraInfo(facing, info);
        }
        int frame = 1920 * 1080 * 3 / 2;
        String ssid = System.getProperty("scope.phone.ssid");
        if (ssid != null) {
            WifiInfo info = new WifiInfo.Builder().setSsid(ssid.getBytes(StandardCharsets.UTF_8)).setNetworkId(1).build();
            shadowOf((WifiManager) getSystemService(WIFI_SERVICE)).setConnectionInfo(info);
        }
        PhoneWifi.start(this);
        ShadowMediaCodec.addEncoder("video/avc", new ShadowMediaCodec.CodecConfig(frame, frame, (in, out) -> out.put(in)));
        ShadowAudioRecord.setSource(new PhoneMicrophone());
        ReflectionHelpers.setStaticField(com.android.sdksandbox.flags.Flags.class, "FEATURE_FLAGS", java.lang.reflect.Proxy.newProxyInstance(getClassLoader(),
                new Class<?>[] {com.android.sdksandbox.flags.FeatureFlags.class}, (proxy, method, args) -> false));
    }
}
