/*
 * Routes the app's start: when the boolean "isFirstRun" in preferences "share" is true or missing,
 * the policy dialog decides on its dismissal whether to go on, and otherwise start_welcome runs at
 * once. Both paths end in start_welcome, which calls Storage.init first, then registers the user,
 * starts push messages and replaces this screen with WelcomeActivity.
 */
package com.bratenor.scope;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.bratenor.scope.p2pcam.jpush.MessagePush;
import com.obnolor.storage.Storage;

// The app's start: the privacy policy on the first run; once it is agreed, the album storage, the push service
// and the welcome screen
public class FirstActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing key counts as a first run, so a fresh install shows the dialog.
        if (getSharedPreferences("share", Context.MODE_PRIVATE).getBoolean("isFirstRun", true)) {
            PolicyMsgShowDialog dialog = new PolicyMsgShowDialog(this);
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface d) {
                    // Dismissal without agreement does not start the welcome screen.
                    if (ScopeApplication.isAgreed)
                        start_welcome();
                }
            });
            dialog.show();
        } else {
            start_welcome();
        }
    }

    private void start_welcome() {
        Storage.init(getApplicationContext());
        // A fixed local account is registered and made current, so storage has a user without any
        // sign-in.
        Storage.update_user("local@localhost", "", "", 0, "");
        Storage.set_current_user("local@localhost");
        MessagePush.init(getApplicationContext());

        startActivity(new Intent(this, WelcomeActivity.class));
        // finish takes this screen off the back stack, so going back from the welcome screen does
        // not return here.
        finish();
    }
}
