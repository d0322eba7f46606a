/*
 * Provides a waiting dialog that cannot be cancelled by the user, with helpers that dismiss it
 * only while it is showing, and a failure variant that also shows a short toast.
 */
package com.brinonix.rcsfrz.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

/**
 * 等待框
 */
public class ZProgressHUD extends ProgressDialog {

    /**
     * setCancelable(false) keeps back presses and outside taps from closing the dialog, so only
     * the dismiss methods close it.
     */
    public ZProgressHUD(Context context) {
        super(context);
        setCancelable(false);
    }

    /**
     * Returns a new dialog on every call; nothing is shared between calls.
     */
    public static ZProgressHUD getInstance(Context context) {
        return new ZProgressHUD(context);
    }

    public void dismissWithSuccess(String message) {
        if (isShowing()) dismiss();
    }

    public void dismissWithSuccess() {
        if (isShowing()) dismiss();
    }

    /**
     * The toast is shown even when the dialog was already closed.
     */
    public void dismissWithFailure() {
        if (isShowing()) dismiss();
        Toast.makeText(getContext(), "加载失败", Toast.LENGTH_SHORT).show();
    }
}
