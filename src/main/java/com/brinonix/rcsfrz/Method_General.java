/*
 * Central app state and helpers, created once by Activity_Main. The constructor reads server
 * addresses, switches and the open-city list from resources. The fields hold the saved account,
 * the user records and the index of the selected one. Accessors such as get_ACCOUNT_name read the
 * selected record and give empty text when none is selected. Device identifiers come from the
 * telephony service and feed the registration code. SetIP_PPD picks the selected user's server by
 * SIM carrier, and get_user_Modular asks that user's second-tier server for verification flags.
 */
package com.brinonix.rcsfrz;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brinonix.Activity.Login_Activity;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.GsonUtil;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.U_City_Code;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;
import com.hebin.ppdata.PPDataSDK;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * 通用方法与全局数据
 */
public class Method_General {
    /** 一层云地址 */
    public String IP_first_cloud;
    /** 一层云测试地址 新接口/旧接口 */
    public String[] IP_first_cloud_cs_new, IP_first_cloud_cs_old;
    /** true:新web接口 false:旧SOAP接口 */
    public boolean web_api_k;
    /** 短信验证码开关 */
    public boolean yzm_state;
    /** 全部功能启用 */
    public boolean All_modules_b = false;
    /** 导航员登录 */
    public boolean CSI_Personnel = false;
    public String CSI_Personnel_name = "";
    /** 城市代码工具 */
    public U_City_Code City_Code;
    /** 定位城市 */
    public String GPS_city = "", GPS_city_id = "";
    /** 选择的城市 */
    public String Select_city = "", Select_city_id = "", city = "";
    /** 选择的用户序号 */
    public int Select_n = 0;
    /** 用户数据 */
    public ArrayList<CSI_data> csi_data = new ArrayList<>();
    public String Login_name_id = "", AreaCode_l = "", user_ID = "", user_ID_2 = "";
    /** 人员状态 */
    public int idcardverify = 0, policeverify = 0, register = 0, remotelock = 0;
    /**
     * Shown as the status line of the home header and passed to the Check_adopt callback.
     */
    public String Check_msg = "";
    /** 开通服务的城市 名称->区域编码 */
    public LinkedHashMap<String, String> Open_cityMap = new LinkedHashMap<>();
    /** 不需要短信验证码的城市 */
    public String[] not_Verification_Code_City, not_Verification_areacode_City;

    /**
     * Saved account and password: Activity_Main uses them for automatic login, and PPD_Cancel
     * clears them.
     */
    private String Login_name = "", Login_Password = "";
    private boolean test_mode;
    private PPDataSDK lPpSDK = new PPDataSDK();

