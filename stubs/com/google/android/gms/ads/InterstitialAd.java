/*
 * Stand-in for the ad SDK's interstitial (the ad SDK is not served). It fetches and shows nothing:
 * loadAd marks the ad loaded, and show() clears that and closes the "ad" at once, so the listener's
 * onAdClosed carries on as after a real ad.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		// No ad is fetched, so the unit id is not used.
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		loaded = true;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		if (listener != null) {
			listener.onAdClosed();
		}
	}
}
