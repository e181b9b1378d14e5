package com.sunmi.readidcardemo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sunmi.readidcardemo.Constant;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.model.AppVersionModel;
import com.sunmi.readidcardemo.model.DeviceCmdInfo;
import com.sunmi.readidcardemo.model.PushResponse;
import com.sunmi.readidcardemo.ui.business.model.RegisterModel;
import com.sunmi.readidcardemo.utils.SPUtils;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * The platform calls of network.NetService, made through NetWorkUtils against the platform stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {

    private NetService service;

    @Before
    public void setUp() throws IOException {
        SPUtils.putShare(IApp.getInstance(), "base_url", PlatformServer.start(0, "stubs/platform-data.json"));
        service = NetWorkUtils.getInstance().createService(NetService.class);
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
    }

    @Test
    public void deviceCommandIsHandedOutUntilItsResultIsReported() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", "device-1");
        DeviceCmdInfo info = service.postDeviceCmd("/setting/cmd", map).blockingFirst();
        assertTrue(info.isSuccess());
        assertEquals("gateDirection", info.getData().get(0).getCmd());
        assertEquals("in", info.getData().get(0).getParam());

        Map<String, Object> done = new HashMap<>();
        done.put("cmd", "gateDirection");
        map.put("data", Collections.singletonList(done));
        service.postConsumptionCmd("/setting/result", map).blockingFirst().close();
        assertEquals(0, service.postDeviceCmd("/setting/cmd", map).blockingFirst().getData().size());
        assertEquals("device-1", PlatformServer.await("/setting/result", 0).fields.get("sn"));
    }

    @Test
    public void versionCheckOnAnAbsoluteUrlIsParsed() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("deviceType", 5);
        map.put("version", "1.0");
        AppVersionModel value = service.getAppVersionInfo(Constant.BASE_URL() + "/yzt-api/appVersion/findByType", map, "sign").blockingFirst();
        assertEquals(1, value.getResult().getIsUpdate());
        assertEquals(0, value.getResult().getIsLocalupdate());
        assertEquals("修复问题\\n提升识别速度", value.getResult().getContent());
        assertEquals(Constant.BASE_URL() + "/files/app.apk", value.getResult().getDownloadUrl());
        PlatformServer.Req req = PlatformServer.await("/yzt-api/appVersion/findByType", 0);
        assertEquals("sign", req.headers.get("sign"));
        assertEquals("5", req.fields.get("deviceType"));

        map.put("version", "9.9");
        assertEquals(0, service.getAppVersionInfo("/yzt-api/appVersion/findByType", map, "sign").blockingFirst().getResult().getIsUpdate());
    }

    @Test
    public void recordPushRegistrationAndFaceDownloadAreParsed() throws Exception {
        Map<String, Object> record = new HashMap<>();
        record.put("id", "1001");
        Map<String, Object> map = new HashMap<>();
        map.put("sn", "device-1");
        map.put("data", Collections.singletonList(record));
        PushResponse push = service.postPushServer("/record/notice", map).blockingFirst();
        assertTrue(push.isSuccess());

        Map<String, Object> person = new HashMap<>();
        person.put("photo", "aGVsbG8=");
        RegisterModel registered = service.postRegister(Constant.BASE_URL() + "/Regist.Asfx/", person).blockingFirst();
        assertEquals(0, registered.getErrcode());
        assertEquals("登记成功", registered.getErrmsg());
        assertEquals(1, service.postRegister(Constant.BASE_URL() + "/Regist.Asfx/", new HashMap<>()).blockingFirst().getErrcode());

        byte[] face = service.getNetworkFace(Constant.BASE_URL() + "/files/face1.png").blockingFirst().bytes();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/platform-files/face1.png")), face);
    }

    @Test
    public void withTheServerStoppedEachCallEndsInOnError() {
        PlatformServer.stop();
        Map<String, Object> map = new HashMap<>();
        List<io.reactivex.Observable<?>> calls = java.util.Arrays.asList(
                service.postDeviceCmd("/setting/cmd", map),
                service.postPushServer("/record/notice", map),
                service.postResultServer("/person/result", map),
                service.getAppVersionInfo("/yzt-api/appVersion/findByType", map, "sign"),
                service.postRegister(Constant.BASE_URL() + "/Regist.Asfx/", map),
                service.getNetworkFace(Constant.BASE_URL() + "/files/face1.png"));
        for (io.reactivex.Observable<?> call : calls) {
            call.test().awaitDone(10, TimeUnit.SECONDS).assertNoValues().assertError(IOException.class);
        }
    }
}