    /** 按下变暗 */
    public static View.OnTouchListener TouchDark = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (v instanceof ImageView) {
                // Darkens a pressed ImageView with a translucent black filter and clears it on
                // release or cancel; other view types are left unchanged.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    ((ImageView) v).setColorFilter(Color.argb(80, 0, 0, 0), PorterDuff.Mode.SRC_ATOP);
                } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    ((ImageView) v).clearColorFilter();
                }
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            return false;
        }
    };

    /**
     * Needs Activity_Main.main_Activity to be set already, because all configuration is read from
     * its resources.
     */
    public Method_General() {
        Resources res = Activity_Main.main_Activity.getResources();
        IP_first_cloud = res.getString(R.string.ip_first_cloud);
        IP_first_cloud_cs_new = res.getStringArray(R.array.ip_first_cloud_cs_new);
        IP_first_cloud_cs_old = res.getStringArray(R.array.ip_first_cloud_cs_old);
        web_api_k = res.getBoolean(R.bool.web_api_k);
        yzm_state = res.getBoolean(R.bool.yzm_state);
        test_mode = res.getBoolean(R.bool.test_mode);
        String[] names = res.getStringArray(R.array.open_city_name);
        String[] codes = res.getStringArray(R.array.open_city_code);
        // Names and codes are paired by index, so the code array must be at least as long as the
        // name array. A repeated name takes the later code but keeps its first position in the
        // LinkedHashMap.
        for (int i = 0; i < names.length; i++) Open_cityMap.put(names[i], codes[i]);
        not_Verification_Code_City = res.getStringArray(R.array.not_verification_code_city);
        not_Verification_areacode_City = res.getStringArray(R.array.not_verification_areacode_city);
        City_Code = new U_City_Code();
    }

    public String get_Login_name() { return Login_name; }

    public void set_Login_name(String name) { Login_name = name; }

    public String get_Login_Password() { return Login_Password; }

    public void set_Login_Password(String password) { Login_Password = password; }

    public String get_user_ID() { return user_ID; }

    public String get_gps_city_id() { return GPS_city_id; }

    public boolean get_cs() { return test_mode; }

    /**
     * Returns null instead of throwing when Select_n is out of range, for example -1 or an empty
     * list; the get_ accessors below turn that into empty text.
     */
    private CSI_data selected() {
        return Select_n >= 0 && Select_n < csi_data.size() ? csi_data.get(Select_n) : null;
    }

    public String get_ACCOUNT_name() { return selected() == null ? "" : selected().ACCOUNT_name; }

    public String get_type_two_Service_port() { return selected() == null ? "" : selected().two_Service_port; }

    public String get_type_IP() { return selected() == null ? "" : selected().IP_PPD; }

    private TelephonyManager telephony() {
        return (TelephonyManager) Activity_Main.main_Activity.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * A failed lookup, for example a missing permission, and a null id both give empty text.
     */
    public String get_IMEI() {
        try {
            String s = telephony().getDeviceId();
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    public String get_IMSI() {
        try {
            String s = telephony().getSubscriberId();
            return s == null ? "" : s;
        } catch (Exception e) {
            return "";
        }
    }

    /** 本机注册码: 由设备标识生成 */
    public String get_registration_code() {
        // Hashes ANDROID_ID followed by the IMEI with MD5 and keeps the first 6 bytes as 12
        // uppercase hex digits. A null ANDROID_ID is concatenated as the text null. Any exception
        // gives empty text.
        String id = Settings.Secure.getString(Activity_Main.main_Activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((id + get_IMEI()).getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            // %02X on a byte prints its unsigned value padded to two digits, so -1 becomes FF and
            // 10 becomes 0A.
            for (int i = 0; i < 6; i++) sb.append(String.format("%02X", md5[i]));
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** 按运营商选择用户服务器 */
    public void SetIP_PPD() {
        // Without a selected user nothing changes.
        CSI_data data = selected();
        if (data == null) return;
        String ip = null;
        if (data.IsCarrieroperator) {
            String op = "";
            try {
                op = telephony().getSimOperator();
            } catch (Exception ignored) {
            }
            if (op == null) op = "";
            // Each group of SIM operator codes maps to the ServerCMCC, ServerCUCC or ServerCTCC
            // field. An unknown code, no SIM or a failed lookup leaves ip null.
            if (op.equals("46000") || op.equals("46002") || op.equals("46007")) ip = data.ServerCMCC;
            else if (op.equals("46001") || op.equals("46006")) ip = data.ServerCUCC;
            else if (op.equals("46003") || op.equals("46005") || op.equals("46011")) ip = data.ServerCTCC;
        }
        // An empty carrier address also falls back to ServerIp; for example, operator 46001 with
        // ServerCUCC empty uses ServerIp.
        data.IP_PPD = ip == null || ip.length() < 1 ? data.ServerIp : ip;
        MyLog.i("服务器地址", data.IP_PPD);
    }

    /** 注销登录 */
    public void PPD_Cancel() {
        // Logs out through the SDK, then clears the in-memory credentials. The empty name is what
        // Fragment_home's logged_in check sees as logged out. Settings are then written through
        // YY_duxie.
        lPpSDK.Logout();
        set_Login_name("");
        set_Login_Password("");
        new YY_duxie().xieru_shezhi();
    }

    /** 取用户可使用的模块 */
    public void get_user_Modular(Activity activity, final Login_Activity.Check_adopt check_adopt) {
        // Skips the request when the selected user has no second-tier server address, which
        // includes the case where no user is selected.
        if (get_type_two_Service_port().length() < 1) return;
        xml_utils xml_u = new xml_utils("select_user_verify", get_ACCOUNT_name());
        xml_u.no_add("ACCOUNT", get_ACCOUNT_name());
        xml_u.no_add("ICCARD", get_Login_name());
        SortedMap<String, String> param = new TreeMap<String, String>();
        param.put("action", "interface");
        param.put("obname", "invoke");
        param.put("jsondata", xml_u.get_String());
        Utils_WebAPI webapi = new Utils_WebAPI();
        webapi.progressHUD_Off();
        // Posts the form to the selected user's server path with action, obname and the serialized
        // xml_utils request as jsondata; the TreeMap keeps the keys sorted.
        webapi.WebAPI_Request(activity, get_type_two_Service_port() + "/api/Interfaces/Interface", param, new Utils_WebAPI.Return_result() {
            @Override
            public void result(String result) {
                BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                // A parse failure, a Code other than 200 or a missing Data is logged, and the
                // callback is not called.
                if (bsedto == null || bsedto.Code != 200 || bsedto.Data == null) {
                    MyLog.i("取用户可使用的模块", "失败:" + result);
                    return;
                }
                // Data is serialized back to JSON and parsed as an array; only the first entry's
                // idcardverify and policeverify are kept.
                List<Login_Activity.user_Modular> modular = GsonUtil.jsonToList(JsonUtils.ToJSon(bsedto.Data), Login_Activity.user_Modular[].class);
                if (modular.size() > 0) {
                    idcardverify = modular.get(0).idcardverify;
                    policeverify = modular.get(0).policeverify;
                }
                // Passes the current Check_msg and register, which this method does not change.
                if (check_adopt != null) check_adopt.c_adopt(Check_msg, register);
            }
        });
    }
}
