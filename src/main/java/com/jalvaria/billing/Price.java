/*
 * Describes one purchasable offer read from a JSON object: its name, USD and EUR prices, whether
 * it should be consumed, and the BillType its name maps to. Missing fields fall back to an empty
 * name, zero prices and true for consumption. getPrice and getCurrency both branch on
 * ISOConverter's language key, giving USD for "en" and EUR for any other key. They therefore agree
 * while that key stays the same.
 */
package com.jalvaria.billing;

import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.ISOConverter;

import org.json.JSONObject;

public class Price {
	String name;
	double usd_price, eur_price;
	Boolean shouldBeConsumed;
	BuyUnlockGames.BillType type;
	
	public Price(JSONObject offer) {
		this.name = offer.optString("name", "");
		this.usd_price = offer.optDouble("usd_price", 0);
		this.eur_price = offer.optDouble("eur_price", 0);
		this.shouldBeConsumed = offer.optBoolean("shouldBeConsumed", true);
		// Must follow the name assignment, because convertType reads name.
		this.type = convertType();
	}
	
	public String getName() {
		return (this.name);
	}
	
	public double getPrice() {
		return (ISOConverter.getLanguageKey().equals("en") ? this.usd_price : this.eur_price);
	}
	
	public static String getCurrency() {
		return (ISOConverter.getLanguageKey().equals("en") ? "USD" : "EUR");
	}
	
	public Boolean getShouldBeConsumed() {
		return (this.shouldBeConsumed);
	}
	
	public BuyUnlockGames.BillType getType() {
		return (this.type);
	}
	
	/**
	 * Matches the name exactly, case included, against each known offer identifier; unknown names,
	 * including the default for a missing one, map to NONE.
	 */
	public BuyUnlockGames.BillType convertType() {
		return (   name.equals("BILLING_UNLOCK_GAME_1")      ? BuyUnlockGames.BillType.BILLING_UNLOCK_GAME_1
				: (name.equals("BILLING_UNLOCK_GAMES")       ? BuyUnlockGames.BillType.BILLING_UNLOCK_GAMES
				: (name.equals("BILLING_PRO_VERSION")        ? BuyUnlockGames.BillType.BILLING_PRO_VERSION
				: (name.equals("BILLING_BUY_BOMBS_2")        ? BuyUnlockGames.BillType.BILLING_BUY_BOMBS_2
				: (name.equals("BILLING_BUY_BOMBS_5")        ? BuyUnlockGames.BillType.BILLING_BUY_BOMBS_5
				: (name.equals("BILLING_BUY_BOMBS_10")       ? BuyUnlockGames.BillType.BILLING_BUY_BOMBS_10
				: (name.equals("BILLING_REMOVE_MOVIE_10")    ? BuyUnlockGames.BillType.BILLING_REMOVE_MOVIE_10
				: (name.equals("BILLING_REMOVE_MOVIE_20")    ? BuyUnlockGames.BillType.BILLING_REMOVE_MOVIE_20
				: (name.equals("BILLING_REMOVE_MOVIE_50")    ? BuyUnlockGames.BillType.BILLING_REMOVE_MOVIE_50
				: BuyUnlockGames.BillType.NONE))))))))
				);
	}
}
