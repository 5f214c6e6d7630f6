/*
 * Tests the MainActivity methods the game calls, each on a freshly set-up activity. Effects
 * outside the app are read back from ShadowLog: unity() gives the messages sent to the game and
 * events() the analytics events, in order. The tests expect ads and config to fill only after
 * testDevelper(true), so most call a method once before and once after it and check both answers.
 * Robolectric makes a new application for each test, so ShadowLog is empty and
 * AdAppHelper.getInstance builds a fresh helper at the start of each one.
 */
package com.dorvorio.game.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The game's calls on MainActivity, all but closeApp, which ends the process. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void setUp() {
		// setup() runs create, start, postCreate and resume, so each test begins with a resumed,
		// visible activity.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	@Test
	public void remoteSettingsReachTheGame() {
		// Same helper the activity uses, since getInstance keys on the application context.
		AdAppHelper helper = AdAppHelper.getInstance(activity);
		String[][] config = {{"initCoin", "1"}, {"leftCoin", "2"}, {"winAward", "3"}, {"videoAward", "4"},
				{"extraWordAward", "5"}, {"cold_loading", "7"}, {"hot_loading", "soon"}};
		for (String[] entry : config) {
			helper.setLocalTestConfig(entry[0], entry[1]);
		}
		// The values are set first because the test expects testDevelper(true) to put the local
		// test config in force.
		activity.testDevelper(true);

		activity.getConfigAtt();
		// The five coin settings reach the game joined by '-' in one message; the loading keys are
		// not part of it.
		assertEquals(List.of("GameMaster(Clone).SetConfig(1-2-3-4-5)"), unity());
		// cold_loading 7 passes through, while the non-numeric hot_loading "soon" appears as 0.
		assertEquals("{\"coldLoading\":7,\"hotLoading\":0}", activity.getAdControlParams("loading"));
		assertEquals(7, activity.ReturnConfigInt("cold_loading", "5"));
		assertEquals("soon", activity.ReturnConfigString("hot_loading", "3"));
		// ReturnConfigInt, by contrast, lets the NumberFormatException from "soon" escape.
		assertThrows(NumberFormatException.class, () -> activity.ReturnConfigInt("hot_loading", "3"));
	}

	@Test
	public void testModePutsTheLocalConfigInForceAndDropsIt() {
		activity.testDevelper(true);
		// The app's local test config holds a recommend_ctrl value starting with {exe=1}; leaving
		// test mode drops it and the default comes back.
		assertTrue(activity.ReturnConfigString("recommend_ctrl", "none").startsWith("{exe=1}"));
		activity.testDevelper(false);
		assertEquals("none", activity.ReturnConfigString("recommend_ctrl", "none"));
	}

	@Test
	@Config(qualifiers = "ldpi")
	public void bannerShowsAtTheBottomAndHides() {
		// Outside test mode no banner loads, so the strip stays empty.
		activity.showBanner();
		FrameLayout strip = activity.mBannerLayout;
		assertEquals(0, strip.getChildCount());
		activity.testDevelper(true);
		activity.showBanner();
		// The strip is attached to the window's decor view, not to the content view.
		assertSame(activity.getWindow().getDecorView(), strip.getParent());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) strip.getLayoutParams();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER, params.gravity);
		assertEquals(38, params.height);
		assertEquals("Test ad", ((TextView) strip.getChildAt(0)).getText().toString());
		// The failed first attempt and the successful second each log one analytics event.
		assertEquals(List.of("首页banner加载失败 首页banner加载失败=", "首页banner加载成功 首页banner加载成功="), events());

		activity.hideBanner();
		assertEquals(View.GONE, strip.getVisibility());
		activity.visibilityBanner();
		assertEquals(View.VISIBLE, strip.getVisibility());
	}

	@Test
	public void rewardedVideoAnswersTheGame() throws Exception {
		// With no video ready, isVideoReady answers false and shows this toast.
		assertFalse(activity.isVideoReady());
		assertEquals("The video is not ready yet,please try again later!", ShadowToast.getTextOfLatestToast());
		// Without a ready video the game is told "no".
		activity.showVideoAds("coins");
		activity.testDevelper(true);
		// Asked from another thread, isVideoReady must still answer true.
		assertTrue(isVideoReadyOnGameThread());
		assertTrue(activity.isVideoReady());
		// Playing the ready video earns the reward, so the game is told "yes".
		activity.showVideoAds("coins");
		assertEquals(List.of("GameMaster(Clone).DoVideoCallBack(coins,no)", "GameMaster(Clone).DoVideoCallBack(coins,yes)"), unity());
	}

	@Test
	public void fullScreenAdsAnswerTheGame() {
		activity.showFullScreen("pause");
		activity.showFullScreenGameover("gameover");
		activity.testDevelper(true);
		activity.showFullScreenGameover("gameover");
		// showFullScreen answers JobWorker with "abcd" even outside test mode, while
		// showFullScreenGameover tells MetaUnity whether the ad was shown.
		assertEquals(List.of("JobWorker.DoCallBack(abcd)", "MetaUnity.FullAdCallback(false)", "MetaUnity.FullAdCallback(true)"), unity());
	}

	@Test
	public void openAdHidesTheBannerForTwoSeconds() {
		activity.showOpenAd("start");
		activity.testDevelper(true);
		activity.showBanner();
		activity.showOpenAd("start");
		// Showing the open ad consumes it, so none is loaded afterwards.
		assertFalse(activity.isOpenAdLoaded());
		assertEquals(View.GONE, activity.mBannerLayout.getVisibility());
		// The banner comes back exactly 2000 ms after the open ad: still gone at 1999 ms, visible
		// at 2000 ms.
		idle(1999);
		assertEquals(View.GONE, activity.mBannerLayout.getVisibility());
		idle(1);
		assertEquals(View.VISIBLE, activity.mBannerLayout.getVisibility());
		assertEquals(List.of("OpenAdUnity.OpenAdCallback(false)", "OpenAdUnity.OpenAdCallback(true)", "OpenAdUnity.ShowPausePanel(0)"), unity());
	}

	@Test
	public void pauseAndResumeTellTheGameWhetherAResumeAdWaits() {
		// Each of the three resumes, counting the one in setUp, sends one ShowPausePanel once the
		// 500 ms idle runs: the first two give 0, and only the third, after a resume in test mode
		// has loaded an open ad, gives 1.
		controller.pause();
		idle(500);
		activity.testDevelper(true);
		controller.resume();
		idle(500);
		assertTrue(activity.isOpenAdLoaded());
		controller.pause();
		controller.resume();
		idle(500);
		assertEquals(List.of("OpenAdUnity.ShowPausePanel(0)", "OpenAdUnity.ShowPausePanel(0)", "OpenAdUnity.ShowPausePanel(1)"), unity());
	}

	@Test
	public void notificationTapsReachTheGame() {
		// An intent without extras, or with empty ones, sends nothing; only a non-empty target and
		// dailyCollection reach the game, one message each.
		controller.newIntent(new Intent());
		controller.newIntent(new Intent().putExtra("target", "").putExtra("dailyCollection", ""));
		controller.newIntent(new Intent().putExtra("target", "shop").putExtra("dailyCollection", "day3"));
		assertEquals(List.of("DesignColorStyle.setNoticeTarget(shop)", "DesignColorStyle.setNoticeDaily(day3)"), unity());
	}

	@Test
	public void sharingAsksForStorageThenSharesOnce() {
		String path = new File(activity.getCacheDir(), "shot.png").getPath();
		ShadowActivity shadow = shadowOf(activity);
		// Without the storage permission, shared only asks for it, with request code 1.
		activity.shared(path);
		ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
		assertEquals(1, request.requestCode);
		// Robolectric records the permission request as a started activity; the null that follows
		// shows nothing else was started.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
		assertNull(shadow.getNextStartedActivity());

		int granted = PackageManager.PERMISSION_GRANTED;
		int denied = PackageManager.PERMISSION_DENIED;
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {denied, denied});
		assertNull(shadow.getNextStartedActivity());
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {granted, granted});
		Intent share = shadow.getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("image/*", share.getType());
		assertEquals(Uri.fromFile(new File(path)), share.getParcelableExtra(Intent.EXTRA_STREAM));
		assertNull(shadow.getNextStartedActivity());

		// With the permission already held, shared starts an activity for result at once, and the
		// game hears "success" even though the result comes back canceled.
		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		activity.shared(path);
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		assertEquals(List.of("GameControl.shareFinish(success)"), unity());
	}

	@Test
	public void rateOpensThisAppsStorePage() {
		activity.startGooglePlay();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dorvorio.game.world", intent.getDataString());
		assertEquals("com.android.vending", intent.getPackage());
	}

	@Test
	public void eventsReachFirebaseAnalytics() {
		// The activity must have set this app's Firebase singleton as the plug-in's FIREBASE
		// logger.
		assertSame(Firebase.getInstance(activity), AdAppHelper.FIREBASE);
		activity.logEvent("level_end", "level", "12");
		activity.logEvent("menu", "open");
		// Stopping the activity must log one event for going to the background.
		controller.pause().stop();
		// The two-argument logEvent sends a null value, which the log shows as "open=null".
		assertEquals(List.of("level_end level=12", "menu open=null", "退出_进入后台进程 进入后台进程="), events());
	}

	@Test
	public void debugLogWritesOnlyWhenSwitchedOn() {
		// With the switch off, the ConfigContent line is dropped; only the call made after
		// switching it on is written.
		activity.logSwitch(false);
		activity.ReturnConfigString("mode", "off");
		activity.logSwitch(true);
		activity.ReturnConfigString("mode", "on");
		assertEquals(1, ShadowLog.getLogsForTag("ConfigContent").size());
		assertEquals("ConfigContent = on", ShadowLog.getLogsForTag("ConfigContent").get(0).msg);
	}

	@Test
	public void installedAppCheck() {
		PackageInfo other = new PackageInfo();
		other.packageName = "com.example.other";
		shadowOf(activity.getPackageManager()).installPackage(other);
		// checkIphonePackageName is only called here; the assertions check Utils.isAvilible
		// against packages installed in Robolectric's package manager.
		activity.checkIphonePackageName("com.example.other");
		assertTrue(Utils.isAvilible(activity, "com.example.other"));
		assertFalse(Utils.isAvilible(activity, "com.example.absent"));
	}

	/** The game asks from its own thread while the UI thread runs on. */
	private boolean isVideoReadyOnGameThread() throws Exception {
		// Between 10 ms joins the loop idles the main looper, so the call can finish even if it
		// waits on work handed to the UI thread.
		FutureTask<Boolean> call = new FutureTask<>(activity::isVideoReady);
		Thread game = new Thread(call);
		game.start();
		while (!call.isDone()) {
			shadowOf(Looper.getMainLooper()).idle();
			game.join(10);
		}
		return call.get();
	}

	/**
	 * Advances the main looper's clock by millis and runs every message that falls due.
	 */
	private static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static List<String> unity() {
		return messages(UnityPlayer.TAG);
	}

	private static List<String> events() {
		return messages(FirebaseAnalytics.TAG);
	}

	/**
	 * Returns every line logged under the tag since the test began, in order.
	 */
	private static List<String> messages(String tag) {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			messages.add(item.msg);
		}
		return messages;
	}
}
