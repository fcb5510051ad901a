/*
 * Builds a custom-layout toast that sits at the right edge, vertically centred, with its message
 * in the app font. Both constructors build the same toast, one from a string and one from a string
 * resource. show() displays it at the long toast length; a duration under 1000 ms also schedules a
 * cancel after that many milliseconds.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norreto.jalvaria.R;

public class ToastMagnetCustom {
	
	Toast toast;
	/**
	 * Milliseconds; only acted on when below 1000, otherwise the toast runs its full long length.
	 */
	int duration;

	
	public ToastMagnetCustom(Activity act, String text, int duration){
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_magnet_custom_layout,
				(ViewGroup) act.findViewById(R.id.toast_layout_root));
	
		TextView tvMessage = (TextView) layout.findViewById(R.id.toast_layout_text_view);
		FontUtils.TypeFace(act, tvMessage);
		tvMessage.setText(text);
		
		toast = new Toast(act.getApplicationContext());
		// Offset -50 on the y axis from the vertical centre, no x offset from the right edge.
		toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, -50);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		
		this.duration = duration;
	}
	
	public ToastMagnetCustom(Activity act, int stringID, int duration){
		LayoutInflater inflater = act.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_magnet_custom_layout,
				(ViewGroup) act.findViewById(R.id.toast_layout_root));
	
		TextView tvMessage = (TextView) layout.findViewById(R.id.toast_layout_text_view);
		FontUtils.TypeFace(act, tvMessage);
		tvMessage.setText(act.getText(stringID));
		
		toast = new Toast(act.getApplicationContext());
		toast.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, -50);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		
		this.duration = duration;
	}
	
	public void show() {
		this.toast.show();
		
		// Example: 500 shows the toast and cancels it after 500 ms; 3000 posts nothing, so the
		// toast runs its full long length.
		if(duration < 1000){
			// The Handler binds to the calling thread's Looper, so show() must be called on a
			// thread that has one, such as the UI thread.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {	
				@Override
				public void run() {
					toast.cancel();
				}
			}, this.duration);
		}
	}

}
