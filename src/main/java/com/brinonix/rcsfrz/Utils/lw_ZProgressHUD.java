/*
 * A ZProgressHUD subtype with the same non-cancelable behaviour, whose getInstance returns a new
 * lw_ZProgressHUD.
 */
package com.brinonix.rcsfrz.Utils;

import android.content.Context;

/**
 * 等待框 (lw 界面使用)
 */
public class lw_ZProgressHUD extends ZProgressHUD {

    public lw_ZProgressHUD(Context context) {
        super(context);
    }

    public static lw_ZProgressHUD getInstance(Context context) {
        return new lw_ZProgressHUD(context);
    }
}
