/*
 * Runs the second step of the social security card application screen. It collects name, ID
 * number, phone number and SMS code, checks them, and then asks the server for any existing
 * application before switching to Fragment_sbkzzsl_3. onCreateView wires the get-code, confirm and
 * agreement handlers, fills the phone and ID fields from Activity_Main.MG and locks them, and
 * starts select_remarks to load notice text. The get-code click starts the countdown in
 * verification_code_b and calls web_verify_implement, whose reply sets Verification_Code and
 * phone_number_Verification. The confirm handler checks the typed code and phone against those two
 * fields unless Activity_Main.MG.yzm_state is false. Reply data is copied into public fields of
 * Activity_sbkzzsl.activity.
 */
package com.brinonix.Activity.sbkzzsl;

import android.app.AlertDialog;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.IDCard;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;
import com.brinonix.rcsfrz.Utils.WebServiceUtils;
import com.brinonix.rcsfrz.xml_utils;

import java.text.ParseException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the state that ties the get-code button to the confirm button: the countdown value and its
 * handler, plus the code and phone number recorded from the last SMS request.
 */
public class Fragment_sbkzzsl_2 extends Fragment{
    View view;

    Button button_vc;
    Button qr;

    /**
     * Set to the hmac value of a successful SMS reply, or to 123 when get_cs() is true. On confirm
     * it is compared with the typed code case-insensitively.
     */
    String Verification_Code = "";                                  //验证码
    /**
     * Assigned only when an SMS reply succeeds or in the get_cs() branch. This lets confirm reject
     * a phone field that differs from the number the code was sent to.
     */
    String phone_number_Verification = "";                          //获取验证码的手机号码

    /**
     * Replaced on every countdown start. The ticking thread compares its own captured handler
     * against this field to know whether it is still the current countdown.
     */
    Handler mHandler_vc; //定时器
    /**
     * Seconds left before another code may be requested. While it is above zero, a get-code click
     * sends nothing.
     */
    int vc_time = 0; //验证码倒计时

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 绑定页面布局
        view = inflater.inflate(R.layout.fragment_sbkzzsl_2, container, false);

