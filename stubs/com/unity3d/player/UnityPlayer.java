package com.unity3d.player;

import android.util.Log;

/**
 * Stand-in for Unity's UnityPlayer. There is no game here: each message that would reach a
 * game object is written to the log under the tag "UnityPlayer".
 */
public class UnityPlayer {
    public static final String TAG = "UnityPlayer";

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i(TAG, gameObject + "." + method + "(" + message + ")");
    }
}
