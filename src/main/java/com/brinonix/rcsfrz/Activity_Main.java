/*
 * On creation the main screen publishes itself and a new Method_General as statics and reads saved
 * settings. It shows the home fragment in a code-built container. If a login name was saved it
 * logs in with that account and password; otherwise it opens the login screen.
 */
package com.brinonix.rcsfrz;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.brinonix.Activity.Login_Activity;

/**
 * 主界面
 */
public class Activity_Main extends AppCompatActivity {
    public static Activity_Main main_Activity;
    public static Method_General MG;
    /** 首页 */
    public Fragment_home f_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set before Method_General is built, because its constructor reads resources
        // through main_Activity.
        main_Activity = this;
        MG = new Method_General();
        YY_duxie Read_write = new YY_duxie();
        // Saved settings are read before the login-name check below.
        Read_write.duqu_shezhi();

        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.home_content);
        setContentView(content);
        f_home = new Fragment_home();
        getSupportFragmentManager().beginTransaction().replace(R.id.home_content, f_home).commit();

        // An empty saved name means no automatic login, so the login screen is opened instead.
        if (MG.get_Login_name() != null && MG.get_Login_name().length() > 0) {
            // 使用保存的账号自动登录: 保存的是账号和密码
            Login_Activity.Login_mode = 0;
            Login_Activity.web_login(MG.get_Login_name(), MG.get_Login_Password());
        } else {
            My_Button.Button_Click(3, "启动后登录");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the header on every return, so a login or logout done on another screen shows
        // here.
        f_home.update_UI_text_home_head();
    }

    /** 打开界面 */
    public void A_switch(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }
}
