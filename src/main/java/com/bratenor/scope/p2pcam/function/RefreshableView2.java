/*
 * Pull-to-refresh container that puts a header above its list and hides it with a negative top
 * margin equal to the header's height. dispatchTouchEvent() moves the header with the finger only
 * while the list is scrolled to the top, and letting go once the header is fully out starts
 * refreshing. The owner calls setOnRefreshListener() first, then finishRefreshing() when done,
 * which saves the time per list id in SharedPreferences, and then UpdateStatusBack() to hide the
 * header; UpdateStatus() can show a result text in between.
 */
package com.bratenor.scope.p2pcam.function;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bratenor.scope.R;

import java.text.DateFormat;
import java.util.Date;

// Pull-to-refresh container: its first child is the list; pulling the list down past the header, or
// start_refreshing_task(), shows the header refreshing and asks the listener to refresh
public class RefreshableView2 extends LinearLayout {
	public interface PullToRefreshListener2 {
		void onRefresh();
	}

	/**
	 * Header states: PULL before the header is fully out, RELEASE once it is past that, REFRESHING
	 * while the listener works, DONE when idle.
	 */
	private static final int STATUS_PULL = 0;
	private static final int STATUS_RELEASE = 1;
	private static final int STATUS_REFRESHING = 2;
	private static final int STATUS_DONE = 3;

	private final View m_header;
	private final ProgressBar m_progress_bar;
	private final ImageView m_arrow;
	private final TextView m_description;
	private final TextView m_updated_at;
	private final SharedPreferences m_preferences;
	private final int m_touch_slop;

	private PullToRefreshListener2 m_listener;
	private int m_id = -1;
	private int m_status = STATUS_DONE;
	/**
	 * The negative header height, the top margin that hides the header; a margin of 0 shows it
	 * fully.
	 */
	private int m_hide_height;
	private float m_down_y;
	/**
	 * True once a drag has passed the touch slop; until then touches go to the list.
	 */
	private boolean m_pulling = false;

	// true once the first layout has measured the header and hidden it, unless refreshing
	public boolean loadOnce = false;

	public RefreshableView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// The header is child 0, so the list is child 1, which list_at_top() relies on.
		m_header = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh, this, false);
		m_progress_bar = (ProgressBar) m_header.findViewById(R.id.progress_bar);
		m_arrow = (ImageView) m_header.findViewById(R.id.arrow);
		m_description = (TextView) m_header.findViewById(R.id.description);
		m_updated_at = (TextView) m_header.findViewById(R.id.updated_at);
		m_preferences = context.getSharedPreferences("refreshable_view", Context.MODE_PRIVATE);
		m_touch_slop = ViewConfiguration.get(context).getScaledTouchSlop();
		addView(m_header, 0);
	}

	// id names the list whose last update time is kept
	public void setOnRefreshListener(PullToRefreshListener2 listener, int id) {
		m_listener = listener;
		m_id = id;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Runs once, at the first layout that gives the header a height; a refresh started earlier
		// keeps the header in view.
		if (!loadOnce && m_header.getHeight() > 0) {
			m_hide_height = -m_header.getHeight();
			if (m_status != STATUS_REFRESHING)
				set_header_top(m_hide_height);
			loadOnce = true;
		}
	}

	public void start_refreshing_task() {
		m_status = STATUS_REFRESHING;
		set_header_top(0);
		update_header();
		// onRefresh() is posted, so the header is drawn before the listener runs on the UI thread.
		post(new Runnable() {
			public void run() {
				if (m_listener != null)
					m_listener.onRefresh();
			}
		});
	}

	public void finishRefreshing() {
		m_status = STATUS_DONE;
		// The time is saved per list id, so lists sharing this view keep separate times; the
		// header stays shown until UpdateStatusBack().
		m_preferences.edit().putLong("updated_at" + m_id, System.currentTimeMillis()).apply();
		update_header();
	}

	// a result shown in the header until UpdateStatusBack() hides it
	public void UpdateStatus(String text) {
		m_description.setText(text);
	}

	/**
	 * Does nothing while refreshing, so a refresh still running keeps its header.
	 */
	public void UpdateStatusBack() {
		if (m_status == STATUS_REFRESHING)
			return;
		m_status = STATUS_DONE;
		set_header_top(m_hide_height);
		update_header();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches go straight to the children before the first layout, during a refresh, or when
		// the list is scrolled down.
		if (!loadOnce || m_status == STATUS_REFRESHING || !list_at_top())
			return super.dispatchTouchEvent(event);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			m_down_y = event.getRawY();
			m_pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Raw Y is a screen coordinate, so moving the header does not change the measured
			// distance.
			int distance = (int) (event.getRawY() - m_down_y);
			if (!m_pulling && distance < m_touch_slop)
				break;
			m_pulling = true;
			// The header moves half the finger's distance. With a 120 px header, m_hide_height is
			// -120: a 200 px drag puts it at -20 (PULL), a 300 px drag at 30 (RELEASE), and upward
			// drags stay clamped at -120.
			set_header_top(Math.max(m_hide_height, m_hide_height + distance / 2));
			m_status = m_hide_height + distance / 2 > 0 ? STATUS_RELEASE : STATUS_PULL;
			update_header();
			// Consuming the move keeps the list from scrolling while the header is pulled.
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!m_pulling)
				break;
			m_pulling = false;
			// Letting go in RELEASE refreshes; otherwise the header hides again.
			if (m_status == STATUS_RELEASE) {
				start_refreshing_task();
			} else {
				m_status = STATUS_DONE;
				set_header_top(m_hide_height);
				update_header();
			}
			return true;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean list_at_top() {
		View content = getChildAt(1);
		// A child that is not an AbsListView, or no child, counts as at the top, so pulling is
		// allowed.
		if (!(content instanceof AbsListView))
			return true;
		AbsListView list = (AbsListView) content;
		// An empty list is at the top; otherwise the first item must be visible and not scrolled
		// above the top padding.
		return list.getChildCount() == 0 || (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
	}

	private void set_header_top(int top) {
		MarginLayoutParams params = (MarginLayoutParams) m_header.getLayoutParams();
		params.topMargin = top;
		m_header.setLayoutParams(params);
	}

	private void update_header() {
		m_progress_bar.setVisibility(m_status == STATUS_REFRESHING ? View.VISIBLE : View.GONE);
		m_arrow.setVisibility(m_status == STATUS_PULL || m_status == STATUS_RELEASE ? View.VISIBLE : View.GONE);
		m_arrow.setRotation(m_status == STATUS_RELEASE ? 180 : 0);
		if (m_status == STATUS_PULL)
			m_description.setText(R.string.pull_to_refresh);
		else if (m_status == STATUS_RELEASE)
			m_description.setText(R.string.release_to_refresh);
		else if (m_status == STATUS_REFRESHING)
			m_description.setText(R.string.refreshing);
		// The time line reads -1 as never updated, under a minute ago as just now, and otherwise
		// shows the saved date and time.
		long at = m_preferences.getLong("updated_at" + m_id, -1);
		m_updated_at.setText(at < 0 ? getContext().getString(R.string.not_updated_yet)
				: System.currentTimeMillis() - at < 60000 ? getContext().getString(R.string.updated_just_now)
				: String.format(getContext().getString(R.string.updated_at), DateFormat.getDateTimeInstance().format(new Date(at))));
	}
}
