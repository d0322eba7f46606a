package com.brinonix.rcsfrz.lw;

import android.app.Activity;

/**
 * 申请记录
 */
public class lw_ApplicationRecordActivity extends Activity {
    /** 当前记录的图片路径 */
    public static String filepath = "";
}
