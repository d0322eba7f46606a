/*
 * Looks up the progress of a card application by ID number and name, and shows the result on a
 * `ProcessChart` and a text view. The confirm button checks the inputs locally, then builds an
 * XML-style request with `xml_utils`. It wraps that request in a sorted parameter map and posts it
 * through `Utils_WebAPI`. The callback parses the reply into `BaseDto`, and on code 200 reads
 * `Data` as a JSON array of records. The four status fields of each record are mapped to a chart
 * step and a message. The ID field is pre-filled from the login name and made non-focusable, so
 * the lookup normally uses that value.
 */
package com.brinonix.Activity.sbkzzsl;

import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.ProcessChart;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.IDCard;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;
import com.brinonix.rcsfrz.xml_utils;

import java.text.ParseException;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_sbkzzsljd extends Fragment {
    View view;
    Button qr;
    /**
     * Assigned only inside the web callback, just before `setProcessImg1`, which dereferences it.
     */
    private ProcessChart processChart1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_sbkzzsljd, container, false);
        // 获取控件
        qr = (Button) view.findViewById(R.id.button_qr);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read at click time, so each press sends whatever the fields hold
                // now.
                String name = ((EditText) view.findViewById(R.id.editText5)).getText().toString();
                String id = ((EditText) view.findViewById(R.id.editText4)).getText().toString();
                // Only an empty string fails this check; a name of spaces passes.
                if (name.length()<1){
                    Toast.makeText(Activity_sbkzzsl.activity, "请输入姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (id.length()<1){
                    Toast.makeText(Activity_sbkzzsl.activity, "请输入身份证号码", Toast.LENGTH_SHORT).show();
                    return;
                }
              // `IDCardValidate` can reject an ID either by returning false or by throwing
              // `ParseException`; both paths show the same toast and stop.
              try {
                   if (!IDCard.IDCardValidate(id)) {
                      Toast.makeText(Activity_sbkzzsl.activity, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                      return;
                  }
              } catch (ParseException e) {
                  Toast.makeText(Activity_sbkzzsl.activity, "输入的身份证号码格式不正确", Toast.LENGTH_SHORT).show();
                  return;
              }
                // The request is named by an operation string plus the account name, then carries
                // `IDCARD`, `NAME` and `AREACODE` entries.
                xml_utils xml_u = new xml_utils("select_card_apply_collect", Activity_Main.MG.get_ACCOUNT_name());
                xml_u.no_add("IDCARD",id);
                xml_u.no_add("NAME",name);
                xml_u.no_add("AREACODE",Activity_Main.MG.Select_city_id);
                // `TreeMap` keeps keys in alphabetical order, so the parameters iterate as
                // `action`, `jsondata`, `obname` whatever the insertion order.
                SortedMap<String, String> param_c = new TreeMap<>();
                param_c.put("action", "interface");
                param_c.put("obname", "invoke");
                param_c.put("jsondata", xml_u.get_String());
                String web_path=Activity_Main.MG.get_type_two_Service_port()+"/api/Interfaces/Interface";
                Utils_WebAPI webapi = new Utils_WebAPI();
                // A null `result_s` is handled below as a connection timeout.
                webapi.WebAPI_Request(Activity_sbkzzsl.activity, web_path, param_c, new Utils_WebAPI.Return_result() {
                    @Override
                    public void result(String result_s) {
                        if (result_s != null) {
                            BaseDto bsedto = JsonUtils.GetObject(result_s, BaseDto.class);
                            if (bsedto == null) {
                                bsedto = new BaseDto();
                                bsedto.Code = 700;
                                bsedto.Msg = result_s;
                            }

                            // 如果有错误，显示错误
                            if (bsedto.Code == 200) {
                                String jsondata;
                                // Null `Data` means no application was found; the label shows
                                // "未申请" and the chart is left as it was.
                                if (bsedto.Data == null) {
                                    new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                            .setTitle("没有查到当前人员的申请信息")
                                            .setPositiveButton("确定", null)
                                            .show();
                                    TextView textView73 = (TextView) view.findViewById(R.id.textView73);
                                    textView73.setText("未申请");
                                } else {
                                    // `Data` is serialised again and parsed as an array. If it is
                                    // not an array, `JSONException` is printed and nothing on
                                    // screen changes.
                                    jsondata = JsonUtils.ToJSon(bsedto.Data);

                                    try {
                                        JSONArray jsonArray = new JSONArray(jsondata);
                                        int max_ja = jsonArray.length();// 返回的数组记录数
                                        // An empty array updates neither the chart nor the label
                                        // and shows no message.
                                        if (max_ja>0){
                                            // Each record writes to the same chart and label, so
                                            // only the last record stays visible; with two
                                            // records, the second one's statuses are what the user
                                            // sees.
                                            for (int i = 0; i < max_ja; i++) {
                                                String content = "";
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                //进度: 0-未处理 1-审核通过 -1未通过
                                                int txxx=jsonObject.optInt("communication");//通信信息
                                                int grxx=jsonObject.optInt("private");//个人信息
                                                int zjxx=jsonObject.optInt("certificate");//证件信息
                                                int zmxx=jsonObject.optInt("iphoto");//证件照片信息
                                                int process;
                                                // Field values are 0 pending, 1 passed, -1 failed.
                                                // Any 0 with no -1 gives step 3. All four 1 gives
                                                // step 4. Any other mix gives step 4 listing each -1
                                                // field. For example, private -1 with the rest 1
                                                // gives step 4 with only the personal-info line. A
                                                // missing key reads as 0 through optInt, so it
                                                // counts as pending.
                                                if ((txxx==0||grxx==0||zjxx==0||zmxx==0)&&txxx!=-1&&grxx!=-1&&zjxx!=-1&&zmxx!=-1){
                                                    process=3;
                                                    content="审核中...";
                                                }
                                                else if (txxx==1&&grxx==1&&zjxx==1&&zmxx==1){
                                                    process=4;
                                                    content="已通过";
                                                }
                                                else {
                                                    process=4;
                                                    if (txxx==-1)
                                                        content=content+"通信信息未通过\n";
                                                    if (grxx==-1)
                                                        content=content+"个人信息未通过\n";
                                                    if (zjxx==-1)
                                                        content=content+"证件信息未通过\n";
                                                    if (zmxx==-1)
                                                        content=content+"正面照片信息未通过\n";
                                                }
                                                // `optString` yields an empty string when
                                                // `replyremarks` is absent, so the text then ends in
                                                // a bare newline.
                                                content=content+"\n"+jsonObject.optString("replyremarks");//回复信息
                                                // Looked up here on every record because
                                                // `processChart1` has no other assignment;
                                                // `setProcessImg1` on the next line needs it
                                                // non-null.
                                                processChart1 = (ProcessChart)view.findViewById(R.id.p1);
                                                setProcessImg1(process);
                                                TextView textView73 = (TextView) view.findViewById(R.id.textView73);
                                                textView73.setText(content);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // Reached for every code other than 200, including the 700 built
                                // above for unparsable replies.
                                MyLog.i("查询社保卡申领进度失败", "查询社保卡申领进度失败,Code:"+bsedto.Code+"错误内容:" + bsedto.Msg);
                                new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                        .setTitle("查询社保卡申领进度失败")
                                        .setMessage(bsedto.Msg)
                                        .setPositiveButton("确定", null)
                                        .show();
                            }
                        } else {
                            MyLog.i("连接超时", "连接超时.");
                            new AlertDialog.Builder(Activity_sbkzzsl.activity)
                                    .setTitle("查询社保卡申领进度失败")
                                    .setMessage("连接超时,稍后再试")
                                    .setPositiveButton("确定", null)
                                    .show();
                        }
                    }
                });
            }
        });

        // The ID box is filled from the login name and cannot take focus, so the ID sent is
        // normally this value rather than one typed in.
        EditText editText4=((EditText)view.findViewById(R.id.editText4));
        editText4.setText(Activity_Main.MG.get_Login_name());
        editText4.setFocusable(false);
        return view;
    }
    /**
     * Passes 4 and process to setProcess, and callers pass only 3 or 4. Colour, titles and click
     * handlers are set again on every call.
     */
    private void setProcessImg1(int process) {
        processChart1.setColor(Color.parseColor("#FFFF8C56"));
        // The step count 4 matches the four titles and click handlers set below.
        processChart1.setProcess(4, process);
        processChart1.setTitle(1, "已受理");
        processChart1.setTitle(2, "资料处理中");
        processChart1.setTitle(3, "审核中");
        processChart1.setTitle(4, "审核完成");
        // Each step's handler only shows a toast naming its index, and does not change the chart
        // or start a new query.
        processChart1.setClick(1, new ProcessChart.Click() {
            @Override
            public void click() {
                Toast.makeText(Activity_sbkzzsl.activity, "点击第1项", Toast.LENGTH_SHORT).show();
            }
        });
        processChart1.setClick(2, new ProcessChart.Click() {
            @Override
            public void click() {
                Toast.makeText(Activity_sbkzzsl.activity, "点击第2项", Toast.LENGTH_SHORT).show();
            }
        });
        processChart1.setClick(3, new ProcessChart.Click() {
            @Override
            public void click() {
                Toast.makeText(Activity_sbkzzsl.activity, "点击第3项", Toast.LENGTH_SHORT).show();
            }
        });
        processChart1.setClick(4, new ProcessChart.Click() {
            @Override
            public void click() {
                Toast.makeText(Activity_sbkzzsl.activity, "点击第4项", Toast.LENGTH_SHORT).show();
            }
        });

    }
    @Override
    public void onResume() {
        super.onResume();
    }

}
