package com.bestgo.adsplugin.ads.entity;

import android.content.Intent;

/**
 * Part of the ad plug-in's stand-in: what the privacy welcome screen shows, and where it goes.
 */
public class AppWelcomeConfig {
    public int appIcon;
    public String appName;
    public int backGroundColor;
    public CharSequence privacyLink;
    public CharSequence termLink;
    public CharSequence termText;
    public boolean debug;
    public int startBtnBg;
    public int startBtnColor;
    public int titleColor;
    public int subTitleColor;
    public int checkOffColor;
    public int textLinkColor;
    public Intent mainIntent;
}
