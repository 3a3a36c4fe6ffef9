// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve, and for its ad
// service, which is not rebuilt: every request loads at once on the main thread, and an ad that
// is shown opens and, having nothing to show, closes.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private AdListener adListener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	// The load completes later on the main thread, as a real one does after the network answers.
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			adListener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * This runs even when nothing has loaded, whereas the SDK shows nothing until an ad has
	 * loaded.
	 */
	public void show() {
		loaded = false;
		adListener.onAdOpened();
		adListener.onAdClosed();
	}
}
