/*
 * Base class for screens with a title bar. onCreate hands layout setup to initTitleView, and
 * subclasses then call initTitleBar and setMidTxt, which look up the lw_title_left and
 * lw_title_mid views.
 */
package com.brinonix.rcsfrz.lw;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brinonix.rcsfrz.R;

/**
 * 带标题栏的界面基类
 */
public abstract class lw_BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initTitleView runs right after super.onCreate, so the subclass must call setContentView
        // there before it calls initTitleBar or setMidTxt; before that, findViewById returns null.
        initTitleView(savedInstanceState);
    }

    /** 设置界面 */
    protected abstract void initTitleView(Bundle savedInstanceState);

    /** 标题栏左按钮 */
    protected abstract void onClickLeftBtn();

    /**
     * Routes taps on the left title button to the subclass's onClickLeftBtn.
     */
    protected void initTitleBar() {
        findViewById(R.id.lw_title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickLeftBtn();
            }
        });
    }

    protected void setMidTxt(String text) {
        ((TextView) findViewById(R.id.lw_title_mid)).setText(text);
    }
}
