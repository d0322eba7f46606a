/*
 * Shows the summary step of a self-service social security card application and uploads the
 * application when the user confirms. Every value it reads or writes lives in fields of the shared
 * static Activity_sbkzzsl.activity, which the other steps fill in. onCreateView first derives the
 * applicant's age from the ID number, then checks four sections (contact, personal, documents,
 * photo) against rules that depend on age and region. It marks each finished section and sets
 * collection_ok only when all four pass. The submit button checks that flag, packs every field and
 * image into a JSON request, and shows the server's answer in a dialog.
 */
package com.brinonix.Activity.sbkzzsl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;
import java.util.TreeMap;

import org.kobjects.base64.Base64;

public class Fragment_sbkzzsl_3 extends Fragment {

    View view;
    Button qr;

    /**
     * Starts false on every new instance and is set only near the end of onCreateView, so the
     * submit button stays blocked until this view has been built and all four sections counted as
     * done.
     */
    boolean collection_ok = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sbkzzsl_3,container,false);

        qr = (Button) view.findViewById(R.id.button_qr);

        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four ZT_ flags equal to 1 means every section was already approved, so the
                // upload is refused before any other check.
                if(Activity_sbkzzsl.activity.ZT_txxx==1&&Activity_sbkzzsl.activity.ZT_grxx==1&&Activity_sbkzzsl.activity.ZT_zjxx==1&&Activity_sbkzzsl.activity.ZT_zmxx==1)
                {
                    Toast.makeText(Activity_sbkzzsl.activity,"您的申领已通过,请勿重复申领",Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!collection_ok)
                {
                    Toast.makeText(Activity_sbkzzsl.activity,"还有未采集完成的数据",Toast.LENGTH_SHORT).show();
                    return;
                }


                // action	上传申领材料	String	Y
                // obname	固定值：insert	String	Y
                // jsondata

                SortedMap<String, String> param_c = new TreeMap<String, String>();
                // <!-- 必要参数 -->
                param_c.put("action", "inscardapply");
                // param_c is the outer request: an action name, the fixed obname "insert", and a
                // jsondata entry added after paramdata is complete.
                param_c.put("obname", "insert");




                // A TreeMap keeps the keys sorted, so Gson writes the JSON fields in alphabetical
                // key order rather than insertion order.
                SortedMap<String, String> paramdata = new TreeMap<String, String>();

                paramdata.put("IDCARD",Activity_sbkzzsl.activity.RY_id);
                paramdata.put("NAME",Activity_sbkzzsl.activity.RY_name);
                paramdata.put("TELEPHONE",Activity_sbkzzsl.activity.RY_phone);

                paramdata.put("INSURANCETYPE",Activity_sbkzzsl.activity.txxx_ssxz); //参保类型

                // Only these two region names add an AREACODE entry; for any other value of diqu
                // the key is absent from the JSON, not sent empty.
                switch (Activity_sbkzzsl.activity.diqu) //行政区域，其他地区不传
                {
                    case "运城市临猗县":
                        paramdata.put("AREACODE","140821");
                        break;
                    case "运城市盐湖区":
                        paramdata.put("AREACODE","140802");
                        break;
                }

                paramdata.put("INSURANCEUNIT",Activity_sbkzzsl.activity.txxx_cbdw); //参保单位

                paramdata.put("ADDRESS",Activity_sbkzzsl.activity.txxx_txdz); //通讯地址

                paramdata.put("CTELEPHONE",Activity_sbkzzsl.activity.txxx_yddh); //移动电话

                paramdata.put("CPHONE",Activity_sbkzzsl.activity.txxx_gddh); //固定电话

                paramdata.put("CARDVALIDSTARTDATE",Activity_sbkzzsl.activity.grxx_zjqx_qs); //证件有效期起

                paramdata.put("CARDVALIDENDDATE",Activity_sbkzzsl.activity.grxx_zjqx_js); //证件有效期至

                paramdata.put("NATION",Activity_sbkzzsl.activity.grxx_mz); //民族

                paramdata.put("GUARDIANRELATION",Activity_sbkzzsl.activity.grxx_jhr_gx); //监护人关系

                paramdata.put("GUARDIAN",Activity_sbkzzsl.activity.grxx_jhr_xm); //监护人姓名

                paramdata.put("GUARDIANCARD",Activity_sbkzzsl.activity.grxx_jhr_zj); //监护人证件

                paramdata.put("GUARDIANPHONE",Activity_sbkzzsl.activity.grxx_jhr_dh); //监护人电话

                // Each image byte array below is handled the same way: null gives an empty string,
                // otherwise Base64 text, and then every "+" is replaced with "%2B" before the text
                // is stored under its key.
                String str_b64 = "";


                if(Activity_sbkzzsl.activity.zjxx_hk_bmp_bt==null) // 户口本
                {
                    str_b64 = "";
                }else
                {
                    str_b64 = Base64.encode(Activity_sbkzzsl.activity.zjxx_hk_bmp_bt);
                }

                // Runs on the empty string too, where it has no effect, so a missing image is
                // always sent as an empty value.
                str_b64 = str_b64.replace("+", "%2B");

                paramdata.put("IDCARDSELF",str_b64);

                if(Activity_sbkzzsl.activity.zjxx_zm_bmp_bt == null) // 身份证正面
                {
                    str_b64 = "";
                }else
                {
                    str_b64 = Base64.encode(Activity_sbkzzsl.activity.zjxx_zm_bmp_bt);
                }

                str_b64 = str_b64.replace("+", "%2B");
                paramdata.put("IDCARDFRONT",str_b64); //身份证正面


                if(Activity_sbkzzsl.activity.zjxx_fm_bmp_bt == null) // 身份证反面
                {
                    str_b64 = "";
                }else
                {
                    str_b64 = Base64.encode(Activity_sbkzzsl.activity.zjxx_fm_bmp_bt);
                }

                str_b64 = str_b64.replace("+", "%2B");
                paramdata.put("IDCARDBACK",str_b64); //身份证反面


                if(Activity_sbkzzsl.activity.zpxx_bmp_bt == null)
                {
                    str_b64 = "";
                }else
                {
                    str_b64 = Base64.encode(Activity_sbkzzsl.activity.zpxx_bmp_bt);
                }

                str_b64 = str_b64.replace("+", "%2B");
                paramdata.put("PHOTO",str_b64); //证件照片


                if(Activity_sbkzzsl.activity.zpxx_bmp_bt_yt == null)
                {
                    str_b64 = "";
                }else
                {
                    str_b64 = Base64.encode(Activity_sbkzzsl.activity.zpxx_bmp_bt_yt);
                }

                str_b64 = str_b64.replace("+", "%2B");
                paramdata.put("BACKPHOTO",str_b64); //人像照

                Gson g = new Gson();
                // Serializing paramdata as a whole makes the images and text fields one JSON
                // string value inside param_c rather than separate request parameters.
                String json = g.toJson(paramdata);  // 转为Json字符串
                param_c.put("jsondata", json);    // Json放入请求参数


                // 开始连接网络获取数据
                String web_path = Activity_Main.MG.get_type_two_Service_port()+"/api/Interfaces/Interface";
                // The request is asynchronous: onClick returns right away, and the outcome is
                // handled only inside result().
                Utils_WebAPI webapi = new Utils_WebAPI();
                webapi.WebAPI_Request(Activity_sbkzzsl.activity, web_path, param_c, new Utils_WebAPI.Return_result() {
                    @Override
                    public void result(String result_s) {
                        // 返回值类型判定
                        if(result_s != null) //服务器结果
                        {
                            // If the reply cannot be parsed as a BaseDto, a substitute with Code
                            // 700 and the raw reply as Msg is built, so the user sees the server
                            // text in the failure dialog.
                            BaseDto bsedto = JsonUtils.GetObject(result_s,BaseDto.class);
                            if(bsedto == null) // 如果转换失败则用原字符串创建
                            {
                                bsedto = new BaseDto();
                                bsedto.Code = 700;
                                bsedto.Msg = result_s;
                            }

                            // Only Code 200 counts as success; the activity is closed only after
                            // the user presses the confirm button.
                            if(bsedto.Code == 200) // 上传成功，确认后关闭
                            {
                                new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                        .setTitle("上传社保卡自助申领材料成功")
                                        .setPositiveButton("确定", new DialogInterface.OnClickListener(){
                                            public void onClick(DialogInterface dialog, int which) {
                                                Activity_sbkzzsl.activity.a_close();
                                            }
                                        }).show();
                            } else
                            {
                                // Any code other than 200, including the substitute 700, is logged
                                // with its code and message and shown without closing the
                                // activity.
                                MyLog.i("上传社保卡自助申领材料失败","上传社保卡自助申领材料失败,Code:"+bsedto.Code+"错误内容:"+bsedto.Msg);
                                new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                        .setTitle("上传社保卡自助申领材料失败")
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定",null)
                                        .show();
                            }


                        }else // result_s == null 链接超时等 发生提前返回的情况
                        {
                            // A null result is the case where the request returned early with no
                            // server reply, and it gets a fixed retry message.
                            MyLog.i("连接超时","连接超时.");
                            new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                    .setTitle("上传社保卡自助申领材料失败")
                                    .setMessage("连接超时,稍后再试")
                                    .setPositiveButton("确定",null)
                                    .show();
                        }
                    }
                });

            }
        });


        // Takes the characters at indexes 6 through 13 of the ID number as a yyyyMMdd birth date;
        // the age found here decides the later rules, such as guardian fields up to 18 and no
        // photo needed up to 6.
        String birthday = Activity_sbkzzsl.activity.RY_id.substring(6,14); // 获得出生日期
        try {
            // A date that does not parse, or one later than now, lands in the catch; age then
            // keeps whatever value the activity already held.
            Activity_sbkzzsl.activity.age = getAgeByBirthday(ConverToDate(birthday));  // 计算年龄并传递给外部
        } catch (Exception e) {
            Toast.makeText(Activity_sbkzzsl.activity,"年龄转换错误",Toast.LENGTH_SHORT).show();
        }

        // Done before the contact check below, so an empty mobile number counts as filled when the
        // applicant's own phone is known; the upload reads the same field later and sends the
        // copied number.
        if(Activity_sbkzzsl.activity.txxx_yddh.length() <= 0) // 未填移动电话时使用人员电话
        {
            Activity_sbkzzsl.activity.txxx_yddh = Activity_sbkzzsl.activity.RY_phone;
        }

        ConstraintLayout xxcj_n;

        // 切换 通迅信息
        xxcj_n = (ConstraintLayout) view.findViewById(R.id.constraintLayout_xxcj1);
        // Each of the four section rows sets stage_ID to 1 and swaps in the editor fragment for
        // that section, so the user can go back and finish it.
        xxcj_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_sbkzzsl.activity,"通讯信息",Toast.LENGTH_SHORT).show();
                Activity_sbkzzsl.activity.stage_ID = 1;
                Fragment new_fragment = new Fragment_sbkzzsl_txxx(); // 切换为通讯信息 实例化fragment
                Activity_sbkzzsl.QH_fragment(new_fragment); // 切换 Fragment
            }
        });

        // 切换 人员基本信息
        xxcj_n = (ConstraintLayout) view.findViewById(R.id.constraintLayout_xxcj2);
        xxcj_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_sbkzzsl.activity,"个人信息",Toast.LENGTH_SHORT).show();
                Activity_sbkzzsl.activity.stage_ID = 1;
                Fragment new_fragment = new Fragment_sbkzzsl_grxx(); // 切换为个人信息 实例化fragment
                Activity_sbkzzsl.QH_fragment(new_fragment); // 切换 Fragment
            }
        });

        // 切换 证件信息
        xxcj_n = (ConstraintLayout) view.findViewById(R.id.constraintLayout_xxcj3);
        xxcj_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_sbkzzsl.activity,"证件信息",Toast.LENGTH_SHORT).show();
                Activity_sbkzzsl.activity.stage_ID = 1;
                Fragment new_fragment = new Fragment_sbkzzsl_zjxx(); // 切换为证件信息 实例化fragment
                Activity_sbkzzsl.QH_fragment(new_fragment); // 切换 Fragment
            }
        });

        // 切换 照片信息
        xxcj_n = (ConstraintLayout) view.findViewById(R.id.constraintLayout_xxcj4);
        xxcj_n.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(Activity_sbkzzsl.activity,"照片信息",Toast.LENGTH_SHORT).show();
                Activity_sbkzzsl.activity.stage_ID = 1;
                Fragment new_fragment = new Fragment_sbkzzsl_zpxx(); // 切换为照片信息 实例化fragment
                Activity_sbkzzsl.QH_fragment(new_fragment); // 切换 Fragment
            }
        });

        // Counts finished sections; each of the four checks below adds at most one, so 4 means
        // every section is done.
        int n_ok = 0;


        // 通讯信息 检查
        if(Activity_sbkzzsl.activity.txxx_ssxz.length()>0 &&
                Activity_sbkzzsl.activity.txxx_cbqy.length()>0 && // 附加
                Activity_sbkzzsl.activity.txxx_txdz.length()>0 &&
                Activity_sbkzzsl.activity.txxx_yddh.length()>0 )
        { // 通讯信息 检查
            ((TextView)view.findViewById(R.id.textView60)).setText("已采集");
            ((TextView)view.findViewById(R.id.textView60)).setTextColor(0xff2d8c87);
            n_ok++; // 完成数加一
        }


        // 个人基本信息 基础部分检查
        if(Activity_sbkzzsl.activity.age <=18)
        {
            if(Activity_sbkzzsl.activity.RY_name.length()>0 &&
                    Activity_sbkzzsl.activity.RY_id.length()>0 &&
                    Activity_sbkzzsl.activity.grxx_mz.length()>0 && // 附加
                    Activity_sbkzzsl.activity.grxx_jhr_gx.length()>0 && // 附加
                    Activity_sbkzzsl.activity.grxx_jhr_xm.length()>0 && // 附加
                    Activity_sbkzzsl.activity.grxx_jhr_zj.length()>0 && // 附加
                    Activity_sbkzzsl.activity.grxx_jhr_dh.length()>0) // 附加
            { // 个人基本信息 检查
                switch (Activity_sbkzzsl.activity.diqu)
                {
                    case "运城市临猗县":
                        if(Activity_sbkzzsl.activity.grxx_zjqx_qs.length()>0&&Activity_sbkzzsl.activity.grxx_zjqx_js.length()>0) // 证件有效期起止
                        { // 个人基本信息 检查
                            ((TextView)view.findViewById(R.id.textView601)).setText("已采集");
                            ((TextView)view.findViewById(R.id.textView601)).setTextColor(0xff2d8c87);
                            n_ok++; // 完成数加一
                        }
                        break;
                    case "运城市盐湖区":
                        if(Activity_sbkzzsl.activity.grxx_zjqx.length()>0) // 证件有效期
                        { // 个人基本信息 检查
                            ((TextView)view.findViewById(R.id.textView601)).setText("已采集");
                            ((TextView)view.findViewById(R.id.textView601)).setTextColor(0xff2d8c87);
                            n_ok++; // 完成数加一
                        }
                        break;
                }

            }
        }else
        {
            // Over 18, no guardian fields are needed, and the validity start and end dates are
            // required whatever the region.
            if(Activity_sbkzzsl.activity.RY_name.length()>0 && // 附加
                    Activity_sbkzzsl.activity.RY_id.length()>0 &&
                    Activity_sbkzzsl.activity.grxx_mz.length()>0 && // 附加
                    Activity_sbkzzsl.activity.grxx_zjqx_qs.length()>0&&
                    Activity_sbkzzsl.activity.grxx_zjqx_js.length()>0 ) // 附加
            { // 个人基本信息 检查
                ((TextView)view.findViewById(R.id.textView601)).setText("已采集");
                ((TextView)view.findViewById(R.id.textView601)).setTextColor(0xff2d8c87);
                n_ok++; // 完成数加一
            }
        }


        // 证件信息检查
        if(Activity_sbkzzsl.activity.age <= 18) // 18岁以下带入户口本 年龄
        {
            // Up to 18, the household register image is needed as well as both sides of the ID
            // card.
            if(Activity_sbkzzsl.activity.zjxx_hk_bmp_bt!=null &&
                    Activity_sbkzzsl.activity.zjxx_zm_bmp_bt!=null &&
                    Activity_sbkzzsl.activity.zjxx_fm_bmp_bt!=null) // 户口本及身份证正反面
            { // 证件信息 检查
                ((TextView)view.findViewById(R.id.textView602)).setText("已采集");
                ((TextView)view.findViewById(R.id.textView602)).setTextColor(0xff2d8c87);
                n_ok++; // 完成数加一
            }
        }else
        {
            if(Activity_sbkzzsl.activity.zjxx_zm_bmp_bt!=null &&
                    Activity_sbkzzsl.activity.zjxx_fm_bmp_bt!=null) // 身份证正反面
            { // 证件信息 检查
                ((TextView)view.findViewById(R.id.textView602)).setText("已采集");
                ((TextView)view.findViewById(R.id.textView602)).setTextColor(0xff2d8c87);
                n_ok++; // 完成数加一
            }
        }


        // 照片信息检查
        if(Activity_sbkzzsl.activity.zpxx_bmp_bt!=null)
        {// 照片信息 检查
            ((TextView)view.findViewById(R.id.textView604)).setText("已采集");
            ((TextView)view.findViewById(R.id.textView604)).setTextColor(0xff2d8c87);
            n_ok++; // 完成数加一
        }


        // For age 6 and under, the photo section counts as done without a photo and is hidden.
        // A photo already counted above is not counted twice.
        if(Activity_sbkzzsl.activity.age <= 6) // 6岁以下带入 照片信息
        {
            // Adds one only when the photo check above did not, so a young child with a photo
            // still adds exactly one for this section.
            if(Activity_sbkzzsl.activity.zpxx_bmp_bt==null)
                n_ok++; // 完成数加一// 照片信息 检查
            ConstraintLayout xxcj_zpxx = (ConstraintLayout) view.findViewById(R.id.constraintLayout_xxcj4); // 找到布局
            // The photo row is hidden whether or not a photo exists.
            xxcj_zpxx.setVisibility(View.GONE);
        }

        // Four is the highest count the checks can reach, so this marks the form complete only
        // when every section passed.
        if(n_ok>=4) // 全部完成
        {
            collection_ok = true; //采集OK
            set_cjxx("采集人："+Activity_sbkzzsl.activity.RY_name+"      状态：采集完成");
        }else // 还未完成
        {
            set_cjxx("采集人："+Activity_sbkzzsl.activity.RY_name+"      状态：采集中");
        }

        // Runs after the completion status, so an approved application always shows the approved
        // text, even if some fields no longer pass the checks.
        if(Activity_sbkzzsl.activity.ZT_txxx==1&&Activity_sbkzzsl.activity.ZT_grxx==1&&Activity_sbkzzsl.activity.ZT_zjxx==1&&Activity_sbkzzsl.activity.ZT_zmxx==1)
        {
            set_cjxx("采集人："+Activity_sbkzzsl.activity.RY_name+"      状态：已通过");
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Needs view to be set, so it can only be called once onCreateView has inflated the layout.
     */
    public void set_cjxx(String str) // 采集状态切换
    {
        TextView tv_cjxx = (TextView)view.findViewById(R.id.textView57);
        tv_cjxx.setText(str);
    }

    /**
     * Expects exactly the yyyyMMdd form; a failed parse throws ParseException, which the caller
     * catches with everything else.
     */
    public static Date ConverToDate(String strDate) throws Exception{
        DateFormat df = new SimpleDateFormat("yyyyMMdd");
        return df.parse(strDate);
    }

    /**
     * Counts full years: it takes the year difference and subtracts one if this year's birthday
     * has not come yet. For example, with now in month 6 on day 10 and a birthday in month 6 on
     * day 15, a year difference of 14 gives 13, and on day 15 itself the age stays 14.
     */
    public static int getAgeByBirthday(Date birthday) {
        Calendar cal = Calendar.getInstance();
        // A birth date after the current time is refused with an exception rather than returning a
        // negative age.
        if (cal.getTime().before(birthday)) { //出生日期晚于当前时间，无法计算
            throw new IllegalArgumentException("The birthDay is before Now.It's unbelievable!");
        }
        int yearNow = cal.get(Calendar.YEAR);  //当前年份
        int monthNow = cal.get(Calendar.MONTH) + 1;  //当前月份
        int dayOfMonthNow = cal.get(Calendar.DAY_OF_MONTH); //当前日期
        // The same Calendar is reused for the birth date, so the current year, month and day must
        // be read out before this line replaces them.
        cal.setTime(birthday);
        int yearBirth = cal.get(Calendar.YEAR);
        int monthBirth = cal.get(Calendar.MONTH) + 1;
        int dayOfMonthBirth = cal.get(Calendar.DAY_OF_MONTH);
        int age = yearNow - yearBirth;   //计算整岁数
        // An earlier birth month subtracts one year, and the same month subtracts one only when
        // the current day is before the birth day.
        if (monthNow <= monthBirth) {
            if (monthNow == monthBirth) {
                // monthNow==monthBirth
                if (dayOfMonthNow < dayOfMonthBirth) age--;//当前日期在生日之前，年龄减一
            } else {
                // monthNow<monthBirth
                age--;//当前月份在生日之前，年龄减一
            }
        }
        return age;
    }
}
