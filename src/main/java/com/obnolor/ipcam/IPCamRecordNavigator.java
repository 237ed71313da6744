/*
 * Switches between a list of days and a grid of hours. refresh, called from init or by clicking
 * the prompt, asks the camera for its TF record list, and the answer fills m_days. A click on a
 * day shows its 24 hours, and a click on a quarter with clips stores the period in s_period and
 * tells the listener. m_load numbers each request, so answers to an outdated refresh, or answers
 * that arrive after deinit, are dropped. IPCamRecordSlider reads s_period to pick the clips it
 * shows.
 */
package com.obnolor.ipcam;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obnolor.lib.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

// The timeline of the camera's TF-card videos: its days, then the hours of the chosen day in quarters, marked
// where there are clips and where an alarm made one; a quarter with clips is the chosen period
public class IPCamRecordNavigator extends LinearLayout implements IPCam.list_tf_record2_listener {
	public interface IPCamRecordNavigator_Listener {
		boolean on_record_loaded();
		void on_record_selected(int year, int month, int day);
	}

	// the period chosen last (hour * 4 + quarter), which the slider shows the clips of
	static int s_period = -1;

	/**
	 * The four quarter dots and four alarm marks of an hour cell, by quarter index 0-3.
	 */
	private static final int[] QUARTERS = {R.id.quarter1, R.id.quarter2, R.id.quarter3, R.id.quarter4};
	private static final int[] ALARMS = {R.id.alarm_1, R.id.alarm_2, R.id.alarm_3, R.id.alarm_4};

	private IPCam m_ipcam;
	private IPCamRecordNavigator_Listener m_listener;
	private ArrayList<IPCam.TF_RECORD2_DAY> m_days = new ArrayList<IPCam.TF_RECORD2_DAY>();
	private ArrayList<TF_RECORD2_INFO> m_records = new ArrayList<TF_RECORD2_INFO>();
	private IPCam.TF_RECORD2_DAY m_day;
	/**
	 * Counts record list requests; an answer is used only while its number is still the latest.
	 */
	private int m_load = 0;

	private final TextView m_top_bar_time;
	private final TextView m_prompt;
	private final ListView m_list_day;
	private final GridView m_grid_hour;
	private final BaseAdapter m_day_adapter;
	private final BaseAdapter m_hour_adapter;

	public IPCamRecordNavigator(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(R.layout.navigator, this, true);
		m_top_bar_time = (TextView) findViewById(R.id.TopBar_time);
		m_prompt = (TextView) findViewById(R.id.listday_item_prompt);
		m_list_day = (ListView) findViewById(R.id.listDay);
		m_grid_hour = (GridView) findViewById(R.id.gridHour);

		m_day_adapter = new BaseAdapter() {
			public int getCount() { return m_days.size(); }
			public Object getItem(int position) { return m_days.get(position); }
			public long getItemId(int position) { return position; }
			public View getView(int position, View view, ViewGroup parent) {
				if (view == null)
					view = LayoutInflater.from(getContext()).inflate(R.layout.listday_item, parent, false);
				IPCam.TF_RECORD2_DAY day = m_days.get(position);
				// The day gets the alarm dot if any of its records has a nonzero alarm.
				boolean alarm = false;
				for (IPCam.TF_RECORD2_ITEM item : day.records_list)
					alarm |= item.alarm != 0;
				((TextView) view.findViewById(R.id.listday_item_top)).setText(day_name(day));
				((TextView) view.findViewById(R.id.listday_item_bottom)).setText(String.format("%d-%02d-%02d  %d", day.year, day.month + 1, day.day, day.records_list.size()));
				((ImageView) view.findViewById(R.id.listday_item_status)).setImageResource(alarm ? R.drawable.dot_alarm : R.drawable.dot);
				return view;
			}
		};
		m_list_day.setAdapter(m_day_adapter);
		m_list_day.setOnItemClickListener((parent, view, position, id) -> show_day(m_days.get(position)));

		m_hour_adapter = new BaseAdapter() {
			// With no day chosen the grid is empty; a chosen day always has 24 hour cells,
			// including hours without clips.
			public int getCount() { return m_day == null ? 0 : 24; }
			public Object getItem(int position) { return position; }
			public long getItemId(int position) { return position; }
			public View getView(final int hour, View view, ViewGroup parent) {
				if (view == null)
					view = LayoutInflater.from(getContext()).inflate(R.layout.gridhour_item, parent, false);
				((TextView) view.findViewById(R.id.title)).setText(String.format("%02d:00", hour));
				for (int q = 0; q < 4; q++) {
					final int period = hour * 4 + q;
					int clips = 0, alarms = 0;
					for (IPCam.TF_RECORD2_ITEM item : m_day.records_list) {
						// A record's period is hour * 4 + min / 15: 13:47 gives 13 * 4 + 3 = 55,
						// which is cell 13, fourth quarter.
						if (item.hour * 4 + item.min / 15 == period) {
							clips++;
							alarms += item.alarm != 0 ? 1 : 0;
						}
					}
					ImageView quarter = (ImageView) view.findViewById(QUARTERS[q]);
					quarter.setImageResource(clips > 0 ? R.drawable.dot_active : R.drawable.dot_empty);
					// Empty quarters get a null listener, which clears any listener left on a
					// recycled view.
					quarter.setOnClickListener(clips == 0 ? null : v -> select(period));
					view.findViewById(ALARMS[q]).setVisibility(alarms > 0 ? View.VISIBLE : View.INVISIBLE);
				}
				return view;
			}
		};
		m_grid_hour.setAdapter(m_hour_adapter);
		m_prompt.setOnClickListener(v -> refresh());
	}

