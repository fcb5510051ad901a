/*
 * Describes one top-level entry of the shop list, tied either to a billing type or, when
 * identifier is null, to a string key. updateDisabled and secondaryInfos each recompute a field
 * from the preferences and return it, so callers that run them on every bind show current
 * purchases and counts. Price starts at 0 and is written from outside once prices are known.
 */
package com.jalvaria.adapters;

import android.content.Context;

import com.jalvaria.common.BuyUnlockGames;
import com.jalvaria.common.MySharedPreferences;
import com.norreto.jalvaria.R;

public class BuyingGroup {
	public String type;
	public String title;
	public String description;
	public String secondaryInfos;
	public Boolean disabled;
	public BuyUnlockGames.BillType identifier;
	public String identifierStr; // if identifier is null use identifier string for non paying groups.
	public double price;
	
	public BuyingGroup(String Title, String Type, String Description, BuyUnlockGames.BillType identifier) {
		this.title = Title;
		this.type = Type;
		this.description = Description;
		this.identifier = identifier;
		this.identifierStr = "";
		price = 0;
	}
	
	public BuyingGroup(String Title, String Type, String Description, String identifierStr) {
		this.title = Title;
		this.type = Type;
		this.description = Description;
		this.identifier = null;
		this.identifierStr = identifierStr;
		price = 0;
	}
	
	public String debug() {
		// Joins the title with the string key or the enum name, e.g. a group titled "Bombs" with
		// key "group_bomb" gives "Bombs : group_bomb".
		return (this.identifier == null) ? this.title + " : " + this.identifierStr : this.title + " : " + this.identifier.toString();
	}
	
	public void setDisabled(Boolean disabled) {this.disabled = disabled;}
	
	/**
	 * Only a pro-version group can be disabled, and only once "pro_unlocked" is true; string-keyed
	 * groups and both unlock types are always enabled.
	 */
	public Boolean updateDisabled(MySharedPreferences settings) {
		if (this.identifier == null) {
			this.disabled = false;
		} else {
			switch (identifier) {
				case BILLING_PRO_VERSION:
					this.disabled = settings.getBoolean("pro_unlocked", false);
					break;
				case BILLING_UNLOCK_GAME_1:
				case BILLING_UNLOCK_GAMES:
				default:
					this.disabled = false;
			}
			return this.disabled;
		}
		return this.disabled;
	}
	
	/**
	 * Builds the line shown under the description and also stores it in the secondaryInfos field.
	 * String-keyed groups get a label followed by a stored count, with defaults of 0 unlockers, 2
	 * bombs and 5 removers when nothing is stored; e.g. with no "bomb" entry the text is the bomb
	 * label followed by 2. Groups with a billing type always get an empty string.
	 */
	public String secondaryInfos(Context context, MySharedPreferences settings) {
		if (this.identifier == null) {
			if (this.identifierStr == "group_unlocker") {
				// Once everything is unlocked, the unlocker count is replaced by a fixed message.
				if (settings.getBoolean("purchase_unlocked", false)) {
					this.secondaryInfos = context.getString(R.string.buying_all_unlocked);
				} else {
					int unlockers = settings.getInt("unlockers", 0);
					this.secondaryInfos = context.getString(R.string.buying_unlock_numbers) + unlockers;
				}
			} else if (this.identifierStr == "group_bomb") {
				int bombs = settings.getInt("bomb", 2);
				this.secondaryInfos = context.getString(R.string.buying_bomb_numbers) + bombs;
			} else if (this.identifierStr == "group_remover") {
				int removers = settings.getInt("removers", 5);
				this.secondaryInfos = context.getString(R.string.buying_removers_numbers) + removers;				
			} else {
				this.secondaryInfos = "";
			}
		} else {
			switch (identifier) {
				case BILLING_PRO_VERSION:
					this.secondaryInfos = "";
					break;
				case BILLING_UNLOCK_GAME_1:
				case BILLING_UNLOCK_GAMES:
				default:
					this.secondaryInfos = "";
			}
		}
		return this.secondaryInfos;
	}
}
