/*
 * Drives the app under Robolectric the way a device launch would, and asserts nothing: its printed
 * output is the result. It first stores the base.url system property as base_url when one is
 * given, and writes the face engine's activation file. It then starts each launcher activity of
 * the package, and also the activity that one starts, if any. Each screen gets a fixed span of
 * time. After that span the test prints the screen's class name, the visible texts and hints found
 * by a depth-first walk of its view tree, and the latest toast.
 */
package com.sunmi.readidcardemo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.sunmi.readidcardemo.utils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/**
 * The start (start.sh): the app from each launcher entry, as the host runs it, printing what each
 * screen holds. Its name matches no test pattern, so only -Dtest=LauncherTry runs it; -Dbase.url names
 * the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTry {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Without the property no base_url is written, so the value already stored is left in
        // place.
        if (System.getProperty("base.url") != null) {
            SPUtils.putShare(app, "base_url", System.getProperty("base.url"));
        }
        // The face engine's activation, as a licensed device holds it (the app never writes it).
        File active = new File(app.getFilesDir(), "arcsoft/active.dat");
        // The directory is made first because Files.write does not create missing parent
        // directories and would throw NoSuchFileException.
        active.getParentFile().mkdirs();
        Files.write(active.toPath(), "licensed device".getBytes());

        // Each launcher entry, and the screen it hands on to.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // With the package set on the intent, the query returns only this app's MAIN/LAUNCHER
        // activities; each gets 3000 ms.
        for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(launcher, 0)) {
            // Copying the launcher intent keeps the MAIN action and LAUNCHER category the activity
            // would receive from a real launcher; only the class is added.
            Activity first = show(new Intent(launcher).setClassName(app, entry.activityInfo.name), 3000);
            // Null when the first screen started nothing during its 3000 ms; the shadow hands each
            // started intent out once, so it is read a single time.
            Intent next = Shadows.shadowOf(first).getNextStartedActivity();
            if (next != null) {
                show(next, 5000);
            }
        }
    }

    /**
     * Builds the activity and takes it through setup, which covers create, start, resume and
     * visible. Each 100 ms step sleeps on the real clock, so background threads can finish. It
     * then moves the main looper 100 ms forward, so posted and delayed messages fire; 3000 ms
     * gives 30 steps.
     */
    private static Activity show(Intent intent, long millis) throws Exception {
        // The intent must name an explicit component class; a class that is not an Activity fails
        // here with ClassCastException.
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        for (long waited = 0; waited < millis; waited += 100) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        System.out.println("== " + screen.getSimpleName() + " (after " + millis + " ms)");
        print(activity.getWindow().getDecorView());
        // The toast count covers the whole test, so a toast shown on the first screen is printed
        // again under the second one.
        if (ShadowToast.shownToastCount() > 0) {
            System.out.println("   toast: " + ToastText.latest());
        }
        return activity;
    }

    /**
     * Hidden views are skipped together with their whole subtree. An empty EditText prints its
     * hint in brackets. Any other TextView, buttons included since they extend TextView, prints
     * its text only when that text is non-empty.
     */
    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("   [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
