/*
 * Robolectric tests that drive ID-card registration through its screens against a local
 * PlatformServer and check the form fields that reach it. setUp runs before any activity is built:
 * it saves the server's base URL as the "base_url" preference, opens an HTTPS listener on port
 * 7061, sets the static app key and enables NFC; tearDown stops the server and empties the key.
 * The flow test goes menu, mock NFC tag read, field checks, two camera photos, registration; the
 * others cover error dialogs and refused or failed sends. Results arrive asynchronously, so
 * waitFor and latestDialogText idle the main looper before checking.
 */
package com.sunmi.readidcardemo.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.sunmi.readidcardemo.Constants;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ToastText;
import com.sunmi.readidcardemo.utils.FileUtils;
import com.sunmi.readidcardemo.utils.NativePlace;
import com.sunmi.readidcardemo.utils.SPUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.Duration;
import java.util.Base64;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNfcAdapter;

import platform.PlatformServer;

/**
 * Real-name registration from the home menu: card read through the NFC reader and the eID cloud,
 * card photos through the camera, registration posted to https://api.registration.example:7061
 * (the hosts file of the test run points it at the platform stand-in's HTTPS listener).
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The value PlatformServer.start returns is what gets saved, and it is saved before any
        // screen is built so that screens reading "base_url" already see it.
        SPUtils.putShare(IApp.getInstance(), "base_url", PlatformServer.start(0, "stubs/platform-data.json"));
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("src/test/resources/tls/stand-in.p12")) {
            keys.load(in, "standin".toCharArray());
        }
        KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        factory.init(keys, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        // The loaded keys become the server's certificate; null trust managers and a null random
        // source make JSSE use its defaults.
        ssl.init(factory.getKeyManagers(), null, null);
        // Port 7061 is fixed because the flow test later expects it in the registration request's
        // host header.
        PlatformServer.startHttps(7061, ssl);
        // A static field shared by all tests: tearDown resets it, and the error test empties it to
        // reach the card-parse failure.
        Constants.APP_KEY = "demo-eid-app-key";
        // The NFC feature and an enabled adapter let IdCardInfoActivity pass its NFC checks; the
        // error test switches each off in turn to reach its dialog.
        Shadows.shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(context)).setEnabled(true);
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
        Constants.APP_KEY = "";
    }

    @Test
    public void cardReadPhotosAndRegistrationReachThePlatform() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The menu list is taken as the first child of the content view, so a change to the home
        // layout breaks this cast.
        RecyclerView menu = (RecyclerView) ((ViewGroup) home.findViewById(android.R.id.content)).getChildAt(0);
        String[] screens = {"com.sunmi.readidcardemo.ui.ArcFaceActivity", IdCardInfoActivity.class.getName(),
                "com.sunmi.readidcardemo.ui.PersonListActivity"};
        Intent next = null;
        // Clicks items from the last to the first; each click must start the screen named at the
        // same index of screens.
        for (int i = 2; i >= 0; i--) {
            menu.findViewHolderForAdapterPosition(i).itemView.performClick();
            next = Shadows.shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i], next.getComponent().getClassName());
        }

        IdCardInfoActivity info = Robolectric.buildActivity(IdCardInfoActivity.class, next).setup().get();
        assertEquals("请刷卡，刷卡时请勿移动卡片", latestDialogText());
        // A mock tag starts the read; the test takes the enabled next button as the sign that
        // reading and filling the fields are done.
        Shadows.shadowOf(NfcAdapter.getDefaultAdapter(context)).dispatchTagDiscovered(ShadowNfcAdapter.createMockTag());
        waitFor(() -> info.nextButton.isEnabled());
        assertEquals("张三", text(info, R.id.nameTextView));
        assertEquals("19900101", text(info, R.id.birthdayExplain));
        assertEquals("20200101-20400101", text(info, R.id.effectiveTextView));
        // 110101 is the first six digits of the ID number checked later, and the name derived from
        // it must appear both on screen and in the request's nativePlace.
        String nativePlace = NativePlace.getNativeArea(110101);
        assertTrue(nativePlace.startsWith("北京"));
        assertEquals(nativePlace, text(info, R.id.nativeExplain));
        // An empty file name gives the idCard folder path used as a prefix, so "font.jpg" and
        // "back.jpg" are appended directly and must exist with content after the read.
        String root = FileUtils.getOutputFile(info, "", "idCard");
        assertTrue(new File(root + "font.jpg").length() > 0);
        assertTrue(new File(root + "back.jpg").length() > 0);
        assertNotNull(info.idFrontImageView.getDrawable());
        assertNotNull(info.idBackImageView.getDrawable());

        // an empty field is toasted and stops before the confirm dialog
        Dialog reading = ShadowDialog.getLatestDialog();
        // Each field is blanked, checked, then given its value back so the next round and later
        // steps start from a full form; comparing with the dialog captured before proves no new
        // dialog opened.
        for (EditText field : new EditText[]{info.birthdayExplain, info.effectiveTextView}) {
            String value = field.getText().toString();
            field.setText("");
            info.findViewById(R.id.next).performClick();
            assertEquals(field == info.birthdayExplain ? "生日不能为空!" : "有效期限不能为空!", ToastText.latest());
            assertEquals(reading, ShadowDialog.getLatestDialog());
            field.setText(value);
        }
        // Six digits such as 199001 pass the empty check but fail the eight-digit yyyyMMdd format.
        info.birthdayExplain.setText("199001");
        info.findViewById(R.id.next).performClick();
        assertEquals("生日格式应为yyyyMMdd!", ToastText.latest());
        assertEquals(reading, ShadowDialog.getLatestDialog());
        info.birthdayExplain.setText("19900101");
        info.findViewById(R.id.next).performClick();
        assertEquals("请确认输入的身份证正面信息是否正确!", latestDialogText());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the positive button's handler so the start of the photo screen is recorded
        // before it is read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        next = Shadows.shadowOf(info).getNextStartedActivity();

        PhotoIdCardActivity front = Robolectric.buildActivity(PhotoIdCardActivity.class, next).setup().get();
        next = takePhoto(front, front.nextOperation);
        PhotoBackActivity back = Robolectric.buildActivity(PhotoBackActivity.class, next).setup().get();
        next = takePhoto(back, back.nextOperation);
        assertEquals(EnterPersonActivity.class.getName(), next.getComponent().getClassName());

        // Building the screen alone sends the registration, with no click; await blocks up to
        // 10000 ms for a request on that path.
        EnterPersonActivity enter = Robolectric.buildActivity(EnterPersonActivity.class, next).setup().get();
        PlatformServer.Req r = PlatformServer.await("/Regist.Asfx/", 10000);
        assertNotNull(r);
        assertEquals("api.registration.example:7061", r.headers.get("host"));
        assertEquals("张三", r.fields.get("Name"));
        assertEquals("1", r.fields.get("gender"));
        assertEquals("汉", r.fields.get("nation"));
        assertEquals("110101199001011234", r.fields.get("Idno"));
        // The screen showed 19900101; the request carries it reformatted as 1990-01-01.
        assertEquals("1990-01-01", r.fields.get("birthday"));
        assertEquals("北京市东城区示例路1号", r.fields.get("address"));
        assertEquals(nativePlace, r.fields.get("nativePlace"));
        assertEquals("北京市公安局东城分局", r.fields.get("idissue"));
        assertEquals("20200101-20400101", r.fields.get("idperiod"));
        // Values sent when no type has been picked; the resend below picks items 1 and 2 and
        // expects "2" and "3".
        assertEquals("1", r.fields.get("userType"));
        assertEquals("4", r.fields.get("RegType"));
        assertNotNull(r.fields.get("dev_mac"));
        // Each picture travels as Base64 text; text that is not valid Base64 makes decode throw,
        // and an empty field fails the length check.
        for (String picture : new String[]{"Idphoto1", "Idphoto2", "photo", "idphoto"}) {
            assertTrue(picture, Base64.getDecoder().decode(r.fields.get(picture)).length > 0);
        }
        waitFor(() -> enter.isFinishing());
        assertEquals("登记成功", ToastText.latest());

        // the same card again is refused; the screen stays usable and sends the picked types and the same pictures
        EnterPersonActivity again = Robolectric.buildActivity(EnterPersonActivity.class, next).setup().get();
        waitFor(() -> "该人员已登记".equals(ToastText.latest()));
        // After a refusal the progress indicator mHUD must be hidden and the screen left open for
        // a retry.
        assertTrue(!again.isFinishing() && !again.mHUD.isShowing());
        again.findViewById(R.id.dateTextView).performClick();
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        again.findViewById(R.id.timeTextView).performClick();
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        again.findViewById(R.id.nextOperation).performClick();
        // Three posts by now: the first success, the refused repeat and this resend, so index 2 is
        // the resend.
        waitFor(() -> registrations().length == 3);
        PlatformServer.Req resent = registrations()[2];
        assertEquals("2", resent.fields.get("userType"));
        assertEquals("3", resent.fields.get("RegType"));
        for (String picture : new String[]{"Idphoto1", "Idphoto2", "photo", "idphoto"}) {
            // Compared as Base64 strings, so any re-encoding or recompression of a picture would
            // fail here.
            assertEquals(picture, r.fields.get(picture), resent.fields.get(picture));
        }
    }

    /**
     * All recorded requests to the registration path, in the order requests() returns them; other
     * paths are filtered out.
     */
    private static PlatformServer.Req[] registrations() {
        return PlatformServer.requests().stream().filter(q -> q.path.equals("/Regist.Asfx/")).toArray(PlatformServer.Req[]::new);
    }

    @Test
    public void readerAndCloudErrorsShowTheirDialogs() throws Exception {
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(context);
        // Each case builds a fresh screen under one more broken condition and reads the newest
        // dialog; hardware is checked first, so the adapter state does not matter yet.
        ShadowNfcAdapter.setNfcHardwareExists(false);
        Robolectric.buildActivity(IdCardInfoActivity.class).setup();
        assertEquals("机器不支持NFC", latestDialogText());

        ShadowNfcAdapter.setNfcHardwareExists(true);
        Shadows.shadowOf(nfc).setEnabled(false);
        Robolectric.buildActivity(IdCardInfoActivity.class).setup();
        assertEquals("NFC未打开，请打开后重试", latestDialogText());

        Shadows.shadowOf(nfc).setEnabled(true);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(IdCardInfoActivity.class).setup();
        assertEquals("网络未连接，请联网后重试", latestDialogText());

        Shadows.shadowOf(cm).setActiveNetworkInfo(network);
        // With an empty app key the start-up checks pass and only the tag read fails, showing the
        // parse-failure dialog whose text begins as asserted.
        Constants.APP_KEY = "";
        Robolectric.buildActivity(IdCardInfoActivity.class).setup();
        Shadows.shadowOf(nfc).dispatchTagDiscovered(ShadowNfcAdapter.createMockTag());
        waitFor(() -> latestDialogText().startsWith("身份证解析失败"));

        // With the server down the read's request cannot connect, and the screen reports it with
        // the same text as having no network.
        PlatformServer.stop();
        Robolectric.buildActivity(IdCardInfoActivity.class).setup();
        Shadows.shadowOf(nfc).dispatchTagDiscovered(ShadowNfcAdapter.createMockTag());
        waitFor(() -> latestDialogText().equals("网络未连接，请联网后重试"));
    }

    @Test
    public void refusedRegistrationKeepsTheScreenAndAFailedOneClosesIt() throws Exception {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Name", "张三");
        for (String picture : new String[]{"Idphoto1", "Idphoto2", "photo", "idphoto"}) {
            File file = new File(context.getCacheDir(), picture);
            // Only "photo" is written empty while the others get two bytes; the refusal expected
            // below names the face photo.
            Files.write(file.toPath(), picture.equals("photo") ? new byte[0] : new byte[]{1, 2});
            data.put(picture, file.getPath());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        // The map is nested as "data" inside a bundle stored under "bundle", the shape
        // EnterPersonActivity reads when it starts.
        Intent intent = new Intent(context, EnterPersonActivity.class).putExtra("bundle", bundle);
        EnterPersonActivity enter = Robolectric.buildActivity(EnterPersonActivity.class, intent).setup().get();
        assertNotNull(PlatformServer.await("/Regist.Asfx/", 10000));
        waitFor(() -> "缺少人脸照片".equals(ToastText.latest()));
        assertTrue(!enter.isFinishing());

        PlatformServer.stop();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        enter.findViewById(R.id.nextOperation).performClick();
        waitFor(enter::isFinishing);
        assertTrue(ToastText.latest().startsWith("出现异常:"));
    }

    /**
     * Clicks the photo frame, answers the camera with a picture in the file it names, then clicks
     * next once the picture is processed; returns the next screen's intent.
     */
    private Intent takePhoto(Activity activity, android.widget.Button nextOperation) throws Exception {
        // The frame click must start the camera for a result, whose intent names the output file
        // as a content Uri.
        activity.findViewById(R.id.frameLayout).performClick();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        Intent camera = shadow.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The app's FileProvider shares its external files folder as "external_files".
        File photo = new File(activity.getExternalFilesDir(null), output.getPath().replace("/external_files/", ""));
        // The picture is put in the named file before RESULT_OK is delivered with no data intent,
        // so the screen finds the image where it asked for it.
        Files.copy(Paths.get("stubs/platform-files/face1.png"), photo.toPath());
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        // The enabled next button is taken as the sign that the picture has been processed.
        waitFor(nextOperation::isEnabled);
        nextOperation.performClick();
        return shadow.getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles first so dialogs posted from callbacks are shown; returns "" when there is no dialog
     * so callers can use equals or startsWith without a null check.
     */
    private static String latestDialogText() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? "" : String.valueOf(Shadows.shadowOf((AlertDialog) dialog).getMessage());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // A 15-second deadline; the condition is checked after each idle, so a result that lands
        // just before the deadline still passes, and the 30 ms sleep gives other threads time to
        // work.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(30);
        }
    }
}
