package com.google.android.gms.ads;

/** Plain stand-in for Google Mobile Ads' listener of an ad view's events. */
public abstract class AdListener {
	public void onAdLoaded() {}
	public void onAdFailedToLoad(int errorCode) {}
	public void onAdOpened() {}
	public void onAdClosed() {}
	public void onAdLeftApplication() {}
}
