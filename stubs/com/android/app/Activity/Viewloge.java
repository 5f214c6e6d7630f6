package com.android.app.Activity;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for an outside library that MySplashActivity calls on first launch. Its real work is
 * unknown here: it writes one log line with the number and returns.
 */
public class Viewloge {
    public static final String TAG = "Viewloge";

    public static void c(Context context, int value) {
        Log.i(TAG, "c(" + value + ")");
    }
}