	public void init(IPCam ipcam, IPCamRecordNavigator_Listener listener) {
		m_ipcam = ipcam;
		m_listener = listener;
		refresh();
	}

	public void deinit() {
		// Raising the counter makes any pending answer stale, and clearing the listener stops
		// callbacks to the owner.
		m_load++;
		m_listener = null;
	}

	// Reads the camera's record list again and shows its days
	public void refresh() {
		// Example: a refresh while request 3 is pending sets m_load to 4, so the answer to request
		// 3 is ignored.
		final int load = ++m_load;
		m_day = null;
		m_top_bar_time.setText("");
		m_grid_hour.setVisibility(View.GONE);
		m_prompt.setVisibility(View.VISIBLE);
		m_prompt.setText(R.string.loading);
		// Without a camera, or when the request cannot be sent, the failure text shows at once;
		// clicking it calls refresh again.
		if (m_ipcam == null || m_ipcam.list_tf_record2(new IPCam.list_tf_record2_listener() {
			public void on_list_tf_record2_result(IPCam ipcam, IPCam.ERROR error, ArrayList<TF_RECORD2_INFO> list) {
				if (load == m_load)
					IPCamRecordNavigator.this.on_list_tf_record2_result(ipcam, error, list);
			}
		}) != IPCam.ERROR.NO_ERROR)
			m_prompt.setText(getContext().getString(R.string.load_fail) + " " + getContext().getString(R.string.reload));
	}

	@Override
	public void on_list_tf_record2_result(IPCam ipcam, IPCam.ERROR error, ArrayList<TF_RECORD2_INFO> list) {
		// After a failed answer the prompt shows the failure text and stays clickable for a
		// reload.
		if (error != IPCam.ERROR.NO_ERROR) {
			m_prompt.setText(getContext().getString(R.string.load_fail) + " " + getContext().getString(R.string.reload));
			return;
		}
		m_records = new ArrayList<TF_RECORD2_INFO>();
		for (TF_RECORD2_INFO info : list) {
			// Only records of type 0 go into the days.
			if (info.type == 0)
				m_records.add(info);
		}
		m_days = IPCam.tf_record2_list_2_tf_record2_days_list(m_records);
		Collections.reverse(m_days); // the latest day first
		m_prompt.setVisibility(View.GONE);
		m_list_day.setVisibility(View.VISIBLE);
		m_day_adapter.notifyDataSetChanged();
		if (m_listener != null)
			m_listener.on_record_loaded();
	}

	private void show_day(IPCam.TF_RECORD2_DAY day) {
		m_day = day;
		m_top_bar_time.setText(day_name(day));
		m_list_day.setVisibility(View.GONE);
		m_grid_hour.setVisibility(View.VISIBLE);
		m_hour_adapter.notifyDataSetChanged();
	}

	private void select(int period) {
		s_period = period;
		// The month is passed 1-based, which is what the slider's date check expects.
		if (m_listener != null)
			m_listener.on_record_selected(m_day.year, m_day.month + 1, m_day.day);
	}

	private String day_name(IPCam.TF_RECORD2_DAY day) {
		int[] weekdays = {R.string.sunday, R.string.monday, R.string.tuesday, R.string.wednesday, R.string.thursday, R.string.friday, R.string.saturday};
		if (day.today)
			return getContext().getString(R.string.today);
		if (day.yesterday)
			return getContext().getString(R.string.yesterday);
		if (day.recentweek)
			return getContext().getString(weekdays[day.weekday - Calendar.SUNDAY]);
		// Older days show as a date, with the month 1-based.
		return String.format("%d-%02d-%02d", day.year, day.month + 1, day.day);
	}
}
