/*
 * Tests SettingActivity. Opened from the welcome screen, it shows the app version, hides the push
 * row, and opens the agreement and the privacy policy in UserPrivacyMsgShowActivity. Opened with
 * IsAP false, it shows the push switch, which turns JPush off and on. When push is turned on, the
 * cloud service gets the registration id with the cameras to push. The after step closes the App
 * that each test sets.
 */
package com.bratenor.scope;

import static com.obnolor.ipcam.IPCamTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratenor.scope.p2pcam.mainframe.SettingActivity;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.webservice.CloudStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private App app;

    @After
    public void close() {
        app.close();
    }

    @Test
    public void shows_the_version_and_opens_the_agreement_and_the_policy() {
        app = App.agreed();
        App.tap(app.top(), R.id.scope_version);
        SettingActivity settings = app.follow(SettingActivity.class);
        assertEquals("1.0", ((TextView) settings.findViewById(R.id.current_version_number)).getText().toString());
        // From the welcome screen IsAP is true (WelcomeActivityTest checks this), so the push row
        // stays hidden.
        assertEquals(View.GONE, settings.findViewById(R.id.relative_push).getVisibility());

        App.tap(settings, R.id.apk_user_agree);
        UserPrivacyMsgShowActivity agreement = app.follow(UserPrivacyMsgShowActivity.class);
        // The same activity shows either text, and the two are told apart by their content.
        assertEquals(settings.getString(R.string.user_content), ((TextView) agreement.findViewById(R.id.privacy_content)).getText().toString());
        App.tap(agreement, R.id.scope_back);
        assertTrue(agreement.isFinishing());
        // The agreement finishes itself on scope_back; back_to_previous pops it from App's stack
        // and resumes the settings screen.
        app.back_to_previous();

        App.tap(settings, R.id.apk_policy);
        UserPrivacyMsgShowActivity policy = app.follow(UserPrivacyMsgShowActivity.class);
        assertEquals(settings.getString(R.string.new_privacy_content), ((TextView) policy.findViewById(R.id.privacy_content)).getText().toString());
        app.back_to_previous();

        App.tap(settings, R.id.app_scope_back);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void the_push_switch_stops_push_and_tells_the_cloud_the_cameras_to_push() throws Exception {
        // CloudStandIn is started before the app, so the push registration below reaches it.
        CloudStandIn.start();
        app = App.agreed();
        // One camera is added so the push list has an entry.
        IPCamMgr.add_camera("Lab", "SCOPE-000001-ABCDE", "admin", "", false);
        // Built outside App's stack, so app.close does not destroy this activity.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, new Intent().putExtra("IsAP", false)).setup().get();
        ImageView push = settings.findViewById(R.id.push_message_button);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.relative_push).getVisibility());

        push.performClick();
        assertEquals(R.drawable.select_off, shadowOf(push.getDrawable()).getCreatedFromResId());
        // Off sets the push mode to NEVER and stops JPush.
        assertEquals(Storage.PUSH_MODE.NEVER, Storage.push_mode());
        assertTrue(JPushInterface.isPushStopped(settings));

        push.performClick();
        assertEquals(R.drawable.select_on, shadowOf(push.getDrawable()).getCreatedFromResId());
        assertTrue(!JPushInterface.isPushStopped(settings));
        String rid = JPushInterface.getRegistrationID(settings);
        await(() -> CloudStandIn.push_devices.containsKey(rid));
        // The registration id maps to the added camera's id, with its hyphens written as
        // underscores.
        assertEquals(List.of("SCOPE_000001_ABCDE"), CloudStandIn.push_devices.get(rid));
    }
}
