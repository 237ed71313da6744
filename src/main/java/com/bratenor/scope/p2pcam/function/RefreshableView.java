package com.bratenor.scope.p2pcam.function;

import android.content.Context;
import android.util.AttributeSet;

// The pull-to-refresh container of the alarm list: RefreshableView2 under the names its callers use
public class RefreshableView extends RefreshableView2 {
	public interface PullToRefreshListener extends PullToRefreshListener2 {
	}

	public RefreshableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListener(PullToRefreshListener listener, int id) {
		super.setOnRefreshListener(listener, id);
	}

	public void RefreshingTask() {
		start_refreshing_task();
	}
}
