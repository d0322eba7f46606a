/*
 * Collects the application's contact details into fields on the shared Activity_sbkzzsl.activity
 * instance, and loads the region's insurance types for the type picker. onCreateView fills the
 * form from values saved earlier, relabels some fields for one region and starts select_dq_lx.
 * That request replies asynchronously and may replace fsxz. Tapping the type field opens
 * ssxz_More, which offers whatever fsxz holds at that moment. The confirm button checks the
 * required fields, copies them back to the activity and calls a_close.
 */
package com.brinonix.Activity.sbkzzsl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;

import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;

public class Fragment_sbkzzsl_txxx extends Fragment {
    View view;
    Button qr;
    EditText ET_ssxz;

    /**
     * Default list of insurance types. It stays in use while no reply has arrived, and after a
     * failed or empty reply. select_dq_lx replaces the whole array rather than editing it.
     */
    String[] fsxz = new String[]{"城乡居民医疗保险", "城镇职工医疗保险", "城乡居民社会养老保险", "企业职工养老保险", "机关事业养老保险", "工伤保险", "生育保险", "失业保险"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_sbkzzsl_txxx, container, false);

        qr = view.findViewById(R.id.button_qr);
        qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Four fields are required and are checked in screen order. The first empty one
                // shows a toast and ends the save, so nothing is copied unless all four pass. The
                // messages for the type and phone fields reuse their label text, so they follow
                // the region-specific labels set further down.
                if ( ((EditText)view.findViewById(R.id.editText5)).getText().toString().length() <= 0){
                    Toast.makeText(Activity_sbkzzsl.activity, ((TextView)view.findViewById(R.id.textView54)).getText()+"不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ( ((EditText)view.findViewById(R.id.editText4)).getText().toString().length() <= 0){
                    Toast.makeText(Activity_sbkzzsl.activity, "参保区域不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ( ((EditText)view.findViewById(R.id.editText7)).getText().toString().length() <= 0){
                    Toast.makeText(Activity_sbkzzsl.activity, "通讯地址不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }
                if ( ((EditText)view.findViewById(R.id.editText8)).getText().toString().length() <= 0){
                    Toast.makeText(Activity_sbkzzsl.activity, ((TextView)view.findViewById(R.id.textView63)).getText()+"不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The four required fields are known to be non-empty here. editText6 and editText9
                // are optional and are copied only when filled, so clearing one keeps the value
                // saved earlier on the activity.
                if ( ((EditText)view.findViewById(R.id.editText5)).getText().length() > 0){
                    Activity_sbkzzsl.activity.txxx_ssxz = ((EditText)view.findViewById(R.id.editText5)).getText().toString();
                }
                if ( ((EditText)view.findViewById(R.id.editText4)).getText().length() > 0){
                    Activity_sbkzzsl.activity.txxx_cbqy = ((EditText)view.findViewById(R.id.editText4)).getText().toString();
                }
                if ( ((EditText)view.findViewById(R.id.editText6)).getText().length() > 0){
                    Activity_sbkzzsl.activity.txxx_cbdw = ((EditText)view.findViewById(R.id.editText6)).getText().toString();
                }
                if ( ((EditText)view.findViewById(R.id.editText7)).getText().length() > 0){
                    Activity_sbkzzsl.activity.txxx_txdz = ((EditText)view.findViewById(R.id.editText7)).getText().toString();
                }
                if ( ((EditText)view.findViewById(R.id.editText8)).getText().length() > 0){
                    Activity_sbkzzsl.activity.txxx_yddh = ((EditText)view.findViewById(R.id.editText8)).getText().toString();
                }
                if ( ((EditText)view.findViewById(R.id.editText9)).getText().length() > 0){
                    Activity_sbkzzsl.activity.txxx_gddh = ((EditText)view.findViewById(R.id.editText9)).getText().toString();
                }
                Toast.makeText(Activity_sbkzzsl.activity, "通讯信息保存成功", Toast.LENGTH_SHORT).show();
                // Closing comes after every copy, so the activity already holds the new values.
                Activity_sbkzzsl.activity.a_close();
            }
        });

        /**
         * 给参保区域赋值
         */
        ((EditText)view.findViewById(R.id.editText4)).setFocusable(false); //参保区域  禁止输入修改
        ((EditText)view.findViewById(R.id.editText4)).setText(Activity_sbkzzsl.activity.diqu);

        // The type field can't be typed into; a tap opens the picker, so its value is chosen from
        // the list.
        ET_ssxz = view.findViewById(R.id.editText5);
        ET_ssxz.setFocusable(false);
        ET_ssxz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ssxz_More();
            }
        });
        // Restoring runs after editText4 was set to the region, so a saved txxx_cbqy replaces it.
        // Each length() call needs its txxx_ field to be non-null.
        if(Activity_sbkzzsl.activity.txxx_ssxz.length() > 0){
            ((EditText)view.findViewById(R.id.editText5)).setText(Activity_sbkzzsl.activity.txxx_ssxz);
        }
        if(Activity_sbkzzsl.activity.txxx_cbqy.length() > 0){
            ((EditText)view.findViewById(R.id.editText4)).setText(Activity_sbkzzsl.activity.txxx_cbqy);
        }
        if(Activity_sbkzzsl.activity.txxx_cbdw.length() > 0){
            ((EditText)view.findViewById(R.id.editText6)).setText(Activity_sbkzzsl.activity.txxx_cbdw);
        }
        if(Activity_sbkzzsl.activity.txxx_txdz.length() > 0){
            ((EditText)view.findViewById(R.id.editText7)).setText(Activity_sbkzzsl.activity.txxx_txdz);
        }
        if(Activity_sbkzzsl.activity.txxx_yddh.length() > 0){
            ((EditText)view.findViewById(R.id.editText8)).setText(Activity_sbkzzsl.activity.txxx_yddh);
        }
        if(Activity_sbkzzsl.activity.txxx_gddh.length() > 0){
            ((EditText)view.findViewById(R.id.editText9)).setText(Activity_sbkzzsl.activity.txxx_gddh);
        }

