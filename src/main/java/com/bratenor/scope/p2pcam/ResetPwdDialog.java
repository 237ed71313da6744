/*
 * Lets the user set a new camera password. It has two password fields, a live strength label fed
 * by Tools.passwordStrength, and a button that checks the entries before asking the IPCam to
 * change its password. The request is asynchronous: a NO_ERROR return moves the dialog to
 * SET_CAMERA with a running animation and makes it uncancellable. on_result later saves the
 * password through Storage or reports failure. show_view redraws from m_state after hide_all,
 * show_error swaps in one message, and the delay helpers post a redraw or a dismiss two seconds
 * later. The IPCam comes from the caller, and the view fields exist only after onCreate.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.storage.Storage;
import com.obnolor.util.Tools;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

/*
 * 品牌定制：修改摄像机密码
 * Brand Custom: Reset Camera Password
 */

public class ResetPwdDialog extends AlertDialog implements IPCam.reset_pwd_listener {
    /**
     * RESET_CAMERA_PWD shows the input form. SET_CAMERA shows the animation while the request is
     * pending and is the only state in which on_result acts.
     */
    private enum STATE {
        RESET_CAMERA_PWD, // 重置密码
        SET_CAMERA        // 设置摄像机
    }

    private ImageView         m_imageview_running  = null;
    private AnimationDrawable m_animation_running  = null;
    private TextView          m_textview_prompt    = null;

    private LinearLayout      m_layout_reset_pwd   = null;
    private EditText          m_edittext_pwd1      = null;
    /**
     * Label beside the first field; passwordStrength rewrites its text and color on every
     * keystroke.
     */
    private TextView          m_textview_pwd_level = null;
    private EditText          m_edittext_pwd2      = null;
    private Button            m_button_reset_pwd   = null;

    private IPCam             m_ipcam              = null;
    private STATE             m_state              = null;

    /*
     * 构造函数
     * Constructor
     */
    public ResetPwdDialog(CamListActivity parent, IPCam ipcam) {
        super(parent);
        m_ipcam = ipcam;

        setTitle("");
        LayoutInflater inflater = (LayoutInflater) parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Child views are resolved in onCreate, after the dialog has built its content from this
        // layout.
        View group = inflater.inflate(R.layout.dialog_reset_pwd, null, false);
        setView(group);
    }

    /*
     * 隐藏所有视图
     * Hide all views
     */
    private void hide_all() {
        // Stopping the animation here means each state switch or error message starts from a
        // still, hidden spinner.
        m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);
        m_textview_prompt.setVisibility(View.GONE);

