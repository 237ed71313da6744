// The start: does the phone launcher's and the system's part under Robolectric, with the stand-ins. It resolves
// the launcher activity from the manifest and starts it, starts the activities the app asks for, lets the main
// looper run, taps the views that -Dstart.taps names (ids, comma-separated, in order, as a user would) and prints
// what the screen shows after each step: the visible views with their ids and texts.
package com.bratenor.scope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.webservice.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();

    @Test
    public void start() throws Exception {
        CloudStandIn.start();
        app.startActivity(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        run();
        for (String id : System.getProperty("start.taps", "").split(",")) {
            if (id.isEmpty())
                continue;
            View view = find(id);
            System.out.println("\n> tap " + id + (view == null ? ": not on the screen" : ""));
            if (view != null)
                view.performClick();
            run();
        }
        System.out.println("\n> leave");
        for (int i = stack.size() - 1; i >= 0; i--)
            stack.get(i).pause().stop().destroy();
    }

    // Lets the app run for a few seconds, starting what it asks for, then prints the screen
    private void run() throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            Intent intent;
            while ((intent = shadowOf(app).getNextStartedActivity()) != null)
                launch(intent);
            for (int j = stack.size() - 1; j >= 0; j--) {
                if (stack.get(j).get().isFinishing()) {
                    stack.remove(j).pause().stop().destroy();
                    if (!stack.isEmpty())
                        stack.get(stack.size() - 1).restart().resume();
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
        print();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent) {
        if (intent.getComponent() == null || !intent.getComponent().getPackageName().equals(app.getPackageName())) {
            System.out.println("\n> the system opens " + (intent.getAction() != null ? intent.getAction() : intent.getComponent()));
            return;
        }
        try {
            Class<? extends Activity> activity = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty())
                stack.get(stack.size() - 1).pause().stop();
            stack.add(Robolectric.buildActivity(activity, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private View find(String id) {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        ArrayList<View> roots = WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = roots.get(i).findViewById(res);
            if (view != null && view.isShown())
                return view;
        }
        return null;
    }

    private void print() {
        System.out.println("\n= " + (stack.isEmpty() ? "(no activity)" : stack.get(stack.size() - 1).get().getClass().getSimpleName()));
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            if (root.isShown())
                print(root, "  ");
        }
    }

    private void print(View view, String indent) {
        if (!view.isShown())
            return;
        String line = null;
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000)
            line = "#" + app.getResources().getResourceEntryName(view.getId()) + " " + view.getClass().getSimpleName();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            line = (line == null ? view.getClass().getSimpleName() : line) + " \"" + ((TextView) view).getText().toString().replace("\n", " ") + "\"";
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null && line != null) {
            Integer res = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            if (res > 0)
                line += " [" + app.getResources().getResourceEntryName(res) + "]";
        }
        if (line != null)
            System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), line == null ? indent : indent + "  ");
        }
    }
}
