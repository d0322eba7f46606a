/*
 * Reads a price string and a serialized bus-info object from the hosting activity's launch intent.
 * pay() shows a progress dialog, builds a merchant parameter string from them on a background
 * thread and hands it to CcbNetPay. The instance is its own sync-message listener, so messages
 * from the payment library or from the empty-string check come back to receivedMessage as toasts.
 */
package com.brinonix.rcsfrz.ccb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.ccb.ccbnetpay.CcbNetPay;
import com.ccb.ccbnetpay.dialog.CCBProgressDialog;
import com.ccb.ccbnetpay.util.SyncMessageReminder;
import com.brinonix.rcsfrz.BusInfoEntity;

public class Pay_ccb implements SyncMessageReminder.OnSyncMessageReceivedListener {
	private String price = null;
	private BusInfoEntity busInfo = null;
	private SyncMessageReminder.OnSyncMessageReceivedListener listener = null;
	Activity activity;
    public Pay_ccb(Activity ctx) {
    	this.activity = ctx;
    	
    	this.listener = this;
    	Intent intent = activity.getIntent();
    	price =  intent.getStringExtra("price");
    	busInfo =  (BusInfoEntity) intent.getSerializableExtra("businfo");
    }
    @Override
    public void receivedMessage(int what, String urlParam) {
		// Code 1 carries an error text in urlParam and shows it; code 2 means the parameter string
		// was empty; any other code is ignored.
		switch(what) {
		case 1:
			Log.i("---相关异常---", urlParam);
			Toast.makeText(activity, urlParam, Toast.LENGTH_SHORT).show();
			break;
		case 2:
			Log.i("---商户url参数串为空---", "---商户url参数串为空---");
			Toast.makeText(activity, "商户url参数串为空", Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

    public void pay() {
    	final CCBProgressDialog dialog = new CCBProgressDialog(activity, activity);
		if (!dialog.isShowing()) {
			dialog.showDialog();
		}
		Runnable payRunnable = new Runnable() {
			public void run() {
						UrlTest urlTest = new UrlTest();
						String urlParam = urlTest.make(busInfo,price);
						Log.i("---获得商户参数串---", "" + urlParam);
						// On a null or empty string the dialog is closed and code 2 is posted to
						// the UI thread, where the toast in receivedMessage has to run.
						if (urlParam == null || "".equals(urlParam)) {
							dialog.dismiss();
							activity.runOnUiThread(new SyncMessageReminder(2,"",listener));
							return;
						}
						CcbNetPay ccbNetPay = new CcbNetPay(activity, listener, dialog);
						ccbNetPay.doStartAppOrH5(urlParam);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
    }
}