        m_layout_reset_pwd.setVisibility(View.GONE);
    }

    /*
     * 显示视图
     * Show views
     */
    private void show_view() {
        hide_all();
        switch (m_state) {
            case RESET_CAMERA_PWD:
                m_textview_prompt.setText(R.string.reset_camera_pwd_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);

                // The form's fields are not cleared, so after an error the user sees the same
                // entries again.
                m_layout_reset_pwd.setVisibility(View.VISIBLE);
                break;
            case SET_CAMERA:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.setting_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /*
     * 显示视图（延迟）
     * Show views(delay)
     */
    private void delay_show_view() {
        Runnable r = new Runnable() {
            public void run() {
                show_view();
            }
        };

        // Posts to the looper of the calling thread, the UI thread for button clicks, 2000 ms
        // ahead on the uptime clock.
        Handler h = new Handler();
        long when = SystemClock.uptimeMillis() + 2000;
        h.postAtTime(r, when);
    }

    /*
     * 显示错误信息
     * Show error message
     */
    private void show_error(int msg) {
        hide_all();
        m_textview_prompt.setText(msg);
        m_textview_prompt.setVisibility(View.VISIBLE);
    }

    /*
     * 延迟关闭对话框
     * Close dialog(delay)
     */
    private void delay_dismiss() {
        Runnable r = new Runnable() {
            public void run() {
               dismiss();
            }
        };

        // Leaves the final message on screen for two seconds before closing.
        Handler h = new Handler();
        long when = SystemClock.uptimeMillis() + 2000;
        h.postAtTime(r, when);
    }

    /*
     * 创建弹出窗口
     * Create dialog window
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        m_imageview_running  = (ImageView)findViewById(R.id.imageview_running);
        m_imageview_running.setImageResource(R.drawable.animation_connect);

        m_animation_running  = (AnimationDrawable)m_imageview_running.getDrawable();
        m_textview_prompt    = (TextView)findViewById(R.id.textview_prompt);

        m_layout_reset_pwd   = (LinearLayout)findViewById(R.id.layout_reset_pwd);
        m_edittext_pwd1      = (EditText)findViewById(R.id.edittext_pwd1);
        m_edittext_pwd1.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Turns the CharSequence into a String and rescores the whole text after each
                // change, including deletions down to empty.
                passwordStrength("" + s);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        m_textview_pwd_level = (TextView)findViewById(R.id.textview_pwd_level);
        // Starts with the same color that passwordStrength uses for level 0, before any text is
        // typed.
        m_textview_pwd_level.setTextColor(0xFFFF9966);
        m_edittext_pwd2      = (EditText)findViewById(R.id.edittext_pwd2);
        m_button_reset_pwd   = (Button)findViewById(R.id.button_reset_pwd);
        m_button_reset_pwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String pwd1 = m_edittext_pwd1.getText().toString();
                String pwd2 = m_edittext_pwd2.getText().toString();
                // Mismatch is checked before length. For example, "abcdefgh" against "abcdefgx"
                // reports pwd_error1, while "abc" typed twice passes the match test and fails the
                // 8-character minimum with pwd_error2. Either error gives way to the form again
                // after two seconds.
                if(!pwd1.equals(pwd2)) {
                    show_error(R.string.pwd_error1);
                    delay_show_view();
                    return;
                } else if(pwd1.length() < 8) {
                    show_error(R.string.pwd_error2);
                    delay_show_view();
                    return;
                } else {
                    // This dialog is the listener. A return other than NO_ERROR means no result is
                    // awaited, so the dialog reports failure and closes instead of waiting.
                    IPCam.ERROR error = m_ipcam.reset_pwd(pwd1, ResetPwdDialog.this);
                    if(IPCam.ERROR.NO_ERROR != error) {
                        show_error(R.string.failed_set_camera);
                        delay_dismiss();
                        return;
                    }
                    else {
                        // Made uncancellable before entering SET_CAMERA so the dialog stays open
                        // until on_result arrives.
                        cancelable(false);
                        m_state = STATE.SET_CAMERA;
                        show_view();
                    }
                }
            }
        });

        m_state = STATE.RESET_CAMERA_PWD;
        show_view();
    }

    /*
     * 密码安全度测试
     * Password strength
     */
    private void passwordStrength(String pwd) {
        // Levels 0, 3, 4 and 5 each have their own text and color. Every other value, such as 1, 2
        // or anything out of range, falls to the last branch and shows pwd_level_1.
        int level = Tools.passwordStrength(pwd);
        if(0 == level) {
            m_textview_pwd_level.setText(R.string.pwd_level_0);
            m_textview_pwd_level.setTextColor(0xFFFF9966);
        } else if(5 == level) {
            m_textview_pwd_level.setText(R.string.pwd_level_5);
            m_textview_pwd_level.setTextColor(0xFFFF0000);
        } else if(4 == level) {
            m_textview_pwd_level.setText(R.string.pwd_level_4);
            m_textview_pwd_level.setTextColor(0xFFFF3300);
        } else if(3 == level) {
            m_textview_pwd_level.setText(R.string.pwd_level_3);
            m_textview_pwd_level.setTextColor(0xFF33FF00);
        } else {
            m_textview_pwd_level.setText(R.string.pwd_level_1);
            m_textview_pwd_level.setTextColor(0xFF009966);
        }
    }

    /*
     * 密码设置成功回调
     * Reset password result callback
     */
    @Override
    public void on_result(IPCam ipcam, IPCam.ERROR error) {
        // Cancelling is allowed again whatever the result or the current state.
        cancelable(true);

        // Results are ignored unless a request was started from SET_CAMERA.
        if (m_state == STATE.SET_CAMERA) {
            if(IPCam.ERROR.NO_ERROR == error) {
                // 保存新密码到本地
                // Save the new password locally
                Storage.update_camera_pwd(m_ipcam.camera_id(), m_ipcam.pwd());
                // save_cameras persists the stored list after the password read back from m_ipcam,
                // not the typed field, has been written into it.
                Storage.save_cameras();
                show_error(R.string.set_camera_ok);
                delay_dismiss();
            }
            else {
                show_error(R.string.failed_set_camera);
                delay_dismiss();
            }
        }
    }

    /*
     * 设置是否可取消（不可取消场景：正在设置摄像机）
     * Set cancelable.(Can't cancel when setting camera)
     */
    private void cancelable(boolean want) {
        // Covers the back key and outside taps; while want is false, only code can close the
        // dialog.
        setCancelable(want);
        setCanceledOnTouchOutside(want);
    }
}
