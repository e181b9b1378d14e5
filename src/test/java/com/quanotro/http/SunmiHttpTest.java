/*
 * Each test starts an HttpServer on a free local port. Its /echo path returns the decoded params
 * field as the data of a JSON envelope with code 0 and the HTTP method as msg. Its /upload path
 * records the multipart body and answers with a fixed person. Both handlers log one line per
 * request into the shared requests list, which the tests compare with what the client should have
 * sent. Asynchronous calls are awaited by polling while idling Robolectric's main looper, so that
 * work posted to the main thread can run.
 */
package com.quanotro.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.quanotro.listener.HttpCallback;
import com.quanotro.listener.ResponseCallback;
import com.quanotro.listener.UploadListener;
import com.quanotro.retrofit.RetrofitFactory;
import com.quanotro.service.HttpConfig;
import com.quanotro.service.HttpService;
import com.sunmi.eidlibrary.a.HttpConnection;
import com.sunmi.eidlibrary.bean.VerifyResponseBean;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/** Requests through SunmiHttp, set up by the app itself, against a server started here on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SunmiHttpTest {

    /**
     * Used both as the params sent and as the data parsed back, so an echo round trip can be
     * checked by name.
     */
    public static class Person implements ResponseCallback.RESPONSE {
        public String name;
    }

    private HttpServer server;
    /**
     * Handlers run on the server's pool threads while the test thread reads this list, hence a
     * concurrent list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads it back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        // echoes the "params" field (query for GET, form body for POST) back as data
        server.createContext("/echo", ex -> {
            // Every method but GET, DELETE included, is read from the body as a form.
            String form = "GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery()
                    : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String params = null;
            for (String kv : form.split("&")) {
                if (kv.startsWith("params=")) {
                    // substring(7) skips the 7 characters of "params="; if the field appears more
                    // than once, the last one wins.
                    params = URLDecoder.decode(kv.substring(7), "UTF-8");
                }
            }
            requests.add(ex.getRequestMethod() + " " + params);
            // params is inserted raw, so it must itself be JSON; with no params field the data is
            // null.
            reply(ex, "{\"code\":0,\"msg\":\"" + ex.getRequestMethod() + "\",\"data\":" + params + "}");
        });
        server.createContext("/upload", ex -> {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            // Method, content type and raw body are logged, so a test can check the multipart
            // boundary type, the file name and the content.
            requests.add(ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + body);
            reply(ex, "{\"code\":0,\"msg\":\"ok\",\"data\":{\"name\":\"received\"}}");
        });
        server.start();
    }

    private static void reply(HttpExchange ex, String json) throws java.io.IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        // The exact length is given, so the response has a fixed length and the stream is closed
        // right after the write.
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /**
     * Up to 500 polls 20 ms apart (about 10 s), idling the main looper each time; if the condition
     * still fails, it asserts with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static Person person(String name) {
        Person p = new Person();
        p.name = name;
        return p;
    }

    /**
     * Only onSuccess is overridden, so a failed request leaves the result null and the wait times
     * out.
     */
    private BaseResponse<Person> callback(Request.Build request) throws InterruptedException {
        AtomicReference<BaseResponse<Person>> result = new AtomicReference<>();
        request.httpCallback(new HttpCallback<Person>() {
                    @Override
                    public void onSuccess(BaseResponse<Person> response) {
                        result.set(response);
                    }
                })
                .build()
                .asyncHttpByCallback();
        await(() -> result.get() != null);
        return result.get();
    }

    @Test
    public void getAndDeleteComeBackParsedOnCallback() throws Exception {
        // get() puts the params in the query, and the Chinese name must survive URL encoding and
        // decoding.
        BaseResponse<Person> got = callback(SunmiHttp.request(url("/echo"), person("张三")).get());
        assertEquals("GET", got.msg);
        assertEquals("张三", got.data.name);
        assertEquals("GET {\"name\":\"张三\"}", requests.get(0));

        BaseResponse<Person> deleted = callback(SunmiHttp.request(url("/echo"), person("赵六")).delete());
        assertEquals("DELETE", deleted.msg);
        assertEquals("赵六", deleted.data.name);
        assertEquals("DELETE {\"name\":\"赵六\"}", requests.get(1));
    }

    @Test
    public void eidAuthorizeComesBackWithTheServersAnswer() throws Exception {
        // A synchronous POST through the eID library; the echoed msg shows which method it used.
        BaseResponse<VerifyResponseBean> response = HttpConnection.authorize(url("/echo"), person("李四"));
        assertEquals(0, response.code);
        assertEquals("POST", response.msg);
        assertEquals("POST {\"name\":\"李四\"}", requests.get(0));
    }

    @Test
    public void uploadReportsProgressAndResult() throws Exception {
        // 20000 ASCII digits, so the file is 20000 bytes.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.txt");
        StringBuilder content = new StringBuilder();
        for (int i = 0; i < 20000; i++) {
            content.append(i % 10);
        }
        try (FileOutputStream os = new FileOutputStream(file)) {
            os.write(content.toString().getBytes(StandardCharsets.UTF_8));
        }
        List<long[]> progress = new ArrayList<>();
        AtomicReference<BaseResponse> result = new AtomicReference<>();
        List<String> started = new ArrayList<>();
        SunmiHttp.request(url("/upload"), person("王五"))
                .uploadListener(new UploadListener() {
                    @Override
                    public void start(String path) {
                        started.add(path);
                    }

                    @Override
                    public void onProgressChanged(long bytesWritten, long contentLength, boolean done) {
                        progress.add(new long[]{bytesWritten, contentLength, done ? 1 : 0});
                    }

                    @Override
                    public void onSuccess(String url, BaseResponse baseResponse) {
                        result.set(baseResponse);
                    }
                })
                .build()
                .uploadFile(Person.class, file.getPath());
        await(() -> result.get() != null);
        assertEquals(file.getPath(), started.get(0));
        assertEquals("received", ((Person) result.get().data).name);
        String request = requests.get(0);
        assertTrue(request.startsWith("POST multipart/form-data"));
        assertTrue(request.contains("filename=\"record.txt\""));
        assertTrue(request.contains(content));
        // More than one progress call means progress is reported in steps, not once at the end.
        assertTrue(progress.size() > 1);
        long[] last = progress.get(progress.size() - 1);
        // The last call must have bytesWritten equal to contentLength, with done set.
        assertEquals(last[1], last[0]);
        assertEquals(1, last[2]);
        // contentLength counts the whole multipart body, boundaries and part headers included, so
        // it exceeds the 20000 file bytes.
        assertTrue(last[1] > content.length());
    }

    @Test
    public void jsonTextAndNullParamsGoAsObjects() throws Exception {
        // A JSON string given as params is expected to go out unchanged, and null params as an
        // empty object.
        BaseResponse<Person> got = SunmiHttp.request(url("/echo"), "{\"name\":\"张三\"}").get().build().synExecute(Person.class);
        assertEquals("张三", got.data.name);
        SunmiHttp.request(url("/echo"), null).get().build().synExecute(Person.class);
        assertEquals(Arrays.asList("GET {\"name\":\"张三\"}", "GET {}"), requests);
    }

    @Test
    public void failedEncryptionSendsNothing() throws Exception {
        // DES without its 8-byte key
        HttpConfig encrypted = HttpConfig.getInstance().newBuilder().encrypted(true).build();
        // Encryption is expected to fail before anything is sent, and the failure comes back as a
        // non-zero code.
        BaseResponse<Person> got = SunmiHttp.request(url("/echo"), person("张三")).httpConfig(encrypted).build().synExecute(Person.class);
        assertNotEquals(0, got.code);
        assertTrue(requests.isEmpty());
    }

    @Test
    public void downloadWithFieldsSendsThemInTheQuery() throws Exception {
        // The service comes straight from RetrofitFactory, bypassing SunmiHttp.
        HttpService service = RetrofitFactory.getInstance().create(HttpService.class, url("/echo"), HttpConfig.getInstance());
        // The JSON string among the arguments must arrive as the params query field.
        String body = service.dwonLoadFile(url("/echo"), "1.0", "{\"name\":\"张三\"}", "0", "1", "2", "UTC", "zh", "s")
                .map(ResponseBody::string).blockingFirst(); // read before blockingFirst cancels the call
        assertTrue(body.contains("张三"));
        assertEquals("GET {\"name\":\"张三\"}", requests.get(0));
    }

    @Test
    public void partBodyWritesItsRangeEachTimeAndClosesTheFile() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "part.txt");
        String content = "0123456789".repeat(2000);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        // Offsets 100 and 300 select bytes 100 to 299, 200 bytes.
        PartUploadRequestBody part = new PartUploadRequestBody(MediaType.parse("text/plain"), file, 100, 300);
        for (int i = 0; i < 2; i++) { // a logging interceptor writes the body once before it is sent
            Buffer sink = new Buffer();
            part.writeTo(sink);
            // Each write gives the same 200 bytes, so the body must read its range afresh every
            // time.
            assertEquals(content.substring(100, 300), sink.readUtf8());
        }
        // the network drops while the whole file is written
        BufferedSink dropped = Okio.buffer(new ForwardingSink(Okio.blackhole()) {
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                throw new IOException("connection reset");
            }
        });
        PartUploadRequestBody whole = new PartUploadRequestBody(MediaType.parse("text/plain"), file, 0, 0);
        // 20000 bytes exceed one okio segment, so the buffered sink passes data on during writeTo
        // and the IOException surfaces there.
        assertThrows(IOException.class, () -> whole.writeTo(dropped));
        // /proc/self/fd lists this process's open descriptors as links to their files (Linux
        // only); none may still point at the file after the failed write.
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            assertTrue(fds.noneMatch(fd -> file.getAbsolutePath().equals(target(fd))));
        }
    }

    /**
     * A descriptor that closes or can't be read during the listing counts as not pointing at the
     * file.
     */
    private static String target(Path fd) {
        try {
            return Files.readSymbolicLink(fd).toString();
        } catch (IOException e) {
            return "";
        }
    }
}
