package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Plain stand-in for the Play Store in-app billing helper: it reaches no store, and every
 * purchase answers unpaid.
 */
public class IabHelper {

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(boolean paid, String sku);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(String sku, boolean consumed);
	}

	public IabHelper(Context context) {
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(false, sku);
	}

	/** Nothing is ever owned here, so nothing can be consumed. */
	public void consumeAsync(String sku, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(sku, false);
	}

	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
