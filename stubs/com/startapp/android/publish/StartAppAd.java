// Stand-in for a StartApp ad, no network: each call is logged under "ads"; a load is logged on the
// main looper's next turn.
package com.startapp.android.publish;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class StartAppAd {

	public StartAppAd(Context context) {
	}

	public void showAd() {
		Log.i("ads", "StartAppAd shown");
	}

	public void loadAd() {
		new Handler(Looper.getMainLooper()).post(() -> Log.i("ads", "StartAppAd loaded"));
	}

	public void onResume() {
		Log.i("ads", "StartAppAd resumed");
	}

	public void onPause() {
		Log.i("ads", "StartAppAd paused");
	}

	public void onBackPressed() {
		Log.i("ads", "StartAppAd back pressed");
	}
}
