/*
 * Runs once per process before any activity starts. It initializes the exit helper, hands the
 * app's Firebase wrapper to the ad plugin through the static AdAppHelper.FIREBASE field, then
 * fills a welcome-screen config and passes it to AdAppHelper.init. The config carries the icon,
 * name, colours, privacy and terms text, and the activity to launch.
 */
package com.dorvorio.game.world;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;

import com.bestgo.adsplugin.ads.AdAppHelper;
import com.bestgo.adsplugin.ads.entity.AppWelcomeConfig;
import com.unity3d.player.R;
import com.zenbevio.process.ExitHelper;

/**
 * 记得在AndroidManifest.xml配置
 */

public class MyApplication extends Application {

    @Override
    public void onCreate() {

        super.onCreate();
        ExitHelper.initialize(this);

        //火箭分析，记得修改名字
        AdAppHelper.FIREBASE = Firebase.getInstance(getApplicationContext()); //记得修改 Firebase 名字

        //我的应用启动页面，不设置默认使用缺省启动页
        AppWelcomeConfig welcomeConfig = new AppWelcomeConfig();
        welcomeConfig.appIcon = R.mipmap.app_icon;//应用icon
        welcomeConfig.appName = getString(R.string.app_name);//应用名称
        welcomeConfig.backGroundColor = Color.BLACK; // 背景色
        welcomeConfig.privacyLink = getResources().getText(R.string.welcome_privacy);//隐私政策的文本配置
        welcomeConfig.termLink = getResources().getText(R.string.welcome_terms);//服务条款的文本配置
        welcomeConfig.termText = getResources().getText(R.string.welcome_statement);//确保阅读文本配置
        welcomeConfig.debug = false; // debug模式检测
        welcomeConfig.startBtnBg = R.drawable.splash_start_button_bg;//开始按钮的背景
        welcomeConfig.startBtnColor = Color.WHITE; //开始按钮的文本颜色
        welcomeConfig.titleColor = Color.WHITE; //标题颜色
        welcomeConfig.subTitleColor = Color.WHITE; //副标题颜色
        welcomeConfig.checkOffColor = Color.WHITE; //确保阅读选择框颜色
        // Opaque teal: alpha 255 with RGB 0, 153, 153.
        welcomeConfig.textLinkColor = Color.argb(255, 0, 153, 153); //链接文本颜色
        // The plugin receives MainActivity as the screen to launch; MySplashActivity opens the
        // same activity directly once the privacy flag is set.
        welcomeConfig.mainIntent = new Intent(this, MainActivity.class); // 必须;
        AdAppHelper.getInstance(getApplicationContext()).init(welcomeConfig);

    }

}
