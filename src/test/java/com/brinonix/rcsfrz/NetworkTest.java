package com.brinonix.rcsfrz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.UserLogUtil;
import com.brinonix.rcsfrz.Utils.WebServiceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.ksoap2.serialization.SoapObject;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Before
    public void server() {
        StubServer.start();
        // reset() clears state kept from earlier tests, such as logged entries, so one test's log
        // check cannot pass on another test's data.
        StubServer.reset();
    }

    /**
     * Polls for up to 15 s: each round runs every queued main-looper task and then sleeps 20 ms so
     * background threads can progress. The final assert reports "timed out" if the condition never
     * held.
     */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void userLogIsRecorded() throws Exception {
        UserLogUtil.insert_user_log("140802199001011237", "社保卡自助申领", "http://127.0.0.1:9090");
        // The server stores entries as "id|service", so the test polls for that joined form
        // instead of checking once right after the call returns.
        idleUntil(() -> StubServer.userLog().contains("140802199001011237|社保卡自助申领"));
    }

    @Test
    public void httpRequestGetsRealAnswersAndNullWhenUnreachable() {
        TreeMap<String, String> param = new TreeMap<>();
        param.put("action", "select");
        param.put("obname", "insopnenuparea");
        param.put("jsondata", "无");
        // HttpRequest returns the response body as a string, which GetObject parses into the
        // Code/Data envelope.
        BaseDto dto = JsonUtils.GetObject(WebServiceUtils.HttpRequest("http://127.0.0.1:9090/api/AppLogin/AppInvoke", param, "UTF-8", "POST"), BaseDto.class);
        assertEquals(200, dto.Code);
        assertTrue(JsonUtils.ToJSon(dto.Data).contains("140802"));
        // When the connection fails, HttpRequest returns null rather than throwing.
        assertNull(WebServiceUtils.HttpRequest("http://127.0.0.1:9/api/AppLogin/AppInvoke", param, "UTF-8", "POST"));
    }

    @Test
    public void soapCallAnswersOnTheMainThreadAndNullOnFailure() throws Exception {
        HashMap<String, String> p = new HashMap<>();
        p.put("action", "login");
        p.put("obname", "AndroidRegist");
        p.put("jsondata", "{\"IdCard\":\"140802199001011237\",\"IMEI\":\"\"}");
        // Single-element-per-call arrays let the lambdas write results, since lambdas may capture
        // only effectively final locals; index 0 is the reachable call and index 1 the unreachable
        // one.
        SoapObject[] got = new SoapObject[2];
        boolean[] called = new boolean[2];
        // Records whether the callback ran on the main looper, which the test name requires.
        WebServiceUtils.callWebService("http://127.0.0.1:9090/webregist.asmx", "Invoke", p, r -> { got[0] = r; called[0] = Looper.myLooper() == Looper.getMainLooper(); });
        WebServiceUtils.callWebService("http://127.0.0.1:9/webregist.asmx", "Invoke", p, r -> { got[1] = r; called[1] = true; });
        idleUntil(() -> called[0] && called[1]);
        BaseDto dto = JsonUtils.GetObject(got[0].getProperty("InvokeResult").toString(), BaseDto.class);
        assertEquals(200, dto.Code);
        assertTrue(dto.Data.toString().contains("张三"));
        // A failed SOAP call still invokes the callback, passing null.
        assertNull(got[1]);
    }
}
