/*
 * Shows one adapter view at a time, removing all children and fetching the view for the current
 * position again on each change. The timer is a Runnable on the main-thread Handler that advances
 * current and reposts itself every timeSpan, so it keeps running until stopAutoFlowTimer is
 * called.
 */
package com.teltador.control;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.FrameLayout;

/**
 * 广告栏：一次显示适配器的一项，定时器开启后每隔 timeSpan 毫秒翻到下一项，末项之后回到首项。
 */
public class ViewFlow extends FrameLayout {

	/** 翻页时的回调 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter adapter;
	private int current = 0;
	private long timeSpan = 3000;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable flow = new Runnable() {
		@Override
		public void run() {
			if (adapter != null && adapter.getCount() > 0) {
				// Wraps with modulo: with 4 items, position 3 goes to 0.
				setSelection((current + 1) % adapter.getCount());
			}
			// Reposts even when the adapter is missing or empty, so the timer keeps polling until
			// stopped.
			handler.postDelayed(this, timeSpan);
		}
	};

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(Adapter adapter) {
		this.adapter = adapter;
		show();
	}

	public Adapter getAdapter() {
		return adapter;
	}

	public void setSelection(int position) {
		current = position;
		show();
	}

	public int getSelectedItemPosition() {
		return current;
	}

	/** 实际广告的数量；一次只显示一项，不预先缓存两侧的视图，所以这里无需保存 */
	public void setmSideBuffer(int sideBuffer) {
	}

	public void setTimeSpan(long timeSpan) {
		this.timeSpan = timeSpan;
	}

	public void startAutoFlowTimer() {
		// Removing first leaves a single pending callback, so repeated starts do not speed up the
		// flow.
		handler.removeCallbacks(flow);
		handler.postDelayed(flow, timeSpan);
	}

	public void stopAutoFlowTimer() {
		handler.removeCallbacks(flow);
	}

	private void show() {
		removeAllViews();
		if (adapter != null && adapter.getCount() > 0) {
			// Brings current back into range if the item count shrank, e.g. current 5 with 3 items
			// becomes 2.
			current = current % adapter.getCount();
			// Passing null gives the adapter no view to reuse, so each change builds a fresh view.
			addView(adapter.getView(current, null, this));
		}
	}
}
