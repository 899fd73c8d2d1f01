// Stand-in for the AdMob interstitial, no network: a load makes the ad ready on the main looper's
// next turn (logged under "ads"); a show of a ready ad is logged too and the ad is closed at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {

	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(() -> {
			loaded = true;
			Log.i("ads", "InterstitialAd loaded");
			// Throws when no listener was set; the real AdMob ad does not.
			listener.onAdLoaded();
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (loaded) {
			loaded = false;
			Log.i("ads", "InterstitialAd shown");
			listener.onAdClosed();
		}
	}
}
