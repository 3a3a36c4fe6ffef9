// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: what an
// InterstitialAd tells of its state. Each method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdOpened() {
	}
}
