/*
 * Builds a vertical home menu from an optional title row, plain rows and a quit row, each a
 * HomeMenuElement kept in the order it was added. Callers add entries first, then call an
 * InsertInLayout overload to put their views into a RelativeLayout and size them from
 * analyzeGeometry, and may chain them with organizeBelow. appear and disappear run staggered
 * animations over the same list. disappear reports completion through a Handler.Callback once the
 * first row has finished.
 */
package com.jalvaria.interfaceElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale") public class HomeMenuElementMgr{
	private List<HomeMenuElement> menu;
	private Context context;
	private menuElementGeometries menuGeometries;
	int menuId;
	
	int bannerHeight = 60;
	int menuElementDefaultHeight = 120;
	int menuElementDefaultMargin = 20;
	
	public HomeMenuElementMgr(Context context, String title, int menuId){
		
		this.context = context;
		this.menuId = menuId;
		menu = new ArrayList<HomeMenuElement>();
		
		// An empty title adds no title row, so index 0 is then the first plain row.
		if(!title.equals("")){
			HomeMenuElement homeMenuElement = new HomeMenuElement(context, menuId, title.toUpperCase(), Color.parseColor("#73b6d8"), HomeMenuElement.ElementType.TITLE);
			menu.add(homeMenuElement);
		}

	}
	
	public void add(String text, int color){
		// Each row gets menuId plus the current count: with menuId 100 and a title at index 0, the
		// first added row gets 101 and the next gets 102.
		HomeMenuElement homeMenuElement = new HomeMenuElement(context, menuId + menu.size(), text, color);
		menu.add(homeMenuElement);
	}
	
	public void setQuitButton(String title){
		HomeMenuElement homeMenuElement = new HomeMenuElement(context, menuId + menu.size(), title, Color.parseColor("#dc7070"), HomeMenuElement.ElementType.QUIT);
		menu.add(homeMenuElement);
	}
	
	public void add(int resId, int color){
		String text = context.getResources().getString(resId);
		add(text, color);
	}
	
	public HomeMenuElement get(int i){
		return menu.get(i);
	}
	
	public void InsertInLayout(RelativeLayout layout){
		menuGeometries = analyzeGeometry();
		
		for(int i = 0; i < menu.size(); i++){
			HomeMenuElement elem = menu.get(i);
			layout.addView(elem.getElement());
			elem.arrangeBackground(menuGeometries.height, menuGeometries.margin);
		}
	}
	
	public void InsertInLayout(RelativeLayout layout, View.OnClickListener listener){
		menuGeometries = analyzeGeometry();

		int i =0;
		for(i = 0; i < menu.size(); i++){				
			HomeMenuElement elem = menu.get(i);
			layout.addView(elem.getElement());
			elem.arrangeBackground(menuGeometries.height, menuGeometries.margin);
			// Title rows get no click listener, so only plain and quit rows respond to taps.
			if(menu.get(i).getType() != HomeMenuElement.ElementType.TITLE)
				elem.setOnClickListener(listener);
		}				
	
	}
	
	public void displayNotif(int i){
		// Index 0 is excluded along with out-of-range indices, so the first row (the title, when
		// there is one) never shows a notification.
		if(i > 0 && i < menu.size())
			menu.get(i).displayNotif();
	}
	
	public void removeNotif(int i){
		if(i > 0 && i < menu.size())
			menu.get(i).removeNotif();
	}

	public menuElementGeometries getmenuGeometries(){
		return menuGeometries;
	}
	
	public menuElementGeometries analyzeGeometry(){
		int height;
		int margin;
		int headerSize;
		
		
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		int gHeight = metrics.heightPixels;
		
		// A quarter of the screen height left after the banner, floored: 1920 pixels gives (1920 -
		// 60) * 0.25 = 465. Row height and margin stay fixed whatever the screen.
		headerSize = (int) Math.floor((gHeight - bannerHeight) * 0.25);
		
		height = menuElementDefaultHeight;
		margin = menuElementDefaultMargin;
		
		return new menuElementGeometries(height, margin, headerSize);
	}
	
	public void organizeBelow(){
		
		// Starts at 1 so that each row is anchored below the view id of the row before it, while
		// the first row keeps its own position.
		for(int i = 1; i < menu.size(); i++){
			HomeMenuElement elem = menu.get(i);
			
			RelativeLayout.LayoutParams p = elem.getLayoutParams();
			int precElementId = menu.get(i-1).getElement().getId();
			
			p.addRule(RelativeLayout.BELOW, precElementId);
			
			elem.setLayoutParams(p);
		}
	}
	
	public void appear(){
		// Every row is hidden first so that each stays hidden until its own delayed appear runs,
		// at 100, 300, 500 ms and so on.
		setVisibility(View.INVISIBLE);
		
		for(int i = 0; i < menu.size(); i++){
			HomeMenuElement elem = menu.get(i);
			elem.appear(100 + i * 200);
		}

	}
	
	public void setVisibility(int visibility){
		for(int i = 0; i < menu.size(); i++){
			HomeMenuElement elem = menu.get(i);
			elem.setVisibility(visibility);
		}
	}
	
	public void disappear(Handler.Callback cbDone){
		class myHandler implements Handler.Callback{
			private Handler.Callback callback;
			public myHandler(Handler.Callback cb){
				callback = cb;
			}
			@Override
			public boolean handleMessage(Message msg) {
				callback.handleMessage(new Message());
				return false;
			}
		}
		
		// Waits for the message whose arg1 equals the first row's view id, then calls cbDone 100
		// ms later. Messages for other rows are ignored.
		myHandler cb = new myHandler(cbDone){
			@Override
			public boolean handleMessage(Message msg) {
				if(msg.arg1 == menu.get(0).getElement().getId())
					new Handler().postDelayed(new Runnable() {
					    public void run() {
					    	cbDone.handleMessage(new Message());
					    }
					}, 100);
				return false;
			}
		};

		for(int i = 0; i < menu.size(); i++){
			HomeMenuElement elem = menu.get(i);
			// Delays run in reverse: with three rows they are 350, 200 and 50 ms, so the last row
			// leaves first and row 0, whose message ends the wait, leaves last.
			elem.disappear(cb, (menu.size()-1-i)*150 + 50);
		}
	}
	
	/**
	 * Holds the row height, margin and header size computed by analyzeGeometry; InsertInLayout
	 * passes height and margin to each row.
	 */
	public class menuElementGeometries{
		public int height, margin, headerSize;
		
		public menuElementGeometries(int height, int margin, int headerSize){
			this.height = height;
			this.margin = margin;
			this.headerSize = headerSize;
		}
	}
}
