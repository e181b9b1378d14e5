/*
 * Runs face check-in end to end from the launcher screen. setUp grants camera, phone-state and
 * storage permissions, writes the face engine's activation file, adds a front camera and starts a
 * local PlatformServer with empty data. register puts a person in the database and the face
 * library. startFromLauncher follows WelcomeActivity to ArcFaceActivity. punchWith arms a capture
 * and feeds one generated NV21 frame to the camera's preview callback. The tests then wait on
 * server requests, stored records and toasts to check the online upload, offline storage with a
 * later manual send, and the refusals.
 */
package com.sunmi.readidcardemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.alibaba.fastjson.JSON;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ToastText;
import com.sunmi.readidcardemo.arcface.faceserver.FaceServer;
import com.sunmi.readidcardemo.greendao.PersonInfo;
import com.sunmi.readidcardemo.greendao.RecordInfo;
import com.sunmi.readidcardemo.ui.business.WelcomeActivity;
import com.sunmi.readidcardemo.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import platform.PlatformServer;

/**
 * Face check-in from the launcher: the activation a licensed device holds, a front camera and the
 * platform stand-in are put in place here; frames reach the app through the camera's preview
 * callback.
 */
@RunWith(RobolectricTestRunner.class)
public class ArcFaceActivityTest {
    /**
     * The preview size the activity's camera must end up with; punchWith builds frames of exactly
     * this size.
     */
    private static final int W = 640, H = 480;
    private Application app;
    private ArcFaceActivity activity;
    /**
     * The default active network, kept so a test can restore it after going offline.
     */
    private NetworkInfo network;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File active = new File(app.getFilesDir(), "arcsoft/active.dat");
        active.getParentFile().mkdirs();
        Files.write(active.toPath(), "licensed".getBytes());
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, info);
        File data = File.createTempFile("platform", ".json");
        Files.write(data.toPath(), "{}".getBytes());
        SPUtils.putShare(app, "base_url", PlatformServer.start(0, data.getPath()));
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void tearDown() {
        ShadowLooper.idleMainLooper();
        FaceServer.getInstance().unInit();
        PlatformServer.stop();
        ShadowCamera.clearCameraInfo();
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** A face: a block pattern of its own in the middle of a plain grey frame, as ARGB pixels. */
    private static int[] face(int who, int w, int h) {
        // Seeded by who, so the same who always yields the same 8×8 block pattern.
        Random random = new Random(who);
        int[] blocks = new int[64];
        for (int i = 0; i < blocks.length; i++) {
            // Each block is dark (40 to 89) or light (170 to 229), never near the 128 background.
            blocks[i] = random.nextBoolean() ? 40 + random.nextInt(50) : 170 + random.nextInt(60);
        }
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // The face area starts at 3/8 of the width and 1/4 of the height and spans w/4 by
                // h/2. For 640×480 that is x 240 to 399 and y 120 to 359.
                int fx = x - w * 3 / 8, fy = y - h / 4;
                // fy*16/h and fx*32/w each give 0 to 7 across that area, so the index runs 0 to
                // 63. At 640×480 each block is 20×30 pixels.
                int v = fx >= 0 && fx < w / 4 && fy >= 0 && fy < h / 2 ? blocks[fy * 16 / h * 8 + fx * 32 / w] : 128;
                pixels[y * w + x] = 0xFF000000 | v << 16 | v << 8 | v;
            }
        }
        return pixels;
    }

    /** Registers a person as the sync service does: in the database and, from a picture, in the face library. */
    private void register(String personId, String name, int who) {
        PersonInfo person = new PersonInfo();
        person.setPersonId(personId);
        person.setName(name);
        IApp.getInstance().getDaoSession().getPersonInfoDao().insert(person);
        // The engine must be initialised before registerBgr24 can add the face.
        FaceServer.getInstance().init(app);
        // Registration uses its own 200×160 picture of the same pattern, with the face at the same
        // relative place as in the 640×480 camera frame for the same who.
        int w = 200, h = 160;
        int[] pixels = face(who, w, h);
        byte[] bgr = new byte[w * h * 3];
        for (int i = 0; i < pixels.length; i++) {
            // The byte cast keeps the low 8 bits, the blue channel, which equals v in these grey
            // pixels.
            bgr[3 * i] = bgr[3 * i + 1] = bgr[3 * i + 2] = (byte) pixels[i];
        }
        assertTrue(FaceServer.getInstance().registerBgr24(app, bgr, w, h, personId, person));
    }

    private void startFromLauncher() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        // Runs 3 s of main-looper time, then requires that WelcomeActivity has started
        // ArcFaceActivity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertEquals(ArcFaceActivity.class.getName(), next.getComponent().getClassName());
        activity = Robolectric.buildActivity(ArcFaceActivity.class, next).setup().get();
    }

    /** Arms a capture with the punch button and shows the camera a face. */
    private void punchWith(int who) {
        click(R.id.punchButton);
        // cameraHelper and mCamera are private fields read by reflection, so renaming either one
        // breaks this helper.
        Object helper = ReflectionHelpers.getField(activity, "cameraHelper");
        Camera camera = ReflectionHelpers.getField(helper, "mCamera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        assertEquals(W, size.width);
        int[] pixels = face(who, W, H);
        // NV21 is a full-size luminance plane followed by a half-size interleaved colour plane:
        // 640×480 + 640×480/2 = 460800 bytes. Filling with 128 makes the colour neutral, then the
        // luminance takes each pixel's grey value.
        byte[] nv21 = new byte[W * H * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            nv21[i] = (byte) pixels[i];
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    private void click(int id) {
        // Idling first runs the messages already posted, so the screen is up to date before the
        // click.
        ShadowLooper.idleMainLooper();
        activity.findViewById(id).performClick();
    }

    private static PlatformServer.Req request(String path) throws Exception {
        // Waits up to 200 × 50 ms = 10 s for the server to record a call on path, then returns
        // that call.
        waitFor(() -> PlatformServer.await(path, 0) != null);
        return PlatformServer.await(path, 0);
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Checked once more after the loop, so a timeout fails here with an assertion error.
        assertTrue(condition.call());
    }

    private List<RecordInfo> records() {
        return IApp.getInstance().getDaoSession().getRecordInfoDao().loadAll();
    }

    @Test
    public void registeredFaceIsUploadedToThePlatform() throws Exception {
        register("1001", "张三", 1);
        startFromLauncher();
        punchWith(1);
        PlatformServer.Req notice = request("/record/notice");
        assertEquals("1001", JSON.parseObject(notice.body).getJSONArray("data").getJSONObject(0).getString("id"));
        assertEquals("1001", PlatformServer.await("/record/picture", 0).fields.get("id"));
        waitFor(() -> records().size() == 1);
        // PushRecord 1 marks the record as already sent, and the screen must then show the
        // fragment tagged record.
        assertEquals(1, (int) records().get(0).getPushRecord());
        assertEquals("1001", records().get(0).getPersonId());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("record"));
    }

    @Test
    public void offlineRecordIsKeptThenSentByPunchWithItsDirection() throws Exception {
        register("1001", "张三", 1);
        startFromLauncher();
        // With no active network the punch must be stored locally with PushRecord 0 and the
        // direction chosen by comeOut, and nothing may reach any /record path.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        click(R.id.comeOut);
        punchWith(1);
        waitFor(() -> records().size() == 1);
        RecordInfo stored = records().get(0);
        assertEquals(0, (int) stored.getPushRecord());
        assertEquals("out", stored.getGateDirection());
        assertTrue(PlatformServer.requests().stream().noneMatch(r -> r.path.startsWith("/record")));

        // the platform refuses an empty picture: the refusal is shown and the screen is not left covered
        File picture = new File(stored.getFacePictureX2());
        // The picture's bytes are kept so it can be restored after the refused send.
        byte[] taken = Files.readAllBytes(picture.toPath());
        Files.write(picture.toPath(), new byte[0]);
        // Pressing comeIn now must not change the stored record: the later notice still says out.
        click(R.id.comeIn);
        shadowOf(connectivity()).setActiveNetworkInfo(network);
        click(R.id.punch);
        // The refusal must reach a toast, and the mHUD dialog must be closed afterwards.
        waitFor(() -> "本地上传失败,请重新上传!".equals(ToastText.latest()));
        assertFalse(((android.app.Dialog) ReflectionHelpers.getField(activity, "mHUD")).isShowing());

        // With the picture restored, the same punch button sends the record, which must then be
        // marked sent.
        Files.write(picture.toPath(), taken);
        click(R.id.punch);
        PlatformServer.Req notice = request("/record/notice");
        assertEquals("out", JSON.parseObject(notice.body).getJSONArray("data").getJSONObject(0).getString("gateDirection"));
        waitFor(() -> records().get(0).getPushRecord() == 1);
    }

    @Test
    public void emptyLibraryUnknownFaceAndSecondPunchAreRefused() throws Exception {
        startFromLauncher();
        // Offline, so every refusal below is decided on the device.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
        punchWith(1);
        waitFor(() -> String.valueOf(ToastText.latest()).equals("人脸库数据为0,请联网同步人脸数据!"));

        register("1001", "张三", 1);
        punchWith(2);
        // Another person's face against a library holding only 1001 must be refused as too
        // dissimilar, with no record stored.
        waitFor(() -> String.valueOf(ToastText.latest()).equals("相似度过低,请靠近光线较好的地方"));
        assertEquals(0, records().size());

        punchWith(1);
        waitFor(() -> records().size() == 1);
        // A second punch by the same person straight after must be refused as too frequent and
        // leave a single record.
        punchWith(1);
        waitFor(() -> String.valueOf(ToastText.latest()).equals("请勿频繁打卡,3分钟后再尝试!"));
        assertEquals(1, records().size());

        // another worker is not held back by the first one's punch
        register("1002", "李四", 3);
        punchWith(3);
        waitFor(() -> records().size() == 2);
        // The new record comes second in loadAll and belongs to 1002.
        assertEquals("1002", records().get(1).getPersonId());
    }
}
