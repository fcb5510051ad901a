package com.jalvaria.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.android.vending.billing.IabHelper;

/**
 * Runs one in-app product through the billing helper and answers the callback with a Message:
 * arg1 is the BillType ordinal, arg2 the BillResult ordinal. Consumable products are consumed
 * once paid, so they can be bought again.
 */
public class BuyUnlockGames {

	public enum BillType {
		NONE,
		BILLING_UNLOCK_GAME_1,
		BILLING_UNLOCK_GAMES,
		BILLING_PRO_VERSION,
		BILLING_BUY_BOMBS_2,
		BILLING_BUY_BOMBS_5,
		BILLING_BUY_BOMBS_10,
		BILLING_REMOVE_MOVIE_10,
		BILLING_REMOVE_MOVIE_20,
		BILLING_REMOVE_MOVIE_50
	}

	public enum BillResult {
		OK,
		FAILED
	}

	/**
	 * Request code of the purchase flow, which the activities hand back through
	 * handleActivityResult.
	 */
	public static final int PURCHASE_REQUEST = 10001;

	private Activity activity;
	private IabHelper mHelper;

	public BuyUnlockGames(Activity activity) {
		this.activity = activity;
		mHelper = new IabHelper(activity);
	}

	public IabHelper getMHelper() {
		return mHelper;
	}

	public void setMHelper(IabHelper helper) {
		mHelper = helper;
	}

	public void purchase(BillType type, Handler.Callback cb) {
		purchase(type, cb, null);
	}

	public void purchase(final BillType type, final Handler.Callback cb, final Handler.Callback cancelCb) {
		mHelper.launchPurchaseFlow(activity, type.name(), PURCHASE_REQUEST, new IabHelper.OnIabPurchaseFinishedListener() {
			@Override
			public void onIabPurchaseFinished(boolean paid, String sku) {
				if (!paid) {
					answer(type, BillResult.FAILED, cb, cancelCb);
				} else if (isConsumable(type)) {
					mHelper.consumeAsync(sku, new IabHelper.OnConsumeFinishedListener() {
						@Override
						public void onConsumeFinished(String sku, boolean consumed) {
							answer(type, consumed ? BillResult.OK : BillResult.FAILED, cb, cancelCb);
						}
					});
				} else {
					answer(type, BillResult.OK, cb, cancelCb);
				}
			}
		});
	}

	private static boolean isConsumable(BillType type) {
		return type != BillType.BILLING_UNLOCK_GAMES && type != BillType.BILLING_PRO_VERSION;
	}

	private static void answer(BillType type, BillResult result, Handler.Callback cb, Handler.Callback cancelCb) {
		Message msg = new Message();
		msg.arg1 = type.ordinal();
		msg.arg2 = result.ordinal();
		cb.handleMessage(msg);
		// The cancel callback lets the caller resume what it paused before the purchase.
		if (result != BillResult.OK && cancelCb != null) {
			cancelCb.handleMessage(new Message());
		}
	}
}
