/*
 * Checks that SplashActivity, once set up, starts demo.MainActivity and finishes, and that at
 * least 2000 ms of looper clock pass before it does.
 */
package com.talvavia.rhsdk.real.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void opensTheMetaDataMainActivityAfterTheFade() {
        // The clock is read before setup so the elapsed time covers every delayed frame that setup
        // runs.
        long start = SystemClock.uptimeMillis();
        // showing the splash runs its frames, and so the whole fade, on the looper's clock
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        assertEquals("demo.MainActivity", shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The paused main looper moves SystemClock forward as it runs each delayed task, so this
        // difference is the app time the fade used.
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
    }
}
