/*
 * Tests the bank-payment flow started from an Activity_Main built with payment extras, and the
 * page that shows the bank's answer. payAndWait drives Pay_ccb.pay and takes the resulting toast
 * as the outcome, which the two payment tests compare against fixed messages.
 */
package com.brinonix.rcsfrz.ccb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.BusInfoEntity;
import com.brinonix.rcsfrz.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** CCB payment for the business the activity was started with, and the result page. */
@RunWith(RobolectricTestRunner.class)
public class PayCcbTest {

    /**
     * Polls for up to 10 s, draining the main looper, until any toast appears. It then requires
     * the latest dialog to be closed and returns the toast text.
     */
    static String payAndWait(Intent extras) throws InterruptedException {
        Activity a = Robolectric.buildActivity(Activity_Main.class, extras).setup().get();
        new Pay_ccb(a).pay();
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse("the paying dialog is closed", ShadowDialog.getLatestDialog().isShowing());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void businessIsSentToTheBankWhichAnswersUnpaid() throws Exception {
        BusInfoEntity bus = new BusInfoEntity();
        bus.MERCHANTID = "105000000000001";
        bus.ORDERID = "20260101001";
        // The order travels as the "businfo" extra and the amount as "price"; with both present,
        // the request reaches the bank side, and the bank's unavailable answer is what the toast
        // reports.
        String toast = payAndWait(new Intent().putExtra("price", "200.00").putExtra("businfo", bus));
        assertEquals("支付未完成：建行支付服务不可用(替身)", toast);
    }

    @Test
    public void noBusinessGivesAnEmptyMerchantString() throws Exception {
        // Without a "businfo" extra, pay() stops early with the empty-merchant-string message.
        assertEquals("商户url参数串为空", payAndWait(new Intent().putExtra("price", "200.00")));
    }

    @Test
    public void resultPageShowsTheBanksAnswerAndGoesBack() {
        // The CCBPARAM extra is shown verbatim on the result page.
        Intent answer = new Intent().putExtra("CCBPARAM", "SUCCESS=N&ORDERID=20260101001");
        Activity r = Robolectric.buildActivity(ResultActivity.class, answer).setup().get();
        assertEquals("支付结果", ((TextView) r.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("SUCCESS=N&ORDERID=20260101001", ((TextView) r.findViewById(R.id.showResult)).getText().toString());
        // Tapping leftLayout, the back area, finishes the page.
        r.findViewById(R.id.leftLayout).performClick();
        assertTrue(r.isFinishing());
    }
}
