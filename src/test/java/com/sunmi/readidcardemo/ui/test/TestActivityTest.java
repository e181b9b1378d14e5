package com.sunmi.readidcardemo.ui.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.Button;

import com.sunmi.readidcardemo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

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
}
