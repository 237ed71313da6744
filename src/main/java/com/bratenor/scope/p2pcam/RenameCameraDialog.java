/*
 * Lets the user rename one camera. The dialog starts in WAIT_NAME with the camera's current alias
 * in a text box. The set button either shows an error for an empty name or writes the new alias to
 * the IPCam object and to Storage. show_view rebuilds the visible widgets from m_state after
 * hide_all clears them, and show_error temporarily replaces them with a single message. The delay
 * helpers post to a Handler two seconds ahead, either to return to the state's view after an error
 * or to close the dialog. The widget fields are set only in onCreate, so none of the view helpers
 * may run before it.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obnolor.ipcam.IPCam;
import com.obnolor.ipcammgr.IPCamMgr;
import com.obnolor.storage.Storage;
import com.obnolor.webservice.WebService;
import com.bratenor.scope.R;
import com.bratenor.scope.p2pcam.mainframe.CamListActivity;

import java.net.URLEncoder;

/*
 * 品牌定制：修改摄像机名字
 * Brand Custom: Rename Camera
 */

public class RenameCameraDialog extends AlertDialog implements WebService.update_camera_listener {
    /**
     * Drives show_view: WAIT_NAME shows the prompt and the name input, and RENAME shows the
     * running animation with an updating message.
     */
    private enum STATE {
        WAIT_NAME, // 等待输入新名字
            // Wait for new camera name
        RENAME     // 设置摄像机
    }

    private CamListActivity m_parent = null;
    private View		    group = null;

    private ImageView       m_imageview_running  = null;  // 正在运行指示
    private AnimationDrawable m_animation_running = null; // 运行动画
    private TextView        m_textview_prompt    = null;  // 消息提示

    private LinearLayout    m_layout_set_name    = null;
    private EditText        m_edittext_name      = null;  // 摄像机名字
    private Button          m_button_set_name    = null;

    /**
     * Stays null until onCreate sets WAIT_NAME; show_view switches on it, so it must be set before
     * the first call.
     */
    private STATE           m_state              = null;

    private String          m_camera_id   = "";
    /**
     * Starts as the alias read in the constructor and is overwritten with the typed text on each
     * click, so it is also what show_view puts back into the text box.
     */
    private String          m_camera_name = "";
    private IPCam           m_ipcam         = null;

    /*
     * 构造函数
     * Constructor
     */
    public RenameCameraDialog(CamListActivity parent, String camera_id) {
        super(parent);
        m_parent     = parent;
        m_camera_id  = camera_id;
        // The camera is looked up once here and its alias is read at once, so camera_id must
        // already be known to IPCamMgr when the dialog is built.
        m_ipcam      = IPCamMgr.get_camera(camera_id);
        m_camera_name = m_ipcam.alias();

        setTitle("");
        LayoutInflater inflater = (LayoutInflater)parent.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and handed to setView; the child views are looked up later in
        // onCreate, once the dialog has built its content.
        group = inflater.inflate(R.layout.dialog_rename_camera, null, false);
        setView(group);
    }

    /*
     * 隐藏所有视图
     * Hide all views
     */
    private void hide_all() {
        // Stops the animation as well as hiding its image, so the animation does not keep running
        // while hidden behind a message or another state.
        m_animation_running.stop();
        m_imageview_running.setVisibility(View.GONE);
        m_textview_prompt.setVisibility(View.GONE);

        m_layout_set_name.setVisibility(View.GONE);
    }

    /*
     * 显示视图
     * Show views
     */
    private void show_view() {
        hide_all();
        switch (m_state) {
            case WAIT_NAME:
                m_textview_prompt.setText(R.string.input_camera_name_prompt);
                m_textview_prompt.setVisibility(View.VISIBLE);

                // Refills the text box from m_camera_name each time this state is shown, so after
                // an error the box holds the last text read from it.
                m_edittext_name.setText(m_camera_name);
                m_layout_set_name.setVisibility(View.VISIBLE);
                break;
            case RENAME:
                m_animation_running.start();
                m_imageview_running.setVisibility(View.VISIBLE);
                m_textview_prompt.setText(R.string.updating_camera_name);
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

        // The Handler binds to the calling thread's looper, here the UI thread of the click, and
        // the Runnable fires 2000 ms after now on the uptime clock, which does not advance during
        // deep sleep.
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

        // Dismisses two seconds later so that the last message stays on screen long enough to
        // read.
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

        m_layout_set_name    = (LinearLayout)findViewById(R.id.layout_set_name);
        m_edittext_name      = (EditText)findViewById(R.id.edittext_name);

        m_button_set_name    = (Button)findViewById(R.id.button_set_name);
        m_button_set_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text is the only input rejected here. The error shows for two seconds,
                // then delay_show_view restores the WAIT_NAME view. Any non-empty text, even
                // spaces, goes on to update_camera.
                m_camera_name = m_edittext_name.getText().toString();
                if(0 == m_camera_name.length()) {
                    show_error(R.string.camera_name_error);
                    delay_show_view();
                }
                else
                {
                    update_camera();
                }
            }
        });

        m_state = STATE.WAIT_NAME;
        show_view();
    }

    /*
     * 更新摄像机信息
     * Update camera
     */
    private void update_camera() {
        // Only the local update runs, and it finishes at once, so the dialog shows the success
        // message and closes two seconds later without entering RENAME.
        update_camera_local();
    }

    /*
     * 上报摄像机名字到服务器
     * Upload camera name to server
     */
    private void update_camera_to_server() {
        String encoded_name = "";
        try {
            encoded_name = URLEncoder.encode(m_camera_name, "utf-8");
        }
        catch (Exception ex) {
            show_error(R.string.camera_name_error2);
            delay_show_view();
        }

        String params = "alias=" + encoded_name;
        WebService.ERROR err = WebService.update_camera(Storage.get_camera_obj_id(m_camera_id), params, this);
        if(WebService.ERROR.NO_ERROR != err) {
            show_error(R.string.failed_update_camera_name);
            delay_dismiss();
        }
        else {
            cancelable(false);
            m_state = STATE.RENAME;
            show_view();
        }
    }

    /*
     * 更新本地摄像机名字
     * Update camera name to local
     */
    private void update_camera_local() {
        // Updates the in-memory camera first, then the stored alias, and save_cameras persists the
        // stored list. The success text goes through show_error because that helper simply swaps
        // in one message.
        m_ipcam.set_alias(m_camera_name);
        Storage.update_camera_alias(m_camera_id, m_camera_name);
        Storage.save_cameras();
        show_error(R.string.update_camera_name_ok);
        delay_dismiss();
    }

    /*
     * 设置摄像机名字回调
     * Set camera name callback
     */
    @Override
    public void on_update_camera_result(WebService.ERROR err) {
        // Cancelling is allowed again before either outcome because the request has finished;
        // success reuses the same local save as the button path.
        cancelable(true);

        if(WebService.ERROR.NO_ERROR == err) {
            update_camera_local();
        }
        else {
            show_error(R.string.failed_update_camera_name);
            delay_dismiss();
        }
    }

    /*
     * 设置是否可取消（不可取消场景：正在设置摄像机）
     * Set cancelable.(Can't cancel when setting camera)
     */
    private void cancelable(boolean want) {
        // Covers both the back key and taps outside the window, so while want is false the dialog
        // can only be closed by code.
        setCancelable(want);
        setCanceledOnTouchOutside(want);
    }
}
