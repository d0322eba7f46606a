package com.brinonix.rcsfrz.lw;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.CSI_data;
import com.brinonix.rcsfrz.R;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Thumbnails of an application record and the service test page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApplicationImageTest {
    static final String RECORD = "E:\\work\\image\\申请远程认证核查\\140802199001011237\\20260101\\090000";

    @Before
    public void setUp() {
        // start does nothing once the server is listening, so every test shares one server. reset
        // then reloads the seed, so accounts, codes or logs changed by an earlier test do not
        // carry over.
        StubServer.start();
        StubServer.reset();
        // Activity_Main is built before its statics MG and main_Activity are read further down.
        Robolectric.buildActivity(Activity_Main.class).setup();
        CSI_data user = new CSI_data();
        user.IP_PPD = "127.0.0.1";
        user.ACCOUNT_name = "140802000001";
        Activity_Main.MG.csi_data.add(user);
        Activity_Main.MG.Select_n = 0;
        lw_ApplicationRecordActivity.filepath = RECORD;
    }

    /**
     * Each round runs whatever is queued on the main looper, then sleeps 20 ms so that work on
     * other threads can progress. The condition is checked once more after the loop, so a timeout
     * fails the test here rather than later.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void gridShowsTheRecordsImagesAndATapOpensOneFullScreen() throws Exception {
        Activity a = Robolectric.buildActivity(lw_ApplicationImageActivity.class).setup().get();
        assertEquals("缩略图查询", ((TextView) a.findViewById(R.id.lw_title_mid)).getText().toString());
        RecyclerView grid = a.findViewById(R.id.application_image_view);
        // Waiting only for the first cell would let a grid that is still filling fail the exact
        // count below. The count of 2 depends on the seed entry for RECORD.
        waitFor(() -> grid.getChildCount() > 0);
        assertEquals(2, grid.getChildCount());

        grid.getChildAt(1).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(lw_ImageFullScreenActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric only records the started intent, so the full-screen activity is built from
        // it by hand.
        Activity full = Robolectric.buildActivity(lw_ImageFullScreenActivity.class, next).setup().get();
        // This assumes the full-screen activity puts a single ImageView directly in the content
        // frame.
        ImageView shown = (ImageView) ((ViewGroup) full.findViewById(android.R.id.content)).getChildAt(0);
        ImageView tapped = grid.getChildAt(1).findViewById(R.id.imagedown_image);
        ImageView other = grid.getChildAt(0).findViewById(R.id.imagedown_image);
        // sameAs compares pixels, so the second check only holds when the record's two images
        // differ.
        assertTrue(bitmap(shown).sameAs(bitmap(tapped)));
        assertFalse(bitmap(shown).sameAs(bitmap(other)));

        a.findViewById(R.id.lw_title_left).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * Throws ClassCastException when the view holds a drawable that is not a BitmapDrawable.
     */
    static android.graphics.Bitmap bitmap(ImageView v) {
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    @Test
    public void serverRefusalAndNoReplyShowTheirDialogs() throws Exception {
        // This path is not in the seed, so the server's downimage lookup fails and replies with
        // code 400 and the message the dialog is expected to show.
        lw_ApplicationRecordActivity.filepath = "E:\\work\\image\\没有这个记录";
        Activity a = Robolectric.buildActivity(lw_ApplicationImageActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("失败", shadowOf(d).getTitle().toString());
        assertEquals("没有找到图片", shadowOf(d).getMessage().toString());
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs anything the button click queued on the main looper before finishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());

        // Clears the remembered dialog, so the next wait can only succeed on a dialog from the
        // second activity.
        ShadowAlertDialog.reset();
        Activity_Main.MG.csi_data.get(0).IP_PPD = "127.0.0.2";  // loopback, but the stand-in listens on 127.0.0.1 only
        Robolectric.buildActivity(lw_ApplicationImageActivity.class).setup();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("没有返回数据", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void serviceTestPageCallsTheConfiguredServerUntilDone() throws Exception {
        SharedPreferences shezhi = Activity_Main.main_Activity.getSharedPreferences("shezhi", Context.MODE_PRIVATE);
        // commit writes synchronously, so the URL is stored before CSError is created.
        shezhi.edit().putString("cs_error_url", "http://127.0.0.1:9090/webandroid.asmx").commit();
        Activity a = Robolectric.buildActivity(CSError.class).setup().get();
        TextView text = a.findViewById(R.id.check_record_null);
        assertNotEquals("程序执行成功", text.getText().toString());  // the page is up while the calls run
        waitFor(() -> text.getText().toString().equals("程序执行成功"));
        // The test requires exactly 1000 log entries under this tag that end in "result:Code".
        long answered = ShadowLog.getLogsForTag("测试服务").stream().filter(l -> l.msg.endsWith("result:Code")).count();
        assertEquals(1000, answered);

        shezhi.edit().putString("cs_error_url", "http://127.0.0.1:1/webandroid.asmx").commit();  // nothing listens
        TextView failed = Robolectric.buildActivity(CSError.class).setup().get().findViewById(R.id.check_record_null);
        waitFor(() -> failed.getText().toString().equals("程序执行失败"));
        assertEquals("失败", ShadowToast.getTextOfLatestToast());
    }
}
