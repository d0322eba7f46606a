/*
 * Logs each button press with its label, then dispatches by id; only id 3 does anything, opening
 * the login screen.
 */
package com.brinonix.rcsfrz;

import com.brinonix.Activity.Login_Activity;

/**
 * 按钮事件
 */
public class My_Button {
    public static void Button_Click(int id, String text) {
        MyLog.i("按钮", text);
        switch (id) {
            case 3://登录
                Activity_Main.main_Activity.A_switch(Login_Activity.class);
                break;
        }
    }
}
