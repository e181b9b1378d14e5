/*
 * Fills SettingActivity's seven fields in FIELDS order, clicks save, then checks what IApp holds
 * and which screen starts. The tests cover a full save that is read back when the screen reopens,
 * each required field left empty, and coordinates that fail to parse.
 */
package com.sunmi.readidcardemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ToastText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * Order matches fill()'s arguments; the last two are the coordinates, which may be left empty.
     */
    private static final int[] FIELDS = {R.id.tokenEt, R.id.projectIdEt, R.id.projectNumEt, R.id.secretEt,
            R.id.deviceKeyEt, R.id.longitudeEt, R.id.latitudeEt};

    /**
     * values must have at least FIELDS.length entries, or setText throws.
     */
    private SettingActivity fill(String... values) {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        for (int i = 0; i < FIELDS.length; i++) {
            ((EditText) activity.findViewById(FIELDS[i])).setText(values[i]);
        }
        activity.findViewById(R.id.nextButton).performClick();
        return activity;
    }

    private String text(SettingActivity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void saveKeepsEverySettingAndOpensTheCheckInScreen() {
        SettingActivity activity = fill("tk-1", "p-2", "num-3", "sec-4", "dev-5", "113.94", "22.54");
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ArcFaceActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        IApp app = IApp.getInstance();
        assertEquals("tk-1", app.getToken());
        assertEquals("p-2", app.getProjectId());
        assertEquals("num-3", app.getProjectNum());
        assertEquals("sec-4", app.getSecret());
        assertEquals("dev-5", app.getDeviceKey());
        // The coordinates are parsed into doubles held in static fields.
        assertEquals(113.94, IApp.longitude, 1e-9);
        assertEquals(22.54, IApp.latitude, 1e-9);
        // Opened again, the screen shows what was saved.
        SettingActivity again = Robolectric.buildActivity(SettingActivity.class).setup().get();
        assertEquals("tk-1", text(again, R.id.tokenEt));
        assertEquals("dev-5", text(again, R.id.deviceKeyEt));
        assertEquals("22.54", text(again, R.id.latitudeEt));
    }

    @Test
    public void anEmptyRequiredFieldSavesNothing() {
        String[] values = {"tk", "p", "num", "sec", "dev", "", ""};
        // Empties each of the first five fields in turn, the required ones, while both coordinates
        // stay empty.
        for (int empty = 0; empty < 5; empty++) {
            String[] these = values.clone();
            these[empty] = "";
            SettingActivity activity = fill(these);
            assertEquals("除了经度纬度其他都必须填写!", ToastText.latest());
            assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        }
        IApp app = IApp.getInstance();
        // After all five refused saves, every required value is still empty.
        assertEquals("", app.getToken() + app.getProjectId() + app.getProjectNum() + app.getSecret() + app.getDeviceKey());
    }

    @Test
    public void aCoordinateStartingWithADotOrNoNumberLeavesBothCoordinates() {
        // Preset values, so any change to the coordinates would show.
        IApp.longitude = 1;
        IApp.latitude = 2;
        // Both inputs fail to parse, yet the other settings are still saved and the next screen
        // starts. Both coordinates keep their old values, even though the longitude 113.9 on its
        // own is valid.
        for (String latitude : new String[]{".5", "-"}) {
            SettingActivity activity = fill("tk", "p", "num", "sec", "dev", "113.9", latitude);
            assertEquals(ArcFaceActivity.class.getName(),
                    Shadows.shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
            assertEquals("tk", IApp.getInstance().getToken());
            assertEquals(1, IApp.longitude, 0);
            assertEquals(2, IApp.latitude, 0);
        }
    }
}
