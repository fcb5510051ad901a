package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/** Plain stand-in for Google Mobile Ads' banner view: it serves no ads, every load finds none. */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
		}
	}

	public void destroy() {
		listener = null;
	}
}
