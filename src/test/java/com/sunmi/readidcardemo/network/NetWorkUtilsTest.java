/*
 * Builds NetService through NetWorkUtils against the address of a local PlatformServer, then stops
 * the server. Each of six calls must then end with an IOException and emit no value. The calls
 * cover both relative paths and absolute URLs built from Constant.BASE_URL().
 */
package com.sunmi.readidcardemo.network;

import com.sunmi.readidcardemo.Constant;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.utils.SPUtils;

import java.io.IOException;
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
 * The platform calls of network.NetService, made through NetWorkUtils: with the platform down each
 * call ends in onError, the path its callers take to their toast or offline store.
 */
@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilsTest {

    private NetService service;

    @Before
    public void setUp() throws IOException {
        // start returns the address the service should use. It is stored as base_url before
        // createService runs, so the service is built against this server.
        SPUtils.putShare(IApp.getInstance(), "base_url", PlatformServer.start(0, "stubs/platform-data.json"));
        service = NetWorkUtils.getInstance().createService(NetService.class);
    }

    @After
    public void tearDown() {
        PlatformServer.stop();
    }

    @Test
    public void withTheServerStoppedEachCallEndsInOnError() {
        // Stopped before any call, so every request fails to connect. tearDown stops the server a
        // second time afterwards.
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
            // test() subscribes at once and awaitDone bounds each call to 10 s. assertError
            // accepts any IOException subclass, such as a refused connection.
            call.test().awaitDone(10, TimeUnit.SECONDS).assertNoValues().assertError(IOException.class);
        }
    }
}
