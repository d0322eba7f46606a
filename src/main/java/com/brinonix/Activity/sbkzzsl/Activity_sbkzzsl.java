/*
 * Runs the self-service social security card flow. On creation it asks the server which areas have
 * the service open. Only if the currently selected city is among them does it offer the
 * apply-or-query choice and swap in the matching fragment. Fragments are switched through the
 * static QH_fragment, which relies on the static activity reference set in onCreate. Camera and
 * gallery results arrive in onActivityResult, go through a crop step, and the cropped bitmap goes
 * to whichever photo or document fragment has registered itself in its static field. The return
 * button, the back key and the dialog buttons all leave through a_close.
 */
package com.brinonix.Activity.sbkzzsl;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.Method_General;
import com.brinonix.rcsfrz.MyLog;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.BaseDto;
import com.brinonix.rcsfrz.Utils.JsonUtils;
import com.brinonix.rcsfrz.Utils.PhotoUtil;
import com.brinonix.rcsfrz.Utils.U_Get_Photo;
import com.brinonix.rcsfrz.Utils.UriPathUtils;
import com.brinonix.rcsfrz.Utils.Utils_WebAPI;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Activity_sbkzzsl extends AppCompatActivity {

    /**
     * Static handle to the latest instance; QH_fragment and the fragments reach this activity
     * through it, so it points at whichever instance ran onCreate last.
     */
    public static Activity_sbkzzsl activity;

    /**
     * Static, so a value set before launch carries over to new instances and decides in
     * showBusinessChoice whether the user is asked or sent straight to a screen.
     */
    public static int Business_type = 0; //0，未定，1，自助申领，2，进度查询

    //业务标识
    public String RY_name = "",RY_id = "",RY_phone = "",//人员基本信息
            //填写信息
            txxx_ssxz = "",txxx_cbqy = "",txxx_cbdw = "",txxx_txdz = "",txxx_yddh = "",txxx_gddh = "",
            //个人信息
            grxx_zjqx = "",grxx_zjqx_qs = "",grxx_zjqx_js = "",grxx_mz = "",grxx_jhr_xm = "",grxx_jhr_dh = "",grxx_jhr_gx = "",grxx_jhr_zj = "";

    //照片标识
    public Bitmap zpxx_bmp_yt,zpxx_bmp,zjxx_zm_bmp,zjxx_fm_bmp,zjxx_hk_bmp;

    //照片标识
    public byte[] zpxx_bmp_bt_yt,zpxx_bmp_bt,zjxx_zm_bmp_bt,zjxx_fm_bmp_bt,zjxx_hk_bmp_bt;

    /**
     * With stage_ID at 0, a_close finishes the activity; any other value makes it reset to 0 and
     * fall back to Fragment_sbkzzsl_3 instead.
     */
    int stage_ID = 0 ,//0 正常流程阶段

        //业务标识
        age = -1,ZT_txxx = -1,ZT_grxx = -1, ZT_zjxx = -1,ZT_zmxx = -1;

    /**
     * Output path of the crop step; it is set when a crop is started and read back when
     * PHOTORESULT arrives, so the two result calls share it.
     */
    private String path;
    /**
     * Display name of the matched city, filled by checkAreaOpen before any business fragment is
     * shown; Fragment_sbkzzsl_1 inserts it into the agreement text.
     */
    public String diqu = "";
    /**
     * Maps area name to area code for each open area. Because it is keyed by name, two entries
     * with the same name keep only the later code, and the TreeMap keeps entries sorted by name.
     */
    public SortedMap<String,String> Open_qx = new TreeMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sbkzzsl);

        // Must be assigned before select_dq runs, because its callback and QH_fragment use this
        // static reference.
        activity = this;

        ImageButton ib_return = (ImageButton) findViewById(R.id.imageButton_return);
        ib_return.setOnTouchListener(Method_General.TouchDark);
        ib_return.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                a_close();
            }
        });

        // Starts the area check; the content container stays empty until the server answers and a
        // fragment is chosen.
        select_dq();

    }

    public void a_close(){

        if (stage_ID == 0)
        {

            finish();

    } else
    {

        stage_ID = 0;
        // Clearing the static fragment references stops onActivityResult from passing a later
        // bitmap to a fragment that is no longer shown.
        Fragment_sbkzzsl_zpxx.fragment = null;
        Fragment_sbkzzsl_zjxx.fragment = null;

        QH_fragment(new Fragment_sbkzzsl_3());
    }

}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Each back press goes through a_close, so it either finishes the activity or steps back
        // to Fragment_sbkzzsl_3, depending on stage_ID.
        if (keyCode==KeyEvent.KEYCODE_BACK)
            //back键的keyCode==4，在这里你可以根据你的应用需求做处理
        {

            a_close();
        }
        return false;
    }

    private void select_dq(){

        // Request body for the generic invoke endpoint: a select action on the named object, with
        // a placeholder in jsondata.
        SortedMap param_c = new TreeMap();
        param_c.put("action","select");
        param_c.put("obname","insopnenuparea");
        param_c.put("jsondata","无");

        String URL_Server = Activity_Main.MG.IP_first_cloud+"api/AppLogin/AppInvoke";
        Utils_WebAPI webapi = new Utils_WebAPI();
        webapi.WebAPI_Request(activity, URL_Server, param_c, new Utils_WebAPI.Return_result()
        {
            @Override
            public void result(String result_s)
            {

                // A null result is treated as a connection timeout.
                if (result_s != null)
                {
                    BaseDto bsedto = JsonUtils.GetObject(result_s, BaseDto.class);

                    // A reply that does not parse as BaseDto is wrapped with code 700 and the raw
                    // text as its message, so it falls into the failure branch and the user sees
                    // the raw reply.
                    if (bsedto == null)
                    {
                        bsedto = new BaseDto();
                        bsedto.Code = 700;
                        bsedto.Msg = result_s;
                    }

                    if (bsedto.Code == 200)
                    {


                        try
                        {
                            // Data is turned back into JSON text so it can be walked as an array
                            // of objects carrying areaname and areacode; optString gives an empty
                            // string for a missing field instead of throwing.
                            String jsondata = JsonUtils.ToJSon(bsedto.Data);

                            JSONArray jsonArray = new JSONArray(jsondata);

                            int max_ja = jsonArray.length();

                            if (max_ja > 0)
                            {
                                for (int i = 0; i < max_ja; i++)
                                {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                                    String areaname = jsonObject.optString("areaname");
                                    String areacode = jsonObject.optString("areacode");

                                    Open_qx.put(areaname,areacode);

                                }
                            }

                            // Runs even when the array is empty, in which case no area matches and
                            // the not-open dialog appears.
                            checkAreaOpen();


                        } catch (JSONException ex) {

                            MyLog.i("查询开通社保卡自助申领地区", "查询开通社保卡自助申领地区,解析JSON失败,错误:" + ex.getMessage());
                            new AlertDialog.Builder(activity).setTitle("解析JSON失败").setMessage(bsedto.Msg)
                                    .setPositiveButton("确定", null)
                                    .show();
                        }


                    }
                    else
                    {

                        MyLog.i("查询开通社保卡自助申领地区失败", "查询开通社保卡自助申领地区失败,Code:" + bsedto.Code + "错误内容:" + bsedto.Msg);
                        new AlertDialog.Builder(activity)
                                .setTitle("查询开通社保卡自助申领地区失败").setMessage(bsedto.Msg)
                                .setPositiveButton("确定", null)
                                .show();
                    }
                }
                else
                {

                    MyLog.i("连接超时", "连接超时.");
                    new AlertDialog.Builder(activity).setTitle("查询开通社保卡自助申领地区失败").setMessage("连接超时,稍后再试")
                            .setPositiveButton("确定", null)
                            .show();
                }
            }
        });
    }

    private void checkAreaOpen()
    {
        // Matching is by code, not by name: the first value equal to the selected city id wins,
        // and the shown name comes from the city code table rather than from the server's
        // areaname.
        Set<Map.Entry<String, String>> set = Open_qx.entrySet();

        for (Map.Entry<String, String> me : set)
        {
            String value = me.getValue();

            if (Activity_Main.MG.Select_city_id.equals(value))
            {
                diqu = Activity_Main.MG.City_Code.GetCityName(value);
                showBusinessChoice();
                return;
            }

        }

        // Not cancelable, and back or menu keys are swallowed, so the only way out is the OK
        // button; it calls a_close, which with stage_ID at 0 finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(com.esaysidebar.R.string.app_name)
                .setCancelable(false)
                .setMessage("当前地区没有开通社保卡自助申领")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        a_close();
                    }
                }).create();
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
        {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
            {
                if (keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_MENU)
                {
                    return true;
                }
                return false;
            }
        });
        alertDialog.show();
    }

    private void showBusinessChoice()
    {
        // With type 0 the user picks; types 1 and 2 skip the dialog and go straight to the
        // application or progress screen.
        if (Business_type == 0)
        {

            String[] M_str = { "自助申领","进度查询" };
            // Index 0 is only pre-checked: tapping an item navigates at once and dismisses the
            // dialog, so there is no separate confirm step. Cancel leaves through a_close, and
            // back and menu are swallowed as in checkAreaOpen.
            AlertDialog alertDialog = new AlertDialog.Builder(activity)
                    .setCancelable(false).setSingleChoiceItems(M_str, 0,new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            if (which == 0)
                            {
                                QH_fragment(new Fragment_sbkzzsl_1());
                            }
                            else
                            {
                                QH_fragment(new Fragment_sbkzzsljd());
                            }

                            dialog.dismiss();
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            a_close();
                        }
                    }).create();
            alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
            {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
                {
                    if (keyCode==KeyEvent.KEYCODE_BACK||keyCode==KeyEvent.KEYCODE_MENU)
                    {
                        return true;
                    }
                    return false;
                }
            });
            alertDialog.show();
        }
        else
        if (Business_type == 1)
        {
            QH_fragment(new Fragment_sbkzzsl_1());
        }
        else
        if (Business_type == 2)
        {
            QH_fragment(new Fragment_sbkzzsljd());
        }
        else
        if (Business_type == 3)
        {
        }


    }

    public static void QH_fragment(Fragment fragment){

        // commitAllowingStateLoss lets the swap run from network callbacks or activity results
        // even after state has been saved, where commit would throw; such a transaction can be
        // lost if the activity is later restored.
        activity.getSupportFragmentManager() .beginTransaction() .replace(R.id.ConstraintLayout_d, fragment ) .commitAllowingStateLoss();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    { // 结果码不等于取消时候
        // Cancelled capture, pick or crop results are ignored.
        if (resultCode != RESULT_CANCELED)
        {
            switch (requestCode)
            {
                // Camera capture writes the photo to the file named by PhotoUtil.imageName, on
                // external storage when it is mounted and otherwise in the app's files directory.
                case U_Get_Photo.PHOTOGRAPH:
                    File picture;
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.MEDIA_MOUNTED.equals(Environment
                            .getExternalStorageState()))
                    {
                        picture = new File(
                                Environment.getExternalStorageDirectory()
                                        +PhotoUtil.imageName);
                        if (!picture.exists())
                        {
                            picture = new File(
                                    Environment.getExternalStorageDirectory()+ PhotoUtil.imageName);
                        }
                    }
                    else
                    {
                        picture = new File(activity.getFilesDir()
                                + PhotoUtil.imageName);
                        if (!picture.exists())
                        {
                            picture = new File(activity.getFilesDir()
                                    + PhotoUtil.imageName);
                        }
                    }

                    // A fresh crop output path is fetched and kept in path; an empty path ends the
                    // handling here without cropping.
                    path = PhotoUtil.getPath(activity);

                    if (TextUtils.isEmpty(path))
                    {
                        return;
                    }

                    Uri imageUri = UriPathUtils.getUri(activity,path);
                    // The captured file is cropped into imageUri, and the crop's result later
                    // comes back as PHOTORESULT.
                    PhotoUtil.startPhotoZoom(activity, Uri.fromFile(picture), imageUri);

                    break;
            }
            // Capture needs no intent data, but gallery pick and crop results are read from it, so
            // those cases sit under this null check.
            if (data != null)
            {
                switch (requestCode)
                {
                    // Gallery pick: the chosen content URI from the intent is cropped the same way
                    // as a camera shot.
                    case U_Get_Photo.PHOTOZOOM:

                        path = PhotoUtil.getPath(activity);

                        if (TextUtils.isEmpty(path))
                        {
                            return;
                        }

                        Uri imageUri = UriPathUtils.getUri(activity,path);

                        PhotoUtil.startPhotoZoom(activity, data.getData(), imageUri);

                        break;
                    case U_Get_Photo.PHOTORESULT:

                        // Decodes the file at the path stored when the crop was started; a null
                        // bitmap leaves both fragments untouched.
                        Bitmap bitmap = PhotoUtil.convertToBitmap(path);

                        if (bitmap != null)
                        {
                            // Both fragments are checked, so if both have registered themselves,
                            // each receives the same bitmap.
                            if (Fragment_sbkzzsl_zpxx.fragment != null)
                                Fragment_sbkzzsl_zpxx.fragment.set_bmp(bitmap);

                            if (Fragment_sbkzzsl_zjxx.fragment != null)
                                Fragment_sbkzzsl_zjxx.fragment.set_bmp(bitmap);
                        }

                        break;// 显示图片视图
                }

                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
