/*
 * Runs the camera's Wi-Fi setting dialog, reached from CameraTypeMenu. open() reaches the dialog
 * and sets prompt, dialog and view, which await_prompt and pick read. When connecting with the
 * stored password fails, the dialog first asks for the camera password. It then lists the networks
 * the camera scanned. Picking one leads to a key prompt checked against the network's security
 * type, or straight to success for an open network.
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
import static org.junit.Assert.assertFalse;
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
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

// The camera's own Wi-Fi setting: CameraTypeMenu -> WifiLinkPromptActivity -> AddCamerabyReerApDialog
@RunWith(RobolectricTestRunner.class)
public class AddCamerabyReerApDialogTest {
    private P2pcam p2pcam;
    private WifiLinkPromptActivity prompt;
    private Dialog dialog;
    private View view;

    @Before
    public void start() {
        p2pcam = new P2pcam();
    }

    @After
    public void close() {
        p2pcam.close();
    }

    private void open() {
        CameraTypeMenu menu = p2pcam.open(CameraTypeMenu.class, new Intent());
        tap(menu.getWindow().getDecorView(), R.id.first_time);
        prompt = p2pcam.follow(WifiLinkPromptActivity.class);
        tap(prompt.getWindow().getDecorView(), R.id.button_sure);
        dialog = dialog();
        view = dialog.getWindow().getDecorView();
    }

    private void await_prompt(int string) {
        // Only the start of the prompt is compared, so text appended after the string resource
        // still matches.
        await(() -> text(view, R.id.textview_prompt).startsWith(prompt.getString(string)));
    }

    private void pick(int position) {
        ListView list = view.findViewById(R.id.listview_wifi);
        // The row view is built from the adapter and passed with its position as both position and
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Idling runs the work the click posted on the main looper before the next check.
        idle();
    }

    @Test
    public void the_camera_joins_a_network_it_scanned_with_a_valid_key() {
        open();
        await_prompt(R.string.choose_ap_prompt);
        ListView list = view.findViewById(R.id.listview_wifi);
        // The camera reports three networks in this order: a WPA2 one, an open one and a WEP one.
        assertEquals(3, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Workshop-5G", text(first, R.id.wifi_alias));
        assertEquals("WAP2PSK", text(first, R.id.wifi_status));
        assertEquals("Guest", text(list.getAdapter().getView(1, null, list), R.id.wifi_alias));
        assertEquals("WEP", text(list.getAdapter().getView(2, null, list), R.id.wifi_status));

        pick(0);
        await_prompt(R.string.input_wifi_pwd_prompt);
        type(view, R.id.edittext_key, "scope-9");
        tap(view, R.id.button_connect_wifi);
        // scope-9 has seven characters, fewer than the eight a WPA key needs, so it is refused at
        // once without asking the camera.
        assertEquals(prompt.getString(R.string.invalid_wpa_key), text(view, R.id.textview_prompt));
        // Each retry follows 4.1 seconds of looper time, so delayed work from the previous answer
        // runs first.
        P2pcam.idle(4100);
        type(view, R.id.edittext_key, "scope-5678");
        tap(view, R.id.button_connect_wifi);
        // scope-5678 has a valid form, but the camera fails to join with it; scope-1234 joins.
        await_prompt(R.string.failed_join_wifi);
        P2pcam.idle(4100);
        type(view, R.id.edittext_key, "scope-1234");
        tap(view, R.id.button_connect_wifi);
        await_prompt(R.string.wifi_setting_ok_2);
        // Success both stores the camera and adds it to the camera manager.
        assertNotNull(stored(P2pcam.ID));
        assertNotNull(IPCamMgr.get_camera(P2pcam.ID));
        // Ten more seconds pass before the prompt activity is finishing.
        P2pcam.idle(10100);
        assertTrue(prompt.isFinishing());
    }

    @Test
    public void a_wep_key_needs_5_10_13_or_26_characters() {
        open();
        await_prompt(R.string.choose_ap_prompt);
        pick(2);
        // Picking the WEP network shows the key index row.
        assertEquals(View.VISIBLE, view.findViewById(R.id.layout_wep_key_index).getVisibility());
        type(view, R.id.edittext_key, "abcdef");
        tap(view, R.id.button_connect_wifi);
        // abcdef has six characters, which is not one of 5, 10, 13 or 26; the retry abcde has five
        // and is accepted.
        assertEquals(prompt.getString(R.string.invalid_wep_key), text(view, R.id.textview_prompt));
        P2pcam.idle(4100);
        type(view, R.id.edittext_key, "abcde");
        tap(view, R.id.button_connect_wifi);
        await_prompt(R.string.wifi_setting_ok_2);
    }

    @Test
    public void an_open_network_is_joined_at_once() {
        open();
        await_prompt(R.string.choose_ap_prompt);
        pick(1);
        await_prompt(R.string.wifi_setting_ok_2);
        P2pcam.idle(10100);
        // Once setting is done, the dialog is no longer in IPCamMgr's listener list, which is read
        // by reflection.
        assertFalse(ReflectionHelpers.<List<?>>getStaticField(IPCamMgr.class, "m_listener_list").contains(dialog));
    }

    @Test
    public void a_camera_added_before_whose_stored_password_is_refused_asks_for_it() {
        // The camera now answers to Attic-2024 while the manager holds Porch-2023 for it, so the
        // stored password is refused.
        System.setProperty("scope.camera.password", "Attic-2024");
        IPCamMgr.add_camera("Porch", P2pcam.ID, "admin", "Porch-2023", false);
        open();
        await_prompt(R.string.input_camera_pwd_prompt);
    }

    @Test
    public void a_camera_with_a_password_asks_for_it() {
        System.setProperty("scope.camera.password", "Attic-2024");
        open();
        await_prompt(R.string.input_camera_pwd_prompt);
        type(view, R.id.edittext_pwd, "Attic-2024");
        tap(view, R.id.button_connect_camera);
        await_prompt(R.string.choose_ap_prompt);
        pick(1);
        await_prompt(R.string.wifi_setting_ok_2);
        // The password typed in the dialog is the one kept with the stored camera.
        assertEquals("Attic-2024", stored(P2pcam.ID).getPwd());
    }
}
