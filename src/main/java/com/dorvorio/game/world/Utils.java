/*
 * Static helpers: a debug log gated by the logFlog switch, a dp-to-pixel conversion and a check
 * whether a package is installed.
 */
package com.dorvorio.game.world;

import android.content.Context;
import android.content.pm.PackageManager;

public class Utils {

	//调试日志开关，由 MainActivity.logSwitch 设置
	public static boolean logFlog = false;

	public static void Log(String tag, String msg) {
		if (logFlog) {
			android.util.Log.i(tag, msg);
		}
	}

	// dp 转 px，按屏幕密度四舍五入
	public static int dip2px(Context context, float dpValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to nearest: at density 0.75, 50 dp gives 37.5 + 0.5 =
		// 38 px.
		return (int) (dpValue * scale + 0.5f);
	}

	// 判断该包名的应用是否已安装
	public static boolean isAvilible(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
