/*
 * Applies one of three custom typefaces from the app's assets to a TextView. The typefaces are
 * loaded together on first use and cached in a static array shared by every caller. Font names
 * resolve to array slots by matching their asset path, and any unknown name falls back to slot 0.
 */
package com.jalvaria.common;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {  
	
	public static final int NUM_OF_CUSTOM_FONTS = 3;
	private static Typeface[] fonts = new Typeface[NUM_OF_CUSTOM_FONTS];
	private static String[] fontPath = {"fonts/kenyan_regular.ttf", "fonts/kenyan_bold.ttf", "fonts/expressway.ttf"};
	
	public static Boolean fontsLoaded = false;

	private static void loadFonts(Context context) 
	{
		for (int i = 0; i<NUM_OF_CUSTOM_FONTS; i++)
			fonts[i] = Typeface.createFromAsset(context.getAssets(), fontPath[i]);
		fontsLoaded = true;
	}

	public static void TypeFace(Context context, TextView tv)
	{
		TypeFace(context, tv, "kenyan_regular");
	}
	
	public static void TypeFace(Context context, TextView tv, String fontName)
	{
		if (!fontsLoaded) loadFonts(context);
		int fontIndex = getFontIndex(fontName);
		tv.setTypeface(fonts[fontIndex]);
	}
	
	/**
	 * Builds the asset path from the name and returns its index. For example, "expressway" becomes
	 * "fonts/expressway.ttf", which gives 2.
	 */
	public static int getFontIndex(String fontName)
	{
		String path = "fonts/"+fontName+".ttf";
		for(int i = 0 ; i<fontPath.length ; i++)
		{
			if (fontPath[i].equals(path))
				return i;
		}
		return 0;
	}
}
