package com.bestgo.adsplugin.ads;

/**
 * Part of the ad plug-in's stand-in: the type of AdAppHelper.FIREBASE, the app's analytics.
 */
public interface FirebaseLogger {
    void logEvent(String event, String param, String value);

    void logEvent(String event, String param);
}
