/*
 * Loads the offer list through DbFunctions and looks prices up by BillType. getPrices resets the
 * ready and error flags and the list, then requests the offers. Its callback parses the reply or
 * records an error, then hands the flags to the caller as arg1 (ready) and arg2 (error).
 * getPriceByIdentifier returns null until a reply has been parsed without error.
 */
package com.jalvaria.billing;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.DbFunctions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PriceMgr {
	private DbFunctions dbFunctions = new DbFunctions();
	Context context;
	int isReady;
	int isError;
	List<Price> prices;
	
	public PriceMgr(Context context) {
		this.context = context;
	}
	
	public void getPrices(final Handler.Callback callback) {
		Handler.Callback cb = new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				if (msg.what == DbFunctions.MSG_ERROR) {
					isError = 1;
					isReady = 1;
				}
				else
					getSettingsDbCb(msg);
				Message response = new Message();
				response.arg1 = isReady;
				response.arg2 = isError;
				
				callback.handleMessage(response);
				return false;
			}
		};
		
		// The reset comes before the request so lookups return null while a new load is pending.
		isReady = 0;
		isError = 0;
		prices = new ArrayList<Price>();
		dbFunctions.getOffersDb(this.context, cb);
	}
	
	public Price getPriceByIdentifier(BuyUnlockGames.BillType identifier) {
		if (isError == 1 || isReady == 0)
			return null;
		
		// Linear scan; if two offers map to the same type, the first one loaded wins.
		for (int i = 0; i < prices.size(); i++) {
			if (prices.get(i).type == identifier)
				return prices.get(i);
		}
		return null;
	}	
	
	private boolean getSettingsDbCb(Message msg) {
		 try {
			// The reply bytes are decoded with the platform default charset and must form an
			// object whose datas field holds an items array of offers.
			String resp = new String((byte[])msg.obj);
			JSONObject settings = new JSONObject(resp);		
			JSONArray offers = settings.getJSONObject("datas").optJSONArray("items");
			
			for (int i = 0; i < offers.length(); i++)
				prices.add(new Price(offers.getJSONObject(i)));
			
			isError = 0;
			isReady = 1;
			return false;
		}
		catch (JSONException e) {
			// Offers added before a parse failure stay in the list, but the error flag keeps
			// getPriceByIdentifier from returning them.
			isError = 1;
			isReady = 1;
			return true;
		}
	}
}
