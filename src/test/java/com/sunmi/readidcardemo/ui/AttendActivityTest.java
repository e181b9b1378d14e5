/*
 * Drives AttendActivity under Robolectric against a local PlatformServer started on a JSON data
 * file, then checks the HTTP requests the server recorded, the stored Attendance rows, toasts,
 * dialogs and started intents. setUp writes the data file and points the "base_url" preference at
 * the server. It also stores the settings values, registers two cameras and grants permissions,
 * all before start() builds the activity. tearDown stops the server after each test. Network
 * replies come back on other threads, so idle() and until() pump the main looper with real sleeps
 * instead of draining it once.
 */
package com.sunmi.readidcardemo.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.TimeUtils;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.R;
import com.sunmi.readidcardemo.ToastText;
import com.sunmi.readidcardemo.greendao.Attendance;
import com.sunmi.readidcardemo.greendao.AttendanceHelper;
import com.sunmi.readidcardemo.utils.SPUtils;
import com.vise.face.CameraPreview;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import platform.PlatformServer;

/**
 * The vise-detector attendance screen started by its intent, against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendActivityTest {
    /**
     * Request paths that the tests await and count: PUNCH gets a live punch carrying a face frame,
     * and ITEM gets each stored Attendance row when the punch button uploads them.
     */
    private static final String PUNCH = "/yzt-api/appAttendanceRecord/punchTheClockSCJ";
    private static final String ITEM = "/API/Attendance/DeviceUploadAttendanceItem";

    /**
     * A new folder for each test, so a version written by serve() in one test never reaches the
     * next.
     */
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();
    /**
     * The application that preferences, permission grants and the connectivity shadow are all set
     * on.
     */
    private final IApp app = IApp.getInstance();
    private File data;

    @Before
    public void setUp() throws Exception {
        // Must exist before serve(), which overwrites it.
        data = dir.newFile("data.json");
        // The app sends version "1.0" in its check (see theSameVersionOffersNoUpdate), so the
        // default "1.1" makes start() raise the update dialog. Tests that want no dialog call
        // serve("1.0") first.
        serve("1.1");
        // The assertions later find these values as the token header ("tok"), the projectId
        // ("42"), the project number label ("P1") and the deviceKey field ("key").
        SPUtils.putShare(app, "05356e954b1f243c35894e71b49e11cc", "tok");
        SPUtils.putShare(app, "1c664a23-b2c4-4c46-9f34-27e86c0fe9b1", "42");
        SPUtils.putShare(app, "56731D8875301C13E4BD5589529D5F2B", "P1");
        SPUtils.putShare(app, "98ACAAA08E2EBDAC25FE98BDC0893BA9", "key");
        // Robolectric reports no cameras unless some are added. Ids 0 and 1 with facing 0 (back)
        // and 1 (front) give CameraPreview a camera to open, so getCamera() is non-null in frame()
        // and deliver().
        for (int id = 0; id < 2; id++) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            ShadowCamera.addCameraInfo(id, info);
        }
        // Granted up front so start() opens the camera without prompting; the denied-permission
        // test revokes CAMERA again before starting.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void tearDown() {
        // Frees the server so the next test's start(0, ...) gets a fresh one with an empty request
        // log.
        PlatformServer.stop();
    }

    /**
     * Stopping first lets a test restart the server with new data partway through, as the
     * stored-punch test does after taking it down.
     */
    private void serve(String version) throws Exception {
        PlatformServer.stop();
        // The content value is escaped twice: the file holds a backslash followed by n, and the
        // update test expects the dialog to show a real line break there.
        Files.write(data.toPath(), ("{\"token\": \"tok\", \"deviceKey\": \"key\", \"projectNum\": \"P1\", \"version\": {\"versionName\": \""
                + version + "\", \"content\": \"修复问题\\\\n提升速度\", \"downloadUrl\": \"${base}/files/app.apk\"}}").getBytes("UTF-8"));
        // Port 0 lets the server pick a free port; the base URL it returns goes to "base_url" so
        // the app's requests reach this server.
        SPUtils.putShare(app, "base_url", PlatformServer.start(0, data.getPath()));
    }

    /**
     * Always runs at least one round of a 20 ms sleep followed by a looper drain, then repeats
     * until millis has passed, so idle(300) runs about 15 rounds. Real sleeping is needed because
     * HTTP callbacks post to the main looper from background threads.
     */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the main looper until the condition holds (at most 5 s). */
    private static void until(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 250 rounds of idle(20) bound the wait near 5 s. It returns quietly on timeout, so
        // callers assert the condition afterwards.
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            idle(20);
        }
    }

    /**
     * setup() runs create, start and resume; the 300 ms idle lets the version check and the first
     * clock tick reach the views.
     */
    private AttendActivity start() throws InterruptedException {
        AttendActivity activity = Robolectric.buildActivity(AttendActivity.class, new Intent(app, AttendActivity.class)).setup().get();
        idle(300);
        return activity;
    }

    /** An NV21 preview frame: grey, with a skin-coloured square in the middle when face is set. */
    private static byte[] frame(AttendActivity activity, boolean face) {
        // The buffer is sized from the preview parameters the activity set, so it matches what the
        // preview callback expects.
        Camera.Size size = ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera().getParameters().getPreviewSize();
        int w = size.width, h = size.height;
        // NV21 holds w*h luma bytes followed by w*h/2 interleaved V/U bytes, e.g. 640x480 gives
        // 460800.
        byte[] nv21 = new byte[w * h * 3 / 2];
        // 128 is mid grey for luma and neutral for chroma, so a frame without the square has no
        // colour at all.
        Arrays.fill(nv21, (byte) 128);
        // The `face &&` test skips the loop entirely for a blank frame. Only chroma is changed: y
        // steps by 2 because each chroma row covers two pixel rows, and (y / 2) selects that row.
        // Each x step writes one V (150) and U (110) pair over the central half of the columns.
        // For h = 480, y runs 120..358, so chroma rows 60..179 change and the luma stays grey.
        for (int y = h / 4; face && y < h * 3 / 4; y += 2) {
            for (int x = w / 4; x < w * 3 / 4; x += 2) {
                nv21[w * h + (y / 2) * w + x] = (byte) 150;
                nv21[w * h + (y / 2) * w + x + 1] = (byte) 110;
            }
        }
        return nv21;
    }

    private static void deliver(AttendActivity activity, byte[] frame) {
        // Passes the frame to the preview callback the activity registered on the shadow camera.
        // The looper drain that follows runs any work the callback posted.
        Camera camera = ((CameraPreview) activity.findViewById(R.id.face_detector_preview)).getCamera();
        shadowOf(camera).invokePreviewCallback(frame);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static long sent(String path) {
        // Counts recorded requests whose path matches exactly, so a retried or repeated punch
        // shows up as a higher count.
        return PlatformServer.requests().stream().filter(r -> r.path.equals(path)).count();
    }

    private static String text(AttendActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsClockAndNumbersAndPunchesEachFaceFrame() throws Exception {
        AttendActivity activity = start();
        // The clock view shows HH:mm:ss with two digits in each field.
        assertTrue(text(activity, R.id.format_time).matches("\\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(activity, R.id.year_month_day).length() > 0);
        // The device-number label comes from the secure ANDROID_ID setting.
        assertEquals("设备号:" + Settings.Secure.getString(app.getContentResolver(), Settings.Secure.ANDROID_ID), text(activity, R.id.orNo));
        assertEquals("项目号:P1", text(activity, R.id.projectId));

        // A grey frame must not punch: await returns null when nothing arrives within 300 ms.
        deliver(activity, frame(activity, false));
        assertNull(PlatformServer.await(PUNCH, 300));
        deliver(activity, frame(activity, true));
        // A face frame produces a multipart POST carrying the token header, a "data" JSON field
        // and a non-empty "file" part.
        PlatformServer.Req punch = PlatformServer.await(PUNCH, 5000);
        assertNotNull(punch);
        assertEquals("tok", punch.headers.get("token"));
        assertEquals("42", JSON.parseObject(punch.fields.get("data")).getString("projectId"));
        assertEquals("in", JSON.parseObject(punch.fields.get("data")).getString("direction"));
        assertTrue(punch.files.get("file").length > 0);
        // Gives the success toast time to post after the reply.
        idle(200);
        assertEquals("打卡成功", ToastText.latest());
        // A punch that reached the server leaves no stored row behind.
        assertTrue(AttendanceHelper.queryAll().isEmpty());

        // the next person in front of the camera is punched too
        deliver(activity, frame(activity, true));
        // A second face frame is punched again rather than ignored, giving two PUNCH requests.
        until(() -> sent(PUNCH) == 2);
        assertEquals(2, sent(PUNCH));
    }

    @Test
    public void punchesThatCannotBeSentAreStoredAndUploadedByPunch() throws Exception {
        AttendActivity activity = start();
        // With the server down, each punch fails and is kept as an Attendance row instead.
        PlatformServer.stop();
        deliver(activity, frame(activity, true));
        until(() -> AttendanceHelper.queryAll().size() == 1);
        deliver(activity, frame(activity, true));
        until(() -> AttendanceHelper.queryAll().size() == 2);
        List<Attendance> stored = AttendanceHelper.queryAll();
        assertEquals(2, stored.size());
        assertTrue(stored.get(0).getIsInAttendance());

        // Restarts the server on a new port with "1.0", so the upload reaches it and no update
        // dialog appears.
        serve("1.0");
        punchOnMobile(activity);
        PlatformServer.Req item = PlatformServer.await(ITEM, 5000);
        assertNotNull(item);
        assertEquals("tok", item.headers.get("token"));
        assertEquals("key", item.fields.get("deviceKey"));
        assertEquals("P1", item.fields.get("ProjectNum"));
        // The stored image string is sent unchanged as imgBase64 inside the "Data" JSON field.
        assertEquals(stored.get(0).getImgPaht(), JSON.parseObject(item.fields.get("Data")).getString("imgBase64"));
        assertTrue(stored.get(0).getImgPaht().length() > 0);
        // Waits for both rows to be sent and deleted; the idle below then lets the counter label
        // refresh.
        until(() -> sent(ITEM) == 2 && AttendanceHelper.queryAll().isEmpty());
        assertEquals(2, sent(ITEM));
        idle(300);
        assertTrue(AttendanceHelper.queryAll().isEmpty());
        assertEquals("0条数据未同步", text(activity, R.id.attendanceTV));
    }

    /**
     * Reports a connected mobile network as the active one before clicking R.id.punch, so the
     * stored-row upload runs with a network present.
     */
    private void punchOnMobile(AttendActivity activity) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        activity.findViewById(R.id.punch).performClick();
    }

    @Test
    public void aStoredPunchIsUploadedWithItsOwnTime() throws Exception {
        // A time one hour back, in the same yyyy-MM-dd HH:mm:ss form the rows hold, so it cannot
        // match the time of the upload.
        String hourAgo = TimeUtils.millis2String(System.currentTimeMillis() - 3600000, "yyyy-MM-dd HH:mm:ss");
        AttendanceHelper.insertData(new Attendance(null, null, null, hourAgo, true, "aW1n", 1, 2));
        punchOnMobile(start());
        PlatformServer.Req item = PlatformServer.await(ITEM, 5000);
        // The upload carries the row's own time as AttendanceTime, not the time it was sent.
        assertEquals(hourAgo, JSON.parseObject(item.fields.get("Data")).getString("AttendanceTime"));
    }

    @Test
    public void aNewerVersionOffersTheUpdateAndLongPressOpensSettings() throws Exception {
        // The default "1.1" data makes the version check raise the update dialog.
        AttendActivity activity = start();
        until(() -> ShadowDialog.getLatestDialog() != null);
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("修复问题\n提升速度", ((TextView) dialog.findViewById(R.id.tv_upgrade_content)).getText().toString());
        // Clicking upgrade starts UpdateActivity with the download "url" extra and finishes this
        // screen.
        dialog.findViewById(R.id.tv_to_upgrade).performClick();
        Intent update = shadowOf(activity).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertTrue(update.getStringExtra("url").endsWith("/files/app.apk"));
        assertTrue(activity.isFinishing());

        // A long press on the root layout is the way into SettingActivity.
        activity.findViewById(R.id.constraintLayout).performLongClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theSameVersionOffersNoUpdate() throws Exception {
        // Must come before start(), because the check runs while the activity is starting.
        serve("1.0");
        start();
        PlatformServer.Req check = PlatformServer.await("/yzt-api/appVersion/findByType", 1000);
        assertEquals("1.0", check.fields.get("version"));
        // Leaves time for a late dialog to appear, so the null check below means something.
        idle(500);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void deniedPermissionsLeadToTheAppSettingsAndTheCameraOpensOnReturn() throws Exception {
        // With CAMERA revoked before start, no camera is opened and the permission is requested
        // instead.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        AttendActivity activity = start();
        CameraPreview preview = activity.findViewById(R.id.face_detector_preview);
        assertNull(preview.getCamera());
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.CAMERA, asked[0]);
        int[] results = new int[asked.length];
        results[0] = PackageManager.PERMISSION_DENIED;
        // Feeds back a denial for CAMERA only; the other requested entries stay 0, which is
        // PERMISSION_GRANTED.
        activity.onRequestPermissionsResult(2, asked, results);
        assertEquals("不打开权限,部分功能将使用不了!", ToastText.latest());

        // Cleared so the next started intent read is the one the dialog's button sends.
        shadowOf(activity).clearNextStartedActivities();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // Granted before returning, so the result callback can now open the camera.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(activity).receiveResult(settings, 0, null);
        assertNotNull(preview.getCamera());
    }
}
