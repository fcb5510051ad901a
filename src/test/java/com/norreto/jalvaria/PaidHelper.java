package com.norreto.jalvaria;

import android.app.Activity;
import android.content.Context;

import com.android.vending.billing.IabHelper;

/** A billing helper that answers paid, as the store does once the user has paid: the tests' alone. */
public class PaidHelper extends IabHelper {

	public PaidHelper(Context context) {
		super(context);
	}

	@Override
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		listener.onIabPurchaseFinished(true, sku);
	}

	@Override
	public void consumeAsync(String sku, OnConsumeFinishedListener listener) {
		listener.onConsumeFinished(sku, true);
	}
}
