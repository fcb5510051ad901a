/*
 * Keeps the CustomElement rows in the order they were added and adds each one to a single
 * RelativeLayout container. When a row is added, the last row's measured height replaces the
 * stored height and is passed to the new row's arrangeBackground as previousHeight. Rows can later
 * be looked up by id.
 */
package com.jalvaria.interfaceElements;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("DefaultLocale")
public class CustomElementMgr {
	
	/**
	 * Used as previousHeight for the first row, and overwritten by later add or getElementHeight
	 * calls once rows exist.
	 */
	int menuElementDefaultHeight = 66;
	/**
	 * Passed to arrangeBackground as interMargin.
	 */
	int menuElementDefaultMargin = 20;
	private RelativeLayout mainLayout;
	private List<CustomElement> menu;
	private Context context;
	
	public CustomElementMgr(Context context, RelativeLayout layoutContainer){
		this.context = context;
		this.mainLayout = layoutContainer;
		this.menu = new ArrayList<CustomElement>();
	}
	
	/**
	 * Returns the last row's current height and also stores it; with no rows it returns the stored
	 * value, 66 at first.
	 */
	public int getElementHeight(){
		if(menu.size() > 0){
			CustomElement elem = menu.get(menu.size() - 1);
			menuElementDefaultHeight = elem.getHeight();
		}
		
		return menuElementDefaultHeight;
	}
	
	public void add(int stringID, int id, CustomElement.ElementType type, View.OnClickListener listener){
		String text = context.getResources().getString(stringID);
		add(text, id, type, listener);
	}
	
	public void add(String text, int id, CustomElement.ElementType type, View.OnClickListener listener){
		if(menu.size() > 0){
			CustomElement elem = menu.get(menu.size() - 1);
			menuElementDefaultHeight = elem.getHeight();
		}
		
		CustomElement customElement = new CustomElement(context, id, text, type);
		customElement.setOnClickListener(listener);

		menu.add(customElement);
		// The row must join the container before arrangeBackground, which reads layout params that
		// exist only after addView.
		mainLayout.addView(customElement.getElement());
		customElement.arrangeBackground(menuElementDefaultHeight, menuElementDefaultMargin);
	}
	
	/**
	 * Linear search; with duplicate ids the earliest added row wins, and null means no match.
	 */
	public CustomElement getById(int id){
		CustomElement sol = null;
		for(int i = 0; i < menu.size(); i++){
			if(menu.get(i).getId() == id){
				sol = menu.get(i);
				break;
			}
		}
		
		return sol;
	}
}
