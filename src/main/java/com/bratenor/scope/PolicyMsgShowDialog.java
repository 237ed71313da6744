/*
 * Shows a modal consent notice whose two policy titles link to UserPrivacyMsgShowActivity, and
 * records the user's answer. The constructor inflates policy_message_show as the dialog's view,
 * and onCreate builds the styled text in Chinese or English and wires the two buttons. Agreeing
 * writes isFirstRun false to the "share" preferences and sets ScopeApplication.isAgreed. Refusing
 * clears isAgreed and finishes the parent FirstActivity.
 */
package com.bratenor.scope;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obnolor.util.Tools;

public class PolicyMsgShowDialog extends AlertDialog {
    TextView policy_msg;
    Button policy_refuse ,policy_sure;

    /**
     * The owning activity: it launches the linked screens, supplies the preferences and is
     * finished on refusal.
     */
    private FirstActivity m_parent;
    /**
     * Set by the two buttons and read at the end of onCreate.
     */
    boolean policy_refuse_click,policy_sure_click;
    View group;

    String msg_start = "感谢你选择使用 XRCam! \n" +
            "我们做了诸多保护用户个人信息的努力，" +
            "在使用我们服务前请认真阅读并同意";
    String msg_start_en = "Thank you for choosing XRCam! \n" +
            "We have made many efforts to protect users personal information." +
            " Please read and agree before using our services.";
    String msg_user_agreement = "《用户协议》、";
    String msg_user_agreement_en = "\"User Agreement\"、";
    String msg_privacy = "《隐私政策》";
    String msg_privacy_en = "\"Privacy Policy\"";
    String msg_end = "了解信息的使用情况与自主选择的权利。\n" +
            "我们将严格按照《用户协议》、《隐私政策》为你提供服务。";
    String msg_end_en = "Understand the use of information and the right to choose freely.\n" +
            "We will provide services to you in strict accordance with the \"User Agreement\" and \"Privacy Policy\"";

    public PolicyMsgShowDialog(FirstActivity parent) {
        super(parent);
        m_parent = parent;
        this.setTitle("");
        // Touches outside the dialog do not dismiss it.
        this.setCanceledOnTouchOutside(false);

        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        group = inflater.inflate(R.layout.policy_message_show, null,false);
        this.setView(group);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        policy_msg = findViewById(R.id.policy_message);
        // Later replaced by LinkMovementMethod, which also scrolls because it extends
        // ScrollingMovementMethod.
        policy_msg.setMovementMethod(ScrollingMovementMethod.getInstance());
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableStringBuilder user_builder = new SpannableStringBuilder();
        SpannableStringBuilder privacy_builder =new SpannableStringBuilder();
        int user_length,privacy_length;
        int user_length_en,privacy_length_en;
        // Span end offsets for the two link phrases in each language.
        user_length = msg_user_agreement.length();
        privacy_length = msg_privacy.length();
        user_length_en = msg_user_agreement_en.length();
        privacy_length_en = msg_privacy_en.length();

        // Opens the viewer with UserShow true and PrivacyShow false, and draws the text in an
        // opaque custom color with no underline; the privacy span below is the same with the flags
        // swapped.
        final ClickableSpan user = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(m_parent,
                        UserPrivacyMsgShowActivity.class);
                intent.putExtra("UserShow",true);
                intent.putExtra("PrivacyShow",false);
                m_parent.startActivity(intent);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF0FC7A0);
                ds.setUnderlineText(false);
            }
        };
        final ClickableSpan privacy = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(m_parent,UserPrivacyMsgShowActivity.class);
                intent.putExtra("UserShow",false);
                intent.putExtra("PrivacyShow",true);
                m_parent.startActivity(intent);

            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setColor(0xFF0FC7A0);
                ds.setUnderlineText(false);
            }
        };

        // The first branch uses the Chinese strings and the else branch the English ones; each
        // joins start text, agreement link, privacy link and end text in that order.
        if (Tools.check_language() == ""){
            user_builder.append(msg_user_agreement);
            privacy_builder.append(msg_privacy);
            //根据用户点击协议类型，通过Intent发起页面跳转，显示内容
            user_builder.setSpan(user,0,user_length - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The agreement span above stops one character short, so the trailing separator stays
            // plain: "《用户协议》、" has 7 characters and the span covers 0 to 6. The privacy span
            // covers its whole text.
            privacy_builder.setSpan(privacy,0,privacy_length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(msg_start);
            // privacy_builder is appended into user_builder and that result into builder;
            // SpannableStringBuilder.append carries the spans along, shifted to their new offsets.
            builder.append(user_builder.append(privacy_builder));
            builder.append(msg_end);
        }else {
            user_builder.append(msg_user_agreement_en);
            privacy_builder.append(msg_privacy_en);
            user_builder.setSpan(user,0,user_length_en - 1, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            privacy_builder.setSpan(privacy,0,privacy_length_en, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(msg_start_en);
            builder.append(user_builder.append(privacy_builder));
            builder.append(msg_end_en);
        }

        policy_msg.setText(builder);
        //使链接可点击
        policy_msg.setMovementMethod(LinkMovementMethod.getInstance());
        //设置透明（避免出现点击阴影）
        policy_msg.setHighlightColor(Color.TRANSPARENT);

        policy_refuse = findViewById(R.id.policy_refuse);
        policy_refuse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refusal clears consent, closes the dialog and finishes the parent activity,
                // writing nothing to preferences.
                policy_refuse_click = true;
                ScopeApplication.isAgreed = false;

                dismiss();
                m_parent.finish();
            }
        });

        policy_sure = findViewById(R.id.policy_sure);
        policy_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                policy_sure_click = true;
                // commit() writes synchronously, so isFirstRun is stored as false before the
                // dialog closes.
                SharedPreferences pref = m_parent.getSharedPreferences("share", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();//获取编辑器
                editor.putBoolean("isFirstRun", false);
                editor.commit();//提交修改
                ScopeApplication.isAgreed = true;
                dismiss();
            }
        });

        // This runs while onCreate builds the dialog, before any button can be pressed, so on the
        // first show both flags are false and isFirstRun is set true; only the agree button later
        // writes false.
        if (!policy_refuse_click && !policy_sure_click){
            Log.e("scope","policy_refuse_click and policy_sure_click both unclick");
            SharedPreferences pref = m_parent.getSharedPreferences("share", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();//获取编辑器
            editor.putBoolean("isFirstRun", true);
            editor.commit();//提交修改
        }
    }
}
