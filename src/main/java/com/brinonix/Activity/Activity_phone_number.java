package com.brinonix.Activity;

import android.app.Activity;

/**
 * 手机号码界面
 */
public class Activity_phone_number extends Activity {
}
