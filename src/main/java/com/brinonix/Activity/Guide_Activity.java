/*
 * Holds splash-screen state as static fields shared across the app: the splash image, its number
 * and city, and the located city code.
 */
package com.brinonix.Activity;

import android.app.Activity;
import android.graphics.Bitmap;

/**
 * 广告(闪屏)界面: 闪屏图片与定位数据
 */
public class Guide_Activity extends Activity {
    /** 闪屏图片所属城市, 图片编号, 图片 */
    public static String Boot_page_city_id = "";
    public static String Boot_page_id = "-1";
    public static Bitmap Boot_page_img_bt = null;
    /** 定位城市编码 */
    public static String GPS_city_id = "";
}
