/*
 * Wraps one inflated menu_element row, a RelativeLayout with a title TextView in the app font, and
 * gives it a role of TITLE, REGULAR, QUIT or NOTIF. The role chooses the background colour,
 * placement rules and text padding in arrangeBackground, and the slide direction in appear and
 * disappear. NOTIF slides in from and out to the right; the others use the left. disappear hides
 * the row when its animation ends and then calls an optional callback; setTextWithAnim chains this
 * to setText and appear, so new text is swapped in while the row is off-screen.
 */
package com.jalvaria.interfaceElements;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvaria.common.FontUtils;
import com.norreto.jalvaria.R;

public class CustomElement {
	public enum ElementType {TITLE, REGULAR, QUIT, NOTIF};
	
	private ElementType type = ElementType.REGULAR;
	private Context context;
	/**
	 * Also set as the view id, and CustomElementMgr.getById matches on it.
	 */
	private int id;//used to find it
	private RelativeLayout element;
	private TextView textView;
	/**
	 * Holds the pending text until the slide-out ends. A second setTextWithAnim before then
	 * replaces it, so both callbacks show the latest text.
	 */
	private String textToPut;
	
	public CustomElement(Context context, int id, String text, ElementType eType){
		this.id = id;
		this.context = context;
		this.type = eType;
		element = (RelativeLayout) View.inflate(context, R.layout.menu_element, null);
		element.setId(id);
		textView = (TextView)element.findViewById(R.id.menu_element_title);
		FontUtils.TypeFace(context, textView);
		setText(text);
	}
	
	public int getId() {
		return id;
	}
	
	public ElementType getType(){
		return type;
	}
	
	public int getHeight(){
		return element.getHeight();
	}
	
	/**
	 * The element must already be in a RelativeLayout parent: it is inflated with a null root, so
	 * it only gets layout params when it is added. REGULAR and QUIT get a top margin of
	 * previousHeight + 20, for example 66 gives 86. TITLE and NOTIF get no margin and sit at the
	 * top, left and right respectively.
	 */
	public void arrangeBackground(int previousHeight, int interMargin){
		RelativeLayout.LayoutParams p = getLayoutParams();
		RelativeLayout.LayoutParams textP = (RelativeLayout.LayoutParams) textView.getLayoutParams();
		
		switch(type){
			case TITLE:
				setBackgroundColor(context.getResources().getColor(R.color.menu_blue));
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				setLayoutParams(p);
				
				// Pins the text to the left edge and clears centring (0 removes the rule), with 40
				// px side padding.
				textP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				textP.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				textView.setPadding(40, 0, 40, 0);
				textView.setLayoutParams(textP);
				break;
			case REGULAR:
				setBackgroundColor(context.getResources().getColor(R.color.menu_green));
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				// The 40 px right margin leaves a gap on the right of each REGULAR row.
				p.setMargins(0, previousHeight + 20, 40, 0);
				setLayoutParams(p);
				break;
			case QUIT:
				setBackgroundColor(context.getResources().getColor(R.color.menu_red));
				p.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				p.setMargins(0, previousHeight + 20, 0, 0);
				setLayoutParams(p);
				
				textP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				textP.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				// QUIT keeps its text on the left like TITLE but with wider side padding, 100 px.
				textView.setPadding(100, 0, 100, 0);
				textView.setLayoutParams(textP);
				
				break;
			case NOTIF:
				setBackgroundColor(context.getResources().getColor(R.color.menu_orange));
				p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				setLayoutParams(p);
				
				textP.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				textP.addRule(RelativeLayout.CENTER_HORIZONTAL, 0);
				textView.setPadding(40, 0, 40, 0);
				textView.setLayoutParams(textP);
				break;
		}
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
	
	///Wrapper
	public void setText(int ressourceID){
		this.setText(context.getResources().getString(ressourceID));
	}
	
	public void setText(String t){
		textView.setText(t);
	}
	
	public void setTextWithAnim(int ressourceID){
		this.setTextWithAnim(context.getResources().getString(ressourceID));
	}
	
	/**
	 * Slides the row out, then in its callback sets textToPut and slides the row back in.
	 */
	public void setTextWithAnim(String t){
		Handler.Callback cbDone = new Handler.Callback() {
	        public boolean handleMessage(Message msg) {
	        	// Reads the field rather than t because the callback runs after the animation
	        	// ends.
	        	setText(textToPut);
	        	appear();
	            return false;
	        }
	    };
	    
	    this.textToPut = t;
	    this.disappear(cbDone);
	}
	
	///Wrapper
	public void setOnClickListener(View.OnClickListener listener){
		element.setOnClickListener(listener);
	}
	
	/**
	 * false gives INVISIBLE, which keeps the row's space in the layout.
	 */
	public void setVisibility(Boolean appear){
		if(appear){
			element.setVisibility(View.VISIBLE);
		}else{
			element.setVisibility(View.INVISIBLE);
		}
	}
	
	public void appear(){
		Animation animation;
		// Made visible first, because a finished disappear leaves the row INVISIBLE.
		element.setVisibility(View.VISIBLE);
		switch(type){
		case TITLE:
		case REGULAR:
		case QUIT:
			animation = AnimationUtils.loadAnimation(context, R.anim.translation_left_to_center);
			break;
		case NOTIF:
			animation = AnimationUtils.loadAnimation(context, R.anim.translation_right_to_center);
			break;
		// All four types are handled above, so this branch is only reached if a new constant is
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
		case NOTIF:
			animation = AnimationUtils.loadAnimation(context, R.anim.translation_center_to_right);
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
				// A null callback is allowed; disappear() and disappear(long) pass null. The
				// message sent is empty, so what is 0.
				if(cbDone != null){
					Message msg = new Message();
					cbDone.handleMessage(msg);
				}
            }
        });
		element.startAnimation(animation);
	}
	
	public void disappear(final Handler.Callback cbDone, long delay){
		Handler handler = new Handler();
		handler.postDelayed(new DisappearTask(cbDone),delay);
	}
	
	public void disappear(long delay){
		Handler handler = new Handler();
		handler.postDelayed(new DisappearTask(),delay);
	}
	
	public void disappear(){
		disappear(null);
	}

	class AppearTask implements Runnable {
	    public void run() {
	        appear();
	    }
	}
	
	/**
	 * Carries an optional callback to disappear when the delay has passed; the no-argument form
	 * uses null.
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
}
