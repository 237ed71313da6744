/*
 * Shows a camera stream on one of two stacked surfaces. JPEG frames, and pixel arrays built from
 * infrared readings, are decoded to a Bitmap and drawn on the software surface. H.264 and H.265
 * frames go to an asynchronous MediaCodec that renders straight onto the second surface. Camera
 * frames enter through set_image(VIDEO_FRAME), which routes them by codec and display type to a
 * JPEG renderer or the decoder, and an optional Handler-driven buffer can hold JPEG frames to
 * smooth bursty arrival. Every path ends in calc_rect, which fits the image to the size recorded
 * in onLayout under m_zoom and pan, then in show_image. The decoder callback shares the
 * pending-frame and input-buffer lists with set_image.
 */
package com.obnolor.ipcam;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Region;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obnolor.rcipcam.IR_FRAME;
import com.obnolor.rcipcam.RCIPCam;
import com.obnolor.rcipcam.VIDEO_FRAME;

import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * Registers itself as its own touch listener in the constructor, so drag, pinch, tap and swipe on
 * the whole view drive zoom, pan and the listener callbacks.
 */
public class IPCamVideoView extends LinearLayout implements View.OnTouchListener {
	
	/**
	 * Display types chosen with set_type; the type decides which JPEG renderer is used, and
	 * TYPE_ROTATED_CYCLE also disables set_zoom, set_max_zoom and the drag and pinch gestures.
	 */
	public final static int TYPE_NORMAL			= 0;	//普通
	public final static int TYPE_ROTATED_CYCLE	= 1;	//旋转
	public final static int TYPE_ENDOSCOPE_RAW	= 2;	//胃镜探头-原始显示
	public final static int TYPE_ENDOSCOPE_OCTAGON	= 3;	//胃镜探头-八边形
	public final static int TYPE_ENDOSCOPE_CIRCULAR	= 4;	//胃镜探头-矩形内切圆
	
	/**
	 * Receives the gestures onTouch recognises on release: CLICK for a tap under 10 px, and at
	 * zoom 1 one MOVE_* event for a swipe longer than 40 px.
	 */
	public interface IPCamVideoView_Listener {
		public enum TOUCH_EVENT {
			CLICK,
			MOVE_UP,
			MOVE_DOWN,
			MOVE_LEFT,
			MOVE_RIGHT,
		};
		
		void on_touch_event(IPCamVideoView ipcamvideoview,TOUCH_EVENT event);
	};
	
	/**
	 * Gesture modes kept in m_action between touch events.
	 */
	private static final int NONE = 0;
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	
	private SurfaceHolder m_surface_holder = null;		//播放普通图像Surface
	private SurfaceHolder m_surface_holder_hard = null;	//播放硬件解码Surface
	/**
	 * True while H.264/H.265 frames play on the hardware surface; every software image path turns
	 * it back off, and while it is set zoom and pan skip show_image because the codec draws by
	 * itself.
	 */
	private boolean m_hard_decode = false;	//是否硬件解码
	private boolean m_mirror = false;
	
	/**
	 * Last rotation applied in set_rotated_cycle_jpeg; a new angle within 2 degrees of it is
	 * replaced by it.
	 */
	private double m_last_angle = 0.0;	//最后一次旋转角度
	
	/**
	 * Size the decoder was configured for; 0 means no working decoder, so the next H.26x frame
	 * builds one.
	 */
	private int m_codec_width = 0;	//硬件解码视频宽度
	private int m_codec_height = 0;	//硬件解码视频高度
	private MediaCodec m_decoder = null;	//硬件解码器
	/**
	 * Compressed frames waiting for a decoder input buffer, oldest first; set_image adds to it and
	 * both set_image and onInputBufferAvailable drain it.
	 */
	private ArrayList<VIDEO_FRAME> m_vf_list = new ArrayList<VIDEO_FRAME>();	//等待解码视频帧
	/**
	 * Input buffer indexes the decoder offered while no frame was waiting; set_image fills them
	 * before anything else.
	 */
	private ArrayList<Integer> m_in_buffer_index_list = new ArrayList<Integer>();	//可用解码输入缓冲
	/**
	 * Kept so get_bitmap can decode a still picture while only the hardware decoder has been
	 * drawing.
	 */
	private VIDEO_FRAME m_key_vf = null;	//最后一帧关键帧
	/**
	 * Time the decoder started; the ms elapsed since then is passed as each frame's presentation
	 * time.
	 */
	private long m_start_tick = 0;
	
	/**
	 * While buffering, JPEG frames collect in the in list; the runnable moves them in bulk to the
	 * out list and shows them one by one.
	 */
	private ArrayList<VIDEO_FRAME> m_show_vf_buffer_in = new ArrayList<VIDEO_FRAME>();		//显示缓冲
	private ArrayList<VIDEO_FRAME> m_show_vf_buffer_out = new ArrayList<VIDEO_FRAME>();		//显示缓冲
	
	private final int VF_BUFFER_DISABLED = 0;
	private final int VF_BUFFER_IN = 1;
	private final int VF_BUFFER_OUT = 2;
	/**
	 * Starts disabled; set_image switches it to IN when it detects a stall, and only clear()
	 * returns it to disabled.
	 */
	private int m_show_vf_buffer_state = VF_BUFFER_DISABLED;
	/**
	 * Milliseconds between shown frames in buffered playback, spread evenly over the current
	 * batch.
	 */
	private long m_show_interval = 0;
	private long m_last_show_ms = 0;
	/**
	 * How long buffered frames are held; set_auto_buffer_ms accepts only 200 or more.
	 */
	private int m_auto_buffer_ms = 400;	//自动缓冲的毫秒数
	/**
	 * Created on the thread that builds the view, so the buffer runnable runs on that thread's
	 * looper.
	 */
	private Handler m_show_handler = new Handler();
	/**
	 * Polls every millisecond once buffering starts; it reposts itself every time and only clear()
	 * removes it.
	 */
	private Runnable m_show_runnable = new Runnable() {
		@Override
		public void run() {
			long ms_now = System.currentTimeMillis();
			// Gathering phase: waits until the oldest queued frame is m_auto_buffer_ms old, then
			// releases the whole batch.
			if( m_show_vf_buffer_state == VF_BUFFER_IN ) {
				//判断最早缓冲帧是否已达到自动缓冲时长
				if( !m_show_vf_buffer_in.isEmpty() ) {
					VIDEO_FRAME vf = m_show_vf_buffer_in.get(0);
					if( ms_now - vf.ms >= m_auto_buffer_ms ) {
						m_show_vf_buffer_out.addAll(m_show_vf_buffer_in);
						m_show_vf_buffer_in.clear();
						// Spreads the time the batch took to gather over its frames. Example: with
						// the first frame 420 ms old and 8 frames, the interval is 420/8 = 52 ms
						// (integer division).
						m_show_interval= (ms_now - vf.ms) / m_show_vf_buffer_out.size();
						m_show_vf_buffer_state = VF_BUFFER_OUT;
						if( m_type == TYPE_NORMAL ) {
							set_jpeg(vf.data);
						} else if( m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
							set_endoscope_jpeg(vf.data);
						} else {
							set_rotated_cycle_jpeg(vf.data, vf.accel_x, vf.accel_y, vf.accel_z);
						}
						// The first frame of the batch is shown at once, so it leaves the queue
						// here.
						m_show_vf_buffer_out.remove(0);
						m_last_show_ms = ms_now;
					}
				}
			} else if( m_show_vf_buffer_state == VF_BUFFER_OUT ) {
				// The interval can be 0 when a batch holds more frames than milliseconds, and then
				// one frame is shown per poll.
				if( ms_now - m_last_show_ms >= m_show_interval ) {	//是否到了下一帧显示的时间
					if( m_show_vf_buffer_out.isEmpty() ) {
						// Out of frames with nothing new waiting: go back to gathering, so the
						// next batch starts a fresh delay.
						if( m_show_vf_buffer_in.isEmpty() ) {
							m_show_vf_buffer_state = VF_BUFFER_IN;
							Log.e("vf","empty");
							m_last_show_ms = ms_now;
						} else {
							VIDEO_FRAME vf = m_show_vf_buffer_in.get(0);
							m_show_vf_buffer_out.addAll(m_show_vf_buffer_in);
							m_show_vf_buffer_in.clear();
							// Here the interval comes from the configured delay, not the measured
							// age; e.g. 400 ms over 10 frames gives 40 ms each.
							m_show_interval= m_auto_buffer_ms / m_show_vf_buffer_out.size();
							if( m_type == TYPE_NORMAL ) {
								set_jpeg(vf.data);
							} else if( m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
								set_endoscope_jpeg(vf.data);
							} else {
								set_rotated_cycle_jpeg(vf.data, vf.accel_x, vf.accel_y, vf.accel_z);
							}
							m_show_vf_buffer_out.remove(0);
							m_last_show_ms = ms_now;
						}
					} else {
						// Steady state: show the next queued frame and record when.
						VIDEO_FRAME vf = m_show_vf_buffer_out.get(0);
						if( m_type == TYPE_NORMAL ) {
							set_jpeg(vf.data);
						} else if( m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
							set_endoscope_jpeg(vf.data);
						} else {
							set_rotated_cycle_jpeg(vf.data, vf.accel_x, vf.accel_y, vf.accel_z);
						}
						m_show_vf_buffer_out.remove(0);
						m_last_show_ms = ms_now;
					}
				}
			}
			m_show_handler.postDelayed(this, 1);
		}
	};
	
	/**
	 * Arrival time of the first JPEG frame, and arrival time and camera tick of the last checked
	 * one; set_image compares them to detect stalls and clear() resets them.
	 */
	private long m_first_ms = 0;
	private long m_last_ms = 0;
	private int m_last_tick = 0;
	
	/**
	 * Mask bounds as percentages of m_dest_rect, defaulting to the whole rect.
	 */
	private int m_mask_left = 0;
	private int m_mask_top = 0;
	private int m_mask_right = 100;
	private int m_mask_bottom = 100;

