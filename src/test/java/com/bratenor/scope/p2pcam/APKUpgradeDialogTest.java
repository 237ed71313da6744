/*
 * Checks the upgrade dialog against the server at WebService.server_url(). The system property
 * scope.cloud.apk_version sets the version the server reports, and scope.cloud.url redirects the
 * dialog elsewhere. Each test builds and shows a fresh dialog, then polls its prompt with await
 * until the background check posts its answer.
 */
package com.bratenor.scope.p2pcam;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.bratenor.scope.R;
import com.obnolor.webservice.CloudStandIn;
import com.obnolor.webservice.WebService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class APKUpgradeDialogTest {
    private final Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Read once at construction so clear() can restore the address after the second test points
     * scope.cloud.url at a closed port.
     */
    private final String url = WebService.server_url();

    @Before
    public void start() throws IOException {
        CloudStandIn.start();
    }

    @After
    public void clear() {
        // With the version property cleared, the next test sees no newer version, and restoring
        // the URL undoes the unreachable address.
        System.clearProperty("scope.cloud.apk_version");
        System.setProperty("scope.cloud.url", url);
    }

    private APKUpgradeDialog check() {
        APKUpgradeDialog dialog = new APKUpgradeDialog(parent, "", "", "");
        dialog.show();
        return dialog;
    }

    private static String prompt(Dialog dialog) {
        return ((TextView) dialog.findViewById(R.id.textview_prompt)).getText().toString();
    }

    @Test
    public void a_newer_version_shows_its_change_log_and_opens_its_download() {
        System.setProperty("scope.cloud.apk_version", "1.10");
        APKUpgradeDialog dialog = check();
        // Read right after show(), before the background check can answer.
        assertEquals(parent.getString(R.string.checking_upgrade), prompt(dialog));
        await(() -> prompt(dialog).equals(parent.getString(R.string.can_upgrade) + "1.10"));
        // The change log comes from the same server base, url + /apk/changelog.html.
        assertEquals(url + "/apk/changelog.html", shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());

        dialog.findViewById(R.id.button_upgrade).performClick();
        Intent download = shadowOf(parent).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // The download address is built from the offered version: 1.10 gives url +
        // /apk/scope-1.10.apk.
        assertEquals(Uri.parse(url + "/apk/scope-1.10.apk"), download.getData());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void the_same_version_shows_there_is_none_and_no_answer_shows_the_failure() throws IOException {
        APKUpgradeDialog dialog = check();
        await(() -> prompt(dialog).equals(parent.getString(R.string.no_upgrade)));
        // Two seconds of main-looper time let the dialog's delayed dismissal after no_upgrade run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(dialog.isShowing());

        // Port 0 takes a free port from the system, and closing the socket at once leaves nothing
        // listening there, so the dialog's check gets no answer.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("scope.cloud.url", "http://127.0.0.1:" + socket.getLocalPort());
        }
        APKUpgradeDialog unanswered = check();
        await(() -> prompt(unanswered).equals(parent.getString(R.string.failed_check_upgrade)));
    }
}
