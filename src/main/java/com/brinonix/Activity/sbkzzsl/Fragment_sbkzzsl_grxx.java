/*
 * Collects a person's details in a form and writes them into public fields of the shared
 * Activity_sbkzzsl.activity instance, which is where all saved state lives. onCreateView inflates
 * the layout, turns several EditTexts into tap-only fields backed by date pickers or single-choice
 * dialogs, refills fields from values the activity already holds, and applies two age rules. Under
 * 18 the validity field is preset to "长期", and over 18 the guardian block is hidden. The confirm
 * button checks required fields in a fixed order and stops with a toast at the first failure. On
 * success it copies the non-empty fields to the activity and calls a_close().
 */
package com.brinonix.Activity.sbkzzsl;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.Utils.IDCard;

import java.text.ParseException;
import java.util.Calendar;

/**
 * Keeps only view references and the last picked date; reopening the fragment shows earlier input
 * only because onCreateView reads it back from the activity's fields.
 */
public class Fragment_sbkzzsl_grxx extends Fragment {
    View view;
    Button qr;
    /**
     * mYear, mMonth and mDay are shared by all three date pickers, and each picker overwrites them
     * before building its text, so they only ever hold the most recent pick.
     */
    private int mYear;
    private int mMonth;
    private int mDay;
    /**
     * Recreated from Calendar.getInstance() each time a picker opens, so every dialog starts on
     * the current date rather than on the field's existing text.
     */
    private Calendar calendar;//用来装日期的
    /**
     * Assigned in onCreateView before the view is returned, so the confirm listener's use of
     * ET_zjqx and the dialog writes to ET_mz and ET_jhr_gx find them set.
     */
    EditText ET_zjqx,ET_mz,ET_qs,ET_js,ET_jhr_gx;

