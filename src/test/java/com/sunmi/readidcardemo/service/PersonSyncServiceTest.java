/*
 * Starts PersonSyncService under Robolectric against a local PlatformServer that serves person and
 * device commands. It then checks the database, the face library, the stored settings and the
 * reports the service posts back. RxJava's computation scheduler is replaced by a TestScheduler,
 * so polls fall due only when the test advances the clock, while HTTP and face work run on real
 * threads. until() bridges the two by triggering the clock, idling the main looper and sleeping
 * until a condition holds. Each test writes its server data and face pictures into a temporary
 * folder.
 */
package com.sunmi.readidcardemo.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.arcface.faceserver.FaceServer;
import com.sunmi.readidcardemo.arcface.model.FaceRegisterInfo;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.greendao.RecordInfo;
import com.sunmi.readidcardemo.ui.PersonAndRecordListTest;
import com.sunmi.readidcardemo.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import platform.PlatformServer;

/**
 * The sync service against the platform stand-in. The poll interval runs on a test clock; the
 * network and the face registration run on their real threads.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonSyncServiceTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final TestScheduler clock = new TestScheduler();
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Must be in place before any service starts, so the interval the service creates runs on
        // clock. RxJavaPlugins.reset in tearDown restores the real schedulers.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        app = RuntimeEnvironment.getApplication();
        PersonAndRecordListTest.activate(app);
        // unInit, then init, then clearAllFaces gives every test an initialised engine and an
        // empty face library, whatever the previous test left behind.
        FaceServer.getInstance().unInit();
        FaceServer.getInstance().init(app);
        FaceServer.getInstance().clearAllFaces(app);
        // Writes face1.png to face3.png, the pictures the add commands name by number.
        for (int seed = 1; seed <= 3; seed++) {
            BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            byte[] bgr = PersonAndRecordListTest.face(seed, 64);
            for (int i = 0; i < 64 * 64; i++) {
                // Each pixel's first byte is spread into red, green and blue, because multiplying
                // by 0x010101 repeats it in all three channels: 0x80 becomes 0x808080.
                image.setRGB(i % 64, i / 64, (bgr[3 * i] & 0xFF) * 0x010101);
            }
            ImageIO.write(image, "png", new File(folder.getRoot(), "face" + seed + ".png"));
        }
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
        RxJavaPlugins.reset();
    }

    /** Starts the stand-in on the given commands and points the app at it. */
    private void serve(String personCmds, String deviceCmds) throws Exception {
        // Each call restarts the server with fresh data, so earlier commands are not served again
        // and base_url is stored anew in case the address changed.
        PlatformServer.stop();
        File data = folder.newFile();
        Files.write(data.toPath(), ("{\"filesDir\": \".\", \"personCmds\": [" + personCmds + "], \"deviceCmds\": ["
                + deviceCmds + "]}").getBytes(StandardCharsets.UTF_8));
        SPUtils.putShare(app, "base_url", PlatformServer.start(0, data.getPath()));
    }

    /**
     * ${base} is written literally into the JSON, so the picture URL is not tied to any fixed
     * address.
     */
    private static String add(String id, String name, int face) {
        return "{\"cmd\": \"add\", \"id\": \"" + id + "\", \"name\": \"" + name + "\", \"facePicture\": \"${base}/files/face"
                + face + ".png\"}";
    }

    /** Runs the test clock and the main looper until the condition holds (10 s at most). */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline runs on real time. triggerActions only runs tasks that are already due and
        // never moves the clock, so a poll must be made due by advanceTimeBy before until can see
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // The failure message lists every request the server received, which shows which
            // report never arrived.
            assertTrue("timed out; requests: " + PlatformServer.requests(), System.currentTimeMillis() < end);
            clock.triggerActions();
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    private static long count(String path, String text) {
        // Matches the path exactly and the body by substring; an empty text counts every request
        // on that path.
        return PlatformServer.requests().stream().filter(r -> r.path.equals(path) && r.body.contains(text)).count();
    }

    private List<String> faces() {
        List<String> names = new ArrayList<>();
        for (FaceRegisterInfo info : FaceServer.getInstance().getFaceRegisterInfoList(app)) {
            names.add(info.getName());
        }
        return names;
    }

    private List<String> persons() {
        List<String> ids = new ArrayList<>();
        for (PersonInfo person : IApp.getInstance().getDaoSession().getPersonInfoDao().loadAll()) {
            ids.add(person.getPersonId());
        }
        return ids;
    }

    @Test
    public void appliesPersonAndDeviceCommandsAndPollsAtTheStoredTimeOnTheNextStart() throws Exception {
        // Two add commands and a threshold setting. The first start must fetch and apply them
        // without any clock advance.
        serve(add("p1", "张三", 1) + "," + add("p2", "李四", 2), "{\"cmd\": \"setVerifyParam\", \"similarThreshold\": 80}");
        Robolectric.buildService(PersonSyncService.class).create().startCommand(0, 1).get();
        until(() -> count("/person/result", "\"p1\"") == 1 && count("/person/result", "\"p2\"") == 1
                && count("/setting/result", "setVerifyParam") == 1);
        // Persons must be stored in command order, and the face library must hold one face per
        // person, named by the person id.
        assertEquals(List.of("p1", "p2"), persons());
        assertEquals(2, faces().size());
        assertTrue(faces().containsAll(List.of("p1", "p2")));
        // 70 and 30 in these getShare calls are defaults, so only a value the service wrote can
        // pass.
        assertEquals(80, SPUtils.getShare(app, "ZD_VERIFY_LOCAL", 70));

        // p2 comes again with another face picture: its face is registered anew.
        byte[] p2Face = FaceServer.getInstance().getFaceRegisterInfoList(app).get(faces().indexOf("p2")).getFeatureData();
        serve("{\"cmd\": \"delete\", \"id\": \"p1\", \"name\": \"张三\"}," + add("p2", "李四", 3),
                "{\"cmd\": \"setPollTime\", \"time\": \"5\"}");
        // 30 s matches the ZD_POLL_LOCAL default used below, so this makes the next poll due.
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        // The counts are back to 1 here, so the request log starts empty each time serve()
        // restarts the server.
        until(() -> count("/person/result", "\"p1\"") == 1 && count("/person/result", "\"p2\"") == 1
                && count("/setting/result", "setPollTime") == 1);
        assertEquals(1, count("/person/result", "\"delete\""));
        assertEquals(List.of("p2"), persons());
        assertEquals(List.of("p2"), faces());
        // The feature must differ once the third picture has been registered in place of the
        // second.
        assertFalse(Arrays.equals(p2Face, FaceServer.getInstance().getFaceRegisterInfoList(app).get(0).getFeatureData()));
        assertEquals(5, SPUtils.getShare(app, "ZD_POLL_LOCAL", 30));

        // A new start after setPollTime 5 must fetch once at once, make no fetch after 4 s, and
        // fetch a second time at 5 s.
        serve("", "");
        Robolectric.buildService(PersonSyncService.class).create().startCommand(0, 1);
        until(() -> count("/person/cmd", "") == 1);
        clock.advanceTimeBy(4, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        // The real half second gives any poll the clock made due time to reach the server before
        // the count is read.
        Thread.sleep(500);
        assertEquals(1, count("/person/cmd", ""));
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        until(() -> count("/person/cmd", "") == 2);
    }

    @Test
    public void deleteOfAnUnknownPersonIsReportedAndClearAllRemovesPersonsFacesAndRecords() throws Exception {
        PersonInfo person = new PersonInfo();
        person.setPersonId("p1");
        IApp.getInstance().getDaoSession().getPersonInfoDao().insert(person);
        // registerBgr24 returns true once the face is in the library under p1.
        assertTrue(FaceServer.getInstance().registerBgr24(app, PersonAndRecordListTest.face(1, 64), 64, 64, "p1", person));
        RecordInfo record = new RecordInfo();
        record.setPersonId("p1");
        IApp.getInstance().getDaoSession().getRecordInfoDao().insert(record);

        // p7 is unknown, yet its delete must still be reported with -1 and its id. clearAll must
        // then remove the p1 person, face and record set up above.
        serve("{\"cmd\": \"delete\", \"id\": \"p7\", \"name\": \"赵六\"}, {\"cmd\": \"clearAll\"}", "");
        Robolectric.buildService(PersonSyncService.class).create().startCommand(0, 1);
        until(() -> count("/person/result", "\"-1\"") == 1 && count("/person/result", "\"p7\"") == 1);
        assertTrue(PlatformServer.requests().stream().anyMatch(r -> r.path.equals("/person/result")
                && r.body.contains("\"p7\"") && r.body.contains("\"delete\"")));
        assertEquals(List.of(), persons());
        assertEquals(List.of(), faces());
        assertEquals(0, IApp.getInstance().getDaoSession().getRecordInfoDao().count());
    }

    @Test
    public void aSecondStartKeepsOnePollerAndDestroyStopsIt() throws Exception {
        serve("", "");
        // Two startCommand calls on one instance must leave a single poller, so one 30 s advance
        // brings exactly one more fetch.
        ServiceController<PersonSyncService> service = Robolectric.buildService(PersonSyncService.class).create()
                .startCommand(0, 1).startCommand(0, 2);
        until(() -> count("/person/cmd", "") == 1);
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        until(() -> count("/person/cmd", "") == 2);
        // After destroy, a further 30 s advance plus a real half second must bring no third fetch.
        service.destroy();
        clock.advanceTimeBy(30, TimeUnit.SECONDS);
        ShadowLooper.idleMainLooper();
        Thread.sleep(500);
        assertEquals(2, count("/person/cmd", ""));
    }
}
