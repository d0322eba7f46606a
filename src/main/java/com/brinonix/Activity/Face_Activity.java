package com.brinonix.Activity;

import android.app.Activity;

/**
 * 人脸认证界面
 */
public class Face_Activity extends Activity {
    /** 临时登录名 */
    public static String Login_name_temporary = "";
}
