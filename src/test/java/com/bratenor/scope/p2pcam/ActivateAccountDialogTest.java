/*
 * Follows the account activation dialog to the verification page. Tapping connect closes the
 * dialog and starts WebViewActivity, which the test builds from the captured intent to check the
 * loaded address and the progress bar driven by the web chrome client.
 */
package com.bratenor.scope.p2pcam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratenor.scope.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivateAccountDialogTest {

    @Test
    public void opens_the_verification_page_in_the_web_view_with_its_progress() {
        Activity parent = Robolectric.buildActivity(Activity.class).setup().get();
        // The user type 2 and the code ab12 reappear as the user_type and authcode query
        // parameters of the loaded address.
        ActivateAccountDialog dialog = new ActivateAccountDialog(parent, "2", "ab12");
        dialog.show();
        assertEquals(parent.getString(R.string.activate_account_prompt), ((TextView) dialog.findViewById(R.id.textview_prompt)).getText().toString());
        dialog.findViewById(R.id.button_connect_camera).performClick();
        assertFalse(dialog.isShowing());

        Intent intent = shadowOf(parent).getNextStartedActivity();
        // The started activity is not launched on its own here, so it is built from the intent the
        // dialog sent.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.my_web_view);
        assertEquals("http://www.camera-portal.example/mobile_verify.html?lng=en&user_type=2&authcode=ab12", shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = page.findViewById(R.id.web_progressBar);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        assertEquals(60, progress.getProgress());
        // At 60 percent the bar holds the progress while the separate loading view is already
        // gone; at 100 the bar is hidden as well.
        assertEquals(View.GONE, page.findViewById(R.id.web_loding).getVisibility());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());
    }
}
