/*
 * Builds one fixed "downimage" request as XML, wraps it in a SOAP 1.1 DynamicInvoke call and sends
 * it up to 1000 times in a row on a worker thread. The service URL comes from the "cs_error_url"
 * entry of the "shezhi" preferences, falling back to a string resource. Replies containing
 * "Code":200, and null replies, are logged with their attempt index; an IO or XML parse error
 * stops the loop. When the loop ends, a toast and the text view report success only if all 1000
 * calls returned without an exception.
 */
package com.brinonix.rcsfrz.lw;

import android.app.Activity;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.annotation.Nullable;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.Element;
import com.brinonix.rcsfrz.Utils.XmlUtil;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CSError extends Activity {

@Override
protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // permitAll lifts every StrictMode thread check, including the one against network access on
    // the main thread.
    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
            .permitAll().build();

    StrictMode.setThreadPolicy(policy);

    super.onCreate(savedInstanceState);
    setContentView(R.layout.lw_check_record);

    TextView textView = (TextView)this.findViewById(R.id.check_record_null);

    String nameSpace = "http://tempuri.org/";
    String methodName = "DynamicInvoke";


    String soapAction = nameSpace + methodName;
    SoapObject soapObject = new SoapObject(nameSpace, methodName);

    // The request tree is Request > data (code="downimage") > no > six child elements, most of
    // them empty and filepath fixed.
    Element element = new Element("Request");

    Element data = new Element("data");


    data.addProperty("code","downimage");

    element.addChild(data);


    Element no = new Element("no");

    data.addChild(no);

    Element filename = new Element("filename");
    filename.setNodeText("");
    no.addChild(filename);

    Element modular = new Element("modular");
    modular.setNodeText("");
    no.addChild(modular);

    Element filepath = new Element("filepath");
    filepath.setNodeText("E:\\work\\image\\申请远程认证核查\\110000190001010000\\20170920\\115750");
    no.addChild(filepath);

    Element filedata = new Element("filedata");
    filedata.setNodeText("1");
    no.addChild(filedata);

    Element filesrcdata = new Element("filesrcdata");
    filesrcdata.setNodeText("");
    no.addChild(filesrcdata);

    Element fileuser = new Element("fileuser");
    fileuser.setNodeText("");
    no.addChild(fileuser);

    String xml = XmlUtil.elementToXml(element);
    soapObject.addProperty("Xml", xml);

    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
            SoapEnvelope.VER11);
    // Makes ksoap2 encode the parameters the way .NET ASMX services expect.
    envelope.dotNet = true;
    envelope.setOutputSoapObject(soapObject);

    final HttpTransportSE ht = new HttpTransportSE(getSharedPreferences("shezhi", MODE_PRIVATE).getString("cs_error_url", getString(R.string.cs_error_url)));
    // Calls the service repeatedly on a worker thread until a call fails or 1000 calls are done
    new Thread(new Runnable() {
        @Override
        public void run() {
            int i =0;
            while(i<1000){
                try {
                    // The same envelope is reused for every call, so bodyIn always holds the
                    // latest reply.
                    ht.call(soapAction, envelope);

                    SoapObject value = (SoapObject) envelope.bodyIn;

                    if (value != null) {
                        // The reply is matched as plain text; a reply without the fragment is not
                        // logged, but it still counts as a finished call.
                        if (value.toString().contains("\"Code\":200")) {
                            MyLog.i("测试服务", "点击第:" + i + "次 result:" + "Code");
                        }
                    } else {
                        MyLog.i("测试服务", "点击第:" + i + "次 result: null");
                    }
                    // i only advances when a call returns without an exception, so i reaches 1000
                    // only when none of the calls threw.
                    i++;
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                    break;
                }
            }
            final boolean ok = i == 1000; // 出错时提前结束
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CSError.this,ok?"成功":"失败",Toast.LENGTH_SHORT).show();
                    textView.setText(ok?"程序执行成功":"程序执行失败");
                }
            });
        }
    }).start();


    }
}
