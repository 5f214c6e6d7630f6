/*
 * Ends the process after the app's last activity is destroyed: initialize registers lifecycle
 * callbacks that keep a running activity count and post an ExitRunnable to the main looper when
 * the count reaches zero.
 */
package com.zenbevio.process;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class ExitHelper {
    public static void initialize(Context context) {
        // Counts the app's live activities; when the last one is destroyed, and not to be recreated
        // for a configuration change, the process ends.
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    // Starts at zero and only counts activities created after initialize has
                    // registered these callbacks.
                    private int mActivityCount;

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        mActivityCount++;
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // The pre-decrement tests the new count: destroying a sole activity takes
                        // it from 1 to 0, but a rotation skips the exit because the activity is
                        // recreated.
                        if (--mActivityCount == 0 && !activity.isChangingConfigurations()) {
                            // Posting runs the exit only after this destroy callback has returned.
                            new Handler(Looper.getMainLooper()).post(new ExitRunnable());
                        }
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }
                });
    }
}
