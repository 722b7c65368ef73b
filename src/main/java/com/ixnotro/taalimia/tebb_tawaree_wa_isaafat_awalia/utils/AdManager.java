/*
 * Fills a screen's ad container with the view the ad network returns, or asks the network to show
 * a full-screen ad. Banners and native ads take the same path into the container.
 */
package com.ixnotro.taalimia.tebb_tawaree_wa_isaafat_awalia.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import adnetwork.AdNetwork;

/**
 * Asks the ad network for the screen's ads and places what it serves.
 */
public class AdManager {
	private final Activity activity;

	public AdManager(Activity activity) {
		this.activity = activity;
	}

	public void loadBanner(RelativeLayout container, String unitId) {
		show(container, AdNetwork.loadAd(activity, unitId));
	}

	public void loadNativeAd(RelativeLayout container, String unitId) {
		show(container, AdNetwork.loadAd(activity, unitId));
	}

	public void showInterstitial(String unitId) {
		AdNetwork.showInterstitial(activity, unitId);
	}

	private void show(RelativeLayout container, View ad) {
		// Clearing first keeps a single ad in the container when a screen loads its ads again.
		container.removeAllViews();
		container.addView(ad);
		container.setVisibility(View.VISIBLE);
	}
}
