/*
 * Confirms and runs a camera factory reset followed by a reboot. The restore button looks up the
 * camera by id and calls restore_factory; on success the dialog enters RESTORE.
 * on_restore_factory_result then sends a reboot=1 parameter and enters REBOOT, and the reboot's
 * completion arrives in on_result. Each step that fails shows its own message and dismisses after
 * two seconds, and the dialog is uncancellable only while a step is pending. show_view redraws
 * from m_state after hide_all clears the widgets.
 */
package com.bratenor.scope.p2pcam;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

/*
 * 品牌定制：恢复出厂设置
 * Brand Custom: Restore Factory Settings
 */
public class RestoreCameraDialog extends AlertDialog
        implements IPCam.restore_factory_listener, IPCam.set_params_listener {
    /**
     * WAIT_RESTORE shows the confirmation text and button; RESTORE and REBOOT both show the
     * running animation with different messages.
     */
    private enum STATE {
        WAIT_RESTORE, // 等待恢复出厂设置
        RESTORE,      // 恢复出厂设置
        REBOOT        // 重启摄像机
    }

    private ImageView         m_imageview_running  = null;
    private AnimationDrawable m_animation_running  = null;
    private TextView          m_textview_prompt    = null;

    private LinearLayout      m_layout_restore     = null;
    private Button            m_button_restore     = null;

    /**
     * Kept as an id rather than an IPCam, so the camera is looked up fresh at click time.
     */
    private String            m_camera_id = "";
    private STATE             m_state     = null;

    /*
     * 构造函数
     * Constructor
     */
    public RestoreCameraDialog(CamListActivity parent, String camera_id) {
        super(parent);
        m_camera_id = camera_id;

        setTitle("");
        LayoutInflater inflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View group = inflater.inflate(R.layout.dialog_restore_camera, null, false);
        setView(group);
    }

    /*
     * 隐藏所有视图
     * Hide all views
     */
    private void hide_all() {
        // Stops the animation so that moving from RESTORE to REBOOT, or to a message, starts from
        // a hidden, stopped spinner.
        m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);
        m_textview_prompt.setVisibility(View.GONE);

        m_layout_restore.setVisibility(View.GONE);
    }

    /*
     * 显示视图
     * Show views
     */
    private void show_view() {
        hide_all();
        switch (m_state) {
            case WAIT_RESTORE:
                m_textview_prompt.setText(R.string.sure_restore_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);

                m_layout_restore.setVisibility(View.VISIBLE);
                break;
            case RESTORE:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.restoring_camera);
                m_textview_prompt.setVisibility(View.VISIBLE);
                break;
            case REBOOT:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.rebooting_camera);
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

        // Keeps the final message up for two seconds before closing.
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

        m_animation_running = (AnimationDrawable)m_imageview_running.getDrawable();
        m_textview_prompt    = (TextView)findViewById(R.id.textview_prompt);
        m_layout_restore     = (LinearLayout)findViewById(R.id.layout_restore);
        m_button_restore     = (Button)findViewById(R.id.button_restore);
        m_button_restore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A camera missing from IPCamMgr and a refused request end the same way: a failure
                // message, then a dismiss.
                IPCam ipcam = IPCamMgr.get_camera(m_camera_id);
                if(null != ipcam) {
                    IPCam.ERROR err   = ipcam.restore_factory(RestoreCameraDialog.this);
                    if (IPCam.ERROR.NO_ERROR != err) {
                        show_error(R.string.failed_restore_camera);
                        delay_dismiss();
                    }
                    else {
                        // Locked before the state change so the dialog cannot be closed while the
                        // restore result is awaited.
                        cancelable(false);
                        m_state = STATE.RESTORE;
                        show_view();
                    }
                }
                else {
                    show_error(R.string.failed_restore_camera);
                    delay_dismiss();
                }
            }
        });

        m_state = STATE.WAIT_RESTORE;
        show_view();
    }

    /*
     * 恢复出厂设置回调
     * Restore factory callback
     */
    @Override
    public void on_restore_factory_result(IPCam ipcam, IPCam.ERROR error) {
        // Unlocked first so that both failure paths leave a cancellable dialog; the success path
        // locks it again for the reboot.
        cancelable(true);
        if (IPCam.ERROR.NO_ERROR == error) {
            // The reboot is requested on the IPCam handed to this callback, with this dialog as
            // the set_params listener, so its result comes back through on_result.
            error = ipcam.set_params("reboot=1", this);
            if (IPCam.ERROR.NO_ERROR != error) {
                show_error(R.string.failed_reboot_camera);
                delay_dismiss();
                return;
            }

            cancelable(false);
            m_state = STATE.REBOOT;
            show_view();
            return;
        }
        else {
            show_error(R.string.failed_restore_camera);
            delay_dismiss();
        }
    }

    /*
     * 重启摄像机回调
     * Reboot camera callback
     */
    @Override
    public void on_result(IPCam ipcam, IPCam.ERROR error) {
        // Either outcome ends the flow: success shows restore_camera_ok, failure shows the reboot
        // error, and both close after two seconds.
        cancelable(true);

        if(IPCam.ERROR.NO_ERROR == error) {
            show_error(R.string.restore_camera_ok);
            delay_dismiss();
        }
        else {
            show_error(R.string.failed_reboot_camera);
            delay_dismiss();
        }
    }

    /*
     * 设置是否可取消（不可取消场景：正在恢复出厂设置、重启摄像机）
     * Set cancelable.(Can't cancel when restore factory setting and rebooting camera)
     */
    private void cancelable(boolean want) {
        // Covers the back key and outside taps together.
        setCancelable(want);
        setCanceledOnTouchOutside(want);
    }
}
