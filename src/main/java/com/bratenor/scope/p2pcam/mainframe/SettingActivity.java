/*
 * Settings screen with the app version, links to the user agreement and privacy policy, and a push
 * on/off button. The button's icon mirrors the stored push mode. Pressing it flips that mode,
 * starts or stops push to match, and records in "PushFile" that the user has chosen, which
 * MainFrame checks at start-up.
 */
package com.bratenor.scope.p2pcam.mainframe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;
import com.bratenor.scope.UserPrivacyMsgShowActivity;
import com.bratenor.scope.p2pcam.jpush.MessagePush;

import java.util.LinkedHashMap;

public class SettingActivity extends Activity implements View.OnClickListener {
    boolean isAP = false;
    ImageView push_line;
    ImageView push_btn;
    RelativeLayout relative_push;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_settings_fragment);

        String cur_ver = Tools.GetCurrentVersion(this);
        TextView current_version = findViewById(R.id.current_version_number);
        Log.e("version", "cur_ver---->>" + cur_ver);
        current_version.setText(cur_ver);

        // The extras bundle must be present because the flag is read from it directly; MainFrame
        // passes IsAP=false.
        isAP = getIntent().getExtras().getBoolean("IsAP");
        push_line = findViewById(R.id.line_push);
        push_btn = findViewById(R.id.push_message_button);
        relative_push = findViewById(R.id.relative_push);
        if (isAP) {
            //非AP模式显示推送设置
            push_line.setVisibility(View.GONE);
            relative_push.setVisibility(View.GONE);
        }

        // Only ALWAYS shows the on icon; any other mode shows off.
        if (Storage.push_mode() == Storage.PUSH_MODE.ALWAYS) {
            push_btn.setImageResource(R.drawable.select_on);
        } else {
            push_btn.setImageResource(R.drawable.select_off);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.app_scope_back) {
            finish();
        } else if (v.getId() == R.id.apk_user_agree) {
            //跳转用户协议及隐私政策界面
            Intent privacy = new Intent(this, UserPrivacyMsgShowActivity.class);
            // Both document links open the same activity and differ only in the
            // UserShow/PrivacyShow flags: true/false here, and false/true for the policy.
            privacy.putExtra("UserShow", true);
            privacy.putExtra("PrivacyShow", false);
            startActivity(privacy);

        } else if (v.getId() == R.id.apk_policy) {
            Intent privacy = new Intent(this, UserPrivacyMsgShowActivity.class);
            privacy.putExtra("UserShow", false);
            privacy.putExtra("PrivacyShow", true);
            startActivity(privacy);
        } else if (v.getId() == R.id.push_message_button) {
            //表示按钮的内容被改变
            SharedPreferences sharedPreferences = getSharedPreferences("PushFile", Context.MODE_PRIVATE);
            SharedPreferences.Editor Editor = sharedPreferences.edit();
            // Writing 1 makes MainFrame obey the stored push mode on later starts instead of
            // forcing NEVER. commit writes it synchronously before the toggle proceeds.
            Editor.putInt("push", 1);
            Editor.commit();
            ImageView push = findViewById(R.id.push_message_button);

            LinkedHashMap<String, IPCam> cams = IPCamMgr.get_cameras_list();
            // ALWAYS flips to NEVER and stops push. Any other mode flips to ALWAYS, resumes push
            // and re-tags it with the cameras now held by the camera manager.
            if (Storage.push_mode() == Storage.PUSH_MODE.ALWAYS) {
                Log.e("obnolor", "---------jpush---off-----");
                push.setImageResource(R.drawable.select_off);
                Storage.set_push_mode(Storage.PUSH_MODE.NEVER);
                MessagePush.stopPush(getApplicationContext());
            } else {
                push.setImageResource(R.drawable.select_on);
                Storage.set_push_mode(Storage.PUSH_MODE.ALWAYS);
                Log.e("obnolor", "---------jpush---on----");
                MessagePush.resumePush(getApplicationContext());
                MessagePush.setTag(getApplicationContext(), cams);
            }

        }
    }


}
