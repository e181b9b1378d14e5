/*
 * Seeds the face library and the DAO tables before each test, then checks the names
 * PersonListActivity and AttendanceActivity lay out in their RecyclerViews. setUp writes the
 * activation file, re-initialises FaceServer and clears it, then registers three persons with
 * synthetic BGR24 pictures plus one face with no person. It also inserts three check-in records.
 * names() forces a measure and layout pass so the list rows exist to be read.
 */
package com.sunmi.readidcardemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.arcface.faceserver.FaceServer;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.greendao.RecordInfo;
import com.sunmi.readidcardemo.ui.adapter.PersonListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Three persons with faces in the library (plus a face nobody is stored for); 张三 and 李四 have
 * checked in, 张三 twice.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonAndRecordListTest {

    /** A BGR24 picture with a bright face-sized region on a dark background, shaded per seed. */
    public static byte[] face(int seed, int size) {
        // The array starts all zero, so everything outside the centre square is black.
        byte[] bgr = new byte[size * size * 3];
        // Fills only the central half in each direction, e.g. pixels 16..47 for size 64.
        for (int y = size / 4; y < size * 3 / 4; y++) {
            for (int x = size / 4; x < size * 3 / 4; x++) {
                // The modulo term is 0..119 for seeds 1..4 with non-negative x and y, so v stays
                // 100..219. For seed 1 at (16, 16): 16 + 96 = 112, 112 % 120 = 112, v = 212.
                int v = 100 + ((x * seed + y * (7 - seed)) % 120);
                // The same value goes into B, G and R, so the region is grey at a brightness that
                // depends on the seed.
                bgr[3 * (y * size + x)] = bgr[3 * (y * size + x) + 1] = bgr[3 * (y * size + x) + 2] = (byte) v;
            }
        }
        return bgr;
    }

    /** The activation a licensed device holds (the licence server stand-in never writes it). */
    public static void activate(Application app) throws Exception {
        // mkdirs is needed because the subfolder under the files directory does not exist in a
        // fresh test app.
        File active = new File(app.getFilesDir(), "arcsoft/active.dat");
        active.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(active)) {
            out.write(1);
        }
    }

    /**
     * Inserts the person row and registers its face under the same id. Appending the id keeps the
     * ID-card numbers distinct, and the assert stops setUp if registration fails.
     */
    private void person(String id, String name, int seed) {
        PersonInfo person = new PersonInfo();
        person.setPersonId(id);
        person.setName(name);
        person.setIdCard("11010119900101" + id);
        IApp.getInstance().getDaoSession().getPersonInfoDao().insert(person);
        assertTrue(FaceServer.getInstance().registerBgr24(IApp.getInstance(), face(seed, 64), 64, 64, id, person));
    }

    private void record(String id, String name, String regTime) {
        RecordInfo record = new RecordInfo();
        record.setPersonId(id);
        record.setName(name);
        record.setRegTime(regTime);
        IApp.getInstance().getDaoSession().getRecordInfoDao().insert(record);
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        activate(app);
        // unInit before init so the singleton is set up against this test's application;
        // clearAllFaces drops faces left from earlier tests.
        FaceServer.getInstance().unInit();
        FaceServer.getInstance().init(app);
        FaceServer.getInstance().clearAllFaces(app);
        person("p1", "张三", 1);
        person("p2", "李四", 2);
        person("p3", "王五", 3);
        // A face with no stored person: the person list must still show only the three stored
        // names.
        assertTrue(FaceServer.getInstance().registerBgr24(app, face(4, 64), 64, 64, "p9", null));
        // p1 checks in twice, and the record list is expected to show that person once.
        record("p1", "张三", "2026-12-17 08:00:00");
        record("p2", "李四", "2026-12-17 08:05:00");
        record("p1", "张三", "2026-12-17 08:10:00");
    }

    private static List<String> names(RecyclerView recyclerView) {
        // Drains posted adapter updates before measuring. A fixed 480x800 layout makes the
        // RecyclerView bind rows. The final assert fails if any item stayed off screen.
        ShadowLooper.idleMainLooper();
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            names.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(recyclerView.getAdapter().getItemCount(), names.size());
        return names;
    }

    @Test
    public void personListShowsFacesOfStoredPersonsAndFiltersByName() {
        PersonListActivity activity = Robolectric.buildActivity(PersonListActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        assertEquals(List.of("张三", "李四", "王五"), names(recyclerView));

        ((EditText) activity.findViewById(R.id.searchEt)).setText("李");
        assertEquals(List.of("李四"), names(recyclerView));
        ((EditText) activity.findViewById(R.id.searchEt)).setText("");
        assertEquals(3, names(recyclerView).size());

        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recordListShowsEachCheckedInPersonOnceAndTogglesToThoseWithout() {
        AttendanceActivity activity = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        RecyclerView recyclerView = activity.findViewById(R.id.recyclerView);
        TextView toggle = activity.findViewById(R.id.toolbar_right);
        assertEquals(List.of("张三", "李四"), names(recyclerView));
        // Only 王五 has no record, hence one person without a check-in.
        assertEquals("1人未打卡", toggle.getText().toString());

        toggle.performClick();
        // The toggle swaps in a PersonListAdapter holding persons without a record; a second click
        // swaps the lists back.
        assertTrue(recyclerView.getAdapter() instanceof PersonListAdapter);
        assertEquals(List.of("王五"), names(recyclerView));
        assertEquals("查看已打卡", toggle.getText().toString());

        toggle.performClick();
        assertEquals(List.of("张三", "李四"), names(recyclerView));
        assertEquals("1人未打卡", toggle.getText().toString());
    }
}
