/*
 * Describes a buyable sub-item of a shop group: its label, billing type, a price that stays 0
 * until set later, and whether it is shown as unavailable.
 */
package com.jalvaria.adapters;

import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.MySharedPreferences;

public class BuyingChild {
	public String title;
	public double price;
	public BuyUnlockGames.BillType identifier;
	public Boolean disabled;
	
	public BuyingChild (String Title, BuyUnlockGames.BillType identifier) {
		this.title = Title;
		this.identifier = identifier;
		price = 0;
	}
	
	public void setDisabled(Boolean disabled) {this.disabled = disabled;}
	
	/**
	 * Recomputes, stores and returns disabled: the two unlock types become disabled once
	 * "purchase_unlocked" is true, and every other type is never disabled.
	 */
	public Boolean updateDisabled(MySharedPreferences settings) {
		switch (identifier) {
			case BILLING_UNLOCK_GAME_1:
			case BILLING_UNLOCK_GAMES:
				this.disabled = settings.getBoolean("purchase_unlocked", false);
				break;
			case BILLING_PRO_VERSION:
			default:
				this.disabled = false;
		}
		return this.disabled;
	}
}