	/**
	 * Percent of each frame's reading span added to the lower and upper limits in set_ir_frame; 0
	 * leaves that limit at the frame's extreme.
	 */
	int m_min_temp = 0;	//低温异常检测
	int m_max_temp = 0;	//高温异常检测
	
	/**
	 * Palette index for GrayToPseColor, kept within 0..10 by set_ir_disp_mode.
	 */
	int m_ir_disp_mode = 0;
	
	/**
	 * Palette indexes that GrayToPseColor switches on; IR_COLOR_MAVERICK is handled separately
	 * through the hue-based h2argb.
	 */
	private final static int IR_COLOR_MAVERICK = 0;
	private final static int IR_COLOR_PSEUDO1 = 1;
	private final static int IR_COLOR_PSEUDO2 = 2;
	private final static int IR_COLOR_METAl1 = 3;
	private final static int IR_COLOR_METAl2 = 4;
	private final static int IR_COLOR_RAINBOW1 = 5;
	private final static int IR_COLOR_RAINBOW2 = 6;
	private final static int IR_COLOR_RAINBOW3 = 7;
	private final static int IR_COLOR_ZHOU = 8;
	private final static int IR_COLOR_NING = 9;
	private final static int IR_COLOR_GRAY = 10;
	
	private SurfaceView m_surfaceview_video = null;			//视频播放
	private SurfaceView m_surfaceview_video_hard = null;	//视频播放
	/**
	 * Overlay that shows the pause icon or the loading animation according to m_state.
	 */
	private ImageView m_imageview_status = null;			//视频播放状态
	/**
	 * Sized by calc_mask_rect to the mask percentages inside the image rect.
	 */
	private ImageView m_imageview_mask = null;				//视频遮罩

	private Bitmap m_pausing_logo = null;	//暂停标记
	private Bitmap[] m_buffing_logo = null;	//缓冲标记
	
	public enum STATE {
		PLAYING,
		PAUSING,
		BUFFING,
	};
	
	private STATE m_state = STATE.PLAYING;	//播放状态
	
	private int m_buffing_logo_offset=0;
	/**
	 * Cycles the three loading images once a second while the state stays BUFFING; once set_state
	 * leaves BUFFING, the next run does not repost, so the animation stops.
	 */
	private Runnable m_buffing_run = new Runnable() {
		@Override
		public void run() {
			if( m_state == STATE.BUFFING ) {
				m_buffing_logo_offset++;
				if( m_buffing_logo_offset >= m_buffing_logo.length ) {
					m_buffing_logo_offset = 0;
				}
				m_imageview_status.setImageBitmap(m_buffing_logo[m_buffing_logo_offset]);
				m_imageview_status.setVisibility(VISIBLE);
				// A new Handler on the current looper schedules the next step one second ahead.
				new Handler().postAtTime(m_buffing_run, SystemClock.uptimeMillis()+1000);
			}
		}
	};
	
	/**
	 * Extra rotation in degrees applied to decoded JPEGs and pixel arrays and added to the
	 * rotated-cycle angle; clear() resets it to 0.
	 */
	private float m_degree = 0;	//图像旋转角度
	/**
	 * When false, calc_rect stretches the image to the surface size times zoom.
	 */
	private boolean m_keep_image_radio = true;	//是否保持图像长宽比
	public int BackgroudColor = Color.BLACK;
	/**
	 * What show_image draws: the decoded frame, or for the round and endoscope types a composed
	 * bitmap. It is nulled on each H.26x key frame so get_bitmap decodes the key frame instead.
	 */
	private Bitmap m_bitmap = null;				//当前播放的图像
	private Path m_path = null;					//胃镜多边形路径
	private Path m_border_path = null;			//胃镜多边形描边路径
	private Paint m_border_paint = null;		//胃镜多边形描边画笔
	private IPCamVideoView_Listener m_listener = null;	//事件监听器

	private int m_surface_width = 0;		//surface大小
	private int m_surface_height = 0;		//surface大小
	private int m_image_width = 0;			//图像大小
	private int m_image_height = 0;			//图像大小
	/**
	 * Image placement on the surface with inclusive right and bottom; when zoomed it extends past
	 * the surface edges, and the pan offset lives in it.
	 */
	private Rect m_dest_rect = new Rect();	//主动构图区域（当前图像左上角坐标和图像显示大小）
	/**
	 * Scale relative to fit-to-surface, kept between MIN_ZOOM and MAX_ZOOM.
	 */
	private float m_zoom = 1.0f;			//缩放
	/**
	 * Extra factor over the cover fit in set_rotated_cycle_jpeg; only values of 1 or more are
	 * accepted.
	 */
	private float m_rotated_cycle_zoom = 1;	//圆镜缩放系数
	private int m_type = TYPE_NORMAL;		//显示模式
	
	/**
	 * Last endoscope frame scaled and cropped to the surface; make_endoscope_bitmap redraws it
	 * into m_bitmap whenever the rect or the OSD setting changes.
	 */
	private Bitmap m_endoscope_bitmap = null;	//胃镜原始图
	private Paint m_text_paint = null;
	/**
	 * When true, composed endoscope frames get a date and time stamp near their top-left corner.
	 */
	private boolean m_osd = false;
		
	/**
	 * Touch-down position used to classify taps and swipes on release.
	 */
	private PointF m_start_point = new PointF();		//起始
	/**
	 * Position of the previous move event, so each drag step pans by the distance since the last
	 * event.
	 */
	private PointF m_last_point = new PointF();		//拖拽
	/**
	 * Finger distance at the last pinch step; each move scales zoom by the ratio to it.
	 */
	private float m_start_distance = 0.0f;				//缩放
	private int m_action = NONE;
	
	/**
	 * Upper zoom limit, changeable through set_max_zoom.
	 */
	private float MAX_ZOOM = 4.0f;
	private static final float MIN_ZOOM = 1.0f;
	
	/**
	 * Inflates a layout and looks up its views and drawables by name at run time, so the host app
	 * must provide ipcamvideoview, video, video_hard, status, mask, start_play and
	 * loading_step1..3.
	 */
	public IPCamVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater layout_inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String package_name = context.getPackageName();
		layout_inflater.inflate(this.getResources().getIdentifier("ipcamvideoview", "layout", package_name), this);
		
		m_surfaceview_video = (SurfaceView)findViewById(this.getResources().getIdentifier("video", "id", package_name));
		m_surface_holder = m_surfaceview_video.getHolder();
		m_surface_holder.setFormat(PixelFormat.RGBA_8888);
		
		m_surfaceview_video_hard = (SurfaceView)findViewById(this.getResources().getIdentifier("video_hard", "id", package_name));
		m_surface_holder_hard = m_surfaceview_video_hard.getHolder();
		m_surface_holder_hard.setFormat(PixelFormat.RGBA_8888);
		
		this.setOnTouchListener(this);
		
		m_imageview_status = (ImageView)findViewById(this.getResources().getIdentifier("status", "id", package_name));
		m_imageview_status.setVisibility(INVISIBLE);
		int resource = this.getResources().getIdentifier("start_play", "drawable", package_name);
		m_pausing_logo = BitmapFactory.decodeResource(this.getResources(), resource);
		
		// Three frames for the loading animation, cycled by m_buffing_run.
		m_buffing_logo = new Bitmap[3];
		
		resource = this.getResources().getIdentifier("loading_step1", "drawable", package_name);
		m_buffing_logo[0] = BitmapFactory.decodeResource(this.getResources(), resource);
		
		resource = this.getResources().getIdentifier("loading_step2", "drawable", package_name);
		m_buffing_logo[1] = BitmapFactory.decodeResource(this.getResources(), resource);

		resource = this.getResources().getIdentifier("loading_step3", "drawable", package_name);
		m_buffing_logo[2] = BitmapFactory.decodeResource(this.getResources(), resource);
		
		m_imageview_mask = (ImageView)findViewById(this.getResources().getIdentifier("mask", "id", package_name));
		m_imageview_mask.setScaleType(ImageView.ScaleType.FIT_XY);
		m_imageview_mask.setVisibility(INVISIBLE);
		
