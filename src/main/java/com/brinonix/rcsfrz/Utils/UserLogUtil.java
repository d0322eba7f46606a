package com.brinonix.rcsfrz.Utils;

import java.util.HashMap;

import org.ksoap2.serialization.SoapObject;

/**
 * 登陆日志
 */
public class UserLogUtil {

    /**
     * This sends an XML of the form Request > data(code="insert_userlog") > no > idcard,
     * modularName as the "Xml" parameter of DynamicInvoke.
     */
    public static void insert_user_log(String idcard, String mudularname, String url) {
        String methodName = "DynamicInvoke";
        // 创建HashMap对象，设置请求参数
        HashMap<String, String> properties = new HashMap<>();
        //xml传递
        Element el = new Element("Request");
        Element el1 = new Element("data");
        el1.addProperty("code", "insert_userlog");
        el.addChild(el1);
        Element el11 = new Element("no");
        el1.addChild(el11);
        Element el111 = new Element("idcard");
        el111.setNodeText(idcard);
        el11.addChild(el111);
        Element el112 = new Element("modularName");
        el112.setNodeText(mudularname);
        el11.addChild(el112);
        String ee = XmlUtil.elementToXml(el);

        properties.put("Xml", ee);

        // url must have no trailing slash, otherwise the path contains "//".
        String s_url = url + "/webandroid.asmx";
        // 调用改动态执行请求方法
        WebServiceUtils.callWebService(s_url, methodName, properties, new WebServiceUtils.WebServiceCallBack() {
            @Override
            public void callBack(SoapObject result) {
            }
        });
    }
}
