/*
 * Wraps one menu_element row for a home menu, with a background colour given by the caller and a
 * type of TITLE, REGULAR or QUIT; the four-argument constructor uses REGULAR. arrangeBackground
 * sets the row's placement and, for TITLE and QUIT, moves the text via adjustTitle or adjustQuit.
 * An update icon can be shown or hidden at the row's right edge. Every type slides in from and out
 * to the left; disappear hides the row at the end and sends its id to a callback that must not be
 * null.
 */
package com.jalvaria.interfaceElements;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.norreto.jalvaria.R;

public class HomeMenuElement {
	public enum ElementType {TITLE, REGULAR, QUIT};
	
	private ElementType type = ElementType.REGULAR;
	private Context context;
	private int id;//used to find it
	/**
	 * Stays null until the first displayNotif.
	 */
	private ImageView updateIcon;
	private RelativeLayout element;
	private TextView textView;
	
	/**
	 * color is passed straight to setBackgroundColor as a colour value.
	 */
	public HomeMenuElement(Context context, int id, String text, int color){
		this.context = context;
		this.id = id;
		this.type = ElementType.REGULAR;
		element = (RelativeLayout) View.inflate(context, R.layout.menu_element, null);
		element.setId(id);
		textView = (TextView)element.findViewById(R.id.menu_element_title);
		FontUtils.TypeFace(context, textView);
		setText(text);
		setBackgroundColor(color);
	}
	
	public HomeMenuElement(Context context, int id, String text, int color, ElementType eType){
		this.context = context;
		this.id = id;
		this.type = eType;
		element = (RelativeLayout) View.inflate(context, R.layout.menu_element, null);
		element.setId(id);
		textView = (TextView)element.findViewById(R.id.menu_element_title);
		FontUtils.TypeFace(context, textView);
		setText(text);
		setBackgroundColor(color);
	}

	public ElementType getType(){
		return type;
	}
	
	/**
	 * The first call adds the icon, later calls show it again. removeNotif hides it.
	 */
	public void displayNotif(){
		if(updateIcon != null){
			updateIcon.setVisibility(View.VISIBLE);
			return;
		}
		updateIcon = new ImageView(context);
		updateIcon.setImageResource(R.drawable.icon_needupdate_notif);
		element.addView(updateIcon);
		// Read after addView, which gives the icon default RelativeLayout params that are then
		// changed to right-aligned, vertically centred, with a 12 px right margin.
		RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) updateIcon.getLayoutParams();
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		p.addRule(RelativeLayout.CENTER_VERTICAL);
		p.setMargins(0, 0, 12, 0);
		updateIcon.setLayoutParams(p);
	}
	
	/**
	 * Does nothing before displayNotif. INVISIBLE keeps the icon's space in the row.
	 */
	public void removeNotif(){
		if(updateIcon != null){
			updateIcon.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The row must already be in a RelativeLayout parent so getLayoutParams is not null. REGULAR
	 * and QUIT take interMargin as their top margin, for example 20; TITLE gets none.
	 */
	public void arrangeBackground(int previousHeight, int interMargin){
		RelativeLayout.LayoutParams p = getLayoutParams();
		switch(type){
			case TITLE:
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				adjustTitle();
				break;
			case REGULAR:
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The 40 px right margin leaves a gap on the right of each REGULAR row.
				p.setMargins(0, interMargin, 40, 0);
				break;
			case QUIT:
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				p.setMargins(0, interMargin, 0, 0);
				adjustQuit();
				break;
		}
		// One call after the switch applies the rules for every type.
		setLayoutParams(p);
	}
	
	/**
	 * Pins the text to the left edge, clears centring (0 removes the rule) and sets 40 px side
	 * padding.
	 */
	public void adjustTitle(){
		RelativeLayout.LayoutParams textP = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		textP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textP.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		textView.setPadding(40, 0, 40, 0);
		textView.setLayoutParams(textP);
	}
	
	/**
	 * Same as adjustTitle but with wider side padding, 100 px.
	 */
	public void adjustQuit(){
		RelativeLayout.LayoutParams textP = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		textP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		textP.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
		textView.setPadding(100, 0, 100, 0);
		textView.setLayoutParams(textP);
	}
	
	///Wrapper
	public RelativeLayout getElement(){
		return element;
	}
	
	///Wrapper
	public RelativeLayout.LayoutParams getLayoutParams(){
		return (RelativeLayout.LayoutParams) element.getLayoutParams();
	}
	
	///Wrapper
	public void setLayoutParams(RelativeLayout.LayoutParams p){
		element.setLayoutParams(p);
	}
	
	///Wrapper
	public void setBackgroundColor(int c){
		element.setBackgroundColor(c);
	}
	
	public void setText(String t){
		textView.setText(t);
	}
	
	///Wrapper
	public void setOnClickListener(View.OnClickListener listener){
		element.setOnClickListener(listener);
	}
	
	///Wrapper
	public void setVisibility(int val){
		element.setVisibility(val);
	}
	
	public void appear(){
		// Made visible first, because a finished disappear leaves the row INVISIBLE.
		element.setVisibility(View.VISIBLE);
		Animation animation;
		switch(type){
			case TITLE:
			case REGULAR:
			case QUIT:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_left_to_center);
				break;
			// All three types are listed, so this branch is only reached if a new constant is
			// added.
			default:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_left_to_center);
				break;
			
		}
		element.startAnimation(animation);
	}
	
	public void appear(long delay){
		// The Handler binds to the calling thread's Looper; the delay is in milliseconds.
		Handler handler = new Handler();
		 handler.postDelayed(new AppearTask(),delay);
	}
	
	public void disappear(final Handler.Callback cbDone){
		Animation animation;
		switch(type){
			case TITLE:
			case REGULAR:
			case QUIT:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_center_to_left);
				break;
			default:
				animation = AnimationUtils.loadAnimation(context, R.anim.translation_center_to_left);
				break;
		}
		animation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {}
            
			@Override
            public void onAnimationRepeat(Animation animation) {}
            
			@Override
            public void onAnimationEnd(Animation animation) {
				// Keeps the row hidden once the slide-out ends instead of showing it again in its
				// laid-out place.
				element.setVisibility(View.INVISIBLE);
				Message msg = new Message();
				// Carries the row id so one callback shared by several rows can tell which one
				// finished.
				msg.arg1 = id;
				cbDone.handleMessage(msg);
            }
        });
		element.startAnimation(animation);
	}
	
	public void disappear(Handler.Callback cbDone, long delay){
		Handler handler = new Handler();
		 handler.postDelayed(new DisappearTask(cbDone),delay);
	}
	
	class AppearTask implements Runnable {
	    public void run() {
	        appear();
	    }
	}
	
	
	/**
	 * Calls disappear with the stored callback when the delay has passed; that callback must not
	 * be null.
	 */
	class DisappearTask implements Runnable {
		Handler.Callback callback;
		public DisappearTask(Handler.Callback cb){
			callback = cb;
		}
		
	    public void run() {
	        disappear(callback);
	    }
	}
}
