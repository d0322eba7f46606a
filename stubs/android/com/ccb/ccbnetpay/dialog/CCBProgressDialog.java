// Stand-in for the CCB pay SDK's com.ccb.ccbnetpay.dialog.CCBProgressDialog: a plain progress dialog.
package com.ccb.ccbnetpay.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

public class CCBProgressDialog extends ProgressDialog {
    public CCBProgressDialog(Context context, Activity activity) {
        super(context);
        setMessage("正在支付...");
        setCancelable(false);
    }

    public void showDialog() {
        show();
    }
}
