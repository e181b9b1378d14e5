/*
 * Starts an HttpServer on a free local port that serves byte arrays from the files map. It honours
 * an open-ended bytes=N- Range with 206 and a Content-Range header, answers 416 from the end
 * onwards and 404 for unknown paths, and logs each request's path and Range. While hold is set, a
 * download from byte 0 stalls after half the file, which lets a test pause mid-transfer. The tests
 * drive DownLoadManagerMaster, DownLoadManager and DownloadSingleObserver, wait by polling while
 * idling Robolectric's main looper, and compare the file on disk, the listener events, the request
 * log and the state stored through DaoUtils.
 */
package com.quanotro.manager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.quanotro.bean.DownInfo;
import com.quanotro.bean.DownloadState;
import com.quanotro.datebase.AppDatebase;
import com.quanotro.http.ErrorCode;
import com.quanotro.listener.DownLoadListener;
import com.quanotro.observer.DownloadSingleObserver;
import com.quanotro.util.DaoUtils;
import com.quanotro.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.Single;

/** Downloads through DownLoadManagerMaster, set up by the app itself, from a server started here on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DownLoadManagerMasterTest {

    /**
     * Slice size in bytes for the per-slice md5 lists.
     */
    private static final int SECTION = 4096;

    private HttpServer server;
    private Application app;
    /** file served under each path */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** "path Range" of each request */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    /** while set, a request from byte 0 gets only half the file, then the server waits on it */
    private volatile CountDownLatch hold;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", ex -> {
            byte[] data = files.get(ex.getRequestURI().getPath());
            String range = ex.getRequestHeaders().getFirst("Range");
            requests.add(ex.getRequestURI().getPath() + " " + range);
            if (data == null) {
                byte[] page = "not found".getBytes();
                ex.sendResponseHeaders(404, page.length);
                ex.getResponseBody().write(page);
                ex.close();
                return;
            }
            // Only the open-ended form bytes=N- is understood: replaceAll leaves N, so bytes=5000-
            // gives 5000, and no Range means 0.
            int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-", "$1"));
            // A start at or past the end gets 416 with no body (length -1).
            if (from >= data.length) {
                ex.sendResponseHeaders(416, -1);
                ex.close();
                return;
            }
            if (from > 0) {
                ex.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + (data.length - 1) + "/" + data.length);
            }
            // The length sent is what remains: 200000 bytes from 100000 announces 100000.
            ex.sendResponseHeaders(from > 0 ? 206 : 200, data.length - from);
            OutputStream os = ex.getResponseBody();
            // hold is read once, so each request acts on a single value even if a test changes the
            // field meanwhile.
            CountDownLatch latch = hold;
            // Sends half and flushes so the client can store it, then keeps the connection open
            // until the latch opens or 10 s pass, and closes short of the announced length.
            if (latch != null && from == 0) {
                os.write(data, 0, data.length / 2);
                os.flush();
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                ex.close();
                return;
            }
            os.write(data, from, data.length - from);
            os.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // Frees a handler still waiting on the latch, so its thread doesn't wait out the 10 s.
        if (hold != null) {
            hold.countDown();
        }
        server.stop(0);
        // Each test then opens the database anew.
        restartDatabase();
    }

    /**
     * Closes and clears the static database, so the next DaoUtils call opens it again from disk as
     * a restarted app would.
     */
    private static void restartDatabase() {
        if (AppDatebase.datebase != null) {
            AppDatebase.datebase.close();
            AppDatebase.datebase = null;
        }
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static byte[] data(int length) {
        byte[] data = new byte[length];
        // Seeded with the length, so a given length always yields the same bytes.
        new Random(length).nextBytes(data);
        return data;
    }

    /**
     * MD5 of bytes from up to to (exclusive), as hex via FileUtils.
     */
    private static String md5(byte[] data, int from, int to) throws Exception {
        MessageDigest md = MessageDigest.getInstance("MD5");
        md.update(data, from, to - from);
        return FileUtils.toHexString(md.digest());
    }

    private static String[] sliceMd5s(byte[] data) throws Exception {
        // Rounds up: 3 * 4096 + 1000 bytes gives 4 slices, the last of 1000 bytes.
        String[] md5s = new String[(data.length + SECTION - 1) / SECTION];
        for (int i = 0; i < md5s.length; i++) {
            md5s[i] = md5(data, i * SECTION, Math.min(data.length, (i + 1) * SECTION));
        }
        return md5s;
    }

    /** records the last event the master hands on */
    static class Events implements DownLoadListener {
        /**
         * One entry per callback, "complete" or "error " plus the code, in call order.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        /**
         * volatile, because callbacks set it on another thread while the test polls it.
         */
        volatile DownInfo last;

        @Override
        public void onDownComplete(DownInfo info) {
            events.add("complete");
            last = info;
        }

        @Override
        public void onDownError(DownInfo info) {
            events.add("error " + info.getErrorCode());
            last = info;
        }
    }

    @Test
    public void downloadSurvivesPauseResumeAndRestart() throws Exception {
        // 200000 bytes, so the held first response delivers 100000.
        byte[] data = data(200000);
        files.put("/app.apk", data);
        hold = new CountDownLatch(1);
        File local = new File(app.getCacheDir(), "down/app.apk");
        DownLoadManagerMaster master = DownLoadManagerMaster.getInstance();
        Events first = new Events();
        master.addTask(url("/app.apk"), local.getPath(), null, first);
        // Waits until the 100000 bytes the server sent before stalling are on disk.
        await(() -> local.length() == data.length / 2);

        // Paused while the server still holds the connection; the countDown then lets the handler
        // close it.
        master.pause(url("/app.apk"));
        hold.countDown();
        // Reopening the database shows that the paused state and path were stored, not just kept
        // in memory.
        restartDatabase();
        DownInfo stored = DaoUtils.getInstance().getByUrl(url("/app.apk"));
        assertEquals(DownloadState.PAUSE, stored.getState());
        assertEquals(local.getPath(), stored.getLocalPath());

        Thread.sleep(350); // the master drops a repeated add within 300 ms
        Events second = new Events();
        master.addTask(url("/app.apk"), local.getPath(), null, second);
        await(() -> second.last != null);
        assertEquals(Arrays.asList("complete"), second.events);
        // The pause itself reports nothing, and the resumed download reports only to the new
        // listener.
        assertTrue(first.events.isEmpty());
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
        // Exactly two requests, the second from 100000, so the half already on disk was kept.
        assertEquals(Arrays.asList("/app.apk bytes=0-", "/app.apk bytes=" + data.length / 2 + "-"), requests);
        restartDatabase();
        assertEquals(DownloadState.FINISH, DaoUtils.getInstance().getByUrl(url("/app.apk")).getState());
    }

    @Test
    public void downloadWithoutListenerCompletes() throws Exception {
        byte[] data = data(4321);
        files.put("/plain.bin", data);
        File local = new File(app.getCacheDir(), "plain.bin");
        // Overload without a listener; completion is seen only through the file length.
        DownLoadManagerMaster.getInstance().addTask(url("/plain.bin"), local.getPath(), null);
        await(() -> local.length() == data.length);

        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
        assertEquals(Arrays.asList("/plain.bin bytes=0-"), requests);
    }

    @Test
    public void sliceCheckResumesFromFirstBadOrUnfinishedSlice() throws Exception {
        // 13288 bytes, 4 slices of 4096, 4096, 4096 and 1000 bytes.
        byte[] data = data(3 * SECTION + 1000);
        String[] md5s = sliceMd5s(data);
        // a: three slices on disk, the second one damaged: fetched again from the second slice
        // b: one and a half slices on disk: the half slice is kept and the rest appended
        File a = new File(app.getCacheDir(), "a.bin");
        File b = new File(app.getCacheDir(), "b.bin");
        byte[] damaged = Arrays.copyOf(data, 3 * SECTION);
        // Flips one bit in slice 1 (bytes 4096 to 8191), so slice 0 still matches.
        damaged[SECTION + 7] ^= 1;
        Files.write(a.toPath(), damaged);
        Files.write(b.toPath(), Arrays.copyOf(data, SECTION + SECTION / 2));
        files.put("/a.bin", data);
        files.put("/b.bin", data);
        Events ea = new Events();
        Events eb = new Events();
        DownLoadManagerMaster master = DownLoadManagerMaster.getInstance();
        // Arguments after the path: the whole-file md5, the slice md5s, the slice size and the
        // total length.
        master.addTask(url("/a.bin"), a.getPath(), md5(data, 0, data.length), md5s, SECTION, data.length, null, ea);
        master.addTask(url("/b.bin"), b.getPath(), md5(data, 0, data.length), md5s, SECTION, data.length, null, eb);
        await(() -> ea.last != null && eb.last != null);

        assertEquals(Arrays.asList("complete"), ea.events);
        assertEquals(Arrays.asList("complete"), eb.events);
        assertArrayEquals(data, Files.readAllBytes(a.toPath()));
        assertArrayEquals(data, Files.readAllBytes(b.toPath()));
        // a is fetched again from 4096, where its bad slice begins; b from 6144, keeping its
        // unfinished half slice.
        assertTrue(requests.contains("/a.bin bytes=" + SECTION + "-"));
        assertTrue(requests.contains("/b.bin bytes=" + (SECTION + SECTION / 2) + "-"));
        // Two requests in all: neither download starts again from 0.
        assertEquals(2, requests.size());
    }

    @Test
    public void badSliceFromServerEndsInMd5Error() throws Exception {
        byte[] data = data(3 * SECTION + 1000);
        String[] md5s = sliceMd5s(data);
        byte[] served = data.clone();
        // Byte 8197 lies in slice 2 (8192 to 12287), so slices 0 and 1 pass and later fetches
        // start at 8192.
        served[2 * SECTION + 5] ^= 1;
        files.put("/bad.bin", served);
        File local = new File(app.getCacheDir(), "bad.bin");
        Events events = new Events();
        DownLoadManagerMaster.getInstance().addTask(url("/bad.bin"), local.getPath(), "-1", md5s, SECTION, data.length, null, events);
        await(() -> events.last != null);

        assertEquals(Arrays.asList("error " + ErrorCode.ERROR_CODE_MD5_FAIL), events.events);
        // the first request and three retries, each from the damaged slice on
        assertEquals(Arrays.asList("/bad.bin bytes=0-", "/bad.bin bytes=8192-", "/bad.bin bytes=8192-", "/bad.bin bytes=8192-"), requests);
        // The failure is also stored as the ERROR state.
        assertEquals(DownloadState.ERROR, DaoUtils.getInstance().getByUrl(url("/bad.bin")).getState());
    }

    @Test
    public void notFoundEndsInItsStatusAfterRetries() throws Exception {
        File local = new File(app.getCacheDir(), "gone.bin");
        Events events = new Events();
        DownLoadManagerMaster.getInstance().addTask(url("/gone.bin"), local.getPath(), null, events);
        // each failed attempt is retried 5 s later, three times
        for (int i = 0; i < 500 && events.last == null; i++) {
            Thread.sleep(20);
            // Moving the main looper on by a second per poll lets the 5 s retry delays pass in
            // simulated time.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(Arrays.asList("error 404"), events.events);
        // 4 requests: the first attempt and three retries.
        assertEquals(4, requests.size());
    }

    @Test
    public void downloadAgainAfterMd5FailureStartsFromTheBeginning() throws Exception {
        byte[] data = data(10000);
        files.put("/again.bin", data);
        File local = new File(app.getCacheDir(), "again.bin");
        Files.write(local.toPath(), new byte[data.length / 2]); // a first half that doesn't match
        DownInfo info = new DownInfo();
        info.setUrl(url("/again.bin"));
        info.setLocalPath(local.getPath());
        info.setMd5(md5(data, 0, data.length));
        Events events = new Events();
        // A DownLoadManager built directly, so the same manager can run twice in a row.
        DownLoadManager manager = new DownLoadManager(info, null, events);
        manager.downloadFile();
        await(() -> events.last != null);
        // Cleared so that the second wait sees only the second result.
        events.last = null;
        manager.downloadFile(); // the bad file was deleted
        await(() -> events.last != null);

        assertEquals(Arrays.asList("error " + ErrorCode.ERROR_CODE_MD5_FAIL, "complete"), events.events);
        assertArrayEquals(data, Files.readAllBytes(local.toPath()));
        // The first attempt resumes at 5000 after the zeroed half; after the md5 failure the
        // second starts from 0.
        assertEquals(Arrays.asList("/again.bin bytes=5000-", "/again.bin bytes=0-"), requests);
    }

    @Test
    public void observerWithoutDownInfoTellsItsListener() {
        Events events = new Events();
        DownloadSingleObserver observer = new DownloadSingleObserver(events, url("/x.bin"), 0);
        // The same observer takes a success and then an IOException, which must map to the network
        // exception code.
        Single.just("complete").subscribe(observer);
        Single.<String>error(new IOException("reset")).subscribe(observer);

        assertEquals(Arrays.asList("complete", "error " + ErrorCode.ERROR_CODE_NETWORK_EXCEPTION), events.events);
        // The listener's info carries the url given to the observer.
        assertEquals(url("/x.bin"), events.last.getUrl());
    }
}
