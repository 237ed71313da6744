/*
 * Shows either the user agreement or the privacy policy in a scrolling text view, chosen by the
 * UserShow and PrivacyShow intent extras.
 */
package com.bratenor.scope;

import android.app.Activity;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UserPrivacyMsgShowActivity extends Activity  {
    private boolean UserShow = false;
    private boolean PrivacyShow = false;
    private ImageView scope_back;
    private TextView content,title,activity_title;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_user_privacy_show);

        // The launching intent must carry extras, as PolicyMsgShowDialog supplies; otherwise
        // getExtras() returns null and this line throws.
        UserShow = getIntent().getExtras().getBoolean("UserShow");
        PrivacyShow = getIntent().getExtras().getBoolean("PrivacyShow");
        activity_title = findViewById(R.id.title);
        title = findViewById(R.id.privacy_title);
        content =findViewById(R.id.privacy_content);
        content.setMovementMethod(ScrollingMovementMethod.getInstance());
        scope_back = findViewById(R.id.scope_back);



        if (UserShow){
            activity_title.setText(R.string.user_agreement);
            title.setText(R.string.user_agreement);
            content.setText(R.string.user_content);
        }
        // This is checked after UserShow, so when both flags are true the privacy texts win.
        if (PrivacyShow){
            activity_title.setText(R.string.policy);
            title.setText(R.string.policy);
            content.setText(R.string.new_privacy_content);
        }
    }
    /**
     * Back handler: only the scope_back view closes the screen.
     */
    public void onClick(View view) {
        if (view.getId() == R.id.scope_back){
            finish();
        }
    }
}