    /**
     * mz_More writes mz_items[which] into the field, so the label shown in the dialog is exactly
     * the text later saved as grxx_mz.
     */
    String[] mz_items = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族",
            "壮族", "布依族", "朝鲜族", "满族",
            "侗族", "瑶族", "白族", "土家族", "哈萨克族", "傣族", "黎族", "傈僳族",
            "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族",
            "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族",
            "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族",
            "乌孜别克族", "俄罗斯族", "鄂温克族", "崩龙族", "保安族", "裕固族",
            "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族","其他"};
    /**
     * Choices for the guardian relationship dialog in jhr_gx_More; the chosen label is saved as
     * grxx_jhr_gx.
     */
    String[] jggx = {"父亲","母亲"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_sbkzzsl_grxx,container,false);

        this.qr = this.view.findViewById(R.id.button_qr);
        this.qr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order: name editText5, ID editText4, both dates editText16
                // and editText21, then ethnicity editText7; the first empty one shows its toast
                // and nothing is written to the activity.
                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText5)).getText().toString().length() > 0){
                    if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText4)).getText().toString().length() > 0){
                        if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText16)).getText().toString().length() > 0 && ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText21)).getText().toString().length() > 0){
                            if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText7)).getText().toString().length() > 0){
                                // At an age of exactly 18 the guardian fields are required and the
                                // guardian block is still visible, because the block is hidden
                                // only for ages above 18. Within this branch the order is
                                // relation, name, guardian ID format, then phone.
                                if (Activity_sbkzzsl.activity.age <= 18){
                                    if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText51)).getText().toString().length() > 0){
                                        if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText41)).getText().toString().length() > 0){
                                            //身份证验证
                                            try {
                                                // A false result and a ParseException both show the
                                                // same toast and return before anything is saved;
                                                // the phone field is only checked once the ID
                                                // passes.
                                                if (IDCard.IDCardValidate(((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText61)).getText().toString())){

                                                }else {
                                                    Toast.makeText(Activity_sbkzzsl.activity,"监护人证件号码格式不正确",Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                            } catch (ParseException e) {
                                                Toast.makeText(Activity_sbkzzsl.activity,"监护人证件号码格式不正确",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText71)).getText().toString().length() > 0){

                                            }else{
                                                Toast.makeText(Activity_sbkzzsl.activity,"监护人联系电话不能为空",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                        }else{
                                            Toast.makeText(Activity_sbkzzsl.activity,"监护人姓名不能为空",Toast.LENGTH_SHORT).show();
                                            return;
                                        }
                                    }else{
                                        Toast.makeText(Activity_sbkzzsl.activity,"监护人关系不能为空",Toast.LENGTH_SHORT).show();
                                        return;
                                    }
                                }
                                // Each copy repeats its own non-empty test, so an empty field
                                // leaves the activity's previous value in place instead of
                                // clearing it. For example, guardian fields are not validated
                                // above age 18, so if they are empty the grxx_jhr_* values keep
                                // whatever they held before.
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText5)).getText().length()>0) {
                                    Activity_sbkzzsl.activity.RY_name = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText5)).getText().toString();
                                }
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText4)).getText().length()>0) {
                                    Activity_sbkzzsl.activity.RY_id = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText4)).getText().toString();
                                }
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText16)).getText().toString().length() > 0 && ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText21)).getText().toString().length() > 0){
                                    Activity_sbkzzsl.activity.grxx_zjqx_qs = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText16)).getText().toString();
                                    Activity_sbkzzsl.activity.grxx_zjqx_js = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText21)).getText().toString();
                                }
                                // editText6 is not among the required checks above, so grxx_zjqx
                                // is written only when a date was picked or the under-18 rule set
                                // "长期".
                                if (ET_zjqx.getText().length()>0) {
                                    Activity_sbkzzsl.activity.grxx_zjqx = ET_zjqx.getText().toString();
                                }
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText7)).getText().length()>0) {
                                    Activity_sbkzzsl.activity.grxx_mz = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText7)).getText().toString();
                                }
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText51)).getText().length()>0) {
                                    Activity_sbkzzsl.activity.grxx_jhr_gx = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText51)).getText().toString();
                                }
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText41)).getText().length()>0) {
                                    Activity_sbkzzsl.activity.grxx_jhr_xm = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText41)).getText().toString();
                                }
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText61)).getText().length()>0) {
                                    Activity_sbkzzsl.activity.grxx_jhr_zj = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText61)).getText().toString();
                                }
                                if (((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText71)).getText().length()>0) {
                                    Activity_sbkzzsl.activity.grxx_jhr_dh = ((EditText) Fragment_sbkzzsl_grxx.this.view.findViewById(R.id.editText71)).getText().toString();
                                }
                                // Everything is saved before a_close() is called on the activity,
                                // so whatever that method does next can already see the new
                                // values.
                                Toast.makeText(Activity_sbkzzsl.activity,"个人信息保存成功",Toast.LENGTH_SHORT).show();
                                Activity_sbkzzsl.activity.a_close();
                            }else {
                                Toast.makeText(Activity_sbkzzsl.activity,"民族不能为空",Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(Activity_sbkzzsl.activity,"证件期限不能为空",Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        Toast.makeText(Activity_sbkzzsl.activity,"证件号码不能为空",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(Activity_sbkzzsl.activity,"姓名不能为空",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // editText6 is filled by the picker or by the age rule below; the confirm button saves it
        // as grxx_zjqx next to the dates of editText16 and editText21.
        this.ET_zjqx = this.view.findViewById(R.id.editText6);
        // With focus disabled the keyboard cannot edit the field; its text comes only from the
        // picker listener or from setText calls in this method.
        this.ET_zjqx.setFocusable(false);
        this.ET_zjqx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(Activity_sbkzzsl.activity,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view,int year, int month, int day) {
                                // Any year from 2100 upward is stored as the word "长期" instead of
                                // a date, giving the picker a way to express an open-ended
                                // validity.
                                if (year > 2099){
                                    ET_zjqx.setText("长期");
                                }else {
                                    mYear = year;
                                    mMonth = month;
                                    mDay = day;
                                    // The picker's month is zero-based, hence the +1, and
                                    // one-digit months and days get a leading zero; a month value
                                    // of 2 with day 5 yields the suffix "-03-05".
                                    ET_zjqx.setText(new StringBuilder().append(mYear).append("-")
                                            .append((mMonth + 1)<10?("0"+(mMonth + 1)):(mMonth+1)).append("-")
                                            .append((mDay<10)?("0"+mDay):mDay));
                                }
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE) );
                dialog.show();
            }
        });
        //如果小于18岁
        if (Activity_sbkzzsl.activity.age < 18){
            this.ET_zjqx.setText("长期");
        }


        // Ethnicity can only be chosen from mz_items through mz_More, because typing into the
        // field is disabled.
        this.ET_mz = this.view.findViewById(R.id.editText7);
        this.ET_mz.setFocusable(false);
        this.ET_mz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mz_More();
            }
        });

        // The guardian relationship can likewise only be set from jggx through jhr_gx_More.
        this.ET_jhr_gx = this.view.findViewById(R.id.editText51);
        this.ET_jhr_gx.setFocusable(false);
        this.ET_jhr_gx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jhr_gx_More();
            }
        });
        //判断年龄，隐藏对应选项
        if (Activity_sbkzzsl.activity.age > 18){
            ConstraintLayout cl = this.view.findViewById(R.id.constraintLayout301);
            cl.setVisibility(View.GONE);
        }

        // The ID field gets no click listener, so its text comes only from RY_id in the prefill
        // block below and cannot be edited in this fragment.
        EditText et4 = this.view.findViewById(R.id.editText4);
        et4.setFocusable(false);

        //判断是否已经保存 保存则显示对应值
        if (Activity_sbkzzsl.activity.RY_name.length() > 0){
            EditText et5 = this.view.findViewById(R.id.editText5);
            et5.setText(Activity_sbkzzsl.activity.RY_name);
        }
        if (Activity_sbkzzsl.activity.RY_id.length() > 0){
            et4.setText(Activity_sbkzzsl.activity.RY_id);
        }
        if (Activity_sbkzzsl.activity.grxx_zjqx_qs.length() > 0){
            EditText et16 = this.view.findViewById(R.id.editText16);
            et16.setText(Activity_sbkzzsl.activity.grxx_zjqx_qs);
        }
        if (Activity_sbkzzsl.activity.grxx_zjqx_js.length() > 0){
            EditText et21 = this.view.findViewById(R.id.editText21);
            et21.setText(Activity_sbkzzsl.activity.grxx_zjqx_js);
        }
        if (Activity_sbkzzsl.activity.grxx_mz.length() > 0){
            EditText et7 = this.view.findViewById(R.id.editText7);
            et7.setText(Activity_sbkzzsl.activity.grxx_mz);
        }
        if (Activity_sbkzzsl.activity.grxx_jhr_gx.length() > 0){
            EditText et51 = this.view.findViewById(R.id.editText51);
            et51.setText(Activity_sbkzzsl.activity.grxx_jhr_gx);
        }
        if (Activity_sbkzzsl.activity.grxx_jhr_xm.length() > 0){
            EditText et41 = this.view.findViewById(R.id.editText41);
            et41.setText(Activity_sbkzzsl.activity.grxx_jhr_xm);
        }
        if (Activity_sbkzzsl.activity.grxx_jhr_zj.length() > 0){
            EditText et61 = this.view.findViewById(R.id.editText61);
            et61.setText(Activity_sbkzzsl.activity.grxx_jhr_zj);
        }
        if (Activity_sbkzzsl.activity.grxx_jhr_dh.length() > 0){
            EditText et71 = this.view.findViewById(R.id.editText71);
            et71.setText(Activity_sbkzzsl.activity.grxx_jhr_dh);
        }


        // The start-date field is filled only by its own picker; its text is saved as
        // grxx_zjqx_qs.
        this.ET_qs = this.view.findViewById(R.id.editText16);
        this.ET_qs.setFocusable(false);
        this.ET_qs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(Activity_sbkzzsl.activity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                    // The formatting is the same as in the validity picker, but
                                    // there is no year-above-2099 rule here, so every pick is
                                    // written as a date.
                                    mYear = year;
                                    mMonth = month;
                                    mDay = day;
                                    ET_qs.setText(new StringBuilder().append(mYear)
                                            .append("-").append((mMonth + 1)<10?("0"+(mMonth + 1)):(mMonth+1)).append("-")
                                            .append((mDay<10)?("0"+mDay):mDay));
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE) );
                dialog.show();
            }
        });
        // The end-date field works like the start-date field, and its text is saved as
        // grxx_zjqx_js.
        this.ET_js = this.view.findViewById(R.id.editText21);
        this.ET_js.setFocusable(false);
        this.ET_js.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                calendar = Calendar.getInstance();
                DatePickerDialog dialog = new DatePickerDialog(Activity_sbkzzsl.activity,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {
                                mYear = year;
                                mMonth = month;
                                mDay = day;
                                ET_js.setText(new StringBuilder().append(mYear)
                                        .append("-").append((mMonth + 1)<10?("0"+(mMonth + 1)):(mMonth+1)).append("-")
                                        .append((mDay<10)?("0"+mDay):mDay));
                            }
                        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),calendar.get(Calendar.DATE) );
                dialog.show();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
    /**
     * Builds a single-choice dialog that always highlights index 0 whatever the field holds.
     * Tapping an item writes it and dismisses the dialog, while the empty "取消" listener relies on
     * AlertDialog closing itself when a button is pressed.
     */
    public void mz_More(){
        AlertDialog dialog = new AlertDialog.Builder(Activity_sbkzzsl.activity)
                .setSingleChoiceItems(mz_items, 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ET_mz.setText(mz_items[which]);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        // Consuming the BACK and MENU keys keeps those keys from closing the dialog, so it is left
        // through an item tap or the cancel button.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        dialog.show();
    }

    /**
     * Same dialog pattern as mz_More, applied to jggx and ET_jhr_gx, with index 0 preselected.
     */
    public void jhr_gx_More(){
        AlertDialog dialog = new AlertDialog.Builder(Activity_sbkzzsl.activity)
                .setSingleChoiceItems(jggx, 0,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                ET_jhr_gx.setText(jggx[which]);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).create();
        // As in mz_More, the BACK and MENU keys are swallowed so the relationship dialog closes
        // only through a choice or "取消".
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK
                        || keyCode == KeyEvent.KEYCODE_MENU) {
                    return true;
                } else {
                    return false; //默认返回 false
                }
            }
        });
        dialog.show();
    }
}
