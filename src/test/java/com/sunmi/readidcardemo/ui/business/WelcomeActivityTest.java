/*
 * Checks that the launcher intent resolves to WelcomeActivity and that the splash waits three
 * seconds of main-looper time before starting ArcFaceActivity and finishing itself.
 */
package com.sunmi.readidcardemo.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.ui.ArcFaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void launcherOpensTheSplashWhichHandsOnToCheckInAfterThreeSeconds() {
        Application app = RuntimeEnvironment.getApplication();
        // The application Robolectric built must be IApp's instance, so code reading
        // IApp.getInstance() gets this context.
        assertSame(app, IApp.getInstance());
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<String> entries = new ArrayList<>();
        // Lists every activity answering the launcher intent so the failure message shows what was
        // found.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launch, 0)) {
            entries.add(entry.activityInfo.name);
        }
        assertTrue(entries.toString(), entries.contains(WelcomeActivity.class.getName()));
        // An explicit component lets the launch intent be passed to buildActivity as a real
        // launcher start would.
        launch.setClassName(app, WelcomeActivity.class.getName());

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // 2900 ms then 100 ms brackets the delay: nothing started and not finishing just before
        // 3000 ms, both at 3000.
        ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
        assertNull(Shadows.shadowOf(welcome).getNextStartedActivity());
        assertFalse(welcome.isFinishing());

        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(ArcFaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }
}
