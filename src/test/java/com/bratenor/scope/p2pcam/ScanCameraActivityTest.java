/*
 * Drives the scan screen against the camera the harness discovers: its list row and details, a new
 * search, the manual-add path, and the add dialog both with and without a password on the camera.
 * Before each test the screen is opened with fromlist set to true, and the clock is moved 2100 ms
 * so the first search has finished. add_row opens the dialog from the only row, and await_prompt
 * waits until the dialog's prompt shows a given string.
 */
package com.bratenor.scope.p2pcam;

import static com.bratenor.scope.p2pcam.P2pcam.dialog;
import static com.bratenor.scope.p2pcam.P2pcam.idle;
import static com.bratenor.scope.p2pcam.P2pcam.stored;
import static com.bratenor.scope.p2pcam.P2pcam.tap;
import static com.bratenor.scope.p2pcam.P2pcam.text;
import static com.bratenor.scope.p2pcam.P2pcam.type;
import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.bratenor.scope.R;
import com.obnolor.ipcammgr.IPCamMgr;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScanCameraActivityTest {
    private P2pcam p2pcam;
    private ScanCameraActivity scan;

    @Before
    public void scan() {
        p2pcam = new P2pcam();
        scan = p2pcam.open(ScanCameraActivity.class, new Intent().putExtra("fromlist", true));
        P2pcam.idle(2100);
    }

    @After
    public void close() {
        p2pcam.close();
    }

    private Dialog add_row() {
        ListView list = scan.findViewById(R.id.listView1);
        // getView builds a fresh view for row 0, and performItemClick hands it to the list's item
        // listener; the dialog that this click shows is then the latest one.
        View row = list.getAdapter().getView(0, null, list);
        list.performItemClick(row, 0, 0);
        idle();
        return dialog();
    }

    private void await_prompt(Dialog dialog, int string) {
        // Uses await rather than checking once, because the prompt may change only after the tap
        // has returned.
        await(() -> text(dialog.getWindow().getDecorView(), R.id.textview_prompt).equals(scan.getString(string)));
    }

    @Test
    public void lists_the_discovered_camera_with_its_details() {
        ListView list = scan.findViewById(R.id.listView1);
        // Exactly one row is listed, since the harness empties storage before discovery.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Scope", text(row, R.id.cam_searched_alias));
        assertEquals(P2pcam.ID, text(row, R.id.cam_searched_id));
        // The more button shows the area holding address, port, HTTPS and system version.
        tap(row, R.id.camlist_item_more);
        assertEquals(View.VISIBLE, row.findViewById(R.id.search_camera_more).getVisibility());
        assertEquals("127.0.0.1", text(row, R.id.search_camera_ipaddress_value));
        assertEquals("80", text(row, R.id.search_camera_port_value));
        assertEquals(scan.getString(R.string.https_no), text(row, R.id.search_camera_https_value));
        assertEquals("1.0.0.1.2", text(row, R.id.search_camera_sys_version_value));

        // A new search shows the animation at once and hides it after 2100 ms, and the list still
        // has one row, so finding the same camera again adds no duplicate.
        tap(scan.getWindow().getDecorView(), R.id.add_type_button);
        assertEquals(View.VISIBLE, scan.findViewById(R.id.animLayout).getVisibility());
        P2pcam.idle(2100);
        assertEquals(View.GONE, scan.findViewById(R.id.animLayout).getVisibility());
        assertEquals(1, list.getAdapter().getCount());

        tap(scan.getWindow().getDecorView(), R.id.search_button);
        p2pcam.follow(AddCameraByManualActivity.class);
    }

    @Test
    public void a_camera_without_password_gets_a_new_one_then_a_name() {
        Dialog dialog = add_row();
        View view = dialog.getWindow().getDecorView();
        await_prompt(dialog, R.string.reset_camera_pwd_prompt);
        // Matching but short entries give pwd_error2, while the later mismatch gives pwd_error1,
        // so the two errors tell these cases apart.
        type(view, R.id.edittext_pwd1, "short");
        type(view, R.id.edittext_pwd2, "short");
        tap(view, R.id.button_reset_pwd);
        assertEquals(scan.getString(R.string.pwd_error2), text(view, R.id.textview_prompt));
        // Waits out the error message; the wrong-password test shows the prompt back at entry
        // after the same 2100 ms.
        P2pcam.idle(2100);
        type(view, R.id.edittext_pwd1, "Garden-2024");
        // The strength label follows the first field as it is typed, before any tap.
        assertEquals(scan.getString(R.string.pwd_level_1), text(view, R.id.textview_pwd_level));
        type(view, R.id.edittext_pwd2, "Garden-2023");
        tap(view, R.id.button_reset_pwd);
        assertEquals(scan.getString(R.string.pwd_error1), text(view, R.id.textview_prompt));
        P2pcam.idle(2100);
        type(view, R.id.edittext_pwd2, "Garden-2024");
        tap(view, R.id.button_reset_pwd);
        await_prompt(dialog, R.string.input_camera_name_prompt);
        // The name field starts with the alias the camera was discovered with.
        assertEquals("Scope", text(view, R.id.edittext_name));
        type(view, R.id.edittext_name, "Porch");
        tap(view, R.id.button_set_name);

        // The password and name are stored as soon as the name is set, but the screen finishes
        // only after the success message has shown for 2100 ms.
        assertEquals(scan.getString(R.string.add_camera_ok), text(view, R.id.textview_prompt));
        assertEquals("Garden-2024", stored(P2pcam.ID).getPwd());
        assertEquals("Porch", stored(P2pcam.ID).getAlias());
        assertNotNull(IPCamMgr.get_camera(P2pcam.ID));
        P2pcam.idle(2100);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void a_wrong_password_is_asked_again() {
        // With this property set, the dialog asks for the camera's existing password instead of a
        // new one; P2pcam.close clears it again.
        System.setProperty("scope.camera.password", "Cellar-77");
        Dialog dialog = add_row();
        View view = dialog.getWindow().getDecorView();
        await_prompt(dialog, R.string.input_camera_pwd_prompt);
        type(view, R.id.edittext_pwd, "Cellar-78");
        tap(view, R.id.button_connect_camera);
        await_prompt(dialog, R.string.failed_connect_camera);
        assertEquals(String.format(scan.getString(R.string.badauth_detail1), 3), text(view, R.id.textview_error_detail));
        // After 2100 ms the failure gives way to the password prompt again, so the user retries in
        // the same dialog.
        P2pcam.idle(2100);
        assertEquals(scan.getString(R.string.input_camera_pwd_prompt), text(view, R.id.textview_prompt));
        type(view, R.id.edittext_pwd, "Cellar-77");
        tap(view, R.id.button_connect_camera);
        await_prompt(dialog, R.string.input_camera_name_prompt);
    }
}
