/*
 * Runs a new-account registration screen where the user enters an ID card number, a phone number,
 * a six-digit password and, when enabled, an SMS code, and picks a city. Input is checked on the
 * UI thread. Every server call posts action, obname and a jsondata string to the same AppInvoke
 * path under Activity_Main.MG.IP_first_cloud. Requests run either through Utils_WebAPI with a
 * callback or on a worker thread that hands the reply to a Handler. Fields such as
 * Verification_Code, phone_number_Verification, name and vc_time, plus the shared city,
 * Select_city_id and yzm_state in Activity_Main.MG, carry state between the code request, the
 * optional person lookup and the final registration call. On a successful registration the ID
 * number is left in a static field and the screen finishes.
 */
package com.brinonix.Activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.esaysidebar.EasySideBarBuilder;
import com.google.gson.Gson;
import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.IDCard;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;
import com.brinonix.rcsfrz.Utils.WebServiceUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新账号注册.
 */
public class newRegister_Activity extends Activity {
    /**
     * Filled from the "hmac" field of a successful code reply and cleared before each code
     * request. register_b compares it case-insensitively with what the user typed, so after a
     * failed request any non-empty entry fails the check.
     */
    String Verification_Code = "";//验证码
    /**
     * Set only when a code request succeeds. When codes are required, register_b rejects the form
     * unless the phone being registered equals this value.
     */
    String phone_number_Verification="";//获取验证码的手机号
    /**
     * Filled from UserName by web_implement_c and sent as "username" on registration; it stays ""
     * unless that lookup ran and returned a row.
     */
    String name = "";
    Button Button_reg;//注册

    Button button_vc;//验证码按钮
    Handler mHandler_vc;
    /**
     * Reset to true when a person lookup starts and set to false when the stored phone differs
     * from the one entered.
     */
    boolean TelePhone_b = true;//手机号是否和库里注册的手机号一致
    /**
     * Holds the phone returned by the person lookup so the "use the stored phone" dialog button
     * can copy it into the phone field.
     */
    String TelePhone="";//社保注册的手机号

    /**
     * Guard for web_implement_c: set before its request is sent and cleared when the reply
     * arrives, so a second call made while a lookup is pending does nothing.
     */
    boolean cxrysj_b = false;
    /**
     * Seconds left on the code-button countdown. A value above 0 means a countdown is running.
     * Failure paths set it to 0, which makes the worker thread in verification_code_b stop right
     * after its next tick.
     */
    int vc_time = 0;

    /**
     * Replaced on every registration request; the worker thread reads the field when it posts its
     * reply.
     */
    public Handler mHandler_web_api;
    public Handler mHandler_web_api_c;
    public Handler mHandler_web_api_dx;
    /**
     * Cleared on every onCreate so an ID number from an earlier registration does not survive into
     * a new visit; it is set only in the success dialog.
     */
    public static String newRegister_Activity_ic="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_register);

