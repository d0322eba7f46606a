/*
 * Shows the card application agreement, with the default region name in the text replaced by the
 * area name matched in the host activity, and a confirm button that opens Fragment_sbkzzsl_2.
 * Unless Activity_Main.MG.get_cs() returns true, the button is held back by a ten-second
 * countdown. A background thread ticks once a second, and a main-thread handler counts
 * attention_time down and updates the button text.
 */
package com.brinonix.Activity.sbkzzsl;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.R;

public class Fragment_sbkzzsl_1 extends Fragment {

    View view ;

    public static String str_yhcns_mr = "甲方：运城市盐湖区人力资源和社会保障局\n" +
            "\n" +
            "乙方：运城市盐湖区社会保险参保人员\n" +
            "\n" +
            "运城市盐湖区“社会保障卡在线申领服务”是制卡信息采集服务平台，服务对象为运城市盐湖区尚未申领社会保障卡的社会保险参保人员。\n" +
            "\n" +
            "通过本平台申请领取社保卡的社会保险参保人员，视为同意本承诺书内容。\n" +
            "\n" +
            "1、乙方自愿通过“社会保障卡在线申请服务”平台实现社会保障卡的制卡信息采集和自助申请。\n" +
            "2、甲方对乙方提交的社会保障卡制卡信息进行审核，对符合规定的乙方进行社会保障卡制卡及发放工作。\n" +
            "3、乙方提供的社会保障卡制卡信息必须真实有效，不得通过伪造、冒充他人信息的方式申领社会保障卡。\n" +
            "4、乙方因违反社会保障卡在线申领用户承诺书，或因泄露信息、操作错误等原因，造成不良后果的，由乙方承担全部责任。\n" +
            "5、乙方委托他人为其申领社会保障卡时，请先确认未在山西省内申领过社会保障卡。\n" +
            "6、若因乙方委托他人代办在线申领社会保障卡造成个人信息泄露等不良后果，由乙方承担全部责任。\n" +
            "7、乙方如发现个人信息有误，请认真核实以后再提交申领社会保障卡。\n" +
            "8、甲方有责任维护好平台的正常运营，但对于乙方在使用服务时，因设备故障、数据传输错误等原因造成的后果，甲方不负责任。\n" +
            "9、甲方有权在必要时修改社会保障卡在线申领用户承诺书的条款，并保留随时修改服务的权利，但应及时通过平台的公告通知乙方。\n" +
            "\n" +
            "为保障您及家人的信息安全，请您仔细阅读上述内容并确认，谢谢您的合作。\n\n\n\n"
            ;

    public static String str_yhcns = "";

    Button qr;
    /**
     * Seconds left before the confirm button works; it starts at 0, so when get_cs() is true the
     * button is usable at once.
     */
    int attention_time = 0;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_sbkzzsl_1, container, false);

        // replace swaps every occurrence of the default region name, so each mention in the text
        // shows the current area.
        str_yhcns = str_yhcns_mr.replace("运城市盐湖区",Activity_sbkzzsl.activity.diqu);

        qr = (Button)view.findViewById(R.id.button_qr);
        qr.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Taps during the countdown do nothing; the button only navigates once
                // attention_time has reached 0.
                if (attention_time <= 0)
                {
                    Activity_sbkzzsl.QH_fragment(new Fragment_sbkzzsl_2());

                }
            }
        });

        TextView textView_h_n3 = (TextView)view.findViewById(R.id.textView_h_n3);
        textView_h_n3.setText(str_yhcns);

        if (!Activity_Main.MG.get_cs())
        {
            attention_v();
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    Handler mHandler_attention;
    public void attention_v(){


        attention_time = 10;

        qr.setBackgroundColor(0xFF626262);

        // Created on the thread running onCreateView, so handleMessage runs on the UI thread and
        // may touch the button; the worker thread never changes attention_time itself.
        mHandler_attention = new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // 1、判断消息类型
                switch (msg.what) {
                    case 0:

                        // Starting from 10, the first tick shows (9s), and the tenth tick reaches
                        // 0, switching the text to the agreement label and the colour back.
                        attention_time--;

                        qr.setText("请仔细阅读("+attention_time+"s)");

                        if (attention_time <= 0)
                        {
                            qr.setBackgroundColor(0xFF1A82E7);
                            qr.setText("我同意");
                        }

                        // 更新UI
                        break;

                    default:
                        break;
                }
            }
        };

        new Thread(new Runnable() {

            @Override
            public void run() {
                // Sleeps one second, asks the handler for a tick, then stops once it sees the
                // countdown at 0 or below.
                while (true)
                {
                    try {
                        // 每隔1秒发送一条消息
                        Thread.sleep(1000);
                        mHandler_attention.sendEmptyMessage(0);
                        if (attention_time <= 0)
                            return;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();

    }
}
