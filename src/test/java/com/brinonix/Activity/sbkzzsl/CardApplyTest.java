/*
 * Walks the social-security card self-application and the progress query through Activity_sbkzzsl
 * and its fragments under Robolectric, after TestLogin.logIn and against StubServer. The step
 * helpers read and drive whatever fragment currently sits in ConstraintLayout_d, so each step
 * waits for the expected fragment class and its view before touching it. Camera, album and crop
 * apps are played by taking the intents the activity starts and writing JPEG files to the output
 * paths. The MediaScanner provider answers the Uri lookup for file outputs. The collected data
 * lives in fields of the static Activity_sbkzzsl.activity, which the summary page reads to decide
 * each section's state.
 */
package com.brinonix.Activity.sbkzzsl;

import static com.brinonix.rcsfrz.TestLogin.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinonix.rcsfrz.Activity_Main;
import com.brinonix.rcsfrz.R;
import com.brinonix.rcsfrz.TestLogin;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The social-security card application and progress query against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardApplyTest {
    static final String USER_ID = "140802199001011237";  // the logged-in sample user, an adult
    /**
     * The logged-in main screen; started() searches its intents and open() clicks its home view.
     */
    Activity_Main main;

    @Before
    public void setUp() {
        // External storage is reported as mounted and MediaScanner is registered under the "media"
        // authority before log-in, for the photo steps.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(MediaScanner.class, "media");
        main = TestLogin.logIn();
    }

    @Test
    public void agreementIdentityAndSummary() throws Exception {
        open(0);
        Fragment_sbkzzsl_1 agreement = (Fragment_sbkzzsl_1) page();
        assertTrue(text(R.id.textView_h_n3).startsWith("甲方：运城市盐湖区人力资源和社会保障局"));
        // While the countdown runs, the button ignores clicks, and the page stays on the
        // agreement.
        agreement.qr.performClick();  // still counting down: nothing happens
        idleUntil(() -> agreement.qr.getText().toString().startsWith("请仔细阅读("));
        assertTrue(page() instanceof Fragment_sbkzzsl_1);
        idleUntil(() -> agreement.qr.getText().toString().equals("我同意"));
        agreement.qr.performClick();
        // After agreeing, the identity page opens with the logged-in user's ID number and phone
        // filled in.
        idleUntil(() -> page() instanceof Fragment_sbkzzsl_2);
        idleUntil(() -> text(R.id.textView56).startsWith("注意事项:\n1. 请如实填写个人信息;\n"));
        assertEquals(USER_ID, text(R.id.editText4));
        assertEquals("13800138000", text(R.id.editText51));
        identity("张三", USER_ID);
        assertEquals("采集人：张三      状态：采集中", text(R.id.textView57));
        assertEquals("未采集", text(R.id.textView60));
        // The summary refuses to submit while any section is uncollected.
        click(R.id.button_qr);
        assertEquals("还有未采集完成的数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactInfoWithInsuranceTypesFromServer() {
        toSummary("张三", USER_ID);
        // The picker is opened while the StubServer class monitor is held, so it shows the eight
        // default types before the server's list arrives.
        synchronized (StubServer.class) {  // a slow server: the picker opens with the 8 defaults
            section(R.id.constraintLayout_xxcj1, Fragment_sbkzzsl_txxx.class);
            click(R.id.editText5);
        }
        assertEquals("运城市盐湖区", text(R.id.editText4));
        assertEquals("13800138000", text(R.id.editText8));
        Fragment_sbkzzsl_txxx txxx = (Fragment_sbkzzsl_txxx) page();
        // Once released, the three-item reply replaces fsxz; the open dialog still holds the
        // defaults, and item 5 among them is "工伤保险".
        idleUntil(() -> txxx.fsxz.length == 3);  // the reply replaces the list under the open picker
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        assertEquals("工伤保险", text(R.id.editText5));
        click(R.id.editText5);
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // Reopened, the picker lists the server's three types.
        assertEquals(3, types.getListView().getAdapter().getCount());
        assertEquals("城镇职工基本养老保险", types.getListView().getAdapter().getItem(1));
        shadowOf(types).clickOnItem(1);
        click(R.id.button_qr);
        assertEquals("通讯地址不能为空", ShadowToast.getTextOfLatestToast());
        // Only the address is typed here; the type chosen above is kept.
        contact(null);
        assertEquals("已采集", text(R.id.textView60));
        // Reopening the section shows the saved type and address again.
        section(R.id.constraintLayout_xxcj1, Fragment_sbkzzsl_txxx.class);
        assertEquals("城镇职工基本养老保险", text(R.id.editText5));
        assertEquals("运城市盐湖区解放路100号", text(R.id.editText7));
    }

    @Test
    public void personalInfoOfMinorNeedsGuardianAndHouseholdPage() {
        // A ten-year-old applicant: the guardian block and the validity-date fields are shown.
        toSummary("张小明", id(10, 0));
        section(R.id.constraintLayout_xxcj2, Fragment_sbkzzsl_grxx.class);
        assertEquals(View.VISIBLE, visibility(R.id.constraintLayout301));
        assertEquals(View.VISIBLE, visibility(R.id.constraintLayout_qx));  // the required validity dates
        assertEquals("长期", text(R.id.editText6));
        // DatePickerDialog months count from 0, so month 2 shows as March: "2020-03-05".
        date(R.id.editText16, 2020, 2, 5);
        date(R.id.editText21, 2030, 2, 5);
        assertEquals("2020-03-05", text(R.id.editText16));
        click(R.id.editText7);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertEquals("回族", text(R.id.editText7));
        click(R.id.button_qr);
        assertEquals("监护人关系不能为空", ShadowToast.getTextOfLatestToast());
        click(R.id.editText51);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        type(R.id.editText41, "李芳");
        // This number differs from USER_ID only in its last digit and is refused as badly
        // formatted.
        type(R.id.editText61, "140802199001011238");
        click(R.id.button_qr);
        assertEquals("监护人证件号码格式不正确", ShadowToast.getTextOfLatestToast());
        type(R.id.editText61, USER_ID);
        type(R.id.editText71, "13700000000");
        save("个人信息保存成功");
        // The saved guardian relation is stored on the activity as grxx_jhr_gx.
        assertEquals("母亲", Activity_sbkzzsl.activity.grxx_jhr_gx);
        assertEquals("已采集", text(R.id.textView601));  // 运城市盐湖区 minors need the kept 证件有效期
        section(R.id.constraintLayout_xxcj3, Fragment_sbkzzsl_zjxx.class);
        // For the minor, the household-register slot is shown and required: with both ID sides
        // set, saving stops on it.
        assertEquals(View.VISIBLE, visibility(R.id.constraintLayout31));
        photo(R.id.imageView15, true);
        photo(R.id.imageView16, true);
        click(R.id.button_qr);
        assertEquals("本人户口页不能为空", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void idPhotosByCameraAndAlbumShownAndKept() {
        toSummary("张三", USER_ID);
        section(R.id.constraintLayout_xxcj3, Fragment_sbkzzsl_zjxx.class);
        // For the adult, the household-register slot is hidden.
        assertEquals(View.GONE, visibility(R.id.constraintLayout31));
        photo(R.id.imageView15, true);
        // textView72 fills the back-side image imageView16, this time through the album.
        photo(R.id.textView72, false);
        assertNotNull(((ImageView) page().getView().findViewById(R.id.imageView16)).getDrawable());
        save("证件信息保存成功");
        assertEquals("已采集", text(R.id.textView602));
        section(R.id.constraintLayout_xxcj3, Fragment_sbkzzsl_zjxx.class);
        // Reopening the section shows both saved ID images.
        assertNotNull(((ImageView) page().getView().findViewById(R.id.imageView15)).getDrawable());
        assertNotNull(((ImageView) page().getView().findViewById(R.id.imageView16)).getDrawable());
    }

    @Test
    public void portraitIn临猗县ThroughThePhotoPage() throws Exception {
        // With city 140821, the portrait section offers "拍照" and opens Activity_sbkzzsl_zp instead
        // of the photo dialog.
        Activity_Main.MG.Select_city_id = "140821";
        toSummary("张三", USER_ID);
        section(R.id.constraintLayout_xxcj4, Fragment_sbkzzsl_zpxx.class);
        assertEquals("拍照", text(R.id.textView67));
        click(R.id.textView67);
        Activity zp = Robolectric.buildActivity(Activity_sbkzzsl_zp.class, started(main, Activity_sbkzzsl_zp.class)).setup().get();
        Intent camera = started(zp, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // Writes a 60×80 image at the camera's output path; after the result, the photo screen
        // closes and the stored portrait comes out square, width equal to height.
        image(camera.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), 60, 80);
        shadowOf(zp).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(zp.isFinishing());
        save("照片信息保存成功");
        Bitmap photo = Activity_sbkzzsl.activity.zpxx_bmp;
        assertEquals(photo.getWidth(), photo.getHeight());
        // The portrait's original bytes are kept next to the bitmap.
        assertNotNull(Activity_sbkzzsl.activity.zpxx_bmp_bt_yt);
        assertEquals("已采集", text(R.id.textView604));
    }

    @Test
    public void progressTexts() throws Exception {
        open(1);
        // Choice 1 opens the query page with the user's ID number filled in.
        idleUntil(() -> page() instanceof Fragment_sbkzzsljd);
        assertEquals(USER_ID, text(R.id.editText4));
        assertEquals("未申请", query("张三", USER_ID));  // nothing applied yet
        assertEquals("没有查到当前人员的申请信息", title());
        assertEquals("已通过\n审核通过,请到社保卡服务网点领取", query("李四", "140802198503150021"));
        assertEquals("个人信息未通过\n正面照片信息未通过\n\n民族与户籍不符,照片不清晰", query("王五", "140821199207080042"));
        assertEquals("审核中...\n", query("赵六", "140802198806120030"));  // two parts passed, two pending
        View chart = page().getView().findViewById(R.id.p1);
        long t = SystemClock.uptimeMillis();
        // x is 62.5% of the chart width; with four equal columns that is inside the third, which
        // the toast names.
        float x = chart.getWidth() * 2.5f / 4;
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        assertEquals("点击第3项", ShadowToast.getTextOfLatestToast());
    }

    /** Done: a new 运城市盐湖区 applicant goes through every page to a stored application that the query finds. */
    @Test
    public void newApplicantThroughEveryPageIsStoredAndFound() {
        toSummary("张三", USER_ID);
        contact("城乡居民基本养老保险");
        section(R.id.constraintLayout_xxcj2, Fragment_sbkzzsl_grxx.class);
        // An adult applicant: the guardian block stays hidden.
        assertEquals(View.GONE, visibility(R.id.constraintLayout301));
        date(R.id.editText16, 2015, 5, 1);
        date(R.id.editText21, 2035, 5, 1);
        click(R.id.editText7);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        save("个人信息保存成功");
        section(R.id.constraintLayout_xxcj3, Fragment_sbkzzsl_zjxx.class);
        photo(R.id.imageView15, true);
        photo(R.id.imageView16, false);
        save("证件信息保存成功");
        section(R.id.constraintLayout_xxcj4, Fragment_sbkzzsl_zpxx.class);
        // Saving the portrait section without a picture is refused.
        click(R.id.button_qr);
        assertEquals("请选择本人照片", ShadowToast.getTextOfLatestToast());
        // textView67 is the portrait slot; its picture shows in imageView14.
        photo(R.id.textView67, true);
        save("照片信息保存成功");
        assertEquals("采集人：张三      状态：采集完成", text(R.id.textView57));
        // Kept before submitting, because submission finishes the activity.
        Activity_sbkzzsl act = Activity_sbkzzsl.activity;
        click(R.id.button_qr);
        idleUntil(() -> "上传社保卡自助申领材料成功".equals(title()));
        // Confirming the success dialog closes the application screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(act::isFinishing);
        open(1);
        idleUntil(() -> page() instanceof Fragment_sbkzzsljd);
        // The stored application is now found as under review.
        assertEquals("审核中...\n", query("张三", USER_ID));
    }

    @Test
    public void summaryRules_ageUnder6NeedsNoPhoto_approvedMayNotApplyAgain() throws Exception {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -18);
        // Age counts whole years: a birthday exactly 18 years ago today gives 18, and one day
        // later gives 17.
        assertEquals(18, Fragment_sbkzzsl_3.getAgeByBirthday(c.getTime()));  // birthday today
        c.add(Calendar.DATE, 1);
        assertEquals(17, Fragment_sbkzzsl_3.getAgeByBirthday(c.getTime()));  // birthday tomorrow

        toSummary("张小明", id(3, 0));
        Activity_sbkzzsl a = Activity_sbkzzsl.activity;
        // The sections are filled by setting the activity's fields directly; summary() rebuilds
        // the page from them.
        a.txxx_ssxz = "城乡居民基本医疗保险"; a.txxx_cbqy = "运城市盐湖区";
        a.grxx_mz = "汉族"; a.grxx_zjqx = "长期"; a.grxx_jhr_gx = "父亲"; a.grxx_jhr_xm = "张三";
        a.grxx_jhr_zj = USER_ID; a.grxx_jhr_dh = "13800138000";
        a.zjxx_hk_bmp_bt = a.zjxx_zm_bmp_bt = a.zjxx_fm_bmp_bt = a.zpxx_bmp_bt = new byte[]{1, 2, 3};
        summary();  // a photo taken, but the contact info incomplete
        assertTrue(text(R.id.textView57).endsWith("状态：采集中"));
        a.txxx_txdz = "运城市盐湖区解放路1号";
        // Removing the portrait of a three-year-old: the portrait section is hidden and the state
        // is still complete.
        a.zpxx_bmp_bt = null;
        summary();
        assertEquals(View.GONE, visibility(R.id.constraintLayout_xxcj4));
        assertTrue(text(R.id.textView57).endsWith("状态：采集完成"));
        click(R.id.button_qr);
        idleUntil(() -> "上传社保卡自助申领材料成功".equals(title()));

        a.finish();
        toSummary("李四", "140802198503150021");
        // An approved applicant shows "已通过" and is refused a second application.
        assertEquals("采集人：李四      状态：已通过", text(R.id.textView57));
        click(R.id.button_qr);
        assertEquals("您的申领已通过,请勿重复申领", ShadowToast.getTextOfLatestToast());
    }

    // ---------------------------------------------------------------- steps a user takes

    /** Main screen -> 社保卡自助申领 -> choice 0 自助申领 / 1 进度查询. */
    void open(int which) {
        // Opens the entry from the home screen, then builds the started Activity_sbkzzsl and waits
        // for its choice list.
        clickText(main.f_home.getView(), "社保卡自助申领");
        Robolectric.buildActivity(Activity_sbkzzsl.class, started(main, Activity_sbkzzsl.class)).setup();
        idleUntil(() -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && d.getListView() != null;
        });
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idleUntil(() -> page() != null);
    }

    /** Opens the application, agrees (the countdown's wait skipped) and passes the identity page. */
    void toSummary(String name, String id) {
        open(0);
        ((Fragment_sbkzzsl_1) page()).attention_time = 0;
        click(R.id.button_qr);
        identity(name, id);
    }

    void identity(String name, String id) {
        // Types name and ID, asks for an SMS code with button_qr2, types the code the server
        // issued and confirms, then waits for the summary page.
        idleUntil(() -> page() instanceof Fragment_sbkzzsl_2 && page().getView() != null);
        Fragment_sbkzzsl_2 f = (Fragment_sbkzzsl_2) page();
        type(R.id.editText5, name);
        type(R.id.editText4, id);
        click(R.id.button_qr2);
        idleUntil(() -> f.Verification_Code.length() > 0);  // the SMS code the server issued
        type(R.id.editText41, f.Verification_Code);
        click(R.id.button_qr);
        idleUntil(() -> page() instanceof Fragment_sbkzzsl_3 && page().getView() != null);
    }

    static void summary() {
        Fragment_sbkzzsl_3 summary = new Fragment_sbkzzsl_3();
        // A new summary fragment recomputes every section's state from the activity's fields.
        Activity_sbkzzsl.QH_fragment(summary);
        idleUntil(() -> page() == summary && summary.getView() != null);
    }

    void contact(String type) {
        // With a type given, waits for the server's three types and picks item 0, which must equal
        // type; without one, the type is left as it is.
        if (type != null) {
            section(R.id.constraintLayout_xxcj1, Fragment_sbkzzsl_txxx.class);
            idleUntil(() -> ((Fragment_sbkzzsl_txxx) page()).fsxz.length == 3);
            click(R.id.editText5);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
            assertEquals(type, text(R.id.editText5));
        }
        type(R.id.editText7, "运城市盐湖区解放路100号");
        save("通讯信息保存成功");
    }

    /** Taps a photo slot, picks 拍照 or 从相册选取, and plays the camera/album and crop apps. */
    void photo(int slot, boolean camera) {
        // The camera path writes a 40×30 shot at the output Uri, and the crop must then receive
        // that same Uri. The album path writes a 30×40 file in the cache directory and returns its
        // file Uri.
        Activity a = Activity_sbkzzsl.activity;
        click(slot);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), camera ? "拍照" : "从相册选取");
        Intent req = started(a, null), crop;
        if (camera) {
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, req.getAction());
            Uri shot = req.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            image(shot.getPath(), 40, 30);
            shadowOf(a).receiveResult(req, Activity.RESULT_OK, null);
            crop = started(a, null);
            assertEquals(shot, crop.getData());
        } else {
            assertEquals(Intent.ACTION_PICK, req.getAction());
            File picked = image(a.getCacheDir() + "/album.jpg", 30, 40);
            shadowOf(a).receiveResult(req, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            crop = started(a, null);
            assertEquals(Uri.fromFile(picked), crop.getData());
        }
        // Each crop writes a 20×20 image at its own output path and returns an empty intent.
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        image(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath(), 20, 20);
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
        // Waits for the slot's image: textView72 shows in imageView16, textView67 in imageView14,
        // and any other slot in itself.
        idleUntil(() -> ((ImageView) page().getView().findViewById(slot == R.id.textView72 ? R.id.imageView16
                : slot == R.id.textView67 ? R.id.imageView14 : slot)).getDrawable() != null);
    }

    String query(String name, String id) {
        type(R.id.editText5, name);
        type(R.id.editText4, id);
        String before = text(R.id.textView73);
        click(R.id.button_qr);
        // Waits for the result text to change, so a query that returns the text already shown
        // would time out.
        idleUntil(() -> !text(R.id.textView73).equals(before));
        return text(R.id.textView73);
    }

    // ---------------------------------------------------------------- plumbing

    /** The host's media scanner, asked for a Uri when a file:// output goes to the camera: the file's own. */
    public static class MediaScanner extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle b = new Bundle();
            b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return b;
        }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Fragment page() {
        // The fragment currently in the activity's ConstraintLayout_d container, or null before
        // one is placed.
        return Activity_sbkzzsl.activity.getSupportFragmentManager().findFragmentById(R.id.ConstraintLayout_d);
    }

    static String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    static int visibility(int id) {
        return page().getView().findViewById(id).getVisibility();
    }

    static void type(int id, String s) {
        ((EditText) page().getView().findViewById(id)).setText(s);
    }

    static void click(int id) {
        // performClick returns true only when a click listener ran, so a control without one fails
        // here.
        assertTrue(page().getView().findViewById(id).performClick());
        idleUntil(() -> true);
    }

    static void section(int id, Class<? extends Fragment> cls) {
        click(id);
        idleUntil(() -> cls.isInstance(page()) && page().getView() != null);
    }

    static void save(String toast) {
        click(R.id.button_qr);
        // The toast is read right after the click; the step then waits for the summary page to
        // return.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        idleUntil(() -> page() instanceof Fragment_sbkzzsl_3 && page().getView() != null);
    }

    static void date(int id, int year, int month, int day) {
        click(id);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based here as in DatePickerDialog: 5 means June.
        d.updateDate(year, month, day);
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    static String title() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Null when there is no dialog, it is closed, or it has no title, so callers can poll
        // until a title appears.
        return d == null || !d.isShowing() || shadowOf(d).getTitle() == null ? null : shadowOf(d).getTitle().toString();
    }

    static Intent started(Activity from, Class<?> cls) {
        Intent i;
        // Skips started intents until one whose component is cls; with cls null, the next intent
        // is returned whatever it is. Running out of intents fails the assertion.
        do {
            i = shadowOf(from).getNextStartedActivity();
            assertNotNull(i);
        } while (cls != null && (i.getComponent() == null || !i.getComponent().getClassName().equals(cls.getName())));
        return i;
    }

    static boolean clickText(View v, String s) {
        // Depth-first search that clicks the first TextView, or subclass such as Button, whose
        // text matches exactly, and returns the click's result.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (clickText(((ViewGroup) v).getChildAt(i), s)) return true;
        return false;
    }

    static File image(String path, int w, int h) {
        File f = new File(path);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank image of the given size is written as JPEG at quality 90; write failures
            // become RuntimeExceptions.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** A valid ID of someone born `years` years and `days` days ago in 运城市盐湖区. */
    static String id(int years, int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.YEAR, -years);
        c.add(Calendar.DATE, -days);
        // 17 characters: area "140802", the birth date as yyyyMMdd, and "002".
        String body = "140802" + new SimpleDateFormat("yyyyMMdd").format(c.getTime()) + "002";
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (body.charAt(i) - '0') * w[i];
        // Each digit is multiplied by its weight, and the sum modulo 11 indexes the check string:
        // a remainder of 2 gives 'X'.
        return body + "10X98765432".charAt(sum % 11);
    }
}
