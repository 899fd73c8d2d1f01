/*
 * Robolectric tests drive ThreeKindomsRun the way the game does: each test launches the activity,
 * sends a numbered message through LJniManager.receivedFromCocos2dx, then checks the views,
 * started intents, dialogs and log lines. The ad stubs log under "ads" and finish their loads on
 * the main looper's next turn, so a test calls idle() before it expects a "loaded" line. What the
 * activity sends back to the game is read from the "cocos2dcpp" log tag.
 */
package com.elsavan.ninjarun;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.common.LJniManager;
import com.google.android.gms.ads.AdView;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThreeKindomsRunTest {

	/**
	 * Set by launch() and kept so a test can step the same activity through pause and resume.
	 */
	private ActivityController<ThreeKindomsRun> controller;

	/** Starts the activity as the launcher does and forgets what the start logged. */
	private ThreeKindomsRun launch() {
		controller = Robolectric.buildActivity(ThreeKindomsRun.class).setup();
		// Start-up ad loads have already been logged by now, so clearing leaves only what the test
		// itself triggers.
		ShadowLog.clear();
		return controller.get();
	}

	private static boolean send(int msgType) {
		// Returns whatever receivedFromCocos2dx reports; with no listener set this is false.
		return LJniManager.receivedFromCocos2dx(msgType, "", 0);
	}

	private static void idle() {
		// Runs the tasks the ad stubs posted, which is what marks their ads as loaded.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> logs(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	private static ViewGroup content(ThreeKindomsRun activity) {
		return activity.findViewById(android.R.id.content);
	}

	private static AdView banner(ThreeKindomsRun activity) {
		// Child 0 is the game's GL view, so the banner is the second child of the content frame.
		return (AdView) content(activity).getChildAt(1);
	}

	@Test
	@Config(qualifiers = "w411dp-h891dp-xxhdpi")
	public void startsWithGameViewBannerAndLoadedAds() {
		// Builds the activity without launch() so the start-up load logs stay readable. With these
		// qualifiers the display is 411 dp × density 3 = 1233 px and the stub banner 320 dp × 3 =
		// 960 px. Half the gap is 136.5, and the test expects exactly 136.
		ThreeKindomsRun activity = Robolectric.buildActivity(ThreeKindomsRun.class).setup().get();

		assertTrue(content(activity).getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		// (1233 px display - 960 px banner) / 2
		assertEquals(136f, banner(activity).getX(), 0f);
		assertTrue(logs("ads").containsAll(List.of("InterstitialAd loaded",
				"AppLovinIncentivizedInterstitial loaded")));
		// Message 1002 hides the banner.
		send(1002);
		assertEquals(View.INVISIBLE, banner(activity).getVisibility());
	}

	@Test
	public void bannerHidesAndShowsAgain() throws InterruptedException {
		AdView banner = banner(launch());
		send(1002);
		assertFalse(banner.isEnabled());
		assertEquals(View.INVISIBLE, banner.getVisibility());
		send(1001);
		assertTrue(banner.isEnabled());
		assertEquals(View.VISIBLE, banner.getVisibility());

		// Two messages from the game's thread before the UI thread runs either.
		Thread game = new Thread(() -> {
			send(1002);
			send(1008);
		});
		game.start();
		game.join();
		// Both messages were queued before the UI thread ran either one; after they run in order,
		// the banner must still be hidden.
		idle();
		assertEquals(View.INVISIBLE, banner.getVisibility());
	}

	@Test
	public void interstitialShowsWhenLoadedAndLoadsTheNext() {
		launch();
		send(1003);
		// The second request comes before idle(), so no new interstitial is loaded yet and only
		// one "shown" line appears.
		send(1003);
		assertEquals(List.of("InterstitialAd shown"), logs("ads"));
		idle();
		assertEquals(List.of("InterstitialAd shown", "InterstitialAd loaded"), logs("ads"));
	}

	@Test
	public void rewardedVideoRewardsTheGameOnlyWhenReady() {
		launch();
		send(1004);
		// The first request uses the ready video. The second finds none ready, so it only shows
		// the failure toast, and the game gets a single reward message.
		send(1004);
		assertEquals(List.of("2001,,0"), logs("cocos2dcpp"));
		assertEquals("Rewarded video loading failed", ShadowToast.getTextOfLatestToast());
		idle();
		assertEquals(List.of("AppLovinIncentivizedInterstitial shown",
				"AppLovinIncentivizedInterstitial loaded"), logs("ads"));
	}

	private static void install(ThreeKindomsRun activity, String packageName) throws Exception {
		ComponentName share = new ComponentName(packageName, packageName + ".Share");
		ShadowPackageManager packageManager = shadowOf(activity.getPackageManager());
		packageManager.addActivityIfNotPresent(share);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataType("image/*");
		packageManager.addIntentFilterForActivity(share, filter);
	}

	private static void assertShareTo(String packageName, Intent intent) {
		assertEquals(Intent.ACTION_SEND, intent.getAction());
		assertEquals("image/jpg", intent.getType());
		assertEquals(packageName, intent.getComponent().getPackageName());
		assertEquals("Jungle Ninja Run", intent.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Try it out and download it for free!", intent.getStringExtra(Intent.EXTRA_TEXT));
		// The shared image is the app's drawable, addressed as an android.resource URI.
		assertEquals(Uri.parse("android.resource://com.elsavan.ninjarun/" + R.drawable.facebooad),
				intent.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void sharesGoToTheInstalledAppOnly() throws Exception {
		ThreeKindomsRun activity = launch();
		send(1006);
		send(1007);
		// With neither share app installed, both messages start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		install(activity, "com.facebook.katana");
		install(activity, "com.twitter.android");
		send(1006);
		assertShareTo("com.facebook.katana", shadowOf(activity).getNextStartedActivity());
		send(1007);
		assertShareTo("com.twitter.android", shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void startAppAdShowsThenLoadsTheNext() {
		launch();
		send(1008);
		idle();
		assertEquals(List.of("StartAppAd shown", "StartAppAd loaded"), logs("ads"));
	}

	@Test
	public void lifecyclePassesThroughStartAppAndBackFinishes() {
		ThreeKindomsRun activity = launch();
		// Pause and resume pass through to StartAppAd. The banner check after them shows messages
		// still work once resumed.
		controller.pause().resume();
		send(1002);
		assertEquals(View.INVISIBLE, banner(activity).getVisibility());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(List.of("StartAppAd paused", "StartAppAd resumed", "StartAppAd back pressed"),
				logs("ads"));
	}

	@Test
	public void withoutListenerMessagesAreLoggedAndDropped() {
		ThreeKindomsRun activity = launch();
		// With the listener removed, messages are logged under "this is running" and otherwise
		// ignored.
		LJniManager.getLJInstance().setListener(null);
		assertFalse(send(1002));
		assertEquals(List.of("has null"), logs("this is running"));
		assertEquals(View.VISIBLE, banner(activity).getVisibility());
	}

	@Test
	public void rateUsOpensTheStoreAndTellsTheGameOrCloses() {
		ThreeKindomsRun activity = launch();
		send(1005);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals(Uri.parse("market://details?id=com.elsavan.ninjarun"), store.getData());
		assertEquals(List.of("2002,,0"), logs("cocos2dcpp"));

		send(1005);
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The negative button only closes the dialog. No store intent starts, and the game log
		// still holds just the first message.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(List.of("2002,,0"), logs("cocos2dcpp"));
	}
}
