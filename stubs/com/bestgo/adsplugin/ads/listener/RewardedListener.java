package com.bestgo.adsplugin.ads.listener;

/**
 * Part of the ad plug-in's stand-in: told how a rewarded video ended.
 */
public interface RewardedListener {
    void onReward();

    void onRewardCancel();
}
