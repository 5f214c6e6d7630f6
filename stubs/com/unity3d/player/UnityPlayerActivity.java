package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for Unity's UnityPlayerActivity, which hosts the game's renderer. There is no
 * renderer here: a plain Activity for MainActivity to extend.
 */
public class UnityPlayerActivity extends Activity {
}
