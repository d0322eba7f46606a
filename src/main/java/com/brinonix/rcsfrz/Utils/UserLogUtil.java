/*
 * Sends a fire-and-forget login-log record to a SOAP service. It builds an XML request whose data
 * element has code insert_userlog and a no element holding idcard and modularName, then calls
 * DynamicInvoke with that text as the Xml parameter.
 */
package com.brinonix.rcsfrz.Utils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 登陆日志
 */
public class UserLogUtil {

    public static void insert_user_log(String idcard, String modularName, String url) {
        String methodName = "DynamicInvoke";
        // 创建HashMap对象，设置请求参数
        HashMap<String, String> properties = new HashMap<>();
        //xml传递
        Element request = new Element("Request");
        Element data = new Element("data");
        data.addProperty("code", "insert_userlog");
        request.addChild(data);
        Element no = new Element("no");
        data.addChild(no);
        Element idcardNode = new Element("idcard");
        idcardNode.setNodeText(idcard);
        no.addChild(idcardNode);
        Element modularNameNode = new Element("modularName");
        modularNameNode.setNodeText(modularName);
        no.addChild(modularNameNode);
        String xml = XmlUtil.elementToXml(request);

        properties.put("Xml", xml);

        // url is the service base; the asmx path is appended here, so url must not already include
        // it.
        String s_url = url + "/webandroid.asmx";
        // 调用改动态执行请求方法
        WebServiceUtils.callWebService(s_url, methodName, properties, new WebServiceUtils.WebServiceCallBack() {
            // The empty callback discards the response and any result.
            @Override
            public void callBack(SoapObject result) {
            }
        });
    }
}