        // For one region value nothing changes, and for the other, three labels are renamed. Any
        // other value keeps the layout's labels. A String switch matches with equals.
        switch (Activity_sbkzzsl.activity.diqu){        //不同地区的变动文件
            case "运城市盐湖区":
                break;
            case "运城市临猗县":
                ((TextView)view.findViewById(R.id.textView54)).setText("所属类型");
                ((TextView)view.findViewById(R.id.textView64)).setText("备用电话");
                ((TextView)view.findViewById(R.id.textView63)).setText("手机号码");
                break;
        }

        ((EditText)view.findViewById(R.id.editText8)).setFocusable(false);

        // The request starts last, once the form is built. Its reply only changes fsxz, not any
        // visible field.
        select_dq_lx();

        return view;
    }

    /**
     * 查询此区域所属类型
     */
    private void select_dq_lx(){

        // A SortedMap hands the parameters over in key order: action, jsondata, obname.
        SortedMap<String, String> signParams = new TreeMap<String, String>();
        signParams.put("action", "select");             //操作类型
        signParams.put("obname","insareainsurancetype");  //表名
        signParams.put("jsondata", Activity_Main.MG.Select_city_id);  //区域参数字段
        String web_path = Activity_Main.MG.IP_first_cloud+"api/AppLogin/AppInvoke"; //连接地址
        Utils_WebAPI webapi = new Utils_WebAPI();
        webapi.WebAPI_Request(Activity_sbkzzsl.activity, web_path, signParams, new Utils_WebAPI.Return_result() {
            @Override
            public void result(String result) {
                // A null result is treated as a timeout. It is logged, a dialog is shown and fsxz
                // keeps its current list.
                if(result==null){
                    MyLog.i("连接超时","连接超时.");
                    new AlertDialog.Builder(Activity_sbkzzsl.activity).setTitle("查询开通区域所属类型失败").setMessage("连接超时,稍后再试").setPositiveButton("确定", null).show();
                    return;
                }
                BaseDto bsedto = JsonUtils.GetObject(result, BaseDto.class);
                // A reply that can't be read as BaseDto becomes one with code 700 and the raw text
                // as message, so it takes the failure branch below.
                if (bsedto == null) {
                    bsedto = new BaseDto();
                    bsedto.Code = 700;
                    bsedto.Msg = result;
                }
                //成功
                if (bsedto.Code == 200) {

                    try {
                        // Data is turned back into JSON text so it can be read as an array of
                        // rows. Data that isn't an array throws JSONException, which reaches the
                        // catch below.
                        String  jsondata = JsonUtils.ToJSon(bsedto.Data);
                        JSONArray jsonArray = new JSONArray(jsondata);
                        int  max_ja = jsonArray.length();

                        // An empty array keeps the current list. Otherwise fsxz becomes a new
                        // array of the same length, for example three rows give three names. A row
                        // without insurancetypename gives an empty string through optString.
                        if (max_ja > 0){
                            fsxz = new String[max_ja];
                            for (int j=0;j<max_ja;j++) {
                                String insurancetypename = jsonArray.getJSONObject(j).optString("insurancetypename");

                                fsxz[j] = insurancetypename;
                            }
                        }



                    }catch (JSONException ex){
                        MyLog.i("查询开通区域所属类型","查询开通区域所属类型,解析JSON失败,错误:"+ex.getMessage());
                        // The dialog shows the server message from BaseDto; the exception text
                        // goes only to the log.
                        new AlertDialog.Builder(Activity_sbkzzsl.activity).setTitle("解析JSON失败").setMessage(bsedto.Msg).setPositiveButton("确定", null).show();
                    }

                }
                //失败
                else {
                    MyLog.i("查询开通区域所属类型失败","查询开通区域所属类型失败,Code:"+bsedto.Code+"错误内容:"+bsedto.Msg);
                    new AlertDialog.Builder(Activity_sbkzzsl.activity).setTitle("查询开通区域所属类型失败").setMessage(bsedto.Msg).setPositiveButton("确定", null).show();
                }

            }});
    }


    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Shows a single-choice dialog over the current fsxz with the first item preselected. Picking
     * an item writes it into the type field and closes the dialog, and the cancel button just
     * closes it.
     */
    public void ssxz_More() {
        final String[] items = fsxz; // 显示中的选项, 服务器回复替换 fsxz 后仍按此取值
        AlertDialog alertDialog = new AlertDialog.Builder(Activity_sbkzzsl.activity)
                .setSingleChoiceItems(
                        items,
                        0 /* 选中项索引 */,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int whichButton) {
                                ET_ssxz.setText(items[whichButton]);
                                dialog.dismiss();
                            }
                        }
                )
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .create();
        // Returning true consumes the back and menu keys, so neither closes the dialog.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent arg2)
            {
                if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_MENU)) {
                    return true;
                }
                return false;
            }

        });
        alertDialog.show();

    }


}
