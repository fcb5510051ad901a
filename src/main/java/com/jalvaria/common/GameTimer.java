/*
 * Stopwatch that can also count down, refreshing its clock every 10 ms on the UI thread. Each tick
 * updates the current time and, when a callback is set, sends it a Bundle holding either "value",
 * "valueDisplay" and "valueStr", or just "eggTimerDone" once a countdown reaches zero. Elapsed
 * time is the current time minus the start time. Pause and resume move the start time so the
 * elapsed value carries on.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

// Pour utiliser ce timer, faire :
// new GameTimer(activity, callback);

public class GameTimer {
	private Timer timer;
	private Activity activity;
	private Handler.Callback callback;
	private long m_time_current;
	private long m_time_start;
	private boolean running;
	private long eggTimer;
	
	public GameTimer(Activity param_activity, Handler.Callback param_callback) {
		super();	
		activity = param_activity;
		callback = param_callback;
		eggTimer = 0;
		reset();
	}
	
	public GameTimer(Activity param_activity) {
		super();	
		activity = param_activity;
		eggTimer = 0;
		reset();
	}
	
	public boolean getRunning() {
		return running;
	}
	
	/**
	 * With a countdown set, this returns the time remaining, clamped at zero. For example, a
	 * countdown of 30,000 with 12,000 elapsed shows 18,000.
	 */
	public long getDisplayValue() {
		long v = m_time_current - m_time_start;
		if (eggTimer > 0) {
			v = Math.max(0, eggTimer - v);
		}
		return v;
	}
	
	public long getValue() {
		return m_time_current - m_time_start;
	}
	
	/**
	 * Formats the value as minutes, seconds and hundredths. For example, 83,456 ms becomes
	 * "01:23:45".
	 */
	public String getValueStr() {
		long d = getDisplayValue();
		
		String time_min = String.format("%02d", (((d / 1000) / 60)));		
		String time_sec = String.format("%02d", ((((d / 1000)) % 60)));
		String time_mil = String.format("%02d", (((d % 1000) / 10)));			
		String timeValue = time_min+":"+time_sec+":"+time_mil;
	    return timeValue;
	}
	
	public void resetAndStart(long _eggTimer) {
		reset();
		start();
		eggTimer = _eggTimer;
	}
	public void resetAndStart() {
		reset();
		start();
		eggTimer = 0;
	}
	
	public void reset() {
		// Stopping first cancels a running Timer, so a restart leaves only the new one ticking.
		stop();
		m_time_current = new Date().getTime();
		m_time_start = m_time_current;
	}
	
	/**
	 * Each call creates a new Timer, so stop or pause must have cancelled the previous one before
	 * this is called again.
	 */
	public void start() {
	    timer = new Timer();
	    running = true;
	        
	    
	    class RemindTask extends TimerTask {
			public void run() {
				activity.runOnUiThread(new Runnable() {
	                public void run() {
						m_time_current = new Date().getTime();
						if(callback != null) {
							Message msg = new Message();
							Bundle datas = new Bundle();
							// The countdown ends by stopping the timer, and that tick sends only
							// the done flag.
							if (running && eggTimer > 0 && getDisplayValue() <= 0) {
								stop();
								datas.putBoolean("eggTimerDone", true);
							} else {
								datas.putLong("value", getValue());
								datas.putLong("valueDisplay", getDisplayValue());
								datas.putString("valueStr", getValueStr());
							}
							msg.setData(datas);
							callback.handleMessage(msg);
						}
	    			}
	            });
			}
		}
	 
	    timer.schedule(new RemindTask(), 0, 10);
	}
	
	public void pause() {
		if (running) {
			running = false;
			timer.cancel();
		}
	}
	
	public void resume() {
		if (!running) {
			// m_time_current is frozen at the last tick, so this rebases the start time. For
			// example, if paused at 5,000 ms, the next tick reads about 5,000 plus the time since
			// resuming.
			m_time_start = new Date().getTime() - getValue();
			start();
		}
	}
	
	public void stop() {
		if (running) {
			running = false;
			timer.cancel();
		}
	}
	
	public void togglePause() {
		if (running) {
			pause();
		} else {
			resume();
		}
	}	
	
	/**
	 * Extends a countdown. On a plain stopwatch, where eggTimer is 0, this turns it into a
	 * countdown.
	 */
	public void addTime(long milliseconds) {
		eggTimer += milliseconds;
	}
}
