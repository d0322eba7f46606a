/*
 * Sends one form-encoded HTTP request on a worker thread and hands the response text back on the
 * calling thread. The setters for method, charset and the progress switch must run before
 * WebAPI_Request, which stores its arguments in fields and calls implement straight away.
 * implement shows the progress HUD, creates a Handler, and starts a thread that builds the body,
 * sends it, and reads the reply or builds an error text. The thread posts that text as message 0.
 * The Handler dismisses the HUD and passes the text to Rr, or shows it in an AlertDialog when Rr
 * is null.
 */
package com.brinonix.rcsfrz.Utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * WebAPI请求工具
 */
public class Utils_WebAPI {

    String RequestMethod = "POST";
    /**
     * Used only to decode the response; the request body is encoded by getBytes() below.
     */
    String CharsetName = "UTF-8";

    public interface Return_result {
        void result(String str);
    }

    String url;
    Map<String, String> params;
    public Handler mHandler_web_api;
    String str_result = "";
    Return_result Rr;
    Activity activity;
    public ZProgressHUD WebAPI_progressHUD;
    boolean progressHUD_k = true;//等待框开关

    public void WebAPI_Request(Activity activity, String url, Map<String, String> params, Return_result Rr) {
        this.activity = activity;
        this.url = url;
        this.params = params;
        this.Rr = Rr;
        WebAPI_progressHUD = ZProgressHUD.getInstance(this.activity);
        implement();
    }

    /**
     * Case-insensitive; only GET and POST are accepted, and anything else or null keeps the
     * current method, so "get" becomes "GET".
     */
    public void SetRequestMethod(String requestMethod) {
        if (requestMethod != null) {
            requestMethod = requestMethod.toUpperCase();
            if (requestMethod.equals("GET"))
                RequestMethod = requestMethod;
            if (requestMethod.equals("POST"))
                RequestMethod = requestMethod;
        }
    }

    /**
     * Same rule: UTF-8 or GBK in any case, other values ignored.
     */
    public void SetCharsetName(String charsetName) {
        if (charsetName != null) {
            charsetName = charsetName.toUpperCase();
            if (charsetName.equals("UTF-8"))
                CharsetName = charsetName;
            if (charsetName.equals("GBK"))
                CharsetName = charsetName;
        }
    }

    /**
     * Takes effect only if called before WebAPI_Request, since implement checks the flag before
     * showing the HUD.
     */
    public void progressHUD_Off() {
        progressHUD_k = false;
    }

    private void implement() {
        if (progressHUD_k) {
            WebAPI_progressHUD.setMessage("请稍后...");
            WebAPI_progressHUD.show();
        }
        // A Handler made without a Looper binds to the current thread's Looper, so WebAPI_Request
        // must run on a thread that has one, such as the main thread.
        mHandler_web_api = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // The HUD is dismissed before the result reaches Rr.
                if (progressHUD_k)
                    WebAPI_progressHUD.dismissWithSuccess("正在加载");
                switch (msg.what) {
                    case 0:
                        str_result = (String) msg.obj;
                        if (Rr != null)
                            Rr.result(str_result);
                        else
                            new AlertDialog.Builder(activity).setTitle("WebAPI_Request结果").setMessage(str_result).setPositiveButton("确定", null).show();
                        break;
                }
            }
        };
        new Thread(new Runnable() {

            @Override
            public void run() {
                StringBuffer sb = new StringBuffer();
                // 判断请求参数是否为空，不为空就给一个一个拼接到sb
                if (params != null && !params.isEmpty()) {
                    for (Map.Entry<String, String> entry : params.entrySet()) {
                        // Keys and values are appended without URL encoding, so {a=1, b=2} becomes
                        // "a=1&b=2", in the map's iteration order.
                        sb.append(entry.getKey()).append("=").append(entry.getValue());
                        sb.append("&");
                    }
                    // Drops the trailing '&' left by the last entry.
                    sb.deleteCharAt(sb.length() - 1);
                }
                try {
                    URL path = new URL(url);
                    if (null != path) {
                        HttpURLConnection con = (HttpURLConnection) path
                                .openConnection();
                        con.setRequestMethod(RequestMethod);
                        // 设置通用的请求属性
                        con.setRequestProperty("Content-Type",
                                "application/x-www-form-urlencoded; charset=UTF-8");
                        // Only the connect timeout is set, to 3 seconds; reading the reply uses
                        // the connection's default timeout.
                        con.setConnectTimeout(3000);
                        con.setDoOutput(true);
                        con.setDoInput(true);
                        con.connect();
                        // 获取URLConnection对象对应的输出流
                        OutputStream outputStream = con.getOutputStream();
                        // 发送请求参数即数据
                        byte[] bytesParams = sb.toString().getBytes();
                        outputStream.write(bytesParams);
                        // 关闭流
                        outputStream.close();
                        int code = con.getResponseCode();
                        String message = con.getResponseMessage();
                        // Only 200 counts as success; any other status, 201 and 204 included,
                        // produces the failure text.
                        if (code == HttpURLConnection.HTTP_OK) {
                            StringBuffer resultBuffer = new StringBuffer();
                            String tempLine = null;
                            InputStream inputStream = con.getInputStream();
                            InputStreamReader inputStreamReader = new InputStreamReader(
                                    inputStream, CharsetName);
                            BufferedReader reader = new BufferedReader(inputStreamReader);
                            // readLine strips line breaks, so a multi-line reply arrives as one
                            // line with no separators.
                            while ((tempLine = reader.readLine()) != null) {
                                resultBuffer.append(tempLine);
                            }
                            reader.close();
                            inputStreamReader.close();
                            inputStream.close();
                            str_result = resultBuffer.toString();
                        } else {
                            str_result = "WebAPI_Request请求失败,code: " + code + " 内容:" + message;
                        }
                        con.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Errors travel the same path as replies, so Rr receives these texts too and
                    // can tell them apart only by their content.
                    str_result = "WebAPI_Request请求异常: " + e.getMessage();
                }

                Message msg = new Message();
                msg.what = 0;
                msg.obj = str_result;
                // Sent after success, failure status or exception alike, so the HUD is dismissed
                // in each case.
                mHandler_web_api.sendMessage(msg);
            }
        }).start();
    }
}
