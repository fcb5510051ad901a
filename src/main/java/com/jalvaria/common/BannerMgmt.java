/*
 * Adds an ad view and a close button to an existing banner layout, unless the stored preference
 * pro_unlocked is true; in that case adView and closeButton stay null. reload, destroyAdView and
 * setButtonVisibility each check for null first. So they do nothing when the ad was skipped or
 * after destroyAdView has run. destroyAdView destroys the ad, takes both views out of the layout
 * and clears the fields.
 */
package com.jalvaria.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.norreto.jalvaria.R;

/**
 * Puts an ad view and its close_ads button into a banner layout. The Pro version
 * ("pro_unlocked") shows no ad.
 */
public class BannerMgmt {

	private ViewGroup layout;
	private AdView adView;
	private ImageButton closeButton;

	public BannerMgmt(Activity activity, String adUnitId, int bannerLayoutId, View.OnClickListener listener) {
		layout = (ViewGroup) activity.findViewById(bannerLayoutId);
		// layout is looked up before this check, so it is set even when no ad is built.
		if (new MySharedPreferences(activity).getBoolean("pro_unlocked", false)) {
			return;
		}
		adView = new AdView(activity);
		adView.setAdUnitId(adUnitId);
		if (Globals.DEBUG_MOVIE_QUIZZ) {
			adView.setAdListener(new ToastAdListener(activity));
		}
		layout.addView(adView);

		closeButton = new ImageButton(activity);
		closeButton.setImageResource(R.drawable.close_ads);
		closeButton.setOnClickListener(listener);
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// The button sits over the ad at the right edge. This layout rule only takes effect when
		// the banner layout is a RelativeLayout.
		p.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layout.addView(closeButton, p);
	}

	public void reload() {
		if (adView != null) {
			adView.loadAd(new AdRequest.Builder().build());
		}
	}

	public void destroyAdView() {
		if (adView != null) {
			adView.destroy();
			layout.removeView(adView);
			layout.removeView(closeButton);
			adView = null;
			closeButton = null;
		}
	}

	public void setButtonVisibility(int visibility) {
		if (closeButton != null) {
			closeButton.setVisibility(visibility);
		}
	}
}
