/*
 * Shows a message area built from InfoElement rows in one parent RelativeLayout: a title on top,
 * the current message row under it, and optionally a button and a progress bar two rows down.
 * Adding a message fades out the previous row. cbDone then drops the oldest row from the list and,
 * through a posted task, from the layout, so the list works as a queue of rows still fading.
 * disappear fades everything and reports through cbEnd after the title has gone.
 */
package com.jalvaria.interfaceElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.norreto.jalvaria.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale") public class InfoElementMgr{
	private List<InfoElement> menu;
	private Context context;
	RelativeLayout parentLayout;
	private Boolean buttonPresent = false;
	int menuId;

	private InfoElement button;
	private InfoElement title;
	private InfoElement progressBar;
	
	int bannerHeight = 60;
	int menuElementDefaultHeight = 66;
	int menuElementDefaultMargin = 20;
	
	Handler.Callback cbDone;
	
	public InfoElementMgr(Context context, RelativeLayout layout){
		this.context = context;
		menu = new ArrayList<InfoElement>();
		parentLayout = layout;
		
		buttonPresent = false;
		
		cbDone = new Handler.Callback(){
			@Override
			public boolean handleMessage(Message msg){
				// Always drops the oldest row, so it assumes fades finish in the order they were
				// started. The faded row leaves the layout too, once the animation calling back
				// here is done.
				final View faded = menu.remove(0).getElement();
				parentLayout.post(new Runnable() {
					public void run() {parentLayout.removeView(faded);}
				});
				return false;
			}
		};
	}
	
	public void add(){
		// Fades the current row without adding a new one, leaving the slot empty. The row stays in
		// the list until cbDone removes it.
		if(menu.size() > 0){
			InfoElement elem = menu.get(menu.size()-1);
			elem.disappear(cbDone);
		}
	}
	
	public void add(int resId, int color){
		add(resId, color, false);
	}
	
	public void add(int resId, int color, Boolean withSpinner){
		String text = context.getResources().getString(resId);
				
		add(text, color, withSpinner);
	}
	
	public void add(String text, int color){
		add(text, color, false);
	}
	
	public void add(String text, int color, Boolean withSpinner){
		if(menu.size() > 0){
			InfoElement elem = menu.get(menu.size()-1);
			// The outgoing row's measured height sets the offset for the new row and for later
			// buttons. If that row hasn't been laid out yet, getHeight is 0 and the new row sits
			// just 20 px from the top.
			menuElementDefaultHeight = elem.getHeight();
			elem.disappear(cbDone);
		}
		
		InfoElement infoElement = new InfoElement(context, text, color, withSpinner);
		
		menu.add(infoElement);
		// Added before arrangeBackground, which needs the layout params the parent gives it.
		parentLayout.addView(infoElement.getElement());
		infoElement.arrangeBackground(menuElementDefaultHeight, 20);
		infoElement.appear();
	}
	
	public void createButton(int resId, int color, View.OnClickListener listener){
		String text = context.getResources().getString(resId);
		
		createButton(text, color, listener);
	}
	
	public void createButton(String text, int color, View.OnClickListener listener){			
		// A button still on screen is reused, so repeat calls only reposition it, swap the
		// listener and replay its entry animation.
		if(button == null){
			button = new InfoElement(context, text, color);
			parentLayout.addView(button.getElement());
		}
		
		buttonPresent = true;
		button.arrangeBackground(menuElementDefaultHeight, 20, InfoElement.ElementType.BUTTON);
		button.setOnClickListener(listener);
		button.appear();
	}
	
	public void createTitle(int resId){
		String text = context.getResources().getString(resId);
		
		createTitle(text);
	}
	
	public void createTitle(String text){
		int color = context.getResources().getColor(R.color.menu_blue);
		title = new InfoElement(context, text, color);
		parentLayout.addView(title.getElement());
		title.arrangeBackground(menuElementDefaultHeight, 20, InfoElement.ElementType.TITLE);
		title.appear();
	}
	
	public void createProgressBar(){
		if(progressBar == null){
			int color = context.getResources().getColor(R.color.menu_orange);
			
			progressBar = new InfoElement(context, "", color);
			parentLayout.addView(progressBar.getElement());
			progressBar.arrangeBackground(menuElementDefaultHeight, 20, InfoElement.ElementType.PROGRESSBAR);
			// Starts hidden; setProgressBar(0) shows it, so a run of progress updates should begin
			// at exactly 0.
			setProgressBarVisibility(View.INVISIBLE);
		}
	}
	
	public void setProgressBar(float value){
		if(progressBar != null){
			if(value == 0)
				setProgressBarVisibility(View.VISIBLE);
			progressBar.setProgressBar(value);
		}
	}
	
	public void setProgressBarVisibility(int visibility){
		if(progressBar != null)
			progressBar.setVisibility(visibility);
	}
	
	public void setSpinnerVisibility(int visibility){
		for(int i = 0; i < menu.size(); i++){
			InfoElement elem = menu.get(i);
			elem.setSpinnerVisibility(visibility);
		}
	}
	
	public void removeButton(){
		if(buttonPresent){
			Handler.Callback cb = new Handler.Callback(){
				@Override
				public boolean handleMessage(Message msg){
					button.setVisibility(View.INVISIBLE);
					// Taken out of the layout and nulled, so that the next createButton() builds a
					// fresh view in its place.
					final View faded = button.getElement();
					parentLayout.post(new Runnable() {
						public void run() {parentLayout.removeView(faded);}
					});
					button = null;
					return false;
				}
			};
			// Cleared before the fade starts, so a second call during the animation does nothing.
			buttonPresent = false;
			button.disappear(cb);
		}
	}
	
	public void disappear(Handler.Callback cbEnd){
		if(menu.size() > 0){
			InfoElement elem = menu.get(menu.size()-1);
			elem.disappear(cbDone);
		}
		
		class myHandler implements Handler.Callback{
			private Handler.Callback callback;
			private long delay;
			public myHandler(Handler.Callback cb, long delay){
				callback = cb;
				this.delay = delay;
			}
			@Override
			public boolean handleMessage(Message msg) {
				new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	callback.handleMessage(new Message());
			    }
				}, delay);
				
				return false;
			}
		}
		
		// Delays cbEnd 100 ms past the end of the title's fade. cbEnd is reached only through the
		// title, so without a title it is not called.
		myHandler cb = new myHandler(cbEnd, 100);
		
		if(buttonPresent)
			removeButton();
		
		// The title fades 300 ms after the row and button fades start, so it leaves last.
		if(title != null)
			title.disappear(cb, 300);		
	}
}
