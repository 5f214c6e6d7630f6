/*
 * Sends analytics events to FirebaseAnalytics through one shared instance per application context:
 * getInstance builds or returns it, and each logEvent wraps its single parameter in a Bundle.
 */
package com.dorvorio.game.world;

import android.content.Context;
import android.os.Bundle;

import com.bestgo.adsplugin.ads.FirebaseLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * 统计事件发送到 FirebaseAnalytics，每个应用一个实例
 */
public class Firebase implements FirebaseLogger {

	private static Firebase sInstance;

	private final FirebaseAnalytics mAnalytics;

	private final Context mContext;

	private Firebase(Context context) {
		mContext = context;
		mAnalytics = FirebaseAnalytics.getInstance(context);
	}

	public static synchronized Firebase getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Rebuilt when the application context differs from the cached one, so getInstance never
		// returns an instance bound to another app context.
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new Firebase(app);
		}
		return sInstance;
	}

	@Override
	public void logEvent(String event, String param, String value) {
		Bundle bundle = new Bundle();
		bundle.putString(param, value);
		mAnalytics.logEvent(event, bundle);
	}

	@Override
	public void logEvent(String event, String param) {
		logEvent(event, param, null);
	}
}
