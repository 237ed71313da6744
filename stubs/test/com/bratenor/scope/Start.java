// The start: does the phone launcher's and the system's part under Robolectric, with the stand-ins. It resolves
// the launcher activity from the manifest and starts it (or, as `am start -n` does, the declared activity that
// -Dstart.activity names, e.g. .LiveFrontActivity or .p2pcam.LoginActivity, with the extras that
// -Dstart.extras lists as name=value, comma-separated: whole numbers as int, true and false as boolean), starts the activities the app asks for, lets the main
// looper run, taps the views that -Dstart.taps names (ids, comma-separated, in order, as a user would; the word
// "grant" stands for the user granting the app its permissions in the system's settings, "start:<activity>" for
// starting a declared activity by its name while the app runs, as `am start -n` does, and "<id>=<text>" types the
// text into that field; -Dstart.camera=<id> puts the stored camera into IPCamMgr first, as the p2pcam version's
// login and camera list do) and prints what the
// screen shows after each step: the visible views of the activity in front and its dialogs, with ids and texts.
package com.bratenor.scope;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.webservice.CloudStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class Start {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toasts;

    @Test
    public void start() throws Exception {
        CloudStandIn.start();
        String activity = System.getProperty("start.activity", "");
        Intent intent = activity.isEmpty() ? app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()) : intent(activity);
        for (String extra : System.getProperty("start.extras", "").split(",")) {
            String name = extra.substring(0, Math.max(0, extra.indexOf('='))), value = extra.substring(extra.indexOf('=') + 1);
            if (name.isEmpty())
                continue;
            if (value.matches("-?\\d{1,9}"))
                intent.putExtra(name, Integer.parseInt(value));
            else if (value.equals("true") || value.equals("false"))
                intent.putExtra(name, Boolean.parseBoolean(value));
            else
                intent.putExtra(name, value);
        }
        String camera = System.getProperty("start.camera", "");
        if (!camera.isEmpty()) { // the p2pcam version's process, whose login and camera list put the stored camera into IPCamMgr
            Storage.init(app);
            Storage.update_user("local@localhost", "", "", 0, "");
            Storage.set_current_user("local@localhost");
            IPCamMgr.init(app);
            IPCamMgr.add_camera(System.getProperty("scope.camera.alias", "Scope"), camera, System.getProperty("scope.camera.user", "admin"), System.getProperty("scope.camera.password", ""), false);
            for (int i = 0; i < 100 && IPCamMgr.get_camera(camera).status() != IPCam.CONN_STATUS.CONNECTED; i++) { // the list shows it connected
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(50);
            }
        }
        app.startActivity(intent);
        run();
        for (String id : System.getProperty("start.taps", "").split(",")) {
            if (id.isEmpty())
                continue;
            if (id.startsWith("start:")) {
                System.out.println("\n> start " + id.substring(6));
                app.startActivity(intent(id.substring(6)));
                run();
                continue;
            }
            if (id.indexOf('=') > 0) {
                View field = find(id.substring(0, id.indexOf('=')));
                System.out.println("\n> type \"" + id.substring(id.indexOf('=') + 1) + "\" into " + id.substring(0, id.indexOf('=')) + (field == null ? ": not on the screen" : ""));
                // Sets the text of any TextView, even one that isn't editable, which a user
                // couldn't type into.
                if (field instanceof TextView)
                    ((TextView) field).setText(id.substring(id.indexOf('=') + 1));
                continue;
            }
            if (id.equals("grant")) {
                System.out.println("\n> grant the app its permissions");
                String[] permissions = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
                shadowOf(app).grantPermissions(permissions);
                continue;
            }
            View view = find(id);
            System.out.println("\n> tap " + id + (view == null ? ": not on the screen" : ""));
            if (view != null)
                tap(view);
            run();
        }
        System.out.println("\n> leave");
        for (int i = stack.size() - 1; i >= 0; i--)
            stack.get(i).pause().stop().destroy();
    }

    // As `am start -n` does: a declared activity by its name
    private Intent intent(String activity) throws PackageManager.NameNotFoundException {
        Intent intent = new Intent().setClassName(app, (activity.startsWith(".") ? app.getPackageName() : "") + activity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.getPackageManager().getActivityInfo(intent.getComponent(), 0);
        return intent;
    }

    // The system gives each SurfaceView of a window that shows its surface
    private static void create_surfaces(View view) {
        if (view instanceof SurfaceView) {
            // Only surfaceCreated is called, where a real window follows it with surfaceChanged
            // and later surfaceDestroyed.
            for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf((SurfaceView) view).getFakeSurfaceHolder().getCallbacks()))
                callback.surfaceCreated(((SurfaceView) view).getHolder());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                create_surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    // A tap on an item of a list or grid reaches the list, unless it is on a view of the item that handles taps itself
    private static void tap(View view) {
        // performClick runs the listener even on a disabled view, where a real touch on a disabled
        // view clicks nothing.
        if (view.hasOnClickListeners()) {
            view.performClick();
            return;
        }
        for (View item = view; item.getParent() instanceof View; item = (View) item.getParent()) {
            if (item.hasOnClickListeners()) {
                item.performClick();
                return;
            }
            if (item.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) item.getParent();
                int position = list.getPositionForView(item);
                list.performItemClick(item, position, list.getItemIdAtPosition(position));
                return;
            }
        }
        view.performClick();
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
                    // The activity below resumes without onActivityResult, so a result the
                    // finishing one set never reaches it, unlike on a phone.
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
            // Always puts a new instance on top, ignoring launch modes and flags such as
            // FLAG_ACTIVITY_CLEAR_TOP, which the system honours.
            stack.add(Robolectric.buildActivity(activity, intent).setup());
            create_surfaces(stack.get(stack.size() - 1).get().getWindow().getDecorView());
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    // The windows of the activity in front, its dialogs, and toasts
    private List<View> windows() {
        ArrayList<View> windows = new ArrayList<>();
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            Context context = root.getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != context)
                context = ((ContextWrapper) context).getBaseContext();
            boolean behind = false;
            for (int i = 0; i < stack.size() - 1; i++)
                behind |= context == stack.get(i).get() || root == stack.get(i).get().getWindow().getDecorView();
            if (!behind)
                windows.add(root);
        }
        return windows;
    }

    private View find(String id) {
        int res = app.getResources().getIdentifier(id, "id", app.getPackageName());
        List<View> roots = windows();
        for (int i = roots.size() - 1; i >= 0; i--) {
            View view = find(roots.get(i), res);
            if (view != null)
                return view;
        }
        return null;
    }

    // The first shown view with the id, also inside activities that another embeds (findViewById stops at their roots)
    private static View find(View view, int res) {
        if (!view.isShown())
            return null;
        if (view.getId() == res)
            return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), res);
            if (found != null)
                return found;
        }
        return null;
    }

    private void print() {
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("\n~ toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
        }
        System.out.println("\n= " + (stack.isEmpty() ? "(no activity)" : stack.get(stack.size() - 1).get().getClass().getSimpleName()));
        for (View root : windows()) {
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
        if (view instanceof WebView && line != null && shadowOf((WebView) view).getLastLoadedUrl() != null) // the page it shows
            line += " <" + shadowOf((WebView) view).getLastLoadedUrl() + ">";
        if (line != null)
            System.out.println(indent + line);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), line == null ? indent : indent + "  ");
        }
    }
}
