/*
 * Binds LiveActivity's layout views to the activity's fields and routes their clicks to its single
 * onViewClicked. The constructor walks the layout ids in a fixed order. Views that only need a
 * reference are fetched with findRequiredViewAsType straight into the activity. Clickable ones are
 * fetched and cast, stored in the activity where it has a field, kept in a private field here, and
 * given a debouncing listener. unbind reverses this: it nulls each activity field it filled, then
 * detaches and drops each listener view, and it refuses to run twice.
 */
package com.bratenor.scope.p2pcam.function;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.obnolor.ipcam.IPCamVideoView;
import com.bratenor.scope.R;

public class LiveActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here marks the binding as already released.
   */
  private LiveActivity target;

  /**
   * Twenty-three clickable views are kept here so unbind can reach them. Five of them (video_set
   * and the four move buttons) have no activity field, so these fields hold the binding's only
   * reference to them.
   */
  private View landscapeBackView;
  private View audioControlView;
  private View speakControlView;
  private View snapshotView;
  private View recordView;
  private View imageControlView;
  private View controlLightView;
  private View videoFwVersionView;
  private View playChangeScreenView;
  private View zoomUpView;
  private View zoomDownView;
  private View videoZoomView;
  private View video4View;
  private View linVideoTimeView;
  private View videoPick1View;
  private View videoPick2View;
  private View videoPick3View;
  private View videoPick4View;
  private View videoSetView;
  private View videoMoveUpView;
  private View videoMoveLeftView;
  private View videoMoveRightView;
  private View videoMoveDownView;

  /**
   * Uses the window's decor view as the search root, so the activity's content must already be
   * inflated. Any required id not found there throws before the binding is returned.
   */
  public LiveActivity_ViewBinding(LiveActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners capture it. They keep calling this parameter
   * even after unbind nulls this.target, which is why unbind must remove each listener.
   */
  public LiveActivity_ViewBinding(final LiveActivity target, View source) {
    this.target = target;

    View view;
    // Every required lookup fails with the quoted description when the id is absent. castView
    // fails the same way when the view is not the requested class, for example a LinearLayout
    // here.
    view = Utils.findRequiredView(source, R.id.landscape_back, "field 'landscape_back' and method 'onViewClicked'");
    target.landscape_back = Utils.castView(view, R.id.landscape_back, "field 'landscape_back'", LinearLayout.class);
    landscapeBackView = view;
    // A debouncing listener drops a click that arrives while another click is still being handled,
    // so fast double taps reach onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same method serves every button, so onViewClicked must branch on the view it is
        // given.
        target.onViewClicked(p0);
      }
    });
    // The rel_ prefix exists only on the layout id; the field is audio_control. Renaming either
    // means editing both this lookup and the cast below, and the two must pass the same id.
    view = Utils.findRequiredView(source, R.id.rel_audio_control, "field 'audio_control' and method 'onViewClicked'");
    target.audio_control = Utils.castView(view, R.id.rel_audio_control, "field 'audio_control'", ImageView.class);
    audioControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_speak_control, "field 'speak_control' and method 'onViewClicked'");
    target.speak_control = Utils.castView(view, R.id.rel_speak_control, "field 'speak_control'", ImageView.class);
    speakControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_snapshot, "field 'snapshot' and method 'onViewClicked'");
    target.snapshot = Utils.castView(view, R.id.rel_snapshot, "field 'snapshot'", ImageView.class);
    snapshotView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // record_info here and record_times after the record button are references only, with no
    // listener or private field.
    target.record_info = Utils.findRequiredViewAsType(source, R.id.rel_record_info, "field 'record_info'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rel_record, "field 'record' and method 'onViewClicked'");
    target.record = Utils.castView(view, R.id.rel_record, "field 'record'", ImageView.class);
    recordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.record_times = Utils.findRequiredViewAsType(source, R.id.rel_record_time, "field 'record_times'", TextView.class);
    // The main video surface is bound as an IPCamVideoView; the layout view with this id must be
    // that class, or binding fails.
    target.VideoView = Utils.findRequiredViewAsType(source, R.id.live_video_view, "field 'VideoView'", IPCamVideoView.class);
    view = Utils.findRequiredView(source, R.id.rel_image_control, "field 'image_control' and method 'onViewClicked'");
    target.image_control = Utils.castView(view, R.id.rel_image_control, "field 'image_control'", ImageView.class);
    imageControlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.control_light, "field 'control_light' and method 'onViewClicked'");
    target.control_light = Utils.castView(view, R.id.control_light, "field 'control_light'", ImageView.class);
    controlLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id video_fv_version1 is spelled differently from the field video_fw_version; search by
    // the id when tracing this view in the layout.
    view = Utils.findRequiredView(source, R.id.video_fv_version1, "field 'video_fw_version' and method 'onViewClicked'");
    target.video_fw_version = Utils.castView(view, R.id.video_fv_version1, "field 'video_fw_version'", ImageView.class);
    videoFwVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The battery icon and the two screen-mode text views are references only, updated by the
    // activity; none takes clicks.
    target.video_battery_status = Utils.findRequiredViewAsType(source, R.id.video_battery_status, "field 'video_battery_status'", ImageView.class);
    target.play_change_screen_st = Utils.findRequiredViewAsType(source, R.id.play_change_screen_st, "field 'play_change_screen_st'", TextView.class);
    target.play_change_screen_hi = Utils.findRequiredViewAsType(source, R.id.play_change_screen_hi, "field 'play_change_screen_hi'", TextView.class);
    // play_change_screen is cast to LinearLayout and made clickable, while play_change_screen_st
    // and play_change_screen_hi, bound just above, stay listener-free.
    view = Utils.findRequiredView(source, R.id.play_change_screen, "field 'play_change_screen' and method 'onViewClicked'");
    target.play_change_screen = Utils.castView(view, R.id.play_change_screen, "field 'play_change_screen'", LinearLayout.class);
    playChangeScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The landscape bars and the settings and zoom layouts are plain references. zoom_set and
    // lin_zoom_set are distinct ids bound to distinct fields.
    target.LandscapeTopBar = Utils.findRequiredViewAsType(source, R.id.landscape_top, "field 'LandscapeTopBar'", RelativeLayout.class);
    target.LandscapeBottomBar = Utils.findRequiredViewAsType(source, R.id.rel_bottom_bar, "field 'LandscapeBottomBar'", RelativeLayout.class);
    target.lin_video_set = Utils.findRequiredViewAsType(source, R.id.lin_video_set, "field 'lin_video_set'", LinearLayout.class);
    target.lin_zoom_set = Utils.findRequiredViewAsType(source, R.id.lin_zoom_set, "field 'lin_zoom_set'", LinearLayout.class);
    target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", ImageView.class);
    target.lin_top_right = Utils.findRequiredViewAsType(source, R.id.lin_top_right, "field 'lin_top_right'", LinearLayout.class);
    target.zoom_set = Utils.findRequiredViewAsType(source, R.id.zoom_set, "field 'zoom_set'", LinearLayout.class);
    // The two zoom buttons are bound as Button, unlike the other clickable controls, which are
    // ImageView or LinearLayout, so their layout views must be Buttons.
    view = Utils.findRequiredView(source, R.id.zoom_up, "field 'zoom_up' and method 'onViewClicked'");
    target.zoom_up = Utils.castView(view, R.id.zoom_up, "field 'zoom_up'", Button.class);
    zoomUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zoom_down, "field 'zoom_down' and method 'onViewClicked'");
    target.zoom_down = Utils.castView(view, R.id.zoom_down, "field 'zoom_down'", Button.class);
    zoomDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.video_move = Utils.findRequiredViewAsType(source, R.id.video_move, "field 'video_move'", RelativeLayout.class);
    // video_zoom is clickable, while video_move, bound just before it, is only a reference.
    view = Utils.findRequiredView(source, R.id.video_zoom, "field 'video_zoom' and method 'onViewClicked'");
    target.video_zoom = Utils.castView(view, R.id.video_zoom, "field 'video_zoom'", ImageView.class);
    videoZoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // video_4_view is bound from rel_video_4_view and is separate from the four per-pane views
    // bound further down.
    view = Utils.findRequiredView(source, R.id.rel_video_4_view, "field 'video_4_view' and method 'onViewClicked'");
    target.video_4_view = Utils.castView(view, R.id.rel_video_4_view, "field 'video_4_view'", ImageView.class);
    video4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // lin_video_time is cast to LinearLayout and also given a listener, so a click anywhere on
    // that layout forwards to onViewClicked.
    view = Utils.findRequiredView(source, R.id.lin_video_time, "field 'lin_video_time' and method 'onViewClicked'");
    target.lin_video_time = Utils.castView(view, R.id.lin_video_time, "field 'lin_video_time'", LinearLayout.class);
    linVideoTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // After the outer all_video_view, each pane index 1 to 4 gets a video view, a container, an
    // alias label, a record-time label and a status label. That is twenty reference-only fields in
    // all.
    target.all_video_view = Utils.findRequiredViewAsType(source, R.id.lin_video_view, "field 'all_video_view'", LinearLayout.class);
    target.videoView1 = Utils.findRequiredViewAsType(source, R.id.video_view1, "field 'videoView1'", IPCamVideoView.class);
    target.videoView2 = Utils.findRequiredViewAsType(source, R.id.video_view2, "field 'videoView2'", IPCamVideoView.class);
    target.videoView3 = Utils.findRequiredViewAsType(source, R.id.video_view3, "field 'videoView3'", IPCamVideoView.class);
    target.videoView4 = Utils.findRequiredViewAsType(source, R.id.video_view4, "field 'videoView4'", IPCamVideoView.class);
    target.rel_video1 = Utils.findRequiredViewAsType(source, R.id.rel_video1, "field 'rel_video1'", RelativeLayout.class);
    target.rel_video2 = Utils.findRequiredViewAsType(source, R.id.rel_video2, "field 'rel_video2'", RelativeLayout.class);
    target.rel_video3 = Utils.findRequiredViewAsType(source, R.id.rel_video3, "field 'rel_video3'", RelativeLayout.class);
    target.rel_video4 = Utils.findRequiredViewAsType(source, R.id.rel_video4, "field 'rel_video4'", RelativeLayout.class);
    target.videoAlias = Utils.findRequiredViewAsType(source, R.id.video_alias, "field 'videoAlias'", TextView.class);
    target.videoAlias2 = Utils.findRequiredViewAsType(source, R.id.video_alias2, "field 'videoAlias2'", TextView.class);
    target.videoAlias3 = Utils.findRequiredViewAsType(source, R.id.video_alias3, "field 'videoAlias3'", TextView.class);
    target.videoAlias4 = Utils.findRequiredViewAsType(source, R.id.video_alias4, "field 'videoAlias4'", TextView.class);
    // The first pane's ids video_record_time and video_cam_status carry no suffix, while the
    // fields end in 1; panes 2 to 4 use matching suffixes on both.
    target.video_Record_time1 = Utils.findRequiredViewAsType(source, R.id.video_record_time, "field 'video_Record_time1'", TextView.class);
    target.video_Record_time2 = Utils.findRequiredViewAsType(source, R.id.video_record_time2, "field 'video_Record_time2'", TextView.class);
    target.video_Record_time3 = Utils.findRequiredViewAsType(source, R.id.video_record_time3, "field 'video_Record_time3'", TextView.class);
    target.video_Record_time4 = Utils.findRequiredViewAsType(source, R.id.video_record_time4, "field 'video_Record_time4'", TextView.class);
    target.videoCam_status1 = Utils.findRequiredViewAsType(source, R.id.video_cam_status, "field 'videoCam_status1'", TextView.class);
    target.videoCam_status2 = Utils.findRequiredViewAsType(source, R.id.video_cam_status2, "field 'videoCam_status2'", TextView.class);
    target.videoCam_status3 = Utils.findRequiredViewAsType(source, R.id.video_cam_status3, "field 'videoCam_status3'", TextView.class);
    target.videoCam_status4 = Utils.findRequiredViewAsType(source, R.id.video_cam_status4, "field 'videoCam_status4'", TextView.class);
    // The pick buttons follow the same naming: id video_pick maps to videoPick1, and video_pick2
    // through video_pick4 map to videoPick2 through videoPick4.
    view = Utils.findRequiredView(source, R.id.video_pick, "field 'videoPick1' and method 'onViewClicked'");
    target.videoPick1 = Utils.castView(view, R.id.video_pick, "field 'videoPick1'", ImageView.class);
    videoPick1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_pick2, "field 'videoPick2' and method 'onViewClicked'");
    target.videoPick2 = Utils.castView(view, R.id.video_pick2, "field 'videoPick2'", ImageView.class);
    videoPick2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_pick3, "field 'videoPick3' and method 'onViewClicked'");
    target.videoPick3 = Utils.castView(view, R.id.video_pick3, "field 'videoPick3'", ImageView.class);
    videoPick3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_pick4, "field 'videoPick4' and method 'onViewClicked'");
    target.videoPick4 = Utils.castView(view, R.id.video_pick4, "field 'videoPick4'", ImageView.class);
    videoPick4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });

    // From here on the views are bound only for clicks, with no activity field, so their private
    // fields are the only handle unbind has on them.
    view = Utils.findRequiredView(source, R.id.video_set, "method 'onViewClicked'");
    videoSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_move_up, "method 'onViewClicked'");
    videoMoveUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_move_left, "method 'onViewClicked'");
    videoMoveLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_move_right, "method 'onViewClicked'");
    videoMoveRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.video_move_down, "method 'onViewClicked'");
    videoMoveDownView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies the field to a local before clearing it, so the check-and-clear happens once and the
    // rest of the method works on the local.
    LiveActivity target = this.target;
    // Throws on a second call instead of dereferencing the view fields below, which are already
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field assigned in the constructor is cleared here. A field added there must
    // be added here too, or the activity keeps holding that view after unbind.
    target.landscape_back = null;
    target.audio_control = null;
    target.speak_control = null;
    target.snapshot = null;
    target.record_info = null;
    target.record = null;
    target.record_times = null;
    target.VideoView = null;
    target.image_control = null;
    target.control_light = null;
    target.video_fw_version = null;
    target.video_battery_status = null;
    target.play_change_screen_st = null;
    target.play_change_screen_hi = null;
    target.play_change_screen = null;
    target.LandscapeTopBar = null;
    target.LandscapeBottomBar = null;
    target.lin_video_set = null;
    target.lin_zoom_set = null;
    target.line1 = null;
    target.lin_top_right = null;
    target.zoom_set = null;
    target.zoom_up = null;
    target.zoom_down = null;
    target.video_move = null;
    target.video_zoom = null;
    target.video_4_view = null;
    target.lin_video_time = null;
    target.all_video_view = null;
    target.videoView1 = null;
    target.videoView2 = null;
    target.videoView3 = null;
    target.videoView4 = null;
    target.rel_video1 = null;
    target.rel_video2 = null;
    target.rel_video3 = null;
    target.rel_video4 = null;
    target.videoAlias = null;
    target.videoAlias2 = null;
    target.videoAlias3 = null;
    target.videoAlias4 = null;
    target.video_Record_time1 = null;
    target.video_Record_time2 = null;
    target.video_Record_time3 = null;
    target.video_Record_time4 = null;
    target.videoCam_status1 = null;
    target.videoCam_status2 = null;
    target.videoCam_status3 = null;
    target.videoCam_status4 = null;
    target.videoPick1 = null;
    target.videoPick2 = null;
    target.videoPick3 = null;
    target.videoPick4 = null;

    // Detaches listeners so the views no longer hold the anonymous classes that capture the
    // activity. All twenty-three listener views are handled, including the five without activity
    // fields.
    landscapeBackView.setOnClickListener(null);
    landscapeBackView = null;
    audioControlView.setOnClickListener(null);
    audioControlView = null;
    speakControlView.setOnClickListener(null);
    speakControlView = null;
    snapshotView.setOnClickListener(null);
    snapshotView = null;
    recordView.setOnClickListener(null);
    recordView = null;
    imageControlView.setOnClickListener(null);
    imageControlView = null;
    controlLightView.setOnClickListener(null);
    controlLightView = null;
    videoFwVersionView.setOnClickListener(null);
    videoFwVersionView = null;
    playChangeScreenView.setOnClickListener(null);
    playChangeScreenView = null;
    zoomUpView.setOnClickListener(null);
    zoomUpView = null;
    zoomDownView.setOnClickListener(null);
    zoomDownView = null;
    videoZoomView.setOnClickListener(null);
    videoZoomView = null;
    video4View.setOnClickListener(null);
    video4View = null;
    linVideoTimeView.setOnClickListener(null);
    linVideoTimeView = null;
    videoPick1View.setOnClickListener(null);
    videoPick1View = null;
    videoPick2View.setOnClickListener(null);
    videoPick2View = null;
    videoPick3View.setOnClickListener(null);
    videoPick3View = null;
    videoPick4View.setOnClickListener(null);
    videoPick4View = null;
    videoSetView.setOnClickListener(null);
    videoSetView = null;
    videoMoveUpView.setOnClickListener(null);
    videoMoveUpView = null;
    videoMoveLeftView.setOnClickListener(null);
    videoMoveLeftView = null;
    videoMoveRightView.setOnClickListener(null);
    videoMoveRightView = null;
    videoMoveDownView.setOnClickListener(null);
    videoMoveDownView = null;
  }
}
