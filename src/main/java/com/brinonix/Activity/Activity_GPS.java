package com.brinonix.Activity;

import android.app.Activity;

/**
 * GPS定位界面
 */
public class Activity_GPS extends Activity {
}
