// Stand-in for the AppLovin rewarded ad, no network: a preload makes the ad ready on the main
// looper's next turn; loads and shows of a ready ad are logged under "ads"; a shown ad is
// displayed and hidden at once.
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinIncentivizedInterstitial {

	private boolean ready;

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void preload(Object loadListener) {
		new Handler(Looper.getMainLooper()).post(() -> {
			ready = true;
			Log.i("ads", "AppLovinIncentivizedInterstitial loaded");
		});
	}

	public boolean isAdReadyToDisplay() {
		return ready;
	}

	public void show(Context context, Object rewardListener, Object playbackListener,
			AppLovinAdDisplayListener displayListener) {
		if (ready) {
			ready = false;
			Log.i("ads", "AppLovinIncentivizedInterstitial shown");
			AppLovinAd ad = new AppLovinAd() {
			};
			// The reward listener is never called here, unlike the real SDK.
			displayListener.adDisplayed(ad);
			displayListener.adHidden(ad);
		}
	}
}