        // Each time the screen opens, the selected city and its id are reset to the located ones,
        // discarding any earlier manual choice.
        Activity_Main.MG.city = Activity_Main.MG.GPS_city;//初始化城市
        Activity_Main.MG.Select_city_id = Activity_Main.MG.GPS_city_id;//初始化城市编号
        newRegister_Activity_ic = "";
        Button_reg = (Button) findViewById(R.id.button_register_ok);
        Button_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register_b();
            }
        });

        Button ysbutton_register_no = (Button) findViewById(R.id.button_register_no);
        ysbutton_register_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button gps_button_switching3 = (Button) findViewById(R.id.gps_button_switching3);
        gps_button_switching3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open_city();
            }
        });

        button_vc = (Button) findViewById(R.id.gps_button_switching4);
        button_vc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While a countdown runs, a new code is not requested. The button only refills the
                // code field with the stored code, and only when MG.get_cs() is true.
                if(vc_time > 0){
                    if(Activity_Main.MG.get_cs())((EditText) findViewById(R.id.editText_yzm)).setText(Verification_Code);
                }
                else {
                    String pu = ((EditText) findViewById(R.id.editText_phone)).getText().toString();
                    MyLog.i("获取验证码", pu);
                    // Any length other than 11, including an empty field (length 0), is rejected.
                    if (pu != null && pu.length() != 11) {
                        Toast.makeText(newRegister_Activity.this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
                    } else {
                        // Lowercased here and again in register_b, so validation, comparison and
                        // the request all see the same form of the number.
                        String ic = ((EditText) findViewById(R.id.editText_register)).getText().toString().toLowerCase();
                        if (ic == null || ic.length() < 1 || ic == "空") {
                            Toast.makeText(newRegister_Activity.this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Both a false result and a ParseException from IDCardValidate end
                                // with the same message and no request.
                                if(!IDCard.IDCardValidate(ic)){
                                    Toast.makeText(newRegister_Activity.this, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            } catch (ParseException e) {
                                Toast.makeText(newRegister_Activity.this, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The countdown starts before the phone is verified. VerifyingPhone
                            // and web_verify_implement set vc_time to 0 on failure, which ends it
                            // early.
                            verification_code_b();
                            //验证手机号是否为当前区域配置的合作运营商
                            VerifyingPhone(Activity_Main.MG.Select_city_id, pu);
                        }
                    }
                }
            }
        });

        // When codes are disabled at start, the code button and field are hidden, and register_b
        // then skips all code checks.
        if(!Activity_Main.MG.yzm_state){
            ((Button) findViewById(R.id.gps_button_switching4)).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.editText_yzm)).setVisibility(View.GONE);
        }

        final TextView textView_yhxy = (TextView) findViewById(R.id.textView52);//用户注册协议
        textView_yhxy.setText(Html.fromHtml("<u>用户注册协议</u>"));
        textView_yhxy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page, found under the cloud base address, in whatever app
                // handles ACTION_VIEW.
                Uri uri = Uri.parse(Activity_Main.MG.IP_first_cloud + "/!FilesData/Agreement.html");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts a 30-second countdown on the code button. For example, 30 ticks of one second take
     * vc_time from 30 to 0, and the last tick restores the button's color and label. Each call
     * creates a new Handler, so a thread left over from an earlier countdown sees the field change
     * and exits instead of ticking twice.
     */
    public void verification_code_b(){
        vc_time = 30;
        button_vc.setBackgroundColor(0xff808080);
        button_vc.setText("重新获取("+vc_time+"s)");

        // Created on the UI thread, so handleMessage runs there and can update the button
        // directly.
        mHandler_vc = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 0:
                        vc_time--;
                        button_vc.setText("重新获取("+vc_time+"s)");
                        if(vc_time <= 0){
                            button_vc.setBackgroundColor(0xffff9a3d);
                            button_vc.setText("获取验证码");
                        }
                        break;
                }
            }
        };

        // The thread keeps the Handler that was current when it started, so it can tell when a
        // newer countdown has replaced it.
        final Handler h = mHandler_vc;//本次倒计时
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(1000);
                        // Stops this thread once verification_code_b has been called again, so
                        // only the newest countdown sends ticks.
                        if(h != mHandler_vc)break;//已重新开始倒计时
                        mHandler_vc.sendEmptyMessage(0);

                        // Checked after sending the tick. If a failure path has set vc_time to 0,
                        // the thread exits here, and the tick it just sent takes vc_time to -1 and
                        // restores the button.
                        if(vc_time <= 0 )break;
                    } catch (InterruptedException e) {
                        // An interrupt is only logged, and the loop keeps ticking.
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshed on every resume because the shared city can be changed by the picker result or
        // by other screens.
        TextView gps_textView_City3 = (TextView) findViewById(R.id.textView_City3);//获取当前城市
        gps_textView_City3.setText(Activity_Main.MG.city);//设置当前城市
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen; the method reports every key as unhandled by returning false.
        if(keyCode==KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    /**
     * Builds the picker's city lists from the keys of MG.Open_cityMap in that map's iteration
     * order. The same keys serve as both the hot list and the full list, and the located city is
     * passed separately.
     */
    public void open_city(){
        ArrayList<String> hotCityList = new ArrayList<>();
        Set<Map.Entry<String, String>> set = Activity_Main.MG.Open_cityMap.entrySet();
        for (Map.Entry<String, String> me : set) {
            String key = me.getKey();
            hotCityList.add(key);//热门城市
        }

        String[] mIndexItems={"定位","开通"};

        String[] CityList=hotCityList.toArray(new String[hotCityList.size()]);

        new EasySideBarBuilder(this)
                .setTitle("城市选择")//设置标题
                .setIndexColor(0xff0095ee)//设置右侧列表颜色
                .setHotCityList(hotCityList)//设置热门城市
                .setIndexItems(mIndexItems)//设置右侧索引常用项
                .setLocationCity(Activity_Main.MG.GPS_city)//设置当前定位城市
                .setMaxOffset(80)//设置最大偏移实现字母全集中间显示
                .setCityList(CityList)//设置城市列表
                .start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results with request code 17, whose "selected" extra names a city; other request
        // codes are ignored.
        switch (requestCode) {
            case 17:
                if (data != null){
                    String s=data.getStringExtra("selected");
                    // The value "空" stands for no selection and leaves the current city unchanged.
                    if(s.equals("空"))return;

                    // A city that is not a key of Open_cityMap is ignored entirely. A key with an
                    // empty area code falls back to the located city. Either accepted case then
                    // rechecks whether codes are needed.
                    String AREACODE = Activity_Main.MG.Open_cityMap.get(s);
                    if(AREACODE != null){
                        if(AREACODE.length()<1){
                            Toast.makeText(Activity_Main.main_Activity, "当前选择的城市未开通服务", Toast.LENGTH_SHORT).show();
                            Activity_Main.MG.city = Activity_Main.MG.GPS_city;
                            Activity_Main.MG.Select_city_id = Activity_Main.MG.GPS_city_id;
                        }
                        else {
                            Activity_Main.MG.city = s;
                            Activity_Main.MG.Select_city_id = AREACODE;
                        }
                        // Passes "" as the area code, so only entries of
                        // not_Verification_areacode_City that are "" can hide the code field for
                        // the chosen city.
                        yc_dxyzm("");
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Treats not_Verification_Code_City and not_Verification_areacode_City as parallel arrays
     * indexed together. Codes are hidden only if some index i has the current Select_city_id at i
     * in the first array and the given areacode at i in the second. For example, with id "A" at
     * index 2, codes are hidden only when the second array's entry at index 2 equals areacode.
     */
    public void yc_dxyzm(String areacode){//隐藏短信验证码
        boolean yzm_b = true;
        for (int i = 0; i < Activity_Main.MG.not_Verification_Code_City.length; i++) {
            if(Activity_Main.MG.Select_city_id.equals(Activity_Main.MG.not_Verification_Code_City[i]))
                if(Activity_Main.MG.not_Verification_areacode_City[i].equals(areacode))yzm_b = false;
        }
        yzm(yzm_b);
    }
    //显示或隐藏验证码
    private void yzm(boolean i){
        if(!i){
            Activity_Main.MG.yzm_state = false;
            ((Button) findViewById(R.id.gps_button_switching4)).setVisibility(View.GONE);
            ((EditText) findViewById(R.id.editText_yzm)).setVisibility(View.GONE);
        }
        else{
            Activity_Main.MG.yzm_state = true;
            ((Button) findViewById(R.id.gps_button_switching4)).setVisibility(View.VISIBLE);
            ((EditText) findViewById(R.id.editText_yzm)).setVisibility(View.VISIBLE);
        }
    }

    private void switch_gps(){
        Intent intent = new Intent(this, Activity_GPS.class);
        startActivity(intent);
    }

    private void switch_pu(){
        Intent intent = new Intent(this, Activity_phone_number.class);
        startActivity(intent);
    }

    /**
     * Checks run in order: phone length, then the code checks (only when yzm_state is set), then
     * city text, phone, ID format, password presence and six-character length, confirmation match,
     * and an area id of at least two characters. The first failure shows a toast and stops. Only
     * when all pass is registration sent, with name possibly still "".
     */
    private void register_b(){
        String city = ((TextView) findViewById(R.id.textView_City3)).getText().toString();
        String ic = ((EditText) findViewById(R.id.editText_register)).getText().toString().toLowerCase();
        String Password1 = ((EditText) findViewById(R.id.editText_Password)).getText().toString();
        String Password2 = ((EditText) findViewById(R.id.editText_Password_2)).getText().toString();
        String phone_number = ((EditText) findViewById(R.id.editText_phone)).getText().toString();
        String vc = ((EditText) findViewById(R.id.editText_yzm)).getText().toString();
        MyLog.i("确定事件",phone_number + " "+vc+" 获取验证码的手机号:"+phone_number_Verification);

        if(phone_number != null && phone_number.length() != 11){
            Toast.makeText(this, "手机号码输入有误", Toast.LENGTH_SHORT).show();
            return;
        }
        // With codes enabled, an empty code field stops here before any comparison with the stored
        // code.
        if(vc != null && vc.length() <= 0 && Activity_Main.MG.yzm_state){
            Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(!Verification_Code.toLowerCase().equals(vc.toLowerCase()) && Activity_Main.MG.yzm_state){
            Toast.makeText(this, "您输入的验证码有误", Toast.LENGTH_SHORT).show();
            return;
        }
        else if(!phone_number_Verification.equals(phone_number) && Activity_Main.MG.yzm_state){
            Toast.makeText(this, "获取验证码的手机号与当前输入手机号不一致", Toast.LENGTH_SHORT).show();
            return;
        }

        MyLog.i("注册事件", city+"\n"+phone_number+"\n"+ic);
        if(city == null || city.length() < 1 || city == "空") {
            Toast.makeText(this, "没有选择城市", Toast.LENGTH_SHORT).show();
        }
        else if(phone_number == null || phone_number.length() < 1 || phone_number == "空") {
            Toast.makeText(this, "请先验证手机号", Toast.LENGTH_SHORT).show();
        }
        else if(ic == null || ic.length() < 1 || ic == "空") {
            Toast.makeText(this, "请输入身份证号码", Toast.LENGTH_SHORT).show();
        }
        else {
            try {
                if(!IDCard.IDCardValidate(ic)){
                    Toast.makeText(this, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                    return;
                }
            } catch (ParseException e) {
                Toast.makeText(this, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                return;
            }

            if(Password1 == null || Password1.length() < 1 || Password1 == "空") {
                Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            }
            else if(Password1.length() != 6) {
                Toast.makeText(this, "请输入6位密码", Toast.LENGTH_SHORT).show();
            }
            else if(Password2 == null || Password2.length() < 1 || Password2 == "空") {
                Toast.makeText(this, "请输入确认密码", Toast.LENGTH_SHORT).show();
            }
            else if(!Password1.equals(Password2)) {
                Toast.makeText(this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
            }
            else if(Activity_Main.MG.Select_city_id.length() < 2) {
                Toast.makeText(this, "没有选择城市", Toast.LENGTH_SHORT).show();
            }
            else{
                web_regist_implement(phone_number,ic,Password1);
            }
        }
    }

    /**
     * These three maps are fields reused across calls. Each request overwrites the same action,
     * obname and jsondata keys, and the worker thread reads the map when it sends, so a second
     * call before that moment changes what the first one sends.
     */
    SortedMap<String, String> param_c = new TreeMap<String, String>();//Web数据参数
    SortedMap<String, String> param = new TreeMap<String, String>();//Web数据参数
    SortedMap<String, String> param_dx = new TreeMap<String, String>();//Web数据参数

    //Web方式验证手机号码是否是当前区域配置的合作运营商
    private void VerifyingPhone(String AreaCode, final String phone_number){
        SortedMap<String, String> map = new TreeMap<String, String>();
        map.put("action", "verify");
        map.put("obname", "telephoneisp");

        SortedMap<String, String> paramdata = new TreeMap<String, String>();
        paramdata.put("areacode", AreaCode);
        paramdata.put("telephone", phone_number);

        Gson g = new Gson();
        // The inner map is sent as a JSON string inside the outer form. TreeMap sorts keys, so
        // "areacode" comes before "telephone" in the JSON.
        String json = g.toJson(paramdata);
        map.put("jsondata", json);

        String web_path = Activity_Main.MG.IP_first_cloud + "api/AppLogin/AppInvoke";
        Utils_WebAPI webapi = new Utils_WebAPI();
        webapi.WebAPI_Request(this,web_path,map, new Utils_WebAPI.Return_result() {
            @Override
            public void result(String result) {
                if(result != null){
                    BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                    // A reply that does not parse as a BaseDto is turned into Code 700 with the
                    // raw text as Msg, so it takes the non-200 path and the text is shown to the
                    // user.
                    if(bsedto == null){
                        bsedto = new BaseDto();
                        bsedto.Code = 700;
                        bsedto.Msg = result;
                    }
                    if (bsedto.Code == 200){
                        // Data is compared through toString(), so only a value that prints exactly
                        // as "true" counts as accepted.
                        if(bsedto.Data.toString().equals("true")){//合法手机号
                            web_verify_implement(phone_number);
                        }
                        else {
                            if(bsedto.Msg != null && bsedto.Msg.length()>0){
                                vc_time = 0;
                                new AlertDialog.Builder(newRegister_Activity.this)
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定", null).show();
                            }
                            else{
                                Toast.makeText(newRegister_Activity.this, "您所在的社保不需要验证验证码", Toast.LENGTH_SHORT).show();
                                yzm(false);
                            }
                        }
                    }
                    else {
                        MyLog.i("验证手机号码是否是当前区域配置的合作运营商失败", "验证手机号码是否是当前区域配置的合作运营商失败,Code:"+bsedto.Code+"错误内容:"+ bsedto.Msg);
                        vc_time = 0;
                        new AlertDialog.Builder(newRegister_Activity.this)
                                .setTitle("验证手机号码是否是当前区域配置的合作运营商失败")
                                .setMessage(bsedto.Msg)
                                .setPositiveButton("确定", null).show();
                    }
                }
                else{
                    MyLog.i("连接超时", "连接超时.");
                    vc_time = 0;
                    new AlertDialog.Builder(newRegister_Activity.this)
                            .setTitle("验证手机号码是否是当前区域配置的合作运营商失败")
                            .setMessage("连接超时,稍后再试")
                            .setPositiveButton("确定", null).show();
                }
            }
        });
    }

    //Web查询人员在当前城市的数据
    private void web_implement_c(String AreaCode, final String phone_number,String str_id,final String Password){
        MyLog.i("查询人员在当前城市的数据", "进入方法");
        if(!cxrysj_b){
            cxrysj_b = true;
            name = "";
            TelePhone_b = true;
            mHandler_web_api_c = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    String result;
                    switch(msg.what){
                        case 0:
                            result = (String) msg.obj;
                            // Cleared before any parsing, so every reply, including a timeout,
                            // lets the next lookup start.
                            cxrysj_b = false;
                            if(result != null){
                                BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                                if(bsedto == null){
                                    bsedto = new BaseDto();
                                    bsedto.Code = 700;
                                    bsedto.Msg = result;
                                }
                                if (bsedto.Code == 200){
                                    try {
                                        String jsondata = JsonUtils.ToJSon(bsedto.Data);
                                        JSONArray jsonArray = new JSONArray(jsondata);
                                        int max_ja = jsonArray.length();
                                        // An empty array falls through to the success log and does
                                        // nothing else: no registration, code request or dialog.
                                        if(max_ja > 0){
                                            JSONObject jsonObject = jsonArray.getJSONObject(0);
                                            name = jsonObject.optString("UserName");
                                            // Overwrites the user's chosen area with the one on
                                            // record before the empty check, so an empty
                                            // ServerArea leaves Select_city_id empty, and
                                            // register_b would reject that.
                                            Activity_Main.MG.Select_city_id = jsonObject.optString("ServerArea");
                                            if(Activity_Main.MG.Select_city_id.length()<1){
                                                new AlertDialog.Builder(newRegister_Activity.this)
                                                        .setMessage("当前人员所在城市编号为空")
                                                        .setPositiveButton("确定", null).show();
                                                return;
                                            }
                                            yc_dxyzm(jsonObject.optString("InsuranceAccount"));
                                            // Runs after yc_dxyzm, so the toast reflects the
                                            // setting just computed for this person's account.
                                            if (!Activity_Main.MG.yzm_state)Toast.makeText(newRegister_Activity.this, "您所在的社保不需要验证验证码", Toast.LENGTH_SHORT).show();
                                            if(phone_number.equals(jsonObject.optString("TelePhone"))) {
                                                MyLog.i("查询人员在当前城市的数据", "执行注册");

                                                // A non-empty Password means the caller wants
                                                // registration right away; an empty one means the
                                                // code is requested instead, and only when codes are
                                                // enabled.
                                                if(Password.length() > 0)
                                                    web_regist_implement(phone_number,str_id,Password);
                                                else if(Activity_Main.MG.yzm_state){
                                                    verification_code_b();//获取验证码倒计时
                                                    web_verify_implement(phone_number);//Web获取验证码
                                                }
                                            }
                                            else{
                                                // Records the mismatch and keeps the stored number
                                                // so the dialog's second button can put it into the
                                                // phone field.
                                                TelePhone_b = false;
                                                TelePhone = jsonObject.optString("TelePhone");
                                                MyLog.i("查询人员在当前城市的数据", "手机号码不同,库里手机号:"+TelePhone+" 输入的手机号:"+phone_number);
                                                AlertDialog alertDialog = new AlertDialog.Builder(newRegister_Activity.this)
                                                        .setTitle("社保注册的手机号码为:\n" + TelePhone+"\n与输入的手机号码不同")
                                                        .setCancelable(false)//声明不能按返回键取消
                                                        .setMessage(bsedto.Msg)
                                                        .setPositiveButton("继续",new DialogInterface.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which)
                                                            {
                                                                MyLog.i("查询人员在当前城市的数据", "执行注册");
                                                                // With an empty Password and codes disabled,
                                                                // Continue closes the dialog without any request.
                                                                if(Password.length() > 0)
                                                                    web_regist_implement(phone_number,str_id,Password);
                                                                else if(Activity_Main.MG.yzm_state){
                                                                    verification_code_b();//获取验证码倒计时
                                                                    web_verify_implement(phone_number);//Web获取验证码
                                                                }
                                                            }
                                                        }).setNegativeButton("使用社保注册的手机号",new DialogInterface.OnClickListener()
                                                        {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which)
                                                            {
                                                                ((EditText) findViewById(R.id.editText_phone)).setText(TelePhone);
                                                            }
                                                        }).create();
                                                // Swallows Back and Menu while the dialog is up, so
                                                // together with setCancelable(false) only the two
                                                // buttons can close it.
                                                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                                    @Override
                                                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                                                        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
                                                            return true;
                                                        }
                                                        return false;
                                                    }
                                                });
                                                alertDialog.show();
                                            }
                                        }
                                        MyLog.i("查询人员在当前城市的数据", "成功");
                                        return;
                                    } catch (JSONException e) {
                                        MyLog.i("查询人员在当前城市的数据", "查询人员在当前城市的数据失败,解析JSON失败,错误:"+e.getMessage());
                                        new AlertDialog.Builder(newRegister_Activity.this)
                                                .setTitle("查询人员在当前城市的数据失败,解析JSON失败")
                                                .setMessage(bsedto.Msg)
                                                .setPositiveButton("确定", null).show();
                                        return;
                                    }
                                }
                                else {
                                    MyLog.i("Web查询人员在当前城市的数据", "查询人员在当前城市的数据失败,Code:"+bsedto.Code+"错误内容:"+ bsedto.Msg);
                                    // When the person is not found, a caller that already supplied
                                    // a password goes straight to registration without a dialog.
                                    if(Password.length() > 0){
                                        web_regist_implement(phone_number,str_id,Password);
                                        return;
                                    }

                                    AlertDialog alertDialog = new AlertDialog.Builder(newRegister_Activity.this)
                                            .setTitle(com.esaysidebar.R.string.app_name)
                                            .setCancelable(false)
                                            .setMessage("当前所选城市没有找到所选人员,是否继续注册")
                                            .setPositiveButton("确定", new DialogInterface.OnClickListener()
                                            {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which)
                                                {
                                                    // Continuing after a failed lookup always starts the
                                                    // countdown and requests a code, whatever yzm_state
                                                    // is.
                                                    verification_code_b();//获取验证码倒计时
                                                    web_verify_implement(phone_number);//Web获取验证码
                                                }
                                            }).setNegativeButton("切换城市",new DialogInterface.OnClickListener()
                                    {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which)
                                        {
                                            // Reopens the city picker; the user's choice comes
                                            // back through onActivityResult.
                                            open_city();
                                            return;
                                        }
                                    }).create();
                                    alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                        @Override
                                        public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                                            if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
                                                return true;
                                            }
                                            return false;
                                        }
                                    });
                                    alertDialog.show();
                                }
                            }
                            else{
                                MyLog.i("连接超时", "连接超时.");
                                new AlertDialog.Builder(newRegister_Activity.this)
                                        .setTitle("Web注册失败")
                                        .setMessage("连接超时,稍后再试")
                                        .setPositiveButton("确定", null).show();
                            }
                            break;
                    }
                }
            };

            param_c.put("action", "verify");
            param_c.put("obname", "idcardinfor");

            SortedMap<String, String> paramdata = new TreeMap<String, String>();
            paramdata.put("AreaCode", AreaCode);//用户所在地区
            paramdata.put("IdCard", str_id);//证件号码

            Gson g = new Gson();
            String json = g.toJson(paramdata);
            param_c.put("jsondata", json);
            MyLog.i("web新接口json", json);

            new Thread(new Runnable() {
                @Override
                public void run() {
                    String web_path = Activity_Main.MG.IP_first_cloud + "api/AppLogin/AppInvoke";
                    MyLog.i("web新接口path", web_path);
                    // Blocking HTTP call kept off the UI thread. A null result reaches the handler
                    // and is reported as a timeout.
                    String result = WebServiceUtils.HttpRequest(web_path, param_c, "UTF-8", "POST");
                    Message msg = new Message();
                    msg.what = 0;
                    msg.obj = result;
                    // Posts through the field rather than a local, so it goes to whichever Handler
                    // is stored when the request finishes.
                    mHandler_web_api_c.sendMessage(msg);
                }
            }).start();

        }
    }

    //Web注册实现
    private void web_regist_implement(String phone_number,String str_id,final String Password){
        MyLog.i("新注册接口", "进入方法");

        mHandler_web_api = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result;
                switch(msg.what){ 
                    case 0:
                        // Button_reg is re-enabled here only when Login_Activity.btn_login is
                        // non-null.
                        if(Login_Activity.btn_login != null) Button_reg.setEnabled(true);
                        result = (String) msg.obj;
                        if(result != null){
                            BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                            if(bsedto == null){
                                bsedto = new BaseDto();
                                bsedto.Code = 700;
                                bsedto.Msg = result;
                            }
                            if (bsedto.Code == 200){
                                AlertDialog alertDialog = new AlertDialog.Builder(newRegister_Activity.this)
                                        .setTitle("注册成功")
                                        .setCancelable(false)//声明不能按返回键取消
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定",new DialogInterface.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which)
                                            {
                                                //保存注册的身份证号供上一界面使用
                                                newRegister_Activity_ic = ((EditText) findViewById(R.id.editText_register)).getText().toString().toLowerCase();
                                                finish();
                                            }
                                        }).create();
                                alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                                    @Override
                                    public boolean onKey(DialogInterface arg0, int keyCode,KeyEvent event) {
                                        if(keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU){
                                            return true;
                                        }
                                        return false;
                                    }
                                });
                                alertDialog.show();
                            }
                            else {
                                MyLog.i("Web注册", "注册失败,Code:"+bsedto.Code+"错误内容:"+ bsedto.Msg);
                                new AlertDialog.Builder(newRegister_Activity.this)
                                        .setTitle("注册失败")
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定", null).show();
                            }
                        }
                        else{
                            MyLog.i("连接超时", "连接超时.");
                            new AlertDialog.Builder(newRegister_Activity.this)
                                    .setTitle("Web注册失败")
                                    .setMessage("连接超时,稍后再试")
                                    .setPositiveButton("确定", null).show();
                        }
                        break;
                }
            }
        };

        param.put("action", "regist");
        param.put("obname", "generaluser");
        SortedMap<String, String> paramdata = new TreeMap<String, String>();
        paramdata.put("telephone", phone_number);//手机号码
        // Read when registration is sent, so a lookup that replaced Select_city_id with ServerArea
        // decides the area sent here.
        paramdata.put("AreaCode", Activity_Main.MG.Select_city_id);
        paramdata.put("IdCard", str_id);
        paramdata.put("username", name);
        paramdata.put("PassWord", Password);
        paramdata.put("imei", Activity_Main.MG.get_IMEI());
        paramdata.put("imsi", Activity_Main.MG.get_IMSI());

        Gson g = new Gson();
        String json = g.toJson(paramdata);
        param.put("jsondata", json);
        //日志中不输出密码
        SortedMap<String, String> logdata = new TreeMap<String, String>(paramdata);
        logdata.put("PassWord", "******");
        MyLog.i("web新接口json", g.toJson(logdata));

        new Thread(new Runnable() {
            @Override
            public void run() {
                String web_path = Activity_Main.MG.IP_first_cloud + "api/AppLogin/AppInvoke";
                MyLog.i("web新接口path", web_path);
                String result = WebServiceUtils.HttpRequest(web_path, param, "UTF-8", "POST");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler_web_api.sendMessage(msg);
            }
        }).start();
    }

    //Web获取验证码
    private void web_verify_implement(final String phone_number){
        MyLog.i("新短信验证码接口", "进入方法");

        // Cleared before sending, so a code from an earlier request cannot be accepted if this one
        // fails.
        Verification_Code = "";//获取验证码,避免旧数据

        mHandler_web_api_dx = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                String result;
                switch(msg.what){
                    case 0:
                        result = (String) msg.obj;
                        if(result != null){
                            BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                            if(bsedto == null){
                                bsedto = new BaseDto();
                                bsedto.Code = 700;
                                bsedto.Msg = result;
                            }
                            if (bsedto.Code == 200){
                                try {
                                    MyLog.i("新短信验证码","成功");
                                    // Recorded only on success, so a failed request keeps the
                                    // phone from the last successful one.
                                    phone_number_Verification = phone_number;//获取验证码的手机号

                                    String jsondata = JsonUtils.ToJSon(bsedto.Data);
                                    JSONObject jsonObject = new JSONObject(jsondata);
                                    // optString gives "" when "hmac" is missing, so register_b
                                    // then accepts no non-empty entry.
                                    Verification_Code = jsonObject.optString("hmac");
                                    Toast.makeText(newRegister_Activity.this, "短信已发送至手机", Toast.LENGTH_SHORT).show();
                                    if(Activity_Main.MG.get_cs())((EditText) findViewById(R.id.editText_yzm)).setText(Verification_Code);
                                } catch (JSONException e) {
                                    vc_time = 0;
                                    MyLog.i("新短信验证码", "新短信验证码失败,解析JSON失败,错误:"+e.getMessage());
                                    new AlertDialog.Builder(newRegister_Activity.this)
                                            .setTitle("获取短信验证码失败,解析JSON失败")
                                            .setMessage(bsedto.Msg)
                                            .setPositiveButton("确定", null).show();
                                }
                            }
                            else {
                                MyLog.i("新短信验证码", "新短信验证码失败,Code:"+bsedto.Code+"错误内容:"+ bsedto.Msg);
                                vc_time = 0;
                                new AlertDialog.Builder(newRegister_Activity.this)
                                        .setTitle("获取短信验证码失败")
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定", null).show();
                            }
                        }
                        else{
                            MyLog.i("连接超时", "连接超时.");
                            vc_time = 0;
                            new AlertDialog.Builder(newRegister_Activity.this)
                                    .setTitle("Web注册失败")
                                    .setMessage("连接超时,稍后再试")
                                    .setPositiveButton("确定", null).show();
                        }
                        break;
                }
            }
        };

        param_dx.put("action", "verify");
        param_dx.put("obname", "phonehmacnew");

        SortedMap<String, String> paramdata = new TreeMap<String, String>();
        paramdata.put("telephone", phone_number);
        // Uses the area id as it stands when the request is built, which may be the one set by the
        // picker or by the person lookup.
        paramdata.put("AreaCode", Activity_Main.MG.Select_city_id);

        Gson g = new Gson();
        String json = g.toJson(paramdata);
        param_dx.put("jsondata", json);
        MyLog.i("web新接口json", json);

        new Thread(new Runnable() {
            @Override
            public void run() {
                String web_path = Activity_Main.MG.IP_first_cloud + "api/AppLogin/AppInvoke";
                MyLog.i("web新接口path", web_path);
                String result = WebServiceUtils.HttpRequest(web_path, param_dx, "UTF-8", "POST");
                Message msg = new Message();
                msg.what = 0;
                msg.obj = result;
                mHandler_web_api_dx.sendMessage(msg);
            }
        }).start();
    }
}
