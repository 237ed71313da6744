/*
 * Keeps a stack of ActivityController objects. open pauses the current top and pushes the new
 * screen fully set up, follow runs pending main-looper work and opens the oldest started intent
 * not yet taken, and back and close destroy screens from the top down. Each constructor call must
 * be paired with close, which clears the system properties, removes the camera stored under ID and
 * deinitialises the manager and Wi-Fi. The static helpers click, type, read text and look up
 * stored cameras for the tests.
 */
package com.bratenor.scope.p2pcam;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.CAMERA_INFO;
import com.obnolor.storage.Storage;
import com.obnolor.util.Wifi;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;

// The p2pcam app as LoginActivity starts it (storage with the offline local user, Wi-Fi, the camera manager
// discovering the stand-in camera), and the screens it goes through, started as the system does
class P2pcam {
    /**
     * The constructor puts this into the scope.camera.id property and then waits until the manager
     * has discovered a camera under it.
     */
    static final String ID = "RCAM-000001-ABCDE";
    final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();

    P2pcam() {
        ShadowRCIPCam.reset();
        System.setProperty("scope.camera.id", ID);
        Storage.init(app);
        Wifi.init(app);
        IPCamMgr.init(app);
        IPCamMgr.rediscover_cameras(); // a manager an earlier test left started discovers anew
        Storage.update_user("local@localhost", "", "", Storage.OFFLINE_USER, "");
        Storage.set_current_user("local@localhost");
        // Iterates over a copy so removing cameras cannot change the list being looped over.
        for (CAMERA_INFO ci : new ArrayList<>(Storage.get_cameras())) // as on a new install: what earlier tests stored goes
            Storage.remove_camera(ci.getId());
        ObnoLorApplication.g_current_user_valid = true;
        ObnoLorApplication.g_offline_mode = true;
        try {
            await(() -> IPCamMgr.get_discovered_cameras_list().containsKey(ID));
        } catch (AssertionError e) {
            // When the constructor throws, no caller gets an object to close, so it releases here
            // what the init calls started.
            close();
            throw e;
        }
    }

    <T extends Activity> T open(Class<T> activity, Intent intent) {
        // setClass changes the passed intent itself, so an intent taken from the app is aimed at
        // the requested class before the screen is built.
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent.setClass(app, activity));
        // The old top is only paused, as when a screen opens over it; setup then creates, starts
        // and resumes the new one.
        if (!activities.isEmpty())
            activities.get(activities.size() - 1).pause();
        activities.add(controller.setup());
        return controller.get();
    }

    // Starts the activity the app asked for, as the system does
    <T extends Activity> T follow(Class<T> activity) {
        // Idling first runs the posted work that starts the activity, so its intent is in the
        // queue before it is read.
        idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        return open(activity, intent);
    }

    // The user leaves the screen in front, which the system then destroys
    void back() {
        // The screen below stays paused, because nothing here resumes it.
        activities.remove(activities.size() - 1).pause().stop().destroy();
    }

    Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    static void tap(View root, int id) {
        // The idle after the click runs what the click posts, such as finishing or starting a
        // screen, before the caller asserts.
        root.findViewById(id).performClick();
        idle();
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static String text(View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Returns null when no stored camera has the id.
     */
    static CAMERA_INFO stored(String id) {
        for (CAMERA_INFO ci : Storage.get_cameras())
            if (ci.getId().equals(id))
                return ci;
        return null;
    }

    void close() {
        // Goes top down, the reverse of opening order; screens that back already removed are not
        // touched again.
        for (int i = activities.size() - 1; i >= 0; i--)
            activities.get(i).pause().stop().destroy();
        Storage.remove_camera(ID);
        IPCamMgr.deinit();
        Wifi.deinit();
        ShadowRCIPCam.reset();
        System.clearProperty("scope.camera.id");
        System.clearProperty("scope.camera.password");
    }
}
