package com.bestgo.adsplugin.ads.listener;

/**
 * Part of the ad plug-in's stand-in: told whether an open ad was shown.
 */
public interface OpenAdCallback {
    void onResult(boolean shown);
}
