/*
 * Walks the app's start as the manifest defines it: the launcher activity, the privacy welcome
 * screen, then MainActivity and the game. Each stage is checked through the next intent it starts,
 * and log lines under the Viewloge and UnityPlayer tags show what reached those classes. A second
 * launch after the welcome screen is accepted must skip it.
 */
package com.dorvorio.game.world;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.app.Activity.Viewloge;
import com.bestgo.adsplugin.ads.activity.WelcomeActivity;
import com.unity3d.player.R;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The app's start, as Android makes it: run alone, it prints the welcome screen
 * and what reaches the game.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void firstLaunchShowsWelcomeThenLaterLaunchesGoToTheGame() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric builds the application class the manifest names, so this checks that the
		// manifest declares MyApplication.
		assertTrue(app instanceof MyApplication);

		// On first launch the launcher activity must hand off to WelcomeActivity, finish itself
		// and write one Viewloge log line.
		Activity splash = launch(app);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
		// get(0) works because ShadowLog is reset for each test, so the first Viewloge line is the
		// launcher's.
		assertEquals("c(39806)", ShadowLog.getLogsForTag(Viewloge.TAG).get(0).msg);

		// WelcomeActivity reads its config from AdAppHelper rather than from this intent, so it
		// can only build after startup has passed that config to AdAppHelper.init.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, next).setup().get();
		List<TextView> texts = new ArrayList<>();
		// collect walks the tree depth first, so the texts come in layout order and Start, a
		// Button and so a TextView, is added last.
		collect(welcome.findViewById(android.R.id.content), texts);
		List<String> shown = new ArrayList<>();
		for (TextView text : texts) {
			shown.add(text.getText().toString());
			System.out.println("Welcome screen: " + text.getText());
		}
		// containsAll ignores order and any extra texts on the screen.
		assertTrue(shown.containsAll(List.of(app.getString(R.string.app_name), app.getString(R.string.welcome_statement),
				app.getString(R.string.welcome_privacy), app.getString(R.string.welcome_terms), "Start")));

		// Clicking Start must save the acceptance flag and open MainActivity.
		texts.get(texts.size() - 1).performClick();
		assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("adsplugin_privacy_accepted", false));
		next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Robolectric.buildActivity(MainActivity.class, next).setup();
		System.out.println("MainActivity started and resumed");
		// Runs main-thread work due within the next 500 ms, so what MainActivity posts after
		// starting reaches UnityPlayer before the log is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			System.out.println("To the game: " + item.msg);
		}
		assertEquals("OpenAdUnity.ShowPausePanel(0)", ShadowLog.getLogsForTag(UnityPlayer.TAG).get(0).msg);

		// With the acceptance flag now saved, the next launch must go straight to MainActivity.
		next = shadowOf(launch(app)).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
	}

	/** Launches the activity that the manifest names for MAIN / LAUNCHER. */
	@SuppressWarnings("unchecked")
	private static Activity launch(Application app) throws ClassNotFoundException {
		// getLaunchIntentForPackage resolves the MAIN/LAUNCHER activity from the manifest
		// Robolectric loaded, and its class is loaded by name.
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(launcher, intent).setup().get();
	}

	/**
	 * Stops at each TextView without descending into it; leaf views of other types are skipped.
	 */
	private static void collect(View view, List<TextView> texts) {
		if (view instanceof TextView) {
			texts.add((TextView) view);
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}
}
