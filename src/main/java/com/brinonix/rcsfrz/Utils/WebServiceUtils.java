/*
 * Sends requests to remote services in two ways. HttpRequest is a blocking form request that
 * returns the response body, or null on any failure. callWebService builds a SOAP 1.1 call in the
 * .NET style, runs it on a new thread and delivers the reply to a WebServiceCallBack on the main
 * thread. The two methods share only the NAMESPACE constant, which callWebService uses both for
 * the request element and for the SOAP action.
 */
package com.brinonix.rcsfrz.Utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * WebService / HTTP 请求工具
 */
public class WebServiceUtils {
    /** 命名空间 */
    public static final String NAMESPACE = "http://tempuri.org/";
    public static String web_url = "";
    public static String web_methodName = "";

    /**
     * Receives the parsed SOAP body on the main thread, or null when the call failed.
     */
    public interface WebServiceCallBack {
        void callBack(SoapObject result);
    }

    /**
     * 表单请求: 参数按顺序拼接(不编码), 失败或超时返回null
     */
    public static String HttpRequest(String url, Map<String, String> params, String charset, String method) {
        // Joins the params in the map's iteration order, so {a=1, b=2} becomes "a=1&b=2"; null or
        // empty params send an empty body.
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) sb.append("&");
                sb.append(entry.getKey()).append("=").append(entry.getValue());
            }
        }
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod(method);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + charset);
            // Timeouts: 5 s to connect and 20 s for each read, so a stalled server ends in the
            // catch block and a null return.
            con.setConnectTimeout(5000);
            con.setReadTimeout(20000);
            con.setDoOutput(true);
            OutputStream os = con.getOutputStream();
            // The body is encoded with the same charset that the Content-Type header announces.
            os.write(sb.toString().getBytes(charset));
            os.close();
            // Any status other than 200 returns null before the body is read, so callers cannot
            // tell a server error from a network failure.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                con.disconnect();
                return null;
            }
            InputStream is = con.getInputStream();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int len;
            while ((len = is.read(buf)) != -1) baos.write(buf, 0, len);
            is.close();
            con.disconnect();
            return new String(baos.toByteArray(), charset);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * SOAP 1.1 调用(.NET), 在线程中执行, 结果在主线程回调, 失败为null
     */
    public static void callWebService(String url, final String methodName, HashMap<String, String> properties,
                                      final WebServiceCallBack webServiceCallBack) {
        final HttpTransportSE transport = new HttpTransportSE(url);
        // The request element lives in NAMESPACE and takes its name from methodName; each property
        // becomes a child, in the map's iteration order.
        SoapObject soapObject = new SoapObject(NAMESPACE, methodName);
        if (properties != null) {
            for (Map.Entry<String, String> entry : properties.entrySet()) {
                soapObject.addProperty(entry.getKey(), entry.getValue());
            }
        }
        final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet switches ksoap2 to the encoding that .NET services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(soapObject);
        // The Handler is bound to the main looper, not to the calling thread, so the callback runs
        // on the UI thread whichever thread called this method.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                SoapObject result = null;
                try {
                    transport.call(NAMESPACE + methodName, envelope);
                    // A SOAP fault arrives in bodyIn as a non-SoapObject, so the cast throws; the
                    // catch below turns that into a null result as well.
                    result = (SoapObject) envelope.bodyIn;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Copies the result into a final local so the anonymous Runnable can capture it.
                final SoapObject r = result;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Called unconditionally, so webServiceCallBack must not be null.
                        webServiceCallBack.callBack(r);
                    }
                });
            }
        }).start();
    }
}
