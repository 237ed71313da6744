/*
 * Tests the launch screen's privacy choice. Refusing finishes the screen, starts nothing and
 * leaves ScopeApplication.isAgreed false. Agreeing sets the flag, and a later launch goes straight
 * to WelcomeActivity.
 */
package com.bratenor.scope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {
    @Test
    public void refusing_the_privacy_policy_ends_the_app() {
        App app = new App();
        App.tap(ShadowDialog.getLatestDialog(), R.id.policy_refuse);
        assertTrue(app.top().isFinishing());
        assertNull(App.next_started());
        assertFalse(ScopeApplication.isAgreed);
        app.close();
    }

    @Test
    public void agreeing_opens_the_welcome_screen_and_later_starts_skip_the_policy() {
        App app = App.agreed();
        assertTrue(ScopeApplication.isAgreed);
        // A second FirstActivity is built while the first app is still open; with isAgreed set, it
        // starts WelcomeActivity and finishes without any dialog being tapped.
        FirstActivity again = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertEquals(WelcomeActivity.class.getName(), App.next_started().getComponent().getClassName());
        assertTrue(again.isFinishing());
        app.close();
    }
}
