package com.spark.myway.bm;

import android.content.Context;
import android.os.Handler;
import android.provider.Settings;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Countdown clock in the style of android.widget.DigitalClock: shows the time left to endTime as
 * hh.mm.ss, ticking once a second (ClockTickRunnable) while attached to a window, and tells its
 * ClockCallback when the end is near and when it is reached.
 */
public class CustomDigitalClock extends TextView {

	boolean stopped = false;
	long endTime = 0;
	ClockCallback callback;
	Handler handler;
	Runnable tickRunnable;
	ClockSettingObserver settingObserver;
	boolean observerRegistered = false;

	public CustomDigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		initClock(context);
	}

	private void initClock(Context context) {
		settingObserver = new ClockSettingObserver(this);
		context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
				settingObserver);
		observerRegistered = true;
		reloadSettings();
	}

	@Override
	protected void onAttachedToWindow() {
		stopped = false;
		super.onAttachedToWindow();
		if (!observerRegistered) {
			getContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true,
					settingObserver);
			observerRegistered = true;
		}
		if (handler == null) {
			handler = new Handler();
			tickRunnable = new ClockTickRunnable(this);
		}
		// One tick chain only, also when a caller attaches the clock again.
		handler.removeCallbacks(tickRunnable);
		tickRunnable.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopped = true;
		if (observerRegistered) {
			getContext().getContentResolver().unregisterContentObserver(settingObserver);
			observerRegistered = false;
		}
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setClockListener(ClockCallback callback) {
		this.callback = callback;
	}

	/** Redraws the remaining time, e.g. after the system time settings changed. */
	void reloadSettings() {
		long left = (endTime - System.currentTimeMillis()) / 1000;
		setText(formatRemaining(left > 0 ? left : 0));
	}

	/** Seconds left as hh.mm.ss; 0 gives "00.00.00", 3725 gives "01.02.05". */
	public static String formatRemaining(long seconds) {
		long hours = seconds / 3600;
		long minutes = seconds % 3600 / 60;
		long secs = seconds % 60;
		return String.format("%02d.%02d.%02d", hours, minutes, secs);
	}
}