		setBackgroundColor(BackgroudColor);
	}
	
	/**
	 * Steps zoom by 10%; set_zoom clamps the result, e.g. 3.8 * 1.1 = 4.18 becomes 4 with the
	 * default maximum.
	 */
	public void zoom_up() {
		set_zoom(m_zoom * 1.1f);
	}
	
	/**
	 * Divides by 1.1; near the bottom, set_zoom stops at 1, e.g. 1.05 / 1.1 gives 1.
	 */
	public void zoom_down() {
		set_zoom(m_zoom / 1.1f);
	}
	
	/**
	 * Pans only when zoomed; a positive dy moves the image down by 5% of the surface height, which
	 * reveals its upper part. Example: a 1080 px high view moves 54 px.
	 */
	public void move_up() {
		if( m_zoom == 1.0f ) {
			return;
		}
		
		int delta = (int) (m_surface_height*0.05f);
		calc_rect(0,delta);
		
		if( !m_hard_decode ) {
			show_image();
		}
	}
	
	/**
	 * Negative dy moves the image up, revealing its lower part.
	 */
	public void move_down() {
		if( m_zoom == 1.0f ) {
			return;
		}
		
		int delta = -(int) (m_surface_height*0.05f);
		calc_rect(0,delta);
		
		if( !m_hard_decode ) {
			show_image();
		}
	}
	
	/**
	 * Positive dx shifts the image right by 5% of the width, revealing its left part.
	 */
	public void move_left() {
		if( m_zoom == 1.0f ) {
			return;
		}
		
		int delta = (int) (m_surface_width*0.05f);
		calc_rect(delta,0);
		
		if( !m_hard_decode ) {
			show_image();
		}
	}
	
	/**
	 * Negative dx shifts the image left, revealing its right part.
	 */
	public void move_right() {
		if( m_zoom == 1.0f ) {
			return;
		}
		
		int delta = -(int) (m_surface_width*0.05f);
		calc_rect(delta,0);
		
		if( !m_hard_decode ) {
			show_image();
		}
	}
	
	/**
	 * Ignored in the rotated-cycle type and for values below 1; if the current zoom exceeds the
	 * new limit it is lowered to it and the rect is recomputed.
	 */
	public void set_max_zoom(float new_max_zoom) {
		if( m_type == TYPE_ROTATED_CYCLE ) {
			return;
		}
		if( new_max_zoom < 1.0f ) {
			return;
		}
		
		MAX_ZOOM = new_max_zoom;
		
		if( m_zoom > MAX_ZOOM ) {
			m_zoom = MAX_ZOOM;
			calc_rect();
			
			if( !m_hard_decode ) {
				show_image();
			}
		}
	}

	/**
	 * Clamps to MIN_ZOOM..MAX_ZOOM and stops when the clamped value equals the current zoom, so
	 * calls at a limit cause no redraw.
	 */
	public void set_zoom(float zoom) {
		if( m_type == TYPE_ROTATED_CYCLE ) {
			return;
		}
		
		float new_zoom = Math.min(zoom, MAX_ZOOM);
		new_zoom = Math.max(new_zoom, MIN_ZOOM);
		
		if( new_zoom == m_zoom ) {
			return;
		}
		
		m_zoom = new_zoom;
		
		// Recomputes the rect around the current surface centre, so zooming keeps the centred
		// point in place.
		calc_rect();
		
		// In hardware mode only the hard surface's layout changes and the codec keeps filling it,
		// so only the software surface needs redrawing.
		if( !m_hard_decode ) {
			show_image();
		}
	}
	
	/*************
	 * * 填充率
	 *************/

	public void set_rotated_cycle_zoom(float rotated_cycle_zoom) {
		// Values below 1 are ignored; the value only takes effect on the next rotated-cycle frame.
		if( rotated_cycle_zoom < 1.0f ) {
			return;
		}
		
		if( rotated_cycle_zoom == m_rotated_cycle_zoom ) {
			return;
		}
		
		m_rotated_cycle_zoom = rotated_cycle_zoom;
	}
	
	/*************
	 * 设置显示区域遮罩
	 * 
	 * bitmap--遮罩包围盒图像（矩形黑色图像，遮罩区域不能为空）或者无遮罩
	 * left--遮罩区域左上角x坐标（百分比）
	 * top--遮罩区域左上角y坐标（百分比）
	 * right--遮罩区域右下角x坐标（百分比）
	 * bottom--遮罩区域右下角y坐标（百分比）
	 * 
	 *************/
	
	public void set_mask(Bitmap bitmap,int left,int top,int right,int bottom) {
		// The percentages are turned into pixels inside m_dest_rect by calc_mask_rect and applied
		// again after every rect change; a null bitmap hides the mask but keeps the old
		// percentages.
		if( bitmap != null ) {
			m_mask_left = left;
			m_mask_top = top;
			m_mask_right = right;
			m_mask_bottom = bottom;
			
			calc_mask_rect();
			
			m_imageview_mask.setImageBitmap(bitmap);
			m_imageview_mask.setVisibility(VISIBLE);
		} else {
			m_imageview_mask.setImageBitmap(null);
			m_imageview_mask.setVisibility(INVISIBLE);
		}
	}

	/**
	 * Only set_rotated_cycle_jpeg reads this flag, and it takes effect on the next frame.
	 */
	public void set_mirror(boolean mirror) {
		m_mirror = mirror;
	}
	
	// 圆镜数据显示
	private void set_rotated_cycle_jpeg(byte[] data,final int accel_x,final int accel_y,final int accel_z) {
		
		// Decodes a JPEG, rotates it against the tilt given by the frame's three accelerometer
		// values plus m_degree, and composes it into a square with the side of the shorter surface
		// edge, painting everything outside the inscribed circle black.
		if( data == null ) {
			return;
		}
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		
		if( bitmap == null ) {
			return;
		}
		
		double angle = 0.0;
		// Pitch and roll in degrees; e.g. x=0, y=1000, z=1000 gives pitch atan(1000/1000) = 45 and
		// roll 0. When x and z are both 0 the quotient is infinite and atan gives 90.
		double pitch_angle = Math.atan(accel_y/Math.sqrt((double)accel_x*accel_x+(double)accel_z*accel_z))*180/Math.PI;
		double roll_angle = Math.atan(accel_x/Math.sqrt((double)accel_y*accel_y+(double)accel_z*accel_z))*180/Math.PI;
		double roll_angle_abs = roll_angle >=0 ? roll_angle : -roll_angle;
		// Pitch is scaled up as roll grows: with a roll of 45 degrees it is divided by 0.5, so it
		// doubles.
		pitch_angle = pitch_angle / ((90-roll_angle_abs)/90);
		
		// With negative z the pitch is taken as 180 minus pitch, covering the full turn, and then
		// negated; e.g. pitch 30 with z < 0 gives -150.
		angle = (-(accel_z<0 ? 180-pitch_angle : pitch_angle));
		
		// Changes of 2 degrees or less keep the previous angle, so small sensor noise does not
		// turn the picture.
		if( (angle - m_last_angle > 2) || (angle - m_last_angle < -2) ) {
			m_last_angle = angle;
		} else {
			angle = m_last_angle;
		}
		
		// The picture is scaled to cover the square: e.g. 640x480 into a 720 square gives
		// max(1.125, 1.5) = 1.5, then times m_rotated_cycle_zoom.
		int dest_size = Math.min(m_surface_width, m_surface_height);
		float sw = (float)dest_size / bitmap.getWidth();
		float sh = (float)dest_size / bitmap.getHeight();
		float scale = Math.max(sw, sh);
		scale = scale * m_rotated_cycle_zoom;
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale,scale);
		// Scaling, then rotation, then mirroring, all about the origin; createBitmap then sizes
		// the result to the bounds of the transformed image.
		matrix.postRotate((float)angle+m_degree);
		
		if (m_mirror)
			matrix.postScale(-1, 1);
		
		Bitmap bitmap_rotate = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		
		// The composed square, circle path and border paint are reused and rebuilt only when the
		// shorter surface side changes.
		if( m_bitmap != null ) {
			if( dest_size != m_bitmap.getWidth() || dest_size != m_bitmap.getHeight() ) {
				m_bitmap = null;
			}
		}
		if( m_bitmap == null ) {
			m_bitmap = Bitmap.createBitmap(dest_size, dest_size, Bitmap.Config.ARGB_8888);
			
			m_path = new Path();
			m_path.addCircle(dest_size/2, dest_size/2, dest_size/2, Path.Direction.CCW);
			
			m_border_path = new Path();
			m_border_path.addCircle(dest_size/2, dest_size/2, dest_size/2, Path.Direction.CCW);
			m_border_paint = new Paint();
			m_border_paint.setColor(Color.BLACK);
			m_border_paint.setStyle(Paint.Style.STROKE);
			m_border_paint.setStrokeWidth(1);
			m_border_paint.setAntiAlias(true);
			m_border_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		}
		Canvas canvas = new Canvas(m_bitmap);
		// Centred on the square; any part of the rotated image beyond the square is cut off
		// equally on opposite sides.
		canvas.drawBitmap(bitmap_rotate, (dest_size-bitmap_rotate.getWidth())/2, (dest_size-bitmap_rotate.getHeight())/2, null);
		
		// Clipping to the outside of the circle makes drawColor paint only the corners black; the
		// 1 px anti-aliased stroke then goes along the circle's edge.
		canvas.clipPath(m_path, Region.Op.DIFFERENCE);
		canvas.drawColor(Color.BLACK);
		canvas.drawPath(m_border_path, m_border_paint);
		
		// A JPEG frame after H.26x playback stops and releases the decoder and brings the software
		// surface back; every software image path repeats this step.
		if( m_hard_decode ) {
			if( m_decoder != null ) {
				m_decoder.stop();
				m_decoder.release();
				m_decoder = null;
				m_codec_width = 0;
				m_codec_height = 0;
			}
			
			m_vf_list.clear();
			m_hard_decode = false;
			m_surfaceview_video_hard.setVisibility(INVISIBLE);
			m_surfaceview_video.setVisibility(VISIBLE);
		}
		
		// The image size is the square size, so calc_rect runs only when the square changes.
		if( m_image_width != dest_size || m_image_height != dest_size ) {
			m_image_width = dest_size;
			m_image_height = dest_size;
			
			calc_rect();
		}
		
		show_image();
	}
	
	/**
	 * Decodes a JPEG into m_bitmap, applies m_degree, leaves hardware mode if needed, refits when
	 * the size changes and draws. On a decode failure m_bitmap stays null and nothing is drawn.
	 */
	public void set_jpeg(byte[] data) {
		if( data == null ) {
			return;
		}
		
		if( m_bitmap != null ) {
			m_bitmap = null;
		}
		
		m_bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if( m_bitmap == null ) {
			return;
		}
		
		if( m_degree != 0 ){
			Matrix matrix = new Matrix();
			matrix.postRotate(m_degree);
			// A 90 or 270 degree turn swaps width and height, which the size check below then
			// catches.
			m_bitmap = Bitmap.createBitmap(m_bitmap, 0,0,m_bitmap.getWidth(),m_bitmap.getHeight(), matrix, false);
		}
		
		if( m_hard_decode ) {
			if( m_decoder != null ) {
				m_decoder.stop();
				m_decoder.release();
				m_decoder = null;
				m_codec_width = 0;
				m_codec_height = 0;
			}
			
			m_vf_list.clear();
			m_hard_decode = false;
			m_surfaceview_video_hard.setVisibility(INVISIBLE);
			m_surfaceview_video.setVisibility(VISIBLE);
		}
		
		int img_w = m_bitmap.getWidth();
		int img_h = m_bitmap.getHeight();
		
		// Skipping calc_rect for frames of the same size keeps the current zoom and pan between
		// frames.
		if( m_image_width != img_w || m_image_height != img_h ) {
			m_image_width = img_w;
			m_image_height = img_h;
			
			calc_rect();
		}
		
		show_image();
	}
	
	/**
	 * Same flow as set_jpeg for a raw ARGB array, as used by set_ir_frame; pixels must hold at
	 * least width*height entries.
	 */
	public void set_image(int[] pixels,int width,int height) {
		if( pixels == null || width == 0 || height == 0 ) {
			return;
		}
		
		if( m_bitmap != null ) {
			m_bitmap = null;
		}
		
		m_bitmap = Bitmap.createBitmap(pixels,width,height,Bitmap.Config.ARGB_8888);
		if( m_bitmap == null ) {
			return;
		}
		
		if( m_degree != 0 ){
			Matrix matrix = new Matrix();
			matrix.postRotate(m_degree);
			m_bitmap = Bitmap.createBitmap(m_bitmap, 0,0,m_bitmap.getWidth(),m_bitmap.getHeight(), matrix, false);
			// Sizes are read back because rotation can swap them.
			width = m_bitmap.getWidth();
			height = m_bitmap.getHeight();
		}
		
		if( m_hard_decode ) {
			if( m_decoder != null ) {
				m_decoder.stop();
				m_decoder.release();
				m_decoder = null;
				m_codec_width = 0;
				m_codec_height = 0;
			}
			
			m_vf_list.clear();
			m_hard_decode = false;
			m_surfaceview_video_hard.setVisibility(INVISIBLE);
			m_surfaceview_video.setVisibility(VISIBLE);
		}
		
		if( m_image_width != width || m_image_height != height ) {
			m_image_width = width;
			m_image_height = height;
			
			calc_rect();
		}
		
		show_image();
	}
	
	/*************
	 * 视频播放缓冲毫秒数
	 * 
	 * 影响秒开速度,太小如果网速不够，会播放断断续续
	 * 
	 * ms--自动缓冲的毫秒数
	 *************/

	public void set_auto_buffer_ms(int auto_buffer_ms) {
		// Values under 200 ms are ignored, leaving the previous setting.
		if( auto_buffer_ms < 200 ) {
			return;
		}
		
		m_auto_buffer_ms = auto_buffer_ms;
	}
	
	/**
	 * Entry point for camera frames: MJPG goes to the type-specific JPEG renderer, directly or
	 * through the display buffer, and H.264/H.265 to the hardware decoder; frames with other
	 * codecs are ignored.
	 */
	public void set_image(VIDEO_FRAME vf) {
		if( vf.codec == VIDEO_FRAME.CODEC_MJPG ) {	//JPEG
			// The frame's ms is overwritten with its arrival time, which the buffer runnable uses
			// to age frames.
			vf.ms = System.currentTimeMillis();
			
			if( m_first_ms == 0 ) {
				m_first_ms = vf.ms;
			}
			if( m_last_ms == 0 ) {
				m_last_ms = vf.ms;
			}
			if( m_last_tick == 0 ) {
				m_last_tick = vf.tick;
			}
			
			if( m_show_vf_buffer_state == VF_BUFFER_DISABLED) {	//判断是否需要启动缓存
				if( m_auto_buffer_ms != 0 ) {	//若使用自动缓冲
					// Stall check runs only in the first 10 s. The camera tick gap is multiplied
					// by 10 and compared with the ms gap; a gap over 200 ms that is more than
					// three times it starts buffering. Example: 600 ms between frames with ticks
					// 10 apart gives 600 > 200 and 600 > 300, so buffering starts.
					if( vf.ms - m_first_ms < 10000 ) {	//若前10秒有阻塞，则启动缓存
						long ms_gap = vf.ms - m_last_ms;
						long tick_gap = (vf.tick - m_last_tick) * 10;
						if( ms_gap > 200 && ms_gap > tick_gap * 3 ) {
							m_show_vf_buffer_state = VF_BUFFER_IN;
							// The runnable is started here once and then keeps reposting itself.
							m_show_handler.postDelayed(m_show_runnable, 1);
							Log.e("vf","enter buffer mode, ms: " + ms_gap + ", ticks: " + tick_gap);
						}
						
						// Both reference points move on with each frame, so consecutive frames are
						// compared.
						m_last_tick = vf.tick;
						m_last_ms = vf.ms;
					}
				}
			}
			
			if( m_show_vf_buffer_state == VF_BUFFER_DISABLED ) {
				if( m_type == TYPE_NORMAL ) {
					set_jpeg(vf.data);
				} else if( m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
					set_endoscope_jpeg(vf.data);
				} else {
					set_rotated_cycle_jpeg(vf.data, vf.accel_x, vf.accel_y, vf.accel_z);
				}
			} else {
				// While buffering, frames are only queued; the runnable renders them later.
				m_show_vf_buffer_in.add(vf);
			}

			return;
		}
		
		if( vf.codec == VIDEO_FRAME.CODEC_H264 || vf.codec == VIDEO_FRAME.CODEC_H265 ) {	//H.264 / H.265
			// A key frame drops the software bitmap and is kept for get_bitmap.
			if( vf.key ) {	//若是关键帧,则清除原始bitmap并保存最后一帧关键帧
				if( m_bitmap != null ) {
					m_bitmap = null;
				}
				
				m_key_vf = vf;
			}
			// The resolution code must map to a known size; unknown sizes are dropped after the
			// key-frame bookkeeping above.
			int w = VIDEO_FRAME.get_resolution_width(vf.resolution);
			int h = VIDEO_FRAME.get_resolution_height(vf.resolution);
			if( w == 0 || h == 0 ) {
				return;
			}
			
			// Switching to hardware hides the software surface and shows the hard one, which
			// calc_rect then sizes.
			if( !m_hard_decode ) {
				m_hard_decode = true;
				
				m_surfaceview_video.setVisibility(INVISIBLE);
				m_surfaceview_video_hard.setVisibility(VISIBLE);
			}
			
			// A new or changed resolution rebuilds the decoder; the same size reuses the running
			// one.
			if( m_codec_height != h || m_codec_width != w ) {
				if( m_decoder != null ) {
					m_decoder.stop();
					m_decoder.release();
					m_decoder = null;
				}
				
				// If creation fails, hardware mode stays on with no decoder; the codec size stays
				// 0, so the next frame tries again.
				try {
					if( vf.codec == VIDEO_FRAME.CODEC_H264 ) {
						m_decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
					} else {
						m_decoder = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_HEVC);
					}
				} catch(Exception e) {
					e.printStackTrace();
					m_decoder = null;
					m_codec_height = 0;
					m_codec_width  = 0;
					return;
				}
				
				// An offered input buffer takes the oldest waiting frame, or its index is parked
				// when no frame is waiting.
				m_decoder.setCallback(new MediaCodec.Callback(){
					@Override
					public void onInputBufferAvailable(MediaCodec codec, int index) {
						if( m_vf_list.isEmpty() ) {
							m_in_buffer_index_list.add(index);	//若无等待解码视频帧，则保存输入缓冲索引等待
						} else {
							ByteBuffer inputBuffer = m_decoder.getInputBuffer(index);
							inputBuffer.clear();
							
							VIDEO_FRAME vf = m_vf_list.remove(0);
							inputBuffer.put(vf.data,0,vf.data.length);
							
							long ms = System.currentTimeMillis() - m_start_tick;
							try {
								m_decoder.queueInputBuffer(index, 0, vf.data.length, ms, 0);
							} catch (Exception e) {
							}
						}
					}
					
					@Override
					public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
						// surfaceView为输出
						m_decoder.releaseOutputBuffer(index, true);
					}
					
					@Override
					public void onError(MediaCodec codec, MediaCodec.CodecException e) {
						// On a codec error the decoder is dropped and the size zeroed, so the next
						// H.26x frame builds a new one.
						m_decoder.reset();
						m_decoder.release();
						m_decoder = null;
						m_codec_width = 0;
						m_codec_height= 0;
					}

					@Override
					public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
					}
				});
				
				try {
					MediaFormat format = null;
					if( vf.codec == VIDEO_FRAME.CODEC_H264 ) {
						format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, w, h);
					} else {
						format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_HEVC, w, h);
					}
					
					// COLOR_FormatSurface together with an output Surface makes the codec render
					// into the hard SurfaceView.
					format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
					
					m_decoder.configure(format, m_surface_holder_hard.getSurface(), null, 0);
					
					m_decoder.start();
				} catch(Exception e) {
					e.printStackTrace();
					m_decoder.reset();
					m_decoder.release();
					m_decoder = null;
					m_codec_width = 0;
					m_codec_height= 0;
					return;
				}
				
				// Sizes are recorded only after a successful start, so a failed configure is
				// retried on the next frame.
				m_codec_width = w;
				m_codec_height= h;
				
				m_start_tick = System.currentTimeMillis();
				
				// The image size matches the stream, so calc_rect can fit the hard surface to it.
				m_image_width = w;
				m_image_height = h;
				
				calc_rect();
				
				// Frames and buffer indexes from the previous decoder are discarded; the current
				// frame is queued below.
				m_vf_list.clear();
				m_in_buffer_index_list.clear();
			}
			
			// A key frame arriving with 15 or more frames still waiting drops that backlog, so
			// decoding restarts from this key frame.
			if( vf.key && m_vf_list.size() >= 15 ) {
				m_vf_list.clear();
				Log.e("obnolor lib", "ignore video 2 !!!");
			}
			
			m_vf_list.add(vf);
			
			// Pairs parked buffers with waiting frames in arrival order; anything left over waits
			// for the next callback or frame.
			while( !m_in_buffer_index_list.isEmpty() && !m_vf_list.isEmpty() ) {
				int index = m_in_buffer_index_list.remove(0);
				VIDEO_FRAME vf_in = m_vf_list.remove(0);
				
				ByteBuffer inputBuffer = m_decoder.getInputBuffer(index);
				inputBuffer.clear();
				inputBuffer.put(vf_in.data,0,vf_in.data.length);
				
				long ms = System.currentTimeMillis() - m_start_tick;
				try {
					m_decoder.queueInputBuffer(index, 0, vf_in.data.length, ms, 0);
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Percent of the span; e.g. 10 raises the lower limit by a tenth of the frame's range, and a
	 * negative value lowers it.
	 */
	public void set_min_temp(int min_temp) {
		m_min_temp = min_temp;
	}
	
	/**
	 * Percent of the span; e.g. -20 lowers the upper limit by a fifth of the range, and a positive
	 * value raises it.
	 */
	public void set_max_temp(int max_temp) {
		m_max_temp = max_temp;
	}
	
	/*************
	 * 红外显示模式选择
	 * 
	 * disp_mode参数定义
	 * 0,迈锐克
	 * 1,自创彩色-0，屏幕显示红 黄 蓝   分别从 255 127 0
	 * 2,自创彩色-0，屏幕显示绿 青 白    
	 * 3,自创彩色-0，屏幕显示红 白 蓝    
	 * 4,自创彩色-0，屏幕显示红 黑 蓝  
	 * 5,彩虹1号
	 * 6,彩虹2号
	 * 7,彩虹3号
	 * 8,周
	 * 9,宁
	 * 10，灰色
	 * 
	 * 模式不在0-10时忽略
	 *************/

	public void set_ir_disp_mode(int disp_mode) {
		// Values outside 0..10 are ignored and the previous mode stays.
		if( disp_mode < 0 || disp_mode > 10 ) {
			return;
		}

		m_ir_disp_mode = disp_mode;
	}

	/**
	 * Builds an opaque colour from a palette index and a fraction knlt: rev rises from 0 to 255
	 * and green falls from 255 to 0 as knlt goes from 0 to 1. Example: IR_COLOR_MAVERICK with knlt
	 * 0.5 gives r=255, g=128 (127.5 rounded), b=0.
	 */
	private static int h2argb(int pse_v, float knlt) {
		final int S_MAX = 1;
		final int V_MAX = 1;
		
		float rev = V_MAX * (1-S_MAX * (1 - knlt)) * 255.f;
		float green = V_MAX * (1-S_MAX * knlt) * 255.f;
		
		int r=0,g=0,b=0;
		switch(pse_v) {
		case IR_COLOR_MAVERICK:
			r = Math.round(255.f);
			g = Math.round(rev);
			b = Math.round(0.f);
			break;
		case IR_COLOR_PSEUDO1:
			r = Math.round(green);
			g = Math.round(255.f);
			b = Math.round(0.f);
			break;
		case IR_COLOR_PSEUDO2:	//自创彩色-0，屏幕显示绿 青 白
			r= Math.round(0);
			g=Math.round(255.f);
			b=Math.round(rev);
			break;
			
		case IR_COLOR_METAl1:	//自创彩色-0，屏幕显示红 白 蓝
			r=Math.round(0.f);
			g=Math.round(green);
			b=Math.round(255.f);
			break;
		case IR_COLOR_METAl2:	//自创彩色-0，屏幕显示红 黑 蓝
			r=Math.round(rev);
			g=Math.round(0);
			b=Math.round(255.f);
			break;
		default:
			r = Math.round(255.f);
			g = Math.round(0.f);
			b = Math.round(green);
		}
		// Channels are packed as 0xAARRGGBB with full alpha.
		b = b << 0;
		g = g << 8;
		r = r << 16;
		return 0xff000000 | r | g | b;
	}
	//色相转ARGB，每60为一段
	private static int h2argb(float h) {
		final int S_MAX = 1;
		final int V_MAX = 1;
		float phi = h / 60;
		int big_phi = (int)Math.floor(phi);
		float count = phi - big_phi;
		float rev = V_MAX * (1 - S_MAX * count) * 255.f;
		float green = V_MAX * (1 - S_MAX * (1 - count)) * 255.f;

		int r=0,g=0,b=0;
		switch(big_phi) {
		case 0:
			r = Math.round(255.f);
			g = Math.round(green);
			b = Math.round(0.f);
			break;
		case 1:
			r = Math.round(rev);
			g = Math.round(255.f);
			b = Math.round(0.f);
			break;
		case 2:
			r= Math.round(0);
			g=Math.round(255.f);
			b=Math.round(green);
			break;

		case 3:
			r=Math.round(0.f);
			g=Math.round(rev);
			b=Math.round(255.f);
			break;
		case 4:
			r= Math.round(green);
			g=Math.round(0.f);
			b=Math.round(255.f);
			break;

		default:
			r=Math.round(255.f);
			g=Math.round(0.f);
			b=Math.round(rev);
		}
		b = b << 0;
		g = g << 8;
		r = r << 16;
		return 0xff000000 | r | g | b;
	}

	//灰度值转伪彩色
	private static int GrayToPseColor(int mode, float value) {
		// In this mode the 0..255 input is used directly as a hue in degrees, running from red at
		// 0 to blue with a little red at 255 (r=64, b=255).
		if( mode == IR_COLOR_MAVERICK ) {
			return h2argb(value);
		}
		float r = 0, g = 0, b = 0;
		// The other palettes work on v = 255 - value clamped to 0..255, so an input of 0 becomes v
		// 255.
		float v = Math.min(255.f, 255.f - value);
		v = Math.max(0.f,v);
		v = Math.round(v);	// the bands below have whole-number bounds
		//r g b 取值范围为[0,255]
		switch(mode) {
			// Each channel is the distance of v from 0, 127 and 255: v=0 gives r=0, g=127, b=255
			// and v=255 gives r=255, g=128, b=0.
			case IR_COLOR_PSEUDO1:
				r = Math.abs(0 - v);
				g = Math.abs(127 - v);
				b = Math.abs(255 - v);
				break;
			// Four 64-wide bands run black to blue, blue to green, green to yellow and yellow to
			// red; e.g. v=96 gives g=round(32/64*255)=128 and b=round(31/64*255)=124.
			case IR_COLOR_PSEUDO2:
				if (v >= 0 && v <= 63) {
					r = 0;
					g = 0;
					b = Math.round(v/64 * 255.f);
				} else if (v >= 64 && v<=127) {
					r = 0;
					g = Math.round((v-64)/64 * 255.f);
					b = Math.round((127-v)/64 * 255.f);
				} else if (v >=128 && v <= 191) {
					r = Math.round((v-128)/64 * 255.f);
					g = 255;
					b = 0;
				} else if (v >=192 && v <=255) {
					r = 255;
					g = Math.round((255-v)/64 * 255.f);
					b = 0;
				}
				break;
			// Blue ramps up, red and green rise to 127 under full blue, then climb from about 132
			// toward 255 while blue falls, then yellow, then yellow brightening to nearly white
			// (blue 251 at v=255).
			case IR_COLOR_METAl1:
				if (v >= 0 && v <= 63) {
					r = 0;
					g = 0;
					b = Math.round(v/64 * 255.f);
				} else if (v>=64 && v <= 95) {
					r = Math.round((v-63)/32 * 127.f);
					g = Math.round((v-63)/32 * 127.f);
					b = 255;
				} else if (v>=96 && v<=127) {
					r = Math.round((v-95)/32 * 127.f) + 128;
					g = Math.round((v-95)/32 * 127.f) + 128;
					b = Math.round((127-v)/32 * 255.f);
				} else if (v>=128 && v<=191) {
					r = 255;
					g = 255;
					b = 0;
				} else if (v>= 192 && v<=255) {
					r = 255;
					g = 255;
					b = Math.round((v-192)/64 * 255.f);
				}
				break;
			// Each channel has its own breakpoints: red ramps over 17..140, green over 102..218,
			// and blue starts at 28, reaches 128 at 91, falls to 0 over 92..120 and ramps again
			// from 215. Values 121..128 reach the final else and get blue 0.
			case IR_COLOR_METAl2:
				if (v >= 0 && v <= 16) {
					r =0;
				} else if (v>=17 && v<=140) {
					r = Math.round(((v-16)/(140-16))*255.f);
				} else if (v>=141 && v<=255) {
					r =255;
				}else {
					r = 0;
				}

				if (v >= 0 && v <= 101) {
					g =0;
				} else if (v>=102 && v<=218) {
					g = Math.round(((v-101)/(218-101))*255.f);
				} else if (v>=219 && v<=255) {
					g =255;
				}else {
					g = 0;
				}

				if (v >= 0 && v <=91) {
					b = Math.round((v-0)/(91-0) * 100) + 28;
				} else if (v >=92 && v<= 120) {
					b = Math.round(((120-v)/29)*128);
				} else if (v >= 129 && v<=214) {
					b =0;
				} else if (v >=215&& v<=255) {
					b = Math.round(((v-214)/(255-214))*255);
				} else {
					b= 0;
				}
				break;
			// Blue rises, green joins, blue fades, red joins, green fades, then blue and green
			// return toward white; e.g. v=160 in 128..191 gives g=round(31/64*255)=124 and r=255.
			case IR_COLOR_RAINBOW1:
				if (v>=0 && v<=31) {
					b = Math.round(v/32 * 255.f);
					g = 0;
					r = 0;
				} else if (v>=32 && v<=63) {
					b = 255;
					g = Math.round((v-32)/32 * 255.f);
					r = 0;
				} else if (v>=64 && v<=95) {
					b = Math.round((95-v)/32 * 255.f);
					g = 255;
					r = 0;
				} else if (v>=96 && v<=127) {
					b = 0;
					g = 255;
					r = Math.round((v-96)/32 * 255.f);
				} else if (v>=128 && v<=191) {
					b = 0;
					g = Math.round((191-v)/64 * 255.f);
					r = 255;
				} else if (v>=192 && v<=255) {
					b = Math.round((v-192)/64 * 255.f);
					g = Math.round((v-192)/64 * 255.f);
					r = 255;
				}
				break;
			// Like RAINBOW1 but starts at full blue, with green ramping over 0..63.
			case IR_COLOR_RAINBOW2:
				if (v >= 0 && v<=63) {
					b = 255;
					g = Math.round((v-0)/64 * 255.f);
					r = 0;
				} else if  (v>=64 && v<=95) {
					b = Math.round((95-v)/32 * 255.f);
					g = 255;
					r = 0;
				} else if  (v>=96 && v<=127) {
					b = 0;
					g = 255;
					r = Math.round((v-96)/32 * 255.f);
				} else  if (v>=128 && v<=191) {
					b = 0;
					g = Math.round((191-v)/64 * 255.f);
					r = 255;
				} else if  (v>=192 && v<=255) {
					b = Math.round((v-192)/64 * 255.f);
					g = Math.round((v-192)/64 * 255.f);
					r = 255;
				}
				break;
			// Five 51-wide bands with steps of 5 per level; e.g. v=120 gives r=(120-102)*5=90,
			// g=255, b=0. The last two bands bring green from 255 down to 127 and then to 0.
			case IR_COLOR_RAINBOW3:
				if (v >= 0 && v<=51) {
					g = v * 5.f;
					r = 0;
					b= 255;
				}else if (v >= 52 && v<=102) {
					g = 255;
					r = 0;
					b= 255.f - (v-51) * 5.f;
				} else if (v >=103 && v<=153) {
					g =255;
					r = (v-102) * 5.f;
					b= 0;
				} else if (v >=154 && v<=204) {
					g =Math.round(255-(v-153)*128/51.f);
					r = 255;
					b= 0;
				} else if (v >=205 && v<=255) {
					g =Math.round(127-(v-204)*127/51.f);
					r = 255;
					b= 0;
				}
				break;
			// Full blue with green fading over 0..63, blue to green over 64..127, green to yellow,
			// then yellow to red.
			case IR_COLOR_ZHOU:
				if (v>=0 && v<=63) {
					b = 255;
					g = Math.round((64-v)/64 * 255.f);
					r = 0;
				} else if (v >= 64 && v<=127) {
					b = Math.round((127-v)/64 * 255.f);
					g = Math.round((v-64)/64 * 255.f);
					r = 0;
				} else if (v >=128 && v<=191) {
					b = 0;
					g = 255;
					r = Math.round((v-128)/64 * 255.f);

				} else if (v>=192 && v<=255) {
					b = 0;
					g = Math.round((255-v)/64 * 255.f);
					r = 255;
				}
				break;
			// Integer slopes of 4 per level: v=63 gives g=2, v=127 gives b=2 and g=254, v=255
			// gives g=2 with r=255.
			case IR_COLOR_NING:
				if (v>=0 && v<= 63) {
					b = 255;
					g = 254-4*v;
					r = 0;
				} else if (v>=64 && v<=127) {
					b = 510-4*v;
					g = 4*v-254;
					r= 0;
				} else if (v>=128 && v<=191) {
					b = 0;
					g = 255;
					r = 4*v-510;
				} else if (v>=192 && v<=255) {
					b =0;
					g = 1022-4*v;
					r = 255;
				}
				break;
			// Gray at level v, so readings near the upper limit in set_ir_frame come out brighter.
			case IR_COLOR_GRAY:
				b = v;
				g = v;
				r = v;
				break;
		}

		// The final rounding and clamp keep every channel within 0..255, even where a band formula
		// overshoots; channels with no matching band stay 0.
		int red = Math.max(0,Math.min(255, Math.round(r)));
		int green = Math.max(0,Math.min(255, Math.round(g)));
		int blue = Math.max(0,Math.min(255, Math.round(b)));

		return 0xff000000 | red << 16 | green << 8 | blue;
	}
	
	/*************
	 * 设置硬红外视频数据
	 * 
	 * ir_frame--返回的红外视频数据结构（数据为float型、灰度模式）
	 * 
	 *************/

	public void set_ir_frame(IR_FRAME ir_frame) {
		// Converts a grid of float readings to palette colours, scales the result to fit the
		// surface with the native ScaleBGRA and shows it through set_image. Limits come from the
		// frame's own minimum and maximum, shifted by m_min_temp and m_max_temp percent of the
		// span. Example: readings 20..40 with 10 and -10 give limits 22 and 38.
		if( ir_frame == null ) {
			return;
		}
		int pixels[] = new int[ir_frame.width * ir_frame.height];

		// Sorting a cloned array leaves ir_frame.to in row order for the pixel loop.
		float[] to_clone = ir_frame.to.clone();
		Arrays.sort(to_clone);

		float min_to = to_clone[0];
		float max_to = to_clone[to_clone.length-1];
		float range = max_to - min_to;

		if( m_min_temp != 0 ) {
			min_to += m_min_temp * range / 100;
		}

		if (m_max_temp != 0) {
			max_to += m_max_temp * range / 100;
		}
		// The span is recomputed from the shifted limits for the normalisation below.
		range = max_to - min_to;

		for (int y = 0; y < ir_frame.height; y++) {
			for (int x = 0; x < ir_frame.width; x++) {
				int offset = ir_frame.width * y + x;
				float temp = ir_frame.to[offset];
				temp = Math.min(max_to, Math.max(min_to, temp));
				// Each reading is clamped and mapped so the upper limit gives 0 and the lower
				// gives 255; e.g. 34 within 22..38 gives (38-34)*255/16 = 63.75. GrayToPseColor
				// inverts it again.
				temp = (max_to - temp) * 255 / range;
				int argb = GrayToPseColor(m_ir_disp_mode, temp);
				pixels[offset] = argb;
			}
		}

		// The smaller ratio keeps the aspect; e.g. 160x120 into 1080x720 gives min(6.75, 6.0) = 6,
		// so 960x720.
		float width_ratio = m_surface_width * 1.f / ir_frame.width;
		float height_ratio = m_surface_height * 1.f / ir_frame.height;
		float ratio = Math.min(width_ratio, height_ratio);
		int width = (int)(ir_frame.width * ratio);
		int height = (int)(ir_frame.height * ratio);
		int dst_pixels[] = new int[width * height];
		// Only a successful native scale is shown; otherwise the frame is dropped.
		if( RCIPCam.ScaleBGRA(pixels, 0, 0, ir_frame.width-1, ir_frame.height-1, ir_frame.width, ir_frame.height,dst_pixels, width, height) ) {
			set_image(dst_pixels,width,height);
		}
	}

	/**
	 * Returns the current bitmap. During hardware playback it decodes the stored key frame in
	 * software once and caches the result in m_bitmap until the next key frame or clear(); it
	 * returns null when neither source is available or decoding yields nothing.
	 */
	public Bitmap get_bitmap() {
		if( m_bitmap == null ) {
			
			if( m_key_vf != null ) {
				int[] pixels = null;
				if( m_key_vf.codec == VIDEO_FRAME.CODEC_H265 ) {	//H.265
					pixels = RCIPCam.DecodeOneH265Keyframe2ARGB(m_key_vf.data,m_key_vf.data.length,m_key_vf.resolution);
				} else if( m_key_vf.codec == VIDEO_FRAME.CODEC_H264 ) {	//H.264
					pixels = RCIPCam.DecodeOneH264Keyframe2ARGB(m_key_vf.data,m_key_vf.data.length,m_key_vf.resolution);
				}
				if( pixels != null ) {
					m_bitmap = Bitmap.createBitmap(pixels, VIDEO_FRAME.get_resolution_width(m_key_vf.resolution), VIDEO_FRAME.get_resolution_height(m_key_vf.resolution), Bitmap.Config.ARGB_8888);
				}
			}
		}
		
		return m_bitmap;
	}
	
	/*************
	 * 清除屏幕图像
	 * 
	 * 清除屏幕图像,重置缩放和拖拽移动等
	 * 
	 *************/

	public void clear() {
		// Resets to an empty background: drops the bitmap, zoom, decoder, key frame, rotation,
		// stall timestamps and display buffer, and stops the buffer runnable. Type, mask, mirror,
		// palette and MAX_ZOOM are kept.
		if( m_bitmap != null ) {
			m_bitmap = null;
		}
		m_path = null;
		m_zoom = 1.0f;
		if( m_decoder != null ) {
			m_decoder.stop();
			m_decoder.release();
			m_decoder = null;
			m_codec_width = 0;
			m_codec_height = 0;
		}
		
		if( m_hard_decode ) {
			m_hard_decode = false;
			m_surfaceview_video_hard.setVisibility(INVISIBLE);
			m_surfaceview_video.setVisibility(VISIBLE);
		}
		// With m_bitmap null, show_image paints only the background colour on the software
		// surface, which is visible again at this point.
		show_image();
		
		m_vf_list.clear();
		m_key_vf = null;
		m_degree = 0;
		m_first_ms = 0;
		m_last_ms = 0;
		m_last_tick = 0;
		
		m_show_vf_buffer_in.clear();
		m_show_vf_buffer_out.clear();
		m_show_vf_buffer_state = VF_BUFFER_DISABLED;
		m_show_handler.removeCallbacks(m_show_runnable);
	}

	public STATE state() {
		return m_state;
	}

	/**
	 * Acts only on a real change: BUFFING starts the one-second loading animation from its first
	 * image, PAUSING shows the play icon and PLAYING hides the overlay.
	 */
	public void set_state(STATE state) {
		
		if( m_state != state ) {
			m_state = state;
			
			if( m_state == STATE.BUFFING ) {
				m_buffing_logo_offset = 0;
				m_imageview_status.setImageBitmap(m_buffing_logo[0]);
				m_imageview_status.setVisibility(VISIBLE);
				new Handler().postAtTime(m_buffing_run, SystemClock.uptimeMillis()+1000);
			} else if( m_state == STATE.PAUSING ) {
				m_imageview_status.setImageBitmap(m_pausing_logo);
				m_imageview_status.setVisibility(VISIBLE);
			} else if( m_state == STATE.PLAYING ) {
				m_imageview_status.setVisibility(INVISIBLE);
			}
		}
	}



	public void set_listener(IPCamVideoView_Listener listener) {
		m_listener = listener;
	}
	
	/**
	 * Takes effect on the next frame; the picture on screen is not redrawn.
	 */
	public void set_degree(float degree) {
		m_degree = degree;
	}

	public void set_keep_image_radio(boolean keep_image_radio) {
		// The round and endoscope types keep the aspect ratio fixed, so the call is ignored for
		// them.
		if( m_type == IPCamVideoView.TYPE_ROTATED_CYCLE || m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
			return;
		}

		m_keep_image_radio = keep_image_radio;
		calc_rect();

		if (!m_hard_decode) {
			show_image();
		}
	}
	
	/**
	 * Draws m_bitmap on the software surface once the layout has a size; lockCanvas returns null
	 * while the surface does not exist, and then nothing is drawn.
	 */
	private void show_image() {
		if( m_surface_height > 0 && m_surface_width > 0 ) {
			Canvas canvas = m_surface_holder.lockCanvas();
    		if( canvas != null ) {
    			// Endoscope bitmaps are already surface-sized and go at 0,0; other bitmaps are
    			// scaled into m_dest_rect over the background colour.
    			if( m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
    				if( m_bitmap != null ) {
    					canvas.drawBitmap(m_bitmap, 0, 0, null);
    				} else {
    					canvas.drawColor(BackgroudColor);
    				}
    			} else {
	    			canvas.drawColor(BackgroudColor);
	    			if( m_bitmap != null ) {
	       			 	canvas.drawBitmap(m_bitmap, null, m_dest_rect, null);
	    			}
    			}
    			m_surface_holder.unlockCanvasAndPost(canvas);
    		}
		}
	}

	/**
	 * Computes m_dest_rect from surface size, image size, aspect mode and zoom, then moves the
	 * hard surface and the mask to match. It returns early unless both sizes are known.
	 */
	private void calc_rect() {
		if( m_surface_height <= 0 || m_surface_width <= 0 || m_image_width == 0 || m_image_height == 0 ) {
			return;
		}
		
		int dest_w = 0;
		int dest_h = 0;
		
		if( m_keep_image_radio ) {
			// Fits by the tighter side: a 1920x1080 surface (1.78) with a 640x480 image (1.33) is
			// height-bound, so zoom 2 gives dest_h 2160 and dest_w 2880.
			if(m_surface_width*1.0f/m_surface_height > m_image_width*1.0f/m_image_height) {
				dest_h = (int) (m_surface_height * m_zoom);
				dest_w = m_image_width*dest_h/m_image_height;
			} else {
				dest_w = (int) (m_surface_width * m_zoom);
				dest_h = m_image_height * dest_w/m_image_width;
			}
		} else {
			dest_h = (int) (m_surface_height * m_zoom);
			dest_w = (int) (m_surface_width * m_zoom);
		}

		int left = 0;
		int top = 0;
		
		if( dest_w == m_surface_width ) {
			left = 0;
		} else if( dest_w < m_surface_width ) {
			left = (m_surface_width-dest_w)/2;
		} else {
			// Maps the surface centre into the old rect and scales it to the new width, so that
			// point stays centred, clamped so no gap shows. Example: surface 1000 wide, old rect
			// 0..999 (width() 999), new width 2000: center_x = (int)(500/999*2000) = 1001, left =
			// max(min(-501, 0), -1000) = -501.
			int center_x = (int)( (m_surface_width/2 - m_dest_rect.left)/(float)m_dest_rect.width()*dest_w);
			left = Math.max(Math.min(m_surface_width/2-center_x,0),m_surface_width-dest_w);
		}
		
		if( dest_h == m_surface_height ) {
			top = 0;
		} else if( dest_h < m_surface_height ) {
			top = (m_surface_height-dest_h)/2;
		} else {
			int center_y = (int)( (m_surface_height/2 - m_dest_rect.top)/(float)m_dest_rect.height()*dest_h);
			top = Math.max(Math.min(m_surface_height/2-center_y,0),m_surface_height-dest_h);
		}
		
		// Right and bottom are stored inclusive, one less than left plus width.
		m_dest_rect.set(left, top, left+dest_w-1, top+dest_h-1);
		
		// The codec fills the hard surface whole, so the view itself is resized and placed with
		// margins at the rect.
		if( m_hard_decode ) {
			RelativeLayout.LayoutParams video_hard_layoutparams = new RelativeLayout.LayoutParams(dest_w,dest_h);
			video_hard_layoutparams.leftMargin = left;
			video_hard_layoutparams.topMargin = top;
			video_hard_layoutparams.rightMargin = m_surface_width-left-dest_w;
			video_hard_layoutparams.bottomMargin = m_surface_height-top-dest_h;
			
			m_surfaceview_video_hard.setLayoutParams(video_hard_layoutparams);
		}
		
		// The mask and the endoscope composite depend on the rect, so both are refreshed after
		// every change.
		calc_mask_rect();
		
		if ( m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
			make_endoscope_bitmap();
		}
	}
	
	/**
	 * Converts the percentage bounds into pixels inside m_dest_rect; e.g. a rect at left 100 and
	 * 800 wide with mask 10..90 gives 180..820.
	 */
	private void calc_mask_rect() {
		int width = m_dest_rect.right-m_dest_rect.left+1;
		int height = m_dest_rect.bottom-m_dest_rect.top+1;
		
		int left = m_dest_rect.left + width*m_mask_left/100;
		int top = m_dest_rect.top + height*m_mask_top/100;
		int right = m_dest_rect.left + width*m_mask_right/100;
		int bottom = m_dest_rect.top + height*m_mask_bottom/100;

		// Width and height count both edge pixels, and the margins take up the rest of the
		// surface.
		RelativeLayout.LayoutParams mask_layoutparams = new RelativeLayout.LayoutParams(right-left+1,bottom-top+1);
		mask_layoutparams.leftMargin = left;
		mask_layoutparams.topMargin = top;
		mask_layoutparams.rightMargin = m_surface_width-right;
		mask_layoutparams.bottomMargin = m_surface_height-bottom;
		
		m_imageview_mask.setLayoutParams(mask_layoutparams);
	}
	
	/**
	 * Pans by dx, dy only along axes where the rect is larger than the surface, clamped so its
	 * edges never come inside the surface; smaller axes stay centred. Example: surface 1000, rect
	 * 2000 wide at left -500, dx 600 gives min(100, 0) = 0.
	 */
	private void calc_rect(int dx,int dy) {

		int left = m_dest_rect.left;
		int top = m_dest_rect.top;
		int dest_w = m_dest_rect.width()+1;	// the rect's right and bottom are inclusive
		int dest_h = m_dest_rect.height()+1;
		
		if( dest_w > m_surface_width ) {
			left = Math.max(Math.min(m_dest_rect.left+dx,0),m_surface_width-dest_w);
		}
		
		if( dest_h > m_surface_height ) {
			top = Math.max(Math.min(m_dest_rect.top+dy,0),m_surface_height-dest_h);
		}
		
		m_dest_rect.set(left, top, left+dest_w-1, top+dest_h-1);
		
		if( m_hard_decode ) {
			RelativeLayout.LayoutParams video_hard_layoutparams = new RelativeLayout.LayoutParams(dest_w,dest_h);
			video_hard_layoutparams.leftMargin = left;
			video_hard_layoutparams.topMargin = top;
			video_hard_layoutparams.rightMargin = m_surface_width-left-dest_w;
			video_hard_layoutparams.bottomMargin = m_surface_height-top-dest_h;
			
			m_surfaceview_video_hard.setLayoutParams(video_hard_layoutparams);
		}
		
		calc_mask_rect();
		
		if ( m_type == TYPE_ENDOSCOPE_RAW || m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
			make_endoscope_bitmap();
		}
	}


	/*************
	 * 设定视频显示模式
	 * 
	 * 1.通过TYPE_NORMAL/TYPE_ROTATED_CYCLE/TYPE_ENDOSCOPE_RAW/TYPE_ENDOSCOPE_OCTAGON/TYPE_ENDOSCOPE_CIRCULAR设定视频的显示模式,其他值忽略
	 * 2.圆镜模式为圆形填充(可以通过set_rotated_cycle_zoom调节填充率)
	 * 3.会影响缩放、移动功能
	 * 
	 * type--显示模式
	 * 
	 *************/

	public void set_type(int type) {
		// Unknown values and the current type are ignored. ROTATED_CYCLE forces aspect and zoom 1;
		// the endoscope types force aspect, drop the bitmap and recompose from the last endoscope
		// frame, if any.
		if( type == m_type ) {
			return;
		}
		
		if( type == TYPE_NORMAL ) {
			m_type = type;
		} else if( type == TYPE_ROTATED_CYCLE ) {
			m_type = type;
			m_keep_image_radio = true;
			m_zoom = 1.0f;
		} else if( type == TYPE_ENDOSCOPE_RAW || type == TYPE_ENDOSCOPE_OCTAGON || type == TYPE_ENDOSCOPE_CIRCULAR ) {
			m_type = type;
			m_keep_image_radio = true;
			if( m_bitmap != null ) {
				m_bitmap = null;
			}
			
			make_endoscope_bitmap();
			if( !m_hard_decode ) {
				show_image();
			}
		}
	}
	
	/**
	 * Composes m_endoscope_bitmap at m_dest_rect into a surface-sized m_bitmap, blacks out
	 * everything outside a circle or octagon for those types and adds the time stamp when OSD is
	 * on. It does nothing before the first endoscope frame.
	 */
	private void make_endoscope_bitmap() {
		if( m_endoscope_bitmap == null ) {
			return;
		}
		int width = m_surface_width;
		int height = m_surface_height;
			
		// Bitmap, path and paint are kept while the surface size is unchanged; set_type nulls
		// m_bitmap, so a type change rebuilds the path.
		if( m_bitmap != null ) {
			if( width != m_bitmap.getWidth() || height != m_bitmap.getHeight() ) {
				m_bitmap = null;
			}
		}
		if( m_bitmap == null ) {
			m_bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			m_path = new Path();
			if( m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
				int dest_size = Math.min(width, height);
				m_path.addCircle(width/2, height/2, dest_size/2, Path.Direction.CCW);
				
				m_border_path = new Path();
				m_border_path.addCircle(width/2, height/2, dest_size/2,Path.Direction.CCW);
				m_border_paint = new Paint();
				m_border_paint.setColor(Color.BLACK);
				m_border_paint.setStyle(Paint.Style.STROKE);
				m_border_paint.setStrokeWidth(1);
				m_border_paint.setAntiAlias(true);
				m_border_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			} else if( m_type == TYPE_ENDOSCOPE_OCTAGON ) {
				// Octagon inside the centred square, with corners cut by a tenth of its side; e.g.
				// a 720 square gets corner cuts of 72 px.
				int dest_size = Math.min(width, height);
				int left = (width-dest_size)/2;
				int right = left+dest_size;
				int top = (height-dest_size)/2;
				int bottom = top+dest_size;
				int line = dest_size/10;
				m_path.moveTo(left+line, top);
				m_path.lineTo(right -line, top);
				m_path.lineTo(right, top+line);
				m_path.lineTo(right, bottom-line);
				
				m_path.lineTo(right -line, bottom);
				m_path.lineTo(left+line, bottom);
				m_path.lineTo(left, bottom-line);
				m_path.lineTo(left, top+line);
				m_path.close();
				
				m_border_path = new Path();
				m_border_path.moveTo(left+line, top);
				m_border_path.lineTo(right -line, top);
				m_border_path.lineTo(right, top+line);
				m_border_path.lineTo(right, bottom-line);
				m_border_path.lineTo(right -line, bottom);
				m_border_path.lineTo(left+line, bottom);
				m_border_path.lineTo(left, bottom-line);
				m_border_path.lineTo(left, top+line);
				m_border_path.close();
				
				m_border_paint = new Paint();
				m_border_paint.setColor(Color.BLACK);
				m_border_paint.setStyle(Paint.Style.STROKE);
				m_border_paint.setStrokeWidth(1);
				m_border_paint.setAntiAlias(true);
				m_border_paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			}
		}
		
		Canvas canvas = new Canvas(m_bitmap);
		if( m_type == TYPE_ENDOSCOPE_RAW ) {
			canvas.drawColor(Color.BLACK);	//清除历史图像
		}
		
		canvas.drawBitmap(m_endoscope_bitmap, null, m_dest_rect, null);
		
		if( m_type == TYPE_ENDOSCOPE_OCTAGON || m_type == TYPE_ENDOSCOPE_CIRCULAR ) {
			// The DIFFERENCE clip limits the black fill to outside the shape; the stroke then goes
			// along its edge.
			canvas.clipPath(m_path, Region.Op.DIFFERENCE);
			canvas.drawColor(Color.BLACK);
			canvas.drawPath(m_border_path, m_border_paint);
		}
		

		if( m_osd ) {
			if( m_text_paint == null ) {
				m_text_paint = new Paint(Paint.ANTI_ALIAS_FLAG);
				m_text_paint.setTextSize(18);
				m_text_paint.setColor(0xffffff00);
			}
			
			// Formatted with the device's default locale and time zone, drawn in 18 px yellow
			// text.
			String datetime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis()));
			canvas.drawText(datetime, 4, 20, m_text_paint);
		}
	}
	
	//胃镜数据显示
	private void set_endoscope_jpeg(byte[] data) {
		// Decodes a JPEG, leaves hardware mode, scales it to cover a square with the side of the
		// shorter surface edge and crops whatever exceeds the surface evenly. Example: 640x480 on
		// a 720x1280 surface scales by 1.5 to 960x720 and is cut to 720x720 from x=120.
		if( data == null ) {
			return;
		}
		
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		if( bitmap == null ) {
			return;
		}
		
		if( m_hard_decode ) {
			if( m_decoder != null ) {
				m_decoder.stop();
				m_decoder.release();
				m_decoder = null;
				m_codec_width = 0;
				m_codec_height = 0;
			}
			
			m_vf_list.clear();
			m_hard_decode = false;
			m_surfaceview_video_hard.setVisibility(INVISIBLE);
			m_surfaceview_video.setVisibility(VISIBLE);
		}
		
		float dest_size = Math.min(m_surface_width, m_surface_height);
		float scale = Math.max(dest_size/bitmap.getWidth(), dest_size/bitmap.getHeight());
		
		Matrix matrix = new Matrix();
		matrix.postScale(scale,scale);
		bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
		
		if( bitmap.getWidth() > m_surface_width || bitmap.getHeight() > m_surface_height ) {
			int x = 0;
			int y = 0;
			int w = 0;
			int h = 0;
			if( bitmap.getWidth() > m_surface_width ) {
				x = (bitmap.getWidth() - m_surface_width)/2;
				w = m_surface_width;
			} else {
				w = bitmap.getWidth();
			}
			if( bitmap.getHeight() > m_surface_height ) {
				y = (bitmap.getHeight() - m_surface_height)/2;
				h = m_surface_height;
			} else {
				h = bitmap.getHeight();
			}
			
			bitmap = Bitmap.createBitmap(bitmap, x, y, w, h, null, false);
		}
		
		// The scaled frame becomes the endoscope source; the rect is refit only if its size
		// changed.
		if( m_endoscope_bitmap != null ) {
			m_endoscope_bitmap = null;
		}
		m_endoscope_bitmap = bitmap;

		int img_w = bitmap.getWidth();
		int img_h = bitmap.getHeight();

		if( m_image_width != img_w || m_image_height != img_h ) {
			m_image_width = img_w;
			m_image_height = img_h;

			calc_rect();
		}
		
		make_endoscope_bitmap();
		show_image();
	}
	
	public void set_osd(boolean osd) {
		// OSD applies only to endoscope types, so calls in other types are ignored.
		if( m_type != TYPE_ENDOSCOPE_RAW && m_type != TYPE_ENDOSCOPE_OCTAGON && m_type != TYPE_ENDOSCOPE_CIRCULAR ) {
			return;
		}

		if( m_osd == osd ) {
			return;
		}
		
		m_osd = osd;
		make_endoscope_bitmap();
		if( !m_hard_decode ) {
			show_image();
		}
	}
	
	/**
	 * Distance between the first two pointers; callers use it only while at least two are down.
	 */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		
		// The size is taken as r-l+1 by b-t+1, and a non-positive value is stored as 0.
		if (changed) {
			int width = r-l+1;
			int height = b-t+1;
			if( height > 0 ) {
				m_surface_height = height;
			} else {
				m_surface_height = 0;
			}
			if( width > 0 ) {
				m_surface_width = width;
			} else {
				m_surface_width = 0;
			}
			
			// Skips refitting until an image size is known.
			if( ( m_image_width != 0  && m_image_height != 0 ) ) {
				calc_rect();
			}

			if( !m_hard_decode ) {
				show_image();
			}
		}
	}

	/**
	 * A single-finger drag pans when zoomed, a two-finger pinch zooms, and on release a tap or
	 * swipe goes to the listener. It always returns true so the view receives the whole gesture.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
    	case MotionEvent.ACTION_DOWN:
    		m_start_point.set(event.getX(), event.getY());
    		if( m_type != TYPE_ROTATED_CYCLE ) {
    			m_last_point.set(m_start_point);
            	m_action = DRAG;	
    		}
            break;
    	case MotionEvent.ACTION_POINTER_DOWN:
    		if( m_type != TYPE_ROTATED_CYCLE ) {
    			float distance = spacing(event);
        		// A pinch starts only when the fingers are more than 10 px apart, which keeps the
        		// ratio below from dividing by a tiny distance.
        		if (distance > 10.0f) {
        			m_action = ZOOM;
        			m_start_distance = distance;
        		}
    		}
            break;
    	case MotionEvent.ACTION_POINTER_UP:
    		m_action = NONE;
            break;
    	case MotionEvent.ACTION_MOVE:
    		if( m_type != TYPE_ROTATED_CYCLE ) {
            	if (m_action == DRAG) {
            		if( m_zoom == 1.0f ) {
            			break;
            		}
            		
            		PointF pt = new PointF();
            		pt.set(event.getX(), event.getY());
                	// Measured from the previous event, so each move pans by its own step.
                	int dx = (int)pt.x - (int)m_last_point.x;
                	int dy = (int)pt.y - (int)m_last_point.y;
                	m_last_point.set(pt);
                	
                	calc_rect(dx, dy);
                	
                	if( !m_hard_decode ) {
                		show_image();
                	}
            	} else if( event.getPointerCount() != 1 ) {
            		float distance = spacing(event);
                    // Zoom is scaled by the change in finger distance since the last move; e.g.
                    // 200 to 220 px multiplies it by 1.1 before clamping.
                    float scale = distance/m_start_distance;
                    m_zoom *= scale;
                    m_zoom = Math.min(m_zoom,MAX_ZOOM);
                    m_zoom = Math.max(m_zoom, MIN_ZOOM);

                    m_start_distance = distance;
                    
                	calc_rect();
                	
                	if( !m_hard_decode ) {
                		show_image();
                	}
                }
    		}
            break;
		case MotionEvent.ACTION_UP:
    		if( m_listener != null ) {
    			PointF point = new PointF();
        		point.set(event.getX(), event.getY());
        		int dx = (int)point.x - (int)m_start_point.x;
        		int dy = (int)point.y - (int)m_start_point.y;
        		
        		// A release within 10 px of the touch-down point on both axes counts as a tap.
        		if( Math.abs(dx) < 10 && Math.abs(dy) < 10 ) {
        			m_listener.on_touch_event(this, IPCamVideoView_Listener.TOUCH_EVENT.CLICK);
        		}
        		
        		// Swipes are reported only at zoom 1, on the dominant axis and beyond 40 px;
        		// moving the finger down gives MOVE_UP and moving it right gives MOVE_LEFT.
        		if( m_zoom == 1.0f ) {
        			if( Math.abs(dx) < Math.abs(dy) ) {
        				if( dy > 40 ) {
        					m_listener.on_touch_event(this, IPCamVideoView_Listener.TOUCH_EVENT.MOVE_UP);
        				} else if( dy < -40 ) {
        					m_listener.on_touch_event(this, IPCamVideoView_Listener.TOUCH_EVENT.MOVE_DOWN);
        				}
        			} else {
        				if( dx > 40 ) {
        					m_listener.on_touch_event(this, IPCamVideoView_Listener.TOUCH_EVENT.MOVE_LEFT);
        				} else if( dx < -40 ) {
        					m_listener.on_touch_event(this, IPCamVideoView_Listener.TOUCH_EVENT.MOVE_RIGHT);
        				}
        			}
        		}
    		}
    		
            m_action = NONE;
            break;
		}
		
		return true;
	}

}
