/*
 * Resets the current user's password to the fixed value "000000", optionally gated by an SMS
 * verification code. onCreate wires the code and confirm buttons, fills the phone field from the
 * selected record and locks it. The code button starts a 30-second countdown through
 * verification_code_b and calls web_verify_implement, whose main-thread callback stores the
 * returned code and the phone it was sent to. The confirm button compares the typed code and phone
 * against that stored state, so when Activity_Main.MG.yzm_state is true a code request must
 * succeed before confirming. web_implement_c then posts the reset and, on success, closes the
 * screen and triggers the login jump.
 */
package com.brinonix.Activity;

import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.Method_General;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.My_Button;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.WebServiceUtils;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Activity_reset_password extends AppCompatActivity {

    /**
     * Filled only by the verification callback from the response's "hmac" field and cleared at the
     * start of every request; the confirm check compares the typed code against it
     * case-insensitively.
     */
    String Verification_Code="";//验证码
    /**
     * Taken from the phone field when a code response succeeds, so confirm can reject a code that
     * was obtained for a different number.
     */
    String phone_number_Verification="";//获取验证码的手机号
    /**
     * Remaining countdown seconds. While it is above zero the code button does not send a new
     * request. It is decremented on the main thread by mHandler_vc and read by the background
     * countdown thread.
     */
    int vc_time=0;//验证码时长
    /**
     * Reused by every code request; the same three keys are overwritten each time rather than
     * accumulating.
     */
    SortedMap<String, String> param=new TreeMap<String, String>();
    public Handler mHandler_web_api;
    SortedMap<String, String> param_c=new TreeMap<String, String>();
    public Handler mHandler_web_api_c;
    Button button_vc;
    /**
     * Replaced each time a countdown starts; a running countdown thread compares its captured
     * handler with this field to know whether it has been superseded.
     */
    Handler mHandler_vc;//定时验证码
    Button Button_ok;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        ImageButton ib_return=(ImageButton)findViewById(R.id.imageButton_return);
        ib_return.setOnTouchListener(Method_General.TouchDark);
        ib_return.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Activity_reset_password.this.finish();
            }
        });

        button_vc=(Button)findViewById(R.id.gps_button_switching2);
        button_vc.setOnClickListener(new View.OnClickListener(){//获取验证码
            @Override
            public void onClick(View v) {
                // A tap during the countdown never starts a second request; it only refills the
                // code field when get_cs() is true.
                if(vc_time>0){
                    if(Activity_Main.MG.get_cs()){
                        ((EditText)findViewById(R.id.editText_register6)).setText(Verification_Code);
                    }
                }else{
                    //手机号码验证
                    String phonenumber=((EditText)findViewById(R.id.editText_register2)).getText().toString();
                    MyLog.i("获取验证码",phonenumber);
                    // Only the length is checked, so any 11 characters pass and a 10-character
                    // entry shows the error toast.
                    if(phonenumber!=null && phonenumber.length()!=11){
                        Toast.makeText(Activity_reset_password.this,"手机号码输入有误",Toast.LENGTH_SHORT).show();
                    }else{
                        //开始验证码定时
                        verification_code_b();
                        //开始提交验证码数据
                        web_verify_implement(phonenumber);
                    }
                }
            }
        });


        Button_ok=(Button)findViewById(R.id.button_register_ok);

        Button_ok.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                String phonenumber=((EditText)findViewById(R.id.editText_register2)).getText().toString();
                String phvc=((EditText)findViewById(R.id.editText_register6)).getText().toString();
                MyLog.i("确定事件",phonenumber+" "+phvc+" 获取验证码的手机号:"+phone_number_Verification);
                // The checks run in order and the first failure shows a toast and stops. This one
                // refuses when the stored login password already equals "000000", the same value
                // the reset would set.
                if(Activity_Main.MG.get_Login_Password().equals("000000")){
                    Toast.makeText(Activity_reset_password.this,"新密码不能与旧密码相同",Toast.LENGTH_SHORT).show();
                }else if(phonenumber!=null && phonenumber.length()!=11){
                    Toast.makeText(Activity_reset_password.this,"手机号码输入有误",Toast.LENGTH_SHORT).show();
                }else if(phvc!=null && phvc.length()<=0&&Activity_Main.MG.yzm_state){
                    Toast.makeText(Activity_reset_password.this,"验证码不能为空",Toast.LENGTH_SHORT).show();
                }else if(!Verification_Code.toLowerCase().equals(phvc.toLowerCase())&&Activity_Main.MG.yzm_state){
                    Toast.makeText(Activity_reset_password.this,"您输入的验证码有误",Toast.LENGTH_SHORT).show();
                }else if(!phone_number_Verification.equals(phonenumber)&&Activity_Main.MG.yzm_state){
                    Toast.makeText(Activity_reset_password.this,"获取验证码的手机号与当前输入手机号不一致",Toast.LENGTH_SHORT).show();
                }else{//数据资料完整
                    // Stays disabled until the reset callback re-enables it, so repeated taps
                    // cannot send duplicate requests while one is pending.
                    Button_ok.setEnabled(false);
                    web_implement_c("000000");
                }

            }
        });
        // With yzm_state false the code controls are hidden, matching the confirm checks that skip
        // the code in that case.
        if(Activity_Main.MG.yzm_state==false){
            Button buttonvc=(Button)findViewById(R.id.gps_button_switching2);
            buttonvc.setVisibility(View.GONE);
            EditText edittextv=(EditText)findViewById(R.id.editText_register6);
            edittextv.setVisibility(View.GONE);
        }
        ((EditText)findViewById(R.id.editText_register2)).setText(Activity_Main.MG.csi_data.get(Activity_Main.MG.Select_n).user_phone);
        ((EditText)findViewById(R.id.editText_register2)).setFocusable(false);
    }


    /**
     * Sets vc_time to 30, greys the button, then creates a fresh handler and a ticker thread. The
     * thread sends message 0 about once a second and the handler decrements vc_time and updates
     * the label. After 30 ticks vc_time reaches 0, the button turns orange again with its original
     * text, and the thread exits.
     */
    public void verification_code_b(){//定时验证码
        vc_time=30;
        button_vc.setBackgroundColor(0xFF808080);
        button_vc.setText("重新获取("+vc_time+"s)");
        mHandler_vc=new Handler(){
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);

                switch (msg.what){
                    case 0:
                        vc_time--;
                        button_vc.setText("重新获取("+vc_time+"s)");
                        if(vc_time<=0){
                            button_vc.setBackgroundColor(0xFFFF983D);
                            button_vc.setText("获取验证码");
                        }
                        break;
                }
            }
        };
        // The captured handler identifies this run: if a new countdown replaces mHandler_vc, this
        // thread sees the mismatch on its next wake and stops, so the old thread stops sending
        // ticks.
        final Handler h=mHandler_vc;//本次倒计时
        new Thread(new Runnable() {
            @Override
            public void run() {
                while(true){
                    try {
                        Thread.sleep(1000);
                        if(h!=mHandler_vc)break;//已重新开始倒计时
                        mHandler_vc.sendEmptyMessage(0);
                        if(vc_time<=0){
                            break;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is acted on; returning false reports every key as unhandled.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.finish();
        }
        return false;
    }





    //向服务器提交资料的方法
    private void web_verify_implement(String phone_number){//验证码接口
        MyLog.i("新短信验证码接口", "进入方法");

        // Cleared first so a code from an earlier request cannot match while this one is pending
        // or if it fails.
        Verification_Code="";
        // Created from the click listener on the main thread, so handleMessage runs there and may
        // update views and show dialogs.
        mHandler_web_api=new Handler(){//验证码接口回调
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                switch (msg.what){
                    case 0 :
                        String result = (String) msg.obj;
                        if (result != null) {
                            BaseDto bsedto = JsonUtils.GetObject(result,BaseDto.class);
                            // An unparseable body becomes Code 700 with the raw text as Msg, so it
                            // lands in the failure dialog showing what the server sent.
                            if (bsedto == null) {
                                bsedto = new BaseDto();
                                bsedto.Code = 700;
                                bsedto.Msg = result;
                            }
                            if (bsedto.Code == 200) {///成功
                                try {
                                    MyLog.i("新短信验证码","成功");
                                    // The phone is read when the reply arrives, not when the
                                    // request was sent; the field was made non-focusable in
                                    // onCreate.
                                    phone_number_Verification=((EditText) findViewById(R.id.editText_register2)).getText().toString();
                                    //解析验证码
                                    String jsondata = JsonUtils.ToJSon(bsedto.Data);
                                    JSONObject jsonObject = new JSONObject(jsondata);
                                    // optString gives an empty string when "hmac" is absent rather
                                    // than throwing.
                                    Verification_Code = jsonObject.optString("hmac");

                                    if(Activity_Main.MG.get_cs()){
                                        ((EditText) findViewById(R.id.editText_register6)).setText(Verification_Code);
                                    }
                                }catch(JSONException e){
                                    MyLog.i("新短信验证码", "新短信验证码失败,解析JSON失败,错误:" + e.getMessage());
                                    new AlertDialog.Builder(Activity_reset_password.this).setTitle("短信验证码失败,解析JSON失败").setMessage(bsedto.Msg).setPositiveButton("确定", null).show();
                                }
                            }else {
                                MyLog.i("新短信验证码", "新短信验证码失败,Code:" + bsedto.Code +"错误内容:"+ bsedto.Msg);
                                new AlertDialog.Builder(Activity_reset_password.this).setTitle("新短信验证码失败").setMessage(bsedto.Msg).setPositiveButton("确定", null).show();
                            }
                        } else {
                            // A null result from HttpRequest is treated as a connection timeout.
                            MyLog.i("连接超时", "连接超时.");
                            new AlertDialog.Builder(Activity_reset_password.this).setTitle("Web注册失败").setMessage("连接超时,稍后再试").setPositiveButton("确定", null).show();
                        }
                        break;
                }
            }
        };

        // The request has three fields: action, obname, and jsondata. Because paramdata is a
        // TreeMap, Gson writes its keys in sorted order, giving {"AreaCode":...,"telephone":...},
        // since uppercase 'A' sorts before lowercase 't'.
        param.put("action", "verify");
        param.put("obname", "phonehmacnew");//验证码接口

        SortedMap<String, String> paramdata=new TreeMap<String,String>();
        paramdata.put("telephone",phone_number);
        paramdata.put("AreaCode", Activity_Main.MG.Select_city_id);

        Gson g = new Gson();//这里是引用google json
        String json = g.toJson(paramdata);
        param.put("jsondata", json);
        MyLog.i("web新接口json", json);

        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                // Both requests in this class post to the same endpoint; only action and obname
                // tell them apart.
                String web_path = Activity_Main.MG.IP_first_cloud + "api/AppLogin/AppInvoke";
                MyLog.i("web新接口path", web_path);
                String r = WebServiceUtils.HttpRequest(web_path, param, "UTF-8", "POST");

                Message msg = new Message();
                msg.what =0;
                msg.obj = r;
                // The network call runs on this worker thread, and the result is handed to the
                // main-thread handler because views cannot be touched here.
                mHandler_web_api.sendMessage(msg);//结果交给主线程处理
            }
        });
        t.start();
    }



    /**
     * Called only from the confirm button, always with "000000", after all input checks have
     * passed.
     */
    private void web_implement_c(String password){//重置密码
        MyLog.i("重置密码", "进入方法");
        mHandler_web_api_c=new Handler(){//重置密码回调
            @Override
            public void handleMessage(Message msg){
                super.handleMessage(msg);
                switch (msg.what){
                    case 0 :
                        // Re-enabled before any branching so every outcome, including timeout and
                        // errors, lets the user try again.
                        Button_ok.setEnabled(true);
                        String result = (String) msg.obj;
                        if (result != null) {
                            BaseDto bsedto = JsonUtils.GetObject(result,BaseDto.class);
                            if (bsedto == null) {
                                bsedto = new BaseDto();
                                bsedto.Code = 700;
                                bsedto.Msg = result;
                            }
                            if (bsedto.Code == 200) {///成功
                                try {
                                    //校验返回数据是否为JSON
                                    String jsondata = JsonUtils.ToJSon(bsedto.Data);
                                    // The parsed object is not used; parsing only checks that Data
                                    // serializes to a JSON object, and anything else throws into
                                    // the failure dialog despite Code 200.
                                    JSONObject jsonObject = new JSONObject(jsondata);

                                    // On success the steps run in this order: PPD_Cancel, the
                                    // toast, finishing this screen, then Button_Click(3, ...).
                                    Activity_Main.MG.PPD_Cancel();
                                    MyLog.i("重置密码", "成功");
                                    Toast.makeText(Activity_reset_password.this,"重置密码成功,重置后密码为000000,请重新登录",Toast.LENGTH_SHORT).show();
                                    Activity_reset_password.this.finish();//跳转到登录界面
                                    My_Button.Button_Click(3,"重置密码后跳转登录");
                                }catch(JSONException e){
                                    MyLog.i("重置密码", "重置密码失败,解析JSON失败,错误:" + e.getMessage());
                                    new AlertDialog.Builder(Activity_reset_password.this).setTitle("修改密码失败,解析JSON失败").setMessage(bsedto.Msg).setPositiveButton("确定", null).show();
                                }
                            }else {
                                MyLog.i("重置密码", "重置密码失败,Code:" + bsedto.Code +"错误内容:"+ bsedto.Msg);
                                new AlertDialog.Builder(Activity_reset_password.this).setTitle("重置密码失败").setMessage(bsedto.Msg).setPositiveButton("确定", null).show();
                            }
                        } else {
                            MyLog.i("连接超时", "连接超时.");
                            new AlertDialog.Builder(Activity_reset_password.this).setTitle("重置密码失败").setMessage("连接超时,稍后再试").setPositiveButton("确定", null).show();
                        }
                        break;
                }
            }
        };

        param_c.put("action", "update");
        param_c.put("obname", "password");

        SortedMap<String, String> paramdata=new TreeMap<String,String>();
        paramdata.put("password",password);
        // The user id is concatenated with an empty string so the map holds it as a string.
        paramdata.put("id",""+Activity_Main.MG.get_user_ID());

        Gson g = new Gson();//这里是引用google json
        String json = g.toJson(paramdata);
        param_c.put("jsondata", json);
        MyLog.i("web新接口json", json);

        final Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String web_path = Activity_Main.MG.IP_first_cloud + "api/AppLogin/AppInvoke";
                MyLog.i("web新接口path", web_path);
                String r;

                r= WebServiceUtils.HttpRequest(web_path, param_c, "UTF-8", "POST");

                Message msg = new Message();
                msg.what =0;
                msg.obj = r;
                mHandler_web_api_c.sendMessage(msg);//结果交给主线程处理
            }
        });
        t.start();
    }
}
