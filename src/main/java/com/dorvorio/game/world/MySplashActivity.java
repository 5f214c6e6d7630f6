/*
 * Routes each launch on the plugin's privacy flag. Without adsplugin_privacy_accepted in the
 * default preferences it opens WelcomeActivity, otherwise MainActivity, and it finishes itself
 * either way.
 */
package com.dorvorio.game.world;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;

import com.android.app.Activity.Viewloge;
import com.bestgo.adsplugin.ads.activity.WelcomeActivity;

public class MySplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean("adsplugin_privacy_accepted", false)) {

            // 没有接受协议时跳转到 WelcomeActivity
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            Viewloge.c(this,39806);
            // finish only schedules closing, so this return is what stops MainActivity from also
            // starting.
            return;
        }

        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