        // button_qr2 is the get-code button. Its label shows the countdown seconds and its
        // background switches between the waiting and idle colors.
        button_vc = (Button) view.findViewById(R.id.button_qr2);
        button_vc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a countdown runs, a click sends no new request. It only refills the code
                // field, and only when get_cs() is true.
                if (vc_time <= 0) {
                    String pu = ((EditText) view.findViewById(R.id.editText51)).getText().toString();
                    MyLog.i("获取验证码", pu);
                    // The number is sent only if the field holds exactly 11 characters. Any other
                    // length shows the wrong-number toast and starts no countdown.
                    if (pu == null || (pu != null && pu.length() == 11)) {
                        // The countdown starts before the request goes out. A second click is
                        // therefore blocked even while the SMS reply is still pending.
                        verification_code_b();
                        web_verify_implement(pu);
                        // When get_cs() is true, the code is set locally to 123 and typed into the
                        // field. web_verify_implement answers later on its handler, so a
                        // successful reply then overwrites Verification_Code with the server's
                        // hmac value and records the same phone number.
                        if (Activity_Main.MG.get_cs()) {
                            phone_number_Verification = ((EditText) view.findViewById(R.id.editText51)).getText().toString();
                            Verification_Code = "123";
                            ((EditText) view.findViewById(R.id.editText41)).setText(Verification_Code);
                        }
                    } else
                        Toast.makeText(Activity_sbkzzsl.activity, "手机号码输入有误", Toast.LENGTH_SHORT).show();
                } else {
                    // The refill uses whatever Verification_Code holds at that moment: 123, the
                    // server's hmac, or the value cleared by the last request.
                    if (Activity_Main.MG.get_cs())
                        ((EditText) view.findViewById(R.id.editText41)).setText(Verification_Code);
                }
            }
        });

        // The confirm button checks the input in a fixed order and shows one toast for the first
        // check that fails. Only when every check passes does it send the application query.
        qr = (Button) view.findViewById(R.id.button_qr);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // All four values are read fresh on each click. The phone and ID fields are
                // locked, so those two come from the values filled in onCreateView.
                String name = ((EditText) view.findViewById(R.id.editText5)).getText().toString();
                String id = ((EditText) view.findViewById(R.id.editText4)).getText().toString();
                String pu = ((EditText) view.findViewById(R.id.editText51)).getText().toString();
                String vc = ((EditText) view.findViewById(R.id.editText41)).getText().toString();
                MyLog.i("确定事件", pu + " " + vc + " 获取验证码的手机号:" + phone_number_Verification);

                if (name.length() < 1)
                    Toast.makeText(Activity_sbkzzsl.activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                else if (id.length() < 1)
                    Toast.makeText(Activity_sbkzzsl.activity, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                else {

                    //身份证号码验证
                    try {
                        // A false result from IDCardValidate and a thrown ParseException both
                        // count as a bad format. Either one shows the same toast and stops here.
                        if (!IDCard.IDCardValidate(id)) {
                            Toast.makeText(Activity_sbkzzsl.activity, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } catch (ParseException e) {
                        Toast.makeText(Activity_sbkzzsl.activity, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Checks run in this order: phone length, code present, code match, phone
                    // match. Each of the last three is skipped when Activity_Main.MG.yzm_state is
                    // false, so with it false only the 11-character length is enforced. Example:
                    // stored code AbC, typed abc, passes the match because both sides are
                    // lower-cased.
                    if ((pu == null) || (pu != null && pu.length() == 11)) {
                        if ((vc == null) || (vc != null && vc.length() > 0) || !Activity_Main.MG.yzm_state) {
                            if (Verification_Code.toLowerCase().equals(vc.toLowerCase()) || !Activity_Main.MG.yzm_state) {
                                if (phone_number_Verification.equals(pu) || !Activity_Main.MG.yzm_state) {

                                    // The agreement box starts checked in onCreateView, so
                                    // submission is blocked only after the user unchecks it.
                                    if (((CheckBox) view.findViewById(R.id.checkBox)).isChecked() != true) {
                                        Toast.makeText(Activity_sbkzzsl.activity, "请同意社保卡申请协议", Toast.LENGTH_SHORT).show();
                                        return;
                                    }

                                    // The query payload holds the ID number, the name and the
                                    // selected area code. The result of xml_u.get_String() is then
                                    // sent as the jsondata parameter.
                                    xml_utils xml_u=new xml_utils("select_card_apply_collect", Activity_Main.MG.get_ACCOUNT_name());
                                    xml_u.no_add("IDCARD",id);
                                    xml_u.no_add("NAME",name);
                                    xml_u.no_add("AREACODE",Activity_Main.MG.Select_city_id);

                                    SortedMap<String, String> param_c = new TreeMap<String, String>();
                                    param_c.put("action", "interface");
                                    param_c.put("obname", "invoke");
                                    param_c.put("jsondata", xml_u.get_String());
                                    // This query goes to the get_type_two_Service_port() address.
                                    // The SMS and remarks requests use IP_first_cloud instead.
                                    String web_path = Activity_Main.MG.get_type_two_Service_port() + "/api/Interfaces/Interface";
                                    Utils_WebAPI webapi = new Utils_WebAPI();
                                    webapi.WebAPI_Request(Activity_sbkzzsl.activity, web_path, param_c, new Utils_WebAPI.Return_result() {
                                        @Override
                                        public void result(String result) {
                                            // A null result is treated as a timeout and shows the
                                            // dialog in the else branch.
                                            if (result != null) {
                                                BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                                                // A reply that does not parse into BaseDto is
                                                // wrapped as code 700, with the raw text as its
                                                // message. That sends it into the non-200 branch
                                                // below.
                                                if (bsedto == null) {
                                                    bsedto = new BaseDto();
                                                    bsedto.Code = 700;
                                                    bsedto.Msg = result;
                                                }
                                                if (bsedto.Code == 200) {
                                                    // Code 200 with null Data means no existing record.
                                                    // Only the typed name, ID and phone are stored
                                                    // before switching to Fragment_sbkzzsl_3.
                                                    if (bsedto.Data==null) {
                                                        Activity_sbkzzsl.activity.RY_name=((EditText) view.findViewById(R.id.editText5)).getText().toString();
                                                        Activity_sbkzzsl.activity.RY_id=((EditText) view.findViewById(R.id.editText4)).getText().toString();
                                                        Activity_sbkzzsl.activity.RY_phone=((EditText) view.findViewById(R.id.editText51)).getText().toString();
                                                        Activity_sbkzzsl.QH_fragment(new Fragment_sbkzzsl_3());
                                                    } else {
                                                        try {
                                                            // Data is serialized again and parsed as a JSON
                                                            // array. If Data is not an array, or an element
                                                            // lacks any key read with getString, a JSONException
                                                            // jumps to the dialog below. Fields copied before
                                                            // the failure keep their new values.
                                                            String jsondata = JsonUtils.ToJSon(bsedto.Data);
                                                            JSONArray jsonArray = new JSONArray(jsondata);
                                                            int max_ja= jsonArray.length();
                                                            // An empty array copies nothing and does not switch
                                                            // fragments.
                                                            if (max_ja>0) {
                                                                for(int i=0;i<max_ja;i++)
                                                                {
                                                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                                    // Every element writes the same activity fields.
                                                                    // With several elements, the last element's values
                                                                    // are the ones that remain.
                                                                    Activity_sbkzzsl.activity.RY_id=jsonObject.getString("idcard");
                                                                    Activity_sbkzzsl.activity.RY_name=jsonObject.getString("name");
                                                                    Activity_sbkzzsl.activity.RY_phone=jsonObject.getString("telephone");

                                                                    Activity_sbkzzsl.activity.txxx_ssxz=jsonObject.getString("insurancetype");
                                                                    Activity_sbkzzsl.activity.txxx_cbqy=jsonObject.getString("areacode");
                                                                    // The area code is replaced by its city name when
                                                                    // GetCityName returns a non-empty string. Otherwise
                                                                    // the raw code stays in txxx_cbqy.
                                                                    String cbqy=Activity_Main.MG.City_Code.GetCityName(Activity_sbkzzsl.activity.txxx_cbqy);
                                                                    if (cbqy.length()>0)
                                                                        Activity_sbkzzsl.activity.txxx_cbqy=cbqy;
                                                                    Activity_sbkzzsl.activity.txxx_cbdw=jsonObject.getString("insuranceunit");
                                                                    Activity_sbkzzsl.activity.txxx_txdz=jsonObject.getString("address");
                                                                    Activity_sbkzzsl.activity.txxx_yddh=jsonObject.getString("ctelephone");
                                                                    Activity_sbkzzsl.activity.txxx_gddh=jsonObject.getString("cphone");

                                                                    // The two validity dates are optional. When a key is
                                                                    // absent, the activity keeps whatever value it held
                                                                    // before.
                                                                    if (jsonObject.has("cardvalidstartdate"))
                                                                        Activity_sbkzzsl.activity.grxx_zjqx_qs=jsonObject.getString("cardvalidstartdate");
                                                                    if (jsonObject.has("cardvalidenddate"))
                                                                        Activity_sbkzzsl.activity.grxx_zjqx_js=jsonObject.getString("cardvalidenddate");
                                                                    Activity_sbkzzsl.activity.grxx_mz=jsonObject.getString("nation");
                                                                    Activity_sbkzzsl.activity.grxx_jhr_gx=jsonObject.getString("guardianrelation");
                                                                    Activity_sbkzzsl.activity.grxx_jhr_xm=jsonObject.getString("guardian");
                                                                    Activity_sbkzzsl.activity.grxx_jhr_zj=jsonObject.getString("guardiancard");
                                                                    Activity_sbkzzsl.activity.grxx_jhr_dh=jsonObject.getString("guardianphone");

                                                                    // The status flags use optInt, so a missing or
                                                                    // non-numeric key gives 0 instead of an exception.
                                                                    Activity_sbkzzsl.activity.ZT_txxx=jsonObject.optInt("communication");
                                                                    Activity_sbkzzsl.activity.ZT_grxx=jsonObject.optInt("private");
                                                                    Activity_sbkzzsl.activity.ZT_zjxx=jsonObject.optInt("certificate");
                                                                    Activity_sbkzzsl.activity.ZT_zmxx=jsonObject.optInt("iphoto");

                                                                    // Each image is decoded in its own try block. A
                                                                    // missing key or bad Base64 skips only that image,
                                                                    // and the other images still load.
                                                                    // BitmapFactory.decodeByteArray returns null for
                                                                    // bytes that are not an image, which leaves the byte
                                                                    // array set and the bitmap null.
                                                                    try {
                                                                        Activity_sbkzzsl.activity.zjxx_hk_bmp_bt = org.kobjects.base64.Base64.decode(jsonObject.getString("idcardself"));
                                                                        Activity_sbkzzsl.activity.zjxx_hk_bmp = BitmapFactory.decodeByteArray(Activity_sbkzzsl.activity.zjxx_hk_bmp_bt, 0, Activity_sbkzzsl.activity.zjxx_hk_bmp_bt.length);
                                                                    }catch(Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }
                                                                    try {
                                                                        Activity_sbkzzsl.activity.zjxx_zm_bmp_bt = org.kobjects.base64.Base64.decode(jsonObject.getString("idcardfront"));
                                                                        Activity_sbkzzsl.activity.zjxx_zm_bmp = BitmapFactory.decodeByteArray(Activity_sbkzzsl.activity.zjxx_zm_bmp_bt, 0, Activity_sbkzzsl.activity.zjxx_zm_bmp_bt.length);
                                                                    }catch(Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }
                                                                    try {
                                                                        Activity_sbkzzsl.activity.zjxx_fm_bmp_bt = org.kobjects.base64.Base64.decode(jsonObject.getString("idcardback"));
                                                                        Activity_sbkzzsl.activity.zjxx_fm_bmp = BitmapFactory.decodeByteArray(Activity_sbkzzsl.activity.zjxx_fm_bmp_bt, 0, Activity_sbkzzsl.activity.zjxx_fm_bmp_bt.length);
                                                                    }catch(Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }
                                                                    try {
                                                                        Activity_sbkzzsl.activity.zpxx_bmp_bt = org.kobjects.base64.Base64.decode(jsonObject.getString("photo"));
                                                                        Activity_sbkzzsl.activity.zpxx_bmp = BitmapFactory.decodeByteArray(Activity_sbkzzsl.activity.zpxx_bmp_bt, 0, Activity_sbkzzsl.activity.zpxx_bmp_bt.length);
                                                                    }catch(Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }
                                                                    try {
                                                                        // backphoto is checked with has() first, so its
                                                                        // absence is not an error, unlike the four images
                                                                        // above.
                                                                        if (jsonObject.has("backphoto")) {
                                                                            Activity_sbkzzsl.activity.zpxx_bmp_bt_yt = org.kobjects.base64.Base64.decode(jsonObject.getString("backphoto"));
                                                                            Activity_sbkzzsl.activity.zpxx_bmp_yt = BitmapFactory.decodeByteArray(Activity_sbkzzsl.activity.zpxx_bmp_bt_yt , 0, Activity_sbkzzsl.activity.zpxx_bmp_bt_yt.length);
                                                                        }
                                                                    }catch(Exception e)
                                                                    {
                                                                        e.printStackTrace();
                                                                    }

                                                                    // This call sits inside the loop, so QH_fragment is
                                                                    // called once for each element of the array.
                                                                    Activity_sbkzzsl.QH_fragment(new Fragment_sbkzzsl_3());
                                                                }
                                                            }
                                                        } catch (JSONException e) {
                                                            // The dialog shows the JSON parser's message.
                                                            // Nothing else changes screens in this case.
                                                            e.printStackTrace();
                                                            new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                                                    .setTitle("查询社保卡申领进度失败,解析JSON失败")
                                                                    .setMessage(e.getMessage())
                                                                    .setPositiveButton("确定", null)
                                                                    .show();
                                                        }
                                                    }
                                                } else {
                                                    // A non-200 reply, including an unparseable one, is
                                                    // only logged. It then takes the same path as the
                                                    // no-record case: the typed values are stored and
                                                    // step 3 is shown.
                                                    MyLog.i("查询社保卡申领进度失败", "查询社保卡申领进度失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
                                                    Activity_sbkzzsl.activity.RY_name=((EditText) view.findViewById(R.id.editText5)).getText().toString();
                                                    Activity_sbkzzsl.activity.RY_id=((EditText) view.findViewById(R.id.editText4)).getText().toString();
                                                    Activity_sbkzzsl.activity.RY_phone=((EditText) view.findViewById(R.id.editText51)).getText().toString();
                                                    Activity_sbkzzsl.QH_fragment(new Fragment_sbkzzsl_3());
                                                }
                                            } else {
                                                // A null result stays on this screen with a
                                                // retry-later dialog and changes no activity fields.
                                                MyLog.i("连接超时", "连接超时.");
                                                new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                                        .setTitle("查询社保卡申领进度失败")
                                                        .setMessage("连接超时,稍后再试")
                                                        .setPositiveButton("确定", null)
                                                        .show();
                                            }
                                        }
                                    });
                                } else
                                    Toast.makeText(Activity_sbkzzsl.activity, "获取验证码的手机号与当前输入手机号不一致", Toast.LENGTH_SHORT).show();
                            } else
                                Toast.makeText(Activity_sbkzzsl.activity, "您输入的验证码有误", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(Activity_sbkzzsl.activity, "验证码不能为空", Toast.LENGTH_SHORT).show();
                    } else
                        Toast.makeText(Activity_sbkzzsl.activity, "手机号码输入有误", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // textView55 opens the commitment text held in Fragment_sbkzzsl_1.str_yhcns.
        TextView textView_yhxy = (TextView)view.findViewById(R.id.textView55);
        textView_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(Activity_sbkzzsl.activity)
                        .setTitle("社会保障卡在线申领用户承诺书")
                        .setMessage(Fragment_sbkzzsl_1.str_yhcns)
                        .setPositiveButton("确定", null)
                        .show();
            }
        });

        ((CheckBox)view.findViewById(R.id.checkBox)).setChecked(true);

        // The notice text loads asynchronously and is not awaited. After this call the phone field
        // is filled from csi_data at Select_n and the ID field from get_Login_name(). Both are
        // then made non-focusable, so the confirm checks see those values.
        select_remarks();

        ((EditText)view.findViewById(R.id.editText51)).setText(Activity_Main.MG.csi_data.get(Activity_Main.MG.Select_n).user_phone);
        ((EditText)view.findViewById(R.id.editText51)).setFocusable(false);
        ((EditText)view.findViewById(R.id.editText4)).setText(Activity_Main.MG.get_Login_name());
        ((EditText)view.findViewById(R.id.editText4)).setFocusable(false);

        return view;
    }

    // 响应onResume()
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Starts a 30-second countdown on button_vc. new Handler() binds to the calling thread's
     * Looper; the click calls this on the UI thread, so handleMessage can update the button.
     * Example: 30 shows 30s, and each tick decrements and shows the new value. At 0 the idle
     * background and the get-code label return.
     */
    public void verification_code_b() {
        vc_time = 30;
        button_vc.setBackgroundColor(0xFF808080);
        button_vc.setText("重新获取(" + vc_time + "s)");
        mHandler_vc = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // 倒计时递减，到0时恢复按钮
                    case 0:
                        // vc_time changes only here on the handler's thread. The click handler
                        // reads it to decide whether a new request is allowed.
                        vc_time--;
                        button_vc.setText("重新获取(" + vc_time + "s)");
                        if (vc_time <= 0) {
                            button_vc.setBackgroundColor(0xFFFF983D);
                            button_vc.setText("获取验证码");
                        }
                        break;
                }
            }
        };
        // The captured handler lets a thread from an earlier call see that mHandler_vc was
        // replaced and exit. Otherwise it would keep ticking the new counter as well.
        final Handler h = mHandler_vc; // 本次倒计时
        // The background ticker sends one message per second. It reads vc_time after each send and
        // stops once the value is at or below zero.
        new Thread(new Runnable() {
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                        if (h != mHandler_vc) break; // 已重新开始倒计时
                        mHandler_vc.sendEmptyMessage(0);
                        if (vc_time <= 0) {
                            break;
                        }

                    } catch (InterruptedException e) {
                        // An interrupt is only logged. The loop goes on and sleeps again.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Created anew by each web_verify_implement call. The request thread posts the HTTP result to
     * it as message 0.
     */
    public Handler mHandler_web_api;
    /**
     * One map is shared across SMS requests. Each call overwrites its action, obname and jsondata
     * entries.
     */
    SortedMap<String, String> param = new TreeMap<String, String>();

    /**
     * Requests an SMS code for phone_number. The request runs on a background thread, and the
     * reply is handled on mHandler_web_api, which is bound to the calling thread.
     */
    private void web_verify_implement(String phone_number)
    {

        MyLog.i("新短信验证码接口", "进入方法");

        // Clearing the stored code means a code from an earlier request no longer matches on
        // confirm until this request succeeds.
        Verification_Code = "";

        mHandler_web_api = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        String result = (String) msg.obj;
                        if (result != null) {
                            BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                            if (bsedto == null) {
                                bsedto = new BaseDto();
                                bsedto.Code = 700;
                                bsedto.Msg = result;
                            }
                            // Only a 200 reply records the phone number and the code. On any
                            // failure phone_number_Verification stays unchanged, and
                            // Verification_Code keeps its cleared value, or 123 when get_cs() is
                            // true.
                            if (bsedto.Code == 200) {
                                try {
                                    MyLog.i("新短信验证码", "成功");
                                    //记录获取验证码的手机号码
                                    phone_number_Verification = phone_number;
                                    //解析验证码
                                    String jsondata = JsonUtils.ToJSon(bsedto.Data);
                                    // Data must serialize to a JSON object. hmac is read with
                                    // optString, so a missing key yields an empty code instead of
                                    // an exception.
                                    JSONObject jsonObject = new JSONObject(jsondata);
                                    Verification_Code = jsonObject.optString("hmac");
                                    if (Activity_Main.MG.get_cs())
                                        ((EditText) view.findViewById(R.id.editText41)).setText(Verification_Code);
                                } catch (JSONException e1) {
                                    // The dialog shows the server's message; the parse error
                                    // itself goes only to the log.
                                    MyLog.i("新短信验证码", "新短信验证码失败,解析JSON失败,错误:" + e1.getMessage());
                                    new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                            .setTitle("短信验证码失败,解析JSON失败")
                                            .setMessage(bsedto.Msg)
                                            .setPositiveButton("确定", null)
                                            .show();
                                }
                            } else {
                                MyLog.i("新短信验证码", "新短信验证码失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
                                new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                        .setTitle("新短信验证码失败")
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定", null)
                                        .show();
                            }
                        } else {
                            // A null result means the request returned nothing. It is reported as
                            // a timeout.
                            MyLog.i("连接超时", "连接超时.");
                            new AlertDialog.Builder(Activity_sbkzzsl.activity).setTitle("Web注册失败").setMessage("连接超时,稍后再试").setPositiveButton("确定", null).show();
                        }
                        break;
                }
            }
        };

        param.put("action", "verify");
        param.put("obname", "phonehmacnew");

        // Gson turns the sorted map into an object with AreaCode first and telephone second,
        // because TreeMap orders the uppercase key first.
        SortedMap<String, String> paramdata = new TreeMap<String, String>();
        paramdata.put("telephone", phone_number);
        paramdata.put("AreaCode",Activity_Main.MG.Select_city_id);

        Gson g=new Gson();
        String json=g.toJson(paramdata);
        param.put("jsondata", json);
        MyLog.i("web新接口json", json);

        // The HTTP call runs off the calling thread. Its result is handed to mHandler_web_api,
        // which treats null as a timeout.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // No separator is added between IP_first_cloud and the path. The path text follows
                // the stored address directly.
                String web_path=Activity_Main.MG.IP_first_cloud+ "api/AppLogin/AppInvoke";
                MyLog.i("web新接口path",web_path);
                String result=WebServiceUtils.HttpRequest(web_path,param,"UTF-8","POST");

                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler_web_api.sendMessage(msg);
            }
        }).start();
    }



    /**
     * Fetches the notice text for the selected area code and account, then shows it in textView56
     * when the reply carries data.
     */
    private void select_remarks()
    {
        SortedMap<String, String> param_c = new TreeMap<String, String>();
        param_c.put("action", "select");
        param_c.put("obname", "remarks");
        SortedMap<String, String> paramdata = new TreeMap<String, String>();
        paramdata.put("areacode", Activity_Main.MG.Select_city_id);
        paramdata.put("account",Activity_Main.MG.get_ACCOUNT_name());
        Gson g=new Gson();
        String json=g.toJson(paramdata);
        param_c.put("jsondata", json);
        String web_path=Activity_Main.MG.IP_first_cloud+ "api/AppLogin/AppInvoke";
        Utils_WebAPI webapi = new Utils_WebAPI();
        webapi.WebAPI_Request(Activity_sbkzzsl.activity, web_path, param_c, new Utils_WebAPI.Return_result() {
            @Override
            public void result(String result) {

                if (result != null) {
                    BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                    if (bsedto == null) {
                        bsedto = new BaseDto();
                        bsedto.Code = 700;
                        bsedto.Msg = result;
                    }
                    // A failure other than a timeout is only logged. Only a null result opens a
                    // dialog.
                    if (bsedto.Code == 200) {
                        try {
                            if (bsedto.Data != null) {
                                // Data.toString() is shown with each plus sign turned into a line
                                // break and CRLF reduced to LF. Example: a+b followed by CRLF and
                                // c becomes three lines: a, b, c.
                                String str=bsedto.Data.toString();
                                str=str.replace("+","\n");
                                str=str.replace("\r\n","\n");
                                ((TextView)view.findViewById(R.id.textView56)).setText(str);
                            }
                         } catch (Exception e1) {
                                // Any exception while turning Data into text is logged, and the
                                // notice view is left as it was.
                                MyLog.i("查询开通社保卡注意失败", "解析数据出错");
                         }
                    } else {
                                MyLog.i("查询开通社保卡注意失败", "查询开通社保卡注意失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
                    }
                } else {
                    MyLog.i("连接超时", "连接超时.");
                    new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                        .setTitle("查询开通社保卡注意失败")
                                        .setMessage("连接超时,稍后再试")
                                        .setPositiveButton("确定", null)
                                        .show();
                }
            }
        });
    }

}
