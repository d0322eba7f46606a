/*
 * Exercises log-in, silent log-in, registration and password reset through the real screens under
 * Robolectric, with network calls answered by StubServer. Each test starts Activity_Main, follows
 * the intents it starts, types into fields and clicks. It then uses until to run main-looper work
 * and sleep until the screens show the expected state. Static app state such as Login_Activity.LA
 * and the "shezhi" preferences carries over between steps, so setUp clears the statics and several
 * tests null LA by hand before building a new screen.
 */
package com.brinonix.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.R;
import com.esaysidebar.EasySideBarActivity;

import java.io.File;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Log-in, registration and password reset, through the screens, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The sample account used for password log-ins; the assertions expect its name and account
     * number in the home header.
     */
    static final String ID = "140802199001011237";
    /**
     * Controller of the latest Activity_Main; head() reads from it, and tests that rebuild the
     * main screen replace it.
     */
    ActivityController<Activity_Main> main;

    @Before
    public void setUp() {
        // The server is started, then reset on every test, so data created by one test, such as a
        // registration or a new password, does not reach the next.
        StubServer.start();
        StubServer.reset();
        // These statics would otherwise keep the previous test's log-in screen, mode and
        // registered ID.
        Login_Activity.LA = null;
        Login_Activity.Login_mode = 0;
        newRegister_Activity.newRegister_Activity_ic = "";
    }

    /**
     * Polls done: each round fails with "timed out" once 10 s have passed, otherwise runs pending
     * main-looper tasks and sleeps 20 ms, so replies that background threads post to the main
     * thread get handled.
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Takes the next intent that from started, checks that it targets cls, and builds that
     * activity through onCreate, onStart and onResume with the intent; with no started intent, i
     * is null and the call fails.
     */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent i = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(cls, i).setup().get();
    }

    /** The app's start with no saved login: the log-in screen opens. */
    Login_Activity start() {
        // Activity_Main must start Login_Activity by itself when nothing is saved; main is kept
        // for head().
        main = Robolectric.buildActivity(Activity_Main.class).setup();
        return next(main.get(), Login_Activity.class);
    }

    static void type(Activity a, int id, String text) { ((EditText) a.findViewById(id)).setText(text); }

    /**
     * performClick runs the listener at once; anything waiting on a reply still needs until.
     */
    static void click(Activity a, int id) { a.findViewById(id).performClick(); }

    /**
     * The first child of the home fragment's root view holds the user summary that the tests
     * search for the name, account, state or "未登录".
     */
    String head() { return ((TextView) ((ViewGroup) main.get().f_home.getView()).getChildAt(0)).getText().toString(); }

    static AlertDialog dialog() throws InterruptedException {
        // ProgressDialog is a subclass of AlertDialog, so waiting boxes such as ZProgressHUD are
        // excluded; otherwise a loading dialog would be returned instead of the result dialog.
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Idles after the click so that work posted by the button handler runs before the test goes
     * on.
     */
    static void press(AlertDialog d, int which) { d.getButton(which).performClick(); shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * The same private "shezhi" file that YY_duxie reads and writes.
     */
    static SharedPreferences saved() { return RuntimeEnvironment.getApplication().getSharedPreferences("shezhi", Context.MODE_PRIVATE); }

    /**
     * Only for log-ins that succeed: it waits for the log-in screen to finish, so a refused log-in
     * would time out here, which is why the failure tests click by hand.
     */
    void logIn(Login_Activity la, String name, String password) throws InterruptedException {
        type(la, R.id.editText, name);
        type(la, R.id.editText2, password);
        click(la, R.id.button_login);
        until(la::isFinishing);
    }

    @Test
    public void logInWithIdPasswordShowsUserInHead() throws Exception {
        logIn(start(), ID, "123456");
        // The header fills in after the log-in screen closes, so it must be awaited rather than
        // asserted.
        until(() -> head().contains("张三"));
        assertTrue(head(), head().contains("账号: 140802000001") && head().contains("险种: 城乡居民养老保险"));
        // A successful log-in stores the log-in name under Login_name, as YY_duxie.xieru_shezhi
        // does.
        assertEquals(ID, saved().getString("Login_name", ""));
    }

    /** 手机号验证码登录模式, 已请求验证码 */
    Login_Activity smsCodeRequested() {
        Login_Activity la = start();
        // Button_sjdl switches to the phone-number mode and button_switching2 asks for the code;
        // the method returns without waiting for it.
        click(la, R.id.Button_sjdl);
        type(la, R.id.editText, "13800138000");
        click(la, R.id.button_switching2);
        return la;
    }

    @Test
    public void logInWithPhoneAndSmsCode() throws Exception {
        Login_Activity la = smsCodeRequested();
        // The button turns into a 30 s countdown as soon as the code is requested.
        assertEquals("重新获取(30s)", ((Button) la.findViewById(R.id.button_switching2)).getText().toString());
        // Verification_Code is filled from the server's reply; six characters means the code has
        // arrived.
        until(() -> la.Verification_Code.length() == 6);
        type(la, R.id.editText3, la.Verification_Code);
        click(la, R.id.button_login);
        until(() -> head().contains("张三"));
    }

    @Test
    public void silentLogInWithSavedAccount() throws Exception {
        // commit() writes synchronously, so the saved account is in place before Activity_Main is
        // built and reads it.
        saved().edit().putString("Login_name", ID).putString("Login_Password", "123456").commit();
        main = Robolectric.buildActivity(Activity_Main.class).setup();
        // No log-in screen is started: the saved account is used silently.
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        until(() -> head().contains("张三"));
    }

    @Test
    public void savedNavigatorStartsLoggedInAsNavigator() throws Exception {
        Login_Activity la = start();
        ((CheckBox) la.findViewById(R.id.checkBox_csi)).setChecked(true);
        // With the CSI checkbox ticked, the log-in is stored as a navigator log-in.
        logIn(la, "daohang", "123456");
        Login_Activity.LA = null;  // a new process
        main = Robolectric.buildActivity(Activity_Main.class).setup();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        until(() -> head().contains("导航员"));
        // The navigator's log-in name is kept in MG.CSI_Personnel_name after the silent log-in.
        assertEquals("daohang", Activity_Main.MG.CSI_Personnel_name);
    }

    @Test
    public void reopenAfterSmsLogInLogsInSilently() throws Exception {
        Login_Activity la = smsCodeRequested();
        until(() -> la.Verification_Code.length() == 6);
        type(la, R.id.editText3, la.Verification_Code);
        click(la, R.id.button_login);
        // Waiting for the state line means the log-in's follow-up queries are finished before the
        // screen is closed.
        until(() -> head().contains("状态: 未核查"));
        // Back on the main screen closes it; the next build must log in from the SMS log-in that
        // was saved.
        main.get().onBackPressed();
        main = Robolectric.buildActivity(Activity_Main.class).setup();
        assertNull(shadowOf(main.get()).getNextStartedActivity());
        until(() -> head().contains("张三"));
    }

    @Test
    public void silentLogInOnAnotherDeviceLogsOut() throws Exception {
        main = Robolectric.buildActivity(Activity_Main.class).setup();
        ActivityController<Login_Activity> screen = Robolectric.buildActivity(Login_Activity.class,
                shadowOf(main.get()).getNextStartedActivity()).setup();
        logIn(screen.get(), ID, "123456");
        screen.destroy();  // the saved login now comes from a log-in screen that is gone
        until(() -> head().contains("状态: 未核查"));
        TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        // A different device ID makes the next silent log-in fail its device comparison.
        shadowOf(tm).setDeviceId("860000000000001");
        main = Robolectric.buildActivity(Activity_Main.class).setup();
        until(() -> "IMEI或IMSI对比失败,请手动登录".equals(ShadowToast.getTextOfLatestToast()));
        // The "?" default shows that the key is still present but now empty, not removed.
        assertEquals("", saved().getString("Login_name", "?"));
        // The header goes back to the logged-out text.
        assertEquals("未登录", head());
    }

    @Test
    public void navigatorLogInAndRegistrationCode() throws Exception {
        Login_Activity la = start();
        ((CheckBox) la.findViewById(R.id.checkBox_csi)).setChecked(true);
        // Ticking the CSI box relabels the register button to show the registration code instead
        // of opening registration.
        Button register = la.findViewById(R.id.button_register);
        assertEquals("显示注册码", register.getText().toString());
        register.performClick();
        AlertDialog d = dialog();
        assertEquals("当前手机注册码", shadowOf(d).getTitle().toString());
        // The dialog's message must equal MG.get_registration_code(), and that code must not be
        // empty.
        assertEquals(Activity_Main.MG.get_registration_code(), shadowOf(d).getMessage().toString());
        assertFalse(Activity_Main.MG.get_registration_code().isEmpty());
        press(d, DialogInterface.BUTTON_POSITIVE);
        logIn(la, "daohang", "123456");
        // pause and resume make the main screen refresh its header after the navigator log-in.
        main.pause().resume();
        assertTrue(head(), head().contains("导航员"));
        assertEquals("daohang", Activity_Main.MG.CSI_Personnel_name);
    }

    @Test
    public void hiddenCloudChoiceAndAllModules() throws Exception {
        Login_Activity la = start();
        // Puts a local address in slot 1 of the first-cloud list before the chooser reads it.
        Activity_Main.MG.IP_first_cloud_cs_new[1] = "http://localhost:9090/";
        // Three taps on the support text open the hidden cloud chooser.
        for (int i = 0; i < 3; i++) click(la, R.id.textView_support);
        AlertDialog d = dialog();
        assertEquals("请选择需要使用的一层云", shadowOf(d).getTitle().toString());
        // Picking item 1 copies that list entry into MG.IP_first_cloud.
        shadowOf(d.getListView()).performItemClick(1);
        assertEquals("http://localhost:9090/", Activity_Main.MG.IP_first_cloud);
        assertEquals("当前选择一层云: .9:9092", ShadowToast.getTextOfLatestToast());
        type(la, R.id.editText, "zhangsan");
        type(la, R.id.editText2, "123456");
        // Three taps on textView7 log in with the typed account and turn on MG.All_modules_b.
        for (int i = 0; i < 3; i++) click(la, R.id.textView7);
        until(() -> head().contains("张三"));
        assertTrue(Activity_Main.MG.All_modules_b);
    }

    @Test
    public void oldSoapLogIn() throws Exception {
        Login_Activity la = start();
        // Set after the log-in screen is open and before the click, so this log-in runs with
        // MG.web_api_k turned off.
        Activity_Main.MG.web_api_k = false;
        logIn(la, ID, "123456");
        assertEquals(ID, saved().getString("Login_name", ""));
        // Both the name and the password are saved after a successful log-in in this mode.
        assertEquals("123456", saved().getString("Login_Password", ""));
    }

    @Test
    public void backOnLogInScreenLogsOut() throws Exception {
        Login_Activity la = start();
        // The log-in screen has created a "log" file in the app's external files directory by now.
        File log = new File(la.getExternalFilesDir(null), "log");
        assertTrue(log.exists());
        // Only ACTION_DOWN is sent; that alone finishes the screen, shows the limited-function
        // toast and deletes the log file.
        la.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(la.isFinishing());
        assertEquals("没有登录,可用功能受到限制", ShadowToast.getTextOfLatestToast());
        assertFalse(log.exists());
    }

    /** 填写注册信息, 取验证码, 密码 654321 */
    static void fillRegistration(newRegister_Activity r, String id, String phone) throws InterruptedException {
        type(r, R.id.editText_register, id);
        type(r, R.id.editText_phone, phone);
        click(r, R.id.gps_button_switching4);
        until(() -> r.Verification_Code.length() == 6);
        type(r, R.id.editText_yzm, r.Verification_Code);
        type(r, R.id.editText_Password, "654321");
        type(r, R.id.editText_Password_2, "654321");
    }

    @Test
    public void registerThenLogIn() throws Exception {
        Login_Activity la = start();
        // With GPS off, the register button shows a toast and a dialog; the negative button still
        // continues to the registration screen.
        shadowOf((LocationManager) la.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(la, R.id.button_register);
        assertEquals("请开启GPS导航...", ShadowToast.getTextOfLatestToast());
        press(dialog(), DialogInterface.BUTTON_NEGATIVE);
        newRegister_Activity r = next(la, newRegister_Activity.class);
        click(r, R.id.gps_button_switching3);
        ShadowActivity.IntentForResult pick = shadowOf(r).getNextStartedActivityForResult();
        // The city picker must be started for result with request code 17, which the result is
        // matched against later.
        assertEquals(17, pick.requestCode);
        EasySideBarActivity picker = Robolectric.buildActivity(EasySideBarActivity.class, pick.intent).setup().get();
        // The city list is the second child of the picker's first content child; this depends on
        // EasySideBarActivity's layout.
        ListView list = (ListView) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1);
        shadowOf(list).performItemClick(2); // 热门城市: 运城市临猗县
        // Hands the picker's own result code and intent back to the registration screen, as the
        // system would.
        shadowOf(r).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Choosing that city sets MG.Select_city_id.
        assertEquals("140821", Activity_Main.MG.Select_city_id);
        click(r, R.id.textView52);
        Intent agreement = shadowOf(r).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, agreement.getAction());
        // The agreement link is fetched for real; the "\A" delimiter reads the whole stream as one
        // token, which must contain the agreement title.
        assertTrue(new Scanner(new URL(agreement.getDataString()).openStream(), "UTF-8").useDelimiter("\\A").next().contains("用户注册协议"));
        fillRegistration(r, "140821199001011236", "13700137000");
        // onResume is called by hand so the screen redraws the chosen city.
        r.onResume();
        assertEquals("运城市临猗县", ((TextView) r.findViewById(R.id.textView_City3)).getText().toString());
        click(r, R.id.button_register_ok);
        AlertDialog ok = dialog();
        assertEquals("注册成功", shadowOf(ok).getTitle().toString());
        press(ok, DialogInterface.BUTTON_POSITIVE);
        assertTrue(r.isFinishing());
        la.onResume(); // back on the log-in screen: the registered ID is filled in
        assertEquals("140821199001011236", ((EditText) la.findViewById(R.id.editText)).getText().toString());
        logIn(la, "140821199001011236", "654321");
        // The new account number shows in the header after logging in with the new password.
        until(() -> head().contains("140821000003"));
    }

    @Test
    public void registeringAnExistingIdIsRefused() throws Exception {
        start();
        // Built directly, without the log-in screen; the city is delivered through
        // onActivityResult with a "selected" extra instead of the picker.
        newRegister_Activity r = Robolectric.buildActivity(newRegister_Activity.class).setup().get();
        r.onActivityResult(17, Activity.RESULT_OK, new Intent().putExtra("selected", "运城市盐湖区"));
        r.onResume();
        fillRegistration(r, ID, "13800138000");
        click(r, R.id.button_register_ok);
        AlertDialog d = dialog();
        assertEquals("注册失败", shadowOf(d).getTitle().toString());
        assertEquals("该身份证号已注册", shadowOf(d).getMessage().toString());
    }

    @Test
    public void resetPasswordThenLogInAgain() throws Exception {
        logIn(start(), ID, "123456");
        until(() -> head().contains("张三"));
        ((ViewGroup) main.get().f_home.getView()).getChildAt(3).performClick(); // 重置密码
        Activity_reset_password rp = next(main.get(), Activity_reset_password.class);
        // The phone number of the logged-in user is filled in already.
        assertEquals("13800138000", ((EditText) rp.findViewById(R.id.editText_register2)).getText().toString());
        click(rp, R.id.gps_button_switching2);
        until(() -> rp.Verification_Code.length() == 6);
        // A wrong code is refused right in the click handler: the toast is there without waiting.
        type(rp, R.id.editText_register6, "x");
        click(rp, R.id.button_register_ok);
        assertEquals("您输入的验证码有误", ShadowToast.getTextOfLatestToast());
        type(rp, R.id.editText_register6, rp.Verification_Code);
        click(rp, R.id.button_register_ok);
        until(rp::isFinishing);
        assertEquals("重置密码成功,重置后密码为000000,请重新登录", ShadowToast.getTextOfLatestToast());
        // A successful reset clears the saved log-in name.
        assertEquals("", saved().getString("Login_name", "?"));
        // Clearing LA lets the main screen start a new log-in screen, which next then picks up.
        Login_Activity.LA = null;
        Login_Activity la = next(main.get(), Login_Activity.class);
        logIn(la, ID, "000000");
        // The new password is saved once the log-in with it succeeds.
        until(() -> "000000".equals(saved().getString("Login_Password", "")));
        // the password is 000000 now: resetting again is refused
        Activity_reset_password again = Robolectric.buildActivity(Activity_reset_password.class).setup().get();
        // No code was requested on this screen, yet the same-password toast appears, so that check
        // runs before the code check.
        click(again, R.id.button_register_ok);
        assertEquals("新密码不能与旧密码相同", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongPasswordShowsServerMessage() throws Exception {
        Login_Activity la = start();
        type(la, R.id.editText, ID);
        type(la, R.id.editText2, "111111");
        click(la, R.id.button_login);
        // A refused log-in shows the server's message in a "登录失败" dialog.
        AlertDialog d = dialog();
        assertEquals("登录失败", shadowOf(d).getTitle().toString());
        assertEquals("密码错误", shadowOf(d).getMessage().toString());
        // The log-in button is enabled again, so the user can retry.
        assertTrue(la.findViewById(R.id.button_login).isEnabled());
    }

    @Test
    public void smsCodeMismatchIsRefused() throws Exception {
        Login_Activity la = smsCodeRequested();
        until(() -> la.Verification_Code.length() == 6);
        // Types a six-digit code that surely differs from the issued one: 111111 if the issued
        // code is 000000, else 000000.
        type(la, R.id.editText3, la.Verification_Code.equals("000000") ? "111111" : "000000");
        click(la, R.id.button_login);
        assertEquals("验证码错误", shadowOf(dialog()).getMessage().toString());
        // The screen stays open after the refusal.
        assertFalse(la.isFinishing());
    }

    @Test
    public void checkStateCallsBack() throws Exception {
        logIn(start(), ID, "123456");
        until(() -> head().contains("状态: 未核查"));  // the log-in's own state queries are done
        AtomicReference<String> got = new AtomicReference<>();
        // get_user_state_Check calls back with the message and the registration flag; "核查通过" with
        // flag 1 concatenates to "核查通过1".
        Login_Activity.get_user_state_Check(main.get(), "110000190001010000", (msg, register) -> got.set(msg + register));
        until(() -> got.get() != null);
        assertEquals("核查通过1", got.get());
    }
}
