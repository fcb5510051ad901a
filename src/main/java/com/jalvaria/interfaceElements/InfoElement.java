/*
 * Wraps one coloured row inflated from the menu_element layout: a text view on a background,
 * optionally with a small spinner. A row starts as REGULAR, and arrangeBackground then fixes its
 * type, its horizontal alignment and its vertical offset in rows. The type selects the enter and
 * exit animations, and for PROGRESSBAR it lets setProgressBar shrink the row to a percentage of
 * the screen width. The delayed appear and disappear variants post to a Handler made on the
 * calling thread, so that thread needs a Looper, normally the UI thread.
 */
package com.jalvaria.interfaceElements;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.norreto.jalvaria.R;

public class InfoElement {
	private RelativeLayout element;
	private RelativeLayout background;
	private TextView textView;
	private ProgressBar spinner;
	
	private int ProgressBarMagin = 0;
	
	private Context context;
	private ElementType type;
	
	public enum ElementType {TITLE, REGULAR, BUTTON, PROGRESSBAR};
	
	public InfoElement(Context context, String text, int color){
		this.context = context;
		type = ElementType.REGULAR;
		
		element = (RelativeLayout) View.inflate(context, R.layout.menu_element, null);
		textView = (TextView) element.findViewById(R.id.menu_element_title);
		FontUtils.TypeFace(context, textView);
		
		background = (RelativeLayout) element.findViewById(R.id.menu_element_main_layout);

		setText(text);
		setBackgroundColor(color);

		spinner = null;

	}
	
