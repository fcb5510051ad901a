/*
 * Shows a toast built from a custom layout that contains only an icon. The given text goes into
 * the icon's content description, not into visible text. The toast sits 50 px above the bottom and
 * is always LENGTH_LONG, but a duration under 1000 ms makes show() cancel it early.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.norreto.jalvaria.R;

public class ToastCustom {
	Toast toast;
	int duration;
	
	public ToastCustom(Activity activity, String text, int resourceId, int duration)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_custom_layout,
		                               (ViewGroup) activity.findViewById(R.id.toast_layout_root));

		ImageView icon = (ImageView) layout.findViewById(R.id.toast_custom_icon);
		icon.setImageResource(resourceId);
		icon.setContentDescription(text);

		toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		
		this.duration = duration; 
	}
	/**
	 * Same as the String constructor, but resolves the description from a string resource id.
	 */
	public ToastCustom(Activity activity, int id, int resourceId, int duration)
	{
		LayoutInflater inflater = activity.getLayoutInflater();
		View layout = inflater.inflate(R.layout.toast_custom_layout,
		                               (ViewGroup) activity.findViewById(R.id.toast_layout_root));

		ImageView icon = (ImageView) layout.findViewById(R.id.toast_custom_icon);
		icon.setImageResource(resourceId);
		icon.setContentDescription(activity.getText(id));

		toast = new Toast(activity.getApplicationContext());
		toast.setGravity(Gravity.BOTTOM, 0, 50);
		toast.setDuration(Toast.LENGTH_LONG);
		toast.setView(layout);
		
		this.duration = duration; 
	}
	
	/**
	 * For example, a duration of 500 cancels the toast after half a second, while 2000 leaves it
	 * at LENGTH_LONG. The no-argument Handler needs a Looper on the calling thread, so call this
	 * from the UI thread when the duration is short.
	 */
	public void show()
	{	
		toast.show();  
		
		// Short durations (in ms) cancel the toast early
		if (duration < 1000) {
			final Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
			   @Override
			   public void run() {
			      toast.cancel(); 
			   }
			}, duration);
		}
	}

}
