/*
 * AdAppHelper.init has to run before this screen opens, because onCreate reads every field of the
 * config it stored without checking it. The accepted flag goes to the default shared preferences,
 * and finish keeps Back from returning here.
 */
package com.bestgo.adsplugin.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.entity.AppWelcomeConfig;

/**
 * Part of the ad plug-in's stand-in: the privacy welcome screen, built in code from the config
 * given to AdAppHelper.init. Start records the acceptance and opens the config's mainIntent.
 */
public class WelcomeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppWelcomeConfig config = AdAppHelper.getInstance(this).getWelcomeConfig();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(config.backGroundColor);

        ImageView icon = new ImageView(this);
        icon.setImageResource(config.appIcon);
        layout.addView(icon);
        layout.addView(text(config.appName, config.titleColor));
        layout.addView(text(config.termText, config.subTitleColor));
        layout.addView(text(config.privacyLink, config.textLinkColor));
        layout.addView(text(config.termLink, config.textLinkColor));

        Button start = new Button(this);
        start.setText("Start");
        start.setTextColor(config.startBtnColor);
        start.setBackgroundResource(config.startBtnBg);
        start.setOnClickListener(v -> {
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putBoolean("adsplugin_privacy_accepted", true).apply();
            startActivity(config.mainIntent);
            finish();
        });
        layout.addView(start);
        setContentView(layout);
    }

    private TextView text(CharSequence value, int color) {
        TextView view = new TextView(this);
        view.setText(value);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
