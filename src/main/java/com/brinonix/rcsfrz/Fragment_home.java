/*
 * Builds the home screen in code: a header showing the selected user's details and three buttons.
 * The login button always opens the login screen. The other two open their screens only when
 * logged in; otherwise they also go to login. Login state is read from Activity_Main.MG, so MG
 * must exist before the view is created.
 */
package com.brinonix.rcsfrz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinonix.Activity.Activity_reset_password;
import com.brinonix.Activity.sbkzzsl.Activity_sbkzzsl;

/**
 * 首页: 用户信息与功能按钮
 */
public class Fragment_home extends Fragment {
    TextView textView_head;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(24, 24, 24, 24);
        textView_head = new TextView(getActivity());
        textView_head.setTextSize(18);
        layout.addView(textView_head);
        add_button(layout, "登    录", null);
        add_button(layout, "社保卡自助申领", Activity_sbkzzsl.class);
        add_button(layout, "重置密码", Activity_reset_password.class);
        update_UI_text_home_head();
        return layout;
    }

    private void add_button(LinearLayout layout, final String text, final Class<?> cls) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null target marks the login button itself, which goes to login even when the
                // user is already logged in.
                if (cls == null || !logged_in()) {
                    My_Button.Button_Click(3, text);// 没有登录时先登录
                } else {
                    Activity_Main.main_Activity.A_switch(cls);
                }
            }
        });
        layout.addView(button);
    }

    /** 已登录: 有保存的登录名和用户数据 (注销时清除登录名) */
    private boolean logged_in() {
        return Activity_Main.MG.get_Login_name().length() > 0 && Activity_Main.MG.csi_data.size() > 0;
    }

    /** 刷新用户信息 */
    public void update_UI_text_home_head() {
        // A call that comes before onCreateView is ignored; the header is filled anyway at the end
        // of onCreateView.
        if (textView_head == null) return;
        Method_General MG = Activity_Main.MG;
        if (!logged_in()) {
            textView_head.setText("未登录");
            return;
        }
        // Falls back to the first user when Select_n is past the end; for example, Select_n=2 with
        // one user shows user 0. logged_in has already made sure the list is not empty.
        CSI_data data = MG.csi_data.get(MG.Select_n < MG.csi_data.size() ? MG.Select_n : 0);
        textView_head.setText("姓名: " + data.user_name + "\n账号: " + data.ACCOUNT_name + "\n险种: " + data.type_name
                + "\n地区: " + data.city + "\n状态: " + MG.Check_msg);
    }
}
