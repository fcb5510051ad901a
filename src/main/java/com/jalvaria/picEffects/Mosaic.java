/*
 * Covers a RelativeLayout with randomly placed 100 by 100 mosaic images: five for MOSAIC_1 and
 * three for MOSAIC_4. The constructor only stores the layout and the effect. generateMosaic reads
 * the layout's current size, so it works once that layout has been measured.
 */
package com.jalvaria.picEffects;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.jalvaria.questions.Question.PicEffect;
import com.norreto.jalvaria.R;

public class Mosaic {
	RelativeLayout layout;
	Context context;
	PicEffect effect;

	public Mosaic(Context context, RelativeLayout layout, PicEffect effect) {
		this.layout = layout;
		this.context = context;
		this.effect = effect;
	}

	/**
	 * Any other effect gives zero, so generateMosaic then adds nothing.
	 */
	private int getNOfRect(){
		if(effect == PicEffect.MOSAIC_1)
			return 5;
		else if(effect == PicEffect.MOSAIC_4)
			return 3;
		return 0;
	}
	
	public void generateMosaic(){
		int height=100;
		int width=100;
		
		int xMin=0;
		int yMin=0;
		// Keeps each square inside the layout: with a layout width of 400, xMax is 300 and x falls
		// in 0 to 299.
		int xMax=layout.getWidth()-width;
		int yMax=layout.getHeight()-height;
		
		int n = getNOfRect();

		for (int i=0;i<n;i++){
			int x = (int) (Math.floor(Math.random()*(xMax-xMin)) +xMin);
			int y = (int) (Math.floor(Math.random()*(yMax-yMin)) +yMin);
			addRect(x,y,width,height);
		}
	}

	public void addRect(int x,int y,int width,int height){
		ImageView rect = new ImageView(context);
		rect.setImageResource(R.drawable.mosaic);
		layout.addView(rect);
		LayoutParams params = new LayoutParams(width, height);
		rect.setX(x);
		rect.setY(y);
		rect.setLayoutParams(params);
	}

}
