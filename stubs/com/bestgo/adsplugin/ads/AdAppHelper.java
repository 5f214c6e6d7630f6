package com.bestgo.adsplugin.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.entity.AppWelcomeConfig;
import com.bestgo.adsplugin.ads.listener.OpenAdCallback;
import com.bestgo.adsplugin.ads.listener.RewardedListener;
import com.bestgo.adsplugin.ads.listener.ShowFullAdCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad plug-in. There is no ad network and no remote config server here: ads
 * fill only in test mode, as a real plug-in's test ads do, and the only config in force is the
 * local test config, loaded in test mode. Outside test mode nothing loads and every key gives
 * its default.
 */
public class AdAppHelper {
    public static FirebaseLogger FIREBASE;
    private static AdAppHelper sInstance;

    private final Context mContext;
    private AppWelcomeConfig mWelcomeConfig;
    private boolean mTestMode;
    private final Map<String, String> mLocalTestConfig = new HashMap<>();
    private Map<String, String> mConfig = new HashMap<>();
    private View mBanner;
    private RewardedListener mRewardedListener;
    private boolean mVideoReady;
    private boolean mOpenAdLoaded;

    private AdAppHelper(Context context) {
        mContext = context;
    }

    /** One instance per app, whatever context of the app it is given. */
    public static synchronized AdAppHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new AdAppHelper(app);
        }
        return sInstance;
    }

    public void init(AppWelcomeConfig config) {
        mWelcomeConfig = config;
    }

    public AppWelcomeConfig getWelcomeConfig() {
        return mWelcomeConfig;
    }

    public String getCustomCtrlValue(String key, String defaultValue) {
        String value = mConfig.get(key);
        return value != null ? value : defaultValue;
    }

    public void setTestMode(boolean testMode) {
        mTestMode = testMode;
    }

    public void setLocalTestConfig(String key, String value) {
        mLocalTestConfig.put(key, value);
    }

    public void loadTestConfig() {
        mConfig = mTestMode ? new HashMap<>(mLocalTestConfig) : new HashMap<>();
    }

    public void loadNewBanner() {
        if (mTestMode && mBanner == null) {
            TextView banner = new TextView(mContext);
            banner.setText("Test ad");
            banner.setTextColor(Color.BLACK);
            banner.setBackgroundColor(Color.YELLOW);
            banner.setGravity(Gravity.CENTER);
            mBanner = banner;
        }
    }

    public View getBanner() {
        return mBanner;
    }

    public void setRewardedListener(RewardedListener listener) {
        mRewardedListener = listener;
    }

    public void loadNewRewardedVideoAd(int index) {
        if (mTestMode) {
            mVideoReady = true;
        }
    }

    public boolean isVideoReady(int index) {
        return mVideoReady;
    }

    /** Plays a ready video to its end, which earns the reward. */
    public void showVideoAd(String name) {
        if (mVideoReady) {
            mVideoReady = false;
            if (mRewardedListener != null) {
                mRewardedListener.onReward();
            }
        }
    }

    public void showFullAd(String name, ShowFullAdCallback callback) {
        callback.finish(mTestMode);
    }

    public void loadNewOpenAd() {
        if (mTestMode) {
            mOpenAdLoaded = true;
        }
    }

    public boolean isOpenAdLoaded() {
        return mOpenAdLoaded;
    }

    public void showOpenAd(Activity activity, String place, OpenAdCallback callback) {
        boolean shown = mOpenAdLoaded;
        mOpenAdLoaded = false;
        callback.onResult(shown);
    }

    /** Whether an open ad is loaded to show on the app's return. */
    public boolean allowResumeAd() {
        return mOpenAdLoaded;
    }

    public void onResume() {
        loadNewOpenAd();
    }
}
