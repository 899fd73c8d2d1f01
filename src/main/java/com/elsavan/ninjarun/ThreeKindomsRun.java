/*
 * Cocos2d-x activity that serves as the Java end of a message bridge. It registers itself with the
 * LJniManager singleton, posts each coded message it receives to the UI thread, and dispatches it
 * by code to banner, interstitial, rewarded-video, rating or share actions. onCreate builds every
 * ad object the handlers use, so the handlers rely on it having run. onStart and the ad callbacks
 * keep the ads reloaded. The rewarded ad reports back through the native sendToCocos call, and the
 * static block loads the native library that call needs.
 */
package com.elsavan.ninjarun;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinSdk;
import com.common.LJniListener;
import com.common.LJniManager;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class ThreeKindomsRun extends Cocos2dxActivity implements LJniListener {

	/**
	 * Points at the live activity between onCreate and onDestroy; ad calls, share URIs and the
	 * banner runnables use it in place of this.
	 */
	public static ThreeKindomsRun appInstance;
	/**
	 * Built during field initialization, before onCreate runs; onResume, onPause and onBackPressed
	 * forward to its matching hooks.
	 */
	private StartAppAd startApp = new StartAppAd(this);
	private InterstitialAd interstitialAd = null;
	private AppLovinIncentivizedInterstitial myIncent;
	private AdView _adview;
	private int mMsgType, mParam;

	/**
	 * Codes 1001 to 1008 arrive as msgType in receivedFromCocos2dx and pick a switch branch; any
	 * other code reaches default and does nothing.
	 */
	static final int MSG_SHOW_BANNER = 1001;
	static final int MSG_HIDE_BANNER = 1002;
	static final int MSG_SHOW_ADMOBADS = 1003;
	static final int MSG_SHOW_REWARDVIDEO = 1004;
	static final int MSG_SHOW_RATEUS = 1005;
	static final int MSG_SHOW_FACEBOOK = 1006;
	static final int MSG_SHOW_TWITTER = 1007;
	static final int MSG_SHOW_STARTAPPADS = 1008;

	/**
	 * Codes in the 2000 range travel the other way through sendToCocos; playRewarded sends 2001
	 * when its ad is displayed.
	 */
	static final int MSG_SEND_REWARDVIDEO = 2001;
	static final int MSG_SEND_RATEUS = 2002;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Until this runs, LJniManager.receivedFromCocos2dx finds no listener and returns false.
		LJniManager.getLJInstance().setListener(this);
		appInstance = this;

		StartAppSDK.init(this, getString(R.string.startapp_id), true);
		AppLovinSdk.initializeSdk(appInstance);

		Display display = getWindowManager().getDefaultDisplay();
		int displayW = (getDisplaySize(display)).x;
		int admobW = AdSize.BANNER.getWidthInPixels(appInstance);

		RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		_adview = new AdView(this);
		_adview.setAdSize(AdSize.BANNER);
		_adview.setAdUnitId(getResources().getString(R.string.admobBanner_id));
		// Centers the banner horizontally: on a 1080 px wide screen at density 3, the 320 dp
		// banner is 960 px wide, so x = (1080 - 960) / 2 = 60.
		_adview.setX((displayW - admobW) / 2);
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("HASH_DEVICE_ID").build();
		_adview.loadAd(adRequest);
		_adview.setBackgroundColor(Color.BLACK);

		// addContentView adds the banner alongside the existing content instead of replacing it.
		addContentView(_adview, adParams);
		interstitialAd = new InterstitialAd(this);

		interstitialAd.setAdUnitId(getString(R.string.admobInterstital_id));
		// Only onAdClosed acts, loading the next interstitial so a later show call can find one
		// ready; a failed load leaves isLoaded false until the next request.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {

			}

			@Override
			public void onAdFailedToLoad(int error) {
			}

			@Override
			public void onAdClosed() {
				newInterstitialAds();
			}
		});

		newInterstitialAds();

		myIncent = AppLovinIncentivizedInterstitial.create(appInstance);
		// Preloaded here and after each hide so that isAdReadyToDisplay can be true when
		// playRewarded is called.
		myIncent.preload(null);
	}

	/**
	 * onStart follows onCreate and every return from the stopped state, so both loads are
	 * requested again; on first launch this repeats the requests made in onCreate.
	 */
	public void onStart() {
		super.onStart();
		myIncent.preload(null);
		newInterstitialAds();
	}

	@Override
	public void onResume() {
		super.onResume();
		startApp.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		startApp.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases this activity so the bridge and the static field do not keep it once destroyed.
		if (appInstance == this) {
			LJniManager.getLJInstance().setListener(null);
			appInstance = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// StartApp gets the back press first, then the default handling runs.
		startApp.onBackPressed();
		super.onBackPressed();
	}

	/**
	 * Builds a fresh request on each call; triggered from onCreate, from onStart and after every
	 * interstitial close.
	 */
	void newInterstitialAds() {
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(interstitialAdRequest);
	}

	/**
	 * Always returns false, because the actual handling runs later on the UI thread and its
	 * outcome never reaches the caller.
	 */
	@Override
	public boolean receivedFromCocos2dx(final int msgType, String param, final int intparam) {
		// Keeps the last message received.
		mMsgType = msgType;
		mParam = intparam;

		// Ad and intent calls are posted to the UI thread. Each runnable keeps its own message code
		// and integer, so a later message does not overwrite one still waiting.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				switch (msgType) {
				case MSG_HIDE_BANNER:
					hideAdmobBanner();
					break;
				case MSG_SHOW_BANNER:
					showAdmobBanner();
					break;
				case MSG_SHOW_ADMOBADS:
					showAdmobInterstitialAd();
					break;
				case MSG_SHOW_REWARDVIDEO:
					playRewarded();
					break;
				case MSG_SHOW_RATEUS:
					showRateUS();
					break;
				case MSG_SHOW_FACEBOOK:
					onFacebook();
					break;
				case MSG_SHOW_TWITTER:
					// onTwitter is the only handler that receives the message integer.
					onTwitter(intparam);
					break;
				case MSG_SHOW_STARTAPPADS:
					showStartAppAds();
					break;
				default:
					break;
				}
			}
		});

		return false;
	}
	
	void showRateUS(){
		AppRater.showRateDialog(this);
	}

	/**
	 * Shows the incentivized ad only when one is preloaded, and otherwise shows a short toast. The
	 * reward code goes back, with an empty string and 0, as soon as the ad is displayed; hiding
	 * the ad starts the next preload.
	 */
	public void playRewarded() {

		if (myIncent.isAdReadyToDisplay()) {
			myIncent.show(appInstance, null, null,
					new AppLovinAdDisplayListener() {
						@Override
						public void adDisplayed(AppLovinAd ad) {
							LJniManager.getLJInstance().sendToCocos(
									MSG_SEND_REWARDVIDEO, "", 0);
						}

						@Override
						public void adHidden(AppLovinAd ad) {
							myIncent.preload(null);
						}
					});
		} else {
			Toast.makeText(getApplicationContext(),
					"Rewarded video loading failed", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Shows an interstitial only when one is ready and starts no load of its own.
	 */
	void showApplovinAds() {
		if (AppLovinInterstitialAd.isAdReadyToDisplay(appInstance)) {
			AppLovinInterstitialAd.show(appInstance);
		}

	}

	/**
	 * Shows the current ad, then loads one for the next call.
	 */
	void showStartAppAds() {
		startApp.showAd();
		startApp.loadAd();
	}

	/**
	 * runOnUiThread runs the action at once when called on the UI thread, as it is from the
	 * dispatch, and posts it otherwise; nothing is shown if no interstitial has loaded yet.
	 */
	void showAdmobInterstitialAd() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		});
	}

	/**
	 * Reverses hideAdmobBanner by switching enabled and visibility together; only INVISIBLE is
	 * checked because that is the only hidden state hideAdmobBanner sets.
	 */
	void showAdmobBanner() {
		appInstance.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				if (!_adview.isEnabled()) {
					_adview.setEnabled(true);
				}

				if (_adview.getVisibility() == View.INVISIBLE) {
					_adview.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	void hideAdmobBanner() {
		appInstance.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (_adview.isEnabled()) {
					_adview.setEnabled(false);
				}

				if (_adview.getVisibility() != View.INVISIBLE) {
					_adview.setVisibility(View.INVISIBLE);
				}

			}
		});
	}

	public void onFacebook() {

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("image/jpg");

		String shareTitle = "Jungle Ninja Run";
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);

		String shareBody = "Try it out and download it for free!";
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);

		Uri imageUri = Uri.parse("android.resource://"
				+ appInstance.getPackageName() + "/" + R.drawable.facebooad);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

		List<ResolveInfo> resInfoList = getPackageManager()
				.queryIntentActivities(shareIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
		boolean fbFound = false;
		for (ResolveInfo resInfo : resInfoList) {
			// setClassName makes the intent explicit, so no chooser appears.
			if (resInfo.activityInfo.packageName.startsWith("com.facebook.katana")) {
				shareIntent.setClassName(resInfo.activityInfo.packageName,
						resInfo.activityInfo.name);
				fbFound = true;
				break;
			}
		}

		if (fbFound) {
			startActivity(shareIntent);
		}
	}
	
	/**
	 * Follows the same steps as onFacebook, with a different package prefix.
	 */
	public void onTwitter(int mile) {

		Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);

		shareIntent.setType("image/jpg");

		String shareTitle = "Jungle Ninja Run";
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareTitle);

		String shareBody = "Try it out and download it for free!";
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
		
		Uri imageUri = Uri.parse("android.resource://"
				+ appInstance.getPackageName() + "/" + R.drawable.facebooad);
		shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);

		List<ResolveInfo> resInfoList = getPackageManager()
				.queryIntentActivities(shareIntent,
						PackageManager.MATCH_DEFAULT_ONLY);
		boolean twitterFound = false;
		for (ResolveInfo resInfo : resInfoList) {
			if (resInfo.activityInfo.packageName.startsWith("com.twitter")) {
				shareIntent.setClassName(resInfo.activityInfo.packageName,
						resInfo.activityInfo.name);
				twitterFound = true;
				break;
			}
		}

		if (twitterFound) {
			startActivity(shareIntent);
		}

	}

	static {
		// Runs when the class is initialized, before onCreate, so the native sendToCocos method
		// can be bound when it is first called.
		System.loadLibrary("cocos2dcpp");
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests 5-6-5 bit RGB with no alpha, a 16 bit depth buffer and an 8 bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}

	/**
	 * Display.getSize exists only from API 13, so older devices take the reflective path.
	 */
	private Point getDisplaySize(final Display display) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
			return getDisplaySizeGE13(display);
		} else {
			return getDisplaySizeLT13(display);
		}
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	private Point getDisplaySizeGE13(Display display) {
		Point displaySize = new Point(0, 0);
		display.getSize(displaySize);
		return displaySize;
	}

	// Reflective fallback; negative points mark which lookup step failed
	private Point getDisplaySizeLT13(Display display) {
		try {
			Method mGetWidth = Display.class.getMethod("getWidth");
			Method mGetHeight = Display.class.getMethod("getHeight");
			// invoke returns boxed Integers, which are unboxed into the point's width and height.
			return new Point(((Integer) mGetWidth.invoke(display)).intValue(),
					((Integer) mGetHeight.invoke(display)).intValue());
		} catch (NoSuchMethodException e) {
			return new Point(-1, -1);
		} catch (IllegalArgumentException e) {
			return new Point(-2, -2);
		} catch (IllegalAccessException e) {
			return new Point(-3, -3);
		} catch (InvocationTargetException e) {
			return new Point(-4, -4);
		}
	}
}
