/*
 * Keeps a stack of activity controllers that mirrors the task. The constructor builds the launcher
 * activity, follow builds each activity the app asked to start and pauses the one below it, and
 * back_to_previous and close tear them down from the top. The static tap helpers click a view and
 * then idle the main looper, so posted work finishes before the caller asserts. ShadowRCIPCam is
 * reset at the start and at close, so camera state does not pass from one test to the next.
 */
package com.bratenor.scope;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.obnolor.ipcam.IPCam;
import com.obnolor.rcipcam.ShadowRCIPCam;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

// Runs the app as a user does: from the launcher activity, through the privacy policy, following the
// activities it starts, with the camera stand-in connected
class App {
    /**
     * The last element is the top activity. top needs the list non-empty, and back_to_previous
     * needs at least two entries.
     */
    private final ArrayList<ActivityController<? extends Activity>> activities = new ArrayList<>();

    App() {
        ShadowRCIPCam.reset();
        activities.add(Robolectric.buildActivity(FirstActivity.class).setup());
    }

    static App agreed() {
        App app = new App();
        // The latest dialog is FirstActivity's privacy policy; sure leads to WelcomeActivity, and
        // agreed returns only once the welcome screen's camera reports CONNECTED.
        tap(ShadowDialog.getLatestDialog(), R.id.policy_sure);
        app.follow(WelcomeActivity.class);
        await(() -> WelcomeActivity.wel_ipcam.status() == IPCam.CONN_STATUS.CONNECTED);
        return app;
    }

    static void tap(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent next_started() {
        idle();
        // getNextStartedActivity consumes the intent, so each start can be read once; it gives
        // null when nothing was started.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    // Starts the activity the app asked for, as the system does
    <T extends Activity> T follow(Class<T> activity) {
        Intent intent = next_started();
        // The test fails here if the app started a different activity from the one expected.
        assertEquals(activity.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(activity, intent);
        // The previous top is paused before the new one is set up, in the same order the system
        // uses.
        activities.get(activities.size() - 1).pause();
        activities.add(controller.setup());
        return controller.get();
    }

    Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    void back_to_previous() {
        activities.remove(activities.size() - 1).pause().stop().destroy();
        activities.get(activities.size() - 1).resume();
    }

    void close() {
        // Torn down from the top of the stack down to the launcher activity.
        for (int i = activities.size() - 1; i >= 0; i--)
            activities.get(i).pause().stop().destroy();
        ShadowRCIPCam.reset();
    }
}
