/*
 * Starts UpdateActivity with a "url" extra the way the update dialog does, and follows the
 * download from a local PlatformServer to the installer. setUp writes a random apk and a data file
 * into a temporary folder, starts the server on it and stores its base URL. awaitStarted() pumps
 * the main looper until the activity starts something or finishes. The first test checks the saved
 * bytes, the progress field, the unknown-sources request and the install intent; the second checks
 * that a missing file starts nothing.
 */
package com.sunmi.readidcardemo.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.core.content.FileProvider;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ToastText;
import com.sunmi.readidcardemo.utils.FileUtils;
import com.sunmi.readidcardemo.utils.SPUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * UpdateActivity as the update dialog starts it: the apk named by "url" is downloaded from the
 * platform stand-in into site-master.apk and handed to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * A fixed seed (9) makes the 300,000 random bytes the same on every run, so the downloaded
     * file can be compared byte for byte.
     */
    private final byte[] apk = new byte[300_000];
    private String base;

    @Before
    public void setUp() throws Exception {
        new Random(9).nextBytes(apk);
        // app.apk sits beside data.json in the temporary folder, and the download test fetches it
        // under /files/.
        Files.write(new File(dir.getRoot(), "app.apk").toPath(), apk);
        File data = dir.newFile("data.json");
        Files.write(data.toPath(), "{\"filesDir\": \".\"}".getBytes());
        // Port 0 lets the server pick a free port; the returned base URL is what the app reads
        // from "base_url".
        base = PlatformServer.start(0, data.getPath());
        SPUtils.putShare(IApp.getInstance(), "base_url", base);
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
    }

    /** Runs the main looper until the activity starts another one or finishes (bounded). */
    static Intent awaitStarted(Activity activity) throws InterruptedException {
        // Bounded at 500 rounds of about 20 ms, near 10 s. It returns null on timeout, and also
        // when the activity finishes without starting anything.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null || activity.isFinishing()) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private UpdateActivity start(String url) {
        return Robolectric.buildActivity(UpdateActivity.class, new Intent().putExtra("url", url)).setup().get();
    }

    @Test
    public void downloadsTheApkAsksForUnknownSourcesAndInstallsIt() throws Exception {
        UpdateActivity activity = start(base + "/files/app.apk");

        // Before installing, the activity asks for the unknown-sources setting for its own
        // package.
        Intent permission = awaitStarted(activity);
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, permission.getAction());
        assertEquals("package:com.sunmi.readidcardemo", permission.getDataString());
        File file = new File(FileUtils.getRootDirPath(activity), "site-master.apk");
        assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
        // The private progress field is read by reflection; it reads 100 once the download is
        // complete.
        Field progress = UpdateActivity.class.getDeclaredField("currentLong");
        progress.setAccessible(true);
        assertEquals(100L, progress.get(activity));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.frameLayout).getVisibility());

        // back from the settings screen: the installer gets the downloaded file
        shadowOf(activity).receiveResult(permission, Activity.RESULT_OK, null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(FileProvider.getUriForFile(activity, "com.sunmi.readidcardemo.fileprovider", file), install.getData());
    }

    @Test
    public void aFileMissingOnTheServerShowsTheErrorAndInstallsNothing() throws Exception {
        UpdateActivity activity = start(base + "/files/missing.apk");

        // With the file missing, nothing is started, the network-error toast is shown and the
        // screen stays open.
        assertNull(awaitStarted(activity));
        assertEquals("网络不稳定...请保持网络的稳定性!", ToastText.latest());
        assertFalse(activity.isFinishing());
    }
}
