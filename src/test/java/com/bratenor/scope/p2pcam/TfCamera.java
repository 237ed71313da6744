package com.bratenor.scope.p2pcam;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.rcipcam.ShadowRCIPCam;
import com.obnolor.storage.Storage;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;

// The p2pcam version's process as its login and camera list leave it: the local user, and the stand-in
// camera in IPCamMgr, connected, serving its web pages on a free port
public class TfCamera {
    public static final String ID = "SCOPE-000001-ABCDE";

    public static IPCam open() throws IOException {
        // Port 0 asks the system for a free port; the socket closes at the end of this block, so
        // the port is unbound again before the camera is added.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("scope.camera.port", Integer.toString(socket.getLocalPort()));
        }
        System.setProperty("scope.camera.id", ID);
        // The shadow state is reset before Storage and IPCamMgr start, so no camera state from an
        // earlier test carries over.
        ShadowRCIPCam.reset();
        Context app = RuntimeEnvironment.getApplication();
        Storage.init(app);
        // The user is created, then made current, before IPCamMgr.init, in the order the login
        // leaves them.
        Storage.update_user("local@localhost", "", "", 0, "");
        Storage.set_current_user("local@localhost");
        IPCamMgr.init(app);
        IPCam cam = IPCamMgr.add_camera("Scope", ID, "admin", "", false);
        // Callers only get a camera that is already connected.
        await(() -> cam.status() == IPCam.CONN_STATUS.CONNECTED);
        return cam;
    }

    public static void close() {
        // This undoes open: the manager first, then the shadow state and both properties, so the
        // next open starts empty.
        IPCamMgr.deinit();
        ShadowRCIPCam.reset();
        System.clearProperty("scope.camera.port");
        System.clearProperty("scope.camera.id");
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Taps the row holding the view, as a user taps a day or a file of the list
    public static void tap_row(ExpandableListView list, View view) {
        // The view must lie under list. The climb stops at the list's direct child, the row that
        // getPositionForView can place.
        while (view.getParent() != list)
            view = (View) view.getParent();
        int position = list.getPositionForView(view);
        list.performItemClick(view, position, list.getItemIdAtPosition(position));
        idle();
    }

    public static void expand(ExpandableListView list, String day) {
        // This taps every shown title equal to day. No match taps nothing, and two matches toggle
        // twice.
        for (TextView title : TfCamera.<TextView>all(list, R.id.date_title)) {
            if (title.getText().toString().equals(day))
                tap_row(list, title);
        }
    }

    // The shown views with that id under root, in order
    public static <T extends View> ArrayList<T> all(View root, int id) {
        ArrayList<T> found = new ArrayList<>();
        collect(root, id, found);
        return found;
    }

    /**
     * The cast is unchecked: a wrong T only fails where the caller uses an element.
     */
    @SuppressWarnings("unchecked")
    private static <T extends View> void collect(View view, int id, ArrayList<T> found) {
        // A hidden view's whole subtree is skipped, since isShown is false under a hidden parent
        // anyway. The walk is depth-first, so found holds parents before children and siblings in
        // child order.
        if (!view.isShown())
            return;
        if (view.getId() == id)
            found.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                collect(((ViewGroup) view).getChildAt(i), id, found);
        }
    }
}
