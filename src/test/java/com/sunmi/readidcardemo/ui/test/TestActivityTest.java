/*
 * Robolectric tests of the device test screen: the update button must start the updater's
 * activity, and with a shadow for OemSystemManager that records instead of acting, the date button
 * must set the system time and the recovery button must ask for a reboot, in that order.
 */
package com.sunmi.readidcardemo.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.OemSystemManager;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.sunmi.readidcardemo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
    @Test
    public void updateButtonStartsTheUpdaterApp() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        Button update = activity.findViewById(R.id.update);
        assertNotNull(activity.findViewById(R.id.date));
        update.performClick();
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals("com.updater.MainActivity", started.getComponent().getClassName());
    }

    /** Records what the screen asks of the device's system manager. */
    @Implements(value = OemSystemManager.class, isInAndroidSdk = false)
    public static class RecordingOemSystemManager {
        /**
         * Static so the test can read what the shadow instance recorded; entries are appended in
         * call order.
         */
        static final List<String> CALLS = new ArrayList<>();

        /**
         * Records the argument instead of changing the clock.
         */
        @Implementation
        protected void setSystemTime(long times) {
            CALLS.add("time " + times);
        }

        /**
         * Records the request instead of rebooting.
         */
        @Implementation
        protected void rebootSystemNow() {
            CALLS.add("reboot");
        }
    }

    @Test
    @Config(shadows = RecordingOemSystemManager.class)
    public void dateAndRecoveryButtonsReachTheSystemManager() throws Exception {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        activity.findViewById(R.id.date).performClick();
        // Idling after each click runs any posted work so both calls are recorded before the
        // check.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.recovery).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The expected millis come from local time in the JVM's default zone, so the screen's
        // value matches only if it converts the same way.
        long time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse("2023-02-13 10:00:00").getTime();
        assertEquals(Arrays.asList("time " + time, "reboot"), RecordingOemSystemManager.CALLS);
    }
}
