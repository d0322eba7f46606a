// Stand-in for the CCB pay SDK's com.ccb.ccbnetpay.CcbNetPay. Billing: it never pays; every request
// is answered "unpaid" (what = 1) on the activity's UI thread, after dismissing the progress dialog.
package com.ccb.ccbnetpay;

import android.app.Activity;
import android.util.Log;

import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;

public class CcbNetPay {
    private final Activity activity;
    private final SyncMessageReminder.OnSyncMessageReceivedListener listener;
    private final CCBProgressDialog dialog;

    public CcbNetPay(Activity activity, SyncMessageReminder.OnSyncMessageReceivedListener listener,
                     CCBProgressDialog dialog) {
        this.activity = activity;
        this.listener = listener;
        this.dialog = dialog;
    }

    public void doStartAppOrH5(String urlParam) {
        Log.i("CcbNetPay", "stand-in, not paying: " + urlParam);
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (dialog != null && dialog.isShowing()) {
                    try {
                        dialog.dismiss();
                    } catch (RuntimeException ignored) {
                        // the window may already be gone
                    }
                }
                new SyncMessageReminder(1, "支付未完成：建行支付服务不可用(替身)", listener).run();
            }
        });
    }
}
