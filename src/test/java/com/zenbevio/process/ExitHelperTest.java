/*
 * Checks that an ExitRunnable is queued on the main looper only once the last live activity is
 * destroyed: destroying one of two activities, or recreating the other, must queue none.
 */
package com.zenbevio.process;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * ExitRunnable would end the test JVM: the main looper never runs after the last
 * activity is destroyed; the queue is only read.
 */
@RunWith(RobolectricTestRunner.class)
public class ExitHelperTest {

    @Test
    public void exitIsScheduledOnlyWhenTheLastActivityIsDestroyedForGood() {
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).create();
        ActivityController<Activity> last = Robolectric.buildActivity(Activity.class).create();
        first.destroy();
        // recreate destroys the activity and creates it again, which must not count as destroying
        // the last one.
        last.recreate();
        assertFalse(exitScheduled());
        last.destroy();
        assertTrue(exitScheduled());
    }

    private static boolean exitScheduled() {
        // Reads the queue through the private mMessages and next fields by reflection, so the
        // queue is inspected without being run.
        for (Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages"); m != null;
                m = ReflectionHelpers.getField(m, "next")) {
            if (m.getCallback() instanceof ExitRunnable) {
                return true;
            }
        }
        return false;
    }
}
