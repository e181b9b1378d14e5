/*
 * Sends OkHttpUtil's two multipart picture uploads to a local PlatformServer and compares the
 * parsed answer with what the server recorded. With the server stopped, both uploads must report
 * failure. getNetWorkState and isNetWorkAvailable must follow the active network set on the shadow
 * ConnectivityManager. Callbacks arrive on the main looper, so the test polls that looper until
 * one callback fills its slot in answer.
 */
package com.sunmi.readidcardemo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.sunmi.readidcardemo.Constant;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.utils.SPUtils;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import platform.PlatformServer;

/**
 * Picture uploads of OkHttpUtil against the platform stand-in, and the network state it reports.
 */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilTest {

    /**
     * A relative path resolved against the working directory, so the tests must run from the
     * directory that holds stubs/.
     */
    private final String picture = new File("stubs/platform-files/face1.png").getAbsolutePath();
    /**
     * Slot 0 holds a success body and slot 1 a failure text; both null means the call has not
     * answered yet.
     */
    private final String[] answer = new String[2];
    private final OKHttpClientRequest request = new OKHttpClientRequest() {
        @Override
        public void responseSuccess(String response) {
            // Both callbacks assert that they run on the main looper, so OkHttpUtil must hand its
            // results back to the UI thread.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            answer[0] = response;
        }

        @Override
        public void responseFailure(String error) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            // String.valueOf turns a null error into "null", so every failure fills the slot and
            // ends the wait.
            answer[1] = String.valueOf(error);
        }
    };

    @Before
    public void setUp() throws Exception {
        SPUtils.putShare(IApp.getInstance(), "base_url", PlatformServer.start(0, "stubs/platform-data.json"));
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
    }

    /**
     * Waits at most 500 × 20 ms = 10 s, idling the main looper each round so that callbacks posted
     * from the HTTP thread run. On timeout it returns quietly and leaves the asserts that follow
     * to fail.
     */
    private void awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answer[0] == null && answer[1] == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void checkInPictureReachesRecordPictureWithPersonAndTime() throws Exception {
        OkHttpUtil.getInstance().uploadAndAttendance("1001", "2026-01-02 08:30:00", Constant.BASE_URL() + "/record/picture", picture, request);
        awaitAnswer();
        HashMap parse = JSON.parseObject(answer[0], HashMap.class);
        assertEquals(Boolean.TRUE, parse.get("success"));
        PlatformServer.Req req = PlatformServer.await("/record/picture", 0);
        // The form must carry the person id as id and the time as regTime, and the file part must
        // hold the picture's bytes unchanged.
        assertEquals("1001", req.fields.get("id"));
        assertEquals("2026-01-02 08:30:00", req.fields.get("regTime"));
        assertArrayEquals(Files.readAllBytes(new File(picture).toPath()), req.files.get("file"));
        // The returned regPicture must be a URL under the same base address, in the server's
        // records folder.
        assertTrue(((String) parse.get("regPicture")).startsWith(Constant.BASE_URL() + "/files/records/"));
    }

    @Test
    public void comparePictureCarriesTheTokenAndAnIntegerCode() throws Exception {
        OkHttpUtil.getInstance().comparisonOfUpLoad(Constant.BASE_URL() + "/yzt-api/appFacedata/compareFace", "demo-token", picture, request);
        awaitAnswer();
        HashMap parse = JSON.parseObject(answer[0], HashMap.class);
        // fastjson parses a small JSON number into an Integer, so the code must arrive as the
        // number 1000, not as a string.
        assertEquals(Integer.valueOf(1000), parse.get("code"));
        assertNotNull(parse.get("result"));
        // The token travels in a request header named token.
        assertEquals("demo-token", PlatformServer.await("/yzt-api/appFacedata/compareFace", 0).headers.get("token"));
    }

    @Test
    public void withTheServerStoppedUploadsAnswerFailure() throws Exception {
        PlatformServer.stop();
        OkHttpUtil.getInstance().uploadAndAttendance("1001", "2026-01-02 08:30:00", Constant.BASE_URL() + "/record/picture", picture, request);
        awaitAnswer();
        assertNotNull(answer[1]);
        // Clearing the failure slot makes the second wait end only on the second call's answer.
        answer[1] = null;
        OkHttpUtil.getInstance().comparisonOfUpLoad(Constant.BASE_URL() + "/yzt-api/appFacedata/compareFace", "demo-token", picture, request);
        awaitAnswer();
        assertNotNull(answer[1]);
    }

    @Test
    public void networkStateTellsNoneMobileAndWifi() {
        Context app = IApp.getInstance();
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected mobile network must map to 0, Wi-Fi to 1 and no active network to -1.
        // isNetWorkAvailable must follow the same shadowed manager, true with a network and false
        // without one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(0, OkHttpUtil.getNetWorkState(app));
        assertTrue(OkHttpUtil.isNetWorkAvailable());
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(1, OkHttpUtil.getNetWorkState(app));
        shadowOf(manager).setActiveNetworkInfo(null);
        assertEquals(-1, OkHttpUtil.getNetWorkState(app));
        assertFalse(OkHttpUtil.isNetWorkAvailable());
    }
}
