package com.jalvaria.common;

import java.util.Locale;

public class ISOConverter {
	
	public static String convertString(String iso3lng){	
		
		// Both variants of a three-letter code map to the same two-letter code. Any unlisted code
		// gives "en".
		return 	(iso3lng.equals("fre")) ? "fr" : 
				(iso3lng.equals("fra")) ? "fr" :
				(iso3lng.equals("eng")) ? "en" :
				(iso3lng.equals("ger")) ? "de" :
				(iso3lng.equals("deu")) ? "de" :
				(iso3lng.equals("spa")) ? "es" :
				"en";
 		
	}
	
	public static String getLanguageKey(){
		//get language
		String currentLng = Locale.getDefault().getISO3Language();
		// in case where the phone langage is not exactly the ones we handle, we've to link them to a string we handle
		return convertString(currentLng);
	}
}
