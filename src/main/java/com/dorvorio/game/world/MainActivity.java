/*
 * Hosts the Unity game and connects it to the ad plugin, Firebase event logging and Android image
 * sharing. Public methods cover banners, full-screen ads, rewarded videos, open ads, config
 * lookups and sharing. Several of them move onto the UI thread with runOnUiThread, call
 * AdAppHelper, and report results back through UnityPlayer.UnitySendMessage to named game objects.
 * The shared state is the lazily created banner container, the last rewarded-video name and the
 * path waiting on a storage-permission answer. Lifecycle callbacks start and stop a five-minute
 * repost loop and tell the game when to show or hide a pause panel around resume ads.
 */
package com.dorvorio.game.world;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.listener.RewardedListener;
import com.bestgo.adsplugin.ads.listener.ShowFullAdCallback;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * Both permissions are requested together as one batch when sharing needs storage access, and
	 * the answer comes back under REQUEST_PERMISSION_CODE.
	 */
	private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Matched in onRequestPermissionsResult to tell this storage request apart from any other
	 * request.
	 */
	private static int REQUEST_PERMISSION_CODE = 1;
	//banner广告容器
	FrameLayout mBannerLayout;
	//激励视频的名字
	String videoName="";


	/**
	 * Created in onCreate on the main thread, so the config loop's runnables run there.
	 */
	Handler customConfigHandle;

	SharedPreferences sp ;

	SharedPreferences.Editor edit;

	AnimationDrawable animationDrawable = null;

	String TAG = "Mainactivity";

	long fullFirsttime = 0;

	/**
	 * Main-thread handler for delayed work: restoring the banner after an open ad, and the resume
	 * pause-panel message.
	 */
	Handler handler;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		customConfigHandle = new Handler();
		loopLoadCustomConfig();
		//激励视频奖励回调
		AdAppHelper.getInstance(getApplicationContext()).setRewardedListener(new RewardedListener() {

			// Placeholder listener with empty callbacks; showVideoAds installs the real one before
			// each video.
			@Override
			public void onReward() {

			}

			@Override
			public void onRewardCancel() {

			}
		});
		handler = new Handler();

	}

	/**
	 * Reposts itself every 300000 ms (5 minutes) on customConfigHandle, so the chain runs until
	 * onDestroy removes it.
	 */
	void loopLoadCustomConfig(){
		customConfigHandle.postDelayed(new Runnable() {
			@Override
			public void run() {
				loopLoadCustomConfig();
			}
		},300000);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	/**
	 * Reads the cold_loading and hot_loading controls (defaults "5" and "3") and returns them as
	 * JSON, so the defaults give {"coldLoading":5,"hotLoading":3}. A value that is not a number
	 * becomes 0 through parseInt, and a JSON failure returns an empty string.
	 */
	public  String getAdControlParams(String key){
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			int coldLoadingValue = parseInt(AdAppHelper.getInstance(this.getApplicationContext()).getCustomCtrlValue("cold_loading","5"));
			int hotLoadingValue = parseInt(AdAppHelper.getInstance(this.getApplicationContext()).getCustomCtrlValue("hot_loading","3"));
			jsonObject.put("coldLoading",coldLoadingValue);
			jsonObject.put("hotLoading",hotLoadingValue);
			return jsonObject.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * Any failure, including a null or non-numeric string such as "abc", gives 0 instead of
	 * throwing.
	 */
	private int parseInt(String value){
		try {
			return Integer.parseInt(value);
		}catch (Exception e){
			return 0;
		}
	}

	/**
	 * Joins five coin settings with "-" in the order initCoin, leftCoin, winAward, videoAward,
	 * extraWordAward, so all defaults give "10-20-10-20-10". A failure to send the message is
	 * swallowed.
	 */
	public  void getConfigAtt(){//获得配置信息
		String initCoin = AdAppHelper.getInstance(this.getApplicationContext()).getCustomCtrlValue("initCoin","10");
		String leftCoin = AdAppHelper.getInstance(this.getApplicationContext()).getCustomCtrlValue("leftCoin","20");
		String winAward = AdAppHelper.getInstance(this.getApplicationContext()).getCustomCtrlValue("winAward","10");
		String videoAward = AdAppHelper.getInstance(this.getApplicationContext()).getCustomCtrlValue("videoAward","20");
		String extraWordAward = AdAppHelper.getInstance(this.getApplicationContext()).getCustomCtrlValue("extraWordAward","10");
		String config = initCoin+"-"+leftCoin+"-"+winAward+"-"+videoAward+"-"+extraWordAward;
		try{
			UnityPlayer.UnitySendMessage("GameMaster(Clone)","SetConfig",config);
		}catch(Exception e){
		}
	}

	/***添加自定义布局banner*/
	public void showBanner( ) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The first call attaches the container to the decor view with MATCH_PARENT in
				// both directions. The layout params set below then shrink it to a
				// bottom-centred strip.
				if(mBannerLayout == null){
                    mBannerLayout = new FrameLayout(MainActivity.this);
                    ViewGroup mViewGroup = (ViewGroup) getWindow().getDecorView();
                    mViewGroup.addView(mBannerLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }else {
                    mBannerLayout.setVisibility(View.VISIBLE);
                }
				// Banner strip height of 50 dp converted to pixels, used for both the container
				// and the ad view.
				int bannerHeight = Utils.dip2px(MainActivity.this, 50);
				FrameLayout.LayoutParams bannerparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,bannerHeight);
				bannerparam.gravity = Gravity.BOTTOM | Gravity.CENTER;
				mBannerLayout.setLayoutParams(bannerparam);
				// Clears the previous ad view so that repeated calls don't stack banners.
				mBannerLayout.removeAllViews();

                AdAppHelper.getInstance(getApplicationContext()).loadNewBanner();

				// A null banner is logged as a failure and leaves the container empty but visible.
				View banner = AdAppHelper.getInstance(getApplicationContext()).getBanner();
				if(banner != null) {
                    FrameLayout.LayoutParams topparam = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, bannerHeight);
                    mBannerLayout.addView(banner, topparam);//加载成功广告需要这样显示

					logEvent("首页banner加载成功","首页banner加载成功","");// 首页banner加载成功
                    Utils.Log("bottomBanner","展示bottomBanner成功");
                }else{
					logEvent("首页banner加载失败","首页banner加载失败","");// 首页banner加载失败
                    Utils.Log("bottomBanner","展示bottomBanner失败");
                }
			}
		});
	}

	/**
	 * Only reverses hideBanner; it does nothing before showBanner has created the container.
	 */
	public void visibilityBanner( ) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mBannerLayout != null) {
					Utils.Log("visibilityBanner","visibilityBanner");
                    mBannerLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * GONE rather than INVISIBLE, so the hidden strip takes no layout space.
	 */
	public void hideBanner() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mBannerLayout != null){
					Utils.Log("hideBanner","hideBanner");
                    mBannerLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Extras from an intent delivered to the running activity reach the game only when present
		// and non-empty, with one message per extra.
		String target = intent.getStringExtra("target");
		String dailyCollection = intent.getStringExtra("dailyCollection");
		try{
			if(target != null && !"".equals(target)) {
				UnityPlayer.UnitySendMessage("DesignColorStyle", "setNoticeTarget", target);
			}
			if(dailyCollection != null && !"".equals(dailyCollection)) {
				UnityPlayer.UnitySendMessage("DesignColorStyle", "setNoticeDaily", dailyCollection);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * Switches the ad plugin's test mode; the local recommend_ctrl test list is set only when
	 * enabling, while loadTestConfig runs in both cases. The posted check only logs the aaa
	 * control, which defaults to b.
	 */
	public void testDevelper(boolean bool) {
		// 设置测以试模式
		AdAppHelper.getInstance(this.getApplicationContext()).setTestMode(bool);
		if (bool) {
			// 设置测试模式控制的列表
			AdAppHelper.getInstance(this.getApplicationContext()).setLocalTestConfig("recommend_ctrl", "{exe=1},{home_count=1},{home_ad1=1|com.solitaire.demo.freecards|http://images.example/games/solitaire_demo_full.jpg|http://images.example/games/solitaire_demo_banner.png|market://details?id=com.solitaire.demo.freecards|2|3|3}");
		}
		AdAppHelper.getInstance(this.getApplicationContext()).loadTestConfig();
		//测试控制是否生效(可以不用添加，仅供参考)
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				String value = AdAppHelper.getInstance(MainActivity.this.getApplicationContext()).getCustomCtrlValue("aaa", "b");

				Utils.Log("testDevelper", "value=" + value);
			}
		});
	}

	public void showFullScreen(String ad){

		UnityPlayer.UnitySendMessage("JobWorker","DoCallBack","abcd");//热热加载
	}

	public void showFullScreenGameover(String ad){
		//一键加载的广告显示
		Log.e("调用全屏","调用全屏");
		// The callback result reaches the game as the string "true" or "false" on MetaUnity's
		// FullAdCallback.
		AdAppHelper.getInstance(getApplicationContext()).showFullAd(ad, new ShowFullAdCallback() {
			@Override
			public void finish(boolean isSuccess) {
				if (isSuccess) {
					Utils.Log("otherFullScreen", "otherFullScreen   success");
					UnityPlayer.UnitySendMessage("MetaUnity","FullAdCallback","true");
				} else {
					Utils.Log("otherFullScreen", "otherFullScreen   不能加载");
					UnityPlayer.UnitySendMessage("MetaUnity","FullAdCallback","false");
				}
			}
		});
	}

	/**
	 * Result slot written by the isVideoReady check on the UI thread and read back by the caller.
	 */
	boolean videoFlog = false;

	public boolean isVideoReady(){
		// The game calls from its own thread, so it waits for the check on the UI thread.
		FutureTask<Void> check = new FutureTask<Void>(new Runnable() {
			public void run() {
				AdAppHelper.getInstance(getApplicationContext()).loadNewRewardedVideoAd(0);
				logEvent("请求激励视频是否准备好","请求激励视频是否准备好","0");// 准备好的激励视频请求次数

				if(AdAppHelper.getInstance(getApplicationContext()).isVideoReady(0)) {
					Utils.Log("请求激励视频准备好", "激励视频准备好  成功");
					logEvent("请求激励视频准备好","请求激励视频准备好","1");// 准备好的激励视频请求次数
					videoFlog = true;
				} else{
					videoFlog = false;
					// The player sees the not-ready toast here, and the caller still receives
					// false.
					Toast.makeText(MainActivity.this,"The video is not ready yet,please try again later!",Toast.LENGTH_SHORT).show();
					Utils.Log("请求激励视频没准备好", "请求激励视频没准备好");
					logEvent("请求激励视频没准备好","请求激励视频没准备好","1");// 没准备好的激励视频请求次数
				}
			}
		}, null);
		runOnUiThread(check);
		try {
			// Blocks until the UI thread has run the check; FutureTask.get makes the videoFlog
			// write visible here. If waiting fails, the last stored value is returned.
			check.get();
		} catch (Exception e) {
			e.printStackTrace();
		}
        return videoFlog;
	}

	// 展示激励视频
	public void showVideoAds(String name) {
		// Kept as the last requested video name. The callbacks below use the captured name, so
		// "hint" gives "hint,yes" on reward or "hint,no" on cancel.
		videoName = name;
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				System.out.println("点击观看video视频广告:"+name);
				// The listener is replaced on each call, so only the latest video's name reaches
				// the game.
				AdAppHelper.getInstance(getApplicationContext()).setRewardedListener(new RewardedListener() {

					@Override
					public void onReward() {
						Utils.Log("showVideoAds ","showVideoAds close");
						UnityPlayer.UnitySendMessage("GameMaster(Clone)", "DoVideoCallBack",name+",yes");// unity图片变化调用
						Utils.Log("激励视频观看完成", "激励视频观看完成");
						logEvent("激励视频观看完成","激励视频观看完成","1");
					}

					@Override
					public void onRewardCancel() {
						Utils.Log("showVideoAds ","showVideoAds close onRewardCancel");
						UnityPlayer.UnitySendMessage("GameMaster(Clone)", "DoVideoCallBack",name+",no");// unity图片变化调用
                        logEvent("激励视频中途关闭","激励视频中途关闭","1");
					}
				});

				// 加载激励视频
				AdAppHelper.getInstance(getApplicationContext()).loadNewRewardedVideoAd(0);
				logEvent("激励视频机会数","激励视频机会数","0");// 激励视频的机会数
				// 展示激励视频
				if(AdAppHelper.getInstance(getApplicationContext()).isVideoReady(0)) {
					AdAppHelper.getInstance(getApplicationContext()).showVideoAd(name);

					Utils.Log("激励视频展示数", "激励视频展示数  成功");
					logEvent("激励视频展示数","激励视频展示数","1");// 激励视频的展示数
				} else{
					Utils.Log("激励视频没准备好", "激励视频没准备好");
					// When the video is not ready, the game gets the same ",no" reply as a cancel,
					// right away, so it never waits for a callback.
					UnityPlayer.UnitySendMessage("GameMaster(Clone)", "DoVideoCallBack",name+",no");// unity图片变化调用
					logEvent("激励视频没准备好","激励视频没准备好","1");
				}
			}
		});
	}

	//通过配置文件获取Int型的值
	public int ReturnConfigInt(String key, String defaultValue){
		// Unlike the parseInt helper, a non-numeric value here throws NumberFormatException to the
		// caller.
		int temp = Integer.parseInt(AdAppHelper.getInstance(this).getCustomCtrlValue(key,defaultValue));
		Utils.Log("ConfigContent","ConfigContent = "+temp);
		return temp;
	}

	//通过配置文件获取String型的值
	public String ReturnConfigString(String key, String defaultValue){
		String value = AdAppHelper.getInstance(this).getCustomCtrlValue(key,defaultValue);
		Utils.Log("ConfigContent","ConfigContent = "+ value);
		return value;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The null token removes every pending callback and message on this handler.
		customConfigHandle.removeCallbacksAndMessages(null);
	}

	/**
	 * 打开广告是否加载成功
	 * @return
	 */
	public boolean isOpenAdLoaded() {
		return AdAppHelper.getInstance(getApplicationContext()).isOpenAdLoaded();
	}

	public void showOpenAd(final String place) {
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// 加载打开广告
				AdAppHelper.getInstance(getApplicationContext()).loadNewOpenAd();
				// Captured before hiding, so the banner comes back only if it was really on
				// screen; isShown is false when the view is gone or detached.
				boolean needShow = mBannerLayout != null && mBannerLayout.isShown();
				// Already on the UI thread, so the runOnUiThread inside hideBanner runs its work
				// immediately.
				hideBanner();
				AdAppHelper.getInstance(getApplicationContext()).showOpenAd(MainActivity.this, place, result -> {
					// delay for 2 seconds
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							if (needShow) {
								showBanner();
							}
						}
					}, 2000);
					// Sent at once, while the banner returns 2000 ms later if needShow; the result
					// is sent in its string form.
					UnityPlayer.UnitySendMessage("OpenAdUnity", "OpenAdCallback", "" + result);
				});
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// When the plugin allows a resume ad, the game is told to show its pause panel as the app
		// leaves the foreground.
		if(AdAppHelper.getInstance(getApplicationContext()).allowResumeAd()) {
			UnityPlayer.UnitySendMessage("OpenAdUnity", "ShowPausePanel", "1");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Otherwise the panel is hidden 500 ms after returning; the plugin's onResume is called
		// right away in both cases, before that delayed message.
		if(!AdAppHelper.getInstance(getApplicationContext()).allowResumeAd()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					UnityPlayer.UnitySendMessage("OpenAdUnity", "ShowPausePanel", "0");
				}
			}, 500);
		}
		AdAppHelper.getInstance(getApplicationContext()).onResume();
	}

	/**
	 * 用于跳转googleplay
	 */
	public void startGooglePlay(){
		Intent googlePlayIntent = new Intent(Intent.ACTION_VIEW,Uri.parse("https://play.google.com/store/apps/details?id="
					+ getApplicationInfo().packageName));
		// Limits the intent to the Play Store app; if it is absent, startActivity throws, the
		// exception is ignored, and nothing opens.
		googlePlayIntent.setPackage("com.android.vending");
		googlePlayIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				startActivity(googlePlayIntent);
			} catch (Exception ignored) {
			}
	}

	private void quitSelf() {
		android.os.Process.killProcess(android.os.Process.myPid());
		System.exit(0);
	}

	private FirebaseAnalytics mFireInstance;

	private FirebaseAnalytics getFirebaseAnalytics() {
		if (mFireInstance == null) {
			try {

				mFireInstance = FirebaseAnalytics.getInstance(this);
			} catch (Exception e) {
			}
		}

		return mFireInstance;
	}


	/**
	 * Both overloads hand off to the app's Firebase wrapper; this one also passes a value.
	 */
	public void logEvent(String event,String param,String value) {
		Firebase.getInstance(this).logEvent(event, param, value);
	}
	public void logEvent(String event,String param) {

		Log.i("收到统计事件：",event+":"+param);
		Firebase.getInstance(this).logEvent(event, param);
	}

	public void shared(String path){
		// Stored so that onRequestPermissionsResult can share the same file once access is
		// granted.
		sharePath = path;
		// LOLLIPOP is API 21, so the runtime check applies from API 22 up; older versions share
		// directly.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
			//判断Android版本是否大于21
			int per = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (per!= PackageManager.PERMISSION_GRANTED) {
				// 没有授权，编写申请权限代码
				ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_CODE);
			}else {
				sharedImage(path);
			}
		} else {
			sharedImage(path);
		}
	}
	public void sharedImage(String path){
		// A file URI built straight from the path; request code 2 ties the share's return to
		// onActivityResult.
		Uri uri = Uri.fromFile(new File(path));
		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND);//设置分享行为
		share_intent.putExtra(Intent.EXTRA_STREAM, uri);//添加分享内容
		share_intent.setType("image/*");  //分享文件
		startActivityForResult(share_intent,2);//开始分享

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code, including a cancelled share, is reported to the game as success.
		if(requestCode==2){//分享返回后通知Unity
			UnityPlayer.UnitySendMessage("GameControl","shareFinish","success");

		}
	}

	private String sharePath = "";

	public void logSwitch(boolean bool) {
		Utils.logFlog = bool;
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		//监听申请权限回调
		if (requestCode == REQUEST_PERMISSION_CODE) {//由申请权限时传入判断
			// Starts false for an empty result, as when the request is interrupted; for example,
			// two permissions with one denied also ends false.
			boolean granted = grantResults.length > 0;
			for (int i = 0; i < permissions.length; i++) {
				Log.i("MainActivity", "申请的权限为：" + permissions[i] + ",申请结果：" + grantResults[i]);
				granted &= grantResults[i] == PackageManager.PERMISSION_GRANTED;
			}
			// Shared only when every asked permission was granted.
			if (granted) {
				sharedImage(sharePath);
			}
		}
	}

	public  void  checkIphonePackageName(String name) {
		Utils.isAvilible(this, name);
	}

	public void closeApp(){
		Log.e("hhahahahahah","关闭app");
		// Waits 100 ms on the main thread before killing the process.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
		}, 100);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Fires whenever the activity stops being visible, not only on exit.
		logEvent("退出_进入后台进程","进入后台进程","");// 退出_进入后台进程
	}
}
