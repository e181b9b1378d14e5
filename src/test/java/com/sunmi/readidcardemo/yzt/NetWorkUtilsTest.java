package com.sunmi.readidcardemo.yzt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sunmi.readidcardemo.Constant;
import com.sunmi.readidcardemo.IApp;
import com.sunmi.readidcardemo.model.PersonCmdModel;
import com.sunmi.readidcardemo.model.SystemTimeModel;
import com.sunmi.readidcardemo.utils.SPUtils;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.PlatformServer;

/**
 * The platform calls of yzt.NetService (JSON and form posts), made through yzt.NetWorkUtils against
 * the platform stand-in.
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
    public void personCommandsAreParsedUntilTheirResultIsReported() throws Exception {
        Map<String, Object> map = new HashMap<>();
        map.put("sn", "device-1");
        map.put("personCount", 100);
        PersonCmdModel model = service.getZsWorks("/person/cmd", map).blockingFirst();
        assertTrue(model.isSuccess());
        PersonCmdModel.DataBean bean = model.getData().get(0);
        assertEquals("add", bean.getCmd());
        assertEquals("1001", bean.getId());
        assertEquals("张三", bean.getName());
        assertEquals(Constant.BASE_URL() + "/files/face1.png", bean.getFacePicture());

        Map<String, Object> done = new HashMap<>();
        done.put("id", "1001");
        map.put("data", Collections.singletonList(done));
        com.sunmi.readidcardemo.network.NetWorkUtils.getInstance().createService(com.sunmi.readidcardemo.network.NetService.class)
                .postResultServer("/person/result", map).blockingFirst().close();
        assertEquals(0, service.getZsWorks("/person/cmd", map).blockingFirst().getData().size());
    }

    @Test
    public void formPostsCarryTokenAndProjectAndParseTheAnswer() throws Exception {
        SystemTimeModel time = service.getSystemTime("/API/AppInterface/GetDataTimeNow", "demo-token", "demo-token", "p1").blockingFirst();
        assertTrue(time.isSuccess());
        assertEquals(14, time.getDataTimeNowstr().length());
        PlatformServer.Req req = PlatformServer.await("/API/AppInterface/GetDataTimeNow", 0);
        assertEquals("demo-token", req.fields.get("Token"));
        assertEquals("p1", req.headers.get("projectid"));

        SystemTimeModel item = service.attendanceItem("/API/Attendance/DeviceUploadAttendanceItem", "demo-token", "demo-device-key", "demo-project", "{\"IDcardNum\":\"1\"}", "demo-token", "p1").blockingFirst();
        assertTrue(item.isSuccess());
        assertEquals("{\"IDcardNum\":\"1\"}", PlatformServer.await("/API/Attendance/DeviceUploadAttendanceItem", 0).fields.get("Data"));

        SystemTimeModel refused = service.attendanceItem("/API/Attendance/DeviceUploadAttendanceItem", "old", "demo-device-key", "demo-project", "{}", "old", "p1").blockingFirst();
        assertFalse(refused.isSuccess());
        assertEquals("Token无效", refused.getErrmsg());
    }

    @Test
    public void withTheServerStoppedEachCallEndsInOnError() {
        PlatformServer.stop();
        service.getZsWorks("/person/cmd", new HashMap<String, Object>()).test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
        service.getSystemTime("/API/AppInterface/GetDataTimeNow", "t", "t", "p").test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
        service.attendanceItem("/API/Attendance/DeviceUploadAttendanceItem", "t", "k", "n", "{}", "t", "p").test().awaitDone(10, TimeUnit.SECONDS).assertError(IOException.class);
    }
}
