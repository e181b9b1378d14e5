/*
 * Saves coordinates from SettingGpsActivity and checks the static values in IApp, the toast and
 * whether the screen closes. dateTextView holds the longitude and timeTextView the latitude. The
 * second test walks through an empty longitude, then an empty latitude, then a latitude that does
 * not parse.
 */
package com.sunmi.readidcardemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ToastText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingGpsActivityTest {

    @Test
    public void saveSetsLongitudeAndLatitude() {
        // Starting from false shows that a save turns automatic GPS back on.
        IApp.isAutoGps = false;
        SettingGpsActivity activity = Robolectric.buildActivity(SettingGpsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.dateTextView)).setText("113.9423");
        ((EditText) activity.findViewById(R.id.timeTextView)).setText("22.5431");
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals("临时保存成功!", ToastText.latest());
        assertEquals(113.9423, IApp.longitude, 1e-9);
        assertEquals(22.5431, IApp.latitude, 1e-9);
        assertTrue(IApp.isAutoGps);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anEmptyOrNoNumberValueAsksForItAndKeepsTheOldOnes() {
        IApp.longitude = 1;
        IApp.latitude = 2;
        IApp.isAutoGps = false;
        SettingGpsActivity activity = Robolectric.buildActivity(SettingGpsActivity.class).setup().get();
        // Nothing entered: the longitude is asked for first.
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请先输入经度!", ToastText.latest());
        ((EditText) activity.findViewById(R.id.dateTextView)).setText("113.9");
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请先输入纬度!", ToastText.latest());
        ((EditText) activity.findViewById(R.id.timeTextView)).setText("-");
        activity.findViewById(R.id.toolbar_right).performClick();
        assertEquals("请输入正确的经纬度!", ToastText.latest());
        // None of the three refused saves changed the coordinates or the GPS flag, and the screen
        // stays open.
        assertEquals(1, IApp.longitude, 0);
        assertEquals(2, IApp.latitude, 0);
        assertFalse(IApp.isAutoGps);
        assertFalse(activity.isFinishing());
    }
}