	public InfoElement(Context context, String text, int color, Boolean withSpinner){
		this.context = context;
		type = ElementType.REGULAR;
		
		element = (RelativeLayout) View.inflate(context, R.layout.menu_element, null);
		textView = (TextView) element.findViewById(R.id.menu_element_title);
		FontUtils.TypeFace(context, textView);
		
		background = (RelativeLayout) element.findViewById(R.id.menu_element_main_layout);

		setText(text);
		setBackgroundColor(color);

		if(withSpinner){
			// The spinner goes in the background layout at its top edge, just right of the title
			// text, so it trails the message.
			spinner = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			background.addView(spinner);

			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) spinner.getLayoutParams();

			p.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			p.addRule(RelativeLayout.RIGHT_OF, R.id.menu_element_title);
			p.setMargins(4, 2, 0, 0);
			spinner.setLayoutParams(p);
		}
		else
			spinner = null;
		
	}
	
	public void setSpinnerVisibility(int visibility){
		if(spinner != null)
			spinner.setVisibility(visibility);
	}
	
	public void arrangeBackground(int height, int margin){
		arrangeBackground(height, margin, ElementType.REGULAR);
	}
	
	public int getHeight(){
		return element.getHeight();
	}
	
	public void arrangeBackground(int height, int margin, ElementType type){
		
		this.type = type;
		// A view inflated with no root has no layout params until a RelativeLayout parent adds it;
		// before that, p is null and addRule throws.
		RelativeLayout.LayoutParams p = getLayoutParams();
		
		switch(type){
			case TITLE:
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				break;
			case REGULAR:
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// Offsets are counted in rows of the given height plus a 20 px gap. With height
				// 66, REGULAR starts at 86, BUTTON and PROGRESSBAR start at 172, and TITLE stays
				// at the top.
				p.setMargins(0, height + 20, 0, 0);
				break;
			case BUTTON:
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				p.setMargins(0, height*2 + 40, 0, 0);
				break;
			case PROGRESSBAR:
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				p.setMargins(ProgressBarMagin, height*2 + 40, ProgressBarMagin, 0);
		}
		
		setLayoutParams(p);
				
		RelativeLayout.LayoutParams pT = (RelativeLayout.LayoutParams) textView.getLayoutParams();	
					
		pT.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// Passing 0 clears the centering rule, so the ALIGN_PARENT_LEFT rule above decides where
		// the text sits.
		pT.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		
		switch(type){
			case TITLE:
				textView.setPadding(40,0,40,0);
				break;
			case REGULAR:
				textView.setPadding(40,0,40,0);
				break;
			case BUTTON:
				textView.setPadding(100,0,100,0);
				break;
			case PROGRESSBAR:
				// Aligned to both sides, the text stretches across the whole bar instead of
				// hugging the left edge.
				pT.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				textView.setPadding(10,0,0,0);
				
				break;
		}

		textView.setLayoutParams(pT);
	}
		
	public RelativeLayout getElement(){
		return element;
	}
	
	public RelativeLayout.LayoutParams getLayoutParams(){
		return (RelativeLayout.LayoutParams) element.getLayoutParams();
	}
	
	public void setLayoutParams(RelativeLayout.LayoutParams p){
		element.setLayoutParams(p);
	}
	
	public void setBackgroundColor(int color){
		element.setBackgroundColor(color);
	}
	
	public void setText(String text){
		textView.setText(text);
	}
	
	public void setOnClickListener(View.OnClickListener listener){
		element.setOnClickListener(listener);
	}
	
	public void setVisibility(int visibility){
		element.setVisibility(visibility);
	}
	
	public void appear(){
		// Made visible before the animation starts, because a row hidden by setVisibility would
		// otherwise animate unseen.
		element.setVisibility(View.VISIBLE);
		
		Animation animation;
		
		switch(type){
			case TITLE:
			case BUTTON:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_left_to_center);
				break;
			case REGULAR:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_right_to_center);
				break;
			case PROGRESSBAR:
				animation = AnimationUtils.loadAnimation(context, R.anim.none);
				break;
			default:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_right_to_center);
				break;
		}
		element.startAnimation(animation);
	}
			
	class AppearTask implements Runnable {
		public void run() {
			appear();
		}
	}
	/**
	 * Runs appear after delay milliseconds on the Looper of the calling thread.
	 */
	public void appear(long delay){
		new Handler().postDelayed(new InfoElement.AppearTask(), delay);
	}
	
	public void setProgressBar(float v){
		if(type == ElementType.PROGRESSBAR){
			// Text shows only above 7 percent and is floored, so 42.9 reads 42% while 5 shows
			// nothing.
			if(v > 7){
				int vD = (int) Math.floor(v);
				textView.setText(vD + "%");
			}
			else
				textView.setText("");
			
			DisplayMetrics metrics = context.getResources().getDisplayMetrics();
			int gWidth = metrics.widthPixels;
			
			int globalWidth = gWidth - ProgressBarMagin * 2;
			int mR = (int) Math.floor(globalWidth * v / 100);
			// The right margin covers whatever screen width the filled part does not: on a 1080 px
			// screen with no side margin, v = 25 gives mR = 270 and a right margin of 810.
			int rightMargin = gWidth - ProgressBarMagin - mR;
			
			RelativeLayout.LayoutParams p = getLayoutParams();
			// Keeps the top margin arrangeBackground gave, two rows down, as the measured height
			// is 0 before the first layout pass.
			p.setMargins(ProgressBarMagin, p.topMargin, rightMargin, 0);
			
			setLayoutParams(p);
		}
	}
	
	public void disappear(Handler.Callback cbDone){
		Animation animation;
		
		switch(type){
			case TITLE:
			case BUTTON:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_center_to_left);
				break;
			case REGULAR:
				animation = AnimationUtils.loadAnimation(context, R.anim.info_element_fade_out);
				break;				
			case PROGRESSBAR:
				animation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
				break;
			default:
				animation = AnimationUtils.loadAnimation(context, R.anim.info_element_fade_out);
				break;
		}
		
		animation.setAnimationListener(new Animation.AnimationListener(){
			public void onAnimationEnd(Animation arg0) {
				// Hidden at the end so the row doesn't snap back once the animation finishes; the
				// callback then gets a fresh, empty Message.
				element.setVisibility(View.INVISIBLE);
				
				// disappear() passes null, so nothing is notified when that fade ends.
				if(cbDone != null){
					Message msg = new Message();
					cbDone.handleMessage(msg);
				}
			}
			public void onAnimationRepeat(Animation arg0) {}
			public void onAnimationStart(Animation arg0) {}
	
		});
		
		element.startAnimation(animation);
	}
	
	
	/**
	 * Carries the optional callback into the posted run, so a delayed fade still reports
	 * completion.
	 */
	class DisappearTask implements Runnable {
		Handler.Callback callback;
		public DisappearTask(Handler.Callback cb){
			callback = cb;
		}
		public DisappearTask(){
			callback = null;
		}
	    public void run() {
	    	disappear(callback);
	    }
	}

	public void disappear(Handler.Callback cbDone, long delay){
		new Handler().postDelayed(new InfoElement.DisappearTask(cbDone), delay);
	}
	
	public void disappear(long delay){
		new Handler().postDelayed(new InfoElement.DisappearTask(), delay);
	}
	
	public void disappear(){
		disappear(null);
	}
}
