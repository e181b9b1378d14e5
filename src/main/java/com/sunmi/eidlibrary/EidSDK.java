/*
 * Reads an ID card in two steps. startCheckCard checks NFC support, NFC state and the network,
 * then puts the activity in NFC-B reader mode. For each tag, read sends the tag id as hex with the
 * picture flag to the cloud's read endpoint on the worker thread and posts the request id back to
 * the main thread. getIDCardInfo then sends that request id with the app key to the decode
 * endpoint. post is the only HTTP path, and it reports any failure as code 4008 with the exception
 * text.
 */
package com.sunmi.eidlibrary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sunmi.eidlibrary.a.EidLog;
import com.sunmi.eidlibrary.a.WorkerThread;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * eID SDK: reads a Chinese ID card through the NFC reader and has the eID cloud decode it.
 * Codes: 4010 no NFC, 4011 NFC off, 4008 no network, 10000000 ready, 10000001 reading,
 * 30000003 read (msg is the request id), 90000009 read failed (the cloud's code); decoding answers 1
 * with the card data.
 */
public class EidSDK {
    public static final String PARAMS_IS_READ_PICTURE = "is_read_picture";
    private static final String CLOUD = "https://eid.cloud.example:7061/eid/";

    /**
     * Application context of the last startCheckCard call; null until the first call.
     */
    private static Context context;
    /**
     * Posts the callbacks from read to the main thread, whatever thread the tag arrives on.
     */
    private static final Handler main = new Handler(Looper.getMainLooper());

    public static Context getContext() {
        return context;
    }

    /**
     * The precondition checks answer synchronously in this order: NFC support, NFC enabled,
     * network. The first failure stops the call.
     */
    public static void startCheckCard(Activity activity, EidCall call, Map params) {
        context = activity.getApplicationContext();
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(activity);
        if (nfc == null) {
            call.onCallData(4010, "NFC not supported");
            return;
        }
        if (!nfc.isEnabled()) {
            call.onCallData(4011, "NFC not enabled");
            return;
        }
        NetworkInfo net = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (net == null || !net.isConnected()) {
            call.onCallData(4008, "network not connected");
            return;
        }
        // Only a Boolean TRUE under is_read_picture requests the picture; the string "true" or a
        // missing key means false. params must not be null.
        boolean picture = Boolean.TRUE.equals(params.get(PARAMS_IS_READ_PICTURE));
        // Every tag the reader reports calls read, with the picture flag fixed here.
        nfc.enableReaderMode(activity, tag -> read(tag, picture, call),
                NfcAdapter.FLAG_READER_NFC_B | NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null);
        // Ready is reported on the calling thread right after reader mode is enabled, before any
        // card is seen.
        call.onCallData(10000000, "");
    }

    private static void read(Tag tag, boolean picture, EidCall call) {
        main.post(() -> call.onCallData(10000001, ""));
        StringBuilder card = new StringBuilder();
        // The tag id becomes two lowercase hex digits per byte, so bytes 0x0A and 0xFF give
        // "0aff".
        for (byte b : tag.getId()) {
            card.append(String.format("%02x", b));
        }
        JsonObject body = new JsonObject();
        body.addProperty("card", card.toString());
        body.addProperty("picture", picture);
        // The network call runs on the worker thread; only the result callback goes back to the
        // main thread.
        WorkerThread.Holder.get().post(() -> {
            JsonObject answer = post("read", body);
            int code = answer.get("code").getAsInt();
            // Cloud code 0 becomes 30000003 with reqId as msg. Any other code, including 4008 from
            // post, is passed on with its msg.
            main.post(() -> call.onCallData(code == 0 ? 30000003 : code,
                    answer.get(code == 0 ? "reqId" : "msg").getAsString()));
        });
    }

    /**
     * Unlike read, this method calls back on the worker thread, so a caller that updates views
     * must switch threads itself.
     */
    public static void getIDCardInfo(String reqId, String appKey, EidCall call) {
        JsonObject body = new JsonObject();
        body.addProperty("reqId", reqId);
        body.addProperty("appKey", appKey);
        WorkerThread.Holder.get().post(() -> {
            JsonObject answer = post("decode", body);
            int code = answer.get("code").getAsInt();
            // On code 1 the whole data object is passed on as JSON text; on any other code, the
            // msg string is passed on.
            call.onCallData(code, code == 1 ? answer.get("data").toString() : answer.get("msg").getAsString());
        });
    }

    /**
     * Returns null when the decoded bytes are not an image.
     */
    public static Bitmap parseCardPhoto(String picture) {
        byte[] data = Base64.decode(picture, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    private static JsonObject post(String path, JsonObject body) {
        try {
            // Each call opens a new connection with 8-second connect and read timeouts;
            // setDoOutput turns the request into a POST.
            HttpURLConnection conn = (HttpURLConnection) new URL(CLOUD + path).openConnection();
            conn.setConnectTimeout(8000);
            conn.setReadTimeout(8000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                // Collects the whole reply before parsing it.
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            return JsonParser.parseString(answer.toString("UTF-8")).getAsJsonObject();
        } catch (Exception e) {
            EidLog.error(e.toString());
            JsonObject error = new JsonObject();
            error.addProperty("code", 4008);
            error.addProperty("msg", e.toString());
            return error;
        }
    }
}
