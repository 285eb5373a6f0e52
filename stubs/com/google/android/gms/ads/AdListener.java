/*
 * Stand-in for the ad SDK's listener (the ad SDK is not served): only the callback that the editor
 * overrides. The stand-in fetches and shows no ad.
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdClosed() {
	}
}
