package com.bestgo.adsplugin.ads.listener;

/**
 * Part of the ad plug-in's stand-in: told whether a full-screen ad was shown.
 */
public interface ShowFullAdCallback {
    void finish(boolean isSuccess);
}
