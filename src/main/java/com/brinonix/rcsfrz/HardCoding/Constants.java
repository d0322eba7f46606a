/*
 * Holds payment settings (app id, signing key, merchant number, local server address,
 * unified-order and notify endpoints) and the intent extra keys used by the share-message screen.
 */
package com.brinonix.rcsfrz.HardCoding;

/**
 * 常量定义
 */
public class Constants {

    //app_id
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    public static final String KEY = "YOUR_WECHAT_PAY_KEY";//需要和微信商家平台设置一样

    public static final String MCH_ID = "YOUR_MCH_ID";//商家号
    public static final String TEST_URL = "http://192.168.1.20/webapi/Api/AppPay/AppPay";//本地服务器地址

    public static final String WX_UNIFIEDORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";//微信统一下单接口

    public static final String WEIXIN_NOTIFY = "https://www.baidu.com/";//微信支付异步回调地址

    /**
     * These are not final, so each is one process-wide value, and any code that writes it changes
     * it for every reader.
     */
    public static String NONCE_STR = "";
    public static String SIGN = "";
    public static String PACKAGE = "Sign=WXPay";

    /**
     * 分享到微信activity
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }

}
